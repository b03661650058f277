/*
 * Runtime field annotation for a database column, with an optional column name and default value,
 * read by reflection.
 */
package com.mb.library.reflect.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface Property {
	public String column() default "";
	public String defaultValue() default "";
}
