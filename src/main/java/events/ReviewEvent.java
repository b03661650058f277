package events;

import java.util.Collections;
import java.util.List;

/**
 * Posted on the event bus when the items of favorites folders have changed (moved between folders, or
 * changes gathered until the screen stops): the folders to reload, and the hash of the page that sent it
 * so that page can ignore its own notice.
 */
public class ReviewEvent {
    private final int senderHash;
    private final List<String> collectionIds;

    public ReviewEvent(int senderHash, List<String> collectionIds) {
        this.senderHash = senderHash;
        this.collectionIds = collectionIds;
    }

    public ReviewEvent(int senderHash, String collectionId) {
        this(senderHash, Collections.singletonList(collectionId));
    }

    public int getSenderHash() {
        return senderHash;
    }

    public List<String> getCollectionIds() {
        return collectionIds;
    }
}
