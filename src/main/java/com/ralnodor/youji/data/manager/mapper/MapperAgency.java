/*
 * Maps agent-program JSON into models: an agency summary, orders listed for the agent, and agency
 * users. Order mapping hands the item objects to MapperMarket, and user mapping hands the avatar
 * to MapperCommon. Each list mapper runs its single-object mapper over every array element and
 * drops null results. For an empty array it returns the immutable Collections.emptyList().
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.agency.AgencyInviteEventModel;
import com.ralnodor.youji.data.model.agency.AgencyInviteIncomeModel;
import com.ralnodor.youji.data.model.agency.AgencyModel;
import com.ralnodor.youji.data.model.agency.AgencyOrderModel;
import com.ralnodor.youji.data.model.agency.AgencyUserModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MapperAgency {

    /**
     * The result has two independent optional parts read from nested objects: "Agent" fills the
     * income model (code, income, level) and "Invite" fills the invite model (nickname, invite
     * level). A part whose object is absent or rejected by CheckUtils.isEmpty stays unset. Callers
     * must check each part even when the result itself is non-null.
     */
    public static AgencyModel mapperAgencyModel(@NonNull JSONObject jsonAgency) {
        AgencyModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonAgency)) {
            JSONObject jsonAgent = jsonAgency.optJSONObject("Agent");
            JSONObject jsonInvite = jsonAgency.optJSONObject("Invite");
            resultModel = new AgencyModel();
            if (!CheckUtils.isEmpty(jsonAgent)) {
                resultModel.inviteIncomeModel = new AgencyInviteIncomeModel();
                resultModel.inviteIncomeModel.code = jsonAgent.optString("code");
                // Income and level are read as ints, so a missing key gives 0.
                resultModel.inviteIncomeModel.income = jsonAgent.optInt("income");
                resultModel.inviteIncomeModel.level = jsonAgent.optInt("level");
            }
            if (!CheckUtils.isEmpty(jsonInvite)) {
                resultModel.inviteEventModel = new AgencyInviteEventModel();
                resultModel.inviteEventModel.nickname = jsonInvite.optString("nickname");
                resultModel.inviteEventModel.level = jsonInvite.optInt("invite_level");
            }
        }
        return resultModel;
    }

    public static AgencyOrderModel mapperAgencyOrderModel(@NonNull JSONObject jsonAgencyOrder) {
        AgencyOrderModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonAgencyOrder)) {
            resultModel = new AgencyOrderModel();
            resultModel.orderId = jsonAgencyOrder.optString("id");
            // The "Item" object becomes the order's simple model and the "Additional" array
            // becomes its addition list. When a key is missing, optJSONObject or optJSONArray
            // returns null, and that null is passed to MapperMarket as is.
            JSONObject jsonSimple = jsonAgencyOrder.optJSONObject("Item");
            resultModel.simpleModel = MapperMarket.mapperSimpleModel(jsonSimple);
            JSONArray jsonAdditions = jsonAgencyOrder.optJSONArray("Additional");
            resultModel.additionSimpleModels = MapperMarket.mapperSimpleList(jsonAdditions);

            // Status and comment flag are stored as raw server values, a string and an int, in the
            // fields named original.
            resultModel.originalStatus = jsonAgencyOrder.optString("status");
            resultModel.originalIsComment = jsonAgencyOrder.optInt("is_comment");
            resultModel.createTime = jsonAgencyOrder.optLong("create_time");
            // Both amounts are ints. The order income comes from "code_income", not from "income"
            // as in the user mapper below, and a missing key yields 0.
            resultModel.orderTotalPay = jsonAgencyOrder.optInt("total_money");
            resultModel.orderIncome = jsonAgencyOrder.optInt("code_income");
        }
        return resultModel;
    }

    public static List<AgencyOrderModel> mapperAgencyOrderList(@NonNull JSONArray jsonAgencyOrders) {
        List<AgencyOrderModel> resultModels = null;
        if (!CheckUtils.isEmpty(jsonAgencyOrders)) {
            resultModels = new ArrayList<>(jsonAgencyOrders.length());
            for (int i = 0; i < jsonAgencyOrders.length(); i++) {
                AgencyOrderModel model = mapperAgencyOrderModel(jsonAgencyOrders.optJSONObject(i));
                if (model != null) {
                    resultModels.add(model);
                }
            }
        } else {
            resultModels = Collections.emptyList();
        }
        return resultModels;
    }

    public static AgencyUserModel mapperAgencyUserModel(@NonNull JSONObject jsonAgencyUser) {
        AgencyUserModel resultModel = null;
        if (!CheckUtils.isEmpty(jsonAgencyUser)) {
            resultModel = new AgencyUserModel();

            resultModel.userId = jsonAgencyUser.optString("id");
            resultModel.nickname = jsonAgencyUser.optString("nickname");
            resultModel.phone = jsonAgencyUser.optString("phone");
            // "order_quantity" fills orderAmount, a count, while "income" fills orderIncome.
            resultModel.orderAmount = jsonAgencyUser.optInt("order_quantity");
            resultModel.orderIncome = jsonAgencyUser.optInt("income");
            JSONObject jsonAvatar = jsonAgencyUser.optJSONObject("Avatar");
            // The nested "Avatar" object is converted by MapperCommon.mapperImageModel. That
            // mapper returns null when CheckUtils.isEmpty rejects its input, which leaves avatar
            // null.
            resultModel.avatar = MapperCommon.mapperImageModel(jsonAvatar);
        }
        return resultModel;
    }

    public static List<AgencyUserModel> mapperAgencyUserList(@NonNull JSONArray jsonAgencyUsers) {
        List<AgencyUserModel> resultModels = null;
        if (!CheckUtils.isEmpty(jsonAgencyUsers)) {
            resultModels = new ArrayList<>(jsonAgencyUsers.length());
            for (int i = 0; i < jsonAgencyUsers.length(); i++) {
                AgencyUserModel model = mapperAgencyUserModel(jsonAgencyUsers.optJSONObject(i));
                if (model != null) {
                    resultModels.add(model);
                }
            }
        } else {
            resultModels = Collections.emptyList();
        }
        return resultModels;
    }

}
