/*
 * Serializable bean grouping a list of articles and a list of tags under a first and second id,
 * with a name for the second id.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import model.TagInfo;

import java.io.Serializable;
import java.util.List;

public class ShoppingGuideGroup implements Serializable {

    /**
     * The ids are primitive longs, so an unset id reads as 0.
     */
    private long firstId;
    private long secondId;
    private String secondName;
    /**
     * Both lists are null until set, and the setters keep the caller's list itself.
     */
    private List<Article> contents;
    private List<TagInfo> tags;

    public List<Article> getContents() {
        return contents;
    }

    public long getFirstId() {
        return firstId;
    }

    public long getSecondId() {
        return secondId;
    }

    public String getSecondName() {
        return secondName;
    }

    public List<TagInfo> getTags() {
        return tags;
    }

    public void setContents(List<Article> contents) {
        this.contents = contents;
    }

    public void setFirstId(long firstId) {
        this.firstId = firstId;
    }

    public void setSecondId(long secondId) {
        this.secondId = secondId;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public void setTags(List<TagInfo> tags) {
        this.tags = tags;
    }

}
