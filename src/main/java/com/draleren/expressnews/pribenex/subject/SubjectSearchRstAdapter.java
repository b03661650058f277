/*
 * Binds SubjectList items into rows built from subject_list_search_rslt_item. getView inflates a
 * row once and caches its views in a ViewHolder stored as the view's tag. setViewData then sets
 * the padding, a square-cropped image, the title, description, relative time and counts, plus a
 * click that opens SubjectDetailActivity with the subject id. The list belongs to the caller, who
 * changes it in place and notifies. getCount can cap the number of rows, and setItemPadding
 * overrides row padding one side at a time.
 */
package com.draleren.expressnews.pribenex.subject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectList;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.graphic.BitmapUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SubjectSearchRstAdapter extends BaseAdapter<SubjectList> {
    /**
     * Zero means no cap, and getCount falls back to the base count.
     */
    private int mShowMaximum= 0;
    private float mDensity = 1;
    /**
     * Zero on a side means that side keeps the row layout's own padding.
     */
    public int mLeft = 0, mTop = 0, mRight = 0, mBottom = 0;

    public SubjectSearchRstAdapter(Context context, int textViewResourceId, ArrayList<SubjectList> aList) {
        super(context, textViewResourceId);
        // The caller's list object itself is kept, so changes the caller makes show up after a
        // notify.
        mDatas = aList;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        // With a cap of 3, five items show 3 rows and two items show 2. With a cap set and no
        // list, the count is 0.
        return mShowMaximum != 0 ? mDatas != null ? Math.min(mDatas.size(), mShowMaximum) : 0 : super.getCount();
    }

    public void setShowMaximunItems(int max){
        mShowMaximum= max;
    }

    static class ViewHolder {
        public LinearLayout listBodyItem;
        public TextView titleItem;
        public ImageView imageItem;
        public TextView  textItem;
        public TextView timeItem;
        public TextView viewedItem;
        public TextView sharedItem;
        public TextView favItem;
    }
    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.listBodyItem = (LinearLayout) aView
                .findViewById(R.id.list_item_body);

        aViewHolder.titleItem = (TextView) aView
                .findViewById(R.id.item_title);
        aViewHolder.imageItem = (ImageView) aView
                .findViewById(R.id.item_image);

        aViewHolder.textItem = (TextView) aView
                .findViewById(R.id.item_text);
        aViewHolder.timeItem= (TextView) aView
                .findViewById(R.id.item_time);
        aViewHolder.viewedItem= (TextView) aView
                .findViewById(R.id.item_viewed);
        aViewHolder.sharedItem= (TextView) aView
                .findViewById(R.id.item_shared);
        aViewHolder.favItem= (TextView) aView
                .findViewById(R.id.item_fav);

        return aViewHolder;
    }

    public void setItemPadding(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        // Notifies so that rows already on screen rebind with the new padding.
        this.notifyDataSetChanged();
    }
    @Override
    protected void setViewData(Object holder, Object data) {
        ViewHolder aViewHolder = (ViewHolder)holder;
        final SubjectList aSubjectList = (SubjectList) data;
        try {
            // Padding is read from the row itself, so on a recycled row a side that is reset to 0
            // keeps whatever padding that row last had.
            int paddingLeft = aViewHolder.listBodyItem.getPaddingLeft();
            int paddingTop = aViewHolder.listBodyItem.getPaddingTop();
            int paddingRight = aViewHolder.listBodyItem.getPaddingRight();
            int paddingBottom = aViewHolder.listBodyItem.getPaddingBottom();

            aViewHolder.listBodyItem.setPadding(mLeft != 0?mLeft:paddingLeft, mTop != 0?mTop:paddingTop, mRight != 0?mRight:paddingRight, mBottom != 0?mBottom:paddingBottom);
            // The string concatenation turns a null image into the text "null" rather than passing
            // null. When loading finishes, the bitmap is replaced by a center-square crop 65 dp
            // wide, for example 130 px at density 2.0.
            mImageLoader.displayImage("" + aSubjectList.getImage(), aViewHolder.imageItem, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {

                    super.onLoadingComplete(imageUri, view, loadedImage);

                    int imgSize = (int)(65*mDensity);
                    ((ImageView) view).setImageBitmap(BitmapUtils.centerSquareScaleBitmap(loadedImage,imgSize));
                }
            });
            aViewHolder.titleItem.setText(aSubjectList.getName());
            aViewHolder.textItem.setText(aSubjectList.getDescription());
            // The date is in seconds; getDate() returns a long, so multiplying by 1000 gives
            // the millisecond value without overflowing int.
            aViewHolder.timeItem.setText(DateTimeUtil.getIntervalSubjectFormat(aSubjectList.getDate()* 1000,isCh));
            // The counts use fixed Chinese suffixes; only the time text depends on isCh.
            aViewHolder.viewedItem.setText(aSubjectList.getViewNum() + "人看过");
            aViewHolder.sharedItem.setText(aSubjectList.getShareUserCount()+ "人分享");
            aViewHolder.favItem.setText(aSubjectList.getFavNum()+ "人收藏");
            // The listener is set again on every bind, so a recycled row opens the subject it
            // currently shows.
            aViewHolder.listBodyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, SubjectDetailActivity.class);
                    i.putExtra(SubjectDetailActivity.subjectidkey,aSubjectList.getId());
                    mContext.startActivity(i);
                }
            });
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected View getView(int position, View convertView) {
        ViewHolder aViewHolder;
        // A new row gets its holder created and stored as the tag. A recycled row reuses the
        // holder, so view lookups happen once per row.
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.subject_list_search_rslt_item);
            aViewHolder = (ViewHolder)setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder)convertView.getTag();
        }
        setViewData(aViewHolder, mDatas.get(position));
        return convertView;
    }
}
