/*
 * Models one page of a user's activity feed. The outer object carries a page-level dataType, a
 * time, a pageLastTime and a list of FeedEvent entries. Each FeedEvent holds one nullable slot per
 * kind of activity. The EVENT_TYPE constants spell the same names as those slots, so code that
 * reads an event type can find the matching getter by that string. Every class here is a plain
 * Serializable holder with public accessors, and no method checks that only one slot is filled or
 * that a filled slot agrees with the type.
 */
package com.draleren.expressnews.dataengine.user.model;

import app.comment.DealCommentItem;
import app.comment.PribeNexCommentItem;
import app.comment.ProductCommentItem;
import app.comment.RecommendationItem;
import app.comment.ShoppingGuideItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;
import app.auth.UserProfile;
import deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivityFeed implements Serializable
{

    /**
     * Each constant's value is spelled exactly like one FeedEvent field (businessdish, follow,
     * comDeal and so on, through album), so renaming either side alone breaks that pairing.
     */
    public static final String EVENT_TYPE_RECOMMENDED_DISH = "businessdish";

    public static final String EVENT_TYPE_FOLLOW = "follow";

    public static final String EVENT_TYPE_DEAL_COMMENT = "comDeal";

    public static final String EVENT_TYPE_SP_COMMENT = "comSp";

    public static final String EVENT_TYPE_POST_COMMENT = "comPost";

    public static final String EVENT_TYPE_GUIDE_COMMENT = "comGuide";

    public static final String EVENT_TYPE_LOCAL_COMMENT = "comLocal";

    public static final String EVENT_TYPE_LOCAL_BUSINESS_COMMENT = "comLocalBusiness";

    public static final String EVENT_TYPE_MEDAL = "medal";

    public static final String EVENT_TYPE_POST = "post";

    public static final String EVENT_TYPE_GUIDE = "guide";

    public static final String EVENT_TYPE_DISCLOSURE = "disclosures";

    public static final String EVENT_TYPE_ALBUM = "album";

    /**
     * A single feed entry. It keeps no record of which slot is in use, so a reader either checks
     * the event type or tests each getter for null.
     */
    public static class FeedEvent implements Serializable
    {

        private LocalFeedItem businessdish;

        private UserProfile follow;

        private DealCommentItem comDeal;

        private ProductCommentItem comSp;

        private PribeNexCommentItem comPost;

        private ShoppingGuideItem comGuide;

        /**
         * Has the same type as comDeal (DealCommentItem), so the field an item sits in, not its
         * class, tells a deal comment from a local comment.
         */
        private DealCommentItem comLocal;

        private RecommendationItem comLocalBusiness;

        private Medal medal;

        private PribeNex post;

        private Article guide;

        private Deal disclosures;

        private Album2 album;

        public LocalFeedItem getBusinessdish(){
            return businessdish;
        }

        public Album2 getAlbum(){
            return album;
        }

        public DealCommentItem getComDeal(){
            return comDeal;
        }

        public PribeNexCommentItem getComPost(){
            return comPost;
        }

        public ProductCommentItem getComSp(){
            return comSp;
        }

        public ShoppingGuideItem getComGuide(){
            return comGuide;
        }

        public DealCommentItem getComLocal(){
            return comLocal;
        }

        public RecommendationItem getComLocalBusiness(){
            return comLocalBusiness;
        }

        public Deal getDisclosures(){
            return disclosures;
        }

        public UserProfile getFollow(){
            return follow;
        }

        public Article getGuide(){
            return guide;
        }

        public Medal getMedal(){
            return medal;
        }

        public PribeNex getPost(){
            return post;
        }

        public void setAlbum(Album2 album){
            this.album = album;
        }

        public void setBusinessdish(LocalFeedItem businessdish){
            this.businessdish = businessdish;
        }

        public void setComDeal(DealCommentItem comDeal){
            this.comDeal = comDeal;
        }

        public void setComGuide(ShoppingGuideItem comGuide){
            this.comGuide = comGuide;
        }

        public void setComLocal(DealCommentItem comLocal){
            this.comLocal = comLocal;
        }

        public void setComLocalBusiness(RecommendationItem comLocalBusiness){
            this.comLocalBusiness = comLocalBusiness;
        }

        public void setComPost(PribeNexCommentItem comPost){
            this.comPost = comPost;
        }

        public void setComSp(ProductCommentItem comSp){
            this.comSp = comSp;
        }

        public void setDisclosures(Deal disclosures){
            this.disclosures = disclosures;
        }

        public void setFollow(UserProfile follow){
            this.follow = follow;
        }

        public void setMedal(Medal medal){
            this.medal = medal;
        }

        public void setPost(PribeNex post){
            this.post = post;
        }

        public void setGuide(Article guide){
            this.guide = guide;
        }

    }

    /**
     * The page-level fields are public as well as wrapped by accessors, so callers can change them
     * directly without going through the setters.
     */
    public String dataType;

    /**
     * Stored separately from time; this class never sets, derives or compares either value, so
     * both hold only what the producer put in.
     */
    public long pageLastTime;

    public long time;

    /**
     * Null until set. getFeedObj returns this same list reference, so changes made through the
     * returned list show up here.
     */
    public ArrayList<FeedEvent> feedObj;

    public String getDataType(){
        return dataType;
    }

    public ArrayList<FeedEvent> getFeedObj(){
        return feedObj;
    }

    public long getPageLastTime(){
        return pageLastTime;
    }

    public long getTime(){
        return time;
    }

    public void setDataType(String dataType){
        this.dataType = dataType;
    }

    public void setFeedObj(ArrayList<FeedEvent> feedObj){
        this.feedObj = feedObj;
    }

    public void setPageLastTime(long pageLastTime){
        this.pageLastTime = pageLastTime;
    }

    public void setTime(long time){
        this.time = time;
    }

}
