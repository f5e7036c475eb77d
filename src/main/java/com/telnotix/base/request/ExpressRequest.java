/*
 * Loads the courier's delivery counts and uploads their location, both using the session id read
 * at construction and the admin token cookie type. When the HTTP helper calls back, onResponse
 * converts a successful basicinfo reply into expressInfo through ExpressCount and DeliveryStats.
 * Only after that does it notify the registered callbacks, so a callback reading expressInfo sees
 * the new counts. handleError then runs on every reply.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.ExpressCount;
import com.telnotix.base.model.DeliveryStats;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.MyHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递信息网络请求类
 */
public class ExpressRequest extends BaseRequest {

    private ApiResult status;
    private String requestPath;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    /**
     * Starts as an empty DeliveryStats so readers have a value before the first reply; it is
     * replaced, not merged, on each successful basicinfo reply.
     */
    public DeliveryStats expressInfo = new DeliveryStats();
    private String sessionId;

    public ExpressRequest(Context context) {
        super(context);
        http.setCookieType(MyHttpUtil.CookieType.TELNOTIX_ADMIN_TOKEN);
        http.addResponseListener(this);
        preferences = context.getSharedPreferences("sk_userInfo", context.MODE_PRIVATE);
        editor = preferences.edit();
        sessionId = preferences.getString("sid", "");
    }

    public void requestBasicInfo() {
        requestPath = "admin/express/basicinfo";
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", sessionId);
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

    /**
     * Shows no dialog and sets no cancel listener, but it does overwrite requestPath, so a
     * listener set by requestBasicInfo would now cancel this path.
     */
    public void uploadLocation () {
        requestPath = "admin/express/user/location";
        JSONObject jo = new JSONObject();
        try {
            jo.put("token", sessionId);
            // getUserLocation reads the same stored key as getLocation and also falls back to an
            // empty LOCATION.
            jo.put("location",getUserLocation().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.request(requestPath, jo.toString());
    }

    @Override
    public void onResponse(String taskId, String result) {
        super.onResponse(taskId, result);

        try {
            JSONObject jo = new JSONObject(result);
            AppLog.logInfo("===" + taskId + "返回===" + jo.toString());
            status = ApiResult.fromJson(jo.optJSONObject("status"));

            // Replies with other task ids, or with a failed status, leave the previous expressInfo
            // in place.
            if (taskId.equals("admin/express/basicinfo")) {
                if (status.getSucceed() == 1) {
                    ExpressCount data = ExpressCount.fromJson(jo.optJSONObject("data"));
                    expressInfo = DeliveryStats.fromApiData(data);
                }
            }

            dismissDialog();
            onResult(taskId, result, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + taskId + "返回===" + result);
        }
        // Runs after every reply, including unparsable ones, so an error code 100 status clears
        // the stored session.
        handleError(result);

    }

}
