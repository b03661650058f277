/*
 * Flat, serializable summary of one deal as shown in lists, with most text and flag fields kept as
 * strings that default to empty or "false" rather than null. fromDetail builds one from a full
 * Deal by copying fields one by one and turning the two numeric counts into strings;
 * DealWithStore.fromDeal goes the other way.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import app.category.ChannelCategory;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import app.model4.SpItem;

import java.io.Serializable;
import java.util.ArrayList;

public class DealSummary implements Serializable{

    /**
     * Fixed so Java serialization keeps a stable stream version when compatible field changes are
     * made.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Private, so it is reached only through getDeal_haitao and setDeal_haitao; fromDetail and
     * DealWithStore.fromDeal both go through them.
     */
    private DealRegion deal_haitao;

    public long firstPublishedTime;

	/**
	 * Flags such as isTop, isExpired, isFav, commentDisabled and isExclusive are strings, so a
	 * check must compare text such as "true" rather than test a boolean.
	 */
	public String isTop = "false";
	
	public String dealId = "";
	public String fullTitle = "";// 完整的标题
	public String title = "";
	public String titleEx = "";
	public String subTitle = "";
	public String referUrl = "";// 内链接
	public String imgUrl = "";// 图片
	public String buyUrl = "";// 外链
	public String isExpired = "";
	public String time = "";
	public int collectionId;
	/** "sp" when the deal carries a product vote (spVote). */
	public String voteType = "";
	public CityInfo city;
	public RecommendInfo recInfo;
	public long getFirstPublishedTime() {
		return firstPublishedTime;
	}

	public void setFirstPublishedTime(long firstPublishedTime) {
		this.firstPublishedTime = firstPublishedTime;
	}
    public ArrayList<String> searchResultHitSpDiscountIds;
    /**
     * Counts such as nComment and favNums are strings too; fromDetail fills them with
     * String.valueOf, so a count of 12 becomes "12".
     */
    public String nComment = "";
    public ArrayList<String> category = new ArrayList<String>(); // 分类
    public ArrayList<ChannelCategory> categories = new ArrayList<>();
    public String isFav = "";// 值为true已收藏，否则未收藏
    public int shareUserCount = 0;
    public String favNums = "";
    public String commentDisabled = "false";// true表示禁用，否则false
    public LoginUrlInfo vote;// 投票
    /** 特价详情. */
    public VoteInfo spVote;

    /** 是否是特价. */
    public boolean isSpDeal;
    /**
     * Defaults to "deal", but fromDetail overwrites it with the source deal's type.
     */
    public String type = "deal";

    public String store = "";
    
    public int positionUpValue;

    public String storeId = "";
    public String hot = "";
    public String isLike = "";
    public String likeNums = "";

    public String expirationTime = "";
    public String price = "";
    public String listPrice = "";
    public String isExclusive = "false";
    public LocalizedIntro appOnly;
    /** 展示前缀. */
    public String titlePrefix;

    public DealRegion getDeal_haitao() {
        return deal_haitao;
    }

    public void setDeal_haitao(DealRegion deal_haitao) {
        this.deal_haitao = deal_haitao;
    }

    /**
     * 条款.
     */
    public boolean termsApply;

    public boolean isTermsApply() {
        return termsApply;
    }

    public void setTermsApply(boolean termsApply) {
        this.termsApply = termsApply;
    }

    public ArrayList<String> getSearchResultHitSpDiscountIds() {
        return searchResultHitSpDiscountIds;
    }

    public void setSearchResultHitSpDiscountIds(
            ArrayList<String> searchResultHitSpDiscountIds) {
        this.searchResultHitSpDiscountIds = searchResultHitSpDiscountIds;
    }

    /**
     * 协议的 Deal，转成 DealSummary
     *
     * @param deal
     *            Deal Object
     * @return 转换过的结果
     */
    public static DealSummary fromDetail(Deal deal) {
        // deal must not be null, since the next statement reads its fields. Fields not assigned
        // below, such as isTop, voteType, city, recInfo, spVote, isSpDeal, categories, titlePrefix
        // and termsApply, keep the defaults a new DealSummary starts with.
        DealSummary ret = new DealSummary();

        ret.dealId = deal.dealId;
        ret.collectionId = deal.collectionId;
        ret.fullTitle = deal.fullTitle;
        ret.title = deal.title;
        ret.titleEx = deal.titleEx;
        ret.subTitle = deal.subTitle;
        ret.referUrl = deal.referUrl;
        ret.imgUrl = deal.imgUrl;
        ret.buyUrl = deal.buyUrl;
        ret.isExpired = deal.isExpired;
        ret.time = deal.time;
        ret.firstPublishedTime = deal.firstPublishedTime;
        ret.nComment = String.valueOf(deal.nComment);
        // Assigns the same list object, so later changes through either the summary or the deal
        // show in both.
        ret.category = deal.category;
        ret.isFav = deal.isFav;
        ret.shareUserCount = deal.shareUserCount;
        ret.favNums = String.valueOf(deal.favNums);
        ret.commentDisabled = deal.commentDisabled;
        ret.vote = deal.vote;
        ret.type = deal.type;
        ret.store = deal.store;
        ret.storeId = deal.storeId;
        ret.hot = deal.hot;
        ret.isLike = deal.isLike;
        ret.likeNums = deal.likeNums;
        ret.expirationTime = deal.expirationTime;
        ret.price = deal.price;
        ret.listPrice = deal.listPrice;
        ret.isExclusive = deal.isExclusive;
        ret.appOnly = deal.appOnly;
        ret.setDeal_haitao(deal.deal_haitao);
        return ret;
    }
}
