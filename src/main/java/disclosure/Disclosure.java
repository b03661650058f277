package disclosure;

import java.io.Serializable;

import app.category.CategoryRecord;
import app.disclosure.DisclosureReward;

/**
 * The deal disclosure (爆料) a post carries: its review state ("index" while waiting, "pass" once
 * it became a deal), the deal it became, the link and category it was filed under, and the reward
 * the disclosure earned.
 */
public class Disclosure implements Serializable {
    private static final long serialVersionUID = 1L;

    public String id;
    public String dealId;
    public String disclosureState;
    public String originalUrl;
    public String title;
    public DisclosureReward disReward;
    private CategoryRecord disCategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getDisclosureState() {
        return disclosureState;
    }

    public void setDisclosureState(String disclosureState) {
        this.disclosureState = disclosureState;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DisclosureReward getDisReward() {
        return disReward;
    }

    public void setDisReward(DisclosureReward disReward) {
        this.disReward = disReward;
    }

    public CategoryRecord getDisCategory() {
        return disCategory;
    }

    public void setDisCategory(CategoryRecord disCategory) {
        this.disCategory = disCategory;
    }
}
