/*
 * Declares a final, empty subclass of kf.a_2 for java.io.InputStream values.
 */
package datatype;

import java.io.InputStream;

public final class InputStreamType extends kf.a_2<InputStream> {}
