package com.mb.library.utils.base64;

/**
 * Provides the highest level of abstraction for Decoders.
 * <p>
 * This is the sister interface of {@link Encoder}.  All Decoders implement this
 * common generic interface. 
 * </p>
 * <p>
 * Allows a user to pass a generic Object to any Decoder implementation in the codec package.
 * </p>
 * 
 */
public interface Decoder {
    
   /**
    * Decodes an "encoded" Object and returns a "decoded" Object.  Note that the implementation of this
    * interface will try to cast the Object parameter to the specific type expected by a particular Decoder
    * implementation.  If a {@link ClassCastException} occurs this decode method will throw a DecoderException.
    *
    * @param pObject An object to decode
    * @return A 'decoded' Object
    * @throws DecoderException A decoder exception can be thrown for any number of reasons.  Some good candidates are that
    * the parameter passed to this method is null, a param cannot be cast to the appropriate type
    * for a specific encoder.
    */
    public Object decode(Object pObject) throws DecoderException;
}
