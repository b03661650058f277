/*
 * Supplies a private or public key for a given selector; either lookup can throw IOException.
 */
package keys;

import java.io.IOException;
import java.security.PrivateKey;
import java.security.PublicKey;

public interface KeyProvider {
    PrivateKey getPrivateKey(wk.b privateKeySelector) throws IOException;
    PublicKey getPublicKey(al.b publicKeySelector) throws IOException;
}
