/*
 * Defines the contract between an address-list screen and its presenter. The view shows loaded
 * addresses or an error, a loading state, a title and a finish signal. The presenter loads the
 * list and handles adding, editing, choosing and leaving a chosen address.
 */
package com.ralnodor.youji.presenter.address;

import android.support.annotation.StringRes;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.address.AddressModel;

import java.util.List;

public interface AddressListContract {

    interface View extends BaseView<Presenter> {

        /**
         * The two onInitData overloads separate the success path, which carries the list and a
         * saveId, from the failure path, which carries only a message.
         */
        void onInitData(List<AddressModel> addressModels,String saveId);

        void onInitData(String errorMsg);

        void onLoading(boolean isRefreshable);

        /**
         * The boolean tells the view whether the error should also end the screen.
         */
        void onDateError(boolean isNeedFinish, String errorMsg);

        void onFinish(long value);

        void onSetTitle(@StringRes int resId);
    }

    interface Presenter extends BasePresenter {

        void initData();

        void toAddItem();

        void toEditItem(AddressModel addressModel);

        void toChoiceItem(AddressModel addressModel);


        void toChoiceBack();

    }
}
