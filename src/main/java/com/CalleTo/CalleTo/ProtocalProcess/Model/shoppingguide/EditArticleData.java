/*
 * Holds the state of an article while it is edited: cover image name, URL and local path, title,
 * ids, publish time, edit and checked flags, a draft id, files to upload, tags and ordered content
 * items. Collections start empty, not null, so callers can add to them right away. Every getter
 * returns the stored list itself, so changes a caller makes show up here.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide;

import com.CalleTo.HttpUtil.RequestFile;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EditArticleData implements Serializable{
	/** @Fields TAG_IMAGES : 图片参数 */
	public final static String TAG_IMAGES = "images[]";
	private static final long serialVersionUID = 1L;
	public String coverImage = "";
	public String coverImageUrl = "";
	/**
	 * fastjson leaves this upload list out of the JSON it writes, but Java serialization of this
	 * object still includes it.
	 */
	@JSONField(serialize=false)
	private List<RequestFile> images = new ArrayList<RequestFile>();
	public String coverImageSDCardUrl = "";
	public String title = "";
	private String id = "";
	
	//公测ID
	private String publicTestId = "";
	
	/**
	 * Stays 0 until setPublishedTime is called.
	 */
	private long publishedTime = 0l;
	private boolean isedit = false;
	private boolean ischecked = false;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public String getPublicTestId() {
		return publicTestId;
	}
	public void setPublicTestId(String publicTestId) {
		this.publicTestId = publicTestId;
	}
	public long getPublishedTime() {
		return publishedTime;
	}
	public void setPublishedTime(long publishedTime) {
		this.publishedTime = publishedTime;
	}
	/**
	 * Because of the "is" prefix, bean tools that read this class see the property as "ischecked".
	 */
	public boolean isIschecked() {
		return ischecked;
	}
	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}
	public boolean isIsedit() {
		return isedit;
	}
	public void setIsedit(boolean isedit) {
		this.isedit = isedit;
	}
	/**
	 * Starts at 0 and changes only through setDraftid.
	 */
	private long draftid = 0l;
	public long getDraftid() {
		return draftid;
	}
	public void setDraftid(long draftid) {
		this.draftid = draftid;
	}
	public List<RequestFile> getImages() {
		return images;
	}
	/**
	 * Stores the caller's list by reference; passing null makes getImages return null.
	 */
	public void setImages(List<RequestFile> images) {
		this.images = images;
	}
	/**
	 * Both lists are replaced by reference in their setters, so a list passed in is shared with
	 * the caller.
	 */
	private ArrayList<PribeNexTag> tags = new ArrayList<PribeNexTag>();
	private ArrayList<ContentViewType> items = new ArrayList<ContentViewType>();
	public ArrayList<PribeNexTag> getTags() {
		return tags;
	}
	public void setTags(ArrayList<PribeNexTag> tags) {
		this.tags = tags;
	}
	public ArrayList<ContentViewType> getItems() {
		return items;
	}
	public void setItems(ArrayList<ContentViewType> items) {
		this.items = items;
	}
}
