/*
 * Declares a final, empty subclass of kf.a_2 for java.io.Reader values.
 */
package datatype;

import java.io.Reader;

public final class ReaderType extends kf.a_2<Reader> {}
