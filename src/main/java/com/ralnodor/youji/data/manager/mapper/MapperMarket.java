/*
 * Converts commodity JSON from the server into the app's commodity models, at several levels of
 * detail: add-ons, list summaries, the full detail page, quality standards, config entries and the
 * short form used inside orders. Each single-object mapper returns null when CheckUtils.isEmpty
 * reports its input empty. Otherwise it fills a fresh model through org.json's opt getters, so a
 * missing key gives "" for strings, 0 for ints and false for booleans. Each list mapper runs the
 * matching single-object mapper per element, drops null results, and returns
 * Collections.emptyList() for an empty array. Nested sections are handed to MapperCommon,
 * MapperEvaluation, MapperReport and MapperTime.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.commonality.utils.CollectionsUtils;
import com.ralnodor.youji.data.model.commodity.CommodityAdditionModel;
import com.ralnodor.youji.data.model.commodity.CommodityConfigModel;
import com.ralnodor.youji.data.model.commodity.CommodityModel;
import com.ralnodor.youji.data.model.commodity.CommoditySimpleModel;
import com.ralnodor.youji.data.model.commodity.CommodityStandardModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperMarket {

    /**
     * Reads a flat "price" int and a lowercase "cover" key, unlike the summary and detail mappers,
     * which read a nested "Price" object and a capitalised "Cover".
     */
    public static CommodityAdditionModel mapperAddition(@NonNull JSONObject json) {
        CommodityAdditionModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new CommodityAdditionModel();
            model.id = json.optString("id");
            model.title = json.optString("title");
            model.description = json.optString("description");
            model.price = json.optInt("price");
            model.cover = MapperCommon.mapperImageModel(json.optJSONObject("cover"));
            model.addTime = json.optString("add_time");
            // Any value of 1 or more counts as selected, so 2 gives true, while 0, a negative
            // number or a missing key gives false.
            model.isSelect = json.optInt("is_selected") >= 1;
        }
        return model;
    }

    /**
     * Entries for which mapperAddition returns null are dropped, so the list can be shorter than
     * the array: three entries with one mapping to null give two models.
     */
    public static List<CommodityAdditionModel> mapperAdditionList(@NonNull JSONArray json) {
        List<CommodityAdditionModel> models = null;
        if (!CheckUtils.isEmpty(json)) {
            models = new ArrayList<>(json.length());
            CommodityAdditionModel item;
            for (int i = 0; i < json.length(); i++) {
                item = mapperAddition(json.optJSONObject(i));
                if (item != null) models.add(item);
            }
        } else {
            // The empty result is immutable, so callers get a list rather than null but cannot add
            // to it.
            models = Collections.emptyList();
        }
        return models;
    }

    /**
     * Used on its own for list items and by MapperOrder for the "Item" of an order preview, where
     * the same object also carries the rebate amount.
     */
    public static CommoditySummaryModel mapperSummaryModel(@NonNull JSONObject json) {
        CommoditySummaryModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new CommoditySummaryModel();
            model.id = json.optString("id");
            model.snId = json.optString("sn");
            model.title = json.optString("title");

            // When "Price" is missing or not an object, price and originalPrice keep whatever the
            // model starts them at, rather than being set to 0 here.
            JSONObject jsonPrice = json.optJSONObject("Price");
            if (jsonPrice != null) {
                model.price = jsonPrice.optInt("now");
                model.originalPrice = jsonPrice.optInt("original");
            }
            model.cover = MapperCommon.mapperImageModel(json.optJSONObject("Cover"));
            model.tags = MapperCommon.mapperStringList(json.optJSONArray("extra_tags"));
            model.isSellout = json.optBoolean("sellout");
        }
        return model;
    }

    /**
     * Same loop as mapperAdditionList: null results from mapperSummaryModel are skipped, and an
     * empty array gives the immutable empty list.
     */
    public static List<CommoditySummaryModel> mapperSummaryList(@NonNull JSONArray json) {
        List<CommoditySummaryModel> models = null;
        if (!CheckUtils.isEmpty(json)) {
            models = new ArrayList<>(json.length());
            CommoditySummaryModel item;
            for (int i = 0; i < json.length(); i++) {
                item = mapperSummaryModel(json.optJSONObject(i));
                if (item != null) models.add(item);
            }
        } else {
            models = Collections.emptyList();
        }
        return models;
    }

    /**
     * Builds the full detail model. Each nested section is passed whatever optJSONObject or
     * optJSONArray returned, which is null for a missing or wrongly typed key, so how an absent
     * section ends up depends on the mapper that receives it.
     */
    public static CommodityModel mapperMarketModel(@NonNull JSONObject json) {
        CommodityModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new CommodityModel();
            model.id = json.optString("id");
            model.snId = json.optString("sn");
            model.title = json.optString("title");
            JSONObject priceObj = json.optJSONObject("Price");
            if (priceObj != null) {
                model.priceNow = priceObj.optInt("now");
                model.priceOld = priceObj.optInt("original");
            }
            model.isSellout = json.optBoolean("sellout");
            model.imageModels = MapperCommon.mapperImageListModel(json.optJSONArray("Images"));
            model.cover = MapperCommon.mapperImageModel(json.optJSONObject("Cover"));
            model.attributeValues = MapperCommon.mapperStringList(json.optJSONArray("Attribute_Name_Values"));
            model.tagValues = MapperCommon.mapperStringList(json.optJSONArray("Tag_Names"));
            model.simpleKeyValueModels = MapperCommon.mapperSimpleKeyValueModelList(json.optJSONArray("Faqs"));
            model.evaluationModels = MapperEvaluation.mapperEvaluationSummaryList(json.optJSONArray("Replies"));
            model.reportSummaryModel = MapperReport.mapperReportSummaryModel(json.optJSONObject("Report"));
            model.timeModel = MapperTime.mapperTimeMarketModel(json.optJSONObject("Panic"));
            // Parameter groups keep the server's order because mapperParameterGroup builds a
            // LinkedHashMap.
            model.parameterGroup = mapperParameterGroup(json.optJSONArray("Attribute_Groups"));
            model.serviceName = json.optString("wechat");
            model.packContent = json.optString("package_desc");
            // standardModel is set only when "Quality" is non-empty, and its content comes from
            // the nested "desc" object. Inside that object, mapperCommodityStandardModel reads a
            // separate "desc" string.
            JSONObject qualityJson = json.optJSONObject("Quality");
            if (!CheckUtils.isEmpty(qualityJson)) {
                model.standardModel = mapperCommodityStandardModel(qualityJson.optJSONObject("desc"));
            }
        }
        return model;
    }

    /**
     * Maps each group's "group_name" to its attribute pairs, which are read with the "attr_name"
     * and "attr_value" keys. Groups with an empty name or no attributes are left out. A repeated
     * name replaces the earlier list but keeps its first position: groups A, B, A give the map {A:
     * second list, B}.
     */
    private static Map<String, List<SimpleKeyValueModel>> mapperParameterGroup(JSONArray json) {
        Map<String, List<SimpleKeyValueModel>> models = null;
        if (CheckUtils.isEmpty(json)) {
            models = Collections.emptyMap();
        } else {
            int size = json.length();
            models = new LinkedHashMap<>(CollectionsUtils.capacity(size));
            JSONObject item;
            String name;
            List<SimpleKeyValueModel> list;
            for (int i = 0; i < size; i++) {
                item = json.optJSONObject(i);
                name = item.optString("group_name");
                list = MapperCommon.mapperSimpleKeyValueModelList(item.optJSONArray("attributes"), "attr_name", "attr_value");
                if (!CheckUtils.isEmpty(name) && !CheckUtils.isEmpty(list)) {
                    models.put(name, list);
                }
            }
        }
        return models;
    }

    /**
     * Reads "name", "desc" and "image", and returns null for an empty object. Also used for the
     * quality section of the detail model.
     */
    public static CommodityStandardModel mapperCommodityStandardModel(JSONObject json) {
        CommodityStandardModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new CommodityStandardModel();
            model.name = json.optString("name");
            model.description = json.optString("desc");
            model.imageModel = MapperCommon.mapperImageModel(json.optJSONObject("image"));
        }
        return model;
    }

    /**
     * The array is checked before looping. Each element that maps to null is skipped, and an empty
     * array gives the immutable empty list.
     */
    public static List<CommodityStandardModel> mapperCommodityStandardModelList(JSONArray json) {
        List<CommodityStandardModel> models = null;
        if (CheckUtils.isEmpty(json)) {
            models = Collections.emptyList();
        } else {
            int size = json.length();
            models = new ArrayList<>(size);
            CommodityStandardModel item;
            for (int i = 0; i < size; i++) {
                item = mapperCommodityStandardModel(json.optJSONObject(i));
                if (item != null) models.add(item);
            }
        }
        return models;
    }

    /**
     * Each config model is built from "name" and "content" directly instead of through a
     * single-object mapper. Elements that CheckUtils treats as empty are skipped, so the list may
     * be shorter than the array.
     */
    public static List<CommodityConfigModel> mapperConfigListModel(@NonNull JSONArray json) {
        List<CommodityConfigModel> models = null;
        if (!CheckUtils.isEmpty(json)) {
            models = new ArrayList<>(json.length());
            JSONObject obj;
            for (int i = 0; i < json.length(); i++) {
                obj = json.optJSONObject(i);
                if (!CheckUtils.isEmpty(obj)) {
                    models.add(new CommodityConfigModel(obj.optString("name"), obj.optString("content")));
                }
            }
        } else {
            models = Collections.emptyList();
        }
        return models;
    }

    public static CommoditySimpleModel mapperSimpleModel(@NonNull JSONObject json) {
        CommoditySimpleModel model = null;
        if (!CheckUtils.isEmpty(json)) {
            model = new CommoditySimpleModel();
            // The JSON "id" is stored as itemId, not id as in the other commodity models.
            model.itemId = json.optString("id");
            model.title = json.optString("title");
            model.cover = MapperCommon.mapperImageModel(json.optJSONObject("cover"));
            model.price = json.optInt("price");
        }
        return model;
    }

    /**
     * Used by MapperOrder for the add-on items of both order summaries and full orders. Null
     * results are dropped.
     */
    public static List<CommoditySimpleModel> mapperSimpleList(@NonNull JSONArray json) {
        List<CommoditySimpleModel> models = null;
        if (!CheckUtils.isEmpty(json)) {
            models = new ArrayList<>(json.length());
            CommoditySimpleModel item;
            for (int i = 0; i < json.length(); i++) {
                item = mapperSimpleModel(json.optJSONObject(i));
                if (item != null) models.add(item);
            }
        } else {
            models = Collections.emptyList();
        }
        return models;
    }
}
