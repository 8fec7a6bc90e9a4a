/*
 * Builds a ShareModel for a commodity. It copies the commodity's id, cover and title, formats its
 * current price as the share text and builds the share link from the id.
 */
package com.ralnodor.youji.data.helper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.commodity.CommodityModel;
import com.ralnodor.youji.data.model.share.ShareModel;
import com.ralnodor.youji.utils.TextFormUtils;

import java.util.Locale;

/**
 * 类说明：映射分享数据模型辅助类
 */
public class HelperShare {

    /**
     * 构建市场分享数据模型
     *
     * @param commodityModel
     *
     * @return
     */
    public static ShareModel mapperShareByMarketModel(@NonNull CommodityModel commodityModel) {
        // A null commodity returns null instead of a model, so callers must handle a null result.
        if(CheckUtils.isNull(commodityModel)) {
            return null;
        }

        ShareModel shareModel = new ShareModel();
        shareModel.itemId = commodityModel.id;
        shareModel.imageModel = commodityModel.cover;
        shareModel.title = commodityModel.title;
        shareModel.text = TextFormUtils.getPricePrefix(commodityModel.priceNow);
        // The commodity id is the only value put into the link template.
        shareModel.url = String.format(Locale.CHINA, "http://share.shareapp.example/item.html?itemid=%s",
                commodityModel.id);
        return shareModel;
    }
}
