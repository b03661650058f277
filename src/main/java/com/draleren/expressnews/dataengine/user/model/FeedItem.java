/*
 * Represents one feed entry whose dataType string says which payload field holds the content:
 * disclosures, post, guide or businessdish. Each constant's value equals the name of its matching
 * payload field. Nothing here checks that the set payload agrees with dataType, or that only one
 * payload is set. The two long timestamps default to 0 when never assigned.
 */
package com.draleren.expressnews.dataengine.user.model;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;
import deal.Deal;

import java.io.Serializable;

public class FeedItem implements Serializable {
    /**
     * These values spell the payload field names: "disclosures", "post", "guide" and
     * "businessdish". Renaming one side without the other breaks that correspondence.
     */
    public static final String DATA_TYPE_DISCLOSURE = "disclosures";
    public static final String DATA_TYPE_MOON_SHOW = "post";
    public static final String DATA_TYPE_ARTICLE = "guide";
    public static final String DATA_TYPE_RECOMMENDED_DISH = "businessdish";

    public String dataType;
    public Deal disclosures;
    public PribeNex post;
    /**
     * Primitive long, so an entry that never gets a time reads as 0 rather than null.
     */
    public long time;
    /**
     * Also a primitive that reads 0 when unset; it is stored independently of time.
     */
    public long pageLastTime;
    public Article guide;
    public LocalFeedItem businessdish;

    public LocalFeedItem getBusinessdish() {
        return businessdish;
    }

    public String getDataType() {
        return dataType;
    }

    public Deal getDisclosures() {
        return disclosures;
    }

    public Article getGuide() {
        return guide;
    }

    public long getPageLastTime() {
        return pageLastTime;
    }

    public PribeNex getPost() {
        return post;
    }

    public long getTime() {
        return time;
    }

    public void setBusinessdish(LocalFeedItem businessdish) {
        this.businessdish = businessdish;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDisclosures(Deal disclosures) {
        this.disclosures = disclosures;
    }

    public void setGuide(Article guide) {
        this.guide = guide;
    }

    public void setPageLastTime(long pageLastTime) {
        this.pageLastTime = pageLastTime;
    }

    public void setPost(PribeNex post) {
        this.post = post;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
