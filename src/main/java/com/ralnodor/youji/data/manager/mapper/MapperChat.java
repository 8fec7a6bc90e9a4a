/*
 * Two chat helpers: one derives an OpenIM account name from a user id, the other packs a phone
 * number into a JSON user-info object.
 */
package com.ralnodor.youji.data.manager.mapper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MapperChat {

    public static String mapperOpenImAccountByUserId(String userId){
        // Prefixes "YJ_" to the id, so user id "1024" gives "YJ_1024" and a null id gives
        // "YJ_null".
        return String.format(Locale.CHINA, "YJ_%s", userId);
    }

    public static JSONObject mapperJsonByUserInfo(String userPhone){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("手机号", userPhone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
