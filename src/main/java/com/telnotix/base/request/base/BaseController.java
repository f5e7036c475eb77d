/*
 * Serves as the base for the street-side requests, owning the HTTP helper, a loading dialog, the
 * stored device info and a list of ResultCallback listeners. Subclasses register themselves as the
 * response listener on httpUtil. Each reply reaches onResponse, which closes the loading dialog
 * through onRequestDone; subclasses then call onResult, which passes the result to every listener
 * in the order they were added. handleTokenExpired clears the stored street login when a reply
 * reports error code 100.
 */
package com.telnotix.base.request.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.DEVICE;
import com.telnotix.base.callback.ResponseCallback;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.street.STREET_USER;
import com.telnotix.expand.common.LoadingDialog;
import com.telnotix.expand.common.ToastDialog;
import com.telnotix.express.TelnoTixApplication;
import com.telnotix.express.R;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.MyHttpUtil;
import com.telnotix.utils.PreferenceUtils;
import com.telnotix.utils.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求基类
 */
public class BaseController implements ResultCallback, ResponseCallback {

    public MyHttpUtil httpUtil;
    public String sid;

    public TelnoTixApplication app;
    public DEVICE device;
    public LoadingDialog loadingDialog;

    public Context context;

    /**
     * Device info comes from preferences. If nothing is stored, or udid, client or code is empty,
     * all three are filled in and stored.
     */
    public BaseController(Context context) {
        this.context = context;
        app = (TelnoTixApplication) this.context.getApplicationContext();

        httpUtil = new MyHttpUtil();
        loadingDialog = LoadingDialog.create(context);
        loadingDialog.setLoadingText(app.getString(R.string.loading));

        device = (DEVICE) PreferenceUtils.getObject(this.context, "deviceInfo", "device");
        if (device == null) {
            device = new DEVICE();
        }
        if (TextUtils.isEmpty(device.getUdid()) || TextUtils.isEmpty(device.getClient())
                || TextUtils.isEmpty(device.getCode())) {
            // All three values are reset together even if only one was empty, and the result is
            // saved so that later instances reuse the same udid.
            device.setUdid(WindowUtil.getUdid(this.context));
            device.setClient("android");
            device.setCode("9001");
            PreferenceUtils.put(this.context, "deviceInfo", "device", device);
        }
    }

    public String getSid() {
        // Read from preferences on every call rather than cached, so a sid stored after sign-in is
        // used by the next request.
        sid = PreferenceUtils.getString(context, "street_userInfo", "sid");

        return sid;
    }

    /* 登录失效(错误码100)时清空本地用户信息 */
    public void handleTokenExpired(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            ApiResult status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            // Only a failed status with error code 100 clears anything; other failures leave the
            // stored login as it is.
            if (status.getSucceed() != 1) {
                if (status.getErrorCode() == 100) {
                    // 清空街市用户信息
                    app.resetStreetUser();
                    app.hasStoredSession = false;
                    PreferenceUtils.put(context, "street_userInfo", "userInfo", new STREET_USER());
                    PreferenceUtils.put(context, "street_userInfo", "uid", "");
                    PreferenceUtils.put(context, "street_userInfo", "sid", "");
                    // The user object is replaced with an empty STREET_USER rather than removed,
                    // while uid and sid are blanked and the stored address is set to null.
                    PreferenceUtils.put(context, "location", "address", null);

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Shown when data is not JSON, before any status can be checked.
            ToastDialog toast = new ToastDialog(context, "数据好像走丢了呢");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * 关闭Dialog
     */
    public void dismissLoading() {
        AppLog.logError("===closeDialog===");
        // Any exception from dismissing is caught and printed, so closing the dialog never throws
        // to the caller.
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected ArrayList<ResultCallback> listeners = new ArrayList<>();

    public void addListener(ResultCallback callback) {
        // contains uses equals, so adding the same callback twice registers it only once.
        if (!listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    /**
     * 完成
     */
    public void onRequestDone() {
        dismissLoading();
    }

    @Override
    public void onResult(String action, String data, ApiResult status) {
        for (ResultCallback callback : listeners) {
            callback.onResult(action, data, status);
        }

    }

    @Override
    public void onResponse(String action, String data) {
        onRequestDone();
    }
}
