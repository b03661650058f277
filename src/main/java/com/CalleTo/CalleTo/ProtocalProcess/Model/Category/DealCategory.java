/*
 * Models one deal category parsed by fastjson: an id, Chinese and English names, lists of language
 * codes for each feature, flags, an image, a scheme and nested subcategories. The three shouldShow
 * methods combine the hidden flag with the language setting from SetUtils and one list each, for
 * the category, the subscribe feature and the top charts. getShowNameByLan uses the same setting
 * to pick a name, and isTypeNew checks for the fixed "New" id. parseObject and parseArray turn
 * parsing failures into logged warnings and default values.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Model.Category;

import android.content.Context;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.SchemeUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.mb.library.common.KLog;
import com.draleren.expressnews.more.set.SetUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DealCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private static final String TAG = DealCategory.class.getSimpleName();

	/**
	 * These are the codes the shouldShow methods look for in the supported_* lists; the app's
	 * language setting decides which code is checked.
	 */
	private static final String VALUE_LAN_CHINESE = "ch";
	private static final String VALUE_LAN_ENGLISH = "en";
	/**
	 * These are fixed category ids; isTypeNew compares category_id with VALUE_CATEGORY_ID_NEW by
	 * exact, case-sensitive match.
	 */
	public static final String VALUE_CATEGORY_ID_LOCAL = "Local";
	public static final String VALUE_CATEGORY_ID_NEW = "New";
	public static final String VALUE_NAME_CH_NEW = "最新";
	public static final String VALUE_NAME_EN_NEW = "New";

	/**
	 * Public and outside the getter and setter pairs; it starts false, and nothing in this class
	 * changes it.
	 */
	public boolean isSelected = false;
	private String category_id = "";
	private String name_ch = "";
	private String name_en = "";
	private String category_type = "";
	/**
	 * These lists hold language codes and default to empty, so a category whose JSON leaves out a
	 * list is shown in neither language for that feature.
	 */
	private List<String> supported_category = new ArrayList<>();
	private List<String> supported_topcharts = new ArrayList<>();
	private List<String> supported_subcribe = new ArrayList<>();
	/**
	 * None of the shouldShow methods reads this list; it is only reachable through its getter and
	 * setter.
	 */
	private List<String> supported_language = new ArrayList<>();
	private boolean support_topcharts = false;
	private boolean support_subscribe = false;
	private boolean support_pribenex = false;
	private boolean hidden = false;
	private String imageUrl = "";
	/**
	 * Has no default, so getScheme returns null until it is set.
	 */
	private SchemeUtil scheme;
	/**
	 * Holds nested categories of the same type, so fastjson builds a tree of DealCategory objects
	 * from nested JSON.
	 */
	private List<DealCategory> subcategories = new ArrayList<>();

	private int total = 0;
	private String highlight = "";
	
	/**
	 * On any exception, the warning is logged and the empty DealCategory made above is returned
	 * instead; otherwise the parser's result is returned as is.
	 */
	public static DealCategory parseObject(String jsonStr) {
		DealCategory ret = new DealCategory();
		try {
			ret = JSON.parseObject(jsonStr, DealCategory.class);
		} catch (Exception e) {
			KLog.w(TAG, "Exception", e);
		} 
		return ret;
	}
	
	/**
	 * On an exception, it logs a warning and returns a new empty ArrayList; otherwise it returns
	 * the list fastjson built.
	 */
	public static List<DealCategory> parseArray(String jsonStr) {
		List<DealCategory> ret = new ArrayList<>();
		try {
			ret = JSON.parseArray(jsonStr, DealCategory.class);
		} catch (Exception e) {
			KLog.w(TAG, "Exception", e);
		}
		return ret;
	}
	
	/**
	 * Logs each category_id at debug level; a null or empty list logs nothing.
	 */
	public static void printCategoryList(List<DealCategory> list) {
		if(list != null && list.size() > 0) {
			for(DealCategory cat : list) {
				KLog.d(TAG, "cat : " + cat.category_id);
			}
		}
	}
	/**
	 * 根据语言显示对应Name
	 * @param context
	 * @return
	 */
	public String getShowNameByLan(Context context) {
		// There is no fallback here: under the Chinese setting, name_ch is returned even when it
		// is empty.
		return SetUtils.isSetChLanguage(context) ? name_ch : name_en;
	}
	
	public boolean isTypeNew() {
		boolean ret = false;
		// category_id must not be null here; its default of "" matches nothing, and "new" in lower
		// case does not match either.
		if(category_id.equals(VALUE_CATEGORY_ID_NEW)) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * 判断是否应该显示对应语言
	 * @param context
	 * @return
	 */
	public boolean shouldShow(Context context) {
		boolean ret = false;
		// The hidden flag takes precedence over any language list.
		if(hidden) {
			ret = false;
		} else {
			// Under the Chinese setting with a null list, control falls to the else branch, whose
			// null check keeps the result false.
			if(SetUtils.isSetChLanguage(context) && supported_category != null) {
				if(supported_category.contains(VALUE_LAN_CHINESE)) ret = true;
			} else {
				// Example: with ["en"], the Chinese setting gives false and English gives true;
				// with ["ch","en"], both settings give true.
				if(supported_category != null && supported_category.contains(VALUE_LAN_ENGLISH)) ret = true;
			}
		}
		return ret;
	}

	/**
	 * Applies the same rule as shouldShow to supported_subcribe, which setSupported_subcribe also
	 * fills from the supported_subscribe key.
	 */
	public boolean shouldShowSubcribe(Context context) {
		boolean ret = false;
		if(hidden) {
			ret = false;
		} else {
			if(SetUtils.isSetChLanguage(context) && supported_subcribe != null) {
				if(supported_subcribe.contains(VALUE_LAN_CHINESE)) ret = true;
			} else {
				if(supported_subcribe != null && supported_subcribe.contains(VALUE_LAN_ENGLISH)) ret = true;
			}
		}
		return ret;
	}

	/**
	 * Applies the same rule to supported_topcharts; the support_topcharts boolean is not consulted
	 * here.
	 */
	public boolean shouldShowTop(Context context) {
		boolean ret = false;
		if(hidden) {
			ret = false;
		} else {
			if(SetUtils.isSetChLanguage(context) && supported_topcharts != null) {
				if(supported_topcharts.contains(VALUE_LAN_CHINESE)) ret = true;
			} else {
				if(supported_topcharts != null && supported_topcharts.contains(VALUE_LAN_ENGLISH)) ret = true;
			}
		}
		return ret;
	}

	@Override
	public String toString() {
		// Serializes through fastjson's getter-based output, so the string shows the bean
		// properties, such as category_id and hidden, as JSON.
		return JSON.toJSONString(this);
	}
	
	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getName_ch() {
		return name_ch;
	}

	public void setName_ch(String name_ch) {
		this.name_ch = name_ch;
	}

	public String getName_en() {
		return name_en;
	}

	public void setName_en(String name_en) {
		this.name_en = name_en;
	}

	public String getCategory_type() {
		return category_type;
	}

	public void setCategory_type(String category_type) {
		this.category_type = category_type;
	}

	public List<String> getSupported_language() {
		return supported_language;
	}

	public void setSupported_language(List<String> supported_language) {
		this.supported_language = supported_language;
	}

	public boolean getSupport_topcharts() {
		return support_topcharts;
	}

	public void setSupport_topcharts(boolean support_topcharts) {
		this.support_topcharts = support_topcharts;
	}

	public boolean getSupport_subscribe() {
		return support_subscribe;
	}

	public void setSupport_subscribe(boolean support_subscribe) {
		this.support_subscribe = support_subscribe;
	}

	public boolean getSupport_pribenex() {
		return support_pribenex;
	}

	public void setSupport_pribenex(boolean support_pribenex) {
		this.support_pribenex = support_pribenex;
	}

	public boolean getHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public List<DealCategory> getSubcategories() {
		return subcategories;
	}

	public void setSubcategories(List<DealCategory> subcategories) {
		this.subcategories = subcategories;
	}

	public List<String> getSupported_category() {
		return supported_category;
	}

	public void setSupported_category(List<String> supported_category) {
		this.supported_category = supported_category;
	}

	public List<String> getSupported_subcribe() {
		return supported_subcribe;
	}

	/** The saved list (ChannelCategory's JSON) spells it supported_subscribe. */
	@JSONField(alternateNames = {"supported_subscribe"})
	public void setSupported_subcribe(List<String> supported_subcribe) {
		this.supported_subcribe = supported_subcribe;
	}

	public List<String> getSupported_topcharts() {
		return supported_topcharts;
	}

	public void setSupported_topcharts(List<String> supported_topcharts) {
		this.supported_topcharts = supported_topcharts;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public SchemeUtil getScheme() {
		return scheme;
	}

	public void setScheme(SchemeUtil scheme) {
		this.scheme = scheme;
	}

	public String getHighlight() {
		return highlight;
	}

	public void setHighlight(String highlight) {
		this.highlight = highlight;
	}
}
