/*
 * Maps evaluation summaries from server JSON into EvaluationModel objects. The list mapper runs
 * the single mapper over each array element, drops null results, and returns the immutable
 * Collections.emptyList() for an empty array.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperEvaluation {

    /**
     * Returns null when CheckUtils.isEmpty rejects the input. Some key names differ from the field
     * names: "title" fills commodityName, and "marking" fills grade as an int that defaults to 0.
     * The nested "Author" object is passed to MapperUser.mapperAuthorModel, and createTime is kept
     * as a string, not parsed.
     */
    public static EvaluationModel mapperEvaluationSummaryModel(@NonNull JSONObject jsonEvaluationSummary){
        EvaluationModel resultModel = null;
        if(!CheckUtils.isEmpty(jsonEvaluationSummary)){
            resultModel = new EvaluationModel();
            resultModel.id = jsonEvaluationSummary.optString("id");
            resultModel.content = jsonEvaluationSummary.optString("content");
            resultModel.commodityName = jsonEvaluationSummary.optString("title");
            resultModel.createTime = jsonEvaluationSummary.optString("create_time");
            resultModel.authorUserModel = MapperUser.mapperAuthorModel(jsonEvaluationSummary.optJSONObject("Author"));
            resultModel.grade = jsonEvaluationSummary.optInt("marking");
        }
        return resultModel;
    }

    public static List<EvaluationModel> mapperEvaluationSummaryList(@NonNull JSONArray jsonEvaluationSummaries){
        List<EvaluationModel> resultModels = null;
        if (!CheckUtils.isEmpty(jsonEvaluationSummaries)){
            resultModels = new ArrayList<>(jsonEvaluationSummaries.length());
            for (int i=0; i<jsonEvaluationSummaries.length(); i++){
                EvaluationModel model = mapperEvaluationSummaryModel(jsonEvaluationSummaries.optJSONObject(i));
                if (model != null){
                    resultModels.add(model);
                }
            }
        } else {
            resultModels = Collections.emptyList();
        }
        return resultModels;
    }
}
