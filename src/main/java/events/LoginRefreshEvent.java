package events;

/**
 * Posted when the user logged in from the comments of the page with this id.
 */
public class LoginRefreshEvent {
    private final int eventId;
    private final int sourceHash;

    public LoginRefreshEvent(int eventId, int sourceHash) {
        this.eventId = eventId;
        this.sourceHash = sourceHash;
    }

    public int getEventId() {
        return eventId;
    }
}
