/*
 * Drives a list screen of banners, time-slot tabs and commodity rows whose content is pushed in by
 * a presenter, plus a toolbar whose look follows the list's scroll position. initView asks the
 * presenter for data. The presenter answers through onInitData, onInitEmptyListData, onErrorDate
 * or onInitMarketData, which rebuild MyRecyclerAdapter's rows and keep the toolbar's tab strip in
 * step. Two tab strips exist, one in the toolbar and one inside the list's tab row. Both are built
 * by updateTabChildView, styled by setTabShadowView and report selection to the presenter through
 * MyTabSelectedListener. MyRecyclerScrollListener watches the banner row and switches the toolbar
 * between transparent and opaque, showing the toolbar tabs only in the opaque state.
 */
package com.ralnodor.youji.presenter.seckill;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldato.logger.Logger;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewFragmentImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.seckill.TabTimeModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.WindowsController;
import com.ralnodor.youji.utils.view.viewholder.BannerViewHolder;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.widget.TabShadowView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SeckillViewFrag extends BaseViewFragmentImp<SeckillContract.Presenter> implements SeckillContract.View {
    /**
     * Adapter index the scroll listener looks up as the banner row. When the list has no banner,
     * index 0 holds whichever row comes first instead.
     */
    private static final int BannerPosition = 0;

    /**
     * The bound views below are dereferenced in onCreateView right after super.onCreateView
     * returns the root view.
     */
    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    @Nullable
    @BindView(R.id.layout_toolbar_root)
    LinearLayout layoutToolbarRoot;
    @Nullable
    @BindView(R.id.layout_toolbar_tab_group)
    LinearLayout layoutToolbarTabGroup;
    @Nullable
    @BindView(R.id.layout_toolbar_customview)
    RelativeLayout layoutToolbarCustomview;
    @Nullable
    @BindView(R.id.layout_tab_group)
    LinearLayout layoutTabGroup;
    /**
     * Toolbar copy of the time tabs. It lives in layoutTabGroup and is separate from the TabLayout
     * inside the list's tab row.
     */
    @Nullable
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Nullable
    @BindView(R.id.layout_toolbar_search)
    LinearLayout layoutToolbarSearch;

    /**
     * Built in onCreateView, because its constructor reads colors and strings from mContext.
     */
    private MyRecyclerAdapter adapter;
    /**
     * Kept as a field so the scroll listener can find the banner row's view by position.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Set in a posted runnable after the toolbar is laid out. Until that runs it stays 0, so an
     * early scroll compares the banner's bottom against 0.
     */
    private int toolbarHeight;
    /**
     * Makes the automatic first load run once, whichever of onResume or setUserVisibleHint first
     * finds the fragment visible with a presenter. Later reloads come from pull-to-refresh.
     */
    private boolean isFirstInit = true;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_seckill;
    }

    /**
     * Also used as the swipe-refresh callback, so every refresh asks the presenter for the full
     * data set again.
     */
    @Override
    public void initView() {
        presenter.initData();
    }

    /**
     * Creates a new SeckillPresenter bound to this view and the EnvManager singleton each time it
     * is called.
     */
    @Override
    @NonNull
    public SeckillContract.Presenter getPresenter() {
        return new SeckillPresenter(this, EnvManager.getInstance());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Posting waits until layout has run so getHeight returns a measured value. The padding
        // just set has not been laid out yet, so it is added by hand. For example, a 168 px
        // toolbar and a 72 px status bar give toolbarHeight 240.
        layoutToolbarRoot.post(new Runnable() {
            @Override
            public void run() {
                layoutToolbarRoot.setPadding(0, WindowsController.getStatusBarHeight(mContext), 0, 0);
                toolbarHeight = layoutToolbarRoot.getHeight() + layoutToolbarRoot.getPaddingTop();
            }
        });

        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);

        recyclerContainer.setLayoutManager(layoutManager);

        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);

        // Pull-to-refresh reloads everything through initView rather than only the current tab.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });

        recyclerContainer.addOnScrollListener(new MyRecyclerScrollListener());

        // Filled by updateTabChildView. The listener is handed this same list only after a
        // rebuild, and ignores tab events until then.
        tabShadowViews = new ArrayList<>();
        tabSelectedListener = new MyTabSelectedListener();
        tabLayout.addOnTabSelectedListener(tabSelectedListener);
        // Hidden at start. Only setToolbarBackGroundTransparent shows it, and only when the
        // toolbar is opaque and tabs have content.
        layoutTabGroup.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeAndUserVisibleInit();
    }

    /**
     * Can be called before views or the presenter exist, which is why onResumeAndUserVisibleInit
     * also checks presenter for null.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onResumeAndUserVisibleInit();
    }

    private void onResumeAndUserVisibleInit() {
        // isVisibleToUser is not declared in this class. Both conditions must hold, and
        // isFirstInit is cleared before loading so a second callback cannot start a duplicate
        // load.
        if (isFirstInit && (isVisibleToUser && presenter != null)) {
            isFirstInit = false;
            initView();
        }
    }

    private ArrayList<TabShadowView> tabShadowViews;
    MyTabSelectedListener tabSelectedListener;
    /**
     * Set to true only by onInitData and to false on empty or error results. It gates whether the
     * toolbar tab group may become visible.
     */
    private boolean isTabHasContent;

    /**
     * Rebuilds the toolbar tabs only when their count differs from the model count, and otherwise
     * reuses them. The listener gets the new view list before setSelectTab runs, so the selection
     * callback can restyle the chosen tab and notify the presenter. The loop relies on
     * tabShadowViews having one view per tab, which updateTabChildView guarantees.
     */
    private void updateTabView(@NonNull List<TabTimeModel> tabTimeModels, int position) {
        if (tabLayout.getTabCount() != tabTimeModels.size()) {
            updateTabChildView(tabLayout, tabShadowViews, tabTimeModels.size());
            tabSelectedListener.setTabShadowViews(tabShadowViews);
        }
        setSelectTab(tabLayout, position);
        for (int i = 0; i < tabTimeModels.size(); i++) {
            setTabShadowView(tabTimeModels.get(i), tabShadowViews.get(i));
        }

    }

    @Override
    public void onInitData(@NonNull List<BannerModel> listBanner, int position, int status, @NonNull List<TabTimeModel> listTab, @NonNull List<CommoditySummaryModel> listMarket) {
        // Set before the adapter update so the next scroll event sees the new state.
        isTabHasContent = true;
        adapter.initData(listBanner, position, status, listTab, listMarket);
        // Runs even when the adapter ignored the data because position was out of range.
        updateTabView(listTab, position);
    }

    @Override
    public void onInitEmptyListData(@NonNull List<BannerModel> listBanner, String msg) {
        // The toolbar tabs are left as they were. Clearing this flag keeps them hidden on the next
        // scroll.
        isTabHasContent = false;
        adapter.initEmptyListView(listBanner, msg);
    }

    @Override
    public void onErrorDate(boolean isNetWork, String msg) {
        isTabHasContent = false;
        // Both branches replace every row, banners included, with a single hint row. The flag only
        // chooses between the network image and the empty image.
        if (isNetWork) {
            adapter.appendNetworkView(msg);
        } else {
            adapter.appendEmptyView(msg);
        }
    }

    @Override
    public void onInitMarketData(int position, int status, List<CommoditySummaryModel> listMarket) {
        // Only the commodity rows change. The in-list tab row picks up the new position when
        // notifyDataSetChanged rebinds it.
        adapter.initMarketData(position, status, listMarket);
        setSelectTab(tabLayout, position);
    }

    @OnClick(R.id.layout_toolbar_search)
    public void onToolbarClick(View view) {
        presenter.toSearch();
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    /**
     * Row layout is kept in typeMaintainer and filled in order: banner row, tab row, then one row
     * per commodity. Each TYPE_ constant serves both as the typeMaintainer key and as the
     * RecyclerView view type.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public static final int TYPE_BANNER = 0;
        public static final int TYPE_TAB = 4 << 10;
        public static final int TYPE_NORMAL = 12 << 10;
        public static final int TYPE_EMPTY = 20 << 10;
        public static final int TYPE_FAILURE = 24 << 10;
        public static final int EmptyResId = R.drawable.btn_issue_no;
        public static final int EmptyNetworkId = R.drawable.btn_internet_no;
        /**
         * The colors and strings below are resolved once from mContext, so the adapter must be
         * built after the fragment has a context.
         */
        private final int ColorOrange;
        private final int ColorWhite;
        private final String FormatAmount;
        private final String HintAmountEmpty;

        /**
         * initData() is called to clear all rows. add(type) adds a single row and add(type, count)
         * adds the commodity rows. getOffset(i) supplies the index into currentList.
         */
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
        private ArrayList<BannerModel> bannerModels;
        private ArrayList<TabTimeModel> tabTimeModels;
        private ArrayList<CommoditySummaryModel> currentList;
        private String emptyHint;
        /**
         * Index of the selected tab. The in-list tab row uses it when bound.
         */
        private int position;
        /**
         * Status of the selected time slot. Every commodity row shares it and it decides the row's
         * button and progress style.
         */
        private int status;

        public MyRecyclerAdapter() {
            bannerModels = new ArrayList<>();
            tabTimeModels = new ArrayList<>();
            currentList = new ArrayList<>();
            ColorOrange = ContextCompat.getColor(mContext, R.color.orange_normal_A87);
            ColorWhite = ContextCompat.getColor(mContext, R.color.white_normal_A87);
            FormatAmount = mContext.getResources().getString(R.string.txt_format_seckill_amount);
            HintAmountEmpty = mContext.getResources().getString(R.string.txt_format_seckill_empty);
        }


        /**
         * If position is not less than listTab.size(), for example an empty tab list with position
         * 0, the call does nothing and the old rows stay. Otherwise all rows are rebuilt. For
         * example, 3 banners, 4 tabs and 10 commodities give one banner row, one tab row and ten
         * commodity rows. Any empty input list simply leaves its rows out.
         */
        public void initData(@NonNull List<BannerModel> listBanner, int position, int status, @NonNull List<TabTimeModel> listTab, @NonNull List<CommoditySummaryModel> listMarket) {
            if (position < listTab.size()) {
                typeMaintainer.initData();
                bannerModels.clear();
                tabTimeModels.clear();
                currentList.clear();
                this.position = position;
                this.status = status;
                if (!CheckUtils.isEmpty(listBanner)) {
                    bannerModels.addAll(listBanner);
                    typeMaintainer.add(TYPE_BANNER);
                }
                if (!CheckUtils.isEmpty(listTab)) {
                    tabTimeModels.addAll(listTab);
                    typeMaintainer.add(TYPE_TAB);
                }
                if (!CheckUtils.isEmpty(listMarket)) {
                    currentList.addAll(listMarket);
                    typeMaintainer.add(TYPE_NORMAL, currentList.size());
                }
                notifyDataSetChanged();
            }
        }

        /**
         * A null list is ignored. An empty list removes all commodity rows while the banner and
         * tab rows stay.
         */
        public void initMarketData(int position, int status, @Nullable List<CommoditySummaryModel> modelList) {
            if (modelList != null) {
                currentList.clear();
                typeMaintainer.remove(TYPE_NORMAL);
                this.position = position;
                this.status = status;
                currentList.addAll(modelList);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                notifyDataSetChanged();
            }

        }

        /**
         * tabTimeModels is not cleared, but no tab row is added, so the tabs are not shown.
         */
        public void initEmptyListView(@NonNull List<BannerModel> listBanner, String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            bannerModels.clear();
            currentList.clear();
            if (!CheckUtils.isEmpty(listBanner)) {
                bannerModels.addAll(listBanner);
                typeMaintainer.add(TYPE_BANNER);
            }
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        public void appendEmptyView(String msg) {
            emptyHint = msg;
            // Drops every row type, banners included. bannerModels keeps its data but has no row
            // to show it.
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Same as appendEmptyView except for the view type, which later selects the network image
         * at bind time.
         */
        public void appendNetworkView(String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        /**
         * An unknown view type returns null. TYPE_EMPTY and TYPE_FAILURE share one layout and
         * holder and differ only in the image chosen in onBindViewHolder.
         */
        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            switch (viewType) {
                case TYPE_BANNER:
                    view = inflater.inflate(R.layout.include_banner_galleryview, parent, false);
                    holder = new NormalBannerViewHolder(view);
                    break;
                case TYPE_TAB:
                    view = inflater.inflate(R.layout.item_seckill_tab, parent, false);
                    holder = new TabViewHolder(view);
                    break;
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_commodity_seckill, parent, false);
                    holder = new NormalViewHolder(view);
                    break;
                case TYPE_EMPTY:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
                case TYPE_FAILURE:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            // Switches on the holder's own type, which matches the type getItemViewType gave for
            // this position.
            switch (viewHolder.getItemViewType()) {
                case TYPE_BANNER:
                    NormalBannerViewHolder bannerViewHolder = (NormalBannerViewHolder) viewHolder;
                    bannerViewHolder.setContent(bannerModels);
                    break;
                case TYPE_TAB:
                    TabViewHolder tabViewHolder = (TabViewHolder) viewHolder;
                    tabViewHolder.setContent(tabTimeModels, position);
                    break;
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                    // getOffset turns the adapter position into an index in currentList, skipping
                    // any banner and tab rows above it.
                    normalViewHolder.setContent(currentList.get(typeMaintainer.getOffset(i)), status);
                    break;
                case TYPE_EMPTY:
                    EmptyViewHolder emptyItemHolder = (EmptyViewHolder) viewHolder;
                    emptyItemHolder.setContent(EmptyResId, emptyHint);
                    break;
                case TYPE_FAILURE:
                    EmptyViewHolder emptyNetWorkViewHolder = (EmptyViewHolder) viewHolder;
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId, emptyHint);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return typeMaintainer.getCount();
        }

        private class NormalBannerViewHolder extends BannerViewHolder {

            public NormalBannerViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            /**
             * A banner click hands the model's webUrl to the presenter.
             */
            @Override
            protected void onPositionClick(BannerModel model) {
                presenter.toWeb(model.webUrl);
            }
        }

        /**
         * Owns its own TabLayout, listener and shadow views. Selecting a tab here also calls
         * presenter.toSelectTab, just as the toolbar strip does.
         */
        private class TabViewHolder extends RecyclerView.ViewHolder {

            TabLayout tabLayout;
            @NonNull
            ArrayList<TabShadowView> tabShadowViews = new ArrayList<>();
            MyTabSelectedListener tabSelectedListener;

            ArrayList<TabTimeModel> tabTimeModels;

            public TabViewHolder(@NonNull View itemView) {
                super(itemView);
                tabLayout = ButterKnife.findById(itemView, R.id.tab_layout);
                tabSelectedListener = new MyTabSelectedListener();
                tabLayout.addOnTabSelectedListener(tabSelectedListener);
            }

            /**
             * Stores the adapter's list reference, not a copy. Same
             * rebuild-only-when-count-differs pattern as updateTabView, with the listener updated
             * before setSelectTab so the selection restyles the tab.
             */
            public void setContent(@NonNull ArrayList<TabTimeModel> tabTimeModels, int position) {
                this.tabTimeModels = tabTimeModels;
                if (tabLayout.getTabCount() != tabTimeModels.size()) {
                    updateTabChildView(tabLayout, tabShadowViews, tabTimeModels.size());
                    tabSelectedListener.setTabShadowViews(tabShadowViews);
                }
                setSelectTab(tabLayout, position);
                for (int i = 0; i < tabTimeModels.size(); i++) {
                    setTabShadowView(tabTimeModels.get(i), tabShadowViews.get(i));
                }
            }
        }

        private class NormalViewHolder extends RecyclerView.ViewHolder {

            TextView txtCommodityName;
            TextView txtCommodityPrice;
            TextView txtCommodityPriceOld;
            LinearLayout layoutCommodityPriceInfo;

            ProgressBar progressSeckill;
            TextView txtSeckillProgress;
            TextView txtSeckillOperation;
            ImageView imgCommodityImage;
            @NonNull
            ArrayList<TextView> labelList = new ArrayList<>(2);
            private CommoditySummaryModel model;

            /**
             * One listener serves both the whole row and the operation button, so either click
             * opens the detail of the currently bound model.
             */
            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                imgCommodityImage = ButterKnife.findById(itemView, R.id.img_commodity_image);
                txtCommodityName = ButterKnife.findById(itemView, R.id.txt_commodity_name);
                txtCommodityPrice = ButterKnife.findById(itemView, R.id.txt_commodity_price);
                txtCommodityPriceOld = ButterKnife.findById(itemView, R.id.txt_commodity_price_old);
                layoutCommodityPriceInfo = ButterKnife.findById(itemView, R.id.layout_commodity_price_info);
                progressSeckill = ButterKnife.findById(itemView, R.id.progress_seckill);
                txtSeckillProgress = ButterKnife.findById(itemView, R.id.txt_seckill_progress);
                txtSeckillOperation = ButterKnife.findById(itemView, R.id.txt_seckill_operation);
                TextView label1 = ButterKnife.findById(itemView, R.id.txt_label_degree);
                TextView label2 = ButterKnife.findById(itemView, R.id.txt_label_attribute);
                labelList.add(label1);
                labelList.add(label2);

                MyItemClickListener itemClickListener = new MyItemClickListener();
                itemView.setOnClickListener(itemClickListener);
                txtSeckillOperation.setOnClickListener(itemClickListener);
            }

            public void setContent(@NonNull CommoditySummaryModel model, int status) {
                this.model = model;
                ImageLoadBuilder.load(imgCommodityImage, model.cover, "md").build();
                txtCommodityName.setText(model.title);
                txtCommodityPrice.setText(TextFormUtils.getPricePrefix(model.price));
                TextViewUtils.setStrikeText(txtCommodityPriceOld);
                txtCommodityPriceOld.setText(TextFormUtils.getPrice(model.originalPrice));

                // Shows at most two tags, one per label. For example, a model with one tag shows
                // the first label and hides the second. The hide branch clears labels left over
                // from a recycled row.
                for (int i = 0; i < labelList.size(); i++) {
                    TextView textView = labelList.get(i);
                    if (i < model.tags.size()) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(model.tags.get(i));
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
                // status: 0 ended, 1 in progress, 2 upcoming
                switch (status) {
                    // Ended slot: the button is disabled with a gray background and the bar is
                    // full.
                    case 0:
                        txtSeckillOperation.setEnabled(false);
                        txtSeckillOperation.setText(R.string.txt_seckill_end);
                        txtSeckillOperation.setTextColor(ColorWhite);
                        txtSeckillOperation.setBackgroundResource(R.drawable.selector_button_gray_corners2);
                        txtSeckillProgress.setText(HintAmountEmpty);
                        progressSeckill.setProgress(100);
                        break;
                    case 1:
                        // An in-progress slot splits on isSellout. Sold-out rows look like ended
                        // ones, with a disabled gray button and a full bar. Others get an enabled
                        // orange button and an empty bar.
                        if (!model.isSellout) {
                            txtSeckillOperation.setEnabled(true);
                            txtSeckillOperation.setText(R.string.txt_seckill_doing_sell);
                            txtSeckillOperation.setTextColor(ColorWhite);
                            txtSeckillOperation.setBackgroundResource(R.drawable.selector_button_orange_corners2);
                            txtSeckillProgress.setText(String.format(Locale.CHINA, FormatAmount, 1));
                            progressSeckill.setProgress(0);
                        } else {
                            txtSeckillOperation.setEnabled(false);
                            txtSeckillOperation.setText(R.string.txt_seckill_doing_empty);
                            txtSeckillOperation.setTextColor(ColorWhite);
                            txtSeckillOperation.setBackgroundResource(R.drawable.selector_button_gray_corners2);
                            txtSeckillProgress.setText(HintAmountEmpty);
                            progressSeckill.setProgress(100);
                        }
                        break;
                    // Upcoming slot: the button stays enabled with an orange outline, and clicking
                    // it still opens the detail page through the shared listener. A status outside
                    // 0 to 2 leaves the recycled row's previous button and progress state.
                    case 2:
                        txtSeckillOperation.setEnabled(true);
                        txtSeckillOperation.setText(R.string.txt_seckill_begin);
                        txtSeckillOperation.setTextColor(ColorOrange);
                        txtSeckillOperation.setBackgroundResource(R.drawable.selector_button_orange_stroke_corners2);
                        txtSeckillProgress.setText(String.format(Locale.CHINA, FormatAmount, 1));
                        progressSeckill.setProgress(0);
                        break;
                }

            }

            /**
             * Reads model when the click happens, so it always follows the holder's latest bind.
             */
            private class MyItemClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    presenter.toDetailMarket(model.id);
                }
            }
        }
    }

    /**
     * getTabAt returns null for an out-of-range position, which skips the call. An
     * already-selected tab is not selected again, so no reselect callback fires.
     */
    private void setSelectTab(@NonNull TabLayout tabLayout, int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (!CheckUtils.isNull(tab)) {
            if (!tab.isSelected()) {
                tab.select();
            }
        }
    }

    /**
     * Clears both the tabs and the shadow-view list, then adds one TabShadowView per slot as an
     * unselected tab. No tab ends up selected until setSelectTab runs. Tab index i and list index
     * i refer to the same view.
     */
    private void updateTabChildView(@NonNull TabLayout tabLayout, @NonNull List<TabShadowView> tabShadowViews, int size) {
        tabLayout.removeAllTabs();
        tabShadowViews.clear();
        for (int i = 0; i < size; i++) {
            TabShadowView tabShadowView = new TabShadowView(mContext);
            tabShadowViews.add(tabShadowView);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabShadowView), false);
        }
    }

    /**
     * Styles a tab by its slot status: 0 is gray, 1 is filled orange and 2 is light orange with
     * orange text. Any other status keeps the view's previous style.
     */
    private void setTabShadowView(@NonNull TabTimeModel tabTimeModel, @NonNull TabShadowView tabShadowView) {
        tabShadowView.setTitle(tabTimeModel.time);
        tabShadowView.setHint(tabTimeModel.desc);
        switch (tabTimeModel.status) {
            case 0:
                tabShadowView.setViewContentBackgroundResource(R.drawable.corners4_gray12);
                tabShadowView.setTextColor(ContextCompat.getColor(mContext, R.color.white_normal_A87));
                tabShadowView.setShadow(R.drawable.shadow_small_gray12);
                break;
            case 1:
                tabShadowView.setViewContentBackgroundResource(R.drawable.corners4_orange87);
                tabShadowView.setTextColor(ContextCompat.getColor(mContext, R.color.white_normal_A87));
                tabShadowView.setShadow(R.drawable.shadow_small_orange87);
                break;
            case 2:
                tabShadowView.setViewContentBackgroundResource(R.drawable.corners4_orange12);
                tabShadowView.setTextColor(ContextCompat.getColor(mContext, R.color.orange_normal_A87));
                tabShadowView.setShadow(R.drawable.shadow_small_orange12);
                break;
        }
    }

    /**
     * Uses tab.getPosition() as an index into tabShadowViews, which matches because both are built
     * in the same loop. Until setTabShadowViews is called, all events are ignored.
     */
    private class MyTabSelectedListener implements TabLayout.OnTabSelectedListener {
        private ArrayList<TabShadowView> tabShadowViews;

        public void setTabShadowViews(ArrayList<TabShadowView> tabShadowViews) {
            this.tabShadowViews = tabShadowViews;
        }

        @Override
        public void onTabSelected(@NonNull TabLayout.Tab tab) {
            if (!CheckUtils.isEmpty(tabShadowViews)) {
                int pos = tab.getPosition();
                Logger.d("pos=" + pos);
                // The presenter is told about the selection before the tab is restyled. This also
                // happens when setSelectTab selects a tab in code, not only on user taps.
                presenter.toSelectTab(pos);
                tabShadowViews.get(pos).setViewContentSize(false);
                tabShadowViews.get(pos).setTextTypeface(Typeface.DEFAULT_BOLD);
                tabShadowViews.get(pos).setShadowVis(View.VISIBLE);
            }
        }

        @Override
        public void onTabUnselected(@NonNull TabLayout.Tab tab) {
            if (!CheckUtils.isEmpty(tabShadowViews)) {
                int pos = tab.getPosition();
                Logger.d("pos=" + pos);
                tabShadowViews.get(pos).setViewContentSize(true);
                tabShadowViews.get(pos).setTextTypeface(Typeface.DEFAULT);
                tabShadowViews.get(pos).setShadowVis(View.INVISIBLE);
            }
        }

        /**
         * Reselecting only logs the position. No presenter call and no restyle take place.
         */
        @Override
        public void onTabReselected(@NonNull TabLayout.Tab tab) {
            if (!CheckUtils.isEmpty(tabShadowViews)) {
                int pos = tab.getPosition();
                Logger.d("pos=" + pos);

            }
        }
    }

    /**
     * Despite the name, passing true makes the toolbar opaque. The root and search views are
     * selected, end dividers are shown, and the tab group appears if isTabHasContent is set.
     * Passing false undoes all of this and hides the tab group.
     */
    private void setToolbarBackGroundTransparent(boolean isOpaque) {
        layoutToolbarRoot.setSelected(isOpaque);
        layoutToolbarRoot.setShowDividers(isOpaque ? LinearLayout.SHOW_DIVIDER_END : LinearLayout.SHOW_DIVIDER_NONE);
        layoutToolbarTabGroup.setShowDividers(isOpaque ? LinearLayout.SHOW_DIVIDER_END : LinearLayout.SHOW_DIVIDER_NONE);
        layoutToolbarSearch.setSelected(isOpaque);
        layoutTabGroup.setVisibility((isOpaque && isTabHasContent) ? View.VISIBLE : View.GONE);
    }


    /**
     * Runs only on scroll events, so the toolbar keeps its starting look until the list first
     * scrolls.
     */
    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Returns null once the banner row is scrolled off and recycled, or when no row is at
            // index 0.
            View view = layoutManager.findViewByPosition(BannerPosition);
            if (view != null) {
                // The toolbar goes opaque once the banner's bottom reaches toolbarHeight. For
                // example, with toolbarHeight 240, a bottom of 300 keeps it transparent and a
                // bottom of 240 or 200 makes it opaque.
                setToolbarBackGroundTransparent(view.getBottom() > toolbarHeight ? false : true);
            } else {
                // With no banner view found, the toolbar is made opaque.
                setToolbarBackGroundTransparent(true);
            }
        }
    }
}
