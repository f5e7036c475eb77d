/*
 * Rebinds the account to a new phone number. The get-code view checks the number, starts a
 * one-minute countdown that disables it, and asks UserRequest to send a code. The confirm button
 * is enabled only while the number has 11 characters and the code 6; it sends both to bind.
 * onResult handles both answers: a failed code request ends the countdown early, and a successful
 * bind returns the number as the "phone" extra with RESULT_OK. The timer is cancelled in
 * onDestroy.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.UserRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.utils.PhoneUtils;

/**
 * 更换手机号
 */

public class DispatchChangePhoneActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	@BindView(R.id.dispatch_change_phone_phone)
	EditText dispatchChangePhonePhone;
	@BindView(R.id.dispatch_change_phone_code)
	EditText dispatchChangePhoneCode;
	@BindView(R.id.dispatch_change_phone_getcode)
	TextView dispatchChangePhoneGetcode;
	@BindView(R.id.dispatch_change_phone_sure)
	Button dispatchChangePhoneSure;

	UserRequest presenter;
	/**
	 * Null until the first valid get-code click creates it; reused after that.
	 */
	CodeCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_change_phone);
		// Views must be bound before initListeners, since the watcher reads the bound fields.
		ButterKnife.bind(this);
		initListeners();
		presenter = new UserRequest(this);
		presenter.addListener(this);
	}

	private void initListeners() {
		initTopView();

		// The same rule runs in all three callbacks. afterTextChanged sees the text after the
		// edit, so its result is the one left in place. For example, an 11-character number and
		// the code "123456" turn the button red and enabled; deleting one code digit greys it out
		// and disables it.
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// length() on the code field is the length of its text, the same measure as
				// getText().length() on the phone field.
				if (dispatchChangePhonePhone.getText().length() == 11 && dispatchChangePhoneCode.length() == 6) {
					dispatchChangePhoneSure.setBackgroundResource(R.drawable.sk_red_button);
					dispatchChangePhoneSure.setEnabled(true);
				} else {
					dispatchChangePhoneSure.setBackgroundResource(R.drawable.shape_unable);
					dispatchChangePhoneSure.setEnabled(false);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (dispatchChangePhonePhone.getText().length() == 11 && dispatchChangePhoneCode.length() == 6) {
					dispatchChangePhoneSure.setBackgroundResource(R.drawable.sk_red_button);
					dispatchChangePhoneSure.setEnabled(true);
				} else {
					dispatchChangePhoneSure.setBackgroundResource(R.drawable.shape_unable);
					dispatchChangePhoneSure.setEnabled(false);
				}

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (dispatchChangePhonePhone.getText().length() == 11 && dispatchChangePhoneCode.length() == 6) {
					dispatchChangePhoneSure.setBackgroundResource(R.drawable.sk_red_button);
					dispatchChangePhoneSure.setEnabled(true);
				} else {
					dispatchChangePhoneSure.setBackgroundResource(R.drawable.shape_unable);
					dispatchChangePhoneSure.setEnabled(false);
				}
			}
		};
		// Both fields take part in the rule, so both are watched.
		dispatchChangePhonePhone.addTextChangedListener(watcher);
		dispatchChangePhoneCode.addTextChangedListener(watcher);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops ticks that would otherwise keep updating the view after the screen is
		// gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void initTopView() {
		super.initTopView();

		topView = findViewById(R.id.dispatch_change_phone_topview);
		topView.setTitleType(TelnoTixTopView.TitleType.TEXT);
		topView.setTitleText("更换手机号");
		topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onResult(String url, String data, ApiResult result) {
		// Code-request answers only matter on failure: a toast is shown and the countdown ends at
		// once.
		if (url == "admin/user/account/validate") {
			if (result.getSucceed() != 1) {
				ToastDialog toast = new ToastDialog(DispatchChangePhoneActivity.this, "获取验证码失败，请确认手机号和网络正常后重新获取！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// cancel stops further ticks but does not call onFinish, so onFinish is called by
				// hand to re-enable the get-code view with its plain resend label. In this class
				// validateMobile is only sent after the timer has been created.
				countDownTimer.cancel();
				countDownTimer.onFinish();
			}
		} else if (url == "admin/user/account/update") {
			if (result.getSucceed() == 1) {
				Intent intent = new Intent();
				// Returns the number currently in the field, which is the one the bind request
				// sent.
				intent.putExtra("phone", dispatchChangePhonePhone.getText().toString());
				this.setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastDialog toast = new ToastDialog(DispatchChangePhoneActivity.this, result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

	}

	@Override
	@OnClick({ R.id.dispatch_change_phone_getcode, R.id.dispatch_change_phone_sure })
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dispatch_change_phone_getcode:
			// An invalid number shows a toast and neither starts the timer nor sends a request.
			if (PhoneUtils.isValid(dispatchChangePhonePhone.getText().toString())) {
				if (countDownTimer == null) {
					// 59999 ms in 1000 ms steps: the first tick has about 59999 ms left, shown as
					// "(59)" by integer division, and the count falls from there until onFinish.
					countDownTimer = new CodeCountDownTimer(59999, 1000);
				}
				// The timer starts before the request, so the get-code view is already disabled
				// while the answer is pending.
				countDownTimer.start();
				presenter.validateMobile(dispatchChangePhonePhone.getText().toString());
			} else {
				ToastDialog toast = new ToastDialog(DispatchChangePhoneActivity.this, "请输入正确的手机号！");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			break;
		case R.id.dispatch_change_phone_sure:
			// No checks run here; the watcher's enabled state is what gates this button.
			presenter.bindMobile(dispatchChangePhonePhone.getText().toString(), dispatchChangePhoneCode.getText().toString());
			break;
		}

	}

	/**
	 * Inner class, so its callbacks change the activity's get-code view directly.
	 */
	class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			dispatchChangePhoneGetcode.setTextColor(Color.parseColor("#ff999999"));
			dispatchChangePhoneGetcode.setEnabled(false);
			dispatchChangePhoneGetcode.setBackgroundResource(R.drawable.shape_unable);
			// The remaining time is shown in whole seconds, e.g. 42999 ms left gives the resend
			// label followed by "(42)".
			dispatchChangePhoneGetcode.setText(appResources.getString(R.string.register_resend) + "(" + (millisUntilFinished / 1000) + ")");
		}

		@Override
		public void onFinish() {
			// Restores the get-code view to its enabled red style with the plain resend label.
			dispatchChangePhoneGetcode.setText(appResources.getString(R.string.register_resend));
			dispatchChangePhoneGetcode.setEnabled(true);
			dispatchChangePhoneGetcode.setTextColor(Color.parseColor("#ffffff"));
			dispatchChangePhoneGetcode.setBackgroundResource(R.drawable.sk_red_button);
		}
	}

}
