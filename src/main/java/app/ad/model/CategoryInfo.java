/*
 * Holds a category's display name and path, both defaulting to "" rather than null, plus one
 * shared name constant.
 */
package app.ad.model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {
    private String categoryName = "";
    private String categoryPath = "";

    public CategoryInfo() {
    }
    /**
     * A fixed category name that callers can compare with getCategoryName.
     */
    public static final String VALUE_NAME_CH_NEW = "总榜";

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }
}
