/*
 * Loads and displays one order's details and routes the actions available on it. The order id
 * arrives in a sticky InitOrderDetailEvent, which processIntent can also repost from a push extra.
 * initData shows the loader and asks ModelCacheRequestHelper to request; the helper calls
 * onRequest to fetch from orderManager, reports through onSuccess, onEmpty or onFailed, and
 * onFinished hides the loader. Navigation hands data to the next screen by posting a sticky init
 * event next to the onNavigation call. The cancel and receive operations share callbackOperate,
 * which reloads the order on success.
 */
package com.ralnodor.youji.presenter.order;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldato.logger.Logger;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.requester.model.ModelCacheRequestAble;
import com.ralnodor.commonality.requester.model.ModelCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitEvaluationDetailEvent;
import com.ralnodor.youji.data.event.init.InitExpressListEvent;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderPayEvent;
import com.ralnodor.youji.data.event.init.InitRefundApplyEvent;
import com.ralnodor.youji.data.event.init.InitRefundEditEvent;
import com.ralnodor.youji.data.event.init.InitWalletListEvent;
import com.ralnodor.youji.data.event.result.ResultOperateSuccessEvent;
import com.ralnodor.youji.data.helper.HelperOrder;
import com.ralnodor.youji.data.manager.impl.ChatYWManager;
import com.ralnodor.youji.data.manager.mapper.MapperChat;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.order.OrderModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderDetailPresenter extends BasePresenterEventImp<InitOrderDetailEvent, OrderDetailContract.View>
        implements ModelCacheRequestAble<OrderModel>, OrderDetailContract.Presenter {

    /**
     * Holds the last loaded order. It stays null until the first onSuccess, and the action
     * handlers read it.
     */
    private OrderModel model;
    private ModelCacheRequestHelper<OrderModel> modelCacheRequestHelper;

    /**
     * Shared by the three confirm operations. Success shows a toast and reloads the order, and
     * failure toasts the returned message.
     */
    private CallbackWithVoid callbackOperate;

    /**
     * Set only from a non-empty event orderId, then used by every fetch, operation and outgoing
     * event.
     */
    private String orderId;

    public OrderDetailPresenter(OrderDetailContract.View view, EnvManager envManager) {
        super(view, envManager);
        initPresenter();
    }

    private void initPresenter() {
        // The helper gets this presenter as its ModelCacheRequestAble, so it drives onRequest and
        // the result callbacks below.
        modelCacheRequestHelper = new ModelCacheRequestHelper<>(this);

        callbackOperate = new CallbackWithVoid() {
            @Override
            public void success() {
                view.showToast(R.string.txt_operate_action_success);
                initData();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        };

    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitOrderDetailEvent event) {
        super.onEvent(event);
        // A null event is ignored. An empty id shows an error and passes false, so no cache is
        // deleted.
        if (event != null) {
            if (!CheckUtils.isEmpty(event.orderId)) {
                orderId = event.orderId;
                Logger.d("orderId=" + orderId);
                initData();
            } else {
                view.onErrorDate(false, "界面请求参数错误");
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ResultOperateSuccessEvent event) {
        // The sticky event goes to removeOtherEvent before the order is reloaded.
        removeOtherEvent(event);
        initData();
    }

    @Override
    public void initData() {
        // The loader shown here is hidden in onFinished, whatever the outcome of the request.
        view.onLoading(true);
        modelCacheRequestHelper.request();
    }

    @Override
    public void toMarketDetail(String basicItemId) {
        eventBus.postSticky(new InitMarketDetailEvent(basicItemId));
        view.onNavigation(9);
    }

    @Override
    public void toCheckExpress() {
        eventBus.postSticky(new InitExpressListEvent(orderId, model.expressModel));
        view.onNavigation(14);
    }

    @Override
    public void toCheckRefund() {
        eventBus.postSticky(new InitRefundEditEvent(orderId));
        view.onNavigation(23);
    }

    @Override
    public void toCheckWallet() {
        eventBus.postSticky(new InitWalletListEvent());
        view.onNavigation(29);
    }

    @Override
    public void toService() {
        // Requires a logged-in account. The order message goes to the service only if onNavigation
        // reports that the chat opened.
        if (!envManager.isEmptyAccount()) {
            ChatYWManager chatYWManager = envManager.chatYWManager;
            boolean successOpen = view.onNavigation(chatYWManager.getService(MapperChat.mapperJsonByUserInfo(envManager.getUserInfoEnvModel().username)));

            if (successOpen) {
                chatYWManager.sendOrderMessageToService(orderId);
            }
        } else {
            view.showToast(R.string.txt_not_login_hint);
        }
    }

    @Override
    public void toActionClick(int strId) {
        // Switches on the label's string resource id. The two evaluation cases differ only in the
        // first event argument, and any unknown id shows an empty-action toast.
        switch (strId) {
            case R.string.txt_order_action_evaluation: {
                eventBus.postSticky(new InitEvaluationDetailEvent(1, model.orderId, model.simpleModel.cover));
                view.onNavigation(12);
                break;
            }
            case R.string.txt_order_action_check_evaluation: {
                eventBus.postSticky(new InitEvaluationDetailEvent(0, model.orderId, model.simpleModel.cover));
                view.onNavigation(12);
                break;
            }
            case R.string.txt_order_action_demand: {
                view.onShowDialogDemand();
                break;
            }
            case R.string.txt_order_action_apply_refund: {
                view.onNavigation(22);
                eventBus.postSticky(new InitRefundApplyEvent(orderId, model.addressModel.userName, model.addressModel.userPhone));
                break;
            }
            case R.string.txt_order_action_check_wallet: {
                eventBus.postSticky(new InitWalletListEvent());
                view.onNavigation(29);
                break;
            }
            case R.string.txt_order_action_pay: {
                // The pay screen gets descriptions joined from the main and addition commodity
                // models, plus the actual pay amount and remaining pay time of the loaded order.
                List<String> resultDesc = HelperOrder.joinMarketSimpleModel(model.simpleModel, model.additionSimpleModels);

                eventBus.postSticky(new InitOrderPayEvent(
                        model.orderId,
                        model.orderCountResultModel.actualPay,
                        resultDesc,
                        model.restPayTime,
                        1));
                view.onNavigation(20);
                break;
            }
            case R.string.txt_order_action_confirm: {
                view.onShowDialogReceiveConfirm();
                break;
            }
            case R.string.txt_order_action_cancel: {
                view.onShowDialogOrderCancel();
                break;
            }
            case R.string.txt_order_action_cancel_refund: {
                view.onShowDialogRefundCancel();
                break;
            }
            default: {
                view.showToast(R.string.txt_order_action_empty);
                break;
            }
        }
    }

    @Override
    public void toOrderCancelConfirm() {
        envManager.orderManager.operateCancelOrder(orderId, callbackOperate);
    }

    @Override
    public void toExpressReceiveConfirm() {
        envManager.orderManager.operateOrderReceive(orderId, callbackOperate);
    }

    @Override
    public void toRefundCancelConfirm() {
        envManager.orderManager.operateRefundCancel(orderId, callbackOperate);
    }

    @Override
    public void processIntent(@Nullable Intent intent) {
        // Handles only an intent that carries the PushDataKey extra. Its string value is reposted
        // as a sticky InitOrderDetailEvent, which onEvent then treats as the order id.
        if (intent != null && intent.hasExtra("PushDataKey")) {
            String data = intent.getStringExtra("PushDataKey");
            eventBus.postSticky(new InitOrderDetailEvent(data));
        }
    }

    @Override
    public void onRequest(boolean isRequestCache, CallbackWithModel<OrderModel> callback) {
        // isRequestCache selects the cached or the fresh fetch for the same orderId.
        envManager.orderManager.fetchOrderDetailModel(isRequestCache, orderId, callback);
    }

    @Override
    public void onSuccess(boolean isFromCache, @NonNull OrderModel result) {
        model = result;
        // 计算以及映射 按钮，退款信息，头部警告
        model.statusModel = HelperOrder.mapperOrderStatus(model.originalStatus, model.originalIsComment);

        // If the status desc is the refunded text, the top warning opens and refund info stays
        // closed, even when refundInfoModel is present. Otherwise refund info opens whenever
        // refundInfoModel is non-null.
        boolean isOpenTopWarn = result.statusModel != null && result.statusModel.desc == R.string.txt_order_status_refunded;
        boolean isOpenRefundInfo = !isOpenTopWarn && !CheckUtils.isNull(result.refundInfoModel);

        view.onInitData(result, isOpenRefundInfo, isOpenTopWarn);

    }

    @Override
    public void onEmpty(boolean isFromCache, String errorMsg) {
        // An empty cached result only shows a toast and disables the floating button. An empty
        // network result reports an error with isDeleteCache set to true.
        if (isFromCache) {
            view.showToast(errorMsg);
            view.onSetFloatButtonEnable(false);
        } else {
            view.onErrorDate(true, errorMsg);
        }
    }

    @Override
    public void onFailed(boolean isFromCache, int errorCode, String errorMsg) {
        // Follows the same split as onEmpty, but a network failure passes false, so the cache is
        // kept.
        if (isFromCache) {
            view.showToast(errorMsg);
            view.onSetFloatButtonEnable(false);
        } else {
            view.onErrorDate(false, errorMsg);
        }
    }

    @Override
    public void onFinished() {
        view.onLoading(false);
    }

}
