/*
 * Contract between the agency user-list screen and its presenter: the presenter loads users,
 * deletes a user by id and adds an agent by nickname and level, and the view receives the list,
 * errors, the float button state, add-success and loading callbacks.
 */
package com.ralnodor.youji.presenter.agency;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.agency.AgencyUserModel;

import java.util.List;

public interface AgencyUserListContract {
    interface Presenter extends BasePresenter {

        void initData();

        void toDelete(String userId);

        void toAddAgent(String nickName, String level);
    }

    interface View extends BaseView<Presenter> {

        void onInitData(List<AgencyUserModel> userModels);

        void onDataError(boolean isNetwork, String msg);

        void setFloatButtonEnable(int ime, boolean isEnable);

        void onShowDialogAddSuccess();

        void onLoading(boolean onOpen);
    }
}
