package cover;

/**
 * Posted on the app's event bus when a list that a screen opened with an event id has loaded its
 * first page: that id and the image of the first item, which the screen shows as its header cover.
 */
public class ImageEvent {
    public final int eventId;
    public final String imageUrl;

    public ImageEvent(int eventId, String imageUrl) {
        this.eventId = eventId;
        this.imageUrl = imageUrl;
    }

    public int getEventId() {
        return eventId;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
