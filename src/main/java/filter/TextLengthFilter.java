package filter;

import android.text.InputFilter;

/**
 * Keeps a text field to at most the given number of characters.
 */
public class TextLengthFilter extends InputFilter.LengthFilter {

    public TextLengthFilter(int max) {
        super(max);
    }
}
