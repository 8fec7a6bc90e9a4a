/*
 * Shows one filtered page of orders, chosen by the type string passed to newInstance, in a
 * RecyclerView that loads more rows as it scrolls. When the fragment is both resumed and visible,
 * it asks the presenter for the first page. The presenter then reports back through onInitData,
 * onAppendData, onDateError and onDataEnd, and each of these changes the inner adapter. The
 * adapter keeps the orders in modelList and uses a TypeMaintainer to map each position to a view
 * type: order row, footer, empty hint or network failure. Order rows build their commodity
 * sub-views on demand and reuse them.
 */
package com.ralnodor.youji.presenter.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewFragmentImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.commodity.CommoditySimpleModel;
import com.ralnodor.youji.data.model.order.OrderStatusSummaryModel;
import com.ralnodor.youji.data.model.order.OrderSummaryModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.fragment.OnRefreshInteractListener;
import com.ralnodor.youji.utils.fragment.RefreshInteractionFragment;
import com.ralnodor.youji.utils.view.PixelUtils;
import com.ralnodor.youji.utils.view.RecyclerViewOnScrollRequestListener;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.ViewOrderColorUtils;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;
import com.ralnodor.youji.utils.view.viewholder.FooterViewHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderListViewFrag extends BaseViewFragmentImp<OrderListContract.Presenter> implements OrderListContract.View, RefreshInteractionFragment {

    /**
     * Filter keys for newInstance; the chosen one is stored in type and handed unchanged to
     * presenter.initData.
     */
    public static final String Type_All = "MY_ALL";
    public static final String Type_Pay = "MY_WAIT_FOR_PAY";
    public static final String Type_Receive = "MY_WAIT_FOR_RECEIVE";
    public static final String Type_Delivery = "MY_WAIT_FOR_DELIVERY";
    public static final String Type_Evaluation = "MY_WAIT_FOR_COMMENT";

    /**
     * The generated binding looks this up as optional, so it can be null; onCreateView uses it
     * without a check, so the layout must contain recycler_container.
     */
    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;

    private MyRecyclerAdapter adapter;

    /**
     * Bundle key that newInstance writes and onCreate reads back.
     */
    private static final String KeyType = "Key_Type";
    /**
     * Stays null when the fragment has no arguments; onResumeAndUserVisibleInit then never loads
     * anything.
     */
    @Nullable
    private String type;

    /**
     * Set by the host through setRefreshListener; while it is null, onLoading does nothing.
     */
    private OnRefreshInteractListener onRefreshListener;
    /**
     * Kept after the first build so repeated onShowDialogDemand calls reuse one dialog fragment.
     */
    private DialogHintBuilderFrag dialogDemand;

    /**
     * Builds a new presenter on every call, with this fragment as its view and the EnvManager
     * singleton as its environment.
     */
    @Override
    @NonNull
    public OrderListContract.Presenter getPresenter() {
        return new OrderListPresenter(this, EnvManager.getInstance());
    }

    @NonNull
    public static OrderListViewFrag newInstance(String type) {
        OrderListViewFrag fragment = new OrderListViewFrag();
        Bundle bundle = new Bundle();
        bundle.putString(KeyType, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.include_recyclerview;
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    /**
     * Reloads the first page for the current type; it runs each time the fragment is resumed and
     * visible, so coming back to the page refreshes the list.
     */
    @Override
    public void initView() {
        presenter.initData(type);
    }

    /**
     * recyclerContainer is used right after the super call, so the base inflation of getLayoutId
     * must already have bound it. The adapter is created here, before any presenter callback can
     * reach it through onInitData.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        // Adds 5dp above and below the list content.
        int padding = PixelUtils.dp2px(mContext, 5.0F);
        RecyclerViewUtils.setPadding(recyclerContainer, 0, padding, 0, padding);

        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));

        //设置加载更多回调
        RecyclerViewUtils.addScrollRequestListener(recyclerContainer, new RecyclerViewOnScrollRequestListener.OnScrollRequestListener() {
            @Override
            public void onRequest() {
                // Fired by the scroll listener near the end of the list; the presenter decides
                // whether another page exists.
                presenter.appendData();
            }
        });

        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(KeyType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onResumeAndUserVisibleInit();
    }

    /**
     * onResume and setUserVisibleHint both call this, so the load happens on whichever call
     * completes both conditions. For example, a page that is resumed off-screen does not load
     * until setUserVisibleHint(true) arrives.
     */
    private void onResumeAndUserVisibleInit() {
        if (isVisibleToUser && presenter != null && !CheckUtils.isEmpty(type)) {
            initView();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onResumeAndUserVisibleInit();
    }

    @Override
    public void onInitData(List<OrderSummaryModel> models) {
        adapter.initData(models);
    }

    @Override
    public void onAppendData(List<OrderSummaryModel> models) {
        adapter.appendData(models);
    }

    /**
     * The flag picks the failure row (network icon) or the empty row; either one replaces all rows
     * with a single hint.
     */
    @Override
    public void onDateError(boolean isNetwork, String msg) {
        if (isNetwork) {
            adapter.appendNetworkView(msg);
        } else {
            adapter.appendEmptyView(msg);
        }
    }

    /**
     * Only changes the footer state; it does not touch the list content.
     */
    @Override
    public void onDataEnd(boolean isEnd) {
        adapter.setFinished(isEnd);
    }

    /**
     * Forwarded only while visible, so a hidden page does not drive the host's refresh indicator.
     */
    @Override
    public void onLoading(boolean isOpen) {
        if (onRefreshListener != null && isVisibleToUser)
            onRefreshListener.onRefresh(isOpen);
    }

    /**
     * The isAdded check stops the same dialog fragment from being shown again while it is already
     * attached.
     */
    @Override
    public void onShowDialogDemand() {
        if (dialogDemand == null)
            dialogDemand = new DialogHintBuilderFrag.DialogHintBuilder(13).build();
        if (!dialogDemand.isAdded())
            dialogDemand.show(getChildFragmentManager(), "");
    }

    /**
     * A new dialog is built each time; only its confirm button calls
     * presenter.toConfirmCancelRefund.
     */
    @Override
    public void onShowDialogCancelRefund() {
        DialogHintBuilderFrag dialogHintBuilderFrag = new DialogHintBuilderFrag.DialogHintBuilder(3)
                .setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
                    @Override
                    public void onConfirm() {
                        presenter.toConfirmCancelRefund();
                    }
                })
                .build();
        dialogHintBuilderFrag.show(getChildFragmentManager(), "");
    }

    @Override
    public void setRefreshListener(OnRefreshInteractListener listener) {
        onRefreshListener = listener;
    }

    /**
     * typeMaintainer decides the row layout and modelList holds the orders. Order rows find their
     * model through typeMaintainer.getOffset, so the two must be changed together.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Distinct view-type values used by getItemViewType, onCreateViewHolder and
         * onBindViewHolder.
         */
        private static final int TYPE_HEADER = 4096;
        private static final int TYPE_NORMAL = 8192;
        private static final int TYPE_FOOTER = 12288;
        private static final int TYPE_EMPTY = 16384;
        private static final int TYPE_FAILURE = 20480;
        private LayoutInflater inflater;
        /**
         * One hint text shared by the empty row and the failure row; whichever was added last sets
         * it.
         */
        private String emptyHint;
        /**
         * Footer state: set by setFinished and reset to false by initData.
         */
        private boolean isFinished;

        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>(); //根据View类型改变内容
        private ArrayList<OrderSummaryModel> modelList = new ArrayList<>();
        /**
         * Read once when the adapter is created and later formatted with the commodity count of
         * each order.
         */
        private String formatAmount = mContext.getResources().getString(R.string.txt_order_amount_format);

        private final static int EmptyResId = R.drawable.btn_issue_no;
        private final static int EmptyNetworkId = R.drawable.btn_internet_no;

        public MyRecyclerAdapter() {
        }

        /**
         * 将数据根据itemView类型组装
         */
        public void initData(@Nullable List<OrderSummaryModel> modelList) {
            // A null list is ignored and the current rows stay. Otherwise the layout is rebuilt as
            // modelList.size() order rows followed by one footer.
            if (modelList != null) {
                typeMaintainer.initData();
                this.modelList.clear();
                isFinished = false;

                this.modelList.addAll(modelList);
                typeMaintainer.add(TYPE_NORMAL, modelList.size());
                typeMaintainer.add(TYPE_FOOTER);
                notifyDataSetChanged();
            }
        }

        /**
         * Adds rows without clearing. The insert start is the last order position minus length
         * plus one; for example, a last position of 6 with 3 new orders notifies an insertion of 3
         * at position 4.
         */
        public void appendData(@Nullable List<OrderSummaryModel> modelList) {
            if (modelList != null) {
                this.modelList.addAll(modelList);
                int length = modelList.size();
                typeMaintainer.add(TYPE_NORMAL, length);
                notifyItemRangeInserted(typeMaintainer.getLastPositionByType(TYPE_NORMAL) - length + 1, length);
            }
        }

        /**
         * Resets the type layout to a single empty row; modelList is not cleared here, only
         * replaced on the next initData.
         */
        public void appendEmptyView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        public void appendNetworkView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        /**
         * Redraws only the last position, which is where initData places the footer.
         */
        public void setFinished(boolean isFinished) {
            this.isFinished = isFinished;
            notifyItemChanged(getItemCount() - 1);
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        /**
         * The inflater is stored in a field because NormalViewHolder.updateChildView reuses it
         * later. A view type outside the switch returns null.
         */
        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder = null;
            inflater = LayoutInflater.from(parent.getContext());
            switch (viewType) {
                case TYPE_NORMAL:
                    view = inflater.inflate(R.layout.item_order_list_content, parent, false);
                    holder = new NormalViewHolder(view);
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
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            switch (viewHolder.getItemViewType()) {
                case TYPE_NORMAL:
                    NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
                    // getOffset turns an adapter position into an index in modelList.
                    normalViewHolder.setContent(modelList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_FOOTER:
                    FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
                    footerViewHolder.setContent(isFinished);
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

        /**
         * One order card: a header with time and status, a vertical group with one sub-view per
         * commodity, and a footer with count, paid amount and an optional action button.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {
            TextView txtOrderTime;
            TextView txtOrderStatus;
            RelativeLayout layoutOrderTitleInfo;

            LinearLayout layoutGroupLiner;
            ArrayList<View> viewCommodityItem;
            ArrayList<ImageView> imgCommodityImage;
            ArrayList<TextView> txtCommodityTitle;
            ArrayList<TextView> txtCommodityPrice;

            TextView txtOrderAmount;
            TextView txtOrderPay;
            TextView txtOrderAction;

            LinearLayout layoutOrderBottomInfo;

            /**
             * Replaced on every bind, so both click listeners act on the order currently shown.
             */
            OrderSummaryModel model;
            /**
             * Null when the bound order has no statusModel; the action click then does nothing.
             */
            @Nullable
            OrderStatusSummaryModel status;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                txtOrderTime = (TextView) ButterKnife.findById(itemView, R.id.txt_order_time);
                txtOrderStatus = (TextView) ButterKnife.findById(itemView, R.id.txt_order_status);
                layoutOrderTitleInfo = (RelativeLayout) ButterKnife.findById(itemView, R.id.layout_order_title_info);

                layoutGroupLiner = (LinearLayout) ButterKnife.findById(itemView, R.id.layout_group_liner);

                txtOrderAmount = (TextView) ButterKnife.findById(itemView, R.id.txt_order_amount);
                txtOrderPay = (TextView) ButterKnife.findById(itemView, R.id.txt_order_pay);
                txtOrderAction = (TextView) ButterKnife.findById(itemView, R.id.txt_order_action);

                layoutOrderBottomInfo = (LinearLayout) ButterKnife.findById(itemView, R.id.layout_order_bottom_info);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toItemClick(model.orderId);
                    }
                });
                txtOrderAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is ignored when there is no status or no action, which matches
                        // the button being hidden in those cases.
                        if (!(CheckUtils.isNull(status) || CheckUtils.isNull(status.actionModel)))
                            presenter.toActionClick(status.actionModel.action, model);
                    }
                });
            }

            /**
             * size counts the main commodity plus any additions; for example, 2 additions give
             * size 3.
             */
            public void setContent(@NonNull OrderSummaryModel model) {
                this.model = model;
                int size = 1;
                if (!CheckUtils.isEmpty(model.additionSimpleModels)) {
                    size = model.additionSimpleModels.size() + 1;
                }
                // The group only grows. A holder that already has 5 children keeps them and hides
                // indices 3 and 4 in the loop below.
                if (layoutGroupLiner.getChildCount() < size) {
                    updateChildView(size);
                }
                int viewSize = layoutGroupLiner.getChildCount();
                for (int i = 0; i < viewSize; i++) {
                    if (i < size) {
                        viewCommodityItem.get(i).setVisibility(View.VISIBLE);
                        // Index 0 is the main commodity and each later index i maps to
                        // additionSimpleModels[i - 1].
                        CommoditySimpleModel simpleModel = i == 0 ? model.simpleModel : model.additionSimpleModels.get(i - 1);
                        ImageLoadBuilder.load(imgCommodityImage.get(i), simpleModel.cover, "md").build();
                        txtCommodityTitle.get(i).setText(simpleModel.title);
                        txtCommodityPrice.get(i).setText(TextFormUtils.getPricePrefix(simpleModel.price));
                    } else {
                        viewCommodityItem.get(i).setVisibility(View.GONE);
                    }
                }

                txtOrderTime.setText(model.createTime);
                // The count is formatted with a fixed Locale.CHINA, whatever the device locale is.
                txtOrderAmount.setText(String.format(Locale.CHINA, formatAmount, size));
                if (!CheckUtils.isNull(model.payMethodInfo)) {
                    txtOrderPay.setText(TextFormUtils.getPricePrefix(model.payMethodInfo.mainMoney));
                } else
                    txtOrderPay.setText(R.string.txt_order_pay_error);
                if (!CheckUtils.isNull(model.statusModel)) {
                    status = model.statusModel;
                    // desc is used as a string resource id; zero or a negative value falls back to
                    // the status error text.
                    txtOrderStatus.setText(status.desc > 0 ? status.desc : R.string.txt_order_status_error);

                    if (!CheckUtils.isNull(status.actionModel)) {
                        // The button background follows the colour value of the action.
                        txtOrderAction.setBackgroundResource(ViewOrderColorUtils.getSmallButtonColorResIdByOrderStatusColor(status.actionModel.color));
                        txtOrderAction.setVisibility(View.VISIBLE);
                        txtOrderAction.setText(status.actionModel.action);
                    } else
                        txtOrderAction.setVisibility(View.GONE);

                } else {
                    // Cleared so a recycled holder does not keep the previous order's action for
                    // its click handler.
                    status = null;
                    txtOrderStatus.setText(R.string.txt_order_status_error);
                    txtOrderAction.setVisibility(View.GONE);
                }
            }

            /**
             * Rebuilds every child. The four lists run in parallel, so index i in each one refers
             * to the same inflated child.
             */
            private void updateChildView(int size) {
                layoutGroupLiner.removeAllViews();
                viewCommodityItem = new ArrayList<>(size);
                imgCommodityImage = new ArrayList<>(size);
                txtCommodityTitle = new ArrayList<>(size);
                txtCommodityPrice = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    // Relies on the adapter's inflater field, which onCreateViewHolder sets before
                    // any holder is bound.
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

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

}
