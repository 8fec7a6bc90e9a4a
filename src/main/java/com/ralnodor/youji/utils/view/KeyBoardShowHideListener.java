/*
 * Detects the soft keyboard showing or hiding by watching global layout passes of a view. On
 * construction it sets the activity window to resize for the keyboard and to start with the
 * keyboard hidden. It then registers a layout listener that compares the root view height with the
 * bottom of the visible window frame. A nonzero gap is reported as the keyboard height, and zero
 * is reported as hidden. removeOnGlobalLayoutListener detaches that listener when it is no longer
 * needed.
 */
package com.ralnodor.youji.utils.view;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

/**
 * Description: 键盘监听
 */

public class KeyBoardShowHideListener {

    public interface OnKeyBoardChangeListener {
        /**
         * 显示了高度
         *
         * @param keyboardHeight
         */
        void onShowKeyboard(int keyboardHeight);

        /**
         * 隐藏
         */
        void onHideKeyboard();
    }

    private OnKeyBoardChangeListener mListener;
    @Nullable
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener;

    private Activity mActivity;
    private View mView;


    public KeyBoardShowHideListener(Activity activity, View view, OnKeyBoardChangeListener listener) {
        this.mActivity = activity;
        this.mView = view;
        this.mListener = listener;

        initListener();
    }

    public void removeOnGlobalLayoutListener() {
        if (keyboardLayoutListener != null && mView.getViewTreeObserver().isAlive()) {
            // API 16 renamed the removal method, so the older name is used below that level.
            if (android.os.Build.VERSION.SDK_INT >= 16) {
                mView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardLayoutListener);
            } else {
                mView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardLayoutListener);
            }
        }
    }

    private void initListener() {
        // ADJUST_RESIZE makes the visible frame shrink when the keyboard opens, and the height
        // comparison below depends on that.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mListener != null) {

                    Rect r = new Rect();
                    mActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                    int screenHeight = mActivity.getWindow().getDecorView().getRootView().getHeight();
                    // Example: a root height of 1920 and a visible bottom of 1200 give 720.
                    int heightDifference = screenHeight - r.bottom;

                    // From API 20, the value from WindowsController.getSoftButtonsBarHeight is
                    // subtracted, so that this bar alone does not count as a keyboard.
                    if (android.os.Build.VERSION.SDK_INT >= 20) {
                        // 虚拟按键偏差
                        heightDifference = heightDifference - WindowsController.getSoftButtonsBarHeight(mActivity);
                    }

                    // This runs on every layout pass, so listeners can receive repeated show or
                    // hide calls carrying the same value.
                    if (heightDifference != 0) {
                        mListener.onShowKeyboard(heightDifference);
                    } else {
                        mListener.onHideKeyboard();
                    }

                }
            }
        };

        mView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
    }
}
