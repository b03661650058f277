/*
 * Non-private credential whose key bytes are cloned on construction and again on each read, so the
 * stored array never escapes.
 */
package app.keys;

import org.bouncycastle.util.Arrays;

public class PublicCredential
extends Credential {
    private final byte[] bytes;

    public PublicCredential(byte[] bytes, String secret) {
        super(false, secret);
        this.bytes = Arrays.clone(bytes);
    }

    public byte[] getBytes() {
        return Arrays.clone(this.bytes);
    }
}
