/*
 * Holds invite settings as public primitive fields with matching accessors. There is an entrance
 * flag and an inactive flag, two reward amounts, an effective-days value, five counts and three
 * per-day maximums. Every numeric field is an int that defaults to 0, and no setter checks range
 * or sign, so negative or oversized values are stored unchanged. Nothing ties a count to its daily
 * maximum.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

public class InviteSetting implements Serializable {
    public boolean entranceOpen;
    /**
     * The field and its getter isInactive() share one name, which Java allows because fields and
     * methods live in separate namespaces. setInactive writes this field.
     */
    public boolean isInactive;
    public int inviteUserReward;
    public int invitedUserReward;
    public int effectiveDays;
    public int viewNum;
    public int shareNum;
    public int favoriteNum;
    public int ugcContentNum;
    public int disclosureNum;

    /**
     * Daily caps for views, shares and favorites, stored beside the plain counts but never
     * compared with them here.
     */
    public int dayViewMaxNum;
    public int dayShareMaxNum;
    public int dayFavoriteMaxNum;

    public int getDayFavoriteMaxNum() {
        return dayFavoriteMaxNum;
    }

    public int getDayShareMaxNum() {
        return dayShareMaxNum;
    }

    public int getDayViewMaxNum() {
        return dayViewMaxNum;
    }

    public int getDisclosureNum() {
        return disclosureNum;
    }

    public int getEffectiveDays() {
        return effectiveDays;
    }

    public int getFavoriteNum() {
        return favoriteNum;
    }

    public int getInviteUserReward() {
        return inviteUserReward;
    }

    public int getInvitedUserReward() {
        return invitedUserReward;
    }

    public int getShareNum() {
        return shareNum;
    }

    public int getUgcContentNum() {
        return ugcContentNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setDayFavoriteMaxNum(int dayFavoriteMaxNum) {
        this.dayFavoriteMaxNum = dayFavoriteMaxNum;
    }

    public void setDayShareMaxNum(int dayShareMaxNum) {
        this.dayShareMaxNum = dayShareMaxNum;
    }

    public void setDayViewMaxNum(int dayViewMaxNum) {
        this.dayViewMaxNum = dayViewMaxNum;
    }

    public void setDisclosureNum(int disclosureNum) {
        this.disclosureNum = disclosureNum;
    }

    public void setEffectiveDays(int effectiveDays) {
        this.effectiveDays = effectiveDays;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public void setInviteUserReward(int inviteUserReward) {
        this.inviteUserReward = inviteUserReward;
    }

    public void setInvitedUserReward(int invitedUserReward) {
        this.invitedUserReward = invitedUserReward;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public void setUgcContentNum(int ugcContentNum) {
        this.ugcContentNum = ugcContentNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    /**
     * Primitive boolean, so an unset entrance flag reads as false.
     */
    public boolean isEntranceOpen() {
        return entranceOpen;
    }

    public boolean isInactive() {
        return isInactive;
    }

    public void setEntranceOpen(boolean entranceOpen) {
        this.entranceOpen = entranceOpen;
    }

    public void setInactive(boolean inactive) {
        isInactive = inactive;
    }
}
