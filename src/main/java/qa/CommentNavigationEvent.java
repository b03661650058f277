package qa;

/**
 * Posted when the comments of the page with this id ask to go to another page.
 */
public class CommentNavigationEvent {
    private final int eventId;

    public CommentNavigationEvent(int eventId) {
        this.eventId = eventId;
    }
}
