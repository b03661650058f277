/*
 * Extends DealSummary with the content of a local goods detail: images, descriptions, comments,
 * tags, WeChat accounts, a point of interest and an activity. Most lists and strings start empty,
 * so they read as empty rather than null, while wechatInfos, local, activity, adSlotType and
 * scheme stay null until set.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.local;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.WechatAccount;

import app.ad.model.SchemeInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalGoodsDetail extends DealSummary {
	private static final long serialVersionUID = 1L;
	public List<String> images = new ArrayList<>();
	public String adSlotType;
	/**
	 * scheme is the only private field and is reached through its getter and setter; activity is
	 * public but also has accessors.
	 */
	private SchemeInfo scheme;
	public String desc = "";
	public String shortDesc = "";
	/**
	 * These counts are kept as text, not numbers.
	 */
	public String hotCommentNum = "";
	public String viewNums = "";
	/**
	 * Comments are held as plain Objects, so a reader has to cast each element.
	 */
	public List<Object> hotComments = new ArrayList<>();
	public List<Object> comments = new ArrayList<>(); 
	public ArrayList<String> storeTags = new ArrayList();
	public ArrayList<String> productTags = new ArrayList();
	public ArrayList<WechatAccount> wechatInfos;
	public LocalPoi local = null; 
	public ArrayList<String> contentImages = new ArrayList();
	public ActivityInfo activity ;
	public ActivityInfo getActivity() {
		return activity;
	}
	public SchemeInfo getScheme() {
		return scheme;
	}
	public void setActivity(ActivityInfo activity) {
		this.activity = activity;
	}
	public void setScheme(SchemeInfo scheme) {
		this.scheme = scheme;
	}
}
