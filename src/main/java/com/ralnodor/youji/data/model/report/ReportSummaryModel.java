/*
 * Serializable short form of a report: content, function and appearance amounts as strings, and an
 * optional author that is itself serializable.
 */
package com.ralnodor.youji.data.model.report;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class ReportSummaryModel implements Serializable {

    public String content;
    public String amountFunction;
    public String amountAppearance;

    @Nullable
    public ReportAuthorInfoModel authorInfoModel;

}
