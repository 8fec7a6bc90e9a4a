/*
 * Connects the order-list activity's annotated fields and toolbar click handler to the views of
 * the inflated layout. The constructor looks up the title, image, recycler and swipe views as
 * optional, so they may be left null, while the toolbar's right-hand layout is required and gets a
 * debouncing click listener that calls onToolbarClick. unbind nulls every bound field and removes
 * that listener, and a second call throws IllegalStateException.
 */
package com.ralnodor.youji.presenter.agency;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class AgencyOrderListViewAty_ViewBinding implements Unbinder {
    private AgencyOrderListViewAty target;

    /**
     * Kept so unbind can detach the click listener after the target's field has been cleared.
     */
    private View viewLayoutToolbarRight;

    @UiThread
    public AgencyOrderListViewAty_ViewBinding(final AgencyOrderListViewAty target, View source) {
        this.target = target;

        View view;
        target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
        target.imgToolbarRight = Utils.findOptionalViewAsType(source, R.id.img_toolbar_right, "field 'imgToolbarRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_toolbar_right, "method 'onToolbarClick'");
        target.layoutToolbarRight = Utils.castView(view, R.id.layout_toolbar_right, "field 'layoutToolbarRight'", LinearLayout.class);
        viewLayoutToolbarRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onToolbarClick();
            }
        });
        target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
        target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgencyOrderListViewAty target = this.target;
        // Setting target to null right after the check makes a repeated unbind fail rather than
        // run twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtToolbarTitle = null;
        target.imgToolbarRight = null;
        target.layoutToolbarRight = null;
        target.recyclerContainer = null;
        target.swipeRefresh = null;

        viewLayoutToolbarRight.setOnClickListener(null);
        viewLayoutToolbarRight = null;

    }
}
