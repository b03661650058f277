package com.draleren.expressnews.dataengine.comment.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * One ready-made comment of the comment box's quick list (/api/comment/v1/quiz): tapping it puts
 * its text into the box.
 */
@Keep
public class QuickCommentInfoBean implements Serializable {
    private String id;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
