/*
 * Serializable holder for a category id with its type and source URL; type and originalUrl start
 * as empty strings, while categoryId starts null until setCategoryId is called.
 */
package app.disclosure;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    private String categoryId;
    private String type = "";
    private String originalUrl = "";

    public CategoryInfo() {

    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public String getType() {
        return type;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public void setType(String type) {
        this.type = type;
    }
}
