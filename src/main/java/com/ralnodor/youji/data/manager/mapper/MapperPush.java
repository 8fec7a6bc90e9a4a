/*
 * Reads a push payload into a PushActionModel and translates its action name into a small int
 * code. The payload's data is taken from "traded" or "url", whichever is present first.
 */
package com.ralnodor.youji.data.manager.mapper;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.model.push.PushActionModel;

import org.json.JSONObject;

public class MapperPush {

    public static PushActionModel mapperPushActionModel(@NonNull JSONObject json) {
        PushActionModel pushActionModel = null;
        if (!CheckUtils.isEmpty(json)) {
            pushActionModel = new PushActionModel();
            pushActionModel.originalAction = json.optString("action");
            pushActionModel.title = json.optString("title");
            // isNull is true for a missing key or a JSON null, so "traded" wins when both are set.
            // With neither present, data stays null rather than "".
            if (!json.isNull("traded")) {
                pushActionModel.data = json.optString("traded");
            } else if (!json.isNull("url")) {
                pushActionModel.data = json.optString("url");
            } else {
                pushActionModel.data = null;
            }
        }
        return pushActionModel;
    }

    /**
     * Exact, case-sensitive match: "BEINVITED" gives 1, "ORDER_DELIVERY" 2 and "WEB" 3. Anything
     * else, and empty input, gives 0.
     */
    public static int mapperPushActionByOriginal(@NonNull String action) {
        int pushAction = 0;
        if (!CheckUtils.isEmpty(action)) {
            switch (action) {
                case "ORDER_DELIVERY":
                    pushAction = 2;
                    break;
                case "BEINVITED":
                    pushAction = 1;
                    break;
                case "WEB":
                    pushAction = 3;
                    break;
            }
        }
        return pushAction;
    }
}
