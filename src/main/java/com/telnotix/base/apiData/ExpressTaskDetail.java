/*
 * Parses the detail of one delivery task. It carries the order, payment, address, coordinate,
 * time, fee and distance fields shared with the order classes, plus the current status, store name
 * and merchant phone, and it has no goods list. fromJson is the only way to fill it, reading each
 * field once from its own snake_case key.
 */
package com.telnotix.base.apiData;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpressTaskDetail {

    //快递单号-id
    private String expressId;
    /**
     * Empty string when "express_id" is missing; once fromJson returns an instance, none of its
     * string fields is null.
     */
    public String getExpressId() {
        return expressId;
    }

    //快递单号
    private String expressSn;
    public String getExpressSn() {
        return expressSn;
    }

    //配送类型
    private String expressType;
    public String getExpressType() {
        return expressType;
    }

    /**
     * 配送类型标签
     */
    private String labelExpressType ;

    public String getLabelExpressType() {
        return labelExpressType;
    }

    //订单编号
    private String orderSn;
    public String getOrderSn() {
        return orderSn;
    }

    //付款方式
    private String paymentName;
    public String getPaymentName() {
        return paymentName;
    }

    //发货地址
    private String expressFromAddress;
    public String getExpressFromAddress() {
        return expressFromAddress;
    }

    //发货地址lat lng
    private LOCATION expressFromLocation;
    /**
     * Result of LOCATION.fromJson on the "express_from_location" object, which optJSONObject
     * passes as null when the key is missing or does not hold an object.
     */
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
    public String getConsignee() {
        return consignee;
    }

    //收货人收货电话
    private String mobile;
    public String getMobile() {
        return mobile;
    }

    //下单时间
    private String orderTime;
    public String getOrderTime() {
        return orderTime;
    }

    //支付时间
    private String payTime;

    /**
     * 期望送达时间
     */
    private String bestTime;
    public String getBestTime() {
        return bestTime;
    }

    /**
     * 预计送达时间
     */
    private String receiveTime;
    /**
     * Separate from bestTime and expressTime, each read from its own key; this class, unlike
     * ExpressOrderDetail, has getters for all three.
     */
    public String getReceiveTime() {
        return receiveTime;
    }

    /**
     * 配送时间
     */
    private String expressTime;
    public String getExpressTime() {
        return expressTime;
    }

    /**签收时间*/
    private String signedTime;
    /**
     * Text from "signed_time"; an empty string means the key was absent from the reply.
     */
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
    public String getOrderAmount() {
        return orderAmount;
    }

    //格式化价格
    private  String formattedOrderAmount;

    //配送-->距离
    private long distance;
    /**
     * Read with optLong, so a missing value gives 0 and 8.6 gives 8.
     */
    public long getDistance() {
        return distance;
    }

    //配送单当前状态
    private String expressStatus;
    /**
     * Raw status text; this class keeps no display label for it, unlike ExpressOrderDetail.
     */
    public String getExpressStatus() { return expressStatus; }

    //店铺名称
    private String storeName;
    /**
     * Read from "store_name", a key that none of the order classes read.
     */
    public String getStoreName() { return storeName; }

    /**
     * Filled from "shop_kf_mobile", apart from mobile, which is read from "mobile".
     */
    private String shopKfMobile; //商家电话

    public String getShopKfMobile() { return shopKfMobile; }

    /**
     * 解析快递任务单详情json数据
     */
    public static ExpressTaskDetail fromJson(JSONObject json) throws JSONException {

        // Null in, null out; an object lacking every key still yields an instance of empty
        // strings, a distance of 0, and whatever LOCATION.fromJson returns for null.
        if (json == null) {
            return null;
        }
        ExpressTaskDetail instance = new ExpressTaskDetail();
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
        {instance.receiveTime = json.optString("receive_time"); }
        {instance.expressTime = json.optString("express_time"); }
        {instance.shippingFee = json.optString("shipping_fee"); }
        {instance.signedTime = json.optString("signed_time"); }

        {instance.orderAmount = json.optString("order_amount"); }
        {instance.expressStatus = json.optString("express_status"); }
        {instance.formattedOrderAmount = json.optString("formatted_order_amount"); }
        { instance.distance = json.optLong("distance"); }
        {instance.expressFromAddress = json.optString("express_from_address"); }
        { instance.expressFromLocation = LOCATION.fromJson(json.optJSONObject("express_from_location")); }
        {instance.expressToAddress = json.optString("express_to_address"); }
        { instance.expressToLocation = LOCATION.fromJson(json.optJSONObject("express_to_location")); }

        {instance.storeName = json.optString("store_name"); }
        {instance.shopKfMobile = json.optString("shop_kf_mobile"); }

        return instance;
    }


}
