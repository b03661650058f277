/*
 * Turns a mixed list of FeedItem entries into two kinds of ListView row: guide articles, and
 * everything else drawn as a deal. getItemViewType sorts each item by its type string. getView
 * inflates or reuses the matching layout and keeps a holder of its child views in the view's tag,
 * and the bind methods fill that holder from the object the FeedItem wraps. The item list is held
 * by reference and replaced as a whole through setItems, which also refreshes the list.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.widget.StrikeThroughTextView;
import com.mb.library.ui.widget.user.view.AvatarWidget;

import app.auth.UserProfile;
import app.image2.GlideImageUtils;
import app.pribenex.ContextListAdapter;

import display.DensityUtil;

import app.ad.model.FeedItem;

import java.util.ArrayList;

public class MixedListAdapter extends ContextListAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show only after
     * notifyDataSetChanged. getCount reads its size directly, so it must not be null.
     */
    private ArrayList<FeedItem> items;
    private final Context mContext;
    private final LayoutInflater inflater;

    public MixedListAdapter(Context context, ArrayList<FeedItem> items) {
        super(context);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * Swapping the list and notifying in one step keeps getCount and getItemViewType reading the
     * same list the ListView lays out next.
     */
    public void setItems(ArrayList<FeedItem> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        FeedItem item = this.items.get(position);

        // Only a type of exactly "guide" yields row type 1; "deal", a null type and any other
        // string all yield 0 and use the deal layout. For example "guide" gives 1, "deal" gives 0
        // and "other" gives 0.
        return !"deal".equals(item.type) && "guide".equals(item.type)? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), since
        // ListView keeps a recycling pool per type and requires every type to be below this count.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = this.getItemViewType(position);
        DealViewHolder2 dealViewHolder;
        GuideViewHolder guideViewHolder;
        // ListView only hands back a convertView created for the same view type, so casting the
        // tag to that type's holder class holds.
        if(type == 0) {
            if(convertView == null) {
                convertView = this.inflater.inflate(R.layout.subject_deal_item, parent, false);
                dealViewHolder = this.createDealHolder(convertView);
                convertView.setTag(dealViewHolder);
            } else {
                dealViewHolder = (DealViewHolder2)convertView.getTag();
            }

            // A failure while binding is only printed. The row is still returned, perhaps partly
            // bound, so the list keeps rendering.
            try {
                this.bindDealItem(dealViewHolder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(type == 1) {
            if(convertView == null) {
                convertView = this.inflater.inflate(R.layout.activity_relationguide_item, parent, false);
                guideViewHolder = this.createGuideHolder(convertView);
                convertView.setTag(guideViewHolder);
            } else {
                guideViewHolder = (GuideViewHolder)convertView.getTag();
            }

            try {
                this.bindGuideItem(guideViewHolder, position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Finds each child view once per inflated row, so binds on reused rows skip findViewById.
     */
    private DealViewHolder2 createDealHolder(View convertView) {
        DealViewHolder2 holder = new DealViewHolder2();
        holder.storeName = (TextView)convertView.findViewById(R.id.store_name);
        holder.dealTitle = (TextView)convertView.findViewById(R.id.deal_dec);
        holder.dealPrice = (TextView)convertView.findViewById(R.id.deal_price);
        holder.listPrice = (StrikeThroughTextView)convertView.findViewById(R.id.item_list_price);
        holder.dealImage = (ImageView)convertView.findViewById(R.id.deal_logo);
        holder.favNum = (TextView)convertView.findViewById(R.id.tv_fav_num);
        return holder;
    }

    private void bindDealItem(DealViewHolder2 holder, int position) {
        // Only items whose wrapped object reads as a DealSummary are bound; getObj is called once
        // for the check and again for the use.
        if(this.items.get(position) != null && this.items.get(position).getObj(DealSummary.class) != null) {
            DealSummary deal = this.items.get(position).getObj(DealSummary.class);
            GlideImageUtils.displayForContext(this.mContext, R.drawable.deal_placeholder, holder.dealImage, deal.imgUrl);
            holder.storeName.setText(deal.store);
            holder.dealTitle.setText(deal.title);
            // With no price, titleEx is shown instead and the list price is hidden.
            if(TextUtils.isEmpty(deal.price)) {
                holder.dealPrice.setText(deal.titleEx);
                holder.listPrice.setVisibility(View.GONE);
            } else {
                holder.dealPrice.setText(deal.price);
                if(!TextUtils.isEmpty(deal.listPrice)) {
                    holder.listPrice.setVisibility(View.VISIBLE);
                    holder.listPrice.setText(" " + deal.listPrice + " ");
                } else {
                    holder.listPrice.setVisibility(View.GONE);
                }
            }

            // The favourite icon is sized to the text's pixel size, with each side capped at the
            // text size. A 36 px square icon beside 30 px text is drawn at 30 × 30, while a
            // smaller icon keeps its own size. setCompoundDrawables uses the bounds as given, so
            // they must be set first.
            Drawable drawableF = this.mContext.getResources().getDrawable(R.drawable.icon_listitem_fav_12dp);
            float imageSizeF = holder.favNum.getTextSize();
            int intrinsicWidthF = drawableF.getIntrinsicWidth();
            int intrinsicHeightF = drawableF.getIntrinsicHeight();
            int imageSize = (int) imageSizeF;
            drawableF.setBounds(0, 0, Math.min(intrinsicWidthF, imageSize), Math.min(intrinsicHeightF, imageSize));
            holder.favNum.setCompoundDrawables(drawableF, null, null, null);
            // The 6 dp gap is converted to pixels because compound drawable padding is measured in
            // pixels.
            holder.favNum.setCompoundDrawablePadding(DensityUtil.dpToPx(6.0f));
            holder.favNum.setText(deal.favNums);
        }
    }

    /**
     * The guide layout reuses the tv_fav_num id, which is bound here to the guide holder's own
     * field.
     */
    private GuideViewHolder createGuideHolder(View convertView) {
        GuideViewHolder holder = new GuideViewHolder();
        holder.guideLogo = (ImageView)convertView.findViewById(R.id.guide_logo);
        holder.guideTitle = (TextView)convertView.findViewById(R.id.guide_title);
        holder.authorAvatar = (AvatarWidget)convertView.findViewById(R.id.item_user_avatar);
        holder.authorName = (TextView)convertView.findViewById(R.id.tv_user_name);
        holder.guideFavNum = (TextView)convertView.findViewById(R.id.tv_fav_num);
        return holder;
    }

    private void bindGuideItem(GuideViewHolder holder, int position) {
        if(this.items.get(position) != null && this.items.get(position).getObj(Article.class) != null) {
            Article article = this.items.get(position).getObj(Article.class);
            holder.guideTitle.setText(article.title);
            UserProfile user = article.getAuthor();
            // The avatar gets the user even when it is null. With no user, avatar and name become
            // INVISIBLE rather than GONE, so the row keeps its layout space.
            holder.authorAvatar.setUser(user);
            if(user != null) {
                holder.authorAvatar.setVisibility(View.VISIBLE);
                holder.authorName.setVisibility(View.VISIBLE);
                holder.authorName.setText(user.getName());
            } else {
                holder.authorAvatar.setVisibility(View.INVISIBLE);
                holder.authorName.setVisibility(View.INVISIBLE);
            }

            Drawable drawableF = this.mContext.getResources().getDrawable(R.drawable.icon_listitem_fav_12dp);
            float imageSizeF = holder.guideFavNum.getTextSize();
            int intrinsicWidthF = drawableF.getIntrinsicWidth();
            int intrinsicHeightF = drawableF.getIntrinsicHeight();
            int imageSize = (int) imageSizeF;
            drawableF.setBounds(0, 0, Math.min(intrinsicWidthF, imageSize), Math.min(intrinsicHeightF, imageSize));
            holder.guideFavNum.setCompoundDrawables(drawableF, null, null, null);
            holder.guideFavNum.setCompoundDrawablePadding(DensityUtil.dpToPx(6.0f));
            // The favourite count here is an int turned into text, unlike the deal row, where
            // favNums is set as given.
            holder.guideFavNum.setText(String.valueOf(article.getFavoriteNum()));
            // The cover URL stays null when the article has no image, and that null goes to the
            // image loader together with the placeholder resource.
            String imageUrl = null;
            PribeNexImage img = article.image;
            if (img != null) {
                imageUrl = img.getUrl();
            }
            GlideImageUtils.displayForContext(this.mContext, R.drawable.deal_placeholder, holder.guideLogo, imageUrl);
        }
    }

    static class GuideViewHolder {
        private ImageView guideLogo;
        private TextView guideTitle;
        private AvatarWidget authorAvatar;
        private TextView authorName;
        private TextView guideFavNum;
    }

    /**
     * createDealHolder writes these fields and bindDealItem reads them. The list price field is
     * package-visible while the others are private.
     */
    static class DealViewHolder2 {
        private TextView storeName;
        private TextView dealTitle;
        private TextView dealPrice;
        private TextView favNum;
        StrikeThroughTextView listPrice;
        private ImageView dealImage;
    }
}
