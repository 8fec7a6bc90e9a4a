/*
 * Shows the help screen: a pull-to-refresh list of questions, each of whose answer expands when
 * its title is tapped, plus a customer service link and a toolbar search entry. HelpPresenter does
 * the loading, and this class only reacts: it rebuilds layoutHelpGroup from scratch for each list
 * or error result and drives the refresh spinner through onLoading. The swipe gesture, initView
 * and the error hint all request a refreshed load.
 */
package com.ralnodor.youji.presenter.help;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewFragmentImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;
import com.ralnodor.youji.utils.view.PixelUtils;
import com.ralnodor.youji.utils.view.ScrollViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.WindowsController;

import java.util.List;

public class HelpViewFrag extends BaseViewFragmentImp<HelpContract.Presenter> implements HelpContract.View {

    /**
     * Most bound views are optional, but layoutToolbarRoot, swipeRefresh and layoutHelpGroup are
     * used without null checks, so the layout must contain them.
     */
    @Nullable
    @BindView(R.id.txt_help_service)
    TextView txtHelpService;
    @Nullable
    @BindView(R.id.layout_help_group)
    LinearLayout layoutHelpGroup;
    @Nullable
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @Nullable
    @BindView(R.id.layout_toolbar_root)
    LinearLayout layoutToolbarRoot;
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.layout_toolbar_customview)
    RelativeLayout layoutToolbarCustomview;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Nullable
    @BindView(R.id.layout_toolbar_search)
    LinearLayout layoutToolbarSearch;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_help;
    }

    @Override
    public void initView() {
        presenter.initData(true);
    }

    @Override
    public void backToTop() {
        ScrollViewUtils.backToTop(scrollView);
    }

    /**
     * Returns a new presenter on each call, tied to this view and the shared EnvManager instance.
     */
    @NonNull
    @Override
    public HelpContract.Presenter getPresenter() {
        return new HelpPresenter(this, EnvManager.getInstance());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Pads the toolbar by the status bar height so its content sits below the status bar.
        layoutToolbarRoot.setPadding(0, WindowsController.getStatusBarHeight(mContext), 0, 0);

        // A pull always asks for a refreshed list, not the stored one.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.initData(true);
            }
        });

        return rootView;
    }

    @OnClick(R.id.txt_help_service)
    public void onServiceClick(View view) {
        presenter.toContactService();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts here rather than in onCreateView, so the presenter is ready before first
        // use. The list is fetched, and the cached one is shown if that fails.
        initView();
    }

    @OnClick(R.id.layout_toolbar_search)
    public void onToolbarClick(View view) {
        presenter.toSearch();
    }

    /**
     * 初始化问题数据.
     *
     * @param issueHelpModels
     */
    @Override
    public void onInitData(@NonNull List<IssueHelpModel> issueHelpModels) {

        // Cleared first so that each load replaces the list instead of appending to it; this also
        // removes an error hint left by an earlier load.
        layoutHelpGroup.removeAllViews();

        for (IssueHelpModel itemModel : issueHelpModels) {
            // Inflated with attachToRoot false so the parent's layout params apply; the view is
            // added at the end of the loop.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_help_title_content, layoutHelpGroup, false);
            final TextView titleView = ButterKnife.findById(itemView, R.id.txt_help_issue_title);
            final TextView contentView = ButterKnife.findById(itemView, R.id.txt_help_issue_content);

            titleView.setText(itemModel.title);
            contentView.setText(itemModel.content);

            // 点击事件
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(@NonNull View v) {
                    // Reads the state before flipping it: an unselected title becomes selected and
                    // shows its content, and a second tap deselects it and hides the content.
                    boolean isisSelected = v.isSelected();
                    titleView.setSelected(!isisSelected);
                    contentView.setVisibility(isisSelected ? View.GONE : View.VISIBLE);
                }
            });

            layoutHelpGroup.addView(itemView);
        }

    }

    @Override
    public void onErrorDate(boolean isNetwork, String msg) {
        // Replaces whatever is shown with a single hint view.
        layoutHelpGroup.removeAllViews();
        View emptyView =
                LayoutInflater.from(mContext).inflate(R.layout.item_empty_image_hint,
                        layoutHelpGroup,
                        false);

        ImageView imageView = ButterKnife.findById(emptyView, R.id.img_empty_image);
        TextView hintView = ButterKnife.findById(emptyView, R.id.txt_empty_hint);
        imageView.setImageResource(R.drawable.btn_issue_no);
        hintView.setText(msg);
        // 16 dp converted to pixels for the device density, applied as top and bottom padding.
        int padding = PixelUtils.dp2px(mContext, 16);
        emptyView.setPadding(0, padding, 0, padding);

        // Tapping the hint retries with a refreshed load.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击刷新
                presenter.initData(true);
            }
        });

        layoutHelpGroup.addView(emptyView);
    }

    @Override
    public void onLoading(boolean isOpen) {
        //  显示初始化状态.
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);

        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }
}
