/*
 * Supplies a RecyclerView with guide article cards followed by one trailing cell that opens the
 * full guide list. setGuides swaps in the list and refreshes, and getItemCount and getItemViewType
 * reserve the last position for the trailing cell, so onBindViewHolder only indexes into the list
 * for earlier positions. Card widths are set when a holder is created so that two cards share the
 * screen width minus fixed margins. Tapping a card routes to the article's detail by id, while the
 * trailing cell starts the guide list screen with the category group given to the constructor.
 */
package com.draleren.expressnews.overseas;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.category.Category2;
import app.category.CategoryGroup;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import display.DensityUtil;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.mb.library.ui.widget.CircleImageView;

import java.util.ArrayList;

public class OverseasPurchasingTopGuideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * View type ids returned by getItemViewType: the trailing cell is the only ViewType_MORE item
     * and every other position is a card.
     */
    private final int ViewType_GUIDE = 0;
    private final int ViewType_MORE = 1;

    /**
     * Holds the caller's list by reference; while it is null the adapter reports no items, not
     * even the trailing cell.
     */
    private ArrayList<Article> guides;

    /**
     * Only read when the trailing cell is tapped, where it is passed on as the guide_category
     * extra.
     */
    private CategoryGroup categoryGroup;

    public OverseasPurchasingTopGuideAdapter(Context context, CategoryGroup category) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.categoryGroup = category;
    }

    /**
     * Replaces the whole data set; an empty list still yields one item, the trailing cell.
     */
    public void setGuides(ArrayList<Article> guides) {
        this.guides = guides;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ViewType_MORE) {
            View view = inflater.inflate(R.layout.item_overseas_purchasing_top_guide_more, parent, false);
            return new MoreViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_overseas_purchasing_top_guide, parent, false);

            // 根据屏幕宽度设置item的宽度
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Inflating with the parent but attachToRoot false gives the view layout params to
            // edit; if there are none, the layout's own width is kept.
            if (layoutParams != null) {
                int screenWidth = DensityUtil.getScreenWidth(context);
                int padding = context.getResources().getDimensionPixelSize(R.dimen.dip12);
                int interval = context.getResources().getDimensionPixelSize(R.dimen.dip6);
                int decorationWidth = padding + interval * 2;
                // Width is (screen - padding - 2 * interval - 28 dp) / 2; for example, with
                // padding 36 px, interval 18 px and 28 dp equal to 84 px, a 1080 px screen gives
                // (1080 - 72 - 84) / 2 = 462 px per card.
                layoutParams.width = (screenWidth - decorationWidth - DensityUtil.dip2px(context, 14 + 14)) / 2;
            }

            return new OverseasPurchasingGuideViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only card positions are bound, and they lie below getItemCount() - 1, so position is a
        // valid index into guides; the trailing cell needs no binding because its click listener
        // is set in its constructor.
        int itemViewType = getItemViewType(position);
        if (itemViewType == ViewType_GUIDE) {
            OverseasPurchasingGuideViewHolder guideViewHolder = (OverseasPurchasingGuideViewHolder) holder;
            Article article = guides.get(position);
            if (article != null) {
                // Stays empty when the article has no image or no URL, and that empty string is
                // passed to the loader along with the placeholder; otherwise a 640 by 640 sized
                // URL is requested.
                String imageUrl = "";
                if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
                    imageUrl = ImageUrlUtils.buildSizedUrl(article.image.getUrl(), 640, 640, 1);
                }
                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_d7_asp178, guideViewHolder.coverImage, imageUrl);

                guideViewHolder.titleView.setText(article.title);

                // Only the first card shows the top tag; setting GONE for the others clears it on
                // recycled holders.
                if (position == 0) {
                    guideViewHolder.topTag.setVisibility(View.VISIBLE);
                } else {
                    guideViewHolder.topTag.setVisibility(View.GONE);
                }

                // Hidden first so a recycled holder only shows a label when this article has a
                // category with a non-empty name; the first such name is used.
                guideViewHolder.subcategoryView.setVisibility(View.GONE);
                if (article.getCategories() != null && article.getCategories().size() > 0) {
                    for (Category2 data : article.getCategories()) {
                        if (!TextUtils.isEmpty(data.getName())) {
                            guideViewHolder.subcategoryView.setVisibility(View.VISIBLE);
                            guideViewHolder.subcategoryView.setText(data.getName());
                            break;
                        }
                    }
                }

                // With no author the name is cleared and the avatar shows the placeholder, so a
                // recycled holder never keeps the previous article's author.
                if (article.getAuthor() != null) {
                    guideViewHolder.authorName.setText(article.getAuthor().getName());
                    GlideImageUtils.displayForContext(context, R.drawable.account_avatar, guideViewHolder.authorAvatar, article.getAuthor().getAvatar());
                } else {
                    guideViewHolder.authorName.setText("");
                    GlideImageUtils.displayForContext(context, R.drawable.account_avatar, guideViewHolder.authorAvatar, "");
                }

                guideViewHolder.likeNumView.setText(String.valueOf(article.getLikeNum()));
            }

            // The listener is set even when the article is null; such a click is ignored.
            guideViewHolder.itemView.setOnClickListener(v -> {
                if (article != null) {
                    openGuideDetail(article, v);
                }
            });
        }
    }

    /**
     * The clicked view is not used; only the article id is handed to the router.
     */
    private void openGuideDetail(Article article, View v) {
        DeepLinkRouter.openGuideDetailDefault(context, article.getId());
    }

    @Override
    public int getItemCount() {
        // One extra slot for the trailing cell, e.g. 5 guides give 6 items with the cell at
        // position 5.
        return guides != null ? guides.size() + 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // 因为有“查看全部”，需要最后加1
        if (position == getItemCount() - 1) {
            return ViewType_MORE;
        }
        return ViewType_GUIDE;
    }


    /**
     * Caches the card's child views once per inflated view so each bind reuses them instead of
     * looking them up again.
     */
    public static class OverseasPurchasingGuideViewHolder extends RecyclerView.ViewHolder {
        FixedAspectRatioImageView coverImage;
        TextView topTag;
        TextView titleView;
        TextView subcategoryView;
        CircleImageView authorAvatar;
        TextView authorName;
        TextView likeNumView;

        public OverseasPurchasingGuideViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.guide_cover);
            topTag = itemView.findViewById(R.id.top_tag);
            titleView = itemView.findViewById(R.id.guide_title);
            subcategoryView = itemView.findViewById(R.id.subcategory);
            authorAvatar = itemView.findViewById(R.id.author_avatar);
            authorName = itemView.findViewById(R.id.author_name);
            likeNumView = itemView.findViewById(R.id.like_num);
        }
    }


    /**
     * Non-static so it can read the adapter's context and categoryGroup when tapped; its listener
     * is attached once here rather than on every bind.
     */
    public class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this::openGuideList);
        }

        private void openGuideList(View v) {
            Intent intent = new Intent(context, OverseasPurchasingGuideActivity.class);
            intent.putExtra("guide_category", categoryGroup);
            context.startActivity(intent);
        }
    }

}
