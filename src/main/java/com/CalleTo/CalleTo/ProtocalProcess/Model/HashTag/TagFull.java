/*
 * Holds one tag's detail-page data as plain mutable fields, filled by setters and read back by the
 * matching getters with no checks or conversions. The int counters stay 0 when never set, while
 * isCategory and the author list stay null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tag as its detail page shows it: its title and description, the deal words it searches, whether
 * it is a category, its counters, and the users who post under it most.
 */
public class TagFull implements Serializable {
    private String title;
    private String description;
    private String dealKeyword;
    /**
     * A Boolean wrapper, so it can be null when unset; unboxing getIsCategory() into a boolean
     * then throws NullPointerException.
     */
    private Boolean isCategory;
    private int guideNum;
    private int postNum;
    private int viewNum;
    private String authorsDesc;
    /**
     * No initializer, so getAuthor() returns null until setAuthor is called; setAuthor stores the
     * given list itself.
     */
    private ArrayList<UserInfo> author;
    /**
     * Set on its own and never derived from author.size(), so the two numbers can differ.
     */
    private int authorNum;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDealKeyword() {
        return dealKeyword;
    }

    public void setDealKeyword(String dealKeyword) {
        this.dealKeyword = dealKeyword;
    }

    public Boolean getIsCategory() {
        return isCategory;
    }

    public void setIsCategory(Boolean isCategory) {
        this.isCategory = isCategory;
    }

    public int getGuideNum() {
        return guideNum;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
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

    public String getAuthorsDesc() {
        return authorsDesc;
    }

    public void setAuthorsDesc(String authorsDesc) {
        this.authorsDesc = authorsDesc;
    }

    public ArrayList<UserInfo> getAuthor() {
        return author;
    }

    public void setAuthor(ArrayList<UserInfo> author) {
        this.author = author;
    }

    public int getAuthorNum() {
        return authorNum;
    }

    public void setAuthorNum(int authorNum) {
        this.authorNum = authorNum;
    }
}
