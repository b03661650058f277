/*
 * Serializable record of one disclosure and its deal, state, state text and reward. All fields are
 * public except disCategory, which is read and written through its accessors.
 */
package app.disclosure;

import app.category.CategoryRecord;

import java.io.Serializable;

public class DisclosureRecord implements Serializable {

    public String id;

    public String dealId;
    public String type = "";
    public String originalUrl = "";
    public String disclosureState;
    public String disclosureStateDesc;
    public DisclosureReward disReward;
    private CategoryRecord disCategory;

    public CategoryRecord getDisCategory() {
        return disCategory;
    }

    public void setDisCategory(CategoryRecord disCategory) {
        this.disCategory = disCategory;
    }
}
