/*
 * Changes the password. The submit button runs four checks in order and, if all pass, sends the
 * old and new passwords through UserRequest. On a successful answer, onResult blanks the saved uid
 * and sid, shows a success toast, closes this screen and restarts the main activity on a cleared
 * task, then posts a "RESIGNIN" event.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.UserRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改密码
 */

public class DispatchChangePasswordActivity extends BaseActivity implements View.OnClickListener, ResultCallback {
	private EditText oldPwdInput;
	private EditText newPwdInput;
	private EditText confirmPwdInput;
	private Button submitButton;
	private UserRequest presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_change_password);

		presenter = new UserRequest(this);
		presenter.addListener(this);

		TelnoTixTopView topView = findViewById(R.id.change_pwd_topview);
		topView.setTitleText(R.string.customer_change_password);
		topView.setLeftType(TelnoTixTopView.LEFT_TYPE_IMAGE);
		topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftInput(oldPwdInput);
				finish();
			}
		});

		oldPwdInput = findViewById(R.id.change_password_old);
		newPwdInput = findViewById(R.id.change_password_new);
		confirmPwdInput = findViewById(R.id.change_password_new2);
		submitButton = findViewById(R.id.change_password_sure);
		submitButton.setOnClickListener(this);

		// The keyboard opens on the old password field.
		showSoftInput(oldPwdInput);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The checks run in this order and the first failure wins: empty old password, new
		// password shorter than 6 characters, new equal to old, confirmation different from new.
		// For example, old "abc", new "12345" and confirm "x" show only the too-short message.
		if ("".equals(oldPwdInput.getText().toString())) {
			new ToastDialog(this, appResources.getString(R.string.origin_pwd_cannot_be_empty)).show();
		} else if (newPwdInput.getText().toString().length() < 6) {
			new ToastDialog(this, appResources.getString(R.string.register_pwd_tooshort)).show();
		} else if (oldPwdInput.getText().toString().equals(newPwdInput.getText().toString())) {
			new ToastDialog(this, appResources.getString(R.string.new_old_pwd_cannot_be_same)).show();
		} else if (!confirmPwdInput.getText().toString().equals(newPwdInput.getText().toString())) {
			new ToastDialog(this, appResources.getString(R.string.password_not_same)).show();
		} else {
			// The keyboard is hidden before the request goes out.
			hideSoftInput(oldPwdInput);
			presenter.changePassword(oldPwdInput.getText().toString(), newPwdInput.getText().toString());
		}
	}

	@Override
	public void onResult(String url, String data, ApiResult result) {
		if (url == "admin/user/update") {
			if (result.getSucceed() == 1) {
				// Blanking uid and sid under "sk_userInfo" drops the stored login, so the user
				// must sign in again.
				PreferenceUtils.put(this, "sk_userInfo", "uid", "");
				PreferenceUtils.put(this, "sk_userInfo", "sid", "");

				ToastDialog toast = new ToastDialog(DispatchChangePasswordActivity.this, R.string.change_password_succeed);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				// This screen finishes before the restart. If the main class can't be loaded, the
				// stack trace is printed and no screen is started, but this one is already
				// closing.
				finish();
				
				try{
					Intent intent = new Intent();
					// CLEAR_TOP together with CLEAR_TASK replaces the whole task with the main
					// activity.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_CLEAR_TASK);
					// The main activity is loaded by name at run time, so this code does not refer
					// to its class directly.
					intent.setClass(this, Class.forName("com.telnotix.module.street.home.TelnoTixMainActivity"));
					startActivity(intent);
					// The event is posted only after the restart was started, and not at all if
					// the class lookup failed.
					EventBus.getDefault().post(new EventMessage("RESIGNIN"));
				}catch(ClassNotFoundException e){
					e.printStackTrace();
				}
			}
		}
	}

}
