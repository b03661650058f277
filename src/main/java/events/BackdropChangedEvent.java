package events;

/**
 * The signed-in user chose a new profile backdrop: the address of its image.
 */
public class BackdropChangedEvent {
    private final String imageUrl;

    public BackdropChangedEvent(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
