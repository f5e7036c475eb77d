/*
 * Screen where the user turns fingerprint unlock on or off for the shop whose API URL is stored
 * under the "appApi" preference. The checkbox starts from the stored item's fingerprint flag. A
 * tap either offers to set a gesture lock first or runs applyLockState, which checks hardware and
 * enrolled fingerprints before starting authentication. Only a successful fingerprint match writes
 * the new flag back to the store, while failure and error flip the box back. An EventBus
 * subscription refreshes isLockSet when the gesture-lock screen reports success.
 */
package com.telnotix.module.dispatch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.FingerprintHelper;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SK_FingerPrintSettingActivity extends BaseActivity {

	@BindView(R.id.topview_fingerprint)
	TelnoTixTopView topviewFingerprint;
	@BindView(R.id.tv_lock)
	TextView tvLock;
	@BindView(R.id.cb_lock)
	CheckBox cbLock;

	private StreetItemStore streetItemStore;
	/**
	 * Mirrors the stored item's isSet flag and decides whether turning fingerprint unlock on is
	 * allowed.
	 */
	private boolean isLockSet;
	/**
	 * Item for the current API URL. It stays null if the store has none, and then the checkbox
	 * keeps its layout default.
	 */
	private STREETITEM streetItem;
	/**
	 * Only the most recently built dialog is kept here, and the success callback dismisses
	 * whatever this holds at that moment.
	 */
	private MyDialog dialog;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sk_act_fingerprint_setting);
		ButterKnife.bind(this);
		streetItemStore = new StreetItemStore(this);
		// Registered here and unregistered in onDestroy, so onEvent receives GESTURE_SET_SUCCEED
		// only while this screen exists.
		EventBus.getDefault().register(this);
		setupViews();
	}

	@Override protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void setupViews() {
		topviewFingerprint.setTitleText(R.string.sk_fingerprint_lock_setting);
		topviewFingerprint.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The lookup key is the "appApi" preference, which falls back to "api" when unset.
		streetItem = streetItemStore.findByApiUrl(PreferenceUtils.getString(this, "appApi", "api"));
		if (streetItem != null) {
			isLockSet = streetItem.isSet();
			AppLog.logError("===isLockSet0===" + isLockSet);
			if (streetItem.isFingerPrintOpen()) {
				cbLock.setChecked(true);
			} else {
				cbLock.setChecked(false);
			}
		}
		cbLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Reacts only to taps. setChecked calls made while the box is not pressed, such as
				// the initial state and the asynchronous auth callbacks, are ignored here.
				if (buttonView.isPressed()) {
					AppLog.logError("===isChecked===" + isChecked);
					AppLog.logError("===isLockSet===" + isLockSet);
					if (isChecked) {
						// Fingerprint unlock needs a gesture lock first. The box is unchecked
						// again and the user is offered SK_SetLockActivity. isLockSet is
						// refreshed when GESTURE_SET_SUCCEED arrives.
						if (!isLockSet) {
							cbLock.setChecked(false);
							dialog = new MyDialog(SK_FingerPrintSettingActivity.this, appResources.getString(R.string.sk_fingerprint_lock),appResources.getString(R.string.sk_fingerprint_lock_open_tips2));
							dialog.positiveText.setText(R.string.sk_set_now);
							dialog.setPositiveListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									Intent intent = new Intent(SK_FingerPrintSettingActivity.this, SK_SetLockActivity.class);
									startActivity(intent);
									dialog.dismiss();
								}
							});
							dialog.setNegativeListener(new View.OnClickListener() {
								@Override public void onClick(View v) {
									dialog.dismiss();
								}
							});
							dialog.show();
						} else {
							// Turning on with a gesture lock present goes through the same checks
							// as turning off.
							applyLockState(true);
						}
					} else {
						applyLockState(false);
					}
				}
			}
		});
	}

	/**
	 * isChecked is the state the user asked for. With no fingerprint hardware, or no enrolled
	 * fingerprints, the box is reverted at once, and the second case also offers the system
	 * settings screen. Otherwise authentication starts and a cancel-only dialog is shown.
	 */
	private void applyLockState(boolean isChecked) {
		if (!FingerprintHelper.isFingerprintAvailable()) {
			ToastDialog toast = new ToastDialog(this, R.string.sk_fingerprint_hardware_not_support);
			toast.show();
			cbLock.setChecked(!isChecked);
		} else if (!FingerprintHelper.canUseFingerprint()) {
			cbLock.setChecked(!isChecked);
			dialog = new MyDialog(this, appResources.getString(R.string.sk_fingerprint_lock),appResources.getString(R.string.sk_fingerprint_not_set));
			dialog.positiveText.setText(R.string.sk_set_now);
			dialog.setPositiveListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					startActivity(intent);
					dialog.dismiss();
				}
			});
			dialog.setNegativeListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			// Authentication starts before the dialog is built, and by the time the success
			// callback runs, dialog refers to the one created here.
			startFingerprintAuth(isChecked);
			dialog = new MyDialog(this, appResources.getString(R.string.sk_fingerprint_lock),appResources.getString(R.string.sk_fingerprint_lock_use_tips));
			dialog.setButtonMode(1);
			dialog.singleButtonText.setText(R.string.dialog_cancel);
			dialog.setSingleButtonListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
			// Attached after show and fired on any dismissal, including the success callback's
			// own, so the pending scan is cancelled however the dialog closes.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					FingerprintHelper.cancel();
				}
			});
		}
	}

	/**
	 * Outcome handler for one authentication attempt. On a match, the box is set to the requested
	 * state and that state is saved into the item. Failure and error restore the opposite state,
	 * and cancel and help only log.
	 */
	private void startFingerprintAuth(final boolean isChecked) {
		FingerprintHelper.authenticate(new FingerprintHelper.FingerprintCallback() {
			@Override public void onSuccess(FingerprintManagerCompat.AuthenticationResult authenticationResult) {
				ToastDialog toast = new ToastDialog(SK_FingerPrintSettingActivity.this, R.string.sk_fingerprint_lock_succeed);
				toast.show();

				cbLock.setChecked(isChecked);
				// Reads the checkbox back rather than using isChecked, and the two agree right
				// after the setChecked above.
				streetItem.setFingerPrintOpen(cbLock.isChecked());
				streetItemStore.save(streetItem);
				dialog.dismiss();
			}

			@Override public void onFailed() {
				ToastDialog toast = new ToastDialog(SK_FingerPrintSettingActivity.this, R.string.sk_fingerprint_lock_failed);
				toast.show();
				cbLock.setChecked(!isChecked);
			}

			@Override public void onError(int code, CharSequence error) {
				cbLock.setChecked(!isChecked);
			}

			@Override public void onCancel() {
				AppLog.logInfo("===onAuthenticationStart===");
			}

			@Override public void onHelp(int helpCode, CharSequence help) {
				AppLog.logInfo("===onAuthenticationHelp===" + help);
			}
		});
	}

	@Subscribe
	public void onEvent(EventMessage message) {
		AppLog.logInfo("===SK_FingerPrintSettingActivity-onEvent===" + message.getMessage());
		// Other messages are ignored. The item is reloaded so that isLockSet reflects the gesture
		// lock just saved, and the checkbox itself is left unchanged.
		if ("GESTURE_SET_SUCCEED".equals(message.getMessage())) {
			streetItem = streetItemStore.findByApiUrl(PreferenceUtils.getString(this, "appApi", "api"));
			if (streetItem != null) {
				isLockSet = streetItem.isSet();
			}
		}
	}
}
