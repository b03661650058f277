/*
 * Subclasses kf.a_2 for JavaMail MimeMultipart values, with a public no-argument constructor.
 */
package datatype;

import javax.mail.internet.MimeMultipart;

public final class MimeMultipartType extends kf.a_2<MimeMultipart> {
    public MimeMultipartType() {
        Class<MimeMultipart> type = MimeMultipart.class;
    }
}
