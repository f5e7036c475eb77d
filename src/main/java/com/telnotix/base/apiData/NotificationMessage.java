/*
 * Read-only message built from the server's JSON: with no setters, fromJson is the only way to
 * fill the fields. It copies the top-level keys into text fields and hands the "data" object to
 * ExpressData.fromJson, which does the same for the order's delivery fields. After fromJson,
 * getData never returns null and every text getter returns a string, empty when its key was
 * missing. Nothing here checks the values, so type, time and read_status reach callers exactly as
 * the server sent them.
 */
package com.telnotix.base.apiData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息类
 */
public class NotificationMessage {

    /**
     * 消息id
     */
    private String id;
    /**
     * Each getter returns what fromJson read; the keys are the snake_case forms of the field
     * names, such as "read_status".
     */
    public String getId() {
        return id;
    }

    /**
     * 消息类型
     */
    private String type;
    /**
     * fromJson does not check "type" against any set of values.
     */
    public String getType() {
        return type;
    }

    /**
     * 消息时间
     */
    private String time;
    /**
     * The "time" text as sent; it is not parsed into a date.
     */
    public String getTime() {
        return time;
    }

    /**
     * 消息标题
     */
    private String title;

    public String getTitle() {
        return title;
    }
    /**
     * 消息描述
     */
    private String description;

    public String getDescription() {
        return description;
    }

    /**
     * 消息是否已读
     */
    private String readStatus;

    public String getReadStatus() {
        return readStatus;
    }

    /**
     * 订单消息状态
     */
    private ExpressData data;

    /**
     * Never null after fromJson, since an absent "data" still yields an ExpressData.
     */
    public ExpressData getData() {
        return data;
    }


    /**
     * Unlike most parsers here, this has no null check, so json must be non-null. Missing text
     * keys become empty strings. read_status is kept as text, not turned into a flag.
     */
    public static NotificationMessage fromJson(JSONObject json) throws JSONException {
        // A message whose "data" is absent or not an object gets empty order fields.
        NotificationMessage instance = new NotificationMessage();
        {instance.id = json.optString("id"); }
        {instance.type = json.optString("type"); }
        {instance.time = json.optString("time"); }
        {instance.title = json.optString("title"); }
        {instance.description = json.optString("description"); }
        {instance.readStatus = json.optString("read_status"); }
        { instance.data = ExpressData.fromJson(json.optJSONObject("data") != null ? json.optJSONObject("data") : new JSONObject()); }


        return instance;
    }


    /**
     * 订单消息状态
     */
    public  static  class ExpressData{

        /**
         * 配送费用
         */
        private String shippingFee;

        /**
         * Kept as the text the server sent, so any arithmetic needs its own parsing.
         */
        public String getShippingFee() {
            return shippingFee;
        }

        /**
         * 快递单id
         */
        private String expressId;

        /**
         * Like the outer getters, these return fromJson's text for the snake_case key, such as
         * "express_from_address", or "" when it was missing.
         */
        public String getExpressId() {
            return expressId;
        }

        /**
         * 快递单号（唯一）
         */
        private String expressSn;

        public String getExpressSn() {
            return expressSn;
        }

        /**
         * 配送类型名称
         */
        private String expressType;
        public String getExpressType() {
            return expressType;
        }

        /**
         * 发货单号
         */
        private String deliverySn;
        public String getDeliverySn() {
            return deliverySn;
        }

        /**
         * 支付方式
         */
        private String paymentName;

        public String getPaymentName() {
            return paymentName;
        }

        /**
         * 配送-->发货地址
         */
        private String expressFromAddress;

        public String getExpressFromAddress() {
            return expressFromAddress;
        }

        /**
         * 配送-->收货地址
         */
        private String expressToAddress;

        public String getExpressToAddress() {
            return expressToAddress;
        }

        /**
         * 配送-->距离
         */
        private long distance;

        /**
         * 0 when the key is absent or not numeric, so a real 0 cannot be told apart from a missing
         * distance.
         */
        public long getDistance() {
            return distance;
        }

        /**
         * 收货人名字
         */
        private String consignee;

        public String getConsignee() {
            return consignee;
        }

        /**
         * 收货人电话
         */
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        /**
         * Requires a non-null object. Text fields default to empty strings. distance goes through
         * optLong: a missing or non-numeric value gives 0, and a fractional one such as 3.7 is cut
         * to 3.
         */
        public static ExpressData fromJson(JSONObject json) throws JSONException {
            // Starts with null fields and distance 0; each line below assigns one field, so none
            // stays null and their order does not matter.
            ExpressData instance = new ExpressData();
            {instance.expressId = json.optString("express_id"); }
            {instance.expressSn = json.optString("express_sn"); }
            {instance.expressType = json.optString("express_type"); }
            {instance.deliverySn = json.optString("delivery_sn"); }
            {instance.paymentName = json.optString("payment_name"); }
            {instance.expressFromAddress = json.optString("express_from_address"); }
            {instance.expressToAddress = json.optString("express_to_address"); }
            {instance.distance = json.optLong("distance"); }
            {instance.consignee = json.optString("consignee"); }
            {instance.mobile = json.optString("mobile"); }
            { instance.shippingFee = json.optString("shipping_fee"); }
            return instance;
        }
    }

}
