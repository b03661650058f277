package com.mb.library.utils.base64;

/**
 * Defines common encoding methods for byte array encoders.
 * 
 */
public interface BinaryEncoder extends Encoder {
    
   /**
    * Encodes a byte array and return a byte array.
    * 
    * @param source The byte array to encode
    * @return A byte array containing the encoded data
    * @throws EncoderException thrown if the Encoder encounters a failure condition during the
    *             encoding process.
    */
    public byte[] encode(byte[] source) throws EncoderException;

}
