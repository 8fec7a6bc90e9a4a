/*
 * Maps help-issue and banner JSON into models and turns an issue help model into the Issue dao for
 * storage. Each list method loops over its array, calls the matching single-object mapper and
 * drops entries that map to null; nothing is shared between calls.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.dao.Issue;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Resource mapper.
 * Json to model and model to dao.
 */
public class MapperResource {

    /**
     * The model's content comes from the "text" key, and absent keys give empty strings from
     * optString.
     */
    public static IssueHelpModel mapperIssueHelpModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        IssueHelpModel model = new IssueHelpModel();
        model.id = json.optString("id");
        model.title = json.optString("title");
        model.content = json.optString("text");
        return model;
    }

    /**
     * An empty array returns the immutable empty list. Otherwise null results are skipped, so
     * order is kept but the list can be shorter than the array.
     */
    public static List<IssueHelpModel> mapperIssueHelpModelList(@NonNull JSONArray array) {
        if (CheckUtils.isEmpty(array)) {
            return Collections.emptyList();
        }
        List<IssueHelpModel> modelList = new ArrayList<>(array.length());
        for (int i=0; i<array.length(); i++) {
            IssueHelpModel model = mapperIssueHelpModel(array.optJSONObject(i));
            if (model != null) {
                modelList.add(model);
            }
        }
        return modelList;
    }

    public static BannerModel mapperBannerModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        BannerModel model = new BannerModel();
        model.title = json.optString("title");
        model.webUrl = json.optString("url");
        // The image is delegated to MapperCommon, so an absent "image" object is passed on as
        // null.
        model.imageModel = MapperCommon.mapperImageModel(json.optJSONObject("image"));
        return model;
    }


    public static List<BannerModel> mapperBannerModelList(@NonNull JSONArray array) {
        if (CheckUtils.isEmpty(array)) {
            return Collections.emptyList();
        }
        int length = array.length();
        List<BannerModel> modelList = new ArrayList<>(length);
        for (int i=0; i<length; i++) {
            BannerModel model = mapperBannerModel(array.optJSONObject(i));
            if (model != null) {
                modelList.add(model);
            }
        }
        return modelList;
    }



    /////////////////////// Mapper: model to dao.

    @NonNull
    public static Issue mapperIssueDaoToModel(@NonNull IssueHelpModel model) {
        // Copies id, title and content by position into the Issue constructor, so reordering that
        // constructor's String parameters would silently swap the stored fields.
        return new Issue(model.id, model.title, model.content);
    }



}
