/*
 * Type annotation kept in class files that carries a suffix name, defaulting to "Impl", and a
 * reverseSuperName string.
 */
package com.ralnodor;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface ReverseSuper {
	String Suffix = "Impl";

	String defaultSuffixName() default Suffix;
	String reverseSuperName() default "";
}
