/*
 * Binds followed brands into recycled list rows, using the base adapter's list, context, language
 * flag and image loader. getView inflates brand_follow_list_item once per recycled view and caches
 * its three child views in a ViewHolder tag. setViewData then fills them from the Brand at the
 * row's position.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.Brand;
import com.belvonor.android.R;
import com.mb.library.ui.adapter.BaseAdapter;
import com.mb.library.ui.core.internal.ReplyCallback;

import java.util.List;

/**
 * Rows of the brands a user follows: logo, name in the app's language and follower count; a tap
 * reports the row's position to the callback.
 */
public class BrandAdapter extends BaseAdapter<Brand> {
    private final ReplyCallback mCallback;

    public BrandAdapter(Context context, int textViewResourceId, List<Brand> aDatas, ReplyCallback aReplyCallback) {
        super(context, textViewResourceId);
        // The adapter keeps the caller's list, not a copy, so later changes to that list are what
        // getView reads.
        mDatas = aDatas;
        mCallback = aReplyCallback;
    }

    static class ViewHolder {
        ImageView mLogo;
        TextView mName;
        TextView mFollowers;
    }

    @Override
    protected Object setUpView(View aView) {
        ViewHolder holder = new ViewHolder();
        holder.mLogo = aView.findViewById(R.id.brand_logo);
        holder.mName = aView.findViewById(R.id.brand_name);
        holder.mFollowers = aView.findViewById(R.id.brand_follow_num);
        return holder;
    }

    @Override
    protected void setViewData(Object holder, Object data) {
        ViewHolder h = (ViewHolder) holder;
        Brand brand = (Brand) data;
        h.mName.setText(brand.getShowNameByLan(mContext));
        // The count is joined to a language-dependent suffix; for example, 12 becomes "12
        // followers" when isCh is false.
        h.mFollowers.setText(isCh ? brand.getLikeNum() + " 人关注" : brand.getLikeNum() + " followers");
        mImageLoader.displayImage(brand.getLogoUrl(), h.mLogo);
    }

    @Override
    protected View getView(final int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = getConvertViewbyId(R.layout.brand_follow_list_item);
            holder = (ViewHolder) setUpView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        setViewData(holder, mDatas.get(position));
        // Set again on each bind, because a recycled row would otherwise report the position it
        // first showed.
        convertView.setOnClickListener(v -> mCallback.callback(position));
        return convertView;
    }
}
