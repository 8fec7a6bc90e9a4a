/*
 * Binds the four tab views into BottomTabFrag's fields and routes their clicks to onTabClick, and
 * unbind undoes both. Every tab is required: findRequiredView throws when an id is missing from
 * source, and castView throws when the view is not a FrameLayout.
 */
package com.ralnodor.youji.presenter.guide;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;

public class BottomTabFrag_ViewBinding implements Unbinder {
    private BottomTabFrag target;

    /**
     * Each of these fields keeps one tab view so that unbind can remove its click listener.
     */
    private View view2131690447;

    private View view2131690448;

    private View view2131690449;

    private View view2131690450;

    @UiThread
    public BottomTabFrag_ViewBinding(final BottomTabFrag target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.layout_bottom_home, "method 'onTabClick'");
        target.layoutBottomHome = Utils.castView(view, R.id.layout_bottom_home, "field 'layoutBottomHome'", FrameLayout.class);
        view2131690447 = view;
        // DebouncingOnClickListener drops clicks on any debounced view until a re-enable posted
        // after the first click has run, so a quick double tap calls onTabClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bottom_seckill, "method 'onTabClick'");
        target.layoutBottomSeckill = Utils.castView(view, R.id.layout_bottom_seckill, "field 'layoutBottomSeckill'", FrameLayout.class);
        view2131690448 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bottom_user, "method 'onTabClick'");
        target.layoutBottomUser = Utils.castView(view, R.id.layout_bottom_user, "field 'layoutBottomUser'", FrameLayout.class);
        view2131690449 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_bottom_help, "method 'onTabClick'");
        target.layoutBottomHelp = Utils.castView(view, R.id.layout_bottom_help, "field 'layoutBottomHelp'", FrameLayout.class);
        view2131690450 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTabClick(p0);
            }
        });
    }

    /**
     * Works only once: target is cleared first, so a second call throws IllegalStateException.
     */
    @Override
    @CallSuper
    public void unbind() {
        BottomTabFrag target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the fragment's view fields so it keeps no views after unbinding.
        target.layoutBottomHome = null;
        target.layoutBottomSeckill = null;
        target.layoutBottomUser = null;
        target.layoutBottomHelp = null;

        // Each listener holds target, so removing the listeners stops the tab views from keeping
        // the fragment reachable.
        view2131690447.setOnClickListener(null);
        view2131690447 = null;
        view2131690448.setOnClickListener(null);
        view2131690448 = null;
        view2131690449.setOnClickListener(null);
        view2131690449 = null;
        view2131690450.setOnClickListener(null);
        view2131690450 = null;
    }
}
