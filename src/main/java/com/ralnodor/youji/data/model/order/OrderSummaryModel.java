package com.ralnodor.youji.data.model.order;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.commodity.CommoditySimpleModel;

import java.util.List;

/**
 * List-row order. createTime is a String here but a long in OrderModel.
 */
public class OrderSummaryModel {

    public String orderId;
    public long restPayTime;
    public String createTime;

    /**
     * The nested sub-models are nullable and must be checked before use.
     */
    @Nullable
    public OrderPayMethodModel payMethodInfo;

    @Nullable
    public OrderStatusSummaryModel statusModel;

    @Nullable
    public CommoditySimpleModel simpleModel;

    public List<CommoditySimpleModel> additionSimpleModels;

    public String originalStatus;
    public int originalIsComment;

}
