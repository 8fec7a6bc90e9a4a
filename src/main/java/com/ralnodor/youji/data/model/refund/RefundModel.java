/*
 * Pairs optional refund target details with an optional refund record; either may be null on its
 * own.
 */
package com.ralnodor.youji.data.model.refund;

import android.support.annotation.Nullable;

public class RefundModel {

    @Nullable
    public RefundTargetInfoModel targetInfoModel;

    @Nullable
    public RefundInfoModel infoModel;
}
