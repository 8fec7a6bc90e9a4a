/*
 * Drives the order confirmation screen: it loads order info for the item id carried by a sticky
 * init event, re-prices the order after every change, and then submits it. The changes that
 * trigger a new price are address, coupon, add-ons, invite code and wallet use. Every pricing
 * request shares one callback that clears loading, hands the result to the view and checks wallet
 * and invite state against it. The current selection lives in fields that both pricing and order
 * creation read: address id, coupon id, selected add-ons in the edit mediator, the invite model
 * and the wallet flag. The item id must arrive before initData runs, because every request sends
 * it.
 */
package com.ralnodor.youji.presenter.order;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitAddressEvent;
import com.ralnodor.youji.data.event.init.InitCouponEvent;
import com.ralnodor.youji.data.event.init.InitModificationPwdEvent;
import com.ralnodor.youji.data.event.init.InitOderGenerateEvent;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderPayEvent;
import com.ralnodor.youji.data.event.result.ResultAddressChoiceEvent;
import com.ralnodor.youji.data.event.result.ResultCouponChoiceEvent;
import com.ralnodor.youji.data.event.result.ResultOrderSuccessEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.address.AddressModel;
import com.ralnodor.youji.data.model.commodity.CommodityAdditionModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.order.OrderCountResultModel;
import com.ralnodor.youji.data.model.order.OrderGenerateModel;
import com.ralnodor.youji.data.model.order.OrderInfoModel;
import com.ralnodor.youji.data.model.order.OrderInviteResultModel;
import com.ralnodor.youji.utils.EditMediator;
import com.ralnodor.youji.utils.TextFormUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderGeneratePresenter extends BasePresenterEventImp<InitOderGenerateEvent, OrderGenerateContract.View> implements OrderGenerateContract.Presenter {
    /**
     * Set by toChoiceWallet and reset to false by checkCountModel when the price result shows no
     * wallet deduction. It decides whether toConfirm asks for a pay password.
     */
    private boolean operateIsUserWallet = false;
    private String itemId; // 与 InitOrderGenerateEvent.id 对应
    @Nullable
    private CommoditySummaryModel summaryModel; // 计算结果使用
    /**
     * Holds the add-on selection. Its index list is sent with pricing and creation requests, and
     * its result list supplies add-on titles for payment.
     */
    private EditMediator<String, CommodityAdditionModel> editMediator; // 设置值使用
    /**
     * Shared by every updateResult call, so each re-price ends in the same view updates and state
     * checks.
     */
    private CallbackWithModel<OrderCountResultModel> callback;

    @Nullable
    private String addressId;   // 已选中 地址 id
    @Nullable
    private String couponId;   // 已选中 优惠券 id

    /**
     * Carries the invite code the user typed. It is replaced by a default, with no code, each time
     * order info loads.
     */
    OrderInviteResultModel inviteResultModel; // 活动码界面使用
    OrderInfoModel orderInfoModel;    // 订单信息界面使用

    public OrderGeneratePresenter(OrderGenerateContract.View view, EnvManager envManager) {
        super(view, envManager);
        initPresenter();
    }

    private void initPresenter() {
        editMediator = new EditMediator<>();
        callback = new CallbackWithModel<OrderCountResultModel>() {
            @Override
            public void success(@NonNull OrderCountResultModel result) {
                view.onLoading(false);
                view.onDataResult(result);
                checkCountModel(result);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.onLoading(false);
                view.showToast(errorMsg);
            }
        };
    }

    /**
     * Reconciles the user's choices with the server's price. For example, with the wallet chosen
     * and walletSub 0, the flag is reset, a hint is shown and the wallet choice is turned off.
     * With code "X" entered and inviteSub 0, the code is cleared and the error dialog is shown.
     */
    private void checkCountModel(@NonNull OrderCountResultModel result) {
        if (operateIsUserWallet) {
            // 检测当前 钱包 是否有值
            if (0 < result.walletSub) {
                view.onDataChoice(true);
            } else {
                //重置用户操作
                operateIsUserWallet = false;
                view.showToast(R.string.hint_order_wallet_empty);
                view.onDataChoice(false);
            }
        } else {
            view.onDataChoice(false);
        }

        // A default is built if none exists, using 0 when order info has not loaded, so the view
        // always gets an invite model.
        if (inviteResultModel == null) {
            inviteResultModel = getDefaultInvite(orderInfoModel == null ? 0 : orderInfoModel.amountInviteCode);
        }

        // 检测已经存在的用户输入值
        final String inputCode = getUserInputViteCode();
        // An entered code that yields no positive inviteSub is dropped, so later requests stop
        // sending it.
        if (!CheckUtils.isEmpty(inputCode) && 0 >= result.inviteSub) {
            inviteResultModel.inviteCode = null;
            view.onShowDialogInviteError();
        }
        // 展示返回结果
        view.onDataChoice(inviteResultModel);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull InitOderGenerateEvent event) {
        super.onEvent(event);
        if (CheckUtils.isNull(event)) {
            return;
        }

        final String id = event.id;
        // An empty id shows an error and sends no request, leaving itemId unchanged.
        if (CheckUtils.isEmpty(id)) {
            view.onErrorData(false, "界面请求参数错误");
        } else {
            itemId = id;
            initData();
        }
    }

    /**
     * 选择地址
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ResultAddressChoiceEvent event) {
        removeOtherEvent(event);
        final AddressModel model = event.addressModel;
        // A null address clears the selection and the result without pricing, so a price is only
        // requested with an address.
        if (model != null) {
            view.onDataAddress(model);
            addressId = model.id;
            updateResult();
        } else {
            addressId = null;
            view.onDataAddress(null);
            view.onDataResult(null);
        }
    }

    /**
     * 选择 优惠券
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ResultCouponChoiceEvent event) {
        removeOtherEvent(event);
        // The selection is stored before updateResult so the new price uses it.
        couponId = event.id;
        updateResult();
    }

    // ---------------------------------------------------------------------------------------------
    // 1. 初始化 请求部分
    // ---------------------------------------------------------------------------------------------

    /**
     * 第一次获取界面数据
     */
    @Override
    public void initData() {
        // Loading is cleared in either fetchOrderInfo callback.
        view.onLoading(true);
        fetchOrderInfo();
    }

    /**
     * 请求订单信息, 有地址时计算第一次金额
     */
    private void fetchOrderInfo() {
        envManager.marketManager.operateOrderInfoByIdModel(itemId, new CallbackWithModel<OrderInfoModel>() {
            @Override
            public void success(@NonNull OrderInfoModel result) {
                orderInfoModel = result;
                summaryModel = result.summaryModel;

                view.onLoading(false);

                /**
                 * 更新初始化界面
                 */
                inviteResultModel = getDefaultInvite(result.amountInviteCode);
                view.onInitData(result, result.amountCoupon, result.amountWallet, inviteResultModel);

                /**
                 * 更新第一次请求金额, 包含:追加, 优惠券, 钱包, 活动码
                 */
                updateEditMediatorData(result.commodityAdditionModels);
                if (CheckUtils.isNull(result.addressModel)) {
                    view.onDataResult(null);
                } else {
                    addressId = result.addressModel.id;
                    updateResult();
                }
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.onLoading(false);
                // An errorCode of 1 becomes the first onErrorData argument; any other code passes
                // false.
                view.onErrorData(1 == errorCode, errorMsg);
            }
        });
    }

    @NonNull
    private OrderInviteResultModel getDefaultInvite(int amountInviteCode) {
        OrderInviteResultModel model = new OrderInviteResultModel();
        model.subAmount = TextFormUtils.getPriceByUnit(amountInviteCode);
        model.enableInviteCode = (0 < amountInviteCode);
        model.inviteCode = null;
        return model;
    }

    /**
     * @param commodityAdditionModels 已选中的 数据会被添加进去
     */
    private void updateEditMediatorData(@NonNull List<CommodityAdditionModel> commodityAdditionModels) {
        if (!CheckUtils.isEmpty(commodityAdditionModels)) {
            for (CommodityAdditionModel itemModel : commodityAdditionModels) {
                // Only the isSelect flag is passed; the mediator decides whether to add or remove
                // by id.
                editMediator.operateItem(itemModel.isSelect, itemModel.id, itemModel);
            }
        }
    }

    private void updateResult() {
        view.onLoading(true);
        final String inviteCode = getUserInputViteCode();
        // Each re-price sends the full current selection, not just the change.
        envManager.orderManager.operateOrderCountResultModel(itemId, addressId, couponId, editMediator.getIndexList(), inviteCode, operateIsUserWallet, callback);
    }

    @Nullable
    private String getUserInputViteCode() {
        return (inviteResultModel != null) ? inviteResultModel.inviteCode : null;
    }

    // ---------------------------------------------------------------------------------------------
    // 2. 数据 提交 部分
    // ---------------------------------------------------------------------------------------------

    /**
     * 使用钱包时需要先设置或输入支付密码
     */
    @Override
    public void toConfirm() {
        // With the wallet in use, the pay password dialog opens, or a set-password hint if none is
        // set. Otherwise the order is created without a password.
        if (operateIsUserWallet) {
            if (envManager.getUserInfoEnvModel().isSetWalletPayPwd) {
                view.onShowDialogPayPwd();
            } else {
                view.onShowDialogPaySetHint();
            }
        } else {
            orderGenerate(null);
        }
    }

    @Override
    public void toConfirmByPayPwd(@NonNull String pwd) {
        // An empty password only shows a toast and creates nothing.
        if (!CheckUtils.isEmpty(pwd)) {
            orderGenerate(pwd);
        } else {
            view.showToast(R.string.txt_dialog_hint_empty);
        }
    }

    /**
     * payPwd is null when the wallet is not used.
     */
    private void orderGenerate(@NonNull String payPwd) {
        view.onBlockLoading(true);
        final String userInputInviteCode = getUserInputViteCode();
        envManager.orderManager.operateCreateOrderModel(itemId, addressId, couponId, editMediator.getIndexList(), userInputInviteCode, payPwd, new CallbackWithModel<OrderGenerateModel>() {
            @Override
            public void success(@NonNull OrderGenerateModel result) {
                view.showToast(R.string.txt_order_generate_success);
                view.onBlockLoading(false);

                // The navigation event is posted and navigation requested before the success event
                // is posted and the screen finishes.
                checkPayModel(result);
                eventBus.postSticky(new ResultOrderSuccessEvent(itemId));
                view.onFinish();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.onBlockLoading(false);
                view.showToast(errorMsg);
            }
        });
    }

    private void checkPayModel(@NonNull OrderGenerateModel result) {
        // A positive needPayAmount opens payment with the title list and fixed arguments 900L and
        // 0; zero or less goes straight to order detail.
        if (0 < result.needPayAmount) {
            final List<String> resultDesc = joinMarketModel(summaryModel, editMediator.getResultList());
            eventBus.postSticky(new InitOrderPayEvent(result.orderId, result.needPayAmount, resultDesc, 900L, 0));
            view.onNavigation(20);
        } else {
            eventBus.postSticky(new InitOrderDetailEvent(result.orderId));
            view.onNavigation(18);
        }
    }

    @NonNull
    private static List<String> joinMarketModel(@NonNull CommoditySummaryModel summaryModel, @NonNull List<CommodityAdditionModel> additionModels) {
        // Capacity is one more than the add-on count because the summary title goes first.
        List<String> stringList = new ArrayList<>(additionModels.size() + 1);
        stringList.add(summaryModel.title);
        if (!CheckUtils.isEmpty(additionModels)) {
            for (CommodityAdditionModel itemModel : additionModels) {
                stringList.add(itemModel.title);
            }
        }
        return stringList;
    }

    // ---------------------------------------------------------------------------------------------
    // 3. 各个 Item 区域
    // ---------------------------------------------------------------------------------------------

    /**
     * 地址选择
     */
    @Override
    public void toChoiceAddress() {
        view.onNavigation(4);
        // The current address id, possibly null, travels with the event.
        eventBus.postSticky(new InitAddressEvent(addressId));
    }

    /**
     * 追加
     */
    @Override
    public void toChoiceAdd(@NonNull CommodityAdditionModel model, boolean isSelect) {
        // The add-on is toggled before re-pricing, so the request carries the new selection.
        editMediator.operateItem(isSelect, model.id, model);
        updateResult();
    }

    /**
     * 优惠券
     */
    @Override
    public void toChoiceCoupon() {
        eventBus.postSticky(new InitCouponEvent(itemId, couponId));
        view.onNavigation(11);
    }

    /**
     * 活动码
     */
    @Override
    public void toChoiceInvite(String code) {
        // An empty code only shows a toast and sends no request.
        if (CheckUtils.isEmpty(code)) {
            view.showToast(R.string.txt_order_invite_input_empty);
        } else {

            if (inviteResultModel == null) {
                inviteResultModel = getDefaultInvite(orderInfoModel == null ? 0 : orderInfoModel.amountInviteCode);
            }
            inviteResultModel.inviteCode = code;
            updateResult();
        }
    }

    /**
     * 钱包
     */
    @Override
    public void toChoiceWallet(boolean isSelect) {
        // If the result shows no wallet deduction, checkCountModel turns this flag back off.
        operateIsUserWallet = isSelect;
        updateResult();
    }

    @Override
    public void toSetPayPwd() {
        eventBus.postSticky(new InitModificationPwdEvent(1));
        view.onNavigation(26);
    }
}
