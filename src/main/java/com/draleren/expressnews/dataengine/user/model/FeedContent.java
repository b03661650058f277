/*
 * Holds one piece of user content from a list response. dataType names the typed payload field
 * that carries the data, and the DATA_TYPE constants are the values ContentItem.fromFeedItem
 * switches on. Alongside the payload the class carries time and pageLastTime, an id, an order
 * number and two display flags. All of these are public fields and are also exposed through
 * accessors where they exist.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.annotation.AlternateName;
import app.model4.ProductDetail2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import deal.Deal;

import java.io.Serializable;

public class FeedContent implements Serializable
{

    /**
     * The app's AlternateName annotation gives this field the name "dataType" with "type" as its
     * alternate.
     */
    @AlternateName(value = "dataType", alternate = "type")
    public String dataType;

    /**
     * Each value equals the name of the payload field it selects. For example, "sp" pairs with the
     * sp field and "localBusiness" pairs with localBusiness.
     */
    public static final String DATA_TYPE_LOCAL_DEAL = "localDeal";

    public static final String DATA_TYPE_SKU = "sp";

    public static final String DATA_TYPE_DEAL = "deal";

    public static final String DATA_TYPE_MOON_SHOW = "post";

    public static final String DATA_TYPE_ARTICLE = "guide";

    public static final String DATA_TYPE_DISCLOSURE = "disclosures";

    public static final String DATA_TYPE_BUSINESS = "localBusiness";

    public LocalGoodsDetail localDeal;

    public ProductDetail2 sp;

    public DealWithStore deal;

    public PribeNex post;

    public Article guide;

    /**
     * Typed as Deal here, while ContentItem holds disclosures as DisclosureItem, so the two
     * classes do not share a type for this payload.
     */
    public Deal disclosures;

    public DealVenue localBusiness;
    public long time;
    public long pageLastTime;

    public String getDataType(){
        return dataType;
    }

    public DealWithStore getDeal(){
        return deal;
    }

    public Deal getDisclosures(){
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

    public long getPageLastTime(){
        return  pageLastTime;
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

    public void setDisclosures(Deal disclosures){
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

    public void setPageLastTime(long pageLastTime){
        this.pageLastTime = pageLastTime;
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

    public String id;

    /**
     * These boxed Integer and Boolean fields are null when unset, so unboxing them without a null
     * check throws a NullPointerException.
     */
    public Integer orderNum;

    public Boolean inAlbum;

    /**
     * Starts as true, so an item counts as shown unless something sets it otherwise.
     */
    public Boolean contentShowState=true;
}
