/*
 * Two int codes for a check or an option action, plus a source-retained IntDef annotation that
 * limits annotated ints to those two codes.
 */
package com.ralnodor.youji.data.event.helper;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActionCheckOption {
  int ActionCheck = 0;
  int ActionOption = 1;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ActionCheck, ActionOption})
  @interface Action { }
}
