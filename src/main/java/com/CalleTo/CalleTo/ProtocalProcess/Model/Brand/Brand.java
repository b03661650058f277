/*
 * Extends SimpleBrand, whose constructor takes the id and both titles, with a brand page's extra
 * data: follower, view, review, guide and author counts, the author list, URLs and a like flag.
 * Instances come from fastjson through parseObject or parseArray, which fill the private fields
 * through the setters below.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Brand;

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.alibaba.fastjson.JSON;
import com.mb.library.common.KLog;

import java.util.ArrayList;
import java.util.List;

public class Brand extends SimpleBrand {
	
	private static final long serialVersionUID = 1L;
	
	private static final String TAG = Brand.class.getSimpleName();
	
	private boolean historylist;
	private boolean isLike = false;
	/**
	 * Has no default, unlike homePage and guideNum, so getAuthor returns null until a list is set.
	 */
	private ArrayList<UserInfo> author;
	private int authorNum;
	private String authorsDesc;
	private String dealKeyword;
	private String url;
	private String homePage = "";
	private int guideNum = 0; 
	private int postNum; // 用户点评数
	private String logoUrl; // the brand page's logo
	private int likeNum; // followers
	private int viewNum; // page views
	
	/**
	 * parseObject uses this constructor for its fallback value, and it also gives fastjson a
	 * no-argument constructor to build from.
	 */
	public Brand(){}

	/** The brand's name in the app's language (SharedSettings.isChannelCh), the other one where it has none. */
	public String getShowNameByLan(android.content.Context context) {
		String ch = getTitleCn(), en = getTitleEn();
		boolean isCh = com.draleren.expressnews.more.set.SharedSettings.isChannelCh(context);
		if (isCh) return ch == null || ch.isEmpty() ? en : ch;
		return en == null || en.isEmpty() ? ch : en;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public int getViewNum() {
		return viewNum;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}
	
	public Brand(String id, String ch, String en) {
		super(id, ch, en);
	}

	/**
	 * Uses a get prefix instead of is, so JSON libraries see this boolean as the property
	 * historylist.
	 */
	public boolean getHistorylist() {
		return historylist;
	}
	public void setHistorylist(boolean historylist) {
		this.historylist = historylist;
	}

	public String getHomePage() {
		return homePage;
	}

	public void setHomePage(String homePage) {
		this.homePage = homePage;
	}
	
	public int getPostNum() {
		return postNum;
	}

	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}

	/**
	 * On any exception, the warning is logged and the empty Brand from the default constructor is
	 * returned, so a malformed string never throws to the caller; otherwise the parser's result is
	 * passed through unchanged.
	 */
	public static Brand parseObject(String jsonStr) {
		Brand ret = new Brand();
		try {
			ret = JSON.parseObject(jsonStr, Brand.class);
		} catch (Exception e) {
			KLog.w(TAG, "Exception", e);
		}
		return ret;
	}
	
	/**
	 * Works like parseObject: on an exception it logs a warning and returns a new empty ArrayList,
	 * and otherwise it returns the list fastjson built.
	 */
	public static List<Brand> parseArray(String jsonStr) {
		List<Brand> ret = new ArrayList<Brand>();
		try {
			ret = JSON.parseArray(jsonStr, Brand.class);
		} catch (Exception e) {
			KLog.w(TAG, "Exception", e);
		}
		return ret;
	}

	public boolean getIsLike() {
		return isLike;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	public String getAuthorsDesc() {
		return authorsDesc;
	}

	public void setAuthorsDesc(String authorsDesc) {
		this.authorsDesc = authorsDesc;
	}

	public ArrayList<UserInfo> getAuthor() {
		return author;
	}

	public void setAuthor(ArrayList<UserInfo> author) {
		this.author = author;
	}

	public int getAuthorNum() {
		return authorNum;
	}

	public void setAuthorNum(int authorNum) {
		this.authorNum = authorNum;
	}

	public String getDealKeyword() {
		return dealKeyword;
	}

	public void setDealKeyword(String dealKeyword) {
		this.dealKeyword = dealKeyword;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getGuideNum() {
		return guideNum;
	}

	public void setGuideNum(int guideNum) {
		this.guideNum = guideNum;
	}
}
