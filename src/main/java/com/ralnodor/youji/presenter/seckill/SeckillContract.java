/*
 * Defines the flash-sale screen's presenter/view contract: the presenter takes user actions (load,
 * search, open an item, pick a time tab, open a web page), and the view gets back banners, time
 * tabs and commodity lists, together with the selected tab's position and status.
 */
package com.ralnodor.youji.presenter.seckill;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.seckill.TabTimeModel;

import java.util.List;

public interface SeckillContract {
    interface Presenter extends BasePresenter {
        void initData();

        void toSearch();

        void toDetailMarket(String marketId);

        void toSelectTab(int index);

        void toWeb(String url);
    }

    interface View extends BaseView<Presenter> {
        void onErrorDate(boolean isEmptyData, String errorMsg);

        void onLoading(boolean isLoading);

        void onInitEmptyListData(List<BannerModel> bannerModelList,
                                 String errorMsg);

        void onInitData(List<BannerModel> bannerModels,
                        int tabPosition,
                        int tabStatus,
                        List<TabTimeModel> tabTimeModels,
                        List<CommoditySummaryModel> commoditySummaryModels);

        /**
         * Carries only the selected tab's list, for switching tabs without resending banners or
         * tab headers.
         */
        void onInitMarketData(int tabPosition,
                              int tabStatus,
                              List<CommoditySummaryModel> models);

    }
}
