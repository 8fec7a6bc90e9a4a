/*
 * Paging constants: first page number, page size, and a lock flag.
 */
package com.ralnodor.commonality.requester.page;

public interface ConstantData {
    int StartPage = 1;
    int PerPage = 24;
    boolean needLock = true;
}
