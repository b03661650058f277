/*
 * Serializable record of one comment: its own id, the type and id of the resource it belongs to,
 * and the ids of the comment it replies to and of its thread root. It also carries the text, time,
 * author, like count and flags, state, source and an image.
 */
package com.draleren.expressnews.comment;

import app.auth.UserAchievementInfo;
import app.comment.Comment;

import java.io.Serializable;

public class CommentData implements Serializable {
    public String id;
    public String type;
    public String resId;
    public String msg;
    public String time;
    public UserAchievementInfo author;
    public int likeNum;
    public boolean isLike;
    public String replyTo;
    public String rootId;
    public Comment replyComment;
    public boolean isTop;
    public String state;
    public String source;
    public String image;
}
