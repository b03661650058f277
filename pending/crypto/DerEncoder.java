/*
 * Wraps request info and an f_2 value in a SigningRequest and returns its DER encoding; an
 * exception while building or encoding yields null.
 */
package crypto;

import org.bouncycastle.asn1.f_2;

import signing.RequestInfo;
import signing.SigningRequest;

public class DerEncoder {

	public static byte[] encodeRequest(RequestInfo params, f_2 csp) {
		try {
			return toDer(new SigningRequest(params, csp));
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] toDer(SigningRequest p10) {
		try {
			return p10.getEncoded("DER");
		} catch (Exception e) {
			return null;
		}
	}
}
