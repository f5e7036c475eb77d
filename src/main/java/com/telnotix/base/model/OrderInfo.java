/*
 * Holds display fields for one delivery order, filled by four static factories that each read a
 * different API type and copy its values through the setters. Field names do not describe what
 * they carry. Wherever they are set, payName holds the pickup address, shippingName the delivery
 * address, orderTime the payment method, payCode the express-type label and receiveTime the order
 * amount, so a caller must read fields by this mapping. Blank source strings are swapped for
 * placeholders such as 暂无, 未知支付方式 or 0.00. Detail goods go to goodsList and list goods go to
 * extraItems.
 */
package com.telnotix.base.model;

import android.text.TextUtils;

import com.telnotix.base.apiData.ExpressOrder;
import com.telnotix.base.apiData.ExpressOrderDetail;
import com.telnotix.base.apiData.ExpressOrderList;
import com.telnotix.base.apiData.ExpressTaskDetail;
import com.telnotix.base.apiData.LOCATION;

import java.util.ArrayList;

/**
 * 订单展示模型，由各类接口数据转换而来
 */
public class OrderInfo {
    private String orderSn;
    private String orderTime;
    private String payName;
    private String shippingName;
    private LOCATION startLocation;
    private LOCATION endLocation;
    private String payTime;
    private String orderAmount;
    private String goodsAmount;
    private String discount;
    private String invoiceTitle;
    private String invoiceNo;
    private String refundNote;
    private String shippingTime;
    private String confirmTime;
    private String receiveTime;
    private long createdAt;
    private long updateTime;
    private String status;
    private String statusText;
    private String payCode;
    private String shippingCode;
    // 用于存在商品列表
    private ArrayList<ExpressOrderDetail.GoodsItem> goodsList = new ArrayList<ExpressOrderDetail.GoodsItem>();
    /**
     * Both lists start as empty ArrayLists. Only fromCartData replaces goodsList and only
     * fromListData replaces extraItems, so the other factories leave both lists empty.
     */
    private ArrayList<ExpressOrderList.GoodsItem> extraItems = new ArrayList<ExpressOrderList.GoodsItem>();
    private String mobile;
    private String address;
    private String payNote;
    private String memo;

    public String getMemo() {
        return memo;
    }
    public void setMemo(String message) {
        memo = message;
    }
    public String getPayNote() {
        return payNote;
    }
    public void setPayNote(String message) {
        payNote = message;
    }
    public String getOrderSn() {
        return orderSn;
    }
    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }
    public String getOrderTime() {
        return orderTime;
    }
    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }
    public String getPayName() {
        return payName;
    }
    public void setPayName(String payName) {
        this.payName = payName;
    }
    public String getShippingName() {
        return shippingName;
    }
    /**
     * The parameter name matches what every factory passes here: the delivery address.
     */
    public void setShippingName(String receiverAddress) {
        this.shippingName = receiverAddress;
    }
    public LOCATION getStartLocation() {
        return startLocation;
    }
    public void setStartLocation(LOCATION startLocation) {
        this.startLocation = startLocation;
    }
    public LOCATION getEndLocation() {
        return endLocation;
    }
    public void setEndLocation(LOCATION endLocation) {
        this.endLocation = endLocation;
    }
    public String getPayTime() {
        return payTime;
    }
    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
    public String getOrderAmount() {
        return orderAmount;
    }
    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }
    public String getGoodsAmount() {
        return goodsAmount;
    }
    public void setGoodsAmount(String goodsAmount) {
        this.goodsAmount = goodsAmount;
    }
    public String getDiscount() {
        return discount;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public String getInvoiceNo() {
        return invoiceNo;
    }
    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }
    public void setRefundNote(String s) {
        refundNote = s;
    }
    public String getInvoiceTitle() {
        return invoiceTitle;
    }
    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }
    public String getReceiveTime() {
        return receiveTime;
    }
    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }
    public void setCreatedAt(long addTime) {
        this.createdAt = addTime;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    public void setUpdateTime(long upDateTime) {
        this.updateTime = upDateTime;
    }
    public String getStatus() {
        return this.status;
    }
    public void setStatus(String status) {
        this.status = status;
    }
    public String getStatusText() {
        return this.statusText;
    }
    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }
    public String getPayCode() {
        return payCode;
    }
    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
    public String getShippingCode() {
        return shippingCode;
    }
    public void setShippingCode(String shippingCode) {
        this.shippingCode = shippingCode;
    }
    // 存储订单列表中的商品列表
    public ArrayList<ExpressOrderDetail.GoodsItem> getGoodsList() {
        return goodsList;
    }
    /**
     * Stores the given list reference without copying it, so later changes to the source list show
     * here, and a null argument replaces the empty default with null.
     */
    public void setGoodsList(ArrayList<ExpressOrderDetail.GoodsItem> goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<ExpressOrderList.GoodsItem> getExtraItems() {
        return extraItems;
    }

    /**
     * Same reference semantics as setGoodsList: the passed list is kept as-is, not copied.
     */
    public void setExtraItems(ArrayList<ExpressOrderList.GoodsItem> list) {
        extraItems = list;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String m) {
        mobile = m;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String a) {
        address = a;
    }

    public String getShippingTime() {
        return shippingTime;
    }

    public void setShippingTime(String shippingTime) {
        this.shippingTime = shippingTime;
    }

    public String getConfirmTime() {
        return confirmTime;
    }

    public void setConfirmTime(String confirmTime) {
        this.confirmTime = confirmTime;
    }

    // 跑马灯：取货地址为标题，送达地址为内容
    public String getMarqueeTitle() {
        // Relies on every factory putting the pickup address in payName, so changing that mapping
        // also changes the marquee title.
        return payName;
    }

    /**
     * Reads shippingName, which each factory fills with the delivery address.
     */
    public String getMarqueeContent() {
        return shippingName;
    }

    // 由 ExpressOrder 构建订单信息
    public static OrderInfo fromSummaryData(ExpressOrder data){
        OrderInfo order = new OrderInfo();
        order.setOrderSn(data.getExpressId());
        order.setPayName(data.getExpressFromAddress());
        order.setStartLocation(data.getExpressFromLocation());
        order.setShippingName(data.getExpressToAddress());
        order.setEndLocation(data.getExpressToLocation());
        order.setUpdateTime(data.getDistance());
        // status holds the shipping fee and updateTime the distance, the same as in every factory
        // here.
        order.setStatus(data.getShippingFee());
        order.setPayNote(data.getSignedTime());
        order.setGoodsAmount("暂无");
        return order;
    }

    // 由 ExpressTaskDetail 构建订单信息，并按配送状态生成状态文字
    public static OrderInfo fromOrderData(ExpressTaskDetail data){
        OrderInfo order = new OrderInfo();

        order.setOrderSn(data.getExpressId());
        order.setStatusText(data.getExpressType());
        order.setPayCode(data.getLabelExpressType());
        order.setShippingCode(data.getOrderSn());
        order.setMemo(data.getExpressSn());

        // TextUtils.isEmpty is true for both null and "", so either case gives the 未知支付方式
        // placeholder.
        if (!TextUtils.isEmpty(data.getPaymentName())) {
            order.setOrderTime(data.getPaymentName());
        } else {
            order.setOrderTime("未知支付方式");
        }
        order.setPayName(data.getExpressFromAddress());
        order.setStartLocation(data.getExpressFromLocation());
        // Written explicitly as 0. The other factories leave createdAt at the long default, which
        // is also 0.
        order.setCreatedAt(0);
        order.setShippingName(data.getExpressToAddress());
        order.setEndLocation(data.getExpressToLocation());

        order.setPayTime(data.getConsignee());
        order.setOrderAmount(data.getMobile());
        // mobile keeps the raw status code, for example wait_pickup, while address receives its
        // display text below.
        order.setMobile(data.getExpressStatus());

        // Switching on a String throws NullPointerException when the status is null, so the task
        // must carry one. For example, wait_pickup gives address 待取货 and goodsAmount = orderTime,
        // and finished gives 已完成 and goodsAmount = receiveTime. Any other code is shown as-is in
        // address and goodsAmount stays null.
        switch (data.getExpressStatus()) {
            case "wait_pickup":
                order.setAddress("待取货");
                order.setGoodsAmount(data.getOrderTime());
                break;
            case "wait_shipping":
                order.setAddress("配送中");
                order.setGoodsAmount(data.getOrderTime());
                break;
            case "finished":
                order.setAddress("已完成");
                order.setGoodsAmount(data.getReceiveTime());
                break;
            default:
                order.setAddress(data.getExpressStatus());
                break;
        }

        // discount carries the order time here. An order time of "" or null makes discount 暂无.
        if(!TextUtils.isEmpty(data.getOrderTime())) {
            order.setDiscount(data.getOrderTime());
        }else{
            order.setDiscount("暂无");
        }

        if(!TextUtils.isEmpty(data.getBestTime())) {
            order.setInvoiceTitle(data.getBestTime());
        }else{
            order.setInvoiceTitle("暂无");
        }

        if(!TextUtils.isEmpty(data.getExpressTime())) {
            order.setInvoiceNo(data.getExpressTime());
        }else{
            order.setInvoiceNo("暂无");
        }

        // receiveTime takes the order amount and falls back to 0.00, so the amount is never blank.
        if(!TextUtils.isEmpty(data.getOrderAmount())) {
            order.setReceiveTime(data.getOrderAmount());
        }else{
            order.setReceiveTime("0.00");
        }

        order.setUpdateTime(data.getDistance());
        order.setStatus(data.getShippingFee());
        order.setPayNote(data.getSignedTime());

        // shippingTime and confirmTime carry the store name and the store service phone, and only
        // this factory sets them.
        order.setShippingTime(data.getStoreName());
        order.setConfirmTime(data.getShopKfMobile());
        return order;
    }

    // 由 ExpressOrderDetail 构建订单信息
    public static OrderInfo fromCartData(ExpressOrderDetail data){
        OrderInfo order = new OrderInfo();
        order.setOrderSn(data.getExpressId());
        order.setStatusText(data.getExpressType());
        if(!TextUtils.isEmpty(data.getLabelExpressType())) {
            order.setPayCode(data.getLabelExpressType());
        }else{
            order.setPayCode("暂无");
        }
        order.setMobile(data.getExpressStatus());

        order.setShippingCode(data.getOrderSn());
        order.setMemo(data.getExpressSn());
        if(!TextUtils.isEmpty(data.getPaymentName())) {
            order.setOrderTime(data.getPaymentName());
        }else{
            order.setOrderTime("未知支付方式");
        }

        order.setPayName(data.getExpressFromAddress());
        order.setStartLocation(data.getExpressFromLocation());
        order.setShippingName(data.getExpressToAddress());
        order.setEndLocation(data.getExpressToLocation());

        order.setPayTime(data.getConsignee());
        order.setOrderAmount(data.getMobile());

        if(!TextUtils.isEmpty(data.getOrderTime())) {
            order.setDiscount(data.getOrderTime());
        }else{
            order.setDiscount("暂无");
        }

        if(!TextUtils.isEmpty(data.getBestTime())) {
            order.setInvoiceTitle(data.getBestTime());
        }else{
            order.setInvoiceTitle("暂无");
        }

        if(!TextUtils.isEmpty(data.getOrderAmount())) {
            order.setReceiveTime(data.getOrderAmount());
        }else{
            order.setReceiveTime("0.00");
        }

        order.setUpdateTime(data.getDistance());
        order.setStatus(data.getShippingFee());

        if(!TextUtils.isEmpty(data.getExpressTime())) {
            order.setInvoiceNo(data.getExpressTime());
        }else{
            order.setInvoiceNo("暂无");
        }
        order.setRefundNote("暂无");

        // The detail goods replace goodsList by reference, and extraItems keeps its empty default.
        order.setGoodsList(data.getGoodsItems());
        order.setPayNote(data.getSignedTime());
        return order;
    }

    // 由 ExpressOrderList 构建订单信息
    public static OrderInfo fromListData(ExpressOrderList data){
        // List form: payNote is never set and stays null, and mobile stays null.
        OrderInfo order = new OrderInfo();
        // Same mapping as fromCartData field for field, except that list goods go to extraItems
        // instead of goodsList, which stays empty.
        order.setOrderSn(data.getExpressId());
        order.setStatusText(data.getExpressType());
        if(!TextUtils.isEmpty(data.getLabelExpressType())) {
            order.setPayCode(data.getLabelExpressType());
        }else{
            order.setPayCode("暂无");
        }

        order.setShippingCode(data.getOrderSn());
        order.setMemo(data.getExpressSn());
        if(!TextUtils.isEmpty(data.getPaymentName())) {
            order.setOrderTime(data.getPaymentName());
        }else{
            order.setOrderTime("未知支付方式");
        }

        order.setPayName(data.getExpressFromAddress());
        order.setStartLocation(data.getExpressFromLocation());
        order.setShippingName(data.getExpressToAddress());
        order.setEndLocation(data.getExpressToLocation());

        order.setPayTime(data.getConsignee());
        order.setOrderAmount(data.getMobile());

        if(!TextUtils.isEmpty(data.getOrderTime())) {
            order.setDiscount(data.getOrderTime());
        }else{
            order.setDiscount("暂无");
        }

        if(!TextUtils.isEmpty(data.getBestTime())) {
            order.setInvoiceTitle(data.getBestTime());
        }else{
            order.setInvoiceTitle("暂无");
        }

        if(!TextUtils.isEmpty(data.getOrderAmount())) {
            order.setReceiveTime(data.getOrderAmount());
        }else{
            order.setReceiveTime("0.00");
        }

        order.setUpdateTime(data.getDistance());
        order.setStatus(data.getShippingFee());

        // As in the other forms, invoiceNo holds the express time, or 暂无 when that is blank.
        if(!TextUtils.isEmpty(data.getExpressTime())) {
            order.setInvoiceNo(data.getExpressTime());
        }else{
            order.setInvoiceNo("暂无");
        }
        order.setRefundNote("暂无");

        order.setExtraItems(data.getGoodsItems());
        return order;
    }
}
