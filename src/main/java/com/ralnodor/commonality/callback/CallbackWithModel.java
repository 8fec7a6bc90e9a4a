/*
 * Callback whose success delivers one result object of type T.
 */
package com.ralnodor.commonality.callback;

public interface CallbackWithModel<T>  extends CallbackBase {
    void success(T t);
}
