/*
 * Drives two requests through one CaptchaRequest, with one onResult switched on URL. The image
 * request's Base64 picture, held by the request object, is decoded into the ImageView. The check
 * request either opens the SMS code screen or clears the input and fetches a fresh picture. A
 * picture is requested as soon as the screen is built and again on every tap, and the mobile
 * number and typed picture code are handed on as the extras "value" and "captcha_code".
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.CaptchaRequest;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;

/**
 * Picture code before an SMS sign-in: the typed code and the mobile ("value") ask the server to
 * send the SMS code, then SK_VerificationCodeActivity takes it. Its RESULT_OK is passed back.
 */
public class SK_CaptchaImageActivty extends BaseActivity implements ResultCallback {

    private CaptchaRequest captchaRequest;
    private String mobile;
    /**
     * Taken from the input when Next is pressed, so the code handed on is the one that was
     * checked, even if the field changes meanwhile.
     */
    private String captchaCode;
    private ImageView captchaImage;
    private EditText captchaInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_captcha_image);
        mobile = getIntent().getStringExtra("value");
        captchaRequest = new CaptchaRequest(this);
        captchaRequest.addListener(this);

        captchaImage = findViewById(R.id.iv_captcha);
        captchaInput = findViewById(R.id.et_captcha);
        // Tapping the picture fetches a new one.
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaRequest.requestCaptcha();
            }
        });
        findViewById(R.id.btn_captcha_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                captchaCode = captchaInput.getText().toString();
                captchaRequest.verifySmsCode(mobile, captchaCode);
            }
        });
        // The first picture is requested at start-up; its result arrives in onResult under
        // "captcha/image".
        captchaRequest.requestCaptcha();
    }

    @Override
    public void onResult(String url, String json, ApiResult result) {
        if ("captcha/image".equals(url)) {
            if (result.getSucceed() == 1) {
                // Reads the picture from the captchaRequest field rather than the json argument,
                // which relies on a successful image request having filled that field.
                byte[] bytes = Base64.decode(captchaRequest.captchaImage, Base64.DEFAULT);
                captchaImage.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            } else {
                showToast(result.getErrorDesc());
            }
        } else if ("admin/shop/captcha/sms/checkcode".equals(url)) {
            if (result.getSucceed() == 1) {
                Intent intent = new Intent(this, SK_VerificationCodeActivity.class);
                intent.putExtra("value", mobile);
                intent.putExtra("captcha_code", captchaCode);
                // Request code 1 is the one matched in onActivityResult.
                startActivityForResult(intent, 1);
            } else {
                showToast(result.getErrorDesc());
                // A failed check clears the typed code and fetches a new picture, so the next try
                // pairs a new picture with a new code.
                captchaInput.setText("");
                captchaRequest.requestCaptcha();
            }
        }
    }

    private void showToast(String text) {
        ToastDialog toast = new ToastDialog(this, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only success is passed on; if the code screen closes any other way, this screen stays so
        // another picture code can be tried.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
