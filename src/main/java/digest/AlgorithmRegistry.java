package digest;

import org.bouncycastle.crypto.Digest;

import org.bouncycastle.crypto.digests.MD5Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.digests.SHA224Digest;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.digests.SHA384Digest;
import org.bouncycastle.crypto.digests.SHA3Digest;
import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.digests.SHAKEDigest;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the digest algorithms, keyed by the name each one reports about itself.
 */
public final class AlgorithmRegistry {

    /**
     * Raw map keyed by algorithm name. Only the key set is filled with meaningful data here; each
     * value is a distinct anonymous object.
     */
    private static final Map algorithms = new HashMap<>();

    static {
        // Each factory is called once just to read its name, and that instance is then discarded.
        // Two algorithms reporting the same name would collapse into one key, with the later put
        // winning.
        algorithms.put(createSimpleDigest().getAlgorithmName(), new Object() {});
        algorithms.put(createDigestB().getAlgorithmName(), new Object() {});
        algorithms.put(createDigestC().getAlgorithmName(), new Object() {});
        algorithms.put(createDigestD().getAlgorithmName(), new Object() {});
        algorithms.put(createDigestE().getAlgorithmName(), new Object() {});
        algorithms.put(createDigestF().getAlgorithmName(), new Object() {});
        algorithms.put(createSizedDigest224().getAlgorithmName(), new Object() {});
        algorithms.put(createSizedDigest256().getAlgorithmName(), new Object() {});
        algorithms.put(createSizedDigest384().getAlgorithmName(), new Object() {});
        algorithms.put(createSizedDigest512().getAlgorithmName(), new Object() {});
        algorithms.put(createVariantDigest128().getAlgorithmName(), new Object() {});
        algorithms.put(createVariantDigest256().getAlgorithmName(), new Object() {});
    }

    /**
     * Factory: create a SimpleDigest
     */
    public static Digest createSimpleDigest() {
        // Every factory call returns a new instance, so callers never share digest state.
        return new MD5Digest();
    }

    /**
     * Factory: create digest variant B
     */
    public static Digest createDigestB() {
        return new SHA1Digest();
    }

    /**
     * Factory: create digest variant C
     */
    public static Digest createDigestC() {
        return new SHA224Digest();
    }

    /**
     * Factory: create digest variant D
     */
    public static Digest createDigestD() {
        return new SHA256Digest();
    }

    /**
     * Factory: create digest variant E
     */
    public static Digest createDigestE() {
        return new SHA384Digest();
    }

    /**
     * Factory: create a sized digest of size 224
     */
    public static Digest createSizedDigest224() {
        // The int passed to SizedDigest is the only difference between the four sized factories;
        // the registry key comes from whatever name the instance reports.
        return new SHA3Digest(224);
    }

    /**
     * Factory: create a sized digest of size 256
     */
    public static Digest createSizedDigest256() {
        return new SHA3Digest(256);
    }

    /**
     * Factory: create a sized digest of size 384
     */
    public static Digest createSizedDigest384() {
        return new SHA3Digest(384);
    }

    /**
     * Factory: create a sized digest of size 512
     */
    public static Digest createSizedDigest512() {
        return new SHA3Digest(512);
    }

    /**
     * Factory: create digest variant F
     */
    public static Digest createDigestF() {
        return new SHA512Digest();
    }

    /**
     * Factory: create a variant digest with parameter 128
     */
    public static Digest createVariantDigest128() {
        // Same pattern as the sized factories: one class, and the parameter decides the instance.
        return new SHAKEDigest(128);
    }

    /**
     * Factory: create a variant digest with parameter 256
     */
    public static Digest createVariantDigest256() {
        return new SHAKEDigest(256);
    }
}
