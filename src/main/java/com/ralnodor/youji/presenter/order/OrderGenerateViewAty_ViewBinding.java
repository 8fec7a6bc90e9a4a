/*
 * Binds the order-generate activity's views from a layout root and wires its confirm action to
 * onConfirmClick; unbind undoes both. The five optional lookups may leave their fields null, while
 * the action view is required.
 */
package com.ralnodor.youji.presenter.order;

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

public class OrderGenerateViewAty_ViewBinding implements Unbinder {
  private OrderGenerateViewAty target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view2131690227;

  @UiThread
  public OrderGenerateViewAty_ViewBinding(final OrderGenerateViewAty target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.txtFloatTitle = Utils.findOptionalViewAsType(source, R.id.txt_float_title, "field 'txtFloatTitle'", TextView.class);
    target.txtFloatContent = Utils.findOptionalViewAsType(source, R.id.txt_float_content, "field 'txtFloatContent'", TextView.class);
    // A required lookup throws if the view is absent, unlike the optional lookups above.
    view = Utils.findRequiredView(source, R.id.txt_float_action, "method 'onConfirmClick'");
    target.txtFloatAction = Utils.castView(view, R.id.txt_float_action, "field 'txtFloatAction'", TextView.class);
    view2131690227 = view;
    // The debouncing listener ignores clicks that follow too closely after another, so confirm is
    // not triggered twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConfirmClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGenerateViewAty target = this.target;
    // A second unbind throws, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.recyclerContainer = null;
    target.swipeRefresh = null;
    target.txtFloatTitle = null;
    target.txtFloatContent = null;
    target.txtFloatAction = null;

    // Detaching the listener stops the view from keeping the activity reachable.
    view2131690227.setOnClickListener(null);
    view2131690227 = null;
  }
}
