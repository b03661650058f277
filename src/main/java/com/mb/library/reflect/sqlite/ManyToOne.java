/*
 * Runtime field annotation for a many-to-one relation, with an optional column name read by
 * reflection.
 */
package com.mb.library.reflect.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface ManyToOne {
	public String column() default "";
}
