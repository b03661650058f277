/*
 * Declares a final, empty subclass of kf.a_2 for W3C DOM Document values.
 */
package datatype;

import org.w3c.dom.Document;

public final class DocumentType extends kf.a_2<Document> {}
