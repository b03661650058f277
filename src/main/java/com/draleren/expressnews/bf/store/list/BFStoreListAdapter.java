/*
 * Binds store rows for the sectioned list: each SectionListItem wraps a BFStore whose logo, name
 * and status line are filled into a row held by a ViewHolder, and tapping a row opens
 * BFStoreDetailActivity with that store. The row list is the caller's own ArrayList, so this
 * adapter reads whatever the activity has put in it.
 */
package com.draleren.expressnews.bf.store.list;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.widget.setionList.SectionListItem;
import com.draleren.expressnews.bf.store.info.BFStoreDetailActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class BFStoreListAdapter extends BaseAdapter<SectionListItem> {
    public BFStoreListAdapter(Context context, int textViewResourceId, ArrayList<SectionListItem> aDatas) {
        super(context, textViewResourceId);
        // Logos are cached on disk but not in memory and decoded as RGB_565; one placeholder
        // covers loading, failure and an empty URL.
        options = new DisplayImageOptions.Builder().cacheInMemory(false).resetViewBeforeLoading(false).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder).showImageForEmptyUri(R.drawable.deal_placeholder).build();
        // Keeps the caller's list reference rather than copying it.
        mDatas = aDatas;
    }

    @Override
    public SectionListItem getItem(int aIndex) {
        return mDatas.get(aIndex);
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder aViewHolder = new ViewHolder();
        aViewHolder.mDes = (TextView) aView.findViewById(R.id.bf_store_des);
        aViewHolder.mIcon = (ImageView) aView.findViewById(R.id.bf_store_icon);
        aViewHolder.mStoreName = (TextView) aView.findViewById(R.id.bf_store_name);
        aViewHolder.mRelativeLayout = (RelativeLayout) aView.findViewById(R.id.item_layout);
        return aViewHolder;
    }

    @Override
    protected void setViewData(Object holder, Object item) {
        BFStore aStore = (BFStore) item;
        ViewHolder aViewHolder = (ViewHolder) holder;
        mImageLoader.displayImage(aStore.imageUrl, aViewHolder.mIcon, options);
        aViewHolder.mStoreName.setText(aStore.storeName);
        if ("true".equalsIgnoreCase(aStore.comingSoon)) {
            if (SetUtils.isSetChLanguage(mContext)) {
                aViewHolder.mDes.setText("即将到来");
            } else {
                aViewHolder.mDes.setText("coming soon");
            }
        } else {
            if (TextUtils.isEmpty(aStore.flyerCount)) {
                aViewHolder.mDes.setText(SetUtils.isSetChLanguage(mContext) ? "没有海报" : " no flyer");
            } else {
                aViewHolder.mDes.setText(aStore.flyerCount + (SetUtils.isSetChLanguage(mContext) ? "张海报" : " flyers"));
            }
        }
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder aViewHolder;
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.belvonor_bf_store_list_item_layout, null);
            aViewHolder = (ViewHolder) setUpView(convertView);
            convertView.setTag(aViewHolder);
        } else {
            aViewHolder = (ViewHolder) convertView.getTag();
        }
        try {
            setViewData(aViewHolder, mDatas.get(position).item);

            // The listener captures position and reads mDatas only when tapped, so it opens
            // whatever store sits at that index then; the store is passed to the detail screen
            // under the extra key "cache".
            aViewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent aIntent = new Intent(mContext, BFStoreDetailActivity.class);
                    BFStore aStore = (BFStore) mDatas.get(position).item;
                    aIntent.putExtra("cache", aStore);
                    mContext.startActivity(aIntent);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Row views looked up once per inflated row and reused on every rebind.
     */
    static class ViewHolder {
        public TextView mDes;
        public ImageView mIcon;
        public TextView mStoreName;
        public RelativeLayout mRelativeLayout;
    }
}
