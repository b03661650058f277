/*
 * Serializable coupon summary with an id, a title, an image URL and a user count, exposed through
 * getters and setters. Every string field starts as an empty string rather than null, and the user
 * count starts at zero. The image size defaults to 600 by 463, so getImgWidth and getImgHeight
 * return those values until they are set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import java.io.Serializable;

public class CouponInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String id = "";
	 private String title = "";
	 private String imageUrl = "";
	 private int couponUserCount = 0;
	 private int imgWidth = 600;
	 private int imgHeight = 463;
	 
	public int getCouponUserCount() {
		return couponUserCount;
	}
	public String getId() {
		return id;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public int getImgHeight() {
		return imgHeight;
	}
	public int getImgWidth() {
		return imgWidth;
	}
	public String getTitle() {
		return title;
	}
	public void setCouponUserCount(int couponUserCount) {
		this.couponUserCount = couponUserCount;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}
	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	 
	 
}
