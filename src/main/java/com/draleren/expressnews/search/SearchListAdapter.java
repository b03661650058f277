/*
 * Feeds a ListView from a list of PribeNex objects; a null list counts as empty, and each item's
 * id is its position. getView inflates search_list_item only when no view is offered for reuse. It
 * keeps the row's two text views in a holder stored as the view's tag, so reused views skip the
 * lookups.
 */
package com.draleren.expressnews.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.belvonor.android.R;

import java.util.ArrayList;

public class SearchListAdapter extends BaseAdapter {

	private Context mCtx;
	private ArrayList<PribeNex> mList;
	
	
	public SearchListAdapter(Context context, ArrayList<PribeNex> aList) {
		mCtx = context;
		mList = aList;
	}
	
	@Override
	public int getCount() {
		return (mList == null) ? 0 : mList.size();
	}

	@Override
	public PribeNex getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder aViewHolder = null;
		if (convertView == null) {		
			convertView = LayoutInflater.from(mCtx).inflate(R.layout.search_list_item, null);			
			aViewHolder = new ViewHolder();			
			aViewHolder.mTextName = (TextView) convertView.findViewById(R.id.item_name);
			aViewHolder.mTextCount = (TextView) convertView.findViewById(R.id.item_num);
			convertView.setTag(aViewHolder);
		}
		else {
			// A reused view carries the holder that was attached when it was first inflated.
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}


	static class ViewHolder {
		TextView mTextName;
		TextView mTextCount;
	}

}
