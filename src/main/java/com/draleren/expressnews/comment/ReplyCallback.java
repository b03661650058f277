/*
 * Receives a reply action string with the comment and its list position.
 */
package com.draleren.expressnews.comment;

import app.comment.Comment;

public interface ReplyCallback {
    void onReply(String action, Comment comment, int pos);
}
