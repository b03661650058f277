/*
 * Shows a feed of Article items in a RecyclerView laid out with vlayout helpers, in one of two
 * styles. The first is a two-column card grid, bound by bindGridItem into PostGridViewHolder. The
 * second is a full-width feed row, bound by bindNormalItem into NormalItemViewHolder. layoutType
 * chooses between them, both for the view type of each row and for the layout helper. Header and
 * footer rows and grid cards are created and bound through BaseRecyclerAdapter, while feed rows
 * are created and bound here with the header offset removed. In select mode a card tap adds or
 * removes the article in selectedItems and selectedIds, which are kept in step and capped at ten
 * entries. Like, share, comment, follow, tag and medal taps go to listener objects or
 * DeepLinkRouter.
 */
package com.draleren.expressnews.pribenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.ImageUrlItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.LoadingDialog;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.pribenex.main.explore.NormalItemViewHolder;
import com.draleren.expressnews.pribenex.main.explore.PribeNexClickListener;
import com.draleren.expressnews.user.UserSessionHelper;
import com.draleren.expressnews.viewholder.post.PostGridViewHolder;

import model.BrandTag;
import model.TagInfo;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import layouthelper.GridLayoutHelper2;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import app.pribenex.PribeNexLikeListener;

import app.auth.ShareInfo;
import app.auth.UserProfile;

import app.util2.ScreenUtil;
import app.util2.PribeNexUtils;

import app.crypto.CountFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.glide.FeatureFlags;
import follow.CallbackClickListener;
import display.DensityUtil;
import crash.ErrorReporter;
import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;
import app.format.DateFormatter;

public class PribeNexRecyclerAdapter extends BaseRecyclerAdapter<Article> {
    /**
     * Read by getItemViewType for every row and by onCreateLayoutHelper when it builds a helper: 1
     * gives view type 1 and a two-column grid, any other value gives view type 3 and a linear
     * list.
     */
    public int layoutType = 1;//1为grid布局，其他为列表布局
    private final Activity activity;
    private final String pageType;
    private final LoadingDialog loadingDialog;
    private final boolean showTitleFirst;
    /**
     * Handed to every PribeNexClickListener that bindActionCounts creates for a feed row.
     */
    protected ActivityResultLauncher<Intent> launcher;

    /**
     * When true, grid cards show a check mark and a tap toggles selection instead of opening the
     * item; setting it does not refresh rows, so callers must notify the adapter.
     */
    private boolean selectMode = false;
    /**
     * Only consulted for "post" cards outside select mode, to show the view counter.
     */
    private boolean showViewNum = false;
    /**
     * Articles picked in select mode, in tap order; after setSelectedItems this is the caller's
     * own list, which toggleSelect then changes in place.
     */
    private ArrayList<Article> selectedItems = new ArrayList<>();
    /**
     * Ids of the selected articles, checked on every grid bind to choose the checked or unchecked
     * icon; toggleSelect updates it together with selectedItems.
     */
    private final LinkedHashSet<String> selectedIds = new LinkedHashSet<>();
    private SelectionListener selectionListener;
    private ItemClickListener itemClickListener;
    /**
     * While true, getItemCount reports zero rows, so header, footer and items all disappear
     * without the data being dropped.
     */
    private boolean dataHidden = false;
    /**
     * Read only in bindNormalItem: when false, the title divider of feed row 0 is hidden.
     */
    private boolean showHeaderPadding = true;
    /**
     * Same as the five-argument constructor with showTitleFirst set to false.
     */
    public PribeNexRecyclerAdapter(Activity context, ActivityResultLauncher<Intent> launcher, ArrayList<Article> data, String fromWhere) {
        this(context, launcher, data, fromWhere, false);
    }

    /**
     * One shared instance handed to every PribeNexClickListener built in bindActionCounts and
     * returned by getActionHelper.
     */
    private final ShareInfo actionHelper = new ShareInfo();

    public PribeNexRecyclerAdapter(Activity context, ActivityResultLauncher<Intent> launcher, ArrayList<Article> data, String fromWhere,
                                   boolean showTitleFirst) {
        super(context, data);
        activity = context;
        pageType = fromWhere;
        this.showTitleFirst = showTitleFirst;
        this.launcher = launcher;
        // When this activity is embedded in a parent activity, the loading dialog is created on
        // the parent so it has a window to attach to.
        if (context.getParent() != null) {
            loadingDialog = LoadingDialog.create(context.getParent());
        } else {
            loadingDialog = LoadingDialog.create(context);
        }
        loadingDialog.setMessage("loading...");

    }

    /**
     * Replaces the selection list by reference and adds the ids of its items to selectedIds; ids
     * already in the set are kept, and the list's elements are read as PribeNex because Article is
     * one.
     */
    public void setSelectedItems(ArrayList<Article> items) {
        selectedItems = items;

        for (PribeNex pribeNex : items) {
            selectedIds.add(pribeNex.getId());
        }
    }
    /**
     * Hides or shows every row by way of getItemCount; with reload false the change shows up only
     * at the next refresh the caller triggers.
     */
    public void setDataVisible(boolean visible, boolean reload) {
        dataHidden = !visible;
        if (reload) {
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps in a new list and refreshes rows from updatePos on; a null list or a start position at
     * or past the end refreshes nothing, though data is still replaced.
     */
    public void updateItemsAt(ArrayList<Article> nArticles, int updatePos) {
        data = nArticles;
        if (data != null && updatePos < data.size()) {
            notifyItemRangeChanged(updatePos, data.size());
        }
    }

    /**
     * Reports zero while data is hidden; getItemViewType also relies on this count to find the
     * footer position.
     */
    @Override
    public int getItemCount() {
        if (dataHidden) return 0;
        return super.getItemCount();
    }

    private void openPribeNex(PribeNex item) {
        DeepLinkRouter.openPribeNexDefault(activity, item, pageType);
    }

    /**
     * Reuses a helper the base class already holds; otherwise builds one from layoutType and
     * stores it with setLayoutHelper.
     */
    @Override
    public com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        com.alibaba.android.vlayout.LayoutHelper layoutHelper = super.onCreateLayoutHelper();
        if (layoutHelper == null) {
            if (layoutType == 1) {
                // The 6 dp gap between the two grid columns is also used as left, right and bottom
                // padding, with no top padding, so the outer edges match the inner gap.
                int padding = DensityUtil.dpToPx(6);
                GridLayoutHelper2 gridLayoutHelper = new GridLayoutHelper2(2, padding);
                gridLayoutHelper.setPadding(padding, 0, padding, padding);
                gridLayoutHelper.setBgColor(context.getResources().getColor(R.color.dm_bg));
                layoutHelper = gridLayoutHelper;
            } else {
                layoutHelper = new LinearLayoutHelper();
            }
            setLayoutHelper(layoutHelper);
        }
        return layoutHelper;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.griditem_sub_pribenex_item;
    }

    /**
     * Grid rows always come from createItemViewHolder, so the cast to PostGridViewHolder holds for
     * them.
     */
    @Override
    protected void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGridItem((PostGridViewHolder) holder, position);
    }

    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(View v) {
        return new PostGridViewHolder(v);
    }

    /**
     * Binds one grid card; because holders are recycled, each view's visibility, text and image is
     * set in every branch so nothing carries over from the previous item.
     */
    private void bindGridItem(PostGridViewHolder holder, int position) {
        Article item = data.get(position);
        if (item != null) {
            // A recycled holder may have been hidden by a null item, so it is made visible again
            // here.
            holder.itemView.setVisibility(View.VISIBLE);
            if (selectMode) {
                holder.itemCheck.setVisibility(View.VISIBLE);
                if (selectedIds.contains(item.getId())) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.itemCheck.setImageResource(R.drawable.article_addpost_check);
                } else {
                    holder.selectView.setVisibility(View.GONE);
                    holder.itemCheck.setImageResource(R.drawable.article_addpost_uncheck);
                }
                // In select mode the whole card toggles selection; the normal open-item click is
                // installed further down only when select mode is off.
                holder.itemView.setOnClickListener(v -> toggleSelect(item, holder, v));
            } else {
                holder.itemCheck.setVisibility(View.GONE);
            }

            // 不显示标签
            holder.itemTagInfo.setVisibility(View.GONE);

            // For state codes 13 and 4 the like control is hidden; for any other state it shows
            // the like state, plus a count only when the count is positive.
            if (item.getStateCode() == 13 || item.getStateCode() == 4) {
                holder.likeView.setVisibility(View.GONE);
            } else {
                holder.likeView.setVisibility(View.VISIBLE);
                holder.likeView.setChecked(item.getIsLike());
                if (item.getLikeNum() > 0) {
                    holder.likeView.setText(CountFormatter.formatCount(item.getLikeNum()));
                } else {
                    holder.likeView.setText("");
                }
            }

            if ("guide".equals(item.contentType)) {
                holder.itemMark.setVisibility(View.VISIBLE);
                holder.itemMark.setImageResource(R.drawable.icon_article_type);
            } else if ("post".equals(item.contentType)) {
                holder.itemMark.setVisibility(View.INVISIBLE);
            } else {
                holder.itemMark.setVisibility(View.INVISIBLE);
            }

            // The buy badge shows how many entries getSp returns and is hidden when that list is
            // null or empty.
            if (item.getSp() != null && item.getSp().size() > 0) {
                holder.buyLayout.setVisibility(View.VISIBLE);
                holder.picPayIcon.setText(String.valueOf(item.getSp().size()));
            } else {
                holder.buyLayout.setVisibility(View.GONE);
            }

            // Guide articles take their cover from the single image field with a fixed
            // height-to-width ratio of 0.75, while other items use the first entry of their image
            // list.
            if ("guide".equals(item.contentType)) {
                if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                    holder.pribenexImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String imageUrl = ImageUrlUtils.buildUrlWithQuality(item.image.getUrl(), 640, 0, 3);
                    // When setAspectRatio returns true, a placeholder is set and loading is posted
                    // to the view's queue to run later; otherwise the image is loaded at once
                    // through the context.
                    if (holder.pribenexImage.setAspectRatio(0.75f)) {
                        holder.pribenexImage.setImageResource(R.drawable.dealmoonshow_d);
                        holder.pribenexImage.post(() -> loadCoverImage(holder, imageUrl));
                    } else {
                        GlideImageUtils.displayForContext(
                                context,
                                R.drawable.dealmoonshow_d,
                                holder.pribenexImage,
                                imageUrl
                        );
                    }
                } else {
                    holder.pribenexImage.setImageResource(R.drawable.deal_placeholder);
                }
            } else {
            if (item.getImages() != null && item.getImages().size() > 0
                        && item.getImages().get(0) != null &&
                        !TextUtils.isEmpty(item.getImages().get(0).getUrl())) {

                    PribeNexImage image = item.getImages().get(0);
                    // Height over width of the first image sets the card shape, for example 1440 /
                    // 1080 = 1.33 for a portrait shot; if either size is zero the ratio stays 1
                    // and the card is square.
                    float aspectRatio = 1f;
                    if (image.getWidth() != 0 && image.getHeight() != 0) {
                        aspectRatio = image.getHeight() / (float)image.getWidth();
                    }

                    holder.pribenexImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    String imageUrl = ImageUrlUtils.buildUrlWithQuality(item.getImages().get(0).getUrl(), 640, 0, 3);
                    if (holder.pribenexImage.setAspectRatio(aspectRatio)) {
                        holder.pribenexImage.setImageResource(R.drawable.dealmoonshow_d);
                        holder.pribenexImage.post(() -> loadCoverImageLater(holder, imageUrl));
                    } else {
                        GlideImageUtils.displayForContext(
                                context,
                                R.drawable.dealmoonshow_d,
                                holder.pribenexImage,
                                imageUrl
                        );
                    }
                } else {
                    holder.pribenexImage.setImageResource(R.drawable.deal_placeholder);
                }
            }

            // Hidden first so recycled cards never keep a counter; negative view counts are shown
            // as 0.
            holder.viewCount.setVisibility(View.GONE);
            if ("post".equals(item.contentType) && !selectMode && showViewNum) {
                holder.viewCount.setVisibility(View.VISIBLE);
                int viewNum = Math.max(item.getViewNum(), 0);
                holder.viewCount.setText(CountFormatter.formatCount(viewNum));
            }
            // With showTitleFirst and a non-empty title, the whole title is shown with no line
            // limit; otherwise PribeNexUtils.cleanText combines title and description and the text
            // is cut to two lines.
            if (showTitleFirst && !TextUtils.isEmpty(item.title)) {
                holder.pribenexDescription.setText(item.title);
                holder.pribenexDescription.setMaxLines(Integer.MAX_VALUE);
            } else {
                holder.pribenexDescription.setText(PribeNexUtils.cleanText(item.title, item.getDescription()));
                holder.pribenexDescription.setMaxLines(2);
            }

            // A null author leaves the name blank; bindUser is still called with null.
            UserProfile author = item.getAuthor();
            holder.userIcon.bindUser(author);
            holder.userName.setText(author != null ? author.getName() : "");

            // The like listener is set only outside select mode, so the like control keeps
            // whatever listener it had before.
            if (!selectMode) {
                holder.itemView.setOnClickListener(v -> onItemClicked(position, item, v));
                holder.likeLayout.setOnClickListener(new PribeNexLikeListener(activity, item, holder, pageType));
            }
        } else {
            // A null entry in the data list collapses the card instead of failing.
            holder.itemView.setVisibility(View.GONE);
        }
    }

    public ArrayList<Article> getSelectedItems() {
        return selectedItems;
    }

    public ShareInfo getActionHelper() {
        return actionHelper;
    }

    /**
     * Replaces the list without notifying; the caller must refresh the adapter.
     */
    public void setItems(ArrayList<Article> items) {
        data = items;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Receives the adapter position and the Article before the item is opened.
     */
    @FunctionalInterface
    public interface ItemClickListener {
        void onItemClick(int position, Object item);
    }

    /**
     * Called with true on every successful add in select mode and with false once the last
     * selected item is removed.
     */
    public interface SelectionListener {
        void onSelectionChanged(boolean hasSelected);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setShowViewNum(boolean showViewNum) {
        this.showViewNum = showViewNum;
    }

    /**
     * Returns 0 for the header at position 0, 2 for the footer at the last position when the
     * footer or the footer callback is enabled, then 1 for grid rows or 3 for feed rows.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && headerView != null) {
            return 0;
        }

        if (position == (getItemCount() - 1) && (footerEnabled || (footerCallback != null && footerCallbackEnabled))) {
            return 2;
        }

        if (layoutType == 1) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Types 1 and 2 go to the base class with the raw position; feed rows (type 3) are bound with
     * the header offset removed, and type 0 gets no binding in this method.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        // With a header, adapter position 1 maps to data index 0.
        int offset = headerView == null ? 0 : 1;
        int pos = position - offset;
        if (itemType == 1 || itemType == 2) {
            super.onBindViewHolder(holder, position);
        } else if (itemType == 3) {
            bindNormalItem((NormalItemViewHolder) holder, pos);
        }
    }

    /**
     * Only feed rows (type 3) are built here; header, footer and grid rows come from the base
     * class.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != 3) {
            return super.onCreateViewHolder(parent, viewType);
        }
        return new NormalItemViewHolder(context, parent);
    }

    /**
     * In a staggered grid, header (type 0) and footer (type 2) rows are stretched across all
     * columns; any error while changing the layout params is ignored.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        try {
            if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                int type = holder.getItemViewType();
                if (type == 0 || type == 2) {
                    StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    lp.setFullSpan(true);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A no-argument Handler is bound to the Looper of the thread that creates the adapter,
     * normally the main thread.
     */
    @SuppressLint("HandlerLeak")
    private final Handler refreshHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message first closes the loading dialog, then refreshes either one row or the
            // whole list.
            if (loadingDialog != null) {
                loadingDialog.setCancelable(true);
                loadingDialog.cancel();
            }

            // what 为 2 且位置有效时只刷新单行
            if(msg.what == 2 && msg.arg1>=0 && msg.arg1 < getItemCount()){
                notifyItemChanged(msg.arg1);
            }else{
                notifyDataSetChanged();
            }
        }
    };
    /**
     * The external listener is told first, then the item is opened through DeepLinkRouter, then
     * the tracker gets the position.
     */
    private void onItemClicked(int position, Article item, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, item);
        }
        openPribeNex(item);
        if (trackerListener != null) trackerListener.onPageChanged(position);
    }

    /**
     * Adds or removes the article from the selection and updates the card's check icons directly,
     * without rebinding the row.
     */
    private void toggleSelect(Article article,
                              PostGridViewHolder holder,
                              View v) {
        if (!selectedIds.contains(article.getId())) {
            try {
                // 最多选择 10 个
                if (selectedItems.size() < 10) {
                    if (selectionListener != null) {
                        selectionListener.onSelectionChanged(true);
                    }
                    // Before the article is stored, its first image URL is copied into imgs as a
                    // one-entry list. An article without an image list (a guide article) keeps its
                    // imgs and is selected all the same.
                    if (article.getImages() != null && article.getImages().size() > 0) {
                        List<ImageUrlItem> urls = new ArrayList<>();
                        if (article.getImages()!=null&&article.getImages().size()>0) {
                            ImageUrlItem url = new ImageUrlItem();
                            url.setUrl(article.getImages().get(0).getUrl());
                            urls.add(url);
                        } else {
                            urls.add(new ImageUrlItem());
                        }
                        article.setImgs(urls);
                    }
                    // selectedItems and selectedIds are updated together so bindGridItem and later
                    // removals see the same selection.
                    selectedItems.add(article);
                    selectedIds.add(article.getId());
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.itemCheck.setImageResource(R.drawable.article_addpost_check);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Removal from the list uses ArrayList.remove(Object), so it depends on how Article
            // defines equality, while the id set removes by id.
            selectedItems.remove(article);

            if (selectedItems.size() <= 0 && selectionListener != null) {
                selectionListener.onSelectionChanged(false);
            }

            selectedIds.remove(article.getId());
            holder.selectView.setVisibility(View.GONE);
            holder.itemCheck.setImageResource(R.drawable.article_addpost_uncheck);
        }
    }

    /**
     * Runs after being posted from bindGridItem, by which time the activity may be finishing or
     * destroyed, so it returns without loading in that case.
     */
    private void loadCoverImage(PostGridViewHolder holder, String imageUrl) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        GlideImageUtils.displayForActivity(
                activity,
                R.drawable.dealmoonshow_d,
                holder.pribenexImage,
                imageUrl
        );
    }

    private void loadCoverImageLater(PostGridViewHolder holder, String imageUrl) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        GlideImageUtils.displayForActivity(
                activity,
                R.drawable.dealmoonshow_d,
                holder.pribenexImage,
                imageUrl
        );
    }

    /**
     * Binds one feed row: a tag line, author block with follow button and medals, text, an image
     * area sized by image count, a goods badge and action counts.
     */
    protected void bindNormalItem(NormalItemViewHolder holder, int position) {
        Article item = null;
        // An index out of range or any other read failure is logged with the whole data list as
        // JSON; the item stays null and the row is hidden.
        try {
            item = data.get(position);
        } catch (Exception e) {
            ErrorReporter.CrashLogger.log(new Throwable("article data:" + JSON.toJSONString(data)));
        }
        if (item == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        if (holder.titleDivider != null) {
            boolean hideTitle = !showHeaderPadding && position == 0;
            holder.titleDivider.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        }
        holder.itemView.setVisibility(View.VISIBLE);

        boolean showMatchTag = false;
        BrandTag matchTag = null;
        // The tag line is handled only when the layout has both tag views; it is shown only on the
        // "follow" page, when the item has a match tag and FeatureFlags.showCategories is on.
        if (holder.tagText != null && holder.tagLine != null) {
            if ("follow".equals(pageType)) {
                matchTag = item.getMatchTag();
                if (matchTag != null && FeatureFlags.showCategories) {
                    showMatchTag = true;
                }
            }
            if (showMatchTag) {
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagLine.setVisibility(View.GONE);
                final BrandTag finalMatchTag = matchTag;
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // A "brand" tag gets the followed-brand prefix and any other type gets the
                // followed-topic prefix, followed by a colored tag chip.
                if ("brand".equals(matchTag.getType())) {
                    ssb.append("来自您关注的品牌 ");
                } else {
                    ssb.append("来自您关注的话题 ");
                }
                ssb.append(TagInfo.getTagTextViewIcon(context, matchTag, R.color.color_2092EA));
                holder.tagText.setText(ssb);
                holder.tagText.setOnClickListener(view -> openTagPage(finalMatchTag, view));
            } else {
                holder.tagText.setVisibility(View.GONE);
                holder.tagLine.setVisibility(View.GONE);
            }
        }

        // The short time format depends on the channel setting read from SharedSettings.
        holder.postTimeText.setText(DateFormatter.formatShortTime(item.getPublishedTime(), SharedSettings.isChannelEn()));

        // A final copy of the item so the follow callback can mark it.
        final Article clickedItem = item;
        UserProfile user = item.getAuthor();
        if (user != null) {
            boolean showFollow = false;
            // The follow button is offered when nobody is logged in or the author is someone else,
            // except on the "recommend" page, and it also needs FeatureFlags.showBanner.
            if (!UserSessionHelper.isLoggedIn()
                    || !user.getId().equals(UserSessionHelper.getCachedId())) {
                // 未登录或非本人发布时，推荐页以外显示关注按钮
                if (!"recommend".equals(pageType)) {
                    showFollow = true;
                }
            }

            holder.nameText.setText(user.getName());
            holder.avatar.bindUser(user);

            if (showFollow && FeatureFlags.showBanner) {
                holder.followWidget.setVisibility(View.VISIBLE);
                holder.followWidget.bindUser(user, item.isUserClicked());
                // After a follow click, markUserClicked stores the clicked flag on the Article so
                // later binds of this row show the same button state.
                holder.followWidget.setOnClickListener(new CallbackClickListener(context, user, () -> {
                    markUserClicked(clickedItem, holder, user);
                }));
            } else {
                holder.followWidget.setVisibility(View.GONE);
            }
            // Tapping the activity medal strip opens the medal page for this author.
            View.OnClickListener middleClick = view -> openMedalPage(user, view);

            // 成就勋章
            ArrayList<Medal> achievementMedalsAdornList = user.getAchievementMedalsAdornList();

            Medal achMedal = null;
            // Only the first achievement medal is shown, and only by name.
            if (achievementMedalsAdornList.size() > 0) {
                achMedal = achievementMedalsAdornList.get(0);
            }
            if (achMedal != null) {
                holder.medalText.setVisibility(View.VISIBLE);
                holder.medalText.setText(achMedal.medalName);
            } else {
                holder.medalText.setVisibility(View.GONE);
                holder.medalText.setText("");
            }

            // 活动勋章
            ArrayList<Medal> activityMedalsAdornList = user.getActivityMedalsAdornList();

            if (!activityMedalsAdornList.isEmpty()) {
                holder.medalsLayout.setVisibility(View.VISIBLE);
                holder.medalsLayout.setOnClickListener(middleClick);
                // Old medal icons are removed before new ones are added, so a recycled row never
                // piles up icons; a failure on one medal skips only that icon.
                holder.medalsLayout.removeAllViews();
                for(int i = 0,size = activityMedalsAdornList.size();i < size;i++) {
                    try {
                        Medal medal = activityMedalsAdornList.get(i);
                        ImageView imageView = new ImageView(this.context);
                        // Each activity medal icon is a 20 dp square with a 5 dp left margin.
                        int px20 = ScreenUtil.dpToPx(this.context, 20);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px20, px20);
                        lp.leftMargin = ScreenUtil.dpToPx(this.context, 5);
                        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        holder.medalsLayout.addView(imageView, lp);
                        GlideImageUtils.loadInto(this.context, imageView, medal.miniIconUrl3x);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {              holder.medalsLayout.setVisibility(View.GONE);
            }
        } else {
            holder.followWidget.setVisibility(View.GONE);
            holder.medalText.setVisibility(View.GONE);
            holder.medalText.setText("");
            holder.medalsLayout.setVisibility(View.GONE);
        }
        String description = item.getDescription();
        if (!TextUtils.isEmpty(description)) {
            holder.descriptionText.setVisibility(View.VISIBLE);
            // Blank lines are removed together with their line break, so "line1\n\nline2" becomes
            // "line1\nline2".
            description = description.replaceAll("(?m)^\\s*$(\\n|\\r\\n)","");
            holder.descriptionText.setText(String.format("%s", description));
        } else {
            holder.descriptionText.setVisibility(View.GONE);
        }

        // With a title, posts show one title line and two description lines, while other types
        // show two title lines and no description; without a title, the description gets up to
        // three lines.
        if (!TextUtils.isEmpty(item.getTitle())) {
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(item.getTitle());
            if (item.isPost()) {
                holder.titleText.setMaxLines(1);
                holder.descriptionText.setMaxLines(2);
            } else {
                holder.titleText.setMaxLines(2);
                holder.descriptionText.setVisibility(View.GONE);
            }
        } else {
            holder.titleText.setVisibility(View.GONE);
            holder.descriptionText.setMaxLines(3);
        }

        // The multi-image overlay is hidden first and shown again only for three or more images.
        holder.picsLayout.setVisibility(View.GONE);
        String imageUrl = null;
        // 30 dp in total, deducted from the shorter screen side to get the usable width for
        // images.
        int padding = DensityUtil.dpToPx(15 * 2);
        if ("guide".equals(item.contentType)) {
            holder.articleView.setVisibility(View.VISIBLE);
            holder.picView0.setVisibility(View.VISIBLE);
            holder.picView1.setVisibility(View.GONE);
            holder.picView2.setVisibility(View.GONE);

            // Guide covers use the full usable width at a 178:100 shape, for example 990 px wide
            // gives 990 * 100 / 178 = 556 px high with integer division; without an image URL,
            // Glide gets a null URL.
            LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
            lp0.width = App.screenShortSide - padding;
            lp0.height = (App.screenShortSide - padding) * 100 / 178;
            if (item.image != null && !TextUtils.isEmpty(item.image.getUrl())) {
                imageUrl = ImageUrlUtils.buildUrlWithQuality(item.image.getUrl(), 1080, 0, 3);
            }
            GlideImageUtils.displayForContext(
                    context,
                    R.drawable.image_placeholder_f6f5f4,
                    holder.picView0,
                    imageUrl
            );
        } else {
            holder.articleView.setVisibility(View.GONE);
            if (item.getImages() != null && item.getImages().size() > 0) {
                int count = item.getImages().size();
                if (count == 1) {
                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.GONE);
                    holder.picView2.setVisibility(View.GONE);

                    LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    PribeNexImage image0 = item.getImages().get(0);
                    // A single image with unknown size is drawn as a square at 200 dp, narrowed to
                    // the usable width if that is smaller.
                    if (image0.getHeight() == 0 || image0.getWidth() == 0) {
                        lp0.width = Math.min(App.screenShortSide - padding, DensityUtil.dpToPx(200));
                        lp0.height = lp0.width;
                    } else {
                        // Height over width: above 1 the image is portrait and gets a 200 dp
                        // width; otherwise it gets a 200 dp height.
                        float ratio = image0.getHeight() / (float) image0.getWidth();

                        int normalSize = DensityUtil.dpToPx(200);
                        if (ratio > 1) { // 竖向图片
                            lp0.width = normalSize;
                            lp0.height = Math.round(normalSize * ratio);
                        } else {
                            // For a landscape image the width grows as 200 dp / ratio and is
                            // capped at the usable width, then the height is recomputed; for
                            // example with normalSize 600 px, a 990 px limit and ratio 0.5, the
                            // width would be 1200, so it becomes 990 and the height 495.
                            lp0.height = normalSize;
                            lp0.width = Math.round(normalSize / ratio);
                            if (lp0.width > App.screenShortSide - padding) {
                                lp0.width = App.screenShortSide - padding;
                                lp0.height = Math.round(lp0.width * ratio);
                            }
                        }
                    }

                    imageUrl = ImageUrlUtils.buildUrlWithQuality(image0.getUrl(), 1080, 0, 3);
                    GlideImageUtils.displayForContext(
                            context,
                            R.drawable.dealmoonshow_d,
                            holder.picView0,
                            imageUrl
                    );
                } else if (count == 2) {
                    PribeNexImage image0 = item.getImages().get(0);
                    // Two square tiles share the usable width less the 6 dp gap that the 3 dp
                    // right margin and 3 dp left margin make between them.
                    int size = (App.screenShortSide - (DensityUtil.dpToPx(6) + padding)) / 2;
                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.GONE);

                    LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    lp0.width = size;
                    lp0.height = size;
                    lp0.rightMargin = DensityUtil.dpToPx(3);
                    imageUrl = ImageUrlUtils.buildUrlWithQuality(image0.getUrl(), 640, 0, 3);
                    GlideImageUtils.displayForContext(
                            context,
                            R.drawable.dealmoonshow_d,
                            holder.picView0,
                            imageUrl
                    );

                    PribeNexImage image1 = item.getImages().get(1);
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.picView1.getLayoutParams();
                    lp1.width = size;
                    lp1.height = size;
                    lp1.leftMargin = DensityUtil.dpToPx(3);
                    imageUrl = ImageUrlUtils.buildUrlWithQuality(image1.getUrl(), 640, 0, 3);
                    GlideImageUtils.displayForContext(
                            context,
                            R.drawable.dealmoonshow_d,
                            holder.picView1,
                            imageUrl
                    );
                } else {
                    holder.picsLayout.setVisibility(View.VISIBLE);
                    holder.picMoreIcon.setText(String.valueOf(count));
                    holder.picView0.setVisibility(View.VISIBLE);
                    holder.picView1.setVisibility(View.VISIBLE);
                    holder.picView2.setVisibility(View.VISIBLE);

                    // Three square tiles share the usable width less 12 dp, which equals the four
                    // 3 dp margins used between them; only the first three images are drawn and
                    // picMoreIcon shows the full count.
                    int size = (App.screenShortSide - (DensityUtil.dpToPx(12) + padding)) / 3;
                    PribeNexImage image0 = item.getImages().get(0);
                    LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) holder.picView0.getLayoutParams();
                    lp0.width = size;
                    lp0.height = size;
                    lp0.rightMargin = DensityUtil.dpToPx(3);
                    imageUrl = ImageUrlUtils.buildUrlWithQuality(image0.getUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(
                            context,
                            R.drawable.dealmoonshow_d,
                            holder.picView0,
                            imageUrl
                    );

                    PribeNexImage image1 = item.getImages().get(1);
                    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) holder.picView1.getLayoutParams();
                    lp1.width = size;
                    lp1.height = size;
                    lp1.leftMargin = DensityUtil.dpToPx(3);
                    lp1.rightMargin = DensityUtil.dpToPx(3);
                    imageUrl = ImageUrlUtils.buildUrlWithQuality(image1.getUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(
                            context,
                            R.drawable.dealmoonshow_d,
                            holder.picView1,
                            imageUrl
                    );

                    PribeNexImage image2 = item.getImages().get(2);
                    LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) holder.picView2.getLayoutParams();
                    lp2.width = size;
                    lp2.height = size;
                    lp2.leftMargin = DensityUtil.dpToPx(3);
                    imageUrl = ImageUrlUtils.buildUrlWithQuality(image2.getUrl(), 480, 0, 3);
                    GlideImageUtils.displayForContext(
                            context,
                            R.drawable.dealmoonshow_d,
                            holder.picView2,
                            imageUrl
                    );
                }
            } else {
                holder.picView0.setVisibility(View.GONE);
                holder.picView1.setVisibility(View.GONE);
                holder.picView2.setVisibility(View.GONE);
            }
        }

        // The goods badge shows the size of getSp and is hidden when that list is null or empty.
        if (item.getSp() != null && item.getSp().size() > 0) {
            holder.goodsLayout.setVisibility(View.VISIBLE);
            holder.picPayIcon.setText(String.valueOf(item.getSp().size()));
        } else {
            holder.goodsLayout.setVisibility(View.GONE);
        }
        bindActionCounts(item, holder);
    }

    /**
     * Sets the like, share and comment states and counts, the author level and the click listeners
     * for a feed row; a positive count is formatted with CountFormatter, and otherwise the
     * action's label text is shown.
     */
    private void bindActionCounts(Article item, NormalItemViewHolder holder) {
        holder.likeCheck.setChecked(item.getIsLike());

        if (item.getCanShare()) {
            holder.shareText.setVisibility(View.VISIBLE);
            if (item.getShareUserCount() > 0) {
                holder.shareText.setText(CountFormatter.formatCount(item.getShareUserCount()));
            } else {
                holder.shareText.setText(SharedSettings.isChannelEn() ? "分享" : "Share");
            }
        } else {
            holder.shareText.setVisibility(View.GONE);
        }

        if (item.getCommentNum() > 0) {
            holder.commentText.setText(CountFormatter.formatCount(item.getCommentNum()));
        } else {
            holder.commentText.setText(SharedSettings.isChannelEn() ? "评论" : "Comment");
        }

        if (item.getLikeNum() > 0) {
            holder.likeCheck.setText(CountFormatter.formatCount(item.getLikeNum()));
        } else {
            holder.likeCheck.setText(SharedSettings.isChannelEn() ? "喜欢" : "Like");
        }
        if (item.getAuthor() != null) {
            holder.levelContainer.setVisibility(View.VISIBLE);
            holder.userLevelText.setText(item.getAuthor().getLevel());
        } else {
            holder.levelContainer.setVisibility(View.GONE);
        }
        // One listener per bind handles row, share, comment and location taps; the user area is
        // added only when FeatureFlags.showSearch is on.
        PribeNexClickListener listener = new PribeNexClickListener(item, activity, pageType, getActionHelper(), launcher);
        holder.pribenexLayout.setOnClickListener(listener);
        if (FeatureFlags.showSearch) {
            holder.itemUserLayout.setOnClickListener(listener);
        }
        holder.shareText.setOnClickListener(listener);
        holder.commentText.setOnClickListener(listener);
        // Likes have their own listener, which gets the row holder as well.
        holder.likeCheck.setOnClickListener(new PribeNexLikeListener(activity, item, holder, pageType));
        // Layouts without a location view skip this; otherwise the location shows only when the
        // item has geo address info.
        if (holder.locationInfo != null) {
            LocationRelation geoAddressInfo = item.getGeoAddressInfo();
            if (geoAddressInfo != null) {
                holder.locationInfo.setVisibility(View.VISIBLE);
                holder.locationInfo.setRelation(geoAddressInfo);
                holder.locationInfo.setOnClickListener(listener);
            } else {
                holder.locationInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores the clicked state on the Article and redraws the follow button from it.
     */
    private static void markUserClicked(Article item, NormalItemViewHolder holder, UserProfile user) {
        item.setUserClicked(true);
        holder.followWidget.bindUser(user, item.isUserClicked());
    }

    /**
     * Prefers the author's own medal scheme; otherwise opens the medal URL from SharedSettings,
     * and does nothing when that URL is empty.
     */
    private void openMedalPage(UserProfile user, View view) {
        if (user.getMedalScheme() != null &&
                !TextUtils.isEmpty(user.getMedalScheme().scheme)) {
            DeepLinkRouter.routeSchemeStringDefault(context, user.getMedalScheme().scheme);
        } else {
            String navType = "";
            String medalUrl = SharedSettings.getMedalUrl();
            if (!TextUtils.isEmpty(medalUrl)) {
                DeepLinkRouter.openWapStoreDefault(navType, medalUrl, this.context);
            }
        }
    }

    /**
     * Opens the tag detail page using the tag's title, type and id.
     */
    private void openTagPage(BrandTag tag, View view) {
        DeepLinkRouter.openTagDetail(activity, tag.getTitle(), tag.getType(), tag.getId());
    }

}
