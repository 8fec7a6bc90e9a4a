/*
 * Loads one model in two stages: the caller is first asked for cached data through
 * cacheOverrideCallBack, and then for network data through normalOverrideCallBack. A cache hit is
 * reported with fromCache true and turns useCache off, so later request() calls go straight to the
 * network. A cache miss is not reported to the caller and only starts the network call. onFinished
 * fires once per round, after the network reply. hasSuccess is set by any success and cleared by a
 * cache miss, and it is passed to the empty and failure handlers.
 */
package com.ralnodor.commonality.requester.model;

import android.support.annotation.VisibleForTesting;

import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.callback.ErrorCode;

public class ModelCacheRequestHelper<T> {
    private boolean useCache;
    private boolean hasSuccess;
    private ModelCacheRequestAble<T> requestAble;


    public ModelCacheRequestHelper(ModelCacheRequestAble<T> requestAble) {
        this.useCache = true;
        this.hasSuccess = false;
        this.requestAble = requestAble;
    }

    public void request() {
        if (useCache) {
            requestAble.onRequest(true, cacheOverrideCallBack);
        } else {
            requestAble.onRequest(false, normalOverrideCallBack);
        }
    }

    private class CacheOverrideCallBack implements CallbackWithModel<T> {
        @Override
        public void success(T result) {
            useCache = false;
            hasSuccess = true;
            requestAble.onSuccess(true, result);
            requestAble.onRequest(false, normalOverrideCallBack);
        }

        @Override
        public void failure(int errorCode, String errorMsg) {
            // A miss leaves caching on, so the next request() tries the cache again before the
            // network.
            useCache = true;
            hasSuccess = false;
            requestAble.onRequest(false, normalOverrideCallBack);
        }
    }

    private class NormalOverrideCallBack implements CallbackWithModel<T> {
        @Override
        public void success(T result) {
            hasSuccess = true;
            requestAble.onSuccess(false, result);
            requestAble.onFinished();
        }

        @Override
        public void failure(int errorCode, String errorMsg) {
            // 4: empty result
            if (errorCode == ErrorCode.EMPTY_DATA) {
                requestAble.onEmpty(hasSuccess, errorMsg);
            } else {
                requestAble.onFailed(hasSuccess, errorCode, errorMsg);
            }
            requestAble.onFinished();
        }
    }

    @VisibleForTesting
    public final CallbackWithModel<T> cacheOverrideCallBack = new CacheOverrideCallBack();
    @VisibleForTesting
    public final CallbackWithModel<T> normalOverrideCallBack = new NormalOverrideCallBack();
}
