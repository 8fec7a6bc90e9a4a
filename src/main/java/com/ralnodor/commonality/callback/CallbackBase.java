/*
 * Shared failure path for the callback interfaces, taking an int code and a message.
 */
package com.ralnodor.commonality.callback;

public interface CallbackBase {
    void failure(final int errorCode,String msg);
}
