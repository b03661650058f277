/*
 * Supplies the pages of a banner pager from a list of ad images. It passes the BannerAdapter and a
 * shared view pool to vlayout's recyclable pager adapter, so page holders come from
 * BannerAdapter.onCreateViewHolder through page type 3. Each page loads its image sized to the
 * screen width and forwards clicks to the sub-item listener. copy() clones the adapter for each
 * pager that BannerAdapter binds.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.RecyclablePagerAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.mb.library.ui.adapter.BaseSubAdapter;

import app.ad.model.AdImageInfo;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.util2.ScreenUtil;

public class VLPagerAdapter extends RecyclablePagerAdapter<BannerAdapter.BannerItemViewHolder> {

    protected ArrayList<AdImageInfo> items;

    protected VirtualLayoutManager.LayoutParams layoutParams;
    private Context context;
    protected RecyclerView.RecycledViewPool recycledViewPool;
    protected BaseSubAdapter.OnSubItemClickListener onItemClickListener;
    protected BannerAdapter bannerAdapter;


    public VLPagerAdapter(Context context, BannerAdapter adapter, RecyclerView.RecycledViewPool recycledViewPool) {
        super(adapter, recycledViewPool);
        this.context = context;
        this.recycledViewPool = recycledViewPool;
        this.bannerAdapter = adapter;

    }

    @Override
    public int getItemViewType(int position) {
        // Type 3 is the value that BannerAdapter.onCreateViewHolder maps to the image page layout.
        return 3;
    }

    @Override
    public int getCount() {
        // With no list set, the pager has zero pages.
        return items != null ? items.size() : 0;
    }


    @Override
    public void onBindViewHolder(final BannerAdapter.BannerItemViewHolder holder, int position) {
        holder.itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.MATCH_PARENT));
        final AdImageInfo item = this.items.get(position);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image URL is sized to the screen width, matching a page that fills the pager.
        String imageUrl = ImageUrlUtils.buildSizedUrl(item.image, ScreenUtil.getScreenWidth(context), 0, 3);
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.imageView, imageUrl);
        holder.itemView.setOnClickListener(v -> {
            // The position and item are captured at bind time, so a click reports the page that
            // was bound to this holder.
            onItemClick(position, item, v);
        });
    }

    /**
     * 图片点击
     */
    private void onItemClick(int position, AdImageInfo item, View view) {
        // Clicks are ignored while no listener is set.
        if (this.onItemClickListener != null) {
            this.onItemClickListener.onItemClick6(position, item);
        }
    }



    public void setItems(ArrayList<AdImageInfo> items) {
        this.items = items;
    }

    public void setOnItemClickListener(BaseSubAdapter.OnSubItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }



    /**
     * The copy shares this adapter's item list, listener, pool and layout params by reference, so
     * later changes to that list show up in every copy.
     */
    public VLPagerAdapter copy() {
        VLPagerAdapter pagerAdapter = new VLPagerAdapter(context, bannerAdapter, recycledViewPool);
        pagerAdapter.setOnItemClickListener(onItemClickListener);
        pagerAdapter.setItems(items);
        pagerAdapter.layoutParams = this.layoutParams;
        return pagerAdapter;
    }

}
