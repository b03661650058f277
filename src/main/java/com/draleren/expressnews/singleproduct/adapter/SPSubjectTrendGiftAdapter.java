/*
 * Shows promotional image tiles with a title. On tap it logs an analytics event and routes to the
 * tile's scheme with tracking extras. setGifts replaces the list and refreshes all rows, and each
 * bound row captures its gift and position for the click handler.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.makeramen.roundedimageview.RoundedImageView;

import app.ad.model.AdImageInfo;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import java.util.ArrayList;

public class SPSubjectTrendGiftAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts as an empty list. getItemCount reads its size directly, so setGifts needs a non-null
     * list.
     */
    private ArrayList<AdImageInfo> gifts = new ArrayList<>();
    private LayoutInflater inflater;

    public SPSubjectTrendGiftAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setGifts(ArrayList<AdImageInfo> gifts) {
        this.gifts = gifts;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TrendGiftViewHolder viewHolder = (TrendGiftViewHolder) holder;
        AdImageInfo gift = gifts.get(position);
        // The image URL is rebuilt at size 300 before Glide loads it, and the placeholder shows
        // until the image arrives.
        String brandImage = ImageUrlUtils.buildUrlWithSize(gift.image, 300, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.image, brandImage);

        viewHolder.title.setText(gift.title);

        viewHolder.itemView.setOnClickListener(v -> onGiftClicked(gift, position, v));

    }

    private void onGiftClicked(AdImageInfo gift, final int position, View v) {
        // A tile without a scheme does nothing when tapped, and not even the analytics event is
        // sent.
        if (gift.scheme != null) {
            AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", "click-dm-adtopicdetail-smallbanner", "sptopicdetail");
            Bundle bundle = new Bundle();
            bundle.putString("rip", "spadtopicdetail");
            bundle.putString("rip_value", "smallbanner");
            // The position is sent as text, so the third tile sends "2".
            bundle.putString("rip_position", String.valueOf(position));
            bundle.putString("click_page", "spadtopicdetail-smallbanner");
            bundle.putString("title", gift.title);
            // The bundle gives the routed screen the source page, the slot, the position and the
            // title.
            DeepLinkRouter.routeSchemeWithBundle(context, gift.scheme, bundle);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_trend_gift, parent, false);
        return new TrendGiftViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    public class TrendGiftViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView image;
        TextView title;

        public TrendGiftViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_tg);
            title = itemView.findViewById(R.id.txt_name);
        }
    }
}
