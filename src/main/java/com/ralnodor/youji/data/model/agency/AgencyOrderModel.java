/*
 * Holds one order from the agent's side: the raw status and comment flag, plus a status summary,
 * the payment and commission as ints, a main item that may be null, and a list of extra items.
 */
package com.ralnodor.youji.data.model.agency;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.commodity.CommoditySimpleModel;
import com.ralnodor.youji.data.model.order.OrderStatusSummaryModel;

import java.util.List;

public class AgencyOrderModel {
    public String orderId;
    public long createTime;
    public String originalStatus;
    /**
     * 订单总支付
     */
    public int orderTotalPay;
    /**
     * 订单佣金
     */
    public int orderIncome;
    /**
     * 该订单是否评论过
     */
    public int originalIsComment;
    /**
     * 主商品
     */
    @Nullable
    public CommoditySimpleModel simpleModel;
    /**
     * 附加商品
     */
    public List<CommoditySimpleModel> additionSimpleModels;
    /**
     * 订单状态汇总
     */
    public OrderStatusSummaryModel statusModel;
}
