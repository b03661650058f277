package com.mb.library.utils.base64;

/**
 * Thrown when there is an exception during the Encoding process.  This exception is thrown to make a clear distinction
 * between encoding an decoding exceptions.  Values encoded add complexity to any system since their format must be 
 * fixed in order for a system to work reliably in a heterogeneous architecture. Therefore, reporting encoding issues 
 * may be just as important as reporting issues during Decoding. 
 *
 *
 */
public class EncoderException extends Exception {
    private static final long serialVersionUID = -3479136509370002841L;

    /**
     * Checked counterpart to DecoderException, raised from encode so callers can tell encoding
     * failures apart from decoding ones.
     */
    public EncoderException(String pMessage) {
        super(pMessage);
    }
}
