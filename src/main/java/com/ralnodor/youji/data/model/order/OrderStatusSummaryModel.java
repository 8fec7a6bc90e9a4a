package com.ralnodor.youji.data.model.order;

import android.support.annotation.Nullable;

/**
 * Summary status with one optional action.
 */
public class OrderStatusSummaryModel {

    public int desc;

    @Nullable
    public OrderStatusActionModel actionModel;

}
