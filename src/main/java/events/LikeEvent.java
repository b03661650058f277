package events;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * A post was liked or unliked. The screen that posts it passes its own hashCode, so that it
 * can skip its own event; the lists find the item by its id and content type (a post).
 */
public class LikeEvent {
    private final int senderHash;
    private final String id;
    private final boolean like;
    private final int count;

    public LikeEvent(int senderHash, String id, boolean like, int count) {
        this.senderHash = senderHash;
        this.id = id;
        this.like = like;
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

    public boolean isLike() {
        return like;
    }

    public boolean isChecked() {
        return like;
    }

    public int getLikeNum() {
        return count;
    }

    public int getCount() {
        return count;
    }

    /** The item as it is now: its id, content type and the new state and count. */
    public PribeNex getPribeNex() {
        PribeNex pribeNex = new PribeNex();
        pribeNex.setId(id);
        pribeNex.setContentType(PribeNex.TYPE_POST);
        pribeNex.setIsLike(like);
        pribeNex.setLikeNum(count);
        return pribeNex;
    }
}
