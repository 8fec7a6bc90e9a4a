/*
 * Connects a SearchViewAty to its inflated views: each bound field is looked up in source and
 * assigned, and the string resource is read from the source's context. The search bar, cancel area
 * and clear icon are required views; each one's click goes to the shared onToolbarClick through a
 * debouncing listener. Those three views are also kept here, so unbind can remove their listeners
 * after it has set every view field on the target to null.
 */
package com.ralnodor.youji.presenter.serach;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class SearchViewAty_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private SearchViewAty target;

    /**
     * Kept only so unbind can take its click listener off again.
     */
    private View view2131690579;

    private View view2131690575;

    private View view2131690582;

    @UiThread
    public SearchViewAty_ViewBinding(final SearchViewAty target, View source) {
        this.target = target;

        View view;
        // Optional lookups can leave a field null when the layout lacks the id; the three
        // clickable views use required lookups, so a layout without them fails here.
        target.editSearchInput = Utils.findOptionalViewAsType(source, R.id.edit_search_input, "field 'editSearchInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.layout_toolbar_search, "method 'onToolbarClick'");
        target.layoutToolbarSearch = Utils.castView(view, R.id.layout_toolbar_search, "field 'layoutToolbarSearch'", LinearLayout.class);
        view2131690579 = view;
        // Debouncing drops a click that arrives right after another one; the click then goes to
        // the same handler as the other two views, which tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClick(p0);
            }
        });
        target.txtToolbarRight = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_right, "field 'txtToolbarRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_toolbar_right, "method 'onToolbarClick'");
        target.layoutToolbarRight = Utils.castView(view, R.id.layout_toolbar_right, "field 'layoutToolbarRight'", LinearLayout.class);
        view2131690575 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClick(p0);
            }
        });
        target.layoutToolbarCustomview = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_customview, "field 'layoutToolbarCustomview'", RelativeLayout.class);
        target.toolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.layoutToolbarRoot = Utils.findOptionalViewAsType(source, R.id.layout_toolbar_root, "field 'layoutToolbarRoot'", LinearLayout.class);
        target.recyclerSubContainer = Utils.findOptionalViewAsType(source, R.id.recycler_sub_container, "field 'recyclerSubContainer'", RecyclerView.class);
        target.swipeRefresh = Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.img_search_clear, "method 'onToolbarClick'");
        target.imgSearchClear = Utils.castView(view, R.id.img_search_clear, "field 'imgSearchClear'", ImageView.class);
        view2131690582 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClick(p0);
            }
        });
        Context context = source.getContext();
        Resources res = context.getResources();
        // Read from the source view's resources, so it follows that context's configuration.
        target.HintEmpty = res.getString(R.string.txt_search_empty);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchViewAty target = this.target;
        // A second unbind fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the view references on the activity; HintEmpty is a plain string and is left as
        // it is.
        target.editSearchInput = null;
        target.layoutToolbarSearch = null;
        target.txtToolbarRight = null;
        target.layoutToolbarRight = null;
        target.layoutToolbarCustomview = null;
        target.toolbar = null;
        target.layoutToolbarRoot = null;
        target.recyclerSubContainer = null;
        target.swipeRefresh = null;
        target.imgSearchClear = null;

        // Removes each listener before dropping the view, so the views no longer hold a listener
        // that points at the activity.
        view2131690579.setOnClickListener(null);
        view2131690579 = null;
        view2131690575.setOnClickListener(null);
        view2131690575 = null;
        view2131690582.setOnClickListener(null);
        view2131690582 = null;
    }
}
