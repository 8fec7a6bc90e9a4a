/*
 * One push message: a lint-checked action code, a title, the action also as a string, and optional
 * data.
 */
package com.ralnodor.youji.data.model.push;

import android.support.annotation.Nullable;

public class PushActionModel {

    @PushActionContract.Action
    public int action;
    public String title;
    public String originalAction;
    @Nullable
    public String data;

}
