/*
 * Handles the Alipay side of payment in both directions. The SDK's result string is split into
 * key/value entries. The bracketed status code and memo are unwrapped into an
 * OrderPayAlipayResultModel, and handlePayResult turns that into a message that is empty on
 * success. Going the other way, a signed order model is serialised into the quoted,
 * ampersand-joined string passed to the payment call. Parse failures are caught and yield null or
 * the fixed error message rather than an exception.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.google.common.base.Splitter;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.order.OrderPayAlipayResultModel;
import com.ralnodor.youji.data.model.pay.AliPaySignModel;
import com.ralnodor.youji.utils.TextDataUtils;

import java.net.URLEncoder;
import java.util.Map;

public class MapperPay {

    /**
     * Returns null when the input is empty, when splitting fails, or when the status is not a
     * number. Otherwise it returns the numeric status code with the memo text.
     */
    public static OrderPayAlipayResultModel mapperPayAlipayResult(@NonNull String json) {
        OrderPayAlipayResultModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            Map<String, String> resultMap;
            try {
                resultMap = mapperStringToMap(json);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return model;
            }
            if (!CheckUtils.isEmpty(resultMap)) {
                int resultStatusCode;
                try {
                    // An entry such as resultStatus={9000} gives "{9000}", which getBracketDate
                    // trims to "9000" and parseInt turns into 9000. A value shorter than two
                    // characters becomes null, and parseInt rejects null with
                    // NumberFormatException, which is caught here.
                    resultStatusCode = Integer.parseInt(getBracketDate(resultMap.get("resultStatus")));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return model;
                }
                String resultStatusMsg = getBracketDate(resultMap.get("memo"));
                model = new OrderPayAlipayResultModel(resultStatusCode, resultStatusMsg);
            }
        }
        return model;
    }

    /**
     * Splits each entry at its first "=", since the result entry holds more of them. Guava's map
     * splitter throws IllegalArgumentException on an entry without "=" or on a duplicate key.
     */
    private static Map<String, String> mapperStringToMap(@NonNull String json) throws IllegalArgumentException {
        return Splitter.on(";").trimResults().withKeyValueSeparator(Splitter.on('=').limit(2)).split(json);
    }

    /**
     * Drops the first and last characters without checking which they are, so "{9000}" becomes
     * "9000" and "{}" becomes "". Strings shorter than two characters give null.
     */
    private static String getBracketDate(@NonNull String str) {
        String resultDate = null;
        if (!CheckUtils.isEmpty(str) && str.length() >= 2) {
            resultDate = str.substring(1, str.length() - 1);
        }
        return resultDate;
    }

    /**
     * An empty return means success (status 9000). Any other status gives the memo passed through
     * TextDataUtils.wipeSymbolPeriod, or the fixed error message when the memo is empty or the
     * result could not be parsed.
     */
    public static String handlePayResult(@NonNull String resultJson) {
        OrderPayAlipayResultModel model = mapperPayAlipayResult(resultJson);
        String msg = "";
        if (model != null) {
            int resultStatusCode = model.resultCode;
            String resultStatusMsg = model.resultErrorMsg;
            switch (resultStatusCode) {
                case 9000:// 订单支付成功
                    msg = "";
                    break;
                default:
                    if (!CheckUtils.isEmpty(resultStatusMsg)) {
                        msg = TextDataUtils.wipeSymbolPeriod(resultStatusMsg);
                    } else {
                        msg = "支付错误";
                    }
                    break;
            }
        } else {
            msg = "支付错误";
        }
        return msg;
    }

    /**
     * Joins the fields as key="value" pairs separated by "&", in a fixed key order. A null field
     * is written as the text "null" by string concatenation.
     */
    public static String mapperSignModelToString(@NonNull AliPaySignModel model) {
        String alipayString = null;
        try {
            alipayString = "_input_charset=\"" + model.inputCharset + "\"";
            alipayString += "&body=\"" + model.body + "\"";
            alipayString += "&notify_url=\"" + model.notifyUrl + "\"";
            alipayString += "&out_trade_no=\"" + model.outTradeNo + "\"";
            alipayString += "&partner=\"" + model.partner + "\"";
            alipayString += "&payment_type=\"" + model.partnerType + "\"";
            alipayString += "&seller_id=\"" + model.sellerId + "\"";
            alipayString += "&service=\"" + model.service + "\"";
            alipayString += "&subject=\"" + model.subject + "\"";
            alipayString += "&total_fee=\"" + model.totalFee + "\"";
            // Only the signature is URL-encoded, as UTF-8. URLEncoder.encode declares a checked
            // exception, which the catch below handles.
            alipayString += "&sign=\"" + URLEncoder.encode(model.sign, "UTF-8") + "\"";
            alipayString += "&sign_type=\"" + model.signType + "\"";
        } catch (Exception e) {
            // Any exception while building, including one from encoding the sign, makes the method
            // return null rather than a partial string.
            e.printStackTrace();
            alipayString = null;
        }
        return alipayString;
    }
}
