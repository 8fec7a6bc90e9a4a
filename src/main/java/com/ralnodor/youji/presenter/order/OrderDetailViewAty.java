/*
 * Shows one order in a refreshable list with a float bar below it, as the View half of a contract
 * whose presenter loads the order and decides what each action does. At the end of onCreate the
 * presenter is handed the launching intent, and it reports back through onInitData, onErrorDate,
 * onLoading and the dialog callbacks. onInitData rebuilds the adapter's rows from the order and
 * fills in the amount paid and the two action buttons. Taps on rows, buttons and dialog confirms
 * all go back to presenter methods. Dialogs are built lazily, kept in fields and shown through the
 * fragment manager fetched in onCreate.
 */
package com.ralnodor.youji.presenter.order;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.address.AddressModel;
import com.ralnodor.youji.data.model.commodity.CommoditySimpleModel;
import com.ralnodor.youji.data.model.express.ExpressModel;
import com.ralnodor.youji.data.model.order.OrderCountResultModel;
import com.ralnodor.youji.data.model.order.OrderModel;
import com.ralnodor.youji.data.model.order.OrderStatusActionModel;
import com.ralnodor.youji.data.model.refund.RefundInfoModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.TimeFormatter;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.ViewOrderColorUtils;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 订单详情: the order's rows, and a float bar with the amount paid and up to two actions that
 * depend on the order status.
 */
@Route
public class OrderDetailViewAty extends BaseViewActivityImp<OrderDetailContract.Presenter> implements OrderDetailContract.View {

    /**
     * Marked nullable, so the binder leaves these null when the layout lacks the id. onCreate and
     * the list code call them directly, so the layout used here has to provide them.
     */
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @Nullable
    @BindView(R.id.recycler_container)
    RecyclerView recyclerContainer;
    @Nullable
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;
    @Nullable
    @BindView(R.id.txt_float_title)
    TextView txtFloatTitle;
    @Nullable
    @BindView(R.id.txt_float_content)
    TextView txtFloatContent;
    @BindView(R.id.txt_float_action)
    TextView txtFloatAction;
    @BindView(R.id.txt_float_action_sub)
    TextView txtFloatActionSub;

    /**
     * Fetched once in onCreate, and every dialog below is shown through it. It must therefore be
     * set before the presenter can ask for a dialog.
     */
    private FragmentManager fm;

    /**
     * Each dialog is built on its first request and reused afterwards. The three that have a
     * confirm step route it to the matching presenter call.
     */
    private DialogHintBuilderFrag dialogOrderCancel;
    private DialogHintBuilderFrag dialogRefundCancel;
    private DialogHintBuilderFrag dialogReceiveConfirm;
    private DialogHintBuilderFrag dialogDemand;

    /**
     * Created in onCreate before the presenter receives the intent, so every later callback that
     * feeds rows finds it in place.
     */
    private MyRecyclerAdapter adapter;

    @NonNull
    @Override
    public OrderDetailContract.Presenter getPresenter() {
        return new OrderDetailPresenter(this, EnvManager.getInstance());
    }

    @Override
    public void backToTop() {
        RecyclerViewUtils.backToTop(recyclerContainer);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recycler_list_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog methods depend on fm, so it is set here, ahead of the presenter call that may
        // trigger them.
        fm = getSupportFragmentManager();

        // The bound views are used from here on, so they must be in place once super.onCreate
        // returns.
        txtToolbarTitle.setText(R.string.title_activity_order_detail);
        adapter = new MyRecyclerAdapter();
        recyclerContainer.setAdapter(adapter);
        recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only asks the presenter to load again. The list changes only when the
                // presenter calls back into this view.
                presenter.initData();
            }
        });

        // The float title is fixed for the screen; only the content and the two actions change
        // from one order to the next.
        txtFloatTitle.setText(R.string.hint_order_generate_float);
        // The actions stay hidden until an order with actions arrives.
        setFloatAction(txtFloatAction, null);
        setFloatAction(txtFloatActionSub, null);

        // Called last so that an order the presenter loads already finds the adapter in place.
        presenter.processIntent(getIntent());
    }

    /**
     * Both actions carry the string id of their action as tag, and the presenter switches on it.
     */
    @OnClick({R.id.txt_float_action, R.id.txt_float_action_sub})
    public void onFloatClick(View view) {
        // Tags are set only by setFloatAction. A hidden button carries a null tag, which fails the
        // instanceof test below, so no action is sent for it.
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            presenter.toActionClick((Integer) tag);
        }
    }

    /**
     * A null action hides the button.
     */
    private void setFloatAction(@NonNull TextView textView, @Nullable OrderStatusActionModel action) {
        if (action == null) {
            textView.setTag(null);
            textView.setVisibility(View.GONE);
        } else {
            // One value both labels the button and becomes the tag that onFloatClick reads back.
            // The action's color picks the background through ViewOrderColorUtils.
            textView.setText(action.action);
            textView.setTag(action.action);
            textView.setBackgroundResource(ViewOrderColorUtils.getFloatButtonColorResIdByOrderStatusColor(action.color));
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoading(boolean isLoading) {
        SwipeRefreshUtils.delayedLoading(swipeRefresh, isLoading);
    }

    @Override
    public void onInitData(@NonNull OrderModel model, boolean isOpenRefundInfo, boolean isOpenTopWarn) {
        // The rows are rebuilt from the order first. The two flags decide whether the refund row
        // and the top warning row appear.
        adapter.initData(model, isOpenRefundInfo, isOpenTopWarn);
        // Without a count result the amount is blanked, so a value from an earlier load does not
        // linger on the bar.
        if (!CheckUtils.isNull(model.orderCountResultModel)) {
            txtFloatContent.setText(TextFormUtils.getPricePrefix(model.orderCountResultModel.actualPay));
        } else {
            txtFloatContent.setText("");
        }
        // Each action may be null on its own, which hides just that button. A missing status model
        // hides both.
        if (!CheckUtils.isNull(model.statusModel)) {
            setFloatAction(txtFloatAction, model.statusModel.actionMain);
            setFloatAction(txtFloatActionSub, model.statusModel.actionSub);
        } else {
            setFloatAction(txtFloatAction, null);
            setFloatAction(txtFloatActionSub, null);
        }
        // The buttons are re-enabled on every load, undoing any earlier
        // onSetFloatButtonEnable(false).
        onSetFloatButtonEnable(true);
    }

    /**
     * With the cache deleted the order is gone, so the list shows the empty image; otherwise the
     * network image.
     */
    @Override
    public void onErrorDate(boolean isDeleteCache, String errorText) {
        if (isDeleteCache) {
            adapter.appendEmptyView(errorText);
        } else {
            adapter.appendNetworkView(errorText);
        }
        // After an error neither action is offered, because the list no longer shows an order to
        // act on.
        setFloatAction(txtFloatAction, null);
        setFloatAction(txtFloatActionSub, null);
    }

    @Override
    public void onShowDialogOrderCancel() {
        // Built once and kept in the field, so later requests show the same dialog instance with
        // the same confirm listener.
        if (dialogOrderCancel == null) {
            dialogOrderCancel = new DialogHintBuilderFrag.DialogHintBuilder(1)
                    .setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
                        @Override
                        public void onConfirm() {
                            presenter.toOrderCancelConfirm();
                        }
                    })
                    .build();
        }
        dialogOrderCancel.show(fm, "");
    }

    @Override
    public void onShowDialogRefundCancel() {
        // Same lazy pattern as the order-cancel dialog, with its confirm sent to the refund-cancel
        // handler instead.
        if (dialogRefundCancel == null) {
            dialogRefundCancel = new DialogHintBuilderFrag.DialogHintBuilder(6)
                    .setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
                        @Override
                        public void onConfirm() {
                            presenter.toRefundCancelConfirm();
                        }
                    })
                    .build();
        }
        dialogRefundCancel.show(fm, "");
    }

    @Override
    public void onShowDialogReceiveConfirm() {
        // Same lazy pattern again; here the confirm goes to the presenter's receipt confirmation.
        if (dialogReceiveConfirm == null) {
            dialogReceiveConfirm = new DialogHintBuilderFrag.DialogHintBuilder(2)
                    .setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
                        @Override
                        public void onConfirm() {
                            presenter.toExpressReceiveConfirm();
                        }
                    })
                    .build();
        }
        dialogReceiveConfirm.show(fm, "");
    }

    /**
     * This dialog is built without a confirm listener, so showing it leads to no presenter call.
     */
    @Override
    public void onShowDialogDemand() {
        // The isAdded check keeps a second request from showing the dialog twice.
        if (dialogDemand == null)
            dialogDemand = new DialogHintBuilderFrag.DialogHintBuilder(13).build();
        if (!dialogDemand.isAdded())
            dialogDemand.show(fm, "");
    }

    @Override
    public void onSetFloatButtonEnable(boolean isEnable) {
        // One flag covers both buttons. A hidden button is toggled too, which has no visible
        // effect until it is shown again.
        txtFloatAction.setEnabled(isEnable);
        txtFloatActionSub.setEnabled(isEnable);
    }

    /**
     * The order as typed rows: an optional refund warning, the status, the address, the express if
     * any, the commodities, the refund info if open, the amounts and the service entry.
     */
    private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Row types held in typeMaintainer. Each value is distinct, and both onCreateViewHolder
         * and onBindViewHolder switch on them.
         */
        private static final int TYPE_WARN = 0x1000;
        private static final int TYPE_STATUS = 0x2000;
        private static final int TYPE_ADDRESS = 0x3000;
        private static final int TYPE_EXPRESS = 0x4000;
        private static final int TYPE_MARKET = 0x5000;
        private static final int TYPE_REFUND = 0x6000;
        private static final int TYPE_RESULT = 0x7000;
        private static final int TYPE_SERVICE = 0x8000;
        private static final int TYPE_EMPTY = 0x9000;
        private static final int TYPE_FAILURE = 0xA000;

        /**
         * Image for the empty-order row; EmptyNetworkId is the image for a failed load.
         */
        private static final int EmptyResId = R.drawable.btn_issue_no;
        private static final int EmptyNetworkId = R.drawable.btn_internet_no;

        /**
         * Text for whichever hint row is shown. It is set before notifyDataSetChanged so that the
         * next bind reads the new text.
         */
        private String emptyHint;

        /**
         * Holds the row types in display order, so the order of the add calls in initData is the
         * order of the rows. It maps a position to its type and, within the commodity run, to an
         * offset.
         */
        private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();

        /**
         * The order last passed to initData. Every row except the empty and failure rows reads
         * from it.
         */
        private OrderModel orderModel;

        /**
         * The main commodity first, then the additions.
         */
        private ArrayList<CommoditySimpleModel> commodityList = new ArrayList<>();

        /**
         * Read once when the adapter is created in onCreate. StatusViewHolder formats every order
         * id with it.
         */
        private String formatOrderId = getString(R.string.txt_order_detail_id_format);

        public void initData(@NonNull OrderModel model, boolean isOpenRefundInfo, boolean isOpenTopWarn) {
            // Both the row types and the commodity list are reset first, so a refresh replaces the
            // previous order's rows instead of appending to them.
            typeMaintainer.initData();
            commodityList.clear();
            this.orderModel = model;

            if (isOpenTopWarn) {
                typeMaintainer.add(TYPE_WARN);
            }
            typeMaintainer.add(TYPE_STATUS);
            typeMaintainer.add(TYPE_ADDRESS);
            if (!CheckUtils.isNull(model.expressModel)) {
                typeMaintainer.add(TYPE_EXPRESS);
            }
            // commodityList is filled before its size becomes the count of commodity rows. A
            // missing main commodity and empty additions leave that count at zero.
            if (!CheckUtils.isNull(model.simpleModel)) {
                commodityList.add(model.simpleModel);
            }
            if (!CheckUtils.isEmpty(model.additionSimpleModels)) {
                commodityList.addAll(model.additionSimpleModels);
            }
            // Example: warning off, an express present, one main commodity plus two additions, and
            // refund info closed. The rows are then status, address, express, three commodities,
            // result and service, eight in all. Commodities sit at positions 3 to 5 with offsets
            // 0, 1 and 2.
            typeMaintainer.add(TYPE_MARKET, commodityList.size());
            // The refund and warning rows depend only on the flags from the presenter, not on
            // whether the order's fields are set.
            if (isOpenRefundInfo) {
                typeMaintainer.add(TYPE_REFUND);
            }
            typeMaintainer.add(TYPE_RESULT);
            typeMaintainer.add(TYPE_SERVICE);
            // A full reset is signalled because rows may have been added or removed anywhere in
            // the list.
            notifyDataSetChanged();
        }

        public void appendEmptyView(String msg) {
            this.emptyHint = msg;
            // The order's rows are dropped and a single hint row takes their place. orderModel is
            // kept but no row reads it until the next initData.
            typeMaintainer.initData();
            typeMaintainer.add(TYPE_EMPTY);
            notifyDataSetChanged();
        }

        public void appendNetworkView(String msg) {
            this.emptyHint = msg;
            typeMaintainer.initData();
            // Same as appendEmptyView. Only the row type differs, and that type selects the
            // network image during the bind.
            typeMaintainer.add(TYPE_FAILURE);
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return typeMaintainer.getType(position);
        }

        @Nullable
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view;
            // The four entry rows share one layout and holder, and the empty and failure rows
            // share another. Every type the adapter adds has a case here.
            switch (viewType) {
                case TYPE_WARN:
                case TYPE_EXPRESS:
                case TYPE_REFUND:
                case TYPE_SERVICE:
                    view = inflater.inflate(R.layout.item_text_entry, parent, false);
                    return new EntryViewHolder(view);
                case TYPE_STATUS:
                    view = inflater.inflate(R.layout.item_order_detail_status, parent, false);
                    return new StatusViewHolder(view);
                case TYPE_ADDRESS:
                    view = inflater.inflate(R.layout.item_order_address_more, parent, false);
                    return new AddressViewHolder(view);
                case TYPE_MARKET:
                    view = inflater.inflate(R.layout.item_commodity_order, parent, false);
                    return new NormalViewHolder(view);
                case TYPE_RESULT:
                    view = inflater.inflate(R.layout.item_order_result_group, parent, false);
                    return new ResultViewHolder(view);
                case TYPE_EMPTY:
                case TYPE_FAILURE:
                    view = inflater.inflate(R.layout.item_empty_image_hint, parent, false);
                    return new EmptyViewHolder(view);
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // Switching on the holder's own type keeps each cast matched to the class that
            // onCreateViewHolder made for that type.
            switch (viewHolder.getItemViewType()) {
                case TYPE_WARN:
                    ((EntryViewHolder) viewHolder).setWarn();
                    break;
                // TYPE_EXPRESS is added only when expressModel is non-null, so setExpress always
                // receives a model.
                case TYPE_EXPRESS:
                    ((EntryViewHolder) viewHolder).setExpress(orderModel.expressModel);
                    break;
                case TYPE_REFUND:
                    ((EntryViewHolder) viewHolder).setRefund(orderModel.refundInfoModel);
                    break;
                case TYPE_SERVICE:
                    ((EntryViewHolder) viewHolder).setService();
                    break;
                case TYPE_STATUS:
                    ((StatusViewHolder) viewHolder).setContent(orderModel);
                    break;
                case TYPE_ADDRESS:
                    ((AddressViewHolder) viewHolder).setContent(orderModel.addressModel);
                    break;
                case TYPE_MARKET:
                    // The offset within the run of commodity rows indexes commodityList.
                    ((NormalViewHolder) viewHolder).setContent(commodityList.get(typeMaintainer.getOffset(position)));
                    break;
                case TYPE_RESULT:
                    ((ResultViewHolder) viewHolder).setContent(orderModel.orderCountResultModel);
                    break;
                case TYPE_EMPTY:
                    ((EmptyViewHolder) viewHolder).setContent(EmptyResId, emptyHint);
                    break;
                case TYPE_FAILURE:
                    ((EmptyViewHolder) viewHolder).setContent(EmptyNetworkId, emptyHint);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return typeMaintainer.getCount();
        }

        /**
         * A title and a content; one layout serves the warning, express, refund and service rows,
         * and each bind sets what a tap does.
         */
        private class EntryViewHolder extends RecyclerView.ViewHolder {
            TextView txtEntryTitle;
            TextView txtEntryContent;

            public EntryViewHolder(@NonNull View itemView) {
                super(itemView);
                txtEntryTitle = ButterKnife.findById(itemView, R.id.txt_entry_title);
                txtEntryContent = ButterKnife.findById(itemView, R.id.txt_entry_content);
            }

            public void setWarn() {
                txtEntryTitle.setText(R.string.txt_order_detail_warn);
                txtEntryContent.setText(R.string.txt_order_action_check_wallet);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toCheckWallet();
                    }
                });
            }

            public void setExpress(@NonNull ExpressModel model) {
                // The title joins company and number with one space; for a company "X" and number
                // "123" it reads "X 123".
                txtEntryTitle.setText(String.format(Locale.CHINA, "%s %s", model.expressCompany, model.expressNumber));
                // Traces come oldest first, so the last one is where the parcel is now.
                if (!CheckUtils.isEmpty(model.itemModels)) {
                    txtEntryContent.setText(model.itemModels.get(model.itemModels.size() - 1).station);
                } else {
                    // With no traces yet, the content falls back to a fixed string rather than
                    // staying empty.
                    txtEntryContent.setText(R.string.txt_order_action_check_express);
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toCheckExpress();
                    }
                });
            }

            public void setRefund(@NonNull RefundInfoModel model) {
                txtEntryTitle.setText(R.string.txt_order_detail_refund);
                txtEntryContent.setText(model.reason);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toCheckRefund();
                    }
                });
            }

            public void setService() {
                txtEntryTitle.setText(R.string.txt_order_detail_service);
                txtEntryContent.setText("");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.toService();
                    }
                });
            }
        }

        private class StatusViewHolder extends RecyclerView.ViewHolder {
            TextView txtOrderStatus;
            TextView txtOrderId;
            TextView txtOrderTime;

            public StatusViewHolder(@NonNull View itemView) {
                super(itemView);
                txtOrderStatus = ButterKnife.findById(itemView, R.id.txt_order_status);
                txtOrderId = ButterKnife.findById(itemView, R.id.txt_order_id);
                txtOrderTime = ButterKnife.findById(itemView, R.id.txt_order_time);
            }

            public void setContent(@NonNull OrderModel model) {
                // A desc of zero or less is taken as missing and the error text is shown.
                if (!CheckUtils.isNull(model.statusModel) && model.statusModel.desc > 0) {
                    txtOrderStatus.setText(model.statusModel.desc);
                } else {
                    txtOrderStatus.setText(R.string.txt_order_status_error);
                }
                txtOrderId.setText(String.format(Locale.CHINA, formatOrderId, model.orderId));
                txtOrderTime.setText(TimeFormatter.formatTimeSecond(model.createTime));
            }
        }

        private class AddressViewHolder extends RecyclerView.ViewHolder {
            TextView txtAddressName;
            TextView txtAddressPhone;
            TextView txtAddressInfo;
            TextView txtEmptyHint;
            View layoutAddressGroup;

            public AddressViewHolder(@NonNull View itemView) {
                super(itemView);
                txtAddressName = ButterKnife.findById(itemView, R.id.txt_address_name);
                txtAddressPhone = ButterKnife.findById(itemView, R.id.txt_address_phone);
                txtAddressInfo = ButterKnife.findById(itemView, R.id.txt_address_info);
                txtEmptyHint = ButterKnife.findById(itemView, R.id.txt_order_address_empty);
                layoutAddressGroup = ButterKnife.findById(itemView, R.id.layout_order_address_content);
            }

            public void setContent(@Nullable AddressModel model) {
                // Both visibilities are set on every bind so that a recycled holder does not keep
                // the previous row's state.
                if (CheckUtils.isNull(model)) {
                    txtEmptyHint.setVisibility(View.VISIBLE);
                    layoutAddressGroup.setVisibility(View.GONE);
                } else {
                    txtEmptyHint.setVisibility(View.GONE);
                    layoutAddressGroup.setVisibility(View.VISIBLE);
                    txtAddressName.setText(model.userName);
                    txtAddressPhone.setText(model.userPhone);
                    txtAddressInfo.setText(TextFormUtils.jointAddress(model.addressAreaModel, model.addressContent));
                }
            }
        }

        /**
         * One commodity; a tap opens its detail.
         */
        private class NormalViewHolder extends RecyclerView.ViewHolder {
            /**
             * Set on each bind and read by the click listener, so a tap opens the commodity
             * currently shown, not the one the holder was first bound to.
             */
            CommoditySimpleModel model;
            ImageView imgCommodityImage;
            TextView txtCommodityName;
            TextView txtCommodityDesc;
            TextView txtCommodityPrice;
            TextView txtCommodityAmount;

            public NormalViewHolder(@NonNull View itemView) {
                super(itemView);
                imgCommodityImage = ButterKnife.findById(itemView, R.id.img_commodity_image);
                txtCommodityName = ButterKnife.findById(itemView, R.id.txt_commodity_name);
                txtCommodityDesc = ButterKnife.findById(itemView, R.id.txt_commodity_desc);
                txtCommodityPrice = ButterKnife.findById(itemView, R.id.txt_commodity_price);
                txtCommodityAmount = ButterKnife.findById(itemView, R.id.txt_commodity_amount);
                // The listener is attached once per holder, and the null check covers a tap that
                // lands before the first bind.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!CheckUtils.isNull(model)) {
                            presenter.toMarketDetail(model.itemId);
                        }
                    }
                });
            }

            public void setContent(@NonNull CommoditySimpleModel model) {
                this.model = model;
                ImageLoadBuilder.load(imgCommodityImage, model.cover, "md").build();
                txtCommodityName.setText(model.title);
                txtCommodityDesc.setText("");
                txtCommodityPrice.setText(TextFormUtils.getPricePrefix(model.price));
                // Each commodity row shows an amount of one, since no quantity from the model is
                // read here.
                txtCommodityAmount.setText(TextFormUtils.getAmountPrefix(1L));
            }
        }

        /**
         * The amounts, one key/value child each, in the order of the titles set here.
         */
        private class ResultViewHolder extends RecyclerView.ViewHolder {
            private final int[] titles = {
                    R.string.txt_order_result_all,
                    R.string.txt_order_result_express,
                    R.string.txt_order_result_coupon,
                    R.string.txt_order_result_wallet,
                    R.string.txt_order_result_invite
            };
            TextView[] txtValues = new TextView[titles.length];

            public ResultViewHolder(@NonNull View itemView) {
                super(itemView);
                // The item layout must be a ViewGroup whose first five children each hold a key
                // and a value text view. A different root fails this cast, and fewer children
                // leave getChildAt returning null.
                ViewGroup viewGroup = (ViewGroup) itemView;
                // Child i gets title i and supplies value view i, so titles, children and
                // txtValues all share one index.
                for (int i = 0; i < titles.length; i++) {
                    View viewChild = viewGroup.getChildAt(i);
                    TextView txtKey = ButterKnife.findById(viewChild, R.id.txt_item_key);
                    txtKey.setText(titles[i]);
                    txtValues[i] = ButterKnife.findById(viewChild, R.id.txt_item_value);
                }
            }

            /**
             * A missing result shows every amount as zero.
             */
            public void setContent(@Nullable OrderCountResultModel model) {
                // Replacing a null with a fresh model keeps the five setText calls below free of
                // null checks.
                if (CheckUtils.isNull(model)) {
                    model = new OrderCountResultModel();
                }
                // The indexes follow titles: total, express, coupon, wallet and invite. The
                // express amount gets the add prefix and the last three get the subtract prefix.
                txtValues[0].setText(TextFormUtils.getPricePrefix(model.totalPrice));
                txtValues[1].setText(TextFormUtils.getPricePrefixAdd(model.expressAdd));
                txtValues[2].setText(TextFormUtils.getPricePrefixSub(model.couponSub));
                txtValues[3].setText(TextFormUtils.getPricePrefixSub(model.walletSub));
                txtValues[4].setText(TextFormUtils.getPricePrefixSub(model.inviteSub));
            }
        }
    }
}
