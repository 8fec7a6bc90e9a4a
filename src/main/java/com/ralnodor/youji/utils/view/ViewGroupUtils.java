/*
 * Sets or clears divider drawables on a view when it is a LinearLayout, and does nothing for any
 * other view. The two-argument addDividerStyle shows the divider only after the last child.
 */
package com.ralnodor.youji.utils.view;

import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

public class ViewGroupUtils {
    public static void clearDivider(View view) {
        if (view instanceof LinearLayout) {
            ((LinearLayout) view).setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }
    }

    public static void addDividerStyle(View view, @DrawableRes int shape) {
        addDividerStyle(view, shape, LinearLayout.SHOW_DIVIDER_END);
    }

    public static void addDividerStyle(View view, @DrawableRes int shape, int shown) {
        if (view instanceof LinearLayout) {
            LinearLayout viewgroup = (LinearLayout) view;
            // Loads the drawable through ContextCompat using the view's own context.
            viewgroup.setDividerDrawable(ContextCompat.getDrawable(view.getContext(), shape));
            viewgroup.setShowDividers(shown);
        }
    }
}
