/*
 * Parses one entry of a delivery order list: ids, order and payment text, sender and receiver
 * addresses with coordinates, consignee contact, times, fees, distance and the goods lines.
 * fromJson fills the scalar fields, then appends one nested GoodsItem per element of "goods_items"
 * to a list that exists from construction. That nested GoodsItem mirrors
 * ExpressOrderDetail.GoodsItem field for field but is a distinct type, so items cannot be passed
 * between the two classes.
 */
package com.telnotix.base.apiData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressOrderList {

    //快递单号-id
    private String expressId;
    /**
     * Empty string, not null, when the entry has no "express_id", so test it with isEmpty rather
     * than a null check.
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
    /**
     * Whatever LOCATION.fromJson returned for the "express_to_location" object, or for null when
     * that key is absent or does not hold an object.
     */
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
    /**
     * The time is kept as the text that was sent; parsing it into a date is left to callers.
     */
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
    public String getExpressTime() {
        return expressTime;
    }


    //配送费用
    private String shippingFee;
    /**
     * Fee text exactly as found in "shipping_fee"; no rounding or currency handling happens here.
     */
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
     * Whole number from optLong: 0 when "distance" is missing or not numeric, and any fractional
     * part is dropped.
     */
    public long getDistance() {
        return distance;
    }

    //配送商品列表
    private ArrayList<GoodsItem> goodsItems = new ArrayList<GoodsItem>();

    /**
     * The live list in array order; it is empty, and never null, for an entry without goods.
     */
    public ArrayList<GoodsItem> getGoodsItems() {
        return goodsItems;
    }

    /**
     * 快递配送订单列表--商品列表信息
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
         * Quantity text from "goods_number", not converted to a number.
         */
        public String getGoodsNumber() {
            return goodsNumber;
        }

        //商品单价
        private String formattedShopPrice;

        public String getFormattedShopPrice() {
            return formattedShopPrice;
        }

        //商品图片
        private IMG img;

        /**
         * Returns null for a null object; missing keys give "", and an absent "img" leaves img
         * null by way of IMG.fromJson.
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
     * 解析快递单json数据
     */
    public static ExpressOrderList fromJson(JSONObject json) throws JSONException {

        // Null in, null out; any other object yields an instance even if it has none of the
        // expected keys.
        if (json == null) {
            return null;
        }
        ExpressOrderList instance = new ExpressOrderList();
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
        {instance.expressFromAddress = json.optString("express_from_address"); }
        { instance.expressFromLocation = LOCATION.fromJson(json.optJSONObject("express_from_location")); }
        {instance.expressToAddress = json.optString("express_to_address"); }
        { instance.expressToLocation = LOCATION.fromJson(json.optJSONObject("express_to_location")); }

        //商品项列表
        JSONArray goodsItemArr =  json.optJSONArray("goods_items");

        // Skipped when "goods_items" is absent or not an array, which keeps the list empty.
        if(goodsItemArr!=null){
            for (int i=0;i<goodsItemArr.length();i++)
            {
                // getJSONObject throws JSONException for a non-object element, so one bad entry
                // aborts the whole parse; GoodsItem.fromJson never receives null from this call.
                instance.goodsItems.add(GoodsItem.fromJson(goodsItemArr.getJSONObject(i)));
            }
        }

        return instance;
    }
}
