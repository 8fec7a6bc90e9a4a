package com.ralnodor.youji.utils.view;

import android.content.Context;
import android.graphics.Point;
import android.support.annotation.DimenRes;
import android.util.DisplayMetrics;

/**
 * Description:
 * 像素与屏幕尺寸
 */

public class PixelUtils {

    /**
     * Rounded to the nearest pixel: 5dp at density 3 gives 15.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds a positive value. The cast alone would truncate 14.9
        // to 14.
        return (int) (dp * density + 0.5F);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Screen width as x and height as y.
     */
    public static Point getPoint(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * The dimension in whole pixels.
     */
    public static int getDimen(Context context, @DimenRes int dimenResId) {
        // getDimensionPixelSize rounds to whole pixels and turns any non-zero size into at least
        // 1px.
        return context.getResources().getDimensionPixelSize(dimenResId);
    }
}
