/*
 * Callback whose success delivers a list along with any extra values.
 */
package com.ralnodor.commonality.callback;

import java.util.List;

public interface CallbackWithList<T> extends CallbackBase{
    void success(List<T> ls,Object... extre);
}
