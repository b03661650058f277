/*
 * Flattens one UserHistory record into a display item. fromFeedItem copies the record's id, type,
 * titles, time and raw JSON, then parses the JSON into the typed field that the type selects. The
 * FeedContent DATA_TYPE constants drive that choice, so at most one typed field is filled and the
 * rest stay null. The raw JSON stays in jsonContent in every case, so a caller can reparse it when
 * no typed field was set.
 */
package com.draleren.expressnews.dataengine.user.model;

import android.text.TextUtils;

import app.history.model.UserHistory;
import app.disclosure.DisclosureItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import app.model4.ProductDetail2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class ContentItem
{

    public String dataType;

    public LocalGoodsDetail localDeal;

    public ProductDetail2 sp;

    public DealWithStore deal;

    public PribeNex post;

    public Article guide;

    public DisclosureItem disclosures;

    public DealVenue localBusiness;

    public long time;

    public String getDataType(){
        return dataType;
    }

    public DealWithStore getDeal(){
        return deal;
    }

    public DisclosureItem getDisclosures(){
        return disclosures;
    }

    public Article getGuide(){
        return guide;
    }

    public DealVenue getLocalBusiness(){
        return localBusiness;
    }

    public LocalGoodsDetail getLocalDeal(){
        return localDeal;
    }

    public PribeNex getPost(){
        return post;
    }

    public ProductDetail2 getSp(){
        return sp;
    }

    public long getTime(){
        return time;
    }

    public void setDataType(String dataType){
        this.dataType = dataType;
    }

    public void setDeal(DealWithStore deal){
        this.deal = deal;
    }

    public void setDisclosures(DisclosureItem disclosures){
        this.disclosures = disclosures;
    }

    public void setGuide(Article guide){
        this.guide = guide;
    }

    public void setLocalBusiness(DealVenue localDeal){
        this.localBusiness = localDeal;
    }

    public void setLocalDeal(LocalGoodsDetail localDeal){
        this.localDeal = localDeal;
    }

    public void setPost(PribeNex post){
        this.post = post;
    }

    public void setSp(ProductDetail2 sp){
        this.sp = sp;
    }

    public void setTime(long time){
        this.time = time;
    }

    /**
     * Calls the record's getters straight away, so feedItem must not be null. The returned item
     * always has its plain fields set, even when parsing is skipped.
     */
    public static ContentItem fromFeedItem(UserHistory feedItem){
        Gson gson;
        ContentItem c = new ContentItem();
        String data = feedItem.getData();
        c.setJsonContent(data);
        c.setId(feedItem.getDataId());
        String dateType = feedItem.getDataType();
        c.setDataType(dateType);
        // The record's subtitle goes into summary through setTitle, while the record's title goes
        // into headline, so the names cross over.
        c.setTitle(feedItem.getSubtitle());
        c.setHeadline(feedItem.getTitle());
        c.setTime(feedItem.getTime());
        // If either the payload or the type is null or empty, the method returns early and every
        // typed field stays null.
        if(TextUtils.isEmpty(feedItem.getData()) || TextUtils.isEmpty(dateType)){
            return c;
        }

        // disclosures are parsed with a separately configured Gson
        if(TextUtils.equals(dateType,"disclosures")){
            GsonBuilder builder = new GsonBuilder();
            builder.create();
            gson = builder.create();
        }else{
            gson = new Gson();
        }
        // The early return guarantees dateType is non-empty here. A type that matches no constant,
        // such as "medal", falls to default and leaves every typed field null. Malformed JSON
        // makes gson.fromJson throw, and nothing here catches the exception, so it reaches the
        // caller.
        switch(dateType){
            case FeedContent.DATA_TYPE_SKU:
                c.setSp(gson.fromJson(data, ProductDetail2.class));
                break;
            case FeedContent.DATA_TYPE_MOON_SHOW:
                c.setPost(gson.fromJson(data, PribeNex.class));
                break;
            case FeedContent.DATA_TYPE_DEAL:
                c.setDeal(gson.fromJson(data, DealWithStore.class));
                break;
            case FeedContent.DATA_TYPE_ARTICLE:
                c.setGuide(gson.fromJson(data, Article.class));
                break;
            case FeedContent.DATA_TYPE_BUSINESS:
                c.setLocalBusiness(gson.fromJson(data, DealVenue.class));
                break;
            // This is the only case that uses the Gson from the GsonBuilder branch, because
            // "disclosures" is the one value that selects that branch.
            case FeedContent.DATA_TYPE_DISCLOSURE:
                c.setDisclosures(gson.fromJson(data, DisclosureItem.class));
                break;
            case FeedContent.DATA_TYPE_LOCAL_DEAL:
                c.setLocalDeal(gson.fromJson(data, LocalGoodsDetail.class));
                break;
            default:
        }
        return c;
    }

    /**
     * Holds the unparsed payload, so it survives even when no case matched.
     */
    public String jsonContent;

    public String id;

    public void setTitle(String title){
        // Writes to summary, because the class has no field named title.
        this.summary = title;
    }

    public void setHeadline(String headline){
        this.headline = headline;
    }

    public void setJsonContent(String data){
        this.jsonContent = data;
    }

    public void setId(String id){
        this.id = id;
    }

    /**
     * Filled from the record's subtitle through setTitle.
     */
    public String summary;

    public String headline;

}
