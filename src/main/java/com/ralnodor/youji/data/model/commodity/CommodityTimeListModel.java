/*
 * Commodity summaries that share one begin and end time.
 */
package com.ralnodor.youji.data.model.commodity;

import java.util.List;

public class CommodityTimeListModel {
    public long beginTime;
    public long endTime;
    public List<CommoditySummaryModel> models;
}
