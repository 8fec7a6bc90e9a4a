/*
 * Maps wallet JSON into models. It handles transaction records, whose details sit in a nested
 * "extra_data" object, and the wallet summary of balance and pay-password flag that MapperUser
 * uses to fill the user profile.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.wallet.WalletInfoModel;
import com.ralnodor.youji.data.model.wallet.WalletModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wallet mapper from
 * json to model.
 */

public class MapperWallet {

    public static WalletModel mapperWalletModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        JSONObject infoJsonObject = json.optJSONObject("extra_data");
        // A record without a usable "extra_data" object returns null, so mapperWalletList drops
        // it.
        if (CheckUtils.isEmpty(infoJsonObject)) return null;
        WalletModel model = new WalletModel();
        model.action = infoJsonObject.optString("action");
        model.title = infoJsonObject.optString("title");
        // Only the value 1 marks income; 0, any other number or a missing key gives false.
        model.isIncome = infoJsonObject.optInt("is_income") == 1 ? true : false;
        // Two different "amount" keys are read here. The outer one is the amount of this action,
        // and the one inside "extra_data" becomes restAmount.
        model.actionAmount = json.optInt("amount");
        model.time = json.optLong("create");
        model.restAmount = infoJsonObject.optInt("amount");
        return model;
    }

    public static List<WalletModel> mapperWalletList(@NonNull JSONArray array) {
        if (CheckUtils.isEmpty(array)) {
            return Collections.emptyList();
        }
        int length = array.length();
        List<WalletModel> modelList = new ArrayList<>(length);
        for (int i=0; i<length; i++) {
            WalletModel model = mapperWalletModel(array.optJSONObject(i));
            if (model != null) modelList.add(model);
        }
        return modelList;
    }

    public static WalletInfoModel mapperWalletInfoModel(@NonNull JSONObject json) {
        if (CheckUtils.isEmpty(json)) {
            return null;
        }
        WalletInfoModel model = new WalletInfoModel();
        model.amountWallet = json.optInt("amount");
        // optBoolean returns false when the key is missing, so an absent flag reads as no pay
        // password set.
        model.isSetWalletPayPwd = json.optBoolean("set_pay_pwd");
        return model;
    }
}
