/*
 * Static helpers for RecyclerView: one attaches a load-more scroll listener, one sets padding that
 * content can scroll under, and one scrolls back to the top. When the list is far down, backToTop
 * first jumps near the top, so the smooth scroll that follows stays short.
 */
package com.ralnodor.youji.utils.view;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Description:
 *
 * RecyclerView 帮助类
 */

public class RecyclerViewUtils {
    public static void addScrollRequestListener(@Nullable RecyclerView recyclerView, @Nullable RecyclerViewOnScrollRequestListener.OnScrollRequestListener requestListener) {
        if (recyclerView == null || requestListener == null) {
            return;
        }
        // Each call adds a new listener, so calling this twice on one view makes each request fire
        // twice.
        recyclerView.addOnScrollListener(new RecyclerViewOnScrollRequestListener(requestListener));
    }

    /**
     * Recycler 设置拖动效果后，设置Padding
     *
     * @param recyclerView recyclerview
     * @param left         左
     * @param top          上
     * @param right        右
     * @param bottom       下
     */
    public static void setPadding(@NonNull RecyclerView recyclerView, int left, int top, int right, int bottom) {
        recyclerView.setPadding(left, top, right, bottom);
        // With clipping turned off, children draw into the padding area while scrolling instead of
        // being cut off at its edge.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);
    }

    /**
     * 返回顶部
     *
     * @param recyclerView
     */
    public static void backToTop(RecyclerView recyclerView) {
        // Uses 10 as the threshold position for the quick jump.
        backToTop(recyclerView, 10);
    }

    /**
     * 返回顶部
     *
     * @param backQuickPosition 快速回顶的临界数
     */
    public static void backToTop(@Nullable RecyclerView recyclerView, int backQuickPosition) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layout = recyclerView.getLayoutManager();
        if (layout == null) {
            return;
        }
        // Stopping any fling first keeps it from competing with the scroll below.
        recyclerView.stopScroll();

        // Layout managers other than linear or staggered grid keep 0 here, so they always get a
        // plain smooth scroll.
        int findItemPosition = 0;
        if (layout instanceof LinearLayoutManager) {
            findItemPosition = ((LinearLayoutManager) layout).findFirstVisibleItemPosition();

        } else if (layout instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager sglayout = (StaggeredGridLayoutManager) layout;
            int[] pos = new int[sglayout.getSpanCount()];
            sglayout.findFirstVisibleItemPositions(pos);
            // 以第一栏的位置为准
            findItemPosition = pos[0];
        }

        // Example with a threshold of 10: a first visible position of 50 jumps to 10 and then
        // smooth-scrolls 10 items, while a first visible position of 8 only smooth-scrolls.
        if (findItemPosition > backQuickPosition) {
            recyclerView.scrollToPosition(backQuickPosition);
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(0);
        }
    }
}
