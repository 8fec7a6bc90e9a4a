/*
 * Talks to the shop's item-reply endpoints to list an item's evaluations, add an evaluation to a
 * purchase, and fetch the evaluation tied to a purchase. Each method builds an anonymous
 * BaseRunner and calls execute(). The runner's checkAndSet validates the inputs and fills the
 * OkHttp request with a URL and a POST form. Its analysis turns the parsed JSON reply into the
 * Object[] handed onward for the callback. Input problems are raised as FailureException with code
 * 2, before any request is built. The add and detail calls take the access token from the
 * inherited accessTokenManager.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.BaseRunner;
import com.ralnodor.youji.data.manager.mapper.MapperEvaluation;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

/**
 * Singleton manager; the constructor is private, so instances come only from getInstance.
 */
@ReverseSuper
public class EvaluationManagerImpl extends BaseManager implements
        EvaluationManager {

    private static EvaluationManagerImpl instance = null;

    private EvaluationManagerImpl() {}

    /**
     * Every call takes the class lock, so concurrent first calls still create a single instance.
     * Later calls return the stored one.
     */
    public static EvaluationManagerImpl getInstance() {
        synchronized (EvaluationManagerImpl.class) {
            if (instance == null) {
                instance = new EvaluationManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void fetchEvaluationList(boolean userCache, @NonNull final String itemId, final int pages, final int perpage, CallbackWithList<EvaluationModel> callback) {

        BaseRunner baseRunner = new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/reply/all?type=json");

                // Non-positive arguments fall back to defaults. For example, pages=0 and
                // perpage=-5 send page "1" and limit "30", while pages=3 sends "3".
                int fPages = pages<=0 ? 1 : pages;
                int fPerpage = perpage<=0 ? 30 : perpage;

                // The first-page flag is set from the adjusted page number and before the itemId
                // check, so it is already updated when an empty itemId throws.
                setFirstPage(fPages == 1);
                if (CheckUtils.isEmpty(itemId)) {
                    throw new FailureException(2, "请求参数异常");
                }
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("item_id", itemId);
                builder.add("page", String.valueOf(fPages));
                builder.add("limit", String.valueOf(fPerpage));
                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                List<EvaluationModel> models;
                Integer count;
                if (jsonObject != null) {
                    // optJSONObject yields null when "result" is missing or not an object. That
                    // case, or one CheckUtils judges empty, falls through to return null.
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    if (!CheckUtils.isEmpty(jsonResult)) {
                        models = MapperEvaluation.mapperEvaluationSummaryList(jsonResult.optJSONArray("List"));
                        // optInt gives 0 when "count" is absent. The array order is models first,
                        // then the total count.
                        count = jsonResult.optInt("count");
                        return new Object[]{models, count};
                    }
                }
                return null;
            }
        };
        baseRunner.execute();
    }

    @Override
    public void operateAddEvaluation(@NonNull final String orderId, @NonNull final String content, final int grade, CallbackWithVoid callback) {

        // No cache flag is passed here, unlike the two fetch methods, which forward userCache.
        BaseRunner baseRunner = new BaseRunner(callback, 2) {

            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/reply/add?type=json");

                // The token is checked before anything else is added. A missing token aborts with
                // the token manager's own message instead of sending the form.
                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder builder = new FormBody.Builder();
                builder.add("access_token", accessToken);
                // The order id travels as "purchase_id", and the integer grade is sent as its
                // decimal string under "marking".
                builder.add("purchase_id", orderId);
                builder.add("content", content);
                builder.add("marking", String.valueOf(grade));
                requestBuilder.post(builder.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                Object os[];
                if (jsonObject != null) {
                    // optString returns an empty string when "msg" is absent. A null reply gives
                    // an empty array rather than null, which matches the @NonNull on this method.
                    String model = jsonObject.optString("msg");
                    os = new Object[]{model};
                }else {
                    os = new Object[]{};
                }
                return os;
            }
        };
        baseRunner.execute();
    }

    @Override
    public void fetchEvaluationDetail(boolean userCache, @NonNull final String id, CallbackWithModel<EvaluationModel> callback) {

        BaseRunner baseRunner = new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/reply/get?type=json");

                // The token check runs before the id check, so with both missing the token
                // manager's message is the one reported.
                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                if (CheckUtils.isEmpty(id)) {
                    throw new FailureException(2, "请求参数异常");
                }
                FormBody.Builder builder = new FormBody.Builder();
                builder.add("access_token", accessToken);
                // The evaluation id is sent under the same "purchase_id" key that
                // operateAddEvaluation uses for the order id.
                builder.add("purchase_id", id);
                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                EvaluationModel model;
                Object os[];
                if (jsonObject != null) {
                    // jsonResult is null when "result" is missing, and it is passed to the mapper
                    // as is. Only a null top-level reply makes analysis return null.
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    model = MapperEvaluation.mapperEvaluationSummaryModel(jsonResult);
                    os = new Object[]{model};
                }else {
                    os = null;
                }
                return os;
            }
        };
        baseRunner.execute();
    }
}
