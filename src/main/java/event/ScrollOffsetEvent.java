package event;

/**
 * Posted by a favourites list page as it scrolls, with its vertical offset in pixels, so the
 * favourites screen above moves its header with it.
 */
public class ScrollOffsetEvent {

    public final int offset;

    public ScrollOffsetEvent(int offset) {
        this.offset = offset;
    }
}
