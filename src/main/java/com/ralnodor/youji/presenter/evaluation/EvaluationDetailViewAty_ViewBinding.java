/*
 * Binds the evaluation screen's views from a root view, routes clicks on the float button to
 * onViewClicked, and undoes both on unbind. Every view except the float button is an optional
 * lookup that may leave its field null. The float button is required, so a layout without it fails
 * in the constructor. The button view is kept so that unbind can remove its listener.
 */
package com.ralnodor.youji.presenter.evaluation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class EvaluationDetailViewAty_ViewBinding implements Unbinder {
  private EvaluationDetailViewAty target;

  /**
   * Held only so that unbind can detach the click listener from the same view.
   */
  private View floatButtonView;

  @UiThread
  public EvaluationDetailViewAty_ViewBinding(final EvaluationDetailViewAty target, View source) {
    this.target = target;

    View view;
    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.imgCommodityImage = Utils.findOptionalViewAsType(source, R.id.img_commodity_image, "field 'imgCommodityImage'", ImageView.class);
    target.txtEvaluationHint = Utils.findOptionalViewAsType(source, R.id.txt_evaluation_hint, "field 'txtEvaluationHint'", TextView.class);
    target.ratingMark = Utils.findOptionalViewAsType(source, R.id.rating_mark, "field 'ratingMark'", RatingBar.class);
    target.editEvaluationInput = Utils.findOptionalViewAsType(source, R.id.edit_evaluation_input, "field 'editEvaluationInput'", EditText.class);
    // The description string names the method that needs this view and appears in the error if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.txt_float_button, "method 'onViewClicked'");
    target.txtFloatButton = Utils.castView(view, R.id.txt_float_button, "field 'txtFloatButton'", TextView.class);
    floatButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one has been handled, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluationDetailViewAty target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtToolbarTitle = null;
    target.imgCommodityImage = null;
    target.txtEvaluationHint = null;
    target.ratingMark = null;
    target.editEvaluationInput = null;
    target.txtFloatButton = null;
    target.swipeRefresh = null;

    // The listener is removed before the reference is dropped, so the view no longer calls back
    // into the unbound activity.
    floatButtonView.setOnClickListener(null);
    floatButtonView = null;
  }
}
