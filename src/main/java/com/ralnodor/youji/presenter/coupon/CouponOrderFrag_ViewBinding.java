/*
 * Connects a CouponOrderFrag to its layout by looking up recycler_container in the source view as
 * an optional RecyclerView, so the field may stay null. unbind clears that field and the stored
 * target, and a second unbind throws IllegalStateException.
 */
package com.ralnodor.youji.presenter.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class CouponOrderFrag_ViewBinding implements Unbinder {
    private CouponOrderFrag target;

    @UiThread
    public CouponOrderFrag_ViewBinding(CouponOrderFrag target, View source) {
        this.target = target;

        target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponOrderFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerContainer = null;
    }
}
