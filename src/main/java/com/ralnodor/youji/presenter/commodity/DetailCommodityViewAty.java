/*
 * Shows one commodity's detail page as a pull-to-refresh list whose rows are picked from the data
 * the presenter delivers, plus a bottom bar for service, collection and ordering. Clicks and
 * refreshes go to the DetailCommodityContract presenter, which answers through onInitData,
 * onErrorDate and the button and countdown setters. onInitData hands the data to the inner
 * adapter, which records one view type per section in a TypeMaintainer and binds each section
 * through its own holder. An error replaces every row with a single empty or network-failure row.
 * Countdown updates are held in a TimeMediator so they reach the time row whenever it exists, and
 * all dialogs are shown through the activity's support FragmentManager.
 */
package com.ralnodor.youji.presenter.commodity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.helper.HelperImage;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.commodity.CommodityModel;
import com.ralnodor.youji.data.model.commodity.CommodityStandardModel;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;
import com.ralnodor.youji.data.model.report.ReportSummaryModel;
import com.ralnodor.youji.data.model.share.ShareModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.presenter.evaluation.EvaluationAdapter;
import com.ralnodor.youji.presenter.photo.PhotoFrag;
import com.ralnodor.youji.share.ShareFrag;
import com.ralnodor.youji.utils.ClipboardUtils;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.view.PixelUtils;
import com.ralnodor.youji.utils.view.RecyclerViewOnTouchListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.ViewGroupUtils;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.widget.DividerItemDecoration;
import com.ralnodor.youji.widget.ExhibitionGalleryView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The View half of DetailCommodityContract: it forwards user actions to the presenter and applies
 * the presenter's callbacks to the bottom bar and to the list adapter.
 */
@Route
public class DetailCommodityViewAty extends BaseViewActivityImp<DetailCommodityContract.Presenter> implements DetailCommodityContract.View {
    /**
     * Single vertical list that holds every section of the page; its adapter and layout manager
     * are set in onCreate.
     */
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    /**
     * Pull-to-refresh wrapper; a refresh gesture reruns initView, and onLoading drives its
     * spinner.
     */
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Nullable
    @BindView(R.id.img_toolbar_right)
    ImageView imgToolbarRight;
    @Nullable
    @BindView(R.id.layout_toolbar_right)
    LinearLayout layoutToolbarRight;

    /**
     * Bottom-bar service button, enabled and disabled together with the collection and buy buttons
     * by onSetAllButtonEnable.
     */
    @BindView(R.id.layout_float_service)
    FrameLayout layoutFloatService;
    /**
     * Collection toggle whose activated state mirrors what the presenter last reported through
     * onSetCollectActivated; that state is sent back on click.
     */
    @BindView(R.id.layout_float_collection)
    FrameLayout layoutFloatCollection;
    /**
     * Buy button; onSetBuyButtonSellOut, onSetBuyButtonTime and onSetAllButtonEnable all write its
     * enabled state, so whichever runs last decides it.
     */
    @BindView(R.id.txt_float_action)
    TextView txtFloatAction;
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;


    /**
     * Photo viewer created once in onCreate; onInitData gives it the commodity images, and gallery
     * taps open it at the tapped position.
     */
    private PhotoFrag fragPhoto;
    /**
     * Share dialog reused for every share; each show first receives a fresh ShareModel.
     */
    private ShareFrag fragShare;
    /**
     * Created on first use by onShowParameterDialog and reused afterwards.
     */
    private DetailParameterBottomSheetFrag parameterBottomSheetFrag;

    /**
     * Support FragmentManager captured in onCreate and used to show every dialog of this screen.
     */
    private FragmentManager fm;
    private MyRecyclerAdapter adapter;

    @NonNull
    @Override
    public DetailCommodityContract.Presenter getPresenter() {
        // Builds the presenter with this activity as its view and the EnvManager instance as its
        // environment.
        return new DetailCommodityPresenter(this, EnvManager.getInstance());
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    @Override
    public void initView() {
        // With no presenter there is nothing to load. This method is also the pull-to-refresh
        // handler, so each refresh asks the presenter to load the data again.
        if (presenter == null) return;
        presenter.initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_market_detail;
    }

    /**
     * Toolbar actions: the right-hand button starts sharing, the other right-hand button opens the
     * service protocol.
     */
    @OnClick({R.id.layout_toolbar_right, R.id.layout_toolbar_right_other})
    public void onToolbarClick(View view) {
        switch (view.getId()) {
            case R.id.layout_toolbar_right:
                presenter.toShare();
                break;
            case R.id.layout_toolbar_right_other:
                presenter.toServiceProtocol();
                break;
        }
    }

    @OnClick({R.id.layout_float_service, R.id.layout_float_collection, R.id.txt_float_action})
    public void onFloatClick(View view) {
        switch (view.getId()) {
            case R.id.layout_float_service:
                presenter.toService();
                break;
            case R.id.layout_float_collection:
                // Sends the toggle's current activated flag, the value last set by
                // onSetCollectActivated, so the presenter gets the collection state the user is
                // acting on.
                presenter.toCollect(view.isActivated());
                break;
            case R.id.txt_float_action:
                presenter.toGenerateOrder();
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_detail);
        // The adapter starts with no rows; rows appear only once onInitData or onErrorDate fills
        // it.
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));

        // Pull-to-refresh reloads through initView, so a refresh and a first load take the same
        // route through the presenter.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initView();
            }
        });

        fm = getSupportFragmentManager();
        // The dialogs are built up front and reused; onInitData passes images into fragPhoto and
        // checks it for null first.
        fragPhoto = new PhotoFrag();
        fragShare = new ShareFrag();
    }

    @Override
    public void onInitData(CommodityModel commodityModel, boolean isCountMode, String attributeString, String agencyHint, ReportSummaryModel reportSummaryModel, String serviceName, String packContent, CommodityStandardModel standardModel, List<EvaluationModel> evaluationModels) {
        // Rebuilds every row from the new data. The adapter returns early and keeps its old rows
        // if commodityModel is null.
        adapter.initData(commodityModel, isCountMode, attributeString, agencyHint, reportSummaryModel, serviceName, packContent, standardModel,evaluationModels);
        // The viewer gets the same image list the gallery row shows, so a tapped gallery position
        // maps to the same image in the viewer.
        if (fragPhoto != null) {
            fragPhoto.initData(commodityModel.imageModels);
        }
    }

    @Override
    public void onErrorDate(boolean isEmpty, String msg) {
        // An error replaces all rows with one placeholder: isEmpty picks the no-data image,
        // otherwise the network-failure image, and msg is shown under it in both cases.
        if (isEmpty) {
            adapter.appendEmptyView(msg);
        } else {
            adapter.appendNetworkView(msg);
        }
    }

    @Override
    public void onLoading(boolean isOpen) {
        // Spinner changes are passed to SwipeRefreshUtils.delayedLoading instead of being set
        // directly on the layout.
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    @Override
    public void onSetBuyButtonSellOut(boolean isSell) {
        // true enables the button with the buy label; false disables it and shows the sold-out
        // label.
        txtFloatAction.setEnabled(isSell);
        txtFloatAction.setText(isSell ? R.string.txt_button_buy : R.string.txt_button_buy_sellout);
    }

    @Override
    public void onSetBuyButtonTime(boolean isTime) {
        // Writes the same button as the sold-out setter but with the not-yet-open label, so
        // calling one after the other overwrites the first result.
        txtFloatAction.setEnabled(isTime);
        txtFloatAction.setText(isTime ? R.string.txt_button_buy : R.string.txt_button_buy_ont_time);
    }

    @Override
    public void onSetAllButtonEnable(boolean isEnable) {
        // Enables or disables all three bottom-bar actions at once, including the buy button that
        // the two setters above also control.
        layoutFloatService.setEnabled(isEnable);
        layoutFloatCollection.setEnabled(isEnable);
        txtFloatAction.setEnabled(isEnable);
    }

    @Override
    public void onSetCollectActivated(boolean isActivated) {
        layoutFloatCollection.setActivated(isActivated);
    }

    /**
     * Holds the latest countdown status and time between the presenter's updates and the time row,
     * which may be created later or recycled.
     */
    @NonNull
    private TimeMediator timeMediator = new TimeMediator();

    @Override
    public void onUpdateSeckillView(@StringRes int status, long time) {
        // Stored even if the time row has not been created yet; TimeMediator paints it when the
        // row registers.
        timeMediator.updateData(status, time);
    }

    @Override
    public void onShowShareDialog(ShareModel shareModel) {
        // The model is set before each show, so the reused dialog displays the current data.
        fragShare.setShareModel(shareModel);
        fragShare.show(fm,"ShareFrag");
    }

    @Override
    public void onShowParameterDialog(Map<String, List<SimpleKeyValueModel>> maps) {
        // Created lazily on the first request; later requests reuse the instance with new maps.
        if(parameterBottomSheetFrag == null) {
            parameterBottomSheetFrag = new DetailParameterBottomSheetFrag();
        }
        parameterBottomSheetFrag.setMaps(maps);
        parameterBottomSheetFrag.show(fm,"DetailParameterBottomSheetFrag");
    }

    private void actionCopy(String serviceName) {
        // The toast follows the boolean ClipboardUtils returns: success text on true, failure text
        // otherwise.
        boolean isSuccess = ClipboardUtils.copyToClipboard(mContext, serviceName);
        showToast(isSuccess ? R.string.hint_express_copy_success : R.string.hint_express_copy_failed);
    }

    private void showDialogByIssueAgency(String content) {
        // Single-button hint dialog titled with the agency-award hint string, with the agency text
        // from the info row as its subtitle.
        DialogHintBuilderFrag hintBuilderFrag = new DialogHintBuilderFrag
                .DialogHintBuilder(0)
                .setTitleString(getString(R.string.txt_button_agency_award_hint))
                .setTitleSubString(content)
                .setSingleButton()
                .build();
        hintBuilderFrag.show(fm, "");
    }

    /**
     * Builds the page rows from the view types kept in typeMaintainer. initData adds one type per
     * section that has data, getItemCount and getItemViewType read them, and onCreateViewHolder
     * and onBindViewHolder switch on the type. Section data lives in the adapter's fields and is
     * read at bind time.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Every type id must differ for the switches to work: image 4096, time 8192, evaluation
         * 16384, info 4096 + 8192 = 12288, issue 16384 | 8192 = 24576, empty 28672, failure 32768,
         * and report, pack and standard 12289, 12290 and 12291, just above info.
         */
        private static final int TYPE_IMAGE = 1 << 12;
        private static final int TYPE_TIME = 1 << 13;
        private static final int TYPE_EVALUATION = 1 << 14;
        private static final int TYPE_INFO = ((1 << (12)) + (1 << 13));
        private static final int TYPE_ISSUE = 1 << 14 | 1 << 13;
        private static final int TYPE_EMPTY = 1 << 14 | 1 << 13 | 1 << 12;
        private static final int TYPE_FAILURE = 1 << 15;
        private static final int TYPE_REPORT = TYPE_INFO + 1;
        private static final int TYPE_PACK = TYPE_INFO + 2;
        private static final int TYPE_STANDARD = TYPE_INFO + 3;

        /**
         * Set in onCreateViewHolder; the info and issue holders reuse it to inflate their child
         * rows, which works because a holder is always created before it is bound.
         */
        private LayoutInflater inflater;
        /**
         * Row types currently shown; it is the only source of the row count and of each position's
         * type.
         */
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();

        CommodityModel commodityModel;

        String attributeString;
        String agencyHint;

        ReportSummaryModel reportSummaryModel;
        String serviceName;
        String packContent;
        CommodityStandardModel standardModel;
        List<String> tagValues;
        /**
         * Adapter-owned lists: initData clears and refills them, so later changes to the caller's
         * lists do not reach these copies.
         */
        ArrayList<EvaluationModel> evaluationModels = new ArrayList<>();

        /**
         * Message under the placeholder row, set by appendEmptyView or appendNetworkView.
         */
        private String emptyHint;
        List<SimpleKeyValueModel> issueModels = new ArrayList<>();

        /**
         * Drawable for the failure placeholder; EmptyResId is the one for the empty placeholder.
         */
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;
        private static final int EmptyResId = R.drawable.btn_issue_no;

        public MyRecyclerAdapter() {
        }

        public void initData(@Nullable CommodityModel commodityModel, boolean isCountMode, String attributeString, String agencyHint, ReportSummaryModel reportSummaryModel, String serviceName, String packContent, CommodityStandardModel standardModel, @NonNull List<EvaluationModel> evaluationModels) {
            // A null commodity leaves the current rows and fields untouched.
            if (commodityModel == null) return;
            // typeMaintainer.initData runs before any add, here and in the two placeholder
            // methods. The owned lists are cleared so a reload does not keep old evaluations or
            // issues.
            typeMaintainer.initData();
            this.evaluationModels.clear();
            this.issueModels.clear();

            // Gallery row only when there are images; the info row below is always added.
            if (!CheckUtils.isEmpty(commodityModel.imageModels)) {
                typeMaintainer.add(TYPE_IMAGE);
            }

            // Countdown row only in count mode; its status and time come from TimeMediator, not
            // from these fields.
            if (isCountMode) {
                typeMaintainer.add(TYPE_TIME);
            }

            typeMaintainer.add(TYPE_INFO);
            this.commodityModel = commodityModel;
            this.attributeString = attributeString;
            this.tagValues = commodityModel.tagValues;
            this.agencyHint = agencyHint;

            // One report row covers both the summary and the copyable service name, so it is added
            // when either exists, and the holder hides the missing part. Example: a null summary
            // with serviceName set gives a row showing only the copy line. These fields are
            // assigned only when the row is added; otherwise they keep earlier values, but no row
            // of this type reads them.
            if (reportSummaryModel != null || !CheckUtils.isEmpty(serviceName)) {
                typeMaintainer.add(TYPE_REPORT);
                this.reportSummaryModel = reportSummaryModel;
                this.serviceName = serviceName;
            }
            if (!CheckUtils.isEmpty(packContent)) {
                typeMaintainer.add(TYPE_PACK);
                this.packContent = packContent;
            }
            if (!CheckUtils.isNull(standardModel)) {
                typeMaintainer.add(TYPE_STANDARD);
                this.standardModel = standardModel;
            }
            // Evaluation and issue rows are added last, each only when its list is non-empty, and
            // their items are copied into the adapter's lists.
            if (!CheckUtils.isEmpty(evaluationModels)) {
                typeMaintainer.add(TYPE_EVALUATION);
                this.evaluationModels.addAll(evaluationModels);
            }
            if (!CheckUtils.isEmpty(commodityModel.simpleKeyValueModels)) {
                typeMaintainer.add(TYPE_ISSUE);
                this.issueModels.addAll(commodityModel.simpleKeyValueModels);
            }
            // Row count and types may all change between loads, so the whole list is redrawn.
            notifyDataSetChanged();
        }

        /**
         * Replaces every row with a single empty placeholder; the section fields stay as they are
         * and are simply not bound.
         */
        public void appendEmptyView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Same as appendEmptyView but with the failure type, which binds the network image.
         */
        public void appendNetworkView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            // Types come straight from typeMaintainer, so positions follow the list that initData
            // or a placeholder method built.
            return typeMaintainer.getType(position);
        }


        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Stays null for a type not in the switch; every type that initData or the placeholder
            // methods add has a case.
            RecyclerView.ViewHolder viewHolder = null;
            // Refreshed from the parent's context on each call and kept for the holders' child
            // inflation.
            inflater = LayoutInflater.from(parent.getContext());
            View view;
            switch (viewType) {
                case TYPE_IMAGE:
                    view = inflater.inflate(R.layout.include_banner_galleryview_tag, parent, false);
                    viewHolder = new ImageViewHolder(view);
                    break;
                case TYPE_TIME:
                    view = inflater.inflate(R.layout.item_seckill_time_commodity, parent, false);
                    viewHolder = new TimeViewHolder(view);
                    break;
                case TYPE_INFO:
                    view = inflater.inflate(R.layout.item_commodity_detail_info, parent, false);
                    viewHolder = new InfoViewHolder(view);
                    break;
                case TYPE_EVALUATION:
                    view = inflater.inflate(R.layout.item_title_list_more, parent, false);
                    viewHolder = new EvaluationViewHolder(view);
                    break;
                case TYPE_REPORT:
                    view = inflater.inflate(R.layout.item_commodity_report_more, parent, false);
                    viewHolder = new ReportTitleViewHolder(view);
                    break;
                case TYPE_ISSUE:
                    view = inflater.inflate(R.layout.item_title_group_more, parent, false);
                    viewHolder = new IssueViewHolder(view);
                    break;
                case TYPE_PACK:
                    view = inflater.inflate(R.layout.item_commodity_pack, parent, false);
                    viewHolder = new PackViewHolder(view);
                    break;
                case TYPE_STANDARD:
                    view = inflater.inflate(R.layout.item_commodity_standard, parent, false);
                    viewHolder = new StandardViewHolder(view);
                    break;
                // Both placeholders share one layout and holder; they differ only in the image
                // chosen at bind time.
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    viewHolder = new EmptyViewHolder(view);
                    break;
            }

            return viewHolder;
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Switches on the holder's own type and binds from the adapter's fields rather than
            // from the position, since each section is one row.
            switch (viewHolder.getItemViewType()) {
                case TYPE_IMAGE:
                    ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
                    imageViewHolder.setContent(commodityModel.imageModels, commodityModel.snId);
                    break;
                case TYPE_TIME:
                    TimeViewHolder timeViewHolder = (TimeViewHolder) viewHolder;
                    timeViewHolder.setContent(commodityModel.priceNow);
                    break;
                // The info row gets the tags read from commodityModel in initData and the agency
                // hint its click handler will show.
                case TYPE_INFO:
                    InfoViewHolder infoViewHolder = (InfoViewHolder) viewHolder;
                    infoViewHolder.setContent(commodityModel, attributeString, agencyHint, tagValues);
                    break;
                case TYPE_REPORT:
                    ReportTitleViewHolder reportTitleViewHolder = (ReportTitleViewHolder) viewHolder;
                    reportTitleViewHolder.setContent(reportSummaryModel, serviceName);
                    break;
                case TYPE_PACK:
                    PackViewHolder packViewHolder = (PackViewHolder) viewHolder;
                    packViewHolder.setContent(packContent);
                    break;
                case TYPE_STANDARD:
                    StandardViewHolder standardViewHolder = (StandardViewHolder) viewHolder;
                    standardViewHolder.setContent(standardModel);
                    break;
                case TYPE_EVALUATION:
                    EvaluationViewHolder evaluationViewHolder = (EvaluationViewHolder) viewHolder;
                    // The holder gets the adapter's own list, which the next initData clears and
                    // refills.
                    evaluationViewHolder.setContent(evaluationModels);
                    break;
                case TYPE_ISSUE:
                    IssueViewHolder issueViewHolder = (IssueViewHolder) viewHolder;
                    issueViewHolder.setContent(issueModels);
                    break;
                // Empty and failure rows differ only in drawable, EmptyResId versus
                // EmptyNetworkId, with the same emptyHint text.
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

        /**
         * Top gallery row: an image strip plus an optional item number.
         */
        private class ImageViewHolder extends RecyclerView.ViewHolder {
            ExhibitionGalleryView galleryView;
            TextView txtNumber;


            public ImageViewHolder(@NonNull View itemView) {
                super(itemView);
                galleryView = (ExhibitionGalleryView) ButterKnife.findById(itemView, R.id.egv_container);
                txtNumber = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_number);
                // Height is three quarters of the screen width; the multiply runs before the
                // shift, so a 1080 px wide screen gives 1080 * 3 = 3240, shifted right by 2 = 810
                // px.
                int height = PixelUtils.getScreenWidth(mContext) * 3 >> 2;
                galleryView.setHeight(height);
                galleryView.setTipType(1);
                galleryView.setHintMarginBottom(PixelUtils.dp2px(mContext, 20));
                // A tap opens the photo viewer at the tapped index; the viewer got the same image
                // list in onInitData.
                galleryView.setOnGalleryItemClickListener(new ExhibitionGalleryView.OnGalleryItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        fragPhoto.setPosition(position);
                        fragPhoto.show(fm, "PhotoFrag");
                    }
                });
            }

            public void setContent(@NonNull List<ImageModel> imageModels, String snId) {
                // Turns each ImageModel into a URL through HelperImage.getUriWithSize, in order,
                // so gallery positions match list positions.
                ArrayList<String> urls = new ArrayList<>(imageModels.size());
                for (ImageModel imageModel : imageModels) {
                    urls.add(HelperImage.getUriWithSize(imageModel, ""));
                }
                galleryView.show(urls, ExhibitionGalleryView.BannerType.Head);
                // The number label is hidden when snId is empty, so a recycled holder does not
                // keep an old number.
                if (!CheckUtils.isEmpty(snId)) {
                    txtNumber.setVisibility(View.VISIBLE);
                    txtNumber.setText(snId);
                } else {
                    txtNumber.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Seckill row: the price is bound here, while the status and countdown text come from
         * TimeMediator.
         */
        private class TimeViewHolder extends RecyclerView.ViewHolder {
            TextView txtCommodityPriceSeckill;
            TextView txtSeckillStatus;
            TextView txtSeckillTime;

            public TimeViewHolder(@NonNull View itemView) {
                super(itemView);
                txtCommodityPriceSeckill = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_price_seckill);
                txtSeckillStatus = (TextView) ButterKnife.findById(itemView, R.id.txt_seckill_status);
                txtSeckillTime = (TextView) ButterKnife.findById(itemView, R.id.txt_seckill_time);
                // Registering paints the latest stored status and time at once. A later holder's
                // registration replaces this one, so only the most recently created time row gets
                // updates.
                timeMediator.register(txtSeckillStatus, txtSeckillTime);
            }

            public void setContent(int price) {
                // Price text goes through TextFormUtils.getPricePrefix, the same formatter the
                // info row uses for priceNow.
                txtCommodityPriceSeckill.setText(TextFormUtils.getPricePrefix(price));
            }
        }

        /**
         * Name, price, agency hint, tag chips and configuration text for the commodity.
         */
        private class InfoViewHolder extends RecyclerView.ViewHolder {
            TextView txtCommodityName;
            TextView txtCommodityPrice;
            TextView txtCommodityAgencyHint;

            TextView txtCommodityConfiguration;
            TextView txtCommodityConfigurationMore;
            LinearLayout layoutTagGroup;

            ArrayList<TextView> tagViews;

            /**
             * Hint from the last bind, read by the click listener so the dialog shows the current
             * commodity's text.
             */
            String agencyHint;

            public InfoViewHolder(@NonNull View itemView) {
                super(itemView);
                txtCommodityName = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_name);
                txtCommodityPrice = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_price);
                txtCommodityAgencyHint = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_agency_hint);
                layoutTagGroup = (LinearLayout) ButterKnife.findById(itemView, R.id.layout_group_liner);
                txtCommodityConfiguration = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_configuration);
                txtCommodityConfigurationMore = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_configuration_more);

                txtCommodityAgencyHint.setOnClickListener(new MyItemHintClickListener());
                // The configuration link asks the presenter for the parameter sheet, which comes
                // back through onShowParameterDialog.
                txtCommodityConfigurationMore.setOnClickListener(new MyItemConfigMoreClickListener());
            }

            public void setContent(@NonNull CommodityModel commodityModel, String attributeStr, @Nullable String hint, List<String> tags) {
                this.agencyHint = hint;
                // The hint view is shown only for a non-empty hint.
                int isHintVisibility = CheckUtils.isEmpty(hint) ? View.GONE : View.VISIBLE;
                txtCommodityAgencyHint.setVisibility(isHintVisibility);
                txtCommodityName.setText(commodityModel.title);
                txtCommodityPrice.setText(TextFormUtils.getPricePrefix(commodityModel.priceNow));
                if (CheckUtils.isEmpty(tags)) {
                    layoutTagGroup.setVisibility(View.GONE);
                } else {
                    int size = tags.size();
                    isHintVisibility = View.VISIBLE;
                    layoutTagGroup.setVisibility(isHintVisibility);
                    // Tag views are rebuilt only when the count changes; with the same count the
                    // existing TextViews are reused and relabelled. Example: 3 tags then 3 tags
                    // inflates nothing, while 3 then 2 removes all and inflates 2.
                    if (layoutTagGroup.getChildCount() != size) {
                        updateGroupView(size);
                    }
                    // Relies on tagViews holding exactly size entries, which updateGroupView
                    // ensures whenever the child count differed.
                    for (int i = 0; i < size; i++) {
                        tagViews.get(i).setText(tags.get(i));
                    }
                }
                // The configuration line is hidden when the attribute string is empty.
                if (CheckUtils.isEmpty(attributeStr)) {
                    txtCommodityConfiguration.setVisibility(View.GONE);
                } else {
                    txtCommodityConfiguration.setVisibility(View.VISIBLE);
                    txtCommodityConfiguration.setText(attributeStr);
                }
            }

            /**
             * Drops all chips and inflates size new ones, so tagViews and the layout's children
             * match in order and count.
             */
            private void updateGroupView(int size) {
                layoutTagGroup.removeAllViews();
                tagViews = new ArrayList<>(size);
                TextView textView;
                for (int i = 0; i < size; i++) {
                    // Inflated with attachToRoot false and then added explicitly, so each view
                    // sits both in the layout and in tagViews.
                    textView = (TextView) inflater.inflate(R.layout.include_tag_content, layoutTagGroup, false);
                    tagViews.add(textView);
                    layoutTagGroup.addView(textView);
                }
            }

            private class MyItemConfigMoreClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    presenter.toParameter();
                }
            }

            private class MyItemHintClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // An empty hint does nothing; setContent also hides the view then.
                    if (!CheckUtils.isEmpty(agencyHint)) {
                        showDialogByIssueAgency(agencyHint);
                    }
                }
            }
        }

        /**
         * Horizontal strip of evaluations with a title and a link to the full list.
         */
        private class EvaluationViewHolder extends RecyclerView.ViewHolder {
            RecyclerView recyclerViewSub;
            TextView txtListMore;
            TextView title;
            List<EvaluationModel> models;

            RecyclerView.LayoutManager layoutManager;
            EvaluationAdapter evaluationAdapter;

            public EvaluationViewHolder(@NonNull View itemView) {
                super(itemView);
                ViewGroupUtils.addDividerStyle(itemView, R.drawable.line_gray_normal12_bottom_padding5);
                title = (TextView) ButterKnife.findById(itemView, R.id.txt_list_title);
                recyclerViewSub = (RecyclerView) ButterKnife.findById(itemView, R.id.recycler_sub_container);
                txtListMore = (TextView) ButterKnife.findById(itemView, R.id.txt_list_more);

                title.setText(R.string.txt_title_evaluation);
                // Horizontal layout with a 12 dp transparent divider spacing the cards.
                layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
                evaluationAdapter = new EvaluationAdapter(mContext);
                recyclerViewSub.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.HORIZONTAL, R.color.transparent, PixelUtils.dp2px(mContext,12)));

                recyclerViewSub.setAdapter(evaluationAdapter);
                recyclerViewSub.setLayoutManager(layoutManager);
                txtListMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The more link opens the full evaluation list through the presenter.
                        presenter.toEvaluationList();
                    }
                });
                recyclerViewSub.addOnItemTouchListener(new RecyclerViewOnTouchListener(recyclerViewSub) {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder) {
                        if (viewHolder instanceof EvaluationAdapter.NormalViewHolder) {
                            EvaluationModel model = ((EvaluationAdapter.NormalViewHolder) viewHolder).model;

                        }
                    }

                    @Override
                    public void onClick() {

                    }
                });
            }

            public void setContent(List<EvaluationModel> models) {
                this.models = models;
                // Passes the list straight to EvaluationAdapter.initData, which redraws the inner
                // list.
                evaluationAdapter.initData(models);
            }
        }

        /**
         * Issue section: a title, a more link to the full issue list, and one title/content pair
         * per SimpleKeyValueModel.
         */
        private class IssueViewHolder extends RecyclerView.ViewHolder {
            TextView txtListTitle;
            TextView txtListMore;
            LinearLayout layoutTagGroup;

            ArrayList<TextView> txtTitles;
            ArrayList<TextView> txtContents;
            List<SimpleKeyValueModel> models;

            public IssueViewHolder(@NonNull View itemView) {
                super(itemView);
                ViewGroupUtils.addDividerStyle(itemView, R.drawable.line_gray_normal12_bottom_padding5);
                txtListTitle = (TextView) ButterKnife.findById(itemView, R.id.txt_list_title);
                txtListMore = (TextView) ButterKnife.findById(itemView, R.id.txt_list_more);
                layoutTagGroup = (LinearLayout) ButterKnife.findById(itemView, R.id.layout_group_liner);

                txtListTitle.setText(R.string.txt_title_issue);
                txtListMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toIssueList();
                    }
                });
            }

            public void setContent(@NonNull List<SimpleKeyValueModel> simpleKeyValueModels) {
                this.models = simpleKeyValueModels;
                int size = simpleKeyValueModels.size();
                // Same rebuild rule as the info tags: child rows are inflated again only when the
                // count changes.
                if (size != layoutTagGroup.getChildCount()) {
                    updateChildView(size);
                }
                SimpleKeyValueModel itemModel;
                // txtTitles and txtContents are index-aligned with the list, so entry i's title
                // and content land in the same child row.
                for (int i = 0; i < size; i++) {
                    itemModel = simpleKeyValueModels.get(i);
                    txtTitles.get(i).setText(itemModel.title);
                    txtContents.get(i).setText(itemModel.content);
                }
            }

            /**
             * Each inflated child holds one title and one content view; both are recorded at the
             * same index before the child is added.
             */
            private void updateChildView(int size) {
                layoutTagGroup.removeAllViews();
                txtTitles = new ArrayList<>(size);
                txtContents = new ArrayList<>(size);
                View contentView;
                TextView title, content;
                for (int i = 0; i < size; i++) {
                    contentView = inflater.inflate(R.layout.item_issue_content, layoutTagGroup, false);
                    title = (TextView) ButterKnife.findById(contentView, R.id.txt_issue_title);
                    content = (TextView) ButterKnife.findById(contentView, R.id.txt_issue_content);
                    txtTitles.add(title);
                    txtContents.add(content);
                    layoutTagGroup.addView(contentView);
                }
            }
        }

        /**
         * The report summary and a copyable service line share this row; setContent hides
         * whichever part has no data.
         */
        private class ReportTitleViewHolder extends RecyclerView.ViewHolder {
            View layoutReportGroup, layoutTitleGroup, layoutServiceCopy;
            TextView txtListTitle, txtListMore, txtReportDescription, txtReportAmountAppearance, txtReportAmountFunction, txtServiceContent;

            ReportSummaryModel model;
            String serviceName;

            /**
             * The format strings are loaded once per holder from the activity's resources, before
             * the rest of the constructor body runs.
             */
            String servicePrefix = getString(R.string.txt_service_copy_title);
            String serviceFormat = getString(R.string.txt_service_copy_format);
            String reportAmountFunctionFormat = getString(R.string.txt_report_amount_function);

            public ReportTitleViewHolder(@NonNull View itemView) {
                super(itemView);
                layoutReportGroup = ButterKnife.findById(itemView, R.id.layout_report_group);
                layoutTitleGroup = ButterKnife.findById(itemView, R.id.layout_title_group);
                txtListTitle = (TextView) ButterKnife.findById(itemView, R.id.txt_list_title);
                txtListMore = (TextView) ButterKnife.findById(itemView, R.id.txt_list_more);
                txtReportDescription = (TextView) ButterKnife.findById(itemView, R.id.txt_report_description);
                txtReportAmountAppearance = (TextView) ButterKnife.findById(itemView, R.id.txt_report_detail_feature);
                txtReportAmountFunction = (TextView) ButterKnife.findById(itemView, R.id.txt_report_amount_function);

                layoutServiceCopy = ButterKnife.findById(itemView, R.id.layout_service_copy);
                txtServiceContent = (TextView) ButterKnife.findById(itemView, R.id.txt_service_content);

                // The title strip's background is cleared and its more text changed to the detail
                // label for this row.
                layoutTitleGroup.setBackground(null);
                txtListMore.setText(R.string.txt_detail);
                txtListTitle.setText(R.string.txt_title_report_info);


                // A tap anywhere on the row opens the report detail, while the service line has
                // its own copy handler.
                itemView.setOnClickListener(new MyItemClickListener());
                layoutServiceCopy.setOnClickListener(new MyItemServiceCopyClickListener());
            }

            public void setContent(ReportSummaryModel model, String serviceName) {
                this.model = model;
                this.serviceName = serviceName;
                // No summary hides the report block, leaving only the service line if there is
                // one.
                if (CheckUtils.isNull(model)) {
                    layoutReportGroup.setVisibility(View.GONE);
                } else {
                    layoutReportGroup.setVisibility(View.VISIBLE);
                    txtReportDescription.setText(model.content);
                    // Locale.CHINA is fixed, so number formatting does not follow the device
                    // locale.
                    txtReportAmountFunction.setText(String.format(Locale.CHINA, reportAmountFunctionFormat, model.amountFunction));
                }

                if (CheckUtils.isEmpty(serviceName)) {
                    layoutServiceCopy.setVisibility(View.GONE);
                } else {
                    layoutServiceCopy.setVisibility(View.VISIBLE);
                    // serviceFormat takes the prefix and the service name as its two arguments.
                    String content = String.format(Locale.CHINA, serviceFormat, servicePrefix, serviceName);
                    txtServiceContent.setText(content);
                }

            }

            private class MyItemServiceCopyClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    // Copies the service name stored by the last setContent, not the prefixed
                    // display text.
                    actionCopy(serviceName);
                }
            }

            private class MyItemClickListener implements View.OnClickListener {
                @Override
                public void onClick(View v) {
                    presenter.toReportDetail();
                }
            }
        }

        /**
         * Packing-list row: a fixed title plus the pack text.
         */
        private class PackViewHolder extends RecyclerView.ViewHolder {
            TextView txtListTitle, txtPackContent;

            public PackViewHolder(View itemView) {
                super(itemView);
                txtListTitle = (TextView) ButterKnife.findById(itemView, R.id.txt_list_title);
                txtPackContent = (TextView) ButterKnife.findById(itemView, R.id.txt_pack_content);

                txtListTitle.setText(R.string.txt_title_pack);
            }

            public void setContent(String packContent) {
                txtPackContent.setText(packContent);
            }
        }

        /**
         * Degree-standard row: image, name and description; a tap on the row opens the standard
         * page through the presenter.
         */
        private class StandardViewHolder extends RecyclerView.ViewHolder {
            TextView txtListTitle, txtListMore, txtStandardTitle, txtStandardContent;
            ImageView imgStandardImage;

            public StandardViewHolder(View itemView) {
                super(itemView);
                txtListTitle = (TextView) ButterKnife.findById(itemView, R.id.txt_list_title);
                txtListMore = (TextView) ButterKnife.findById(itemView, R.id.txt_list_more);
                imgStandardImage = (ImageView) ButterKnife.findById(itemView, R.id.img_standard_image);
                txtStandardTitle = (TextView) ButterKnife.findById(itemView, R.id.txt_standard_title);
                txtStandardContent = (TextView) ButterKnife.findById(itemView, R.id.txt_standard_content);

                txtListTitle.setText(R.string.txt_title_degree);
                txtListMore.setText(R.string.txt_title_sub_degree);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toDegreeStandard();
                    }
                });
            }

            public void setContent(CommodityStandardModel commodityStandardModel) {
                // The image is requested with the "xl" size key through ImageLoadBuilder.
                ImageLoadBuilder.load(imgStandardImage, commodityStandardModel.imageModel, "xl").build();
                txtStandardTitle.setText(commodityStandardModel.name);
                txtStandardContent.setText(commodityStandardModel.description);
            }
        }
    }

    /**
     * Links countdown updates from the presenter with the time row's two TextViews. It keeps the
     * last status and time so updates that arrive before registration are not lost, and both
     * register and updateData repaint with the current pair.
     */
    private static class TimeMediator {
        private TextView txtStatus;
        private TextView txtTime;
        @StringRes
        private int status;
        private long time;

        public void register(TextView txtStatus, TextView txtTime) {
            this.txtStatus = txtStatus;
            this.txtTime = txtTime;
            updateView();
        }

        public void updateData(@StringRes int status, long time) {
            this.status = status;
            this.time = time;
            updateView();
        }

        private void updateView() {
            // Nothing to draw until register has supplied both views; the stored values wait until
            // then.
            if (txtStatus == null || txtTime == null) return;
            // status is a string resource id; time is formatted through
            // TextFormUtils.getTimeFormatHour.
            TextViewUtils.setTextToView(txtStatus, status);
            txtTime.setText(TextFormUtils.getTimeFormatHour(time));
        }
    }
}
