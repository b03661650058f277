/*
 * Shows RankModel entries as ranking cards: a title, a cover image and up to three text rows taken
 * from the model's deal list or its single-product list, depending on its click rank type.
 * getItemViewType maps that type to 1 for deals and 2 for products, and onCreateViewHolder
 * inflates the matching layout. Any other type gets a bare view, which onBindViewHolder skips.
 * Card widths come from the screen width read in the constructor. A tap notifies the optional
 * ValueSelectListener and then routes the model's scheme.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.RankModel;
import app.callback.ValueSelectListener;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

import display.DensityUtil;

public class ClickRankAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<RankModel> items;
    private Context context;
    private LayoutInflater inflater;
    private ValueSelectListener listener;
    /**
     * Screen width in pixels, read once at construction and used in every card width calculation
     * in bindItem.
     */
    private int screenWidth;

    public ClickRankAdAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

    }

    private void onItemClick(int position, RankModel item, View v) {
        if (listener != null) {
            listener.onValueSelected(position, item);
        }
        // Routing happens after the listener call, and it happens whether or not a listener is
        // set.
        DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
    }

    public void setItems(ArrayList<RankModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        // Assumes items has been set. The type strings are compared with TextUtils.equals, so a
        // null type maps to 0.
        RankModel model = items.get(position);
        int viewType = 0;
        if (TextUtils.equals("deal_trending", model.getClickRankType())
                || TextUtils.equals("deal_click_rank", model.getClickRankType())
        ) {
            viewType = 1;
        } else if (TextUtils.equals("sp_click_rank", model.getClickRankType())
                || TextUtils.equals("sp_trending", model.getClickRankType())

        ) {
            viewType = 2;
        } else {
            viewType = 0;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Both rank layouts share ClickRankViewHolder, so each must contain every id that the
        // holder looks up.
        if (viewType == 1) {
            View view = inflater.inflate(R.layout.item_deal_list_click_rank_child_deal_layout, parent, false);
            ClickRankViewHolder holder = new ClickRankViewHolder(view);
            return holder;
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.item_deal_list_click_rank_child_sp_layout, parent, false);
            ClickRankViewHolder holder = new ClickRankViewHolder(view);
            return holder;
        } else {
            // Unknown types get a plain View with no content, and bindItem is never run for them.
            View v = new View(context);
            v.setMinimumHeight(0);
            RecyclerView.ViewHolder h = new RecyclerView.ViewHolder(v) {
            };
            return h;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Unknown rank types get an empty placeholder holder with nothing to bind
        if (!(holder instanceof ClickRankViewHolder)) {
            return;
        }
        ClickRankViewHolder h = (ClickRankViewHolder) holder;

        bindItem(h, position);

    }

    private void bindItem(ClickRankViewHolder holder, int position) {
        // Width depends on position. The first card is the screen width minus 15dp with the left
        // spacer shown, the last is minus 25dp with the right spacer shown, and middle cards are
        // minus 40dp with neither. For example, if dpToPx(40) gives 120, a 1080px screen makes
        // middle cards 960px wide. A one-item list takes the first-card branch.
        if (position == 0) {
            holder.leftSpaceView.setVisibility(View.VISIBLE);
            holder.rightSpaceView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // The width is changed only when the item view already has layout params.
            if (layoutParams != null) {
                int margin = DensityUtil.dpToPx(15.0F);
                layoutParams.width = screenWidth - margin;
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else if (position == getItemCount() - 1) {
            holder.leftSpaceView.setVisibility(View.GONE);
            holder.rightSpaceView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                int margin = DensityUtil.dpToPx(25.0F);
                layoutParams.width = screenWidth - margin;
                holder.itemView.setLayoutParams(layoutParams);
            }
        } else {
            holder.leftSpaceView.setVisibility(View.GONE);
            holder.rightSpaceView.setVisibility(View.GONE);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null) {
                int margin = DensityUtil.dpToPx(40.0F);
                layoutParams.width = screenWidth - margin;
                holder.itemView.setLayoutParams(layoutParams);
            }
        }


        RankModel model = items.get(position);
        holder.titleView.setText(model.getTitle());

        // All three rows are hidden first because holders are reused; the loop then re-shows one
        // row per entry it fills.
        holder.itemLayouts[0].setVisibility(View.GONE);
        holder.itemLayouts[1].setVisibility(View.GONE);
        holder.itemLayouts[2].setVisibility(View.GONE);
        String imgUrl = "";

        // The cover image comes from the first entry of the list that applies. imgUrl stays empty
        // when that list is null or empty, or when the type matches neither branch.
        if (
                (TextUtils.equals("deal_trending", model.getClickRankType())
                        || TextUtils.equals("deal_click_rank", model.getClickRankType()))
        ) {
            ArrayList<DealSummary> dealSummaries = model.getDealList();
            if (dealSummaries != null && dealSummaries.size() > 0) {
                DealSummary summary0 = dealSummaries.get(0);
                imgUrl = summary0.imgUrl;
                int size = dealSummaries.size();
                for (int i = 0; i < size; i++) {
                    // At most three entries are shown, one for each row slot in the holder.
                    if (i >= 3) {
                        break;
                    }

                    DealSummary summary = dealSummaries.get(i);

                    holder.itemLayouts[i].setVisibility(View.VISIBLE);

                    // With titleEx, priceViews shows the store name in text_color_33 and
                    // titleViews shows titleEx in text_color_66. Without titleEx the colors swap,
                    // and the views show the price and the plain title.
                    if (!TextUtils.isEmpty(summary.titleEx)) {
                        holder.priceViews[i].setTextColor(context.getResources().getColor(R.color.text_color_33));
                        holder.titleViews[i].setTextColor(context.getResources().getColor(R.color.text_color_66));

                        if (!TextUtils.isEmpty(summary.store)) {
                            holder.priceViews[i].setVisibility(View.VISIBLE);
                            holder.priceViews[i].setText(summary.store);
                        } else {
                            holder.priceViews[i].setVisibility(View.GONE);
                        }

                        if (!TextUtils.isEmpty(summary.titleEx)) {
                            holder.titleViews[i].setVisibility(View.VISIBLE);
                            holder.titleViews[i].setText(summary.titleEx);
                        } else {
                            holder.titleViews[i].setVisibility(View.GONE);
                        }
                    } else {
                        holder.priceViews[i].setTextColor(context.getResources().getColor(R.color.text_color_66));
                        holder.titleViews[i].setTextColor(context.getResources().getColor(R.color.text_color_33));

                        if (!TextUtils.isEmpty(summary.price)) {
                            holder.priceViews[i].setVisibility(View.VISIBLE);
                            holder.priceViews[i].setText(summary.price);
                        } else {
                            holder.priceViews[i].setVisibility(View.GONE);
                        }
                        holder.titleViews[i].setText(summary.title);
                    }
                }
            }

        } else if (TextUtils.equals("sp_click_rank", model.getClickRankType())
                || TextUtils.equals("sp_trending", model.getClickRankType())

        ) {
            ArrayList<ProductDetail2> productList = model.getSingleProductList();
            if (productList != null && productList.size() > 0) {
                ProductDetail2 sp0 = productList.get(0);
                imgUrl = sp0.imgUrl;
                int size = productList.size();
                for (int i = 0; i < size; i++) {
                    if (i >= 3) {
                        break;
                    }

                    ProductDetail2 spProductDetail = productList.get(i);

                    // The price prefers the discount price and falls back to the original price,
                    // each prefixed by its currency type when present. For example, currency "$"
                    // and discount "9.99" give "$9.99". When neither price is set the string is
                    // empty and the price view is hidden.
                    StringBuffer priceStr = new StringBuffer();

                    if (!TextUtils.isEmpty(spProductDetail.discountPrice)) {
                        priceStr.append(!TextUtils.isEmpty(spProductDetail.discountCurrencyType) ? spProductDetail.discountCurrencyType : "");
                        priceStr.append(spProductDetail.discountPrice);
                    } else if (!TextUtils.isEmpty(spProductDetail.originalPrice)) {
                        priceStr.append(!TextUtils.isEmpty(spProductDetail.originalCurrencyType) ? spProductDetail.originalCurrencyType : "");
                        priceStr.append(spProductDetail.originalPrice);
                    } else {
                        priceStr.append("");
                    }

                    holder.itemLayouts[i].setVisibility(View.VISIBLE);

                    holder.priceViews[i].setTextColor(context.getResources().getColor(R.color.text_color_66));
                    holder.titleViews[i].setTextColor(context.getResources().getColor(R.color.text_color_33));

                    if (!TextUtils.isEmpty(spProductDetail.getDisplayTitle())) {
                        holder.titleViews[i].setVisibility(View.VISIBLE);
                        holder.titleViews[i].setText(spProductDetail.getDisplayTitle());
                    } else {
                        holder.titleViews[i].setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(priceStr)) {
                        holder.priceViews[i].setVisibility(View.VISIBLE);
                        holder.priceViews[i].setText(priceStr);
                    } else {
                        holder.priceViews[i].setVisibility(View.GONE);
                    }
                }
            }

        }

        // The image URL is built with size 320 and the argument 2, then loaded with
        // deal_placeholder as the placeholder drawable.
        String iUrl = ImageUrlUtils.buildUrlWithSize(imgUrl, 320, 2);

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.coverImage, iUrl);

        // The click lambda captures the position and model from this bind.
        holder.itemView.setOnClickListener((View v) -> {
            onItemClick(position, model, v);
        });

    }

    class ClickRankViewHolder extends RecyclerView.ViewHolder {
        View leftSpaceView;
        View rightSpaceView;
        RoundedImageView coverImage;
        TextView titleView;
        /**
         * These three parallel arrays hold the row container, the first text and the second text
         * for slots 0 to 2, and the loops in bindItem index them together.
         */
        View[] itemLayouts = new View[3];
        TextView[] priceViews = new TextView[3];
        TextView[] titleViews = new TextView[3];

        public ClickRankViewHolder(@NonNull View itemView) {
            super(itemView);

            leftSpaceView = itemView.findViewById(R.id.left_space_view);
            rightSpaceView = itemView.findViewById(R.id.right_space_view);

            coverImage = (RoundedImageView) itemView.findViewById(R.id.item_cover);
            titleView = (TextView) itemView.findViewById(androidx.media.R.id.title);

            itemLayouts[0] = itemView.findViewById(R.id.item0_layout);
            itemLayouts[1] = itemView.findViewById(R.id.item1_layout);
            itemLayouts[2] = itemView.findViewById(R.id.item2_layout);

            priceViews[0] = (TextView) itemView.findViewById(R.id.tv_a_item0);
            priceViews[1] = (TextView) itemView.findViewById(R.id.tv_a_item1);
            priceViews[2] = (TextView) itemView.findViewById(R.id.tv_a_item2);

            titleViews[0] = (TextView) itemView.findViewById(R.id.tv_b_item0);
            titleViews[1] = (TextView) itemView.findViewById(R.id.tv_b_item1);
            titleViews[2] = (TextView) itemView.findViewById(R.id.tv_b_item2);

        }
    }

    /**
     * Optional; with no listener, taps still route the scheme.
     */
    public void setOnItemClickListener(ValueSelectListener listener) {
        this.listener = listener;
    }
}
