/*
 * Keeps a most-recently-used list of brands as a JSON array under one key in a private
 * SharedPreferences file. saveRecentBrands reads the stored array, puts the given brands in front
 * of it, and drops stored brands whose English and Chinese titles match one already placed. It
 * then caps the result at ten and writes it back, and loadRecentBrands parses the same string
 * back. changeRecentBrands instead replaces the stored array with the given list as is, which is
 * how SelectBrandAdapter persists a deletion.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.brand;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.alibaba.fastjson.JSON;
import com.mb.library.common.KLog;

import java.util.ArrayList;
import java.util.List;

public class HistoryBrandRecent {

	private static final String TAG = HistoryBrandRecent.class.getSimpleName();
	private static final boolean DEBUG_PRINT = true;

	private static final String PREF_NAME = "belvonor_history_brand_recent_tag";
	private static final String RECENT_BRAND = "recent_brand";

	/**
	 * Upper bound on stored brands, applied only by saveRecentBrands through insertBrandList.
	 */
	private static final int MAX_TAG_NUM = 10;  
	
	/**
	 * Returns an empty list when nothing is stored or when the stored text fails to parse, since
	 * ret keeps its initial empty value when parseArray throws.
	 */
	public static List<Brand> loadRecentBrands(Context context) {
		List<Brand> ret = new ArrayList<Brand>();
		
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String savedTags = sp.getString(RECENT_BRAND, "");
		
		if (!TextUtils.isEmpty(savedTags)) {
			try {
				ret = JSON.parseArray(savedTags, Brand.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if(DEBUG_PRINT) KLog.d(TAG,"str : " + savedTags);
		if(DEBUG_PRINT) KLog.d(TAG,"ret : " + ret);
		
		return ret;
	}
	
	/**
	 * A parse failure of the stored text leaves oldList null, so the merge holds only newList and
	 * the unreadable value is overwritten. commit writes synchronously on the calling thread.
	 */
	public static void saveRecentBrands(Context context, List<Brand> newList) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String savedTags = sp.getString(RECENT_BRAND, "");
		
		List<Brand> oldList = null;
		if (!TextUtils.isEmpty(savedTags)) {
			try {
				oldList = JSON.parseArray(savedTags, Brand.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(DEBUG_PRINT) KLog.d(TAG,"str : " + savedTags);
		List<Brand> mergeList = insertBrandList(oldList, newList, MAX_TAG_NUM);
		
		
		String saveStr = JSON.toJSONString(mergeList);
		if(DEBUG_PRINT) KLog.d(TAG,"saveStr : " + saveStr);
		KLog.i(TAG,"saveStr : " + saveStr);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(RECENT_BRAND, saveStr);
		edit.commit();
	}
	
	//更新标签列表
	public static void changeRecentBrands(Context context, List<Brand> srcList) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String saveStr = JSON.toJSONString(srcList);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(RECENT_BRAND, saveStr);
		edit.commit();
	}

	/**
	 * New entries come first, in their own order and not deduplicated among themselves, then old
	 * entries not already present fill up to maxLen. Example: 3 new brands and 9 old ones, 1 of
	 * which matches a new brand, give 3 + 7 = 10 entries, and the last non-matching old brand is
	 * dropped.
	 */
	private static List<Brand> insertBrandList(List<Brand> oldList, List<Brand> newList, int maxLen) {
		List<Brand> ret = new ArrayList<Brand>();
		
		if (newList != null) {
			for (Brand tag : newList) {
				if (ret.size() < maxLen) {
					ret.add(tag);
				} else {
					break;
				}
			}
		}
		
		if(DEBUG_PRINT) KLog.d(TAG,"insertBrandList , middle : " + ret);
        if(DEBUG_PRINT) System.out.println("insertBrandList , middle : " + ret);
		
		if (oldList != null) {
			for (Brand tag : oldList) {
				if (ret.size() < maxLen) {
					if (!hasBrand(ret, tag)) {
						ret.add(tag);
					}
				} else {
					break;
				}
			}
		}
		
		if(DEBUG_PRINT) KLog.d(TAG,"insertBrandList , ret : " + ret);
        if(DEBUG_PRINT) System.out.println("insertBrandList , ret : " + ret);
		
		return ret;
	}
	
	//判断新增经常使用标签数据重复问题
	private static boolean hasBrand(List<Brand> aList,Brand aBrand){
		boolean isExist = false;
		for(int i = 0 ; i < aList.size(); i ++){
			// Titles are compared null-safely; two null titles count as the same.
			try {
				if( sameTitle(aList.get(i).getTitleCn(), aBrand.getTitleCn()) && sameTitle(aList.get(i).getTitleEn(), aBrand.getTitleEn())){
					isExist = true;
					if(DEBUG_PRINT) KLog.d(TAG,"tag exist : " + aBrand.toString());
					if(DEBUG_PRINT) System.out.println("tag exist : " + aBrand.toString());
					if(DEBUG_PRINT) System.out.println("tag exist :" + JSON.toJSONString(aBrand));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return isExist;
	}

	/**
	 * Case-insensitive comparison, so "abc" and "ABC" count as the same title.
	 */
	private static boolean sameTitle(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}
}
