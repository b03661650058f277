package navigation;

/**
 * Asks the screen with this page id to close.
 */
public class ActivityCloseEvent {
    private final int pageId;

    public ActivityCloseEvent(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
