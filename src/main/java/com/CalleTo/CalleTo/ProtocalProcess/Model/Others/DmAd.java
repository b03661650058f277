package com.CalleTo.CalleTo.ProtocalProcess.Model.Others;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One advertisement of the deal lists (advertisement/list, and the cached list of a category).
 * Its type ("deal", "post", "local", "guide", "banner", "tag", "subject", "activity",
 * "promotion") says which of deal, post, localDeal, guide or banner it carries; images are the
 * pictures the list shows with it, scheme where a tap leads, position the slot it takes.
 */
public class DmAd implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id = "";
    private String title = "";
    private String type = "";
    private int position;
    private String tag;
    private ArrayList<String> images = new ArrayList<>();
    private SchemeUtil scheme;
    private BannerExt banner;
    private Deal deal;
    private LocalDeal localDeal;
    private PribeNex post;
    private Article guide;

    /** Parses a JSON array of advertisements, as the cache and the backend hold them. */
    public static List<DmAd> parseArray(String json) {
        return JSON.parseArray(json, DmAd.class);
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getTag() { return tag; }
    public void setTag(String tag) { this.tag = tag; }
    public ArrayList<String> getImages() { return images; }
    public void setImages(ArrayList<String> images) { this.images = images; }
    public SchemeUtil getScheme() { return scheme; }
    public void setScheme(SchemeUtil scheme) { this.scheme = scheme; }
    public BannerExt getBanner() { return banner; }
    public void setBanner(BannerExt banner) { this.banner = banner; }
    public Deal getDeal() { return deal; }
    public void setDeal(Deal deal) { this.deal = deal; }
    public LocalDeal getLocalDeal() { return localDeal; }
    public void setLocalDeal(LocalDeal localDeal) { this.localDeal = localDeal; }
    public PribeNex getPost() { return post; }
    public void setPost(PribeNex post) { this.post = post; }
    public Article getGuide() { return guide; }
    public void setGuide(Article guide) { this.guide = guide; }
}
