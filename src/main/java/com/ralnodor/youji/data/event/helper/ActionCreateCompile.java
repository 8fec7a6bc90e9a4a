/*
 * Two int codes for a create or a compile action, plus a source-retained IntDef annotation that
 * limits annotated ints to those two codes.
 */
package com.ralnodor.youji.data.event.helper;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ActionCreateCompile {
  int ActionCreate = 0;
  int ActionCompile = 1;

  @Retention(RetentionPolicy.SOURCE)
  @IntDef({ActionCreate, ActionCompile})
  @interface Action { }
}
