/*
 * Holds one tagged item: tag, id, type, text, URL, domain, a BusinessInfo object, image loader
 * host names, a history flag, tags and an AdScheme, with bean-style accessors.
 */
package app.ad.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;

public class TaggedItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String tag;
	/**
	 * id, str, url and domain default to "", while tag and type default to null until set.
	 */
	private String id="";
	private String type;
	private String str="";
	private String url = "";
	private BusinessInfo object;
	private String domain = "";
	/**
	 * Starts as an empty list, but tags below starts as null, so callers must check tags for null
	 * before iterating.
	 */
	private ArrayList<String> imageloaderHostnames = new ArrayList<>();
	/**
	 * Read through getHistorylist rather than an "is" getter, so bean-based tools see the property
	 * name "historylist".
	 */
	private boolean historylist = false;
	private ArrayList<String> tags;
	private AdScheme scheme;

	public AdScheme getScheme() {
		return scheme;
	}

	public void setScheme(AdScheme scheme) {
		this.scheme = scheme;
	}

	public TaggedItem() {

	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public String getStr() {
		return str;

	}

	public void setStr(String str) {
		this.str = str;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return this.url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Typed as BusinessInfo despite its generic name. The setter accepts only that type.
	 */
	public BusinessInfo getObject() {
		return this.object;
	}

	public void setObject(BusinessInfo object) {
		this.object = object;
	}

	public String getDomain() {
		return this.domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public ArrayList<String> getImageloaderHostnames() {
		return imageloaderHostnames;
	}

	public void setImageloaderHostnames(ArrayList<String> imageloaderHostnames) {
		this.imageloaderHostnames = imageloaderHostnames;
	}

	public boolean getHistorylist() {
		return this.historylist;
	}

	public void setHistorylist(boolean historylist) {
		this.historylist = historylist;
	}

}
