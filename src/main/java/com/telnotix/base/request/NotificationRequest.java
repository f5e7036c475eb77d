/*
 * Loads, pages and marks merchant notifications. loadNotifications asks for page 1 and sets
 * isRefresh so the next list reply replaces the contents. loadMoreNotifications derives the next
 * page number from the current list size. onResponse converts each returned item into an
 * OrderDetail in the shared notifications list, stores pagination and lastSize, then passes the
 * status to onResult. Callers then read hasMorePages, isRefresh and getLastSize to update their
 * view. Because isRefresh is one flag, each list reply is handled according to whichever load call
 * ran most recently.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.NotificationMessage;
import com.telnotix.base.apiData.PageParams;
import com.telnotix.base.apiData.Pagination;
import com.telnotix.base.model.OrderDetail;
import com.telnotix.utils.MyHttpUtil;
import com.telnotix.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationRequest extends BaseRequest {

    private SharedPreferences userPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String sessionId;

    /**
     * Filled only by onResponse and read directly by callers; newest additions sit at the front.
     */
    public ArrayList<OrderDetail> notifications;
    private ApiResult responseStatus;
    private String apiPath;
    public Pagination pagination;
    /**
     * Used both as the request count and as the divisor when computing the next page.
     */
    private final int pageSize = 10;
    /**
     * Length of the most recent page's data array; it keeps its old value when a reply has no
     * array.
     */
    private int lastSize = 0;
    private boolean isRefresh;

    public NotificationRequest(Context context) {
        super(context);
        notifications = new ArrayList<OrderDetail>();

        http.setCookieType(MyHttpUtil.CookieType.TELNOTIX_ADMIN_TOKEN);
        http.addResponseListener(this);

        userPrefs = context.getSharedPreferences("sk_userInfo",
                Context.MODE_PRIVATE);
        prefsEditor = userPrefs.edit();
        sessionId = userPrefs.getString("sid", "");
    }

    public void loadNotifications(boolean isDialog) {
        isRefresh = true;
        if (isDialog)
        {
            // The dialog is shown only on request, but the cancel listener below is attached
            // either way.
            progressDialog.show();
        }
        final PageParams paginated = new PageParams();
        paginated.setPage(1);
        paginated.setCount(pageSize);

        String url = "admin/merchant/notification";
        this.apiPath = url;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            jsonObject.put("location", getUserLocation().toJson());
            jsonObject.put("pagination", paginated.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.post(url, jsonObject.toString());

        // Cancelling closes the dialog and cancels by apiPath, which names whichever endpoint was
        // called last.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });

    }

    public void loadMoreNotifications() {
        isRefresh = false;

        String url = "admin/merchant/notification";
        this.apiPath = url;

        final PageParams paginated = new PageParams();
        // Integer division gives the page: 0 items gives page 1, 20 gives page 3, and 25 also
        // gives page 3.
        paginated.setPage((notifications.size() / pageSize) + 1);
        paginated.setCount(pageSize);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            jsonObject.put("location", getUserLocation().toJson());
            jsonObject.put("pagination", paginated.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.post(url, jsonObject.toString());
    }

    /**
     * Posts the id only; the local list is not changed, so the item stays as it was until the next
     * load.
     */
    public void markNotificationRead(String notificationId) {

        String url =	"admin/merchant/notification/read";
        apiPath = url;

        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("token", sessionId);
            jsonObject.put("location", getUserLocation().toJson());
            jsonObject.put("id", notificationId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        http.post(url, jsonObject.toString());
    }

    @Override
    public void onResponse(String url, String jsonString) {
        super.onResponse(url, jsonString);

        try
        {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject statusObject = jsonObject.optJSONObject("status");
            AppLog.logInfo("===" + url + "返回===" + jsonObject.toString());
            responseStatus = ApiResult.fromJson(statusObject);

            JSONArray data;
            if (url == "admin/merchant/notification")
            {
                // A refresh clears the old items before the new page is added.
                if (isRefresh) {
                    notifications.clear();
                }
                JSONObject pagingObject;
                NotificationMessage notification;
                OrderDetail order;
                // getJSONObject throws when "paginated" is missing, which jumps to the catch and
                // skips dismissDialog and onResult for that reply.
                pagingObject = jsonObject.getJSONObject("paginated");
                pagination = Pagination.fromJson(pagingObject);
                data = jsonObject.optJSONArray("data");
                if (data != null)
                {
                    // Set to the page length even when it is 0, so a value below pageSize marks a
                    // short final page.
                    lastSize = data.length();
                    if (data.length() > 0)
                    {
                        for (int i = 0; i < data.length(); i++)
                        {
                            // Each item is inserted at index 0, so a page [a,b,c] ends up as
                            // [c,b,a] ahead of the entries already held.
                            notification = NotificationMessage.fromJson(data.optJSONObject(i));
                            order = OrderDetail.fromApiData(notification);
                            //服务器返回的数据列表需要倒序
                            notifications.add(0, order);
                        }
                    }
                }
            }


            dismissDialog();
            // onResult runs for every parsed reply, including the read endpoint, with the status
            // just parsed.
            onResult(url, jsonString, responseStatus);
        } catch (JSONException e)
        {
            e.printStackTrace();
            AppLog.logInfo("===" + url + "返回===" + jsonString);
        }
        // handleError receives the raw reply after both the parsed path and the parse-failure
        // path.
        handleError(jsonString);
    }

    public boolean hasMorePages() {
        // Before the first list reply, pagination is null, so no further page is reported.
        if (pagination == null || pagination.getMore() == 0) {
            return false;
        }
        return true;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public int getLastSize() {
        AppLog.logInfo("lastSize = " + lastSize);
        return lastSize;
    }

}
