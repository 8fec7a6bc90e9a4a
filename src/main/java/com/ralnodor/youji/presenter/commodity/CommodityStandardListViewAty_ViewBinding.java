package com.ralnodor.youji.presenter.commodity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

/**
 * Binds the activity's three views; none is optional, so binding fails on a layout that lacks one.
 */
public class CommodityStandardListViewAty_ViewBinding implements Unbinder {
  private CommodityStandardListViewAty target;

  @UiThread
  public CommodityStandardListViewAty_ViewBinding(CommodityStandardListViewAty target, View source) {
    // Kept only for unbind. Its being null marks the bindings as cleared.
    this.target = target;

    // Required lookups throw when the id is missing or the view has another type.
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerContainer = Utils.findRequiredViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityStandardListViewAty target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The views are nulled so that the activity holds no reference to them after unbinding, and
    // any later use of them fails fast.
    target.txtToolbarTitle = null;
    target.recyclerContainer = null;
    target.swipeRefresh = null;
  }
}
