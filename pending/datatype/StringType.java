/*
 * Declares a final, empty subclass of kf.a_2 for String values.
 */
package datatype;

public final class StringType extends kf.a_2<String> {}
