/*
 * Shared base for the app's request classes. The constructor wires up the context, the application
 * object, an HTTP helper and a loading dialog, and loads or creates the stored DEVICE record.
 * Subclasses register themselves as the helper's response listener, build a JSON body with a token
 * and call http.request with a path. Each subclass's onResponse calls this class's onResponse,
 * which hides the dialog, then parses the status and passes the reply to onResult. onResult hands
 * it to every callback added with addListener, and handleError checks any reply for error code 100
 * and clears the stored session.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.DEVICE;
import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.callback.ResponseCallback;
import com.telnotix.base.callback.ResultCallback;
import com.telnotix.base.model.UserInfo;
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
 * 请求类基类
 */
public class BaseRequest implements ResultCallback, ResponseCallback {

    public Context context;
    public TelnoTixApplication application;
    public MyHttpUtil http;
    public LoadingDialog progressDialog;
    public String sessionId;

    public DEVICE device;
    private LOCATION location;

    //数据回调
    protected ArrayList<ResultCallback> listeners = new ArrayList<ResultCallback>();

    public BaseRequest(Context context) {
        this.context = context;
        // The cast requires the context's application to be TelnoTixApplication; handleError later
        // uses it to reset merchant info and set isUpdating.
        application = (TelnoTixApplication) context.getApplicationContext();
        http = new MyHttpUtil();
        progressDialog = LoadingDialog.create(context);
        progressDialog.setLoadingText(application.getString(R.string.loading));

        // Device info is cached in the "deviceInfo" preference file under the key "device", shared
        // by every request object built later.
        device = (DEVICE) PreferenceUtils.getObject(context, "deviceInfo", "device");
        if (device == null) {
            device = new DEVICE();
        }
        // If any one of udid, client or code is empty, all three are refilled and the record is
        // written back, so later constructions read a complete record without recomputing the
        // udid.
        if (TextUtils.isEmpty(device.getUdid()) || TextUtils.isEmpty(device.getClient()) || TextUtils.isEmpty(device.getCode())) {
            device.setUdid(WindowUtil.getUdid(context));
            device.setClient("android");
            device.setCode("9001");
            PreferenceUtils.put(context, "deviceInfo", "device", device);
        }
    }

    /**
     * 获取session
     */
    public String getSessionId() {
        // Reads preferences on every call instead of caching, so a sid saved after sign-in or
        // blanked by handleError is seen at once; the field only mirrors the last read.
        sessionId = PreferenceUtils.getString(context, "sk_userInfo", "sid");
        return sessionId;
    }

    /**
     * 获取location
     */
    public LOCATION getLocation() {
        // Reloads from preferences each time and falls back to an empty LOCATION, so callers can
        // call toJson on the result without a null check.
        location = (LOCATION) PreferenceUtils.getObject(context, "sk_userInfo", "location");
        if (location == null)
            location = new LOCATION();
        return location;
    }

    /**
     * 获取user_location
     */
    public LOCATION getUserLocation() {
        location = (LOCATION) PreferenceUtils.getObject(context, "sk_userInfo", "location");
        if (location == null)
            location = new LOCATION();
        return location;
    }

    /**
     * 请求失败
     */
    public void handleError(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            ApiResult status = ApiResult.fromJson(jo.optJSONObject("status"));
            // Only a failed status with error code 100 triggers the reset. It clears merchant
            // info, marks the application as updating, and blanks the stored user, uid, sid and
            // location address; any other status is left to the callbacks.
            if (status.getSucceed() != 1 && status.getErrorCode() == 100) {
                application.resetMerchantInfo();
                application.isUpdating = true;
                PreferenceUtils.put(context, "sk_userInfo", "user", new UserInfo());
                PreferenceUtils.put(context, "sk_userInfo", "uid", "");
                PreferenceUtils.put(context, "sk_userInfo", "sid", "");
                PreferenceUtils.put(context, "location", "address", null);
            }
        } catch (JSONException e) {
            // A reply body that is not JSON shows a centred toast instead of throwing to the HTTP
            // helper.
            e.printStackTrace();

            ToastDialog toast = new ToastDialog(context, "数据好像走丢了呢");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        }
    }

    public void dismissDialog() {
        AppLog.logError("===closeDialog===");
        try {
            // The null and isShowing checks, plus the catch, let this run several times per reply,
            // or when the dialog was never shown, without effect.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener(ResultCallback listener) {
        // A callback that is already in the list (by equals) is not added again, so it gets one
        // call per result.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    @Override
    public void onResult(String taskId, String result, ApiResult status) {
        // Callbacks run synchronously, in the order they were added, inside the subclass's
        // onResponse.
        for (ResultCallback resultCallback : listeners) {
            resultCallback.onResult(taskId, result, status);
        }
    }

    public void hideLoading() {
        dismissDialog();
    }


    @Override
    public void onResponse(String taskId, String result) {
        // Subclass overrides call this first, so the dialog closes before parsing even when
        // parsing fails.
        hideLoading();
    }
}
