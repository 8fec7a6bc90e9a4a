/*
 * Connects a SeckillViewFrag's view fields to views found in a layout and routes clicks on the
 * toolbar search bar to onToolbarClick. unbind reverses this by nulling those fields and detaching
 * the listener. It may run only once per binding.
 */
package com.ralnodor.youji.presenter.seckill;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class SeckillViewFrag_ViewBinding implements Unbinder {
  private SeckillViewFrag target;

  /**
   * Kept separately from the target so unbind can still detach the click listener after the target
   * has been released.
   */
  private View layoutToolbarSearchView;

  @UiThread
  public SeckillViewFrag_ViewBinding(final SeckillViewFrag target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout has no view with that id.
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    // Required lookup: Butter Knife throws if the search bar is missing, because the click handler
    // must have a view to attach to.
    view = Utils.findRequiredView(source, R.id.layout_toolbar_search, "method 'onToolbarClick'");
    target.layoutToolbarSearch = Utils.castView(view, R.id.layout_toolbar_search, "field 'layoutToolbarSearch'", LinearLayout.class);
    layoutToolbarSearchView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start the search
    // navigation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    target.layoutToolbarCustomview = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_customview, "field 'layoutToolbarCustomview'", RelativeLayout.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutToolbarRoot = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_root, "field 'layoutToolbarRoot'", LinearLayout.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.tabLayout = Utils.findOptionalViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.layoutToolbarTabGroup = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_tab_group, "field 'layoutToolbarTabGroup'", LinearLayout.class);
    target.layoutTabGroup = Utils.findOptionalViewAsType(source, R.id.layout_tab_group, "field 'layoutTabGroup'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeckillViewFrag target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerContainer = null;
    target.layoutToolbarSearch = null;
    target.layoutToolbarCustomview = null;
    target.toolbar = null;
    target.layoutToolbarRoot = null;
    target.swipeRefresh = null;
    target.tabLayout = null;
    target.layoutToolbarTabGroup = null;
    target.layoutTabGroup = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer holds it.
    layoutToolbarSearchView.setOnClickListener(null);
    layoutToolbarSearchView = null;
  }
}
