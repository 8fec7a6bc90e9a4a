/*
 * Declares the two sides of the home screen. The view shows the loading and error states and
 * receives all five home lists in one onInitData call. The presenter loads that data and starts
 * navigation to other screens.
 */
package com.ralnodor.youji.presenter.home;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;

import java.util.List;

public interface HomeContract {

    interface View extends BaseView<Presenter> {

        void onLoading(boolean isLoading);

        void onErrorDate(boolean isErrorState, String errorMsg);

        /**
         * HomePresenter passes null for selectionList and tourismList when only part of the data
         * has loaded.
         */
        void onInitData(List<BannerModel> bannerList, List<CommoditySummaryModel> marketList,
                        List<CommoditySummaryModel> selectionList, List<CommoditySummaryModel> tourismList,
                        List<EvaluationModel> evaluationList);
    }

    interface Presenter extends BasePresenter {

        void initData();

        void toSearch();

        void toMarket();

        void toEvaluation();

        void toDetailMarket(String id);

        void toWeb(String path);
    }
}
