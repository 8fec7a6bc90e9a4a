/*
 * Splits a payment into a main and an additional integer amount; nothing here relates the two.
 */
package com.ralnodor.youji.data.model.order;

public class OrderPayMethodModel {

    public int mainMoney;

    public int additionMoney;

}
