/*
 * Builds an order snapshot from a NotificationMessage through fromApiData, the only place its
 * fields are filled, since the class offers getters and no setters. Top-level fields are copied
 * from the message itself and the rest from its nested data object. Each string goes through
 * ValueUtils.emptyIfNull, and the distance goes through ValueUtils.clampNonNegative into the long
 * shippingFee.
 */
package com.telnotix.base.model;

import com.telnotix.base.apiData.NotificationMessage;

public class OrderDetail {
    private String orderId;
    private String orderSn;

    private String userId;
    private String userName;

    private String mobile;
    private String email;

    private String consignee;
    private String province;
    private String city;
    private String district;
    private String address;
    private String postcode;
    private String shippingName;
    private long shippingFee;

    private String payName;
    private String payTime;

    private String totalAmount;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getShippingName() {
        return shippingName;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Returns null for a null message. Otherwise data.getData() is dereferenced on every nested
     * line without a check, so the nested object must be present or a NullPointerException is
     * thrown.
     */
    public static OrderDetail fromApiData(NotificationMessage data) {
        if (data == null) return null;
        OrderDetail o = new OrderDetail();
        // Field names follow the target class, not the source: orderId takes the message id,
        // orderSn its type, userId its time, userName its title, mobile its description and email
        // its read status.
        o.orderId = ValueUtils.emptyIfNull(data.getId());
        o.orderSn = ValueUtils.emptyIfNull(data.getType());
        o.userId = ValueUtils.emptyIfNull(data.getTime());
        o.userName = ValueUtils.emptyIfNull(data.getTitle());
        o.mobile = ValueUtils.emptyIfNull(data.getDescription());
        o.email = ValueUtils.emptyIfNull(data.getReadStatus());

        o.consignee = ValueUtils.emptyIfNull(data.getData().getExpressId());
        o.province = ValueUtils.emptyIfNull(data.getData().getExpressSn());
        o.city = ValueUtils.emptyIfNull(data.getData().getExpressType());
        o.district = ValueUtils.emptyIfNull(data.getData().getDeliverySn());
        o.address = ValueUtils.emptyIfNull(data.getData().getPaymentName());
        o.postcode = ValueUtils.emptyIfNull(data.getData().getExpressFromAddress());
        o.shippingName = ValueUtils.emptyIfNull(data.getData().getExpressToAddress());
        // shippingFee is the only numeric field. It takes the nested distance after
        // clampNonNegative, so it is held as a long rather than a string.
        o.shippingFee = ValueUtils.clampNonNegative(data.getData().getDistance());

        o.payName = ValueUtils.emptyIfNull(data.getData().getConsignee());
        o.payTime = ValueUtils.emptyIfNull(data.getData().getMobile());

        // totalAmount stays a string, copied from the nested shipping fee as received.
        o.totalAmount = ValueUtils.emptyIfNull(data.getData().getShippingFee());
        return o;
    }
}
