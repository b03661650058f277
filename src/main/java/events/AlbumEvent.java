package events;

/**
 * Posted on the event bus when the user has published, edited or deleted a favorites folder: the user's own
 * feeds reload. id is the content's id (may be null when unknown).
 */
public class AlbumEvent {
    private final String id;

    public AlbumEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
