/*
 * Extends DmComment with reply details: the replied-to target as a string, a published time as a
 * long, and the DmComment being replied to, which stays null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DmComment;

import java.io.Serializable;

public class PribeNexComment extends DmComment implements Serializable {

    private static final long serialVersionUID = 1L;

    public final static String EMPTY_ID = "-100";
    private String replyTo = "";
    private long publishedTime = 0;
    /**
     * replyTo and replyComment are set separately; nothing here keeps them in step.
     */
    private DmComment replyComment = null;

    public String getReplyTo() {
        return this.replyTo;
    }

    public void setReplyTo(String aReplyTo) {
        this.replyTo = aReplyTo;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public DmComment getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(DmComment replyComment) {
        this.replyComment = replyComment;
    }
}
