/*
 * Loads a paged list of agency orders through a PageCacheRequestHelper that calls back into this
 * presenter to fetch each page and to report its result. onRequest first fetches the agency
 * summary into the agencyModel field, which onSuccess and onEmpty later read to pass the invite
 * summaries to the view. A sticky InitAgencyOrderListEvent starts the first load, and
 * processIntent can post one. Accepting or rejecting an invitation refreshes the user info and
 * then reloads from the first page.
 */
package com.ralnodor.youji.presenter.agency;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitAgencyOrderListEvent;
import com.ralnodor.youji.data.event.init.InitAgencyUserListEvent;
import com.ralnodor.youji.data.helper.HelperOrder;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.agency.AgencyModel;
import com.ralnodor.youji.data.model.agency.AgencyOrderModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgencyOrderListPresenter extends BasePresenterEventImp<InitAgencyOrderListEvent, AgencyOrderListContract.View> implements PageCacheRequestAble<AgencyOrderModel>, AgencyOrderListContract.Presenter {

    /**
     * Set only in onRequest after the summary fetch succeeds, so it stays null until then; onEmpty
     * checks for that null.
     */
    private AgencyModel agencyModel;
    /**
     * Takes this presenter as its PageCacheRequestAble, so page fetches and their results route
     * back into the methods below.
     */
    private PageCacheRequestHelper<AgencyOrderModel> pageCacheRequestHelper = new PageCacheRequestHelper<>(this);

    public AgencyOrderListPresenter(AgencyOrderListContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitAgencyOrderListEvent event) {
        // The event is sticky, so a subscriber that registers after it was posted still receives
        // it; a null event skips the load.
        super.onEvent(event);
        if (event != null) {
            initData();
        }
    }

    @Override
    public void initData() {
        // Shows the refreshable loading state, which onFinished clears once a non-cache request
        // completes.
        view.onLoading(true);
        // Resetting before requesting makes this a start-page request, so its result replaces the
        // list instead of being appended.
        pageCacheRequestHelper.resetPage();
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void appendData() {
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void toOperateEvent(final boolean isAccept) {
        // Accept and reject share this callback: success reloads the list from page one, and
        // failure only shows the server message.
        CallbackWithVoid callback = new CallbackWithVoid() {
            @Override
            public void success() {
                // Either answer ends the pending invitation that the user info holds.
                envManager.updateUserInfo(true, null);
                view.showToast(R.string.txt_operate_action_success);
                initData();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        };
        if (isAccept) {
            envManager.agencyManager.operateAgencyAccept(callback);
        } else {
            envManager.agencyManager.operateAgencyReject(callback);
        }
    }

    @Override
    public void toMore() {
        // Posted sticky before navigating so the destination's subscriber still gets it when it
        // registers.
        eventBus.postSticky(new InitAgencyUserListEvent());
        view.onNavigation(6);
    }

    @Override
    public void processIntent(@Nullable Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("PushDataKey")) {
                String data = intent.getStringExtra("PushDataKey");
                // Only this exact value triggers a reload, and it goes through the sticky event so
                // that onEvent does the load.
                if ("DefaultData".equals(data)) {
                    eventBus.postSticky(new InitAgencyOrderListEvent());
                }
            }
        }
    }

    @Override
    public void onRequest(final boolean isRequestCache, final int page, final int perpage, @NonNull final CallbackWithList<AgencyOrderModel> callbackWithList) {
        // The agency summary is loaded first, then the order page
        envManager.agencyManager.fetchAgencyModel(isRequestCache, new CallbackWithModel<AgencyModel>() {
            @Override
            public void success(AgencyModel result) {
                agencyModel = result;
                envManager.agencyManager.fetchAgencyOrderModelList(isRequestCache, page, perpage, callbackWithList);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                callbackWithList.failure(errorCode, errorMsg);
            }
        });

    }

    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, List<AgencyOrderModel> result, Object... extra) {
        // Each item's status summary is derived from its raw status and comment flag before the
        // view sees it.
        for (AgencyOrderModel item : result) {
            item.statusModel = HelperOrder.mapperOrderStatusSummary(item.originalStatus, item.originalIsComment);
        }
        // Only the start page carries the invite summaries; later pages are appended without them.
        if (isStartPage) {
            view.onInitData(agencyModel.inviteIncomeModel, agencyModel.inviteEventModel, result);
        } else {
            view.onAppendData(result);
        }
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Cache failures are ignored. A network failure on the first page with no cache shows a
        // refreshable error state. Any other case, such as a failed next page, only shows a toast,
        // so the current list stays.
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                view.onDataError(true, msg);
            } else {
                view.showToast(msg);
            }
        }
    }

    @Override
    public void onEnd(boolean isFromCache, String msg) {
        view.onDataEnd(true);
    }

    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        // When the summary loaded, it is still shown with the empty message; otherwise an error
        // without refresh is shown.
        if (!CheckUtils.isNull(agencyModel)) {
            view.onInitEmptyListData(agencyModel.inviteIncomeModel, agencyModel.inviteEventModel, msg);
        } else {
            view.onDataError(false, msg);
        }
    }

    @Override
    public void onFinished(boolean isFromCache) {
        // Only a non-cache completion clears the loading state that initData set.
        if (!isFromCache) {
            view.onLoading(false);
        }
    }

}
