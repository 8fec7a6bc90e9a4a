/*
 * Hosts coupon lists in tabs under a shared swipe refresh. A sticky InitCouponEvent chooses the
 * mode. Checking shows three CouponFrag tabs. Choosing shows two CouponOrderFrag tabs and forwards
 * the order id and current coupon id as a sticky InitCouponOrderEvent for their presenters. The
 * pager adapter builds fragments on demand from the stored action and links each one to the
 * refresh indicator and, for order lists, to the choice callback. A choice is posted back as a
 * sticky ResultCouponChoiceEvent, and then the activity closes itself.
 */
package com.ralnodor.youji.presenter.coupon;

import android.os.Bundle;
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
import com.ralnodor.youji.data.event.init.InitCouponEvent;
import com.ralnodor.youji.data.event.init.InitCouponOrderEvent;
import com.ralnodor.youji.data.event.result.ResultCouponChoiceEvent;
import com.ralnodor.youji.utils.fragment.FragmentPagerRebuildAdapter;
import com.ralnodor.youji.utils.fragment.OnRefreshInteractListener;
import com.ralnodor.youji.utils.fragment.RefreshInteractionFragment;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route
public class CouponTabAty extends BaseEventActivity<InitCouponEvent> implements OnRefreshInteractListener {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {
    }
    /**
     * Values of InitCouponEvent.action: ActionCheck shows the three coupon states, and
     * ActionChoose shows the two order tabs used to pick a coupon.
     */
    public static final int ActionCheck = 0;
    public static final int ActionChoose = 1;

    @BindString(R.string.tab_title_coupon_enable) String titleCouponEnable;
    @BindString(R.string.tab_title_coupon_user) String titleCouponUser;
    @BindString(R.string.tab_title_coupon_expire) String titleCouponExpire;
    @BindString(R.string.tab_title_coupon_order_enable) String titleOrderCouponEnable;
    @BindString(R.string.tab_title_coupon_order_disable) String titleOrderCouponDisable;

    @Nullable
    @BindView(R.id.viewpager_container) ViewPager viewpagerContainer;
    @Nullable
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @Nullable
    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipeRefresh;
    @Nullable
    @BindView(R.id.txt_toolbar_title) TextView txtToolbarTitle;

    private TabFragmentAdapter fragmentAdapter;
    /**
     * Stored from the event before the pager adapter is set. TabFragmentAdapter.createFragment
     * reads it to decide which fragment kind to build.
     */
    private int action;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_viewpager_tab;
    }

    @Override
    public void backToTop() {
        // Forwards to the tab that is showing. Nothing happens when the adapter has no fragment
        // for the current item.
        BaseFragment baseFragment = fragmentAdapter.getFragmentByCurrentItem(viewpagerContainer);
        if (baseFragment != null) {
            baseFragment.backToTop();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_coupon);
        tabLayout.setupWithViewPager(viewpagerContainer);
        // A pull-to-refresh restarts loading in the visible tab only.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onRefreshFragment();
            }
        });
        SwipeRefreshUtils.fixScrollConflict(swipeRefresh, viewpagerContainer);
    }

    private void onRefreshFragment() {
        BaseFragment baseFragment = fragmentAdapter.getFragmentByCurrentItem(viewpagerContainer);
        if (baseFragment != null) {
            baseFragment.initView();
        }
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull InitCouponEvent event) {
        // The base class handles the event first. The action is then saved, so fragment creation,
        // which reads action, agrees with the tab titles chosen here.
        super.onEvent(event);
        action = event.action;
        switch (action) {
            case ActionCheck:
                String[] titleTriple = new String[]{titleCouponEnable, titleCouponUser, titleCouponExpire};
                fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), titleTriple.length, titleTriple);
                break;
            case ActionChoose:
                String[] titleDouble = new String[]{titleOrderCouponEnable, titleOrderCouponDisable};
                fragmentAdapter = new TabFragmentAdapter(getSupportFragmentManager(), titleDouble.length, titleDouble);
                // Posted sticky so each order presenter still receives the order id and current
                // coupon id when it subscribes after this post.
                EventBus.getDefault().postSticky(new InitCouponOrderEvent(event.orderId, event.couponItemId));
                break;
        }
        // The adapter is set last, so the pager only asks for fragments once action and titles are
        // in place.
        viewpagerContainer.setAdapter(fragmentAdapter);
    }

    @NonNull
    private BaseFragment createOrderFrag(int position) {
        BaseFragment frag = null;
        switch (position) {
            case 0:
                frag = CouponOrderFrag.newInstance("ENABLE");
                break;
            case 1:
                frag = CouponOrderFrag.newInstance("DISABLE");
                break;
        }
        return frag;
    }

    @NonNull
    private BaseFragment createNormalFrag(int position) {
        BaseFragment frag = null;
        switch (position) {
            case 0:
                frag = CouponFrag.newInstance("ENABLE");
                break;
            case 1:
                frag = CouponFrag.newInstance("USED");
                break;
            case 2:
                frag = CouponFrag.newInstance("EXPIRE");
                break;
        }
        return frag;
    }

    private void backToResult(String id) {
        // Closing is delayed by 500 ms. The sticky result event is posted right away, so it stays
        // available to later subscribers.
        swipeRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
        EventBus.getDefault().postSticky(new ResultCouponChoiceEvent(id));
    }

    @Override
    public void onRefresh(boolean isOpen) {
        // Called by the fragments through their onLoading. The show or hide request goes through
        // SwipeRefreshUtils.delayedLoading.
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    /**
     * The page count comes from the title array, so the titles and the fragments from
     * createFragment must line up by position.
     */
    private class TabFragmentAdapter extends FragmentPagerRebuildAdapter<BaseFragment> {
        String[] titles;
        public TabFragmentAdapter(FragmentManager fm, int pageSize, String[] titles) {
            super(fm, pageSize);
            this.titles = titles;
        }

        @Override
        protected BaseFragment createFragment(int position) {
            BaseFragment fragment = null;
            switch (action) {
                case ActionCheck:
                    fragment = createNormalFrag(position);
                    break;
                case ActionChoose:
                    fragment = createOrderFrag(position);
                    break;
            }
            return fragment;
        }

        @Override
        protected void bindFragment(BaseFragment fragment, int position) {
            // Every refresh-aware tab reports loading to this activity. Only order lists also get
            // the choice callback, which ends the screen.
            if (fragment instanceof RefreshInteractionFragment) {
                ((RefreshInteractionFragment) fragment).setRefreshListener(CouponTabAty.this);
            }
            if (fragment instanceof CouponOrderFrag) {
                ((CouponOrderFrag) fragment).setOnItemChoiceClickListener(new CouponOrderFrag.OnItemChoiceClickListener() {
                    @Override
                    public void onItem(@Nullable String id) {
                        backToResult(id);
                    }
                });
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title for a position comes straight from the array passed to the constructor.
            return titles[position];
        }
    }
}
