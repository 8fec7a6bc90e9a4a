/*
 * Static helpers for system window measurements and the soft keyboard. The status and navigation
 * bar heights fall back to 0 on older platforms or when nothing is found. The keyboard calls go
 * through the InputMethodManager for the given view's window.
 */
package com.ralnodor.youji.utils.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Description:
 * 状态栏、虚拟按键与软键盘
 */

public class WindowsController {

    /**
     * The system status bar height; 0 before API 19, where the content does not draw under it.
     */
    public static int getStatusBarHeight(Context context) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Looks up the platform's status_bar_height dimension by name; an id of 0 means it was
            // not found, and height stays 0.
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                height = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return height;
    }

    /**
     * The navigation bar height: the real display height minus the usable height.
     */
    public static int getSoftButtonsBarHeight(Activity activity) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int usableHeight = metrics.heightPixels;
            // getRealMetrics overwrites the same metrics object, so the usable height must be read
            // first: a real height of 1920 and a usable height of 1794 give 126.
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            // Equal heights, as with no on-screen navigation bar, leave the result at 0.
            if (realHeight > usableHeight) {
                height = realHeight - usableHeight;
            }
        }
        return height;
    }

    public static void hideSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void openSoftKeyboard(Context context, View view) {
        // The view takes focus first, because the keyboard is shown for the focused view.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
