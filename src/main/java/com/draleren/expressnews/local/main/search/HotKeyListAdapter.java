/*
 * Adapter that shows search keywords as grid cells sized to the screen. The constructor records
 * screen width and density. getView inflates local_hot_item only when no view is recycled, and
 * setUpView sizes that view's cells from the stored metrics. setViewData then colours the keyword
 * and shows the hot tip from the keyword's flag. The list lives in mDatas, which setData replaces;
 * getCount reads its size, so a null list fails there.
 */
package com.draleren.expressnews.local.main.search;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ad.model.SearchKeyword;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

public class HotKeyListAdapter extends BaseAdapter<SearchKeyword> {
	public int screenWidth = 0;
	public float mDensity = 1.0f;
	public Context context;

	public HotKeyListAdapter(Context context, int textViewResourceId,
			List<SearchKeyword> aDatas) {
		super(context, textViewResourceId);
		this.context = context;
		mDatas = aDatas;
		// 获取屏幕宽度
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		mDensity = dm.density;
	}

	public void setData(List<SearchKeyword> aDatas) {
		this.mDatas = aDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mHotMainLayout = (RelativeLayout) aView
				.findViewById(R.id.Rl_hot_main);
		aViewHolder.mHotLayout = (RelativeLayout) aView.findViewById(R.id.Rl_hot);
		aViewHolder.mTipHot = (TextView) aView.findViewById(R.id.tip_hot);
		aViewHolder.mHotText = (TextView) aView.findViewById(R.id.txt_hot);

		try {
			// Fits three cells per row after 62dp of spacing: width 1080 and density 3 give (1080
			// - 186) / 3 = 298, so the outer cell is 298x149 and the inner box 298x99.
			int width = (screenWidth - (int) (62 * mDensity)) / 3;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
					width / 2);// 设置热词布局高度
			aViewHolder.mHotMainLayout.setLayoutParams(params);
			
			RelativeLayout.LayoutParams hotparams = new RelativeLayout.LayoutParams(width,
					width / 3);// 设置热词布局高度
			hotparams.addRule(RelativeLayout.CENTER_IN_PARENT);
			aViewHolder.mHotLayout.setLayoutParams(hotparams);

			RelativeLayout.LayoutParams tipparams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The tip is pinned to the right edge of its sibling Rl_hot. The margins below are raw
			// pixels (35 right, 10 bottom), not scaled by density.
			tipparams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.Rl_hot);
			tipparams.setMargins(0, 0, 35, 10);
			aViewHolder.mTipHot.setLayoutParams(tipparams);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aViewHolder;
	}

	static class ViewHolder {
		RelativeLayout mHotMainLayout;
		RelativeLayout mHotLayout;
		TextView mTipHot;
		TextView mHotText;

	}

	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		SearchKeyword aStore = (SearchKeyword) data;

		// A null flag is treated as not hot.
		if ("true".equals(aStore.getIsHot())) {
			aViewHolder.mTipHot.setVisibility(View.VISIBLE);
			aViewHolder.mHotText.setTextColor(mContext.getResources().getColor(
					R.color.dm_main));
		} else {
			aViewHolder.mTipHot.setVisibility(View.GONE);
			aViewHolder.mHotText.setTextColor(mContext.getResources().getColor(
					R.color.dm_black));
		}

		aViewHolder.mHotText.setText(aStore.getKeyword());

	}

	@Override
	protected View getView(int position, View convertView) {

		ViewHolder aViewHolder;
		// The holder is kept in the view's tag, so a recycled view skips findViewById and the size
		// setup.
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.local_hot_item);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}

		// A failure while binding is printed and the view is still returned, with whatever a
		// recycled view showed before.
		try {
			setViewData(aViewHolder, mDatas.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

}
