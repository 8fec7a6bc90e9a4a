package com.ralnodor.youji.presenter.wallet;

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

/**
 * Binds the wallet screen's views by id and wires the withdraw button's click; unbind reverses
 * every assignment.
 */
public class WalletListViewAty_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws on it.
   */
  private WalletListViewAty target;

  /**
   * Kept separately so unbind can detach the listener after the activity field is cleared.
   */
  private View txtFloatButtonView;

  @UiThread
  public WalletListViewAty_ViewBinding(final WalletListViewAty target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave these fields null when the id is absent.
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    // The float button is required: a missing id fails here because the click handler must be
    // attached.
    view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onFloatClick'");
    // The same view that gets the click listener, cast and checked as a TextView.
    target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
    txtFloatButtonView = view;
    // The debouncing listener swallows rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletListViewAty target = this.target;
    // A second unbind is treated as a programming error instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the already-cleared check fails on any repeated call.
    this.target = null;

    target.txtToolbarTitle = null;
    target.recyclerContainer = null;
    target.swipeRefresh = null;
    // All four fields are reset, matching the assignments in the constructor.
    target.txtFloatButton = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    txtFloatButtonView.setOnClickListener(null);
    txtFloatButtonView = null;
  }
}
