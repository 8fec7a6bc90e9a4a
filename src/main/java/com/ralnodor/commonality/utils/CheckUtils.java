package com.ralnodor.commonality.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

/**
 * Static null-or-empty checks. Every isEmpty counts null as empty, so callers need no separate
 * null test.
 */
public final class CheckUtils {
    private CheckUtils() {
    }

    /**
     * True for null or no characters; whitespace is not trimmed, so it counts as content.
     */
    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }

    /**
     * Counts keys only, so an object whose only values are JSONObject.NULL is not empty.
     */
    public static boolean isEmpty(JSONObject o) {
        return o == null || o.length() == 0;
    }

    public static boolean isEmpty(JSONArray a) {
        return a == null || a.length() == 0;
    }

    public static boolean isNull(Object o) {
        return o == null;
    }

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean equals(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
