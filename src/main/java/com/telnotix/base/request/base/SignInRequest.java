/*
 * Sends the sign-in request and turns successful sign-in or bind replies into a stored street
 * login. requestSignIn posts token, type, name and password to user/signin on the base URL, and
 * onResponse handles user/signin, connect/signin and connect/bind. On success, each branch sets
 * the user on the application, writes userInfo, uid, sid and local_uid under street_userInfo, and
 * posts USER_LOGIN_SUCCESS on the default EventBus. The sid written here is what getSid returns
 * for later requests. The loading dialog is closed and listeners are notified only when the reply
 * parsed.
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
import com.telnotix.utils.ProfilePhotoManager;
import com.telnotix.utils.event.EventMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 登录
 */
public class SignInRequest extends BaseController {
    private String apiPath;
    private ApiResult status;
    private STREET_USER streetUser;

    public SignInRequest(Context context) {
        super(context);
        // 设置访问方法
        httpUtil.addResponseListener(this);
    }

    public void requestSignIn(String type, String name, String password) {
        loadingDialog.show();
        apiPath = "user/signin";
        JSONObject json = new JSONObject();
        try {
            // The currently stored sid, if any, is sent along with the credentials.
            json.put("token", getSid());
            json.put("type", type);
            json.put("name", name);
            json.put("password", password);
        } catch (JSONException e) {
        }
        httpUtil.postTo(ApiConstants.getBaseUrl(), apiPath, json.toString());
        // Cancelling the dialog closes it and cancels the request by the path held in apiPath.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissLoading();
                httpUtil.cancelRequest(apiPath);
            }
        });
    }


    @Override
    public void onResponse(String action, String data) {
        super.onResponse(action, data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            // 响应中含登录令牌，不记录响应内容
            AppLog.logInfo("===" + action + "返回===");
            status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            switch (action) {
                case "user/signin":
                    // On success, the profile photo cache is cleared first, and then the session
                    // and user from data are stored.
                    if (status.getSucceed() == 1) {

                        //清除缓存
                        ProfilePhotoManager.getInstance().clearCache();

                        JSONObject json = jsonObject.optJSONObject("data");
                        LoginSession session = LoginSession.fromJson(json.optJSONObject("session"));
                        streetUser = STREET_USER.fromJson(json.optJSONObject("user"));
                        app.setStreetUser(streetUser);
                        PreferenceUtils.put(context, "street_userInfo", "userInfo", streetUser);
                        // For user/signin, uid and sid come from the session object, while the
                        // connect branches take the sid from data.token and the uid from the
                        // user's id. local_uid is written with the same value as uid in each
                        // branch.
                        PreferenceUtils.put(context, "street_userInfo", "uid", session.getUid());
                        PreferenceUtils.put(context, "street_userInfo", "sid", session.getSid());
                        PreferenceUtils.put(context, "street_userInfo", "local_uid", session.getUid());

                        EventBus.getDefault().post(new EventMessage("USER_LOGIN_SUCCESS"));
                    }
                    break;
                case "connect/signin":
                    // connect/signin parses the status again with fromJsonStringCode, and both the
                    // succeed check and the status passed to onResult use that version.
                    status = ApiResult.fromJsonStringCode(jsonObject.optJSONObject("status"));
                    if (status.getSucceed() == 1) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        // This local sid shadows the inherited field, which is not updated here.
                        String sid = json.optString("token");
                        streetUser = STREET_USER.fromJson(json.optJSONObject("user"));
                        app.setStreetUser(streetUser);
                        PreferenceUtils.put(context, "street_userInfo", "userInfo", streetUser);
                        PreferenceUtils.put(context, "street_userInfo", "uid", streetUser.getId());
                        PreferenceUtils.put(context, "street_userInfo", "sid", sid);
                        PreferenceUtils.put(context, "street_userInfo", "local_uid", streetUser.getId());

                        EventBus.getDefault().post(new EventMessage("USER_LOGIN_SUCCESS"));
                    }
                    break;
                case "connect/bind":
                    if (status.getSucceed() == 1) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        String sid = json.optString("token");
                        streetUser = STREET_USER.fromJson(json.optJSONObject("user"));
                        app.setStreetUser(streetUser);
                        PreferenceUtils.put(context, "street_userInfo", "userInfo", streetUser);
                        PreferenceUtils.put(context, "street_userInfo", "uid", streetUser.getId());
                        PreferenceUtils.put(context, "street_userInfo", "sid", sid);
                        PreferenceUtils.put(context, "street_userInfo", "local_uid", streetUser.getId());

                        EventBus.getDefault().post(new EventMessage("USER_LOGIN_SUCCESS"));
                    }
                    break;
            }
            dismissLoading();
            onResult(action, data, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + action + "返回===");
            // Here handleTokenExpired runs only when data is not JSON. Its own parse then fails
            // too, so it shows its toast instead of checking for error code 100.
            handleTokenExpired(data);
        }
    }

}
