/*
 * Binds product rows that each carry a user post, using the shared post-and-product row layout.
 * Unlike the detail adapter, it reads the base class's data list, so both the constructor list and
 * setItems feed the rows. In square mode the post image container is resized to a fixed side
 * length. Every click reports the position to the base class's trackerListener and then opens the
 * deal listing, tagged with the page and module set by setTrackInfo.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.model4.UgcProduct;
import app.router.DeepLinkRouter;

public class SubjectPribeNexSpAdapter extends BaseRecyclerAdapter<UgcProduct> {

    /**
     * Default page and module tags for deep links, replaced by setTrackInfo.
     */
    private String trackPage = "spaggregatesp";
    private String trackModule = "ugcpicsp";
    private int layoutMode = 1;//有效值0（正方形），1（矩形）
    private String imageSuffix;
    private String thumbSize;
    private int largeSize;

    public SubjectPribeNexSpAdapter(Context context, ArrayList<UgcProduct> items) {
        super(context, items);
        imageSuffix = "_" + (App.screenShortSide / 2) + "_" + (App.screenShortSide / 2) + "_1";
        thumbSize = String.valueOf(context.getResources().getDimensionPixelSize(R.dimen.pad80));
        // Side length used for the square post image when layoutMode is 0.
        largeSize = context.getResources().getDimensionPixelSize(R.dimen.pad140);
    }

    public void setTrackInfo(String trackPage, String trackModule) {
        this.trackPage = trackPage;
        this.trackModule = trackModule;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_subject_pribenex_sp;
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new SubjectMoonItemViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Backed by the inherited data list, which setItems replaces.
        return data == null ? 0 : data.size();
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        SubjectMoonItemViewHolder viewHolder = (SubjectMoonItemViewHolder) holder;

        final UgcProduct item = data.get(pos);
        if (item == null) return;
        // Mode 0 resizes the container to a largeSize square in place. Mode 1 leaves the layout
        // params alone, so a view already resized in mode 0 keeps that size.
        if (layoutMode == 0) {
            ViewGroup.LayoutParams lp = viewHolder.prlImg.getLayoutParams();
            lp.width = largeSize;
            lp.height = lp.width;
            viewHolder.prlImg.setLayoutParams(lp);
        }
        if (item.getUgcInfo() != null) {
            String imgUrl = ImageUrlUtils.buildUrlWithOptions(item.getUgcInfo().getShowImage(), 300, 300, 3, true);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imgMoon, imgUrl);
            if (item.getUgcInfo().getAuthor() != null) {
                viewHolder.userName.setText(item.getUgcInfo().getAuthor().getName());
                viewHolder.userLevel.setText(String.valueOf(item.getUgcInfo().getAuthor().getLevel()));
                GlideImageUtils.displayForContext(context, R.drawable.account_avatar, viewHolder.userIcon, item.getUgcInfo().getAuthor().getAvatar());
            } else {
                // Without an author the name, level and avatar are reset so a recycled row shows
                // no stale user; the post image is still loaded above.
                bindEmptyAuthor(viewHolder);
            }
        } else {
            // Without post info, the author is reset and the post image is reloaded with an empty
            // address instead of being left from a recycled row.
            bindEmptyAuthor(viewHolder);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imgMoon, "");
        }
        // Listeners are set even when the row has no post info; a click still goes to the product.
        viewHolder.imgMoon.setOnClickListener(v -> onPostImageClick(pos, item, v));
        viewHolder.llUser.setOnClickListener(v -> onAuthorClick(pos, item, v));

        // The product fields come from the item itself. bindPrice accepts it as a ProductDetail2,
        // so it is read through that type.
        String imgUrl = ImageUrlUtils.buildUrlWithSize(item.imgUrl, 300, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imgSp, imgUrl);
        viewHolder.txtName.setText(item.getDisplayTitle());
        bindPrice(viewHolder, item);

        viewHolder.llSp.setOnClickListener(v -> onItemClick(pos, item, v));

    }

    private void bindEmptyAuthor(SubjectMoonItemViewHolder viewHolder) {
        viewHolder.userName.setText("");
        viewHolder.userLevel.setText("0");
        GlideImageUtils.displayForContext(context, R.drawable.account_avatar, viewHolder.userIcon, "");
    }

    /**
     * Same four-case price display as in SubjectDetailPribeNexSpAdapter.
     */
    private void bindPrice(SubjectMoonItemViewHolder viewHolder, ProductDetail2 item) {
        String oldPrice = item.originalPrice;
        String price = item.discountPrice;
        if (TextUtils.isEmpty(price)) {
            viewHolder.txtPriceOld.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(oldPrice)) {
                viewHolder.txtPrice.setVisibility(View.VISIBLE);
                viewHolder.txtPrice.setText(item.originalCurrencyType + oldPrice);
            } else {
                viewHolder.txtPrice.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.txtPrice.setVisibility(View.VISIBLE);
            viewHolder.txtPrice.setText(item.discountCurrencyType + price);
            if (!TextUtils.isEmpty(oldPrice)) {
                viewHolder.txtPriceOld.setVisibility(View.VISIBLE);
                viewHolder.txtPriceOld.setText(item.originalCurrencyType + oldPrice);
            } else {
                viewHolder.txtPriceOld.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setItems(ArrayList<UgcProduct> items) {
        // Replaces the base list reference and redraws the whole list.
        this.data = items;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setImageMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    /**
     * trackerListener is dereferenced directly, so it must be set before any click.
     */
    private void onPostImageClick(int pos, UgcProduct item, View v) {
        trackerListener.onPageChanged(pos);
        trackSpClick(item, pos);
    }

    private void onAuthorClick(int pos, UgcProduct item, View v) {
        trackerListener.onPageChanged(pos);
        trackSpClick(item, pos);
    }


    private void onItemClick(int pos, UgcProduct item, View v) {
        trackerListener.onPageChanged(pos);
        trackSpClick(item, pos);
    }

    /**
     * The item is not null here, because bind returns before attaching listeners for a null item.
     * The rank is 1-based.
     */
    private void trackSpClick(UgcProduct item, int pos) {
        DeepLinkRouter.openDealListing(context, item.spId, trackPage, trackModule, String.valueOf(pos + 1));
    }
}
