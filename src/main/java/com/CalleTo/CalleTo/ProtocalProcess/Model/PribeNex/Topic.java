/*
 * Holds one topic's keyword, three int counters that default to 0 and a list of posts, exposed
 * through plain getters and setters.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One hot tag of the topic list: its words, its counters and the first posts under it.
 */
public class Topic implements Serializable {
    private String keyword;
    /**
     * The counters come from the sender; nothing here keeps postNum equal to posts.size().
     */
    private int postNum;
    private int viewNum;
    private int shareNum;
    /**
     * Starts as an empty list, so getPosts() is non-null until setPosts(null); setPosts stores the
     * given list itself.
     */
    private List<PribeNex> posts = new ArrayList<>();

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public List<PribeNex> getPosts() {
        return posts;
    }

    public void setPosts(List<PribeNex> posts) {
        this.posts = posts;
    }
}
