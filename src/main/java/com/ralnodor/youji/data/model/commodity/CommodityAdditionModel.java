/*
 * Describes one add-on item with a cover that may be null, an int price and text; isSelect records
 * whether it is chosen.
 */
package com.ralnodor.youji.data.model.commodity;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

public class CommodityAdditionModel {
    public String id;
    public String addTime;
    public String title;
    @Nullable
    public ImageModel cover;
    public int price;
    public String description;


    public boolean isSelect;
}
