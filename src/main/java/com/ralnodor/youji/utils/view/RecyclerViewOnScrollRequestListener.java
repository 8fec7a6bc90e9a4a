/*
 * Asks for more data when a RecyclerView stops scrolling near the end of its adapter. Only the
 * idle state is checked, so a request comes once per settled scroll rather than on every scroll
 * step. A null view, layout manager or adapter produces no request, and so does any layout manager
 * other than linear or staggered grid.
 */
package com.ralnodor.youji.utils.view;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Description:
 * 加载更多
 */

public class RecyclerViewOnScrollRequestListener extends RecyclerView.OnScrollListener {
    public interface OnScrollRequestListener {
        void onRequest();
    }

    private OnScrollRequestListener listener;

    public RecyclerViewOnScrollRequestListener(OnScrollRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(@Nullable RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        if (recyclerView == null || recyclerView.getLayoutManager() == null || recyclerView.getAdapter() == null) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (layoutManager instanceof LinearLayoutManager) {
                int pos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                // Triggers when the last visible item is one of the last two; with 20 items, that
                // means position 18 or 19.
                if (pos >= adapter.getItemCount() - 2) {
                    listener.onRequest();
                }

            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                int[] pos = new int[spanCount];
                ((StaggeredGridLayoutManager) layoutManager).findLastCompletelyVisibleItemPositions(pos);
                // Only the first span's last fully visible item is checked, against the last three
                // positions; with 20 items, a position above 16 (17, 18 or 19) triggers.
                if (pos[0] > adapter.getItemCount() - 4) {
                    listener.onRequest();
                }
            }
        }
    }
}
