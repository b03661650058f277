package event;

/**
 * Posted when the page with this id was shared.
 */
public class ShareEvent {
    private final int eventId;

    public ShareEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
