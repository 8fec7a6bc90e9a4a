/*
 * Converts a logistics tracking response into an ExpressModel that holds the shipper code,
 * tracking number, company and a list of trace entries.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.express.ExpressItemModel;
import com.ralnodor.youji.data.model.express.ExpressModel;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperExpress {

    public static ExpressModel mapperExpressModel(@NonNull JSONObject jsonExpress){
        ExpressModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonExpress)){
            resultModel = new ExpressModel();
            resultModel.expressCode = jsonExpress.optString("ShipperCode");
            resultModel.expressNumber = jsonExpress.optString("LogisticCode");
            resultModel.expressCompany = jsonExpress.optString("LogisticCompany");
            // Trace entries are appended in array order, and each keeps only "AcceptTime" and
            // "AcceptStation" as strings. Without a "Traces" array the list is the immutable
            // Collections.emptyList(), never null, so callers can iterate without a null check but
            // cannot add to it.
            JSONArray jsonItems = jsonExpress.optJSONArray("Traces");
            if (!CheckUtils.isEmpty(jsonItems)){
                resultModel.itemModels = new ArrayList<>(jsonItems.length());
                for (int i=0; i<jsonItems.length(); i++){
                    JSONObject jsonExpressItem = jsonItems.optJSONObject(i);
                    ExpressItemModel expressItemModel = new ExpressItemModel();
                    expressItemModel.time = jsonExpressItem.optString("AcceptTime");
                    expressItemModel.station = jsonExpressItem.optString("AcceptStation");
                    resultModel.itemModels.add(expressItemModel);
                }
            } else {
                resultModel.itemModels = Collections.emptyList();
            }
        }
        return resultModel;
    }

}
