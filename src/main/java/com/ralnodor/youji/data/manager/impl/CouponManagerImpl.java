/*
 * Implements CouponManager as a singleton in which each method builds an anonymous BaseRunner and
 * executes it. In each runner, checkAndSet validates the input and fills the OkHttp request with a
 * URL and a form-encoded POST body that carries the access token. analysis then turns the parsed
 * JSON reply into the Object array handed to the callback. The two list fetches normalize their
 * paging and mark whether the request is the first page, while the claim call returns only the
 * server's msg. Validation problems are raised from checkAndSet as FailureException with code 2.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.BaseRunner;
import com.ralnodor.youji.data.manager.mapper.MapperCoupon;
import com.ralnodor.youji.data.model.coupon.CouponModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

@ReverseSuper
public class CouponManagerImpl extends BaseManager implements CouponManager
{
    private static CouponManagerImpl instance;

    private CouponManagerImpl()
    {

    }

    /**
     * Locks on the class for every call, so concurrent first calls still create a single instance.
     */
    public static CouponManagerImpl getInstance()
    {
        synchronized (CouponManagerImpl.class)
        {
            if (instance == null)
            {
                instance = new CouponManagerImpl();
            }
        }

        return instance;
    }

    @Override
    public void fetchCouponModelList(boolean userCache, @NonNull final String type, final int pages, final int perpage, CallbackWithList<CouponModel> callbackWithList)
    {
        new BaseRunner(callbackWithList, 1, userCache)
        {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException
            {
                requestBuilder.url("https://api.app.example/coupon/my?type=json");

                // Non-positive paging falls back to page 1 and 30 per page. For example, pages=0
                // and perpage=-5 send page=1 and limit=30, and the request is marked as the first
                // page.
                int fPages = pages;
                if (fPages <= 0)
                {
                    fPages = 1;
                }

                int fPerpage = perpage;
                if (fPerpage <= 0)
                {
                    fPerpage = 30;
                }

                // Decided after normalization, so a requested page of 0 or below also counts as
                // the first page.
                setFirstPage(fPages == 1);

                // The access token is checked before type, so when both are missing the caller
                // gets the token manager's message rather than the parameter error.
                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken))
                {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }

                if (CheckUtils.isEmpty(type))
                {
                    throw new FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("access_token", accessToken);
                builder.add("type", type);
                builder.add("page", String.valueOf(fPages));
                builder.add("limit", String.valueOf(fPerpage));
                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException
            {
                Object[] results = null;

                // A null reply yields null instead of an empty list. Otherwise the result array,
                // which may be absent from the reply, goes to MapperCoupon, and the mapped list
                // becomes the only element of the returned array.
                if (jsonObject != null)
                {
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    List<CouponModel> couponModels = MapperCoupon.mapperCouponListModel(jsonArray);

                    results = new Object[]{couponModels};
                }

                return results;
            }


        }.execute();
    }

    @Override
    public void fetchCouponModelListByOrder(boolean userCache, @NonNull final String orderId, @NonNull final String type, final int pages, final int perpage, CallbackWithList<CouponModel> callbackWithList)
    {
        new BaseRunner(callbackWithList, 1, userCache)
        {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException
            {
                // Paging, token checking and caching work as in fetchCouponModelList, but this
                // posts to the order endpoint and also requires orderId, which is sent as the
                // item_id field.
                requestBuilder.url("https://api.app.example/coupon/order?type=json");

                int fPages = pages;
                if (fPages <= 0)
                {
                    fPages = 1;
                }

                int fPerpage = perpage;
                if (fPerpage <= 0)
                {
                    fPerpage = 30;
                }

                setFirstPage(fPages == 1);

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken))
                {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }

                // An empty type and an empty orderId both produce the same parameter error with
                // code 2.
                if (CheckUtils.isEmpty(type) || CheckUtils.isEmpty(orderId))
                {
                    throw new FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("access_token", accessToken);
                builder.add("item_id", orderId);
                builder.add("type", type);
                builder.add("page", String.valueOf(fPages));
                builder.add("limit", String.valueOf(fPerpage));
                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException
            {
                Object[] results = null;

                if (jsonObject != null)
                {
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    List<CouponModel> couponModels = MapperCoupon.mapperCouponListModel(jsonArray);

                    results = new Object[]{couponModels};
                }

                return results;
            }
        }.execute();
    }

    @Override
    public void operateAskCouponById(@NonNull final String token, CallbackWithVoid callbackWithModel)
    {
        // Uses the two-argument runner constructor with 2, so no cache flag is passed for the
        // claim request.
        new BaseRunner(callbackWithModel, 2)
        {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException
            {
                requestBuilder.url("https://api.app.example/coupon/receive?type=json");

                // Here the coupon id is checked before the access token, the opposite order from
                // the list fetches. An empty id therefore fails with the parameter error even when
                // there is no access token.
                if (CheckUtils.isEmpty(token))
                {
                    throw new FailureException(2, "请求参数异常");
                }

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken))
                {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("access_token", accessToken);
                // The coupon id is sent in the id field next to the access token.
                builder.add("id", token);
                requestBuilder.post(builder.build());
            }

            @Override
            @NonNull
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException
            {
                // Starts as an empty array, so analysis never returns null. When there is a reply,
                // the single element is its msg string, which optString gives as an empty string
                // when msg is absent.
                Object[] results = new Object[]{};

                if (jsonObject != null)
                {
                    String msg = jsonObject.optString("msg");

                    results = new Object[]{msg};
                }

                return results;
            }
        }.execute();
    }
}
