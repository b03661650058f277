/*
 * Holds a user's invite state: the InviteSetting in force, a UserProfile for the inviter, a reward
 * card number and three flags. Fields are public with plain accessors that store and return values
 * unchanged. Booleans default to false and the card number to 0 when unset.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.auth.UserProfile;

import java.io.Serializable;

public class UserInviteInfo implements Serializable {
    /**
     * Same InviteSetting type that RewardCenterInfo carries; the two objects are set
     * independently.
     */
    public InviteSetting inviteSetting;
    public UserProfile inviteUserInfo;

    /**
     * A single int, unlike the balance and total pair in RewardCenterInfo.RewardCardCount.
     */
    public int rewardCardNum;
    /**
     * Setters for these flags take parameters named without the "is" prefix, so they assign the
     * fields directly.
     */
    public boolean isVisible;
    public boolean isRead;
    public boolean isInvited;

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }

    public UserProfile getInviteUserInfo() {
        return inviteUserInfo;
    }

    public int getRewardCardNum() {
        return rewardCardNum;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setInviteSetting(InviteSetting inviteSetting) {
        this.inviteSetting = inviteSetting;
    }

    public void setInviteUserInfo(UserProfile inviteUserInfo) {
        this.inviteUserInfo = inviteUserInfo;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public void setRewardCardNum(int rewardCardNum) {
        this.rewardCardNum = rewardCardNum;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
