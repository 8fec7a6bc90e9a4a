/*
 * Checks a phone number only by length: 11 or more characters passes. wipeSymbolPeriod strips one
 * trailing Chinese full stop, so "好。" becomes "好" and "好。。" becomes "好。". A full stop that is not
 * the last character is kept, so "。好" is unchanged.
 */
package com.ralnodor.youji.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.utils.CheckUtils;

public class TextDataUtils {

    /**
     * 电话号码的表单信息
     *
     * @param phone 需要检测的手机号码
     * @return 验证结果
     */
    public static boolean checkPhone(@Nullable CharSequence phone) {
        boolean result = false;
        if (phone != null && phone.length() >= 11) {
            result = true;
        }
        return result;
    }

    @NonNull
    public static String wipeSymbolPeriod(@NonNull String input) {
        if (!CheckUtils.isEmpty(input)) {
            String innerInput = input;
            if (innerInput.contains("。")) {
                int index = innerInput.lastIndexOf("。");
                // lastIndexOf finds the final full stop; it is removed only when it is the very
                // last character.
                if (index == innerInput.length() - 1) {
                    innerInput = innerInput.substring(0, index);
                }
            }
            return innerInput;
        } else {
            return input;
        }
    }
}
