/*
 * Sends a sign-up request and turns the reply into stored login state. signUp shows the loading
 * dialog and posts JSON to user/signup, and the listener registered in the constructor routes the
 * reply to onResponse. On success the user, uid and sid go into the app and preferences, and
 * onResult passes the parsed status to the caller.
 */
package com.telnotix.base.request.base;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.model.street.STREET_USER;
import com.telnotix.base.model.LoginSession;
import com.telnotix.consts.ApiConstants;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
注册接口类
 */
public class SignupApi extends BaseController {

	/**
	 * Path of the latest request; the cancel listener uses it to cancel that request.
	 */
	private String apiPath;
	private STREET_USER streetUser;

	public ApiResult status;

	public SignupApi(Context context) {
		super(context);

		httpUtil.addResponseListener(this);
	}

	/**
	 * 注册接口
	 */
	public void signUp(String name, String pw, String email, JSONArray jsonArray, String phone, String inviteCode) {
		loadingDialog.show();

		apiPath = "user/signup";

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("device", device.toJson());
			jsonObject.put("token", getSid());
			jsonObject.put("name", name);
			jsonObject.put("password", pw);
			jsonObject.put("email", email);
			jsonObject.put("mobile", phone);
			jsonObject.put("invite_code",inviteCode);
			// The extra fields go in as the array's string form, not as a nested array.
			jsonObject.put("field", jsonArray.toString());
		} catch (JSONException e) {
		}

		// 启动获取数据
		httpUtil.post(ApiConstants.getBaseUrl(), apiPath, jsonObject.toString());

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismissLoading();
				httpUtil.cancel(apiPath);
			}
		});
	}


	/**
	 * 处理后台返回的统一格式数据
	 */
	@Override
	public void onResponse(String urlString, String resultString) {
		super.onResponse(urlString, resultString);

		try {
			JSONObject root = new JSONObject(resultString);

			AppLog.logInfo("===" + urlString + "返回===" + root.toString());

			status = ApiResult.fromJson(root.optJSONObject("status"));

			// == compares references, so a branch runs only when the url passed back is the same
			// String instance as this literal.
			if (urlString == "user/signup") {
				if (status.getSucceed() == 1) {

					JSONObject data = root.optJSONObject("data");

					// A successful reply must carry data with session and user objects.
					LoginSession sessionInfo = LoginSession.fromJson(data.optJSONObject("session"));
					streetUser = STREET_USER.fromJson(data.optJSONObject("user"));
					app.setStreetUser(streetUser);
					PreferenceUtils.put(context, "street_userInfo", "userInfo", streetUser);
					PreferenceUtils.put(context, "street_userInfo", "uid", sessionInfo.getUid());
					PreferenceUtils.put(context, "street_userInfo", "sid", sessionInfo.getSid());
					PreferenceUtils.put(context, "street_userInfo", "local_uid", sessionInfo.getUid());
				}
			} else if (urlString == "user/userbind") {
				if (status.getSucceed() == 1) {

					JSONObject data = root.optJSONObject("data");
					// Status becomes 1 when registered is 1, 0 otherwise, and 2 when the call
					// failed; a missing registered key throws and goes to the catch block.
					if (root.optJSONObject("data")==null) {
						AppLog.logError("注册信息返回值错误");
					}else if(data.getInt("registered")==1){
						status.setStatus(1);
					}else{
						status.setStatus(0);
					}
				}else{
					status.setStatus(2);
				}
			}


			dismissLoading();
			onResult(urlString, resultString, status);
		} catch (JSONException e) {
			// On a parse error onResult is not called; the raw reply is only logged and checked
			// for an expired token.
			e.printStackTrace();

			AppLog.logInfo("===" + urlString + "返回===" + resultString);
			handleTokenExpired(resultString);
		}

	}

}
