/*
 * Full detail of one commodity: identifiers, title, tag and attribute strings, images, prices,
 * grouped parameters, evaluations and a standard model. cover, timeModel and reportSummaryModel
 * may be null, so a commodity can lack a time window or a report summary. parameterGroup maps each
 * string key to a list of key-value rows.
 */
package com.ralnodor.youji.data.model.commodity;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;
import com.ralnodor.youji.data.model.evaluation.EvaluationModel;
import com.ralnodor.youji.data.model.report.ReportSummaryModel;

import java.util.List;
import java.util.Map;

public class CommodityModel {
    public String id;
    public String snId;
    public String title;
    public List<String> tagValues;
    public String packContent;
    public String serviceName;
    public boolean isSellout;
    public List<String> attributeValues;
    @Nullable
    public ImageModel cover;
    public List<ImageModel> imageModels;
    public Map<String, List<SimpleKeyValueModel>> parameterGroup;
    public int priceNow;
    public int priceOld;
    public List<SimpleKeyValueModel> simpleKeyValueModels;
    public List<EvaluationModel> evaluationModels;
    public CommodityStandardModel standardModel;
    @Nullable
    public TimeCommodityModel timeModel;
    @Nullable
    public ReportSummaryModel reportSummaryModel;
}
