/*
 * Pairs the order list view with its presenter. The presenter loads and pages order summaries by
 * list type and routes row clicks and action buttons. The view shows loading, first and later
 * pages, end of data, errors and the demand and cancel-refund dialogs.
 */
package com.ralnodor.youji.presenter.order;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.order.OrderSummaryModel;

import java.util.List;

public interface OrderListContract {

    interface View extends BaseView<Presenter> {
        void onDataEnd(boolean isEnd);

        void onDateError(boolean hasRecycler, String msg);

        void onLoading(boolean hasRecycler);

        void onInitData(List<OrderSummaryModel> summaryModelList);

        void onAppendData(List<OrderSummaryModel> summaryModelList);

        void onShowDialogDemand();

        void onShowDialogCancelRefund();
    }

    interface Presenter extends BasePresenter {
        void initData(String data);

        void appendData();

        void toItemClick(String orderId);

        void toActionClick(int elementActionTag, OrderSummaryModel model);

        void toConfirmCancelRefund();
    }

}
