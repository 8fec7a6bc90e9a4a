/*
 * Callback whose success carries no data, while failure comes from CallbackBase.
 */
package com.ralnodor.commonality.callback;

public interface CallbackWithVoid extends CallbackBase {
    void success();
}
