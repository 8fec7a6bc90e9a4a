/*
 * Declares market and commodity operations whose results come through list or model callbacks:
 * standard specs, the index and seckill sections, hot and searched lists, item details, order info
 * for an item, and reports by type. Each fetch method takes a userCache flag.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.youji.data.model.commodity.CommodityIndexModel;
import com.ralnodor.youji.data.model.commodity.CommodityIndexSeckillModel;
import com.ralnodor.youji.data.model.commodity.CommodityModel;
import com.ralnodor.youji.data.model.commodity.CommodityStandardModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.order.OrderInfoModel;
import com.ralnodor.youji.data.model.report.ReportModel;

public interface MarketManager {

    void fetchMarkerStandardListModel(boolean userCache, CallbackWithList<CommodityStandardModel> callback);

    void fetchMarketIndexModel(boolean userCache, CallbackWithModel<CommodityIndexModel> callback);

    void fetchMarketSeckillModel(boolean userCache, CallbackWithModel<CommodityIndexSeckillModel> callback);

    void fetchMarketHotList(boolean userCache, CallbackWithList<CommoditySummaryModel> callback);

    /**
     * Price bounds may be null; key and sort must be given.
     */
    void fetchMarketList(boolean userCache, @NonNull final String key, @NonNull final String sort, @Nullable final Integer maxPrice, @Nullable final Integer minPrice, final int page, int perPage, CallbackWithList<CommoditySummaryModel> callback);

    void fetchMarketDetailModel(boolean userCache, @NonNull final String id, CallbackWithModel<CommodityModel> callback);

    /**
     * This is the only method here with no userCache flag.
     */
    void operateOrderInfoByIdModel(@NonNull final String marketId, CallbackWithModel<OrderInfoModel> callback);

    /**
     * type selects which report is fetched and must not be null.
     */
    void fetchReportModel(boolean userCache, @NonNull final String type, CallbackWithModel<ReportModel> callback);
}
