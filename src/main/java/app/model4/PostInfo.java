/*
 * Serializable record of one post: text fields, image fields and string ids linking it to a
 * product, a product group and a subject, plus the author's profile. Every field starts null and
 * is stored as given, with no defaults or checks.
 */
package app.model4;

import app.auth.UserProfile;
import java.io.Serializable;

public class PostInfo implements Serializable {

    private String description;
    /**
     * id and postId are separate fields. Nothing here copies one into the other or checks that
     * they match.
     */
    private String id;
    private String postId;
    /**
     * All images are kept as a single String. No splitting or parsing happens in this class, so
     * its format is up to the code that reads it.
     */
    private String postImagesStr;
    /**
     * Stored as a String rather than a boolean or list. Callers must interpret its text
     * themselves.
     */
    private String showPostImage;
    private String spGroupId;
    /**
     * spGroupId, spId and spSubjectId are plain strings. Nothing here checks that they refer to
     * existing records.
     */
    private String spId;
    private String spSubjectId;
    private String title;
    /**
     * Holds the author's profile object by reference; it is null until setAuthor is called.
     */
    private UserProfile author;


    public UserProfile getAuthor() {
        return author;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostImagesStr() {
        return postImagesStr;
    }

    public String getShowPostImage() {
        return showPostImage;
    }

    public String getSpGroupId() {
        return spGroupId;
    }

    public String getSpId() {
        return spId;
    }

    public String getSpSubjectId() {
        return spSubjectId;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(UserProfile author) {
        this.author = author;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setPostImagesStr(String postImagesStr) {
        this.postImagesStr = postImagesStr;
    }

    public void setShowPostImage(String showPostImage) {
        this.showPostImage = showPostImage;
    }

    public void setSpGroupId(String spGroupId) {
        this.spGroupId = spGroupId;
    }

    public void setSpId(String spId) {
        this.spId = spId;
    }

    public void setSpSubjectId(String spSubjectId) {
        this.spSubjectId = spSubjectId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
