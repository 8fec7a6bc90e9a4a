/*
 * Defines the two-way contract for the address create/edit screen. The presenter receives each
 * field change, the delete confirmation and the save request, and the view is told which data,
 * title, delete visibility and save-button state to show.
 */
package com.ralnodor.youji.presenter.address;

import android.support.annotation.StringRes;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.address.AddressAreaModel;
import com.ralnodor.youji.data.model.address.AddressModel;

public interface AddressDetailContract {

    interface View extends BaseView<Presenter> {

        void onIntiData(AddressModel addressModel);

        void onSetTitle(@StringRes int resId);

        void onSetDelete(boolean isOpen);

        void onSetButtonEnable(boolean isEnable);
    }

    interface Presenter extends BasePresenter {

        void onChangeName(String name);

        void onChangePhone(String phone);

        void onChangeAddressChoose(AddressAreaModel areaModel);

        void onChangeAddressContent(String content);

        void toConfirmDelete();

        void toSave();

    }
}
