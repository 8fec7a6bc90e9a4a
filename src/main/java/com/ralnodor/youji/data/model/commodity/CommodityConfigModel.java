/*
 * A single name and value pair, set through the only constructor.
 */
package com.ralnodor.youji.data.model.commodity;

public class CommodityConfigModel {
    public String name;
    public String value;
    public CommodityConfigModel(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
