/*
 * Hosts the main screen: a ViewPager of four pages (home, seckill, user, help) with a
 * BottomTabFrag tab bar kept in step. Tapping a tab that is not current jumps the pager to its
 * page without animation. Tapping the current tab asks that page's fragment to scroll back to the
 * top. Page changes go back to the tab bar through registerViewChange, which moves the highlight,
 * so these indices must match both createFragment and BottomTabFrag's page numbers.
 */
package com.ralnodor.youji.presenter.guide;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseActivity;
import com.ralnodor.youji.base.BaseFragment;
import com.ralnodor.youji.base.BaseViewFragmentImp;
import com.ralnodor.youji.presenter.help.HelpViewFrag;
import com.ralnodor.youji.presenter.home.HomeViewFrag;
import com.ralnodor.youji.presenter.seckill.SeckillViewFrag;
import com.ralnodor.youji.presenter.user.UserViewFrag;
import com.ralnodor.youji.utils.fragment.FragmentPagerRebuildAdapter;

@Route
public class MainActivity extends BaseActivity {
    /**
     * Page indices, used by createFragment and by the tab listener.
     */
    public static final int PositionHome = 0;
    public static final int PositionSeckill = 1;
    public static final int PositionUser = 2;
    public static final int PositionHelp = 3;
    /**
     * Page count, passed to the adapter and used as the offscreen limit.
     */
    private static final int PageSize = 4;
    @Nullable
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @Nullable
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;

    private TabFragmentAdapter tabFragmentAdapter;

    @Override
    protected boolean isBackIcon() {
        return false;
    }

    @Override
    protected boolean isToolbarDouble() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_guide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化 Fragment .
        FragmentManager fm = getSupportFragmentManager();
        // The fragment with id fragment_guide_tab must exist in this layout and be a
        // BottomTabFrag, because it is cast and used without checks.
        BottomTabFrag fragTab = (BottomTabFrag) fm.findFragmentById(R.id.fragment_guide_tab);

        // 初始化 ViewPage Adapter.
        tabFragmentAdapter = new TabFragmentAdapter(fm, PageSize);

        // 设置底部选项卡的 OnClick.
        fragTab.setOnGuideTabClickListener(new MyOnGuideTabClickListener());

        // 配置 ViewPage.
        viewPager.setAdapter(tabFragmentAdapter);
        // With 4 pages, keeping up to 4 pages on each side of the current one covers every page,
        // so the pager never destroys a page once it has been created.
        viewPager.setOffscreenPageLimit(PageSize);

        // 监听 ViewPage 选项卡的改变
        fragTab.registerViewChange(viewPager);

    }

    /**
     * 回到顶部.
     */
    private void resetViewToTop() {
        // Null when the current page's fragment does not exist yet; nothing scrolls in that case.
        BaseFragment baseFragment = tabFragmentAdapter.getFragmentByCurrentItem(viewPager);
        if (baseFragment != null)
            baseFragment.backToTop();
    }

    @VisibleForTesting
    public BaseFragment getCurrentFragment() {
        return tabFragmentAdapter.getFragmentByCurrentItem(viewPager);
    }

    /**
     * Maps each tab to its page: a second tap on the current tab scrolls to the top instead of
     * switching.
     */
    private class MyOnGuideTabClickListener implements BottomTabFrag.OnGuideTabClickListener {

        @Override
        public void onHomeClick() {
            // 指定位置，如果重复点击，返回顶部。
            if (viewPager.getCurrentItem() == PositionHome)
                resetViewToTop();
            else
                viewPager.setCurrentItem(PositionHome, false);
        }

        @Override
        public void onSeckillClick() {
            if (viewPager.getCurrentItem() == PositionSeckill)
                resetViewToTop();
            else
                viewPager.setCurrentItem(PositionSeckill, false);
        }

        @Override
        public void onUserClick() {
            if (viewPager.getCurrentItem() == PositionUser)
                resetViewToTop();
            else
                viewPager.setCurrentItem(PositionUser, false);
        }

        @Override
        public void onHelpClick() {
            if (viewPager.getCurrentItem() == PositionHelp)
                resetViewToTop();
            else
                viewPager.setCurrentItem(PositionHelp, false);
        }
    }

    /**
     * Static, so it holds no reference to the activity.
     */
    private static class TabFragmentAdapter extends FragmentPagerRebuildAdapter<BaseFragment> {
        public TabFragmentAdapter(FragmentManager fm, int pageSize) {
            super(fm, pageSize);
        }

        /**
         * Positions outside 0 to 3 match no case and return null.
         */
        @Override
        protected BaseFragment createFragment(int position) {

            BaseViewFragmentImp imp = null;
            switch (position) {
                case PositionHome:
                    imp = new HomeViewFrag();
                    break;
                case PositionSeckill:
                    imp = new SeckillViewFrag();
                    break;
                case PositionUser:
                    imp = new UserViewFrag();
                    break;
                case PositionHelp:
                    imp = new HelpViewFrag();
                    break;
            }
            return imp;
        }

        /**
         * Left empty: pages get no arguments or data from the adapter.
         */
        @Override
        protected void bindFragment(BaseFragment fragment, int position) {

        }
    }
}
