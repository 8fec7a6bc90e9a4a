/*
 * Groups time-slot commodity lists with a current time value.
 */
package com.ralnodor.youji.data.model.commodity;

import java.util.List;

public class CommodityIndexSeckillModel {
    public List<CommodityTimeListModel> models;
    public long nowTime;
}
