/*
 * Begin, end and current time values for one timed commodity.
 */
package com.ralnodor.youji.data.model.commodity;

public class TimeCommodityModel {
    public long beginTime;
    public long endTime;
    public long nowTime;
}
