/*
 * Binds rows that pair a user post with a product: the author, the post image in a fixed 140dp
 * square, and the product image, name and prices. Rows come from this adapter's own items list,
 * which starts empty and is filled only by setItems; the list given to the constructor goes only
 * to the base class. Clicks on the post image, the author and the product area all open the deal
 * listing for the pair's product. Only the product-area click also logs an analytics event first.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.PostProductPair;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;
import app.util2.ScreenUtil;

public class SubjectDetailPribeNexSpAdapter extends BaseRecyclerAdapter<PostProductPair> {

    /**
     * Read by getItemCount and bindItemViewHolder, so no rows show until setItems replaces this
     * empty list.
     */
    private ArrayList<PostProductPair> items = new ArrayList<PostProductPair>();

    public SubjectDetailPribeNexSpAdapter(Context context, ArrayList<PostProductPair> items) {
        super(context, items);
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
        return items == null ? 0 : items.size();
    }

    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        SubjectMoonItemViewHolder viewHolder = (SubjectMoonItemViewHolder) holder;

        final PostProductPair item = items.get(pos);
        // A null pair returns early, so the recycled views keep whatever they last showed.
        if (item == null) return;

        if (item.getPost() != null) {
            if (item.getPost().getAuthor() != null) {
                viewHolder.userName.setText(item.getPost().getAuthor().getName());
                viewHolder.userLevel.setText(String.valueOf(item.getPost().getAuthor().getLevel()));
                GlideImageUtils.displayForContext(context, R.drawable.account_avatar, viewHolder.userIcon, item.getPost().getAuthor().getAvatar());
            }
            // The image container is forced to 140dp by 140dp whatever the layout file says, but
            // only for rows that have a post.
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.width = ScreenUtil.dpToPx(context, 140f);
            params2.height = ScreenUtil.dpToPx(context, 140f);
            viewHolder.prlImg.setLayoutParams(params2);
            String imgUrl = ImageUrlUtils.buildUrlForSize(item.getPost().getShowPostImage(), 480, 1);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imgMoon, imgUrl);
            // Both post clicks navigate to the pair's product, not to the post.
            viewHolder.imgMoon.setOnClickListener(v -> onPostImageClick(item, pos, v));
            viewHolder.llUser.setOnClickListener(v -> onAuthorClick(item, pos, v));
        }
        // Without a product, this section keeps the content and listener from the view's last use.
        if (item.getSp() != null) {
            String imgUrl = ImageUrlUtils.buildUrlForSize(item.getSp().imgUrl, 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imgSp, imgUrl);
            viewHolder.txtName.setText(item.getSp().getDisplayTitle());
            bindPrice(viewHolder, item.getSp());

            viewHolder.llSp.setOnClickListener(v -> onSpImageClick(item, pos, v));
        }

    }

    /**
     * Four cases. With a discount price, it is shown with its currency, and the original price
     * appears struck through, or is made INVISIBLE if empty. Without a discount, the original
     * price moves into the main field and the old-price view is GONE. With neither price, the main
     * field is INVISIBLE, so it keeps its space.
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

    /**
     * The list reference itself is kept, not a copy, and the whole list is redrawn.
     */
    public void setItems(ArrayList<PostProductPair> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    private void onPostImageClick(PostProductPair item, int pos, View v) {
        trackSpClick(item.getSp(), pos);
    }

    private void onAuthorClick(PostProductPair item, int pos, View v) {
        trackSpClick(item.getSp(), pos);
    }


    private void onSpImageClick(PostProductPair item, int pos, View v) {
        // Logged before navigation; this is the only click in this adapter that sends an analytics
        // event.
        trackClick("click-dm-adtopicdetail-ugcpic-spdetail");
        trackSpClick(item.getSp(), pos);
    }

    private void trackClick(String action) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", action, "sptopicdetail");
    }

    /**
     * A null product makes every click on the row do nothing. The rank is 1-based: row 0 is sent
     * as "1".
     */
    private void trackSpClick(ProductDetail2 item, int pos){
        if(item == null) return;
        DeepLinkRouter.openDealListing(context, item.spId, "spadtopicdetail", "ugcpicsp", String.valueOf(pos + 1));
    }
}
