/*
 * Shows search keywords in a list, and turns it into a history list with an extra action row when
 * the first item is flagged as history. getCount and getView both read the flags isHistoryList and
 * viewAll. While collapsed, at most viewMaxCount keywords appear plus a "view more" row; once that
 * row is tapped, every keyword appears plus a "clear" row. Rows are built once by setUpView, kept
 * in a ViewHolder tag and filled by setViewData. The clear and per-row delete actions first edit
 * the SearchKeyCache store chosen by historyClass, then edit mDatas and refresh the list.
 */
package com.draleren.expressnews.search;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.DataWithMark;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.draleren.expressnews.more.set.SetUtils;

import java.util.ArrayList;

public class SearchKeyAdapter extends BaseAdapter<DataWithMark> {

    private Context context;

    /**
     * Number of history keywords shown while collapsed; getCount compares the list size against it
     * to decide whether a "view more" row is needed.
     */
    private int     viewMaxCount    = 3;    // 页面最大展示数目

    /**
     * Set to true only by tapping the "view more" row, which switches getCount from viewMaxCount +
     * 1 rows to size + 1 rows.
     */
    private boolean viewAll         = false;

    /**
     * Turned on in getView when the first item carries the history flag; nothing in this class
     * sets it back to false.
     */
    private boolean isHistoryList   = false;// 是否为历史搜索

    /**
     * Picks the SearchKeyCache store that the clear and delete actions edit; values 1 to 4 map to
     * the matching cache, and any other value leaves stored keys untouched so only the list
     * changes.
     */
    private int     historyClass    = 0;// 搜索类型

    /**
     * Leaves historyClass at 0, so with this constructor the clear and delete actions change only
     * the in-memory list.
     */
    public SearchKeyAdapter(Context context, int textViewResourceId,
                            ArrayList<DataWithMark> aDatas) {

        super(context, textViewResourceId);
        this.context = context;
        // The caller's list reference is kept, not copied, so the delete and clear actions below
        // also shrink the caller's list.
        this.mDatas = aDatas;
    }

    public SearchKeyAdapter(Context context, int textViewResourceId,
                            ArrayList<DataWithMark> aDatas, int historyClass) {

        super(context, textViewResourceId);
        this.context = context;
        this.mDatas = aDatas;
        this.historyClass = historyClass;
    }

    @Override
    protected void createBitmap() {
    }

    @Override
    public int getCount() {
        // A null or empty list gives no rows at all, so no action row appears either.
        if (mDatas == null || (mDatas != null && mDatas.size() == 0)) {
            return 0;
        }

        // 历史搜索记录时多显示一条操作选项
        if (isHistoryList) {
            // Example with 5 history keywords and viewMaxCount 3: collapsed gives 3 + 1 = 4 rows,
            // the last being "view more"; expanded gives 5 + 1 = 6 rows, the last being "clear".
            // With 2 keywords the collapsed list has exactly 2 rows and no extra row.
            if (viewAll) {
                return mDatas.size() + 1;// 多返回一条清除记录选项
            } else {
                if (mDatas.size() <= viewMaxCount) {
                    return mDatas.size();// 实际查询数据小于最大显示数目
                } else {
                    return viewMaxCount + 1;// 多返回一条查看更多选项
                }

            }
        } else {
            return mDatas.size();
        }
    }

    @Override
    protected Object setUpView(View aView) {

        ViewHolder aViewHolder = new ViewHolder();

        aViewHolder.mItemLayout = (RelativeLayout) aView.findViewById(R.id.item_layout);
        aViewHolder.mTipsLayout = (RelativeLayout) aView.findViewById(R.id.tips_layout);

        aViewHolder.mNameTextView = (TextView) aView.findViewById(R.id.item_name);
        aViewHolder.mTextMark = (TextView) aView.findViewById(R.id.item_mark);
        aViewHolder.mHistory_del = (ImageView) aView.findViewById(R.id.history_del);
        aViewHolder.mItemMore = (ImageView) aView.findViewById(R.id.item_more);

        return aViewHolder;
    }

    @Override
    protected void setViewData(Object viewHolder, Object data) {
        ViewHolder aViewHolder = (ViewHolder) viewHolder;
        DataWithMark aDataWithMark = (DataWithMark) data;

        // The delete icon is shown only for items flagged as history, so plain keyword items
        // appear without it.
        aViewHolder.mNameTextView.setText(aDataWithMark.getStr());
        //判断搜索类容是否为历史记录
        if(aDataWithMark.getHistorylist()){
            aViewHolder.mHistory_del.setVisibility(View.VISIBLE);
        }else {
            aViewHolder.mHistory_del.setVisibility(View.GONE);
        }
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder = null;
        if (convertView == null) {
            // The row is inflated only when no recycled view is given; the holder goes into the
            // tag so later calls skip findViewById.
            convertView = this.getConvertViewbyId(R.layout.belvonor_search_key_adpter_layout);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        // History mode is detected from the first item's flag when row 0 is drawn;
        // notifyDataSetChanged then makes the list ask getCount again so the extra action row is
        // added.
        if (position == 0 && mDatas != null) {
            if (!isHistoryList && mDatas.size() > 0 && mDatas.get(position).getHistorylist()) {
                isHistoryList = true;
                notifyDataSetChanged();
            }
        }

        if(isHistoryList){
            if (viewAll) {
                // In expanded mode the last row, at index mDatas.size(), is the clear row and has
                // no keyword behind it.
                if ((position == getCount() - 1)) {
                    aViewHolder.mItemLayout.setVisibility(View.GONE);
                    aViewHolder.mTipsLayout.setVisibility(View.VISIBLE);

                    aViewHolder.mTextMark.setText(SetUtils.isSetChLanguage(context)?"清除搜索记录":"Clear");
                    aViewHolder.mTextMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //清除本地缓存数据
                            if(historyClass == 1){
                                SearchKeyCache.clearCache(mContext, 1);
                            }else if(historyClass == 2){
                                SearchKeyCache.clearCache(mContext,2);
                            }else if(historyClass == 3){
                                SearchKeyCache.clearCache(mContext,3);
                            }else if(historyClass == 4){
                                SearchKeyCache.clearCache(mContext,4);
                            }
                            //清除数组数据
                            mDatas.clear();
                            notifyDataSetChanged();
                        }
                    });
                }else{
                    aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                    aViewHolder.mTipsLayout.setVisibility(View.GONE);
                    // Any exception while binding is printed, and the row then keeps whatever the
                    // recycled view held.
                    try {

                        setViewData(aViewHolder, mDatas.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // getCount is at most viewMaxCount only when the list is that short; then there is
                // no "view more" row and every row is a keyword.
                if (getCount() <= viewMaxCount) {
                    aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                    aViewHolder.mTipsLayout.setVisibility(View.GONE);
                    try {

                        setViewData(aViewHolder, mDatas.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if ((position == getCount() - 1)) {
                    aViewHolder.mItemLayout.setVisibility(View.GONE);
                    aViewHolder.mTipsLayout.setVisibility(View.VISIBLE);

                    aViewHolder.mTextMark.setText(SetUtils.isSetChLanguage(context)?"查看更多历史":"All Data");
                    aViewHolder.mTextMark.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Expanding only flips the flag; the refresh makes getCount return
                            // size + 1, showing every keyword plus the clear row.
                            viewAll = true;
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
                    aViewHolder.mTipsLayout.setVisibility(View.GONE);
                    try {

                        setViewData(aViewHolder, mDatas.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The guard keeps mDatas.get(position) in range, because the clear row sits at index
            // mDatas.size().
            if(position < mDatas.size()){
                aViewHolder.mHistory_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除历史记录中对应的数据
                        System.out.println(mDatas.get(position).getStr());
                        //清除本地缓存数据
                        if(historyClass == 1){
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(),mContext, 1);
                        }else if(historyClass == 2){
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(),mContext,2);
                        }else if(historyClass == 3){
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(),mContext,3);
                        }else if(historyClass == 4){
                            SearchKeyCache.removeKey(mDatas.get(position).getStr(),mContext,4);
                        }
                        //清除数组数据
                        mDatas.remove(position);
                        notifyDataSetChanged();
                    }
                });
            }
        } else{
            // Lists that are not history show every keyword as a plain row with no action row.
            aViewHolder.mItemLayout.setVisibility(View.VISIBLE);
            aViewHolder.mTipsLayout.setVisibility(View.GONE);
            try {

                setViewData(aViewHolder, mDatas.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return convertView;
    }

    /**
     * Holds the views found in setUpView so that recycled rows reuse them through the view tag.
     */
    static class ViewHolder {
        RelativeLayout mItemLayout;
        RelativeLayout mTipsLayout;
        TextView mNameTextView;
        TextView mTextMark;
        ImageView mHistory_del;
        ImageView mItemMore;
    }

}
