/*
 * Binds OrderListViewFrag's optional recyclerContainer from the source view, which leaves it null
 * when the view is missing. unbind clears that field and the target reference, and a second unbind
 * throws IllegalStateException.
 */
package com.ralnodor.youji.presenter.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class OrderListViewFrag_ViewBinding implements Unbinder {
    private OrderListViewFrag target;

    @UiThread
    public OrderListViewFrag_ViewBinding(OrderListViewFrag target, View source) {
        this.target = target;

        target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderListViewFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerContainer = null;
    }
}
