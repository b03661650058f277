/*
 * Describes one deal section as received: its ids, name, image, display settings, a list of
 * banners and a list of content groups. BannerEntry and ContentGroup are inner classes, so each
 * instance is tied to an enclosing DealSection and is created through one. A content group carries
 * a type string alongside several typed lists for deals, guides, posts and disclosures; no code
 * here ties a type to the list that gets filled. getDealsStr turns the untyped deals list back
 * into JSON text with fastjson.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.alibaba.fastjson.JSON;

import deal.TrialActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class DealSection implements Serializable {

    /**
     * id is numeric while dealId is a string; the two are separate values and neither is derived
     * from the other.
     */
    public int id;
    public String name;
    public String dealId;
    public String imageUrl;
    /**
     * showSp and showPattern are stored as received; nothing here reads or checks them.
     */
    public boolean showSp;
    public String showPattern;
    /**
     * updateTime is an int as received; its unit is not fixed by this code.
     */
    public int updateTime;
    /**
     * Both lists start null, not empty, unless the setters or a parser fill them.
     */
    public ArrayList<BannerEntry> bannerList;

    public ArrayList<ContentGroup> content;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDealId() {
        return dealId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isShowSp() {
        return showSp;
    }

    public String getShowPattern() {
        return showPattern;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public ArrayList<ContentGroup> getContent() {
        return content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShowSp(boolean showSp) {
        this.showSp = showSp;
    }

    public void setShowPattern(String showPattern) {
        this.showPattern = showPattern;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public void setContent(ArrayList<ContentGroup> content) {
        this.content = content;
    }

    public ArrayList<BannerEntry> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<BannerEntry> bannerList) {
        this.bannerList = bannerList;
    }

    /**
     * Non-static inner class: creating one needs an enclosing DealSection, and under Java
     * serialization the hidden link to that section is written along with the entry.
     */
    public class BannerEntry implements Serializable{
        public int id;
        public String imageUrl;
        /**
         * schemeType and schemeValue are kept as raw strings; this class does not resolve them
         * into a target.
         */
        public String schemeType;
        public String schemeValue;
        public String title;
        public String platform;
        /**
         * sortNum and status are plain ints; nothing here sorts or filters by them.
         */
        public int sortNum;
        public int status;
        public int collectionId;
        /**
         * createTime is a long while DealSection.updateTime is an int; the unit of either is not
         * fixed here.
         */
        public long createTime;

        public int getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getSchemeType() {
            return schemeType;
        }

        public String getSchemeValue() {
            return schemeValue;
        }

        public String getTitle() {
            return title;
        }

        public String getPlatform() {
            return platform;
        }

        public int getSortNum() {
            return sortNum;
        }

        public int getStatus() {
            return status;
        }

        public int getCollectionId() {
            return collectionId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSchemeType(String schemeType) {
            this.schemeType = schemeType;
        }

        public void setSchemeValue(String schemeValue) {
            this.schemeValue = schemeValue;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setSortNum(int sortNum) {
            this.sortNum = sortNum;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCollectionId(int collectionId) {
            this.collectionId = collectionId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }
    }

    /**
     * Also a non-static inner class of DealSection. Its type names the kind of group, and the
     * constants below list the values defined here, though any string can be stored.
     */
    public class ContentGroup implements Serializable {

        public static final String TYPE_CATEGORY = "category";
        /**
         * The constant for posts holds the value "tag", so comparisons against TYPE_POST match
         * "tag", not "post".
         */
        public static final String TYPE_POST = "tag";
        public static final String TYPE_GUIDE = "guide";
        public static final String TYPE_TEXT = "text";
        public static final String TYPE_PUBLIC_TEST = "publicTest";
        public static final String TYPE_DEAL = "deal";
        public static final String TYPE_BOTTOM = "bottom";

        public String type;
        public String groupDescriptionCn;
        public String viewType;
        public String description;
        /**
         * bottomDeals and dealList are typed DealItem lists, while deals below holds plain Object
         * elements.
         */
        public ArrayList<DealItem> bottomDeals;
        public ArrayList<PribeNex> posts;
        public ArrayList<DealItem> dealList;
        /**
         * Element type is Object, so whatever each entry was decoded into is kept without
         * conversion; getDealsStr re-serializes the list so it can be parsed again into a concrete
         * type.
         */
        public ArrayList<Object> deals;
        public ArrayList<DealGuide> guides;
        public ArrayList<TrialActivity> disclosures;

        public void setType(String type) {
            this.type = type;
        }

        public void setGroupDescriptionCn(String groupDescriptionCn) {
            this.groupDescriptionCn = groupDescriptionCn;
        }

        public void setViewType(String viewType) {
            this.viewType = viewType;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setBottomDeals(ArrayList<DealItem> bottomDeals) {
            this.bottomDeals = bottomDeals;
        }

        public void setPosts(ArrayList<PribeNex> posts) {
            this.posts = posts;
        }

        public void setDealList(ArrayList<DealItem> dealList) {
            this.dealList = dealList;
        }

        public void setDeals(ArrayList<Object> deals) {
            this.deals = deals;
        }

        public void setGuides(ArrayList<DealGuide> guides) {
            this.guides = guides;
        }

        public void setDisclosures(ArrayList<TrialActivity> disclosures) {
            this.disclosures = disclosures;
        }

        public String getType() {
            return type;
        }

        public String getGroupDescriptionCn() {
            return groupDescriptionCn;
        }

        public String getViewType() {
            return viewType;
        }

        public String getDescription() {
            return description;
        }

        public ArrayList<DealItem> getBottomDeals() {
            return bottomDeals;
        }

        public ArrayList<PribeNex> getPosts() {
            return posts;
        }

        public ArrayList<DealItem> getDealList() {
            return dealList;
        }

        /**
         * Serializes deals with fastjson, so each element is written according to its runtime
         * type. As a public get-method it also looks like a dealsStr property to getter-based
         * serializers.
         */
        public String getDealsStr() {
            return JSON.toJSONString(deals);
        }
        public ArrayList<Object> getDeals() {
            return deals;
        }

        public ArrayList<DealGuide> getGuides() {
            return guides;
        }

        public ArrayList<TrialActivity> getDisclosures() {
            return disclosures;
        }
    }

}
