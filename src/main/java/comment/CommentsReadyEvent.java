package comment;

/** Posted when the detail screen eventId has shown its comments (the page may then scroll to them). */
public class CommentsReadyEvent {
    private final int eventId;

    public CommentsReadyEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
