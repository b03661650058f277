/*
 * Shows a user's activity feed in a RecyclerView, one row per ActivityFeed entry: posts, guide
 * articles, albums, disclosures, recommended dishes, several kinds of comments, medal groups and
 * follow groups. getItemViewType turns each entry's data type string into one of thirteen
 * view-type constants. onCreateViewHolder then inflates the matching layout and holder, and
 * onBindViewHolder hands the row to a bind method that checks the data type again and reads the
 * first feed object, or several of them for medals and follows. Image cell sizes and Glide request
 * options are computed once in the constructor from the screen width and shared by the binders.
 * Comment rows share bindCommentBody for text, images and labels, and taps go through
 * DeepLinkRouter, explicit Intents or the PribeNexClickListener callback.
 */
package com.draleren.expressnews.user.profile;

import app.auth.UserProfile;
import collage.ImageCollageHelper;
import app.comment.Comment;
import app.comment.DealCommentItem;
import app.comment.ProductCommentItem;
import app.comment.RecommendationItem;
import app.crypto.CountFormatter;
import app.format.DateFormatter;
import display.DensityUtil;
import follow.CallbackClickListener;
import app.glide.FeatureFlags;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.norvalix.UserItem;
import app.router.DeepLinkRouter;
import app.util2.PribeNexUtils;
import app.util2.ScreenUtil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.BusinessInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ImageBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.ShareInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.user.view.UserFollowWidget;
import com.draleren.expressnews.comment.CommentBundle;
import com.draleren.expressnews.dataengine.local.model.LocalFeedItem;
import com.draleren.expressnews.dataengine.user.model.ActivityFeed;
import com.draleren.expressnews.dataengine.user.model.Album2;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.kotlin.business.commonui.widget.BelvonorNotifyDialog;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.local.venue.recommendation.RecommendationDetailActivity;
import com.draleren.expressnews.pribenex.tagdetail.FansListActivity;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.photo.BelvonorImagePreviewAct;
import com.draleren.expressnews.user.ArticleViewHolder;
import com.draleren.expressnews.user.PribeNexClickListener;
import com.draleren.expressnews.user.PribeNexViewHolder;
import com.draleren.expressnews.user.UserSessionHelper;

import java.util.ArrayList;
import java.util.List;

public class UserEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder and onBindViewHolder compare
     * against the same values, so a new row kind needs a case in all three methods. Unknown data
     * types get -1, which matches none of these.
     */
    private static final int TYPE_MOON_SHOW = 0;
    private static final int TYPE_ARTICLE = 1;
    private static final int TYPE_DISCLOSURE = 2;
    private static final int TYPE_DISH = 3;
    private static final int TYPE_DEAL_COMMENT = 4;
    private static final int TYPE_MOON_SHOW_COMMENT = 5;
    private static final int TYPE_ARTICLE_COMMENT = 6;
    private static final int TYPE_BUSINESS_COMMENT = 7;
    private static final int TYPE_EVENT_COMMENT = 8;
    private static final int TYPE_SP_COMMENT = 9;
    private static final int TYPE_MEDAL = 10;
    private static final int TYPE_FOLLOW = 11;
    private static final int TYPE_ALBUM = 12;

    /**
     * Created once from the constructor's context and reused for every row and for each medal
     * entry that bindMedal inflates.
     */
    private final LayoutInflater inflater;
    /**
     * Receives like and share actions for posts and share actions for guides. It may be null, and
     * then those taps do nothing.
     */
    private final PribeNexClickListener callback;
    /**
     * Context passed in by the owner. Strings, resources, Glide loads and the startActivity calls
     * in the click handlers all go through it.
     */
    private final Context context;
    /**
     * Screen width minus 15dp padding on each side, in pixels. For example, a 1080 px screen at 3
     * px per dp gives 1080 - 90 = 990. It sizes article covers and caps the width of a single post
     * image.
     */
    private final int contentWidth;
    /**
     * Center-crop options without a size override, for a lone post image whose view size is set
     * from the image's aspect ratio in bindPribeNex.
     */
    private final RequestOptions singleImageOptions;
    /**
     * Options for the small covers in comment rows, business logos and post covers. They share
     * logoSize, the deal placeholder and a rounded crop.
     */
    private final RequestOptions dealCoverOptions;
    /**
     * Pixel size of the dip44 dimension. It sets both the size passed to the thumbnail URL builder
     * and the Glide override in dealCoverOptions.
     */
    private final int logoSize;
    /**
     * Circle-cropped avatar options, with the default account drawable as placeholder, error and
     * fallback.
     */
    private final RequestOptions avatarOptions;
    /**
     * Side of each square when a post shows two images: the content width less the 7dp gap between
     * them, halved with integer division.
     */
    private final int twoImageSize;
    /**
     * Side of each square when a post shows three images: the content width less two 4dp gaps,
     * divided by three. The same value becomes gridCellSize.
     */
    private final int threeImageSize;
    /**
     * Options for the two- and three-image post layouts. The override matches the cell side, so
     * Glide decodes at the size the view shows.
     */
    private final RequestOptions twoImageOptions;
    private final RequestOptions threeImageOptions;
    /**
     * Profile owner's id and name. They are only passed to the fan list that a follow row's more
     * button opens.
     */
    private final String userId;
    private final String userName;
    /**
     * 1.8 times the grid cell, used when a dish or a comment has a single image.
     */
    private final int dishSingleSize;
    /**
     * 1.3 times the grid cell, used for the two- and four-image layouts of dishes and comments.
     */
    private final int dishDoubleSize;
    /**
     * Same value as threeImageSize, used for dish and comment grids of three or more images.
     */
    private final int gridCellSize;
    /**
     * These three options have overrides equal to dishSingleSize, dishDoubleSize and gridCellSize,
     * and are paired with those sizes in bindDish and bindCommentBody.
     */
    private final RequestOptions dishSingleOptions;
    private final RequestOptions dishDoubleOptions;
    private final RequestOptions dishTripleOptions;

    /**
     * The adapter's own copy of the feed. setItems and updateItemsFrom refill it rather than
     * keeping the caller's list, so later changes to that list are not shown until it is passed in
     * again.
     */
    private final ArrayList<ActivityFeed> items = new ArrayList<>();
    /**
     * Set through setMode and read only by bindAlbum, where the value 8 hides the album time line.
     * It starts at 0.
     */
    private int mode;

    /**
     * Holds an album row's text views and an ImageCollageHelper built over the same item view.
     * bindAlbum passes the helper a count from 0 to 3 and that many URLs.
     */
    static class AlbumViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView titleView;
        TextView descView;
        TextView countView;
        ImageCollageHelper imageCollage;

        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.txt_time);
            titleView = itemView.findViewById(R.id.txt_title);
            descView = itemView.findViewById(R.id.txt_des);
            countView = itemView.findViewById(R.id.txt_num);
            imageCollage = new ImageCollageHelper(itemView);
        }
    }

    /**
     * Comment row for deal, local, product and business comments. It adds a deal-style info block
     * and a business info block to the shared comment views; bindDealComment hides both and then
     * shows at most one.
     */
    static class DealCommentViewHolder extends CommentViewHolder {

        RelativeLayout dealInfoLayout;
        ImageView dealCoverView;
        TextView dealTitleView;
        TextView dealDescView;

        //local business info
        View businessInfoLayout;
        ImageView businessLogoView;
        TextView businessNameView;
        TextView shareNumView;
        TextView distanceView;
        TextView locationView;

        public DealCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            dealInfoLayout = itemView.findViewById(R.id.deal_info);
            dealCoverView = itemView.findViewById(R.id.deal_cover);
            dealTitleView = itemView.findViewById(R.id.deal_title);
            dealDescView = itemView.findViewById(R.id.deal_description);
            businessInfoLayout = itemView.findViewById(R.id.business_info);
            businessLogoView = itemView.findViewById(R.id.business_logo);
            businessNameView = itemView.findViewById(R.id.business_name);
            shareNumView = itemView.findViewById(R.id.share_num);
            distanceView = itemView.findViewById(R.id.local_distance);
            locationView = itemView.findViewById(R.id.business_location);
        }
    }

    /**
     * Comment row for comments on posts and guides. It adds a block describing the commented item:
     * cover, title, author avatar and name, and comment count.
     */
    static class PribeNexCommentViewHolder extends CommentViewHolder {

        RelativeLayout pribeNexInfoLayout;
        ImageView pribeNexCoverView;
        TextView pribeNexTitleView;
        ImageView authorAvatarView;
        TextView authorNameView;
        ImageView commentIconView;
        TextView commentNumView;

        public PribeNexCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            pribeNexInfoLayout = itemView.findViewById(R.id.moon_show_info);
            pribeNexCoverView = itemView.findViewById(R.id.moon_show_cover);
            pribeNexTitleView = itemView.findViewById(R.id.moon_show_title);
            authorAvatarView = itemView.findViewById(R.id.author_avatar);
            authorNameView = itemView.findViewById(R.id.author_name);
            commentIconView = itemView.findViewById(R.id.icon_comment);
            commentNumView = itemView.findViewById(R.id.comment_num);
        }
    }

    /**
     * Views shared by all comment rows: the time line, the formatted comment text, the
     * related-comment count, a five-cell image grid in two rows, a second grid for the replied
     * comment, and the bought, fixed and reward labels.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        TextView releaseTimeView;
        UgcEditText contentView;
        LinearLayout relativeCommentsLayout;
        UgcEditText repliedCommentView;
        TextView relativeCountView;
        TextView relativeCountView2;

        LinearLayout imageGridLayout;
        LinearLayout imageGridRow1;
        ImageView image1View;
        ImageView image2View;
        ImageView image3View;
        LinearLayout imageGridRow2;
        ImageView image4View;
        ImageView image5View;

        LinearLayout repliedImageGrid;
        LinearLayout repliedImageRow1;
        LinearLayout repliedImageRow2;
        ImageView repliedImage1View;
        ImageView repliedImage2View;
        ImageView repliedImage3View;
        ImageView repliedImage4View;
        ImageView repliedImage5View;

        TextView boughtLabelView;
        TextView feedbackFixedView;
        TextView rewardLabelView;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            releaseTimeView = itemView.findViewById(R.id.release_time);
            contentView = itemView.findViewById(R.id.comment_content);
            relativeCommentsLayout = itemView.findViewById(R.id.layout_relative_comments);
            repliedCommentView = itemView.findViewById(R.id.replied_comment);
            relativeCountView = itemView.findViewById(R.id.relative_comment_count);
            relativeCountView2 = itemView.findViewById(R.id.relative_comment_count2);
            imageGridLayout = itemView.findViewById(R.id.image_grid);
            imageGridRow1 = itemView.findViewById(R.id.image_grid_row1);
            imageGridRow2 = itemView.findViewById(R.id.image_grid_row2);
            image1View = itemView.findViewById(R.id.image1);
            image2View = itemView.findViewById(R.id.image2);
            image3View = itemView.findViewById(R.id.image3);
            image4View = itemView.findViewById(R.id.image4);
            image5View = itemView.findViewById(R.id.image5);
            // The replied grid reuses the image ids of the main grid. Its rows and cells are
            // therefore looked up inside repliedImageGrid rather than the item view, to get that
            // grid's own views.
            repliedImageGrid = itemView.findViewById(R.id.replied_comment_image_grid);
            repliedImageRow1 = repliedImageGrid.findViewById(R.id.image_grid_row1);
            repliedImageRow2 = repliedImageGrid.findViewById(R.id.image_grid_row2);
            repliedImage1View = repliedImageGrid.findViewById(R.id.image1);
            repliedImage2View = repliedImageGrid.findViewById(R.id.image2);
            repliedImage3View = repliedImageGrid.findViewById(R.id.image3);
            repliedImage4View = repliedImageGrid.findViewById(R.id.image4);
            repliedImage5View = repliedImageGrid.findViewById(R.id.image5);
            boughtLabelView = itemView.findViewById(R.id.tv_bought_label);
            feedbackFixedView = itemView.findViewById(R.id.feedback_fixed);  //已修复标签
            rewardLabelView = itemView.findViewById(R.id.tv_reward_label);   //官方打赏标签
        }
    }

    /**
     * Medal group row. containerLayout is emptied and refilled with one inflated view per medal on
     * each bind.
     */
    static class MedalViewHolder extends RecyclerView.ViewHolder {
        TextView releaseTimeView;
        LinearLayout containerLayout;

        public MedalViewHolder(@NonNull View itemView) {
            super(itemView);
            releaseTimeView = itemView.findViewById(R.id.release_time);
            containerLayout = itemView.findViewById(R.id.container);
        }
    }

    /**
     * Follow group row with five fixed user slots. bindFollow shows the divider and the more
     * button when the group has more than five entries.
     */
    static class FollowViewHolder extends RecyclerView.ViewHolder {
        TextView releaseTimeView;
        View followView1;
        View followView2;
        View followView3;
        View followView4;
        View followView5;

        View bottomDividerView;
        View moreButton;

        public FollowViewHolder(@NonNull View itemView) {
            super(itemView);
            releaseTimeView = itemView.findViewById(R.id.release_time);
            followView1 = itemView.findViewById(R.id.user_event_follow1);
            followView2 = itemView.findViewById(R.id.user_event_follow2);
            followView3 = itemView.findViewById(R.id.user_event_follow3);
            followView4 = itemView.findViewById(R.id.user_event_follow4);
            followView5 = itemView.findViewById(R.id.user_event_follow5);
            bottomDividerView = itemView.findViewById(R.id.bottom_divider);
            moreButton = itemView.findViewById(R.id.btn_more);
        }
    }

    /**
     * Recommended dish row: title, note, an optional business block and a three-by-three image
     * grid. bindDish shows, hides and resizes the grid's rows and cells according to the image
     * count.
     */
    static class DishViewHolder extends RecyclerView.ViewHolder {
        TextView releaseTimeView;
        TextView titleView;
        TextView noteView;

        View businessInfoLayout;
        ImageView businessLogoView;
        TextView businessNameView;
        TextView shareNumView;
        TextView distanceView;
        TextView locationView;

        LinearLayout imageGridLayout;
        LinearLayout imageGridRow1;
        LinearLayout imageGridRow2;
        LinearLayout imageGridRow3;

        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        ImageView imageView4;
        ImageView imageView5;
        ImageView imageView6;
        ImageView imageView7;
        ImageView imageView8;
        ImageView imageView9;


        public DishViewHolder(@NonNull View itemView) {
            super(itemView);
            releaseTimeView = itemView.findViewById(R.id.release_time);
            titleView = itemView.findViewById(R.id.recommended_dish_title);
            noteView = itemView.findViewById(R.id.recommended_dish_note);
            businessInfoLayout = itemView.findViewById(R.id.business_info);
            businessLogoView = itemView.findViewById(R.id.business_logo);
            businessNameView = itemView.findViewById(R.id.business_name);
            shareNumView = itemView.findViewById(R.id.share_num);
            distanceView = itemView.findViewById(R.id.local_distance);
            locationView = itemView.findViewById(R.id.business_location);
            imageGridLayout = itemView.findViewById(R.id.image_grid);
            imageGridRow1 = itemView.findViewById(R.id.image_grid_row1);
            imageGridRow2 = itemView.findViewById(R.id.image_grid_row2);
            imageGridRow3 = itemView.findViewById(R.id.image_grid_row3);
            imageView1 = itemView.findViewById(R.id.image1);
            imageView2 = itemView.findViewById(R.id.image2);
            imageView3 = itemView.findViewById(R.id.image3);
            imageView4 = itemView.findViewById(R.id.image4);
            imageView5 = itemView.findViewById(R.id.image5);
            imageView6 = itemView.findViewById(R.id.image6);
            imageView7 = itemView.findViewById(R.id.image7);
            imageView8 = itemView.findViewById(R.id.image8);
            imageView9 = itemView.findViewById(R.id.image9);
        }
    }


    /**
     * Computes every cell size and Glide option once from the screen width. The fields are final
     * and not recomputed, so they keep the width measured at construction time.
     */
    public UserEventsAdapter(Context context, String id, String name, PribeNexClickListener callback) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.callback = callback;
        userId = id;
        userName = name;
        // Worked at 3 px per dp on a 1080 px screen: contentWidth is 990, twoImageSize is (990 -
        // 21) / 2 = 484 with integer division, and threeImageSize is (990 - 24) / 3 = 322.
        contentWidth = ScreenUtil.getScreenWidth(context) - 2 * ScreenUtil.dpToPx(context, 15);
        twoImageSize = (ScreenUtil.getScreenWidth(context) - 2 * ScreenUtil.dpToPx(context, 15) - ScreenUtil.dpToPx(context, 7)) / 2;
        threeImageSize = (ScreenUtil.getScreenWidth(context) - 2 * ScreenUtil.dpToPx(context, 15) - 2 * ScreenUtil.dpToPx(context, 4)) / 3;

        // With threeImageSize 322, dishSingleSize is 579 and dishDoubleSize is 418, because the
        // int casts drop the fractions of 579.6 and 418.6.
        dishSingleSize = (int) (threeImageSize * 1.8);
        dishDoubleSize = (int) (threeImageSize * 1.3);
        gridCellSize = threeImageSize;

        // These options share one placeholder drawable for loading, error and null URLs. They
        // differ in override size, and all of them center-crop.
        singleImageOptions = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .transform(new CenterCrop());
        twoImageOptions = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override(twoImageSize)
                .transform(new CenterCrop());
        threeImageOptions = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override(threeImageSize)
                .transform(new CenterCrop());
        dishSingleOptions = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override(dishSingleSize)
                .transform(new CenterCrop());
        dishDoubleOptions = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override(dishDoubleSize)
                .transform(new CenterCrop());
        dishTripleOptions = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override(gridCellSize)
                .transform(new CenterCrop());

        int width = (ScreenUtil.getScreenWidth(context) - 2 * ScreenUtil.dpToPx(context, 25) - 2 * ScreenUtil.dpToPx(context, 4)) / 3;
        RequestOptions options1 = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override((int) (width * 1.8))
                .transform(new CenterCrop());
        RequestOptions options2 = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override((int) (width * 1.3))
                .transform(new CenterCrop());
        RequestOptions options3 = new RequestOptions()
                .placeholder(R.drawable.image_placeholder_f6f5f4)
                .error(R.drawable.image_placeholder_f6f5f4)
                .fallback(R.drawable.image_placeholder_f6f5f4)
                .override(width)
                .transform(new CenterCrop());


        avatarOptions = new RequestOptions()
                .placeholder(R.drawable.account_avatar)
                .error(R.drawable.account_avatar)
                .fallback(R.drawable.account_avatar)
                .transform(new CircleCrop());
        logoSize = context.getResources().getDimensionPixelSize(R.dimen.dip44);
        // RoundedCorners comes after CenterCrop in transforms, and Glide applies transforms in
        // order, so the 4dp rounding is cut on the already cropped square.
        dealCoverOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .override(logoSize)
                .transforms(new CenterCrop(), new RoundedCorners(ScreenUtil.dpToPx(context, 4)));
    }

    /**
     * Replaces the list with a copy of the given one and reports the whole data set as changed, so
     * every visible row is rebound.
     */
    public void setItems(ArrayList<ActivityFeed> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Copies the full new list like setItems but reports only a range change. currentSize marks
     * the first row to announce.
     */
    public void updateItemsFrom(ArrayList<ActivityFeed> items, int currentSize) {
        this.items.clear();
        this.items.addAll(items);

        // Only rows from currentSize onward are reported as changed; rows that were removed or
        // shifted are not announced. notifyItemRangeChanged takes (start, count), so the count is
        // the rows from currentSize to the new end. For example, currentSize 20 with 30 items
        // reports 10 rows starting at 20.
        if (currentSize < items.size()) {
            notifyItemRangeChanged(currentSize, items.size() - currentSize);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions out of range and null entries are read as an empty data type and fall through
        // to -1. TextUtils.equals compares case-sensitively and accepts null on either side.
        String dataType = (position < items.size() && items.get(position) != null) ? items.get(position).getDataType() : "";
        if (TextUtils.equals(dataType, "post")) {
            return TYPE_MOON_SHOW;
        }

        if (TextUtils.equals(dataType, "guide")) {
            return TYPE_ARTICLE;
        }

        if(TextUtils.equals(dataType, "album")){
            return TYPE_ALBUM;
        }

        if (TextUtils.equals(dataType, "disclosures")) {
            return TYPE_DISCLOSURE;
        }

        if (TextUtils.equals(dataType, "businessdish")) {
            return TYPE_DISH;
        }

        if (TextUtils.equals(dataType, "comDeal")) {
            return TYPE_DEAL_COMMENT;
        }

        if (TextUtils.equals(dataType, "comPost")) {
            return TYPE_MOON_SHOW_COMMENT;
        }

        if (TextUtils.equals(dataType, "comGuide")) {
            return TYPE_ARTICLE_COMMENT;
        }

        if (TextUtils.equals(dataType, "comLocalBusiness")) {
            return TYPE_BUSINESS_COMMENT;
        }

        if (TextUtils.equals(dataType, "comLocal")) {
            return TYPE_EVENT_COMMENT;
        }

        if (TextUtils.equals(dataType, "comSp")) {
            return TYPE_SP_COMMENT;
        }

        if (TextUtils.equals(dataType, "medal")) {
            return TYPE_MEDAL;
        }

        if (TextUtils.equals(dataType, "follow")) {
            return TYPE_FOLLOW;
        }

        // -1 matches no branch in onBindViewHolder, and onCreateViewHolder falls back to the post
        // layout for it. Such a row shows that layout without any data bound.
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data rather than taken from the holder. The instanceof
        // checks in each branch stop a holder of another class from being cast.
        int type = getItemViewType(position);
        // Unlike getItemViewType, this read is not range-checked. RecyclerView passes positions
        // below getItemCount.
        ActivityFeed activityFeed = items.get(position);

        if (type == TYPE_MOON_SHOW) {
            if (activityFeed != null && holder instanceof PribeNexViewHolder) {
                bindPribeNex(activityFeed, (PribeNexViewHolder) holder);
            }
            return;
        }

        if (type == TYPE_ALBUM) {
            if (activityFeed != null && holder instanceof AlbumViewHolder) {
                bindAlbum(activityFeed, (AlbumViewHolder) holder);
            }
            return;
        }

        if (type == TYPE_ARTICLE) {
            if (activityFeed != null && holder instanceof ArticleViewHolder) {
                bindArticle(activityFeed, (ArticleViewHolder) holder);
            }
            return;
        }

        if (type == TYPE_DISCLOSURE) {
            if (activityFeed != null && holder instanceof DisclosureViewHolder) {
                bindDisclosure(activityFeed, (DisclosureViewHolder) holder);
            }
            return;
        }

        if (type == TYPE_DISH) {
            if (activityFeed != null && holder instanceof DishViewHolder) {
                bindDish(activityFeed, (DishViewHolder) holder);
            }
            return;
        }

        // Deal, local, product and business comments share one layout and holder. bindDealComment
        // tells them apart by which field of the first feed object is set.
        if (type == TYPE_DEAL_COMMENT || type == TYPE_EVENT_COMMENT || type == TYPE_SP_COMMENT
                || type == TYPE_BUSINESS_COMMENT) {
            if (activityFeed != null && holder instanceof DealCommentViewHolder) {
                bindDealComment(activityFeed, (DealCommentViewHolder) holder);
            }
            return;
        }
        // Post and guide comments share the moon-show comment layout and holder.
        if (type == TYPE_MOON_SHOW_COMMENT || type == TYPE_ARTICLE_COMMENT) {
            if (activityFeed != null && holder instanceof PribeNexCommentViewHolder) {
                bindPribeNexComment(activityFeed, (PribeNexCommentViewHolder) holder);
            }
            return;
        }

        if (type == TYPE_MEDAL) {
            if (activityFeed != null && holder instanceof MedalViewHolder) {
                bindMedal(activityFeed, (MedalViewHolder) holder);
            }
            return;
        }

        if (type == TYPE_FOLLOW) {
            if (activityFeed != null && holder instanceof FollowViewHolder) {
                bindFollow(activityFeed, (FollowViewHolder) holder);
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_MOON_SHOW) {
            View itemView = inflater.inflate(R.layout.item_user_event_moon_show, parent, false);
            holder = new PribeNexViewHolder(itemView);
            return holder;
        }

        if (viewType == TYPE_ARTICLE) {
            View itemView = inflater.inflate(R.layout.item_user_event_article, parent, false);
            holder = new ArticleViewHolder(itemView);
            return holder;
        }

        if (viewType == TYPE_ALBUM) {
            View itemView = inflater.inflate(R.layout.item_user_event_album, parent, false);
            holder = new AlbumViewHolder(itemView);
            return holder;
        }

        if (viewType == TYPE_DISCLOSURE) {
            View itemView = inflater.inflate(R.layout.profile_disclosure_adapter_layout, parent, false);
            holder = new DisclosureViewHolder(itemView);
            return holder;
        }

        if (viewType == TYPE_DISH) {
            View itemView = inflater.inflate(R.layout.item_user_event_recommended_dish, parent, false);
            holder = new DishViewHolder(itemView);
            return holder;
        }

        if (viewType == TYPE_DEAL_COMMENT || viewType == TYPE_EVENT_COMMENT || viewType == TYPE_SP_COMMENT
                || viewType == TYPE_BUSINESS_COMMENT) {
            View itemView = inflater.inflate(R.layout.item_user_event_comment, parent, false);
            holder = new DealCommentViewHolder(itemView);
            return holder;
        }

        if (viewType == TYPE_MOON_SHOW_COMMENT || viewType == TYPE_ARTICLE_COMMENT) {
            View itemView = inflater.inflate(R.layout.item_user_event_comment_moon_show, parent, false);
            holder = new PribeNexCommentViewHolder(itemView);
            return holder;
        }

        if (viewType == TYPE_MEDAL) {
            View itemView = inflater.inflate(R.layout.item_user_event_medals, parent, false);
            holder = new MedalViewHolder(itemView);
            return holder;
        }

        if (viewType == TYPE_FOLLOW) {
            View itemView = inflater.inflate(R.layout.item_user_event_follow_collection, parent, false);
            holder = new FollowViewHolder(itemView);
            return holder;
        }



        // Fallback for -1 and any other unknown type: the post layout and holder, which
        // onBindViewHolder leaves unbound because no type branch matches.
        View itemView = inflater.inflate(R.layout.item_user_event_moon_show, parent, false);
        holder = new PribeNexViewHolder(itemView);
        return holder;
    }

    /**
     * Opens the album's collection page by its id; the tapped view is not used.
     */
    private void onAlbumClick(Album2 item, View v) {
        DeepLinkRouter.openCollectionDetail(context, item.getId());
    }

    /**
     * A share tap on a guide row goes to the owner's callback and does nothing when callback is
     * null.
     */
    private void onGuideShareClick(Article item, View v) {
        if (callback != null) callback.onShoppingGuideAction(item, v);
    }

    /**
     * Opens the article through the generic item route, with an empty string as the third
     * argument.
     */
    private void onArticleClick(Article item, View v) {
        DeepLinkRouter.openPribeNexDefault(context, item, "");
    }

    /**
     * Binds a guide row from the first feed object's guide: time line, title, cover, and the view,
     * comment, favorite and share counters. Rows whose data type is not guide, or whose guide is
     * missing, return before any view is touched.
     */
    private void bindArticle(@NonNull ActivityFeed activityFeed, @NonNull ArticleViewHolder holder) {
        if (!TextUtils.equals(activityFeed.getDataType(), "guide")) {
            return;
        }

        if (activityFeed.getFeedObj() == null || activityFeed.getFeedObj().size() <= 0 ||
                activityFeed.getFeedObj().get(0) == null
                || activityFeed.getFeedObj().get(0).getGuide() == null) {
            return;
        }

        Article item = activityFeed.getFeedObj().get(0).getGuide();

        // The time line is the action label, a blank, a small dot, another blank and the short
        // time. The time part is added only when the time is positive, so 0 leaves just the label.
        // The other binders build their time lines the same way.
        String timeString = context.getString(R.string.dm_release_article);
        if (activityFeed.getTime() > 0) {
            timeString += context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                    + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(activityFeed.getTime(), SharedSettings.isChannelCh(context));
        }

        holder.releaseTimeText.setText(timeString);
        holder.titleText.setText(item.getTitle());

        String coverUrl = null;
        if (item.image != null) {
            // The cover URL is sized to contentWidth with height 0. Without an image the URL stays
            // null, and loadInto receives null.
            coverUrl = ImageUrlUtils.buildSizedUrl(item.image.getUrl(), contentWidth, 0, 3);
        }
        GlideImageUtils.loadInto(context, holder.coverImage, coverUrl);

        // For state codes 13 and 4 the counters and share button are hidden. The whole-row click
        // below is still set in that case.
        if (item.getStateCode() == 13 || item.getStateCode() == 4) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
            //阅读
            if (item.getViewNum() > 0) {
                holder.viewedText.setText(CountFormatter.formatCount(item.getViewNum()));
            } else {
                holder.viewedText.setText(context.getString(R.string.dm_viewed));
            }

            //评论
            if (item.getCommentNum() > 0) {
                holder.commentText.setText(CountFormatter.formatCount(item.getCommentNum()));
            } else {
                holder.commentText.setText(context.getString(R.string.dm_comment));
            }

            //收藏
            if (item.getFavoriteNum() > 0) {
                holder.favCheckBox.setText(CountFormatter.formatCount(item.getFavoriteNum()));
            } else {
                holder.favCheckBox.setText(context.getString(R.string.dm_favorite));
            }

            // The selected look needs a logged-in session as well as isFavorite, while the checked
            // state below follows isFavorite alone.
            if (UserSessionHelper.isLoggedIn() && item.getIsFavorite()) {
                holder.favCheckBox.setSelected(true);
            } else {
                holder.favCheckBox.setSelected(false);
            }
            holder.favCheckBox.setChecked(item.getIsFavorite());

            if (item.getCanShare()) {
                holder.shareText.setVisibility(View.VISIBLE);
                if (item.getShareUserCount() > 0) {
                    holder.shareText.setText(CountFormatter.formatCount(item.getShareUserCount()));
                } else {
                    holder.shareText.setText(context.getString(R.string.dm_share));
                }
            } else {
                holder.shareText.setVisibility(View.GONE);
            }

            // The listener is attached even when canShare has hidden the button, and a hidden view
            // receives no taps.
            holder.shareText.setOnClickListener(v -> {
                onGuideShareClick(item, v);
            });
        }

        // The row click is set whatever the state code and opens the article.
        holder.itemView.setOnClickListener(v -> {
            onArticleClick(item, v);
        });
    }

    /**
     * Binds an album row from the first feed object's album: time label, title and summary,
     * content and follower counts, and a collage of up to three cover images. It returns early
     * when there are no feed objects or the album is null.
     */
    private void bindAlbum(@NonNull ActivityFeed item, @NonNull AlbumViewHolder holder) {
        if(item.getFeedObj() == null || item.getFeedObj().size() <= 0){
            return;
        }

        Album2 album = item.getFeedObj().get(0).getAlbum();
        if (album == null) {
            return;
        }

        holder.itemView.setOnClickListener(v -> {
            onAlbumClick(album, v);
        });

        // mode comes from setMode. The value 8 hides the time line; other values show it, with the
        // create label when the album's event tag is create and the update label otherwise.
        if (mode == 8) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            String timeStr = context.getString("create".equals(album.getPersonPageEventTag()) ?
                    R.string.album_create_time : R.string.album_update_time);
            if (item.getTime() > 0) {
                timeStr = timeStr + context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                        + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(item.getTime(), SharedSettings.isChannelCh(context));
            }
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(timeStr);

        }
        String status = album.getStatus();
        // For these two statuses the title is replaced by a fixed text and the summary is hidden.
        // Other statuses show the album's own title and hide the summary only when it is empty.
        if("reject".equals(status) || "unpublished_to_review".equals(status)){
            holder.titleView.setText("收藏夹");
            holder.descView.setVisibility(View.GONE);
        }else {
            holder.titleView.setText(album.getTitle());
            if (TextUtils.isEmpty(album.getSummary())) {
                holder.descView.setVisibility(View.GONE);
            } else {
                holder.descView.setVisibility(View.VISIBLE);
                holder.descView.setText(album.getSummary());
            }
        }

        // A follow total of 0 uses album_content2 with the content count alone. Otherwise
        // album_content takes the content count and then the follower count, both spaced by
        // CountFormatter.
        if(album.getFollowTotal() == 0){
            holder.countView.setText(String.format(context.getString(R.string.album_content2), CountFormatter.formatCountSpaced(album.getContentTotal())));
        }else {
            holder.countView.setText(String.format(context.getString(R.string.album_content), CountFormatter.formatCountSpaced(album.getContentTotal()), CountFormatter.formatCountSpaced(album.getFollowTotal())));
        }

        ArrayList<String> images = album.getImages();
        // Three or more images show the first three at size 480, and two show both at 640. One
        // image is requested at 600 by 600 through buildUrlWithOptions. An empty or null list
        // still calls showImages, with count 0 and no URLs.
        if (images != null && images.size() > 0) {
            if (images.size() >= 3) {
                String iconUrl1 = ImageUrlUtils.buildUrlForSize(images.get(0), 480, 3);
                String iconUrl2 = ImageUrlUtils.buildUrlForSize(images.get(1), 480, 3);
                String iconUrl3 = ImageUrlUtils.buildUrlForSize(images.get(2), 480, 3);
                holder.imageCollage.showImages(context, 3, iconUrl1, iconUrl2, iconUrl3);
            } else if (images.size() == 2) {
                String iconUrl1 = ImageUrlUtils.buildUrlForSize(images.get(0), 640, 3);
                String iconUrl2 = ImageUrlUtils.buildUrlForSize(images.get(1), 640, 3);
                holder.imageCollage.showImages(context, 2, iconUrl1, iconUrl2, null);
            } else {
                String iconUrl1 ;
                iconUrl1 = ImageUrlUtils.buildUrlWithOptions(images.get(0),600, 600, 3,true);
                holder.imageCollage.showImages(context, 1, iconUrl1, null, null);
            }
        } else {
            holder.imageCollage.showImages(context, 0, null, null, null);
        }
    }

    /**
     * Routes a tap on a comment's deal block. When the feed object carries a local comment, the
     * passed item's type picks the event page or the local deal page. Otherwise a disclosure flag
     * on the deal comment opens the disclosure page, and anything else opens the deal page with
     * dealId.
     */
    private void onComDealClick(ActivityFeed item, DealCommentItem comDeal, String dealId, View v) {
        if (item.getFeedObj().get(0).getComLocal() != null) {
            boolean isEvent = TextUtils.equals(comDeal.getResData().type, "local_event");
            if (isEvent) {
                DeepLinkRouter.openEventDetail(context, dealId);
            } else {
                DeepLinkRouter.openLocalDealById(context, dealId);
            }
            return;
        }
        if(item.getFeedObj().get(0).getComDeal() != null && item.getFeedObj().get(0).getComDeal().getResData() != null && item.getFeedObj().get(0).getComDeal().getResData().isDisclosure){
            DeepLinkRouter.openDisclosureDetail(context,dealId);
        }else {
            DeepLinkRouter.openDealByIdDefault(context, dealId, null);
        }
    }

    /**
     * Opens the product page by the product comment's spId.
     */
    private void onSpClick(ProductCommentItem comSp, View v) {
        DeepLinkRouter.openSpDetailById(context, comSp.getResData().spId);
    }

    /**
     * Starts the business page with the business id as a string extra under businessId, the same
     * key the dish business tap uses.
     */
    private void onBusinessClick(RecommendationItem business, View v) {
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        intent.putExtra("businessId", String.valueOf(business.getResData().getId()));
        context.startActivity(intent);
    }

    /**
     * Binds a comment on a deal, local item, product or business. It builds the time-line label,
     * fills either the item block or the business block from the first feed object, and hands the
     * time line, a type string, the item id and the comment to bindCommentBody. It returns early
     * for other data types or a missing first feed object.
     */
    private void bindDealComment(@NonNull ActivityFeed item, @NonNull DealCommentViewHolder holder) {
        if (!TextUtils.equals(item.getDataType(), "comDeal") && !TextUtils.equals(item.getDataType(), "comLocal")
                && !TextUtils.equals(item.getDataType(), "comSp") && !TextUtils.equals(item.getDataType(), "comLocalBusiness")) {
            return;
        }

        if (item.getFeedObj() == null || item.getFeedObj().size() <= 0 ||
                item.getFeedObj().get(0) == null) {
            return;
        }

        // Label priority is product, then business, then local event, then disclosure or deal. A
        // local comment whose item is not an event falls through to the deal label, unless a deal
        // comment is also set and flagged as a disclosure.
        String typeStartInfo = "";
        if (item.getFeedObj().get(0).getComSp() != null) {
            typeStartInfo = context.getString(R.string.dm_user_event_comment_sp);
        } else if (item.getFeedObj().get(0).getComLocalBusiness() != null) {
            typeStartInfo = context.getString(R.string.dm_user_event_comment_business);
        } else if (item.getFeedObj().get(0).getComLocal() != null
                && item.getFeedObj().get(0).getComLocal().getResData() != null
                && TextUtils.equals(item.getFeedObj().get(0).getComLocal().getResData().type, "local_event")) {
            typeStartInfo = context.getString(R.string.dm_user_event_comment_local_event);
        } else {
            if(item.getFeedObj().get(0).getComDeal() != null && item.getFeedObj().get(0).getComDeal().getResData() != null
                    && item.getFeedObj().get(0).getComDeal().getResData().isDisclosure){
                typeStartInfo = context.getString(R.string.dm_user_event_comment_disclosure);
            }else{
                typeStartInfo = context.getString(R.string.dm_user_event_comment_deal);
            }

        }
        String timeString = typeStartInfo;
        if (item.getTime() > 0) {
            timeString = typeStartInfo + context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                    + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(item.getTime(), SharedSettings.isChannelCh(context));
        }

        // Both info blocks are hidden before the branches, so a recycled holder does not keep the
        // block of an earlier comment type. Each branch then shows at most one of them.
        holder.dealInfoLayout.setVisibility(View.GONE);
        holder.businessInfoLayout.setVisibility(View.GONE);
        Comment comment = null;
        String resId = null;
        String type = null;
        // Type mapping for bindCommentBody: a local comment gives local, and a deal comment gives
        // deal or, when flagged, disclosure. An item of type local_event turns either into
        // local_event. When both fields are set, the deal comment supplies the data while the type
        // starts as local.
        if ((item.getFeedObj().get(0).getComDeal() != null || item.getFeedObj().get(0).getComLocal() != null)) {
            type = item.getFeedObj().get(0).getComLocal() != null ? "local" : "deal";
            if(item.getFeedObj().get(0).getComLocal() == null
                    && item.getFeedObj().get(0).getComDeal() != null && item.getFeedObj().get(0).getComDeal().getResData() != null
                    && item.getFeedObj().get(0).getComDeal().getResData().isDisclosure)
                type = "disclosure";
            //deal
            DealCommentItem dealCommentItem = item.getFeedObj().get(0).getComDeal() != null
                    ? item.getFeedObj().get(0).getComDeal() : item.getFeedObj().get(0).getComLocal();
            comment = dealCommentItem.comment;
            Deal deal = dealCommentItem.getResData();
            if (deal != null) {
                resId = deal.dealId;
                if (TextUtils.equals(deal.type, "local_event")) {
                    type = "local_event";
                }
                String dealId = deal.dealId;
                holder.dealInfoLayout.setVisibility(View.VISIBLE);
                holder.dealInfoLayout.setOnClickListener(v -> {
                    onComDealClick(item, dealCommentItem, dealId, v);
                });
                holder.dealTitleView.setText(deal.title);
                holder.dealDescView.setText(deal.titleEx);

                // Without a titleEx, the description becomes the price followed by the list price,
                // joined by dm_blank_place. If both prices are empty, the titleEx set above stays.
                if (TextUtils.isEmpty(deal.titleEx)) {
                    //折扣后的价格--原价
                    boolean empty1 = TextUtils.isEmpty(deal.price);
                    boolean empty2 = TextUtils.isEmpty(deal.listPrice);
                    if (!empty1 || !empty2) {
                        String price = "";
                        if (!empty1) {
                            price = deal.price;
                        }

                        String listPrice = "";
                        if (!empty2) {
                            listPrice = deal.listPrice;
                        }

                        // The span starts at price.length() + 1, skipping a one-character
                        // separator, and runs to the end. For price $10 and list price $20 the
                        // text is $10 $20, and the grey strike covers characters 4 to 7. With no
                        // price the text starts with the separator and the span covers the whole
                        // list price.
                        String priceDesc = price + context.getString(R.string.dm_blank_place) + listPrice;
                        SpannableString priceSbs = new SpannableString(priceDesc);
                        if (!empty2) {
                            priceSbs.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)),
                                    price.length() + 1, priceDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            priceSbs.setSpan(new StrikethroughSpan(),
                                    price.length() + 1, priceDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.dealDescView.setText(priceSbs);
                    }
                }

                // isExpired is compared with the text true, ignoring case; a null value counts as
                // not expired. Expired deals get a fixed title prefix and 0.4 alpha, and the else
                // branch restores full alpha so a recycled row does not stay dimmed.
                if (Boolean.toString(Boolean.TRUE).equalsIgnoreCase(deal.isExpired)) {
                    holder.dealTitleView.setText("[已过期] " + deal.title);
                    holder.dealTitleView.setAlpha(0.4f);
                    holder.dealDescView.setAlpha(0.4f);
                    holder.dealCoverView.setAlpha(0.4f);
                } else {
                    holder.dealTitleView.setAlpha(1.0f);
                    holder.dealDescView.setAlpha(1.0f);
                    holder.dealCoverView.setAlpha(1.0f);
                }

                String imageUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, logoSize, 2);
                GlideImageUtils.loadWithListener(context, holder.dealCoverView, imageUrl, dealCoverOptions);
            } else {
                holder.dealInfoLayout.setVisibility(View.GONE);
            }
        } else if (item.getFeedObj().get(0).getComSp() != null) {
            // Product comment: the type is sp, and resId is the numeric spId turned into a string.
            type = "sp";
            ProductCommentItem productCommentItem = item.getFeedObj().get(0).getComSp();
            comment = productCommentItem.comment;
            if (productCommentItem.getResData() != null) {
                resId = String.valueOf(productCommentItem.getResData().spId);
                holder.dealInfoLayout.setVisibility(View.VISIBLE);
                holder.dealInfoLayout.setOnClickListener(v -> {
                    onSpClick(productCommentItem, v);

                });
                holder.dealTitleView.setText(productCommentItem.getResData().getDisplayTitle());
                // Description priority: discountDescCn when it is set, otherwise a price line
                // built from the currency types and prices.
                if (!TextUtils.isEmpty(productCommentItem.getResData().discountDescCn)) {
                    holder.dealDescView.setText(productCommentItem.getResData().discountDescCn);
                } else if (!TextUtils.isEmpty(productCommentItem.getResData().discountPrice)
                        || !TextUtils.isEmpty(productCommentItem.getResData().originalPrice)) {
                    String price = "";
                    if (!TextUtils.isEmpty(productCommentItem.getResData().originalPrice)) {
                        price = productCommentItem.getResData().originalCurrencyType + productCommentItem.getResData().originalPrice;
                    }
                    if (!TextUtils.isEmpty(productCommentItem.getResData().discountPrice)) {
                        // The discount price comes first and the original price follows the
                        // separator, grey and struck through when present. For $8 and $12 the text
                        // is $8 $12, and the span runs from 3 to the end. Without a discount
                        // price, the original price alone is shown with no span.
                        String discount = productCommentItem.getResData().discountCurrencyType + productCommentItem.getResData().discountPrice;
                        String dPrice = discount + context.getString(R.string.dm_blank_place) + price;
                        SpannableString priceSbs = new SpannableString(dPrice);
                        if (!TextUtils.isEmpty(price)) {
                            priceSbs.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)),
                                    discount.length() + 1, dPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            priceSbs.setSpan(new StrikethroughSpan(),
                                    discount.length() + 1, dPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        holder.dealDescView.setText(priceSbs);
                    } else {
                        holder.dealDescView.setText(price);
                    }
                }

                String imageUrl = ImageUrlUtils.buildUrlForSize(productCommentItem.getResData().imgUrl, logoSize, 1);
                GlideImageUtils.loadWithListener(context, holder.dealCoverView, imageUrl, dealCoverOptions);
            } else {
                holder.dealInfoLayout.setVisibility(View.GONE);
            }
        } else if (item.getFeedObj().get(0).getComLocalBusiness() != null) {
            // Business comment: the type is local_business, and resId and the click target both
            // use the business id.
            type = "local_business";
            RecommendationItem recommendationItem = item.getFeedObj().get(0).getComLocalBusiness();
            comment = recommendationItem.comment;
            if (recommendationItem.getResData() != null) {
                resId = String.valueOf(recommendationItem.getResData().getId());
                holder.businessInfoLayout.setVisibility(View.VISIBLE);
                holder.businessInfoLayout.setOnClickListener(v -> {
                    onBusinessClick(recommendationItem, v);
                });

                String imageUrl = ImageUrlUtils.buildUrlForSize(recommendationItem.getResData().getLogo(), logoSize, 1);
                GlideImageUtils.loadWithListener(context, holder.businessLogoView, imageUrl, dealCoverOptions);

                // The name joins the local name and the English name with " | " when both are set,
                // and otherwise uses whichever one exists.
                String name = recommendationItem.getResData().getName();
                if(!TextUtils.isEmpty(recommendationItem.getResData().getNameEn())){
                    if (!TextUtils.isEmpty(name)) {
                        name += " | " + recommendationItem.getResData().getNameEn();
                    } else {
                        name = recommendationItem.getResData().getNameEn();
                    }
                }
                holder.businessNameView.setText(name);

                // An empty share count is shown as 0, while an empty distance hides its view
                // instead.
                if (!TextUtils.isEmpty(recommendationItem.getResData().getShareNum())) {
                    holder.shareNumView.setText(String.valueOf(recommendationItem.getResData().getShareNum()));
                } else {
                    holder.shareNumView.setText("0");
                }

                if (!TextUtils.isEmpty(recommendationItem.getResData().getDistance())) {
                    holder.distanceView.setVisibility(View.VISIBLE);
                    holder.distanceView.setText(recommendationItem.getResData().getDistance());
                } else {
                    holder.distanceView.setVisibility(View.GONE);
                }
                holder.locationView.setText(recommendationItem.getResData().getCityName());
            }
        }

        // Reached for every row that passed the guards. If no branch above matched, type, resId
        // and comment are all still null.
        bindCommentBody(timeString, type, resId, comment, holder);
    }

    /**
     * Opens a post or guide by id. The type is post or guide, as chosen in bindPribeNexComment.
     */
    private void onCommentClick(String id, String type, View v) {
        DeepLinkRouter.openPribeNexById(context, id, type, null);
    }

    /**
     * Binds a comment on a post or guide. It takes the comment and the commented item from
     * comPost, else from comGuide, and fills the shared comment body. It then fills the item block
     * with title, comment count, author and cover.
     */
    private void bindPribeNexComment(@NonNull ActivityFeed item, @NonNull PribeNexCommentViewHolder holder) {
        if (!TextUtils.equals(item.getDataType(), "comPost") && !TextUtils.equals(item.getDataType(), "comGuide")) {
            return;
        }

        if (item.getFeedObj() == null || item.getFeedObj().size() <= 0 ||
                item.getFeedObj().get(0) == null) {
            return;
        }

        // Starts with the post label and switches to the article label only in the guide branch.
        String typeStartInfo = context.getString(R.string.dm_user_event_comment_moon_show);

        Comment comment;
        PribeNex pribeNex;
        String type;
        if (item.getFeedObj().get(0).getComPost() != null) {
            comment = item.getFeedObj().get(0).getComPost().getComment();
            pribeNex = item.getFeedObj().get(0).getComPost().getResData();
            type = "post";
        } else if (item.getFeedObj().get(0).getComGuide() != null) {
            type = "guide";
            comment = item.getFeedObj().get(0).getComGuide().getComment();
            pribeNex = item.getFeedObj().get(0).getComGuide().getResData();
            typeStartInfo = context.getString(R.string.dm_user_event_comment_article);
        } else {
            // With neither field set the row still binds, using type post with a null comment and
            // a null item. Only the time line and row click are set, and the item block is hidden.
            type = "post";
            pribeNex = null;
            comment = null;
        }
        String timeString = typeStartInfo;
        if (item.getTime() > 0) {
            timeString = typeStartInfo + context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                    + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(item.getTime(), SharedSettings.isChannelCh(context));
        }

        bindCommentBody(timeString, type,pribeNex != null ? pribeNex.getId() : null, comment, holder);

        if (pribeNex != null) {
            holder.pribeNexInfoLayout.setVisibility(View.VISIBLE);
            String id = pribeNex.getId();
            holder.pribeNexInfoLayout.setOnClickListener(v -> {
                onCommentClick(id, type, v);
            });
            // The title falls back to the description when it is empty.
            if (!TextUtils.isEmpty(pribeNex.getTitle())) {
                holder.pribeNexTitleView.setText(pribeNex.getTitle());
            } else {
                holder.pribeNexTitleView.setText(pribeNex.getDescription());
            }

            // The comment icon and number are hidden together when the count is 0 or less.
            if (pribeNex.getCommentNum() > 0) {
                holder.commentIconView.setVisibility(View.VISIBLE);
                holder.commentNumView.setVisibility(View.VISIBLE);
                holder.commentNumView.setText(String.valueOf(pribeNex.getCommentNum()));
            } else {
                holder.commentIconView.setVisibility(View.GONE);
                holder.commentNumView.setVisibility(View.GONE);
            }

            if (pribeNex.getAuthor() != null) {
                holder.authorAvatarView.setVisibility(View.VISIBLE);
                holder.authorNameView.setVisibility(View.VISIBLE);
                holder.authorNameView.setText(pribeNex.getAuthor().getName());
                //avatar url
                String avatar = ImageUrlUtils.buildUrlForSize(pribeNex.getAuthor().getAvatar(), 120, 1);
                GlideImageUtils.loadWithListener(context, holder.authorAvatarView, avatar, avatarOptions);
            } else {
                holder.authorAvatarView.setVisibility(View.GONE);
                holder.authorNameView.setVisibility(View.GONE);
            }

            //cover
            String imageUrl = "";
            // Post covers come from the first image. Guide covers are used only when the item is
            // an Article with a non-empty image URL. Otherwise the URL stays empty and
            // loadWithListener gets an empty string with dealCoverOptions.
            if (TextUtils.equals(type, "post")) {
                if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0 && pribeNex.getImages().get(0) != null) {
                    imageUrl = ImageUrlUtils.buildUrlForSize(pribeNex.getImages().get(0).getUrl(), logoSize, 1);
                }
            } else {
                if (pribeNex instanceof Article) {
                    Article article = (Article) pribeNex;
                    if (article.image != null && !TextUtils.isEmpty(article.image.getUrl())) {
                        imageUrl = ImageUrlUtils.buildUrlForSize(article.image.getUrl(), logoSize, 1);
                    }
                }
            }
            GlideImageUtils.loadWithListener(context, holder.pribeNexCoverView, imageUrl, dealCoverOptions);
        } else {
            holder.pribeNexInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the views shared by every comment row. With a comment it builds the text, lays out the
     * image grid, and sets the related-count, reward, bought and fixed labels. With a null comment
     * it sets only the time line and the row click. The row click opens the comment deep link with
     * the given type and resId and the comment id.
     */
    private void bindCommentBody(String timeString, String type, String resId, Comment comment, CommentViewHolder holder) {
        holder.releaseTimeView.setText(timeString);
        if (comment != null) {
            // Mention targets start from the comment's at-users. The replied author is added
            // below, so the name used in the reply prefix is in the list too.
            List<UserItem> userItemList = new ArrayList<>();
            if (comment.getAtUsers() != null) {
                userItemList.addAll(comment.getAtUsers());
            }

            SpannableStringBuilder contentSbs = new SpannableStringBuilder();

            // A reply gets a prefix of dm_reply_with_at plus the replied author's name, a colon
            // and a blank, placed before the message. Without a named replied author there is no
            // prefix.
            if (comment.replyComment != null && comment.replyComment.author != null &&
                    !TextUtils.isEmpty(comment.replyComment.author.name)) {
                String replyWith = context.getString(R.string.dm_reply_with_at) + comment.replyComment.author.name;
                userItemList.add(UserItem.fromUser(comment.replyComment.author));
                contentSbs.append(replyWith)
                        .append(context.getString(R.string.dm_colon))
                        .append(context.getString(R.string.dm_blank_place));
            }

            if (!TextUtils.isEmpty(comment.msg)) {
                // The message is trimmed and linkified with the default link color before it is
                // appended after any reply prefix.
                String msg = comment.msg.trim();
                contentSbs.append(PribeNexUtils.linkifyWithDefaultColor(context, msg));
            }

            // The user list is handed to the text view before the formatted text is set.
            holder.contentView.setMatchUserList(userItemList);
            holder.contentView.setFormatText(contentSbs);

            // Each bind first resets the grid to row one with only the first cell visible, then
            // the size branch below reveals the cells the count needs. image5View is not reset
            // here, but it sits in row two, which is hidden unless there are four images.
            if (comment.getImages() != null && comment.getImages().size() > 0) {
                holder.imageGridLayout.setVisibility(View.VISIBLE);
                holder.imageGridRow1.setVisibility(View.VISIBLE);
                holder.image1View.setVisibility(View.VISIBLE);

                holder.imageGridRow2.setVisibility(View.GONE);
                holder.image2View.setVisibility(View.GONE);
                holder.image3View.setVisibility(View.GONE);
                holder.image4View.setVisibility(View.GONE);

                // The defaults are the grid cell size and options. One image uses the single size,
                // two or four use the double size, and three use the grid size. Counts of five or
                // more match no branch, so only the first cell is visible, keeping its current
                // layout size, with grid options.
                int iconSize = gridCellSize;
                RequestOptions options = dishTripleOptions;
                if (comment.getImages().size() == 1) {
                    ViewGroup.LayoutParams params = holder.image1View.getLayoutParams();
                    iconSize = dishSingleSize;
                    params.width = iconSize;
                    params.height = iconSize;
                    options = dishSingleOptions;
                } else if (comment.getImages().size() == 2 || comment.getImages().size() == 4) {
                    holder.image2View.setVisibility(View.VISIBLE);
                    iconSize = dishDoubleSize;
                    options = dishDoubleOptions;
                    ViewGroup.LayoutParams params = holder.image1View.getLayoutParams();
                    params.width = iconSize;
                    params.height = iconSize;
                    ViewGroup.LayoutParams params2 = holder.image2View.getLayoutParams();
                    params2.width = iconSize;
                    params2.height = iconSize;

                    if (comment.getImages().size() == 4) {
                        holder.imageGridRow2.setVisibility(View.VISIBLE);
                        holder.image4View.setVisibility(View.VISIBLE);
                        holder.image5View.setVisibility(View.VISIBLE);
                        ViewGroup.LayoutParams params3 = holder.image4View.getLayoutParams();
                        params3.width = iconSize;
                        params3.height = iconSize;

                        ViewGroup.LayoutParams params4 = holder.image5View.getLayoutParams();
                        params4.width = iconSize;
                        params4.height = iconSize;
                    }
                } else if(comment.getImages().size() == 3){
                    holder.image2View.setVisibility(View.VISIBLE);
                    holder.image3View.setVisibility(View.VISIBLE);
                    iconSize = gridCellSize;
                    options = dishTripleOptions;
                    ViewGroup.LayoutParams params = holder.image1View.getLayoutParams();
                    params.width = iconSize;
                    params.height = iconSize;
                    ViewGroup.LayoutParams params2 = holder.image2View.getLayoutParams();
                    params2.width = iconSize;
                    params2.height = iconSize;
                    ViewGroup.LayoutParams params3 = holder.image3View.getLayoutParams();
                    params3.width = iconSize;
                    params3.height = iconSize;
                }

                // The URL is sized to iconSize, the cell side chosen above. finalOptions holds the
                // same options as options.
                String url = ImageUrlUtils.buildUrlForSize(comment.getImages().get(0), iconSize, 1);
                RequestOptions finalOptions = options;
                GlideImageUtils.loadWithListener(context, holder.image1View, url, options);
                holder.image1View.setOnClickListener(v -> {
                    onCommentImageClick(comment, type, resId, v);
                });
                // image2View gets the second image whenever there are two or more images.
                if (comment.getImages().size() >= 2) {
                    url = ImageUrlUtils.buildUrlForSize(comment.getImages().get(1), iconSize, 1);
                    GlideImageUtils.loadWithListener(context, holder.image2View, url, finalOptions);
                    holder.image2View.setOnClickListener(v -> {
                        onCommentImageClick2(comment, type, resId, v);
                    });
                }

                // The third cell is filled only for exactly three images, matching the three-image
                // layout.
                if(comment.getImages().size() == 3){
                    url = ImageUrlUtils.buildUrlForSize(comment.getImages().get(2), iconSize, 1);
                    GlideImageUtils.loadWithListener(context, holder.image3View, url, finalOptions);
                    holder.image3View.setOnClickListener(v -> {
                        onCommentImageClick3(comment, type, resId, v);
                    });
                }

                // With four images, the second row's cells show the images at indexes 2 and 3.
                // Their taps open the preview at those indexes through onCommentImageClick4 and
                // onCommentImageClick5.
                if (comment.getImages().size() >= 4) {
                    url = ImageUrlUtils.buildUrlForSize(comment.getImages().get(2), iconSize, 1);
                    GlideImageUtils.loadWithListener(context, holder.image4View, url, finalOptions);
                    holder.image4View.setOnClickListener(v -> {
                        onCommentImageClick4(comment, type, resId, v);
                    });
                    url = ImageUrlUtils.buildUrlForSize(comment.getImages().get(3), iconSize, 1);
                    GlideImageUtils.loadWithListener(context, holder.image5View, url, finalOptions);
                    holder.image5View.setOnClickListener(v -> {
                        onCommentImageClick5(comment, type, resId, v);
                    });

                }
            } else {
                holder.imageGridLayout.setVisibility(View.GONE);
            }

            //关联评论
            if (comment.relatedNum > 0) {
                holder.relativeCountView.setVisibility(View.VISIBLE);
                holder.relativeCountView.setText(context.getString(R.string.dm_comment_count_of_relative_comment, comment.relatedNum));
            } else {
                holder.relativeCountView.setVisibility(View.GONE);
            }

            //官方打赏
            if (TextUtils.isEmpty(comment.getTip())) {
                holder.rewardLabelView.setVisibility(View.GONE);
            } else {
                holder.rewardLabelView.setVisibility(View.VISIBLE);
                holder.rewardLabelView.setText(comment.getTip());
                holder.rewardLabelView.setOnClickListener(v -> {
                    showRewardTip(v);
                });
            }

            //已购标签
            holder.boughtLabelView.setVisibility(comment.isBought() ? View.VISIBLE : View.GONE);

            //已修复标签
            holder.feedbackFixedView.setVisibility(comment.isComplainFix() ? View.VISIBLE : View.GONE);
        }

        // Without a comment an empty id is used, so the deep link still carries an id parameter.
        String id = comment != null ? comment.getId() : "";
        holder.itemView.setOnClickListener(v -> {
            openCommentScheme(type, resId, id, v);
        });
    }

    /**
     * Image taps open the comment's image preview at a pager position. The five handlers differ
     * only in that position (0, 1, 2, 2 and 3), which matches the image index each cell shows in
     * the layouts above.
     */
    private void onCommentImageClick(Comment comment, String type, String resId, View v) {
        openCommentDetail(comment, type, resId, 0);
    }

    private void onCommentImageClick2(Comment comment, String type, String resId, View v) {
        openCommentDetail(comment, type, resId, 1);
    }

    private void onCommentImageClick3(Comment comment, String type, String resId, View v) {
        openCommentDetail(comment, type, resId, 2);
    }

    private void onCommentImageClick4(Comment comment, String type, String resId, View v) {
        openCommentDetail(comment, type, resId, 2);
    }

    private void onCommentImageClick5(Comment comment, String type, String resId, View v) {
        openCommentDetail(comment, type, resId, 3);
    }

    /**
     * Builds a CommentBundle for the image preview: the pager position, detail mode on, the
     * product flag when the type is sp, the comment id, type and resId, event id 0, and
     * reqeuestImg false. It passes the bundle and the comment to DeepLinkRouter.
     */
    private void openCommentDetail(Comment comment, String type, String resId, int pagerPosition) {
        CommentBundle b = new CommentBundle();
        b.pagerPosition = pagerPosition;
        b.isDetail = true;
        b.isSpDeal = TextUtils.equals(type, "sp");
        b.mCommentId = comment.id;
        b.mType = type;
        b.resId = resId;
        b.mEventId = 0;
        b.reqeuestImg = false;

        DeepLinkRouter.previewCommentImage(context, b, comment);
    }

    /**
     * Shows a notice dialog with a fixed title, message and a single positive button. It is opened
     * from the reward label.
     */
    private void showRewardTip(View v) {
        new BelvonorNotifyDialog.Builder(context)
                .setTitle2("评论官方打赏")
                .setMessage("Shopnest鼓励积极、真实、优质的评论内容，为鼓励优质内容特推出【官方打赏】功能。符合以下条件的评论将会获得官方随机的金币、积分奖励。\n\n1.内容真实，具有参考度，为大家带来宝贵经验，如产品使用心得。\n\n2.内容有信息有价值，如折扣使用、问题解答、有效报错等。\n\n3.内容或风趣幽默，或带有积极正能量，能引起共鸣。")
                .setPositiveText("我知道了")
                .show2();
    }

    /**
     * Builds the comment deep link with type, resId and id as query parameters. Each value is
     * passed through Uri.encode, so characters such as & or = in a value cannot break the query.
     * The link then goes to the default scheme router.
     */
    private void openCommentScheme(String type, String resId, String id, View v) {
        String deepLink = "shopnestapp://comment/show?type=" + Uri.encode(type) + "&resId=" + Uri.encode(resId)
                + "&id=" + Uri.encode(id);
        DeepLinkRouter.routeSchemeStringDefault(context, deepLink);
    }

    /**
     * Binds a group of followed users: up to five slots filled from feed objects 0 to 4, and a
     * more button when there are more than five.
     */
    private void bindFollow(@NonNull ActivityFeed item, @NonNull FollowViewHolder holder) {
        if (!TextUtils.equals(item.getDataType(), "follow")) {
            return;
        }

        if (item.getFeedObj() == null || item.getFeedObj().size() <= 0) {
            return;
        }

        String typeStartInfo = context.getString(R.string.dm_user_event_follow);
        String timeString = typeStartInfo;
        if (item.getTime() > 0) {
            timeString = typeStartInfo + context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                    + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(item.getTime(), SharedSettings.isChannelCh(context));
        }
        holder.releaseTimeView.setText(timeString);

        // Slot one's visibility is not changed here. Slots two to five are shown only when their
        // entry and its user exist, and hidden otherwise.
        if (item.getFeedObj().get(0) != null && item.getFeedObj().get(0).getFollow() != null) {
            bindUserView(holder.followView1, item.getFeedObj().get(0).getFollow());
        }

        if (item.getFeedObj().size() > 1 && item.getFeedObj().get(1) != null && item.getFeedObj().get(1).getFollow() != null) {
            holder.followView2.setVisibility(View.VISIBLE);
            bindUserView(holder.followView2, item.getFeedObj().get(1).getFollow());
        } else {
            holder.followView2.setVisibility(View.GONE);
        }

        if (item.getFeedObj().size() > 2 && item.getFeedObj().get(2) != null && item.getFeedObj().get(2).getFollow() != null) {
            holder.followView3.setVisibility(View.VISIBLE);
            bindUserView(holder.followView3, item.getFeedObj().get(2).getFollow());
        } else {
            holder.followView3.setVisibility(View.GONE);
        }

        if (item.getFeedObj().size() > 3 && item.getFeedObj().get(3) != null && item.getFeedObj().get(3).getFollow() != null) {
            holder.followView4.setVisibility(View.VISIBLE);
            bindUserView(holder.followView4, item.getFeedObj().get(3).getFollow());
        } else {
            holder.followView4.setVisibility(View.GONE);
        }

        if (item.getFeedObj().size() > 4 && item.getFeedObj().get(4) != null && item.getFeedObj().get(4).getFollow() != null) {
            holder.followView5.setVisibility(View.VISIBLE);
            bindUserView(holder.followView5, item.getFeedObj().get(4).getFollow());
        } else {
            holder.followView5.setVisibility(View.GONE);
        }

        // The divider and more button appear when the group has six or more entries, and the
        // button opens the profile owner's fan list.
        if (item.getFeedObj().size() > 5) {
            holder.bottomDividerView.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.VISIBLE);
            holder.moreButton.setOnClickListener(v -> {
                onFansClick(v);
            });
        } else {
            holder.bottomDividerView.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the fan list with the owner's id, type 0 and the owner's name as extras.
     */
    private void onFansClick(View v) {
        Intent intent = new Intent(context, FansListActivity.class);
        intent.putExtra("id", userId);
        intent.putExtra("type", 0);
        intent.putExtra("username", userName);
        context.startActivity(intent);
    }

    /**
     * Applies the user to the follow widget again. bindUserView passes this as the callback that
     * runs after a follow tap.
     */
    private static void refreshFollowWidget(UserFollowWidget followWidget, UserProfile profile) {
        followWidget.setUser(profile, true);
    }

    /**
     * Fills one follow slot by looking up its avatar, follow button, name, level and category
     * views inside the slot. Each lookup is null-checked, so a slot layout may leave any of them
     * out. Tapping the slot opens the user's profile.
     */
    private void bindUserView(@NonNull View userItemView, @NonNull UserProfile user) {
        //Avatar
        AvatarWidget avatarView = userItemView.findViewById(R.id.user_avatar);
        if (avatarView != null) {
            avatarView.setUser(user);
        }

        //Button
        UserFollowWidget followWidget = userItemView.findViewById(R.id.btn_follow);
        if (followWidget != null) {
            followWidget.setUser(user, true);
            // CallbackClickListener gets the context, the user and a callback that refreshes this
            // widget with the same profile.
            followWidget.setOnClickListener(new CallbackClickListener(context, user, () -> refreshFollowWidget(followWidget, user)));
        }

        //Name
        AppCompatTextView nameView = userItemView.findViewById(R.id.user_name);
        if (nameView != null) {
            nameView.setText(user.getName());
        }

        //Level
        TextView levelView = userItemView.findViewById(R.id.user_level);
        if (levelView != null) {
            levelView.setText(user.getLevel());
        }

        //分类
        TextView kolTagView = userItemView.findViewById(R.id.kol_tag);
        // The category tag shows the first category's name. It is hidden when the info, its list
        // or the list's contents are missing.
        if (kolTagView != null) {
            if (user.getKolAllInfo() != null && user.getKolAllInfo().getKolCategories() != null
                    && user.getKolAllInfo().getKolCategories().size() > 0) {
                kolTagView.setVisibility(View.VISIBLE);
                kolTagView.setText(user.getKolAllInfo().getKolCategories().get(0).getName());
            } else {
                kolTagView.setVisibility(View.GONE);
            }
        }

        userItemView.setOnClickListener( v -> {
            onUserClick(user, v);
        });
    }

    /**
     * Opens the profile by the user's id field.
     */
    private void onUserClick(UserProfile user, View v) {
        DeepLinkRouter.openUserProfileById(context, user.id);
    }

    /**
     * Binds a recommended dish. Rows are shown in groups of three up to nine, but 1, 2 and 4
     * images use larger fixed cell sizes. In the grid branch, cells of a shown row beyond the count
     * (6, 8 and 9) are hidden, so a recycled row shows none of the last dish's pictures.
     */
    private void bindDish(@NonNull ActivityFeed item, @NonNull DishViewHolder holder) {
        if (!TextUtils.equals(item.getDataType(), "businessdish")) {
            return;
        }

        // Binding needs a first feed object that carries a dish; otherwise the method returns
        // before touching the views.
        if (item.getFeedObj() == null || item.getFeedObj().size() <= 0 || item.getFeedObj().get(0) == null ||
                item.getFeedObj().get(0).getBusinessdish() == null) {
            return;
        }

        // The time line uses the recommended-dish label followed by the short time when the time
        // is positive.
        String typeStartInfo = context.getString(R.string.dm_release_recommended_dish);
        String timeString = typeStartInfo;
        if (item.getTime() > 0) {
            timeString = typeStartInfo + context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                    + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(item.getTime(), SharedSettings.isChannelCh(context));
        }

        LocalFeedItem businessdish = item.getFeedObj().get(0).getBusinessdish();
        holder.releaseTimeView.setText(timeString);

        // The title and the note are each hidden when empty rather than left blank.
        if (!TextUtils.isEmpty(businessdish.getBusinessDishName())) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(businessdish.getBusinessDishName());
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(businessdish.getNote())) {
            holder.noteView.setVisibility(View.VISIBLE);
            holder.noteView.setText(businessdish.getNote());
        } else {
            holder.noteView.setVisibility(View.GONE);
        }

        if (item.getFeedObj().get(0).getBusinessdish().getImageList() != null &&
                item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 0) {
            holder.imageGridLayout.setVisibility(View.VISIBLE);
            // Rows follow the count in steps of three: up to 3 images use one row, up to 6 use two
            // rows, and more use three rows. For 4 images this makes row two visible for image4
            // and image5.
            if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() <= 3) {
                holder.imageGridRow1.setVisibility(View.VISIBLE);
                holder.imageGridRow2.setVisibility(View.GONE);
                holder.imageGridRow3.setVisibility(View.GONE);
            } else if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() <= 6) {
                holder.imageGridRow1.setVisibility(View.VISIBLE);
                holder.imageGridRow2.setVisibility(View.VISIBLE);
                holder.imageGridRow3.setVisibility(View.GONE);
            } else {
                holder.imageGridRow1.setVisibility(View.VISIBLE);
                holder.imageGridRow2.setVisibility(View.VISIBLE);
                holder.imageGridRow3.setVisibility(View.VISIBLE);
            }

            // One image gets a single enlarged cell at dishSingleSize, with image2 and image3
            // hidden.
            if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() == 1) {
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView2.setVisibility(View.GONE);
                holder.imageView3.setVisibility(View.GONE);

                ViewGroup.LayoutParams params = holder.imageView1.getLayoutParams();
                params.width = dishSingleSize;
                params.height = dishSingleSize;

                // A null entry in the image list gives a null URL rather than a call on a null
                // ImageBean.
                String url1 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(0) != null ?
                        ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(0).getImageUrl(), dishSingleSize, 1)
                        : null;
                GlideImageUtils.loadWithListener(context, holder.imageView1, url1, dishSingleOptions);
            } else if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() != 2 &&
                    item.getFeedObj().get(0).getBusinessdish().getImageList().size() != 4) {
                // Grid branch for 3 and for 5 to 9 images. Each cell up to the count is shown at
                // gridCellSize with its matching image. Cells 4, 5 and 7 need no hiding branch,
                // because for any lower count in this branch their whole row is already hidden.
                holder.imageView1.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams params = holder.imageView1.getLayoutParams();
                params.width = gridCellSize;
                params.height = gridCellSize;
                String url1 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(0) != null ?
                        ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(0).getImageUrl(), gridCellSize, 1)
                        : null;
                GlideImageUtils.loadWithListener(context, holder.imageView1, url1, dishTripleOptions);

                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 1) {
                    holder.imageView2.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params2 = holder.imageView2.getLayoutParams();
                    params2.width = gridCellSize;
                    params2.height = gridCellSize;

                    String url2 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(1) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(1).getImageUrl(), gridCellSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView2, url2, dishTripleOptions);
                }

                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 2) {
                    holder.imageView3.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params3 = holder.imageView3.getLayoutParams();
                    params3.width = gridCellSize;
                    params3.height = gridCellSize;

                    String url3 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(2) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(2).getImageUrl(), gridCellSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView3, url3, dishTripleOptions);
                }

                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 3) {
                    holder.imageView4.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params4 = holder.imageView4.getLayoutParams();
                    params4.width = gridCellSize;
                    params4.height = gridCellSize;

                    String url4 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(3) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(3).getImageUrl(), gridCellSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView4, url4, dishTripleOptions);
                }

                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 4) {
                    holder.imageView5.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params5 = holder.imageView5.getLayoutParams();
                    params5.width = gridCellSize;
                    params5.height = gridCellSize;

                    String url5 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(4) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(4).getImageUrl(), gridCellSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView5, url5, dishTripleOptions);
                }

                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 5) {
                    holder.imageView6.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params6 = holder.imageView6.getLayoutParams();
                    params6.width = gridCellSize;
                    params6.height = gridCellSize;

                    String url6 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(5) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(5).getImageUrl(), gridCellSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView6, url6, dishTripleOptions);
                } else {
                    holder.imageView6.setVisibility(View.GONE);
                }

                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 6) {
                    holder.imageView7.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params7 = holder.imageView7.getLayoutParams();
                    params7.width = gridCellSize;
                    params7.height = gridCellSize;

                    String url7 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(6) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(6).getImageUrl(), gridCellSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView7, url7, dishTripleOptions);
                }

                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 7) {
                    holder.imageView8.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params8 = holder.imageView8.getLayoutParams();
                    params8.width = gridCellSize;
                    params8.height = gridCellSize;

                    String url8 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(7) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(7).getImageUrl(), gridCellSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView8, url8, dishTripleOptions);
                } else {
                    holder.imageView8.setVisibility(View.GONE);
                }

                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 8) {
                    holder.imageView9.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams params9 = holder.imageView9.getLayoutParams();
                    params9.width = gridCellSize;
                    params9.height = gridCellSize;

                    String url9 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(8) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(8).getImageUrl(), gridCellSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView9, url9, dishTripleOptions);
                } else {
                    holder.imageView9.setVisibility(View.GONE);
                }

            } else { //2 pictures or 4
                // Four images: image4 and image5 in row two show indexes 2 and 3 at double size,
                // and image6 is hidden, so the two rows form a two-by-two block.
                if (item.getFeedObj().get(0).getBusinessdish().getImageList().size() == 4) {
                    holder.imageView4.setVisibility(View.VISIBLE);
                    holder.imageView5.setVisibility(View.VISIBLE);
                    holder.imageView6.setVisibility(View.GONE);

                    ViewGroup.LayoutParams params4 = holder.imageView4.getLayoutParams();
                    params4.width = dishDoubleSize;
                    params4.height = dishDoubleSize;
                    ViewGroup.LayoutParams params5 = holder.imageView5.getLayoutParams();
                    params5.width = dishDoubleSize;
                    params5.height = dishDoubleSize;

                    String url3 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(2) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(2).getImageUrl(), dishDoubleSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView4, url3, dishDoubleOptions);

                    String url4 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(3) != null ?
                            ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(3).getImageUrl(), dishDoubleSize, 1)
                            : null;
                    GlideImageUtils.loadWithListener(context, holder.imageView5, url4, dishDoubleOptions);
                }

                // Both the two- and four-image cases put the first two images in row one at double
                // size and hide image3.
                holder.imageView1.setVisibility(View.VISIBLE);
                holder.imageView2.setVisibility(View.VISIBLE);
                holder.imageView3.setVisibility(View.GONE);

                ViewGroup.LayoutParams params = holder.imageView1.getLayoutParams();
                params.width = dishDoubleSize;
                params.height = dishDoubleSize;
                ViewGroup.LayoutParams params2 = holder.imageView2.getLayoutParams();
                params2.width = dishDoubleSize;
                params2.height = dishDoubleSize;

                String url1 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(0) != null ?
                        ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(0).getImageUrl(), dishDoubleSize, 1)
                        : null;
                GlideImageUtils.loadWithListener(context, holder.imageView1, url1, dishDoubleOptions);

                String url2 = item.getFeedObj().get(0).getBusinessdish().getImageList().get(1) != null ?
                        ImageUrlUtils.buildUrlForSize(item.getFeedObj().get(0).getBusinessdish().getImageList().get(1).getImageUrl(), dishDoubleSize, 1)
                        : null;
                GlideImageUtils.loadWithListener(context, holder.imageView2, url2, dishDoubleOptions);
            }

        } else {
            holder.imageGridLayout.setVisibility(View.GONE);
        }

        // The row click opens the dish images, or the dish details when there are none. The
        // listeners below take taps on the visible cells.
        holder.itemView.setOnClickListener(v -> {
            onDishClick(item, businessdish, v);
        });
        if (item.getFeedObj().get(0).getBusinessdish().getImageList() != null &&
                item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 0) {
            // The first cell opens the preview at 0, like the row click.
            holder.imageView1.setOnClickListener(v -> {
                onDishCoverClick(item, v);
            });

            // each cell opens the preview at the index of the image it shows in the current layout
            int imageCount = item.getFeedObj().get(0).getBusinessdish().getImageList().size();
            // With 4 images o=1, p=2, q=2 and r=3, so image4 and image5 open 2 and 3, the images
            // they show. With 7 images o=1, p=2, q=3, r=4, s=5 and t=6, matching cells 2 to 7,
            // while hidden cells 8 and 9 repeat 6.
            final int oIndex = imageCount > 1 ? 1 : 0;
            holder.imageView2.setOnClickListener(v -> {
                onDishImageClick8(item, oIndex, v);
            });

            final int pIndex = imageCount > 2 ? 2 : oIndex;
            holder.imageView3.setOnClickListener(v -> {
                onDishImageClick(item, pIndex, v);
            });

            // qIndex is 2 for 4 images, for the two-by-two layout, and 3 for 5 or more, for the
            // grid. Fewer images fall back to pIndex. Cells hidden for a given count keep a
            // fallback index that no visible view carries.
            final int qIndex = imageCount == 4 ? 2 : (imageCount <= 4 ? pIndex : 3);

            holder.imageView4.setOnClickListener(v -> {
                onDishImageClick2(item, qIndex, v);
            });

            final int rIndex = qIndex + 1;
            holder.imageView5.setOnClickListener(v -> {
                onDishImageClick3(item, rIndex, v);
            });

            final int sIndex = imageCount > 5 ? 5 : qIndex;
            holder.imageView6.setOnClickListener(v -> {
                onDishImageClick4(item, sIndex, v);
            });
            final int tIndex = imageCount > 6 ? 6 : sIndex;
            holder.imageView7.setOnClickListener(v -> {
                onDishImageClick5(item, tIndex, v);
            });
            final int uIndex = imageCount > 7 ? 7 : tIndex;
            holder.imageView8.setOnClickListener(v -> {
                onDishImageClick6(item, uIndex, v);
            });
            final int vIndex = imageCount > 8 ? 8 : uIndex;
            holder.imageView9.setOnClickListener(v -> {
                onDishImageClick7(item, vIndex, v);
            });
        }

        //local business
        if (businessdish.localBusinessInfo != null) {
            holder.businessInfoLayout.setVisibility(View.VISIBLE);
            holder.businessInfoLayout.setOnClickListener(v -> {
                onDishBusinessClick(businessdish, v);
            });

            String imageUrl = ImageUrlUtils.buildUrlForSize(businessdish.localBusinessInfo.getLogo(), logoSize, 1);
            GlideImageUtils.loadWithListener(context, holder.businessLogoView, imageUrl, dealCoverOptions);

            String name = businessdish.localBusinessInfo.getName();
            if(!TextUtils.isEmpty(businessdish.localBusinessInfo.getNameEn())){
                if (!TextUtils.isEmpty(name)) {
                    name += " | " + businessdish.localBusinessInfo.getNameEn();
                } else {
                    name = businessdish.localBusinessInfo.getNameEn();
                }
            }
            holder.businessNameView.setText(name);

            if (!TextUtils.isEmpty(businessdish.localBusinessInfo.getShareNum())) {
                holder.shareNumView.setText(String.valueOf(businessdish.localBusinessInfo.getShareNum()));
            } else {
                holder.shareNumView.setText("0");
            }
            if (!TextUtils.isEmpty(businessdish.localBusinessInfo.getDistance())) {
                holder.distanceView.setVisibility(View.VISIBLE);
                holder.distanceView.setText(businessdish.localBusinessInfo.getDistance());
            } else {
                holder.distanceView.setVisibility(View.GONE);
            }

            holder.locationView.setText(businessdish.localBusinessInfo.getCityName());
        } else {
            holder.businessInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Whole-set preview starting at the first image.
     */
    private void onDishCoverClick(ActivityFeed item, View v) {
        //整组图片
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), 0);
    }

    /**
     * Opens the image preview at 0 when the dish has images. Otherwise it starts the
     * recommendation page with the dish id as a string extra.
     */
    private void onDishClick(ActivityFeed item, LocalFeedItem businessdish, View v) {
        if (item.getFeedObj().get(0).getBusinessdish().getImageList() != null &&
                item.getFeedObj().get(0).getBusinessdish().getImageList().size() > 0) {
            //整组图片
            openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                    item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), 0);
        } else {
            //商品详情
            Intent intent = new Intent(context, RecommendationDetailActivity.class);
            intent.putExtra("id", String.valueOf(businessdish.getBusinessDishId()));
            context.startActivity(intent);
        }
    }

    /**
     * The image list travels in a static field on the preview activity rather than in the Intent,
     * so it is assigned just before startActivity. A null result from toRecommendationImages is
     * stored as it is. Position and a fixed type tag go as extras.
     */
    private void openImagePreview(ArrayList<ImageBean> imageList, BusinessInfo business, int position) {
        Intent intent = new Intent(context, BelvonorImagePreviewAct.class);
        BelvonorImagePreviewAct.sharedLocalImageList = toRecommendationImages(imageList, business);
        intent.putExtra("position", position);
        intent.putExtra("type", "dish.biz.album");
        context.startActivity(intent);
    }

    /**
     * Starts the business page for the dish's business, with its id as a string under businessId.
     */
    private void onDishBusinessClick(LocalFeedItem businessdish, View v) {
        Intent intent = new Intent(context, BusinessDetailActivity.class);
        intent.putExtra("businessId", String.valueOf(businessdish.localBusinessInfo.getId()));
        context.startActivity(intent);
    }

    /**
     * The onDishImageClick handlers share one body. Each opens the preview of the dish's images at
     * the index chosen in bindDish.
     */
    private void onDishImageClick(ActivityFeed item, int position, View v) {
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), position);
    }

    private void onDishImageClick2(ActivityFeed item, int position, View v) {
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), position);
    }

    private void onDishImageClick3(ActivityFeed item, int position, View v) {
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), position);
    }
    private void onDishImageClick4(ActivityFeed item, int position, View v) {
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), position);
    }
    private void onDishImageClick5(ActivityFeed item, int position, View v) {
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), position);
    }

    private void onDishImageClick6(ActivityFeed item, int position, View v) {
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), position);
    }

    private void onDishImageClick7(ActivityFeed item, int position, View v) {
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), position);
    }

    private void onDishImageClick8(ActivityFeed item, int position, View v) {
        openImagePreview(item.getFeedObj().get(0).getBusinessdish().getImageList(),
                item.getFeedObj().get(0).getBusinessdish().getLocalBusinessInfo(), position);
    }

    /**
     * Builds one ShareInfo per image, each with its own copy of the business fields. Returns null
     * for a null or empty list. A dish without a business (bindDish hides its business row) gives
     * ShareInfos without one, as the preview takes them.
     */
    private ArrayList<ShareInfo> toRecommendationImages(ArrayList<ImageBean> images, BusinessInfo businessInfo) {
        if (images == null || images.size() == 0) {
            return null;
        }

        ArrayList<ShareInfo> result = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            ShareInfo info = new ShareInfo();
            ImageBean imageBean = images.get(i);

            // Each ShareInfo keeps the original ImageBean and its type.
            info.imageTypes = imageBean.getType();
            info.localImageBean = imageBean;
            if (businessInfo == null) {
                result.add(info);
                continue;
            }

            // A new BusinessInfo per image copies twelve fields from the source. Fields not set
            // here stay at their defaults in the copy.
            BusinessInfo businessInfo1 = new BusinessInfo();
            businessInfo1.setId(businessInfo.getId());
            businessInfo1.setName(businessInfo.getName());
            businessInfo1.setNameEn(businessInfo.getNameEn());
            businessInfo1.setState(businessInfo.state);
            businessInfo1.setCityId(businessInfo.cityId);
            businessInfo1.setCityName(businessInfo.getCityName());
            businessInfo1.setZipcode(businessInfo.zipcode);
            businessInfo1.setPhone(businessInfo.getPhone());
            businessInfo1.setLogo(businessInfo.getLogo());
            businessInfo1.setAddress(businessInfo.getAddress());
            businessInfo1.setRegionName(businessInfo.getRegionName());
            businessInfo1.setShareUrl(businessInfo.getShareUrl());
            info.businessInfo = businessInfo1;

            result.add(info);
        }
        return result;
    }

    /**
     * Opens the medal's detail page, or the medal URL from settings when the medal has none. With
     * both empty the tap does nothing.
     */
    private void onMedalClick(ActivityFeed.FeedEvent medalobj, View v) {
        if (!TextUtils.isEmpty(medalobj.getMedal().getDetailUrl())) {
            DeepLinkRouter.openWapStoreDefault("", medalobj.getMedal().getDetailUrl(), context);
        } else {
            String url = SharedSettings.getMedalUrlFromContext(context);
            if (!TextUtils.isEmpty(url)) {
                DeepLinkRouter.openWapStoreDefault("", url, context);
            }
        }
    }

    /**
     * Binds a group of earned medals by inflating one row for each feed object that carries a
     * medal into the container.
     */
    private void bindMedal(@NonNull ActivityFeed item, @NonNull MedalViewHolder holder) {
        if (!TextUtils.equals(item.getDataType(), "medal")) {
            return;
        }

        if (item.getFeedObj() == null || item.getFeedObj().size() <= 0) {
            return;
        }

        String typeStartInfo = context.getString(R.string.dm_user_event_medals);
        String timeString = typeStartInfo;
        if (item.getTime() > 0) {
            timeString = typeStartInfo + context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                    + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(item.getTime(), SharedSettings.isChannelCh(context));
        }
        holder.releaseTimeView.setText(timeString);
        // Rows are added on every bind, so the container is cleared first. Without this a recycled
        // holder would stack the previous group's medals under the new ones.
        holder.containerLayout.removeAllViews();
        for (int i = 0; i < item.getFeedObj().size(); i++) {
            ActivityFeed.FeedEvent medalobj = item.getFeedObj().get(i);
            if (medalobj != null && medalobj.getMedal() != null) {
                // Inflated with the container as parent so it gets matching layout params, but not
                // attached. It is added after its click listener is set.
                View medalItem = inflater.inflate(R.layout.item_user_event_medal, holder.containerLayout, false);
                TextView medalName = medalItem.findViewById(R.id.medal_name);
                medalName.setText(medalobj.getMedal().medalName);

                TextView medalDesc = medalItem.findViewById(R.id.medal_description);
                medalDesc.setText(medalobj.getMedal().medalDesc);

                ImageView medalIcon = medalItem.findViewById(R.id.medal_icon);
                String imageUrl = medalobj.getMedal().miniIconUrl3x;
                GlideImageUtils.loadInto(context, medalIcon, imageUrl);
                // The divider is hidden on the row built from the list's last index.
                if (i == item.getFeedObj().size() - 1) {
                    medalItem.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
                }

                medalItem.setOnClickListener(v -> {
                    onMedalClick(medalobj, v);
                });
                holder.containerLayout.addView(medalItem);
            }
        }
    }

    /**
     * Binds a post row: time line, title and description, the like, comment and share controls,
     * and one to three images with a count badge.
     */
    private void bindPribeNex(@NonNull ActivityFeed activityFeed, @NonNull PribeNexViewHolder holder) {
        if (!TextUtils.equals(activityFeed.getDataType(), "post")) {
            return;
        }

        if (activityFeed.getFeedObj() == null || activityFeed.getFeedObj().size() <= 0 ||
                activityFeed.getFeedObj().get(0) == null
                || activityFeed.getFeedObj().get(0).getPost() == null) {
            return;
        }

        PribeNex item = activityFeed.getFeedObj().get(0).getPost();

        String timeString = context.getString(R.string.dm_release_moon_show);
        if (activityFeed.getTime() > 0) {
            timeString += context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                    + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(activityFeed.getTime(), SharedSettings.isChannelCh(context));
        }

        holder.releaseTimeView.setText(timeString);

        // Without a title the description may use three lines; with a title it is limited to two.
        if (TextUtils.isEmpty(item.getTitle())) {
            holder.titleView.setVisibility(View.GONE);
            holder.contentView.setMaxLines(3);
        } else {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(item.getTitle().trim());
            holder.contentView.setMaxLines(2);
        }

        if (TextUtils.isEmpty(item.getDescription())) {
            holder.contentView.setVisibility(View.GONE);
        } else {
            holder.contentView.setVisibility(View.VISIBLE);
            holder.contentView.setText(item.getDescription().trim());
        }

        // For state codes 13 and 4 the like, comment and share controls are hidden.
        if (item.getStateCode() == 13 || item.getStateCode() == 4) {
            holder.operateLayout.setVisibility(View.GONE);
        } else {
            holder.operateLayout.setVisibility(View.VISIBLE);
            //点赞
            if (item.getLikeNum() > 0) {
                holder.likeView.setText(CountFormatter.formatCount(item.getLikeNum()));
            } else {
                holder.likeView.setText(context.getString(R.string.dm_like));
            }
            // The checked state mirrors getIsLike. A tap goes to the callback's onPribeNexClick.
            holder.likeView.setChecked(item.getIsLike());
            holder.likeView.setOnClickListener(v -> {
                onPribeNexLikeClick(item, v);
            });

            //评论
            if (item.getCommentNum() > 0) {
                holder.commentView.setText(CountFormatter.formatCount(item.getCommentNum()));
            } else {
                holder.commentView.setText(context.getString(R.string.dm_comment));
            }

            if (item.getCanShare()) {
                holder.shareLayout.setVisibility(View.VISIBLE);
                if (item.getShareUserCount() > 0) {
                    holder.shareView.setText(CountFormatter.formatCount(item.getShareUserCount()));
                } else {
                    holder.shareView.setText(context.getString(R.string.dm_share));
                }
            } else {
                holder.shareLayout.setVisibility(View.GONE);
            }
            // Share taps go to callback.onPribeNexViewClick with the tapped view.
            holder.shareView.setOnClickListener(v -> {
                onPribeNexShareClick(item, v);
            });
        }

        // The count badge is hidden first and shown again only for more than three images.
        holder.imageCountLayout.setVisibility(View.GONE);
        if (item.getImages() != null && item.getImages().size() > 0) {
            holder.imagesLayout.setVisibility(View.VISIBLE);
            if (item.getImages().size() == 1) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.GONE);
                holder.image3View.setVisibility(View.GONE);

                // Weight 0 lets the explicit width below take effect; the multi-image branches set
                // it back to 1.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image1View.getLayoutParams();
                params.weight = 0;
                PribeNexImage pribeNexImage = item.getImages().get(0);
                if (pribeNexImage.getWidth() > 0 && pribeNexImage.getHeight() > 0) {
                    // ratio is height over width, and the cap is 600 px at 3 px per dp. A 400
                    // wide, 800 high image (ratio 2) gets 600 by 1200. A 1600 wide, 400 high image
                    // (ratio 0.25) would be 2400 wide, so it is clamped to 990 wide and round(0.25
                    // * 990) = 248 high.
                    float ratio = (float) pribeNexImage.getHeight() / pribeNexImage.getWidth();
                    int max = DensityUtil.dpToPx(200);
                    if (ratio > 1) {
                        params.width = max;
                        params.height = Math.round(ratio * max);
                    } else {
                        params.height = max;
                        params.width = Math.round(max / ratio);
                        if (params.width > contentWidth) {
                            params.width = contentWidth;
                            params.height = Math.round(ratio * contentWidth);
                        }
                    }
                } else{
                    // Unknown dimensions give a square whose side is the smaller of contentWidth
                    // and 200dp.
                    params.width = params.height  = Math.min(contentWidth, DensityUtil.dpToPx(200));
                }

                // The URL is built for width contentWidth and height 0 and loaded with the unsized
                // single-image options.
                String cImageUrl = ImageUrlUtils.buildSizedUrl(item.getImages().get(0).getUrl(), contentWidth, 0, 3);
                RequestOptions options = singleImageOptions;
                GlideImageUtils.loadWithListener(context, holder.image1View, cImageUrl, options);
            } else if (item.getImages().size() == 2) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.VISIBLE);
                holder.image3View.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image1View.getLayoutParams();
                params.height = params.width = twoImageSize;
                params.weight = 1;

                // The 7dp left margin matches the 7dp gap subtracted in twoImageSize, so two cells
                // plus the gap fill the content width. The size and margin change only when the
                // params support margins.
                if (holder.image2View.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) holder.image2View.getLayoutParams();
                    params2.height = params2.width = twoImageSize;
                    params2.leftMargin = ScreenUtil.dpToPx(context, 7);
                }

                String cImageUrl1 = ImageUrlUtils.buildSizedUrl(item.getImages().get(0).getUrl(), twoImageSize, twoImageSize, 1);
                GlideImageUtils.loadWithListener(context, holder.image1View, cImageUrl1, twoImageOptions);

                String cImageUrl2 = ImageUrlUtils.buildSizedUrl(item.getImages().get(1).getUrl(), twoImageSize, twoImageSize, 1);
                GlideImageUtils.loadWithListener(context, holder.image2View, cImageUrl2, twoImageOptions);
            } else if (item.getImages().size() >= 3) {
                holder.image1View.setVisibility(View.VISIBLE);
                holder.image2View.setVisibility(View.VISIBLE);
                holder.image3View.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image1View.getLayoutParams();
                params.height = params.width = threeImageSize;
                params.weight = 1;

                // The second and third cells each get a 4dp margin, matching the two 4dp gaps
                // subtracted in threeImageSize.
                if (holder.image2View.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) holder.image2View.getLayoutParams();
                    params2.height = params2.width = threeImageSize;
                    params2.leftMargin = ScreenUtil.dpToPx(context, 4);
                }

                if (holder.image3View.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams params3 = (ViewGroup.MarginLayoutParams) holder.image3View.getLayoutParams();
                    params3.height = params3.width = threeImageSize;
                    params3.leftMargin = ScreenUtil.dpToPx(context, 4);
                }

                String cImageUrl1 = ImageUrlUtils.buildSizedUrl(item.getImages().get(0).getUrl(), threeImageSize, threeImageSize, 1);
                GlideImageUtils.loadWithListener(context, holder.image1View, cImageUrl1, threeImageOptions);

                String cImageUrl2 = ImageUrlUtils.buildSizedUrl(item.getImages().get(1).getUrl(), threeImageSize, threeImageSize, 1);
                GlideImageUtils.loadWithListener(context, holder.image2View, cImageUrl2, threeImageOptions);

                String cImageUrl3 = ImageUrlUtils.buildSizedUrl(item.getImages().get(2).getUrl(), threeImageSize, threeImageSize, 1);
                GlideImageUtils.loadWithListener(context, holder.image3View, cImageUrl3, threeImageOptions);
                // The badge shows the total image count, not the number of images left over.
                if (item.getImages().size() > 3) {
                    holder.imageCountLayout.setVisibility(View.VISIBLE);
                    holder.imageCountView.setText(String.valueOf(item.getImages().size()));
                }
            }
        } else {
            holder.imagesLayout.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            onPribeNexClick(item, v);
        });
    }

    /**
     * Opens the post through the generic item route, with an empty string as the third argument.
     */
    private void onPribeNexClick(PribeNex item, View v) {
        DeepLinkRouter.openPribeNexDefault(context, item, "");
    }

    private void onPribeNexLikeClick(PribeNex item, View v) {
        if (callback != null) callback.onPribeNexClick(item);
    }

    private void onPribeNexShareClick(PribeNex item, View v) {
        if (callback != null) callback.onPribeNexViewClick(item, v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The new value is read on the next bind of an album row; no refresh is triggered here.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }


    /**
     * Reuses the deal row holder for a disclosure, as an inner class so the constructor can read
     * the adapter's context. It sets a white background, hides the avatar, user name and follow
     * widget, and removes the post time's left margin.
     */
    private class DisclosureViewHolder extends DealViewHolder {

        public AvatarWidget avatarView;
        public TextView userNameView;
        public UserFollowWidget followWidget;
        public TextView postTimeView;

        public DisclosureViewHolder(View itemView){
            super(itemView);
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            avatarView = itemView.findViewById(R.id.user_icon);
            avatarView.setVisibility(View.GONE);
            userNameView = itemView.findViewById(R.id.user_name);
            userNameView.setVisibility(View.GONE);
            followWidget = itemView.findViewById(R.id.follow_widget);
            followWidget.setVisibility(View.GONE);
            postTimeView = itemView.findViewById(R.id.post_time);

            ViewGroup.LayoutParams layout = postTimeView.getLayoutParams();
            if (layout instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams viewMarginLP = (ViewGroup.MarginLayoutParams) layout;
                viewMarginLP.leftMargin = 0;
            }
        }
    }

    /**
     * Binds a user's disclosure with the deal row: time line, title, price line, store, remaining
     * days, comment count, cover, favorite count and at most one badge.
     */
    private void bindDisclosure(@NonNull ActivityFeed item, @NonNull  DisclosureViewHolder holder) {
        if (!TextUtils.equals(item.getDataType(), "disclosures")) {
            return;
        }

        if (item.getFeedObj() == null || item.getFeedObj().size() <= 0 ||
                item.getFeedObj().get(0) == null
                || item.getFeedObj().get(0).getDisclosures() == null) {
            return;
        }

        String timeString = context.getString(R.string.dm_user_event_release_disclosure);
        if (item.getTime() > 0) {
            timeString += context.getString(R.string.dm_blank_place) + context.getString(R.string.dm_dot_small)
                    + context.getString(R.string.dm_blank_place) + DateFormatter.formatShortTime(item.getTime(), SharedSettings.isChannelCh(context));
        }
        holder.postTimeView.setText(timeString);

        final deal.Deal deal = item.getFeedObj().get(0).getDisclosures();
        holder.itemView.setOnClickListener(v -> {
            onDisclosureClick(deal, v);
        });
        holder.priceView.setVisibility(View.VISIBLE);
        String nametitle = deal.title;
        // The expired check treats a null isExpired as not expired and ignores case, and an
        // expired title gets a fixed prefix.
        if (deal.isExpired != null && deal.isExpired.equalsIgnoreCase("true")) {
            nametitle = "[已过期] " + deal.title;
        }
        holder.nameView.setText(nametitle);
        holder.priceView.setVisibility(View.GONE);
        holder.listPriceView.setVisibility(View.GONE);

        // titleEx wins over the prices. With a price, the list price is padded with a space on
        // each side. With neither field both price views stay hidden.
        if (!TextUtils.isEmpty(deal.titleEx)) {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(deal.titleEx);
        } else {
            if (!TextUtils.isEmpty(deal.price)) {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.listPriceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    holder.listPriceView.setText(" " + deal.listPrice + " ");
                } else {
                    holder.listPriceView.setText("");
                }

            }
        }
        holder.sourceView.setText(deal.getStore() != null ? deal.getStore().getName() : null);

        holder.timeView.setVisibility(View.GONE);

        // When getDayTag returns a value, it is shown as remaining days in one of two fixed
        // wordings chosen by the channel setting.
        String time = DateFormatter.getDayTag(deal.expirationTime);
        if (time != null) {
            holder.lastDayView.setVisibility(View.VISIBLE);
            String lastDay ;
            if(SharedSettings.isChannelCh(context)){
                lastDay = "仅剩" + time + "天";
            }else{
                lastDay =  "Last " + time + " Day";
            }
            holder.lastDayView.setText(lastDay);
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.lastDayView.setVisibility(View.GONE);
        }

        // The comment block is hidden when commentDisabled is exactly true, compared
        // case-sensitively unlike the other flags here, or when the ads flag is on.
        boolean commentDisabled = TextUtils.equals("true", deal.commentDisabled) || FeatureFlags.enableAds;
        if (commentDisabled) {
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.commentLayout.setVisibility(View.VISIBLE);
        }

        // The comment count, the cover at size 320 and the favorite count are bound as given.
        holder.commentNumView.setText(deal.nComment);
        String imgUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.iconView, imgUrl);
        holder.goodNumView.setText(deal.favNums);
        //collection tag
        if (deal.collectionId > 0) {
            holder.topTagView.setVisibility(View.VISIBLE);
            holder.topTagView.setText(context.getString(R.string.collection));
        } else {
            holder.topTagView.setVisibility(View.GONE);
        }

        // Badge priority is app-only, then exclusive, then hot. The first that applies hides the
        // other badges and the remaining-days text.
        if (deal.appOnly != null && deal.appOnly.isEnabled) {
            holder.hotIconView.setVisibility(View.VISIBLE);
            holder.hotIconView.setText(context.getString(R.string.text_app_only));
            holder.exclusiveView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.lastDayView.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(deal.isExclusive)) {
            holder.exclusiveView.setVisibility(View.VISIBLE);
            if(SharedSettings.isChannelCh(context)){
                holder.exclusiveView.setText("独家");
            }else{
                holder.exclusiveView.setText("Exclusive");
            }
            holder.lastDayView.setVisibility(View.GONE);
            holder.hotIconView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(deal.hot)) {
            holder.hotIconView.setVisibility(View.VISIBLE);
            if(SharedSettings.isChannelCh(context)){
                holder.hotIconView.setText("热门");
            }else{
                holder.hotIconView.setText("Hot");
            }
            holder.exclusiveView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.lastDayView.setVisibility(View.GONE);
        } else {
            holder.exclusiveView.setVisibility(View.GONE);
            holder.hotIconView.setVisibility(View.GONE);
        }
        holder.bottomLineView.setVisibility(View.GONE);

    }

    /**
     * A published disclosure opens as a deal by id; any other cnState opens the disclosure page.
     */
    private void onDisclosureClick(deal.Deal disclosure, View v) {
        if(TextUtils.equals(disclosure.cnState, "published")){
            DeepLinkRouter.openDealByIdDefault(context, disclosure.id, null);
        }else {
            DeepLinkRouter.openDisclosureDetail(context, disclosure.id);
        }
    }
}
