package subcategory;

import java.io.Serializable;

import app.model4.Category;

/**
 * One group of the single-product search home: a second-level category, whose name titles the
 * group and whose own subcategories fill its grid.
 */
public class SubCategoryGroup implements Serializable {
    private Category subCategories;

    public SubCategoryGroup(Category subCategories) {
        this.subCategories = subCategories;
    }

    public Category getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(Category subCategories) {
        this.subCategories = subCategories;
    }
}
