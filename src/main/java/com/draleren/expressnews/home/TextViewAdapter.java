/*
 * Binds category name strings to text cells of a draggable grid, coloring the cell of the current
 * category with the main color and all others with the default selector. getView recycles cells
 * through a ViewHolder in the view tag and binds text and color. It then makes the cell at
 * mHidePosition invisible while keeping its space, a position the drag grid sets through
 * onItemHide.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;

import java.util.List;

public class TextViewAdapter extends BaseAdapter<String> implements DragGridViewItemLine.OnHideItemListener{
	private String mCategoryId = "";
	public TextViewAdapter(Context context, int textViewResourceId,List<String> aDatas,String categoryId) {
		super(context, textViewResourceId);
		this.mDatas = aDatas;
		mCategoryId = categoryId;
	}
	@Override
	public int getCount() {
		return null == mDatas ? 0 : mDatas.size();
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
		aViewHolder.mTextView = (TextView) aView.findViewById(R.id.operate_text);
		return aViewHolder;
	}
	@Override
	protected void setViewData(Object holder, Object item) {
		ViewHolder aViewHolder = (ViewHolder) holder;
		String mString = (String)item;
		
		if (!TextUtils.isEmpty(mString)) {
			// A "New" category id also matches the labels "最新" and "New", so either label is
			// highlighted.
			if(mCategoryId.equals(mString) || ("New".equals(mCategoryId) && ("最新".equals(mString) || "New".equals(mString)))) {
				aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_main));
			} else {
				aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_category_drag_color_selector));
			}
		}
		aViewHolder.mTextView.setText(mString.toString());
		
	}
	 @Override
	    protected View getView(int position, View convertView) {
		 	ViewHolder aViewHolder ;
		    if (convertView == null) {
		    	convertView = getConvertViewbyId(R.layout.textview);
		    	aViewHolder = (ViewHolder)setUpView(convertView);
		    	convertView.setTag(aViewHolder);
		    } else { 
		    	 aViewHolder = (ViewHolder)convertView.getTag();
		    }
		    
		    setViewData(aViewHolder, mDatas.get(position));
		    // Visibility is reset on every bind because a recycled cell may come from the hidden
		    // position.
		    if(position == mHidePosition){
		    	Log.i("---position----","-----"+position+"-----------");
		    	convertView.setVisibility(View.INVISIBLE);
		    } else {
		    	convertView.setVisibility(View.VISIBLE);
		    }

	        return convertView;
	    }
	
	class ViewHolder {
		TextView mTextView ;
	}
	
	
	/**
	 * -1 matches no position, so no cell is hidden.
	 */
	private int mHidePosition = -1;
	
	 /**
	  * Same effect as onItemHide, callable without going through the drag grid's listener.
	  */
	 public void setItemHide(int position) { 
		 mHidePosition = position;
		 notifyDataSetChanged();
	}
	@Override
	public void onItemHide(int position) {
		mHidePosition = position;
		notifyDataSetChanged();
	}
	
	
}
