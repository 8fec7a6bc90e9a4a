/*
 * Saves and restores one Serializable in a Bundle under the fixed key "Key_Recover". A null value
 * is never stored. getEvent returns null for a null bundle and casts the stored value without a
 * type check.
 */
package com.ralnodor.youji.utils;

import android.os.Bundle;

import java.io.Serializable;

/**
 * @desc Bundle存储辅助类
 */

public class BundleHelper {

    public static final Class<?> Default = Byte.class;

    public static <T extends Serializable>void saveEvent(Bundle savedInstanceState, T data) {
        if (null != data) {
            savedInstanceState.putSerializable("Key_Recover", data);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T>T getEvent(Bundle savedInstanceState) throws ClassCastException{
        Serializable serializable = savedInstanceState == null ? null : savedInstanceState.getSerializable("Key_Recover");
        // The cast is unchecked, so a wrong T shows up as a ClassCastException where the caller
        // uses the result, not here.
        return (T) serializable;
    }
}
