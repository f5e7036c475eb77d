/*
 * Lets a user set a password for a mobile number, either after registering or when recovering an
 * account, and chooses the request from the 'type' intent extra. onCreate reads type and mobile,
 * titles the bar from type and wires the views. The button reads the password and rejects an empty
 * one. submit then sends signUp or resetPassword through CourierAccountRequest. onResult receives
 * the reply: on success it returns RESULT_OK and finishes, otherwise it shows the server's error
 * text.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.CourierAccountRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

public class DispatchSetPwdActivity extends BaseActivity implements ResultCallback {

    private CourierAccountRequest presenter;

    private EditText pwdInput;
    private CheckBox showPwdCheck;
    private TextView loginButton;

    private String type;
    private String mobile;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dispatch_set_pwd);

        presenter = new CourierAccountRequest(this);
        // Registers this activity as the listener, so replies to signUp and resetPassword come
        // back through onResult.
        presenter.addListener(this);

        // initTopBar and submit both call equals on type, so the extra must be set. Only
        // 'Register' and 'Back' lead to any action.
        type = getIntent().getStringExtra("type");
        mobile = getIntent().getStringExtra("mobile");
        initTopBar();
        initViews();
    }

    private void initTopBar() {
        TelnoTixTopView topView = findViewById(R.id.dispatch_login_topview);
        // Any other type leaves whatever title the layout gives the bar.
        if (type.equals("Register")){
            topView.setTitleText("设置密码");
        }else if (type.equals("Back")){
            topView.setTitleText("设置新密码");
        }

        topView.setLeftType(TelnoTixTopView.LEFT_TYPE_IMAGE);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews(){
        pwdInput = findViewById(R.id.login_d_pwd);

        showPwdCheck = findViewById(R.id.set_show_pwd);

        loginButton = findViewById(R.id.set_dispatchLogin);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is stored in a field for submit to read. Only an exactly empty
                // string is rejected, so input made only of spaces is still sent.
                password = pwdInput.getText().toString();
                if ("".equals(password)) {
                    ToastDialog toastDialog = new ToastDialog(DispatchSetPwdActivity.this, "密码不能为空");
                    toastDialog.setGravity(Gravity.CENTER, 0, 0);
                    toastDialog.show();
                } else {
                    submit();
                }
            }
        });

        // Checked shows the password as plain text, and unchecked masks it again.
        showPwdCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }


    private void submit() {
        // Hides the soft keyboard before the request is sent.
        hideKeyboard();

        if(type.equals("Register")){
            // mobile is passed as both the first and the third argument of signUp.
            presenter.signUp(mobile, password,mobile);
        }else if (type.equals("Back")){
            // For 'Back' only the mobile number and the new password are sent.
            presenter.resetPassword(mobile,password);
        }
    }

    /**
     * Uses pwdInput's window token, so this only works after initViews has assigned pwdInput.
     */
    public void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(pwdInput.getWindowToken(), 0);
    }

    @Override
    public void onResult(String tag, String response, final ApiResult apiResult) {
        // The tag tells which request replied; a reply with any other tag is ignored.
        if(tag.equals("user/signup")){//注册
            if (apiResult.getSucceed()==1) {
                ToastDialog successToast = new ToastDialog(this, appResources.getString(R.string.register_success));
                successToast.setGravity(Gravity.CENTER, 0, 0);
                successToast.show();
                // Sends 'frommobile' and 'userinfo_refresh' messages to EventBus subscribers
                // before the screen closes.
                EventBus.getDefault().post(new EventMessage("frommobile"));
                EventBus.getDefault().post(new EventMessage("userinfo_refresh"));
                EventBus.getDefault().post(new EventMessage("frommobile"));
                // The empty intent carries nothing but the RESULT_OK code back to the caller.
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }else {
                ToastDialog toastDialog = new ToastDialog(this, apiResult.getErrorDesc());
                toastDialog.setGravity(Gravity.CENTER, 0, 0);
                toastDialog.show();
            }
        }else if (tag.equals("user/reset_password")){//找回密码
            // A successful reset closes the screen with RESULT_OK and shows no toast.
            if(apiResult.getSucceed()==1){
                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }else {
                ToastDialog toastDialog = new ToastDialog(this, apiResult.getErrorDesc());
                toastDialog.setGravity(Gravity.CENTER, 0, 0);
                toastDialog.show();
            }
        }
    }

}
