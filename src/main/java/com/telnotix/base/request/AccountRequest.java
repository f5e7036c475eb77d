/*
 * Builds account-related POST bodies (captcha requests by SMS or mail, and account binding) and
 * parses every reply into an ApiResult. For the user info and update actions it keeps a
 * UserSession in account. The constructor reads the stored sid once from the sk_userInfo
 * preferences, so an existing instance does not see a later change to that stored value.
 * onResponse parses the reply, branches on action, dismisses the dialog and passes the result to
 * onResult; handleError then gets the raw reply whether or not parsing worked.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnotix.base.model.UserSession;
import com.telnotix.base.apiData.ApiResult;
import com.telnotix.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 获取帐号信息，修改用户信息，发送验证码
*/
public class AccountRequest extends BaseRequest {
    private SharedPreferences.Editor prefsEditor;
    private ApiResult status;
    private SharedPreferences prefs;
    private String sid;
    public UserSession account;

    public AccountRequest(Context context) {
        super(context);
        // Registering before any post makes the replies to this object's own requests arrive in
        // onResponse below.
        http.addResponseListener(this);

        prefs = context.getSharedPreferences("sk_userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Read only here; if the key is absent, the given default is what the captcha requests
        // send as token.
        sid = prefs.getString("sid", "");
    }


    /**
     * type decides which key carries value: staff_modify_mail sends it as mail and
     * staff_modify_mobile as mobile, while any other type sends only token and type and drops
     * value.
     */
    public void requestSmsCaptcha(String type, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", sid);
            json.put("type", type);
            if (type.equals("staff_modify_mail")) {
                json.put("mail", value);
            } else if (type.equals("staff_modify_mobile")) {
                json.put("mobile", value);
            }
        } catch (JSONException e) {
        }
        http.post("admin/shop/captcha/sms", json.toString());
    }

    /**
     * Uses the same body rules as requestSmsCaptcha; only the endpoint differs.
     */
    public void requestMailCaptcha(String type, String value) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", sid);
            json.put("type", type);
            if (type.equals("staff_modify_mail")) {
                json.put("mail", value);
            } else if (type.equals("staff_modify_mobile")) {
                json.put("mobile", value);
            }
        } catch (JSONException e) {
        }
        http.post("admin/shop/captcha/mail", json.toString());
    }

    /**
     * The staff_modify_* type is mapped to the short form email or mobile, and any other type
     * leaves type out of the body. Unlike the captcha requests, this body carries no token.
     */
    public void bindAccount(String type, String accountNumber, String captcha) {
        JSONObject json = new JSONObject();
        try {
            if (type.equals("staff_modify_mail")) {
                json.put("type", "email");
            } else if (type.equals("staff_modify_mobile")) {
                json.put("type", "mobile");
            }
            json.put("value", accountNumber);
            json.put("code", captcha);
        } catch (JSONException e) {
        }
        http.post("admin/user/bind", json.toString());
    }


    @Override
    public void onResponse(String action, String reply) {
        super.onResponse(action, reply);
        try {
            JSONObject jsonObject = new JSONObject(reply);
            AppLog.logInfo("===" + action + "返回===" + jsonObject.toString());
            status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            // account is replaced only when status reports succeed equal to 1; on failure it keeps
            // its previous value.
            if (action == "admin/user/userinfo") {
                if (status.getSucceed() == 1) {
                    account = UserSession.fromJson(jsonObject.optJSONObject("data"));
                }
            } else if (action == "user/update") {
                if (status.getSucceed() == 1) {
                    account = UserSession.fromJson(jsonObject.optJSONObject("data"));
                }
            } else if (action == "admin/user/update") {
                if (status.getSucceed() == 1) {
                    account = UserSession.fromJson(jsonObject.optJSONObject("data"));
                }
            } else if (action == "admin/shop/captcha/sms") {
                if (status.getSucceed() == 1) {
                    JSONObject json = jsonObject.optJSONObject("data");
                }
            } else if (action == "admin/shop/captcha/mail") {
                if (status.getSucceed() == 1) {
                    JSONObject json = jsonObject.optJSONObject("data");
                }
            } else if (action == "admin/user/bind") {
                if (status.getSucceed() == 1) {
                    JSONObject json = jsonObject.optJSONObject("data");
                }
            }
            // The dialog is closed before listeners run, and onResult is reached only when the
            // reply parsed as JSON.
            dismissDialog();
            onResult(action, reply, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + action + "返回===" + reply);
        }
        handleError(reply);
    }

}
