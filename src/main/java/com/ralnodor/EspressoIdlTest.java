/*
 * Marker annotation for constructors and methods, stored in class files but not kept for run-time
 * reflection.
 */
package com.ralnodor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR,ElementType.METHOD})
public @interface EspressoIdlTest {
}
