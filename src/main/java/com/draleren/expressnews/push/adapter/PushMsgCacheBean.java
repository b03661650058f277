/*
 * Holds the data of one cached push message as a serializable bean of plain getters and setters
 * with no logic. Every String field starts as an empty string, so a getter returns null only after
 * its setter was given null. The Local field starts null. The boolean flag starts false.
 */
package com.draleren.expressnews.push.adapter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local;

import java.io.Serializable;

public class PushMsgCacheBean implements Serializable {

	/**
	 * Kept as a String rather than a boolean, so callers compare its text and the default empty
	 * string carries no set meaning here.
	 */
	private String isExpired = "";//push消息中过期
	/**
	 * The only field with a non-empty default, so a bean whose type is never set reads as "deal".
	 */
	private String type = "deal";
	private String unread = "";
	private String title = "";
	private String id = "";
	private String time = "";
	/**
	 * Held as text like the other counts, so callers must parse it before doing arithmetic.
	 */
	private String commendCunt = "";
	private String hot = "";
	private String iconUrl = "";
	private String store = "";
	private String since = "";
	private String hotpush = "";
	private String likenum = "";//喜欢的数量
	private String fullTitle = "";

	private String price = "";
	private String listPrice = "";

	private String titleEx = "";
	private String subTitle = "";
	/**
	 * The only object field that may be null by default. Serializing a bean with a non-null local
	 * throws NotSerializableException unless Local is serializable.
	 */
	private Local local = null;

	private boolean isHavePriceInfo = false;
	private String expirationTime = "";

	/**
	 * Fixed version id so that saved instances still deserialize after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = 1L;

	public String getIsExpired() {
		return isExpired;
	}

	public void setIsExpired(String isExpired) {
		this.isExpired = isExpired;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getTitleEx() {
		return titleEx;
	}

	public void setTitleEx(String titleEx) {
		this.titleEx = titleEx;
	}

	public boolean isHavePriceInfo() {
		return isHavePriceInfo;
	}

	/**
	 * The setter drops the "is" prefix while the getter keeps it, so bean tools that pair
	 * accessors by name may not match them.
	 */
	public void setHavePriceInfo(boolean isHavePriceInfo) {
		this.isHavePriceInfo = isHavePriceInfo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getListPrice() {
		return listPrice;
	}

	public void setListPrice(String listPrice) {
		this.listPrice = listPrice;
	}

	public String getFullTitle() {
		return fullTitle;
	}

	public void setFullTitle(String fullTitle) {
		this.fullTitle = fullTitle;
	}

	public String getLikenum() {
		return likenum;
	}

	public void setLikenum(String likenum) {
		this.likenum = likenum;
	}

	public String getExpirationTime() {
		return expirationTime;
	}

	public void setExpirationTime(String expirationTime) {
		this.expirationTime = expirationTime;
	}

	public String getHotpush() {
		return hotpush;
	}

	public void setHotpush(String hotpush) {
		this.hotpush = hotpush;
	}

	public String getSince() {
		return since;
	}

	public void setSince(String since) {
		this.since = since;
	}

	public String getUnread() {
		return unread;
	}

	public void setUnread(String unread) {
		this.unread = unread;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCommendCunt() {
		return commendCunt;
	}

	public void setCommendCunt(String commendCunt) {
		this.commendCunt = commendCunt;
	}

	public String getHot() {
		return hot;
	}

	public void setHot(String hot) {
		this.hot = hot;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public Local getLocal() {
		return local;
	}

	public void setLocal(Local local) {
		this.local = local;
	}

}
