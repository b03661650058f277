/*
 * Renders each category as a text cell in the drag grid. The cell whose id matches the current
 * category gets the main color, and the cell at the position reported by the drag grid is hidden
 * so the dragged item leaves a gap. The adapter renders the list passed in without copying it, so
 * reorders made by the caller appear after notifyDataSetChanged.
 */
package com.draleren.expressnews.shoppingguide;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;

import java.util.List;

public class GuideCategoryRankAdapter extends BaseAdapter<ShoppingGuideCategory> implements
        DragGridViewItemLine.OnHideItemListener {
    /**
     * Compared as a string against each category's id to pick the highlighted cell.
     */
    private String mCategoryId = "";

    public GuideCategoryRankAdapter(Context context, int textViewResourceId, List<ShoppingGuideCategory> aDatas, String categoryId) {
        super(context, textViewResourceId);
        // Holds the caller's list reference, so changes to that list are what the grid draws.
        mDatas = aDatas;
        mCategoryId = categoryId;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero cells.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mTextView = (TextView) aView.findViewById(R.id.operate_text);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object data) {
        ViewHolder aViewHolder = (ViewHolder) holder;
        ShoppingGuideCategory mCategory = (ShoppingGuideCategory) data;
        if (mCategory != null) {
            if (mCategoryId.equals("" + mCategory.getId())) {
                aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.dm_main));
            } else {
                aViewHolder.mTextView.setTextColor(mContext.getResources().getColor(R.color.text_category_drag_color_selector));
            }
            aViewHolder.mTextView.setText(mCategory.getName());
        } else {
            aViewHolder.mTextView.setText("");
        }
    }

    @Override
    protected View getView(int position, View convertView) {
        ViewHolder aViewHolder;
        // A new cell is inflated only when none is recycled, and its holder is kept in the view
        // tag for reuse.
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.textview);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        setViewData(aViewHolder, mDatas.get(position));
        // Recycled views are reset to VISIBLE here, so a view hidden once shows again when reused
        // at another position.
        if (position == mHidePosition) {
            Log.i("---position----", "-----" + position + "-----------");
            convertView.setVisibility(View.INVISIBLE);
        } else {
            convertView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView mTextView;
    }

    /**
     * -1 means no cell is hidden, since grid positions start at 0.
     */
    private int mHidePosition = -1;

    public void setItemHide(int i) {
        mHidePosition = i;
        notifyDataSetChanged();
    }

    @Override
    public void onItemHide(int position) {
        mHidePosition = position;
        notifyDataSetChanged();
    }
}
