/*
 * Carries an id, the content keys to act on and the target album ids. Setters store the lists as
 * given and getters return those same references.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;
import java.util.List;

public class ContentAlbumSelection implements Serializable {
    private String id;
    private List<CollectionKey> contentList;
    private List<String> targetAlbumIds;

    public List<CollectionKey> getContentList() {
        return contentList;
    }

    public String getId() {
        return id;
    }

    public List<String> getTargetAlbumIds() {
        return targetAlbumIds;
    }

    public void setContentList(List<CollectionKey> contentList) {
        this.contentList = contentList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTargetAlbumIds(List<String> targetAlbumIds) {
        this.targetAlbumIds = targetAlbumIds;
    }
}
