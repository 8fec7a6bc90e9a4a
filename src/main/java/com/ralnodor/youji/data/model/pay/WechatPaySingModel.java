package com.ralnodor.youji.data.model.pay;

/**
 * WeChat Pay fields, all Strings, including timestamp.
 */
public class WechatPaySingModel {

    public String appid;
    public String partnerid;
    public String prepayid;
    public String packageValue;
    public String nonceStr;
    public String timestamp;
    public String sign;

}
