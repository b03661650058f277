/*
 * Shows a venue's album as a grid of tiles inside a vlayout DelegateAdapter, using the
 * LayoutHelper that the caller supplies. The caller sets the images with setImageList and may set
 * the venue with setVenue, which converts the venue into a BusinessInfo. Binding loads each
 * picture through Glide, shows a capped like count and a caption, and marks video entries. A click
 * on a video opens its link. A click on a picture hands the whole list, with the venue info
 * attached, to the preview activity through a static field.
 */
package com.draleren.expressnews.local.venue.recommendation.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;

import java.util.ArrayList;

import app.image2.ImageUrlUtils;
import app.alvidor.AlviDorUtils;

/**
 * Neither setter calls notifyDataSetChanged, so the caller has to refresh the adapter after
 * changing the image list.
 */
public class BizAlbumListAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutHelper layoutHelper;
    /**
     * One Glide option set is shared by every tile: a placeholder on load and on error, normal
     * priority, and a centre crop.
     */
    private RequestOptions requestOptions;
    private ArrayList<ImageBean> imageList = new ArrayList<>();
    /**
     * Stays null until setVenue receives a non-null venue; toAlbumItems attaches it to every
     * preview entry, null or not.
     */
    private BusinessInfo businessConverter;

    public BizAlbumListAdapter(Context context, LayoutHelper layoutHelper) {
        this.layoutHelper = layoutHelper;
        this.context = context;
        this.requestOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .priority(Priority.NORMAL)
                .centerCrop();
    }

    /**
     * A null venue is ignored, so any earlier conversion is kept; each non-null venue builds a
     * fresh BusinessInfo.
     */
    public void setVenue(DealVenue venue) {
        if (venue != null) {
            businessConverter = new BusinessInfo();
            dealToBusiness(businessConverter, venue);
        }
    }

    /** Copies the venue's id (when numeric), names, logo, address, phone, place and share link. */
    private static void dealToBusiness(BusinessInfo info, DealVenue venue) {
        // Integer.parseInt throws NumberFormatException for a null or non-numeric id, so an id
        // such as "abc" stores 0, while "42" stores 42.
        try {
            info.setId(Integer.parseInt(venue.getId()));
        } catch (NumberFormatException e) {
            info.setId(0);
        }
        info.setName(venue.getName());
        info.setNameEn(venue.getNameEn());
        info.setLogo(venue.getLogo());
        info.setAddress(venue.getAddress());
        info.setPhone(venue.getPhone());
        info.setCityName(venue.getCityName());
        info.setRegionName(venue.getRegionName());
        info.setDistance(venue.getDistance());
        info.setShareUrl(venue.getShareUrl());
        info.setShareNum(venue.getShareNum());
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return layoutHelper;
    }

    /**
     * Stores the caller's list by reference and does not copy it; a null list makes the adapter
     * show no tiles.
     */
    public void setImageList(ArrayList<ImageBean> imageList) {
        this.imageList = imageList;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(getItemLayoutId(), parent, false);
        return new BizAlbumImageViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero, so RecyclerView never calls onBindViewHolder with a null
        // imageList.
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final int pos = position;
        final ImageBean item = imageList.get(pos);
        BizAlbumImageViewHolder viewHolder = (BizAlbumImageViewHolder) holder;

        // A null entry clears the recycled holder's content and click listener, then returns.
        if (item == null) {
            viewHolder.likeNumText.setVisibility(View.GONE);
            viewHolder.bottomLayout.setVisibility(View.GONE);
            viewHolder.videoIcon.setVisibility(View.GONE);
            Glide.with(context).clear(viewHolder.imageIcon);
            viewHolder.layoutItem.setOnClickListener(null);
            return;
        }
        // Counts above 9999 are capped, counts from 10 up are shown as they are, and 9 or fewer
        // hide the label: 12345 shows "9999+", 42 shows "42", and 7 shows nothing.
        if (item.getLikeNum() > 9999) {
            viewHolder.likeNumText.setVisibility(View.VISIBLE);
            viewHolder.likeNumText.setText("9999+");
        } else if (item.getLikeNum() > 9) {
            viewHolder.likeNumText.setVisibility(View.VISIBLE);
            viewHolder.likeNumText.setText(String.valueOf(item.getLikeNum()));
        } else {
            viewHolder.likeNumText.setVisibility(View.GONE);
        }
        // Asks ImageUrlUtils for a 600 by 600 form of the image URL before Glide loads it into the
        // tile.
        String imageUrl = ImageUrlUtils.buildUrlWithQuality(item.getImageUrl(), 600, 600, 1);
        Glide.with(context)
                .load(imageUrl)
                .apply(requestOptions)
                .into(viewHolder.imageIcon);

        String text = "";
        // Business posts fall back to the description when the title is empty; every other type
        // uses only its title.
        if ("local_business_post".equals(item.getType())) {
            if (!TextUtils.isEmpty(item.getTitle())) {
                text = item.getTitle();
            } else {
                text = item.getDescription();
            }
        } else {
            text = item.getTitle();
        }
        // An empty or null caption hides the whole bottom strip instead of showing an empty bar.
        if (TextUtils.isEmpty(text)) {
            viewHolder.bottomLayout.setVisibility(View.GONE);
        } else {
            viewHolder.bottomLayout.setVisibility(View.VISIBLE);
            viewHolder.descText.setText(text);
        }

        if ("video".equals(item.getMediaType())) {
            viewHolder.videoIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.videoIcon.setVisibility(View.GONE);
        }
        // The lambda captures the position as it was at bind time, so it stays correct only until
        // the list changes without a rebind.
        viewHolder.layoutItem.setOnClickListener((v) -> {
            onImageClick(item, pos, v);
        });
    }

    private int getItemLayoutId() {
        return R.layout.view_biz_album_image_item;
    }

    /**
     * Videos open their URL through AlviDorUtils. Pictures open the preview at the tapped
     * position, passing "dish.biz.album" as the type.
     */
    private void onImageClick(ImageBean item, int position, View v) {
        if ("video".equals(item.getMediaType())) {
            AlviDorUtils.openLink(context, item.getVideoUrl(), item.isOriginal());
        } else {
            Intent intent = new Intent(context, BelvonorImagePreviewAct.class);
            // The preview activity receives the list through a static field, so the field has to
            // be set before startActivity runs.
            BelvonorImagePreviewAct.sharedLocalImageList = toAlbumItems(imageList);
            intent.putExtra("position", position);
            intent.putExtra("type", "dish.biz.album");
            context.startActivity(intent);
        }
    }

    /**
     * Returns null for a null or empty list. Otherwise it builds one ShareInfo for each image,
     * null images included, each with the image's type and the shared venue info.
     */
    private ArrayList<ShareInfo> toAlbumItems(ArrayList<ImageBean> localImageList) {
        if (localImageList == null || localImageList.size() == 0) {
            return null;
        }
        ArrayList<ShareInfo> list = new ArrayList<>();
        for (int i = 0; i < localImageList.size(); i++) {
            ShareInfo item = new ShareInfo();
            ImageBean image = localImageList.get(i);
            item.imageTypes = image != null ? image.getType() : null;
            item.localImageBean = image;
            item.businessInfo = businessConverter;
            list.add(item);
        }
        return list;
    }

}
