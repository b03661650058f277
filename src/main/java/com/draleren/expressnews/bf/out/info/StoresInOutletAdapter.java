/*
 * Shows the name of each BFStoreSimple as one row of a list. getView does both the inflating and
 * the binding itself: a new row is inflated from belvonor_bf_outlet_store_item_layout and stores
 * its name TextView as the view tag, while a recycled row reads the TextView back from that tag.
 * setUpView and setViewData have empty bodies here.
 */
package com.draleren.expressnews.bf.out.info;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStoreSimple;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class StoresInOutletAdapter extends BaseAdapter<BFStoreSimple> {

	public StoresInOutletAdapter(Context context, int textViewResourceId,
			ArrayList<BFStoreSimple> aDatas) {
		super(context, textViewResourceId);
		// mDatas is the inherited field and is assigned after super, holding the caller's list
		// without a copy.
		this.mDatas = aDatas;
	}

	@Override
	protected Object setUpView(View aView) {
		return null;
	}

	@Override
	protected void setViewData(Object holder, Object object) {
	}

	@Override
	protected View getView(int position, View convertView) {
		TextView aName;
		// Keeping the TextView as the tag means a recycled row skips findViewById.
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.belvonor_bf_outlet_store_item_layout);
			aName = (TextView) convertView.findViewById(R.id.bf_store_name);
			convertView.setTag(aName);
		} else {
			aName = (TextView) convertView.getTag();
		}
		aName.setText(mDatas.get(position).name);
		return convertView;
	}

}
