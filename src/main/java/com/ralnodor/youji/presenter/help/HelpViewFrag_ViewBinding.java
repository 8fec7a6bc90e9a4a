/*
 * Binds HelpViewFrag's views and wires its two click handlers, and unbind undoes both. The search
 * bar and the service text are required: findRequiredView throws if either id is missing, and
 * castView checks the view's type. Both get debounced listeners that call onToolbarClick and
 * onServiceClick. The other six views are optional and stay null when absent from source.
 */
package com.ralnodor.youji.presenter.help;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class HelpViewFrag_ViewBinding implements Unbinder {
    private HelpViewFrag target;

    /**
     * Kept so that unbind can remove the search bar's and the service text's click listeners.
     */
    private View view2131690579;

    private View view2131690452;

    @UiThread
    public HelpViewFrag_ViewBinding(final HelpViewFrag target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_toolbar_search, "method 'onToolbarClick'");
        target.layoutToolbarSearch = Utils.castView(view, R.id.layout_toolbar_search, "field 'layoutToolbarSearch'", LinearLayout.class);
        view2131690579 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarClick(p0);
            }
        });
        // findOptionalViewAsType returns null for a missing id but still checks the type of any
        // view it finds.
        target.layoutToolbarCustomview = (RelativeLayout) Utils.findOptionalViewAsType(source, R.id.layout_toolbar_customview, "field 'layoutToolbarCustomview'", RelativeLayout.class);
        target.toolbar = (Toolbar) Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.layoutToolbarRoot = (LinearLayout) Utils.findOptionalViewAsType(source, R.id.layout_toolbar_root, "field 'layoutToolbarRoot'", LinearLayout.class);
        target.layoutHelpGroup = (LinearLayout) Utils.findOptionalViewAsType(source, R.id.layout_help_group, "field 'layoutHelpGroup'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_help_service, "method 'onServiceClick'");
        target.txtHelpService = Utils.castView(view, R.id.txt_help_service, "field 'txtHelpService'", TextView.class);
        view2131690452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServiceClick(p0);
            }
        });
        target.scrollView = (NestedScrollView) Utils.findOptionalViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.swipeRefresh = (SwipeRefreshLayout) Utils.findOptionalViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HelpViewFrag target = this.target;
        // Works only once: target is cleared first, so a repeat call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutToolbarSearch = null;
        target.layoutToolbarCustomview = null;
        target.toolbar = null;
        target.layoutToolbarRoot = null;
        target.layoutHelpGroup = null;
        target.txtHelpService = null;
        target.scrollView = null;
        target.swipeRefresh = null;

        // Each listener holds target, so removing the listeners stops these views from keeping the
        // fragment reachable.
        view2131690579.setOnClickListener(null);
        view2131690579 = null;
        view2131690452.setOnClickListener(null);
        view2131690452 = null;
    }
}
