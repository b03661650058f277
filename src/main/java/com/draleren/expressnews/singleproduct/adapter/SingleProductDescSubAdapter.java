/*
 * Binds a subject's detail header inside a vlayout-based list. It shows the title, subtitle, an
 * optional cover credit, a relative update time, the description, the cover image and a blurred
 * copy of the cover as the backdrop. Every position reports the same view type, and both
 * onCreateViewHolder and onBindViewHolder branch on that same constant, so they must change
 * together. Other view types fall back to BaseSubAdapter's holder creation.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.adapter.BaseSubAdapter;

import com.bumptech.glide.load.MultiTransformation;

import app.model4.SubjectDetail;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.format.DateFormatter;
import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.ColorFilterTransformation;

public class SingleProductDescSubAdapter extends BaseSubAdapter<SubjectDetail> {

    public SingleProductDescSubAdapter(Context mContext, com.alibaba.android.vlayout.LayoutHelper mLayoutHelper) {
        super(mContext, mLayoutHelper);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets this one constant.
        return 33;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 33) {
            bindDescItem(((SingleProductDescSubViewHolder) holder), position);
        }
    }

    private void bindDescItem(SingleProductDescSubViewHolder holder, int position) {
        SubjectDetail subjectDetail = data.get(position);
        // A null entry leaves the holder untouched.
        if (subjectDetail != null) {
            holder.title.setText(subjectDetail.getTitle());
            holder.subTitle.setText(subjectDetail.getSubTitle());

            // The credit line appears only when user info is present, with a fixed prefix before
            // the user's name.
            if (subjectDetail.getUserInfo() != null) {
                holder.from.setVisibility(View.VISIBLE);
                String from = "封面来自晒货用户:" + subjectDetail.getUserInfo().getName();
                holder.from.setText(from);
            } else {
                holder.from.setVisibility(View.GONE);
            }

            String updateTime = subjectDetail.getUpdateTime();
            if (TextUtils.isEmpty(updateTime)) {
                // An empty or missing time becomes 0 so parseLong succeeds, but a non-numeric
                // value still throws NumberFormatException.
                updateTime = "0";
            }

            // The formatted relative time is followed by a fixed suffix.
            holder.time.setText(String.format("%s更新", DateFormatter.formatRelative(Long.parseLong(updateTime), true)));

            holder.desc.setText(subjectDetail.getDescription());
            String imageUrl;

            imageUrl = subjectDetail.getCoverUrl();
            // One sized URL serves both the foreground cover and the blurred header, so both load
            // the same image.
            String imageLogoUrl = ImageUrlUtils.buildUrlWithSize(imageUrl, 600, 1);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.imageLogo, imageLogoUrl);

            // header shows the same cover blurred and darkened
            MultiTransformation transformPair = new MultiTransformation<>(new BlurTransformation(25), new ColorFilterTransformation(0x33000000));
            RequestOptions options = RequestOptions.bitmapTransform(transformPair);
            GlideImageUtils.loadWithListener(context, holder.imageHeader, imageLogoUrl, options);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 33) {
            SingleProductDescSubViewHolder viewHolder = new SingleProductDescSubViewHolder(context, parent);
            return viewHolder;
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }
}
