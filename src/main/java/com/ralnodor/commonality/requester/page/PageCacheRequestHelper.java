/*
 * Pages through a list from two sources by driving two PageRequestHelpers, each with its own page
 * counter, lock and end flag. The caller serves one helper's requests from cache and the other's
 * from the network. While useCache is true, requestPage goes to the cache helper. Then, after a
 * cache start-page success or start-page failure, or after an empty cache result, the network
 * start-page request is fired. Once the network answers the start page, or reports end or empty,
 * useCache turns false, and all further paging, including isEnding, follows the network helper.
 */
package com.ralnodor.commonality.requester.page;

import com.ralnodor.commonality.callback.CallbackWithList;

import java.util.List;

public class PageCacheRequestHelper<T> implements PageRequesterInterface {

    private boolean useCache;
    private boolean hasCache;
    private PageRequestHelper requesterCache;
    private PageRequestHelper requesterNormal;
    private PageCacheRequestAble<T> requestAble;


    /**
     * Defaults come from PageRequesterInterface: start page 1, 12 items per page.
     */
    public PageCacheRequestHelper(PageCacheRequestAble<T> requestAble) {
        this(StartPage, PerPage, requestAble);
    }

    public PageCacheRequestHelper(int startPage, int perPage, PageCacheRequestAble<T> requestAble) {
        this.requestAble = requestAble;
        this.useCache = true;
        this.hasCache = false;

        requesterCache = new PageRequestHelper(startPage, perPage, new CachePageRequest());
        requesterNormal = new PageRequestHelper(startPage, perPage, new NormalPageRequest());
        resetPage();
    }

    @Override
    public void requestPage() {
        if (useCache) {
            requesterCache.requestPage();
        } else {
            requesterNormal.requestPage();
        }
    }

    @Override
    public void resetPage() {
        // Both helpers are rewound, but useCache and hasCache are left alone, so after the network
        // has answered, a reset pages from the network only.
        requesterCache.resetPage();
        requesterNormal.resetPage();
    }

    @Override
    public boolean isEnding() {
        if (useCache) {
            return requesterCache.isEnding();
        } else {
            return requesterNormal.isEnding();
        }
    }

    private class CachePageRequest implements PageRequestAble<T> {

        @Override
        public void onRequest(int page, int perPage, CallbackWithList<T> callbackWithList) {
            requestAble.onRequest(true, page, perPage, callbackWithList);
        }

        @Override
        public void onSuccess(boolean isStartPage, List<T> result, Object... extra) {
            hasCache = true;
            requestAble.onSuccess(isStartPage, true, result, extra);
            // Only the first cached page chains a network request. It is issued inside the cache
            // reply, before the cache helper delivers onEnd or onFinished and releases its lock.
            if (isStartPage) {
                requesterNormal.requestPage();
            }
        }

        @Override
        public void onFailed(boolean isStartPage, int code, String msg) {
            requestAble.onFailed(isStartPage, true, false, code, msg);
            if (isStartPage) {
                requesterNormal.requestPage();
            }
        }

        @Override
        public void onEnd(String msg) {
            hasCache = true;
            requestAble.onEnd(true, msg);
        }

        @Override
        public void onEmpty(String msg) {
            // An empty cache clears hasCache, so a later network failure is reported with hasCache
            // false.
            hasCache = false;
            requestAble.onEmpty(true, msg);
            requesterNormal.requestPage();
        }

        @Override
        public void onFinished() {
            requestAble.onFinished(true);
        }
    }

    private class NormalPageRequest implements PageRequestAble<T> {
        @Override
        public void onRequest(int page, int perPage, CallbackWithList<T> callbackWithList) {
            requestAble.onRequest(false, page, perPage, callbackWithList);
        }

        @Override
        public void onSuccess(boolean isStartPage, List<T> result, Object... extra) {
            if (isStartPage) {
                hasCache = true;
            }
            if (isStartPage) {
                useCache = false;
            }
            requestAble.onSuccess(isStartPage, false, result, extra);
        }

        @Override
        public void onFailed(boolean isStartPage, int code, String msg) {
            // hasCache tells the caller whether a cached page or a network start page arrived
            // earlier.
            requestAble.onFailed(isStartPage, false, hasCache, code, msg);
        }

        @Override
        public void onEnd(String msg) {
            useCache = false;
            requestAble.onEnd(false, msg);
        }

        @Override
        public void onEmpty(String msg) {
            useCache = false;
            requestAble.onEmpty(false, msg);
        }

        @Override
        public void onFinished() {
            requestAble.onFinished(false);
        }
    }

}
