package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;

import java.io.Serializable;
import java.util.List;

/**
 * A travel destination of the shopping guides, as the destination aggregation of a tag answers
 * it: its name and description, and the guide channels under it (the first one is the channel
 * whose categories the destination page filters by).
 */
public class ShoppingGuideDestination implements Serializable {
    private static final long serialVersionUID = 1L;

    private long id;
    private String name;
    private String description;
    private String imageUrl;
    private List<ShoppingGuideCategory> children;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public List<ShoppingGuideCategory> getChildren() {
        return children;
    }

    public void setChildren(List<ShoppingGuideCategory> children) {
        this.children = children;
    }
}
