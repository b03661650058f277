/*
 * Carries one notification as mutable fields that are set one by one and returned unchanged by the
 * getters, so every value is whatever the parser or a caller last stored. The sender decides which
 * of post and comment are filled; the class itself never checks type against them.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Notification;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;

/**
 * One notification of "message/getlist": who did it (user), what ("comment", "like",
 * "followed", "recommend"), on which post, with the comment for a reply and the points and gold
 * a recommended post earned. publishedTime is in seconds.
 */
public class BelvoNorMessage implements Serializable {
    /**
     * A fixed serialVersionUID keeps objects written with Java serialization readable after
     * compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String type;
    private String message;
    private long publishedTime;
    private UserInfo user;
    private PribeNex post;
    /**
     * Null until set, as are user and post; the getters give no fallback.
     */
    private PribeNexComment comment;
    /**
     * score and gold are kept as text and never parsed here, so any arithmetic on them needs the
     * caller to convert first.
     */
    private String score;
    private String gold;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public long getPublishedTime() { return publishedTime; }
    public void setPublishedTime(long publishedTime) { this.publishedTime = publishedTime; }
    public UserInfo getUser() { return user; }
    public void setUser(UserInfo user) { this.user = user; }
    public PribeNex getPost() { return post; }
    public void setPost(PribeNex post) { this.post = post; }
    public PribeNexComment getComment() { return comment; }
    public void setComment(PribeNexComment comment) { this.comment = comment; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public String getGold() { return gold; }
    public void setGold(String gold) { this.gold = gold; }
}
