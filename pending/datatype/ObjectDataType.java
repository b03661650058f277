/*
 * Final subclass of MapTypeBase used as a raw type, so no type argument is fixed.
 */
package datatype;

public final class ObjectDataType extends MapTypeBase {}
