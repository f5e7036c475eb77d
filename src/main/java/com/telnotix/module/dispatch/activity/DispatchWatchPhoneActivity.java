/*
 * Shows the phone number passed in the "phone" extra, with a button that opens
 * DispatchChangePhoneActivity for a result under request code 1. When that screen returns
 * RESULT_OK, this screen reports RESULT_OK to its own caller and closes, so a successful change
 * travels one level up. ButterKnife injects the views in onCreate, and that must happen before the
 * phone text view is used.
 */
package com.telnotix.module.dispatch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telnotix.base.BaseActivity;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.USER_INFO;
import com.telnotix.expand.common.TelnoTixTopView;
import com.telnotix.express.R;
import com.telnotix.utils.PreferenceUtils;

public class DispatchWatchPhoneActivity extends BaseActivity implements View.OnClickListener, ResultCallback {

	@BindView(R.id.dispatch_watch_phone_phone)
	TextView dispatchWatchPhonePhone;
	@BindView(R.id.dispatch_watch_phone_change)
	Button dispatchWatchPhoneChange;
	USER_INFO userInfo;
	String phoneNumber;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dispatch_act_watch_phone);
		// Must follow setContentView so the bound views exist; the phone text view is written just
		// below.
		ButterKnife.bind(this);
		initTopView();
		
		// Loads the saved user object from preferences; the screen goes on whether or not one is
		// present.
		userInfo = (USER_INFO) PreferenceUtils.getObject(this, "express", "express_user");
		if (userInfo != null) {


		}

		phoneNumber = getIntent().getStringExtra("phone");
		// An absent or empty extra leaves the layout's own text in the view.
		if(!TextUtils.isEmpty(phoneNumber)){
			dispatchWatchPhonePhone.setText(phoneNumber);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){

			// Code 1 is the one startChangePhone uses; any other result code, such as a cancel,
			// leaves this screen open.
			case 1:
				if(resultCode == RESULT_OK){
					setResult(RESULT_OK);
					finish();
				}
		}
	}

	/**
	 *  接口请求回调
	 */
	@Override
	public void onResult(String urlString, String responseString, ApiResult result) {

	}

	@Override
	public void initTopView() {
		super.initTopView();
		// topView comes from BaseActivity and is assigned here before its title and back arrow are
		// set.
		topView = findViewById(R.id.dispatch_watch_phone_topview);
		topView.setTitleType(TelnoTixTopView.TitleType.TEXT);
		topView.setTitleText("手机号");
		topView.setLeftBackImage(R.drawable.header_back_arrow, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The generated binder attaches a debounced listener that calls this for the change button;
	 * other ids fall through the switch untouched.
	 */
	@OnClick({R.id.dispatch_watch_phone_change})
	@Override
	public void onClick(View v) {

		switch (v.getId()){

			case R.id.dispatch_watch_phone_change:
				startChangePhone();
				break;
		}
	}


	/**
	 * 开启更改手机号页面
	 */
	private void startChangePhone() {
		Intent intent = new Intent();
		intent.setClass(DispatchWatchPhoneActivity.this, DispatchChangePhoneActivity.class);
		// Request code 1 matches the case handled in onActivityResult.
		startActivityForResult(intent, 1);
	}

}
