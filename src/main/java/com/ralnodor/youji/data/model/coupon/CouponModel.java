/*
 * One coupon with its discount amount as an int and status flags.
 */
package com.ralnodor.youji.data.model.coupon;

public class CouponModel {
    public String id;
    public String name;
    public int subMoney;
    public String description;
    public String endTime;
    public boolean isExpired;
    public boolean isUsed;
}
