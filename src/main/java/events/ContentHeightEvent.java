package events;

/**
 * Posted when an article page has measured its content, with the content's height in px, so the
 * detail screen knows when the reader reaches the end.
 */
public class ContentHeightEvent {
    private final int height;

    public ContentHeightEvent(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
