/*
 * Helpers for a SwipeRefreshLayout: one keeps it from taking over ViewPager drags, and the other
 * sets its refreshing state, with a delay when turning it off.
 */
package com.ralnodor.youji.utils.view;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description:
 * 刷新控制
 */

public class SwipeRefreshUtils {
    /**
     * 避免与 {@link ViewPager} 滑动发生冲突
     *
     * @param mSwipeRefresh
     * @param viewPager
     */
    public static void fixScrollConflict(@NonNull final SwipeRefreshLayout mSwipeRefresh,
                                         @NonNull ViewPager viewPager) {
        // Disables the refresh layout while the pager is being dragged and enables it again when
        // the finger lifts or the gesture is cancelled; this replaces any touch listener already
        // on the pager.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, @NonNull MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mSwipeRefresh.setEnabled(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mSwipeRefresh.setEnabled(false);
                        break;
                }

                // Returning false leaves the event for the ViewPager to handle its own paging.
                return false;
            }
        });
    }

    public static void delayedLoading(final SwipeRefreshLayout swipeRefresh, final boolean isOpen) {
        if (swipeRefresh == null) {
            return;
        }
        // Showing happens at once, while hiding waits 250 ms, so a hide that quickly follows a
        // show still leaves the spinner visible for that long.
        long delayM = 250;
        if (isOpen) {
            delayM = 0;
        }
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(isOpen);
            }
        }, delayM);
    }
}
