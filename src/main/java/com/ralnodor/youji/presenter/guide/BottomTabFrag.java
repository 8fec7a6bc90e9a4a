/*
 * Shows the four bottom tabs and keeps at most one of them selected. A tap goes from onTabClick
 * through setTabStatus(View) to the registered OnGuideTabClickListener, which is only told which
 * tab was hit. The highlight moves later, when the ViewPager given to registerViewChange reports a
 * new page and updateTabStatus selects the matching tab. A tap that does not change the page
 * therefore leaves the highlight where it is.
 */
package com.ralnodor.youji.presenter.guide;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BottomTabFrag extends BaseFragment {
    /**
     * Tab indices, equal to the page numbers handled in onPageSelected: 0 home, 1 seckill, 2 user,
     * 3 help.
     */
    public static final int PositionHome = 0;
    public static final int PositionSeckill = 1;
    public static final int PositionUser = 2;
    public static final int PositionHelp = 3;
    @Nullable
    @BindView(R.id.layout_bottom_home)
    FrameLayout layoutBottomHome;
    @Nullable
    @BindView(R.id.layout_bottom_seckill)
    FrameLayout layoutBottomSeckill;
    @Nullable
    @BindView(R.id.layout_bottom_user)
    FrameLayout layoutBottomUser;
    @Nullable
    @BindView(R.id.layout_bottom_help)
    FrameLayout layoutBottomHelp;
    /**
     * The tab currently drawn as selected, or null before the first selection; only
     * updateTabStatus changes it.
     */
    @Nullable
    private View viewActiveTab;
    /**
     * While null, taps and setTabStatus(int) have no effect.
     */
    private OnGuideTabClickListener onGuideTabClickListener;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_bottom;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Selects Home once the views exist; if layoutBottomHome is still null after super
        // returns, updateTabStatus ignores it and no tab starts selected.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // 首页
        updateTabStatus(layoutBottomHome);

        return rootView;
    }

    /**
     * Deselects the old tab before selecting the new one, so at most one is selected; null is
     * ignored, and choosing the current tab again leaves it selected.
     */
    private void updateTabStatus(@Nullable View view) {
        if (view != null) {
            if (viewActiveTab != null)
                viewActiveTab.setSelected(false);
            viewActiveTab = view;
            viewActiveTab.setSelected(true);
        }
    }

    @OnClick({R.id.layout_bottom_home,
            R.id.layout_bottom_seckill,
            R.id.layout_bottom_user,
            R.id.layout_bottom_help})
    public void onTabClick(@NonNull View view) {
        setTabStatus(view);
    }

    /**
     * A view that matches none of the four bound tabs notifies nothing.
     */
    private void setTabStatus(@NonNull View view) {
        if (onGuideTabClickListener != null) {
            if (view.equals(layoutBottomHome))
                onGuideTabClickListener.onHomeClick();
            if (view.equals(layoutBottomSeckill))
                onGuideTabClickListener.onSeckillClick();
            if (view.equals(layoutBottomUser))
                onGuideTabClickListener.onUserClick();
            if (view.equals(layoutBottomHelp))
                onGuideTabClickListener.onHelpClick();
        }
    }

    /**
     * A null pager is ignored, pages outside 0 to 3 leave the highlight unchanged, and each call
     * adds one more listener.
     */
    public void registerViewChange(ViewPager viewPager) {
        if (viewPager != null) {

            // 监听 ViewPage 选项卡的改变
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    switch (position) {
                        case 0:
                            updateTabStatus(layoutBottomHome);
                            break;
                        case 1:
                            updateTabStatus(layoutBottomSeckill);
                            break;
                        case 2:
                            updateTabStatus(layoutBottomUser);
                            break;
                        case 3:
                            updateTabStatus(layoutBottomHelp);
                            break;
                    }
                }
            });
        }
    }

    public void setOnGuideTabClickListener(OnGuideTabClickListener onGuideTabClickListener) {
        this.onGuideTabClickListener = onGuideTabClickListener;
    }

    /**
     * Acts like a tap: it only notifies the listener, so the highlight moves only if the listener
     * changes the page; other values do nothing.
     */
    public void setTabStatus(@Position int type) {
        switch (type) {
            case PositionHome:
                setTabStatus(layoutBottomHome);
                break;
            case PositionSeckill:
                setTabStatus(layoutBottomSeckill);
                break;
            case PositionUser:
                setTabStatus(layoutBottomUser);
                break;
            case PositionHelp:
                setTabStatus(layoutBottomHelp);
                break;
        }
    }

    @IntDef({PositionHome, PositionSeckill, PositionUser, PositionHelp})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Position {
    }

    public interface OnGuideTabClickListener {
        void onHomeClick();

        void onSeckillClick();

        void onUserClick();

        void onHelpClick();
    }
}
