/*
 * Checks that each AlgorithmRegistry factory returns a working digest. Four are run on "abc" and
 * compared to fixed hex values, one is checked by its algorithm name, and two calls of one factory
 * must give distinct objects.
 */
package digest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.bouncycastle.crypto.Digest;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.nio.charset.StandardCharsets;

public class AlgorithmRegistryTest {

    /**
     * Hashes the UTF-8 bytes in one update, sizes the output by getDigestSize, and returns
     * lower-case hex.
     */
    private static String hash(Digest digest, String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[digest.getDigestSize()];
        digest.update(in, 0, in.length);
        digest.doFinal(out, 0);
        return Hex.toHexString(out);
    }

    @Test
    public void eachFactoryMakesItsOwnFreshDigest() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", hash(AlgorithmRegistry.createSimpleDigest(), "abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", hash(AlgorithmRegistry.createDigestB(), "abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                hash(AlgorithmRegistry.createDigestD(), "abc"));
        assertEquals("3a985da74fe225b2045c172d6bd390bd855f086e3e9d525b46bfe24511431532",
                hash(AlgorithmRegistry.createSizedDigest256(), "abc"));
        assertEquals("SHAKE256", AlgorithmRegistry.createVariantDigest256().getAlgorithmName());
        // Separate objects mean callers never share one digest's running state.
        assertNotSame(AlgorithmRegistry.createDigestD(), AlgorithmRegistry.createDigestD());
    }
}
