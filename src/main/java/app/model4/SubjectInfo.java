/*
 * Serializable model of one subject: ids, ordering and placement values, text, images, timestamps,
 * a state, a link scheme, and the products and post-product pairs it contains. Most fields are
 * public and also have a getter and setter, so direct access and accessors write the same storage.
 * The timestamps are plain long values with no unit or conversion in this class. toString prints
 * only a short summary.
 */
package app.model4;

import app.ad.model.SchemeInfo;
import java.io.Serializable;
import java.util.ArrayList;

public class SubjectInfo implements Serializable{
	/**
	 * Public fields can be set directly or through the setters below. Both paths write the same
	 * field, with no checks.
	 */
	public int id;
	public int sort;
	/**
	 * Read by both isHome() and getIsHome(), and written by both setHome and setIsHome. The two
	 * accessor pairs are interchangeable.
	 */
	public boolean isHome;
	public String showType;
	public int location;
	public String type;
	public String title;
	public String subTitle;
	public String description;
	public ArrayList<String> info;
	public long createTime;
	public long updateTime;
	public long isHomeTime;
	public String lastEditor;
	/**
	 * customTitle, subjectId and spNum are private, so unlike the public fields they can be
	 * reached only through their accessors.
	 */
	private String customTitle;
	/**
	 * Kept apart from id. Nothing here copies one into the other or checks that they match.
	 */
	private int subjectId;
	/**
	 * A stored count, never derived from spList's size, so spNum and the actual list length can
	 * differ.
	 */
	private int spNum;
	public String content;

	public String stateType;
	public ArrayList<String>customImages;

	/**
	 * The explicit 0 is the same value Java gives an int field by default, so it changes nothing
	 * at construction.
	 */
	public int viewNum = 0;
	
	public String coverUrl;
	public long endTime;
	// the file url that hold this subject. 
	public String subjectUrl;
	public String image;
	public String state;
	/**
	 * spList and posts have no default and stay null until set. Code that iterates them must check
	 * for null first.
	 */
	public ArrayList<ProductDetail2>spList;
	public ArrayList<PostProductPair> posts;
	public long date;

	public long upStateTime;
	public SchemeInfo scheme;
	/**
	 * The public no-argument constructor leaves every field at its initializer or Java default:
	 * null for references, 0 for numbers, false for isHome.
	 */
	public SubjectInfo (){}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getCustomTitle() {
		return customTitle;
	}

	public void setCustomTitle(String customTitle) {
		this.customTitle = customTitle;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public boolean isHome() {
		return isHome;
	}

	public void setHome(boolean isHome) {
		this.isHome = isHome;
	}

	public String getShowType() {
		return showType;
	}

	public void setShowType(String showType) {
		this.showType = showType;
	}


	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<String> getInfo() {
		return info;
	}

	public void setInfo(ArrayList<String> info) {
		this.info = info;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public ArrayList<String> getCustomImages() {
		return customImages;
	}

	public void setCustomImages(ArrayList<String> customImages) {
		this.customImages = customImages;
	}

	public String getLastEditor() {
		return lastEditor;
	}

	public void setLastEditor(String lastEditor) {
		this.lastEditor = lastEditor;
	}

	public long getIsHomeTime() {
		return isHomeTime;
	}

	public void setIsHomeTime(long isHomeTime) {
		this.isHomeTime = isHomeTime;
	}

	public boolean getIsHome() {
		return isHome;
	}

	public void setIsHome(boolean isHome) {
		this.isHome = isHome;
	}

	public int getSpNum() {
		return spNum;
	}

	public void setSpNum(int spNum) {
		this.spNum = spNum;
	}

	public int getViewNum() {
		return viewNum;
	}

	public void setViewNum(int viewNum) {
		this.viewNum = viewNum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getStateType() {
		return stateType;
	}

	public void setStateType(String stateType) {
		this.stateType = stateType;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public ArrayList<ProductDetail2> getSpList() {
		return spList;
	}

	public void setSpList(ArrayList<ProductDetail2> spList) {
		this.spList = spList;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public SchemeInfo getScheme() {
		return scheme;
	}

	public void setScheme(SchemeInfo scheme) {
		this.scheme = scheme;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public ArrayList<PostProductPair> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<PostProductPair> posts) {
		this.posts = posts;
	}

	public long getUpStateTime() {
		return upStateTime;
	}

	public void setUpStateTime(long upStateTime) {
		this.upStateTime = upStateTime;
	}

	public String getSubjectUrl() {
		return subjectUrl;
	}

	public void setSubjectUrl(String subjectUrl) {
		this.subjectUrl = subjectUrl;
	}

	@Override
	public String toString() {
		// Prints only id, title, spNum and spList. spList is rendered by ArrayList's toString,
		// which calls toString on each product, and an unset list shows as "null". For example, id
		// 5, title "A", spNum 2 and no list give SubjectInfo{id=5, title='A', spNum=2,
		// spList=null}.
		return "SubjectInfo{" +
				"id=" + id +
				", title='" + title + '\'' +
				", spNum=" + spNum +
				", spList=" + spList +
				'}';
	}
}
