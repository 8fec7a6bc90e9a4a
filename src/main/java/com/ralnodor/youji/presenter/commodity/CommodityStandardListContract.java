/*
 * Pairs the view and presenter for the commodity standard list. The presenter's initData loads
 * models, and the view receives the list, an error or empty state, or a loading toggle.
 */
package com.ralnodor.youji.presenter.commodity;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.commodity.CommodityStandardModel;

import java.util.List;

public interface CommodityStandardListContract {

    interface View extends BaseView<Presenter> {
        void onInitData(List<CommodityStandardModel> models);

        void onErrorDate(boolean isEmpty, String msg);

        void onLoading(boolean isOpen);
    }

    interface Presenter extends BasePresenter {
        void initData();
    }
}
