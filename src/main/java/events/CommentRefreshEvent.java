package events;

/**
 * Posted when a comment was posted or deleted on the page with this id; the sender's hash lets it skip its own event.
 */
public class CommentRefreshEvent {
    private final int eventId;
    private final int sourceHash;

    public CommentRefreshEvent(int eventId, int sourceHash) {
        this.eventId = eventId;
        this.sourceHash = sourceHash;
    }

    public int getEventId() {
        return eventId;
    }

    public int getSourceHash() {
        return sourceHash;
    }
}
