package com.ralnodor.youji.data.model.pay;

/**
 * Alipay signing fields, all kept as Strings, including totalFee.
 */
public class AliPaySignModel {

    public String partner;
    public String partnerType;
    public String sellerId;

    public String subject;
    public String body;
    public String totalFee;
    public String outTradeNo;

    public String service;
    public String inputCharset;
    public String notifyUrl;

    /**
     * The sign and signType fields travel together with the fields above.
     */
    public String sign;
    public String signType;
}
