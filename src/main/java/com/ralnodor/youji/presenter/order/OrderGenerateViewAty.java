/*
 * Builds the order confirmation screen: one scrolling list holding the delivery address, the main
 * commodity, any add-on commodities, a row of coupon, invite-code and wallet choices, and a price
 * breakdown, with a floating bar under it that shows the amount to pay and a confirm button. User
 * actions go to the presenter (clicks on rows, dialog input, the confirm button). The presenter
 * answers through the view callbacks, and each callback hands new data to the inner adapter, which
 * redraws only the affected row by using row positions it works out when the data is first loaded.
 * The adapter and its view holders share one set of state: the order, the address, the invite
 * result, the wallet flag and the computed totals.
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.ralnodor.youji.data.model.commodity.CommodityAdditionModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.order.OrderCountResultModel;
import com.ralnodor.youji.data.model.order.OrderInfoModel;
import com.ralnodor.youji.data.model.order.OrderInviteResultModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.TextFormUtils;
import com.ralnodor.youji.utils.view.RecyclerViewUtils;
import com.ralnodor.youji.utils.view.SwipeRefreshUtils;
import com.ralnodor.youji.utils.view.TypeMaintainer;
import com.ralnodor.youji.utils.view.ViewGroupUtils;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;
import com.ralnodor.youji.utils.view.dialog.DialogInputBuilderFrag;
import com.ralnodor.youji.utils.view.viewholder.EmptyViewHolder;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Passive view for the order contract: it holds no order logic, forwards clicks and dialog input
 * to the presenter, and turns presenter callbacks into adapter updates and floating-bar changes.
 */
@Route
public class OrderGenerateViewAty extends BaseViewActivityImp<OrderGenerateContract.Presenter> implements OrderGenerateContract.View {

  @Nullable
  @BindView(R.id.txt_toolbar_title)
  TextView txtToolbarTitle;
  @Nullable
  @BindView(R.id.swipe_refresh)
  SwipeRefreshLayout swipeRefresh;
  @Nullable
  @BindView(R.id.txt_float_action)
  TextView txtFloatAction;
  @Nullable
  @BindView(R.id.txt_float_title)
  TextView txtFloatTitle;
  @Nullable
  @BindView(R.id.txt_float_content)
  TextView txtFloatContent;
  @Nullable
  @BindView(R.id.recycler_container)
  RecyclerView recyclerContainer;

  /**
   * Fragment manager that every dialog on this screen is shown with; it is set in onCreate, before
   * any dialog can be requested.
   */
  private FragmentManager fm;

  /**
   * Each dialog is built the first time it is needed and then kept, so later calls show the same
   * fragment with the same confirm listener.
   */
  private DialogHintBuilderFrag dialogPwdHint;
  private DialogHintBuilderFrag dialogInviteHint;

  private DialogInputBuilderFrag dialogWallet;
  private DialogInputBuilderFrag dialogInvite;
  private MyRecyclerAdapter adapter;

  /**
   * Builds a new presenter on each call, wired to this view and to the EnvManager singleton.
   */
  @NonNull
  @Override
  public OrderGenerateContract.Presenter getPresenter() {
    return new OrderGeneratePresenter(this, EnvManager.getInstance());
  }

  @Override
  public void backToTop() {
    RecyclerViewUtils.backToTop(recyclerContainer);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.layout_recycler_list_order;
  }

  /**
   * The adapter is created after super.onCreate because its couponFormat field initializer reads
   * string resources through mContext as soon as the adapter is constructed.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    fm = getSupportFragmentManager();

    txtToolbarTitle.setText(R.string.title_activity_order_generate);
    adapter = new MyRecyclerAdapter();
    recyclerContainer.setAdapter(adapter);
    recyclerContainer.setLayoutManager(new LinearLayoutManager(mContext));

    txtFloatTitle.setText(R.string.hint_order_generate_float);
    txtFloatAction.setText(R.string.txt_order_float_action);
    // Confirm stays disabled until onDataResult gets a non-null result, so no order can be
    // confirmed before a total has been worked out.
    txtFloatAction.setEnabled(false);

    // The pull-to-refresh gesture is turned off, so the layout only shows progress when onLoading
    // drives it.
    swipeRefresh.setEnabled(false);
  }

  @OnClick(R.id.txt_float_action)
  public void onConfirmClick(View view) {
    presenter.toConfirm();
  }

  /**
   * Replaces the whole list with a fresh order; the row positions that the later notify calls
   * depend on are worked out here.
   */
  @Override
  public void onInitData(@NonNull OrderInfoModel model, int amountCoupon, int amountWallet, OrderInviteResultModel
      inviteResultModel) {
    adapter.initData(model, amountCoupon, amountWallet, inviteResultModel);
  }

  /**
   * Either kind of error replaces every row with one hint row; the network flag only decides which
   * image that row shows.
   */
  @Override
  public void onErrorData(boolean isNetwork, String msg) {
    if (isNetwork) {
      adapter.appendNetworkView(msg);
    } else {
      adapter.appendEmptyView(msg);
    }
  }

  @Override
  public void onLoading(boolean isOpen) {
    SwipeRefreshUtils.delayedLoading(swipeRefresh, isOpen);
  }

  @Override
  public void onDataAddress(AddressModel addressModel) {
    adapter.notifyAddress(addressModel);
  }

  /**
   * A null result disables confirm and shows placeholder text, and a non-null result enables
   * confirm and shows actualPay. In both cases the result row is rebound and falls back to its own
   * defaults when the result is null.
   */
  @Override
  public void onDataResult(@NonNull OrderCountResultModel resultModel) {
    if (CheckUtils.isNull(resultModel)) {
      txtFloatAction.setEnabled(false);
      txtFloatContent.setText(R.string.txt_order_generate_float_content);
    } else {
      txtFloatAction.setEnabled(true);
      txtFloatContent.setText(TextFormUtils.getPricePrefix(resultModel.actualPay));
    }
    adapter.notifyResult(resultModel);
  }

  /**
   * This overload and the next both redraw the choice row: this one replaces the invite-code
   * result, the next one sets the wallet selection.
   */
  @Override
  public void onDataChoice(OrderInviteResultModel inviteCode) {
    adapter.notifyChoice(inviteCode);
  }

  @Override
  public void onDataChoice(boolean isSelectWallet) {
    adapter.notifyChoice(isSelectWallet);
  }

  /**
   * Asks for the payment password; the first string the input dialog returns goes straight to
   * presenter.toConfirmByPayPwd.
   */
  @Override
  public void onShowDialogPayPwd() {
    if (dialogWallet == null) {
      dialogWallet = new DialogInputBuilderFrag.DialogInputBuilder(0)
          .setConfirmListener(new DialogInputBuilderFrag.OnDialogConfirmBackListener() {
            @Override
            public void onConfirm(String... strings) {
              // Relies on the input dialog passing at least one string; an empty varargs array
              // would throw here.
              String result = strings[0];
              presenter.toConfirmByPayPwd(result);
            }
          })
          .build();
    }
    dialogWallet.show(fm, "");
  }

  /**
   * Single-button hint with no confirm listener, so dismissing it does not call back into the
   * presenter.
   */
  @Override
  public void onShowDialogInviteError() {
    if (dialogInviteHint == null) {
      dialogInviteHint = new DialogHintBuilderFrag.DialogHintBuilder(9)
          .setSingleButton()
          .build();
    }
    dialogInviteHint.show(fm, "");
  }

  /**
   * Hint shown when a payment password is needed; confirming it hands control to
   * presenter.toSetPayPwd.
   */
  @Override
  public void onShowDialogPaySetHint() {
    if (dialogPwdHint == null) {
      dialogPwdHint = new DialogHintBuilderFrag.DialogHintBuilder(10)
          .setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
            @Override
            public void onConfirm() {
              presenter.toSetPayPwd();
            }
          })
          .build();
    }
    dialogPwdHint.show(fm, "");
  }

  /**
   * Opened only from the invite item in the choice row; the first entered string is sent to
   * presenter.toChoiceInvite, which reports back through onDataChoice with the new invite result.
   */
  private void onShowInviteInput() {
    if (dialogInvite == null) {
      dialogInvite = new DialogInputBuilderFrag.DialogInputBuilder(2)
          .setConfirmListener(new DialogInputBuilderFrag.OnDialogConfirmBackListener() {
            @Override
            public void onConfirm(String... strings) {
              String result = strings[0];
              presenter.toChoiceInvite(result);
            }
          })
          .build();
    }
    dialogInvite.show(fm, null);
  }

  /**
   * Row order and row types come from typeMaintainer, and the remaining fields hold the data each
   * row type binds from. Single rows are refreshed by the cached positions, and the full list is
   * refreshed by notifyDataSetChanged.
   */
  private class MyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids; each must stay distinct, since onCreateViewHolder and onBindViewHolder choose
     * the layout and holder by switching on them.
     */
    private static final int TYPE_MARKET = 8192;
    private static final int TYPE_MARKET_ADD = 12288;
    private static final int TYPE_ADDRESS = 4096;
    private static final int TYPE_CHOICE = 16384;
    private static final int TYPE_RESULT = 20480;
    private static final int TYPE_EMPTY = 24576;
    private static final int TYPE_FAILURE = 28672;

    private static final int EmptyResId = R.drawable.btn_issue_no;
    private static final int EmptyNetworkId = R.drawable.btn_internet_no;

    public MyRecyclerAdapter() {
    }

    /**
     * Message shared by the empty row and the network-failure row; only the image differs between
     * the two.
     */
    private String emptyHint;

    /**
     * Cached adapter positions of the single address, choice and result rows, set by initData so
     * that partial updates can call notifyItemChanged without searching the list.
     */
    private int PositionAddress;
    private int PositionChoice;
    private int PositionResult;

    /**
     * typeMaintainer holds the row types in display order, and modelList holds the add-on
     * commodities that the TYPE_MARKET_ADD rows index into.
     */
    private TypeMaintainer<Integer> typeMaintainer = new TypeMaintainer<>();
    private ArrayList<CommodityAdditionModel> modelList = new ArrayList<>();

    OrderInviteResultModel inviteResultModel;

    int amountCoupon;
    int amountWallet;
    /**
     * Wallet use starts unselected on each new adapter; only notifyChoice(boolean) changes it, and
     * initData does not reset it.
     */
    private boolean isSelectWallet = false;

    /**
     * Read once when the adapter is built; ChoiceViewHolder fills it with the coupon amount on
     * each bind.
     */
    private String couponFormat = mContext.getResources().getString(R.string.txt_order_coupon_desc);

    /**
     * Null means no address is chosen yet, and the address row then shows its empty hint instead
     * of the address details.
     */
    @Nullable
    private AddressModel addressModel;
    private OrderInfoModel orderInfoModel;
    private OrderCountResultModel orderCountResultModel;

    /**
     * Rows are added in a fixed order: address, main commodity, one row per add-on, choice,
     * result. The position fields below depend on exactly this order.
     */
    public void initData(@NonNull OrderInfoModel model, int amountCoupon, int amountWallet, OrderInviteResultModel
        inviteResultModel) {
      typeMaintainer.initData();
      modelList.clear();
      this.orderInfoModel = model;
      this.amountCoupon = amountCoupon;
      this.amountWallet = amountWallet;
      this.inviteResultModel = inviteResultModel;

      // Stays 0 when the order has no add-ons, so no TYPE_MARKET_ADD rows are added and the choice
      // row moves up to position 2.
      int middleSize = 0;
      //地址项
      typeMaintainer.add(TYPE_ADDRESS);
      addressModel = model.addressModel;
      //商品项
      typeMaintainer.add(TYPE_MARKET);

      //附加项
      if (!CheckUtils.isEmpty(model.commodityAdditionModels)) {
        // The add-on list is copied into modelList, so toggling an add-on later changes these same
        // model objects, which the order's list also holds.
        modelList.addAll(model.commodityAdditionModels);
        middleSize = modelList.size();
        typeMaintainer.add(TYPE_MARKET_ADD, middleSize);
      }

      //选择项
      typeMaintainer.add(TYPE_CHOICE);
      //结算项
      typeMaintainer.add(TYPE_RESULT);

      // Example: with 3 add-ons the rows are address 0, commodity 1, add-ons 2 to 4, choice 5 (3 +
      // 2) and result 6 (a count of 7, minus 1); with none, choice is 2 and result is 3.
      PositionAddress = 0;
      PositionChoice = middleSize + 2;
      PositionResult = typeMaintainer.getCount() - 1;

      notifyDataSetChanged();
    }

    /**
     * The address, result and choice notifiers store the new value and redraw only the cached row,
     * so they assume initData has already laid out the rows.
     */
    public void notifyAddress(AddressModel addressModel) {
      this.addressModel = addressModel;
      notifyItemChanged(PositionAddress);
    }

    public void notifyResult(OrderCountResultModel model) {
      orderCountResultModel = model;
      notifyItemChanged(PositionResult);
    }

    public void notifyChoice(OrderInviteResultModel inviteResultModel) {
      this.inviteResultModel = inviteResultModel;
      notifyItemChanged(PositionChoice);
    }

    public void notifyChoice(boolean isSelect) {
      this.isSelectWallet = isSelect;
      notifyItemChanged(PositionChoice);
    }

    /**
     * Clears every row type and leaves one empty row; the cached positions and models are left as
     * they are.
     */
    public void appendEmptyView(String msg) {
      this.emptyHint = msg;
      typeMaintainer.initData();
      typeMaintainer.add(TYPE_EMPTY);
      notifyDataSetChanged();
    }

    /**
     * Same as appendEmptyView, but the single row is the network-failure type, so it gets the
     * network image.
     */
    public void appendNetworkView(String msg) {
      this.emptyHint = msg;
      typeMaintainer.initData();
      typeMaintainer.add(TYPE_FAILURE);
      notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
      return typeMaintainer.getType(position);
    }

    /**
     * Returns null for a view type that is not handled here; every type added by this adapter is
     * covered by the switch.
     */
    @Nullable
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view;
      switch (viewType) {
        case TYPE_ADDRESS:
          view = inflater.inflate(R.layout.item_order_address_more, parent, false);
          return new AddressViewHolder(view);
        case TYPE_MARKET:
          view = inflater.inflate(R.layout.item_commodity_order, parent, false);
          return new NormalViewHolder(view);
        case TYPE_MARKET_ADD:
          view = inflater.inflate(R.layout.item_commodity_order_add, parent, false);
          return new AdditionViewHolder(view);
        case TYPE_CHOICE:
          view = inflater.inflate(R.layout.item_order_choice_group, parent, false);
          return new ChoiceViewHolder(view);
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

    /**
     * Binds by the holder's view type rather than by position, so each holder reads the shared
     * adapter fields that match its type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
      switch (viewHolder.getItemViewType()) {
        case TYPE_ADDRESS:
          AddressViewHolder addressViewHolder = (AddressViewHolder) viewHolder;
          addressViewHolder.setContent(addressModel);
          break;
        case TYPE_MARKET:
          NormalViewHolder normalViewHolder = (NormalViewHolder) viewHolder;
          normalViewHolder.setContent(orderInfoModel.summaryModel);
          break;
        case TYPE_MARKET_ADD:
          AdditionViewHolder additionViewHolder = (AdditionViewHolder) viewHolder;
          // getOffset turns the adapter position into an index within the run of add-on rows. With
          // 3 add-ons, position 4 maps to index 2, which is the last one, so isEnd is true and
          // that row gets the bottom divider.
          int listPosition = typeMaintainer.getOffset(position);
          boolean isEnd = listPosition == modelList.size() - 1;
          additionViewHolder.setContent(modelList.get(listPosition), isEnd);
          break;
        case TYPE_CHOICE:
          ChoiceViewHolder choiceViewHolder = (ChoiceViewHolder) viewHolder;
          choiceViewHolder.setContent(amountCoupon, inviteResultModel, amountWallet, isSelectWallet);
          break;
        case TYPE_RESULT:
          ResultViewHolder resultViewHolder = (ResultViewHolder) viewHolder;
          resultViewHolder.setContent(orderCountResultModel);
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
     * Price breakdown row: a title and a value for the total, express fee, coupon, wallet and
     * invite discount, each taken from a child of the row layout.
     */
    private class ResultViewHolder extends RecyclerView.ViewHolder {
      private static final int PositionAll = 0;
      private static final int PositionExpress = 1;
      private static final int PositionCoupon = 2;
      private static final int PositionWallet = 3;
      private static final int PositionInvite = 4;
      OrderCountResultModel model;
      TextView txtAllTitle;
      TextView txtAllContent;
      TextView txtCouponTitle;
      TextView txtCouponContent;
      TextView txtWalletTitle;
      TextView txtWalletContent;
      TextView txtExpressTitle;
      TextView txtExpressContent;
      TextView txtInviteTitle;
      TextView txtInviteContent;

      /**
       * Walks the row's direct children and pulls a key and a value text view from each of the
       * first five, choosing which field pair to fill by child index; a layout with fewer children
       * leaves some fields null, and the title calls below would then throw.
       */
      public ResultViewHolder(@NonNull View itemView) {
        super(itemView);
        ViewGroup viewGroup = (ViewGroup) itemView;
        View viewChild;
        for (int i = 0, size = viewGroup.getChildCount(); i < size; i++) {
          viewChild = viewGroup.getChildAt(i);
          if (i == PositionAll) {
            txtAllTitle = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_key);
            txtAllContent = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_value);
          } else if (i == PositionCoupon) {
            txtExpressTitle = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_key);
            txtExpressContent = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_value);
          } else if (i == PositionExpress) {
            txtWalletTitle = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_key);
            txtWalletContent = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_value);
          } else if (i == PositionWallet) {
            txtCouponTitle = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_key);
            txtCouponContent = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_value);
          } else if (i == PositionInvite) {
            txtInviteTitle = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_key);
            txtInviteContent = (TextView) ButterKnife.findById(viewChild, R.id.txt_item_value);
          }
        }
        // The titles are fixed, so they are set once here and not on every bind.
        txtAllTitle.setText(R.string.txt_order_result_all);
        txtCouponTitle.setText(R.string.txt_order_result_coupon);
        txtExpressTitle.setText(R.string.txt_order_result_express);
        txtWalletTitle.setText(R.string.txt_order_result_wallet);
        txtInviteTitle.setText(R.string.txt_order_result_invite);
      }

      /**
       * Before any total exists, the total shows the main commodity's price and every adjustment
       * shows zero, so the row never looks blank.
       */
      public void setContent(@NonNull OrderCountResultModel model) {
        this.model = model;
        if (CheckUtils.isNull(model)) {
          txtAllContent.setText(TextFormUtils.getPricePrefix(orderInfoModel.summaryModel.price));
          txtExpressContent.setText(TextFormUtils.getPricePrefixAdd(0L));
          txtWalletContent.setText(TextFormUtils.getPricePrefixSub(0L));
          txtCouponContent.setText(TextFormUtils.getPricePrefixSub(0L));
          txtInviteContent.setText(TextFormUtils.getPricePrefixSub(0L));
        } else {
          txtAllContent.setText(TextFormUtils.getPricePrefix(model.totalPrice));
          txtExpressContent.setText(TextFormUtils.getPricePrefixAdd(model.expressAdd));
          txtWalletContent.setText(TextFormUtils.getPricePrefixSub(model.walletSub));
          txtCouponContent.setText(TextFormUtils.getPricePrefixSub(model.couponSub));
          txtInviteContent.setText(TextFormUtils.getPricePrefixSub(model.inviteSub));
        }
      }
    }

    /**
     * Choice row with three clickable items (coupon, invite code, wallet) and a description text
     * for each.
     */
    private class ChoiceViewHolder extends RecyclerView.ViewHolder {


      TextView txtItemWalletDesc;
      RelativeLayout layoutOperationWallet;
      TextView txtItemInviteDesc;
      RelativeLayout layoutOperationInvite;
      TextView txtItemCouponDesc;
      RelativeLayout layoutOperationCoupon;

      public ChoiceViewHolder(@NonNull View itemView) {
        super(itemView);
        txtItemCouponDesc = (TextView) ButterKnife.findById(itemView, R.id.txt_item_coupon_desc);
        layoutOperationCoupon = (RelativeLayout) ButterKnife.findById(itemView, R.id.layout_operation_coupon);

        txtItemInviteDesc = (TextView) ButterKnife.findById(itemView, R.id.txt_item_invite_desc);
        layoutOperationInvite = (RelativeLayout) ButterKnife.findById(itemView, R.id.layout_operation_invite);

        layoutOperationWallet = (RelativeLayout) ButterKnife.findById(itemView, R.id.layout_operation_wallet);
        txtItemWalletDesc = (TextView) ButterKnife.findById(itemView, R.id.txt_item_wallet_desc);

        // Invite starts disabled; setContent turns it on only when the invite result allows a
        // code.
        layoutOperationInvite.setEnabled(false);

        MyItemClickListener itemClickListener = new MyItemClickListener();

        layoutOperationCoupon.setOnClickListener(itemClickListener);
        layoutOperationInvite.setOnClickListener(itemClickListener);
        layoutOperationWallet.setOnClickListener(itemClickListener);
      }

      /**
       * Reads inviteResultModel's fields directly, so the invite result passed in through initData
       * or notifyChoice must not be null when this row binds.
       */
      public void setContent(int amountCoupon, OrderInviteResultModel inviteResultModel, int amountWallet, boolean
          isSelectWallet) {
        // Locale.CHINA fixes how the number is formatted into the coupon description, no matter
        // what locale the device uses.
        txtItemCouponDesc.setText(String.format(Locale.CHINA, couponFormat, amountCoupon));

        boolean enableInviteCode = inviteResultModel.enableInviteCode;
        int subAmount = inviteResultModel.subAmount;
        String inviteCode = inviteResultModel.inviteCode;

        layoutOperationInvite.setEnabled(enableInviteCode);
        if (enableInviteCode) {
          String hintString;
          // With no code entered, a hint containing the available discount (subAmount) is shown;
          // once a code is set, the code itself is shown instead.
          if (CheckUtils.isEmpty(inviteCode)) {
            String format = getResources().getString(R.string.txt_order_invite_hint_format);
            hintString = String.format(Locale.CHINA, format, subAmount);
          } else {
            hintString = inviteCode;
          }
          txtItemInviteDesc.setText(hintString);
        } else {
          txtItemInviteDesc.setText(R.string.txt_order_invite_not_apply);
        }

        txtItemWalletDesc.setText(TextFormUtils.getPricePrefix(amountWallet));
        // The wallet choice is kept as the description view's selected state, and the click
        // listener reads it back from there.
        txtItemWalletDesc.setSelected(isSelectWallet);
      }

      /**
       * One listener serves all three items and tells them apart by view id.
       */
      private class MyItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(@NonNull View v) {
          int id = v.getId();
          switch (id) {
            case R.id.layout_operation_coupon:
              presenter.toChoiceCoupon();
              break;
            case R.id.layout_operation_invite:
              onShowInviteInput();
              break;
            case R.id.layout_operation_wallet:
              // Sends the opposite of what is shown and does not change the view here; the row
              // only changes when the presenter calls onDataChoice(boolean) and the row is
              // rebound.
              presenter.toChoiceWallet(!txtItemWalletDesc.isSelected());
              break;
          }
        }
      }
    }

    /**
     * Add-on commodity row with a checkbox for adding that item to the order.
     */
    private class AdditionViewHolder extends RecyclerView.ViewHolder {
      CommodityAdditionModel model;
      ImageView imgCommodityImage;
      TextView txtCommodityName;
      TextView txtCommodityDesc;
      TextView txtCommodityPrice;
      TextView txtCommodityAmount;
      LinearLayout layoutCommodityAmount;
      FrameLayout layoutCheckOperate;
      CheckBox checkOperate;

      public AdditionViewHolder(@NonNull View itemView) {
        super(itemView);
        imgCommodityImage = (ImageView) ButterKnife.findById(itemView, R.id.img_commodity_image);
        txtCommodityName = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_name);
        txtCommodityDesc = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_desc);
        txtCommodityPrice = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_price);
        txtCommodityAmount = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_amount);
        layoutCommodityAmount = (LinearLayout) ButterKnife.findById(itemView, R.id.layout_commodity_amount);
        layoutCheckOperate = (FrameLayout) ButterKnife.findById(itemView, R.id.layout_check_operate);
        checkOperate = (CheckBox) ButterKnife.findById(itemView, R.id.check_operate);

        // The click area is the frame around the checkbox, and the listener acts on whatever model
        // was bound last.
        layoutCheckOperate.setOnClickListener(new MyItemAdditionClickListener());
      }

      /**
       * Only the last add-on gets the bottom divider; the others have theirs cleared, because
       * recycled holders may still carry one from an earlier bind. The quantity always shows 1.
       */
      public void setContent(@NonNull CommodityAdditionModel model, boolean isEnd) {
        this.model = model;
        if (isEnd) {
          ViewGroupUtils.addDividerStyle(itemView, R.drawable.line_gray_normal12_bottom_padding5);
        } else {
          ViewGroupUtils.clearDivider(itemView);
        }
        ImageLoadBuilder.load(imgCommodityImage, model.cover, "md").build();
        txtCommodityName.setText(model.title);
        txtCommodityDesc.setText(model.description);
        txtCommodityPrice.setText(TextFormUtils.getPricePrefix(model.price));
        txtCommodityAmount.setText(TextFormUtils.getAmountPrefix(1L));
        checkOperate.setChecked(model.isSelect);
      }

      /**
       * Flips isSelect on the shared model in place and updates the checkbox and amount views at
       * once, then tells the presenter so it can recompute the totals.
       */
      private class MyItemAdditionClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
          // The model is null until the first bind, so a click before then is ignored.
          if (!CheckUtils.isNull(model)) {
            boolean select = !model.isSelect;
            model.isSelect = select;
            layoutCommodityAmount.setSelected(select);
            checkOperate.setChecked(select);
            presenter.toChoiceAdd(model, select);
          }
        }
      }
    }

    /**
     * Main commodity row; it shows the summary's cover, title, tags joined with commas, price and
     * a fixed quantity of 1.
     */
    private class NormalViewHolder extends RecyclerView.ViewHolder {
      CommoditySummaryModel model;
      ImageView imgCommodityImage;
      TextView txtCommodityName;
      TextView txtCommodityDesc;
      TextView txtCommodityPrice;
      TextView txtCommodityAmount;
      LinearLayout layoutCommodityAmount;

      public NormalViewHolder(@NonNull View itemView) {
        super(itemView);
        imgCommodityImage = (ImageView) ButterKnife.findById(itemView, R.id.img_commodity_image);
        txtCommodityName = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_name);
        txtCommodityDesc = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_desc);
        txtCommodityPrice = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_price);
        txtCommodityAmount = (TextView) ButterKnife.findById(itemView, R.id.txt_commodity_amount);
        layoutCommodityAmount = (LinearLayout) ButterKnife.findById(itemView, R.id.layout_commodity_amount);
      }

      public void setContent(CommoditySummaryModel model) {
        this.model = model;
        ImageLoadBuilder.load(imgCommodityImage, model.cover, "md").build();
        txtCommodityName.setText(model.title);
        txtCommodityDesc.setText(TextFormUtils.jointStringsWithSplit(model.tags, ","));
        txtCommodityPrice.setText(TextFormUtils.getPricePrefix(model.price));
        txtCommodityAmount.setText(TextFormUtils.getAmountPrefix(1L));
      }
    }

    /**
     * Address row; tapping anywhere on it asks the presenter to choose an address, and the choice
     * comes back through onDataAddress.
     */
    private class AddressViewHolder extends RecyclerView.ViewHolder {
      AddressModel model;
      TextView txtAddressName;
      TextView txtAddressPhone;
      TextView txtAddressInfo;
      TextView txtEmptyHint;

      View layoutAddressGroup;

      public AddressViewHolder(@NonNull View itemView) {
        super(itemView);
        txtAddressName = (TextView) ButterKnife.findById(itemView, R.id.txt_address_name);
        txtAddressPhone = (TextView) ButterKnife.findById(itemView, R.id.txt_address_phone);
        txtAddressInfo = (TextView) ButterKnife.findById(itemView, R.id.txt_address_info);
        txtEmptyHint = (TextView) ButterKnife.findById(itemView, R.id.txt_order_address_empty);
        layoutAddressGroup = ButterKnife.findById(itemView, R.id.layout_order_address_content);

        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            presenter.toChoiceAddress();
          }
        });
      }

      /**
       * Shows either the empty hint or the address group, never both. With an address, the area
       * and street text are joined into one line by TextFormUtils.jointAddress.
       */
      public void setContent(AddressModel model) {
        this.model = model;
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
  }
}
