/*
 * Fetches commodity, market-index, flash-sale event, quality-report and order-preview data over
 * HTTP for the market screens, behind a lazily created singleton. Each public method builds an
 * anonymous BaseRunner and calls execute(). The runner's checkAndSet fills in the URL and a POST
 * form body and may reject bad input by throwing FailureException. Its analysis turns the parsed
 * JSON response into an Object array whose single element is a model or list built by the Mapper
 * classes from the response's "result" field. Every call here passes 1 to the runner with the
 * caller's cache flag, except the order call, which passes 2, takes no cache flag and needs an
 * access token.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.BaseRunner;
import com.ralnodor.youji.data.manager.mapper.MapperMarket;
import com.ralnodor.youji.data.manager.mapper.MapperOrder;
import com.ralnodor.youji.data.manager.mapper.MapperReport;
import com.ralnodor.youji.data.manager.mapper.MapperTime;
import com.ralnodor.youji.data.model.commodity.CommodityIndexModel;
import com.ralnodor.youji.data.model.commodity.CommodityIndexSeckillModel;
import com.ralnodor.youji.data.model.commodity.CommodityModel;
import com.ralnodor.youji.data.model.commodity.CommodityStandardModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.order.OrderInfoModel;
import com.ralnodor.youji.data.model.report.ReportModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONObject;

@ReverseSuper
public class MarketManagerImpl extends BaseManager implements MarketManager {
    private MarketManagerImpl() {

    }

    /**
     * Created on the first getInstance call and reused for the life of the process.
     */
    private static MarketManagerImpl instance;

    /**
     * The null check and construction sit inside a lock on the class, so two threads racing on the
     * first call do not build two instances.
     */
    public static MarketManagerImpl getInstance() {
        synchronized (MarketManagerImpl.class) {
            if (instance == null) {
                instance = new MarketManagerImpl();
            }
        }

        return instance;
    }

    @Override
    public void fetchMarketList(boolean userCache, @NonNull String key, @NonNull String sort, @Nullable Integer priceMax, @Nullable Integer priceMin, final int pages, final int perpage, CallbackWithList<CommoditySummaryModel> callback) {
        new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(@NonNull okhttp3.Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/search?type=json");

                // Non-positive paging values fall back to defaults. For example, pages=0 and
                // perpage=-5 send page=1 and limit=30, and the call counts as a first page.
                final int fPages = pages <= 0 ? 1 : pages;
                final int fPerpage = perpage <= 0 ? 30 : perpage;

                // Marks the runner as loading the first page only when the page actually sent is
                // 1. For example, pages=3 sets it to false.
                setFirstPage(fPages == 1);

                FormBody.Builder builder = new FormBody.Builder();

                // The keyword field is sent on every call, as an empty string when CheckUtils
                // reports the key empty, whereas sort is left out entirely when empty.
                if (!CheckUtils.isEmpty(key)) {
                    builder.add("keyword", key);
                } else {
                    builder.add("keyword", "");
                }

                if (!CheckUtils.isEmpty(sort)) {
                    builder.add("sort", sort);
                }

                // The price bounds are optional and each is added on its own when non-null.
                // priceMax goes out as price_end and priceMin as price_begin.
                if (priceMax != null) {
                    builder.add("price_end", String.valueOf(priceMax));
                }

                if (priceMin != null) {
                    builder.add("price_begin", String.valueOf(priceMin));
                }

                builder.add("page", String.valueOf(fPages));
                builder.add("limit", String.valueOf(fPerpage));

                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                // A null response yields null rather than an empty list. Otherwise the "result"
                // array is mapped as it stands.
                if (jsonObject != null) {
                    List<CommoditySummaryModel> models = MapperMarket.mapperSummaryList(jsonObject.optJSONArray("result"));

                    return new Object[]{models};
                }

                return null;
            }
        }.execute();
    }

    @Override
    public void fetchMarketHotList(boolean userCache, CallbackWithList<CommoditySummaryModel> callback) {
        new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(@NonNull okhttp3.Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/indexHot?type=json");

                // The hot list is requested without paging, so every load is treated as the first
                // page.
                setFirstPage(true);

                // The body is empty, but building it makes the request a POST, matching the other
                // endpoints.
                FormBody.Builder builder = new FormBody.Builder();

                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    List<CommoditySummaryModel> models = MapperMarket.mapperSummaryList(jsonObject.optJSONArray("result"));

                    return new Object[]{models};
                }

                return null;
            }
        }.execute();
    }

    @Override
    public void fetchMarketIndexModel(boolean userCache, CallbackWithModel<CommodityIndexModel> callback) {
        new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(@NonNull okhttp3.Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/indexList?type=json");

                FormBody.Builder builder = new FormBody.Builder();

                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    JSONObject jsonResult = jsonObject.optJSONObject("result");
                    // The index model is built only when "result" is a non-empty object. list1 and
                    // list2 become the first and second constructor arguments, in that order.
                    // Otherwise the method returns null.
                    if (!CheckUtils.isEmpty(jsonResult)) {
                        List<CommoditySummaryModel> models1 = MapperMarket.mapperSummaryList(jsonResult.optJSONArray("list1"));
                        List<CommoditySummaryModel> models2 = MapperMarket.mapperSummaryList(jsonResult.optJSONArray("list2"));

                        CommodityIndexModel model = new CommodityIndexModel(models1, models2);

                        return new Object[]{model,};
                    }
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void fetchMarketSeckillModel(boolean userCache, CallbackWithModel<CommodityIndexSeckillModel> callback) {
        new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(@NonNull okhttp3.Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/event/index?type=json");

                FormBody.Builder builder = new FormBody.Builder();

                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                JSONObject jsonResult = jsonObject.optJSONObject("result");

                if (!CheckUtils.isEmpty(jsonResult)) {
                    CommodityIndexSeckillModel model = new CommodityIndexSeckillModel();

                    // optLong gives 0 when "now" is missing. The "events" array is mapped by
                    // MapperTime rather than MapperMarket.
                    model.nowTime = jsonResult.optLong("now");
                    model.models = MapperTime.mapperTimeList(jsonResult.optJSONArray("events"));

                    return new Object[]{model};
                }

                return null;
            }
        }.execute();
    }

    @Override
    public void fetchMarketDetailModel(boolean userCache, @NonNull String id, CallbackWithModel<CommodityModel> callback) {
        new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(@NonNull okhttp3.Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/detail?type=json");

                // The URL is set first, but an empty id aborts with code 2 before any form body is
                // built or sent.
                if (CheckUtils.isEmpty(id)) {
                    throw new FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder = new FormBody.Builder();

                builder.add("id", id);

                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                // A response that CheckUtils reports empty yields null. Otherwise the "result"
                // object is passed to the mapper even if it is absent.
                if (!CheckUtils.isEmpty(jsonObject)) {
                    CommodityModel model = MapperMarket.mapperMarketModel(jsonObject.optJSONObject("result"));

                    return new Object[]{model};
                }

                return null;
            }
        }.execute();
    }

    @Override
    public void fetchMarkerStandardListModel(boolean userCache, CallbackWithList<CommodityStandardModel> callback) {
        new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/quality?type=json");

                FormBody.Builder builder = new FormBody.Builder();

                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                // The response is not checked here, so whatever the mapper returns for the
                // "result" array is wrapped as the single element.
                List<CommodityStandardModel> models = MapperMarket.mapperCommodityStandardModelList(jsonObject.optJSONArray("result"));

                return new Object[]{models};
            }
        }.execute();
    }

    @Override
    public void fetchReportModel(boolean userCache, @NonNull String id, CallbackWithModel<ReportModel> callback) {
        new BaseRunner(callback, 1, userCache) {

            @Override
            protected void checkAndSet(@NonNull okhttp3.Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/qreport/get?type=json");

                if (CheckUtils.isEmpty(id)) {
                    throw new FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder = new FormBody.Builder();

                // The commodity id goes out under the key item_id, not id as in the detail
                // request.
                builder.add("item_id", id);

                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                ReportModel model = MapperReport.mapperReportModel(jsonObject.optJSONObject("result"));

                return new Object[]{model};
            }
        }.execute();
    }

    @Override
    public void operateOrderInfoByIdModel(@NonNull String id, CallbackWithModel<OrderInfoModel> callback) {
        // Unlike the fetches above, this runner is built with 2 and no cache flag.
        new BaseRunner(callback, 2) {

            @Override
            protected void checkAndSet(@NonNull okhttp3.Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/item/order?type=json");

                // The token is checked before the id, so a missing token reports
                // accessTokenManager's message even when the id is also empty.
                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                } else if (CheckUtils.isEmpty(id)) {
                    throw new FailureException(2, "请求参数异常");
                }

                FormBody.Builder builder = new FormBody.Builder();

                // The token travels in the form body next to the item id, not in a header.
                builder.add("access_token", accessToken);
                builder.add("item_id", id);

                requestBuilder.post(builder.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                OrderInfoModel model = MapperOrder.mapperOrderInfoModel(jsonObject.optJSONObject("result"));

                return new Object[]{model};
            }
        }.execute();
    }

}
