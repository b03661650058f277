/*
 * Publishing limits: a picture limit, a word limit and a tip string, all plain bean properties.
 * Location editing defaults to allowed, so geoCanEdit stays true when it is never set, while both
 * int limits default to zero.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex;

import java.io.Serializable;

public class PublishLimits implements Serializable {
	private int picLimit;
	private int wordLimit;
	private String wordTips;
	private boolean geoCanEdit = true;
	
	
	public int getPicLimit() {
		return picLimit;
	}
	public int getWordLimit() {
		return wordLimit;
	}
	
	public String getWordTips() {
		return wordTips;
	}

	public boolean isGeoCanEdit() {
		return geoCanEdit;
	}
	public void setGeoCanEdit(boolean geoCanEdit) {
		this.geoCanEdit = geoCanEdit;
	}
	public void setPicLimit(int picLimit) {
		this.picLimit = picLimit;
	}
	public void setWordLimit(int wordLimit) {
		this.wordLimit = wordLimit;
	}
	public void setWordTips(String wordTips) {
		this.wordTips = wordTips;
	}


}
