/*
 * Sets out the two sides of a paged agency order list. The presenter side takes user actions:
 * first load, next page, answering an invitation, opening more, and handling a launching intent.
 * The view side receives loading state, errors, the end of the list, and either the first page
 * with the invite income and event summaries or an appended page.
 */
package com.ralnodor.youji.presenter.agency;

import android.content.Intent;

import com.ralnodor.youji.base.BasePresenter;
import com.ralnodor.youji.base.BaseView;
import com.ralnodor.youji.data.model.agency.AgencyInviteEventModel;
import com.ralnodor.youji.data.model.agency.AgencyInviteIncomeModel;
import com.ralnodor.youji.data.model.agency.AgencyOrderModel;

import java.util.List;

public interface AgencyOrderListContract {
    interface Presenter extends BasePresenter {

        void initData();

        void appendData();

        void toOperateEvent(boolean accept);

        void toMore();

        void processIntent(Intent intent);
    }

    interface View extends BaseView<Presenter> {

        void onDataError(boolean needRefresh, String msg);

        void onDataEnd(boolean isEnd);

        void onLoading(boolean canRefresh);

        void onInitData(AgencyInviteIncomeModel inviteIncomeModel, AgencyInviteEventModel inviteEventModel, List<AgencyOrderModel> orderModels);

        /**
         * Called when the first page has no orders but the summaries were loaded, so they can
         * still be shown beside the empty-list message.
         */
        void onInitEmptyListData(AgencyInviteIncomeModel inviteIncomeModel, AgencyInviteEventModel inviteEventModel, String msg);

        void onAppendData(List<AgencyOrderModel> orderModels);
    }
}
