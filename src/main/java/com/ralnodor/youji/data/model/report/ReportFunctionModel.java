/*
 * One function entry: a name, a drawable resource id checked by lint, and an integer status,
 * unlike the string status of appearance entries.
 */
package com.ralnodor.youji.data.model.report;

import android.support.annotation.DrawableRes;

public class ReportFunctionModel {

    public String name;

    @DrawableRes
    public int resId;

    public int status;
}
