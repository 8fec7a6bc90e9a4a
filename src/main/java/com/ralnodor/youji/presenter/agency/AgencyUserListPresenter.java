/*
 * Runs the agency-user list screen: a sticky init event, a pull-to-refresh or a finished add or
 * delete calls initData, which shows loading, resets the page helper and asks it for a page. The
 * helper is built with this presenter as its request source, so onRequest fetches through
 * envManager.agencyManager. The onSuccess, onFailed, onEmpty and onFinished hooks then drive the
 * view's list, its error placeholders and the add button. The add button's label and enabled state
 * come from how many users the last result held.
 */
package com.ralnodor.youji.presenter.agency;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitAgencyUserListEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.agency.AgencyUserModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AgencyUserListPresenter extends BasePresenterEventImp<InitAgencyUserListEvent,
        AgencyUserListContract.View> implements
        PageCacheRequestAble<AgencyUserModel>,
        AgencyUserListContract.Presenter {

    /**
     * Created in the constructor with this presenter as its request source and reused for every
     * reload.
     */
    private PageCacheRequestHelper<AgencyUserModel> pageCacheRequestHelper;


    public AgencyUserListPresenter(AgencyUserListContract.View view, EnvManager envManager) {
        super(view, envManager);
        initPresenter();
    }

    private void initPresenter() {
        pageCacheRequestHelper = new PageCacheRequestHelper<>(this);

    }

    /**
     * Sticky, so an init event posted before the presenter registers is still delivered; a null
     * event is passed to the base class but loads nothing.
     */
    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitAgencyUserListEvent event) {
        super.onEvent(event);
        if (event != null) {
            initData();
        }
    }

    @Override
    public void initData() {
        view.onLoading(true);
        // Resetting before requesting makes every reload start from the first page rather than
        // continuing a previous one.
        pageCacheRequestHelper.resetPage();
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void toDelete(@NonNull String agentId) {
        // An empty id never reaches the manager and the user sees a fixed message instead; a
        // successful delete reloads the whole list so the remaining-slot count updates.
        if (!CheckUtils.isEmpty(agentId)) {
            envManager.agencyManager.operateDeleteUser(agentId, new CallbackWithVoid() {
                @Override
                public void success() {
                    view.showToast(R.string.txt_operate_action_success);
                    initData();
                }

                @Override
                public void failure(int errorCode, String errorMsg) {
                    view.showToast(errorMsg);
                }
            });
        } else {
            view.showToast("请求参数异常");
        }
    }

    @Override
    public void toAddAgent(@NonNull String nickname, @NonNull String phone) {
        // Nickname and phone are not checked here; on success the view shows its confirmation
        // dialog and the list reloads.
        envManager.agencyManager.operateAddUser(nickname, phone, new CallbackWithVoid() {
            @Override
            public void success() {
                view.onShowDialogAddSuccess();
                initData();
            }

            @Override
            public void failure(int code, String errorMsg) {
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onRequest(boolean isRequestCache, int page, int perpage, CallbackWithList<AgencyUserModel> callbackWithList) {
        // page and perpage are not forwarded: the manager gets only the cache flag and the
        // helper's callback, through which it delivers results.
        envManager.agencyManager.fetchAgencyUserList(isRequestCache, callbackWithList);
    }

    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, @NonNull List<AgencyUserModel> result, Object... extra) {
        // Remaining slots are 20 minus the result size, floored at 0: 15 rows give 5 and an
        // enabled button, while 20 or more give 0 and a disabled one.
        int remainNumber;
        if (20 > result.size()) {
            remainNumber = 20 - result.size();
        } else {
            remainNumber = 0;
        }
        view.setFloatButtonEnable(remainNumber, remainNumber > 0);
        view.onInitData(result);
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Failures while reading the cache are ignored. A network failure on the first page with
        // no cached data replaces the list with an error placeholder and disables adding; any
        // other network failure keeps the shown data and only toasts.
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                view.setFloatButtonEnable(0,false);
                view.onDataError(true, msg);
            } else {
                view.showToast(msg);
            }
        }
    }

    @Override
    public void onEnd(boolean isFromCache, String msg) {

    }

    @Override
    public void onEmpty(boolean isFromCache, String msg) {
        // An empty list leaves all 20 slots open, so the button is enabled with a count of 20
        // beside the empty placeholder.
        view.setFloatButtonEnable(20,true);
        view.onDataError(false, msg);
    }

    @Override
    public void onFinished(boolean isFromCache) {
        // Only the network pass closes the loading indicator, so a cache hit does not hide it
        // while the fresh request is still pending.
        if (!isFromCache) {
            view.onLoading(false);
        }
    }
}
