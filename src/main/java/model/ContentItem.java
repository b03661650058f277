/*
 * Serializable content entry carrying a description, an image URL list, a keyword and a
 * SchemeInfo. Equality and hashing use only keyword and images, so changing description or scheme
 * does not alter set or map membership.
 */
package model;

import android.text.TextUtils;

import app.ad.model.SchemeInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ContentItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
    private List<String> images;
    private String keyword = "";
    private SchemeInfo scheme;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass, unlike instanceof, keeps a subclass instance from ever equaling a
        // plain ContentItem.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ContentItem that = (ContentItem) obj;
        // Images match when both lists are equal element by element or both are null.
        // TextUtils.equals likewise treats two null keywords as equal.
        return TextUtils.equals(that.keyword, keyword) && ((images != null && images.equals(that.images)) || images == that.images);
    }

    public String getDescription() {
        return this.description;
    }

    public List<String> getImages() {
        return this.images;
    }

    public String getKeyword() {
        return this.keyword;
    }

    public SchemeInfo getScheme() {
        return this.scheme;
    }

    @Override
    public int hashCode() {
        return Objects.hash(keyword, images);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setScheme(SchemeInfo scheme) {
        this.scheme = scheme;
    }
}
