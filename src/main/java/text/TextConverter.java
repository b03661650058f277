package text;

/**
 * Normalises text before it is matched against names (the single-product brand/store/tag picker
 * filters its list with it): full-width letters, digits and signs become their half-width forms and
 * the ideographic space a plain space, so "ＡＢＣ　１" matches "abc 1" once lowercased.
 */
public final class TextConverter {

    private TextConverter() {
    }

    /** The converted text; null stays null. */
    public static String convert(String text) {
        if (text == null) {
            return null;
        }
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            if (c == '\u3000') {
                chars[i] = ' ';
            } else if (c >= '\uFF01' && c <= '\uFF5E') {
                chars[i] = (char) (c - 0xFEE0);
            }
        }
        return new String(chars);
    }
}
