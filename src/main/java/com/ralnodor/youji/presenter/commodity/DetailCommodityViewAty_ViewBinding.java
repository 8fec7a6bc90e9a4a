/*
 * Connects DetailCommodityViewAty to its layout. The constructor looks up each view in the source
 * view, stores it on the target's fields and attaches click listeners that forward to the target's
 * onToolbarClick or onFloatClick. It also keeps its own reference to every clickable view, so
 * unbind can detach those listeners and clear the target fields. unbind may run only once per
 * binding.
 */
package com.ralnodor.youji.presenter.commodity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

/**
 * Bound activity; it is nulled by unbind, and that null marks the binding as cleared.
 */
public class DetailCommodityViewAty_ViewBinding implements Unbinder {
  private DetailCommodityViewAty target;

  /**
   * Held only so unbind can remove their click listeners.
   */
  private View layoutToolbarRightView;
  private View layoutFloatServiceView;
  private View layoutFloatCollectionView;
  private View txtFloatActionView;
  private View layoutToolbarRightOtherView;

  @UiThread
  public DetailCommodityViewAty_ViewBinding(DetailCommodityViewAty target, View source) {
    this.target = target;

    // Optional lookups may leave the field null when the layout lacks the id; required lookups
    // throw with the quoted description instead.
    target.imgToolbarRight = Utils.findOptionalViewAsType(source, R.id.img_toolbar_right, "field 'imgToolbarRight'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.layout_toolbar_right, "method 'onToolbarClick'");
    target.layoutToolbarRight = Utils.castView(view, R.id.layout_toolbar_right, "field 'layoutToolbarRight'", LinearLayout.class);
    layoutToolbarRightView = view;
    // Debouncing listeners drop repeated taps that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.txtToolbarTitle = Utils.findRequiredViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerContainer = Utils.findRequiredViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_float_service, "field 'layoutFloatService' and method 'onFloatClick'");
    target.layoutFloatService = Utils.castView(view, R.id.layout_float_service, "field 'layoutFloatService'", FrameLayout.class);
    layoutFloatServiceView = view;
    // All three float views share onFloatClick, so the target must tell them apart by the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_float_collection, "field 'layoutFloatCollection' and method 'onFloatClick'");
    target.layoutFloatCollection = Utils.castView(view, R.id.layout_float_collection, "field 'layoutFloatCollection'", FrameLayout.class);
    layoutFloatCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_float_action, "field 'txtFloatAction' and method 'onFloatClick'");
    target.txtFloatAction = Utils.castView(view, R.id.txt_float_action, "field 'txtFloatAction'", TextView.class);
    txtFloatActionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFloatClick(p0);
      }
    });
    // This view is not stored on the target; it only forwards taps to onToolbarClick, like
    // layout_toolbar_right.
    view = Utils.findRequiredView(source, R.id.layout_toolbar_right_other, "method 'onToolbarClick'");
    layoutToolbarRightOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailCommodityViewAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgToolbarRight = null;
    target.layoutToolbarRight = null;
    target.swipeRefresh = null;
    target.txtToolbarTitle = null;
    target.recyclerContainer = null;
    target.layoutFloatService = null;
    target.layoutFloatCollection = null;
    target.txtFloatAction = null;

    // Listeners are cleared before the references are dropped, so the views stop calling into the
    // released activity.
    layoutToolbarRightView.setOnClickListener(null);
    layoutToolbarRightView = null;
    layoutFloatServiceView.setOnClickListener(null);
    layoutFloatServiceView = null;
    layoutFloatCollectionView.setOnClickListener(null);
    layoutFloatCollectionView = null;
    txtFloatActionView.setOnClickListener(null);
    txtFloatActionView = null;
    layoutToolbarRightOtherView.setOnClickListener(null);
    layoutToolbarRightOtherView = null;
  }
}
