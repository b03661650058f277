/*
 * Runtime-visible annotation for classes and fields that names a Class; its nullSafe flag defaults
 * to true when omitted.
 */
package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface BindType {
  Class<?> value();

  boolean nullSafe() default true;
}
