/*
 * Full report: ids, text, an optional author, and four lists of images, commodity configurations,
 * functions and appearances.
 */
package com.ralnodor.youji.data.model.report;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.commodity.CommodityConfigModel;
import com.ralnodor.youji.data.model.common.ImageDescModel;

import java.util.List;

public class ReportModel {

    public String reportId;
    public String itemId;
    public String content;

    @Nullable
    public ReportAuthorInfoModel authorInfoModel;

    /**
     * None of the lists is initialised, so each one is null until assigned and must be checked
     * before use.
     */
    public List<ImageDescModel> imageDescModels;

    public List<CommodityConfigModel> commodityConfigModels;

    public List<ReportFunctionModel> functionModels;

    public List<ReportAppearanceModel> appearanceModels;

}
