/*
 * Converts inspection-report JSON from org.json objects into report models through static methods
 * that build on one another. mapperReportModel and mapperReportSummaryModel both read the nested
 * "Inspector" object through mapperReportAuthorInfoModel. The full report also fills its
 * appearance and function lists through the list mappers here, and its config and image lists
 * through MapperMarket and MapperCommon. No state is kept, so the methods can be called in any
 * order.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.report.ReportAppearanceModel;
import com.ralnodor.youji.data.model.report.ReportAuthorInfoModel;
import com.ralnodor.youji.data.model.report.ReportFunctionModel;
import com.ralnodor.youji.data.model.report.ReportModel;
import com.ralnodor.youji.data.model.report.ReportSummaryModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report mapper.
 * Json to model.
 *
 */
public class MapperReport {

    /**
     * Returns null when CheckUtils.isEmpty reports the object empty. Otherwise every string field
     * comes from optString, so an absent key yields an empty string rather than null, and both
     * count fields stay strings as sent.
     */
    public static ReportAuthorInfoModel mapperReportAuthorInfoModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        ReportAuthorInfoModel model = new ReportAuthorInfoModel();
        model.name = json.optString("name");
        model.title = json.optString("inspector_desc");
        model.avatar = MapperCommon.mapperImageModel(json.optJSONObject("avatar"));
        model.amountResult = json.optString("check_count");
        model.amountResultSub = json.optString("defect_count");
        return model;
    }

    public static ReportSummaryModel mapperReportSummaryModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        ReportSummaryModel model = new ReportSummaryModel();
        model.authorInfoModel = mapperReportAuthorInfoModel(json.optJSONObject("Inspector"));
        model.content = json.optString("assessment");
        model.amountFunction = json.optString("function_count");
        model.amountAppearance = json.optString("appearance_count");
        return model;
    }

    public static ReportAppearanceModel mapperReportAppearanceModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        ReportAppearanceModel model = new ReportAppearanceModel();
        model.name = json.optString("name");
        model.status = json.optString("status");
        return model;
    }

    /**
     * Entries are mapped in array order, and any entry whose mapper returns null is skipped, so an
     * array of three whose second entry maps to null gives a list of two. An empty array returns
     * the immutable Collections.emptyList(), which callers must not add to.
     */
    public static List<ReportAppearanceModel> mapperReportAppearanceModelList(@NonNull JSONArray array) {
        if (CheckUtils.isEmpty(array)) {
            return Collections.emptyList();
        }
        int length = array.length();
        List<ReportAppearanceModel> modelList = new ArrayList<>(length);
        for (int i=0; i<length; i++) {
            ReportAppearanceModel model = mapperReportAppearanceModel(array.optJSONObject(i));
            if (model != null)modelList.add(model);
        }
        return modelList;
    }

    public static ReportFunctionModel mapperReportFunctionModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        ReportFunctionModel model = new ReportFunctionModel();
        model.name = json.optString("name");
        // Unlike the appearance status, which is kept as a string, this is read with optInt, so an
        // absent or non-numeric value becomes 0.
        model.status = json.optInt("status");
        return model;
    }

    public static List<ReportFunctionModel> mapperReportFunctionModelList(@NonNull JSONArray array) {
        if (CheckUtils.isEmpty(array)) {
            return Collections.emptyList();
        }
        int length = array.length();
        List<ReportFunctionModel> modelList = new ArrayList<>(length);
        for (int i=0; i<length; i++) {
            ReportFunctionModel model = mapperReportFunctionModel(array.optJSONObject(i));
            if (model != null)modelList.add(model);
        }
        return modelList;
    }

    /**
     * Uses the same "Inspector" and "assessment" keys as mapperReportSummaryModel, so both views
     * of a report take their author and text from one source. Each nested list is mapped
     * independently, and an absent array is passed on as the null that optJSONArray returns.
     */
    public static ReportModel mapperReportModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        ReportModel model = new ReportModel();
        model.reportId = json.optString("id");
        model.itemId = json.optString("item_id");
        model.authorInfoModel = mapperReportAuthorInfoModel(json.optJSONObject("Inspector"));
        model.content = json.optString("assessment");
        model.commodityConfigModels = MapperMarket.mapperConfigListModel(json.optJSONArray("parameters"));
        model.imageDescModels = MapperCommon.mapperImageDescModelList(json.optJSONArray("images"));
        model.appearanceModels = mapperReportAppearanceModelList(json.optJSONArray("appearance_check"));
        model.functionModels = mapperReportFunctionModelList(json.optJSONArray("function_check"));
        return model;
    }
}
