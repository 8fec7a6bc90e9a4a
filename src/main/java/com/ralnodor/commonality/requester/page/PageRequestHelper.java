/*
 * Drives page-by-page loading through a PageRequestAble. requestPage asks the caller for the
 * current page and hands it a fresh callback, and that callback advances the page, detects the end
 * and reports the outcome. threadLock stops a second request from starting until the reply
 * arrives, and isEnding stops requests once the end or an empty result is seen. resetPage rewinds
 * to startPage and clears both flags.
 */
package com.ralnodor.commonality.requester.page;

import android.support.annotation.NonNull;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.ErrorCode;

import java.util.List;

public class PageRequestHelper<T> implements PageRequesterInterface {

    /**
     * needLock is only set in the constructor, to true, so overlapping requests are always
     * dropped.
     */
    private boolean needLock;
    private boolean threadLock;
    private boolean isEnding;
    private int startPage;
    private int page;
    private int perPage;
    private PageRequestAble pageRequestAble;
    private CallbackWithListOverride callbackWithListOverride;


    public PageRequestHelper(PageRequestAble requestAble) {
        this(StartPage, PerPage, requestAble);

    }

    public PageRequestHelper(int startPage, int perPage, PageRequestAble requestAble) {
        this.needLock = true;
        this.startPage = startPage;
        this.perPage = perPage;
        this.pageRequestAble = requestAble;
        this.callbackWithListOverride = new CallbackWithListOverride();
        resetPage();

    }

    @Override
    public void resetPage() {
        this.isEnding = false;
        // Clearing the lock lets a new request start even while an older reply is still in flight;
        // isCurrentReply then drops that older reply.
        this.threadLock = false;
        this.page = startPage;

    }

    @Override
    public void requestPage() {
        if (needLock && threadLock) {
            return;
        }
        if (isEnding) {
            return;
        }
        threadLock = true;
        // Gives each request its own callback tagged with the requested page, so a late reply
        // after resetPage can be recognised.
        callbackWithListOverride = new CallbackWithListOverride();
        callbackWithListOverride.setRequestPageNumber(page);
        pageRequestAble.onRequest(page, perPage, callbackWithListOverride);

    }

    @Override
    public boolean isEnding() {
        return isEnding;
    }

    private class CallbackWithListOverride implements CallbackWithList<T> {

        private int requestPageNumber;

        public void setRequestPageNumber(int requestPageNumber) {
            this.requestPageNumber = requestPageNumber;
        }

        /**
         * A reply from an earlier request or for a page other than the current one is ignored, but
         * it still releases the lock.
         */
        private boolean isCurrentReply() {
            return this == callbackWithListOverride && requestPageNumber == page;
        }

        @Override
        public void success(@NonNull List<T> result, Object... extra) {
            if (isCurrentReply()) {
                pageRequestAble.onSuccess(page == startPage, result, extra);
                page++;
                // A page shorter than perPage marks the end, and isStartPage was computed before
                // page was incremented. With perPage 12, replies of 12 and then 5 items move page
                // from 1 to 3 and fire onEnd with End_Data after the second reply. An empty list
                // also ends paging here, without onEmpty.
                if (result.size() != perPage) {
                    isEnding = true;
                    pageRequestAble.onEnd(End_Data);
                }
                pageRequestAble.onFinished();
            }
            threadLock = false;
        }

        @Override
        public void failure(int errorCode, String errorMsg) {
            if (!isCurrentReply()) {
                threadLock = false;
                return;
            }
            // Other errors leave page unchanged, so the next requestPage retries the same page.
            // END_OF_DATA and EMPTY_DATA instead stop paging until resetPage.
            switch (errorCode) {
                // no more data
                case ErrorCode.END_OF_DATA:
                    isEnding = true;
                    pageRequestAble.onEnd(errorMsg);
                    break;
                // empty result
                case ErrorCode.EMPTY_DATA:
                    isEnding = true;
                    pageRequestAble.onEmpty(errorMsg);
                    break;
                default:
                    pageRequestAble.onFailed(page == startPage, errorCode, errorMsg);
                    break;
            }
            pageRequestAble.onFinished();
            threadLock = false;

        }
    }


}
