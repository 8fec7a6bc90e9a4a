/*
 * Shows an agency's income header, an optional invitation prompt and a paged list of its orders in
 * one RecyclerView. The activity forwards UI events to the presenter: pull-to-refresh asks for the
 * first page, a scroll request asks for the next page, and the toolbar button asks for more
 * options. The presenter answers through the view callbacks, which hand the data to the inner
 * adapter. The adapter keeps the header and event models, the growing order list and a
 * TypeMaintainer that records the view type of each position. Every adapter mutation updates the
 * models and the type list together and then notifies the RecyclerView.
 */
package com.ralnodor.youji.presenter.agency;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.agency.AgencyInviteEventModel;
import com.ralnodor.youji.data.model.agency.AgencyInviteIncomeModel;
import com.ralnodor.youji.data.model.agency.AgencyOrderModel;
import com.ralnodor.youji.data.model.commodity.CommoditySimpleModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.ClipboardUtils;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.TimeFormatter;
import com.ralnodor.youji.utils.view.RecyclerViewOnScrollRequestListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.utils.view.viewholder.FooterViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @link AgencyOrderListContract
 * @link AgencyOrderListPresenter
 */
@Route
public class AgencyOrderListViewAty extends BaseViewActivityImp<AgencyOrderListContract.Presenter>
        implements AgencyOrderListContract.View {

    /**
     * Created in onCreate before the presenter is given the intent, so presenter callbacks that
     * reach the adapter find it set.
     */
    private MyRecyclerAdapter adapter;

    /**
     * The generated binding looks these views up as optional, so they may be null; onCreate uses
     * the title, recycler and swipe views directly, so the layout must contain them.
     */
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Nullable
    @BindView(R.id.img_toolbar_right)
    ImageView imgToolbarRight;

    @Nullable
    @BindView(R.id.layout_toolbar_right)
    LinearLayout layoutToolbarRight;

    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;

    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Each call builds a new presenter bound to this view and to the shared EnvManager instance.
     */
    @NonNull
    @Override
    public AgencyOrderListContract.Presenter getPresenter() {
        return new AgencyOrderListPresenter(this,
                EnvManager.getInstance());
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list_toolbar_gradient;
    }

    /**
     * Order matters here: the adapter, layout manager and listeners are attached before
     * processIntent, so any data the presenter delivers has somewhere to go.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_agency_order);
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));
        // A pull-to-refresh reloads from the first page through initData, which resets the
        // adapter's whole list.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.initData();
            }
        });
        // A scroll request from the list asks for the next page; the result arrives through
        // onAppendData.
        RecyclerViewUtils.addScrollRequestListener(recyclerContainer, new RecyclerViewOnScrollRequestListener.OnScrollRequestListener() {
            @Override
            public void onRequest() {
                presenter.appendData();
            }
        });

        presenter.processIntent(getIntent());
    }

    /**
     * Wired by the binding class with a debouncing click listener on the toolbar's right-hand
     * layout.
     */
    @OnClick(R.id.layout_toolbar_right)
    public void onToolbarClick() {
        presenter.toMore();
    }

    @Override
    public void onInitData(AgencyInviteIncomeModel incomeModel, AgencyInviteEventModel eventModel, @NonNull List<AgencyOrderModel> orderModels) {
        adapter.initData(incomeModel, eventModel, orderModels);
    }

    @Override
    public void onInitEmptyListData(AgencyInviteIncomeModel incomeModel, AgencyInviteEventModel eventModel, String msg) {
        adapter.initEmptyListView(incomeModel, eventModel, msg);
    }

    /**
     * Both branches replace the whole list with one hint row: a network failure gets the
     * no-internet image, and any other error gets the no-data image.
     */
    @Override
    public void onDataError(boolean isNetwork, String msg) {
        if (isNetwork) {
            adapter.appendNetworkView(msg);
        } else {
            adapter.appendEmptyView(msg);
        }
    }

    /**
     * Only changes the footer's finished state; it adds and removes no rows.
     */
    @Override
    public void onDataEnd(boolean isEnd) {
        adapter.setFinished(isEnd);
    }

    @Override
    public void onAppendData(List<AgencyOrderModel> orderModels) {
        adapter.appendData(orderModels);
    }

    @Override
    public void onLoading(boolean isOpen) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
    }

    /**
     * Rows are laid out by typeMaintainer rather than by modelList, so the row count and the type
     * of each position come from it. modelList holds only the order rows. A full load gives
     * header, optional agent row, one row per order, then footer; an empty load replaces the
     * orders and footer with an empty row; an error replaces everything with a single row.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * These values go to getItemViewType and onCreateViewHolder and pick the holder class, so
         * each one must stay distinct.
         */
        private static final int TYPE_HEADER = 0x1000;
        private static final int TYPE_AGENT = 0x1001;
        private static final int TYPE_NORMAL = 0x2000;
        private static final int TYPE_FOOTER = 0x3000;
        private static final int TYPE_EMPTY = 0x4000;
        private static final int TYPE_FAILURE = 0x5000;
        /**
         * EMPTY and FAILURE share one layout and holder and differ only in which of these
         * drawables is bound.
         */
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;

        /**
         * Format string with two placeholders, filled with the inviter's nickname and level in
         * AgentViewHolder.
         */
        private String FormatTitle;
        private String emptyHint;
        /**
         * Only overwritten when a non-null event arrives, so a reload without an event keeps the
         * previous one but adds no agent row to show it.
         */
        @Nullable
        private AgencyInviteEventModel eventModel;

        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();

        private AgencyInviteIncomeModel inviteIncomeModel;

        private ArrayList<AgencyOrderModel> modelList = new ArrayList<>();

        /**
         * Assigned on each onCreateViewHolder call; NormalViewHolder.updateChildView reuses it,
         * which works because a holder always exists before it is bound.
         */
        private LayoutInflater inflater;

        /**
         * Read by the footer holder when it is bound; cleared by initData and set by setFinished.
         */
        private boolean isFinished;

        public MyRecyclerAdapter() {
            this.FormatTitle = AgencyOrderListViewAty.this.mContext
                    .getResources().getString(R.string.txt_agency_invite_title_sub);
        }

        /**
         * Rebuilds the list from scratch, so it also serves refreshes. With an event and 3 orders
         * the type list becomes HEADER, AGENT, NORMAL x3, FOOTER, which is 6 rows; with no event
         * and no orders it is only the header.
         */
        public void initData(AgencyInviteIncomeModel incomeModel, @Nullable AgencyInviteEventModel eventModel, @NonNull List<AgencyOrderModel> orderModels) {
            if (modelList != null) {
                typeMaintainer.initData();
                modelList.clear();
                this.inviteIncomeModel = incomeModel;
                typeMaintainer.add(TYPE_HEADER);
                if (eventModel != null) {
                    this.eventModel = eventModel;
                    typeMaintainer.add(TYPE_AGENT);
                }
                // A fresh load starts as not finished until the presenter reports the end through
                // onDataEnd.
                isFinished = false;
                // The footer is added only together with order rows, so an empty result shows no
                // footer.
                if (!CheckUtils.isEmpty(orderModels)) {
                    modelList.addAll(orderModels);
                    typeMaintainer.add(TYPE_NORMAL, modelList.size());
                    typeMaintainer.add(TYPE_FOOTER);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * The parameter shadows the field: this.modelList is the adapter's list and modelList is
         * the new page. A null page is ignored.
         */
        public void appendData(@Nullable List<AgencyOrderModel> modelList) {
            if (modelList != null) {
                this.modelList.addAll(modelList);
                int length = modelList.size();
                typeMaintainer.add(TYPE_NORMAL, length);
                // Computes the first inserted position from the last NORMAL position. For example,
                // if the last NORMAL position is now 12 after adding a page of 5, rows 8 to 12 are
                // reported as inserted.
                notifyItemRangeInserted(typeMaintainer
                        .getLastPositionByType(TYPE_NORMAL) - length + 1, length);
            }
        }

        /**
         * Works like initData but adds an empty hint row with msg instead of order rows and a
         * footer, while keeping the header and the optional agent row.
         */
        public void initEmptyListView(AgencyInviteIncomeModel incomeModel, @Nullable AgencyInviteEventModel eventModel, String msg) {
            emptyHint = msg;
            typeMaintainer.initData();
            modelList.clear();
            this.inviteIncomeModel = incomeModel;
            typeMaintainer.add(TYPE_HEADER);
            if (eventModel != null) {
                this.eventModel = eventModel;
                typeMaintainer.add(TYPE_AGENT);
            }
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        /**
         * Resets the type list to a single empty row, which drops the header and agent rows as
         * well; modelList is left as it is, but no NORMAL rows remain to show it.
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

        /**
         * Redraws only the last row. In the layout built by initData that row is the footer, so
         * the footer picks up the new flag.
         */
        public void setFinished(boolean isFinished) {
            this.isFinished = isFinished;
            this.notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        /**
         * Each branch inflates the layout for one type; an unlisted type leaves the holder null.
         */
        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            inflater = LayoutInflater.from(parent.getContext());
            View view;
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case TYPE_HEADER:
                    view = inflater.inflate(R.layout.item_agency_head, parent, false);
                    holder = new HeaderViewHolder(view);
                    break;
                case TYPE_AGENT:
                    view = inflater.inflate(R.layout.item_agency_invite_operate, parent, false);
                    holder = new AgentViewHolder(view);
                    break;
                case TYPE_FOOTER:
                    view = inflater.inflate(R.layout.item_footer_hint, parent, false);
                    holder = new FooterViewHolder(view);
                    break;
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    holder = new EmptyViewHolder(view);
                    break;
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_agency_order_content, parent, false);
                    holder = new NormalViewHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_HEADER:
                    HeaderViewHolder headerViewHolder = ((HeaderViewHolder) viewHolder);
                    headerViewHolder.setContent(inviteIncomeModel);
                    break;
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = ((NormalViewHolder) viewHolder);
                    // getOffset turns the adapter position into an index within modelList, which
                    // skips the header and agent rows that come before the orders.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_AGENT:
                    AgentViewHolder agentViewHolder = ((AgentViewHolder) viewHolder);
                    agentViewHolder.setContent(eventModel);
                    break;
                case TYPE_EMPTY:
                    EmptyViewHolder emptyItemHolder = ((EmptyViewHolder) viewHolder);
                    emptyItemHolder.setContent(EmptyResId, emptyHint);
                    break;
                case TYPE_FOOTER:
                    FooterViewHolder footerViewHolder = ((FooterViewHolder) viewHolder);
                    footerViewHolder.setContent(isFinished);
                    break;
                case TYPE_FAILURE:
                    EmptyViewHolder emptyNetWorkViewHolder = ((EmptyViewHolder) viewHolder);
                    emptyNetWorkViewHolder.setContent(EmptyNetworkId, emptyHint);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return typeMaintainer.getCount();
        }

        /**
         * Shows one order: the main commodity first, then each additional commodity, each in its
         * own child row inside layoutGroupLiner. Child rows are kept across rebinds.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {
            AgencyOrderModel model;
            TextView txtOrderTime;
            TextView txtOrderStatus;

            LinearLayout layoutGroupLiner;
            ArrayList<View> viewCommodityItem;
            ArrayList<ImageView> imgCommodityImage;
            ArrayList<TextView> txtCommodityTitle;
            ArrayList<TextView> txtCommodityPrice;

            TextView txtOrderPay;
            TextView txtOrderIncome;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                txtOrderTime = ButterKnife.findById(itemView, R.id.txt_order_time);
                txtOrderStatus = ButterKnife.findById(itemView, R.id.txt_order_status);
                layoutGroupLiner = ButterKnife.findById(itemView, R.id.layout_group_liner);

                txtOrderPay = ButterKnife.findById(itemView, R.id.txt_order_pay);
                txtOrderIncome = ButterKnife.findById(itemView, R.id.txt_order_income);
            }

            public void setContent(@NonNull AgencyOrderModel model) {
                this.model = model;

                // One row for the main commodity plus one for each additional commodity; a null or
                // empty additions list gives 1.
                int size = 1;
                if (!CheckUtils.isEmpty(model.additionSimpleModels)) {
                    size = model.additionSimpleModels.size() + 1;
                }

                // Child rows are rebuilt only when the group has too few. Because size is at least
                // 1, a group with no children is always rebuilt, which also creates the view lists
                // used below. For example, a holder built with 3 rows and then bound to an order
                // with 1 addition keeps its 3 rows, shows 2 and hides the third.
                if (layoutGroupLiner.getChildCount() < size) {
                    updateChildView(size);
                }

                int viewSize = layoutGroupLiner.getChildCount();

                CommoditySimpleModel simpleModel;

                for (int i = 0; i < viewSize; i++) {
                    if (i < size) {
                        viewCommodityItem.get(i).setVisibility(View.VISIBLE);
                        // Row 0 shows simpleModel; row i shows additionSimpleModels at i - 1.
                        if (i == 0) {
                            simpleModel = model.simpleModel;
                        } else {
                            simpleModel = model.additionSimpleModels.get(i - 1);
                        }
                        ImageLoadBuilder.load(imgCommodityImage.get(i), simpleModel.cover, "md").build();
                        txtCommodityTitle.get(i).setText(simpleModel.title);
                        txtCommodityPrice.get(i).setText(TextFormUtils.getPricePrefix(simpleModel.price));
                    } else {
                        viewCommodityItem.get(i).setVisibility(View.GONE);
                    }
                }

                txtOrderTime.setText(TimeFormatter.formatTimeSecond(model.createTime));
                txtOrderPay.setText(TextFormUtils.getPricePrefix(model.orderTotalPay));
                txtOrderIncome.setText(TextFormUtils.getPricePrefix(model.orderIncome));

                if (!CheckUtils.isNull(model.statusModel)) {
                    // The status's desc is used as a string resource id; zero or a negative value
                    // falls back to the error text, as does a missing status.
                    txtOrderStatus.setText(model.statusModel.desc > 0 ? model.statusModel.desc : R.string.txt_order_status_error);
                } else {
                    txtOrderStatus.setText(R.string.txt_order_status_error);
                }
            }

            /**
             * Clears the group and creates exactly size child rows, keeping the view lists aligned
             * index by index with the rows.
             */
            private void updateChildView(int size) {
                layoutGroupLiner.removeAllViews();
                viewCommodityItem = new ArrayList<>(size);
                imgCommodityImage = new ArrayList<>(size);
                txtCommodityTitle = new ArrayList<>(size);
                txtCommodityPrice = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    View viewChild = inflater.inflate(R.layout.item_commodity_order_summary, layoutGroupLiner, false);
                    ImageView imageView = ButterKnife.findById(viewChild, R.id.img_commodity_image);
                    TextView txtTitle = ButterKnife.findById(viewChild, R.id.txt_commodity_name);
                    TextView txtPrice = ButterKnife.findById(viewChild, R.id.txt_commodity_price);
                    viewCommodityItem.add(viewChild);
                    imgCommodityImage.add(imageView);
                    txtCommodityTitle.add(txtTitle);
                    txtCommodityPrice.add(txtPrice);
                    layoutGroupLiner.addView(viewChild);
                }
            }
        }

        /**
         * Shows the pending invitation with its fixed title, and a cancel and a confirm button.
         */
        private class AgentViewHolder extends RecyclerView.ViewHolder {
            private AgencyInviteEventModel model;

            TextView txtDialogTitle;
            TextView txtDialogSubtitle;

            TextView txtOperationCancel;
            TextView txtOperationConfirm;

            public AgentViewHolder(@NonNull View itemView) {
                super(itemView);
                txtDialogTitle = ButterKnife.findById(itemView, R.id.txt_dialog_title);
                txtDialogSubtitle = ButterKnife.findById(itemView, R.id.txt_dialog_subtitle);
                txtOperationCancel = ButterKnife.findById(itemView, R.id.txt_operation_cancel);
                txtOperationConfirm = ButterKnife.findById(itemView, R.id.txt_operation_confirm);

                txtDialogTitle.setText(R.string.txt_agency_invite_title);
                // The listeners are set once per holder; cancel sends false and confirm sends true
                // to the presenter.
                txtOperationCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toOperateEvent(false);
                    }
                });
                txtOperationConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toOperateEvent(true);
                    }
                });
            }

            public void setContent(@NonNull AgencyInviteEventModel model) {
                this.model = model;
                // Locale.CHINA fixes how numbers are formatted whatever the device locale is.
                txtDialogSubtitle.setText(String.format(Locale.CHINA, FormatTitle, model.nickname, model.level));
            }
        }

        /**
         * Shows total income, level and invite code; tapping the invite area copies the code.
         */
        private class HeaderViewHolder extends RecyclerView.ViewHolder {
            TextView txtAgentEarnings;
            TextView txtAgentLevel;
            TextView txtAgencyInviteCode;
            LinearLayout layoutAgencyInvite;

            private String code;

            /**
             * Loaded once for each holder and used as the format for the level text.
             */
            String formatLevel = AgencyOrderListViewAty.this.getString(R.string.txt_agency_format_level);

            public HeaderViewHolder(@NonNull View itemView) {
                super(itemView);
                txtAgentEarnings = ButterKnife.findById(itemView, R.id.txt_agent_earnings);
                txtAgentLevel = ButterKnife.findById(itemView, R.id.txt_agent_level);
                txtAgencyInviteCode = ButterKnife.findById(itemView, R.id.txt_agency_invite_code);
                layoutAgencyInvite = ButterKnife.findById(itemView, R.id.layout_agency_invite);
                layoutAgencyInvite.setOnClickListener(new MyItemGroupClickListener());
            }

            public void setContent(@NonNull AgencyInviteIncomeModel model) {
                String price;
                String level;
                String code;

                // A null model is shown as zero income and level 0, with no code, which hides the
                // invite area.
                if (model != null) {
                    price = TextFormUtils.getPrice(model.income);
                    level = String.format(Locale.CHINA, formatLevel, model.level);
                    code = model.code;

                } else {
                    price = TextFormUtils.getPrice(0L);
                    level = String.format(Locale.CHINA, formatLevel, 0);
                    code = null;
                }
                txtAgentEarnings.setText(price);
                txtAgentLevel.setText(level);
                // The code field is updated only when there is a code, so the click listener
                // copies the last code shown.
                if (CheckUtils.isEmpty(code)) {
                    layoutAgencyInvite.setVisibility(View.GONE);
                } else {
                    this.code = code;
                    layoutAgencyInvite.setVisibility(View.VISIBLE);
                    txtAgencyInviteCode.setText(code);
                }
            }

            /**
             * The toast text reflects the boolean result of the clipboard copy.
             */
            private class MyItemGroupClickListener implements View.OnClickListener {

                @Override
                public void onClick(View v) {
                    showToast(ClipboardUtils.copyToClipboard(mContext, code) ?
                            R.string.hint_express_copy_success : R.string.hint_express_copy_failed);
                }
            }
        }
    }
}
