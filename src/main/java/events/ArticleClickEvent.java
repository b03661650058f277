package events;

/** Posted when the reader taps inside the article page of the detail screen eventId. */
public class ArticleClickEvent {
    private final int eventId;

    public ArticleClickEvent(int eventId) {
        this.eventId = eventId;
    }

    public int getEventId() {
        return eventId;
    }
}
