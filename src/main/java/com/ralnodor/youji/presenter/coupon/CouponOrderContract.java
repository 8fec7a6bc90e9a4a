/*
 * Contract between the coupon-order view and its presenter, covering loading, appending and errors
 * for coupon lists, type changes and selection of one coupon by id.
 */
package com.ralnodor.youji.presenter.coupon;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.coupon.CouponModel;

import java.util.List;

public interface CouponOrderContract {

    interface View extends BaseView<Presenter> {

        /**
         * Delivers the first list, saying whether it came from cache along with a message.
         */
        void onInitData(List<CouponModel> cache, boolean hasCache, String cacheMsg);

        void onAppendData(List<CouponModel> networkList);

        void onErrorDate(boolean hasCache, String networkMsg);

        void onLoading(boolean isLoading);

        void onDataEnd(boolean isEnd);

        void onChangeSelectId(String id);

    }

    interface Presenter extends BasePresenter {

        void initData();

        void appendData();

        void toSetType(String type);

        void toSelected(String id);
    }
}
