/*
 * Lists cities from SectionListItem entries whose item is a ConfigCity. Tapping a row returns that
 * city to the hosting activity as its result and closes the activity. getView reuses the holder
 * stored in the row's tag. setViewData gets the unwrapped item rather than the SectionListItem.
 */
package com.draleren.expressnews.SecondHand;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.setionList.SectionListItem;
import com.draleren.expressnews.model.config.ConfigCity;

import java.util.ArrayList;

public class ConfigCityAdapter extends BaseAdapter<SectionListItem> {

	Activity mActivity;

	/**
	 * The list is held by reference, so later changes to aDatas show up here.
	 */
	public ConfigCityAdapter(Activity context, int textViewResourceId, ArrayList<SectionListItem> aDatas) {
		super(context, textViewResourceId);
		mActivity = context;
		mDatas = aDatas;
	}

	@Override
	public SectionListItem getItem(int aIndex) {
		return mDatas.get(aIndex);
	}

	static class ViewHolder {
		public TextView mCityName;
		public RelativeLayout mRelativeLayout;
	}
	

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mCityName = (TextView) aView.findViewById(R.id.city_name);
		aViewHolder.mRelativeLayout = (RelativeLayout) aView.findViewById(R.id.item_layout);

		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		ConfigCity aCity = (ConfigCity) data;
		ViewHolder aViewHolder = (ViewHolder) holder;
		aViewHolder.mCityName.setText(aCity.city);
	}

	@Override
	protected View getView(final int position, View convertView) {
		ViewHolder aViewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.belvonor_city_list_adapter, null);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}

		// A non-ConfigCity item throws here. The exception is printed and the row is returned
		// without new text or a new click listener.
		try {
			setViewData(aViewHolder, mDatas.get(position).item);
			// The listener is replaced on each bind and captures position, so a recycled row
			// returns the city it currently shows.
			aViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The city goes back under the "city" extra with RESULT_OK, where the starting
					// activity reads it in its result callback.
					Intent aIntent = new Intent();
					ConfigCity aCity = (ConfigCity) mDatas.get(position).item;
					aIntent.putExtra("city", aCity);
					mActivity.setResult(Activity.RESULT_OK, aIntent);
					mActivity.finish();
				}
			});

		} catch (Exception e) {

			e.printStackTrace();
		}

		return convertView;
	}

}
