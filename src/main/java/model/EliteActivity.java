/*
 * Serializable bean describing an activity, built on BaseEntity. It holds images, prize text,
 * state strings, timestamps, a participant count and three lists of feed items, deal summaries and
 * winner posts, exposed through plain getters and setters. TypedObject.getParsedObject builds one
 * from JSON when the type is activity.
 */
package model;

import app.message2.PostContent;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;

import app.ad.model.FeedItem;

import java.util.ArrayList;

public class EliteActivity extends BaseEntity {
    private static final long serialVersionUID = 1L;

    private String eliteImage;
    /**
     * endTime is a primitive long and reads 0 when never set. publishTime is a boxed Long and
     * stays null.
     */
    private long endTime;
    private String logo;
    private String prizes;
    private Long publishTime;
    /**
     * The three lists start empty, so their getters return a non-null list until a setter replaces
     * it. Passing null to a setter makes its getter return null.
     */
    private ArrayList<FeedItem> relations=new ArrayList<>();
    /**
     * state and stateType are free strings, and no value is checked here.
     */
    private String state;
    private String stateType;
    private String subTitle;
    private String userCount;
    private ArrayList<DealSummary> relationDeals=new ArrayList<>();
    private ArrayList<PostContent> winners=new ArrayList<>();

    public String getEliteImage() {
        return this.eliteImage;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getPrizes() {
        return this.prizes;
    }

    public Long getPublishTime() {
        return this.publishTime;
    }

    /**
     * Getters hand out the stored list itself, so callers that modify it change this object.
     */
    public ArrayList<DealSummary> getRelationDeals() {
        return this.relationDeals;
    }

    public ArrayList<FeedItem> getRelations() {
        return this.relations;
    }

    public String getState() {
        return this.state;
    }

    public String getStateType() {
        return this.stateType;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getUserCount() {
        return this.userCount;
    }

    public ArrayList<PostContent> getWinners() {
        return this.winners;
    }

    public void setEliteImage(String eliteImage) {
        this.eliteImage = eliteImage;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPrizes(String prizes) {
        this.prizes = prizes;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setRelationDeals(ArrayList<DealSummary> relationDeals) {
        this.relationDeals = relationDeals;
    }

    public void setRelations(ArrayList<FeedItem> relations) {
        this.relations = relations;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setUserCount(String userCount) {
        this.userCount = userCount;
    }

    public void setWinners(ArrayList<PostContent> winners) {
        this.winners = winners;
    }
}
