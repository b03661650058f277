package signing;

import com.mb.library.utils.md5.MD5;

import java.util.Locale;

/**
 * The MD5 digest as 32 lower-case hex digits: the signature of a GET request (ApiClient) and the
 * name a downloaded image is saved under (GlideImageUtils).
 */
public class HashUtils {

    public static String hash(byte[] bytes) {
        return MD5.toMd5(bytes).toLowerCase(Locale.US);
    }

    public static String encode(byte[] bytes) {
        return hash(bytes);
    }
}
