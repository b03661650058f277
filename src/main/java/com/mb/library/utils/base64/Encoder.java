package com.mb.library.utils.base64;

/**
 * Provides the highest level of abstraction for Encoders.
 * <p>
 * This is the sister interface of {@link Decoder}.  All Encoders implement this
 * common generic interface.
 * </p>
 * <p>
 * Allows a user to pass a generic Object to any Encoder implementation in the codec package.
 * </p>
 * 
 */
public interface Encoder {
    /**
     * Encodes an "Object" and returns the encoded content as an Object.  The Objects here may just be
     * <code>byte[]</code> or <code>String</code>s depending on the implementation used.
     * 
     * @param pObject An object to encode
     * @return An "encoded" Object
     * @throws EncoderException An encoder exception is thrown if the encoder
     * experiences a failure condition during the encoding process.
     */
    public Object encode(Object pObject) throws EncoderException;
}
