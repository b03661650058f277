/*
 * Serializable record of one image attached to a comment through commentId, with its URL, state,
 * add and edit times and last editor.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import java.io.Serializable;

public class CommentImage implements Serializable {

    public String id;
    public String commentId;
    public String imageUrl;
    public String state;
    public long addTime;
    public long editTime;
    public String lastEditor;
}
