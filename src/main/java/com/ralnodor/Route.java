/*
 * Marker annotation for types, stored in class files but not kept for run-time reflection.
 */
package com.ralnodor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Route {
    //class was route target
}
