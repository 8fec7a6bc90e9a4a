/*
 * Contract between the order detail screen and its presenter. The presenter side loads the order
 * and handles navigation, actions and confirmations, while the view side renders loading, data,
 * errors, confirmation dialogs and the floating button state. An action that needs confirmation
 * goes from toActionClick to a view onShowDialog call, then back to the matching presenter confirm
 * method.
 */
package com.ralnodor.youji.presenter.order;

import android.content.Intent;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.order.OrderModel;

/**
 * 订单详情
 */
public interface OrderDetailContract {

    interface Presenter extends BasePresenter {

        void initData();

        void toMarketDetail(String commodityId);

        void toCheckExpress();

        void toCheckRefund();

        void toCheckWallet();

        void toService();

        /**
         * The argument is the string resource id of the tapped action label, and the presenter
         * switches on it.
         */
        void toActionClick(int actionStatus);

        void toOrderCancelConfirm();

        void toRefundCancelConfirm();

        void toExpressReceiveConfirm();

        /**
         * Accepts the launch intent so the presenter can pick up an order id carried as an extra.
         */
        void processIntent(Intent intent);
    }

    interface View extends BaseView<Presenter> {

        /**
         * 设置全屏加载状态
         */
        void onLoading(boolean isLoading);

        /**
         * 初始化数据
         * @param model model
         * @param isOpenRefundInfo 是否打开 退款信息
         * @param isOpenTopWarn    是否打开 头部警告
         */
        void onInitData(OrderModel model, boolean isOpenRefundInfo, boolean isOpenTopWarn);

        /**
         * 没有服务器代理模型
         * @param isDeleteCache 是否删除缓存
         * @param errorText  错误文字提示
         */
        void onErrorDate(boolean isDeleteCache, String errorText);

        /**
         * 订单取消二次确认
         */
        void onShowDialogOrderCancel();

        /**
         * 退款取消二次确认
         */
        void onShowDialogRefundCancel();

        /**
         * 接受包裹确认
         */
        void onShowDialogReceiveConfirm();

        /**
         * Shown for the demand action chosen in toActionClick.
         */
        void onShowDialogDemand();

        /**
         * 设置底部浮动按钮禁用
         */
        void onSetFloatButtonEnable(boolean isEnable);
    }

}
