/*
 * One appearance entry of a report: a name and a status kept as a string.
 */
package com.ralnodor.youji.data.model.report;

public class ReportAppearanceModel {

    public String name;

    public String status;

}
