/*
 * Lists order summaries of one type page by page through PageCacheRequestHelper. The helper calls
 * onRequest to fetch each page and reports back through onSuccess, onFailed, onEnd, onEmpty and
 * onFinished, with a flag telling whether data came from cache or remote. Row actions are keyed by
 * string resource ids and either post a sticky init event and navigate, or run a demand or
 * cancel-refund request. Cancel refund takes two steps: the action stores the order id and opens a
 * dialog, then confirmation sends the request and reloads from the first page.
 */
package com.ralnodor.youji.presenter.order;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterImp;
import com.ralnodor.youji.data.event.init.InitEvaluationDetailEvent;
import com.ralnodor.youji.data.event.init.InitExpressListEvent;
import com.ralnodor.youji.data.event.init.InitOrderDetailEvent;
import com.ralnodor.youji.data.event.init.InitOrderPayEvent;
import com.ralnodor.youji.data.event.init.InitWalletListEvent;
import com.ralnodor.youji.data.helper.HelperOrder;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.order.OrderSummaryModel;

import java.util.List;

public class OrderListPresenter extends BasePresenterImp<OrderListContract.View> implements PageCacheRequestAble<OrderSummaryModel>, OrderListContract.Presenter {
    private String type; // 订单列表类型
    private PageCacheRequestHelper<OrderSummaryModel> pageCacheRequestHelper;
    /**
     * Set by the cancel-refund action and read by toConfirmCancelRefund. It stays null until that
     * action runs.
     */
    private String targetOrderId;   // 取消退款的订单Id

    public OrderListPresenter(OrderListContract.View view, EnvManager envManager) {
        super(view, envManager);
        pageCacheRequestHelper = new PageCacheRequestHelper<>(this);
    }

    // ---------------------------------------------------------------------------------------------
    // 1. 初始化 请求部分
    // ---------------------------------------------------------------------------------------------

    @Override
    public void initData(String data) {
        // type is stored before paging starts because onRequest reads it for every page.
        this.type = data;
        view.onLoading(true);
        // The reset makes this request start again from the first page.
        pageCacheRequestHelper.resetPage();
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void appendData() {
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void toItemClick(String orderId) {
        eventBus.postSticky(new InitOrderDetailEvent(orderId));
        view.onNavigation(18);
    }

    @Override
    public void toActionClick(int elementActionTag, @NonNull OrderSummaryModel summaryModel) {
        // Cases are string resource ids used as action tags; any other tag shows a toast.
        switch (elementActionTag) {
            case R.string.txt_order_action_cancel_refund:
                targetOrderId = summaryModel.orderId;
                view.onShowDialogCancelRefund();
                break;

            case R.string.txt_order_action_check_evaluation:
                // Checking and writing an evaluation open the same screen and differ only in the
                // first argument, 0 here and 1 below.
                eventBus.postSticky(new InitEvaluationDetailEvent(0, summaryModel.orderId, summaryModel.simpleModel.cover));
                view.onNavigation(12);
                break;

            case R.string.txt_order_action_check_express:
                eventBus.postSticky(new InitExpressListEvent(summaryModel.orderId));
                view.onNavigation(14);
                break;

            case R.string.txt_order_action_check_wallet:
                eventBus.postSticky(new InitWalletListEvent());
                view.onNavigation(29);
                break;

            case R.string.txt_order_action_demand:
                actionToDemand();
                break;

            case R.string.txt_order_action_evaluation:
                eventBus.postSticky(new InitEvaluationDetailEvent(1, summaryModel.orderId, summaryModel.simpleModel.cover));
                view.onNavigation(12);
                break;

            case R.string.txt_order_action_pay:
                final List<String> resultDesc = HelperOrder.joinMarketSimpleModel(summaryModel.simpleModel, summaryModel.additionSimpleModels);
                // Paying from the list passes the order's own rest pay time and 1, where order
                // creation passes 900L and 0.
                eventBus.postSticky(new InitOrderPayEvent(summaryModel.orderId, summaryModel.payMethodInfo.mainMoney, resultDesc, summaryModel.restPayTime, 1));
                view.onNavigation(20);
                break;

            default:
                view.showToast(R.string.txt_order_action_empty);
                break;
        }
    }

    private void actionToDemand() {
        envManager.orderManager.operateDemand(new CallbackWithVoid() {
            @Override
            public void success() {
                view.onShowDialogDemand();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void toConfirmCancelRefund() {
        envManager.orderManager.operateRefundCancel(targetOrderId, new CallbackWithVoid() {
            @Override
            public void success() {
                // Reloading from the first page refreshes the changed order; the toast follows.
                initData(type);
                view.showToast(R.string.txt_operate_action_success);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        });
    }

    // ---------------------------------------------------------------------------------------------
    // 3. 分页回调 部分
    // ---------------------------------------------------------------------------------------------

    @Override
    public void onRequest(boolean isRequestCache, int page, int perpage, final CallbackWithList<OrderSummaryModel> callbackWithList) {
        // The helper's cache flag, page and page size are forwarded along with the list type.
        envManager.orderManager.fetchOrderSummaryList(isRequestCache, type, true, page, perpage, callbackWithList);
    }

    /**
     * 本地与远程回调在此处汇合
     *
     * @param isFromCache 数据是否来自缓存
     * @param result      请求成功的数据
     * @param extra       附加数据
     */
    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, @NonNull List<OrderSummaryModel> result, Object... extra) {

        // Each item's status model is derived from its raw status and comment flag before the view
        // sees it.
        for (OrderSummaryModel item : result) {
            item.statusModel = HelperOrder.mapperOrderStatusSummary(item.originalStatus, item.originalIsComment);
        }

        if (isStartPage) {
            view.onInitData(result);
        } else {
            view.onAppendData(result);
        }
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Cache failures are ignored. A remote failure on the first page with no cache shows the
        // error state; with a cache or on a later page it only shows a toast.
        if (!isFromCache) {
            if (hasCache || !isStartPage) {
                view.showToast(msg);
            } else {
                view.onDateError(true, msg);
            }
        }
    }

    @Override
    public void onEnd(boolean isFromCache, String msg) {
        view.onDataEnd(true);
    }

    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        view.onDateError(false, msg);
    }

    @Override
    public void onFinished(boolean isFromCache) {
        // Loading is cleared only when the remote phase ends, so a cache result alone keeps the
        // indicator on.
        if (!isFromCache) {
            view.onLoading(false);
        }
    }
}
