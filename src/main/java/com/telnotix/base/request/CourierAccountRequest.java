/*
 * Builds the JSON bodies for sign-in, sign-up and password reset, and receives every reply in
 * onResponse, keyed by the action path. signIn posts to the shop's host, while signUp and
 * resetPassword go to ApiConstants.getBaseUrl() through postToHost. onResponse parses the status
 * into an ApiResult, may change it according to the reply's content, stores session data in the
 * "sk_userInfo" preferences, and then passes the reply on through onResult. signIn keeps its
 * password and shopApi in fields that the later reply writes out, so the saved values are those of
 * the most recent signIn call.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.model.UserInfo;
import com.telnotix.base.model.LoginSession;
import com.telnotix.consts.ApiConstants;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.ProfilePhotoManager;
import com.telnotix.utils.DeviceTokenUtil;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A courier's sign-in to the shop, and sign-up and password reset on the central host.
 */
public class CourierAccountRequest extends BaseRequest {


    /**
     * Held from signIn until its reply arrives, when it is saved with the session.
     */
    private String password;
    private String shopApi;
    public UserInfo user;
    /**
     * Copied from data.registered by the user/userbind and validate/bind replies.
     */
    public int registered;
    private SharedPreferences userPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String sessionId;
    private ApiResult responseStatus;

    public CourierAccountRequest(Context context) {
        super(context);

        userPrefs = context.getSharedPreferences("sk_userInfo",
                Context.MODE_PRIVATE);
        prefsEditor = userPrefs.edit();
        sessionId = userPrefs.getString("sid", "");
        // Registers this object so its own replies reach onResponse.
        http.addResponseListener(this);
    }

    /**
     * 登录
     */
    public void signIn(String username, String password, String shopApi) {
        // The dialog shows before the post; its cancel listener is set afterwards, and cancelling
        // drops the user/signin request.
        progressDialog.show();
        this.password = password;
        this.shopApi = shopApi;

        String url = "user/signin";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device", device.toJson());
            jsonObject.put("username", username);
            jsonObject.put("password", password);

        } catch (JSONException e) {

        }
        // Plain post to the shop's host, unlike the two central-host calls below.
        http.post(url, jsonObject.toString());

        // A dialog keeps one cancel listener, so each call replaces the one set before.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest("user/signin");
            }
        });
    }


    public void signUp(String name, String password, String mobile) {
        progressDialog.show();

        String url = "user/signup";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getSessionId());
            jsonObject.put("name", name);
            jsonObject.put("password", password);
            jsonObject.put("mobile", mobile);
        } catch (JSONException e) {

        }

        // Sent to the central host, not the shop.
        http.postToHost(ApiConstants.getBaseUrl(), url, jsonObject.toString());

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest("user/signup");
            }
        });

    }


    /**
     * Shows no dialog, so there is no cancel path; the account is named by the mobile number, sent
     * as a "mobile"-type value.
     */
    public void resetPassword(String mobile, String password) {


        String url = "user/reset_password";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", getSessionId());
            jsonObject.put("type", "mobile");
            jsonObject.put("value", mobile);
            jsonObject.put("password", password);
        } catch (JSONException e) {

        }

        http.postToHost(ApiConstants.getBaseUrl(), url, jsonObject.toString());
    }


    @Override
    public void onResponse(String url, String jsonString) {
        super.onResponse(url, jsonString);
        //解析返回状态码
        try
        {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optJSONObject gives null when "status" is absent or not an object.
            JSONObject statusObject = jsonObject.optJSONObject("status");

            AppLog.logInfo("===" + url + "返回===" + jsonObject.toString());

            // Replaced on every reply; the branches below may change its succeed or status before
            // onResult reads it.
            responseStatus = ApiResult.fromJson(statusObject);
            if (url == "user/signin")
            {
                if (responseStatus.getSucceed() == 1)
                {
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    // LoginSession.fromJson writes into the shared session, so the session takes
                    // the new uid and sid before the group check below, even when that check
                    // fails.
                    LoginSession session = LoginSession.fromJson(dataObject.optJSONObject("session"));
                    user = UserInfo.fromJson(dataObject.optJSONObject("userinfo"));

                    //判断用户角色是否是配送员
                    String userGroup = user.getUserGroup();
                    // Example: a user in any other group, or in none, gets succeed set to 0, so
                    // onResult reports a failure and none of the session is saved.
                    if (TextUtils.isEmpty(userGroup) || !userGroup.equals("express"))
                    {
                        //未找到可登录数据
                        responseStatus.setSucceed(0);
                    } else {
                        //用户角色是配送员时才要保存会话信息
                        prefsEditor.putString("uid", session.getUid());
                        prefsEditor.putString("sid", session.getSid());
                        prefsEditor.putString("uname", user.getUsername());
                        prefsEditor.putString("password", password);
                        prefsEditor.putString("group", user.getUserGroup());
                        prefsEditor.putString("shopapi", shopApi);
                        // commit writes at once, so sid is stored before the device is registered
                        // and before onResult; BaseActivity.hasSession reads this same sid.
                        prefsEditor.commit();

                        //绑定推送设备
                        String device_token = PreferenceUtils.getString(context, "deviceInfo", "device_token");
                        // The device token comes from the "deviceInfo" preferences and is
                        // registered with the type "merchant".
                        DeviceTokenUtil.register(context, device_token, "merchant");
                    }
                }
            }
            else if (url == "user/signin")
            {
                if (responseStatus.getSucceed() == 1)
                {

                    ProfilePhotoManager.getInstance().clearCache();

                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    LoginSession session = LoginSession.fromJson(dataObject.optJSONObject("session"));
                    user = UserInfo.fromJson(dataObject.optJSONObject("user"));

                    application.setMerchantInfo(user);

                    PreferenceUtils.put(context, "sk_userInfo", "user", user);
                    PreferenceUtils.put(context, "sk_userInfo", "uid", session.getUid());
                    PreferenceUtils.put(context, "sk_userInfo", "sid", session.getSid());
                    PreferenceUtils.put(context, "sk_userInfo", "local_uid", session.getUid());

                    EventBus.getDefault().post(new EventMessage("USER_LOGIN_SUCCESS"));

                } else {
                    //登录失败
                    responseStatus.setStatus(2);
                }
            }
            else if (url == "user/userbind")
            {
                // Three outcomes reach onResult through status: 1 registered, 0 not registered, 2
                // a failed reply.
                if (responseStatus.getSucceed() == 1) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    if (jsonObject.optJSONObject("data") == null) {
                        AppLog.logError("注册信息返回值错误");
                    } else {
                        // getInt throws when "registered" is missing, and the JSONException skips
                        // dismissDialog and onResult.
                        registered = dataObject.getInt("registered");
                        if (registered == 1) {
                            responseStatus.setStatus(1);
                        } else {
                            responseStatus.setStatus(0);
                        }
                    }
                } else {
                    responseStatus.setStatus(2);
                }
            }
            else if (url == "validate/bind")
            {
                if (responseStatus.getSucceed() == 1) {
                    JSONObject dataObject = jsonObject.optJSONObject("data");

                    // Only the registered value is kept; responseStatus stays as the server sent
                    // it.
                    registered = dataObject.getInt("registered");
                }
            }
            else if (url == "user/signup")
            {
                if (responseStatus.getSucceed() == 1)
                {
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    LoginSession session = LoginSession.fromJson(dataObject.optJSONObject("session"));
                    user = UserInfo.fromJson(dataObject.optJSONObject("user"));

                    // Stores the user in the application, then uid, sid and local_uid, which gets
                    // the same value as uid.
                    application.setMerchantInfo(user);

                    PreferenceUtils.put(context, "sk_userInfo", "uid", session.getUid());
                    PreferenceUtils.put(context, "sk_userInfo", "sid", session.getSid());
                    PreferenceUtils.put(context, "sk_userInfo", "local_uid", session.getUid());
                }
            }
            // 找回密码、修改资料等接口无需处理，仅退出登录时清空用户信息
            else if (url != "user/forget_password" && url != "validate/forget_password"
                    && url != "user/reset_password" && !url.equals("user/update")
                    && url != "user/password" && url != "admin/user/userinfo"
                    && url == "user/signout")
            {
                application.resetMerchantInfo();
                user = null;

                application.isUpdating = true;

                PreferenceUtils.put(context, "sk_userInfo", "user", new UserInfo());
                PreferenceUtils.put(context, "sk_userInfo", "uid", "");
                PreferenceUtils.put(context, "sk_userInfo", "sid", "");

                //清空地址信息
                PreferenceUtils.put(context, "location", "address", null);
            }

            // Reached only when the reply text parses as JSON; otherwise the catch below skips
            // both calls.
            dismissDialog();
            onResult(url, jsonString, responseStatus);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            AppLog.logInfo("===" + url + "返回===" + jsonString);
        }
        // Runs for every reply, whether or not it parsed.
        handleError(jsonString);
    }
}
