package digest;

import hashing.HashAlgorithm;

import digests.SimpleDigest;
import digests.DigestVariantB;
import digests.DigestVariantC;
import digests.DigestVariantD;
import digests.DigestVariantE;
import digests.SizedDigest;
import digests.DigestVariantF;
import digests.VariantDigest;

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
        algorithms.put(createSimpleDigest().getName(), new Object() {});
        algorithms.put(createDigestB().getName(), new Object() {});
        algorithms.put(createDigestC().getName(), new Object() {});
        algorithms.put(createDigestD().getName(), new Object() {});
        algorithms.put(createDigestE().getName(), new Object() {});
        algorithms.put(createDigestF().getName(), new Object() {});
        algorithms.put(createSizedDigest224().getName(), new Object() {});
        algorithms.put(createSizedDigest256().getName(), new Object() {});
        algorithms.put(createSizedDigest384().getName(), new Object() {});
        algorithms.put(createSizedDigest512().getName(), new Object() {});
        algorithms.put(createVariantDigest128().getName(), new Object() {});
        algorithms.put(createVariantDigest256().getName(), new Object() {});
    }

    /**
     * Factory: create a SimpleDigest
     */
    public static HashAlgorithm createSimpleDigest() {
        // Every factory call returns a new instance, so callers never share digest state.
        return new SimpleDigest();
    }

    /**
     * Factory: create digest variant B
     */
    public static HashAlgorithm createDigestB() {
        return new DigestVariantB();
    }

    /**
     * Factory: create digest variant C
     */
    public static HashAlgorithm createDigestC() {
        return new DigestVariantC();
    }

    /**
     * Factory: create digest variant D
     */
    public static HashAlgorithm createDigestD() {
        return new DigestVariantD();
    }

    /**
     * Factory: create digest variant E
     */
    public static HashAlgorithm createDigestE() {
        return new DigestVariantE();
    }

    /**
     * Factory: create a sized digest of size 224
     */
    public static HashAlgorithm createSizedDigest224() {
        // The int passed to SizedDigest is the only difference between the four sized factories;
        // the registry key comes from whatever name the instance reports.
        return new SizedDigest(224);
    }

    /**
     * Factory: create a sized digest of size 256
     */
    public static HashAlgorithm createSizedDigest256() {
        return new SizedDigest(256);
    }

    /**
     * Factory: create a sized digest of size 384
     */
    public static HashAlgorithm createSizedDigest384() {
        return new SizedDigest(384);
    }

    /**
     * Factory: create a sized digest of size 512
     */
    public static HashAlgorithm createSizedDigest512() {
        return new SizedDigest(512);
    }

    /**
     * Factory: create digest variant F
     */
    public static HashAlgorithm createDigestF() {
        return new DigestVariantF();
    }

    /**
     * Factory: create a variant digest with parameter 128
     */
    public static HashAlgorithm createVariantDigest128() {
        // Same pattern as the sized factories: one class, and the parameter decides the instance.
        return new VariantDigest(128);
    }

    /**
     * Factory: create a variant digest with parameter 256
     */
    public static HashAlgorithm createVariantDigest256() {
        return new VariantDigest(256);
    }
}
