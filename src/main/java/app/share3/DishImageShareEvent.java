package app.share3;

/**
 * Posted on the bus when a dish image was shared: the image's id and its share count after the
 * share, so that open previews of the dish update their count.
 */
public class DishImageShareEvent {

    private final int imageId;
    private final int shareNum;

    public DishImageShareEvent(int imageId, int shareNum) {
        this.imageId = imageId;
        this.shareNum = shareNum;
    }

    public int getImageId() {
        return imageId;
    }

    public int getShareNum() {
        return shareNum;
    }
}
