/*
 * Builds the outgoing list of collection entries from CollectionKey values. Each key is copied
 * into a nested item that carries only dataType and collectionId.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionSyncRequest implements Serializable {
    public List<CollectionItem> collectionList;

    /**
     * Private, so outside code cannot name the element type that getCollectionList returns.
     */
    private static class CollectionItem implements Serializable {
        public String dataType;
        public String collectionId;
    }

    /**
     * A null argument leaves the existing list untouched, and an empty collection yields an empty
     * list. Any other call replaces the list with fresh copies, so later changes to the source
     * keys do not reach it.
     */
    public void setCollectionList(Collection<CollectionKey> list){
        if(list != null){
            collectionList = new ArrayList<>();
            for (CollectionKey item: list){
                CollectionItem collectionItem = new CollectionItem();
                collectionItem.dataType = item.dataType;
                collectionItem.collectionId = item.collectionId;
                collectionList.add(collectionItem);
            }
        }
    }

    public List<CollectionItem> getCollectionList() {
        return collectionList;
    }
}
