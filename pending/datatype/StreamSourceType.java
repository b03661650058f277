/*
 * Declares a final, member-less implementation of ci.c_2 for stream-based XML transform sources.
 */
package datatype;

import javax.xml.transform.stream.StreamSource;

public final class StreamSourceType implements ci.c_2<StreamSource> {}
