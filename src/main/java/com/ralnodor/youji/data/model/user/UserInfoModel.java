/*
 * Holds a user's profile, wallet and coupon amounts and order counts. The Boolean and Integer
 * fields are boxed and can be null, so readers must check them before unboxing.
 */
package com.ralnodor.youji.data.model.user;

import android.support.annotation.Nullable;

import com.ralnodor.youji.data.model.common.ImageModel;

public class UserInfoModel {
    public String userId;
    public String nickname;
    public String username;
    @Nullable
    public ImageModel avatar;
    public String signature;
    public String sex;
    public String birthDay;
    public String joinTime;
    public Boolean isSetWalletPayPwd;
    public Boolean isInvite;
    public Integer amountWallet;
    public Integer amountCoupon;
    public UserOrderNumberModel orderNumberModel;
    @Nullable
    public String inviteCode;
}
