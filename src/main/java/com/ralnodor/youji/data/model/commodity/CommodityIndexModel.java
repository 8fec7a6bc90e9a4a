/*
 * Holds two commodity lists for an index view; the empty constructor leaves both lists null, so
 * readers must check before use.
 */
package com.ralnodor.youji.data.model.commodity;

import java.util.List;

public class CommodityIndexModel {
    public List<CommoditySummaryModel> selectionOne;
    public List<CommoditySummaryModel> selectionTwo;

    public CommodityIndexModel(List<CommoditySummaryModel> selectionOne, List<CommoditySummaryModel> selectionTwo) {
        this.selectionOne = selectionOne;
        this.selectionTwo = selectionTwo;
    }

    public CommodityIndexModel() {
    }
}
