/*
 * Shows the staff member's bound mobile number or email and lets them start changing it. The
 * "type" extra picks the title and button wording, and the "phone" extra is the value shown. The
 * change button opens SK_BindingPhoneActivity under request code 111. When that screen returns
 * RESULT_OK with a data intent, this screen passes RESULT_OK on to its own caller and closes.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telnotix.base.BaseActivity;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;

/**
 * Staff绑定手机号码界面
 */
public class SK_ShowPhoneActivity extends BaseActivity{
    private TextView changeButton,phoneText;
    private String type;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sk_binding_phone_itme);

        // initViews calls equals on type, so the caller must supply the "type" extra; a missing
        // "phone" extra just leaves the value text empty.
        type = getIntent().getStringExtra("type");
        phone = getIntent().getStringExtra("phone");

        initViews();
    }

    void initViews(){
        TelnoTixTopView topView=findViewById(R.id.binding_topview);
        topView.setLeftType(TelnoTixTopView.LEFT_TYPE_IMAGE);
        topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                  finish();
            }
        });

        phoneText = findViewById(R.id.phone_haoma);

        changeButton = findViewById(R.id.binding_exitLogin);
        changeButton.setBackgroundResource(R.drawable.sk_selector_login_button);

        topView.setBackgroundColor(SK_ShowPhoneActivity.this.getResources().getColor(R.color.bg_theme_color));

        // Both known types show the same "phone" extra in the same view; any other type keeps the
        // title, value and button text that the layout defines.
        if (type.equals("staff_modify_mobile")){
            topView.setTitleText("绑定手机号");
            phoneText.setText(phone);
            changeButton.setText("更换手机号");
        } else if (type.equals("staff_modify_mail")){
            topView.setTitleText("绑定邮箱");
            phoneText.setText(phone);
            changeButton.setText("更换邮箱");
        }

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SK_ShowPhoneActivity.this, SK_BindingPhoneActivity.class);
                intent.putExtra("type", type);
                // The current value travels to the next screen under the key "textType", not
                // "phone".
                intent.putExtra("textType", phone);
                startActivityForResult(intent, 111);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 111:
                // A result without a data intent is ignored and this screen stays open; the result
                // sent upward carries no extras.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Intent intent = new Intent();
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
                break;
        }
    }

}
