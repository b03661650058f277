/*
 * A vlayout sub-adapter listing user articles, posts and guides, one row per Article. Each bind
 * resets the recycled row, fills the author, title and description, and collects images: every
 * image of a post, or the single cover of any other article. bindImages then lays out at most four
 * of them, sized from the screen's short side, in one row or a two-by-two grid. Taps on an image
 * or its buy button go to ImageBuyListener with the article's content type. A tap on the row logs
 * an analytics event and opens the article through DeepLinkRouter with rip extras.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.LayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;

import java.util.ArrayList;
import java.util.List;

public class SpDetailUgcAdapter extends BaseSubAdapter<Article> {
    /**
     * Starts empty. setItems may replace it with null, which getItemCount treats as zero rows.
     */
    private ArrayList<Article> items = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * The content width is the screen's short side minus pad15 on each side. For example, 1080 and
     * 45 give 990 pixels. It is computed once in the constructor.
     */
    private int imageWidth;
    /**
     * The gap between thumbnails. Three times this value is also used as each row's top padding
     * after the first row.
     */
    private int imageSpacing;
    private String source;

    public SpDetailUgcAdapter(Context context, LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(this.context);
        imageWidth = App.screenShortSide - this.context.getResources().getDimensionPixelOffset(R.dimen.pad15) * 2;
        imageSpacing = this.context.getResources().getDimensionPixelOffset(R.dimen.pad5);
    }

    public void setItems(ArrayList<Article> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        UgcViewHolder ugcViewHolder = (UgcViewHolder) holder;
        // A null entry hides its row instead of being skipped, so positions still match items.
        Article ugc = items.get(position);

        if (ugc == null) {
            ugcViewHolder.itemView.setVisibility(View.GONE);
            return;
        } else {
            ugcViewHolder.itemView.setVisibility(View.VISIBLE);
        }

        // A recycled holder keeps the previous row's visibility, so every row resets these to
        // defaults before the checks below.
        ugcViewHolder.titleView.setVisibility(View.VISIBLE);
        ugcViewHolder.descView.setVisibility(View.VISIBLE);
        ugcViewHolder.picCountView.setVisibility(View.GONE);
        ugcViewHolder.imageLayout2.setVisibility(View.GONE);
        // Only rows after the first get top padding, which separates entries without padding the
        // top of the list.
        if (position > 0) {
            ugcViewHolder.itemView.setPadding(0, imageSpacing * 3, 0, 0);
        } else {
            ugcViewHolder.itemView.setPadding(0, 0, 0, 0);
        }
        // The last row's gap is painted white, so no divider shows under the final entry.
        if (position == items.size() - 1) {
            ugcViewHolder.gapView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            ugcViewHolder.gapView.setBackgroundColor(context.getResources().getColor(R.color.common_divider));
        }

        // With no author, the name and level are cleared and the default avatar is shown, since a
        // recycled holder keeps the previous row's author.
        if (ugc.getAuthor() != null) {
            ugcViewHolder.nameView.setText(ugc.getAuthor().getName());
            ugcViewHolder.levelView.setText(String.valueOf(ugc.getAuthor().getLevel()));
            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, ugcViewHolder.avatarView, ugc.getAuthor().getAvatar());
        } else {
            ugcViewHolder.nameView.setText("");
            ugcViewHolder.levelView.setText("");
            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, ugcViewHolder.avatarView, "");
        }
        if (TextUtils.isEmpty(ugc.getTitle())) {
            ugcViewHolder.titleView.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(ugc.getDescription())) {
            ugcViewHolder.descView.setVisibility(View.GONE);
        }
        // The text is set even when the view is hidden, which clears text left by a recycled row.
        ugcViewHolder.titleView.setText(ugc.getTitle());
        ugcViewHolder.descView.setText(ugc.getDescription());

        List<PribeNexImage> imageList = new ArrayList<>();
        // Posts show the total count when they have more than four images, while bindImages draws
        // only the first four. For example, 7 images draw 4 cells and the count shows 7.
        if (ugc.isPost()) {
            // getImages must be non-null for posts, because addAll throws NullPointerException on
            // null.
            imageList.addAll(ugc.getImages());
            if (imageList.size() > 4) {
                ugcViewHolder.picCountView.setVisibility(View.VISIBLE);
                ugcViewHolder.picCountView.setText(String.format(context.getResources().getString(R.string.txt_pic_num), imageList.size()));
            }
        } else {
            // Non-post entries use one cover image. A null one is not added.
            if (ugc.image != null) {
                imageList.add(ugc.image);
            }
        }

        // With no images, both containers are emptied so a recycled row does not show the previous
        // article's pictures.
        if (imageList.size() > 0) {
            bindImages(ugcViewHolder, imageList, ugc.contentType);
        } else {
            ugcViewHolder.imageLayout.removeAllViews();
            ugcViewHolder.imageLayout2.removeAllViews();
        }

        // The lambda captures this bind's article, and a later bind replaces the listener.
        ugcViewHolder.itemView.setOnClickListener(v -> onItemClick(ugc, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_sp_detail_ugc, parent, false);
        return new UgcViewHolder(view);
    }

    /**
     * The cell is inflated without a parent, and the given params go on its inner rlImage, which
     * sets the thumbnail size. The URL asks for a 640 image when the cell is wider than 480 pixels
     * and 480 otherwise. For example, a 990-wide single image uses 640, while three cells of about
     * 320 use 480. Both the image and the buy button report the same content type.
     */
    private void addImageView(LinearLayout layout, LinearLayout.LayoutParams params, PribeNexImage showImage, String contentType, boolean addBuyButton) {
        View view = inflater.inflate(R.layout.item_sp_detail_ugc_pic, null);
        RelativeLayout imageLayout = view.findViewById(R.id.rlImage);
        ImageView imageView = view.findViewById(R.id.imgFan);
        LinearLayout buyLayout = view.findViewById(R.id.llBuy);
        buyLayout.setVisibility(addBuyButton ? View.VISIBLE : View.GONE);
        imageLayout.setLayoutParams(params);
        int imageSize = (params.width > 480) ? 640 : 480;
        String url = ImageUrlUtils.buildUrlWithSize(showImage.getUrl(), imageSize, 3);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, imageView, url);
        imageView.setOnClickListener(v -> onImageClick(contentType, v));
        buyLayout.setOnClickListener(v -> onBuyClick(contentType, v));
        layout.addView(view);
    }

    /**
     * The same cell as addImageView, but without the buy button; used for every cell except the
     * last.
     */
    private void addPlainImageView(LinearLayout layout, LinearLayout.LayoutParams params, PribeNexImage showImage, String contentType) {
        addImageView(layout, params, showImage, contentType, false);
    }

    /**
     * Forwards the same callback as a buy tap. Without a listener, the tap does nothing.
     */
    private void onImageClick(String contentType, View view) {
        if (listener != null) {
            listener.onImageBuy(contentType);
        }
    }

    private void onBuyClick(String contentType, View view) {
        if (listener != null) {
            listener.onImageBuy(contentType);
        }
    }

    /**
     * Post and non-post articles log different action and label pairs, and the matching rip_value
     * is added to the bundle. The rip extra marks the product detail page as the source.
     */
    private void onItemClick(Article ugc, View view) {
        Bundle bundle = new Bundle();
        if (ugc.isPost()) {
            AnalyticsTracker.Companion.trackActionWithLabel("dm-sp-click-ugc", "click-dm-spdetail-ugcpic", AnalyticsKeyBuilder.pageKeyFor("spdetail"));
            bundle.putString("rip_value", "ugcpic");
        } else {
            AnalyticsTracker.Companion.trackActionWithLabel("dm-sp-click-guide", "click-dm-spdetail-ugcguide", AnalyticsKeyBuilder.pageKeyFor("spdetail"));
            bundle.putString("rip_value", "ugcguide");
        }
        bundle.putString("rip", "spDetail");
        DeepLinkRouter.openPribeNex(context, ugc, null, bundle);

    }

    /**
     * Both containers are cleared first, so calls on a recycled row never append to old cells. In
     * every layout, only the last drawn cell gets the buy button.
     */
    private void bindImages(UgcViewHolder vh, List<PribeNexImage> imageList, String contentType) {
        vh.imageLayout.removeAllViews();
        vh.imageLayout2.removeAllViews();
        int length;
        // Caps the number of drawn images at four; the count label covers any beyond that.
        if (imageList.size() > 4) length = 4;
        else length = imageList.size();
        if (length == 1) {
            LinearLayout.LayoutParams fatherParams = null;
            if ("guide".equals(contentType)) {
                // Guide content gets a 16:9 box and anything else a square. For example, a width
                // of 990 gives 990 by 556 for a guide.
                fatherParams = new LinearLayout.LayoutParams(imageWidth, imageWidth * 9 / 16);
            } else {
                fatherParams = new LinearLayout.LayoutParams(imageWidth, imageWidth);
            }
            addImageView(vh.imageLayout, fatherParams, imageList.get(0), contentType, true);
        } else if (length == 2) {
            // Two squares share the width minus one gap. For example, 990 and 15 give 487 each;
            // integer division can leave a pixel unused.
            int judgeWBig = (imageWidth - imageSpacing) / 2;
            for (int i = 0; i < length; i++) {
                LinearLayout.LayoutParams fatherParams = new LinearLayout.LayoutParams(judgeWBig, judgeWBig);
                if (i == 1) {
                    fatherParams.leftMargin = imageSpacing;
                    addImageView(vh.imageLayout, fatherParams, imageList.get(i), contentType, true);
                } else {
                    addPlainImageView(vh.imageLayout, fatherParams, imageList.get(i), contentType);
                }
            }
        } else if (length == 3) {//三张图片
            // Three squares share the width minus two gaps. For example, 990 and 15 give 320 each.
            int judgeWBig = (imageWidth - imageSpacing * 2) / 3;
            for (int i = 0; i < length; i++) {
                LinearLayout.LayoutParams fatherParams = new LinearLayout.LayoutParams(judgeWBig, judgeWBig);
                if (i > 0) {
                    fatherParams.leftMargin = imageSpacing;
                }
                if (i == 2) {
                    addImageView(vh.imageLayout, fatherParams, imageList.get(i), contentType, true);
                } else {
                    addPlainImageView(vh.imageLayout, fatherParams, imageList.get(i), contentType);
                }
            }
        } else if (length == 4) {//四张图片
            // Only the four-image case shows the second row; each bind hides it again before this
            // method runs.
            vh.imageLayout2.setVisibility(View.VISIBLE);
            int judgeWBig = (imageWidth - imageSpacing) / 2;

            for (int i = 0; i < 2; i++) {
                LinearLayout.LayoutParams fatherParams = new LinearLayout.LayoutParams(judgeWBig, judgeWBig);
                if (i == 1) {
                    fatherParams.leftMargin = imageSpacing;
                }
                addPlainImageView(vh.imageLayout, fatherParams, imageList.get(i), contentType);
            }

            for (int i = 2; i < 4; i++) {
                LinearLayout.LayoutParams fatherParams = new LinearLayout.LayoutParams(judgeWBig, judgeWBig);
                if (i == 3) {
                    fatherParams.leftMargin = imageSpacing;
                    addImageView(vh.imageLayout2, fatherParams, imageList.get(i), contentType, true);
                } else {
                    addPlainImageView(vh.imageLayout2, fatherParams, imageList.get(i), contentType);
                }
            }
        }
    }

    /**
     * Receives the content type of the article whose image or buy button was tapped.
     */
    public interface ImageBuyListener {
        void onImageBuy(String contentType);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so all rows use UgcViewHolder.
        return 405;
    }

    class UgcViewHolder extends RecyclerView.ViewHolder {
        CircleImageView avatarView;
        TextView titleView;
        TextView picCountView;
        TextView nameView;
        TextView levelView;
        TextView descView;
        RecyclerView imageRecycler;
        LinearLayout imageLayout;
        LinearLayout imageLayout2;
        View gapView;

        public UgcViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.user_name);
            avatarView = itemView.findViewById(R.id.user_icon);
            levelView = itemView.findViewById(R.id.user_level);
            titleView = itemView.findViewById(R.id.txt_title);
            picCountView = itemView.findViewById(R.id.txt_pic_num);
            gapView = itemView.findViewById(R.id.view_gap);
            descView = itemView.findViewById(R.id.txt_msg);
            // The layout's RecyclerView is hidden, because the images are drawn into the two
            // LinearLayouts instead.
            imageRecycler = itemView.findViewById(R.id.cy_image);
            imageRecycler.setVisibility(View.GONE);
            imageLayout = itemView.findViewById(R.id.ll_image);
            imageLayout2 = itemView.findViewById(R.id.ll_image2);
        }
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Null by default; image and buy taps are ignored until a listener is set.
     */
    private ImageBuyListener listener;

    public void setOnImageItemBuyListener(ImageBuyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Treats a null list as empty, so setItems(null) shows no rows instead of throwing.
        return items != null ? items.size() : 0;
    }
}
