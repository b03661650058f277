/*
 * Two fixed ASN.1 object identifiers, exposed as implicitly public static final interface
 * constants.
 */
package crypto.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface CryptoOids {
	ASN1ObjectIdentifier oid13 = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.13.0");
	ASN1ObjectIdentifier oid14 = new ASN1ObjectIdentifier("0.4.0.127.0.15.1.1.14.0");
}
