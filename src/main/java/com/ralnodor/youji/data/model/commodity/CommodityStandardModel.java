/*
 * Holds a name, description and image, referenced by CommodityModel.standardModel.
 */
package com.ralnodor.youji.data.model.commodity;

import com.ralnodor.youji.data.model.common.ImageModel;

public class CommodityStandardModel {
    public ImageModel imageModel;
    public String name;
    public String description;
}
