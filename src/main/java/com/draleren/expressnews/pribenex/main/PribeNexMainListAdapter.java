/*
 * Feeds a list of posts and shopping guides into an Android list view. Each item is bound either
 * as a single-column card or, in grid mode, as a row holding two items side by side.
 * getItemViewType picks the post card, guide card or grid row, and getView inflates or reuses the
 * matching layout and holder; the bind methods then fill text, counts, icons, tips and follow
 * controls from each ArticleInfo. Every clickable control gets a MyOnclick that opens detail, tag,
 * login or share screens, or starts like, favourite and follow requests with this adapter as the
 * callback. onProtocalSuccess changes the shared item objects in place and posts to mhHandler,
 * which closes the progress dialog, clears the follow map and redraws the list. The list given to
 * the constructor is kept by reference, so changes made by the caller or by the callbacks show on
 * the next redraw.
 */
package com.draleren.expressnews.pribenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import androidx.percentlayout.widget.PercentRelativeLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.Common.ProtocalObserver;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.User.APIUser;
import com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide.APIShoppingGuide;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.SimpleBrand;
import com.CalleTo.CalleTo.ProtocalProcess.Model.ListSelect.ListSelectStr;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import app.auth.UserProfile;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.core.internal.ChangeViewPagerScrollTo;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.CustomProgressDialog;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.MyDialog;
import com.mb.library.ui.widget.dmpopmenu.MoomShowMoreMenu;
import com.mb.library.utils.graphic.BitmapUtils;
import com.mb.library.utils.graphic.ImageUrlUtils;
import com.mb.library.utils.text.LanguageUtils;
import com.mb.library.utils.time.DateTimeUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.pribenex.TextViewFixTouchtigs;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.pribenex.sharepop.PopMenuListener;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.web.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class PribeNexMainListAdapter extends PribeNexBaseAdapter implements ProtocalObserver {
    /**
     * Value of the type argument that marks search results. In grid rows it turns on the author
     * row and a two-line description for both cells. Like any other type value, it is also
     * forwarded to the post detail screen.
     */
    public static final String SEARCH_TYPE = "TYPE_POST";
    /**
     * Row kinds that getView switches on. The list view recycles a row only into a row of the same
     * kind, so a reused convertView always carries the holder class its case casts to.
     */
    private static final int PRIBENEX_LIST_VIEW = 0;
    private static final int PRIBENEX_GUIDE_VIEW = 1;
    private static final int PRIBENEX_GRIDE_VIEW = 2;
    private static final int PRIBENEX_ARTIVLE_VIEW = 3;
    private static final int PRIBENEX_TYPEVIEW_COUNT = 4;
    /**
     * Keys under which a click stores the item in its request map. onProtocalSuccess looks up each
     * key to decide which count and flag to change, so the key present in the map decides what the
     * callback does.
     */
    private static final String API_LIKE = "api_like";
    private static final String API_UNLIKE = "api_unlike";
    private static final String API_ADDFAVORITE = "api_addfavorite";
    private static final String API_DELFAVORITE = "api_delfavorite";
    /**
     * Runs on the thread the adapter was created on. After any like, favourite or follow call,
     * successful or failed, it hides the progress dialog, empties the pending follow map and
     * redraws the list with the updated counts and states.
     */
    public Handler mhHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            if (sProgressDialog != null) {
                sProgressDialog.setCancelable(true);
                sProgressDialog.cancel();
            }
            extra.clear();
            notifyDataSetChanged();
        }
    };
    /**
     * Follow button labels in the current language, reloaded by the bind methods. followedstrme is
     * the label shown when the author and the user follow each other.
     */
    String followstr;
    String followedstr;
    String followedstrme;
    /**
     * Screen width in pixels, read once in the constructor. Post image pagers are sized to a
     * square of this width, and grid cells to half of it less the gaps.
     */
    int screenWidth;
    LinearLayout.LayoutParams layoutParams;
    /**
     * Square size used for every grid image, left and right. The same instance is set on all of
     * them.
     */
    RelativeLayout.LayoutParams layoutParams2;
    ArrayList<ListSelectStr> selectStrs;
    /**
     * Post API client. Like and favourite requests for items whose contentType is post go through
     * it; guides use APIShoppingGuide instead.
     */
    APIPribeNex api;
    Activity mActivity;
    /**
     * Items in display order. In grid mode, items 2r and 2r+1 form row r.
     */
    ArrayList<ArticleInfo> PribenexList;
    /**
     * Shown while a follow or unfollow request runs. mhHandler cancels it on any response, success
     * or error.
     */
    protected CustomProgressDialog sProgressDialog;
    private WbShareHandler shareHandler;
    /**
     * A value of 2 puts the adapter in grid mode for every item. Any other value is overwritten
     * with 0 or 1 by getItemViewType as rows are typed, and getCount reads it to choose between
     * the item count and the row count.
     */
    private int viewtype;
    /**
     * Pixels per dp, used to turn dp sizes for margins, icons and paddings into pixels.
     */
    private float mDensity = 1.0f;
    /**
     * Passed to each post image pager in settagimg.
     */
    private ChangeViewPagerScrollTo scrollToListener;
    /**
     * Feed kind, such as recommend or follow, that selects the follow button and time rules in the
     * bind methods. It is also passed on to the post detail screen and placed in like broadcasts.
     */
    private String type;
    private boolean showSp = true;
    /**
     * Grid ordering mode. The value hot shows rank badges on items 1 to 10; any other value hides
     * them.
     */
    private String mGridListType = "new";
    /**
     * The string true or false, set by setFollowIsEmpty. In the follow feed, a logged-in user sees
     * follow buttons only when it holds true.
     */
    String mFollowIsEmpty = "false";
    /**
     * When true, the recommend feed hides the follow button for authors the user already follows.
     */
    private boolean isFromFollow = false;

    /**
     * Keeps the list by reference, reads the screen metrics once, and builds the sizes, API
     * client, progress dialog and medal icon options that every later bind uses. mhHandler is
     * created in the field initialiser, so the constructor must run on a thread with a Looper.
     */
    public PribeNexMainListAdapter(Activity aActivity, ArrayList<ArticleInfo> news, int viewtype, String type) {
        super(aActivity);
        this.mActivity = aActivity;
        this.PribenexList = news;
        this.viewtype = viewtype;
        this.type = type;
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        mDensity = dm.density;
        layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth);
        // Two grid cells share the width left after 14dp of gaps. At 1080px wide and density 3,
        // the cast gives 1080 - 42 = 1038, and 1038 / 2 = 519px per square cell.
        int childWidth = (int) (screenWidth - 14 * mDensity) / 2;
        layoutParams2 = new RelativeLayout.LayoutParams(childWidth, childWidth);
        selectStrs = new ArrayList<ListSelectStr>();

        api = new APIPribeNex(mActivity);
        // An embedded activity has a parent activity; in that case the dialog is built on the
        // parent instead of this one.
        if (mActivity.getParent() != null) {
            sProgressDialog = CustomProgressDialog.createDialog(mActivity.getParent());
        } else {
            sProgressDialog = CustomProgressDialog.createDialog(mActivity);
        }
        sProgressDialog.setMessage("loading...");

        // Options for medal icons: cached in memory and on disk, decoded as RGB_565 at two bytes
        // per pixel, and showing one drawable while loading, on failure and for an empty URL.
        iconRefOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).showImageOnLoading(R.drawable.detail_refresh_press)
                .showImageOnFail(R.drawable.detail_refresh_press).showImageForEmptyUri(R.drawable.detail_refresh_press)
                .build();


    }

    public void setShowSp(boolean isShowSp) {
        this.showSp = isShowSp;
    }

    /**
     * Sets the grid ordering mode that setPribeNexGrideData reads. Rank badges change only when
     * rows are next bound.
     */
    public void setType(String mType) {
        this.mGridListType = mType;
    }


    /**
     * Handed to the share menu listener built on each share click, so a handler set later reaches
     * only menus opened after the call.
     */
    public void setWbShareHandler(WbShareHandler shareHandler) {
        this.shareHandler = shareHandler;
    }


    /**
     * Grid mode returns the grid type for every position. Otherwise a post or empty contentType
     * gives the post card, and guide gives the guide card whatever its state. As a side effect,
     * viewtype is rewritten to 0 or 1, and getCount reads that value.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        ArticleInfo pribeNex = PribenexList.get(position);
        if (viewtype != 2) {
            if (!TextUtils.isEmpty(pribeNex.contentType)) {
                if ("post".equals(pribeNex.contentType)) {
                    type = PRIBENEX_LIST_VIEW;
                    viewtype = 0;
                } else if ("guide".equals(pribeNex.contentType)) {
                    if (pribeNex.state == 30) {
                    type = PRIBENEX_GUIDE_VIEW;
                    viewtype = 1;
                    }else {
                        type = PRIBENEX_GUIDE_VIEW;
                        viewtype = 1;
                    }
                } else {
                    // Any other non-empty contentType falls back to the base adapter's type. This
                    // must still be below PRIBENEX_TYPEVIEW_COUNT, or the list view will reject
                    // it.
                    type = super.getItemViewType(position);
                }
            } else {
                type = PRIBENEX_LIST_VIEW;
                viewtype = 0;
            }

        } else {
            type = PRIBENEX_GRIDE_VIEW;
            viewtype = 2;
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return PRIBENEX_TYPEVIEW_COUNT;
    }

    /**
     * In grid mode each row shows two items, so the count is the item count halved and rounded up.
     * For example, 5 items give 5 / 2 + 5 % 2 = 2 + 1 = 3 rows, and the last row has only a left
     * cell.
     */
    @Override
    public int getCount() {
        if (viewtype == 2) {
            return PribenexList.size() / 2 + PribenexList.size() % 2;
        } else {
            if (PribenexList == null)
                return 0;
            return PribenexList.size();
        }
    }


    /**
     * Each case inflates its layout only when no convertView is offered; otherwise it takes the
     * holder stored in the view's tag. Binding errors are printed, and the view is still returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // In grid mode, position is a row index, which is always below the item count. The item
        // read here is used only by the list cases; the grid case reads its own pair of items.
        ArticleInfo pribeNex = PribenexList.get(position);
        int type = getItemViewType(position);
        switch (type) {
            case PRIBENEX_LIST_VIEW:
                try {
                    ViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.moonshowlist_item, null);
                        viewHolder = getPribeNexView(convertView);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    getPribeNexViewData(viewHolder, pribeNex, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PRIBENEX_GUIDE_VIEW:
                try {
                    ShoppingGuideViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.shopping_guide_list_item, null);
                        viewHolder = getGuideView(convertView);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ShoppingGuideViewHolder) convertView.getTag();
                    }
                    getShoppingGuideViewData(viewHolder, pribeNex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PRIBENEX_GRIDE_VIEW:
                try {
                    ViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.moonshowlist_grid_item, null);
                        viewHolder = getPribenexGridView(convertView);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    setPribeNexGrideData(viewHolder, position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            // Uses the same layout and holder as the post card but binds with isMoon 1. That shows
            // the article block in place of the image pager and action bar.
            case PRIBENEX_ARTIVLE_VIEW:
                try {
                    ViewHolder viewHolder;
                    if (convertView == null) {
                        convertView = LayoutInflater.from(context).inflate(R.layout.moonshowlist_item, null);
                        viewHolder = getPribeNexView(convertView);
                        convertView.setTag(viewHolder);
                    } else {
                        viewHolder = (ViewHolder) convertView.getTag();
                    }
                    getPribeNexViewData(viewHolder, pribeNex, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return convertView;
    }

    /**
     * Looks up every guide-card view once per inflated layout and stores it in a holder. This runs
     * only for a new convertView, so the horizontal divider decoration is added to the
     * RecyclerView once and is not stacked again on reuse.
     */
    private ShoppingGuideViewHolder getGuideView(View convertView) {
        ShoppingGuideViewHolder viewHolder = new ShoppingGuideViewHolder();
        viewHolder.guide_title = (LinearLayout) convertView.findViewById(R.id.guide_title);
        viewHolder.mTvText = (TextView) convertView.findViewById(R.id.item_text);
        viewHolder.mShoppingGuideBgLayout = (RelativeLayout) convertView.findViewById(R.id.shopping_guide_bg_layout);
        viewHolder.mProductLayout = (RelativeLayout) convertView.findViewById(R.id.product_layout);
        viewHolder.mBuyLayout = (LinearLayout) convertView.findViewById(R.id.buy_view);
        viewHolder.mImage = (ImageView) convertView.findViewById(R.id.item_image);
        viewHolder.mTvViews = (TextView) convertView.findViewById(R.id.item_viewed);
        viewHolder.mTvLikes = (TextView) convertView.findViewById(R.id.item_like);
        viewHolder.mTvFavs = (TextView) convertView.findViewById(R.id.item_fav);
        viewHolder.mTvShared = (TextView) convertView.findViewById(R.id.item_shared);
        viewHolder.mTvCart = (TextView) convertView.findViewById(R.id.pic_pay_icon);
        viewHolder.mRecyclerView = (RecyclerView) convertView.findViewById(R.id.item_recyclerview);
        viewHolder.mUserIcon = (CircleImageView) convertView.findViewById(R.id.user_icon);
        viewHolder.mTvName = (TextView) convertView.findViewById(R.id.user_name);
        viewHolder.mUserLv = (TextView) convertView.findViewById(R.id.user_lv);

        DmDividerItemDecoration dividerItemDecoration = new DmDividerItemDecoration(mActivity, LinearLayoutManager.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_6dp);
        dividerItemDecoration.setFirstItemTopDividerEnable(true);
        viewHolder.mRecyclerView.addItemDecoration(dividerItemDecoration);

        viewHolder.bottom_line = convertView.findViewById(R.id.bottom_line);
        viewHolder.bottom_gary_line = convertView.findViewById(R.id.bottom_gary_line);
        // Both bottom lines start hidden. getShoppingGuideViewData later shows only the inner gray
        // line.
        viewHolder.bottom_gary_line.setVisibility(View.GONE);
        viewHolder.bottom_line.setVisibility(View.GONE);
        viewHolder.mTvComments = (TextView) convertView.findViewById(R.id.item_comments);

        viewHolder.mImageType = (ImageView) convertView.findViewById(R.id.item_image_type);
        viewHolder.mImageItemShare = (ImageView) convertView.findViewById(R.id.item_image_share);
        viewHolder.mTvFixTouchtigs = (TextViewFixTouchtigs) convertView.findViewById(R.id.pribenex_tips);
        viewHolder.mPostTime= (TextView) convertView.findViewById(R.id.post_time);
        viewHolder.mFrTagLayout = (LinearLayout) convertView.findViewById(R.id.fr_tag_layout);
        viewHolder.mTvFrTag = (TextView) convertView.findViewById(R.id.fr_tag_text);
        viewHolder.mBottomGrayLineInner=convertView.findViewById(R.id.bottom_gary_line_inner);
        viewHolder.mLayoutItemUser = (LinearLayout) convertView.findViewById(R.id.layout_item_user);

        viewHolder.mFollowLayout = (LinearLayout) convertView.findViewById(R.id.follow_layout);
        viewHolder.addicon = (ImageView) convertView.findViewById(R.id.add_icon);
        viewHolder.followtext = (TextView) convertView.findViewById(R.id.follow_btn);
        viewHolder.mTimeLayout=(LinearLayout) convertView.findViewById(R.id.time_layout);
        return viewHolder;
    }

    /**
     * Builds the holder for the post card layout; the grid-only fields stay null. The buy block is
     * hidden once here, and no later bind of this holder shows it again.
     */
    private ViewHolder getPribeNexView(View convertView) {
        ViewHolder holder = new ViewHolder();
        // Follow and Followed labels are loaded at holder creation, so they are set before the
        // first post card is bound.
        followstr=LanguageUtils.getStringByLan(mActivity, "关注", "Follow");
        followedstr=LanguageUtils.getStringByLan(mActivity, "已关注", "Followed");
        holder.userpic = (CircleImageView) convertView.findViewById(R.id.user_icon);
        holder.username = (TextView) convertView.findViewById(R.id.user_name);
        holder.pribenex_layout = (LinearLayout) convertView.findViewById(R.id.pribenex_layout);
        holder.description = (TextView) convertView.findViewById(R.id.pribenex_description);
        holder.tips = (TextViewFixTouchtigs) convertView.findViewById(R.id.pribenex_tips);
        holder.post_time=(TextView) convertView.findViewById(R.id.post_time);
        holder.comment = (TextView) convertView.findViewById(R.id.pribenex_comment);
        holder.like = (TextView) convertView.findViewById(R.id.pribenex_like);
        holder.mPribenexImgLin = (LinearLayout) convertView.findViewById(R.id.pribenex_img_lin);
        holder.pribeNexViewPagerLayout = (PribeNexViewPagerLayout) convertView.findViewById(R.id.pribenex_img);
        holder.score = (TextView) convertView.findViewById(R.id.user_lv);
        holder.share = (TextView) convertView.findViewById(R.id.pribenex_share);
        holder.more = (ImageView) convertView.findViewById(R.id.pribenex_more);
        holder.moonshowtime = (TextView) convertView.findViewById(R.id.pribenex_time);
        holder.mPribenexImg = (ImageView) convertView.findViewById(R.id.img);
        holder.mLayoutItemUser = (LinearLayout) convertView.findViewById(R.id.layout_item_user);
        holder.addicon = (ImageView) convertView.findViewById(R.id.add_icon);
        holder.mFollowLayout = (LinearLayout) convertView.findViewById(R.id.follow_layout);
        holder.mTimeLayout=(LinearLayout) convertView.findViewById(R.id.time_layout);
        holder.followtext = (TextView) convertView.findViewById(R.id.follow_btn);
        holder.matchBrand=(TextView)convertView.findViewById(R.id.fr_tag_text);
        holder.matchBrandlin=(LinearLayout)convertView.findViewById(R.id.fr_tag_layout);
        holder.mItemMedalsLayout=(LinearLayout)convertView.findViewById(R.id.item_medals_layout);

        holder.mOperateLayout = (RelativeLayout) convertView.findViewById(R.id.operate_layout);
        holder.mArticleLayout = (PercentRelativeLayout) convertView.findViewById(R.id.shopping_guide_bg_layout);
        holder.mArticleImage = (ImageView) convertView.findViewById(R.id.item_image);
        holder.mBuyLayout = (LinearLayout) convertView.findViewById(R.id.buy_view);
        holder.mBuyLayout.setVisibility(View.GONE);
        holder.mTvViews = (TextView) convertView.findViewById(R.id.item_viewed);
        holder.mTvLikes = (TextView) convertView.findViewById(R.id.item_like);
        holder.mTvFavs = (TextView) convertView.findViewById(R.id.item_fav);
        holder.mTvShared = (TextView) convertView.findViewById(R.id.item_shared);
        holder.mTvText = (TextView) convertView.findViewById(R.id.item_text);
        return holder;
    }

    /**
     * Fills a guide card in this order: counts, tag line, time, follow state, visibility per feed,
     * tips, author, cart count, image, like and favourite icons, then click listeners. The whole
     * body is in one try block. An exception is printed, and everything after it stays as the
     * recycled view had it.
     */
    private void getShoppingGuideViewData(ShoppingGuideViewHolder holder, final ArticleInfo info) {
        try {
            followstr=LanguageUtils.getStringByLan(mActivity, "关注", "Follow");
            followedstr=LanguageUtils.getStringByLan(mActivity, "已关注", "Followed");
            followedstrme=LanguageUtils.getStringByLan(mActivity, "相互关注", "Friends");
            if (info != null) {
                holder.mTvText.setText(info.title);
                // Each count shows the number when it is positive. Zero or a negative value shows
                // a fixed Chinese label instead.
                if (info.getViewNum() > 0)
                    holder.mTvViews.setText("" + info.getViewNum());
                else
                    holder.mTvViews.setText("看过");

                if (info.getLikeNum() > 0)
                    holder.mTvLikes.setText("" + info.getLikeNum());
                else
                    holder.mTvLikes.setText("喜欢");

                if (info.getFavoriteNum() > 0)
                    holder.mTvFavs.setText("" + info.getFavoriteNum());
                else
                    holder.mTvFavs.setText("收藏");

                if (info.getShareUserCount() > 0)
                    holder.mTvShared.setText("" + info.getShareUserCount());
                else
                    holder.mTvShared.setText("分享");

                if (info.getCommentNum() > 0)
                    holder.mTvComments.setText("" + info.getCommentNum());
                else
                    holder.mTvComments.setText("评论");

                // Guide cards show only likes, favourites and comments. Views, shares and the
                // share icon are hidden whatever their values.
                holder.mTvViews.setVisibility(View.GONE);
                holder.mTvLikes.setVisibility(View.VISIBLE);
                holder.mTvFavs.setVisibility(View.VISIBLE);
                holder.mTvShared.setVisibility(View.GONE);
                holder.mTvComments.setVisibility(View.VISIBLE);
                holder.mImageItemShare.setVisibility(View.GONE);

                holder.mImageType.setImageResource(R.drawable.icon_article_type);

                //match brand
                if (info.getMatchBrand() != null) {
                    holder.mTvFrTag.setVisibility(View.VISIBLE);
                    String titleEn;
                    if (!TextUtils.isEmpty(info.getMatchBrand().getTitleEn())) {
                        titleEn = info.getMatchBrand().getTitleEn();
                    } else {
                        titleEn = info.getMatchBrand().getTitleCn();
                    }
                    Spanned mSpanned = Html.fromHtml("来自您关注的<font color ='#de2d2d'>#" + titleEn + "#</font>标签");
                    tagName = titleEn;
                    holder.mTvFrTag.setText(mSpanned);
                } else {
                    holder.mTvFrTag.setVisibility(View.GONE);
                }
                // The tag name is captured at bind time, so the listener opens the tag that
                // tagName held when this card was bound, not a value written later by other rows.
                final String rowTagName = tagName;
                holder.mFrTagLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, TagDetailAct.class);
                        intent.putExtra("flagtagname", rowTagName);
                        context.startActivity(intent);
                    }
                });
                // Published time arrives in seconds and is turned into milliseconds for
                // DateTimeUtil. getPublishedTime() returns a long, so the product does not
                // overflow int.
                holder.mPostTime.setText(DateTimeUtil.getInterval((info.getPublishedTime() * 1000), SetUtils.isSetChLanguage(mActivity)));

                // Follow state picks the icon and label. If both users follow each other, the card
                // shows the Friends icon; if only the user follows, the Followed icon; otherwise,
                // or with no author, the Follow icon.
                if(info.getAuthor()!=null) {
                    if(info.getAuthor().getIsFollowingMe()&&info.getAuthor().getIsFollowed()){
                        holder.addicon.setImageResource(R.drawable.add_followme_icon);
                        holder.followtext.setText(followedstrme);
                    }else if (info.getAuthor().getIsFollowed()) {
                        holder.addicon.setImageResource(R.drawable.add_ok_icon);
                        holder.followtext.setText(followedstr);
                    } else {
                        holder.followtext.setText(followstr);
                        holder.addicon.setImageResource(R.drawable.user_profile_add_fans_d);
                    }
                }else{
                    holder.followtext.setText(followstr);
                    holder.addicon.setImageResource(R.drawable.user_profile_add_fans_d);
                }
                // In recommend, time and tag line are hidden. The follow button shows except on
                // the user's own items and, when isFromFollow is true, on authors already
                // followed. In the follow feed, time shows to logged-in users, and the button
                // shows only when mFollowIsEmpty is true or nobody is logged in. In other feeds,
                // time and tag line are shown.
                if("recommend".equals(type)){
                    holder.mPostTime.setVisibility(View.GONE);
                    holder.mFrTagLayout.setVisibility(View.GONE);
                    // The author null check comes before the id comparison, so an item without an
                    // author skips it.
                    if(UserHelp.isLogin(mActivity)&&(info.getAuthor()!=null) && info.getAuthor().getId().equals(UserHelp.getUserId(mActivity))){
                        holder.mFollowLayout.setVisibility(View.GONE);
                    }else{
                        holder.mFollowLayout.setVisibility(View.VISIBLE);
                        if(info.getAuthor()!=null) {
                            if (info.getAuthor().getIsFollowingMe() && info.getAuthor().getIsFollowed()) {
                                if(isFromFollow){
                                    holder.mFollowLayout.setVisibility(View.GONE);
                                }else{
                                    holder.mFollowLayout.setVisibility(View.VISIBLE);
                                }
                            } else if (info.getAuthor().getIsFollowed()) {
                                if(isFromFollow){
                                    holder.mFollowLayout.setVisibility(View.GONE);
                                }else{
                                    holder.mFollowLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                }else if(PribeNexMainFragment.typefollow.equals(type)) {
                    holder.mTimeLayout.setVisibility(View.GONE);
                    if (UserHelp.isLogin(mActivity)) {
                        holder.mPostTime.setVisibility(View.VISIBLE);
                        holder.mFollowLayout.setVisibility(View.GONE);
                        if ("true".equals(mFollowIsEmpty)) {
                            holder.mFollowLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.mFollowLayout.setVisibility(View.VISIBLE);
                        holder.mPostTime.setVisibility(View.GONE);
                    }
                }else{
                    holder.mPostTime.setVisibility(View.VISIBLE);
                    holder.mFrTagLayout.setVisibility(View.VISIBLE);
                    holder.mTimeLayout.setVisibility(View.GONE);
                }
               // gettips returns an empty string when there is nothing to show. Every entry is
               // four spaces plus text, so a length above 3 means at least one entry.
               SpannableString ss =  gettips(mActivity,info);

                if(ss.length()>3) {
                    holder.mTvFixTouchtigs.setVisibility(View.VISIBLE);
                    // The first character, a space, is replaced by the gray brand icon, and the
                    // colour span covers the rest. The link movement method lets the clickable
                    // spans from gettips react to taps.
                    ss.setSpan(new ImageSpan(context, R.drawable.pribenex_brand_icon_gary), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    holder.mTvFixTouchtigs.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
                    ss.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.dm_tag_color)), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.mTvFixTouchtigs.setTextColor(mActivity.getResources().getColor(R.color.dm_tag_color));
                    holder.mTvFixTouchtigs.setText(ss);
                }else{
                    holder.mTvFixTouchtigs.setVisibility(View.GONE);
                }
                // VIP authors get the VIP badge with no text; others get the level badge followed
                // by their level. setBounds gives each drawable its minimum size, which
                // setCompoundDrawables needs because it does not size drawables itself.
                if (info.getAuthor() != null) {
                    holder.mTvName.setText(info.getAuthor().getName());
                    holder.mUserLv.setVisibility(View.VISIBLE);
                    if (info.getAuthor().getVip()) {
                        Drawable imglv = mActivity.getResources().getDrawable(R.drawable.belvonor_vip);
                        imglv.setBounds(0, 0, imglv.getMinimumWidth(), imglv.getMinimumHeight());
                        holder.mUserLv.setText("");
                        holder.mUserLv.setCompoundDrawables(imglv, null, null, null);
                    } else {
                        Drawable imglv = mActivity.getResources().getDrawable(R.drawable.belvonor_lv);
                        imglv.setBounds(0, 0, imglv.getMinimumWidth(), imglv.getMinimumHeight());
                        holder.mUserLv.setText(info.getAuthor().getLevel());
                        holder.mUserLv.setCompoundDrawables(imglv, null, null, null);
                    }
                    mImageLoader.displayImage(info.getAuthor().getAvatar(), holder.mUserIcon, options);

                } else {
                    holder.mTvName.setText("");
                    holder.mUserLv.setVisibility(View.INVISIBLE);
                    holder.mUserIcon.setImageResource(R.drawable.account_avatar);
                }

                // The cart shows the size of the product list, or 0 when there is none. The
                // product and buy blocks stay hidden either way, and only the inner gray line
                // shows.
                if (info.getSp() != null) {
                    holder.mTvCart.setText("" + info.getSp().size());
                    holder.bottom_gary_line.setVisibility(View.GONE);
                    holder.mProductLayout.setVisibility(View.GONE);
                    holder.mBuyLayout.setVisibility(View.GONE);
                    holder.mBottomGrayLineInner.setVisibility(View.VISIBLE);
                } else {
                    holder.mTvCart.setText("0");
                    holder.mProductLayout.setVisibility(View.GONE);
                    holder.mBuyLayout.setVisibility(View.GONE);
                    holder.mBottomGrayLineInner.setVisibility(View.VISIBLE);
                }

                if (info.image != null && !TextUtils.isEmpty(info.image.getUrl())) {
                    mImageLoader.displayImage(info.image.getUrl(), holder.mImage, optionsimgF);
                } else {
                    mImageLoader.displayImage("", holder.mImage, optionsimgF);
                }

                Drawable draw;
                if (info.getIsLike()) {
                    // The padding rounds 5dp to whole pixels by adding 0.5 before the cast. At
                    // density 1.5, 7.5 + 0.5 gives 8; at density 2.625, 13.125 + 0.5 = 13.625
                    // gives 13.
                    holder.mTvLikes.setCompoundDrawablePadding((int) (5 * mDensity + 0.5f));
                    draw = mActivity.getResources().getDrawable(R.drawable.icon_listitem_like_pressed);
                    holder.mTvLikes.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
                } else {
                    holder.mTvLikes.setCompoundDrawablePadding((int) (5 * mDensity + 0.5f));
                    draw = mActivity.getResources().getDrawable(R.drawable.icon_listitem_like);
                    holder.mTvLikes.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
                }

                if (info.getIsFavorite()) {
                    holder.mTvFavs.setCompoundDrawablePadding((int) (5 * mDensity + 0.5f));
                    draw = mActivity.getResources().getDrawable(R.drawable.icon_listitem_fav_pressed);
                    holder.mTvFavs.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
                } else {
                    holder.mTvFavs.setCompoundDrawablePadding((int) (5 * mDensity + 0.5f));
                    draw = mActivity.getResources().getDrawable(R.drawable.icon_listitem_fav);
                    holder.mTvFavs.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
                }

                // The image and the title both open the guide detail screen, passing the guide id
                // and the whole item.
                holder.mImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mActivity, GuideDetailActivity.class);
                        i.putExtra("guideid", info.getId());
                        i.putExtra("guide", info);
                        mActivity.startActivity(i);
                    }
                });

                holder.mTvText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(mActivity, GuideDetailActivity.class);
                        i.putExtra("guideid", info.getId());
                        i.putExtra("guide", info);
                        mActivity.startActivity(i);
                    }
                });
                    // Likes, favourites, the author row and the follow button share MyOnclick,
                    // which tells them apart by view id. A new listener is made on every bind, so
                    // it always holds this card's current item.
                    holder.mTvLikes.setOnClickListener(new MyOnclick(info));
                    holder.mTvFavs.setOnClickListener(new MyOnclick(info));
                    holder.mLayoutItemUser.setOnClickListener(new MyOnclick(info));
                holder.mFollowLayout.setOnClickListener(new MyOnclick(info));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the exact string true shows follow buttons in the follow feed. Any other value,
     * including null, counts as false because the check uses "true".equals.
     */
    public void setFollowIsEmpty(String isempty) {
        mFollowIsEmpty = isempty;
    }
    /**
     * Sets isFromFollow, which the recommend feed reads when deciding whether to show follow
     * buttons for authors already followed.
     */
    public void setActionFrom(boolean action) {
        isFromFollow=action;
    }

    /**
     * Binds a post card. isMoon 0 shows the action bar, a description of up to five lines and the
     * square image pager. isMoon 1 hides those and shows the article block with title, counts and
     * cover image, with a three-line description. The author's name, avatar, level and medals are
     * read without a null check, so every item bound here is expected to have an author.
     */
    private void getPribeNexViewData(ViewHolder holder, final ArticleInfo pribeNex, int isMoon) {
        if (pribeNex.getMatchBrand() != null) {
            holder.matchBrand.setVisibility(View.VISIBLE);
            String titleEn;
            if(!TextUtils.isEmpty(pribeNex.getMatchBrand().getTitleEn())){
                titleEn=pribeNex.getMatchBrand().getTitleEn();
            }else{
                titleEn = pribeNex.getMatchBrand().getTitleCn();
            }
            Spanned mSpanned = Html.fromHtml("来自您关注的<font color ='#de2d2d'>#" + titleEn + "#</font>标签");
            tagName=titleEn;
            holder.matchBrand.setText(mSpanned);
        } else {
            holder.matchBrand.setVisibility(View.GONE);
        }
        final String rowTagName = tagName;
        holder.matchBrandlin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, TagDetailAct.class);
                intent.putExtra("flagtagname",rowTagName);
                context.startActivity(intent);
            }
        });
        holder.post_time.setText(DateTimeUtil.getInterval((pribeNex.getPublishedTime() * 1000), SetUtils.isSetChLanguage(mActivity)));
        if(pribeNex.getAuthor()!=null) {
            if(pribeNex.getAuthor().getIsFollowingMe()&&pribeNex.getAuthor().getIsFollowed()){
                holder.addicon.setImageResource(R.drawable.add_followme_icon);
                holder.followtext.setText(followedstrme);
            }else if (pribeNex.getAuthor().getIsFollowed()) {
                holder.addicon.setImageResource(R.drawable.add_ok_icon);
                holder.followtext.setText(followedstr);
            } else {
                holder.followtext.setText(followstr);
                holder.addicon.setImageResource(R.drawable.user_profile_add_fans_d);
            }
        }else{
            holder.followtext.setText(followstr);
            holder.addicon.setImageResource(R.drawable.user_profile_add_fans_d);
        }

        holder.mFollowLayout.setOnClickListener(new MyOnclick(pribeNex));
        // Recommend and follow feeds use the same rules as guide cards. In any other feed, the
        // follow button is hidden and the time is shown.
        if("recommend".equals(type)){
            holder.mTimeLayout.setVisibility(View.GONE);
            holder.post_time.setVisibility(View.GONE);
            if(UserHelp.isLogin(mActivity)&&pribeNex.getAuthor().getId().equals(UserHelp.getUserId(mActivity))){
                holder.mFollowLayout.setVisibility(View.GONE);
            }else{
                holder.mFollowLayout.setVisibility(View.VISIBLE);
                if(pribeNex.getAuthor().getIsFollowingMe()&&pribeNex.getAuthor().getIsFollowed()){
                    if(isFromFollow){
                        holder.mFollowLayout.setVisibility(View.GONE);
                    }else{
                        holder.mFollowLayout.setVisibility(View.VISIBLE);
                    }
                }else if(pribeNex.getAuthor().getIsFollowed()){
                    if(isFromFollow){
                        holder.mFollowLayout.setVisibility(View.GONE);
                    }else{
                        holder.mFollowLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }else if("follow".equals(type)) {
            holder.mTimeLayout.setVisibility(View.GONE);
            if (UserHelp.isLogin(mActivity)) {
                holder.post_time.setVisibility(View.VISIBLE);
                holder.mFollowLayout.setVisibility(View.GONE);
                if ("true".equals(mFollowIsEmpty)) {
                    holder.mFollowLayout.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mFollowLayout.setVisibility(View.VISIBLE);
                holder.post_time.setVisibility(View.GONE);
            }
        }else{
            holder.mTimeLayout.setVisibility(View.GONE);
            holder.mFollowLayout.setVisibility(View.GONE);
            holder.post_time.setVisibility(View.VISIBLE);
        }
        holder.username.setText(pribeNex.getAuthor().getName());
        mImageLoader.displayImage(pribeNex.getAuthor().getAvatar(), holder.userpic, options);
        if (pribeNex.getDescription() != null && pribeNex.getDescription().length() > 0) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText("" + pribeNex.getDescription());
        } else {
            holder.description.setVisibility(View.GONE);
        }
        // setData sets the description again, the like, share and comment texts, and the level
        // badge. The card and description listeners then open the detail screen.
        setData(pribeNex, holder, isMoon);
        holder.pribenex_layout.setOnClickListener(new MyOnclick(pribeNex));
        holder.description.setOnClickListener(new MyOnclick(pribeNex));

        if (isMoon == 0) {
            holder.mOperateLayout.setVisibility(View.VISIBLE);
            holder.description.setMaxLines(5);
            holder.mPribenexImg.setVisibility(View.GONE);
            holder.mPribenexImgLin.setVisibility(View.VISIBLE);
            // The pager is sized to a full-width square and given this item's images.
            settagimg(pribeNex, holder.pribeNexViewPagerLayout);
            holder.mArticleLayout.setVisibility(View.GONE);
        } else if (isMoon == 1) {
            holder.mOperateLayout.setVisibility(View.GONE);
            holder.description.setMaxLines(3);
            holder.mPribenexImgLin.setVisibility(View.GONE);
            holder.mPribenexImg.setVisibility(View.GONE);
            holder.mArticleLayout.setVisibility(View.VISIBLE);

            holder.mTvText.setText(pribeNex.title);
            // Article counts are shown as raw numbers, zero included, unlike the label fallback
            // used elsewhere.
            holder.mTvViews.setText("" + pribeNex.getViewNum());
            holder.mTvLikes.setText("" + pribeNex.getLikeNum());
            holder.mTvFavs.setText("" + pribeNex.getFavoriteNum());
            holder.mTvShared.setText("" + pribeNex.getShareUserCount());

            if (pribeNex.image != null && !TextUtils.isEmpty(pribeNex.image.getUrl())) {
                mImageLoader.displayImage(pribeNex.image.getUrl(), holder.mArticleImage, optionsimgF);
            } else {
                holder.mArticleImage.setImageResource(R.drawable.image_placeholder_f6f5f4);
            }
        }
        holder.mLayoutItemUser.setOnClickListener(new MyOnclick(pribeNex));
        holder.share.setOnClickListener(new MyOnclick(pribeNex));
        holder.more.setOnClickListener(new MyOnclick(pribeNex));

        SpannableString ss =  gettips(mActivity,pribeNex);
        if(ss.length()>3) {
            holder.tips.setVisibility(View.VISIBLE);
            ss.setSpan(new ImageSpan(context, R.drawable.pribenex_brand_icon_gary), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.tips.setMovementMethod(TextViewFixTouchtigs.LocalLinkMovementMethod.getInstance());
            ss.setSpan(new ForegroundColorSpan(mActivity.getResources().getColor(R.color.dm_tag_color)), 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tips.setTextColor(mActivity.getResources().getColor(R.color.dm_tag_color));
            holder.tips.setText(ss);
        }else{
            holder.tips.setVisibility(View.GONE);
        }

        // Medal views are created on every bind, so the old ones are removed first. Otherwise a
        // recycled card would keep the previous author's medals.
        holder.mItemMedalsLayout.removeAllViews();
        ArrayList<Medal> medals = pribeNex.getAuthor().getMedals();
        if(medals != null && medals.size() > 0){
            holder.mItemMedalsLayout.setVisibility(View.VISIBLE);
            holder.mItemMedalsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String medalUrl=SetUtils.getUserMedalUrl(mActivity);
                    if(!TextUtils.isEmpty(medalUrl)){
                        ForwardUtils.forward2InsideWeb("",medalUrl,mActivity);
                    }
                }
            });
            // only the last medal is shown
            int i = medals.size() - 1 >= 0 ? medals.size() - 1 : 0;
            for (int j = medals.size(); i < j; i++) {
                try {
                    ImageView imageView = new ImageView(mActivity);
                    // Each medal is a 15dp square with a 4dp left margin; at density 2, that is a
                    // 30px square with an 8px margin.
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams((int)(15 * mDensity), (int)(15 * mDensity));
                    if(i==0){
                        llp.leftMargin = (int) (4 * mDensity);
                    }else{
                        llp.leftMargin = (int) (4 * mDensity);
                    }

                    holder.mItemMedalsLayout.addView(imageView, llp);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String medalUrl=SetUtils.getUserMedalUrl(mActivity);
                            if(!TextUtils.isEmpty(medalUrl)){
                                ForwardUtils.forward2InsideWeb("",medalUrl,mActivity);
                            }
                        }
                    });
                    // Loads through the shared ImageLoader instance with iconRefOptions, not
                    // through mImageLoader with options.
                    ImageLoader.getInstance().displayImage(medals.get(i).miniIconUrl3x, imageView, iconRefOptions);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else{
            holder.mItemMedalsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the holder for a grid row. Left-cell views use the plain names and right-cell views
     * the _r names, while the post-card fields stay null.
     */
    public ViewHolder getPribenexGridView(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.pribenex_layout = (LinearLayout) convertView.findViewById(R.id.pribenex_layout);
        holder.layoutUser = (RelativeLayout) convertView.findViewById(R.id.layout_user);
        holder.hot_icon_l = (TextView) convertView.findViewById(R.id.hot_icon_l);
        holder.hot_icon_r = (TextView) convertView.findViewById(R.id.hot_icon_r);
        holder.userpic = (CircleImageView) convertView.findViewById(R.id.user_icon);
        holder.username = (TextView) convertView.findViewById(R.id.user_name);
        holder.description = (TextView) convertView.findViewById(R.id.pribenex_description);
        holder.comment = (TextView) convertView.findViewById(R.id.pribenex_comment);
        holder.like = (TextView) convertView.findViewById(R.id.pribenex_like);
        holder.mPribenexImg = (ImageView) convertView.findViewById(R.id.pribenex_img);

        holder.Rlin = (LinearLayout) convertView.findViewById(R.id.lin_r);
        holder.layoutUser_r = (RelativeLayout) convertView.findViewById(R.id.layout_user_r);
        holder.userpic_r = (CircleImageView) convertView.findViewById(R.id.user_icon_r);
        holder.username_r = (TextView) convertView.findViewById(R.id.user_name_r);
        holder.description_r = (TextView) convertView.findViewById(R.id.pribenex_description_r);
        holder.comment_r = (TextView) convertView.findViewById(R.id.pribenex_comment_r);
        holder.like_r = (TextView) convertView.findViewById(R.id.pribenex_like_r);
        holder.moonshowimg_r = (ImageView) convertView.findViewById(R.id.pribenex_img_r);
        holder.pribenex_like_lin_r = (LinearLayout) convertView.findViewById(R.id.pribenex_like_lin_r);
        holder.pribenex_comment_lin_r = (LinearLayout) convertView.findViewById(R.id.pribenex_comment_lin_r);
        holder.mItemMark = (ImageView) convertView.findViewById(R.id.item_mark);
        holder.mItemMarkRt = (ImageView) convertView.findViewById(R.id.item_mark_r);
        return holder;
    }

    /**
     * Binds row position. The left cell shows item position*2, and the right cell shows item
     * position*2+1 when it exists; otherwise the right cell is made invisible but keeps its space.
     * Guides show their cover image and title; posts show their first image and their description.
     */
    private void setPribeNexGrideData(ViewHolder holder, int position) {
        // Ranks are 1-based item numbers. Row 0 shows 1 and 2, row 4 shows 9 and 10, and from row
        // 5 on both badges are hidden.
        if ("hot".equals(mGridListType) && (position * 2 + 1) <= 10) {
            holder.hot_icon_l.setText("" + (position * 2 + 1));
            holder.hot_icon_l.setVisibility(View.VISIBLE);
        } else {
            holder.hot_icon_l.setVisibility(View.GONE);
        }
        ArticleInfo pribeNex = PribenexList.get(position * 2);
        holder.mPribenexImg.setLayoutParams(layoutParams2);
        if(!TextUtils.isEmpty(pribeNex.contentType)&&"guide".equals(pribeNex.contentType)){
            if (pribeNex.image != null && !TextUtils.isEmpty(pribeNex.image.getUrl())) {
                try {
                    // Once loaded, the bitmap goes through BitmapUtils.centerSquareScaleBitmap2
                    // with a size of 300dp (900px at density 3), and the result replaces the
                    // loaded image.
                    mImageLoader.displayImage("" + pribeNex.image.getUrl(), holder.mPribenexImg, optionsimg,
                            new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    int imgSize = (int) (300 * mDensity);
                                    ((ImageView)view).setImageBitmap(BitmapUtils.centerSquareScaleBitmap2(loadedImage,imgSize));

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.mPribenexImg.setImageResource(R.drawable.deal_placeholder);
            }
            holder.description.setText("" + pribeNex.title);
        }else {
            if (pribeNex.getImages() != null && pribeNex.getImages().size() > 0 && pribeNex.getImages().get(0).getUrl() != null) {
                // Posts ask ImageUrlUtils.getSmallImgUrl for the 300 variant of the first image
                // only. A missing image list or URL falls back to the placeholder.
                mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(pribeNex.getImages().get(0).getUrl(),"300"), holder.mPribenexImg, optionsimg);
            } else {
                holder.mPribenexImg.setImageResource(R.drawable.deal_placeholder);
            }

            holder.description.setText("" + pribeNex.getDescription());
        }

            // Search results show the author row with avatar, name and a white avatar border of
            // width 3, plus a two-line description. Other feeds hide the author row.
            if(SEARCH_TYPE.equals(type)){
                holder.layoutUser.setVisibility(View.VISIBLE);
                holder.description.setSingleLine(false);
                holder.description.setLines(2);
                if(pribeNex.getAuthor()!=null){
                    if(pribeNex.getAuthor().getAvatar()!=null){
                        mImageLoader.displayImage(pribeNex.getAuthor().getAvatar(), holder.userpic, options);
                    }else{
                        holder.userpic.setImageResource(R.drawable.account_avatar);
                    }
                    if(pribeNex.getAuthor().getName()!=null){
                        holder.username.setText(pribeNex.getAuthor().getName());
                    }else{
                        holder.username.setText("");
                    }
                    holder.userpic.setBorderWidth(3);
                    holder.userpic.setBorderColor(mActivity.getResources().getColor(R.color.white));
                }

            }else{
                holder.layoutUser.setVisibility(View.GONE);
            }
            holder.pribenex_layout.setOnClickListener(new MyOnclick(pribeNex));
            holder.description.setOnClickListener(new MyOnclick(pribeNex));
            // setDatal fills the left cell's like icon and counts and sets their listeners.
            setDatal(pribeNex, holder);
            holder.mPribenexImg.setOnClickListener(new MyOnclick(pribeNex));


        // This checks that the right item exists. With 5 items, row 2 has left index 4 and right
        // index 5; 5 is not below 5, so the right cell is hidden.
        if ((position * 2 + 1 < PribenexList.size())) {
            holder.Rlin.setVisibility(View.VISIBLE);
            if ("hot".equals(mGridListType) && (position * 2 + 1 + 1) <= 10) {
                holder.hot_icon_r.setText("" + (position * 2 + 1 + 1));
                holder.hot_icon_r.setVisibility(View.VISIBLE);
            } else {
                holder.hot_icon_r.setVisibility(View.GONE);
            }
            ArticleInfo pribeNex_r = PribenexList.get(position * 2 + 1);
            holder.moonshowimg_r.setLayoutParams(layoutParams2);
            if(!TextUtils.isEmpty(pribeNex_r.contentType)&&"guide".equals(pribeNex_r.contentType)){
                try {
                    if (pribeNex_r.image != null && !TextUtils.isEmpty(pribeNex_r.image.getUrl())) {
                        mImageLoader.displayImage("" + pribeNex_r.image.getUrl(), holder.moonshowimg_r, optionsimg,
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        int imgSize = (int) (300 * mDensity);
                                        ((ImageView)view).setImageBitmap(BitmapUtils.centerSquareScaleBitmap2(loadedImage,imgSize));

                                    }
                                });
                    } else {
                        holder.moonshowimg_r.setImageResource(R.drawable.deal_placeholder);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.description_r.setText("" + pribeNex_r.title);
            }else {
                if (pribeNex_r.getImages() != null && pribeNex_r.getImages().size() > 0 && pribeNex_r.getImages().get(0).getUrl() != null) {
                    mImageLoader.displayImage(ImageUrlUtils.getSmallImgUrl(pribeNex_r.getImages().get(0).getUrl(),"300"), holder.moonshowimg_r, optionsimg);
                } else {
                    holder.moonshowimg_r.setImageResource(R.drawable.deal_placeholder);
                }

                holder.description_r.setText("" + pribeNex_r.getDescription());
            }
                if(SEARCH_TYPE.equals(type)){
                    holder.layoutUser_r.setVisibility(View.VISIBLE);
                    holder.description_r.setSingleLine(false);
                    holder.description_r.setLines(2);
                    if(pribeNex_r.getAuthor()!=null){
                        if(pribeNex_r.getAuthor().getAvatar()!=null){
                            mImageLoader.displayImage(pribeNex_r.getAuthor().getAvatar(), holder.userpic_r, options);
                        }else{
                            holder.userpic_r.setImageResource(R.drawable.account_avatar);
                        }
                        if(pribeNex_r.getAuthor().getName()!=null){
                            holder.username_r.setText(pribeNex_r.getAuthor().getName());
                        }else{
                            holder.username_r.setText("");
                        }
                        holder.userpic_r.setBorderWidth(3);
                        holder.userpic_r.setBorderColor(mActivity.getResources().getColor(R.color.white));
                    }

                }else{
                    holder.layoutUser_r.setVisibility(View.GONE);
                }
                setData_r(pribeNex_r, holder);
                holder.Rlin.setOnClickListener(new MyOnclick(pribeNex_r));
                holder.description_r.setOnClickListener(new MyOnclick(pribeNex_r));
                holder.moonshowimg_r.setOnClickListener(new MyOnclick(pribeNex_r));


        } else {
            holder.Rlin.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Fills the post card's description, like icon, counts, share and comment texts and level
     * badge, after reloading the follow labels in the current language. A positive count shows as
     * a number after a space; otherwise a Share, Comment or Like label shows in Chinese or
     * English.
     */
    public void setData(ArticleInfo pribeNex, ViewHolder holder, int isMoon) {
        followstr=LanguageUtils.getStringByLan(mActivity, "关注", "Follow");
        followedstr=LanguageUtils.getStringByLan(mActivity, "已关注", "Followed");
        followedstrme=LanguageUtils.getStringByLan(mActivity, "相互关注", "Friends");
        if (pribeNex.getDescription() != null && pribeNex.getDescription().length() > 0) {
            holder.description.setVisibility(View.VISIBLE);
            holder.description.setText("" + pribeNex.getDescription());
        } else {
            holder.description.setVisibility(View.GONE);
        }
        Drawable img;
        if (pribeNex.getIsLike()) {
            img = mActivity.getResources().getDrawable(R.drawable.icon_listitem_like_pressed);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        } else {
            // Unliked items use a selector drawable, so the icon can follow the view's state;
            // liked items use the pressed icon outright.
            img = mActivity.getResources().getDrawable(R.drawable.icon_listitem_like_selector);
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        }
        holder.like.setCompoundDrawables(img, null, null, null);
        if (pribeNex.getShareUserCount() > 0) {
            holder.share.setText(" " + pribeNex.getShareUserCount());
        } else {
            holder.share.setText(" " + (SetUtils.isSetChLanguage(mActivity) ? "分享" : "Share"));
        }

        if (pribeNex.getCommentNum() > 0) {
            holder.comment.setText(" " + pribeNex.getCommentNum());
        } else {
            holder.comment.setText(" " + (SetUtils.isSetChLanguage(mActivity) ? "评论" : "Comment"));
        }

        if (pribeNex.getLikeNum() > 0) {
            holder.like.setText(" " + pribeNex.getLikeNum());
        } else {
            holder.like.setText(" " + (SetUtils.isSetChLanguage(mActivity) ? "喜欢" : "Like"));
        }

        holder.score.setVisibility(View.VISIBLE);
        Drawable imglv;
        // The author's VIP flag and level are read without a null check.
        if (pribeNex.getAuthor().getVip()) {
            imglv = mActivity.getResources().getDrawable(R.drawable.belvonor_vip);
            imglv.setBounds(0, 0, imglv.getMinimumWidth(), imglv.getMinimumHeight());
            holder.score.setText("");
        } else {
            imglv = mActivity.getResources().getDrawable(R.drawable.belvonor_lv);
            imglv.setBounds(0, 0, imglv.getMinimumWidth(), imglv.getMinimumHeight());
            holder.score.setText(pribeNex.getAuthor().getLevel());
        }
        holder.score.setCompoundDrawables(imglv, null, null, null);

        holder.score.setOnClickListener(new MyOnclick(pribeNex));

        // Share and more are made clickable here. Their listeners are attached in
        // getPribeNexViewData.
        holder.share.setClickable(true);
        holder.more.setClickable(true);
        holder.comment.setClickable(true);
        holder.comment.setOnClickListener(new MyOnclick(pribeNex));

        holder.like.setOnClickListener(new MyOnclick(pribeNex));
    }

    /**
     * Grid left-cell counterpart of setData for likes and comments. A zero count shows only a
     * space, with no label.
     */
    public void setDatal(ArticleInfo pribeNex, ViewHolder holder) {
        float txSize = holder.like.getTextSize();
        Drawable img;
        if (pribeNex.getIsLike()) {
            img = mActivity.getResources().getDrawable(R.drawable.icon_listitem_like_pressed);
            // Icon bounds are capped at the text size. With 36px text and a 48px icon, the bounds
            // become 36 by 36; a smaller icon keeps its own size.
            img.setBounds(0, 0, (int) Math.min(txSize, img.getMinimumWidth()), (int) Math.min(txSize, img.getMinimumHeight()));
        } else {
            img = mActivity.getResources().getDrawable(R.drawable.icon_listitem_like_selector);
            img.setBounds(0, 0, (int) Math.min(txSize, img.getMinimumWidth()), (int) Math.min(txSize, img.getMinimumHeight()));
        }
        holder.like.setCompoundDrawables(img, null, null, null);
        if (pribeNex.getCommentNum() > 0) {
            holder.comment.setText(" " + pribeNex.getCommentNum());
        } else {
            holder.comment.setText(" ");
        }

        if (pribeNex.getLikeNum() > 0) {
            holder.like.setText(" " + pribeNex.getLikeNum());
        } else {
            holder.like.setText(" ");
        }

        holder.like.setClickable(true);
        holder.comment.setClickable(true);
        holder.comment.setOnClickListener(new MyOnclick(pribeNex));

        holder.like.setOnClickListener(new MyOnclick(pribeNex));
    }

    /**
     * Does the same as setDatal for the right cell. Its listeners go on the surrounding like and
     * comment layouts, so taps anywhere in those areas reach MyOnclick.
     */
    public void setData_r(ArticleInfo pribeNex, ViewHolder holder) {
        float txSize = holder.like_r.getTextSize();
        Drawable img;
        if (pribeNex.getIsLike()) {
            img = mActivity.getResources().getDrawable(R.drawable.icon_listitem_like_pressed);
            img.setBounds(0, 0, (int) Math.min(txSize, img.getMinimumWidth()), (int) Math.min(txSize, img.getMinimumHeight()));
        } else {
            img = mActivity.getResources().getDrawable(R.drawable.icon_listitem_like_selector);
            img.setBounds(0, 0, (int) Math.min(txSize, img.getMinimumWidth()), (int) Math.min(txSize, img.getMinimumHeight()));
        }
        holder.like_r.setCompoundDrawables(img, null, null, null);

        if (pribeNex.getCommentNum() > 0) {
            holder.comment_r.setText(" " + pribeNex.getCommentNum());
        } else {
            holder.comment_r.setText(" ");
        }

        if (pribeNex.getLikeNum() > 0) {
            holder.like_r.setText(" " + pribeNex.getLikeNum());
        } else {
            holder.like_r.setText(" ");
        }
        holder.pribenex_like_lin_r.setClickable(true);
        holder.pribenex_comment_lin_r.setClickable(true);
        holder.pribenex_comment_lin_r.setOnClickListener(new MyOnclick(pribeNex));

        holder.pribenex_like_lin_r.setOnClickListener(new MyOnclick(pribeNex));
    }

    /**
     * Only pagers bound after this call get the listener, because settagimg passes it at bind
     * time.
     */
    public void setChangeViewpagerScrollTo(ChangeViewPagerScrollTo sListener) {
        this.scrollToListener = sListener;
    }

    /**
     * Last matched-brand title written by a bind. All rows share it, and each bind reads it right
     * after setting it to fill that row's tag click.
     */
    private String tagName;
    /**
     * When the pager already has params, makes it a full-width square, then hands it the scroll
     * listener and the item's images. The cast requires the pager's params to be LinearLayout
     * params.
     */
    public void settagimg(PribeNex pribeNex, PribeNexViewPagerLayout view) {
        LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
        if (lp != null) {
            lp.width = screenWidth;
            lp.height = screenWidth;
            view.setLayoutParams(lp);
        }
        view.setChangeViewpagerScrollTo(scrollToListener);
        view.setAdList(pribeNex.getImages(), pribeNex);
    }
    /**
     * Builds the tips line under a card in this order: a recommended marker, brand titles from
     * image tips (English title preferred), product names, the store name, then tag titles, each
     * prefixed with four spaces. The text is built once in builder. The same appends are then
     * replayed in builder1, so each entry's start and end are known when its TipsClickableSpan is
     * set on the result.
     */
    public static SpannableString gettips(Activity mActivity, final PribeNex pribeNex) {
        StringBuilder builder = new StringBuilder();
        StringBuilder builder1 = new StringBuilder();
        if (pribeNex.getIsRecommend()) {
            builder.append("    精选");
            builder1.append("    精选");
        }

        if (pribeNex.getImages() != null) {
            for (int i = 0; i < pribeNex.getImages().size(); i++) {
                if(pribeNex.getImages().get(i).getTips()!=null){
                    for (int j = 0; j < pribeNex.getImages().get(i).getTips().size(); j++) {
                        SimpleBrand sBrand = pribeNex.getImages().get(i).getTips().get(j).getBrand();
                        String mbrandstr;
                        if (!TextUtils.isEmpty(sBrand.getTitleEn())) {
                            mbrandstr = sBrand.getTitleEn();
                        } else {
                            mbrandstr = sBrand.getTitleCn();
                        }
                        // A value is appended only when it does not already appear in the text so
                        // far, compared in upper case. An empty value is excluded first, and an
                        // empty builder gives -1, so index 0 never occurs. For example, with
                        // builder at "    Nike", adding "nike" is found at index 4 and skipped,
                        // while "Adidas" gives -1 and is appended.
                        if (!TextUtils.isEmpty(mbrandstr)&&builder.toString().toUpperCase().indexOf(mbrandstr.toUpperCase())<1) {
                            builder.append("    " + mbrandstr);
                        }
                    }
                }
            }

            // Product names from every tip follow all brand titles and use the same duplicate
            // test; empty names are skipped.
            for(int i=0;i<pribeNex.getImages().size();i++){
                if(pribeNex.getImages().get(i).getTips()!=null){
                    for (int j = 0; j < pribeNex.getImages().get(i).getTips().size(); j++) {
                        String mproductstr = pribeNex.getImages().get(i).getTips().get(j).getProduct().getName();
                        if (!TextUtils.isEmpty(mproductstr)&&builder.toString().toUpperCase().indexOf(mproductstr.toUpperCase())<1) {
                            builder.append("    " + mproductstr);
                        }
                    }
                }
            }

        }

        // The store name is added once, only when it is non-null and not already in the text.
        if(pribeNex.getStore()!=null&&pribeNex.getStore().getName()!=null&&builder.toString().toUpperCase().indexOf(pribeNex.getStore().getName().toUpperCase())<1){
            builder.append("    " + pribeNex.getStore().getName());
        }


        // Tag titles come last, checked against everything appended before them.
        if (pribeNex.getTags() != null) {
            for (int i = 0; i < pribeNex.getTags().size(); i++) {
                String tag=pribeNex.getTags().get(i).getTitle();
                if(builder.toString().toUpperCase().indexOf(tag.toUpperCase())<1){
                    builder.append("    " + tag);
                }
            }
        }
        // Spans are set on a copy of builder's text. builder1 starts with the same optional marker
        // and receives the same appends, so its lengths match positions in ss.
        SpannableString ss = new SpannableString(builder);
        if (pribeNex.getIsRecommend()) {
            // The marker is four spaces plus two characters, at indices 0 to 5. The span covers 2
            // to 6, that is two spaces and the marker text, leaving index 0 for the icon the
            // callers add.
            ss.setSpan(new TipsClickableSpan(mActivity, "精选", "brand", R.color.color_999), 2, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (pribeNex.getImages() != null) {
            for (int i = 0; i < pribeNex.getImages().size(); i++) {
                if(pribeNex.getImages().get(i).getTips()!=null) {
                    for (int j = 0; j < pribeNex.getImages().get(i).getTips().size(); j++) {
                        SimpleBrand sBrand = pribeNex.getImages().get(i).getTips().get(j).getBrand();
                        String mbrandstr;
                        if (!TextUtils.isEmpty(sBrand.getTitleEn())) {
                            mbrandstr = sBrand.getTitleEn();
                        } else {
                            mbrandstr = sBrand.getTitleCn();
                        }
                        // Replays the brand append on builder1, and the span runs from end minus
                        // the entry length to end. For example, builder1 at "    Nike" (length 8)
                        // gains "    Puma" and reaches 16, so the span covers 8 to 16.
                        if (!TextUtils.isEmpty(mbrandstr) && builder1.toString().toUpperCase().indexOf(mbrandstr.toUpperCase()) < 1) {
                            String thisstr1;
                            thisstr1 = "    " + mbrandstr;
                            builder1.append(thisstr1);
                            int end = builder1.length();
                            int start = end - thisstr1.length();
                            // Brand entries pass brand as the kind, the store passes store, and
                            // products and tags pass null; TipsClickableSpan receives the kind
                            // together with the text.
                            ss.setSpan(new TipsClickableSpan(mActivity, mbrandstr, "brand", R.color.color_999), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
            for(int i=0;i<pribeNex.getImages().size();i++){
                if(pribeNex.getImages().get(i).getTips()!=null) {
                    for (int j = 0; j < pribeNex.getImages().get(i).getTips().size(); j++) {
                        String mproductstr = pribeNex.getImages().get(i).getTips().get(j).getProduct().getName();
                        if (!TextUtils.isEmpty(mproductstr) && builder1.toString().toUpperCase().indexOf(mproductstr.toUpperCase()) < 1) {
                            String thisstr1;
                            thisstr1 = "    " + mproductstr;
                            builder1.append(thisstr1);
                            int end = builder1.length();
                            int start = end - thisstr1.length();
                            ss.setSpan(new TipsClickableSpan(mActivity, mproductstr, null, R.color.color_999), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }

        }

        // The store entry is appended to builder1 first, and its span is then measured back from
        // the new end.
        if(pribeNex.getStore()!=null&&pribeNex.getStore().getName()!=null&&builder1.toString().toUpperCase().indexOf(pribeNex.getStore().getName().toUpperCase())<1){
            builder1.append("    " + pribeNex.getStore().getName());
            String thisstr1;
            thisstr1 = "    " + pribeNex.getStore().getName();
            int end = builder1.length();
            int start = end - thisstr1.length();
                ss.setSpan(
                        new TipsClickableSpan(mActivity, pribeNex.getStore().getName(), "store", R.color.color_999), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (pribeNex.getTags() != null) {
            for (int i = 0; i < pribeNex.getTags().size(); i++) {
                String tag=pribeNex.getTags().get(i).getTitle();
                if(builder1.toString().toUpperCase().indexOf(tag.toUpperCase())<1){
                    builder1.append("    "+tag);
                    String thisstr;
                    thisstr = "    " + pribeNex.getTags().get(i).getTitle();
                    int end = builder1.length();
                    int start = end - thisstr.length();
                    ss.setSpan(
                            new TipsClickableSpan(mActivity, tag, null, R.color.color_999), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return ss;
    }

    /**
     * One share description reused by every share click. Each click overwrites its fields before
     * the menu opens, and getShareBean returns the latest.
     */
    ShareBean shareBean=new ShareBean();
    public ShareBean getShareBean() {
        return shareBean;
    }
    PopMenuListener menuListener;
    /**
     * Returns an empty string until a share menu has been opened at least once; after that, the
     * state string of the most recent share click.
     */
    public String getWxState() {
        return menuListener != null ? wxState : "";
    }
    private String wxState;
    protected DisplayImageOptions iconRefOptions;
    /**
     * Pending follow item, keyed 0 for follow and 1 for unfollow. It is passed to APIUser, read
     * back in onProtocalSuccess, and cleared by mhHandler after every response.
     */
    HashMap<Integer, PribeNex> extra = new HashMap<Integer, PribeNex>();

    /**
     * One listener class for every clickable control in a card, dispatched on the clicked view's
     * id. Each instance keeps its item, that item's author and its own request map for like and
     * favourite calls, so an instance is tied to one item.
     */
    public class MyOnclick implements View.OnClickListener {
        /**
         * Sent with like and favourite calls and returned to onProtocalSuccess as its extra
         * argument. Its String keys tell the callback which action succeeded.
         */
        HashMap<String, PribeNex> extramap = new HashMap<String, PribeNex>();
        UserProfile aUserInfo;
        APIUser apiUser;
        ArticleInfo pribeNex;

        public MyOnclick(ArticleInfo pribeNex) {
            this.pribeNex = pribeNex;
            // The author may be null; the follow case checks for that, while the share case and
            // setData do not need it.
            this.aUserInfo = pribeNex.getAuthor();
            apiUser = new APIUser(mActivity);
        }

        @Override
        public void onClick(View view) {
                switch (view.getId()) {
                    // Opens the more menu anchored at the tapped view; errors from the menu are
                    // printed.
                    case R.id.pribenex_more:
                           MoomShowMoreMenu mMPopMenu = null;
                        try {
                            mMPopMenu = new MoomShowMoreMenu(mActivity);
                            mMPopMenu.showPopMenu(view, mActivity, pribeNex);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case R.id.pribenex_share:
                        // Sharing needs getCanShare. A state string of WX plus the current time in
                        // milliseconds is stored in App.wechatSharedGlobalState and in wxState,
                        // which getWxState returns.
                        if (pribeNex.getCanShare()) {
                            wxState = "WX" + System.currentTimeMillis();
                                    App.wechatSharedGlobalState = wxState;
                                // The item's first image becomes the share picture, so a shareable
                                // item is expected to have at least one image.
                                shareBean.setImgurl(pribeNex.getImages().get(0).getUrl());
                                String username=pribeNex.getAuthor() != null ? pribeNex.getAuthor().getName() : "";
                                shareBean.setTitle(String.format("我分享了一张%s的晒货图片",username));
                                shareBean.setTabtitle(pribeNex.getDescription());
                                shareBean.setUsername(username);
                                shareBean.setWapurl(pribeNex.getUrl());
                            // The share platform data marks the content as a post with this item's
                            // id.
                            ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
                            sharePlatform.setType("post");
                            sharePlatform.setPostId(pribeNex.getId());
                            shareBean.setSharePlatform(sharePlatform);
                            MPopMenu mMPopMenu1 = null;
                            try {
                                if (mMPopMenu1 == null) {
                                    mMPopMenu1 = new MPopMenu(mActivity);
                                    // A new menu and listener are built on every click. The
                                    // listener gets the shared shareBean, the handler from
                                    // setWbShareHandler and the clicked view.
                                    menuListener =  new PopMenuListener(shareBean, mActivity, mMPopMenu1,mActivity.getApplicationContext());
                                    menuListener.setWbShareHandler(shareHandler);
                                    menuListener.setparentView(view);
                                    mMPopMenu1.setOnItemListener(menuListener);
                                }
                                mMPopMenu1.showPopMenu(view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(mActivity, "这条帖子暂不支持分享", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // Needs a logged-in user; otherwise the login screen slides in from the
                    // bottom. Unfollow asks for confirmation first and stores the item under key
                    // 1. Follow shows progress at once and stores it under key 0. The same map
                    // goes to APIUser and returns to onProtocalSuccess, which flips the author's
                    // followed flag.
                    case R.id.follow_layout:
                    case R.id.followlin:
                        if (UserHelp.isLogin(mActivity)) {
                            if (aUserInfo != null) {
                                if (aUserInfo.getIsFollowed()) {
                                    extra.put(1, pribeNex);
                                    final MyDialog dialog = new MyDialog(mActivity) {
                                        @Override
                                        public void setconfirm() {
                                            // The progress dialog is shown only after the user
                                            // confirms. Cancelling removes key 1 from extra.
                                            apiUser.unUserFollow(aUserInfo.getId(), PribeNexMainListAdapter.this, extra);
                                            if (sProgressDialog != null) {
                                                sProgressDialog.setCancelable(true);
                                                sProgressDialog.show();
                                            }
                                        }

                                        @Override
                                        public void setcancle() {
                                            extra.remove(1);
                                        }
                                    };
                                    dialog.setContent(LanguageUtils.getStringByLan(mActivity, "确认取消关注该用户吗？", "Are you sure to unfollow this user?"));
                                    dialog.setTitle(SetUtils.isSetChLanguage(mActivity) ? mActivity.getResources().getString(R.string.belvonor_dialog_title) : mActivity.getResources().getString(R.string.belvonor_dialog_title_en));
                                    dialog.settv_confirm(SetUtils.isSetChLanguage(mActivity) ? "确定" : "Unfollow");
                                    dialog.settv_cancle(SetUtils.isSetChLanguage(mActivity) ? "取消" : "Cancel");
                                    dialog.showDialog();
                                } else {
                                    if (sProgressDialog != null) {
                                        sProgressDialog.setCancelable(true);
                                        sProgressDialog.show();
                                    }
                                    extra.put(0, pribeNex);
                                    apiUser.addUserFollow(aUserInfo.getId(), PribeNexMainListAdapter.this, extra);
                                }
                            }
                        } else {
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                            mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                        }
                        break;
                    // Taps on the card, image or description open the guide detail for guides and
                    // the post detail otherwise, passing the feed type to the post detail.
                    case R.id.pribenex_layout:
                    case R.id.pribenex_img:
                    case R.id.pribenex_description:
                    case R.id.lin_r:
                    case R.id.pribenex_description_r:
                    case R.id.layout_user_r:

                        if(!TextUtils.isEmpty(pribeNex.contentType)&&"guide".equals(pribeNex.contentType)){
                            Intent i = new Intent(mActivity, GuideDetailActivity.class);
                            i.putExtra("guideid", pribeNex.getId());
                            i.putExtra("guide", pribeNex);
                            mActivity.startActivity(i);
                        }else {
                            Intent intentr = new Intent(mActivity, PribeNexDetailsActivity.class);
                            intentr.putExtra("pribenex", pribeNex);
                            intentr.putExtra("type", type);
                            mActivity.startActivity(intentr);
                        }
                        break;
                    // A tap on the right-cell image follows the same routing for the right item.
                    case R.id.pribenex_img_r:
                        if(!TextUtils.isEmpty(pribeNex.contentType)&&"guide".equals(pribeNex.contentType)){
                            Intent i = new Intent(mActivity, GuideDetailActivity.class);
                            i.putExtra("guideid", pribeNex.getId());
                            i.putExtra("guide", pribeNex);
                            mActivity.startActivity(i);
                        }else {
                            Intent intentm = new Intent(mActivity, PribeNexDetailsActivity.class);
                            intentm.putExtra("pribenex", pribeNex);
                            intentm.putExtra("type", type);
                            mActivity.startActivity(intentm);
                        }
                        break;
                    // Like toggles on the current flag. Posts go through api and guides through a
                    // new APIShoppingGuide; any other content type does nothing. The item goes
                    // into extramap under the like or unlike key, so the callback adjusts the
                    // right count.
                    case R.id.pribenex_like:
                    case R.id.pribenex_like_lin_r:
                    case R.id.item_like:
                        if (UserHelp.isLogin(mActivity)) {
                            boolean isLike=pribeNex.getIsLike();
                            if("post".equals(pribeNex.contentType)){
                                if (!pribeNex.getIsLike()) {
                                    extramap.put(API_LIKE, pribeNex);
                                    api.requestPribeNexAddLike(pribeNex.getId(), PribeNexMainListAdapter.this,extramap);
                                } else {
                                    extramap.put(API_UNLIKE, pribeNex);
                                    api.requestPribeNexDelLike(pribeNex.getId(), PribeNexMainListAdapter.this,extramap);
                                }
                            }else if("guide".equals(pribeNex.contentType)){
                                if (isLike) {
                                    extramap.put(API_UNLIKE, pribeNex);
                                    APIShoppingGuide guideApi = new APIShoppingGuide(mActivity);
                                    guideApi.dellikeShoppingGuide(pribeNex.getId(),PribeNexMainListAdapter.this,extramap);
                                } else {
                                    extramap.put(API_LIKE, pribeNex);
                                    APIShoppingGuide  guideApi = new APIShoppingGuide(mActivity);
                                    guideApi.likeShoppingGuide(pribeNex.getId(),PribeNexMainListAdapter.this,extramap);
                                }
                            }
                        } else {
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                            mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                        }
                        break;
                    // Needs login. Guides open their detail; posts open the detail with comment
                    // set to true and the current comment count.
                    case R.id.pribenex_comment:
                    case R.id.pribenex_comment_lin_r:
                        if (UserHelp.isLogin(mActivity)) {
                            if(!TextUtils.isEmpty(pribeNex.contentType)&&"guide".equals(pribeNex.contentType)){
                                Intent i = new Intent(mActivity, GuideDetailActivity.class);
                                i.putExtra("guideid", pribeNex.getId());
                                i.putExtra("guide", pribeNex);
                                mActivity.startActivity(i);
                            }else {
                                Intent aIntent = new Intent(mActivity, PribeNexDetailsActivity.class);
                                aIntent.putExtra("pribenex", pribeNex);
                                aIntent.putExtra("type", type);
                                aIntent.putExtra("comment", true);
                                aIntent.putExtra("commentnum", pribeNex.getCommentNum());
                                mActivity.startActivity(aIntent);
                            }
                        } else {
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                            mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                        }
                        break;
                    // Opens the tag screen in user mode with the author's id; items without an
                    // author do nothing.
                    case R.id.layout_item_user:
                    case R.id.lin_todetail:
                        if (pribeNex.getAuthor() != null) {
                            Intent intent = new Intent(mActivity, TagDetailAct.class);
                            intent.putExtra("type", "type_user");
                            intent.putExtra("userid", pribeNex.getAuthor().getId());
                            mActivity.startActivity(intent);
                        }
                        break;
                    // Favourite works like like: the current flag picks add or delete, and the
                    // content type picks the post or guide API.
                    case R.id.item_fav:
                        boolean isFav=pribeNex.getIsFavorite();
                        if (UserHelp.isLogin(mActivity)) {
                            if("post".equals(pribeNex.contentType)){
                                if (isFav) {
                                    extramap.put(API_DELFAVORITE, pribeNex);
                                    api.requestPribeNexDelFavorite(pribeNex.getId(), PribeNexMainListAdapter.this,extramap);
                                } else {
                                    extramap.put(API_ADDFAVORITE, pribeNex);
                                    api.requestPribeNexAddFavorite(pribeNex.getId(), PribeNexMainListAdapter.this,extramap);
                                }
                            }else if("guide".equals(pribeNex.contentType)){

                                if (isFav) {
                                    extramap.put(API_DELFAVORITE, pribeNex);
                                    APIShoppingGuide guideApi = new APIShoppingGuide(mActivity);
                                    guideApi.delFavoriteShoppingGuide(pribeNex.getId(),PribeNexMainListAdapter.this,extramap);
                                } else {
                                    extramap.put(API_ADDFAVORITE, pribeNex);
                                    APIShoppingGuide  guideApi = new APIShoppingGuide(mActivity);
                                    guideApi.addFavoriteShoppingGuide(pribeNex.getId(),PribeNexMainListAdapter.this,extramap);
                                }
                            }
                        } else {
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                            mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                        }
                        break;
                    // The level badge opens a fixed rules page in WebViewActivity with a Chinese
                    // title.
                    case R.id.user_lv:
                        Intent lIntent = new Intent(mActivity, WebViewActivity.class);
                        lIntent.putExtra("url", "http://m.shopnews.example/pribenex/credits");
                        lIntent.putExtra("title", "积分等级规则");
                        mActivity.startActivity(lIntent);
                        break;

            }
        }

    }


    /**
     * Handles every successful like, unlike, favourite and follow response. extra is either a
     * MyOnclick map with String keys or the follow map with Integer keys. The unchecked cast works
     * for both because generics are erased, and lookups with the other key type return null. Flags
     * and counts are changed on the shared items, then mhHandler redraws.
     */
    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        Message msg = new Message();
        // Profile of the logged-in user, built from UserHelp. A like adds it to the like list, and
        // an unlike matches it by id.
        UserProfile aUserInfo = new UserProfile();
        aUserInfo.setId(UserHelp.getUserId(context));
        aUserInfo.setAvatar(UserHelp.getUserAvatar(context));
        aUserInfo.setName(UserHelp.getUserName(context));
        HashMap<String, PribeNex> extramap = (HashMap<String, PribeNex>) extra;

if(extramap.get(API_ADDFAVORITE)!=null){
        PribeNex pribeNex = extramap.get(API_ADDFAVORITE);
    // Counts move by one locally rather than taking a value from the response; 3 favourites become
    // 4 on add and 2 on delete.
    pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() + 1);
    pribeNex.setIsFavorite(true);
    }
    if(extramap.get(API_DELFAVORITE)!=null){
         PribeNex pribeNex = extramap.get(API_DELFAVORITE);
    pribeNex.setFavoriteNum(pribeNex.getFavoriteNum() - 1);
    pribeNex.setIsFavorite(false);
    }
    if(extramap.get(API_LIKE)!=null){
    PribeNex pribeNex = extramap.get(API_LIKE);
    pribeNex.setIsLike(true);
    pribeNex.setLikeNum(pribeNex.getLikeNum() + 1);
    if (pribeNex.getLikeUsers() != null) {
        pribeNex.getLikeUsers().add(aUserInfo);
    }

    // Broadcasts the new like state with the item and feed type. Only receivers holding the given
    // permission get it.
    Intent intent = new Intent(API_LIKE);
    intent.putExtra("mPribeNex", pribeNex);
    intent.putExtra("type", type);
        mActivity.sendBroadcast(intent, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
    }

    if(extramap.get(API_UNLIKE)!=null){
    PribeNex pribeNex = extramap.get(API_UNLIKE);
    pribeNex.setIsLike(false);
    pribeNex.setLikeNum(pribeNex.getLikeNum() - 1);
    if (pribeNex.getLikeUsers() != null) {
        // After an unlike, the broadcast is sent only when the user was found in the like list.
        // The loop stops after removing the first match.
        for (int i = 0; i < pribeNex.getLikeUsers().size(); i++) {
            if (pribeNex.getLikeUsers().get(i).getId().equals(aUserInfo.getId())) {
                pribeNex.getLikeUsers().remove(pribeNex.getLikeUsers().get(i));
             Intent   intent = new Intent(API_LIKE);
                intent.putExtra("mPribeNex", pribeNex);
                intent.putExtra("type", type);
                 mActivity.sendBroadcast(intent, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                break;
            }
        }
    }

        }
        // Integer keys come from the follow map: 0 marks a follow and 1 an unfollow of the item's
        // author.
        if(extramap.get(0)!=null){
          PribeNex aPribeNex = extramap.get(0);
            aPribeNex.getAuthor().setIsFollowed(true);
        }
        if(extramap.get(1)!=null){
            PribeNex aPribeNex = extramap.get(1);
            aPribeNex.getAuthor().setIsFollowed(false);
        }

        // The message carries no data; mhHandler only closes the dialog, clears the follow map and
        // refreshes.
        mhHandler.sendMessage(msg);
    }

    /**
     * On error the Handler closes the progress dialog, clears the follow map and refreshes the list.
     */
    @Override
    public void onProtocalError(Object errorCode, Object extra) {
        mhHandler.sendMessage(new Message());

    }

    /**
     * Progress updates from requests are ignored.
     */
    @Override
    public void onProtocalProcess(Object initValue) {

    }

    /**
     * Holder shared by the post card and grid row layouts. Each layout fills only its own fields
     * and leaves the rest null.
     */
    static class ViewHolder {
        CircleImageView userpic, userpic_r;
        TextViewFixTouchtigs tips;
        PribeNexViewPagerLayout pribeNexViewPagerLayout;
        LinearLayout pribenex_layout, pribenex_like_lin_r, pribenex_comment_lin_r;
        RelativeLayout layoutUser, layoutUser_r;
        LinearLayout mLayoutItemUser;
        ImageView addicon;
        LinearLayout mFollowLayout,mTimeLayout;
        TextView username, description, moonshowtime, score, share, comment, like, hot_icon_l;
        ImageView more;
        TextView hot_icon_r;
        TextView username_r, description_r, comment_r, like_r;
        TextView followtext;
        TextView matchBrand;
        LinearLayout Rlin,matchBrandlin;
        ImageView moonshowimg_r;
        ImageView mItemMark, mItemMarkRt;

        ImageView mPribenexImg;
        TextView post_time;
        RelativeLayout mOperateLayout;
        PercentRelativeLayout mArticleLayout;
        ImageView mArticleImage;
        TextView mTvViews;
        TextView mTvLikes;
        TextView mTvFavs;
        TextView mTvShared;
        TextView mTvText;
        LinearLayout mBuyLayout;
        LinearLayout mPribenexImgLin;
        LinearLayout mItemMedalsLayout;
    }

    /**
     * Holder for the guide card layout, filled once per inflated view in getGuideView.
     */
    static class ShoppingGuideViewHolder {
        LinearLayout guide_title;
        RelativeLayout mShoppingGuideBgLayout;

        TextView mTvText;
        RelativeLayout mProductLayout;
        LinearLayout mBuyLayout;

        ImageView mImage;
        TextView mTvViews;
        TextView mTvLikes;
        TextView mTvFavs;
        TextView mTvShared;
        TextView mTvCart;
        RecyclerView mRecyclerView;

        CircleImageView mUserIcon;
        TextView mTvName,mUserLv;

        View bottom_line;
        View bottom_gary_line;
        View mBottomGrayLineInner;
        TextView mTvComments;
        ImageView mImageType;
        ImageView mImageItemShare;
        TextViewFixTouchtigs mTvFixTouchtigs;
        TextView mPostTime;
        LinearLayout mFrTagLayout;
        TextView mTvFrTag;
        LinearLayout mLayoutItemUser;
        LinearLayout mFollowLayout,mTimeLayout;
        ImageView addicon;
        TextView followtext;

    }

}
