/*
 * Adapts the activity's SectionListItem list to outlet rows that show a mall's address, distance,
 * location line, nearby text, phone, store count and name. getView reuses each row view together
 * with its ViewHolder through the view tag, then binds the mall held in the item's item field.
 * Tapping a row opens OutDetailActivity with that mall in the "cache" extra, the same key the map
 * screen reads.
 */
package com.draleren.expressnews.bf.out.list;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFMall;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.setionList.SectionListItem;
import com.draleren.expressnews.bf.out.info.OutDetailActivity;

import java.util.ArrayList;

public class OutletListAdapter extends BaseAdapter<SectionListItem> {

	public OutletListAdapter(Context context, int textViewResourceId, ArrayList<SectionListItem> aDatas) {
		super(context, textViewResourceId);
		// The list is held by reference, so it is the same list the activity fills.
		// textViewResourceId is only passed on to the base class.
		mDatas = aDatas;
	}

	@Override
	public SectionListItem getItem(int aIndex) {
		return mDatas.get(aIndex);
	}

	@Override
	protected Object setUpView(View aView) {
		// Looks up each child view once per inflated row, so later binds skip findViewById.
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mAddress = (TextView) aView.findViewById(R.id.outlet_address);
		aViewHolder.mDistance = (TextView) aView.findViewById(R.id.outlet_distance);
		aViewHolder.mInfos = (TextView) aView.findViewById(R.id.outlet_base_info);
		aViewHolder.mName = (TextView) aView.findViewById(R.id.outlet_name);
		aViewHolder.mNear = (TextView) aView.findViewById(R.id.outlet_near);
		aViewHolder.mPhone = (TextView) aView.findViewById(R.id.outlet_phone);
		aViewHolder.mStores = (TextView) aView.findViewById(R.id.outlet_stores);
		aViewHolder.mLinearLayout = (LinearLayout) aView.findViewById(R.id.item_layout);
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object holder, Object data) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		BFMall aMall = (BFMall) data;
		aViewHolder.mAddress.setText(aMall.address);
		aViewHolder.mDistance.setText(aMall.distance);
		// Joins city, state and ZIP with commas and no spaces; for example, city "A", state "B"
		// and ZIP "1" give "A,B,1".
		aViewHolder.mInfos.setText(aMall.city + "," + aMall.state + "," + aMall.zipCode);
		aViewHolder.mNear.setText(aMall.near);
		aViewHolder.mPhone.setText("Phone:" + aMall.phone);
		aViewHolder.mStores.setText(aMall.nums);
		aViewHolder.mName.setText(aMall.name);

	}

	static class ViewHolder {
		public TextView mAddress;
		public TextView mDistance;
		public TextView mInfos;
		public TextView mName;
		public TextView mNear;
		public TextView mPhone;
		public TextView mStores;
		public LinearLayout mLinearLayout;
	}

	@Override
	protected View getView(final int position, View convertView) {
		ViewHolder aViewHolder = null;
		// A recycled row already carries the holder stored in its tag when it was first inflated.
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.belvonor_bf_outlet_list_item_layout);
			aViewHolder = (ViewHolder) setUpView(convertView);
			convertView.setTag(aViewHolder);
		} else {
			aViewHolder = (ViewHolder) convertView.getTag();
		}

		// A failure while binding is caught and printed, and the row is still returned.
		try {
			setViewData(aViewHolder, mDatas.get(position).item);
			// The listener is set on every bind, so a recycled row opens the mall at its current
			// position rather than the one it first showed.
			aViewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent aIntent = new Intent(mContext, OutDetailActivity.class);
					BFMall aItem = (BFMall) (mDatas.get(position)).item;
					aIntent.putExtra("cache", aItem);
					mContext.startActivity(aIntent);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	};

}
