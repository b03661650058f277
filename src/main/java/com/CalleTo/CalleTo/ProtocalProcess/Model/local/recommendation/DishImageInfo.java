/*
 * Serializable record for one dish image: its URL and id, the creator profile, the creation time
 * in raw and preformatted form, share and like counts, and excellent and liked flags. id,
 * imageUrl, likeNum and isCommend are public fields read and written directly; the remaining
 * fields go through accessors.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import app.auth.UserProfile;

import java.io.Serializable;

public class DishImageInfo implements Serializable {
    public int id;
    public String imageUrl;
    private UserProfile createUser;
    /**
     * The raw timestamp and formattedCreateTime are stored separately and neither is derived from
     * the other here, so both must be set to stay consistent.
     */
    private long createTime;
    private String formattedCreateTime;
    private int shareNum;
    private boolean isExcellent;
    private String text; // 内容
    public int likeNum;
    public boolean isCommend;

    public long getCreateTime() {
        return createTime;
    }

    public UserProfile getCreateUser() {
        return createUser;
    }

    public String getFormattedCreateTime() {
        return formattedCreateTime;
    }

    public boolean getIsExcellent() {
        return isExcellent;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getText() {
        return text;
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

    /**
     * Setter and getter are named setIsExcellent/getIsExcellent rather than the usual boolean
     * pattern, which matters to any reflection-based mapper.
     */
    public void setIsExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setText(String text) {
        this.text = text;
    }

}
