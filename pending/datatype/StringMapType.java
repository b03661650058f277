/*
 * Fixes MapTypeBase to bi.b<String, String> and reflectively reads that type argument from the
 * generic superclass into a per-instance field.
 */
package datatype;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class StringMapType extends MapTypeBase<bi.b<String, String>> {
    private final Type type = ((ParameterizedType) StringMapType.class.getGenericSuperclass()).getActualTypeArguments()[0];
}
