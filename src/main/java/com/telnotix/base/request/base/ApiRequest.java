/*
 * Provides the captcha image request, account binding against the base URL, and a download of the
 * login background image. Both requests send the sid that getSid reads fresh from preferences.
 * Replies arrive in onResponse, which first lets BaseController close the loading dialog, then
 * stores the decoded result in captchaImage or bindResult, notifies listeners through onResult and
 * finally checks the reply for an expired login. downloadLoginBg can be called directly or through
 * handler, whose message carries the URL as obj and the length as what.
 */
package com.telnotix.base.request.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.model.street.InviteStatus;
import com.telnotix.base.model.street.StreetToken;
import com.telnotix.consts.ApiConstants;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.PreferenceUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通用请求
 */
public class ApiRequest extends BaseController {
    private ApiResult status;
    public String captchaImage;
    public InviteStatus bindResult;

    public StreetToken streetToken = new StreetToken();//街市token


    /**
     * Responses are routed to onResponse below.
     */
    public ApiRequest(Context context) {
        super(context);
        // 设置访问方法
        httpUtil.addResponseListener(this);
    }

    //验证码
    public void requestCaptcha() {
        loadingDialog.show();

        JSONObject json = new JSONObject();
        PreferenceUtils.getString(context, "deviceInfo", "device_token");
        try {
            json.put("token", getSid());
        } catch (JSONException e) {
        }
        httpUtil.postTo(ApiConstants.getBaseUrl(), "captcha/image", json.toString());
    }

    //绑定当前登录帐户
    public void bindUser(String type, String accountNumber, String verificationCode) {
        JSONObject json = new JSONObject();
        try {
            json.put("token", getSid());
            json.put("type", type);
            json.put("value", accountNumber);
            json.put("captcha_code", verificationCode);
        } catch (JSONException e) {
        }
        httpUtil.postTo(ApiConstants.getBaseUrl(), "user/userbind", json.toString());
    }


    @Override
    public void onResponse(String action, String data) {
        super.onResponse(action, data);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(data);
            AppLog.logInfo("===" + action + "返回===" + jsonObject.toString());
            status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            // A Java switch on a String matches by equals; for actions not listed, only status is
            // updated before listeners are notified.
            switch (action) {
                case "captcha/image":
                    if (status.getSucceed() == 1) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        // getString throws if base64 is missing, and the catch below then skips
                        // onResult for this reply.
                        captchaImage = json.getString("base64");
                    }
                    break;
                case "user/userbind":
                    if (status.getSucceed() == 1) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        bindResult = InviteStatus.parse(json);
                    }
                    break;
            }
            onResult(action, data, status);
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.logInfo("===" + action + "返回qwe===" + data);
        }
        // Runs for every reply, parsed or not, and parses the raw data again by itself.
        handleTokenExpired(data);
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this ApiRequest.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            downloadLoginBg((String) msg.obj, msg.what);
        }
    };

    /**
     * 加载logbg
     *
     * @param bgUrl
     * @param length
     */
    public void downloadLoginBg(String bgUrl, final int length) {
        RequestParams params = new RequestParams(bgUrl);
        params.setAutoRename(true);
        params.setSaveFilePath("sdcard/android/data/com.telnotix.express/login_bg.jpg");
        // The file is saved to a fixed path with auto-rename. The length is stored under
        // config/bitmap_bg_length only after a successful download, so a failed download leaves
        // the previous value in place.
        x.http().get(params, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File result) {
                PreferenceUtils.put(context, "config", "bitmap_bg_length", length);
                AppLog.logInfo("===============下载logbg图片成功");

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                AppLog.logInfo("===============下载logbg图片失败=====" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Toast.makeText(x.app(), "cancelled", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinished() {
            }
        });
    }

}
