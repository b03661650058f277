package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.mb.library.common.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide category carrying one level of child GuideCategoryItem entries.
 */
public class ShoppingGuideCategory extends GuideCategoryItem {

	private static final String TAG = ShoppingGuideCategory.class.getSimpleName();

	/**
	 * No default, so null until set or parsed.
	 */
	private ArrayList<GuideCategoryItem> subCategories;
	/** The channel's list order ("hot", "new"...), its child categories, and whether it is a trip (destination) channel. */
	private String sort;
	private List<Child> children;
	private boolean tripChannel;
	/** The channel's description, shown under its name on the channel page while descriptionState is on. */
	private String description;
	private boolean descriptionState;

	public String getSort() { return sort; }
	public void setSort(String sort) { this.sort = sort; }
	public List<Child> getChildren() { return children; }
	public void setChildren(List<Child> children) { this.children = children; }
	public boolean isTripChannel() { return tripChannel; }
	public void setTripChannel(boolean tripChannel) { this.tripChannel = tripChannel; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public boolean isDescriptionState() { return descriptionState; }
	public void setDescriptionState(boolean descriptionState) { this.descriptionState = descriptionState; }

	/** This channel as the category tree the channel layouts show; its children are shared, so checks made there stay here. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	public CategoryNode toCategoryNode() {
		CategoryNode node = new CategoryNode();
		node.setId(getId());
		node.setName(getName());
		node.setChildren((List) children);
		return node;
	}

	/** A child category of the channel, with its own child tags. */
	public static class Child extends CategoryNode.CategoryChild {
		private static final long serialVersionUID = 1L;
		private List<Child> childList;

		@Override @SuppressWarnings({"unchecked", "rawtypes"})
		public List getChildren() { return childList != null ? childList : super.getChildren(); }
		@Override @SuppressWarnings({"unchecked", "rawtypes"}) @JSONField(deserialize = false)
		public void setChildren(List children) { this.childList = children; }
		/** Parses the "children" key as Child, so the tags come back as this class (fastjson; Gson fills the base's list). */
		@JSONField(name = "children")
		public void setChildList(List<Child> children) { this.childList = children; }
	}
	
	public ArrayList<GuideCategoryItem> getSubCategories() {
		return subCategories;
	}

	public void setSubCategories(ArrayList<GuideCategoryItem> subCategories) {
		this.subCategories = subCategories;
	}
	
	/**
	 * On exception an empty list is returned; callers still need a null check for a null result.
	 */
	public static List<ShoppingGuideCategory> parseArray(String jsonStr) {
		List<ShoppingGuideCategory> ret = new ArrayList<ShoppingGuideCategory>();
		try {
			ret = JSON.parseArray(jsonStr, ShoppingGuideCategory.class);
		} catch (Exception e) {
			KLog.w(TAG, "Exception", e);
		}
		return ret;
	}
}
