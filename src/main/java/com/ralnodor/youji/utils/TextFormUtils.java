/*
 * Formats integer amounts in cents as yuan strings, with optional ¥ prefix, 元 suffix, or plus and
 * minus signs. It also formats second counts as clock text. It joins address parts and string
 * arrays into one string. Locale.CHINA is passed to every String.format call.
 */
package com.ralnodor.youji.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.address.AddressAreaModel;

import java.util.List;
import java.util.Locale;

public class TextFormUtils {

    public static int getPriceByUnit(int price) {
        // Integer division drops the cents, so 199 becomes 1.
        return (price) / 100;
    }

    public static String getPrice(long price) {
        // The yuan part comes from price / 100 and the zero-padded cents from price % 100, so
        // 12345 gives "123.45" and 5 gives "0.05".
        return String.format(Locale.CHINA, "%d.%02d", price / 100, price % 100);
    }

    public static String getPricePrefix(long price) {
        return String.format(Locale.CHINA, "￥%d.%02d", price / 100, price % 100);
    }

    public static String getPriceSuffix(long price) {
        return String.format(Locale.CHINA, "%d.%02d元", price / 100, price % 100);
    }

    public static String getPriceIntPrefix(long price) {
        return String.format(Locale.CHINA, "￥%d", price / 100);
    }

    public static String getPricePrefixAdd(long price) {
        return String.format(Locale.CHINA, "+￥%d.%02d", price / 100, price % 100);
    }

    public static String getPriceAdd(long price) {
        return String.format(Locale.CHINA, "+%d.%02d", price / 100, price % 100);
    }

    public static String getPricePrefixSub(long price) {
        // The absolute value is taken so the sign comes only from the prefix: both 250 and -250
        // give "-￥2.50".
        price = Math.abs(price);
        return String.format(Locale.CHINA, "-￥%d.%02d", price / 100, price % 100);
    }

    public static String getPriceSub(long price) {
        price = Math.abs(price);
        return String.format(Locale.CHINA, "-%d.%02d", price / 100, price % 100);
    }

    public static String getTimeFormatHour(long time) {
        // Hours are not wrapped at 24, so 3725 seconds gives "01:02:05" and 90000 gives
        // "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", ((time / 60) / 60), ((time / 60) % 60), (time % 60));
    }

    public static String getTimeFormatMinute(long time) {
        // Minutes are not capped at 60, so 3725 seconds gives "62:05".
        return String.format(Locale.CHINA, "%02d:%02d", (time / 60), (time % 60));
    }

    public static String getAmountPrefix(long amount) {
        return String.format(Locale.CHINA, "X%d", amount);
    }

    public static String jointAddress(@NonNull AddressAreaModel areaModel, String addressContent) {
        String result;
        // Province, city, region and detail are joined with no separators. A null area model or an
        // empty detail string returns the fixed empty-address text instead.
        if (!CheckUtils.isNull(areaModel) && !CheckUtils.isEmpty(addressContent)) {
            result = String.format(Locale.CHINA, "%s%s%s%s",
                    areaModel.addressProvince,
                    areaModel.addressCity,
                    areaModel.addressRegion,
                    addressContent);
        } else {
            result = "地址信息为空";
        }
        return result;
    }

    public static String jointStringsWithSplit(@Nullable String[] strings, String split) {
        // A null array gives "". The separator goes only between elements, so {"a","b"} with ","
        // gives "a,b", and a null element is appended as "null".
        if (strings == null) {
            return "";
        }else {
            StringBuilder sb = new StringBuilder();
            final int maxIndex = strings.length;
            for (int i = 0; i < maxIndex; i++) {
                sb.append(strings[i]);
                if (i < maxIndex - 1) {
                    sb.append(split);
                }
            }
            return sb.toString();
        }
    }

    public static String jointStringsWithSplit(@NonNull List<String> strings, String split) {
        // An empty list gives ""; otherwise the list is copied into an array and joined by the
        // array overload.
        if (CheckUtils.isEmpty(strings)) {
            return "";
        }else {
            String[] stringArray = new String[strings.size()];
            String[] stringArrayResult = strings.toArray(stringArray);
            return jointStringsWithSplit(stringArrayResult, split);
        }
    }
}
