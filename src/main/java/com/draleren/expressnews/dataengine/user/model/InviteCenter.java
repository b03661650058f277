/*
 * Bundles what an invite page needs: the invite setting, a tree of rule texts, a notice string,
 * page addresses, counters for invitees and reward cards, the recent inviters and the invitee
 * tasks. The four nested classes are plain holders that serve as parts of that bundle. Every field
 * is public and also has a getter and setter. No method computes or checks anything, so counts
 * stay at 0 and lists stay null until something assigns them.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.auth.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;

public class InviteCenter implements Serializable
{

    /**
     * Holds rule text that can nest. childRules contains sub-rules of the same class, so the rules
     * form a tree of any depth, and a leaf has a null or empty childRules.
     */
    public static class InviteRule implements Serializable
    {

        public String rule;

        public ArrayList<InviteRule> childRules;

        public ArrayList<InviteRule> getChildRules(){
            return childRules;
        }

        public String getRule(){
            return rule;
        }

        public void setChildRules(ArrayList<InviteRule> childRules){
            this.childRules = childRules;
        }

        public void setRule(String rule){
            this.rule = rule;
        }

    }

    /**
     * The three counters are independent ints that each default to 0. Nothing here keeps all equal
     * to pending plus auditPassed.
     */
    public static class InviteeCount implements Serializable
    {

        // 全部
        public int all;

        // 待审核
        public int pending;

        // 审核通过
        public int auditPassed;

        public int getAll(){
            return all;
        }

        public int getAuditPassed(){
            return auditPassed;
        }

        public int getPending(){
            return pending;
        }

        public void setAll(int all){
            this.all = all;
        }

        public void setAuditPassed(int auditPassed){
            this.auditPassed = auditPassed;
        }

        public void setPending(int pending){
            this.pending = pending;
        }

    }

    /**
     * Pairs a user profile with a reward card number. Entries of this type fill recentInviters.
     */
    public static class RecentInviter implements Serializable
    {

        public UserProfile inviteUserInfo;

        public int rewardCardNum;

        public UserProfile getInviteUserInfo(){
            return inviteUserInfo;
        }

        public int getRewardCardNum(){
            return rewardCardNum;
        }

        public void setInviteUserInfo(UserProfile inviteUserInfo){
            this.inviteUserInfo = inviteUserInfo;
        }

        public void setRewardCardNum(int rewardCardNum){
            this.rewardCardNum = rewardCardNum;
        }

    }

    /**
     * all and balance are set separately, so no code here keeps balance at or below all.
     */
    public static class RewardCardCount implements Serializable
    {

        // 全部
        public int all;

        // 可用数量
        public int balance;

        public int getAll(){
            return all;
        }

        public int getBalance(){
            return balance;
        }

        public void setAll(int all){
            this.all = all;
        }

        public void setBalance(int balance){
            this.balance = balance;
        }

    }

    /**
     * InviteInfo holds the same InviteSetting type, so both objects can carry one setting value.
     */
    public InviteSetting inviteSetting;

    // 邀请好友规则描述
    public ArrayList<InviteRule> inviteSettingDesc;

    // 邀请失效友好提示
    public String inviteInactiveDesc;

    /**
     * Only stored and returned by its accessors; nothing here checks the string's format.
     */
    public String rewardCenterNewCardPage;

    // 活动规则页面
    public String activityRulePage;

    public RewardCardCount rewardCardCount;

    public InviteeCount inviteeCount;

    public String getActivityRulePage(){
        return activityRulePage;
    }

    public String getInviteInactiveDesc(){
        return inviteInactiveDesc;
    }

    public InviteSetting getInviteSetting(){
        return inviteSetting;
    }

    public ArrayList<InviteRule> getInviteSettingDesc(){
        return inviteSettingDesc;
    }

    public InviteeCount getInviteeCount(){
        return inviteeCount;
    }

    /**
     * Returns a field declared at the bottom of the class. In Java the order of field declarations
     * does not affect which getters can see them.
     */
    public ArrayList<InviteeTask> getInviteeTasks(){
        return inviteeTasks;
    }

    public ArrayList<RecentInviter> getRecentInviters(){
        return recentInviters;
    }

    public RewardCardCount getRewardCardCount(){
        return rewardCardCount;
    }

    public String getRewardCenterNewCardPage(){
        return rewardCenterNewCardPage;
    }

    public void setActivityRulePage(String activityRulePage){
        this.activityRulePage = activityRulePage;
    }

    public void setInviteInactiveDesc(String inviteInactiveDesc){
        this.inviteInactiveDesc = inviteInactiveDesc;
    }

    public void setInviteSetting(InviteSetting inviteSetting){
        this.inviteSetting = inviteSetting;
    }

    public void setInviteSettingDesc(ArrayList<InviteRule> inviteSettingDesc){
        this.inviteSettingDesc = inviteSettingDesc;
    }

    public void setInviteeCount(InviteeCount inviteeCount){
        this.inviteeCount = inviteeCount;
    }

    public void setInviteeTasks(ArrayList<InviteeTask> inviteeTasks){
        this.inviteeTasks = inviteeTasks;
    }

    public void setRecentInviters(ArrayList<RecentInviter> recentInviters){
        this.recentInviters = recentInviters;
    }

    public void setRewardCardCount(RewardCardCount rewardCardCount){
        this.rewardCardCount = rewardCardCount;
    }

    public void setRewardCenterNewCardPage(String rewardCenterNewCardPage){
        this.rewardCenterNewCardPage = rewardCenterNewCardPage;
    }

    // 最近邀请人
    public ArrayList<RecentInviter> recentInviters;

    // 任务列表
    public ArrayList<InviteeTask> inviteeTasks;

}
