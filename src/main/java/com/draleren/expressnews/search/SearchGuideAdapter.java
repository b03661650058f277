/*
 * Binds ArticleInfo shopping-guide results into list rows and opens a detail screen when a row is
 * tapped. getView creates or reuses a row with a cached ViewHolder, then calls setViewData.
 * setViewData applies the optional padding overrides, loads a cover image cropped to a square, and
 * fills in the title, description, publish time and view, share and favorite counts.
 * setShowMaximunItems can cap the row count reported by getCount, and setItemPadding stores
 * per-side padding that later binds apply.
 */
package com.draleren.expressnews.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.utils.graphic.BitmapUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SearchGuideAdapter extends BaseAdapter<ArticleInfo> {
    static class ViewHolder {
        public LinearLayout listBodyItem;
        public TextView titleItem;
        public ImageView imageItem;
        public TextView textItem;
        public TextView timeItem;
        public TextView viewedItem;
        public TextView sharedItem;
        public TextView favItem;
    }
    /**
     * Zero means no cap; any other value limits getCount.
     */
    private int mShowMaximum = 0;
    /**
     * Screen density, used to turn the 65 dp image size into pixels.
     */
    private float mDensity = 1.0f;
    /**
     * Padding overrides in pixels; a zero side keeps the row's own padding for that side, so a
     * padding of exactly zero cannot be forced.
     */
    public int mLeft = 0;
    public int mTop = 0;
    public int mRight = 0;
    public int mBottom = 0;
    public SearchGuideAdapter(Context context, int textViewResourceId, ArrayList<ArticleInfo> aList) {
        super(context, textViewResourceId);
        mDatas = aList;
        mDensity = context.getResources().getDisplayMetrics().density;
    }
    @Override
    public int getCount() {
        // With a cap set, e.g. 12 articles and a maximum of 3, the list reports 3 rows; a null
        // list reports 0. Without a cap, the base count is used.
        if (mShowMaximum != 0) {
            if (mDatas != null) {
                return Math.min(mDatas.size(), mShowMaximum);
            }
            return 0;
        } else {
            return super.getCount();
        }
    }
    /**
     * Takes effect on the next getCount call; unlike setItemPadding, it does not notify the list
     * itself.
     */
    public void setShowMaximunItems(int max) {
        this.mShowMaximum = max;
    }
    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.listBodyItem = (LinearLayout) aView.findViewById(R.id.list_item_body);
        aViewHolder.titleItem = (TextView) aView.findViewById(R.id.item_title);
        aViewHolder.imageItem = (ImageView) aView.findViewById(R.id.item_image);
        aViewHolder.textItem = (TextView) aView.findViewById(R.id.item_text);
        aViewHolder.timeItem = (TextView) aView.findViewById(R.id.item_time);
        aViewHolder.viewedItem = (TextView) aView.findViewById(R.id.item_viewed);
        aViewHolder.sharedItem = (TextView) aView.findViewById(R.id.item_shared);
        aViewHolder.favItem = (TextView) aView.findViewById(R.id.item_fav);
        return aViewHolder;
    }
    public void setItemPadding(int left, int top, int right, int bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        // Notifying rebinds the visible rows so the new padding applies right away.
        notifyDataSetChanged();
    }
    @Override
    protected void setViewData(Object holder, Object data) {
        final ViewHolder aViewHolder = (ViewHolder) holder;
        final ArticleInfo aSubjectList = (ArticleInfo) data;

        // A failure at any step leaves the later fields of the row unbound, and the exception is
        // only printed.
        try {
            // Current padding is read back from the row so that sides without an override keep
            // what the row already has. Because this row's padding is overwritten, a reused row
            // carries earlier overrides forward.
            int paddingLeft = aViewHolder.listBodyItem.getPaddingLeft();
            int paddingTop = aViewHolder.listBodyItem.getPaddingTop();
            int paddingRight = aViewHolder.listBodyItem.getPaddingRight();
            int paddingBottom = aViewHolder.listBodyItem.getPaddingBottom();
            aViewHolder.listBodyItem.setPadding(
                    mLeft != 0 ? mLeft : paddingLeft,
                    mTop != 0 ? mTop : paddingTop,
                    mRight != 0 ? mRight : paddingRight,
                    mBottom != 0 ? mBottom : paddingBottom);
            // A null image becomes an empty URL string, so the loader is still called, with "",
            // rather than skipped.
            mImageLoader.displayImage("" + (aSubjectList.image == null ? "" : aSubjectList.image.getUrl()),
                    aViewHolder.imageItem, options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            if (loadedImage != null) {
                                // The bitmap is cropped and scaled to a 65 dp square; at density
                                // 2.0 that is 130 px. A null bitmap shows the placeholder drawable
                                // instead.
                                int imgSize = (int) (65 * mDensity);
                                ((ImageView) view).setImageBitmap(
                                        BitmapUtils.centerSquareScaleBitmap(loadedImage, imgSize));
                            } else {
                                ((ImageView) view).setImageDrawable(
                                        mContext.getResources().getDrawable(R.drawable.deal_placeholder));
                            }
                        }
                    });
            aViewHolder.titleItem.setText(aSubjectList.title);
            aViewHolder.textItem.setText(aSubjectList.getDescription());
            // Publish time is in seconds; the long literal makes the multiply use long arithmetic
            // even if the getter returns int, e.g. 1500000000 becomes 1500000000000 ms.
            aViewHolder.timeItem.setText(DateTimeUtil
                    .getIntervalSubjectFormat(aSubjectList.getPublishedTime() * 1000L, isCh));
            // The counts get fixed Chinese suffixes whatever the language setting.
            aViewHolder.viewedItem.setText(aSubjectList.getViewNum() + "人看过");
            aViewHolder.sharedItem.setText(aSubjectList.getShareUserCount() + "人分享");
            aViewHolder.favItem.setText(aSubjectList.getFavoriteNum() + "人收藏");
            // A new listener is set on every bind, so a reused row opens the article it currently
            // shows. The detail activity gets the id under "guideid" and the whole article under
            // "guide".
            aViewHolder.listBodyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, GuideDetailActivity.class);
                    i.putExtra("guideid", aSubjectList.getId());
                    i.putExtra("guide", aSubjectList);
                    mContext.startActivity(i);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected View getView(int position, View convertView) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.subject_list_search_rslt_item);
            aViewHolder = (ViewHolder)setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder)convertView.getTag();
        }
        // Binding exceptions are caught inside setViewData, so none is caught here.
        setViewData(aViewHolder, mDatas.get(position));
        return convertView;
    }
}
