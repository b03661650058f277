/*
 * Adapter that shows one title per tag. It uses a grid cell layout for selected, recent and hot
 * tags and a list row layout for search results. The mode is fixed at construction. getView
 * inflates the chosen layout, builds the holder through setUpView and binds the tag through
 * setViewData.
 */
package com.draleren.expressnews.pribenex.compose.post.addtag;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;

import java.util.List;

public class AdapterPribeNexTag extends BaseAdapter<PribeNexTag> {
	
	public enum TagAdapterMode {
		SearchResultTag,
		SelectedTag,
		RecentTag,
		HotTag
	}
	
	/**
	 * Replaced by the constructor's argument; a null mode matches none of the grid modes and so
	 * gets the list layout.
	 */
	private TagAdapterMode mMode = TagAdapterMode.SearchResultTag;

	public AdapterPribeNexTag(Context context, int textViewResourceId,
			List<PribeNexTag> list, TagAdapterMode mode) {
		super(context, textViewResourceId);
		this.mDatas = list;
		this.mMode = mode;
	}

	static class ViewHolder
    {
        TextView mTextTitle;
    }
   
	@Override
	protected void createBitmap() {
		
	}

	@Override
	protected Object setUpView(View aView) {
		ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mTextTitle =  (TextView)aView.findViewById(R.id.item_title);
        return aViewHolder;
	}

	@Override
	protected void setViewData(Object aHolder, Object aData) {
		ViewHolder aViewHolder = (ViewHolder)aHolder;//获取视图对象  
        PribeNexTag tag = (PribeNexTag)aData;
        aViewHolder.mTextTitle.setText(tag.getTitle());
	}

	@Override
	protected View getView(int position, View convertView) {
		ViewHolder aViewHolder;  
        if(convertView == null)//布局对象为空
        {
        	// The layout is picked only when a new view is inflated, and recycled views keep
        	// theirs. This stays consistent because the mode never changes after construction.
        	if (mMode == TagAdapterMode.SelectedTag || mMode == TagAdapterMode.RecentTag || mMode == TagAdapterMode.HotTag) {
        		convertView = getConvertViewbyId(R.layout.pribenex_grid_item_tag);//根据布局创建布局对象  
        	} else {
        		convertView = getConvertViewbyId(R.layout.pribenex_list_item_tag);//根据布局创建布局对象  
        	}
            
            aViewHolder = (ViewHolder)setUpView(convertView);//当成convertView的tag，便于后续重构时使用  
            convertView.setTag(aViewHolder);
        }
        else//布局对象不为空 
        {
        	aViewHolder = (ViewHolder)convertView.getTag();//则直接从convertView的tag里读取显示数据  
        }
        
        // An exception while binding, such as an out-of-range position, is printed, and the view
        // is returned showing whatever it showed before.
        try
        {
        	setViewData(aViewHolder, mDatas.get(position));//更新子视图    
        } catch (Exception e)
        {
            e.printStackTrace(); 
        }
        
		return convertView;
	}

}
