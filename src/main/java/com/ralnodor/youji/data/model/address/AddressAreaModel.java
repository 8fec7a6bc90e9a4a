/*
 * Holds the province, city and region parts of an address; Serializable so it can travel inside a
 * serialized AddressModel.
 */
package com.ralnodor.youji.data.model.address;

import java.io.Serializable;

public class AddressAreaModel implements Serializable {
    public String addressProvince;
    public String addressCity;
    public String addressRegion;

    public AddressAreaModel() {

    }

    public AddressAreaModel(String addressProvince, String addressCity, String addressRegion) {
        this.addressProvince = addressProvince;
        this.addressCity = addressCity;
        this.addressRegion = addressRegion;
    }
}
