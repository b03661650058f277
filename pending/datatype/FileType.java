/*
 * Declares a final, empty subclass of kf.a_2 for java.io.File values.
 */
package datatype;

import java.io.File;

public final class FileType extends kf.a_2<File> {}
