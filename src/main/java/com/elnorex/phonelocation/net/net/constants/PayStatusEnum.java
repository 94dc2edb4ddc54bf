/*
 * Payment states of an order, as returned by OrderVO.getPayStatus.
 */
package com.elnorex.phonelocation.net.net.constants;

public enum PayStatusEnum {
    PENDING, PAID, REFUNDED, CLOSED
}
