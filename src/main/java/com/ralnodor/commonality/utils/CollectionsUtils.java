/*
 * Pads an expected size by a third to get an initial map capacity, so 12 gives 16; sizes below 3
 * add one.
 */
package com.ralnodor.commonality.utils;

public class CollectionsUtils {
    public static int capacity(int expectedSize) {
        return (expectedSize < 3 ? expectedSize + 1
                : (expectedSize < (1 << 30) ? expectedSize / 3 + expectedSize
                : Integer.MAX_VALUE)
        );
    }
}
