/*
 * Shows a mixed feed of saved content as a RecyclerView list in four forms: posts, guides, deals
 * and "sp" products. getItemViewType turns each item's dataType string into a code, and
 * onCreateViewHolder uses it to pick a layout. Code 3 gets the post layout, code 4 gets the
 * article layout, and every other code, -1 included, gets the shared collection layout.
 * onBindViewHolder then sends each item to one bind method per code. Image sizes are worked out
 * once in the constructor from the screen width and reused on every bind. Item taps open detail
 * screens through DeepLinkRouter, while like and share taps go to the listener passed in at
 * construction.
 */
package com.draleren.expressnews.user.collection.adapter;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.draleren.expressnews.dataengine.user.model.FeedContent;
import com.draleren.expressnews.user.ArticleViewHolder;
import com.draleren.expressnews.user.CollectionViewHolder;
import com.draleren.expressnews.user.PribeNexViewHolder;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.user.PribeNexClickListener;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.model4.ProductDetail2;

import app.util2.ScreenUtil;

import app.glide.FeatureFlags;

import app.router.DeepLinkRouter;

import display.DensityUtil;

public class OtherCollectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Backing list, created empty. addItems appends to it and setItems replaces its contents.
     */
    private ArrayList<FeedContent> items = new ArrayList<>();
    private LayoutInflater inflater;
    private PribeNexClickListener listener;


    /**
     * Pixel sizes computed once in the constructor from the screen width at that moment. They are
     * not recomputed later, for example on rotation.
     */
    private int threeImageSize;
    private int twoImageSize;
    private int contentWidth;


    public OtherCollectionAdapter(Context context, PribeNexClickListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Screen width minus a 15dp margin on each side. Example: on a 1080px screen where dip2px
        // gives 45px for 15dp, contentWidth = 1080 - 90 = 990.
        contentWidth = ScreenUtil.getScreenWidth(this.context) - ScreenUtil.dip2px(this.context, 15.0F) * 2;
        // Two squares plus a 7dp gap fill contentWidth. With 990px and a 21px gap: (990 - 21) / 2
        // = 484 after integer division, so 484 * 2 + 21 = 989, which fits.
        twoImageSize = (ScreenUtil.getScreenWidth(this.context) - ScreenUtil.dip2px(this.context, 15.0F) * 2 - ScreenUtil.dip2px(this.context, 7.0F)) / 2;
        // Three squares with two 4dp gaps fill contentWidth. With 990px and 12px per gap: (990 -
        // 24) / 3 = 322, and 322 * 3 + 24 = 990.
        threeImageSize = (ScreenUtil.getScreenWidth(this.context) - ScreenUtil.dip2px(this.context, 15.0F) * 2 - ScreenUtil.dip2px(this.context, 4.0F) * 2) / 3;

        this.listener = listener;
    }

    /**
     * A null or empty list is ignored and no refresh happens. Otherwise items are appended and
     * notifyDataSetChanged rebinds every row.
     */
    public void addItems(ArrayList<FeedContent> itemArrayList) {
        if (itemArrayList != null && itemArrayList.size() > 0) {
            items.addAll(itemArrayList);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike addItems there is no null guard, so the argument must not be null because
     * ArrayList.addAll rejects null. An empty list clears the adapter and refreshes it.
     */
    public void setItems(ArrayList<FeedContent> itemArrayList) {
        items.clear();
        items.addAll(itemArrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type stays empty when the position is out of range or the item is null. In that
        // case, as with a null or unknown dataType, the method returns -1.
        String type = "";
        if (position < items.size() && items.get(position) != null) {
            FeedContent item = items.get(position);
            if (item != null) {
                type = item.dataType;
            }
        }
        // TextUtils.equals is null-safe, so a missing dataType falls through to -1. Mapping:
        // "post" gives 3, "guide" gives 4, "deal" gives 1 and "sp" gives 2.
        if (TextUtils.equals(type, "post")) {
            return 3;
        } else if (TextUtils.equals(type, "guide")) {
            return 4;
        } else if (TextUtils.equals(type, "deal")) {
            return 1;
        } else if (TextUtils.equals(type, "sp")) {
            return 2;
        }
        return -1;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder rawHolder, int position) {
        // Each holder cast below depends on onCreateViewHolder having built the holder class for
        // the same code. Codes 1 and 2 both expect CollectionViewHolder.
        int viewType = getItemViewType(position);
        FeedContent feedContent = items.get(position);
        // A null item returns without binding anything.
        if (feedContent == null) {
            return;
        }
        if (viewType == 3) {
            bindPribeNex(feedContent, (PribeNexViewHolder) rawHolder);
        } else if (viewType == 4) {
            bindArticle(feedContent, (ArticleViewHolder) rawHolder);
        } else if (getItemViewType(position) == 1) {
            DealWithStore item = feedContent.getDeal();
            bindDeal(item, (CollectionViewHolder) rawHolder);
        } else if (getItemViewType(position) == 2) {
            ProductDetail2 item = feedContent.getSp();
            bindSp(item, (CollectionViewHolder) rawHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == 3) {
            view = inflater.inflate(R.layout.item_user_event_moon_show, parent, false);
            return new PribeNexViewHolder(view);
        } else if (viewType == 4) {
            view = inflater.inflate(R.layout.item_user_event_article, parent, false);
            return new ArticleViewHolder(view);
        }
        // Codes 1, 2 and -1 all reach this shared collection layout. bindDeal and bindSp then hide
        // or show its parts for their own data.
        view = inflater.inflate(R.layout.item_user_collection, parent, false);
        return new CollectionViewHolder(view);
    }

    /**
     * Fills the shared collection layout from a deal. It handles the expired look, a subtitle
     * taken from titleEx or the prices, the favorite and comment counts, and the store name. A
     * null deal leaves the holder untouched.
     */
    private void bindDeal(DealWithStore item, CollectionViewHolder holder) {
        DealWithStore deal = item;
        if (deal != null) {
            // View.setForeground exists only from API 23 (M), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.itemView.setForeground(null);
            }
            holder.selectIndicator.setVisibility(View.GONE);
            String imgUrl = ImageUrlUtils.buildUrlWithSize(deal.imgUrl, 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, imgUrl);
            holder.itemTag.setVisibility(View.GONE);
            String title = deal.title;
            // isExpired is a string compared to "true" ignoring case. Null or any other value
            // counts as not expired.
            String isOverdue = deal.isExpired;
            if (isOverdue != null && isOverdue.equalsIgnoreCase("true")) {
                // An expired deal gets a text prefix on its title, and its image, title, subtitle
                // and hot icon are faded to 0.4 alpha.
                title = "[已过期] " + deal.title;
                holder.itemImage.setAlpha(0.4f);
                holder.itemTitle.setAlpha(0.4f);
                holder.itemSubtitle.setAlpha(0.4f);
                holder.hotIcon.setAlpha(0.4f);
            } else {
                // Alpha is reset to 1 on every non-expired bind. Holders are recycled, so without
                // this a row could stay faded from an earlier expired deal.
                holder.itemImage.setAlpha(1f);
                holder.itemTitle.setAlpha(1f);
                holder.itemSubtitle.setAlpha(1f);
                holder.hotIcon.setAlpha(1f);
            }
            holder.itemTitle.setText(title);
            holder.subtitleLayout.setVisibility(View.VISIBLE);
            // titleEx takes priority. Prices are shown only when titleEx is empty. If titleEx and
            // both prices are all empty, the subtitle is cleared.
            if (!TextUtils.isEmpty(deal.titleEx)) {
                holder.itemSubtitle.setText(deal.titleEx);
            } else {
                String price = "";
                if (!TextUtils.isEmpty(deal.price)) {
                    price = deal.price;
                }
                String oPrice = "";
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    oPrice = deal.listPrice;
                }
                String priceText;
                // With both prices present, the list price after the separator is drawn grey, at
                // 0.8 size and struck through. The start offset price.length() + 2 assumes the
                // separator string is two characters long. Example: price "$10" (length 3) gives
                // start 5, so "$20" at indexes 5 to 7 is styled.
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(oPrice)) {
                    priceText = price + context.getString(R.string.dm_double_blank_place) + oPrice;
                    SpannableString span = new SpannableString(priceText);
                    span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_99)), price.length() + 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new RelativeSizeSpan(0.8f), price.length() + 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    span.setSpan(new StrikethroughSpan(), price.length() + 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.itemSubtitle.setText(span);
                } else if (!TextUtils.isEmpty(price)) {
                    holder.itemSubtitle.setText(price);
                } else if (!TextUtils.isEmpty(oPrice)) {
                    holder.itemSubtitle.setText(oPrice);
                } else {
                    holder.itemSubtitle.setText("");
                }
            }
            // In the shared layout only the plain bottom layout is shown for deals; the deal and
            // business bottom layouts are hidden.
            holder.bottomLayout.setVisibility(View.VISIBLE);
            holder.dealBottomLayout.setVisibility(View.GONE);
            holder.businessBottomLayout.setVisibility(View.GONE);
            holder.favoriteNum.setText(String.valueOf(deal.favNums));
            // Unlike isExpired, commentDisabled must equal "true" exactly, case included. The
            // comment area is also hidden whenever FeatureFlags.enableAds is set.
            if (TextUtils.equals("true", deal.commentDisabled) ||  FeatureFlags.enableAds ) {
                holder.commentLayout.setVisibility(View.GONE);
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentNum.setText(String.valueOf(deal.nComment));
            }
            holder.businessName.setVisibility(View.VISIBLE);
            holder.businessName.setText(deal.getStore());
            holder.businessInfo.setVisibility(View.GONE);

            // The listener captures this deal. Rebinding the holder replaces it, so taps always
            // open the most recently bound deal.
            holder.itemView.setOnClickListener(view -> {
                openDeal(deal, view);
            });
        }
    }

    /**
     * Binds a guide article into the article layout. A null guide returns early, before any view
     * is changed.
     */
    private void bindArticle(@NonNull FeedContent feedContent, @NonNull ArticleViewHolder holder) {
        Article article = feedContent.getGuide();
        if (article == null) {
            return;
        }
        holder.releaseTimeText.setVisibility(View.GONE);
        holder.titleText.setText(article.getTitle());
        PribeNexImage image = article.image;
        // Without an image the URL stays null but is still passed to displayForContext, so the
        // load call runs on every bind.
        String coverUrl = null;
        if (image != null) {
            int width = contentWidth;
            // The cover URL is sized to contentWidth, the full width inside the side margins.
            coverUrl = ImageUrlUtils.buildSizedUrl(image.getUrl(), width, 0, 3);
        }
        GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.coverImage, coverUrl);
        // For state codes 13 and 4 the whole bottom bar is hidden. Counters, favorite state and
        // the share listener are then left as they were. bindPribeNex hides its operate layout for
        // the same two codes.
        if (article.getStateCode() == 13 || article.getStateCode() == 4) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            // Each counter shows its number only when it is above zero. Otherwise it shows a label
            // string from resources.
            if (article.getViewNum() > 0) {
                holder.viewedText.setText(String.valueOf(article.getViewNum()));
            } else {
                holder.viewedText.setText(context.getString(R.string.dm_viewed));
            }

            if (article.getCommentNum() > 0) {
                holder.commentText.setText(String.valueOf(article.getCommentNum()));
            } else {
                holder.commentText.setText(context.getString(R.string.dm_comment));
            }

            if (article.getFavoriteNum() > 0) {
                holder.favCheckBox.setText(String.valueOf(article.getFavoriteNum()));
            } else {
                holder.favCheckBox.setText(context.getString(R.string.dm_favorite));
            }

            // Selected needs a logged-in user as well as a favorite, but checked follows
            // getIsFavorite whether or not anyone is logged in.
            if (UserSessionHelper.isLoggedIn() && article.getIsFavorite()) {
                holder.favCheckBox.setSelected(true);
            } else {
                holder.favCheckBox.setSelected(false);
            }
            holder.favCheckBox.setChecked(article.getIsFavorite());


            if (article.getCanShare()) {
                holder.shareText.setVisibility(View.VISIBLE);
                if (article.getShareUserCount() > 0) {
                    holder.shareText.setText(String.valueOf(article.getShareUserCount()));
                } else {
                    holder.shareText.setText(context.getString(R.string.dm_share));
                }
            } else {
                holder.shareText.setVisibility(View.GONE);
            }

            // The share listener is attached even when shareText was just hidden because sharing
            // is off.
            holder.shareText.setOnClickListener(view -> {
                onGuideShareClicked(article, view);
            });

        }

        // The row click is set whatever the state code, so hidden-bar items still open.
        holder.itemView.setOnClickListener(view -> {
            openGuide(article, view);
        });
    }


    /**
     * Binds a post: title and description text, the like, comment and share bar, and an image
     * strip of one, two or three images. A null post returns before any view is changed.
     */
    private void bindPribeNex(@NonNull FeedContent feedContent, @NonNull PribeNexViewHolder holder) {
        PribeNex post = feedContent.getPost();
        if (post == null) {
            return;
        }

        holder.releaseTimeView.setVisibility(View.GONE);

        // Without a title, the description may use 3 lines; with a title it is limited to 2.
        if (TextUtils.isEmpty(post.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
            holder.contentView.setMaxLines(3);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            // Title and description are trimmed before display. Emptiness is tested on the
            // untrimmed strings.
            holder.titleView.setText(post.getTitle().trim());
            holder.contentView.setMaxLines(2);
        }
        if (TextUtils.isEmpty(post.getDescription())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(post.getDescription().trim());
        }

        // State codes 13 and 4 hide the like, comment and share bar, so none of its listeners or
        // counts are set.
        if (post.getStateCode() == 13 || post.getStateCode() == 4) {
            holder.operateLayout.setVisibility(View.GONE);
        } else {
            holder.operateLayout.setVisibility(View.VISIBLE);
            if (post.getLikeNum() > 0) {
                holder.likeView.setText(String.valueOf(post.getLikeNum()));
            } else {
                holder.likeView.setText(context.getString(R.string.dm_like));
            }
            holder.likeView.setChecked(post.getIsLike());

            // A like tap goes through onPostLikeClicked, which calls onPribeNexClick on the
            // listener.
            holder.likeView.setOnClickListener(view -> onPostLikeClicked(post, view));
            if (post.getCommentNum() > 0) {
                holder.commentView.setText(String.valueOf(post.getCommentNum()));
            } else {
                holder.commentView.setText(context.getString(R.string.dm_comment));
            }

            // Visibility is set on shareLayout, while text and the click listener go on shareView
            // inside it.
            if (post.getCanShare()) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                if (post.getShareUserCount() > 0) {
                    holder.shareView.setText(String.valueOf(post.getShareUserCount()));
                } else {
                    holder.shareView.setText(context.getString(R.string.dm_share));
                }
            } else {
                holder.shareLayout.setVisibility(View.GONE);
            }

            holder.shareView.setOnClickListener(view -> {
                onPostShareClicked(post, view);
            });


        }

        // Reset on every bind because holders are recycled. It is shown again only when there are
        // more than three images.
        holder.imageCountLayout.setVisibility(View.GONE);

        if (post.getImages() != null && post.getImages().size() > 0) {
            holder.imagesLayout.setVisibility(View.VISIBLE);
            // A single image gets weight 0 so the explicit width and height below set its size
            // instead of a share of the row.
            if (post.getImages().size() == 1) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.GONE);
                holder.image3View.setVisibility(View.GONE);
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.image1View.getLayoutParams();
                params1.weight = 0f;

                PribeNexImage imageInfo = post.getImages().get(0);
                if (imageInfo.getWidth() > 0 && imageInfo.getHeight() > 0) {
                    // ratio = height / width. A tall image (ratio > 1) gets a 200dp width and a
                    // scaled height. Example with 200dp = 600px: a 600x900 image has ratio 1.5,
                    // giving 600x900.
                    float ratio = (float) imageInfo.getHeight() / (float) imageInfo.getWidth();
                    int imageSideSize = DensityUtil.dp2px(200.0F);
                    if (ratio > 1) {
                        params1.width = imageSideSize;
                        params1.height = Math.round(imageSideSize * ratio);
                    } else {
                        // A wide or square image gets a 200dp height and a width of side / ratio,
                        // capped at contentWidth with the height recomputed. Example: 1200x400
                        // gives ratio 0.333, so width 1800 is capped to 990 and height becomes
                        // round(990 * 0.333) = 330.
                        params1.height = imageSideSize;
                        params1.width = Math.round(imageSideSize / ratio);
                        if (params1.width > contentWidth) {
                            params1.width = contentWidth;
                            params1.height = Math.round(contentWidth * ratio);
                        }
                    }
                } else {
                    // When the size is unknown (either dimension zero or below) the image is a
                    // square of the smaller of contentWidth and 200dp. Dividing by a zero width is
                    // avoided this way.
                    params1.width = params1.height = Math.min(contentWidth, DensityUtil.dp2px(200.0F));
                }


                // The URL is always requested at contentWidth, whatever size the view was just
                // given.
                String imageUrl = ImageUrlUtils.buildSizedUrl(post.getImages().get(0).getUrl(), contentWidth, 0, 3);

                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.image1View,
                        imageUrl);
            } else if (post.getImages().size() == 2) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.VISIBLE);
                holder.image3View.setVisibility(View.GONE);

                //for first image
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.image1View.getLayoutParams();
                // Both of the two images are squares of twoImageSize.
                params1.width = params1.height = twoImageSize;
                params1.weight = 1.0f;

                //for second image
                if (holder.image2View.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) holder.image2View.getLayoutParams();
                    params2.width = params2.height = twoImageSize;
                    params2.leftMargin = ScreenUtil.dip2px(context, 7.0F);
                }

                // Both URLs ask for square images the same size as the views.
                String imageUrl = ImageUrlUtils.buildSizedUrl(post.getImages().get(0).getUrl(), twoImageSize, twoImageSize, 1);

                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.image1View,
                        imageUrl);

                imageUrl = ImageUrlUtils.buildSizedUrl(post.getImages().get(1).getUrl(), twoImageSize, twoImageSize, 1);

                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.image2View,
                        imageUrl);
            } else if (post.getImages().size() >= 3) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.VISIBLE);
                holder.image3View.setVisibility(View.VISIBLE);

                //for first image
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) holder.image1View.getLayoutParams();
                params1.height = params1.width = threeImageSize;
                params1.weight = 1.0f;

                //for second image
                if (holder.image2View.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) holder.image2View.getLayoutParams();
                    params2.height = params2.width = threeImageSize;
                    params2.leftMargin = ScreenUtil.dip2px(context, 4.0F);
                }

                //for third image
                if (holder.image3View.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) holder.image3View.getLayoutParams();
                    params3.height = params3.width = threeImageSize;
                    params3.leftMargin = ScreenUtil.dip2px(context, 4.0F);
                }

                String imageUrl = ImageUrlUtils.buildSizedUrl(post.getImages().get(0).getUrl(), threeImageSize, threeImageSize, 1);

                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.image1View,
                        imageUrl);

                imageUrl = ImageUrlUtils.buildSizedUrl(post.getImages().get(1).getUrl(), threeImageSize, threeImageSize, 1);

                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.image2View,
                        imageUrl);

                imageUrl = ImageUrlUtils.buildSizedUrl(post.getImages().get(2).getUrl(), threeImageSize, threeImageSize, 1);

                GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.image3View,
                        imageUrl);

                // With more than three images, the total image count is shown over the strip.
                if (post.getImages().size() > 3) {
                    holder.imageCountLayout.setVisibility(View.VISIBLE);
                    holder.imageCountView.setText(String.valueOf(post.getImages().size()));
                }

            }
        } else {
            // With a null or empty image list the whole strip is hidden.
            holder.imagesLayout.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(view -> {
            openPost(post, view);
        });
    }

    /**
     * Guides and posts both open through openPribeNexDefault with an empty string as the last
     * argument.
     */
    private void openGuide(Article guide, View view) {
        DeepLinkRouter.openPribeNexDefault(context, guide, "");
    }

    private void onGuideShareClicked(Article post, View view) {
        // With no listener, share taps do nothing. The same null check guards the other listener
        // calls.
        if (listener != null) {
            listener.onShoppingGuideAction(post, view);
        }
    }

    /**
     * Although named for likes, this calls onPribeNexClick on the listener.
     */
    private void onPostLikeClicked(PribeNex pribeNex, View view) {
        if (listener != null) {
            listener.onPribeNexClick(pribeNex);
        }
    }

    /**
     * The deal screen is opened by dealId alone, not by the whole deal object.
     */
    private void openDeal(DealWithStore deal, View view) {
        DeepLinkRouter.openDealByIdDefault(context, deal.dealId, null);
    }

    private void openPost(PribeNex item, View view) {
        DeepLinkRouter.openPribeNexDefault(context, item, "");
    }

    /**
     * Post share taps go to onPribeNexViewClick together with the tapped view.
     */
    private void onPostShareClicked(PribeNex post, View view) {
        if (listener != null) {
            listener.onPribeNexViewClick(post, view);
        }
    }


    /**
     * Fills the shared collection layout from an sp product, much like bindDeal but with no expiry
     * handling. Here commentDisabled is a boolean, and each price is prefixed with its currency
     * type. A null product leaves the holder untouched.
     */
    private void bindSp(ProductDetail2 item, CollectionViewHolder holder) {
        ProductDetail2 sp = item;
        if (sp != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.itemView.setForeground(null);
            }
            holder.selectIndicator.setVisibility(View.GONE);
            // The image size argument is 300, where bindDeal passes 320.
            String imgUrl = ImageUrlUtils.buildUrlWithSize(sp.imgUrl, 300, 2);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_f6f5f4, holder.itemImage, imgUrl);
            holder.itemTag.setVisibility(View.GONE);
            holder.itemTitle.setText(sp.getDisplayTitle());
            holder.favoriteNum.setText(String.valueOf(sp.favoriteNum));
            holder.businessName.setVisibility(View.VISIBLE);
            holder.businessName.setText(sp.storeName);
            if (sp.commentDisabled || FeatureFlags.enableAds) {
                holder.commentLayout.setVisibility(View.GONE);
            } else {
                holder.commentLayout.setVisibility(View.VISIBLE);
                holder.commentNum.setText(String.valueOf(sp.commentNum));
            }
            holder.subtitleLayout.setVisibility(View.VISIBLE);
            // Each price is its currency type joined to the amount. Example: discountCurrencyType
            // "$" and discountPrice "10" give "$10". A price is built only when its amount is
            // non-empty.
            String price = "";
            if (!TextUtils.isEmpty(sp.discountPrice)) {
                price = sp.discountCurrencyType + sp.discountPrice;
            }
            String oPrice = "";
            if (!TextUtils.isEmpty(sp.originalPrice)) {
                oPrice = sp.originalCurrencyType + sp.originalPrice;
            }
            String priceText;
            // Same span layout as bindDeal, so the same two-character separator is assumed for the
            // price.length() + 2 offset.
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(oPrice)) {
                priceText = price + context.getString(R.string.dm_double_blank_place) + oPrice;
                SpannableString span = new SpannableString(priceText);
                span.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_99)), price.length() + 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(0.8f), price.length() + 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new StrikethroughSpan(), price.length() + 2, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.itemSubtitle.setText(span);
            } else if (!TextUtils.isEmpty(price)) {
                holder.itemSubtitle.setText(price);
            } else if (!TextUtils.isEmpty(oPrice)) {
                holder.itemSubtitle.setText(oPrice);
            } else {
                holder.itemSubtitle.setText("");
            }
            holder.businessInfo.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(view -> {
                openSp(sp, view);
            });
        }
    }

    /**
     * The product screen is opened by spId alone.
     */
    private void openSp(ProductDetail2 item, View view) {
        DeepLinkRouter.openSpDetailById(context, item.spId);
    }
}
