package com.ralnodor.youji.data.model.order;

import android.support.annotation.Nullable;

/**
 * Status with up to two optional actions; either one may be null.
 */
public class OrderStatusModel {

    public int desc;

    @Nullable
    public OrderStatusActionModel actionSub;

    @Nullable
    public OrderStatusActionModel actionMain;

}
