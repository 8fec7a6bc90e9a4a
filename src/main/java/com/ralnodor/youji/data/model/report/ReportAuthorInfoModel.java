/*
 * Serializable author block of a report. A non-null avatar serializes only if its runtime class is
 * serializable; otherwise writing throws NotSerializableException.
 */
package com.ralnodor.youji.data.model.report;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

import java.io.Serializable;

public class ReportAuthorInfoModel implements Serializable {


    @Nullable
    public ImageModel avatar;
    public String name;
    public String title;

    public String amountResult;
    public String amountResultSub;

}
