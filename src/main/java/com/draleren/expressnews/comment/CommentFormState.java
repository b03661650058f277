/*
 * Keeps a comment tree node and an enabled flag for a comment form, each replaced only through its
 * setter.
 */
package com.draleren.expressnews.comment;

import app.comment.CommentTreeNode;

public class CommentFormState {
    private CommentTreeNode model = null;
    private boolean enabled;

    public void setModel(CommentTreeNode data) {
        model = data;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
