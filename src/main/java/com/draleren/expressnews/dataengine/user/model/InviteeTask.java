/*
 * Tracks one invitee's progress toward a reward. It holds the invitee's profile, a status string,
 * and current counters for views, shares, user-made content, disclosures, favorites and
 * contributions. Each counter has a matching need counter as its target, and the class also stores
 * the invite and expiry times. Every field is public with plain accessors, so no method compares a
 * counter with its target or moves status between the TASK_STATUS values.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.auth.UserProfile;

import java.io.Serializable;

public class InviteeTask implements Serializable
{

    /**
     * These are the possible values for status. The field is a plain String, so setStatus accepts
     * any text. Callers compare against the constants, for example
     * TASK_STATUS_PASSED.equals(task.getStatus()), which returns false instead of throwing when
     * status is null.
     */
    public static final String TASK_STATUS_PROCESS = "process";

    public static final String TASK_STATUS_UNDER_REVIEW = "under_review";

    public static final String TASK_STATUS_PASSED = "passed";

    public static final String TASK_STATUS_NOT_PASS = "not_pass";

    public static final String TASK_STATUS_EXPIRED = "expired";

    public UserProfile inviteeUserInfo;

    public String description;

    public String status;

    /**
     * Pairs with needViewNum, and the same current-and-need pairing holds for shares, user
     * content, disclosures, favorites and contributions. Progress for any pair, such as 3 of 5
     * views, is worked out by the caller.
     */
    public int viewNum;

    public int shareNum;

    public int ugcContentNum;

    // 每日浏览内容上限
    public int dayViewMaxNum;

    public int disclosureNum;

    public int favoriteNum;

    /**
     * Pairs with needContributionNum. Both are ints that default to 0 until set.
     */
    public int currentContributionNum;

    // 获得的奖励卡片数
    public int rewardCardNum;

    // 需要贡献数量
    public int needContributionNum;

    public int needViewNum;

    public int needShareNum;

    public int needUgcContentNum;

    public int needDisclosureNum;

    public int needFavoriteNum;

    // 邀请时间
    public long inviteTime;

    // 失效时间
    public long expireTime;

    // 失效时间描述
    public String expireTimeDesc;
    public UserProfile getInviteeUserInfo() {
        return inviteeUserInfo;
    }
    public int getCurrentContributionNum() {
        return currentContributionNum;
    }

    public int getDayViewMaxNum() {
        return dayViewMaxNum;
    }

    public String getDescription() {
        return description;
    }

    public int getDisclosureNum() {
        return disclosureNum;
    }

    /**
     * Returns the raw long. Nothing here ties it to inviteTime, or to expireTimeDesc, which is set
     * on its own rather than formatted from this value.
     */
    public long getExpireTime() {
        return expireTime;
    }

    public String getExpireTimeDesc() {
        return expireTimeDesc;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public long getInviteTime() {
        return inviteTime;
    }

    public int getNeedContributionNum() {
        return needContributionNum;
    }

    public int getNeedDisclosureNum() {
        return needDisclosureNum;
    }

    public int getNeedFavoriteNum() {
        return needFavoriteNum;
    }

    public int getNeedShareNum() {
        return needShareNum;
    }

    public int getNeedUgcContentNum() {
        return needUgcContentNum;
    }

    public int getNeedViewNum() {
        return needViewNum;
    }

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public String getStatus() {
        return status;
    }

    public int getUgcContentNum() {
        return ugcContentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setCurrentContributionNum(int currentContributionNum) {
        this.currentContributionNum = currentContributionNum;
    }

    public void setDayViewMaxNum(int dayViewMaxNum) {
        this.dayViewMaxNum = dayViewMaxNum;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisclosureNum(int disclosureNum) {
        this.disclosureNum = disclosureNum;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setExpireTimeDesc(String expireTimeDesc) {
        this.expireTimeDesc = expireTimeDesc;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setInviteTime(long inviteTime) {
        this.inviteTime = inviteTime;
    }

    public void setNeedContributionNum(int needContributionNum) {
        this.needContributionNum = needContributionNum;
    }

    public void setNeedDisclosureNum(int needDisclosureNum) {
        this.needDisclosureNum = needDisclosureNum;
    }

    public void setNeedFavoriteNum(int needFavoriteNum) {
        this.needFavoriteNum = needFavoriteNum;
    }

    public void setNeedShareNum(int needShareNum) {
        this.needShareNum = needShareNum;
    }

    public void setNeedUgcContentNum(int needUgcContentNum) {
        this.needUgcContentNum = needUgcContentNum;
    }

    public void setNeedViewNum(int needViewNum) {
        this.needViewNum = needViewNum;
    }

    public void setRewardCardNum(int rewardCardNum) {
        this.rewardCardNum = rewardCardNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUgcContentNum(int ugcContentNum) {
        this.ugcContentNum = ugcContentNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public void setInviteeUserInfo(UserProfile inviteeUserInfo) {
        this.inviteeUserInfo = inviteeUserInfo;
    }

}
