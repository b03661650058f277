package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

/**
 * One section of a guide article's table of contents: the id of its anchor in the text and its
 * title.
 */
public class ArticleDirectory implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
