/*
 * Runs the courier's order actions under admin/express: the grab list and grabbing, the paged
 * order lists, order detail, pickup and finishing. Each call builds a JSON body with the stored
 * token, usually adds the user's location, posts it, and records the action in apiPath for the
 * dialog's cancel listener. onResponse matches the action path, or the tag used by the
 * status-split list calls, fills the public lists and objects the screens read, then dismisses the
 * dialog and calls onResult. isRefresh and pagination are shared by all list calls, so a
 * first-page load must come before loadMore calls, and the reply handled next follows whatever the
 * most recent list call set.
 */
package com.telnotix.base.request;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telnotix.base.apiData.ApiResult;
import com.telnotix.base.apiData.ExpressOrder;
import com.telnotix.base.apiData.ExpressOrderDetail;
import com.telnotix.base.apiData.ExpressOrderList;
import com.telnotix.base.apiData.ExpressTaskDetail;
import com.telnotix.base.apiData.LOCATION;
import com.telnotix.base.apiData.PageParams;
import com.telnotix.base.apiData.Pagination;
import com.telnotix.base.model.OrderInfo;
import com.telnotix.utils.MyHttpUtil;
import com.telnotix.utils.AppLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressOrderRequest extends BaseRequest {

    private SharedPreferences userPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Read once from "sk_userInfo" when the object is built; a sign-in after that is not seen, so
     * a new object is needed to send the new token.
     */
    private String sessionId;

    /**
     * Filled by grab_list replies and cleared on each successful one, with no paging.
     */
    public ArrayList<OrderInfo> grabList;
    /**
     * Filled by the untagged list reply and by the wait_pickup tag; cleared only when isRefresh is
     * true at reply time.
     */
    public ArrayList<OrderInfo> expressList;
    /**
     * Filled only by the wait_shipping tag.
     */
    public ArrayList<OrderInfo> waitShippingList;

    /**
     * Both start as empty objects so a screen can read them before any reply; a successful reply
     * replaces them, and a failed one leaves the old value.
     */
    public OrderInfo expressDetail;
    public OrderInfo pickupResult;
    private ApiResult responseStatus;
    /**
     * The action of the latest call that set it; the cancel listeners read it when cancelled, not
     * when created.
     */
    private String apiPath;
    /**
     * From the latest list reply of either kind; hasMorePages reads it.
     */
    public Pagination pagination;
    /**
     * Rows asked for per page, and the divisor for the next page number.
     */
    private final int pageSize = 10;
    /**
     * True after a first-page call and false after a loadMore call; read when a list reply arrives
     * to decide whether to clear first.
     */
    private boolean isRefresh;

    public ExpressOrderRequest(Context context) {
        super(context);
        grabList = new ArrayList<OrderInfo>();
        expressList = new ArrayList<OrderInfo>();
        waitShippingList = new ArrayList<OrderInfo>();

        expressDetail = new OrderInfo();
        pickupResult = new OrderInfo();

        http.setCookieType(MyHttpUtil.CookieType.TELNOTIX_ADMIN_TOKEN);
        http.addResponseListener(this);

        userPrefs = context.getSharedPreferences("sk_userInfo",
                Context.MODE_PRIVATE);
        prefsEditor = userPrefs.edit();
        sessionId = userPrefs.getString("sid", "");
    }

    public void loadGrabList(boolean isDialog) {
        // Without isDialog no dialog shows, but the cancel listener below is still set on it.
        if (isDialog)
        {
            progressDialog.show();
        }

        String url = "admin/express/grab_list";
        this.apiPath = url;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            jsonObject.put("location", getUserLocation().toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.post(url, jsonObject.toString());

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                // If another call has run since, this cancels that newer action instead.
                http.cancelRequest(apiPath);
            }
        });
    }

    // 经纬度参数可以不以用户所在位置为参照
    public void loadGrabListAt(LOCATION location, boolean isDialog) {
        if (isDialog)
        {
            progressDialog.show();
        }

        String url = "admin/express/grab_list";
        this.apiPath = url;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            // JSONObject.put with null removes the key, so a null location sends a body without
            // "location".
            jsonObject.put("location", location == null ? null : location.toJson());
        } catch (JSONException e) {
        }
        // Same action as loadGrabList, so the reply is handled the same way.
        http.post(url, jsonObject.toString());

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    /**
     * The reply case for admin/express/grab parses nothing; the screen learns the outcome only
     * from onResult's status.
     */
    public void grabExpress(String id) {
        String url = "admin/express/grab";
        apiPath = url;

        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            jsonObject.put("express_id", id);
            jsonObject.put("location", getUserLocation().toJson());//发送当前经纬度
        } catch (JSONException e) {
            e.printStackTrace();
        }
        http.post(url, jsonObject.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    public void loadExpressList(String statusType, String sn, boolean isDialog, String keywords) {
        // First page: the reply clears expressList before adding, because isRefresh is set here.
        isRefresh = true;
        if (isDialog) {
            progressDialog.show();
        }
        final PageParams paginated = new PageParams();
        paginated.setPage(1);
        paginated.setCount(pageSize);

        String url = "admin/express/express/list";
        apiPath = url;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            // express_type, order_sn and type are sent only when non-empty; keywords goes under
            // "type".
            if (!TextUtils.isEmpty(statusType)) {
                jsonObject.put("express_type", statusType);
            }
            if (!TextUtils.isEmpty(sn)) {
                jsonObject.put("order_sn", sn);
            }
            if (!TextUtils.isEmpty(keywords)) {
                jsonObject.put("type", keywords);
            }
            jsonObject.put("location", getUserLocation().toJson());
            jsonObject.put("pagination", paginated.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Untagged, so the reply arrives under the path itself and fills expressList.
        http.post(url, jsonObject.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    public void loadMoreExpressList(String statusType, String sn, String keywords) {
        isRefresh = false;

        String url = "admin/express/express/list";
        apiPath = url;

        final PageParams paginated = new PageParams();
        // Next page from the rows held: 20 rows gives 20 / 10 + 1 = 3, and with integer division
        // 25 rows also gives 3.
        paginated.setPage((expressList.size() / pageSize) + 1);
        paginated.setCount(pageSize);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            if (!TextUtils.isEmpty(statusType)) {
                jsonObject.put("express_type", statusType);
            }
            if (!TextUtils.isEmpty(sn)) {
                jsonObject.put("order_sn", sn);
            }
            if (!TextUtils.isEmpty(keywords)) {
                jsonObject.put("type", keywords);
            }
            jsonObject.put("location", getUserLocation().toJson());
            jsonObject.put("pagination", paginated.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // No dialog or listener is set here; a listener left from an earlier call cancels apiPath,
        // which is now this path.
        http.post(url, jsonObject.toString());
    }

    /**
     * Same body as loadExpressList, but the reply is routed by status: "wait_pickup" fills
     * expressList, "wait_shipping" fills waitShippingList, and any other status matches no case,
     * so only onResult runs.
     */
    public void loadWaitPickupList(String statusType, String sn, boolean isDialog, String keywords) {
        isRefresh = true;
        if (isDialog)
        {
            progressDialog.show();
        }
        final PageParams paginated = new PageParams();
        paginated.setPage(1);
        paginated.setCount(pageSize);

        // Example: statusType "wait_shipping" posts to this path with the tag
        // "admin/express/express/list/wait_shipping"; a null statusType gives a tag ending in
        // "/null".
        String url = "admin/express/express/list";
        apiPath = url;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            if (!TextUtils.isEmpty(statusType)) {
                jsonObject.put("express_type", statusType);
            }
            if (!TextUtils.isEmpty(sn)) {
                jsonObject.put("order_sn", sn);
            }
            if (!TextUtils.isEmpty(keywords)) {
                jsonObject.put("type", keywords);
            }
            jsonObject.put("location", getUserLocation().toJson());
            jsonObject.put("pagination", paginated.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 响应以 "列表地址/状态类型" 区分
        http.postWithTag(url, url + "/" + statusType, jsonObject.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    public void loadMoreWaitPickupList(String statusType, String sn, String keywords) {
        isRefresh = false;

        String url = "admin/express/express/list";
        apiPath = url;

        // Example for wait_shipping: 10 rows held gives page 10 / 10 + 1 = 2.
        final PageParams paginated = new PageParams();
        // 页码按该状态的回复所填的列表计算：wait_shipping 填 waitShippingList，其余填 expressList
        paginated.setPage((("wait_shipping".equals(statusType) ? waitShippingList : expressList).size() / pageSize) + 1);
        paginated.setCount(pageSize);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", sessionId);
            if (!TextUtils.isEmpty(statusType)) {
                jsonObject.put("express_type", statusType);
            }
            if (!TextUtils.isEmpty(sn)) {
                jsonObject.put("order_sn", sn);
            }
            if (!TextUtils.isEmpty(keywords)) {
                jsonObject.put("type", keywords);
            }
            jsonObject.put("location", getUserLocation().toJson());
            jsonObject.put("pagination", paginated.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Tagged like loadWaitPickupList, so the reply goes to the same status case; no dialog or
        // listener is set.
        http.postWithTag(url, url + "/" + statusType, jsonObject.toString());
    }

    /**
     * Looks up by express_id; an empty id leaves the key out, so only token and location are sent.
     */
    public void loadExpressDetail(String expressId) {

        String url = "admin/express/detail";
        apiPath = url;

        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("token", sessionId);
            if (!TextUtils.isEmpty(expressId)) {
                jsonObject.put("express_id", expressId);
            }

            jsonObject.put("location", getUserLocation().toJson());
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        http.post(url, jsonObject.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    /**
     * Same action as loadExpressDetail, looked up by order_sn instead, so both replies replace
     * expressDetail.
     */
    public void loadExpressDetailByOrder(String orderSn) {

        String url = "admin/express/detail";
        apiPath = url;

        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("token", sessionId);
            if (!TextUtils.isEmpty(orderSn)) {
                jsonObject.put("order_sn", orderSn);
            }
            jsonObject.put("location", getUserLocation().toJson());

        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        http.post(url, jsonObject.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    /**
     * The argument is sent as "delivery_sn"; a successful reply's data becomes pickupResult.
     */
    public void pickupExpress(String expressId) {

        String url = "admin/express/pickup";
        apiPath = url;

        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("token", sessionId);
            jsonObject.put("delivery_sn", expressId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        http.post(url, jsonObject.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    /**
     * Sends no location; the reply case parses nothing beyond the status.
     */
    public void finishExpress(String expressId) {

        String url = "admin/express/finished";
        apiPath = url;

        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("token", sessionId);
            jsonObject.put("express_id", expressId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        http.post(url, jsonObject.toString());
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dismissDialog();
                http.cancelRequest(apiPath);
            }
        });
    }

    @Override
    public void onResponse(String url, String jsonString) {
        super.onResponse(url, jsonString);

        try
        {
            JSONObject jsonObject = new JSONObject(jsonString);
            JSONObject statusObject = jsonObject.optJSONObject("status");
            AppLog.logInfo("===" + url + "返回===" + jsonObject.toString());
            // Replaced on each reply and passed to onResult without any case changing it.
            responseStatus = ApiResult.fromJson(statusObject);

            JSONArray data;
            // A switch on a String compares with equals, so tags match by value.
            switch (url)
            {

                case "admin/express/pickup":                //取货妥投
                    if (responseStatus.getSucceed() == 1)
                    {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        // The data object is converted through ExpressOrderList into a single
                        // OrderInfo.
                        ExpressOrderList item = ExpressOrderList.fromJson(dataObject);
                        pickupResult = OrderInfo.fromListData(item);
                    }
                    break;
                case "admin/express/finished":            //必达妥投
                    break;
                case "admin/express/grab":                //抢单
                    break;
                case "admin/express/express/list":      //可发货
                case "admin/express/express/list/wait_pickup":   //待取件
                    if (responseStatus.getSucceed() == 1)
                    {
                        // isRefresh is whatever the most recent list call set, not necessarily the
                        // call this reply answers.
                        if (isRefresh) {
                            expressList.clear();
                        }

                        data = jsonObject.optJSONArray("data");
                        // With missing or empty data nothing is added, yet a refresh has already
                        // cleared the list, and pagination below is still replaced.
                        if (data != null && data.length() > 0) {

                            for (int i = 0; i < data.length(); i++) {
                                ExpressTaskDetail task = ExpressTaskDetail.fromJson(data.optJSONObject(i));
                                OrderInfo order = OrderInfo.fromOrderData(task);
                                expressList.add(order);
                            }

                        }

                        JSONObject pagingObject = jsonObject.optJSONObject("paginated");
                        // Overwrites the one pagination shared with the wait_shipping case.
                        pagination = Pagination.fromJson(pagingObject);
                    }
                    break;
                case "admin/express/express/list/wait_shipping":   //待发货
                    if (responseStatus.getSucceed() == 1) {
                        if (isRefresh) {
                            waitShippingList.clear();
                        }

                        data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0) {

                            for (int i = 0; i < data.length(); i++) {
                                ExpressTaskDetail task = ExpressTaskDetail.fromJson(data.optJSONObject(i));
                                OrderInfo order = OrderInfo.fromOrderData(task);
                                waitShippingList.add(order);
                            }

                        }

                        //分页
                        JSONObject pagingObject = jsonObject.optJSONObject("paginated");
                        pagination = Pagination.fromJson(pagingObject);

                    }
                    break;
                case "admin/express/grab_list":        //抢单列表
                    if (responseStatus.getSucceed() == 1)
                    {
                        // Cleared on every success; a failure leaves the last grab list in place.
                        grabList.clear();
                        data = jsonObject.optJSONArray("data");
                        if (data != null && data.length() > 0)
                        {
                            for (int i = 0; i < data.length(); i++)
                            {
                                ExpressOrder order = ExpressOrder.fromJson(data.optJSONObject(i));
                                // Grab entries go through ExpressOrder and fromSummaryData, while
                                // the list cases use ExpressTaskDetail and fromOrderData.
                                OrderInfo that = OrderInfo.fromSummaryData(order);
                                grabList.add(that);
                            }
                        }
                    }
                    break;
                case "admin/express/detail":      //订单详情
                    if (responseStatus.getSucceed() == 1)
                    {
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        ExpressOrderDetail orderInfo = ExpressOrderDetail.fromJson(dataObject);
                        expressDetail = OrderInfo.fromCartData(orderInfo);

                    }
                    break;
                default:
                    break;
            }

            // Reached only when the reply text parses; the lists are filled by now, so onResult's
            // receiver can read them.
            dismissDialog();
            onResult(url, jsonString, responseStatus);
        } catch (JSONException e)
        {
            e.printStackTrace();
            AppLog.logInfo("===" + url + "返回===" + jsonString);
        }
        // Runs after every reply, parsed or not.
        handleError(jsonString);
    }

    public boolean hasMorePages() {
        // False until a list reply has set pagination, and whenever its more value is 0.
        if (pagination == null || pagination.getMore() == 0)
        {
            return false;
        }
        return true;
    }
}
