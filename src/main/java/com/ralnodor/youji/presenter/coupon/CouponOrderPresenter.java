/*
 * Loads the coupons that apply to one order, a page at a time, and reports them to the coupon list
 * view. The order id and a preselected coupon id come from a sticky InitCouponOrderEvent, and the
 * type comes from the view. PageCacheRequestHelper drives the paging: it calls onRequest for each
 * page, then the success, failure, empty, end and finished callbacks, which this class turns into
 * view updates. The current selection is also kept here and toggled on each tap.
 */
package com.ralnodor.youji.presenter.coupon;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.requester.page.PageCacheRequestAble;
import com.ralnodor.commonality.requester.page.PageCacheRequestHelper;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitCouponOrderEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.coupon.CouponModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponOrderPresenter extends BasePresenterEventImp<InitCouponOrderEvent, CouponOrderContract.View>
        implements PageCacheRequestAble<CouponModel>, CouponOrderContract.Presenter {
    /**
     * Paging helper that calls back into this presenter. Calling resetPage before requestPage
     * makes the next request the start page.
     */
    private PageCacheRequestHelper<CouponModel> pageCacheRequestHelper = new PageCacheRequestHelper<>(this);

    private String orderId, type, selectItemId;

    public CouponOrderPresenter(CouponOrderContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    public void initData() {
        // Turns the loading indicator on before the helper is reset to the start page and asked
        // for it.
        view.onLoading(true);
        pageCacheRequestHelper.resetPage();
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void appendData() {
        pageCacheRequestHelper.requestPage();
    }

    @Override
    public void toSetType(String type) {
        this.type = type;
    }

    @Override
    public void toSelected(String id) {
        // Toggle rule: with no selection, the tapped id is chosen; tapping the selected id again
        // clears it to null; any other id replaces it. Example: with A selected, tapping A gives
        // null and tapping B gives B.
        if (CheckUtils.isEmpty(selectItemId)) {
            selectItemId = id;
        } else {
            if (selectItemId.equals(id)) {
                selectItemId = null;
            } else {
                selectItemId = id;
            }
        }
        view.onChangeSelectId(selectItemId);
    }

    @Override
    protected boolean isSaveEvent() {
        return false;
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(InitCouponOrderEvent event) {
        // A null event shows the failure row with a fixed message. Otherwise the order id and
        // preselected id are stored before the first load, so the request and the first page both
        // use them.
        initEvent = event;
        if (event == null) {
            view.onErrorDate(false, "界面请求参数错误");
        } else {
            orderId = event.orderId;
            selectItemId = event.selectId;
            initData();
        }
    }

    @Override
    public void onRequest(boolean isRequestCache, int page, int perpage, CallbackWithList<CouponModel> callbackWithList) {
        // Each page request goes to the coupon manager with the stored order id and type, so both
        // should be set before paging starts.
        envManager.couponManager.fetchCouponModelListByOrder(isRequestCache, orderId, type, page, perpage, callbackWithList);
    }

    @Override
    public void onSuccess(boolean isStartPage, boolean isFromCache, List<CouponModel> result, Object... extra) {
        if (isStartPage) {
            // Rows can be tapped only when type is exactly ENABLE. A null type gives false.
            boolean isSelectable = "ENABLE".equals(type);
            view.onInitData(result, isSelectable, selectItemId);
        } else {
            view.onAppendData(result);
        }
    }

    @Override
    public void onFailed(boolean isStartPage, boolean isFromCache, boolean hasCache, int code, String msg) {
        // Failures from the cache are ignored. A network failure on the first page with no cache
        // shows the failure row. Any other network failure shows a toast, so rows already loaded
        // stay.
        if (!isFromCache) {
            if (!hasCache && isStartPage) {
                view.onErrorDate(false, msg);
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
        view.onErrorDate(true, msg);
    }

    @Override
    public void onFinished(boolean isFromCache) {
        // Only a network request closes the loading indicator opened in initData.
        if (!isFromCache) {
            view.onLoading(false);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OrderType {
    }
}
