package app.model4;

import app.auth.UserBasicInfo;

import java.io.Serializable;

/**
 * The user post attached to a product of a subject (UgcProduct.ugcInfo): who posted it and the
 * image the post shows.
 */
public class UgcInfo implements Serializable {
    private String id;
    private UserBasicInfo author;
    private String showImage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UserBasicInfo getAuthor() {
        return author;
    }

    public void setAuthor(UserBasicInfo author) {
        this.author = author;
    }

    public String getShowImage() {
        return showImage;
    }

    public void setShowImage(String showImage) {
        this.showImage = showImage;
    }
}
