/*
 * Serializable holder for a titled group of user-generated products together with its share data,
 * referral URL and several tag and info strings. Each field is private and is read or written only
 * through its matching getter and setter, with no checks and no values derived from other fields.
 */
package app.model4;

import app.auth.ShareInfo;
import java.io.Serializable;
import java.util.ArrayList;

public class AggregateGroup implements Serializable {

    private String aggregateInfo;
    private String dealPrefixTags;
    private String id;
    private String referUrl;
    private ShareInfo share;
    private int spCount;
    private String spFromTags;
    /**
     * Starts as an empty list, so a fresh group returns a non-null list. setSpList can still
     * replace it with null or any other list. spCount is stored on its own and is never recomputed
     * from this list's size, so the two can disagree.
     */
    private ArrayList<UgcProduct> spList = new ArrayList<>();
    private String subTitle;
    private String title;

    public String getAggregateInfo() {
        return aggregateInfo;
    }

    public String getDealPrefixTags() {
        return dealPrefixTags;
    }

    public String getId() {
        return id;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public ShareInfo getShare() {
        return share;
    }

    public int getSpCount() {
        return spCount;
    }

    public String getSpFromTags() {
        return spFromTags;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes items changes
     * this group's contents directly.
     */
    public ArrayList<UgcProduct> getSpList() {
        return spList;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAggregateInfo(String aggregateInfo) {
        this.aggregateInfo = aggregateInfo;
    }

    public void setDealPrefixTags(String dealPrefixTags) {
        this.dealPrefixTags = dealPrefixTags;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public void setShare(ShareInfo share) {
        this.share = share;
    }

    public void setSpCount(int spCount) {
        this.spCount = spCount;
    }

    public void setSpFromTags(String spFromTags) {
        this.spFromTags = spFromTags;
    }

    public void setSpList(ArrayList<UgcProduct> spList) {
        this.spList = spList;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
