package com.ralnodor.youji.utils.view;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description:
 * RecyclerView 点击监听: a tap on an item gives onItemClick with its holder, a tap elsewhere
 * gives onClick.
 */

public abstract class RecyclerViewOnTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetectorCompat gestureDetector;

    public RecyclerViewOnTouchListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new ItemGestureListener());
    }

    /**
     * The detector only watches the events; returning false leaves scrolling to the list.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    public abstract void onItemClick(RecyclerView.ViewHolder viewHolder);

    public abstract void onClick();

    private class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // The coordinates are in the list's own frame. A tap on a gap between items or on
            // padding finds no child and goes to onClick.
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                onItemClick(recyclerView.getChildViewHolder(child));
            } else {
                onClick();
            }
            // This value only goes back to the detector. onInterceptTouchEvent still returns
            // false, so the tap also reaches the item's own views.
            return true;
        }
    }
}
