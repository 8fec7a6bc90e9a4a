/*
 * Common paging contract; StartPage and PerPage are the helpers' constructor defaults.
 */
package com.ralnodor.commonality.requester.page;

public interface PageRequesterInterface {
    int PerPage = 12;
    int StartPage = 1;
    String End_Data = "已经加载全部";

    void resetPage();

    void requestPage();

    boolean isEnding();
}
