/*
 * Binds the rows of a bottom menu where each list item is a drawable resource id and mNames
 * supplies the label at the same index. getView reuses a recycled row through the ViewHolder
 * stored as its tag, then setViewData sets icon and text from the row position. The row at index 3
 * is the favorite entry: if mFinalDB holds a DealBean stored under mId, it shows the yellow
 * favorite icon and "取消收藏" instead of the normal icon and label.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.db.FinalDb;
import com.mb.library.ui.adapter.BaseAdapter;
import com.draleren.expressnews.store.DealBean;

import java.util.List;

public class BottomMenuAdapter  extends BaseAdapter<Integer>{
	private FinalDb mFinalDB; 
	/**
	 * Key of the DealBean looked up in the database to decide how row 3 looks.
	 */
	private String mId = "";
	String mNames[];
	public BottomMenuAdapter(String id, Context context, int textViewResourceId,
			List<Integer> object,String[] names) {
		super(context, textViewResourceId);
		mDatas = object;
		mNames = names;
		mId = id;
		mFinalDB = FinalDb.create(context);
	}

	@Override
	protected ViewHolder setUpView(View view) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mIcon =  (ImageView) view.findViewById(R.id.icon);
		aViewHolder.mText = (TextView) view.findViewById(R.id.title);
		return aViewHolder;
	}

	@Override
	protected void setViewData(Object viewHolder, Object data) {
		ViewHolder aViewHolder = (ViewHolder)viewHolder; 
		// data is the row position passed in by getView, not the list item, so it indexes both
		// mDatas and mNames.
		int position = (Integer) data;
		// 第4项为收藏，已收藏时显示取消收藏
		if(position==3){
			// The lookup runs on every bind of row 3, so the row reflects the database at the
			// moment it is drawn.
			DealBean aBean = mFinalDB.findById(mId, DealBean.class);
			if( aBean != null){
				aViewHolder.mIcon.setImageResource(R.drawable.detail_favorite_yellow);
				aViewHolder.mText.setText("取消收藏");
			}else{
				aViewHolder.mIcon.setImageResource(mDatas.get(position));
				aViewHolder.mText.setText(mNames[position]);
			}
		}else{
			aViewHolder.mIcon.setImageResource(mDatas.get(position));
			aViewHolder.mText.setText(mNames[position]);
		}
	}

	@Override
	protected View getView(final int position, View convertView) {
		ViewHolder aViewHolder;
		if (convertView == null) 
		{
			// A new row is inflated only when there is nothing to recycle; its holder is stored as
			// the tag so later binds skip the findViewById calls.
			convertView = getConvertViewbyId(R.layout.bottom_menu_item_layout);
		    aViewHolder = setUpView(convertView);
			convertView.setTag(aViewHolder);
		}
		else{
			aViewHolder = (ViewHolder) convertView.getTag();
		}
		setViewData(aViewHolder,position);
		return convertView;
	}

	static class ViewHolder{
		ImageView mIcon;
		TextView mText;
	}
	
}
