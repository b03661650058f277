/*
 * Holds what one share action needs and builds tracked share links. A page fills a ShareInfo
 * through its setters. When a ShareMessageConstructor is set, getImgUrl and getWapUrl return its
 * values in place of the stored ones, and reset clears the private state so the object can be
 * reused. The static generateShareRefer appends UTM tracking and an x_from_site region code to a
 * link, and getXFromSite returns that region code on its own. The public desc, link, imageUrl,
 * miniprogram and weChatAppletImageUrl fields are separate from the private fields, and reset does
 * not touch them.
 */
package app.auth;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.mb.library.app.App;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;

import app.net.UrlParamUtils;

import app.util2.ChannelUtils;
import app.util2.GlobalContext;

import city.CityProvider;

import app.format.DateFormatter;

import miniprogram.MiniProgramInfo;

import java.io.Serializable;
import java.util.HashMap;

public class ShareInfo implements Serializable {

	//分享使用的miniprogram
	private MiniProgramInfo miniProgramInfo;

	//设置copylink等分享的参数
	private UtmParams utmParams;
	
	/**
	 * Optional source of per-platform share text; when non-null, its image and URL take precedence
	 * in getImgUrl and getWapUrl.
	 */
	private ShareMessageConstructor shareConstructor;

	private SharePlatform sharePlatform;

	//标题。比如：对abc 进行了评论
	private String title;
	//导航显示的标题
	private String tabTitle;
	
	private String username;

	/**
	 * 优先取shareConstructor中的链接
	 */
	private String wapUrl;

	/**
	 * 优先取shareConstructor中的图片
	 */
	private String imgUrl;

	/** The share text under the title, as the server sends it with a post, topic or deal. */
	public String desc;

	/** The page the share opens. */
	public String link;

	/** The picture shown with the share. */
	public String imageUrl;

	/** The WeChat mini program the share opens, as the server names it in a post's share block. */
	public MiniProgramInfo miniprogram;

	/** The mini program code (a QR-like picture) printed on share posters. */
	public String weChatAppletImageUrl;

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public MiniProgramInfo getMiniprogram() {
		return miniprogram;
	}

	public void setMiniprogram(MiniProgramInfo miniprogram) {
		this.miniprogram = miniprogram;
	}

	public String getWeChatAppletImageUrl() {
		return weChatAppletImageUrl;
	}

	public void setWeChatAppletImageUrl(String weChatAppletImageUrl) {
		this.weChatAppletImageUrl = weChatAppletImageUrl;
	}

	/**
	 * Adds an x_from_site region code to params, taken from the first channel check that matches,
	 * in this order: Belvonor (cn when App.channel is dm_domestic, otherwise us), then uk, ca, au,
	 * fr, de. Unlike getXFromSite, it adds nothing when no channel matches, and a null map is
	 * ignored.
	 */
	private static void putXFromSite(HashMap<String, String> params) {
		if (params == null) return;
		if (ChannelUtils.isBelvonorChannel(GlobalContext.getAppContext())) {
			if (TextUtils.equals(App.channel, "dm_domestic")) {
				params.put("x_from_site", "cn");
			} else {
				params.put("x_from_site", "us");
			}
		} else if (ChannelUtils.isUkChannel(GlobalContext.getAppContext())) {
			params.put("x_from_site", "uk");
		} else if (ChannelUtils.isCaChannel(GlobalContext.getAppContext())) {
			params.put("x_from_site", "ca");
		} else if (ChannelUtils.isAuChannel(GlobalContext.getAppContext())) {
			params.put("x_from_site", "au");
		} else if (ChannelUtils.isFrChannel(GlobalContext.getAppContext())) {
			params.put("x_from_site", "fr");
		} else if (ChannelUtils.isDeChannel(GlobalContext.getAppContext())) {
			params.put("x_from_site", "de");
		}
	}

	/**
	 * Returns wapUrl with tracking query parameters appended through UrlParamUtils.addQueryParams.
	 * With no UtmParams, only x_from_site is added. Otherwise s and utm_campaign both get the
	 * campaign, utm_source and utm_medium come from params, and utm_content joins type, typeId,
	 * city and user id with underscores. Example: type post, typeId 12, city NYC, logged in as
	 * user 7 gives utm_content post_12_NYC_7; logged out, it gives post_12_NYC_NYC.
	 */
	public static String generateShareRefer(String wapUrl, UtmParams params) {
		// The shop-cn.example host is rewritten to shop.example before any parameters are added,
		// the same rewrite that setWapUrl applies.
		if (wapUrl != null && wapUrl.contains("shop-cn.example")) {
			wapUrl = wapUrl.replaceFirst("shop-cn.example", "shop.example");
		}
		if (params == null) {
			HashMap<String, String> map = new HashMap<>();
			putXFromSite(map);
			wapUrl = UrlParamUtils.addQueryParams(wapUrl, map);
			return wapUrl;
		}
		// campaignPre only prefixes the debug-rewritten campaign names below; it falls back to cr
		// when null or empty.
		String prePath;
		if (!TextUtils.isEmpty(params.campaignPre)) {
			prePath = params.campaignPre;
		} else {
			prePath = "cr";
		}
		String campaign = params.campaign;
		// The three Android share campaigns are replaced by a per-day name only when
		// SharedSettings.isSupportDebug() is true and a share WeChat id is set that is neither
		// empty nor the text null. Example: campaignPre empty, id w1, campaign
		// android_wechat_share, type post and typeId 12 give crgroup_w1_post_12_ followed by
		// today's date as yyyyMMdd. Moment shares use pyq_ and copy-link shares use link_. Any
		// other campaign value passes through unchanged.
		if (SharedSettings.isSupportDebug()) {
			if (!TextUtils.isEmpty(SharedSettings.getShareWechatId())
					&& !TextUtils.equals(SharedSettings.getShareWechatId(), "null")) {
				if (TextUtils.equals(campaign, "android_wechat_share")) {
					campaign = prePath + "group_" + SharedSettings.getShareWechatId() + "_" + params.type + "_" + params.typeId + "_" + DateFormatter.formatDate(System.currentTimeMillis(), "yyyyMMdd");
				} else if (TextUtils.equals(campaign, "android_moment_share")) {
					campaign = prePath + "pyq_" + SharedSettings.getShareWechatId() + "_" + params.type + "_" + params.typeId + "_" + DateFormatter.formatDate(System.currentTimeMillis(), "yyyyMMdd");
				} else if (TextUtils.equals(campaign, "android_copylink_share")) {
					campaign = prePath + "link_" + SharedSettings.getShareWechatId() + "_" + params.type + "_" + params.typeId + "_" + DateFormatter.formatDate(System.currentTimeMillis(), "yyyyMMdd");
				}
			}
		}
		HashMap<String, String> query = new HashMap<>();
		// s and utm_campaign carry the same value, so both reflect any debug rewrite above.
		query.put("s", campaign);
		query.put("utm_source", params.source);
		query.put("utm_medium", params.medium);
		query.put("utm_campaign", campaign);

		// params.type must be non-null here, because the StringBuilder(String) constructor throws
		// NullPointerException on null.
		StringBuilder utm_content = new StringBuilder(params.type);
		//type_id
		if (!TextUtils.isEmpty(params.typeId)) {
			// An empty typeId is skipped entirely, so type post with no typeId yields post_NYC_...
			// rather than post__NYC_....
			utm_content.append("_");
			utm_content.append(params.typeId);
		}
		utm_content.append("_");
		utm_content.append(CityProvider.getCity(App.getInstance()));
		//user_id
		utm_content.append("_");
		// Logged-out users get the city a second time in the user slot, so utm_content keeps the
		// same four-part shape when typeId is set.
		if (UserSessionHelper.isLoggedIn()) {
			utm_content.append(UserSessionHelper.getCachedId());
		} else {
			utm_content.append(CityProvider.getCity(App.getInstance()));
		}
		query.put("utm_content", utm_content.toString());
		// x_from_site goes into the same map, so one addQueryParams call appends every parameter.
		putXFromSite(query);
		wapUrl = UrlParamUtils.addQueryParams(wapUrl, query);
		return wapUrl;
	}

	/**
	 * Returns the same region code that putXFromSite writes, but starts from us and assigns only
	 * literals, so it falls back to us when no channel matches and never returns null.
	 */
	public static String getXFromSite() {
		String params = "us";
		if (ChannelUtils.isBelvonorChannel(GlobalContext.getAppContext())) {
			if (TextUtils.equals(App.channel, "dm_domestic")) {
				params = "cn";
			} else {
				params = "us";
			}
		} else if (ChannelUtils.isUkChannel(GlobalContext.getAppContext())) {
			params = "uk";
		} else if (ChannelUtils.isCaChannel(GlobalContext.getAppContext())) {
			params = "ca";
		} else if (ChannelUtils.isAuChannel(GlobalContext.getAppContext())) {
			params = "au";
		} else if (ChannelUtils.isFrChannel(GlobalContext.getAppContext())) {
			params = "fr";
		} else if (ChannelUtils.isDeChannel(GlobalContext.getAppContext())) {
			params = "de";
		}
		return params;
	}

	/**
	 * Prefers the constructor's image, which its interface marks non-null; the stored imgUrl is
	 * returned only when no constructor is set.
	 */
	public String getImgUrl() {
		if (shareConstructor != null) {
			return shareConstructor.getImgUrl();
		}
		return imgUrl;
	}

	public MiniProgramInfo getMiniProgramInfo() {
		return miniProgramInfo;
	}

	public ShareMessageConstructor getShareConstructor() {
		return shareConstructor;
	}

	public SharePlatform getSharePlatform() {
		return sharePlatform;
	}

	public String getTabTitle() {
		return tabTitle;
	}

	public String getTitle() {
		return title;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * The constructor's URL is returned as is, so the shop-cn.example rewrite in setWapUrl applies
	 * only to the stored wapUrl.
	 */
	public String getWapUrl() {
		if (shareConstructor != null) {
			return shareConstructor.getWapUrl();
		}
		return wapUrl;
	}

	public UtmParams getUtmParams() {
		return utmParams;
	}

	/**
	 * Nulls every private field so the object can be reused for another share. The public desc,
	 * link, imageUrl, miniprogram and weChatAppletImageUrl fields keep their values.
	 */
	@JSONField(serialize = false)
	public void reset() {
		miniProgramInfo = null;
		utmParams = null;
		wapUrl = null;
		imgUrl = null;
		title = null;
		tabTitle = null;
		shareConstructor = null;
		sharePlatform = null;
		username = null;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setMiniProgramInfo(MiniProgramInfo miniProgramInfo) {
		this.miniProgramInfo = miniProgramInfo;
	}

	public void setShareMessageConstructor(ShareMessageConstructor shareConstructor) {
		this.shareConstructor = shareConstructor;
	}

	public void setSharePlatform(SharePlatform sharePlatform) {
		this.sharePlatform = sharePlatform;
	}

	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Rewrites the first shop-cn.example occurrence to shop.example before storing; null is stored
	 * as null.
	 */
	public void setWapUrl(String wapUrl) {
		if (wapUrl != null && wapUrl.contains("shop-cn.example")) wapUrl = wapUrl.replaceFirst("shop-cn.example", "shop.example");
		this.wapUrl = wapUrl;
	}

	public void setUtmParams(UtmParams utmParams) {
		this.utmParams = utmParams;
	}

	/**
	 * Input to generateShareRefer: source and medium become utm_source and utm_medium, campaign
	 * becomes s and utm_campaign, type and typeId start utm_content, and campaignPre prefixes the
	 * debug campaign names.
	 */
	public static class UtmParams implements Serializable {
		public String type;
		public String campaignPre;
		public String campaign;
		public String typeId;
		public String source;
		public String medium;
	}

	/**
	 * Plain bean of ids for the shared item. Most string fields start as empty strings, but
	 * topicId, localBusinessPostId, localBusinessCommentId, businessDishId, businessDishImageId
	 * and id start as null, so callers must null-check those.
	 */
	public static class SharePlatform implements Serializable {
        private String type = "";
        private String postId = "";
        private String topicId;
        private String subjectId = "";
        private String tagName = "";
        private String dealId = "";
        private String platform = "";
        private String guideId = "";
        private String localBusinessPostId;
        private String localBusinessCommentId;
        private String businessId = "";
		private String businessDishId;
		private String businessDishImageId;
		private String id;

        /**
         * selfKey and selfValue hold one free-form key and value pair, both empty until set.
         */
        private String selfKey = "";
        private String selfValue = "";

        private boolean increased = false;

		public String getBusinessDishId() {
			return businessDishId;
		}

		public String getBusinessDishImageId() {
			return businessDishImageId;
		}

		public String getBusinessId() {
			return businessId;
		}

		public String getDealId() {
			return dealId;
		}

		public String getGuideId() {
			return guideId;
		}

		public String getId() {
			return id;
		}

		public String getLocalBusinessCommentId() {
			return localBusinessCommentId;
		}

		public String getLocalBusinessPostId() {
			return localBusinessPostId;
		}

		public String getPlatform() {
			return platform;
		}

		public String getPostId() {
			return postId;
		}

		public String getSelfKey() {
			return selfKey;
		}

		public String getSelfValue() {
			return selfValue;
		}

		public String getSubjectId() {
			return subjectId;
		}

		public String getTagName() {
			return tagName;
		}

		public String getTopicId() {
			return topicId;
		}

		public String getType() {
			return type;
		}

		public boolean isIncreased() {
			return increased;
		}

		public void setBusinessDishId(String businessDishId) {
			this.businessDishId = businessDishId;
		}

		public void setBusinessDishImageId(String businessDishImageId) {
			this.businessDishImageId = businessDishImageId;
		}

		public void setBusinessId(String businessId) {
			this.businessId = businessId;
		}

		public void setDealId(String dealId) {
			this.dealId = dealId;
		}

		public void setGuideId(String guideId) {
			this.guideId = guideId;
		}

		public void setId(String id) {
			this.id = id;
		}

		public void setIncreased(boolean increased) {
			this.increased = increased;
		}

		public void setLocalBusinessCommentId(String localBusinessCommentId) {
			this.localBusinessCommentId = localBusinessCommentId;
		}

		public void setLocalBusinessPostId(String localBusinessPostId) {
			this.localBusinessPostId = localBusinessPostId;
		}

		public void setPlatform(String platform) {
			this.platform = platform;
		}

		public void setPostId(String postId) {
			this.postId = postId;
		}

		public void setSelfKey(String selfKey) {
			this.selfKey = selfKey;
		}

		public void setSelfValue(String selfValue) {
			this.selfValue = selfValue;
		}

		public void setSubjectId(String subjectId) {
			this.subjectId = subjectId;
		}

		public void setTagName(String tagName) {
			this.tagName = tagName;
		}

		public void setTopicId(String topicId) {
			this.topicId = topicId;
		}

		public void setType(String type) {
			this.type = type;
		}
	}
}
