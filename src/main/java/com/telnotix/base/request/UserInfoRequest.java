/*
 * Loads the current staff member's express profile, the merchant info with its privilege rank, and
 * the unread notification count, exposing each in public fields once a reply arrives. Every
 * request posts through http with the admin-token cookie type. The two token-based methods share
 * the apiPath field, and each cancel listener reads that field when it fires, so it cancels
 * whichever of those paths was set most recently. onResponse fills the fields for the matching
 * action, dismisses the dialog and calls onResult, then always passes the raw reply to
 * handleError.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.StaffInfo;
import com.telnotix.base.model.SHOPINFO;
import com.telnotix.base.model.USER_INFO;
import com.telnotix.base.model.LoginSession;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.MyHttpUtil;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 获取用户信息
*/
public class UserInfoRequest extends BaseRequest {
    private String apiPath;
    private SharedPreferences.Editor prefsEditor;
    private ApiResult status;
    private SharedPreferences prefs;
    private String sid;
    /**
     * These start as empty objects, so readers get a non-null value before any reply has arrived.
     */
    public USER_INFO userInfo = new USER_INFO();
    public SHOPINFO shopInfo = new SHOPINFO();
    public int rank;
    public String unreadCount;
    public String userName, rankName, avatarImg;

    public UserInfoRequest(Context context) {
        super(context);

        http.setCookieType(MyHttpUtil.CookieType.TELNOTIX_ADMIN_TOKEN);
        http.addResponseListener(this);

        prefs = context.getSharedPreferences("sk_userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Read once at construction; both token-based requests below send this cached value.
        sid = prefs.getString("sid", "");
    }

    //请求sid对应的员工信息
    public void requestExpressUserInfo(boolean isshow) {
        // The cancel listener below is set whether or not the dialog was shown here.
        if (isshow)
            progressDialog.show();
        apiPath = "admin/express/user/info";
        JSONObject json = new JSONObject();
        try {
            json.put("token", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.post(apiPath, json.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    public void requestUnreadCount() {
        progressDialog.show();
        apiPath = "admin/merchant/notification/unread_count";
        JSONObject json = new JSONObject();
        try {
            json.put("token", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.post(apiPath, json.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    /**
     * The body carries the device info and the serialized session instead of a token. Cancelling
     * the dialog cancels admin/merchant/info by its literal path rather than through apiPath.
     */
    public void requestMerchantInfo(LoginSession session, String sid) {
        progressDialog.show();
        JSONObject json = new JSONObject();
        try {
            json.put("device", device.toJson());
            json.put("session", session.toJson());
        } catch (JSONException e) {
        }
        http.post("admin/merchant/info", json.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancelRequest("admin/merchant/info");
            }
        });

    }

    @Override
    public void onResponse(String action, String reply) {
        super.onResponse(action, reply);
        try {
            JSONObject jsonObject = new JSONObject(reply);
            AppLog.logInfo("===" + action + "返回===" + jsonObject.toString());
            status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            if (action == "admin/express/user/info") {
                if (status.getSucceed() == 1) {

                    StaffInfo info = StaffInfo.fromJson(jsonObject.optJSONObject("data"));
                    // The staff data is converted to USER_INFO and saved under
                    // express/express_user, so it stays available from preferences after this
                    // object is gone.
                    userInfo = USER_INFO.fromStaffInfo(info);

                    PreferenceUtils.put(context, "express", "express_user", userInfo);
                }
            } else if (action == "admin/merchant/info") {
                if (status.getSucceed() == 1) {
                    shopInfo = SHOPINFO.fromJson(jsonObject.optJSONObject("data"));
                }
                // privilege is read whatever the status; a reply without it gives 0.
                rank = jsonObject.optInt("privilege");
            } else if (action == "admin/merchant/notification/unread_count") {
                if (status.getSucceed() == 1) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    // unreadCount keeps the raw string from data.unread_count, not a number.
                    unreadCount = json.optString("unread_count");
                }
            } else if (action == "user/info") {
                // Fills userName, rankName and avatarImg from data; for any key absent from data,
                // optString yields an empty string.
                if (status.getSucceed() == 1) {
                    JSONObject json = jsonObject.optJSONObject("data");
                    userName = json.optString("name");
                    rankName = json.optString("rank_name");
                    avatarImg = json.optString("avatar_img");
                }
            }
            dismissDialog();
            onResult(action, reply, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + action + "返回===" + reply);
        }
        handleError(reply);
    }

}
