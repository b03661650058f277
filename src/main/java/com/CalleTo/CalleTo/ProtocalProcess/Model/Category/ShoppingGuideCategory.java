package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import com.alibaba.fastjson.JSON;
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
