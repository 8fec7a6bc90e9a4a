/*
 * Shows the home screen as one vertical list made of a banner, a hot strip, two titled commodity
 * sections, an evaluation strip and a bottom sign, or of a single empty or network-failure row.
 * The fragment asks its presenter to load in onActivityCreated and on each swipe-to-refresh. The
 * presenter answers through the HomeContract.View callbacks, which hand lists or error text to
 * MyRecyclerAdapter. The adapter rebuilds an ordered sequence of row types in its TypeMaintainer
 * and maps each position to a holder. Row taps and "more" links go back to the presenter, and a
 * scroll listener changes the toolbar's selected and divider state depending on whether row 0 is
 * still on screen.
 */
package com.ralnodor.youji.presenter.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewFragmentImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.presenter.evaluation.EvaluationAdapter;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.view.PixelUtils;
import com.ralnodor.youji.utils.view.RecyclerViewOnTouchListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.WindowsController;
import com.ralnodor.youji.utils.view.viewholder.BannerViewHolder;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.widget.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class HomeViewFrag extends BaseViewFragmentImp<HomeContract.Presenter> implements HomeContract.View {

    /**
     * Row the scroll listener watches. Row 0 is the banner only when initData received a non-empty
     * banner list, because TYPE_BANNER is the first type added.
     */
    private static final int BannerPosition = 0;
    @Nullable
    @BindView(R.id.layout_toolbar_customview)
    RelativeLayout layoutToolbarCustomview;
    @Nullable
    @BindView(R.id.layout_toolbar_root)
    LinearLayout layoutToolbarRoot;
    @Nullable
    @BindView(R.id.layout_toolbar_search)
    LinearLayout layoutToolbarSearch;
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    /**
     * Both are created in onCreateView, and MyRecyclerScrollListener reads layoutManager on every
     * scroll event.
     */
    private MyRecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_main_home;
    }

    /**
     * Starts a full load through the presenter. The refresh listener also calls this, so each pull
     * repeats the whole load, and the adapter replaces all rows when the results arrive.
     */
    @Override
    public void initView() {
        presenter.initData();
    }

    /**
     * Each call builds a new presenter tied to this view and the shared EnvManager instance.
     */
    @Override
    public @NonNull
    HomeContract.Presenter getPresenter() {
        return new HomePresenter(this, EnvManager.getInstance());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Top padding equal to the status bar height keeps the toolbar's content below the status
        // bar.
        layoutToolbarRoot.setPadding(0, WindowsController.getStatusBarHeight(mContext), 0, 0);
        layoutManager = new LinearLayoutManager(mContext);
        recyclerContainer.setLayoutManager(layoutManager);
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);

        // Pull-to-refresh reruns initView, so a refresh is the same request as the first load.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });
        // The listener reads layoutManager, so it is added only after layoutManager is assigned
        // above.
        recyclerContainer.addOnScrollListener(new MyRecyclerScrollListener());
        return rootView;
    }

    /**
     * The first load starts here, after onCreateView has created the adapter that the data
     * callbacks write into.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    /**
     * The view binding attaches this handler to the search box with a debounced click listener.
     */
    @OnClick(R.id.layout_toolbar_search)
    public void onToolbarClick(View view) {
        presenter.toSearch();
    }

    /**
     * All five lists go to the adapter together. An empty list drops its section's rows, and the
     * bottom sign is always appended.
     */
    @Override
    public void onInitData(@NonNull List<BannerModel> listBanner, @NonNull List<CommoditySummaryModel> listHot, @NonNull List<CommoditySummaryModel> listSelectionOne, @NonNull List<CommoditySummaryModel> listSelectionTwo, @NonNull List<EvaluationModel> listEvaluation) {
        adapter.initData(listBanner, listHot, listSelectionOne, listSelectionTwo, listEvaluation);
    }

    /**
     * Replaces every row with one placeholder. When isEmpty is true it shows the no-content image,
     * otherwise the no-network image, and in both cases msg is the hint text.
     */
    @Override
    public void onErrorDate(boolean isEmpty, String msg) {
        if (isEmpty) adapter.appendEmptyView(msg);
        else adapter.appendNetworkView(msg);
    }

    @Override
    public void onLoading(boolean isOpen) {
        // isOpen is passed straight to SwipeRefreshUtils, which drives the refresh spinner.
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    /**
     * Keeps the list's structure as a sequence of type codes in typeMaintainer. getType gives a
     * position's type, getOffset gives the index inside a section and getCount gives the row
     * count. The banner, hot and evaluation sections are one row each that binds the whole list,
     * while the two selection sections have a title row followed by one row per item.
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The codes must stay distinct, because both onCreateViewHolder and onBindViewHolder
         * switch on them. The two selection item codes are separate so that each one indexes its
         * own list.
         */
        public static final int TYPE_BANNER = 0;
        public static final int TYPE_NORMAL_HOT = 0x2000;
        public static final int TYPE_NORMAL_SELECTION_ONE = 0x4000;
        public static final int TYPE_NORMAL_SELECTION_TWO = 0x4001;
        public static final int TYPE_NORMAL_EVALUATION = 0x4002;
        public static final int TYPE_TITLE_SELECTION_ONE = 0x3000;
        public static final int TYPE_TITLE_SELECTION_TWO = 0x3001;
        public static final int TYPE_SIGN_BOTTOM = 0x1001;
        public static final int TYPE_EMPTY = 0x5000;
        public static final int TYPE_FAILURE = 0x6000;
        // ###############################缺省图#####################################
        public static final int EmptyResId = R.drawable.btn_issue_no;
        /**
         * EmptyNetworkId goes with TYPE_FAILURE and the drawable above with TYPE_EMPTY. Both use
         * the same holder and differ only at bind time.
         */
        public static final int EmptyNetworkId = R.drawable.btn_internet_no;
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
        /**
         * The adapter's own copies, cleared and refilled by initData, so the lists the caller
         * passes in are not kept.
         */
        private ArrayList<BannerModel> bannerModels = new ArrayList<>();
        private ArrayList<CommoditySummaryModel> listHot = new ArrayList<>();
        private ArrayList<CommoditySummaryModel> listSelectionOne = new ArrayList<>();
        private ArrayList<CommoditySummaryModel> listSelectionTwo = new ArrayList<>();
        private ArrayList<EvaluationModel> listEvaluation = new ArrayList<>();
        /**
         * Hint shared by the empty and failure rows, set just before either is shown.
         */
        private String emptyHint;

        /**
         * Gives the list a layout of single rows before any data arrives. initData and both append
         * methods call typeMaintainer.initData() before adding types again.
         */
        public MyRecyclerAdapter() {
            typeMaintainer.add(TYPE_BANNER);
            typeMaintainer.add(TYPE_NORMAL_HOT);
            typeMaintainer.add(TYPE_TITLE_SELECTION_ONE);
            typeMaintainer.add(TYPE_TITLE_SELECTION_TWO);
            typeMaintainer.add(TYPE_NORMAL_EVALUATION);
            typeMaintainer.add(TYPE_SIGN_BOTTOM);
        }

        /**
         * Example: 2 banners, 5 hot, 3 selection-one items, no selection-two items and 4
         * evaluations give the order BANNER, HOT, TITLE_ONE, ONE, ONE, ONE, EVALUATION,
         * SIGN_BOTTOM. That is 8 rows, with add(type, n) giving n rows.
         */
        public void initData(@NonNull List<BannerModel> bannerModels, @NonNull List<CommoditySummaryModel> listHot, @NonNull List<CommoditySummaryModel> listSelectionOne, @NonNull List<CommoditySummaryModel> listSelectionTwo, @NonNull List<EvaluationModel> listEvaluation) {
            typeMaintainer.initData();
            this.bannerModels.clear();
            this.listHot.clear();
            this.listSelectionOne.clear();
            this.listSelectionTwo.clear();
            this.listEvaluation.clear();
            if (!CheckUtils.isEmpty(bannerModels)) {
                this.bannerModels.addAll(bannerModels);
                typeMaintainer.add(TYPE_BANNER);
            }
            if (!CheckUtils.isEmpty(listHot)) {
                this.listHot.addAll(listHot);
                typeMaintainer.add(TYPE_NORMAL_HOT);
            }
            if (!CheckUtils.isEmpty(listSelectionOne)) {
                this.listSelectionOne.addAll(listSelectionOne);
                typeMaintainer.add(TYPE_TITLE_SELECTION_ONE);
                // One row per item. onBindViewHolder turns each of these rows back into a list
                // index through getOffset.
                typeMaintainer.add(TYPE_NORMAL_SELECTION_ONE, listSelectionOne.size());
            }
            if (!CheckUtils.isEmpty(listSelectionTwo)) {
                this.listSelectionTwo.addAll(listSelectionTwo);
                typeMaintainer.add(TYPE_TITLE_SELECTION_TWO);
                typeMaintainer.add(TYPE_NORMAL_SELECTION_TWO, listSelectionTwo.size());
            }
            if (!CheckUtils.isEmpty(listEvaluation)) {
                this.listEvaluation.addAll(listEvaluation);
                typeMaintainer.add(TYPE_NORMAL_EVALUATION);
            }

            // Appended even when every list is empty, in which case the bottom sign is the only
            // row.
            typeMaintainer.add(TYPE_SIGN_BOTTOM);
            // Any section can appear or vanish, so the whole list is refreshed rather than single
            // items.
            notifyDataSetChanged();
        }

        /**
         * Shows only the placeholder row. The data lists keep their contents but no row reads them
         * until the next initData.
         */
        public void appendEmptyView(String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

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
         * Holders are chosen by type alone. Both title types share one layout, both selection item
         * types share the commodity layout, and empty and failure share the image-hint layout.
         */
        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_BANNER:
                    view = inflater.inflate(R.layout.include_banner_galleryview, parent, false);
                    holder = new NormalBannerViewHolder(view);
                    break;
                case TYPE_SIGN_BOTTOM:
                    view = inflater.inflate(R.layout.item_home_bottom_sign, parent, false);
                    holder = new SignBottomViewHolder(view);
                    break;
                case TYPE_NORMAL_HOT:
                    view = inflater.inflate(R.layout.item_title_list, parent, false);
                    holder = new NormalHotViewHolder(view);
                    break;
                case TYPE_TITLE_SELECTION_ONE:
                case TYPE_TITLE_SELECTION_TWO:
                    view = inflater.inflate(R.layout.item_list_title_more_bold, parent, false);
                    holder = new TitleViewHolder(view);
                    break;
                case TYPE_NORMAL_SELECTION_ONE:
                case TYPE_NORMAL_SELECTION_TWO:
                    view = inflater.inflate(R.layout.item_commodity_main, parent, false);
                    holder = new NormalViewHolder(view);
                    break;
                case TYPE_NORMAL_EVALUATION:
                    view = inflater.inflate(R.layout.item_title_list_more, parent, false);
                    holder = new EvaluationViewHolder(view);
                    break;
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Switches on the holder's own type, which matches what getItemViewType returned when
            // the holder was created. SIGN_BOTTOM has no case because that row binds nothing.
            switch (viewHolder.getItemViewType()) {
                case TYPE_BANNER:
                    NormalBannerViewHolder bannerViewHolder = (NormalBannerViewHolder) viewHolder;
                    bannerViewHolder.setContent(bannerModels);
                    break;
                case TYPE_NORMAL_SELECTION_ONE:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                    // Example: with banner and hot present, the title sits at position 2, and
                    // position 3 must map to offset 0 so that get stays within 0..size-1.
                    normalViewHolder.setContent(listSelectionOne.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_NORMAL_SELECTION_TWO:
                    NormalViewHolder normalViewHolderTwo = (NormalViewHolder) viewHolder;
                    normalViewHolderTwo.setContent(listSelectionTwo.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_TITLE_SELECTION_ONE:
                    ((TitleViewHolder) viewHolder).setContent(TYPE_TITLE_SELECTION_ONE);
                    break;
                case TYPE_TITLE_SELECTION_TWO:
                    ((TitleViewHolder) viewHolder).setContent(TYPE_TITLE_SELECTION_TWO);
                    break;
                case TYPE_NORMAL_HOT:
                    NormalHotViewHolder normalHotViewHolder = (NormalHotViewHolder) viewHolder;
                    normalHotViewHolder.setContent(listHot);
                    break;
                case TYPE_NORMAL_EVALUATION:
                    EvaluationViewHolder evaluationViewHolder = (EvaluationViewHolder) viewHolder;
                    evaluationViewHolder.setContent(listEvaluation);
                    break;
                case TYPE_EMPTY: {
                    EmptyViewHolder emptyItemHolder = (EmptyViewHolder) viewHolder;
                    emptyItemHolder.setContent(EmptyResId, emptyHint);
                }
                break;
                case TYPE_FAILURE: {
                    EmptyViewHolder emptyNetWorkViewHolder = (EmptyViewHolder) viewHolder;
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId, emptyHint);
                }
                break;
            }
        }

        @Override
        public int getItemCount() {
            return typeMaintainer.getCount();
        }

        /**
         * A tap on a banner page forwards that model's webUrl to the presenter.
         */
        private class NormalBannerViewHolder extends BannerViewHolder {
            public NormalBannerViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            @Override
            protected void onPositionClick(BannerModel model) {
                presenter.toWeb(model.webUrl);
            }
        }

        private class SignBottomViewHolder extends RecyclerView.ViewHolder {
            public SignBottomViewHolder(@NonNull View itemView) {
                super(itemView);
            }
        }

        /**
         * Builds its horizontal nested list once per holder. setContent only hands the new list to
         * hotAdapter.
         */
        private class NormalHotViewHolder extends RecyclerView.ViewHolder {

            List<CommoditySummaryModel> models;
            TextView title;
            RecyclerView recyclerViewSub;
            HotAdapter hotAdapter;
            RecyclerView.LayoutManager layoutManager;


            public NormalHotViewHolder(@NonNull View itemView) {
                super(itemView);
                this.title = ButterKnife.findById(itemView, R.id.txt_list_title);
                this.recyclerViewSub = ButterKnife.findById(itemView, R.id.recycler_sub_container);
                title.setText(R.string.txt_title_hot);
                hotAdapter = new HotAdapter(mContext);
                layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                // Leaves a transparent 16dp gap between hot items.
                recyclerViewSub.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, R.color.transparent, PixelUtils.dp2px(mContext, 16)));
                recyclerViewSub.setAdapter(hotAdapter);
                recyclerViewSub.setLayoutManager(layoutManager);
                // Only taps on HotAdapter.NormalViewHolder items open a commodity detail, using
                // that item's model id.
                recyclerViewSub.addOnItemTouchListener(new RecyclerViewOnTouchListener(recyclerViewSub) {

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                        if (viewHolder instanceof HotAdapter.NormalViewHolder) {
                            CommoditySummaryModel model = ((HotAdapter.NormalViewHolder) viewHolder).model;
                            presenter.toDetailMarket(model.id);
                        }
                    }
                });
            }

            public void setContent(List<CommoditySummaryModel> models) {
                this.models = models;
                hotAdapter.initData(models);
            }


        }

        /**
         * title and subTitle hold string resource ids. The "more" link opens the market page for
         * both selection sections.
         */
        private class TitleViewHolder extends RecyclerView.ViewHolder {
            int title;
            int subTitle;
            TextView txtTitle;
            TextView txtSubTitle;
            TextView txtMore;

            public TitleViewHolder(@NonNull View itemView) {
                super(itemView);
                this.txtTitle = ButterKnife.findById(itemView, R.id.txt_list_title);
                this.txtSubTitle = ButterKnife.findById(itemView, R.id.txt_list_subtitle);
                this.txtMore = ButterKnife.findById(itemView, R.id.txt_list_more);
                txtMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toMarket();
                    }
                });
            }

            /**
             * Only the two selection title types set new ids. Any other type leaves the previously
             * stored ids in place.
             */
            public void setContent(int type) {
                if (type == TYPE_TITLE_SELECTION_ONE) {
                    title = R.string.txt_home_title_one;
                    subTitle = R.string.txt_home_title_sub_one;
                } else if (type == TYPE_TITLE_SELECTION_TWO) {
                    title = R.string.txt_home_title_two;
                    subTitle = R.string.txt_home_title_sub_two;
                }
                txtTitle.setText(title);
                txtSubTitle.setText(subTitle);
            }
        }

        /**
         * Same horizontal sub-list setup as the hot row, but with a 12dp gap and with its "more"
         * link going to toEvaluation.
         */
        private class EvaluationViewHolder extends RecyclerView.ViewHolder {


            TextView title;
            TextView txtMore;
            RecyclerView recyclerViewSub;
            RecyclerView.LayoutManager layoutManager;
            EvaluationAdapter evaluationAdapter;
            List<EvaluationModel> models;

            public EvaluationViewHolder(@NonNull View itemView) {
                super(itemView);

                this.title = ButterKnife.findById(itemView, R.id.txt_list_title);
                this.txtMore = ButterKnife.findById(itemView, R.id.txt_list_more);
                this.recyclerViewSub = ButterKnife.findById(itemView, R.id.recycler_sub_container);
                title.setText(R.string.txt_title_evaluation);

                layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);

                evaluationAdapter = new EvaluationAdapter(mContext);
                recyclerViewSub.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, R.color.transparent, PixelUtils.dp2px(mContext, 12)));
                recyclerViewSub.setAdapter(evaluationAdapter);
                recyclerViewSub.setLayoutManager(layoutManager);
                txtMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toEvaluation();
                    }
                });

                recyclerViewSub.addOnItemTouchListener(new RecyclerViewOnTouchListener(recyclerViewSub) {
                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                        if (viewHolder instanceof EvaluationAdapter.NormalViewHolder) {
                            EvaluationModel model = ((EvaluationAdapter.NormalViewHolder) viewHolder).model;
                        }
                    }
                });
            }

            public void setContent(List<EvaluationModel> models) {
                this.models = models;
                evaluationAdapter.initData(models);
            }
        }

        /**
         * labelList keeps the degree label first and the attribute label second, and tags are
         * matched to labels in that order.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {

            @NonNull
            ArrayList<TextView> labelList = new ArrayList<>(2);
            ImageView imageView;
            TextView txtPrice;
            TextView txtName;
            TextView txtNumber;
            CommoditySummaryModel model;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                imageView = ButterKnife.findById(itemView, R.id.img_commodity_image);
                txtNumber = ButterKnife.findById(itemView, R.id.txt_commodity_number);
                txtName = ButterKnife.findById(itemView, R.id.txt_commodity_name);
                txtPrice = ButterKnife.findById(itemView, R.id.txt_commodity_price);

                TextView label1 = ButterKnife.findById(itemView, R.id.txt_label_degree);
                TextView label2 = ButterKnife.findById(itemView, R.id.txt_label_attribute);
                labelList.add(label1);
                labelList.add(label2);
                itemView.setOnClickListener(new MarketItemClickListener());
            }

            /**
             * model.tags must be non-null, since its size is read for each label.
             */
            public void setContent(@NonNull CommoditySummaryModel model) {
                this.model = model;
                ImageLoadBuilder.load(imageView, model.cover, "md").build();
                txtName.setText(model.title);
                txtNumber.setText(model.snId);
                txtPrice.setText(TextFormUtils.getPricePrefix(model.price));
                // show one label per tag, hide the unused ones
                for (int i = 0; i < labelList.size(); i++) {
                    TextView textView = labelList.get(i);
                    // Example: one tag makes the first label show tags[0] and hides the second.
                    // Three tags fill both labels and the third tag is not shown.
                    if (i < model.tags.size()) {
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(model.tags.get(i));
                    } else textView.setVisibility(View.GONE);
                }
            }

            /**
             * Reads model when the click happens, so after recycling it opens whichever item was
             * bound last.
             */
            private class MarketItemClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    presenter.toDetailMarket(model.id);
                }
            }
        }

    }

    private class MyRecyclerScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    // When scrolling stops, the toolbar becomes opaque only if row 0 is no longer
                    // visible at all.
                    setToolbarBackGroundTransparent(layoutManager.findFirstVisibleItemPosition() > 0);
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // During scrolling, row 0 has no laid-out view once it has scrolled fully off screen,
            // and that state turns the opaque style on.
            View view = layoutManager.findViewByPosition(BannerPosition);
            if (view == null) {
                setToolbarBackGroundTransparent(true);
            } else {
                setToolbarBackGroundTransparent(false);
            }
        }
    }

    /**
     * When true, the root and search box are selected and the root shows its end divider. When
     * false, both are unselected and no divider is shown.
     */
    private void setToolbarBackGroundTransparent(boolean isOpaque) {
        if (layoutToolbarRoot != null) {
            layoutToolbarRoot.setSelected(isOpaque);
            layoutToolbarRoot.setShowDividers(isOpaque ? LinearLayout.SHOW_DIVIDER_END : LinearLayout.SHOW_DIVIDER_NONE);
            layoutToolbarSearch.setSelected(isOpaque);
        }
    }
}
