/*
 * Holds one user's invite state: the invite setting, the inviting user's profile, a reward card
 * count, and two flags for whether the invite was read and whether the user was invited. All
 * fields are public and also have accessors, and nothing is computed.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.auth.UserProfile;

import java.io.Serializable;

public class InviteInfo implements Serializable
{

    public InviteSetting inviteSetting;

    public UserProfile inviteUserInfo;

    public int rewardCardNum;

    /**
     * The field names keep the is prefix, but the setters setRead and setInvited drop it.
     * Bean-style tools therefore pair isRead with setRead and isInvited with setInvited.
     */
    public boolean isRead;

    public boolean isInvited;

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }

    public UserProfile getInviteUserInfo(){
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

}
