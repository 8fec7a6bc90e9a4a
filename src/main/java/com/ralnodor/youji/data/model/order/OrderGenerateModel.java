/*
 * Pairs a created order's id with the integer amount still to pay; the constructor sets both, but
 * they stay public and mutable.
 */
package com.ralnodor.youji.data.model.order;

public class OrderGenerateModel {

    public String orderId;
    public int needPayAmount;

    public OrderGenerateModel(String orderId, int needPayAmount) {
        this.orderId = orderId;
        this.needPayAmount = needPayAmount;
    }
}
