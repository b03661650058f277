/*
 * Base media record for images and videos: id, image URL, title, description, type and media type,
 * video URL, id and type, and business-default and original flags. ImageBean extends it. Most
 * members only store values; getDescriptionLength is the one computed result. The getters and
 * setters for id, image URL, title, type and description are final, so subclasses cannot change
 * them.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation;

import android.text.TextUtils;

import java.io.Serializable;

public class MediaBean implements Serializable {
    private int id;
    private String imageUrl;
    private String description;
    private String title;
    /**
     * type and mediaType are separate strings, and nothing here links one to the other.
     */
    private String type;
    private String videoUrl;
    private String videoId;
    private String videoType;
    private String mediaType;
    /**
     * Both flags default to false until set.
     */
    private boolean isBizDefault;
    private boolean original;

    public final String getDescription() {
        return description;
    }

    public final int getDescriptionLength() {
        // TextUtils.isEmpty is true for null or a zero-length string, so null gives 0 instead of
        // throwing. For example, null → 0, "" → 0, "abc" → 3.
        if (!TextUtils.isEmpty(description)) {
            return description.length();
        } else {
            return 0;
        }
    }

    public final int getId() {
        return id;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * Uses a getIs/setIs pair, so bean-style tools see the property as isBizDefault.
     */
    public boolean getIsBizDefault() {
        return isBizDefault;
    }

    public String getMediaType() {
        return mediaType;
    }

    public final String getTitle() {
        return title;
    }

    public final String getType() {
        return type;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public boolean isOriginal() {
        return original;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsBizDefault(boolean bizDefault) {
        isBizDefault = bizDefault;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setOriginal(boolean original) {
        this.original = original;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
