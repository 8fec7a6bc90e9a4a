/*
 * Sends the address-book requests of the shop API and hands the parsed results back through the
 * caller's callback. Each public method builds an anonymous BaseRunner and executes it at once.
 * Its checkAndSet sets the endpoint URL, validates input, reads the access token from the
 * inherited accessTokenManager and posts a form body. Its analysis turns the JSON reply into the
 * Object array handed back through the runner. The add, edit, remove and set-default operations
 * take a CallbackWithVoid and return the reply's msg, while the two fetches map the result field
 * into AddressModel objects. Callers reach one shared instance through getInstance.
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
import com.ralnodor.youji.data.manager.mapper.MapperAddress;
import com.ralnodor.youji.data.manager.tools.ToolsAddress;
import com.ralnodor.youji.data.model.address.AddressModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

@ReverseSuper
public class AddressManagerImpl extends BaseManager implements AddressManager {

    /**
     * Lazily created single instance; it is assigned only inside the class lock in getInstance.
     */
    private static AddressManagerImpl instance;

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private AddressManagerImpl() {
    }

    public static AddressManagerImpl getInstance() {
        // Takes the class lock on every call, so two threads asking at the same moment still end
        // up with one instance.
        synchronized (AddressManagerImpl.class) {
            if (instance == null) {
                instance = new AddressManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void operateAddAddress(@NonNull final AddressModel addressModel, CallbackWithVoid callback) {
        // The callback and the 2 are passed to BaseRunner unchanged; execute runs the runner that
        // this subclass completes with checkAndSet and analysis.
        new BaseRunner(callback, 2) {

            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                // The URL is set before any check, so a failed check leaves a builder that has the
                // endpoint but no body.
                requestBuilder.url("https://api.shop.example/address/add?type=json");
                // A model without an area stops here with the fixed parameter message, before the
                // token manager is consulted.
                if (CheckUtils.isNull(addressModel.addressAreaModel)) {
                    throw new FailureException(2, "请求参数异常");
                }
                // An empty or missing token ends the request with the token manager's own message
                // rather than a fixed text, so the callback learns why no token was available.
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                // The token goes in first; ToolsAddress then appends the address fields taken from
                // the model to the same form.
                requestBody.add("access_token", token);
                ToolsAddress.builderAddressRequest(requestBody, addressModel);
                requestBuilder.post(requestBody.build());
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject jsonObject) throws FailureException {
                // optString gives an empty string when msg is absent, so any non-null reply yields
                // a one-element array; only a null reply gives an empty array.
                if (jsonObject != null) {
                    String msg = jsonObject.optString("msg");
                    return new Object[]{msg};
                }
                return new Object[0];
            }
        }.execute();
    }

    @Override
    public void operateEditAddress(@NonNull final AddressModel addressModel, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {

            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/address/edit?type=json");
                // Checks the model and then its area; if either is null the request stops with the
                // fixed parameter message before the token is read.
                if (CheckUtils.isNull(addressModel) || CheckUtils.isNull(addressModel.addressAreaModel)) {
                    throw new FailureException(2, "请求参数异常");
                }
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                // The record id is added ahead of the address fields so that the edit form carries
                // both.
                requestBody.add("id", addressModel.id);
                ToolsAddress.builderAddressRequest(requestBody, addressModel);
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
    public void operateRemoveAddress(@NonNull final String itemId, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/address/remove?type=json");
                // A null or empty id is rejected before the token lookup.
                if (CheckUtils.isEmpty(itemId)) {
                    throw new FailureException(2, "请求参数异常");
                }
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBody.add("id", itemId);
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
    public void fetchAddressModelList(boolean useCache, CallbackWithList<AddressModel> callback) {
        // Passes the caller's useCache flag to BaseRunner, which none of the write operations here
        // do.
        new BaseRunner(callback, 1, useCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/address/list?type=json");
                // The list request has no paging fields, so every fetch is marked as the first
                // page.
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
                    // optJSONArray gives null when result is missing or is not an array, and that
                    // null goes to the mapper unchanged.
                    JSONArray jsonArray = jsonObject.optJSONArray("result");
                    List<AddressModel> addressModelList = MapperAddress.mapperAddressModelList(jsonArray);
                    return new Object[]{addressModelList};
                }
                // A null reply returns null here, not the empty array that the write operations
                // return.
                return null;
            }
        }.execute();
    }

    @Override
    public void operateSetAddressDefault(@NonNull final String itemId, CallbackWithVoid callback) {
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/address/default/set?type=json");
                String token = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(token)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                }
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("access_token", token);
                requestBody.add("id", itemId);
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
    public void fetchAddressDefaultModel(CallbackWithModel<AddressModel> callback) {
        // This fetch passes 2 and no cache flag, unlike the list fetch, even though it returns a
        // model.
        new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.shop.example/address/default/get?type=json");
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
                    // optJSONObject gives null when result is missing or is not an object; the
                    // mapper receives that null as is.
                    JSONObject resultJSON = jsonObject.optJSONObject("result");
                    AddressModel addressModel = MapperAddress.mapperAddressModel(resultJSON);
                    return new Object[]{addressModel};
                }
                return null;
            }
        }.execute();
    }
}
