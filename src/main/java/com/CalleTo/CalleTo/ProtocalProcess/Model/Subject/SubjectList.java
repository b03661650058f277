/*
 * Holds one subject's list-row data as mutable fields that are set and read back unchanged, with
 * no logic beyond the accessors. Reference fields, the images list included, stay null until set,
 * and the int and long fields stay 0.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Subject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A subject (topic collection) in a list: title, images and counts.
 */
public class SubjectList implements Serializable {
    /**
     * Fixed so Java-serialized objects still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;
    /**
     * A single picture kept beside the images list; neither is filled from the other.
     */
    private String image;
    /**
     * No initializer, so getImages() returns null rather than an empty list until setImages is
     * called.
     */
    private ArrayList<String> images;
    /**
     * Plain ints, 0 when unset; nothing here computes them from the picture.
     */
    private int imageWidth;
    private int imageHeight;
    private int viewNum;
    private int favNum;
    private int shareUserCount;
    /**
     * publishedTime and date are separate longs with no conversion between them; their units come
     * from the sender.
     */
    private long publishedTime;
    private long date;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getViewNum() {
        return viewNum;
    }

    public void setViewNum(int viewNum) {
        this.viewNum = viewNum;
    }

    public int getFavNum() {
        return favNum;
    }

    public void setFavNum(int favNum) {
        this.favNum = favNum;
    }

    public int getShareUserCount() {
        return shareUserCount;
    }

    public void setShareUserCount(int shareUserCount) {
        this.shareUserCount = shareUserCount;
    }

    public long getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(long publishedTime) {
        this.publishedTime = publishedTime;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
