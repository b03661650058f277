/*
 * Abstract kf.a_2 base whose type parameter must be a bi.b<String, String> subtype.
 */
package datatype;

public abstract class MapTypeBase<T extends bi.b<String, String>> extends kf.a_2<T> {}
