package events;

/**
 * Posted when an article page reports where the reader is: message is the page's JSON, either a scroll
 * target ({"top": dp}) or the section now on screen ({"id": anchor id}); eventId is the detail screen's.
 */
public class AnchorEvent {
    private final int eventId;
    private final String message;

    public AnchorEvent(int eventId, String message) {
        this.eventId = eventId;
        this.message = message;
    }

    public int getEventId() {
        return eventId;
    }

    public String getMessage() {
        return message;
    }
}
