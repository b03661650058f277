package events;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;

/**
 * An article or shopping guide was liked or unliked. The screen that posts it passes its own hashCode, so that it
 * can skip its own event; the lists find the item by its id and content type (a guide).
 */
public class LikeChangedEvent {
    private final int senderHash;
    private final String id;
    private final boolean checked;
    private final int count;

    public LikeChangedEvent(int senderHash, String id, boolean checked, int count) {
        this.senderHash = senderHash;
        this.id = id;
        this.checked = checked;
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

    public boolean isChecked() {
        return checked;
    }

    public boolean isLike() {
        return checked;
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
        pribeNex.setContentType(PribeNex.TYPE_GUIDE);
        pribeNex.setIsLike(checked);
        pribeNex.setLikeNum(count);
        return pribeNex;
    }
}
