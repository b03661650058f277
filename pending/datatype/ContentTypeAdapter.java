/*
 * Declares a final class implementing ci.d_2 for bi.d_2, with no members.
 */
package datatype;

public final class ContentTypeAdapter implements ci.d_2<bi.d_2> {}
