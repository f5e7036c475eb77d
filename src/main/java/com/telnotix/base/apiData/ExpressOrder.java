/*
 * Parses one delivery order from a JSON object into private fields, exposing ids, addresses,
 * coordinates, sign time, fee and distance through getters. Each address comes as text, while its
 * coordinates come as a nested object handed to LOCATION.fromJson. Amounts and times are kept as
 * the server's strings, and only distance is numeric.
 */
package com.telnotix.base.apiData;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressOrder {

    //快递单号-id
    private String expressId;
    public String getExpressId() {
        return expressId;
    }

    //快递单号
    private String expressSn;

    //配送类型
    private String expressType;

    /**
     * 配送类型标签
     */
    private String labelExpressType ;

    //订单编号
    private String orderSn;

    //付款方式
    private String paymentName;

    //发货地址
    private String expressFromAddress;
    public String getExpressFromAddress() {
        return expressFromAddress;
    }

    //发货地址lat lng
    private LOCATION expressFromLocation;
    public LOCATION getExpressFromLocation() {
        return expressFromLocation;
    }

    //收货地址
    private String expressToAddress;
    public String getExpressToAddress() {
        return expressToAddress;
    }

    //收货地址lat lng
    private LOCATION expressToLocation;
    public LOCATION getExpressToLocation() {
        return expressToLocation;
    }

    //收货人
    private String consignee;

    //收货人收货电话
    private String mobile;

    //下单时间
    private String orderTime;

    //支付时间
    private String payTime;

    /**
     * 期望送达时间
     */
    private String bestTime;

    /**签收时间*/
    private String signedTime;
    public String getSignedTime() {
        return signedTime;
    }

    //配送费用
    private String shippingFee;
    public String getShippingFee() {
        return shippingFee;
    }

    //订单支付费用
    private String orderAmount;

    //格式化价格
    private  String formattedOrderAmount;

    //配送-->距离
    private long distance;
    /**
     * Read with optLong, so a missing or non-numeric "distance" gives 0 and a fractional value
     * such as 12.7 is cut to 12.
     */
    public long getDistance() {
        return distance;
    }



    /**
     * 解析快递单json数据
     */
    public static ExpressOrder fromJson(JSONObject json) throws JSONException {
        // Returns null only for a null argument; for any other object every field is assigned,
        // with missing strings set to "".
        if (json == null) {
            return null;
        }
        ExpressOrder instance = new ExpressOrder();
        {instance.expressId = json.optString("express_id"); }
        {instance.expressSn = json.optString("express_sn"); }
        {instance.expressType = json.optString("express_type"); }
        {instance.labelExpressType = json.optString("label_express_type"); }
        {instance.orderSn = json.optString("order_sn"); }
        {instance.paymentName = json.optString("payment_name"); }

        {instance.consignee = json.optString("consignee"); }
        {instance.mobile = json.optString("mobile"); }
        {instance.orderTime = json.optString("order_time"); }
        {instance.payTime = json.optString("pay_time"); }
        {instance.bestTime = json.optString("best_time"); }
        {instance.shippingFee = json.optString("shipping_fee"); }
        {instance.signedTime = json.optString("signed_time"); }
        {instance.orderAmount = json.optString("order_amount"); }
        {instance.formattedOrderAmount = json.optString("formatted_order_amount"); }
        { instance.distance = json.optLong("distance"); }
        {instance.expressFromAddress = json.optString("express_from_address"); }
        { instance.expressFromLocation = LOCATION.fromJson(json.optJSONObject("express_from_location")); }
        {instance.expressToAddress = json.optString("express_to_address"); }
        { instance.expressToLocation = LOCATION.fromJson(json.optJSONObject("express_to_location")); }
        // Both location fields were read with optJSONObject, which gives null when the key is
        // absent or does not hold an object, and that null was passed on to LOCATION.fromJson.
        return instance;
    }
}
