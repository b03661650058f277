package events;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * An item was added to or removed from the favorites. The screen that posts it passes its own hashCode, so that it
 * can skip its own event; the lists find the item by its id and content type (a guide).
 */
public class FavoriteEvent {
    private final int senderHash;
    private final String id;
    private final boolean favorite;
    private final int count;

    public FavoriteEvent(int senderHash, String id, boolean favorite, int count) {
        this.senderHash = senderHash;
        this.id = id;
        this.favorite = favorite;
        this.count = count;
    }

    public int getSenderHash() {
        return senderHash;
    }

    /** The sender's hashCode, under the name the lists read. */
    public int getUserId() {
        return senderHash;
    }

    public int getSourceHash() {
        return senderHash;
    }

    public String getId() {
        return id;
    }

    public String getPostId() {
        return id;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isChecked() {
        return favorite;
    }

    public int getFavoriteNum() {
        return count;
    }

    public int getCount() {
        return count;
    }

    /** The item as it is now: its id, content type and the new state and count. */
    public PribeNex getPribeNex() {
        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(id);
        pribeNex.setContentType(PribeNex.TYPE_GUIDE);
        pribeNex.setIsFavorite(favorite);
        pribeNex.setFavoriteNum(count);
        return pribeNex;
    }
}
