package com.ralnodor.youji.base;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.ralnodor.IntentContract;

/**
 * Root of every contract's View: the calls a presenter makes on any screen, implemented once by
 * the view bases.
 */
public interface BaseView<P extends BasePresenter> {

    void showToast(String msg);

    void showToast(@StringRes int resId);

    /**
     * The arguments fill the string resource's placeholders, as in getString.
     */
    void showToast(@StringRes int resId, Object... formatArgs);

    /**
     * Shows or hides a progress dialog that blocks the screen until it is closed again.
     */
    void onBlockLoading(boolean isOpen);

    /**
     * A fragment view finishes its whole activity.
     */
    void onFinish();

    /**
     * Opens the screen that IntentMapper maps to the route id.
     */
    void onNavigation(@IntentContract.Target int target);

    /**
     * Returns whether the screen was opened; a null intent opens nothing.
     */
    boolean onNavigation(@Nullable Intent intent);
}
