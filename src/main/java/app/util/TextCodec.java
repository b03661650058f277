package app.util;

/**
 * The text of a post's link (the linked post's title and description, as the post picker hands
 * them to the composer): it is shown and sent as it stands, since nothing turns entities back into
 * characters, so a title such as "Leo's camp stove" keeps its apostrophe. Null is the empty text.
 */
public final class TextCodec {
    private TextCodec() {
    }

    public static String encode(String text) {
        return text == null ? "" : text;
    }
}
