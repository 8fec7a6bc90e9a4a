/*
 * Serializable tracking record with carrier fields and the ordered entries; serializing succeeds
 * only if the assigned list and each entry in it are serializable.
 */
package com.ralnodor.youji.data.model.express;

import java.io.Serializable;
import java.util.List;

public class ExpressModel implements Serializable {

    public String expressCompany;
    public String expressCode;
    public String expressNumber;

    public List<ExpressItemModel> itemModels;

}
