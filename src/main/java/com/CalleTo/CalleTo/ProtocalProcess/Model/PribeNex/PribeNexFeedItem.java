/*
 * A feed entry that builds on Article, and its inherited contentType string decides whether it is
 * an article, a Google advertisement, a local advertisement or a list of recommended users. Each
 * predicate compares contentType with one constant through TextUtils.equals, so a null contentType
 * matches none of them. getArticleInfo returns the item itself as an Article unless it is a
 * user-list entry, in which case it returns null.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.fastjson.annotation.JSONField;

import app.ad.model.AdItem;
import app.annotation.AlternateName;
import app.auth.UserProfile;

import java.util.List;

public class PribeNexFeedItem extends Article {

	/**
	 * Values of the inherited contentType that the three predicates below test.
	 */
	public static final String  CONTENT_TYPE_GOOGLE_ADVERTISEMENT = "google_advertisement";
	public static final String  CONTENT_TYPE_LOCAL_ADVERTISEMENT = "local_advertisement";
	public static final String  CONTENT_TYPE_RECOMMEND_KOL = "recommend_kol";

	/**
	 * Values for displayPage; this class only stores displayPage and never compares it with these.
	 */
	public static final String DISPLAY_PAGE_FIND_FEED = "findFeed";
	public static final String DISPLAY_PAGE_FOLLOW_FEED = "followFeed";
	public static final String DISPLAY_PAGE_FOLLOW_NONE = "followNone";

	private AdItem advertisement;
	private String displayPage;

	/**
	 * Fastjson reads this list from either the userList key or the list key; the second annotation
	 * names list as an alternate key as well.
	 */
	@JSONField(name = "userList", alternateNames = { "list" })
	@AlternateName("list")
    private List<UserProfile> userList;

	public AdItem getAdvertisement() {
		return advertisement;
	}

	/**
	 * Left out of serialization so fastjson does not write an articleInfo property that refers
	 * back to this same object.
	 */
	@JSONField(serialize = false)
	public Article getArticleInfo() {
		if (isKolList()) {
			return null;
		} else {
			return this;
		}
	}

	public String getDisplayPage() {
		return this.displayPage;
	}

	public List<UserProfile> getUserList() {
		return this.userList;
	}

	public boolean isGoogleAd() {
		return TextUtils.equals(this.contentType, CONTENT_TYPE_GOOGLE_ADVERTISEMENT);
	}

	/**
	 * Not serialized, so no kolList flag is written next to contentType.
	 */
	@JSONField(serialize = false)
	public boolean isKolList() {
		return TextUtils.equals(this.contentType, CONTENT_TYPE_RECOMMEND_KOL);
	}

	public boolean isLocalAd() {
		return TextUtils.equals(this.contentType, CONTENT_TYPE_LOCAL_ADVERTISEMENT);
	}

	public void setAdvertisement(AdItem advertisement) {
		this.advertisement = advertisement;
	}

	public void setDisplayPage(String displayPage) {
		this.displayPage = displayPage;
	}

	public void setUserList(List<UserProfile> userList) {
		this.userList = userList;
	}
}
