/*
 * A serializable holder for an activity tag, filled and read through its getters and setters with
 * no logic of its own. Its identity fields (id, type, sourceId) describe the tag when attached to
 * a photo, while the texts, state, end time, counters, relations and winners describe the
 * activity. The two lists start empty and the getters return them directly, so additions made
 * through a getter change this object.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag;

import com.CalleTo.CalleTo.ProtocalProcess.Model.RelationObject;
import com.CalleTo.CalleTo.ProtocalProcess.Model.push.Winners;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A tag that runs as an activity (a contest): its texts, its state ("blue", "gray" or "red" in
 * stateType), its end time in seconds, its counters, the things it relates to and its winners. As a
 * tag of a photo it has an id, a type and the id of its source.
 */
public class ActTag implements Serializable {
    private String id;
    private String type;
    /**
     * An int, unlike the string id, so a missing value reads as 0.
     */
    private int sourceId;
    private String title;
    private String subTitle;
    private String description;
    private String logo;
    /**
     * state and stateType are separate strings; stateType holds the colour word, and nothing here
     * keeps the two in step.
     */
    private String state;
    private String stateType;
    /**
     * Seconds, not milliseconds: multiply by 1000 before passing it to java.util.Date, e.g. 90
     * seconds becomes 90,000.
     */
    private long endTime;
    /**
     * The four counters are primitives, so unset counts read 0.
     */
    private int guideNum;
    private int viewNum;
    private int postNum;
    private int shareNum;
    /**
     * Starts empty so a tag with no relations iterates as zero items; setRelations(null) would
     * bring back the null case, and winners works the same way.
     */
    private ArrayList<RelationObject> relations = new ArrayList<>();
    private ArrayList<Winners> winners = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getSourceId() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateType() {
        return stateType;
    }

    public void setStateType(String stateType) {
        this.stateType = stateType;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getGuideNum() {
        return guideNum;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public ArrayList<RelationObject> getRelations() {
        return relations;
    }

    public void setRelations(ArrayList<RelationObject> relations) {
        this.relations = relations;
    }

    public ArrayList<Winners> getWinners() {
        return winners;
    }

    public void setWinners(ArrayList<Winners> winners) {
        this.winners = winners;
    }
}
