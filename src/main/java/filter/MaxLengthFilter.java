package filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a text field to at most the given length, where a character outside ASCII (a Chinese
 * character, for one) counts 2 and any other 1: a limit of 40 takes 20 Chinese characters or 40
 * letters. Input that does not fit is cut at the last character that does.
 */
public class MaxLengthFilter implements InputFilter {
    private final int max;

    public MaxLengthFilter(int max) {
        this.max = max;
    }

    static int weight(char c) {
        return c < 0x80 ? 1 : 2;
    }

    static int length(CharSequence s, int start, int end) {
        int n = 0;
        for (int i = start; i < end; i++) {
            n += weight(s.charAt(i));
        }
        return n;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = length(dest, 0, dest.length()) - length(dest, dstart, dend);
        int room = max - kept;
        if (room <= 0) {
            return "";
        }
        if (length(source, start, end) <= room) {
            return null;
        }
        int i = start;
        while (i < end && weight(source.charAt(i)) <= room) {
            room -= weight(source.charAt(i));
            i++;
        }
        return source.subSequence(start, i);
    }
}
