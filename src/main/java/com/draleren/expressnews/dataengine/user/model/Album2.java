/*
 * Holds one album as plain data: identity, text, author, images, counters, review statuses and
 * flags. Identity is the id alone, since equals and hashCode compare only that field. A few
 * accessors normalize values: negative follow totals are stored as 0, and null follow totals or
 * null Boolean flags read back as 0 or false. Every other getter and setter passes its field
 * through unchanged.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.auth.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class Album2 implements Serializable {

    /**
     * String values for the status field. Nothing in this class checks that status, titleStatus or
     * summaryStatus holds one of them, so any string is stored as given.
     */
    public static final String STATUS_PASS = "pass";
    public static final String STATUS_UNPUBLISHED_TO_REVIEW = "unpublished_to_review";
    public static final String STATUS_PUBLISHED_TO_REVIEW = "published_to_review";
    public static final String STATUS_REJECT = "reject";

    private String id;
    private String title;
    private String summary;
    private UserProfile author;
    private ArrayList<String> images;
    private String imageUrl;
    private Integer contentTotal;
    private Integer followTotal;
    private String status;
    private String titleStatus;
    private String summaryStatus;
    /**
     * Boxed so that an absent value can stay null; getPrivate turns null into false.
     */
    private Boolean isPrivate;
    private Boolean isFollow;
    /**
     * Primitive, so it is false until set, unlike the boxed isPrivate and isFollow.
     */
    private boolean inAlbum;
    private String personPageEventTag;

    /**
     * Two albums are equal when their ids match, whatever the other fields hold. Two albums whose
     * ids are both null also compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Album2 album2 = (Album2) o;
        return Objects.equals(id, album2.id);
    }

    /**
     * Clamps negatives to 0 and keeps null as null. For example, -3 is stored as 0 and 5 is stored
     * as 5.
     */
    public void setFollowTotal(Integer followTotal) {
        this.followTotal = followTotal != null && followTotal < 0 ? 0 : followTotal;
    }

    public UserProfile getAuthor() {
        return author;
    }

    public Integer getContentTotal() {
        return contentTotal;
    }

    /**
     * The null check comes before unboxing, so a never-set flag returns false rather than
     * throwing.
     */
    public Boolean getFollow() {
        return isFollow != null && isFollow;
    }

    /**
     * Reads null as 0, so callers see 0 both for a missing total and for a clamped negative one.
     */
    public Integer getFollowTotal() {
        return followTotal == null ? 0 : followTotal;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it change this album.
     */
    public ArrayList<String> getImages() {
        return images;
    }

    public String getPersonPageEventTag() {
        return personPageEventTag;
    }

    public Boolean getPrivate() {
        return isPrivate != null && isPrivate;
    }

    public String getStatus() {
        return status;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummaryStatus() {
        return summaryStatus;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleStatus() {
        return titleStatus;
    }

    /**
     * Hashes only the id, to match equals; changing the id while the album sits in a hash set or
     * map strands it there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id);
    }

    public boolean isInAlbum() {
        return inAlbum;
    }

    public void setAuthor(UserProfile author) {
        this.author = author;
    }

    public void setContentTotal(Integer contentTotal) {
        this.contentTotal = contentTotal;
    }

    public void setFollow(Boolean follow) {
        isFollow = follow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public void setInAlbum(boolean inAlbum) {
        this.inAlbum = inAlbum;
    }

    public void setPersonPageEventTag(String personPageEventTag) {
        this.personPageEventTag = personPageEventTag;
    }

    public void setPrivate(Boolean aPrivate) {
        isPrivate = aPrivate;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setSummaryStatus(String summaryStatus) {
        this.summaryStatus = summaryStatus;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleStatus(String titleStatus) {
        this.titleStatus = titleStatus;
    }
}
