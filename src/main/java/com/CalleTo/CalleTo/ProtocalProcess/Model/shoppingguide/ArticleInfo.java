package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.Local;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable model that adds article fields to PribeNex; every reference field below must also
 * be Serializable or serializing fails.
 */
public class ArticleInfo extends PribeNex implements Serializable {

	private static final long serialVersionUID = 1L;
	public boolean isFirstEditPost = false;
	public String title = "";
	public String content = "";
	public PribeNexImage image;
	public GuideType guideType;
	public ArrayList<GuideType> articleType;
	public List<String> matchBrand;
	/**
	 * Starts at 30 until a caller sets another state; rejectReason is kept empty by default.
	 */
	public int state = 30;
	public String rejectReason = "";
	public int platform = 0;
	public int publicTestId;
	/** 是否长文 */
	public boolean isLongArticle = false;
	/**
	 * Null by default; readers must check for null before use.
	 */
	public Local local = null;
	private long renewTime = 0;

	public long getRenewTime() {
		return renewTime;
	}

	public void setRenewTime(long renewTime) {
		this.renewTime = renewTime;
	}
}
