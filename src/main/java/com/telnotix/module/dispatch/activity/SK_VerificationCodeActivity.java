/*
 * Verifies the code sent to a contact and signs the user in with it. The contact and captcha come
 * in as the "value" and "captcha_code" extras. Finishing the code entry sends an "smslogin"
 * sign-in, and the resend label asks for a new code once a 60-second countdown has run out. A
 * successful sign-in, or a successful registration through DispatchSetPwdActivity, returns
 * RESULT_OK to the caller and closes this screen. The countdown is started in onCreate, restarted
 * after each successful resend and cancelled in onDestroy.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.CaptchaRequest;
import com.telnotix.base.request.UserRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.expand.common.VerificationCodeView;
import com.telnotix.express.R;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.StatusBarUtils;

/**
 * 验证码
 */
public class SK_VerificationCodeActivity extends BaseActivity implements ResultCallback {
    /**
     * Both requests report to this activity's onResult, which tells their replies apart by the
     * request path.
     */
    private UserRequest smsLoginRequest;
    /**
     * Sends the resend request; its reply comes back under the "admin/shop/captcha/sms/checkcode"
     * path.
     */
    private CaptchaRequest resendSender;
    private String contactValue;
    /**
     * Sent unchanged with every resend request.
     */
    private String captchaCode;
    private String verificationCode;
    private ResendCountDownTimer countDownTimer;
    @BindView(R.id.login_code_topview)
    TelnoTixTopView login_code_topview;
    @BindView(R.id.tv_Resend_code)
    TextView tv_Resend_code;
    @BindView(R.id.text_is)
    TextView textView_is;
    @BindView(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;
    @BindView(R.id.verification_phone)
    TextView verification_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.street_act_verification_code_view);
        // Must run after setContentView and before initTopView, which already uses the bound top
        // view.
        ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(SK_VerificationCodeActivity.this,true, appResources.getColor(R.color.white));
        initTopView();

        smsLoginRequest = new UserRequest(this);
        // Listeners are attached here, before the code view or the resend label can send anything.
        smsLoginRequest.addListener(this);
        resendSender = new CaptchaRequest(this);
        resendSender.addListener(this);
        contactValue = getIntent().getStringExtra("value");
        captchaCode = getIntent().getStringExtra("captcha_code");

        verification_phone.setText(appResources.getString(R.string.vewification_phone)+contactValue);

        AppLog.logInfo("===verification_phone=="+ appResources.getString(R.string.vewification_phone)+contactValue);

        verificationcodeview.setOnCodeFinishListener(new VerificationCodeView.OnCodeFinishListener() {
            @Override
            public void onCodeFinish(String verificationCode) {
                // The entered code is also written into textView_is, whose click starts
                // registration.
                textView_is.setText(verificationCode);
                SK_VerificationCodeActivity.this.verificationCode = verificationCode;
                // Each completed entry sends a new sign-in with the contact and the code.
                smsLoginRequest.signInWithType("smslogin",contactValue,verificationCode);
            }
        });
        tv_Resend_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resendSender.verifySmsCode(contactValue, captchaCode);
            }
        });

        textView_is.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppLog.logInfo("====textView_is==q232==");
                // A mobile without a courier account is signed up here with a password; the
                // result comes back under request code 1.
                Intent intent = new Intent(SK_VerificationCodeActivity.this, DispatchSetPwdActivity.class);
                intent.putExtra("type", "Register");
                intent.putExtra("mobile", contactValue);
                startActivityForResult(intent, 1);
            }
        });

        //开始倒计时
        countDownTimer = new ResendCountDownTimer(60000,1000);
        countDownTimer.start();
    }

    @Override
    public void initTopView() {
        super.initTopView();
        // Fully transparent, so the layout behind the top view shows through.
        login_code_topview.setBackgroundColor(Color.parseColor("#00000000"));
        login_code_topview.setLeftBackImage(R.drawable.specification_dismiss, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onResult(String url, String json, ApiResult apiResult) {
        String errorMsg = appResources.getString(R.string.sk_login_invalid);
        String loginHint = appResources.getString(R.string.sk_login_welcome);
        if (url.equals("admin/user/signin")) {
            // Success shows the welcome toast and returns RESULT_OK with no extras; failure only
            // shows the invalid-login toast, and the screen stays open for another attempt.
            if (apiResult.getSucceed() == 1) {
                ToastDialog toast = new ToastDialog(this, loginHint);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastDialog toast = new ToastDialog(this, errorMsg);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            return;
        } else if (url.equals("admin/shop/captcha/sms/checkcode")) {
            if (apiResult.getSucceed() == 1) {
                // Calling start on a running timer begins again from the full 60 seconds, so
                // resend stays disabled for another minute.
                countDownTimer.start();
            } else {
                // Failure shows the server's own error description instead of a fixed string.
                ToastDialog toast = new ToastDialog(SK_VerificationCodeActivity.this, apiResult.getErrorDesc());
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Inner class so its callbacks can update tv_Resend_code; the timer is created in onCreate, so
     * its callbacks run on the main thread.
     */
    class ResendCountDownTimer extends CountDownTimer {
        public ResendCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture,countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_Resend_code.setTextColor(SK_VerificationCodeActivity.this.getBaseContext().getResources().getColorStateList(R.color.TextColorGray));
            // Re-applied on every tick; only onFinish makes the label clickable again.
            tv_Resend_code.setClickable(false);
            tv_Resend_code.setText(millisUntilFinished/1000 + "秒后可重新获取");
        }

        @Override
        public void onFinish() {
            tv_Resend_code.setText(appResources.getString(R.string.register_resend));
            tv_Resend_code.setClickable(true);
            tv_Resend_code.setTextColor(Color.parseColor("#037BFF"));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, so no callback touches the views after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the registration screen, is handled; its success is passed up the
        // same way as a successful sign-in.
        if (requestCode == 1){
            if (resultCode == RESULT_OK){
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }
}
