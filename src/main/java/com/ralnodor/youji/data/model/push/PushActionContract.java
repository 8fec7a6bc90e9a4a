/*
 * Lists push action codes 0 to 3 and an IntDef that lets lint restrict an int to them; the
 * declarations are not in numeric order.
 */
package com.ralnodor.youji.data.model.push;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface PushActionContract {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ActionEmpty, ActionOperation, ActionOrderNotify, ActionAgencyInvite})
    @interface Action {

    }

    int ActionEmpty = 0;
    int ActionOperation = 3;
    int ActionOrderNotify = 2;
    int ActionAgencyInvite = 1;

}
