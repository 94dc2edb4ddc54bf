/*
 * Server reply to an order confirmation, holding the order number and the data used to pay it.
 */
package com.elnorex.phonelocation.net.net.common.vo;

public class ConfirmOrderVO {
    private String orderNo;
    private String payInfo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
