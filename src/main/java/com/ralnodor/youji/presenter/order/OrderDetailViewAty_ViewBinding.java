/*
 * Binds OrderDetailViewAty's view fields to views found under the given root and wires both
 * floating action buttons to onFloatClick through debouncing click listeners. Five fields are
 * looked up as optional and may stay null, while the two action views are required. The binding
 * keeps its own references to the two clickable views, so unbind can remove their listeners after
 * nulling the target's fields. unbind works once, and a second call throws IllegalStateException.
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

public class OrderDetailViewAty_ViewBinding implements Unbinder {
  private OrderDetailViewAty target;

  private View viewTxtFloatAction;

  private View viewTxtFloatActionSub;

  @UiThread
  public OrderDetailViewAty_ViewBinding(OrderDetailViewAty target, View source) {
    this.target = target;

    // An optional lookup leaves the field null when the layout lacks the view.
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.txtFloatTitle = Utils.findOptionalViewAsType(source, R.id.txt_float_title, "field 'txtFloatTitle'", TextView.class);
    target.txtFloatContent = Utils.findOptionalViewAsType(source, R.id.txt_float_content, "field 'txtFloatContent'", TextView.class);
    View view;
    // A required lookup fails when the view is missing, and the description string names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.txt_float_action, "method 'onFloatClick'");
    target.txtFloatAction = Utils.castView(view, R.id.txt_float_action, "field 'txtFloatAction'", TextView.class);
    viewTxtFloatAction = view;
    // Both action buttons route to the same onFloatClick, which tells them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_float_action_sub, "method 'onFloatClick'");
    target.txtFloatActionSub = Utils.castView(view, R.id.txt_float_action_sub, "field 'txtFloatActionSub'", TextView.class);
    viewTxtFloatActionSub = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatClick(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    OrderDetailViewAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes any later unbind call hit the exception above.
    this.target = null;

    target.txtToolbarTitle = null;
    target.recyclerContainer = null;
    target.swipeRefresh = null;
    target.txtFloatTitle = null;
    target.txtFloatContent = null;
    target.txtFloatAction = null;
    target.txtFloatActionSub = null;

    // Listeners are removed through the saved views, because the target's fields were already
    // nulled above.
    viewTxtFloatAction.setOnClickListener(null);
    viewTxtFloatAction = null;
    viewTxtFloatActionSub.setOnClickListener(null);
    viewTxtFloatActionSub = null;
  }
}
