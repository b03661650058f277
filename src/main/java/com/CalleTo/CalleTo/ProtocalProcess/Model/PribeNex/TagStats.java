/*
 * Carries counts and display data for one tag, as a Serializable record of public fields with a
 * getter and setter for each field. The accessors add no logic, so direct field writes and setter
 * calls act on the same state and either may be used.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import app.ad.model.SchemeInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TagStats implements Serializable {
    /**
     * Every counter is a plain int that starts at 0 and accepts any value, including negatives;
     * nothing here keeps favoriteNum, viewNum, postNum, guideNum or followNum consistent with one
     * another.
     */
    public int id;
    public String keyword;
    public int favoriteNum;
    public int viewNum;
    public int postNum;
    public int guideNum;
    public String description;
    public int followNum;
    public SchemeInfo scheme;
    /**
     * Starts null; setImages stores the given list itself, so later changes to the caller's list
     * show through getImages.
     */
    public ArrayList<String> images;
    public int tagSequence;
    public int sourceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getGuideNum() {
        return guideNum;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public SchemeInfo getScheme() {
        return scheme;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getTagSequence() {
        return tagSequence;
    }

    public void setTagSequence(int tagSequence) {
        this.tagSequence = tagSequence;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }
}
