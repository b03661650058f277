package event;

/**
 * A change to the comments of the page with this id: a refresh of the whole list, or one changed item.
 */
public class CommentEvent {
    private final int pageId;
    private final Object payload;
    private final boolean refresh;

    public CommentEvent(int pageId, Object payload) {
        this.pageId = pageId;
        this.payload = payload;
        this.refresh = payload == null;
    }

    public int getPageId() {
        return pageId;
    }

    public Object getPayload() {
        return payload;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
