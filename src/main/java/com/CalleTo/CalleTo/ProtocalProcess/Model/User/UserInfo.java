/*
 * Holds one user's profile as mutable fields with plain accessors and no logic, so each getter
 * returns exactly what the parser or a caller last set. The follow flags and the on switch are
 * primitives that read false when unset, and the medals list is null until given.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.User;

import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user as the server describes one: profile, counts and whether the signed-in user follows them.
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String avatar;
    /**
     * Kept as text, so comparing levels needs the caller to parse it.
     */
    private String level;
    private String email;
    /**
     * The accessor pair getIsFollowed/setIsFollowed names the bean property isFollowed, matching
     * the field; a boolean getter named isFollowed would name it followed instead.
     */
    private boolean isFollowed;
    /**
     * Set independently of isFollowed; a mutual follow shows only when both are true.
     */
    private boolean isFollowingMe;
    private boolean vip;
    /**
     * The counts are ints defaulting to 0; nothing here updates them when the follow flags change.
     */
    private int postNum;
    private int followNum;
    private int fansNum;
    private int guideNum;
    /**
     * No initializer, so getMedals() returns null, not an empty list, when no medals were set.
     */
    private ArrayList<Medal> medals;
    /** A user switch read back from the server (the personalised recommendation setting). */
    private boolean on;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean getIsFollowingMe() {
        return isFollowingMe;
    }

    public void setIsFollowingMe(boolean isFollowingMe) {
        this.isFollowingMe = isFollowingMe;
    }

    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public int getPostNum() {
        return postNum;
    }

    public void setPostNum(int postNum) {
        this.postNum = postNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getGuideNum() {
        return guideNum;
    }

    public void setGuideNum(int guideNum) {
        this.guideNum = guideNum;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public ArrayList<Medal> getMedals() {
        return medals;
    }

    public void setMedals(ArrayList<Medal> medals) {
        this.medals = medals;
    }
}
