/*
 * Runtime field annotation for a one-to-many relation; manyColumn has no default and must be
 * given.
 */
package com.mb.library.reflect.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target( { ElementType.FIELD })
public @interface OneToMany {
	public String manyColumn();
}
