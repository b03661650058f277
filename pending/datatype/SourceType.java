/*
 * Declares a final, member-less implementation of ci.d_2 for the general XML transform Source
 * type.
 */
package datatype;

import javax.xml.transform.Source;

public final class SourceType implements ci.d_2<Source> {}
