/*
 * One refund request: ids, times as longs, reason, contact name and phone, account id, and an
 * express carrier and number.
 */
package com.ralnodor.youji.data.model.refund;

public class RefundInfoModel {

    public String id;
    public String orderId;
    public long createTime;
    public long modifyTime;
    public String reason;
    public String name;
    public String phone;
    public String accountId;

    public String expressCompany;
    public String expressNumber;

}
