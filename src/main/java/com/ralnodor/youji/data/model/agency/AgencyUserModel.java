/*
 * One user under an agent, with an avatar that may be null, contact details, and totals for order
 * count and income.
 */
package com.ralnodor.youji.data.model.agency;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

public class AgencyUserModel {
    @Nullable
    public ImageModel avatar;
    public String userId;
    public String nickname;
    public String phone;
    /**
     * 订单总数
     */
    public int orderAmount;
    /**
     * 订单总收入
     */
    public int orderIncome;
}
