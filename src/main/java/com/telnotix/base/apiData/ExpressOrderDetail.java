/*
 * Parses the detail view of one delivery order. It has the same order, address and fee fields as
 * the list entry, plus status, courier details, expected and actual delivery times, and a list of
 * goods lines. A nested GoodsItem type parses each goods line. The outer fromJson walks the
 * "goods_items" array and appends one GoodsItem per element to a list created along with the
 * object, so the list is empty rather than null when the array is absent.
 */
package com.telnotix.base.apiData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressOrderDetail {

    //快递单号-id
    private String expressId;
    /**
     * Text from "express_id"; expressSn comes from a separate key, so one may be empty while the
     * other is set.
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
     * 配送时间
     */
    private String expressTime;
    /**
     * Read from "express_time" as text, independently of bestTime and receiveTime, which come from
     * their own keys; nothing here converts it to a date.
     */
    public String getExpressTime() {
        return expressTime;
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
     * optLong turns an absent or non-numeric distance into 0 and drops any fraction, so 3.9 reads
     * as 3.
     */
    public long getDistance() {
        return distance;
    }

    //配送员姓名
    private String expressUser;

    /**
     * 配送员头像
     */
    private String expressAvatar;

    /**
     * 配送员电话
     */
    private String expressMobile;

    //配送单当前状态
    private String expressStatus;
    /**
     * Raw status text as sent; an absent key gives an empty string rather than null.
     */
    public String getExpressStatus() {
        return expressStatus;
    }

    /**
     * 配送单状态对应的标签
     */
    private String labelExpressStatus;

    /**
     * 签收时间
     */
    private String signedTime;
    public String getSignedTime() {
        return signedTime;
    }

    //配送商品列表
    private ArrayList<GoodsItem> goodsItems = new ArrayList<GoodsItem>();
    /**
     * Returns the list itself, not a copy, so a caller's changes show up in this object; entries
     * follow the array order.
     */
    public ArrayList<GoodsItem> getGoodsItems() {
        return goodsItems;
    }

    /**
     * 快递配送订单详情页面--商品列表信息
     *
     */
    public  static  class GoodsItem{

        //商品id
        private String goodsId;

        //商品名称
        private String  name;

        public String getName() {
            return name;
        }

        //商品数量
        private String goodsNumber;

        /**
         * The quantity stays a string as sent, so callers must parse it before doing arithmetic.
         */
        public String getGoodsNumber() {
            return goodsNumber;
        }

        //商品单价
        private String formattedShopPrice;

        /**
         * Read from "formatted_shop_price" as text; the item keeps no numeric price.
         */
        public String getFormattedShopPrice() {
            return formattedShopPrice;
        }

        //商品图片
        private IMG img;

        /**
         * Returns null for a null object; the picture goes through IMG.fromJson, which returns
         * null when "img" is absent or not an object because optJSONObject yields null then.
         */
        public static GoodsItem fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }
            GoodsItem _instance = new GoodsItem();
            {_instance.goodsId = json.optString("goods_id"); }
            {_instance.name = json.optString("name"); }
            {_instance.goodsNumber = json.optString("goods_number"); }
            {_instance.formattedShopPrice = json.optString("formatted_shop_price"); }
            { _instance.img = IMG.fromJson(json.optJSONObject("img")); }
            return _instance;
        }

    }

    /**
     * 解析快递单详情json数据
     */
    public static ExpressOrderDetail fromJson(JSONObject json) throws JSONException {
        // Returns null for a null object; any other missing key becomes "" or 0 rather than
        // stopping the parse.
        if (json == null) {
            return null;
        }
        ExpressOrderDetail instance = new ExpressOrderDetail();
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
        {instance.orderAmount = json.optString("order_amount"); }
        {instance.formattedOrderAmount = json.optString("formatted_order_amount"); }
        { instance.distance = json.optLong("distance"); }
        {instance.expressUser = json.optString("express_user"); }
        {instance.expressAvatar = json.optString("express_avatar"); }
        {instance.expressMobile = json.optString("express_mobile"); }
        {instance.expressStatus = json.optString("express_status"); }
        {instance.labelExpressStatus = json.optString("label_express_status"); }
        {instance.signedTime = json.optString("signed_time"); }

        {instance.expressFromAddress = json.optString("express_from_address"); }
        { instance.expressFromLocation = LOCATION.fromJson(json.optJSONObject("express_from_location")); }
        {instance.expressToAddress = json.optString("express_to_address"); }
        { instance.expressToLocation = LOCATION.fromJson(json.optJSONObject("express_to_location")); }

        //商品项列表
        JSONArray goodsItemArr =  json.optJSONArray("goods_items");

        // An absent "goods_items" key, or one holding something other than an array, leaves
        // goodsItems as the empty list it started as.
        if(goodsItemArr!=null){

            for (int i=0;i<goodsItemArr.length();i++)
            {
                // getJSONObject throws JSONException when an element is not an object, such as a
                // number or a string, and that aborts the whole parse. A three-element array of
                // objects adds three items in array order.
                instance.goodsItems.add(GoodsItem.fromJson(goodsItemArr.getJSONObject(i)));
            }
        }

        return instance;
    }

}
