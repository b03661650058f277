/*
 * Declares a final, empty subclass of kf.a_2 for byte arrays.
 */
package datatype;

public final class ByteArrayType extends kf.a_2<byte[]> {}
