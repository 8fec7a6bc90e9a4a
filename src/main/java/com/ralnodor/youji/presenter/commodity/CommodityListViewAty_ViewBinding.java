/*
 * Connects CommodityListViewAty to its layout. The constructor looks up each view in source by
 * resource id and stores it in a field of the target. It also attaches click listeners that
 * forward to onToolbarClick, onBarSortClick or onBarFilterClick. The five clickable views are also
 * kept in this object so that unbind can detach their listeners later. unbind must run once, after
 * the constructor; it clears the target's fields and listeners and refuses a second call.
 */
package com.ralnodor.youji.presenter.commodity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class CommodityListViewAty_ViewBinding implements Unbinder {
  /**
   * The activity whose fields get filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private CommodityListViewAty target;

  /**
   * Kept, like the next four fields, only so that unbind can remove the click listener set on this
   * view.
   */
  private View imgSearchClearView;

  private View layoutToolbarSearchView;

  private View layoutSortDefaultView;

  private View layoutSortPriceView;

  private View layoutOperationFilterView;

  /**
   * Must run on the UI thread because it touches views. source is the root view that every id is
   * searched under.
   */
  @UiThread
  public CommodityListViewAty_ViewBinding(CommodityListViewAty target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout lacks the id, so the activity must
    // cope with a missing toolbar part.
    target.imgToolbarLeft = Utils.findOptionalViewAsType(source, R.id.img_toolbar_left, "field 'imgToolbarLeft'", ImageView.class);
    target.layoutToolbarLeft = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_left, "field 'layoutToolbarLeft'", LinearLayout.class);
    target.editSearchInput = Utils.findOptionalViewAsType(source, R.id.edit_search_input, "field 'editSearchInput'", EditText.class);
    // Views with click handlers are required: findRequiredView throws IllegalStateException when
    // the id is absent, and the description string names the handler that needed the view.
    View view = Utils.findRequiredView(source, R.id.img_search_clear, "method 'onToolbarClick'");
    // castView checks that the view is an ImageView before assigning it. The same view object then
    // receives the listener below.
    target.imgSearchClear = Utils.castView(view, R.id.img_search_clear, "field 'imgSearchClear'", ImageView.class);
    imgSearchClearView = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one is handled,
    // so a double tap reaches onToolbarClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    // The search bar shares onToolbarClick with the clear icon. Each listener passes the clicked
    // view, so one handler serves both.
    view = Utils.findRequiredView(source, R.id.layout_toolbar_search, "method 'onToolbarClick'");
    target.layoutToolbarSearch = Utils.castView(view, R.id.layout_toolbar_search, "field 'layoutToolbarSearch'", LinearLayout.class);
    layoutToolbarSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarClick(p0);
      }
    });
    target.layoutToolbarCustomview = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_customview, "field 'layoutToolbarCustomview'", RelativeLayout.class);
    target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.layoutToolbarRoot = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_root, "field 'layoutToolbarRoot'", LinearLayout.class);
    target.txtSortDefault = Utils.findOptionalViewAsType(source, R.id.txt_sort_default, "field 'txtSortDefault'", TextView.class);
    // Both sort tabs route to onBarSortClick, with the clicked FrameLayout as the argument.
    view = Utils.findRequiredView(source, R.id.layout_sort_default, "method 'onBarSortClick'");
    target.layoutSortDefault = Utils.castView(view, R.id.layout_sort_default, "field 'layoutSortDefault'", FrameLayout.class);
    layoutSortDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBarSortClick(p0);
      }
    });
    target.txtSortPrice = Utils.findOptionalViewAsType(source, R.id.txt_sort_price, "field 'txtSortPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_sort_price, "method 'onBarSortClick'");
    target.layoutSortPrice = Utils.castView(view, R.id.layout_sort_price, "field 'layoutSortPrice'", FrameLayout.class);
    layoutSortPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBarSortClick(p0);
      }
    });
    target.txtOperationFilter = Utils.findOptionalViewAsType(source, R.id.txt_operation_filter, "field 'txtOperationFilter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_operation_filter, "method 'onBarFilterClick'");
    target.layoutOperationFilter = Utils.castView(view, R.id.layout_operation_filter, "field 'layoutOperationFilter'", FrameLayout.class);
    layoutOperationFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBarFilterClick(p0);
      }
    });
    // The list and its refresh wrapper are optional, so a layout without them still binds without
    // error.
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommodityListViewAty target = this.target;
    // A second call finds target already null and throws instead of clearing twice. The field is
    // nulled before any reset, so the binding counts as released from this point.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference leaves the activity holding no views from this layout after
    // unbinding.
    target.imgToolbarLeft = null;
    target.layoutToolbarLeft = null;
    target.editSearchInput = null;
    target.imgSearchClear = null;
    target.layoutToolbarSearch = null;
    target.layoutToolbarCustomview = null;
    target.toolbar = null;
    target.layoutToolbarRoot = null;
    target.txtSortDefault = null;
    target.layoutSortDefault = null;
    target.txtSortPrice = null;
    target.layoutSortPrice = null;
    target.txtOperationFilter = null;
    target.layoutOperationFilter = null;
    target.recyclerContainer = null;
    target.swipeRefresh = null;

    // Each listener captures target, so the listeners are removed along with the saved views.
    imgSearchClearView.setOnClickListener(null);
    imgSearchClearView = null;
    layoutToolbarSearchView.setOnClickListener(null);
    layoutToolbarSearchView = null;
    layoutSortDefaultView.setOnClickListener(null);
    layoutSortDefaultView = null;
    layoutSortPriceView.setOnClickListener(null);
    layoutSortPriceView = null;
    layoutOperationFilterView.setOnClickListener(null);
    layoutOperationFilterView = null;
  }
}
