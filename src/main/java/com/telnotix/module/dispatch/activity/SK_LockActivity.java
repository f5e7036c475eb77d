/*
 * Gesture-lock screen for the shop whose API URL is stored under the "appApi" preference.
 * initViews loads that shop's pattern, token and lock and fingerprint flags from the store, and
 * starts a fingerprint scan at once if fingerprint unlock is on. A correct pattern or a matched
 * fingerprint either opens SK_SetLockActivity, when started with the "reset" extra, or requests
 * the user's info with the stored token. onResult then saves the session and opens the main
 * screen, or replaces the stored item with one holding only the API URL. Wrong patterns block
 * input for 800 ms, and five of them with the lock on also replace the stored item. Posted
 * EventMessages (LOCKFINISH, LOCKCLEAR, LOCKDESTROY, gotoMain) tell other screens how this one
 * ended.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.StreetItemStore;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.STREETITEM;
import com.telnotix.base.request.UserRequest;
import com.telnotix.expand.common.MyDialog;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.module.dispatch.view.LockPatternView;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.FingerprintHelper;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.xutils.x;

/**
 * 手势密码解锁界面
 */
public class SK_LockActivity extends BaseActivity implements ResultCallback, LockPatternView.OnPatternListener {
    /**
     * Token of the matched shop, sent with the user-info request after unlock and saved as the
     * session id on success. It stays null when no item matches.
     */
    private String token;
    private SharedPreferences prefs;
    /**
     * Second store instance, used only to read all items in initViews, while every save goes
     * through streetItemStore.
     */
    private StreetItemStore streetItemLoader;

    private ArrayList<STREETITEM> streetItems = new ArrayList<STREETITEM>();
    /**
     * Stored pattern string for the current shop, which LockPatternView.stringToPattern turns into
     * cells.
     */
    String lockPattern;

    public StreetItemStore streetItemStore;
    private ImageView shopImage;
    private TextView tipsView, forgetView, fingerprintView;
    private LockPatternView patternView;
    private List<LockPatternView.PatternCell> correctPattern;
    private UserRequest loginManager;
    private MyDialog dialog;

    /**
     * Set from the "reset" intent extra. When true, unlocking leads to SK_SetLockActivity instead
     * of signing in.
     */
    private Boolean resetMode = false;
    private Boolean lockOpen = false;
    private Boolean fingerPrintOpen = false;
    /**
     * Counts wrong patterns since this screen opened. Reaching 5 wipes the stored lock only when
     * the lock is on (lockOpen).
     */
    private int failedAttempts = 0;
    /**
     * Set on each path that replaces the stored item, and passed on by onResult as the "lockclear"
     * extra.
     */
    private boolean lockCleared = false;
    boolean lockEnabled = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_lock);

        streetItemStore = new StreetItemStore(this);
        prefs = this.getSharedPreferences("sk_userInfo", Context.MODE_PRIVATE);
        loginManager = new UserRequest(this);
        // Makes this activity receive onResult for the user-info request made after unlock.
        loginManager.addListener(this);
        initViews();
    }

    private void initViews() {
        tipsView = findViewById(R.id.tv_tips);
        forgetView = findViewById(R.id.tv_forget);
        fingerprintView = findViewById(R.id.tv_fingerprint);
        shopImage = findViewById(R.id.iv_shop);

        shopImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving through the shop icon posts LOCKFINISH before closing, the same as the
                // Back key.
                EventBus.getDefault().post(new EventMessage("LOCKFINISH"));
                finish();
            }
        });

        patternView = this.findViewById(R.id.lock_pattern);
        patternView.setOnPatternListener(this);

        // 加载已存储的密码图案
        resetMode = getIntent().getBooleanExtra("reset", false);

        streetItemLoader = new StreetItemStore(this);
        streetItems = streetItemLoader.getAll();
        String apiurl = PreferenceUtils.getString(x.app(), "appApi", "api");
        // Linear scan that stops at the first item whose API URL equals the preference. If none
        // matches, the flags stay false and the pattern and token stay null.
        for (int i = 0; i < streetItems.size(); i++) {
            if (apiurl.equals(streetItems.get(i).getApi_url())) {
                lockOpen = streetItems.get(i).isOpen();
                lockPattern = streetItems.get(i).getLock_pattern();
                token = streetItems.get(i).getToken();
                fingerPrintOpen = streetItems.get(i).isFingerPrintOpen();
                break;
            }
        }
        // Parsed once here, and onPatternDetected compares each drawn pattern against this list.
        correctPattern = LockPatternView.stringToPattern(lockPattern);

        // "Forget" saves a new item with only the API URL set, which drops the sign-in and lock
        // settings (the store keeps the shop's own fields). It then posts LOCKCLEAR and closes.
        forgetView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String apiurl = PreferenceUtils.getString(x.app(), "appApi", "api");
                STREETITEM item = new STREETITEM();
                item.setApi_url(apiurl);
                streetItemStore.save(item);
                EventBus.getDefault().post(new EventMessage("LOCKCLEAR"));
                lockCleared = true;
                finish();
            }
        });

        fingerprintView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The fingerprint link does nothing unless fingerprint unlock is on for this shop.
                if (fingerPrintOpen) {
                    showFingerprintDialog();
                }
            }
        });

        // With fingerprint unlock on, scanning starts immediately, without the hardware and
        // enrollment checks that showFingerprintDialog makes.
        if (fingerPrintOpen) {
            authenticateFingerprint();
            dialog = new MyDialog(this, appResources.getString(R.string.sk_fingerprint_lock),appResources.getString(R.string.sk_fingerprint_lock_use_tips));
            dialog.setButtonMode(1);
            dialog.singleButtonText.setText(R.string.dialog_cancel);
            dialog.setSingleButtonListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            // Any dismissal, including the one in the success callback, cancels the pending scan.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FingerprintHelper.cancel();
                }
            });
        }
    }

    /**
     * Runs the same checks as the settings screen. No hardware only shows a toast, no enrolled
     * fingerprints offers the system settings, and otherwise a scan starts behind a cancel-only
     * dialog whose dismissal cancels it.
     */
    private void showFingerprintDialog() {
        if (!FingerprintHelper.isFingerprintAvailable()) {
            ToastDialog toast = new ToastDialog(this, R.string.sk_fingerprint_hardware_not_support);
            toast.show();
        } else if (!FingerprintHelper.canUseFingerprint()) {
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
            authenticateFingerprint();
            dialog = new MyDialog(this, appResources.getString(R.string.sk_fingerprint_lock),appResources.getString(R.string.sk_fingerprint_lock_use_tips));
            dialog.setButtonMode(1);
            dialog.singleButtonText.setText(R.string.dialog_cancel);
            dialog.setSingleButtonListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    FingerprintHelper.cancel();
                }
            });
        }
    }

    /**
     * A matched fingerprint does what a correct pattern does (reset mode included). A
     * non-matching finger only shows a toast, and errors are ignored.
     */
    private void authenticateFingerprint() {
        FingerprintHelper.authenticate(new FingerprintHelper.FingerprintCallback() {
            @Override public void onSuccess(FingerprintManagerCompat.AuthenticationResult authenticationResult) {
                ToastDialog toast = new ToastDialog(SK_LockActivity.this, R.string.sk_fingerprint_lock_succeed);
                toast.show();
                if (resetMode) {
                    startActivity(new Intent(SK_LockActivity.this, SK_SetLockActivity.class));
                    finish();
                } else {
                    loginManager.requestUserInfoByToken(token);
                }
                // Dismisses whichever dialog the field holds at that moment, normally the one
                // opened together with this scan.
                dialog.dismiss();
            }

            @Override public void onFailed() {
                ToastDialog toast = new ToastDialog(SK_LockActivity.this, R.string.sk_fingerprint_lock_failed);
                toast.show();
            }

            @Override public void onError(int code, CharSequence error) {
            }

            @Override public void onCancel() {
                AppLog.logInfo("===onAuthenticationStart===");
            }

            @Override public void onHelp(int helpCode, CharSequence help) {
                AppLog.logInfo("===onAuthenticationHelp===" + help);
            }
        });
    }

    @Override public void onPatternStart() {
    }

    @Override public void onPatternCleared() {
    }

    @Override public void onPatternCellAdded(List<LockPatternView.PatternCell> pattern) {
    }

    /**
     * Uses List.equals, so the drawn cells must match the stored ones in count, order and
     * position.
     */
    @Override public void onPatternDetected(List<LockPatternView.PatternCell> pattern) {
        if (pattern.equals(correctPattern)) {
            // 若为重设密码，则重设密码
            if (resetMode) {
                startActivity(new Intent(this, SK_SetLockActivity.class));
                finish();
            } else {
                loginManager.requestUserInfoByToken(token);
            }

        } else {
            // A wrong pattern shows the error state and blocks input until resetPatternAfterDelay
            // clears it.
            patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            patternView.disableInput();
            // Never reset while the screen is open, so wrong attempts add up across redraws.
            failedAttempts++;
            if (lockOpen) {
                // Appends the number of tries left. For example, after the second wrong pattern it
                // shows 5 - 2 = 3.
                tipsView.setText(appResources.getText(R.string.sk_lock_fail) + "还能输" + (5 - failedAttempts) + "次");
                if (failedAttempts >= 5) {
                    String apiurl = PreferenceUtils.getString(x.app(), "appApi", "api");
                    STREETITEM item = new STREETITEM();
                    // Same replacement as "Forget", but it posts LOCKDESTROY, so listeners can
                    // tell a lockout from a user's choice.
                    item.setApi_url(apiurl);
                    streetItemStore.save(item);
                    EventBus.getDefault().post(new EventMessage("LOCKDESTROY"));
                    lockCleared = true;
                    finish();
                }
            } else {
                tipsView.setText(appResources.getText(R.string.sk_lock_fail));
            }
            // Runs after every wrong attempt, the fifth included, even though that one has already
            // called finish.
            resetPatternAfterDelay();
        }
    }

    /**
     * Sleeps 800 ms on a background thread, then sends message 1 to uiHandler, so that the pattern
     * view is only changed on the handler's thread.
     */
    private void resetPatternAfterDelay() {

        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(800);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Message msg = Message.obtain(uiHandler);
                msg.what = 1;
                uiHandler.sendMessage(msg);
            }
        }.start();

    }

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. Message 1
     * clears the wrong pattern and re-enables input, and any other message is ignored.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                patternView.clearPattern();
                patternView.enableInput();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Back leaves with LOCKFINISH, the same as tapping the shop icon. Other keys are handled as
     * usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default handling never runs for that key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new EventMessage("LOCKFINISH"));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        super.finish();
        // 关闭窗体动画显示
        this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles only the "admin/user/userinfo" response. On success it stores the token, user id and
     * user name under "sk_userInfo", opens DispatchMainActivity with "signIn" set, and posts
     * gotoMain. On failure it shows the server's error text and replaces the stored item as
     * "Forget" does.
     */
    @Override
    public void onResult(String urlString, String json, ApiResult result) {
        appResources.getString(R.string.sk_login_invalid);
        String welcome = appResources.getString(R.string.sk_login_welcome);
        if (urlString.equals("admin/user/userinfo")) {
            if (result.getSucceed() == 1) {
                ToastDialog toast = new ToastDialog(this, welcome);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // The token that the unlock used becomes the session id.
                PreferenceUtils.put(this, "sk_userInfo", "sid", token);
                PreferenceUtils.put(this, "sk_userInfo", "uid", loginManager.permissionInfo.getUserId());
                PreferenceUtils.put(this, "sk_userInfo", "uname", loginManager.permissionInfo.getUsername());
                
                Intent intent = new Intent (this, DispatchMainActivity.class);
                intent.putExtra("signIn", true);
                // Adds "lockclear" only if an earlier path on this screen has already replaced the
                // stored item.
                if (lockCleared) {
                	intent.putExtra("lockclear", true);
                }
                startActivity(intent);
                EventBus.getDefault().post(new EventMessage("gotoMain"));
                finish();
                // Called after finish, so this animation replaces the push-up one that finish set.
                this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            } else {
                ToastDialog toast = new ToastDialog(this, result.getErrorDesc());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                String apiurl = PreferenceUtils.getString(x.app(), "appApi", "api");
                STREETITEM item = new STREETITEM();
                item.setApi_url(apiurl);
                streetItemStore.save(item);
                // Posts LOCKCLEAR, the same message as "Forget", so listeners treat a rejected
                // token like a forgotten pattern.
                EventBus.getDefault().post(new EventMessage("LOCKCLEAR"));
                lockCleared = true;
                finish();
            }
        }
    }

}
