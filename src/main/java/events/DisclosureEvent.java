package events;

import com.draleren.expressnews.dataengine.user.model.CollectionKey;

import java.util.List;

/**
 * Posted on the event bus when favorite items have left a folder (moved out, or unfavorited): the lists
 * showing them drop these items. collectionId is null when the items left every folder.
 */
public class DisclosureEvent {
    private final String collectionId;
    private final List<CollectionKey> items;

    public DisclosureEvent(String collectionId, List<CollectionKey> items) {
        this.collectionId = collectionId;
        this.items = items;
    }

    public DisclosureEvent(List<CollectionKey> items) {
        this(null, items);
    }

    public String getCollectionId() {
        return collectionId;
    }

    public List<CollectionKey> getItems() {
        return items;
    }
}
