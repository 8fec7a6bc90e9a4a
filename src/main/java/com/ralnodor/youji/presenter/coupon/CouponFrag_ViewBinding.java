/*
 * Generated ButterKnife binding that finds the fragment's optional recycler view and clears it on
 * unbind.
 */
package com.ralnodor.youji.presenter.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class CouponFrag_ViewBinding implements Unbinder {
  private CouponFrag target;

  @UiThread
  public CouponFrag_ViewBinding(CouponFrag target, View source) {
    this.target = target;

    // An optional lookup returns null instead of failing when the layout lacks this id.
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponFrag target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerContainer = null;
  }
}
