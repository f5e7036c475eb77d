/*
 * Lets the user edit their nickname. The current name arrives as the "username" extra and is put
 * in the field with the cursor at the end. The save button checks the text before asking
 * UserRequest to update the nickname. The answer comes back through onResult: on success the new
 * name goes back to the caller as the "username" extra with RESULT_OK and the screen closes;
 * otherwise the server's error text is shown.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.request.UserRequest;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.R;
import com.telnotix.utils.PriceFormatUtils;

/**
 * 修改昵 称
 */

public class DispatchChangeNameActivity extends BaseActivity implements ResultCallback {

	@BindView(R.id.change_username_topview)
	TelnoTixTopView changeUsernameTopview;
	@BindView(R.id.et_username)
	EditText etUsername;

	/**
	 * originalUsername is never null after onCreate; newUsername holds the text read on the last
	 * save click.
	 */
	private String originalUsername, newUsername;
	UserRequest presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_change_username);
		ButterKnife.bind(this);
		originalUsername = getIntent().getStringExtra("username");
		// Null becomes empty so the length and equals checks below can run on it.
		if (originalUsername == null) {
			originalUsername = "";
		}
		// Registers this activity as the listener, so update answers arrive in onResult.
		presenter = new UserRequest(this);
		presenter.addListener(this);

		initViews();
		
		showSoftInput(etUsername);
	}

	void initViews() {
		initTopView();
		etUsername.setText(originalUsername);
		// Puts the cursor after the last character; skipped for an empty name.
		if (originalUsername.length() > 0) {
			etUsername.setSelection(originalUsername.length());
		}
	}

	@Override
	public void initTopView() {
		super.initTopView();

		changeUsernameTopview.setTitleText(R.string.customer_change_username);
		changeUsernameTopview.setLeftType(TelnoTixTopView.LEFT_TYPE_IMAGE);
		changeUsernameTopview.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		changeUsernameTopview.setRightType(TelnoTixTopView.RIGHT_TYPE_TEXT);
		changeUsernameTopview.setRightText(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newUsername = etUsername.getText().toString();
				// The alphanumeric check runs first and stops on failure. Only after that is the
				// text compared with the original. For example, with original "tom" and typed
				// "tom", the first check passes, tips3 is shown and no request is sent.
				if (!PriceFormatUtils.isAlphanumeric(newUsername)) {
					ToastDialog toast = new ToastDialog(DispatchChangeNameActivity.this, R.string.input_username_tips2);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				} else if (newUsername.equals(originalUsername)) {
					ToastDialog toast = new ToastDialog(DispatchChangeNameActivity.this, R.string.input_username_tips3);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					return;
				} else {
					presenter.updateNickname(newUsername);
				}

			}
		});
	}

	@Override
	public void onResult(String url, String data, ApiResult result) {
		// Only answers for the update path are handled; any other path is ignored.
		if (url == "admin/user/update") {
			if (result.getSucceed() == 1) {
				Intent intent = new Intent();
				// newUsername is the text from the save click that sent this request.
				intent.putExtra("username", newUsername);
				DispatchChangeNameActivity.this.setResult(RESULT_OK, intent);
				finish();
			} else {
				ToastDialog toast = new ToastDialog(DispatchChangeNameActivity.this, result.getErrorDesc());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		}

	}
}
