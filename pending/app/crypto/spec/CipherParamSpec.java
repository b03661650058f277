/*
 * Holds one string, given to the constructor, as algorithm parameters, plus two public string
 * constants that StringDecoder produces when the class loads.
 */
package app.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

import codec.StringDecoder;

public class CipherParamSpec implements AlgorithmParameterSpec {

    private String value = null;
    public static final String tagA = StringDecoder.decode(5);
    public static final String tagB = StringDecoder.decode(6);

    public CipherParamSpec(String t) {
        value = t;
    }
}
