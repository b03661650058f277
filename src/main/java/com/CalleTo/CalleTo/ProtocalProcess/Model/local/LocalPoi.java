/*
 * Serializable point-of-interest block holding string fields, a venue, a city, a coupon, tag lists
 * and a linked merchant detail. The strings and composeTags start empty, while tags, venue, city,
 * coupon and localEvent start null, so tags needs a null check before use.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;

import java.io.Serializable;
import java.util.ArrayList;

public class LocalPoi implements Serializable {
	public String title = "";
	public String distance = "";
	public DealVenue venue = null;
	public CityInfo city = null;
	public String venueCount = "";
	public ArrayList<String> tags;
	public ArrayList<String> composeTags = new ArrayList();
	public CouponInfo coupon = null;
	public String type = "";
	public MerchantDetail localEvent;
	public MerchantDetail getLocalEvent() {
		return localEvent;
	}
	public void setLocalEvent(MerchantDetail localEvent) {
		this.localEvent = localEvent;
	}
}
