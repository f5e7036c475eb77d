/*
 * Fetches the shop configuration from a caller-chosen base URL, using the admin-token cookie type,
 * and keeps the parsed ShopConfig in shopConfig. requestShopConfig shows the progress dialog,
 * posts the stored sid as token to shop/config and wires the dialog's cancel to abort that
 * request. onResponse parses the reply and forwards the status to onResult.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.Html;
import android.widget.Toast;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.model.ShopConfig;
import com.telnotix.utils.AppLog;
import com.telnotix.utils.MyHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取商家配置
 */
public class ShopConfigRequest extends BaseRequest {
    private String apiPath;
    private SharedPreferences.Editor prefsEditor;
    private ApiResult status;
    private SharedPreferences prefs;
    private String sid;
    public ShopConfig shopConfig;

    public ShopConfigRequest(Context context) {
        super(context);

        http.setCookieType(MyHttpUtil.CookieType.TELNOTIX_ADMIN_TOKEN);
        http.addResponseListener(this);

        prefs = context.getSharedPreferences("sk_userInfo", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        sid = prefs.getString("sid", "");
    }

    public void requestShopConfig(String shopUrl) {
        progressDialog.show();
        apiPath = "shop/config";
        JSONObject json = new JSONObject();
        try {
            json.put("token", sid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cancel listener is attached after the post starts; cancelling dismisses the dialog
        // and cancels the request by the path stored in apiPath.
        http.postTo(shopUrl, apiPath, json.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    @Override
    public void onResponse(String action, String reply) {
        super.onResponse(action, reply);
        try {
            JSONObject jsonObject = new JSONObject(reply);
            AppLog.logInfo("===" + action + "返回===" + jsonObject.toString());
            // Logs the reply a second time, with any HTML markup turned into plain text.
            AppLog.logInfo("===" + action + "返回===" + Html.fromHtml(reply).toString());
            status = ApiResult.fromJson(jsonObject.optJSONObject("status"));
            if (action == "shop/config") {
                if (status.getSucceed() == 1) {
                    shopConfig = ShopConfig.fromJson(jsonObject.optJSONObject("data"));
                }
            }
            dismissDialog();
            onResult(action, reply, status);
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(context, "添加失败", Toast.LENGTH_LONG).show();
            AppLog.logInfo("===" + action + "返回===" + reply);
        }
    }

}
