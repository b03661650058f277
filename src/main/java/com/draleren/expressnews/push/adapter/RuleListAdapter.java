/*
 * Shows a list of subscription rules, each as three text lines for category, store and keyword.
 * getView reuses a recycled row when it gets one, or else inflates the rule row layout, then
 * builds and tags a holder. setViewData fills the holder from the Subscription at that position.
 */
package com.draleren.expressnews.push.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subscription.Subscription;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.List;

public class RuleListAdapter extends BaseAdapter<Subscription> {

	/**
	 * The adapter keeps the caller's list itself, so later changes to that list show up on the
	 * next getView.
	 */
	public RuleListAdapter(Context aContext,int aResource, List<Subscription> aDatas) {
		super(aContext, aResource);
		mDatas = aDatas;
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mKey = (TextView)aView.findViewById(R.id.item_key);
		aViewHolder.mStore = (TextView)aView.findViewById(R.id.item_store);
		aViewHolder.mType = (TextView)aView.findViewById(R.id.item_type);
		
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object item) {
		ViewHolder aViewHolder = (ViewHolder)holder;
		Subscription aRule = (Subscription)item;
		String aKey = null;
		String aStore = null;
		String aType = null;
		// The language setting picks both the labels and the fallback for an empty field. For
		// example, an empty store_name gives "商 店：全部" in Chinese and "Store:All" otherwise. An
		// empty keyword falls back to "暂无关键字" or "None", not to "All".
		if (SetUtils.isSetChLanguage(mContext)) {
			aType = TextUtils.isEmpty(aRule.category_name)?"全部":aRule.category_name;
			aType = "分 类："+ aType;
			aStore = TextUtils.isEmpty(aRule.store_name)?"全部":aRule.store_name;
			aStore = "商 店："+ aStore;
			aKey = TextUtils.isEmpty(aRule.keyword)?"暂无关键字":aRule.keyword;
			aKey = "关键字:"+ aKey;
		}else {
			aType = TextUtils.isEmpty(aRule.category_name)?"All":aRule.category_name;
			aType = "Category:"+ aType;
			aStore = TextUtils.isEmpty(aRule.store_name)?"All":aRule.store_name;
			aStore = "Store:"+ aStore;
			aKey = TextUtils.isEmpty(aRule.keyword)?"None":aRule.keyword;
			aKey = "Keyword:"+ aKey;
		}

		aViewHolder.mKey.setText(aKey);
		aViewHolder.mStore.setText(aStore);
		aViewHolder.mType.setText(aType);
		
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder = null;
		// Inflating and looking up views only for a new row, then storing the holder as the tag,
		// lets recycled rows skip the lookups. A recycled view must carry the ViewHolder tag set
		// here, or the cast fails.
		if (convertView==null) {
			convertView = getConvertViewbyId(R.layout.news_push_rule_item_layout);
			aViewHolder = (ViewHolder)setUpView(convertView);
			convertView.setTag(aViewHolder);
		}
		else {
			aViewHolder = (ViewHolder)convertView.getTag();
		}
		setViewData(aViewHolder, mDatas.get(position));
		return convertView;
	}
	/**
	 * The three TextViews start null and are set only by setUpView, which getView always calls
	 * before setViewData on a new row.
	 */
	static class ViewHolder {
		public TextView mKey = null;
		public TextView mStore = null;
		public TextView mType = null;
	}
}
