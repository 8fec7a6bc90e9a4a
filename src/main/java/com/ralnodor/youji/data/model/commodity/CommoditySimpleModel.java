/*
 * Minimal commodity reference used by order models: item id, title, a cover that may be null, and
 * an int price.
 */
package com.ralnodor.youji.data.model.commodity;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

public class CommoditySimpleModel {
    public String itemId;
    public String title;
    @Nullable
    public ImageModel cover;
    public int price;
}
