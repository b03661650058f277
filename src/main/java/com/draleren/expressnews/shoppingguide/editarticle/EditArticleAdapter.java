/*
 * Renders an article being edited as a list with one row per content block, choosing the row
 * layout from the block's type string. getView asks getItemViewType for a number. Text, title and
 * blockquote share one text layout, while image, goods and post blocks each get their own. It
 * reuses the recycled view when its tag holds the matching holder class, otherwise it inflates a
 * layout and builds a holder, then binds the block at that position. Holders capture the click
 * listener and edit-mode flag current when they are built, so both setters should run before rows
 * are created. Each clickable view is tagged with its row position, so one shared listener can
 * tell which block was touched.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.ImageUrlItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ContentBlock;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.more.set.SharedSettings;
import app.image2.GlideImageUtils;
import app.pribenex.ContextListAdapter;
import app.util2.ScreenUtil;
import image.ImageSizeUtil;

import java.util.ArrayList;
import java.util.List;

public class EditArticleAdapter extends ContextListAdapter {

    /**
     * Backing list read by position in every bind method and in getItemViewType; only getCount and
     * getItem tolerate it being null.
     */
    private ArrayList<ContentBlock> items;
    private final Context context;
    /**
     * When true, the per-row menu and image prompt views are hidden. It is read only while a
     * holder is built, so flipping it later does not change rows already inflated and recycled.
     */
    private boolean editMode = false;

    /**
     * Shared by every clickable view in every row type. A null value simply leaves those views
     * without a listener.
     */
    private View.OnClickListener clickListener;

    EditArticleAdapter(Context context, ArrayList<ContentBlock> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    static class TextHolder {
        TextView subtitleText;
        TextView subContentText;
        TextView quoteText;
        ImageView menu;
    }

    /**
     * Looks up all three text views of the shared text layout and wires them to the listener. The
     * menu's visibility is fixed here from editMode rather than in bindText.
     */
    private TextHolder createTextHolder(View view) {
        TextHolder holder = new TextHolder();

        holder.subContentText = (TextView) view.findViewById(R.id.article_subContent);
        holder.subtitleText = (TextView) view.findViewById(R.id.article_subtitle);
        holder.quoteText = (TextView) view.findViewById(R.id.article_quote);
        holder.subContentText.setOnClickListener(clickListener);
        holder.subtitleText.setOnClickListener(clickListener);
        holder.quoteText.setOnClickListener(clickListener);

        holder.menu = (ImageView) view.findViewById(R.id.edit_article_menu);
        holder.menu.setOnClickListener(clickListener);
        if (editMode){
            holder.menu.setVisibility(View.GONE);
        }else {
            holder.menu.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    /**
     * Shows exactly one of the three text views for type 0 (body), 1 (subtitle) or 2 (quote). Any
     * other value leaves their previous visibility untouched. All three still receive the same
     * content and position tag, so whichever is visible is ready to click.
     */
    private void bindText(TextHolder holder, int position, int tempType) {
        if(tempType == 0){
            holder.quoteText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.GONE);
            holder.subContentText.setVisibility(View.VISIBLE);
        }else if(tempType ==1){
            holder.subContentText.setVisibility(View.GONE);
            holder.quoteText.setVisibility(View.GONE);
            holder.subtitleText.setVisibility(View.VISIBLE);
        }else if(tempType ==2){
            holder.subtitleText.setVisibility(View.GONE);
            holder.subContentText.setVisibility(View.GONE);
            holder.quoteText.setVisibility(View.VISIBLE);
        }
        ContentBlock block = items.get(position);
        holder.subtitleText.setText(block.content);
        holder.subtitleText.setTag(position);
        holder.subContentText.setText(block.content);
        holder.subContentText.setTag(position);
        holder.quoteText.setText(block.content);
        holder.quoteText.setTag(position);
        holder.menu.setTag(position);
    }

    static class ImageHolder {
        RelativeLayout imageLayout;
        ImageView imageView;
        TextView imageMoreText;
        ImageView imageMore;
        TextView annotationText;
        ImageView imageMenu;
    }

    /**
     * The image layout contains the same menu id as the other row layouts, so each row type
     * exposes its menu under one id. In edit mode the menu, the annotation prompt and the more
     * icon all start hidden.
     */
    private ImageHolder createImageHolder(View view) {
        ImageHolder holder = new ImageHolder();
        holder.imageLayout = (RelativeLayout) view.findViewById(R.id.edit_img_layout);
        holder.imageView = (ImageView) view.findViewById(R.id.edit_content_img);
        holder.imageView.setOnClickListener(clickListener);
        holder.annotationText = (TextView) view.findViewById(R.id.edit_annotation_text);
        holder.annotationText.setOnClickListener(clickListener);
        holder.imageMore = (ImageView) view.findViewById(R.id.edit_article_more);
        holder.imageMore.setOnClickListener(clickListener);
        holder.imageMoreText = (TextView) view.findViewById(R.id.edit_image_annotation);
        holder.imageMoreText.setOnClickListener(clickListener);

        holder.imageMenu = (ImageView) view.findViewById(R.id.edit_article_menu);
        holder.imageMenu.setOnClickListener(clickListener);
        if (editMode){
            holder.imageMenu.setVisibility(View.GONE);
            holder.imageMoreText.setVisibility(View.GONE);
            holder.imageMore.setVisibility(View.GONE);
        }else {
            holder.imageMenu.setVisibility(View.VISIBLE);
            holder.imageMoreText.setVisibility(View.VISIBLE);
            holder.imageMore.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Picks the remote url when present, falling back to the local file path, and sizes the Glide
     * request from the image's own bounds.
     */
    private void bindImage(ImageHolder holder, int position) {
        ContentBlock block = items.get(position);

        String showUrl = "";
        holder.imageView.setTag(position);
        if (!TextUtils.isEmpty(block.url)) {
            showUrl = block.url;
        } else {
            showUrl = block.sdcardUrl;
        }
        if (!TextUtils.isEmpty(showUrl)) {
            int[] widthAndHeight = ImageSizeUtil.getImageBounds(showUrl);
            int width;
            int height;
            // Unknown or non-positive bounds fall back to a square as wide as the screen.
            if (widthAndHeight[0] <= 0 || widthAndHeight[1] <= 0) {
                width = ScreenUtil.getScreenWidth(context);
                height = ScreenUtil.getScreenWidth(context);
            } else {
                // Wider images are scaled down to screen width, keeping the aspect ratio with
                // integer division. For example, 1080x720 on a 720-wide screen gives height
                // 720*720/1080 = 480 and width 720. Narrower images keep their own size.
                if (widthAndHeight[0] > ScreenUtil.getScreenWidth(context)) {
                    height = widthAndHeight[1] * ScreenUtil.getScreenWidth(context) / widthAndHeight[0];
                    width = ScreenUtil.getScreenWidth(context);
                } else {
                    height = widthAndHeight[1];
                    width = widthAndHeight[0];
                }
            }

            // The same placeholder covers loading, error and a null model, and override plus
            // centerCrop fixes the decoded size computed above.
            final RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.image_placeholder_f6f5f4)
                    .error(R.drawable.image_placeholder_f6f5f4)
                    .fallback(R.drawable.image_placeholder_f6f5f4)
                    .override(width, height)
                    .centerCrop();

            GlideImageUtils.loadWithListener(context, holder.imageView, showUrl, options);

        } else {
            //使用默认图
            holder.imageView.setImageResource(R.drawable.image_placeholder_f6f5f4);
        }

        // The image view is tagged again after loading, so the final tag matches this position
        // even if the loader reads or sets tags itself.
        holder.imageView.setTag(position);
        holder.annotationText.setTag(position);
        holder.imageMoreText.setTag(position);
        holder.imageMore.setTag(position);
        // Outside edit mode, an image with no caption shows the add-caption prompt instead of an
        // empty annotation. Otherwise the prompt is hidden and the annotation shows only when
        // there is text. The more icon's visibility is not touched here, only in
        // createImageHolder.
        if (!editMode && TextUtils.isEmpty(block.content)) {
            holder.imageMoreText.setVisibility(View.VISIBLE);
            holder.annotationText.setVisibility(View.GONE);
            holder.annotationText.setText("");
        } else {
            holder.imageMoreText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(block.content)) {
                holder.annotationText.setVisibility(View.VISIBLE);
                holder.annotationText.setText(block.content);
            }else {
                holder.annotationText.setVisibility(View.GONE);
            }
        }
        holder.imageMenu.setTag(position);
    }

    static class GoodsHolder {
        RelativeLayout linearLayout;
        ImageView imageView;
        TextView titleText;
        TextView storeText;
        LinearLayout priceLayout;
        TextView priceText;
        TextView buyText;
        ImageView deleteImage;
    }

    /**
     * Builds the product card. The buy label depends on the channel setting, and the whole card is
     * the click target. The menu id is reused here as a delete button, hidden in edit mode.
     */
    private GoodsHolder createGoodsHolder(View view) {
        GoodsHolder holder = new GoodsHolder();
        holder.linearLayout = (RelativeLayout) view.findViewById(R.id.edit_goods_layout);
        holder.imageView = (ImageView) view.findViewById(R.id.edit_goods_image);
        holder.titleText = (TextView) view.findViewById(R.id.edit_goods_name);
        holder.storeText = (TextView) view.findViewById(R.id.edit_goods_store);
        holder.priceLayout = (LinearLayout) view.findViewById(R.id.edit_goods_prive_layout);
        holder.priceText = (TextView) view.findViewById(R.id.edit_goods_prive);

        holder.buyText = (TextView) view.findViewById(R.id.edit_goods_buy);
        String buy = SharedSettings.isChannelCh(context) ? "购买" : "Buy";
        holder.buyText.setText(buy);
        holder.linearLayout.setOnClickListener(clickListener);

        holder.deleteImage = (ImageView) view.findViewById(R.id.edit_article_menu);
        holder.deleteImage.setOnClickListener(clickListener);
        if (editMode){
            holder.deleteImage.setVisibility(View.GONE);
        }else{
            holder.deleteImage.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Tags are set before the null check, so a goods block with no item still reports its position
     * on click. In that case the other views keep whatever the recycled row last showed.
     */
    private void bindGoods(GoodsHolder holder, int position) {

        holder.linearLayout.setTag(position);
        holder.deleteImage.setTag(position);

        GoodsItem item = items.get(position).goods;

        if (item != null) {

            // Loads the product image with a default drawable for when the url is missing or
            // fails.
            GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.imageView, item.getImgUrl());

            holder.titleText.setText(item.getTitle());
            holder.storeText.setText(item.getStore());
            //是否显示价格
            if (!TextUtils.isEmpty(item.getPrice())) {
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceText.setText(item.getPrice());
            } else {
                holder.priceLayout.setVisibility(View.GONE);
            }
        }
    }

    static class PostHolder {
        RelativeLayout textLayout;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        ImageView imageView4;
        CircleImageView userImage;
        TextView userName;
        TextView contentTextView;
        ImageView menu;
        RelativeLayout tipLayout;
        ImageView tipClose;
        TextView tipText;
    }

    /**
     * Sizes the four post images as squares spanning the short screen side minus 20dp. For
     * example, a 1080 short side at density 3 gives 1020px. The first image has no margin, and the
     * other three share one params object with a 10dp (30px) top gap.
     */
    private PostHolder createPostHolder(View view) {
        PostHolder holder = new PostHolder();
        holder.textLayout = (RelativeLayout) view.findViewById(R.id.add_post_layout);
        holder.imageView1 = (ImageView) view.findViewById(R.id.add_post_img_o);
        holder.imageView2 = (ImageView) view.findViewById(R.id.add_post_img_t);
        holder.imageView3 = (ImageView) view.findViewById(R.id.add_post_img_th);
        holder.imageView4 = (ImageView) view.findViewById(R.id.add_post_img_f);

        final int corner = (int) (App.screenShortSide - 20 * App.density);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(corner, corner);
        layoutParams.width = corner;
        layoutParams.height = corner;
        holder.imageView1.setLayoutParams(layoutParams);

        final int gap = (int) (10 * App.density);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(corner, corner);
        layoutParams2.width = corner;
        layoutParams2.height = corner;
        layoutParams2.setMargins(0, gap, 0, 0);
        holder.imageView2.setLayoutParams(layoutParams2);
        holder.imageView3.setLayoutParams(layoutParams2);
        holder.imageView4.setLayoutParams(layoutParams2);

        holder.userImage = (CircleImageView) view.findViewById(R.id.user_icon);
        holder.userName = (TextView) view.findViewById(R.id.user_name);
        holder.contentTextView = (TextView) view.findViewById(R.id.add_post_desc);

        holder.textLayout.setOnClickListener(clickListener);

        holder.menu = (ImageView) view.findViewById(R.id.edit_article_menu);
        holder.menu.setOnClickListener(clickListener);
        
        holder.tipLayout = (RelativeLayout) view.findViewById(R.id.edit_article_tip_layout);
        holder.tipClose = (ImageView) view.findViewById(R.id.edit_post_tip_close);
        holder.tipClose.setOnClickListener(clickListener);
        holder.tipText = (TextView) view.findViewById(R.id.edit_article_tip_text);
        // Hint text is localized by the same channel check used for the buy label.
        String tip = SharedSettings.isChannelCh(context) ? "点击晒货可对晒货的图片和文字进行相关编辑哦" : "Click on the sun to edit the image and text of the product";
        holder.tipText.setText(tip);

        // Edit mode hides the post's menu, matching the other row types.
        if (editMode){
            holder.menu.setVisibility(View.GONE);
        }else{
            holder.menu.setVisibility(View.VISIBLE);
        }

        return holder;
    }

    /**
     * Binds author, description, up to four grid images and the first-edit hint. Tags are set
     * first, so clicks work even when the post is null.
     */
    private void bindPost(PostHolder holder, int position) {

        holder.textLayout.setTag(position);
        holder.menu.setTag(position);
        holder.tipClose.setTag(position);

        Article item = items.get(position).post;

        if (item != null) {

            // Avatar stays null without an author, letting the loader fall back to the default
            // account drawable. The user name is left unchanged in that case.
            String avatar = null;
            if (item.getAuthor() != null) {
                holder.userName.setText(item.getAuthor().getName());
                avatar = item.getAuthor().getAvatar();
            }

            GlideImageUtils.displayForContext(context, R.drawable.account_avatar, holder.userImage, avatar);

            //正文内容
            holder.contentTextView.setText(item.getDescription());

            //宫格图片
            holder.imageView1.setVisibility(View.GONE);
            holder.imageView2.setVisibility(View.GONE);
            holder.imageView3.setVisibility(View.GONE);
            holder.imageView4.setVisibility(View.GONE);
            List<ImageUrlItem> imgs = item.getImgs();
            if (imgs != null && imgs.size() > 0) {
                holder.imageView1.setVisibility(View.VISIBLE);
                GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.imageView1, imgs.get(0).getUrl());
                if (imgs.size() > 1) {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.imageView2, imgs.get(1).getUrl());
                }
                if (imgs.size() > 2) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.imageView3, imgs.get(2).getUrl());
                }
                if (imgs.size() > 3) {
                    holder.imageView4.setVisibility(View.VISIBLE);
                    GlideImageUtils.displayForContext(context, R.drawable.dealmoonshow_d, holder.imageView4, imgs.get(3).getUrl());
                }
            }

            // The close icon is tagged with the position, so the listener can identify which
            // post's hint to dismiss.
            if(item.isFirstEditPost){
                holder.tipLayout.setVisibility(View.VISIBLE);
            }else {
                holder.tipLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Types 0 to 2 share the text holder, 3 is image, 4 is goods and 5 is post. Anything else
        // gets an empty placeholder view.
        int tempType =getItemViewType(position);

        if (tempType==1 || tempType == 0 || tempType ==2){ //文章文本
            TextHolder holder;
            // The instanceof check guards against reusing a view inflated for another row type. A
            // mismatch inflates a fresh layout instead.
            if (convertView != null && convertView.getTag() instanceof TextHolder) {
                holder = (TextHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.edit_subtitle_layout, parent, false);
                holder = createTextHolder(convertView);
                convertView.setTag(holder);
            }
            bindText(holder,position, tempType);
        }else if (tempType == 3){ //文章图片
            ImageHolder holder;
            if (convertView != null && convertView.getTag() instanceof ImageHolder) {
                holder = (ImageHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.article_add_image_layout, parent, false);
                holder = createImageHolder(convertView);
                convertView.setTag(holder);
            }
            bindImage(holder, position);
        }else if (tempType == 4){ //文章商品
            GoodsHolder holder;
            if (convertView != null && convertView.getTag() instanceof GoodsHolder) {
                holder = (GoodsHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.edit_goods_layout, parent, false);
                holder = createGoodsHolder(convertView);
                convertView.setTag(holder);
            }
            bindGoods(holder, position);
        }else if (tempType==5){
            PostHolder holder;
            if (convertView != null && convertView.getTag() instanceof PostHolder) {
                holder = (PostHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.add_post_layout, parent, false);
                holder = createPostHolder(convertView);
                convertView.setTag(holder);
            }
            bindPost(holder, position);
        }else {
            // Unknown types reuse any recycled view as is, or create a bare View, so the list
            // always gets a non-null row.
            if(convertView==null){
                convertView = new View(context);
            }
        }

        return convertView;
    }

    /**
     * Only swaps the list reference. Nothing here refreshes the displayed rows.
     */
    public void setItems(ArrayList<ContentBlock> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int pos) {
        // Out-of-range high positions return null instead of throwing.
        if (items == null || pos >= items.size()) return null;
        return items.get(pos);
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the block's type string to a row type. A null, empty or unrecognized type yields
        // -1, the value Android's Adapter defines as IGNORE_ITEM_VIEW_TYPE.
        String type = items.get(position).type;
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "text":
                    return 0;
                case "title":
                    return 1;
                case "blockquote":
                    return 2;
                case "img":
                    return 3;
                case "goods":
                    return 4;
                case "post":
                    return 5;
                default:
                    return -1;
            }
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        // Six types cover the values 0 to 5 returned by getItemViewType.
        return 6;
    }

    /**
     * Affects only holders created after this call, because the bind methods never reapply menu
     * visibility.
     */
    public void setEditMode(boolean b) {
        editMode = b;
    }

    /**
     * Must be set before rows are inflated, since each holder attaches this listener once at
     * creation.
     */
    public void setEditArticleClickLis(View.OnClickListener clickLis) {
        this.clickListener = clickLis;
    }

}
