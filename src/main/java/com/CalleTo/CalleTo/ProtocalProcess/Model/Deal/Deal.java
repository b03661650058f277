/*
 * Serializable model of one deal as the API carries it, with most fields marked @ApiField and many
 * strings defaulting to "" or "false" rather than null. Three methods derive values from the
 * fields: isHavePriceInfo checks price, getGaDimensionCategoryId joins category ids into one
 * string, and isHasAward scans the hot comment groups. Many yes/no flags are stored as strings, so
 * they must be compared by text, while others are real booleans. Every non-transient field value,
 * including the nested types, must itself be serializable at runtime, or serializing the deal
 * fails.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Deal;

import annotation.ApiField;
import app.auth.UserProfile;
import app.category.Category;
import app.comment.CommentThread;
import app.auth.ShareInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Deal implements Serializable {

	/**
	 * Fixed at 1L, so copies serialized before a field change still read back, as long as the
	 * change is one that Java serialization treats as compatible.
	 */
	private static final long serialVersionUID = 1L;
	@ApiField
	public UserProfile author = null;
	@ApiField
	public LocalizedIntro appOnly;
	@ApiField
	public String dealId = "";
	@ApiField
	public String title = "";
	@ApiField
	public String titleEx = "";
	@ApiField
	public String subTitle = "";
	@ApiField
	public String fullTitle = "";
	@ApiField
	public long appointmentTime;
	@ApiField
	public String desc = "";
	@ApiField
	public String referUrl = "";
	@ApiField
	public String imgUrl = "";
	@ApiField
	public String buyUrl = "";
	@ApiField
	public String storeId = "";
	/** The store's name as the list rows show it (UserDeal.toDeal copies it). */
	@ApiField
	public String store = "";
	@ApiField
	public String type = "deal";
	@ApiField
	public String time = "";
	@ApiField
	public ArrayList<String> category = new ArrayList<String>();
	@ApiField
	public ArrayList<Category> categories = new ArrayList<Category>();
	@ApiField
	public String hot = "";
	/** Heat as the push rule lists send it (fire icons, FireIconUtils.parseRate); true isTermsApply: only the store is shown. */
	public String rateStr = "";
	public boolean isTermsApply;
	@ApiField
	public int nComment = 0;
	/**
	 * isLike, isExpired and isFav start as "" rather than "false", so a check must treat "" as its
	 * own case.
	 */
	@ApiField
	public String isLike = "";
	@ApiField
	public String likeNums = "";
	@ApiField
	public String isExpired = "";
	@ApiField
	public String expirationTime = "";
	@ApiField
	public String isFav = "";
	@ApiField
	public int favNums = 0;
	@ApiField
	public ArrayList<Object> comments = new ArrayList<Object>();
	@ApiField
	public ArrayList<Object> hotComments = new ArrayList<Object>();
	@ApiField
	public int hotCommentNum = 0;
	@ApiField
	public int hotGroupNum = 0;
	@ApiField
	public int groupNum = 0;
	@ApiField
	public ArrayList<CommentThread> hotCommentGroups = new ArrayList<CommentThread>();
	@ApiField
	public ArrayList<CommentThread> commentGroups = new ArrayList<CommentThread>();
	@ApiField
	public ArrayList<Object> sp = new ArrayList<Object>();
	@ApiField
	public String storeName;
	@ApiField
	public List<String> imgUrls;
	@ApiField
	public List<String> productTags = new ArrayList<String>();
	@ApiField
	public String price = "";
	@ApiField
	public String listPrice = "";

	/** True when the deal carries a price to show. */
	public boolean isHavePriceInfo() {
		// A null price and an empty price both give false; listPrice plays no part.
		return price != null && price.length() > 0;
	}
	@ApiField
	public String isExclusive = "false";
	@ApiField
	public int shareUserCount = 0;
	@ApiField
	public String isTop = "false";
	/** Whether the deal is promoted (推荐), a string like the other flags. */
	public String isPromoted = "false";
	@ApiField
	public String percDropped = "";
	@ApiField
	public String cateIds;
	@ApiField
	public String coupon;
	@ApiField
	public DealRegion deal_haitao;
	@ApiField
	public boolean openInExternal = false;
	@ApiField
	public String openInExternalAppScheme = "";
	@ApiField
	public String openInExternalUrl = "";
	@ApiField
	public String openInExternalAppUrl;
	@ApiField
	public boolean isSpDetail = false;
	@ApiField
	public String adSlotType;
	@ApiField
	public ArrayList<SpGroup> spGroups;
	@ApiField
	public long updateTime;
	@ApiField
	public long firstPublishedTime;
	@ApiField
	public List<String> brandTags = new ArrayList<String>();
	@ApiField
	public String commentDisabled = "false";
	/**
	 * Starts at -1 rather than 0.
	 */
	@ApiField
	public int displayCommentCount = -1;
	@ApiField
	public boolean hotCommentDeal = false;

	@ApiField
	public boolean showMore;

	/**
	 * Joins category ids with ":" and uses a category's subcategory ids in place of its own id
	 * whenever it has any. Example: categories A with subcategories of ids 5 and 7, then D with no
	 * subcategories and id 9, give "5:7:9", and A's own id is not included. It returns null for a
	 * null deal or a null or empty category list. It reads through getCategories, so
	 * setCategories(null) also gives null.
	 */
	public static String getGaDimensionCategoryId(Deal deal) {
		if (deal == null) return null;
		if (deal.getCategories() != null && deal.getCategories().size() > 0) {
			StringBuilder idSb = new StringBuilder();
			for (Category category : deal.getCategories()) {
				if (category.subcategories != null && category.subcategories.size() > 0) {
					for (Category cg : category.subcategories) {
						// Null subcategories are skipped; if every entry is null, nothing is
						// appended and the result is "".
						if (cg == null) continue;
						idSb.append(cg.getCategory_id()).append(":");
					}
				} else {
					idSb.append(category.getCategory_id()).append(":");
				}
			}
			// Drops the trailing ":" left by the last append; the length check keeps deleteCharAt
			// from running on an empty builder.
			if (idSb.length() > 0) idSb.deleteCharAt(idSb.length() - 1);
			return idSb.toString();
		}
		return null;
	}

	/**
	 * Returns true at the first hot comment group whose orderShow is non-null, and false for a
	 * null list, an empty list, or groups that all have orderShow null.
	 */
	public boolean isHasAward() {
		if (hotCommentGroups != null && hotCommentGroups.size() > 0) {
			for (int i = 0; i < hotCommentGroups.size(); i++) {
				if (hotCommentGroups.get(i).orderShow != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Holds one wechat string; it is Serializable so that a deal with wechatInfo set can still be
	 * serialized.
	 */
	public static class WechatInfo implements Serializable {
		public String wechat;

		public String getWechat() {
			return wechat;
		}

		public void setWechat(String wechat) {
			this.wechat = wechat;
		}
	}

	@ApiField
	private com.draleren.expressnews.analytics.CategoryPathInfo googleAnalyticsInfo;
	@ApiField
	public boolean isSpDeal;
	@ApiField
	public String spId;
	@ApiField
	public int attribute;
	@ApiField
	public int clickRankPosition;
	/**
	 * Defaults to the text "off", while commentDisabled defaults to "false"; the two flags use
	 * different words.
	 */
	@ApiField
	public String forbidComment = "off";

	@ApiField
	public int collectionId;

	@ApiField
	private String editorId;

	@ApiField
	public String gaTag;

	@ApiField
	private String channelId;
	@ApiField
	public VoteInfo spVote;
	@ApiField
	public String spDealSpDiscountId;
	@ApiField
	public String voteType;
	@ApiField
	public LoginUrlInfo vote;
	@ApiField
	public DealVenue venue;
	@ApiField
	public boolean isDisclosure;

	@ApiField
	public WechatInfo wechatInfo;


	public String getForbidComment() {
		return forbidComment;
	}

	public void setForbidComment(String forbidComment) {
		this.forbidComment = forbidComment;
	}

	public String getGaTag() {
		return gaTag;
	}

	public void setGaTag(String gaTag) {
		this.gaTag = gaTag;
	}

	public String getEditorId() {
		return editorId;
	}

	public void setEditorId(String editorId) {
		this.editorId = editorId;
	}

	public int getClickRankPosition() {
		return clickRankPosition;
	}

	public void setClickRankPosition(int clickRankPosition) {
		this.clickRankPosition = clickRankPosition;
	}

	@ApiField
	public boolean complainDisabled;

	public com.draleren.expressnews.analytics.CategoryPathInfo getGoogleAnalyticsInfo() {
		return googleAnalyticsInfo;
	}

	public void setGoogleAnalyticsInfo(com.draleren.expressnews.analytics.CategoryPathInfo googleAnalyticsInfo) {
		this.googleAnalyticsInfo = googleAnalyticsInfo;
	}

	@ApiField
	public DealSection collection;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getFirstPublishedTime() {
		return firstPublishedTime;
	}

	public void setFirstPublishedTime(long firstPublishedTime) {
		this.firstPublishedTime = firstPublishedTime;
	}

	@ApiField
	public ShareInfo share;

	public int getCollectionId() {
		return collectionId;
	}

	public void setCollectionId(int collectionId) {
		this.collectionId = collectionId;
	}

	public DealSection getCollection() {
		return collection;
	}

	public void setCollection(DealSection collection) {
		this.collection = collection;
	}

	public ShareInfo getShare() {
		return share;
	}

	public void setShare(ShareInfo share) {
		this.share = share;
	}

	public LocalizedIntro getAppOnly() {
		return appOnly;
	}

	public void setAppOnly(LocalizedIntro appOnly) {
		this.appOnly = appOnly;
	}

	public long getAppointmentTime() {
		return appointmentTime;
	}

	public void setAppointmentTime(long appointmentTime) {
		this.appointmentTime = appointmentTime;
	}

	public String getOpenInExternalAppUrl() {
		return openInExternalAppUrl;
	}

	public void setOpenInExternalAppUrl(String openInExternalAppUrl) {
		this.openInExternalAppUrl = openInExternalAppUrl;
	}

	@ApiField
	private boolean hasImageComment;

	/**
	 * The accessor has no "is" or "get" prefix, so tools that find bean properties by name prefix
	 * will not see hasImageComment as a property.
	 */
	public boolean hasImageComment() {
		return hasImageComment;
	}

	public void setHasImageComment(boolean hasImageComment) {
		this.hasImageComment = hasImageComment;
	}

	public boolean isShowMore() {
		return showMore;
	}

	public void setShowMore(boolean showMore) {
		this.showMore = showMore;
	}

	public ArrayList<Category> getCategories() {
		// Returns the live list, which getGaDimensionCategoryId also reads.
		return categories;
	}

	public void setCategories(ArrayList<Category> categories) {
		this.categories = categories;
	}

	public boolean isHotCommentDeal() {
		return hotCommentDeal;
	}

	public void setHotCommentDeal(boolean hotCommentDeal) {
		this.hotCommentDeal = hotCommentDeal;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public WechatInfo getWechatInfo() {
		return wechatInfo;
	}

	public void setWechatInfo(WechatInfo wechatInfo) {
		this.wechatInfo = wechatInfo;
	}
}
