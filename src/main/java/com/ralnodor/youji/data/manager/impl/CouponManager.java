/*
 * Declares the coupon operations: paged fetches of the user's coupons filtered by type, optionally
 * narrowed to one order, and claiming a single coupon by id, with every result returned through a
 * callback.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.youji.data.model.coupon.CouponModel;

public interface CouponManager
{
    void fetchCouponModelList(boolean userCache, @NonNull String type, int pages, int perpage, CallbackWithList<CouponModel> callbackWithList);

    void fetchCouponModelListByOrder(boolean userCache, @NonNull String orderId, @NonNull String type, int pages, int perpage, CallbackWithList<CouponModel> callbackWithList);

    void operateAskCouponById(@NonNull String token, CallbackWithVoid callbackWithModel);
}
