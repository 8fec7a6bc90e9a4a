/*
 * Contract for the order creation screen. The presenter side loads order info, handles address,
 * coupon, wallet, invite code and add-on choices, and confirms the order, possibly with a pay
 * password. The view side receives the loaded data, recalculated totals and choice results, and
 * requests for the invite error and pay password dialogs.
 */
package com.ralnodor.youji.presenter.order;

import android.support.annotation.NonNull;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.address.AddressModel;
import com.ralnodor.youji.data.model.commodity.CommodityAdditionModel;
import com.ralnodor.youji.data.model.order.OrderCountResultModel;
import com.ralnodor.youji.data.model.order.OrderInfoModel;
import com.ralnodor.youji.data.model.order.OrderInviteResultModel;

public interface OrderGenerateContract {

    interface Presenter extends BasePresenter {

        void initData();

        void toChoiceAddress();

        void toChoiceCoupon();

        void toChoiceWallet(boolean isChecked);

        void toChoiceInvite(String code);

        void toChoiceAdd(CommodityAdditionModel model, boolean isChecked);

        void toConfirm();

        void toSetPayPwd();

        /**
         * Receives the entered pay password as a plain string.
         */
        void toConfirmByPayPwd(String pwd);
    }

    interface View extends BaseView<Presenter> {

        void onLoading(boolean isLoading);

        /**
         * Receives the order info along with coupon and wallet counts and the invite code result.
         */
        void onInitData(@NonNull OrderInfoModel model, int couponSize, int walletSize, OrderInviteResultModel codeModel);

        void onErrorData(boolean isDeleteCache, String errorMsg);

        void onDataResult(OrderCountResultModel resultModel);

        void onDataChoice(boolean isChecked);

        void onDataAddress(AddressModel model);

        /**
         * Shares its name with the boolean variant above, and Java picks the overload by argument
         * type.
         */
        void onDataChoice(OrderInviteResultModel model);

        void onShowDialogInviteError();

        void onShowDialogPaySetHint();

        void onShowDialogPayPwd();
    }

}
