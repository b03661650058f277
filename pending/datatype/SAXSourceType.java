/*
 * Declares a final, member-less implementation of ci.c_2 for SAX-based XML transform sources.
 */
package datatype;

import javax.xml.transform.sax.SAXSource;

public final class SAXSourceType implements ci.c_2<SAXSource> {}
