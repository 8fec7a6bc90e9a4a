/*
 * Name, phone and address of the refund target, all plain strings with no validation here.
 */
package com.ralnodor.youji.data.model.refund;

public class RefundTargetInfoModel {

    public String name;
    public String phone;
    public String address;

}
