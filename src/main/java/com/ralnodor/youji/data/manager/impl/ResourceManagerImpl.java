/*
 * Fetches three static lists from the backend. Each method builds an anonymous `BaseRunner`. In
 * that runner, `checkAndSet` sets the URL and an empty POST body and marks the request as a first
 * page. `analysis` wraps the list mapped from the `result` array in a one-element array, and then
 * `execute` starts it. Sending and callback delivery happen in `BaseRunner`. The banner and
 * issue-market fetches pass the caller's cache flag with the number 1; the help fetch passes 2 and
 * no cache flag.
 */
package com.ralnodor.youji.data.manager.impl;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.ReverseSuper;
import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.youji.data.manager.base.BaseManager;
import com.ralnodor.youji.data.manager.base.BaseRunner;
import com.ralnodor.youji.data.manager.mapper.MapperCommon;
import com.ralnodor.youji.data.manager.mapper.MapperResource;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.data.model.common.SimpleKeyValueModel;
import com.ralnodor.youji.data.model.issue.IssueHelpModel;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

@ReverseSuper()
public class ResourceManagerImpl
        extends BaseManager
        implements ResourceManager {
    private static ResourceManagerImpl instance;

    private ResourceManagerImpl() {
    }

    /**
     * The instance is created lazily under the class lock, so it is created only once.
     */
    public static ResourceManagerImpl getInstance() {
        synchronized (ResourceManagerImpl.class) {
            if (instance == null) {
                instance = new ResourceManagerImpl();
            }
        }
        return instance;
    }

    @Override
    public void fetchBannerModelList(boolean userCache,
                                     final CallbackWithList<BannerModel> callback) {
        BaseRunner runner = new BaseRunner(callback, 1, userCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder)
                    throws FailureException {
                requestBuilder.url("https://api.service.example/exhibition/all?type=json");
                // No page parameter is sent, so every request is marked as the first page.
                super.setFirstPage(true);

                // The body has no fields, but it is still needed because the request is sent as a
                // POST.
                FormBody.Builder builder = new FormBody.Builder();
                RequestBody body = builder.build();
                requestBuilder.post(body);
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject data) throws FailureException {
                // When `data` is null the method returns null. Otherwise `optJSONArray` gives null
                // when `result` is missing or is not an array, and that null is passed to the
                // mapper.
                Object[] objects = null;
                if (data != null) {
                    JSONArray array = data.optJSONArray("result");
                    List<BannerModel> list = MapperResource.mapperBannerModelList(array);
                    objects = new Object[]{list};
                }
                return objects;
            }
        };
        runner.execute();
    }

    @Override
    public void fetchIssueMarketModelList(boolean userCache, final CallbackWithList<SimpleKeyValueModel> callback) {
        // Same flow as the banner fetch. Only the URL and the mapper differ.
        BaseRunner runner = new BaseRunner(callback, 1, userCache) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/faq/list?type=json");
                super.setFirstPage(true);
                FormBody.Builder builder = new FormBody.Builder();
                RequestBody body = builder.build();
                requestBuilder.post(body);
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject data) throws FailureException {
                Object[] objects = null;
                if (data != null) {
                    JSONArray array = data.optJSONArray("result");
                    List<SimpleKeyValueModel> list = MapperCommon.mapperSimpleKeyValueModelList(array);
                    objects = new Object[]{list};
                }
                return objects;
            }
        };
        runner.execute();
    }

    @Override
    public void fetchIssueHelpModelList(final CallbackWithList<IssueHelpModel> callback) {
        // This runner is built with 2 and without a cache flag, unlike the two list fetches above.
        BaseRunner runner = new BaseRunner(callback, 2) {
            @Override
            protected void checkAndSet(@NonNull Request.Builder requestBuilder) throws FailureException {
                requestBuilder.url("https://api.service.example/util/helps?type=json");
                super.setFirstPage(true);
                FormBody.Builder builder = new FormBody.Builder();
                RequestBody body = builder.build();
                requestBuilder.post(body);
            }

            @Nullable
            @Override
            protected Object[] analysis(@Nullable JSONObject data) throws FailureException {
                Object[] objects = null;
                if (data != null) {
                    JSONArray array = data.optJSONArray("result");
                    List<IssueHelpModel> list = MapperResource.mapperIssueHelpModelList(array);
                    objects = new Object[]{list};
                }
                return objects;
            }
        };
        runner.execute();
    }

}
