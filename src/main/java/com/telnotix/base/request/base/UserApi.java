/*
 * Wraps four user calls, fetching info, changing the password, updating the profile with one
 * uploaded file, and signing out, each posting the token and device info to a path on the base
 * URL. All replies arrive in onResponse, which branches on the path: info and update store the
 * returned user in the app and preferences, while a failed info fetch or a successful sign-out
 * clears the stored user, uid and sid. After parsing, onResult receives the status, and
 * handleTokenExpired checks each reply whether parsing worked or not.
 */
package com.telnotix.base.request.base;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.model.street.STREET_USER;
import com.telnotix.consts.ApiConstants;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.PreferenceUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
用户基本信息接口
 */
public class UserApi extends BaseController {

	/**
	 * Shared by all four calls and overwritten by each, so a cancel always targets the most recent
	 * path.
	 */
	private String apiPath;


	/**
	 * Filled only by a successful user/info reply.
	 */
	public String email;
	public String mobilePhone;


	public STREET_USER streetUser;

	private ApiResult status;

	public UserApi(Context context) {
		super(context);

		httpUtil.addResponseListener(this);
	}


	/**
	 * 获取用户信息
	 */
	public void fetchInfo() {

		// No loading dialog is shown and no cancel hook is set here, though onResponse still
		// dismisses the dialog.
		apiPath = "user/info";

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("token", getSid());
			jsonObject.put("device", device.toJson());
		} catch (JSONException e) {

		}

		// 启动获取数据
		httpUtil.post(ApiConstants.getBaseUrl(), apiPath, jsonObject.toString());


	}

	/**
	 * 修改密码接口
	 * @param pw	原始密码
	 * @param newpw	新密码
	 * @param code	类型
	 */
	public void changePassword(String pw, String newpw,String code) {
		// Of the four calls, only this one shows the loading dialog.
		loadingDialog.show();

		apiPath = "user/password";
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("token", getSid());
			jsonObject.put("device", device.toJson());
			jsonObject.put("password", pw);
			jsonObject.put("new_password", newpw);
			jsonObject.put("type", code);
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
	 * 用户头像修改
	 *
	 * @param userName	用户名
	 * @param uploadPath 	上传文件路径
	 * @param uploadFile 上传文件名
	 */
	public void updateInfo(String userName, String uploadPath, String uploadFile) {
		apiPath = "user/update";
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("token", getSid());
			jsonObject.put("device", device.toJson());
			jsonObject.put("user_name", userName);
		} catch (JSONException e) {

		}

		// The upload takes a list of file names; this call always sends exactly one, paired with
		// uploadPath.
		ArrayList<String> list = new ArrayList<>();
		list.add(uploadFile);

		// 启动获取数据
		httpUtil.upload(ApiConstants.getBaseUrl(), apiPath, jsonObject.toString(), uploadPath, list);

		loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dismissLoading();
				httpUtil.cancel(apiPath);
			}
		});
	}


	/**
	 * 注销接口
	 */
	public void signOut() {
		apiPath = "user/signout";

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put("token", getSid());
			jsonObject.put("device", device.toJson());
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

			if (urlString == "user/info") {
				if (status.getSucceed() == 1) {
					JSONObject data = root.optJSONObject("data");

					mobilePhone = data.optString("mobile_phone");
					email = data.optString("email");

					// The whole data object is parsed as the user, unlike sign-up, which reads a
					// nested user object.
					streetUser = STREET_USER.fromJson(data);
					app.setStreetUser(streetUser);
					PreferenceUtils.put(context,"street_userInfo","userInfo",streetUser);
				} else {
					// A failed info fetch logs the user out locally: the app user is reset, an
					// empty user is saved, and uid and sid are blanked.
					app.resetStreetUser();
					streetUser = null;
					PreferenceUtils.put(context,"street_userInfo","userInfo",new STREET_USER());
					PreferenceUtils.put(context,"street_userInfo","uid","");
					PreferenceUtils.put(context,"street_userInfo","sid","");
				}
			} else if (urlString == "user/password") {

			} else if (urlString == "user/update") {
				if (status.getSucceed() == 1) {
					streetUser = STREET_USER.fromJson(root.optJSONObject("data"));
					app.setStreetUser(streetUser);
					PreferenceUtils.put(context,"street_userInfo","userInfo",streetUser);
				}
			} else if (urlString == "user/signout") {
				if (status.getSucceed() == 1) {
					app.resetStreetUser();
					streetUser = null;
					PreferenceUtils.put(context,"street_userInfo","userInfo",new STREET_USER());
					PreferenceUtils.put(context,"street_userInfo","uid","");
					PreferenceUtils.put(context,"street_userInfo","sid","");
				}
			}
			dismissLoading();
			onResult(urlString, resultString, status);
		} catch (JSONException e) {
			e.printStackTrace();
			AppLog.logInfo("===" + urlString + "返回===" + resultString);
		}
		
		// Runs after every reply, including ones already passed to onResult and ones that failed
		// to parse.
		handleTokenExpired(resultString);
	}

}
