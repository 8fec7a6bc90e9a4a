/*
 * Shows the user's orders in five tabs: all, waiting for payment, delivery, receipt and review.
 * Each tab is a list fragment with its own filter string. The tab position equals the Action
 * value, so a sticky InitOrderEvent picks the opening tab by its action. Pull-to-refresh and
 * back-to-top are passed on to whichever fragment is current, and fragments that support refresh
 * report their loading state back through onRefresh(boolean).
 */
package com.ralnodor.youji.presenter.order;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseEventActivity;
import com.ralnodor.youji.base.BaseFragment;
import com.ralnodor.youji.data.event.init.InitOrderEvent;
import com.ralnodor.youji.utils.fragment.FragmentPagerRebuildAdapter;
import com.ralnodor.youji.utils.fragment.OnRefreshInteractListener;
import com.ralnodor.youji.utils.fragment.RefreshInteractionFragment;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route
public class OrderTabAty extends BaseEventActivity<InitOrderEvent> implements OnRefreshInteractListener {

    /**
     * Aliases of the Action values, so callers can name a tab without going through the nested
     * annotation.
     */
    public static final int ActionCheckAll = OrderTabAty.Action.ACTION_CHECK_ALL;
    public static final int ActionCheckPay = OrderTabAty.Action.ACTION_CHECK_PAY;
    public static final int ActionCheckDelivery = OrderTabAty.Action.ACTION_CHECK_DELIVERY;
    public static final int ActionCheckReception = OrderTabAty.Action.ACTION_CHECK_RECEPTION;
    public static final int ActionCheckEvaluation = OrderTabAty.Action.ACTION_CHECK_EVALUATION;

    /**
     * Declared optional for binding, but onCreate uses every view without a null check, so the
     * layout must contain them.
     */
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @Nullable
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @Nullable
    @BindView(R.id.viewpager_container)
    ViewPager viewpagerContainer;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @BindString(R.string.tab_title_order_all)
    String titleTabAll;
    @BindString(R.string.tab_title_order_pay)
    String titleTabPay;
    @BindString(R.string.tab_title_order_delivery)
    String titleTabDelivery;
    @BindString(R.string.tab_title_order_reception)
    String titleTabReception;
    @BindString(R.string.tab_title_order_evaluation)
    String titleTabEvaluation;

    private TabFragmentAdapter fragmentAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_viewpager_tab;
    }

    /**
     * Does nothing if the current page's fragment cannot be found.
     */
    @Override
    public void backToTop() {
        BaseFragment baseFragment = fragmentAdapter.getFragmentByCurrentItem(viewpagerContainer);
        if (baseFragment != null) {
            baseFragment.backToTop();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The order of titles must match the Action numbering, since the same position picks both the
     * tab title and the fragment's filter. Because the page count is titles.length (5), positions
     * stay within 0 to 4.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        txtToolbarTitle.setText(R.string.title_activity_order_tab);

        String[] titles = {
                titleTabAll,
                titleTabPay,
                titleTabDelivery,
                titleTabReception,
                titleTabEvaluation
        };

        fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), titles.length, titles);
        viewpagerContainer.setAdapter(fragmentAdapter);

        tabLayout.setupWithViewPager(viewpagerContainer);

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                OrderTabAty.this.onRefreshFragment();
            }
        });

        // Handles the pager's horizontal swipes and the refresh layout's vertical pull competing
        // for the same gesture.
        SwipeRefreshUtils.fixScrollConflict(swipeRefresh, viewpagerContainer);
    }

    /**
     * A refresh reloads only the page being shown, by running its initView().
     */
    private void onRefreshFragment() {
        BaseFragment baseFragment = fragmentAdapter.getFragmentByCurrentItem(viewpagerContainer);
        if (baseFragment != null) {
            baseFragment.initView();
        }
    }

    /**
     * Returning false means the received order event is not kept.
     */
    @Override
    protected boolean isSaveEvent() {
        //不需要保持事件
        return false;
    }

    /**
     * The page change is posted to the pager's queue, so it runs after the current main-thread
     * work, such as setting the adapter in onCreate. The action value is used directly as the page
     * index.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(@NonNull final InitOrderEvent event) {
        super.onEvent(event);
        if (event != null) {
            viewpagerContainer.post(new Runnable() {
                @Override
                public void run() {
                    viewpagerContainer.setCurrentItem(event.action);
                }
            });
        }
    }

    /**
     * Called by fragments that have a refresh listener; it shows or hides the refresh spinner with
     * the delay that SwipeRefreshUtils applies.
     */
    @Override
    public void onRefresh(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    /**
     * Maps a tab position to a list fragment using the filter string that the list sends for that
     * tab.
     */
    @NonNull
    private BaseFragment createFragmentByOrder(int position) {
        BaseFragment baseFragment = null;
        switch (position) {
            case Action.ACTION_CHECK_ALL: {
                baseFragment = OrderListViewFrag.newInstance("MY_ALL");
                break;
            }
            case Action.ACTION_CHECK_PAY: {
                baseFragment = OrderListViewFrag.newInstance("MY_WAIT_FOR_PAY");
                break;
            }
            case Action.ACTION_CHECK_DELIVERY: {
                baseFragment = OrderListViewFrag.newInstance("MY_WAIT_FOR_DELIVERY");
                break;
            }
            case Action.ACTION_CHECK_RECEPTION: {
                baseFragment = OrderListViewFrag.newInstance("MY_WAIT_FOR_RECEIVE");
                break;
            }
            case Action.ACTION_CHECK_EVALUATION: {
                baseFragment = OrderListViewFrag.newInstance("MY_WAIT_FOR_COMMENT");
                break;
            }
        }
        return baseFragment;
    }

    @IntDef({ActionCheckAll, ActionCheckPay, ActionCheckDelivery, ActionCheckReception, ActionCheckEvaluation})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

        int ACTION_CHECK_ALL = 0;
        int ACTION_CHECK_PAY = 1;
        int ACTION_CHECK_DELIVERY = 2;
        int ACTION_CHECK_RECEPTION = 3;
        int ACTION_CHECK_EVALUATION = 4;
    }

    /**
     * Builds pages lazily through createFragment() and hooks each one up through bindFragment().
     */
    private class TabFragmentAdapter extends FragmentPagerRebuildAdapter<BaseFragment> {

        String[] titles;

        public TabFragmentAdapter(FragmentManager fm, int pageSize, String[] titles) {
            super(fm, pageSize);
            this.titles = titles;
        }

        @Override
        protected BaseFragment createFragment(int position) {
            return OrderTabAty.this.createFragmentByOrder(position);
        }

        /**
         * Only fragments that support refresh get this activity as their listener; other fragments
         * never report loading state.
         */
        @Override
        protected void bindFragment(BaseFragment fragment, int position) {
            if (fragment instanceof RefreshInteractionFragment) {
                ((RefreshInteractionFragment) fragment).setRefreshListener(OrderTabAty.this);
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }
}
