/*
 * Registers this device with the backend. The constructor reads the saved session id from the
 * "sk_userInfo" preferences, selects the admin-token cookie type and subscribes this object to its
 * own HTTP replies. setDeviceInfo and setDeviceStreet each build a JSON body and post it to the
 * base URL, noting the endpoint in apiPath. Each reply comes back through onResponse, which turns
 * the "status" object into an ApiResult, closes the dialog and hands the result to onResult.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.SharedPreferences;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.consts.ApiConstants;
import com.telnotix.utils.MyHttpUtil;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.WindowUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRequest extends BaseRequest {

    private SharedPreferences userPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String sessionId;
    private ApiResult responseStatus;
    private String apiPath;

    public DeviceRequest(Context context) {
        super(context);

        userPrefs = context.getSharedPreferences("sk_userInfo",
                Context.MODE_PRIVATE);
        prefsEditor = userPrefs.edit();

        http.setCookieType(MyHttpUtil.CookieType.TELNOTIX_ADMIN_TOKEN);
        http.addResponseListener(this);
        // The session id is read once here, so a login saved after this object is built is not
        // seen; it is an empty string when nothing is stored.
        sessionId = userPrefs.getString("sid", "");
    }

    public void setDeviceInfo(String province, String city) {
        String url = "device/setDeviceinfo";
        apiPath = url;

        JSONObject jsonObject = new JSONObject();
        // The push token comes from the separate "deviceInfo" preference store and is sent as-is,
        // even if absent.
        String device_token = (String) PreferenceUtils.getObject(context, "deviceInfo", "device_token");

        try
        {
            jsonObject.put("token", sessionId);
            jsonObject.put("device_name", WindowUtil.getDeviceName());
            jsonObject.put("device_os", WindowUtil.getDeviceOs());
            jsonObject.put("device_type", WindowUtil.getDeviceType());
            jsonObject.put("province", province);
            jsonObject.put("city", city);
            jsonObject.put("device_token", device_token);
            jsonObject.put("user_type", "merchant");
        } catch (JSONException e)
        {

        }
        http.postToHost(ApiConstants.getBaseUrl(), url, jsonObject.toString());
    }

    public void setDeviceStreet() {
        String url = "device/setDeviceStreet";
        apiPath = url;

        JSONObject jsonObject = new JSONObject();
        try
        {
            // The stored "api" entry gets "?url=" appended, so a stored value "host/api" is sent
            // as "host/api?url=".
            String apiUrl = PreferenceUtils.getString(context, "appApi", "api") + "?url=";

            jsonObject.put("api_url", apiUrl);
        } catch (JSONException e)
        {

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
            JSONObject statusObject = jsonObject.optJSONObject("status");
            AppLog.logInfo("===" + url + "返回===" + jsonObject.toString());
            // The parsed status is kept in a field as well as passed to onResult.
            responseStatus = ApiResult.fromJson(statusObject);

            dismissDialog();
            onResult(url, jsonString, responseStatus);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            AppLog.logInfo("===" + url + "返回===" + jsonString);
        }
        // handleError receives the raw reply text after both the parsed path and the parse-failure
        // path.
        handleError(jsonString);

    }
}
