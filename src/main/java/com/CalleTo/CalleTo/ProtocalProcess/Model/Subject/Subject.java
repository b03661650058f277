/*
 * Serializable detail view of a subject, extending SubjectList with sharing and favoriting users,
 * related deals, item entries, tags, a URL, hot subjects and a favorite flag. State sits in
 * private fields behind plain getter and setter pairs; list fields start as empty ArrayLists and
 * url as an empty string. Getters return the stored list object itself and setters keep the
 * caller's reference, so mutating a returned or passed list changes this Subject.
 * displayCommentCount is public and separate from commentNum; nothing here keeps the two in step.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Subject;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class Subject extends SubjectList implements Serializable {

    private static final long serialVersionUID = 1L;


    private ArrayList<UserInfo> shareUsers = new ArrayList<UserInfo>();
    /**
     * Starts at 0 and changes only through setCommentNum.
     */
    private int commentNum;
    private ArrayList<Deal> relationDeals = new ArrayList<Deal>();
    private ArrayList<SubjectItem> subjectItems = new ArrayList<SubjectItem>();
    private ArrayList<UserInfo> favUsers = new ArrayList<UserInfo>();
    private ArrayList<PribeNexTag> tags = new ArrayList<PribeNexTag>();
    private String url = "";

    /**
     * Typed as the parent SubjectList, so entries need not be full Subject instances.
     */
    private ArrayList<SubjectList> hotSubjects = new ArrayList<SubjectList>();
    private boolean isFav = false;

    public String displayCommentCount = "";

    public ArrayList<UserInfo> getShareUsers() {
        return shareUsers;
    }

    public void setShareUsers(ArrayList<UserInfo> shareUsers) {
        this.shareUsers = shareUsers;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public ArrayList<Deal> getRelationDeals() {
        return relationDeals;
    }

    public void setRelationDeals(ArrayList<Deal> relationDeals) {
        this.relationDeals = relationDeals;
    }

    public ArrayList<SubjectItem> getSubjectItems() {
        return subjectItems;
    }

    public void setSubjectItems(ArrayList<SubjectItem> subjectItems) {
        this.subjectItems = subjectItems;
    }

    public ArrayList<UserInfo> getFavUsers() {
        return favUsers;
    }

    public void setFavUsers(ArrayList<UserInfo> favUsers) {
        this.favUsers = favUsers;
    }

    public ArrayList<PribeNexTag> getTags() {
        return tags;
    }

    public void setTags(ArrayList<PribeNexTag> tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<SubjectList> getHotSubjects() {
        return hotSubjects;
    }

    public void setHotSubjects(ArrayList<SubjectList> hotSubjects) {
        this.hotSubjects = hotSubjects;
    }

    public boolean getIsFav() {
        return isFav;
    }

    public void setIsFav(boolean isFav) {
        this.isFav = isFav;
    }



}
