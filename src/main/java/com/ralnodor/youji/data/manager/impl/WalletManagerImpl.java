/*
 * Wallet calls made over the backend, each through an anonymous `BaseRunner`. In every
 * `checkAndSet` an access token is read from the inherited `accessTokenManager`. An empty token
 * raises `FailureException` with code 2 and the manager's message, so no request is built.
 * Otherwise the token is added to a form POST. `analysis` wraps the mapped `result` object or
 * array, or the `msg` string for a withdrawal, in a one-element array for the runner to deliver.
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
import com.ralnodor.youji.data.manager.mapper.MapperWallet;
import com.ralnodor.youji.data.model.wallet.WalletInfoModel;
import com.ralnodor.youji.data.model.wallet.WalletModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@ReverseSuper()
public class WalletManagerImpl
        extends BaseManager
        implements WalletManager {
    private static WalletManagerImpl instance;

    private WalletManagerImpl() {
    }

    /**
     * The instance is created lazily under the class lock, so it is created only once.
     */
    public static WalletManagerImpl getInstance() {
        synchronized (WalletManagerImpl.class) {
            if (instance == null) {
                instance = new WalletManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void fetchWallInfoModel(final CallbackWithModel<WalletInfoModel> callback) {
        // The summary fetch uses 2 and no cache flag, like the withdrawal.
        BaseRunner runner = new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/account/wallet?type=json");

                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    // Throwing here stops the request before any body is attached, and the error
                    // goes through the runner's failure path.
                    throw new FailureException(2, accessTokenManager.getMsg());
                } else {
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("access_token", accessToken);
                    RequestBody body = builder.build();
                    requestBuilder.post(body);
                }
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject data) throws FailureException {
                Object[] objects = null;
                if (data != null) {
                    // The summary comes back as a single object under `result`, not as an array.
                    // `optJSONObject` gives null when that key is missing or holds something else.
                    JSONObject object = data.optJSONObject("result");
                    WalletInfoModel model = MapperWallet.mapperWalletInfoModel(object);
                    objects = new Object[]{model};
                }
                return objects;
            }
        };
        runner.execute();
    }

    @Override
    public void fetchWalletModelList(boolean useCache, int page, int perpage, final CallbackWithList<WalletModel> callback) {
        // The values are defaulted before the runner captures them. For example, page 0 becomes 1
        // and perpage -5 becomes 30, so the request sends `page=1` and `limit=30`.
        final int fpage = page <= 0 ? 1 : page;
        final int fperpage = perpage <= 0 ? 30 : perpage;
        BaseRunner runner = new BaseRunner(callback, 1, useCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/wallet/water?type=json");
                // Only page 1 counts as the first page. For example, page 3 sends
                // `setFirstPage(false)`.
                super.setFirstPage(fpage == 1);
                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                } else {
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("access_token", accessToken);
                    builder.add("page", String.valueOf(fpage));
                    builder.add("limit", String.valueOf(fperpage));
                    RequestBody body = builder.build();
                    requestBuilder.post(body);
                }
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject data) throws FailureException {
                Object[] objects = null;
                if (data != null) {
                    JSONArray array = data.optJSONArray("result");
                    List<WalletModel> list = MapperWallet.mapperWalletList(array);
                    objects = new Object[]{list};
                }
                return objects;
            }
        };
        runner.execute();
    }

    @Override
    public void operateWalletWithdraw(@NonNull final String account,
                                      @NonNull final String name,
                                      final int amount,
                                      @NonNull final String pwd,
                                      CallbackWithVoid callback) {
        BaseRunner runner = new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/wallet/withdraw/apply?type=json");
                String accessToken = accessTokenManager.getAccessToken();
                if (CheckUtils.isEmpty(accessToken)) {
                    throw new FailureException(2, accessTokenManager.getMsg());
                } else {
                    FormBody.Builder builder = new FormBody.Builder();
                    builder.add("access_token", accessToken);
                    builder.add("alipay_email", account);
                    builder.add("alipay_realname", name);
                    // The amount is sent as a plain decimal string. For example, 1500 becomes
                    // "1500", with no unit change made here.
                    builder.add("amount", Integer.toString(amount));
                    builder.add("pay_pwd", pwd);
                    RequestBody body = builder.build();
                    requestBuilder.post(body);
                }
            }

            @NonNull
            @Override
            protected Object[] analysis(@Nullable JSONObject data) throws FailureException {
                // Unlike the other parsers, this one returns an empty array and never null when
                // `data` is null.
                Object[] objects = new Object[0];
                if (data != null) {
                    // `optString` returns `""` when `msg` is absent, so the delivered element is
                    // never null.
                    String model = data.optString("msg");
                    objects = new Object[]{model};
                }
                return objects;
            }
        };
        runner.execute();
    }


}
