/*
 * Two int codes for a check or a compile action, plus a source-retained IntDef annotation that
 * limits annotated ints to those two codes.
 */
package com.ralnodor.youji.data.event.helper;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActionCheckCompile {
  int ActionCheck = 0;
  int ActionCompile = 1;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ActionCheck, ActionCompile})
  @interface Action { }
}
