/*
 * Maps user profile fields to display or request forms: whether a birthday or a nickname counts as
 * set, and gender converted between the MALE/FEMALE values and Chinese labels. Each method depends
 * only on its arguments.
 */
package com.ralnodor.youji.data.helper;

import com.ralnodor.commonality.utils.CheckUtils;

/**
 * <pre>
 *     desc   : 类说明：用户相关辅助类
 * </pre>
 */
public class HelperUser {
    /**
     * 判断生日是否已经设置
     *
     * @param birthday
     *
     * @return
     */
    public static boolean mapperBirthdaySet(String birthday) {
        // The all-zero date string counts as unset, the same as an empty value.
        if (CheckUtils.isEmpty(birthday) || "0000-00-00".equals(birthday)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 根据两字符串比较结果，判断昵称是否已设置
     *
     * @param uname
     * @param nickname
     *
     * @return
     */
    public static boolean mapperSetNickName(String uname, String nickname) {
        if (CheckUtils.isEmpty(uname) || CheckUtils.isEmpty(nickname)) {
            return false;
        }

        // A nickname equal to the username counts as not set: uname "abc" with nickname "abc"
        // gives false, and with "abcd" gives true.
        return !nickname.equals(uname);
    }


    /**
     * 由性别英文映射出中文
     *
     * @param sex
     *
     * @return
     */
    public static String mapperEnumToString(String sex) {
        if (CheckUtils.isEmpty(sex)) {
            return null;
        }
        String result = null;
        // Any value other than MALE or FEMALE leaves result null; mapperStringToEnum does the
        // reverse mapping.
        switch (sex) {
            case "MALE":
                result = "男";
                break;
            case "FEMALE":
                result = "女";
                break;
        }
        return result;
    }


    /**
     * 由性别中文映射出英文
     *
     * @param sex
     *
     * @return
     */
    public static String mapperStringToEnum(String sex) {
        if (CheckUtils.isEmpty(sex)) {
            return null;
        }
        String result = null;
        switch (sex) {
            case "男":
                result = "MALE";
                break;
            case "女":
                result = "FEMALE";
                break;
        }
        return result;
    }


}
