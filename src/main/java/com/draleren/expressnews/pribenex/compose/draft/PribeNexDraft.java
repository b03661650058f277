/*
 * Keeps a user's unfinished drafts as one JSON array in SharedPreferences under the key DRAFT. The
 * preferences file name is the fixed prefix followed by the current user id. Every method reads
 * and writes that single string on its own and saves with commit(), which writes synchronously.
 * loadRecentTags parses the array and sorts it. savePribeNex merges one draft into the stored list
 * through mergerlist. updatelist overwrites the whole array, and deletePribenex removes "moon"
 * drafts by draft id.
 */
package com.draleren.expressnews.pribenex.compose.draft;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.alibaba.fastjson.JSON;
import com.mb.library.common.KLog;
import com.draleren.expressnews.shoppingguide.editarticle.PribenexArticleInfoData;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PribeNexDraft {
	private static final String DRAFT = "belvonor_draft";
	private static String PREF_NAME_DRAFT = "belvonor_pribenex_draft";

	public static List<PribenexArticleInfoData> loadRecentTags(Context mContext) {
		List<PribenexArticleInfoData> ret = new ArrayList<>();
		SharedPreferences sp = null;
		// Because the file name includes the user id, each logged-in user sees only their own
		// drafts.
		sp = mContext.getSharedPreferences(PREF_NAME_DRAFT + UserHelp.getUserId(mContext), Context.MODE_PRIVATE);
		String draftjson = sp.getString(DRAFT, "");
		if (!TextUtils.isEmpty(draftjson)) {
			try {
				// If the JSON fails to parse, ret stays the empty list created above and nothing
				// from storage is returned.
				ret = JSON.parseArray(draftjson, PribenexArticleInfoData.class);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// Drafts of the same type are ordered newest published first; drafts of different types
		// are ordered by their type name.
		Collections.sort(ret, new Mycomparator());

		return ret;
	}

	public static void savePribeNex(Context mContext, PribenexArticleInfoData pribeNex, boolean isdel) {
		SharedPreferences sp = null;
		sp = mContext.getSharedPreferences(PREF_NAME_DRAFT + UserHelp.getUserId(mContext), Context.MODE_PRIVATE);
		String draftjson = sp.getString(DRAFT, "");
		List<PribenexArticleInfoData> oldlist = new ArrayList<>();
		if (!TextUtils.isEmpty(draftjson)) {
			try {
				oldlist = JSON.parseArray(draftjson, PribenexArticleInfoData.class);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		// If parsing threw, oldlist is still the empty list, so the write below replaces the
		// stored text with just this draft.
		if (oldlist != null) {
			List<PribenexArticleInfoData> newList = mergerlist(oldlist, pribeNex, isdel);
			String saveStr = JSON.toJSONString(newList);
			SharedPreferences.Editor edit = sp.edit();
			edit.putString(DRAFT, saveStr);
			edit.commit();
		}
	}

	/**
	 * Replaces the whole stored array with the given list; nothing is merged with what was stored
	 * before.
	 */
	public static void updatelist(Context mContext, ArrayList<PribenexArticleInfoData> moonShows, boolean isdel) {
		SharedPreferences sp = null;
		sp = mContext.getSharedPreferences(PREF_NAME_DRAFT + UserHelp.getUserId(mContext), Context.MODE_PRIVATE);
		KLog.i(TAG, "saveStr : " + moonShows.size());
		String saveStr = JSON.toJSONString(moonShows);
		KLog.i(TAG, "saveStr : " + saveStr);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(DRAFT, saveStr);
		edit.commit();

	}

	/**
	 * Removes the "moon" drafts whose draft id matches moonShows from the stored array.
	 */
	public static void deletePribenex(Context mContext, PribeNex moonShows) {
		SharedPreferences sp = null;
		sp = mContext.getSharedPreferences(PREF_NAME_DRAFT + UserHelp.getUserId(mContext), Context.MODE_PRIVATE);
		String draftjson = sp.getString(DRAFT, "");
		List<PribenexArticleInfoData> list = null;
		if (!TextUtils.isEmpty(draftjson)) {
			try {
				list = JSON.parseArray(draftjson, PribenexArticleInfoData.class);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		if (list == null) {
			return;
		}
		// The loop runs backwards so that each removal does not shift the indices still to be
		// visited.
		for (int i = list.size() - 1; i >= 0; i--) {
			PribenexArticleInfoData item = list.get(i);
			if ("moon".equals(item.getType()) && item.getPribenex() != null
					&& TextUtils.equals(item.getPribenex().getDraftId(), moonShows.getDraftId())) {
				list.remove(i);
			}
		}
		String saveStr = JSON.toJSONString(list);
		KLog.i(TAG, "saveStr : " + saveStr);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(DRAFT, saveStr);
		edit.commit();
	}

	private static final String TAG = PribeNexDraft.class.getSimpleName();
	private static final boolean DEBUG_PRINT = false;

	/**
	 * Updates only the first entry of the same type with an equal draft id. The entry is replaced
	 * in place, or dropped when isdel is true. For example, with [moon id1, guide id2], saving
	 * moon id1 replaces index 0, deleting it leaves [guide id2], and saving moon id3 appends it. A
	 * delete that finds no match changes nothing.
	 */
	public static List<PribenexArticleInfoData> mergerlist(List<PribenexArticleInfoData> oldlist, PribenexArticleInfoData pribenexArticleInfoData, boolean isdel) {
		boolean isMerrger = false;
		for (int i = 0; i < oldlist.size(); i++) {
			if ("moon".equals(oldlist.get(i).getType())) {
				if (pribenexArticleInfoData.getPribenex() != null) {
					if (TextUtils.equals(oldlist.get(i).getPribenex().getDraftId(), pribenexArticleInfoData.getPribenex().getDraftId())) {
						// Removing and then re-inserting at i keeps the draft's position in the
						// list.
						oldlist.remove(i);
						if (!isdel) {
							oldlist.add(i, pribenexArticleInfoData);
						}
						isMerrger = true;
						break;
					}
				}
			} else if ("guide".equals(oldlist.get(i).getType())) {
				if (pribenexArticleInfoData.getArticle() != null) {
					if (TextUtils.equals(oldlist.get(i).getArticle().getDraftId(), pribenexArticleInfoData.getArticle().getDraftId())) {
						oldlist.remove(i);
						if (!isdel) {
							oldlist.add(i, pribenexArticleInfoData);
						}
						isMerrger = true;
						break;
					}
				}

			}
		}
		if (!isMerrger) {
			if (!isdel) {
				oldlist.add(pribenexArticleInfoData);
			}
		}
		return oldlist;
	}
}
