/*
 * Adds to MediaBean's media fields the numeric ids of the business, dish, comment and post the
 * image belongs to. It also holds the creator and creation time, like and share counts, excellent
 * and liked flags, and an AdScheme. It only stores values. The inherited id, URL, type, title and
 * description accessors are final in MediaBean and cannot be overridden here.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import app.ad.model.AdScheme;
import app.auth.UserProfile;

public class ImageBean extends MediaBean {
    /**
     * Int ids default to 0 when never set, so 0 cannot be told apart from an unset link.
     */
    private int businessCommentId;
    private int businessDishId;
    /**
     * Int here, while DishInfo keeps businessId as a String.
     */
    private int businessId;
    private int businessPostId;
    /**
     * Kept separately from formattedCreateTime; neither is computed from the other.
     */
    private long createTime;
    private UserProfile createUser;
    private String formattedCreateTime;
    /**
     * Exposed as getIsCommend/setIsCommend, so bean-style tools see a property named isCommend.
     */
    private boolean isCommend;
    private boolean isExcellent;
    private int likeNum;
    private int shareNum;
    /**
     * Null unless setScheme is called; no default scheme is supplied.
     */
    private AdScheme scheme;

    public int getBusinessCommentId() {
        return businessCommentId;
    }

    public int getBusinessDishId() {
        return businessDishId;
    }

    public int getBusinessId() {
        return businessId;
    }

    public int getBusinessPostId() {
        return businessPostId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public UserProfile getCreateUser() {
        return createUser;
    }

    public String getFormattedCreateTime() {
        return formattedCreateTime;
    }

    public boolean getIsCommend() {
        return isCommend;
    }

    public boolean getIsExcellent() {
        return isExcellent;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public AdScheme getScheme() {
        return scheme;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setBusinessCommentId(int businessCommentId) {
        this.businessCommentId = businessCommentId;
    }

    public void setBusinessDishId(int businessDishId) {
        this.businessDishId = businessDishId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setBusinessPostId(int businessPostId) {
        this.businessPostId = businessPostId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(UserProfile createUser) {
        this.createUser = createUser;
    }

    public void setFormattedCreateTime(String formattedCreateTime) {
        this.formattedCreateTime = formattedCreateTime;
    }

    public void setIsCommend(boolean commend) {
        isCommend = commend;
    }

    public void setIsExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setScheme(AdScheme scheme) {
        this.scheme = scheme;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }
}
