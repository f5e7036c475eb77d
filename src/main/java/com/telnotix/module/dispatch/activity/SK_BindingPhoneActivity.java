/*
 * Sends one request through AccountRequest per button and answers all of them in onResult, which
 * tells them apart by URL. The code button picks the mail or SMS captcha call by type, and the
 * confirm button sends type, value and code to the bind call. A failure of any request shows the
 * server's error text centred. The intent must carry type, because both the title and the code
 * button compare it.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.AccountRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;

/**
 * Binds a mobile number or an e-mail ("type" staff_modify_mobile or staff_modify_mail) to the
 * signed-in account: a code is sent to it by SMS or mail, and the code typed back binds it. Opened
 * for an unbound account, and with the bound value in "textType" to replace it; returns RESULT_OK
 * once bound.
 */
public class SK_BindingPhoneActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

    private String type;
    private EditText valueInput;
    private EditText codeInput;
    private AccountRequest accountRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_act_change_phone);
        type = getIntent().getStringExtra("type");
        initTopView();

        valueInput = findViewById(R.id.dispatch_change_phone_phone);
        // The current value, if one is given, shows only as a hint, so the field starts empty.
        valueInput.setHint(getIntent().getStringExtra("textType"));
        codeInput = findViewById(R.id.dispatch_change_phone_code);
        findViewById(R.id.dispatch_change_phone_getcode).setOnClickListener(this);
        View sureButton = findViewById(R.id.dispatch_change_phone_sure);
        // The confirm button is always enabled; the inputs are not checked here and go to the
        // server as typed, empty ones included.
        sureButton.setEnabled(true);
        sureButton.setBackgroundResource(R.drawable.sk_red_button);
        sureButton.setOnClickListener(this);

        accountRequest = new AccountRequest(this);
        // Registers this activity for the results of every request made through accountRequest.
        accountRequest.addListener(this);
    }

    @Override
    public void initTopView() {
        topView = findViewById(R.id.dispatch_change_phone_topview);
        topView.setTitleType(TelnoTixTopView.TitleType.TEXT);
        topView.setTitleText(type.equals("staff_modify_mail") ? "绑定邮箱" : "绑定手机号");
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        String value = valueInput.getText().toString();
        // Any click that is not on the confirm button is treated as the code button.
        if (v.getId() == R.id.dispatch_change_phone_sure) {
            accountRequest.bindAccount(type, value, codeInput.getText().toString());
        } else if (type.equals("staff_modify_mail")) {
            accountRequest.requestMailCaptcha(type, value);
        } else {
            accountRequest.requestSmsCaptcha(type, value);
        }
    }

    @Override
    public void onResult(String url, String data, ApiResult result) {
        // Failure is checked before the URL, so a failed bind keeps the screen open with the error
        // shown.
        if (result.getSucceed() != 1) {
            ToastDialog toast = new ToastDialog(this, result.getErrorDesc());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (url.equals("admin/user/bind")) {
            setResult(RESULT_OK, new Intent());
            finish();
        } else {
            new ToastDialog(this, "验证码已发送").show();
        }
    }
}
