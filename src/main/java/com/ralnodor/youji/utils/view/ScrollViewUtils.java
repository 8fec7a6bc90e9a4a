/*
 * Smoothly scrolls a NestedScrollView back to its top-left corner, and does nothing for a null
 * view.
 */
package com.ralnodor.youji.utils.view;

import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;

public class ScrollViewUtils {
    /**
     * 回到顶层
     */
    public static void backToTop(@Nullable NestedScrollView nestedScrollView) {
        if (nestedScrollView == null) {
            return;
        }
        nestedScrollView.smoothScrollTo(0, 0);
    }
}
