package codec;

import android.util.Base64;

/**
 * Base64 of the encrypted passwords the account screens send: standard alphabet, padded, on one
 * line.
 */
public final class Base64Util {

    private Base64Util() {
    }

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }
}
