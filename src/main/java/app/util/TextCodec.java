package app.util;

import android.text.TextUtils;

/**
 * Makes user text safe to embed in a post's rich content: the HTML special characters
 * (&lt; &gt; &amp; and quotes) become entities, so they show as typed instead of being read as markup.
 */
public final class TextCodec {
    private TextCodec() {
    }

    public static String encode(String text) {
        return text == null ? "" : TextUtils.htmlEncode(text);
    }
}
