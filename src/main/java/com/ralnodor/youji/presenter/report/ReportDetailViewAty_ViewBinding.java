/*
 * Binds the report detail screen's swipe-refresh layout, list and toolbar title into the
 * activity's fields by view id, and clears them again on unbind. Each lookup is optional, so a
 * layout without one of these ids leaves that field null instead of failing.
 */
package com.ralnodor.youji.presenter.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class ReportDetailViewAty_ViewBinding implements Unbinder {
  private ReportDetailViewAty target;

  @UiThread
  public ReportDetailViewAty_ViewBinding(ReportDetailViewAty target, View source) {
    this.target = target;

    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailViewAty target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recyclerContainer = null;
    target.txtToolbarTitle = null;
  }
}
