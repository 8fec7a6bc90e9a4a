/*
 * Saved address; ToolsAddress sends its area, street text, name and phone, but not id, isDefault
 * or createTime.
 */
package com.ralnodor.youji.data.model.address;

import java.io.Serializable;

public class AddressModel implements Serializable {
    public String id;
    public AddressAreaModel addressAreaModel;
    public String addressContent;
    public String userName;
    public String userPhone;
    public boolean isDefault;
    public String createTime;
}
