package com.mb.library.utils.base64;

/**
 * Defines common decoding methods for byte array decoders.
 * 
 */
public interface BinaryDecoder extends Decoder {
    
   /**
    * Decode a byte array and return a byte array.
    * 
    * @param source A byte array which has been encoded with the appropriate encoder
    * @return A byte array containing the decoded data
    * @throws DecoderException thrown if the Decoder encounters a failure condition during the
    *             decode.
    */
    public byte[] decode(byte[] source) throws DecoderException;

}
