/*
 * List adapter that shows each string of the given list in a column_name text view. It reuses row
 * views by storing that text view as the row's tag.
 */
package com.draleren.expressnews.main;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.ArrayList;

public class EditColumnListAdapter extends BaseAdapter<String> {


	public EditColumnListAdapter(Context context, int textViewResourceId,
                                 ArrayList<String> aDatas) {
		super(context, textViewResourceId);
		// The caller's list reference is kept as is, so later changes to that list show on the
		// next redraw.
		mDatas= aDatas;
	}

	@Override
	protected void setViewData(Object holder, Object item) {

	}

	@Override
	protected View getView(int position, View convertView) {
		TextView aName;
		if (convertView == null) {
			convertView = getConvertViewbyId(R.layout.belvonor_edit_column_item_layout);
			aName = (TextView) convertView.findViewById(R.id.column_name);
			convertView.setTag(aName);
		} else {
			aName = (TextView) convertView.getTag();
		}
		aName.setText(mDatas.get(position));
		return convertView;
	}

	@Override
	protected Object setUpView(View aView) {
		return null;
	}

}
