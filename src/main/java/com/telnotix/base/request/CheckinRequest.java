/*
 * Sends a check-in punch of a given type, using the admin token cookie type, the session id read
 * at construction and the stored location. The constructor registers this object as the HTTP
 * helper's response listener. onResponse parses the status and forwards each parsed reply to the
 * registered callbacks, then always passes the raw text to handleError.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.MyHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上下班打销网络请求类
 */
public class CheckinRequest extends BaseRequest{

    private String requestPath;
    private ApiResult status;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Hides the base field and is read only once, in the constructor, so a sid stored after
     * construction is not sent by this object.
     */
    private String sessionId;

    public CheckinRequest(Context context) {
        super(context);
        http.setCookieType(MyHttpUtil.CookieType.TELNOTIX_ADMIN_TOKEN);
        http.addResponseListener(this);
        preferences = context.getSharedPreferences("sk_userInfo", context.MODE_PRIVATE);
        editor = preferences.edit();
        sessionId = preferences.getString("sid", "");
    }

    /**
     * checkinType is sent as given. No loading dialog is shown here, though a cancel listener is
     * still attached to it.
     */
    public void checkIn(String checkinType) {
        requestPath = "admin/express/user/checkin";
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", sessionId);
            jo.put("checkin_type", checkinType);
            // getLocation returns an empty LOCATION when none is stored, so the body always
            // carries a location object.
            jo.put("location", getLocation().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request(requestPath, jo.toString());

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancel(requestPath);
            }
        });
    }

    @Override
    public void onResponse(String taskId, String result) {
        super.onResponse(taskId, result);

        try {
            JSONObject jo = new JSONObject(result);
            AppLog.logInfo("===" + taskId + "返回===" + jo.toString());
            status = ApiResult.fromJson(jo.optJSONObject("status"));

            if (taskId == "admin/express/user/checkin") {
                if (status.getSucceed() == 1) {

                }
            }
            dismissDialog();
            // Reached only when the body parsed as JSON; on a parse failure the reply is logged,
            // and the callbacks are not called.
            onResult(taskId, result, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + taskId + "返回===" + result);
        }
        handleError(result);

    }


}
