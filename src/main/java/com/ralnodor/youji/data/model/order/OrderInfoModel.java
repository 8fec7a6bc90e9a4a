/*
 * Input for building an order: optional addition commodities, the main commodity summary, an
 * optional address and three integer amounts.
 */
package com.ralnodor.youji.data.model.order;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.address.AddressModel;
import com.ralnodor.youji.data.model.commodity.CommodityAdditionModel;
import com.ralnodor.youji.data.model.commodity.CommoditySummaryModel;

import java.util.List;

public class OrderInfoModel {

    /**
     * Null and an empty list are different states here, so readers must check for null before
     * iterating.
     */
    @Nullable
    public List<CommodityAdditionModel> commodityAdditionModels;

    /**
     * Not marked nullable, but there is no constructor, so it stays null until assigned.
     */
    public CommoditySummaryModel summaryModel;

    @Nullable
    public AddressModel addressModel;

    public int amountCoupon;
    public int amountInviteCode;
    public int amountWallet;

}
