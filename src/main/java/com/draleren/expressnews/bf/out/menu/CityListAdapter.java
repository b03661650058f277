/*
 * Binds a list of city name strings to list rows, one TextView per row; a row layout is inflated
 * only when no recycled view is given, and its TextView is kept in the view tag for reuse.
 */
package com.draleren.expressnews.bf.out.menu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

public class CityListAdapter extends BaseAdapter<String> {
	private List<String> mDatas;
	public CityListAdapter(Context context, int textViewResourceId,List<String> mCitysArray) {
		super(context, textViewResourceId);
		mDatas = mCitysArray;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}
	
	@Override
	protected Object setUpView(View aView) {
		return null;
	}

	@Override
	protected void setViewData(Object viewHolder, Object data) {
		
	}

	@Override
	protected View getView(int position, View convertView) {
		View aConvertView = convertView;
		TextView aName;
		if (aConvertView == null) {
			aConvertView = getConvertViewbyId(R.layout.belvonor_bf_city_list_item_layout);
			aName = (TextView) aConvertView.findViewById(R.id.bf_store_name);
			// Storing the TextView as the tag lets recycled rows skip findViewById in the else
			// branch.
			aConvertView.setTag(aName);
		} else {
			aName = (TextView) aConvertView.getTag();
		}
		aName.setText(mDatas.get(position));
		return aConvertView;
	}
}
