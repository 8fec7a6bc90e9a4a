/*
 * Builds the user profile model from server JSON and converts that model to and from the User dao
 * so it can be stored and read back. The profile text comes from a nested "Info" object, the
 * balance and pay-password flag come from MapperWallet, and the per-status order counts come from
 * "StatusCount". The dao conversions flatten the nested avatar and order counts into separate User
 * fields and rebuild them on the way back.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.dao.User;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.user.AuthorUserModel;
import com.ralnodor.youji.data.model.user.UserInfoModel;
import com.ralnodor.youji.data.model.user.UserOrderNumberModel;
import com.ralnodor.youji.data.model.wallet.WalletInfoModel;

import org.json.JSONObject;

/**
 * User mapper for
 * Json to model.
 * Model to dao.
 * Dao to model.
 *
 */
public class MapperUser {

    public static UserInfoModel mapperUserInfoModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        UserInfoModel userInfoModel = new UserInfoModel();
        userInfoModel.userId = json.optString("id");

        // Profile fields are set only when "Info" is present. Otherwise they keep whatever values
        // a new UserInfoModel starts with.
        JSONObject infoJsonObject = json.optJSONObject("Info");
        if (infoJsonObject != null) {
            userInfoModel.username = infoJsonObject.optString("username");
            userInfoModel.nickname = infoJsonObject.optString("nickname");
            userInfoModel.signature = infoJsonObject.optString("signature");
            userInfoModel.sex = infoJsonObject.optString("sex");
            userInfoModel.birthDay = infoJsonObject.optString("birthday");
            userInfoModel.joinTime = infoJsonObject.optString("join_time");
            userInfoModel.avatar = MapperCommon.mapperImageModel(infoJsonObject.optJSONObject("Avatar"));
        }

        JSONObject couponJsonObject = json.optJSONObject("Coupon");
        // The coupon count is read only from a non-empty "Coupon" object, and a missing "count"
        // key gives 0.
        if (!CheckUtils.isEmpty(couponJsonObject)) {
            userInfoModel.amountCoupon = couponJsonObject.optInt("count");
        }
        WalletInfoModel walletInfoModel = MapperWallet.mapperWalletInfoModel(json.optJSONObject("Wallet"));
        // When MapperWallet returns null, the balance and pay-password flag are set explicitly to
        // 0 and false instead of being left unset.
        if (!CheckUtils.isNull(walletInfoModel)) {
            userInfoModel.amountWallet = walletInfoModel.amountWallet;
            userInfoModel.isSetWalletPayPwd = walletInfoModel.isSetWalletPayPwd;
        } else {
            userInfoModel.amountWallet = 0;
            userInfoModel.isSetWalletPayPwd = false;
        }
        userInfoModel.inviteCode = json.optString("code");
        userInfoModel.isInvite = json.optBoolean("be_invited");
        // This can be null, because mapperUserOrderNumberModel returns null for an empty object;
        // mapperUserDaoByModel handles that case.
        userInfoModel.orderNumberModel = mapperUserOrderNumberModel(json.optJSONObject("StatusCount"));
        return userInfoModel;
    }

    /**
     * Each count is read with optInt, so any missing status key counts as 0.
     */
    public static UserOrderNumberModel mapperUserOrderNumberModel(JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        UserOrderNumberModel model = new UserOrderNumberModel();
        model.orderPay = json.optInt("waitForPay");
        model.orderDelivery = json.optInt("waitForDelivery");
        model.orderReception = json.optInt("waitForReceive");
        model.orderEvaluation = json.optInt("waitForComment");
        return model;
    }

    public static AuthorUserModel mapperAuthorModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        AuthorUserModel authorUserModel = new AuthorUserModel();
        authorUserModel.userId = json.optString("id");
        authorUserModel.nickname = json.optString("nickname");
        authorUserModel.avatar = MapperCommon.mapperImageModel(json.optJSONObject("Avatar"));
        return authorUserModel;
    }





    //////////////// Mapper: dao to model and model to dao.


    @NonNull
    public static UserInfoModel mapperUserInfoModelByDao(@NonNull User dao) {
        // Always builds a new avatar ImageModel and order-count model from the flat dao columns,
        // so a model loaded from the dao never has these null, even when they were null before
        // saving.
        UserInfoModel model = new UserInfoModel();
        model.userId = dao.getUserId();
        model.username = dao.getUsername();
        model.nickname = dao.getNickname();
        model.signature = dao.getSignature();
        model.sex = dao.getSex();
        model.birthDay = dao.getBirthday();
        model.joinTime = dao.getJoinTime();
        model.avatar = new ImageModel(dao.getAvatarId(), dao.getAvatarHash());
        model.amountCoupon = dao.getAmountCoupon();
        model.amountWallet = dao.getAmountWallet();
        model.isSetWalletPayPwd = dao.getIsSetWalletPayPwd();
        model.inviteCode = dao.getInviteCode();
        model.isInvite = dao.getIsBeInvite();
        model.orderNumberModel = new UserOrderNumberModel(dao.getOrderPay(), dao.getOrderDelivery(), dao.getOrderReception(), dao.getOrderEvaluation());
        return model;
    }

    @NonNull
    public static User mapperUserDaoByModel(@NonNull UserInfoModel model) {
        // Empty strings stand in for a missing avatar so the dao always gets a non-null id and
        // hash. Read back through mapperUserInfoModelByDao, this gives an ImageModel with an empty
        // id and hash.
        String id = "";
        String hash = "";
        if (model.avatar != null) {
            id = model.avatar.id;
            hash = model.avatar.hash;
        }
        // Missing order counts are stored as zeros; for example, a model whose orderNumberModel is
        // null is saved with all four counts set to 0.
        Integer orderPay = 0;
        Integer orderDelivery = 0;
        Integer orderReception = 0;
        Integer orderEvaluation = 0;
        if (model.orderNumberModel != null) {
            orderPay = model.orderNumberModel.orderPay;
            orderDelivery = model.orderNumberModel.orderDelivery;
            orderReception = model.orderNumberModel.orderReception;
            orderEvaluation = model.orderNumberModel.orderEvaluation;
        }
        // Arguments are positional and must stay in the User constructor's parameter order. Two
        // swapped String arguments would still compile but would store values in the wrong fields.
        return new User(model.userId, model.username, model.nickname, model.signature, model.sex, model.birthDay,
                model.joinTime, id, hash, model.amountCoupon,
                model.amountWallet, model.isSetWalletPayPwd, model.inviteCode, model.isInvite,
                orderPay, orderDelivery, orderReception, orderEvaluation);
    }
}
