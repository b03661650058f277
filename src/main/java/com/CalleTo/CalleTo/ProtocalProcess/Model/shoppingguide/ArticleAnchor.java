package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import java.io.Serializable;

/** A place in an article page the reader is sent to: the anchor's id and its top, in dp from the page top. */
public class ArticleAnchor implements Serializable {
    private String id;
    private float top;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getTop() {
        return top;
    }

    public void setTop(float top) {
        this.top = top;
    }
}
