/*
 * Compact commodity entry for lists, with a cover that may be null, a sell-out flag, tags, and
 * current and original prices as ints.
 */
package com.ralnodor.youji.data.model.commodity;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

import java.util.List;

public class CommoditySummaryModel {
    public String id;
    public String snId;
    public String title;
    @Nullable
    public ImageModel cover;
    public boolean isSellout;
    public List<String> tags;
    public int price;
    public int originalPrice;
}
