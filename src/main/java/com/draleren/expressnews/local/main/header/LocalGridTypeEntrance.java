/*
 * Hosts the entrance grid inside a container that stays hidden until there is data to show.
 * getmEntranceView inflates the layout, gives the grid a LocalGridEntranceAdapter with no data and
 * hides the container. setDatas, which must be called after it, either shows the container and
 * passes the list to the adapter, or hides the container for a null or empty list.
 */
package com.draleren.expressnews.local.main.header;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory;
import com.belvonor.android.R;
import com.mb.library.ui.widget.MNoScrollGridView;

import java.util.ArrayList;

public class LocalGridTypeEntrance {
	
	private View mEntranceView;
	private LinearLayout mEntranceMainView;
	private Activity mContext;
	private LayoutInflater mLayoutInflater;
	private MNoScrollGridView mGridView;
	LocalGridEntranceAdapter mAdapter ;
	
	public LocalGridTypeEntrance(Activity activity) {
		mContext = activity;
		mLayoutInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Each call inflates a new view and creates a new adapter, replacing the earlier ones.
	 */
	public View getmEntranceView() {
		mEntranceView = mLayoutInflater.inflate(R.layout.local_type_entrance_grid, null);
		
		mEntranceMainView = (LinearLayout) mEntranceView.findViewById(R.id.entrance_mian);
		mGridView = (MNoScrollGridView) mEntranceView.findViewById(R.id.entrance_gridview);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		mGridView.setLayoutParams(lp);
		
		mAdapter = new LocalGridEntranceAdapter(mContext, null);
		mGridView.setAdapter(mAdapter);
		
		mEntranceMainView.setVisibility(View.GONE);
		
		return mEntranceView;
	}
	
	public void setDatas(String aCityId,ArrayList<DealCategory> aEntrance) {
		// For a null or empty list only the container is hidden; the adapter keeps its earlier
		// data.
		if(mAdapter == null || aEntrance == null || aEntrance.size() <= 0 ){
			mEntranceMainView.setVisibility(View.GONE);
			return;
		}
		mEntranceMainView.setVisibility(View.VISIBLE);
		mAdapter.setData(aEntrance);
		// The value passed as the adapter's city name is aCityId. The tracker label and the
		// mCityName extras therefore carry this value.
		mAdapter.setCityName(aCityId);
		mAdapter.notifyDataSetChanged();
	}
}
