/*
 * Maps time-window JSON into models: a single window holding the current, begin and end times, and
 * a list of windows that each carry their own commodity summaries, mapped by
 * MapperMarket.mapperSummaryList.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.commodity.CommodityTimeListModel;
import com.ralnodor.youji.data.model.commodity.TimeCommodityModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Time mapper.
 * Json to model.
 */

public class MapperTime {

    /**
     * All three times are read with optLong, so a missing key yields 0 instead of failing.
     */
    public static TimeCommodityModel mapperTimeMarketModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        TimeCommodityModel model = new TimeCommodityModel();
        model.nowTime = json.optLong("now");
        model.beginTime = json.optLong("begin");
        model.endTime = json.optLong("end");
        return model;
    }

    /**
     * Each entry goes through mapperTimeListModel, and null results are dropped. An empty array
     * gives the immutable empty list.
     */
    public static List<CommodityTimeListModel> mapperTimeList(@NonNull JSONArray array) {
        if (CheckUtils.isEmpty(array)) {
            return Collections.emptyList();
        }
        List<CommodityTimeListModel> modelList = new ArrayList<>(array.length());
        for (int i=0; i<array.length(); i++) {
            CommodityTimeListModel model = mapperTimeListModel(array.optJSONObject(i));
            if (model != null) {
                modelList.add(model);
            }
        }
        return modelList;
    }

    public static CommodityTimeListModel mapperTimeListModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        CommodityTimeListModel model = new CommodityTimeListModel();
        model.beginTime = json.optLong("begin");
        model.endTime = json.optLong("end");
        // The "items" array is passed on exactly as optJSONArray returns it, which is null when
        // the key is absent; handling that case is left to MapperMarket.
        model.models = MapperMarket.mapperSummaryList(json.optJSONArray("items"));
        return model;
    }
}
