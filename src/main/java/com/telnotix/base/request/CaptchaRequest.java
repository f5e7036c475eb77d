/*
 * Fetches an image captcha and checks an SMS code, both sent with the session token read from
 * preferences. The constructor subscribes this object to its own HTTP helper, so its onResponse
 * receives the replies. onResponse parses each reply's status and keeps the base64 image from a
 * captcha/image reply. It then passes the result to the registered callbacks, and the raw text to
 * handleError.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码网络请求类
 */
public class CaptchaRequest extends BaseRequest {

    private ApiResult status;
    private String requestPath;
    /**
     * Base64 text from the last successful captcha/image reply; stays null until one arrives.
     */
    public String captchaImage;
    public int requestCount = 0;


    public CaptchaRequest(Context context) {
        super(context);
        http.addResponseListener(this);
    }

    public void requestCaptcha() {
        progressDialog.show();
        JSONObject jo = new JSONObject();
        String deviceToken = PreferenceUtils.getString(context, "deviceInfo", "device_token");
        try {
            // A JSONException here is dropped, leaving the body without a token.
            jo.put("token", getSessionId());
        } catch (JSONException e) {
        }

        requestPath = "captcha/image";
        http.request("captcha/image", jo.toString());
    }

    public void verifySmsCode(String mobile, String captcha) {
        progressDialog.show();
        requestPath = "admin/shop/captcha/sms/checkcode";
        JSONObject jo = new JSONObject();

        try {
            jo.put("token", getSessionId());
            jo.put("device", device.toJson());
            jo.put("mobile", mobile);
            jo.put("captcha", captcha);
        } catch (JSONException e) {
        }
        http.request(requestPath, jo.toString());

        // The cancel listener is set after sending. It aborts whatever requestPath holds when the
        // dialog is cancelled, which is the path of the most recent call on this object.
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

            if (taskId == "captcha/send") {

            } else {
                if (taskId == "admin/merchant/validate") {
                } else if (taskId == "admin/merchant/account/validate") {

                } else if (taskId == "captcha/image") {
                    if (status.getSucceed() == 1) {
                        JSONObject data = jo.optJSONObject("data");
                        // getString throws when "base64" is missing, which jumps to the catch and
                        // skips onResult for this reply.
                        captchaImage = data.getString("base64");
                    }
                }
            }

            dismissDialog();
            onResult(taskId, result, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + taskId + "返回===" + result);
        }
        // Runs for every reply, parsed or not, so an error code 100 status also clears the stored
        // session here.
        handleError(result);
    }

}
