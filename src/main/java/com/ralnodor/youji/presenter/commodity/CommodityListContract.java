/*
 * Defines how the commodity list screen and its presenter talk to each other. The presenter takes
 * search, sort, price filter, paging and item-tap actions. It answers through the view callbacks
 * for list data, loading state, errors, and sort or filter highlighting.
 */
package com.ralnodor.youji.presenter.commodity;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;

import java.util.List;

public interface CommodityListContract {
    interface View extends BaseView<Presenter> {
        void onInitData(List<CommoditySummaryModel> modelList);

        void onAppendData(List<CommoditySummaryModel> modelList);

        void onDataEnd(boolean isEnd);

        void onLoading(boolean isOpen);

        void onDateError(boolean isNetwork, String msg);

        void onSearchKey(String key);

        void onSortDefault(boolean isActivated);

        /**
         * isActivated marks price sorting as in use; isSelected is set only for descending price
         * order.
         */
        void onSortPrice(boolean isActivated, boolean isSelected);

        void onOperationFilter(boolean isActivated);
    }

    interface Presenter extends BasePresenter {
        void initData();

        void appendData();

        void toDetailMarket(String id);

        void toSearchByKey(String key);

        void clickSortDefault();

        void clickSortPrice();

        void clickFilterConfirm(Integer max, Integer min);

        void clickFilterCancel();
    }
}
