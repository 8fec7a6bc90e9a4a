/*
 * Binds AgencyUserListViewAty's views and format string from its layout and attaches a debounced
 * click on the add button that calls onFloatClick. unbind reverses this by clearing the view
 * fields and that listener, and it may run only once.
 */
package com.ralnodor.youji.presenter.agency;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class AgencyUserListViewAty_ViewBinding implements Unbinder {
    private AgencyUserListViewAty target;

    /**
     * Kept so that unbind can remove the click listener from the add button.
     */
    private View view2131690218;

    @UiThread
    public AgencyUserListViewAty_ViewBinding(final AgencyUserListViewAty target, View source) {
        this.target = target;

        View view;
        // Optional lookups leave a field null when the id is absent, whereas the add button uses a
        // required lookup that fails if it is missing.
        target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
        target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
        target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onFloatClick'");
        target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
        view2131690218 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFloatClick();
            }
        });

        Context context = source.getContext();
        target.FormatFloatButton = context.getResources().getString(R.string.txt_agency_user_button_format);
    }

    @Override
    @CallSuper
    public void unbind() {
        AgencyUserListViewAty target = this.target;
        // Unbinding twice throws; target is cleared first so that a later call detects it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtToolbarTitle = null;
        target.recyclerContainer = null;
        target.swipeRefresh = null;
        target.txtFloatButton = null;

        view2131690218.setOnClickListener(null);
        view2131690218 = null;
    }
}
