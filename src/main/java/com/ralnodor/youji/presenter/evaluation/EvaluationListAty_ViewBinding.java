/*
 * Binds the activity's three optional views and its title format string from a source view, and
 * clears the view fields on unbind. Each id is looked up with findOptionalViewAsType, so a missing
 * id leaves its field null, and the string is read once from the source view's context.
 */
package com.ralnodor.youji.presenter.evaluation;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class EvaluationListAty_ViewBinding implements Unbinder {
  private EvaluationListAty target;

  @UiThread
  public EvaluationListAty_ViewBinding(EvaluationListAty target, View source) {
    this.target = target;


    target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
    target.recyclerContainer = Utils.findOptionalViewAsType(source, R.id.recycler_container, "field 'recyclerContainer'", RecyclerView.class);
    target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    Context context = source.getContext();
    target.FormatTitle = context.getResources().getString(R.string.title_activity_evaluation_list_size);
  }

  @CallSuper
  @Override
  public void unbind() {
    EvaluationListAty target = this.target;
    // Only the first unbind works; target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; FormatTitle keeps its string.
    target.txtToolbarTitle = null;
    target.recyclerContainer = null;
    target.swipeRefresh = null;
  }
}
