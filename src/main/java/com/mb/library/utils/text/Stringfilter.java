package com.mb.library.utils.text;

/**
 * Text filters for the post composer's input fields.
 */
public final class Stringfilter {

    private Stringfilter() {
    }

    /** Drops emoji and other pictographs (characters outside the Basic Multilingual Plane, and the
     *  BMP's symbol and dingbat blocks), keeping letters, digits, CJK and punctuation. */
    public static String filterEmoji(String source) {
        if (source == null || source.isEmpty()) {
            return source;
        }
        StringBuilder out = new StringBuilder(source.length());
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            i += Character.charCount(cp);
            if (!isEmoji(cp)) {
                out.appendCodePoint(cp);
            }
        }
        return out.toString();
    }

    private static boolean isEmoji(int cp) {
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)   // miscellaneous symbols, dingbats
                || (cp >= 0x2B00 && cp <= 0x2BFF)   // arrows and stars
                || cp == 0x200D || cp == 0xFE0F;    // joiner and emoji presentation selector
    }
}
