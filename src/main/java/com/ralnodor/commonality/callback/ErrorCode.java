/*
 * Lists the int result codes 0 to 8 and groups them under the Code IntDef. Parameters annotated
 * with Code are limited to these values during lint checks only, not at run time.
 */
package com.ralnodor.commonality.callback;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ErrorCode {
    int SUCCESS = 0;
    int CONNECTION_FAILURE = 1;
    int SPECIFY_BY_MSG = 2;
    int END_OF_DATA = 3;
    int EMPTY_DATA = 4;
    int NOT_LOGIN_IN = 5;
    int ANALISIS_FAILURE = 6;
    int NOT_ACCOUNT = 7;
    int UNKNOW_TYPE = 8;

    @IntDef({SUCCESS,CONNECTION_FAILURE,SPECIFY_BY_MSG,END_OF_DATA,EMPTY_DATA,NOT_LOGIN_IN,ANALISIS_FAILURE,NOT_ACCOUNT,UNKNOW_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    @interface Code {}
}
