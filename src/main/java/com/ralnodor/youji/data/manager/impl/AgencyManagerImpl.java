/*
 * Sends the agency requests of the shop API, each through an anonymous BaseRunner that is executed
 * at once. checkAndSet sets the endpoint, reads the access token from the inherited
 * accessTokenManager, validates any ids and posts a form body. analysis turns the JSON reply into
 * the Object array that goes back with the callback. The fetches take a cache flag and map the
 * result field into an agency model, a paged order list, a member list or a plain string. The
 * invitation and member operations return the reply's msg. One lazily created instance is shared
 * through getInstance.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.BaseRunner;
import com.ralnodor.youji.data.manager.mapper.MapperAgency;
import com.ralnodor.youji.data.manager.mapper.MapperCommon;
import com.ralnodor.youji.data.model.agency.AgencyModel;
import com.ralnodor.youji.data.model.agency.AgencyOrderModel;
import com.ralnodor.youji.data.model.agency.AgencyUserModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

@ReverseSuper
public class AgencyManagerImpl extends BaseManager implements AgencyManager {

    /**
     * Single shared instance, assigned only under the class lock.
     */
    private static AgencyManagerImpl instance;

    /**
     * Private, so instances come only from getInstance.
     */
    private AgencyManagerImpl() {
    }

    public static AgencyManagerImpl getInstance() {
        // Takes the class lock on every call, so concurrent first callers still create just one
        // manager.
        synchronized (AgencyManagerImpl.class) {
            if (instance == null) {
                instance = new AgencyManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void fetchAgencyModel(boolean cache, CallbackWithModel<AgencyModel> callback) {
        // The 1 and the cache flag go to BaseRunner unchanged, as in the other fetches of this
        // class.
        new BaseRunner(callback, 1, cache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/agent/code?type=json");

                // A missing or empty token stops the request with the token manager's message.
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBuilder.post(requestBody.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                // Tests the reply with CheckUtils.isEmpty instead of a plain null check and
                // returns null whenever it reports the reply empty.
                if (!CheckUtils.isEmpty(jsonObject)) {
                    // optJSONObject gives null when result is missing or is not an object, and the
                    // mapper receives that null as is.
                    JSONObject resultJSON = jsonObject.optJSONObject("result");
                    AgencyModel agencyModel = MapperAgency.mapperAgencyModel(resultJSON);
                    return new Object[]{agencyModel};
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void fetchAgencyOrderModelList(boolean cache, final int pages, final int perpage, CallbackWithList<AgencyOrderModel> callback) {
        new BaseRunner(callback, 1, cache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/agent/orders?type=json");

                // Values of zero or less fall back to page 1 and 30 per page. For example, pages 0
                // and perpage -5 send page=1 and limit=30 and mark the request as the first page,
                // while pages 3 sends page=3 and clears that mark.
                int finalPages = pages > 0 ? pages : 1;
                int finalPerpage = perpage > 0 ? perpage : 30;
                // The first-page flag is set before the token check, so it is already set even
                // when the request then fails.
                setFirstPage(finalPages == 1);

                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                // Both numbers are sent as decimal strings under the keys page and limit.
                requestBody.add("page", String.valueOf(finalPages));
                requestBody.add("limit", String.valueOf(finalPerpage));
                requestBuilder.post(requestBody.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                if (!CheckUtils.isEmpty(jsonObject)) {
                    // A missing or non-array result becomes null before it reaches the order
                    // mapper.
                    JSONArray resultJSON = jsonObject.optJSONArray("result");
                    List<AgencyOrderModel> modelList = MapperAgency.mapperAgencyOrderList(resultJSON);
                    return new Object[]{modelList};
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void operateAgencyAccept(CallbackWithVoid callback) {
        // Accept sends only the token; the form carries no invitation id.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/agent/invite/accept?type=json");

                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                // optString gives an empty string for a missing msg, so only a null reply produces
                // the empty array.
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void operateAgencyReject(CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                // The form is the same as for accept; only the endpoint differs.
                requestBuilder.url("https://api.shop.example/agent/invite/reject?type=json");

                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void fetchAgencyUserList(boolean useCache, CallbackWithList<AgencyUserModel> callback) {
        new BaseRunner(callback, 1, useCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/agent/list?type=json");
                // The member list has no paging fields, so it is always marked as the first page.
                setFirstPage(true);
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBuilder.post(requestBody.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    // optJSONArray gives null for a missing or non-array result, and the user
                    // mapper receives that null unchanged.
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    List<AgencyUserModel> addressModelList = MapperAgency.mapperAgencyUserList(jsonArray);
                    return new Object[]{addressModelList};
                }
                return null;
            }
        }.execute();
    }

    @Override
    public void operateAddUser(@NonNull final String nickname, @NonNull final String phone, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/agent/invite?type=json");

                // The token is checked first; nickname and phone are then added to the form as
                // given.
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBody.add("nickname", nickname);
                requestBody.add("phone", phone);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void operateDeleteUser(@NonNull final String agentId, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/agent/remove?type=json");

                // An empty agentId stops the request with the fixed parameter message before the
                // token is read.
                if (CheckUtils.isEmpty(agentId)) {
                    throw new FailureException(2, "请求参数异常");
                }

                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }

                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                // The agent id is sent under the form key id.
                requestBody.add("id", agentId);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void fetchAgencyCommodityInfo(boolean cache, final String itemId, CallbackWithModel<String> callback) {
        new BaseRunner(callback, 1, cache) {
            @Override
            protected void checkAndSet(Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/agent/level/info?type=json");

                // The token is checked before the item id, so when both are missing the callback
                // gets the token manager's message rather than the parameter message.
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                if (CheckUtils.isEmpty(itemId)) {
                    throw new FailureException(2, "请求参数异常");
                }

                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                // The item is sent under item_id, not the id key that the other operations use.
                requestBody.add("item_id", itemId);
                requestBuilder.post(requestBody.build());
            }

            @Nullable
            @Override
            protected Object[] analysis(@NonNull JSONObject jsonObject) throws FailureException {
                // There is no emptiness test here: the whole reply goes to
                // MapperCommon.mapperString, and its result is always wrapped in a one-element
                // array.
                String model = MapperCommon.mapperString(jsonObject);
                return new Object[]{model};
            }
        }.execute();
    }
}
