/*
 * Binds the views of AddressListViewAty by id into its fields and wires the floating button's
 * click to onFloatClick; unbind reverses this. Every view except the float button is looked up
 * optionally and may be left null. The float button is required because a click method depends on
 * it.
 */
package com.ralnodor.youji.presenter.address;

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

public class AddressListViewAty_ViewBinding implements Unbinder {
    private AddressListViewAty target;

    /**
     * Keeps the float button so unbind can remove its click listener.
     */
    private View view2131690218;

    @UiThread
    public AddressListViewAty_ViewBinding(final AddressListViewAty target, View source) {
        this.target = target;

        View view;
        target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
        target.txtToolbarRight = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_right, "field 'txtToolbarRight'", TextView.class);
        target.imgToolbarRight = Utils.findOptionalViewAsType(source, R.id.img_toolbar_right, "field 'imgToolbarRight'", ImageView.class);
        target.layoutToolbarRight = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_right, "field 'layoutToolbarRight'", LinearLayout.class);
        target.layoutToolbarRoot = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_root, "field 'layoutToolbarRoot'", LinearLayout.class);
        target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
        target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        // findRequiredView fails when the id is missing, unlike the optional lookups above.
        view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onFloatClick'");
        target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
        view2131690218 = view;
        // DebouncingOnClickListener drops clicks that arrive right after one already handled, so a
        // quick double tap does not fire onFloatClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFloatClick(p0);
            }
        });
        target.layoutFloatRoot = Utils.findOptionalViewAsType(source, R.id.layout_float_root, "field 'layoutFloatRoot'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressListViewAty target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtToolbarTitle = null;
        target.txtToolbarRight = null;
        target.imgToolbarRight = null;
        target.layoutToolbarRight = null;
        target.layoutToolbarRoot = null;
        target.recyclerContainer = null;
        target.swipeRefresh = null;
        target.txtFloatButton = null;
        target.layoutFloatRoot = null;

        // Detaches the listener so the button no longer holds the activity through the click
        // callback.
        view2131690218.setOnClickListener(null);
        view2131690218 = null;
    }
}
