package com.ralnodor.youji.base;

/**
 * Root of every contract's Presenter. The view starts the presenter while it is visible and stops
 * it when it leaves the screen.
 */
public interface BasePresenter {

    /**
     * Called from the view's onStart, so it can run many times on one presenter.
     */
    void start();

    /**
     * Called from the view's onStop, before the view's own super.onStop.
     */
    void stop();
}
