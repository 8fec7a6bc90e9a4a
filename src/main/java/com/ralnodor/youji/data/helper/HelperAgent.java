/*
 * Picks the text shown for a user's invitation code: a fixed pending message while verification is
 * in progress, otherwise the code itself, otherwise an empty string.
 */
package com.ralnodor.youji.data.helper;

import android.support.annotation.Nullable;

import com.ralnodor.commonality.utils.CheckUtils;

/**
 * <pre>
 *     desc   : 类说明：代理相关辅助类
 * </pre>
 */
public class HelperAgent {

    @Nullable
    public static String mapperUserInvitedCode(String code, boolean isVerify) {
        if (isVerify) {
            return "等待接受代理商邀请";
        }
        if (!CheckUtils.isEmpty(code)) {
            return code;
        }
        return "";
    }
}
