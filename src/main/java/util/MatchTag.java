package util;

/**
 * The text rule of a tag name typed on the add-tag screen: letters of any script, digits, spaces
 * and the joining marks - _ & . · ' stay; the tag mark #, other punctuation and emoji go, since
 * the post text marks tags with # around the name.
 */
public final class MatchTag {

    private static final String KEPT_MARKS = " -_&.·'";

    private MatchTag() {
    }

    public static String filterInput(String input) {
        if (input == null || input.isEmpty()) {
            return "";
        }
        StringBuilder out = new StringBuilder(input.length());
        int i = 0;
        while (i < input.length()) {
            int cp = input.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isLetterOrDigit(cp) || KEPT_MARKS.indexOf(cp) >= 0) {
                out.appendCodePoint(cp);
            }
        }
        return out.toString();
    }
}
