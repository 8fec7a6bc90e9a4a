/*
 * Routes every touch on a toolbar through a GestureDetector, so that a double tap calls backToTop
 * on the supplied callback. Installing the touch listener replaces any touch listener already set
 * on the toolbar.
 */
package com.ralnodor.youji.utils.view;

import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Description:
 * 双击回到顶部控制
 */

public class DoubleClickViewControl {

    public interface DoubleClickView {
        void backToTop();
    }

    /**
     * Reads doubleClickView when the tap happens; the constructor sets it before the listener is
     * installed.
     */
    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            doubleClickView.backToTop();
            return super.onDoubleTap(e);
        }
    };
    private DoubleClickView doubleClickView;
    private Toolbar toolbar;


    public DoubleClickViewControl(DoubleClickView doubleClickView, Toolbar toolbar) {
        this.doubleClickView = doubleClickView;
        this.toolbar = toolbar;
        initListener();
    }

    private void initListener() {
        final GestureDetector gestureDetector = new GestureDetector(toolbar.getContext(), gestureListener);
        toolbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result tells the toolbar whether the event was consumed.
                return gestureDetector.onTouchEvent(event);
            }

        });
    }
}
