/*
 * Gathers the data shown in a reward center: several page strings, an InviteeTask, an
 * InviteSetting, phone and invite flags and a reward card count. The card count is a static nested
 * class with a balance and a total. The booleans default to false and the references to null until
 * set.
 */
package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

public class RewardCenterInfo implements Serializable {
    public String rewardCenterNewCardPage;
    public InviteeTask inviteeTask;
    public InviteSetting inviteSetting;
    public String connectUs;
    public String activityRulePage;
    // 当前用户是否完成了绑定微信
    public boolean isBindWechat;
    /**
     * Setter setBindPhone takes a parameter with the same name as this field, so it must assign
     * through this to reach the field.
     */
    public boolean isBindPhone;
    public RewardCardCount rewardCardCount;
    /**
     * Kept separately from the isInvited field in UserInviteInfo; nothing here syncs the two.
     */
    public boolean isInvited;

    /**
     * Static nested, so it can be built without an enclosing RewardCenterInfo. Nothing enforces
     * that balance stays within all; both are plain ints that default to 0.
     */
    public static class RewardCardCount implements Serializable {
        public int balance;
        public int all;

        public int getAll() {
            return all;
        }

        public int getBalance() {
            return balance;
        }

        public void setAll(int all) {
            this.all = all;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }
    }

    public String getActivityRulePage() {
        return activityRulePage;
    }

    public String getConnectUs() {
        return connectUs;
    }

    public InviteSetting getInviteSetting() {
        return inviteSetting;
    }

    public InviteeTask getInviteeTask() {
        return inviteeTask;
    }

    public RewardCardCount getRewardCardCount() {
        return rewardCardCount;
    }

    public String getRewardCenterNewCardPage() {
        return rewardCenterNewCardPage;
    }

    public boolean isBindPhone() {
        return isBindPhone;
    }

    public boolean isBindWechat() {
        return isBindWechat;
    }

    public boolean isInvited() {
        return isInvited;
    }

    public void setActivityRulePage(String activityRulePage) {
        this.activityRulePage = activityRulePage;
    }

    public void setBindPhone(boolean isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    /**
     * The parameter name differs from the field, so the unqualified field name isBindWechat is the
     * target here.
     */
    public void setBindWechat(boolean bindWechat) {
        isBindWechat = bindWechat;
    }

    public void setConnectUs(String connectUs) {
        this.connectUs = connectUs;
    }

    public void setInviteSetting(InviteSetting inviteSetting) {
        this.inviteSetting = inviteSetting;
    }

    public void setInvited(boolean invited) {
        isInvited = invited;
    }

    public void setInviteeTask(InviteeTask inviteeTask) {
        this.inviteeTask = inviteeTask;
    }

    public void setRewardCardCount(RewardCardCount rewardCardCount) {
        this.rewardCardCount = rewardCardCount;
    }

    public void setRewardCenterNewCardPage(String rewardCenterNewCardPage) {
        this.rewardCenterNewCardPage = rewardCenterNewCardPage;
    }
}
