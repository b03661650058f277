package events;

/**
 * Posted when a buy link inside an article page was tapped; eventId names the page (its screen)
 * so that only that screen reacts.
 */
public class LinkClickEvent {
    private final int eventId;

    public LinkClickEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
