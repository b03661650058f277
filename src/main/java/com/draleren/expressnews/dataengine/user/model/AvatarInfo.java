package com.draleren.expressnews.dataengine.user.model;

import java.io.Serializable;

/**
 * The signed-in user's avatar frame (头像框): the frame offered (id, name, image), whether the user
 * has an avatar to wear it on, and whether it is worn ("worn") or not yet.
 */
public class AvatarInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String imgUrl;
    private String wearStatus;
    private boolean hasAvatar;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getWearStatus() {
        return wearStatus;
    }

    public void setWearStatus(String wearStatus) {
        this.wearStatus = wearStatus;
    }

    public boolean isHasAvatar() {
        return hasAvatar;
    }

    public void setHasAvatar(boolean hasAvatar) {
        this.hasAvatar = hasAvatar;
    }
}
