/*
 * Integer amounts of one order's price breakdown; nothing here derives or checks one amount from
 * the others.
 */
package com.ralnodor.youji.data.model.order;

public class OrderCountResultModel {

    public int totalPrice;
    public int couponSub;
    public int walletSub;
    public int inviteSub;
    public int expressAdd;
    public int actualPay;

}
