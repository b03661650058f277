/*
 * Declares a final, member-less implementation of ci.c_2 for DOM-based XML transform sources.
 */
package datatype;

import javax.xml.transform.dom.DOMSource;

public final class DOMSourceType implements ci.c_2<DOMSource> {}
