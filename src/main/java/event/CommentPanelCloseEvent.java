package event;

/**
 * Posted when the comment panel of the page with this id closes.
 */
public class CommentPanelCloseEvent {
    private final int eventId;

    public CommentPanelCloseEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
