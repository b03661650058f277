/*
 * Keeps up to ten recently used tags as a JSON array in a private SharedPreferences file.
 * saveRecentTags parses the stored array, places the given tags first and appends stored tags not
 * already in the result until the cap. It then writes the merge back synchronously with commit.
 * loadRecentTags parses the stored string into a list.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

public class PribeNexRecentTag {

	private static final String TAG = PribeNexRecentTag.class.getSimpleName();
	private static final boolean DEBUG_PRINT = false;
	
	private static final String PREF_NAME = "belvonor_pribenex_recent_tag";
	private static final String RECENT_TAG = "recent_tag";

	private static final int MAX_TAG_NUM = 10;  
	
	public static List<PribeNexTag> loadRecentTags(Context context) {
		List<PribeNexTag> ret = new ArrayList<PribeNexTag>();
		
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String savedTags = sp.getString(RECENT_TAG, "");
		
		// Nothing stored yields an empty list, and a parse failure below also leaves this empty
		// list as the result.
		if (TextUtils.isEmpty(savedTags)) return ret;
		
		try {
			ret = JSON.parseArray(savedTags, PribeNexTag.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return ret;
	}
	
	public static void saveRecentTags(Context context, List<PribeNexTag> newList) {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		String savedTags = sp.getString(RECENT_TAG, "");
		
		List<PribeNexTag> oldList = null;
		// If the stored text cannot be parsed, oldList stays null and only the new tags are
		// written, replacing the stored value.
		if (!TextUtils.isEmpty(savedTags)) {
			try {
				oldList = JSON.parseArray(savedTags, PribeNexTag.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		List<PribeNexTag> mergeList = insertTagList(oldList, newList, MAX_TAG_NUM);
		
		String saveStr = JSON.toJSONString(mergeList);
		
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(RECENT_TAG, saveStr);
		edit.commit();
	}

	/**
	 * New tags keep their order and are not deduplicated among themselves. Example: 12 new tags
	 * keep only the first 10 and no old tag is added, while 4 new tags leave room for up to 6 old
	 * ones.
	 */
	private static List<PribeNexTag> insertTagList(List<PribeNexTag> oldList, List<PribeNexTag> newList, int maxLen) {
		List<PribeNexTag> ret = new ArrayList<PribeNexTag>();
		
		if (newList != null) {
			for (PribeNexTag tag : newList) {
				if (ret.size() < maxLen) {
					ret.add(tag);
				} else {
					break;
				}
			}
		}
		
		if (oldList != null) {
			for (PribeNexTag tag : oldList) {
				if (ret.size() < maxLen) {
					// Duplicates are found with PribeNexTag.equals, so if it is not overridden,
					// parsed old tags never match new ones and repeats can be stored.
					if (!ret.contains(tag)) {
						ret.add(tag);
					}
				} else {
					break;
				}
			}
		}
		
		return ret;
	}
	
	
}
