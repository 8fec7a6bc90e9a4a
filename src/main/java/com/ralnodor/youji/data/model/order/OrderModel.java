/*
 * Full view of one order, gathering status, refund, price breakdown, commodities, address and
 * tracking; most parts are nullable because an order may lack them. The raw status string and
 * comment flag sit next to the derived status model.
 */
package com.ralnodor.youji.data.model.order;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.address.AddressModel;
import com.ralnodor.youji.data.model.commodity.CommoditySimpleModel;
import com.ralnodor.youji.data.model.express.ExpressModel;
import com.ralnodor.youji.data.model.refund.RefundInfoModel;

import java.util.List;

public class OrderModel {

    public String orderId;
    /**
     * Times are longs here, while OrderSummaryModel keeps createTime as a string.
     */
    public long restPayTime;
    public long createTime;

    @Nullable
    public OrderStatusModel statusModel;

    @Nullable
    public RefundInfoModel refundInfoModel;

    @Nullable
    public OrderCountResultModel orderCountResultModel;

    @Nullable
    public CommoditySimpleModel simpleModel;

    /**
     * Unannotated but not initialised, so it is null until set, like the other object fields.
     */
    public List<CommoditySimpleModel> additionSimpleModels;

    @Nullable
    public AddressModel addressModel;

    @Nullable
    public ExpressModel expressModel;

    public String originalStatus;

    public int originalIsComment;

}
