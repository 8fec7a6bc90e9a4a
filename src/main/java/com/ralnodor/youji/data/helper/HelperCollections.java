/*
 * Joins a list of strings into one space-separated string for display.
 */
package com.ralnodor.youji.data.helper;

import android.support.annotation.NonNull;

import com.google.common.base.Joiner;
import com.ralnodor.commonality.utils.CheckUtils;

import java.util.List;

/**
 * 集合、列表对象的辅助映射类
 */
public class HelperCollections {
    /**
     * 集合数据映射为由元素组成的字符串
     *
     * @param listData 集合数据
     *
     * @return
     */
    public static String mapperListToString(@NonNull List<String> listData) {
        if (CheckUtils.isEmpty(listData)) {
            return "";
        }
        // Null elements are dropped but empty strings are kept, so ["a", null, "b"] gives "a b"
        // while ["a", "", "b"] gives two spaces between a and b.
        return Joiner.on(' ')
                .skipNulls()
                .join(listData);
    }
}
