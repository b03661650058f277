/*
 * Full product record holding pricing, fees, stock, sale and validity times, purchase bounds and
 * state, exposed through getters and setters. formatPrice treats an int as hundredths and turns it
 * into display text. Two setters carry JSONField names: the sku key writes into stock and the tax
 * key writes into fees, so each of those fields can be filled under two names. The sold count is
 * derived from total and stock rather than stored. Two public fields, a selected count starting at
 * 0 and a selected flag starting false, are mutable state outside the accessors.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Product;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ProductDetail implements Serializable {

	private long createTime;
	private String currency;
	private String description;
	private long endTime;
	private long expireTime;
	private int fees;
	private String feesDesc;
	private boolean feesInPrice;
	private int goodsGroupId;
	private int id;
	private int maxBuyNum;
	private int minBuyNum;
	private String name;
	private int pendingLimit;
	private int price;
	private String priceDesc;
	private long saleBeginTime;
	private long saleEndTime;
	private int showDesc;
	private boolean showTax;
	private int stock;
	private long startTime;
	private String state;
	private int total;
	private String type;
	/**
	 * Defaults to empty, so getUnit returns an empty string rather than null unless null is set
	 * explicitly.
	 */
	private String unit = "";
	private long usableTime;
	private int version;
	
	/**
	 * Public mutable selection state with no accessors; nothing in this class ties it to stock or
	 * to the min and max buy numbers.
	 */
	public int currentNumSelected = 0;
	public boolean itemIsSelected = false;
	
	/**
	 * Splits p into whole units (p / 100) and a two-digit fraction (p % 100); the int whole part
	 * joined with the String branch gives string concatenation.
	 */
	public static String formatPrice(int p) {
		int decimal = p%100;
		// A zero fraction is dropped, a fraction under 10 gets a leading zero, and a multiple of
		// 10 loses its trailing zero: 1200 gives 12, 1205 gives 12.05, 1250 gives 12.5, 1234 gives
		// 12.34.
		return p / 100 + (decimal==0 ? "" :  "." + (decimal<10?("0" + decimal) : (decimal%10 == 0?decimal/10:decimal)));
	}

	public long getCreateTime() {
		return createTime;
	}

	public String getCurrency() {
		return currency;
	}

	public String getDescription() {
		return description;
	}

	public long getEndTime() {
		return endTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public int getFees() {
		return fees;
	}

	public String getFeesDesc() {
		return feesDesc;
	}
	
	public boolean getFeesInPrice() {
		return feesInPrice;
	}

	public int getGoodsGroupId() {
		return goodsGroupId;
	}

	public int getId() {
		return id;
	}

	public int getMaxBuyNum() {
		return maxBuyNum;
	}

	public int getMinBuyNum() {
		return minBuyNum;
	}

	public String getName() {
		return name;
	}

	public int getPendingLimit() {
		return pendingLimit;
	}

	public int getPrice() {
		return price;
	}

	public String getPriceDesc() {
		return priceDesc;
	}

	public long getSaleBeginTime() {
		return saleBeginTime;
	}

	public long getSaleEndTime() {
		return saleEndTime;
	}

	public int getShowDesc() {
		return showDesc;
	}
	
	public boolean getShowTax() {
		return showTax;
	}

	// 销量
	public int getSoldNum() {
		// Sold count is total minus remaining stock, computed on each call: total 100 with stock
		// 37 gives 63.
		return total - stock;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getState() {
		return state;
	}

	public int getStock() {
		return stock;
	}

	public int getTotal() {
		return total;
	}

	public String getType() {
		return type;
	}
	
	public String getUnit() {
		return unit;
	}

	public long getUsableTime() {
		return usableTime;
	}

	public int getVersion() {
		return version;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public void setFees(int fees) {
		this.fees = fees;
	}

	public void setFeesDesc(String feesDesc) {
		this.feesDesc = feesDesc;
	}
	
	public void setFeesInPrice(boolean feesInPrice) {
		this.feesInPrice = feesInPrice;
	}

	public void setGoodsGroupId(int goodsGroupId) {
		this.goodsGroupId = goodsGroupId;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setMaxBuyNum(int maxBuyNum) {
		this.maxBuyNum = maxBuyNum;
	}

	public void setMinBuyNum(int minByNum) {
		this.minBuyNum = minByNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPendingLimit(int pendingLimit) {
		this.pendingLimit = pendingLimit;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setPriceDesc(String priceDesc) {
		this.priceDesc = priceDesc;
	}

	public void setSaleBeginTime(long saleBeginTime) {
		this.saleBeginTime = saleBeginTime;
	}

	public void setSaleEndTime(long saleEndTime) {
		this.saleEndTime = saleEndTime;
	}

	public void setShowDesc(int showDesc) {
		this.showDesc = showDesc;
	}
	
	public void setShowTax(boolean showTax) {
		this.showTax = showTax;
	}
	
	/**
	 * Maps the JSON key sku onto stock, so a payload that uses sku fills the same field as
	 * setStock; when both are applied, the later call wins.
	 */
	@JSONField(name = "sku")
	public void setSku(int sku) {
		this.stock = sku;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	/**
	 * Maps the JSON key tax onto fees, sharing that field with setFees; the later call wins.
	 */
	@JSONField(name = "tax")
	public void setTax(int tax) {
		this.fees = tax;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public void setUnit(String unit) {
		this.unit = unit;
	}

	public void setUsableTime(long usableTime) {
		this.usableTime = usableTime;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
