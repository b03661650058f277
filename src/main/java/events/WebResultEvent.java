package events;

/**
 * Posted with what a script of an article page returned (an alert message, a position); eventId
 * names the page (its screen) so that only that screen reads it.
 */
public class WebResultEvent {
    private final int eventId;
    private final String result;

    public WebResultEvent(int eventId, String result) {
        this.eventId = eventId;
        this.result = result;
    }

    public int getEventId() {
        return eventId;
    }

    public String getResult() {
        return result;
    }
}
