package com.CalleTo.CalleTo.ProtocalProcess.Model.Comment;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;

/**
 * A comment of a post, subject or guide: its id, text and author, and whether the user likes it
 * with the number of likes. PribeNexComment adds the reply it answers and the time.
 */
public class DmComment implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String message = "";
    private UserInfo author;
    private boolean like;
    private int likeNum;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public UserInfo getAuthor() { return author; }
    public void setAuthor(UserInfo author) { this.author = author; }
    public boolean getLike() { return like; }
    public void setLike(boolean like) { this.like = like; }
    public int getLikeNum() { return likeNum; }
    public void setLikeNum(int likeNum) { this.likeNum = likeNum; }
}
