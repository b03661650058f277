package com.mb.library.utils.base64;

/**
 * Checked exception, so every decode caller must catch or declare it. The fixed serialVersionUID
 * keeps serialized forms compatible.
 */
public class DecoderException extends Exception {
    private static final long serialVersionUID = -7241687314791019371L;

    /**
     * Creates a new instance of this exception with the specified detail message.
     *
     * @param pMessage A message with meaning to a human
     */
    public DecoderException(String pMessage) {
        super(pMessage);
    }
}
