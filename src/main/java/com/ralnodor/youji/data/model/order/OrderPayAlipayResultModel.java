/*
 * Carries a payment attempt's integer result code and error message, both set by the constructor.
 */
package com.ralnodor.youji.data.model.order;

public class OrderPayAlipayResultModel {

    public int resultCode;

    public String resultErrorMsg;

    public OrderPayAlipayResultModel(int resultCode, String resultErrorMsg) {
        this.resultCode = resultCode;
        this.resultErrorMsg = resultErrorMsg;
    }
}
