/*
 * Adds shopping-guide article fields to PribeNex as a mutable bean, with getters and setters for
 * the private fields and direct access to the public ones. getCompatTags builds one combined tag
 * list from brand, affiliate and inherited topic tags, and its annotation makes fastjson skip it
 * when serializing. getModifyTime returns the stored time passed through
 * DateFormatter.normalizeMillis rather than the raw value given to setModifyTime.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LoginUrlInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalPoi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.TitleItem;
import com.alibaba.fastjson.annotation.JSONField;

import app.ad.model.SchemeInfo;
import app.format.DateFormatter;
import model.TagInfo;
import model.BrandTag;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shopping-guide article on top of PribeNex. A field left at its default and absent from a JSON
 * payload keeps that value, for example contentTextCount stays 500.
 */
public class Article extends PribeNex {
	/**
	 * Named values for gcType; that field is a plain int, so nothing here keeps it to these two.
	 */
	public static final int GC_TYPE_PGC = 0;
	public static final int GC_TYPE_UGC = 1;
    
    private static final long serialVersionUID = 1L;
	public int voteId;
	public boolean showArticleAd;
	public List<ArticleDirectory> articleDirectories;
	public String adSlotType; 
	public boolean openArticleDirectory;
	/**
	 * Both tag lists start empty, but their setters accept null, which is why getCompatTags checks
	 * for null as well as empty.
	 */
	private ArrayList<TagInfo> affiliateTags = new ArrayList<>();
	private ArrayList<BrandTag> brandTags = new ArrayList<>();
	private long modifyTime;
	public GuideType guideType;
	public DealVenue bizInfo;
    public boolean openImageShareButton;
    public boolean openTableShareButton;
    public ArrayList<GuideType> articleType;
    public TitleItem discount;
    @Deprecated
    public LoginUrlInfo vote;
	public String coronavirusButtonTitle;
	private ArrayList<String> customImages;
	private String customTitle;
	/**
	 * Starts at 0 and is returned as stored, without the normalizing that the modify time gets.
	 */
	@Deprecated
	private long renewTime = 0;

	public long joinFeedTime;
	public String distance;
	public int platform;
	/** 是否为新的编辑投稿文章 **/
	public boolean isFirstEditPost = false;
	/** 投稿文章类型 **/
	public int gcType;
	/** 文章位置 **/
	public LocalPoi local;
	private int contentTextCount = 500;
	public PribeNexImage image;
	public SchemeInfo scheme;
	private Map<String, Object> transmissionParameters;

	/** Brand tags converted to tags, followed by affiliate and topic tags */
	@JSONField(serialize = false)
	public List<TagInfo> getCompatTags() {
		// Brand tags go first, each turned into a TagInfo; a null result is dropped and a repeat
		// is skipped through list.contains, which relies on TagInfo equality. For example, brand
		// tags A, A and affiliate tag B give A, B when both A conversions are equal.
		ArrayList<TagInfo> list = new ArrayList<>();
		if(brandTags != null && !brandTags.isEmpty()) {
			for (BrandTag brandTag : brandTags) {
				TagInfo tagInfo = TagInfo.createPribeNexTag(brandTag.getTitle(), brandTag.getType(), brandTag.getId(), brandTag.getScheme());
				if(tagInfo != null && !list.contains(tagInfo)) {
					list.add(tagInfo);
				}
			}
		}
		// Affiliate and topic tags are appended with no duplicate check, so a tag already added
		// from a brand tag can appear twice.
		if(affiliateTags != null && !affiliateTags.isEmpty()) {
            list.addAll(affiliateTags);
        }
		if(getTopicTags() != null && !getTopicTags().isEmpty()) {
			list.addAll(getTopicTags());
		}
		return list;
	}

	public ArrayList<TagInfo> getAffiliateTags() {
		return affiliateTags;
	}

	public ArrayList<BrandTag> getBrandTags() {
		return brandTags;
	}

	public int getContentTextCount() {
		return contentTextCount;
	}

	public String getCoronavirusButtonTitle() {
		return coronavirusButtonTitle;
	}

	/**
	 * Null until set; unlike the tag lists, no empty default is given.
	 */
	public ArrayList<String> getCustomImages() {
		return customImages;
	}

	public String getCustomTitle() {
		return customTitle;
	}

	public long getModifyTime() {
		// A value stored with setModifyTime may come back changed, since this getter normalizes it
		// on every read.
		return DateFormatter.normalizeMillis(modifyTime);
	}

	public long getRenewTime() {
		return renewTime;
	}

	/**
	 * Null until set; the setter keeps the caller's map itself.
	 */
	public Map<String, Object> getTransmissionParameters() {
		return transmissionParameters;
	}

	public boolean isOpenImageShareButton() {
		return openImageShareButton;
	}

	public boolean isOpenTableShareButton() {
		return openTableShareButton;
	}

	public boolean isShowArticleAd() {
		return showArticleAd;
	}

	public void setAffiliateTags(ArrayList<TagInfo> affiliateTags) {
		this.affiliateTags = affiliateTags;
	}

	public void setBrandTags(ArrayList<BrandTag> brandTags) {
		this.brandTags = brandTags;
	}

	public void setContentTextCount(int contentTextCount) {
		this.contentTextCount = contentTextCount;
	}

	public void setCoronavirusButtonTitle(String coronavirusButtonTitle) {
		this.coronavirusButtonTitle = coronavirusButtonTitle;
	}

	public void setCustomImages(ArrayList<String> customImages) {
		this.customImages = customImages;
	}

	public void setCustomTitle(String customTitle) {
		this.customTitle = customTitle;
	}

	public void setModifyTime(long modifyTime) {
		this.modifyTime = modifyTime;
	}

	public void setOpenImageShareButton(boolean openImageShareButton) {
		this.openImageShareButton = openImageShareButton;
	}

	public void setOpenTableShareButton(boolean openTableShareButton) {
		this.openTableShareButton = openTableShareButton;
	}

	public void setRenewTime(long renewTime) {
		this.renewTime = renewTime;
	}

	public void setShowArticleAd(boolean showArticleAd) {
		this.showArticleAd = showArticleAd;
	}

	public void setTransmissionParameters(Map<String, Object> transmissionParameters) {
		this.transmissionParameters = transmissionParameters;
	}

}
