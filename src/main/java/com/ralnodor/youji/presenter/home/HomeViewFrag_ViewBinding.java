/*
 * Connects the views of HomeViewFrag's layout to its fields and attaches the search box click
 * handler. The constructor looks up each view in source by id. The search box is required, while
 * the other five fields may be left null when their id is absent. unbind clears the fields and the
 * listener and works only once.
 */
package com.ralnodor.youji.presenter.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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

public class HomeViewFrag_ViewBinding implements Unbinder {
  private HomeViewFrag target;

  private View viewLayoutToolbarSearch;

  @UiThread
  public HomeViewFrag_ViewBinding(final HomeViewFrag target, View source) {
    this.target = target;

    View view;
    // A missing search view fails right away, because both the field and the onToolbarClick
    // handler depend on it.
    view = Utils.findRequiredView(source, R.id.layout_toolbar_search, "method 'onToolbarClick'");
    target.layoutToolbarSearch = Utils.castView(view, R.id.layout_toolbar_search, "field 'layoutToolbarSearch'", LinearLayout.class);
    viewLayoutToolbarSearch = view;
    // The debouncing listener ignores rapid repeat taps before calling onToolbarClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    // Optional lookups store null when the id is not in the layout instead of failing.
    target.layoutToolbarCustomview = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_customview, "field 'layoutToolbarCustomview'", RelativeLayout.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutToolbarRoot = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_root, "field 'layoutToolbarRoot'", LinearLayout.class);
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeViewFrag target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutToolbarSearch = null;
    target.layoutToolbarCustomview = null;
    target.toolbar = null;
    target.layoutToolbarRoot = null;
    target.recyclerContainer = null;
    target.swipeRefresh = null;

    // The listener is removed so the search view no longer holds a reference back to the fragment.
    viewLayoutToolbarSearch.setOnClickListener(null);
    viewLayoutToolbarSearch = null;
  }
}
