/*
 * Payment channels passed in ConfirmOrderDto when PayInterface places an order.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum PayTypeEnum {
    ALIPAY_APP, WXPAY_APP
}
