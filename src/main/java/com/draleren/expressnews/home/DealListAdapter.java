/*
 * Drives the home feed list for one channel category: a column of optional header rows (banner
 * carousel, quick entrance grid, advertiser disclosure for the finance category, subcategory
 * strip) followed by either a single loading row or the feed rows. rebuildListItems merges the
 * deal list with ad items at the positions they ask for, and getItemViewType maps each adapter
 * position through the header checks and toDataPosition into that merged list so
 * onCreateViewHolder and onBindViewHolder can dispatch on the row type. Horizontal ad rows install
 * scroll listeners that feed three shared collections (pendingImpressions, impressionsById,
 * trackedIds), which flushImpressions turns into upload batches. Click handlers route deep links
 * and send analytics keys built from the category and slot numbers. setData or setDeals must run
 * before feed rows have content, and the category given to the constructor must be non-null,
 * because getItemCount reads it on every layout pass.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealImpLogBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalPoi;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Activity2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseRecyclerAdapter;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.StartPagerSnapHelper;
import com.mb.library.ui.widget.SubcategoryCustomItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.home.adapter.AdSpSubjectTwoLineAdapter;
import com.draleren.expressnews.home.adapter.CreditCardHorAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListAdSubjectProductsRVAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListDisclosureRVAdapter;
import com.draleren.expressnews.home.adapter.DealHomeListPublicTestGroupRVAdapter;
import com.draleren.expressnews.home.viewholder.AdActivityViewHolder;
import com.draleren.expressnews.home.viewholder.BaseSpSubjectItemAdapter;
import com.draleren.expressnews.home.viewholder.CreditCardViewHolder;
import com.draleren.expressnews.home.viewholder.DealHomeListAdSpSubjectAdViewHolder;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.home.viewholder.OnDealSpClickListener;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.pribenex.main.GuidePostListTabActivity;
import com.draleren.expressnews.pribenex.topic.TopicListActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.UserSessionHelper;
import com.tmall.ultraviewpager.UltraViewPager;

import app.ad.model.AdInfo;
import app.ad.model.AdItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import app.ad.model.FeedItem;
import app.ad.model.RankModel;
import app.ad.model.SchemeInfo;
import app.ad.model.AdScheme;
import app.ad.model.TagInfo;
import app.auth.UserBasicInfo;
import app.category.ChannelCategory;
import app.crypto.CountFormatter;
import app.format.DateFormatter;
import display.DensityUtil;
import app.glide.FeatureFlags;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.alvidor.AlviDorUtils;
import app.message2.GroupBuy;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;
import app.util.SpanUtils;
import app.util.TextWidthUtils;
import app.util2.ChannelUtils;
import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;

import apilog.EventTracker;
import apilog.LogUploader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids handed to RecyclerView by getItemViewType and matched again in
     * onCreateViewHolder and onBindViewHolder; the values only need to be distinct from one
     * another, their numeric order carries no meaning, and the loading row uses 100 to stay clear
     * of the rest.
     */
    private static final int LOADING_BAR = 100;
    private static final int BANNERS = 0;
    private static final int DEAL = 3;
    private static final int DEAL_V1 = 4;
    private static final int DEAL_BIG_IMAGE = 5;
    private static final int MOON_SHOW = 6;
    private static final int SUBJECT = 8;
    private static final int AD_ACTIVITY = 9;
    private static final int AD_TAG = 13;
    private static final int AD_LOCAL = 10;
    private static final int AD_LOCAL_WITH_IMAGE = 11;    //多一个地点 本地
    private static final int PROMOTION = 12;
    private static final int AD_GUIDE = 14;    //攻略
    private static final int AD_GUIDE_GROUP = 15;    // 攻略频道
    private static final int AD_PUBLIC_TEST = 16;    //众测
    private static final int AD_PUBLIC_TEST_GROUP = 17;    //众测频道
    private static final int AD_DISCLOSURE_GROUP = 18;    //爆料频道
    private static final int AD_SP_SUBJECT = 19;    //sp专题
    private static final int AD_UGC_RECOMMENDED = 20;    //晒晒圈
    private static final int AD_UGC_HOT_TOPIC = 21;    //话题
    private static final int AD_GROUP_BUY_GROUP = 22;    //团购
    private static final int AD_GOAGLE_AD = 23;      //google ad
    private static final int AD_GOAGLE_AD_BIG = 24;      //google ad大图样式
    private static final int AD_CLICK_RANK = 25;        //所有榜单
    private static final int AD_ADVERTISER_DISCLOSURE = 26;      //广告申明

    private static final int AD_CREDIT_CARD_GROUP = 27;      //信用卡

    private static final int AD_PERSONAL = 28;      //个性化推荐
    /**
     * Header view types share the same id space as the feed types above, so a new type must not
     * reuse 0, 1 or 2.
     */
    private static final int SUBCATEGORIES = 2;
    private static final int QUICK_ENTRANCE = 1;

    /**
     * Used for inflating, resources, screen width lookups, starting activities and every deep-link
     * route, so the adapter must not outlive the screen that created it.
     */
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * The category the feed currently shows; it starts as the root and moves to a subcategory
     * through onSubcategorySelected or setSelectedCategory, and createImpression reads its id for
     * every impression bean.
     */
    private ChannelCategory selectedCategory;
    /**
     * Fixed for the adapter's life; header row checks, the subcategory list, the finance check and
     * analytics labels all read it, so it must be non-null.
     */
    private final ChannelCategory rootCategory;
    /**
     * Index in the subcategory strip, where 0 is the root category and any k above 0 stands for
     * subcategory k - 1 of the root.
     */
    private int selectedSubcategoryIndex = 0;
    /**
     * Set by setData; the banner row exists only when this list is non-empty.
     */
    private ArrayList<AdInfo> banners;
    /**
     * Quick entrance items; the grid adapter receives this list when its holder is created and
     * again only when entrancesDirty is set.
     */
    private ArrayList<Banner> entrances;
    /**
     * Plain feed deals; rebuildListItems merges them with adItems, and with no deals the feed
     * shows no rows at all, ads included.
     */
    private ArrayList<DealSummary> deals;
    /**
     * Ad slots to interleave with the deals; rebuildListItems sorts this same list in place by
     * requested position, so the caller's list is reordered too.
     */
    private ArrayList<AdItem> adItems;
    /**
     *  +-------------------------+
     * 0 | 轮播 |
     *  +-------------------------+
     * 1 | 快捷入口(4个入口) |
     *  +-------------------------+
     * 2 | 广告申明 | (财务频道会显示)
     *  +-------------------------+
     * 3 | 子频道 |
     *  +-------------------------+
     */

    private final ArrayList<ListItem> listItems = new ArrayList<>();
    /**
     * While true, getItemCount and isLoadingRow put one loading row where the feed rows would be;
     * setData and setDeals reset it to false.
     */
    private boolean loading = false;
    /**
     * Set when setData reports a changed feed and cleared by the first quick entrance bind that
     * pushes the new entrances into its grid adapter.
     */
    private boolean entrancesDirty = false;
    /**
     *  滚动到全部可见就算一次展示
     */
    private final List<DealImpLogBean> pendingImpressions = new ArrayList<>();
    /**
     *  全部可见后至少 1 秒再离开可见区域就算一次展示
     */
    private final HashMap<String, DealImpLogBean> impressionsById = new HashMap<>();
    /**
     * id 加入 trackedId 不能重复加入 pendingImpressions
     */
    private final List<String> trackedIds = new ArrayList<>();
    /**
     * Id of the last banner reported to bannerSelectListener; a page change that lands on the same
     * banner id again is not reported twice.
     */
    private String lastBannerId;
    /**
     * Experiment config attached to ad clicks, ad impressions of type may_you_like and sp detail
     * extras.
     */
    private ExperimentConfig abTest;
    /**
     * Experiment config attached only to plain feed deal clicks through onDealClick and the
     * two-argument trackDealClick.
     */
    private ExperimentConfig dealAbTest;
    /**
     * Category value passed in with setData and copied into every tracking bundle and JSON map as
     * category_value or rip_value.
     */
    private String categoryValue;
    /**
     * Root category id captured in the constructor; buildDmClickKey and many analytics events use
     * it, so it stays the root id even after a subcategory is chosen.
     */
    private String categoryId;
    /**
     * Told about each subcategory selection with the strip index and resolved category.
     */
    private final CategorySelectListener categoryListener;
    /**
     * Set by the SubcategoriesViewHolder constructor, so it points at the strip of the most
     * recently created subcategory holder.
     */
    private RecyclerView subcategoryRecycler;
    /**
     * The listener added to the subcategory strip; scrollByOffset removes and re-adds it around
     * programmatic scrolls.
     */
    private RecyclerView.OnScrollListener subcategoryScrollListener;
    /**
     * Receives the subcategory strip's scroll deltas so the owner can mirror them elsewhere.
     */
    private final OnSubcategoryScrollListener scrollListener;
    private final EventTracker eventTracker;
    /**
     * First bean of the last uploaded batch; flushImpressions compares against it to skip
     * uploading the same batch twice.
     */
    private DealImpLogBean lastImpression;
    /**
     * Called from onDealTagsClick; must be set before personalized deal rows with recommendation
     * tags are tapped.
     */
    private DealTagListener dealClickListener;
    private BannerSelectListener bannerSelectListener;

    /**
     * Callback fired after a subcategory tap with the strip index and the category now selected.
     */
    interface CategorySelectListener {
        void onCategorySelected(int index, ChannelCategory category);
    }

    /**
     * Callback for the horizontal scroll deltas of the subcategory strip.
     */
    interface OnSubcategoryScrollListener {
        void onScrolled(int dx, int dy);
    }

    /**
     * One row of the merged feed; rebuildListItems stores a DealSummary for DEAL rows and an
     * AdItem for every other type, and each bind method checks the data type before casting.
     */
    static class ListItem {
        public int type;
        public Object data;

        ListItem(int type, Object data) {
            this.type = type;
            this.data = data;
        }
    }

    /**
     * The category passed here becomes both the fixed root and the initial selection; the
     * listeners may be null because every use checks for null.
     */
    public DealListAdapter(Context context, ChannelCategory selectedCategory, CategorySelectListener categoryListener, OnSubcategoryScrollListener scrollListener) {
        super();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.rootCategory = selectedCategory;
        this.selectedCategory = selectedCategory;
        this.categoryListener = categoryListener;
        this.scrollListener = scrollListener;
        // The guard tests the selection, but both fields hold the same object at this point, so it
        // also guards the root read below.
        if (selectedCategory != null) {
            categoryId = rootCategory.getCategory_id();
        }
        // One tracker per adapter, used by all click tracking helpers.
        this.eventTracker = new EventTracker(context);
    }

    /**
     * Lets the owner upload queued impressions, for example when the list leaves the screen; the
     * duplicate batch check in flushImpressions still applies.
     */
    public void flushPendingImpressions() {
        flushImpressions(pendingImpressions);
    }

    /**
     * Stored for later tracking calls only; it does not refresh any row.
     */
    public void setAbTest(ExperimentConfig abTest) {
        this.abTest = abTest;
    }

    public void setDealAbTest(ExperimentConfig abTest) {
        this.dealAbTest = abTest;
    }

    /**
     * Short form used for ordinary refreshes: impression tracking state is kept and the quick
     * entrance grid is not marked dirty.
     */
    public void setData(ArrayList<AdInfo> banners, ArrayList<Banner> entrances, ArrayList<DealSummary> deals, ArrayList<AdItem> adItems, String categoryValue) {
        setData(banners, entrances, deals, adItems, categoryValue, false, false);
    }

    /**
     * Replaces all data, rebuilds the merged rows and redraws everything; force resets impression
     * tracking and isFeedChanged marks the quick entrances for reloading.
     */
    public void setData(ArrayList<AdInfo> banners, ArrayList<Banner> entrances, ArrayList<DealSummary> deals, ArrayList<AdItem> adItems, String categoryValue, boolean force, boolean isFeedChanged) {
        loading = false;
        // Only sets the flag; it stays set until a quick entrance bind consumes it, so several
        // calls before a bind still reload once.
        if (isFeedChanged) {
            entrancesDirty = true;
        }
        this.banners = banners;
        this.entrances = entrances;
        this.deals = deals;
        this.adItems = adItems;
        this.categoryValue = categoryValue;
        // The merged rows must be rebuilt before notifyDataSetChanged, since getItemCount and
        // getItemViewType read listItems directly.
        rebuildListItems();
        // Clearing these makes every item eligible for one impression again, as trackedIds
        // otherwise blocks an id for the adapter's whole life.
        if (force) {
            pendingImpressions.clear();
            impressionsById.clear();
            trackedIds.clear();
        }
        // A full refresh is used because header rows may appear or vanish as banners, entrances or
        // loading change.
        notifyDataSetChanged();
    }

    public void setBannerSelectListener(BannerSelectListener listener) {
        this.bannerSelectListener = listener;
    }

    public void setDealClickListener(DealTagListener listener) {
        this.dealClickListener = listener;
    }

    /**
     * Replaces only the deals, keeping banners, entrances and ads, then merges the new deals with
     * the existing ad items.
     */
    public void setDeals(ArrayList<DealSummary> deals) {
        loading = false;
        this.deals = deals;
        rebuildListItems();
        notifyDataSetChanged();
    }

    /**
     * Toggling the loading row changes the item count, so the whole list is refreshed.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    /**
     * Null and empty lists both mean no banner row.
     */
    public boolean hasBanners() {
        return !(banners == null || banners.size() <= 0);
    }

    /**
     * The quick entrance row needs at least four entrances and the ads feature flag off; with
     * three entrances, for example, no row is shown.
     */
    public boolean hasQuickEntrances() {
        return !(entrances == null || (entrances.size() < 4))
                && !FeatureFlags.enableAds;
    }

    /**
     * Reads the root category, so a null root throws here on every getItemCount call.
     */
    public boolean hasSubcategories() {
        List<ChannelCategory> subcategories = rootCategory.getSubcategories();
        return !(subcategories == null || subcategories.size() <= 0);
    }

    /**
     * Only the finance root gets the advertiser disclosure row.
     */
    public boolean isFinanceCategory() {
        return TextUtils.equals(rootCategory.getCategory_id(), "finance");
    }

    /**
     * Integer.compare avoids the overflow a plain subtraction could hit with extreme positions.
     */
    private static int compareByPosition(AdItem first, AdItem second) {
        return Integer.compare(first.getPosition(), second.getPosition());
    }

    // Merges the deals and the ad items; each ad item takes the list position it asks for
    private void rebuildListItems() {
        // Starts from empty so repeated calls never keep rows from an earlier data set.
        listItems.clear();
        // With no deals the ads are not placed either, leaving the feed empty.
        if (deals != null && deals.size() > 0) {
            if (adItems != null) {
                // Ads are placed in ascending order of requested position; with duplicate
                // positions only the first one sorted fits, the rest see a list already past their
                // slot and are skipped.
                Collections.sort(adItems, (first, second) -> compareByPosition(first, second));
            }
            // Index of the next deal still to place; it keeps moving across all ad slots.
            int dealIndex = 0;
            if (adItems != null) {
                for (int adIndex = 0; adIndex < adItems.size(); adIndex++) {
                    AdItem adItem = adItems.get(adIndex);
                    // Fills deals until the ad's 1-based position is reached; with deals d0 to d9
                    // and ads at 3 and 6, this adds d0 and d1, then the first ad lands at index 2,
                    // then d2 and d3, and the second ad lands at index 5.
                    for (; listItems.size() < adItem.getPosition() - 1 && dealIndex < deals.size(); dealIndex++) {
                        listItems.add(new ListItem(DEAL, deals.get(dealIndex)));
                    }
                    // When the deals ran out before the requested slot, the size never reaches
                    // position minus one and the ad is dropped.
                    if (listItems.size() == adItem.getPosition() - 1) {
                        String type = adItem.getType();
                        if (TextUtils.equals("deal", type)) {
                            // A deal ad with a city is drawn as a local card; four or more images
                            // select the image grid style, fewer select the single-image local
                            // layout.
                            if (adItem.getDeal() != null && adItem.getDeal().city != null) {
                                listItems.add(new ListItem(adItem.getImages() != null && adItem.getImages().size() >= 4 ? AD_LOCAL_WITH_IMAGE : AD_LOCAL, adItem));
                            } else {
                                // Deal ads without a city use either the full-width image card
                                // when the show image type is big, or the small deal layout.
                                listItems.add(new ListItem(TextUtils.equals("big", adItem.getShowImgType()) ? DEAL_BIG_IMAGE : DEAL_V1, adItem));
                            }
                        } else if (TextUtils.equals("post", type)) {
                            // Posts in a local slot share the image grid layout; other posts use
                            // the single post card.
                            listItems.add(new ListItem(TextUtils.equals("local", adItem.getAdSlotType()) ? AD_LOCAL_WITH_IMAGE : MOON_SHOW, adItem));
                        } else if (TextUtils.equals("subject", type)) {
                            listItems.add(new ListItem(SUBJECT, adItem));
                        } else if (TextUtils.equals("activity", type)) {
                            listItems.add(new ListItem(AD_ACTIVITY, adItem));
                        } else if (TextUtils.equals("local", type)) {
                            // Local items follow the same four-image rule as deal ads with a city.
                            listItems.add(new ListItem(adItem.getImages() != null && adItem.getImages().size() >= 4 ? AD_LOCAL_WITH_IMAGE : AD_LOCAL, adItem));
                        } else if (TextUtils.equals("promotion", type)) {
                            listItems.add(new ListItem(PROMOTION, adItem));
                        } else if (TextUtils.equals("tag", type)) {
                            listItems.add(new ListItem(AD_TAG, adItem));
                        } else if (TextUtils.equals("guide", type)) {
                            listItems.add(new ListItem(TextUtils.equals("local", adItem.getAdSlotType()) ? AD_LOCAL_WITH_IMAGE : AD_GUIDE, adItem));
                        } else if (TextUtils.equals("guide_group", type)) {
                            listItems.add(new ListItem(AD_GUIDE_GROUP, adItem));
                        } else if (TextUtils.equals("public_test", type)) {
                            listItems.add(new ListItem(AD_PUBLIC_TEST, adItem));
                        } else if (TextUtils.equals("public_test_group", type)) {
                            listItems.add(new ListItem(AD_PUBLIC_TEST_GROUP, adItem));
                        } else if (TextUtils.equals("disclosure_group", type)) {
                            listItems.add(new ListItem(AD_DISCLOSURE_GROUP, adItem));
                        } else if (TextUtils.equals("sp_subject", type)) {
                            listItems.add(new ListItem(AD_SP_SUBJECT, adItem));
                        } else if (TextUtils.equals("bask_strategy", type)) {
                            // Several types map to the same UGC row, which picks its default title
                            // from the item type when binding.
                            listItems.add(new ListItem(AD_UGC_RECOMMENDED, adItem));
                        } else if (TextUtils.equals("hot_topic", type)) {
                            listItems.add(new ListItem(AD_UGC_HOT_TOPIC, adItem));
                        } else if (TextUtils.equals("group_buy_group", type)) {
                            listItems.add(new ListItem(AD_GROUP_BUY_GROUP, adItem));
                        } else if (TextUtils.equals("public_test_report", type)) {
                            listItems.add(new ListItem(AD_UGC_RECOMMENDED, adItem));
                        } else if (TextUtils.equals("local_business", type)) {
                            listItems.add(new ListItem(AD_LOCAL_WITH_IMAGE, adItem));
                        } else if (TextUtils.equals("google_ad_android", type) && adItem.getNativeAd() != null) {
                            listItems.add(new ListItem(TextUtils.equals("big", adItem.getShowImgType()) ? AD_GOAGLE_AD_BIG : AD_GOAGLE_AD, adItem));
                        } else if (TextUtils.equals("click_rank", type)) {
                            listItems.add(new ListItem(AD_CLICK_RANK, adItem));
                        } else if (TextUtils.equals("credit_card_group", type)) {
                            listItems.add(new ListItem(AD_CREDIT_CARD_GROUP, adItem));
                        } else if (TextUtils.equals("high_quality_recommend", type)) {
                            listItems.add(new ListItem(AD_UGC_RECOMMENDED, adItem));
                        } else if (TextUtils.equals("geo_nearby", type)) {
                            listItems.add(new ListItem(AD_UGC_RECOMMENDED, adItem));
                        } else if (TextUtils.equals("may_you_like", type)) {
                            listItems.add(new ListItem(AD_PERSONAL, adItem));
                        }
                    }
                    // Stops placing ads once at most one deal is left unplaced; with two deals and
                    // ads at 2 and 4, the first ad lands after d0, then the loop stops and the ad
                    // at 4 is never placed.
                    if (dealIndex >= deals.size() - 1) {
                        break;
                    }
                }
            }
            // Appends whatever deals remain after the last placed ad.
            for (; dealIndex < deals.size(); dealIndex++) {
                listItems.add(new ListItem(DEAL, deals.get(dealIndex)));
            }
        }
    }

    /**
     * Counts the header rows, then either one loading row or every merged row; with banners,
     * entrances, subcategories, the finance root and 20 merged rows this is 1 + 1 + 1 + 20 + 1 =
     * 24, and while loading it is 5.
     */
    @Override
    public int getItemCount() {
        int count = 0;
        if (hasBanners()) {
            count++;
        }
        if (hasQuickEntrances()) {
            count++;
        }
        if (hasSubcategories()) {
            count++;
        }

        if (loading) {
            count++;
        } else {
            count += listItems.size();
        }
        if (TextUtils.equals(rootCategory.getCategory_id(), "finance")) {
            count += 1;
        }
        return count;
    }

    /**
     * The banner carousel always sits at position 0 when present.
     */
    private boolean isBannerRow(int position) {
        return hasBanners() && position == 0;
    }

    /**
     * Quick entrances follow the banner, so they sit at 1 with banners and at 0 without.
     */
    private boolean isQuickEntranceRow(int position) {
        return hasQuickEntrances() && ((hasBanners() && position == 1) || (!hasBanners() && position == 0));
    }

    /**
     * The disclosure row index equals the number of header rows above it; with banners and no
     * entrances it is position 1.
     */
    private boolean isAdvertiserDisclosureRow(int position) {
        if (isFinanceCategory()) {
            int t = 0;
            if (hasBanners()) {
                t = t + 1;
            }
            if (hasQuickEntrances()) {
                t = t + 1;
            }
            return position == t;
        }
        return false;
    }

    /**
     * Subcategories come after banner, entrances and disclosure, so with all three present the
     * strip sits at position 3.
     */
    private boolean isSubcategoriesRow(int position) {
        int t = 0;
        if (hasSubcategories()) {
            if (hasBanners()) {
                t = t + 1;
            }
            if (hasQuickEntrances()) {
                t = t + 1;
            }
            if (isFinanceCategory()) {
                t = t + 1;
            }
            return  position == t;
        }
        return false;
    }

    /**
     * The loading row takes the first position after every header row and exists only while
     * loading.
     */
    private boolean isLoadingRow(int position) {
        if (!loading) {
            return false;
        }
        int t = 0;
        if (hasBanners()) {
            t = t + 1;
        }
        if (hasQuickEntrances()) {
            t = t + 1;
        }
        if (isFinanceCategory()) {
            t = t + 1;
        }
        if (hasSubcategories()) {
            t = t + 1;
        }
        return position == t;
    }

    /**
     * Subtracts one for each header row to get an index into listItems; with banners, entrances
     * and subcategories present, adapter position 5 gives index 2, and header positions give
     * negative numbers that callers must range-check.
     */
    private int toDataPosition(int position) {
        int t = position;
        if (hasBanners()) {
            t = t - 1;
        }
        if (hasQuickEntrances()) {
            t = t - 1;
        }
        if (isFinanceCategory()) {
            t = t - 1;
        }
        if (hasSubcategories()) {
            t = t - 1;
        }
        return t;
    }

    @Override
    public int getItemViewType(int position) {
        // Header checks run before the data lookup because toDataPosition alone cannot tell header
        // rows apart.
        if (isBannerRow(position)) {
            return BANNERS;
        }
        if (isQuickEntranceRow(position)) {
            return QUICK_ENTRANCE;
        }
        if (isAdvertiserDisclosureRow(position)) {
            return AD_ADVERTISER_DISCLOSURE;
        }
        if (isSubcategoriesRow(position)) {
            return SUBCATEGORIES;
        }
        if (isLoadingRow(position)) {
            return LOADING_BAR;
        }
        // The same offset applies while loading, but then the only non-header row is the loading
        // row already matched above.
        int dataPosition = toDataPosition(position);
        if (dataPosition >= 0 && dataPosition < listItems.size()) {
            return listItems.get(dataPosition).type;
        }
        // Positions outside listItems fall back to the plain deal type so a stale position still
        // gets a valid holder.
        return DEAL;
    }

    /**
     * Several row types share one layout and holder class, so a change to a shared layout affects
     * every type listed in that branch.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == BANNERS) {
            View view = inflater.inflate(R.layout.deal_list_banner_layout, parent, false);
            return new BannerViewHolder(view);
        }
        if (viewType == QUICK_ENTRANCE) {
            View view = inflater.inflate(R.layout.grid_quick_entrance, parent, false);
            return new QuickEntranceViewHolder(view);
        }
        if (viewType == AD_ADVERTISER_DISCLOSURE) {
            View view = inflater.inflate(R.layout.item_advertiser_disclosure, parent, false);
            return new AdvertiserDisclosureViewHolder(view);
        }
        if (viewType == SUBCATEGORIES) {
            View view = inflater.inflate(R.layout.layout_subcategories, parent, false);
            return new SubcategoriesViewHolder(view);
        }
        if (viewType == LOADING_BAR) {
            View view = inflater.inflate(R.layout.layout_deal_list_loading_bar, parent, false);
            // The loading row has no data, so an anonymous holder with nothing to bind is enough.
            return new RecyclerView.ViewHolder(view) { };
        }
        if (viewType == DEAL_V1) {
            View view = inflater.inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
            return new DealViewHolder(view);
        }
        if (viewType == DEAL_BIG_IMAGE) {
            View view = inflater.inflate(R.layout.home_deal_list_item_ad_deal_big_image_layout, parent, false);
            return new DealBigImageViewHolder(view);
        }
        if (viewType == MOON_SHOW) {
            View view = inflater.inflate(R.layout.home_deal_list_item_ad_pribenex_layout, parent, false);
            return new PribeNexViewHolder(view);
        }
        // Subjects, activities, tag ads and the local image grid all use AdActivityViewHolder;
        // bindAdActivityHolder picks the title style from the ad's own type string.
        if (viewType == SUBJECT || viewType == AD_ACTIVITY || viewType == AD_TAG || viewType == AD_LOCAL_WITH_IMAGE) {
            View view = inflater.inflate(R.layout.home_deal_list_item_advertisement_layout, parent, false);
            return new AdActivityViewHolder(view);
        }
        if (viewType == AD_LOCAL) {
            View view = inflater.inflate(R.layout.home_deal_list_item_local_layout, parent, false);
            return new LocalViewHolder(view);
        }
        if (viewType == PROMOTION) {
            View view = inflater.inflate(R.layout.home_deal_list_item_promotion_layout, parent, false);
            return new PromotionViewHolder(view);
        }
        if (viewType == AD_GUIDE) {
            View view = inflater.inflate(R.layout.home_deal_list_item_guide_layout, parent, false);
            return new GuideViewHolder(view);
        }
        if (viewType == AD_GUIDE_GROUP) {
            View view = inflater.inflate(R.layout.home_deal_list_item_guide_group_layout, parent, false);
            return new GuideGroupViewHolder(view);

        }
        if (viewType == AD_PUBLIC_TEST) {
            View view = inflater.inflate(R.layout.home_deal_list_item_public_test_layout, parent, false);
            return new PublicTestViewHolder(view);
        }
        // Public test groups and disclosure groups share one holder; the two bind methods fill its
        // list differently.
        if (viewType == AD_PUBLIC_TEST_GROUP || viewType == AD_DISCLOSURE_GROUP) {
            View view = inflater.inflate(R.layout.home_deal_list_item_public_test_group_layout, parent, false);
            return new DisclosureGroupViewHolder(view);
        }
        // Both sp subject and personalized recommendation rows use the sp subject holder and
        // bindSpSubjectHolder.
        if (viewType == AD_SP_SUBJECT || viewType == AD_PERSONAL) {
            View view = inflater.inflate(R.layout.home_deal_list_item_sp_subject_layout, parent, false);
            return new DealHomeListAdSpSubjectAdViewHolder(context, view);
        }
        if (viewType == AD_UGC_RECOMMENDED) {
            View view = inflater.inflate(R.layout.item_ad_ugc_layout, parent, false);
            return new UgcRecommendedAdViewHolder(view);
        }
        if (viewType == AD_UGC_HOT_TOPIC) {
            View view = inflater.inflate(R.layout.item_ad_ugc_hot_topic, parent, false);
            return new HotTopicViewHolder(view);
        }
        if (viewType == AD_GROUP_BUY_GROUP) {
            View view = inflater.inflate(R.layout.item_ad_group_buy_group, parent, false);
            return new GroupBuyViewHolder(view);
        }
        if (viewType == AD_GOAGLE_AD) {
            View view = inflater.inflate(R.layout.item_deal_list_google_ad, parent, false);
            return new NativeAdViewHolder(view);
        }
        if (viewType == AD_GOAGLE_AD_BIG) {
            View view = inflater.inflate(R.layout.item_deal_list_google_ad_big, parent, false);
            return new NativeAdViewHolder(view);
        }
        if (viewType == AD_CLICK_RANK) {
            View view = inflater.inflate(R.layout.item_deal_list_click_rank_layout, parent, false);
            return new ClickRankViewHolder(view);
        }
        if (viewType == AD_CREDIT_CARD_GROUP) {
            View view = inflater.inflate(R.layout.home_deal_list_item_credit_card, parent, false);
            return new CreditCardViewHolder(context, view);
        }
        // Plain DEAL rows and any unmatched type inflate the small deal layout.
        View view = inflater.inflate(R.layout.home_deal_list_item_deal_layout, parent, false);
        return new DealViewHolder(view);
    }

    /**
     * Registers each asset view with the NativeAdView and fills it, then hands the ad over last,
     * since the view can only track the asset views it already knows about.
     */
    private void bindNativeAd(NativeAd ad, NativeAdView view, String type) {
        if (ad == null || view == null) {
            return;
        }

        // Both the normal and the big ad layouts must provide a view with this id.
        MediaView mediaView = view.findViewById(R.id.ad_media);

        if (TextUtils.equals(type, "big")) {
            // the big style sizes the media view from the content's aspect ratio
            mediaView.post(() -> adjustMediaHeight(mediaView, ad));

            // The big style crops to fill the computed box, while the small style fits the whole
            // image inside.
            mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);

            // Only the big layout binds a call-to-action button; INVISIBLE keeps its space so the
            // layout does not shift when the ad has no call to action.
            TextView button = view.findViewById(R.id.ad_call_to_action);
            view.setCallToActionView(button);
            if (ad.getCallToAction() == null) {
                button.setVisibility(View.INVISIBLE);
            } else {
                button.setVisibility(View.VISIBLE);
                button.setText(ad.getCallToAction());
            }

        } else {
            mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        view.setMediaView(mediaView);


        // Media content is set only when the ad has some, leaving the media view as it is
        // otherwise.
        if (ad.getMediaContent() != null) {
            mediaView.setMediaContent(ad.getMediaContent());
        }

        TextView headlineView = view.findViewById(R.id.ad_headline);
        TextView bodyView = view.findViewById(R.id.ad_body);
        TextView advertiserView = view.findViewById(R.id.ad_advertiser);

        // Headline, body and advertiser views are registered before their texts are set, as for
        // the media view.
        view.setHeadlineView(headlineView);
        view.setBodyView(bodyView);
        view.setAdvertiserView(advertiserView);

        headlineView.setText(ad.getHeadline());
        // Missing body or advertiser text hides the view but keeps its space.
        if (ad.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(ad.getBody());
        }
        if (ad.getAdvertiser() == null) {
            advertiserView.setVisibility(View.INVISIBLE);
        } else {
            advertiserView.setVisibility(View.VISIBLE);
            advertiserView.setText(ad.getAdvertiser());
        }

        // Must come after all asset views are registered so the view can attach the ad to them.
        view.setNativeAd(ad);

    }

    /**
     * Sets the media height to the width divided by the larger of the content aspect ratio and
     * 1.9, so the box is never taller than width / 1.9.
     */
    private static void adjustMediaHeight(MediaView mediaView, NativeAd ad) {
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Without layout params or a positive aspect ratio the layout height stays as inflated.
        if (layoutParams == null) {
            return;
        }

        if (ad.getMediaContent() == null || ad.getMediaContent().getAspectRatio() <= 0) {
            return;
        }

        // With a width of 1080, a 2.5 ratio gives 1080 / 2.5 = 432, while a 1.0 ratio is held to
        // 1080 / 1.9, about 568.
        if (ad.getMediaContent().getAspectRatio() >= 1.9) {
            layoutParams.height = (int)(mediaView.getWidth() / ad.getMediaContent().getAspectRatio());
        } else {
            layoutParams.height = (int)(mediaView.getWidth() / 1.9);
        }

        // Needed because changing the height field alone does not trigger a new layout pass.
        mediaView.requestLayout();

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position because the holder's own type alone says
        // nothing about which data to read.
        int viewType = getItemViewType(position);
        if (viewType == BANNERS) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder) holder;
            // A fresh banner adapter is built on every bind, so banner changes from setData always
            // show up.
            DealBannersAdapter bannersAdapter = new DealBannersAdapter(context, selectedCategory);
            bannersAdapter.setBanners(banners);
            bannerViewHolder.pager.setAdapter(bannersAdapter);
            // A single banner gets no looping and no indicator; with two or more the pager loops
            // and shows dots.
            if (banners.size() <= 1) {
                bannerViewHolder.pager.setInfiniteLoop(false);
                bannerViewHolder.pager.disableIndicator();
            } else {
                bannerViewHolder.pager.setInfiniteLoop(true);
                bannerViewHolder.pager.initIndicator();
                // Indicator sizes scale with the screen density from App.density, so a 6 dp radius
                // becomes 18 px on a density of 3.
                bannerViewHolder.pager.getIndicator()
                        .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                        .setFocusColor(0xFFFF3500)
                        .setNormalColor(0xFFDDDDDD)
                        .setRadius((int)(App.density * 6.0F))
                        .setIndicatorPadding((int)(2.5 * App.density))
                        .setMargin(0, 0, 0, (int)(App.density * 6.0F))
                        .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                        .build();
            }

            // Forces a redraw after the adapter and indicator changed.
            bannerViewHolder.pager.invalidate();

        } else if (viewType == QUICK_ENTRANCE) {
            QuickEntranceViewHolder quickEntranceViewHolder = (QuickEntranceViewHolder) holder;
            // The grid adapter is created with the entrances in the holder constructor; later
            // binds only push new entrances when setData flagged a changed feed.
            QuickEntranceAdapter quickEntranceAdapter = (QuickEntranceAdapter) quickEntranceViewHolder.gridView.getAdapter();
            // The flag is cleared by the first bind that sees it, so a second grid holder would
            // keep its old entrances.
            if (quickEntranceAdapter != null && entrancesDirty) {
                entrancesDirty = false;
                quickEntranceAdapter.setEntrances(entrances);
            }
        } else if (viewType == DEAL) {
            // Plain feed deals and deal ads share a holder class but use different binders:
            // bindDealViewHolder reads a DealSummary, bindDealHolder an AdItem.
            DealViewHolder dealViewHolder = (DealViewHolder) holder;
            bindDealViewHolder(dealViewHolder, position);
        } else if (viewType == DEAL_V1) {
            DealViewHolder dealViewHolder = (DealViewHolder) holder;
            bindDealHolder(dealViewHolder, position);
        } else if (viewType == DEAL_BIG_IMAGE) {
            DealBigImageViewHolder dealViewHolder = (DealBigImageViewHolder) holder;
            bindDealBigImageHolder(dealViewHolder, position);
        } else if (viewType == MOON_SHOW) {
            PribeNexViewHolder pribeNexViewHolder = (PribeNexViewHolder) holder;
            bindPribeNexHolder(pribeNexViewHolder, position);
        } else if (viewType == AD_ACTIVITY || viewType == SUBJECT || viewType == AD_LOCAL_WITH_IMAGE || viewType == AD_TAG) {
            AdActivityViewHolder adActivityViewHolder = (AdActivityViewHolder) holder;
            bindAdActivityHolder(adActivityViewHolder, position);
        } else if (viewType == AD_LOCAL) {
            LocalViewHolder localViewHolder = (LocalViewHolder) holder;
            bindLocalHolder(localViewHolder, position);
        } else if (viewType == PROMOTION) {
            PromotionViewHolder promotionViewHolder = (PromotionViewHolder) holder;
            bindPromotionHolder(promotionViewHolder, position);
        } else if (viewType == AD_GUIDE) {
            GuideViewHolder guideViewHolder = (GuideViewHolder) holder;
            bindGuideHolder(guideViewHolder, position);
        } else if (viewType == AD_GUIDE_GROUP) {
            GuideGroupViewHolder guideGroupViewHolder = (GuideGroupViewHolder) holder;
            bindGuideGroupHolder(guideGroupViewHolder, position);
        } else if (viewType == AD_PUBLIC_TEST) {
            PublicTestViewHolder viewHolder = (PublicTestViewHolder) holder;
            bindPublicTestHolder(viewHolder, position);
        } else if (viewType == AD_PUBLIC_TEST_GROUP) {
            DisclosureGroupViewHolder publicTestGroupViewHolder = (DisclosureGroupViewHolder) holder;
            bindPublicTestGroupHolder(publicTestGroupViewHolder, position);
        } else if (viewType == AD_DISCLOSURE_GROUP) {
            DisclosureGroupViewHolder disclosureGroupViewHolder = (DisclosureGroupViewHolder) holder;
            bindDisclosureGroupHolder(disclosureGroupViewHolder, position);
        } else if (viewType == AD_SP_SUBJECT || viewType == AD_PERSONAL) {
            DealHomeListAdSpSubjectAdViewHolder viewHolder = (DealHomeListAdSpSubjectAdViewHolder) holder;
            bindSpSubjectHolder(viewHolder, position);
        } else if (viewType == AD_UGC_RECOMMENDED) {
            UgcRecommendedAdViewHolder ugcRecommendedAdViewHolder = (UgcRecommendedAdViewHolder) holder;
            bindUgcRecommendedHolder(ugcRecommendedAdViewHolder, position);
        } else if (viewType == AD_UGC_HOT_TOPIC) {
            HotTopicViewHolder ugcRecommendedAdViewHolder = (HotTopicViewHolder) holder;
            bindHotTopicHolder(ugcRecommendedAdViewHolder, position);
        } else if (viewType == AD_GROUP_BUY_GROUP) {
            GroupBuyViewHolder groupBuyViewHolder = (GroupBuyViewHolder) holder;
            bindGroupBuyHolder(groupBuyViewHolder, position);
        } else if (viewType == AD_GOAGLE_AD) {
            NativeAdViewHolder googleAdViewHolder = (NativeAdViewHolder) holder;
            bindGoogleAdHolder(googleAdViewHolder, position);
        } else if (viewType == AD_GOAGLE_AD_BIG) {
            NativeAdViewHolder googleAdViewHolder = (NativeAdViewHolder) holder;
            bindGoogleAdHolder(googleAdViewHolder, position);
        } else if (viewType == AD_CLICK_RANK) {
            ClickRankViewHolder clickRankViewHolder = (ClickRankViewHolder) holder;
            bindClickRankHolder(clickRankViewHolder, position);
        } else if (viewType == AD_CREDIT_CARD_GROUP) {
            CreditCardViewHolder creditCardViewHolder = (CreditCardViewHolder) holder;
            bindCreditCardHolder(creditCardViewHolder, position);
        }
    }

    /**
     * Binds a horizontal credit card row: card list, click routing and impression tracking for
     * each card in the row.
     */
    private void bindCreditCardHolder(CreditCardViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }

        AdItem adItem = (AdItem) object;
        // Both the more link and the disclosure link are reset on every bind so a recycled holder
        // never keeps another row's handlers.
        viewHolder.moreView.setOnClickListener(this::onCreditCardMoreClick);

        viewHolder.disclosureView.setOnClickListener(this::onDisclosureClick);


        // The same list object backs the adapter and the scroll listener below, so card indices
        // there match adapter positions.
        ArrayList<FeedItem> objList = adItem.getObjList();
        // Reuses the adapter already attached to the holder's list; when there is none the cards
        // and listener are not set.
        CreditCardHorAdapter adapter = (CreditCardHorAdapter) viewHolder.recyclerView.getAdapter();
        if (adapter != null) {
            adapter.setCards(objList);
            // onSearchSpClick opens the credit card category; onSpClick tracks the card as a click
            // on this ad row.
            adapter.setListener(new OnDealSpClickListener() {
                @Override
                public void onSearchSpClick() {
                    DeepLinkRouter.openCreditCardCategory(context);
                }

                @Override
                public void onSpClick(int spPosition, Object mDeal) {
                    DealSummary deal = (DealSummary) mDeal;
                    // Passes the feed row index, which trackAdItemClick turns into a 1-based
                    // position by adding one.
                    trackAdItemClick(deal.dealId, dataPosition, deal.type, adItem);
                }
            });
        }
        // Clearing first stops a recycled holder from keeping the listener of the row it showed
        // before, which would log impressions against the wrong ad.
        viewHolder.recyclerView.clearOnScrollListeners();
        // Each listener carries its own four edge fields, all starting at 0, so an edge still at
        // index 0 on the first callback counts as unchanged.
        viewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstFullyVisible, lastFullyVisible, firstVisible, lastVisible;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, every fully visible card is logged at once through
                // addImpression and the queue is uploaded.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                // The casts below rely on a LinearLayoutManager; other managers skip idle
                // tracking.
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                // Impressions are only tracked for the channel that ChannelUtils checks for; other
                // channels only scroll.
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // No fully visible card gives -1, which is raised to 0; last is lowered to the
                    // last card index, so an empty row makes the loop run zero times.
                    first = Math.max(0, first);
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    last = Math.min(last, objList.size() - 1);
                    for (int i = first; i <= last; i++) {
                        DealSummary deal = objList.get(i).deal;
                        if (deal != null) {
                            // Positions are logged 1-based within the row, so the third card logs
                            // 3.
                            addImpression(i + 1, deal.dealId, deal.type, adItem);
                        }
                    }
                    // Upload happens here on idle; impressions queued during scrolling wait for
                    // this call or for flushPendingImpressions.
                    flushImpressions(pendingImpressions);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (context == null) {
                    return;
                }

                // While scrolling, a card that becomes fully visible at the leading edge is
                // scheduled with a timestamp, and a card at the trailing edge is confirmed only if
                // it stayed scheduled for at least one second.
                if (ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int firstFullyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastFullyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // No fully visible card means the edges are mid-transition, so nothing is
                    // scheduled or confirmed.
                    if (lastFullyVisibleItem < 0) {
                        return;
                    }
                    // Positive dx means content moves left, so new cards appear on the right and
                    // the leftmost visible card is the one leaving.
                    if (dx > 0) {
                        // lastFullyVisible, firstVisible and the other edge fields belong to this
                        // listener, so each horizontal row compares against its own edge state.
                        if (lastFullyVisible != lastFullyVisibleItem) {
                            lastFullyVisible = lastFullyVisibleItem;
                            // findLastCompletelyVisibleItemPosition is already non-negative here,
                            // so only the upper bound is checked.
                            if (lastFullyVisible < objList.size()) {
                                DealSummary deal = objList.get(lastFullyVisible).deal;
                                if (deal != null) {
                                    scheduleImpression(lastFullyVisible + 1, deal.dealId, deal.type, adItem);
                                }
                            }
                        }
                        if (firstVisible != firstVisibleItem) {
                            firstVisible = firstVisibleItem;
                            if (firstVisible >= 0 && firstVisible < objList.size()) {
                                DealSummary deal = objList.get(firstVisible).deal;
                                if (deal != null) {
                                    // For example, a card scheduled at 0 ms and leaving the left
                                    // edge at 1500 ms is queued, while one leaving at 600 ms is
                                    // dropped until it becomes fully visible again.
                                    trackImpressionOnce(deal.dealId);
                                }
                            }
                        }
                    } else {
                        // Scrolling toward the start mirrors the right-scroll case: the leftmost
                        // fully visible card is scheduled and the rightmost visible card is
                        // checked as it leaves.
                        if (firstFullyVisible != firstFullyVisibleItem) {
                            firstFullyVisible = firstFullyVisibleItem;
                            if (firstFullyVisible >= 0 && firstFullyVisible < objList.size()) {
                                DealSummary deal = objList.get(firstFullyVisible).deal;
                                if (deal != null) {
                                    scheduleImpression(firstFullyVisible + 1, deal.dealId, deal.type, adItem);
                                }
                            }
                        }
                        if (lastVisible != lastVisibleItem) {
                            lastVisible = lastVisibleItem;
                            if (lastVisible >= 0 && lastVisible < objList.size()) {
                                DealSummary deal = objList.get(lastVisible).deal;
                                if (deal != null) {
                                    trackImpressionOnce(deal.dealId);
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * The header more link opens the credit card category, the same target as the list's own
     * search entry.
     */
    private void onCreditCardMoreClick(View view) {
        DeepLinkRouter.openCreditCardCategory(context);
    }

    /**
     * Holds a horizontal ranking list whose adapter, divider and snap helper are created once per
     * holder and reused across binds.
     */
    static class ClickRankViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleBar;
        TextView titleView;
        RecyclerView recyclerView;

        public ClickRankViewHolder(@NonNull View itemView) {
            super(itemView);
            titleBar = itemView.findViewById(R.id.title_bar);
            titleView = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.recycler_view);
            // Each holder gets its own layout manager, since a layout manager can serve only one
            // RecyclerView.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            ClickRankAdAdapter adapter = new ClickRankAdAdapter(itemView.getContext());
            recyclerView.setAdapter(adapter);

            // Dividers are drawn after the last item but not before the first.
            DmDividerItemDecoration horizItemDecoration = new DmDividerItemDecoration(itemView.getContext(), 0, R.drawable.dm_recycler_horiz_divider_10dp);
            horizItemDecoration.setDrawFirstDivider(false);
            horizItemDecoration.setDrawLastDivider(true);
            recyclerView.addItemDecoration(horizItemDecoration);

            // Snaps items to the start with 15 dp of spacing converted to pixels.
            StartPagerSnapHelper pagerSnapHelper = new StartPagerSnapHelper();
            pagerSnapHelper.setSpacing(DensityUtil.dpToPx(15.0F));
            pagerSnapHelper.attachToRecyclerView(recyclerView);

        }
    }

    /**
     * Binds a ranking row: title, a header link to all rankings, the ranking items and the same
     * scroll impression tracking as the credit card row.
     */
    private void bindClickRankHolder(ClickRankViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }
        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;
        viewHolder.titleView.setText(adItem.getTitle());
        // The feed row index is captured for the analytics key, which adds one to make it 1-based.
        viewHolder.titleBar.setOnClickListener((View v) -> onChartMoreClick(dataPosition, adItem, v));
        ArrayList<RankModel> rankAds = adItem.getClickRankAdVoList();
        // Uses the adapter created by the holder; a holder without one skips items and item
        // clicks.
        ClickRankAdAdapter clickRankAdapter = (ClickRankAdAdapter) viewHolder.recyclerView.getAdapter();
        if (clickRankAdapter != null) {
            clickRankAdapter.setItems(rankAds);
            // The item callback receives the position inside the ranking list, used for the
            // tracking position, and the row index, used for the analytics key.
            clickRankAdapter.setOnItemClickListener((int _position, Object _object) -> onChartItemClick(adItem, dataPosition, _position, _object));
        }
        // Removing the previous listener keeps a recycled holder from tracking the rankings of an
        // earlier row.
        viewHolder.recyclerView.clearOnScrollListeners();
        viewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstFullyVisible, lastFullyVisible, firstVisible, lastVisible;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    first = Math.max(0, first);
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Ranking indices are clamped to the list so a manager position past its end
                    // is never read.
                    last = Math.min(last, rankAds.size() - 1);
                    for (int i = first; i <= last; i++) {
                        RankModel rankModel = rankAds.get(i);
                        if (rankModel != null) {
                            // Each ranking logs its own id and ranking type with a 1-based
                            // position inside the row.
                            addImpression(i + 1, rankModel.getId(), rankModel.getClickRankType(), adItem);
                        }
                    }
                    flushImpressions(pendingImpressions);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (context == null) {
                    return;
                }

                if (ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int firstFullyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastFullyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastFullyVisibleItem < 0) {
                        return;
                    }
                    // The scroll edge logic matches the credit card row but reads rankings instead
                    // of cards.
                    if (dx > 0) {
                        if (lastFullyVisible != lastFullyVisibleItem) {
                            lastFullyVisible = lastFullyVisibleItem;
                            if (lastFullyVisible < rankAds.size()) {
                                RankModel rankModel = rankAds.get(lastFullyVisible);
                                if (rankModel != null) {
                                    scheduleImpression(lastFullyVisible + 1, rankModel.getId(), rankModel.getClickRankType(), adItem);
                                }
                            }
                        }
                        if (firstVisible != firstVisibleItem) {
                            firstVisible = firstVisibleItem;
                            if (firstVisible >= 0 && firstVisible < rankAds.size()) {
                                RankModel rankModel = rankAds.get(firstVisible);
                                if (rankModel != null) {
                                    trackImpressionOnce(rankModel.getId());
                                }
                            }
                        }
                    } else {
                        if (firstFullyVisible != firstFullyVisibleItem) {
                            firstFullyVisible = firstFullyVisibleItem;
                            if (firstFullyVisible >= 0 && firstFullyVisible < rankAds.size()) {
                                RankModel rankModel = rankAds.get(firstFullyVisible);
                                if (rankModel != null) {
                                    scheduleImpression(firstFullyVisible + 1, rankModel.getId(), rankModel.getClickRankType(), adItem);
                                }
                            }
                        }
                        if (lastVisible != lastVisibleItem) {
                            lastVisible = lastVisibleItem;
                            if (lastVisible >= 0 && lastVisible < rankAds.size()) {
                                RankModel rankModel = rankAds.get(lastVisible);
                                if (rankModel != null) {
                                    trackImpressionOnce(rankModel.getId());
                                }
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Sends the analytics event for the header link and then routes the ad's scheme.
     */
    private void onChartMoreClick(int position, AdItem adItem, View v) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        event.section = "chart";
        event.label = "all";
        // A null root category gives an empty id part in the key.
        String rootCategoryId = rootCategory != null ? rootCategory.getCategory_id() : "";
        // The row index is made 1-based; with root id finance and row index 2 the key becomes
        // click-dm-finance-promo-3.
        String slotPositionStr = position + 1 + "";
        String key = "click-dm-" + rootCategoryId + "-promo-" + slotPositionStr;
        // Lowercasing keeps keys stable when category ids contain capitals.
        key = key.toLowerCase();
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-chart-promo-click",
                key,
                AnalyticsKeyBuilder.buildPageKey("deelfeed", "random:no|ad:no|title:" + "查看全部排行榜", "chart"), event);

        // Routing comes after tracking, so the event is recorded even if routing leaves the
        // screen.
        DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());

    }

    private void onChartItemClick(AdItem adItem, int position, int _position, Object _object) {
        // A null ranking item ends the handler before any tracking; the cast accepts null.
        RankModel rankModel = (RankModel) _object;
        if (rankModel == null) {
            return;
        }
        // The click is tracked against the ranking's own position inside the row, not the feed
        // row.
        trackAdItemClick(rankModel.getId(), _position, rankModel.getClickRankType(), adItem);

        AnalyticsEvent event = new AnalyticsEvent();
        event.channel = "dm";
        event.section = "chart";
        // The ranking supplies its own analytics label value.
        event.label = rankModel.getGAValue();

        String rootCategoryId = rootCategory != null ? rootCategory.getCategory_id() : "";
        // The chart key uses the feed row index, made 1-based, like onChartMoreClick.
        String slotPositionStr = position + 1 + "";
        String chart = "click-dm-" + rootCategoryId + "-promo-" + slotPositionStr;
        chart = chart.toLowerCase();
        String param = "random:no|ad:no|title:" + rankModel.getTitle();
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-chart-promo-click",
                chart,
                AnalyticsKeyBuilder.buildPageKey("deelfeed", param, "chart"), event);


    }


    /**
     * Binds a Google native ad row; the show image type decides whether bindNativeAd applies the
     * big style.
     */
    private void bindGoogleAdHolder(NativeAdViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }
        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem ad = (AdItem) object;

        // Rows are only created when the native ad exists, but the check also covers a data set
        // replaced between bind passes.
        if (ad.getNativeAd() != null) {
            bindNativeAd(ad.getNativeAd(), viewHolder.adView, ad.getShowImgType());
        }

    }

    /**
     * Queues an impression for immediate upload at most once per id for the adapter's life, or
     * until setData with force clears the state.
     */
    public void addImpression(int positionV, String id, String resType, AdItem ad) {
        // Empty ids are ignored, so items without an id never produce impressions.
        if (!TextUtils.isEmpty(id) && !trackedIds.contains(id)) {
            // The row position is used both as the numeric position and as its string form, while
            // the ad slot number goes into the position_v extra.
            DealImpLogBean logBean = createImpression(positionV, String.valueOf(positionV), id, resType, ad.getAdSlotType(), ad.getAdSlotNum());
            pendingImpressions.add(logBean);
            trackedIds.add(id);
        }
    }

    /**
     * Confirms a scheduled impression when the item leaves view: it is queued only if it was
     * scheduled at least 1000 ms earlier and has not been tracked yet.
     */
    private void trackImpressionOnce(String id) {
        // Already tracked ids return before the schedule map is touched, so their scheduled entry
        // stays in the map.
        if (TextUtils.isEmpty(id) || trackedIds.contains(id)) {
            return;
        }
        long currentTime = System.currentTimeMillis();
        DealImpLogBean logBean = impressionsById.get(id);
        if (logBean != null) {
            // With a schedule at 2000 ms and a check at 3200 ms the difference is 1200, so the
            // bean is queued.
            if ((currentTime - logBean.getCreateTime()) >= 1000) {
                pendingImpressions.add(logBean);
                trackedIds.add(id);
            }
            // The schedule entry is dropped whether or not it qualified, so an item seen too
            // briefly needs a new schedule to count.
            impressionsById.remove(id);
        }
    }

    /**
     * Records when an item became fully visible; a later call for the same id replaces the earlier
     * entry and restarts its one-second wait.
     */
    private void scheduleImpression(int positionV, String id, String resType, AdItem ad) {
        DealImpLogBean logBean = createImpression(positionV, String.valueOf(positionV), id, resType, ad.getAdSlotType(), ad.getAdSlotNum());
        // createImpression already stamps the time; stamping again here keeps the schedule time as
        // close to the scroll event as possible.
        logBean.setCreateTime(System.currentTimeMillis());
        // Keyed by the bean's id so trackImpressionOnce can find it by the item id.
        impressionsById.put(logBean.getId(), logBean);
    }

    /**
     * Builds one impression bean for the home list with an extra map holding the horizontal
     * position type and the ad slot number.
     */
    private DealImpLogBean createImpression(int positionV, String rip_position, String id, String resType, String ad_type, int positionVal) {
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("position_type", "h");
        ext.put("position_v", positionVal);
        // Only may_you_like slots carry the experiment config in their extra map.
        if (TextUtils.equals(ad_type, "may_you_like")) {
            ext.put("abtest", abTest);
        }
        // Reads the selected category's id, so a selection must exist before any impression is
        // built.
        DealImpLogBean logBean = new DealImpLogBean(id, resType, selectedCategory.getCategory_id(), ad_type, "home_list", positionV, rip_position, false, "home_list", null, null, "feed_list", ext);
        logBean.setCreateTime(System.currentTimeMillis());
        return logBean;
    }

    /**
     * Uploads the queued beans as one JSON array and empties the queue; every caller passes the
     * pendingImpressions field itself.
     */
    private void flushImpressions(List<DealImpLogBean> pendingImpressions) {
        if (pendingImpressions == null || pendingImpressions.size() == 0) {
            return;
        }
        // A queue whose first bean matches the last uploaded first bean by position, time and id
        // counts as the same batch and is not sent again.
        if (lastImpression != null &&
                lastImpression.getPosition() == pendingImpressions.get(0).getPosition() &&
                lastImpression.getCreateTime() == pendingImpressions.get(0).getCreateTime() &&
                TextUtils.equals(lastImpression.getId(), pendingImpressions.get(0).getId())
        ) {
            // pendingImpressions 的第一个对象都没变，那就是同一组了
            return;
        }

        // The bean object survives the clear below, so the next flush can still compare against
        // it.
        lastImpression = pendingImpressions.get(0);

        JSONArray logArr = null;
        try {
            // The beans go through fastjson with circular reference detection off, so shared
            // objects are written out in full instead of as reference markers, and the text is
            // then parsed into an org.json array.
            logArr = new JSONArray(JSON.toJSONString(pendingImpressions, SerializerFeature.DisableCircularReferenceDetect));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The queue is emptied whatever the conversion result, so queued beans are never resent by
        // a later flush.
        pendingImpressions.clear();

        LogUploader.getInstance().upload(logArr);
    }

    /**
     * Passed as the grid's callback for touches that land on no item; it answers false for every
     * position.
     */
    private static boolean shouldIgnoreInvalidPosition(int position) {
        return false;
    }

    /**
     * Binds a promotion banner row: a screen-wide banner image, an optional title and a click
     * handler that routes the banner's scheme.
     */
    private void bindPromotionHolder(PromotionViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (listItems == null || dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }
        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }

        AdItem adItem = (AdItem) object;
        // Promotions without a banner object return before the image, title and click handler are
        // set.
        if (adItem.getBanner() == null) {
            return;
        }

        // The image URL is sized to the current screen width so the banner fills the row.
        String imgUrl = ImageUrlUtils.buildUrlForSize(adItem.getBanner().image, ScreenUtil.getScreenWidth(context), 3);
        GlideImageUtils.displayForContext(context, R.drawable.default_banner, viewHolder.imageView, imgUrl);

        // An empty title hides the title view rather than leaving an empty gap.
        if (!TextUtils.isEmpty(adItem.getTitle())) {
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(adItem.getTitle());
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }

        // The slot number is read once and captured so the click uses the value at bind time.
        int positionV = adItem.getAdSlotNum();
        viewHolder.itemView.setOnClickListener((view) -> onAdBannerClick(adItem, positionV, view));
    }

    /**
     * Binds the hot topic row: topics with their tracking info, a default title when the ad has
     * none, and a header link to the topic list.
     */
    private void bindHotTopicHolder(HotTopicViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }
        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;
        ArrayList<FeedItem> items = adItem.getObjList();


        // The adapter is created by HotTopicViewHolder, so binding only swaps data on it.
        UgcHotTopicAdAdapter adapter = (UgcHotTopicAdAdapter) viewHolder.recyclerView.getAdapter();
        if (adapter != null) {
            // Tracking info is set before the topics so items bound from the new list already see
            // the new values.
            adapter.setTrackingInfo(categoryId, adItem.getAdSlotNum(), adItem.getSlotShowType());
            adapter.setTopics(items);
        }

        // Falls back to a string resource when the ad title is empty.
        if (TextUtils.isEmpty(adItem.getTitle())) {
            viewHolder.titleView.setText(context.getString(R.string.promotion_title_ugc_pgc_hot_topic));
        } else {
            viewHolder.titleView.setText(adItem.getTitle());
        }
        viewHolder.titleBar.setOnClickListener((view) -> onUgcEventClick(adItem, view));

    }

    /**
     * Binds a group buy row from the first object of the ad's list only; further objects are
     * ignored.
     */
    private void bindGroupBuyHolder(GroupBuyViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;

        ArrayList<FeedItem> objList = adItem.getObjList();
        String logoUrl = null;
        GroupBuy groupBuy = null;
        // A null or empty list leaves groupBuy null, which skips the text and click setup.
        if (objList != null && objList.size() > 0) {
            groupBuy = objList.get(0).groupBuyView;
        }

        if (groupBuy != null) {
            viewHolder.titleView.setText(groupBuy.getTitle());
            viewHolder.subtitleView.setText(groupBuy.getSubTitle());
            StringBuilder joinStr = new StringBuilder();
            // The joined count shows only when above zero; otherwise the text is set empty so a
            // recycled view loses its old count.
            if (groupBuy.getUserCount() > 0) {
                joinStr.append(groupBuy.getUserCount()).append("人参与");
            }
            viewHolder.joinView.setText(joinStr);

            // Routes the first object's own scheme, not the ad's scheme.
            AdScheme schemeInfo = objList.get(0).scheme;
            viewHolder.itemView.setOnClickListener((view) -> onSchemeClick(schemeInfo, view));

            // The logo is requested at 320 by 320.
            logoUrl = ImageUrlUtils.buildSizedUrl(groupBuy.getImageUrl(), 320, 320, 1);
        }

        // Runs even without group buy data, passing a null URL together with the placeholder
        // resource.
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.iconView, logoUrl);

    }

    /**
     * Binds an sp product row: subject title with a more link, a new product adapter for the row's
     * style, click routing to sp detail and scroll impression tracking.
     */
    private void bindSpSubjectHolder(DealHomeListAdSpSubjectAdViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }

        AdItem ad = (AdItem) object;

        ArrayList<FeedItem> objList = ad.getObjList();
        // The subject title doubles as the more link.
        viewHolder.subjectNameView.setText(ad.getTitle());

        viewHolder.subjectNameView.setOnClickListener((view) -> onSpSubjectMoreClick(ad, view));

        // Clearing first keeps a recycled holder from tracking another row's products.
        viewHolder.productList.clearOnScrollListeners();
        viewHolder.productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstFullyVisible, lastFullyVisible, firstVisible, lastVisible;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    first = Math.max(0, first);
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    last = Math.min(last, objList.size() - 1);
                    // Debug log of the fully visible column range.
                    LogKt.logDebug(first + "   " + last);

                    // In the two_line style each adapter position is a column of two products, so
                    // column i covers items 2i and 2i + 1; columns 1 and 2 fully visible log items
                    // 2 to 5 as positions 3 to 6.
                    if (TextUtils.equals(ad.getAdStyleType(), "two_line")) {
                        // two items per column
                        for (int i = first; i <= last; i++) {
                            int index = 2 * i;
                            int index2 = 2 * i + 1;

                            // The end of the list can fall inside a column, so each half is
                            // checked against the list size before reading.
                            if (index >= objList.size()) {
                                break;
                            }
                            FeedItem feedEntry = objList.get(index);
                            if (feedEntry.spEntity != null) {
                                addImpression(index + 1, feedEntry.spEntity.spId, "sp", ad);
                            }

                            if (index2 >= objList.size()) {
                                break;
                            }
                            FeedItem feedEntry2 = objList.get(index2);
                            if (feedEntry2.spEntity != null) {
                                addImpression(index2 + 1, feedEntry2.spEntity.spId, "sp", ad);
                            }

                        }
                    } else {
                        // Single line rows map adapter positions directly to products.
                        for (int i = first; i <= last; i++) {
                            FeedItem feedEntry = objList.get(i);
                            if (feedEntry.spEntity != null) {
                                addImpression(i + 1, feedEntry.spEntity.spId, "sp", ad);
                            }
                        }
                    }
                    // Upload follows the idle pass, as in the other horizontal rows.
                    flushImpressions(pendingImpressions);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (context == null) {
                    return;
                }

                if (ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int firstFullyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastFullyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastFullyVisibleItem < 0) {
                        return;
                    }
                    // Scroll edges are tracked per column, and in the two_line style each edge
                    // column schedules or confirms both of its products.
                    if (dx > 0) {
                        if (lastFullyVisible != lastFullyVisibleItem) {
                            lastFullyVisible = lastFullyVisibleItem;
                            if (TextUtils.equals(ad.getAdStyleType(), "two_line")) {
                                int index = 2 * lastFullyVisible;
                                int index2 = 2 * lastFullyVisible + 1;

                                if (index < objList.size()) {
                                    FeedItem feedEntry = objList.get(index);
                                    if (feedEntry.spEntity != null) {
                                        scheduleImpression(index + 1, feedEntry.spEntity.spId, "sp", ad);
                                    }
                                }

                                if (index2 < objList.size()) {
                                    FeedItem feedEntry2 = objList.get(index2);
                                    if (feedEntry2.spEntity != null) {
                                        scheduleImpression(index2 + 1, feedEntry2.spEntity.spId, "sp", ad);
                                    }
                                }
                            } else {
                                if (lastFullyVisible < objList.size()) {
                                    if (objList.get(lastFullyVisible).spEntity != null) {
                                        scheduleImpression(lastFullyVisible + 1, objList.get(lastFullyVisible).spEntity.spId, "sp", ad);
                                    }
                                }
                            }

                        }
                        if (firstVisible != firstVisibleItem) {
                            firstVisible = firstVisibleItem;
                            if (TextUtils.equals(ad.getAdStyleType(), "two_line")) {
                                int index = 2 * firstVisible;
                                int index2 = 2 * firstVisible + 1;

                                if (index >= 0 && index < objList.size()) {
                                    FeedItem feedEntry = objList.get(index);
                                    if (feedEntry.spEntity != null) {
                                        trackImpressionOnce(feedEntry.spEntity.spId);
                                    }
                                }

                                if (index2 >= 0 && index2 < objList.size()) {
                                    FeedItem feedEntry2 = objList.get(index2);
                                    if (feedEntry2.spEntity != null) {
                                        trackImpressionOnce(feedEntry2.spEntity.spId);
                                    }
                                }
                            } else {
                                if (firstVisible >= 0 && firstVisible < objList.size()) {
                                    if (objList.get(firstVisible).spEntity != null) {
                                        trackImpressionOnce(objList.get(firstVisible).spEntity.spId);
                                    }
                                }
                            }

                        }
                    } else {
                        if (firstFullyVisible != firstFullyVisibleItem) {
                            firstFullyVisible = firstFullyVisibleItem;
                            if (TextUtils.equals(ad.getAdStyleType(), "two_line")) {
                                int index = 2 * firstFullyVisible;
                                int index2 = 2 * firstFullyVisible + 1;

                                if (index >= 0 && index < objList.size()) {
                                    FeedItem feedEntry = objList.get(index);
                                    if (feedEntry.spEntity != null) {
                                        scheduleImpression(index + 1, feedEntry.spEntity.spId, "sp", ad);
                                    }
                                }

                                if (index2 >= 0 && index2 < objList.size()) {
                                    FeedItem feedEntry2 = objList.get(index2);
                                    if (feedEntry2.spEntity != null) {
                                        scheduleImpression(index2 + 1, feedEntry2.spEntity.spId, "sp", ad);
                                    }
                                }

                            } else {
                                if (firstFullyVisible >= 0 && firstFullyVisible < objList.size()) {
                                    if (objList.get(firstFullyVisible).spEntity != null) {
                                        scheduleImpression(firstFullyVisible + 1, objList.get(firstFullyVisible).spEntity.spId, "sp", ad);
                                    }
                                }
                            }

                        }
                        if (lastVisible != lastVisibleItem) {
                            lastVisible = lastVisibleItem;
                            if (TextUtils.equals(ad.getAdStyleType(), "two_line")) {
                                int index = 2 * lastVisible;
                                int index2 = 2 * lastVisible + 1;

                                if (index >= 0 && index < objList.size()) {
                                    FeedItem feedEntry = objList.get(index);
                                    if (feedEntry.spEntity != null) {
                                        trackImpressionOnce(feedEntry.spEntity.spId);
                                    }
                                }

                                if (index2 >= 0 && index2 < objList.size()) {
                                    FeedItem feedEntry2 = objList.get(index2);
                                    if (feedEntry2.spEntity != null) {
                                        trackImpressionOnce(feedEntry2.spEntity.spId);
                                    }
                                }
                            } else {
                                if (lastVisible >= 0 && lastVisible < objList.size()) {
                                    if (objList.get(lastVisible).spEntity != null) {
                                        trackImpressionOnce(objList.get(lastVisible).spEntity.spId);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        // A new adapter is built on every bind because the style can differ between rows that
        // reuse this holder.
        BaseSpSubjectItemAdapter adapter;
        if (TextUtils.equals(ad.getAdStyleType(), "two_line")) {
            adapter = new AdSpSubjectTwoLineAdapter(context);
        } else {
            adapter = new DealHomeListAdSubjectProductsRVAdapter(context);
        }
        // Attached before its setters run, so the adapter is already in place when the items
        // arrive.
        viewHolder.productList.setAdapter(adapter);
        adapter.setLinkTarget(ad.getScheme());
        // Promo parameters carry the slot number and slot show type into the adapter.
        adapter.setPromoParams(ad.getAdSlotNum(), ad.getSlotShowType());
        // The page source is the category id while updateItems runs and is replaced by home_list
        // right after, so code relying on either value must keep this order.
        adapter.setPageSource(categoryId);

        adapter.updateItems(objList);
        adapter.setPageSource("home_list");
        // onSearchSpClick does nothing here; onSpClick tracks the product and opens its detail
        // page.
        adapter.setOnDealSpClickListener(new OnDealSpClickListener() {
            @Override
            public void onSearchSpClick() {
            }

            @Override
            public void onSpClick(int spPosition, Object mDeal) {
                // A null item or one without sp data opens nothing.
                FeedItem feedItem = (FeedItem) mDeal;
                if (feedItem == null) {
                    return;
                }
                ProductDetail2 spModel = feedItem.spEntity;
                if (spModel == null) {
                    return;
                }
                AdScheme spScheme = feedItem.scheme;
                // The click is tracked only when the item has a scheme, but the detail page opens
                // either way.
                if (spScheme != null) {
                    trackAdClick("au.sp", spModel.spId, ad, spScheme.schemeResType);
                }

                // The extras tell the detail page it was opened from this home list ad slot.
                Bundle extras = new Bundle();
                extras.putString("rip", "dealhome");
                extras.putString("rip_value", "adsp");
                extras.putString("rip_position", String.valueOf(ad.getAdSlotNum()));
                extras.putString("fromPage", "home_list");
                extras.putString("fromObj", EventTracker.ad);
                extras.putString("ad_type", ad.getAdSlotType());
                extras.putString("category_value", categoryValue);
                extras.putString("res_type", feedItem.type);
                extras.putBoolean("is_advertiser", ad.isAdvertiser());//是否是广告商
                extras.putSerializable("abtest",abTest);
                // Opens the detail by sp id with the extras built above.
                DeepLinkRouter.openSpDetail(context, spModel.spId, extras);
            }
        });

    }

    /**
     * Binds the guide group row with a fixed title, a newly built horizontal adapter and layout
     * manager on each bind, and clicks for items and for the whole card.
     */
    private void bindGuideGroupHolder(GuideGroupViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem ad = (AdItem) object;
        viewHolder.titleView.setText("攻略频道");

        // Old decorations are removed first so repeated binds of a recycled holder do not stack
        // dividers.
        RecyclerUtils.removeAllItemDecorations(viewHolder.recyclerView);

        ArrayList<FeedItem> objList = ad.getObjList();
        // The adapter takes the ad's list directly, so item clicks index into the same list.
        DmAdGuideGroupAdapter adapter = new DmAdGuideGroupAdapter(context, objList);
        viewHolder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(layoutManager);

        // This divider is also drawn before the first item.
        DmDividerItemDecoration horizItemDecoration = new DmDividerItemDecoration(context, 0, R.drawable.dm_recycler_horiz_divider_10dp);
        horizItemDecoration.setDrawFirstDivider(true);
        viewHolder.recyclerView.addItemDecoration(horizItemDecoration);

        int positionV = ad.getAdSlotNum();
        // Item clicks route the tapped guide or post; a position outside the list routes the ad's
        // scheme instead.
        adapter.setOnDmItemClickListener((int _position) -> onGuideItemClick(objList, ad, positionV, _position));

        // Tapping the card outside the list routes the ad's own scheme without any extras.
        viewHolder.itemView.setOnClickListener((view) -> onGuideClick(ad, positionV, view));
    }

    /**
     * Binds a single guide card: image, title, author and counts; guides missing their data return
     * before anything is set.
     */
    private void bindGuideHolder(GuideViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;
        Article guide = adItem.getGuide();
        if (guide == null) {
            return;
        }

        String imgUrl = null;
        // The ad's first image wins when present and non-empty; otherwise the guide's own image is
        // used, and both are requested 1080 wide.
        if (adItem.getImages() != null && adItem.getImages().size() > 0 && !TextUtils.isEmpty(adItem.getImages().get(0))) {
            imgUrl = ImageUrlUtils.buildSizedUrl(adItem.getImages().get(0), 1080, 0, 3);
        } else {
            PribeNexImage image = guide.image;
            if (image != null) {
                imgUrl = ImageUrlUtils.buildSizedUrl(image.getUrl(), 1080, 0, 3);
            }
        }
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imageView, imgUrl);

        viewHolder.titleView.setText(adItem.getTitle());

        // A missing author clears the name so a recycled card does not show a previous author.
        UserBasicInfo author = guide.getAuthor();
        if (author != null) {
            viewHolder.userView.setText(author.getName());
        } else {
            viewHolder.userView.setText("");
        }

        // Counts pass through CountFormatter so large numbers get the shared short form.
        viewHolder.favView.setText(CountFormatter.formatCount(guide.getFavoriteNum()));
        viewHolder.commentView.setText(CountFormatter.formatCount(guide.getCommentNum()));

        int positionV = adItem.getAdSlotNum();
        // The click handler captures the guide read at bind time.
        viewHolder.itemView.setOnClickListener((view) -> onGuideCardClick(adItem, positionV, guide, view));
    }

    /**
     * Binds a post card; the image is set first so it still refreshes when the post is missing,
     * while text and click setup need the post.
     */
    private void bindPribeNexHolder(PribeNexViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;

        // The first image is requested as a 320 square; no images gives a null URL with the
        // placeholder.
        String imgUrl = adItem.getImages() != null && adItem.getImages().size() > 0
                ? ImageUrlUtils.buildSquareUrl(adItem.getImages().get(0), 320) : null;
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imageView, imgUrl);

        if (adItem.getPost() == null) {
            return;
        }

        // A missing author shows an empty name.
        UserBasicInfo author = adItem.getPost().getAuthor();
        String userName = author != null ? author.getName() : "";
        viewHolder.userView.setText(userName);
        viewHolder.titleView.setText(adItem.getTitle());
        viewHolder.favView.setText(CountFormatter.formatCount(adItem.getPost().getFavoriteNum()));
        viewHolder.commentView.setText(CountFormatter.formatCount(adItem.getPost().getCommentNum()));

        int positionV = adItem.getAdSlotNum();
        // onUgcPostClick reads the post without a null check, which relies on this listener being
        // set only after the post check above.
        viewHolder.itemView.setOnClickListener((view) -> onUgcPostClick(adItem, positionV, view));
    }

    /**
     * Binds a public test card: tag, title, counts with fixed labels, a 300 by 300 icon and a
     * click handler.
     */
    private void bindPublicTestHolder(PublicTestViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;

        viewHolder.topTagView.setVisibility(View.VISIBLE);
        viewHolder.topTagView.setText("众测");

        if (adItem != null) {
            viewHolder.nameView.setText(adItem.getTitle());

            // Without public test data the three count views are cleared so recycled views lose
            // old numbers.
            Activity2 publicTest = adItem.getPublicTest();
            if (publicTest != null) {
                viewHolder.applicantsView.setText("申请人数：" + publicTest.applicantsCount);
                viewHolder.countLimitView.setText("提供数：" + publicTest.userCountLimit);
                viewHolder.goldView.setText("需金币：" + publicTest.gold);
            } else {
                viewHolder.applicantsView.setText("");
                viewHolder.countLimitView.setText("");
                viewHolder.goldView.setText("");
            }

            String imgUrl = adItem.getImages() != null && adItem.getImages().size() > 0
                    ? ImageUrlUtils.buildSizedUrl(adItem.getImages().get(0), 300, 300, 2) : null;
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.iconView, imgUrl);

            // The click receives the public test read at bind time, which may be null.
            viewHolder.itemView.setOnClickListener((view) -> onPublicTestClick(adItem, publicTest, view));
        }
    }

    /**
     * Binds the public test group row with a fixed title, a newly built adapter and horizontal
     * layout manager, and clicks that share one bundle.
     */
    private void bindPublicTestGroupHolder(DisclosureGroupViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;

        viewHolder.titleView.setText("众测频道");

        // The count check below then adds a divider only when none is attached after the removal.
        RecyclerUtils.removeAllItemDecorations(viewHolder.recyclerView);

        ArrayList<FeedItem> objList = adItem.getObjList();
        DealHomeListPublicTestGroupRVAdapter adapter = new DealHomeListPublicTestGroupRVAdapter(context, objList);
        viewHolder.recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(layoutManager);

        if (viewHolder.recyclerView.getItemDecorationCount() == 0) {
            DmDividerItemDecoration horizItemDecoration = new DmDividerItemDecoration(context, 0, R.drawable.dm_recycler_horiz_divider_10dp);
            horizItemDecoration.setDrawFirstDivider(true);
            viewHolder.recyclerView.addItemDecoration(horizItemDecoration);
        }

        // One bundle is shared by the card click and all item clicks of this bind, so each click
        // overwrites the trk-data value written by the previous one.
        Bundle bundle = new Bundle();
        // Item positions outside the list route the ad's scheme with ad-level tracking instead.
        adapter.setOnDmItemClickListener((int _position) -> onPublicTestGroupItemClick(objList, bundle, adItem, _position));
        viewHolder.itemView.setOnClickListener((view) -> onPublicTestGroupClick(adItem, bundle, view));
    }

    /**
     * Binds the disclosure group row: hides it when the list is empty, otherwise shows the items
     * plus a trailing see-all entry in a horizontal list.
     */
    private void bindDisclosureGroupHolder(DisclosureGroupViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;

        ArrayList<FeedItem> objList = adItem.getObjList();
        if (objList.size() > 8) {
            // the returned view is not used, the list keeps all its items
            objList.subList(0, 8);
        }

        if (objList.size() > 0) {
            viewHolder.itemLayout.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText("折扣爆料");

            // a trailing "see all" entry
            if (!"disclosure_all".equals(objList.get(objList.size() - 1).type)) {
                FeedItem allItem = new FeedItem();
                allItem.type = "disclosure_all";
                objList.add(objList.size(), allItem);
            }

            // The slot number is captured for the item click analytics.
            int positionV = adItem.getAdSlotNum();
            // A new adapter is built per bind with the list that now ends in the see-all entry.
            BaseRecyclerAdapter adapter = new DealHomeListDisclosureRVAdapter(context, objList);
            adapter.setOnItemClickListener((parent, view, _position, id) -> onBaoliaoItemClick(objList, adItem, positionV, parent, view, _position, id));
            viewHolder.recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            viewHolder.recyclerView.setLayoutManager(layoutManager);
        } else {
            // An empty list hides the item layout, but the card click below is still set.
            viewHolder.itemLayout.setVisibility(View.GONE);
        }

        // The card click opens the ad's scheme without extras.
        viewHolder.itemView.setOnClickListener((view) -> onBaoliaoClick(adItem, view));
    }

    /**
     * Binds a UGC recommendation row: title, items, tags and impression tracking for guides and
     * posts.
     */
    private void bindUgcRecommendedHolder(UgcRecommendedAdViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;

        // Ad titles win; without one the title depends on the item type, with the string resource
        // as the fallback for any other type.
        if (TextUtils.isEmpty(adItem.getTitle())) {
            String title = context.getString(R.string.promotion_title_ugc_pgc);
            // The type is never null here, because rebuildListItems only gives this view type to
            // items whose type matched a literal.
            switch (adItem.getType()) {
                case "bask_strategy":
                    title = context.getString(R.string.promotion_title_ugc_pgc);
                    break;
                case "public_test_report":
                    title = "精选众测报告";
                    break;
                case "high_quality_recommend":
                    title = "晒晒圈推荐";
                    break;
                case "geo_nearby":
                    title = "附近的晒晒圈";
                    break;
                default:
                    break;
            }
            viewHolder.titleView.setText(title);
        } else {
            viewHolder.titleView.setText(adItem.getTitle());
        }

        // Items and tags are read once so the listeners below keep using the lists from bind time.
        ArrayList<FeedItem> objList = adItem.getObjList();
        ArrayList<TagInfo> tagInfos = adItem.getUgcTagList();

        // Clearing first keeps a recycled holder from tracking another row's items.
        viewHolder.recyclerView.clearOnScrollListeners();
        viewHolder.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int firstFullyVisible, lastFullyVisible, firstVisible, lastVisible;
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    return;
                }
                if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                    return;
                }
                if (context != null && ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    first = Math.max(0, first);
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    last = Math.min(last, objList.size() - 1);
                    LogKt.logDebug(first + "   " + last);
                    for (int i = first; i <= last; i++) {
                        FeedItem feedItem = objList.get(i);
                        if (feedItem != null) {
                            // A guide id wins over a post id; an item with neither gets an empty
                            // id, which addImpression ignores.
                            String id = "";
                            String type;
                            if (feedItem.guide != null) {
                                id = feedItem.guide.getId();
                                type = "guide";
                            } else if (feedItem.post != null) {
                                id = feedItem.post.getId();
                                type = "post";
                            } else {
                                type = "";
                            }
                            // Positions are 1-based within the row.
                            addImpression(i + 1, id, type, adItem);
                        }
                    }
                    // The queue is uploaded once per idle state.
                    flushImpressions(pendingImpressions);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (context == null) {
                    return;
                }

                if (ChannelUtils.isBelvonorChannel(context)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    int firstFullyVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastFullyVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    if (lastFullyVisibleItem < 0) {
                        return;
                    }
                    if (dx > 0) {
                        if (lastFullyVisible != lastFullyVisibleItem) {
                            lastFullyVisible = lastFullyVisibleItem;
                            if (lastFullyVisible < objList.size()) {
                                FeedItem feedItem = objList.get(lastFullyVisible);
                                if (feedItem != null) {
                                    String id;
                                    // The type defaults to post and switches to guide when the
                                    // item carries a guide.
                                    String type = "post";
                                    if (feedItem.guide != null) {
                                        id = feedItem.guide.getId();
                                        type = "guide";
                                    } else if (feedItem.post != null) {
                                        id = feedItem.post.getId();
                                    } else {
                                        id = "";
                                        type = "";
                                    }
                                    scheduleImpression(lastFullyVisible + 1, id, type, adItem);
                                }
                            }
                        }
                        if (firstVisible != firstVisibleItem) {
                            firstVisible = firstVisibleItem;
                            if (firstVisible >= 0 && firstVisible < objList.size()) {
                                FeedItem feedItem = objList.get(firstVisible);
                                if (feedItem != null) {
                                    // Confirmation only needs the id, chosen with the same
                                    // guide-before-post rule.
                                    String id = "";
                                    if (feedItem.guide != null) {
                                        id = feedItem.guide.getId();
                                    } else if (feedItem.post != null) {
                                        id = feedItem.post.getId();
                                    }
                                    trackImpressionOnce(id);
                                }
                            }
                        }
                    } else {
                        if (firstFullyVisible != firstFullyVisibleItem) {
                            firstFullyVisible = firstFullyVisibleItem;
                            if (firstFullyVisible >= 0 && firstFullyVisible < objList.size()) {
                                FeedItem feedItem = objList.get(firstFullyVisible);
                                if (feedItem != null) {
                                    String id;
                                    String type = "post";
                                    if (feedItem.guide != null) {
                                        id = feedItem.guide.getId();
                                        type = "guide";
                                    } else if (feedItem.post != null) {
                                        id = feedItem.post.getId();
                                    } else {
                                        id = "";
                                        type = "";
                                    }
                                    scheduleImpression(firstFullyVisible + 1, id, type, adItem);
                                }
                            }
                        }
                        if (lastVisible != lastVisibleItem) {
                            lastVisible = lastVisibleItem;
                            if (lastVisible >= 0 && lastVisible < objList.size()) {
                                FeedItem feedItem = objList.get(lastVisible);
                                if (feedItem != null) {
                                    String id = "";
                                    if (feedItem.guide != null) {
                                        id = feedItem.guide.getId();
                                    } else if (feedItem.post != null) {
                                        id = feedItem.post.getId();
                                    }
                                    trackImpressionOnce(id);
                                }
                            }
                        }
                    }
                }
            }
        });

        // The adapter comes from UgcRecommendedAdViewHolder; without it neither items nor item
        // clicks are set.
        UgcRecommendedAdAdapter adapter = (UgcRecommendedAdAdapter) viewHolder.recyclerView.getAdapter();
        int positionV = adItem.getAdSlotNum();
        if (adapter != null) {
            adapter.setItems(objList);
            adapter.setOnDmItemClickListener(new OnDealSpClickListener() {
                @Override
                public void onSpClick(int itemPosition, Object item) {
                    FeedItem feedItem = (FeedItem) item;
                    // The guide takes precedence as the object passed along to the route;
                    // otherwise the post is used.
                    PribeNex show = feedItem.guide == null ? feedItem.post : feedItem.guide;
                    // The route carries a bundle with the ad slot number as its position.
                    DeepLinkRouter.routeSchemeScheme(context, feedItem.scheme,
                            buildAdBundle("home_list", adItem, String.valueOf(positionV)), show);
                    // Id, title and type for tracking follow the same guide-before-post rule,
                    // defaulting to empty strings.
                    String type = "post";
                    String id;
                    String title;
                    if (feedItem.guide != null) {
                        id = feedItem.guide.getId();
                        title = feedItem.guide.getTitle();
                        type = "guide";
                    } else if (feedItem.post != null) {
                        id = feedItem.post.getId();
                        title = feedItem.post.getTitle();
                    } else {
                        id = "";
                        title = "";
                    }
                    // The click is tracked with the feed row index, made 1-based by
                    // trackAdItemClick, not with the item's position in the row.
                    trackAdItemClick(id, dataPosition, type, adItem);
                    AnalyticsEvent event = new AnalyticsEvent();
                    event.categoryId = categoryId;
                    event.label = title;
                    if (TextUtils.equals(type, "guide")) {
                        event.guideId = id;
                    } else {
                        event.postId = id;
                    }
                    // The analytics key uses the slot number, and the event label is the tapped
                    // item's title.
                    AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-promo-click",
                            buildDmClickKey(positionV),
                            buildDealFeedKey("ugcselect", "", "", adItem.getSlotShowType()), event);
                }

                @Override
                public void onSearchSpClick() {
                    // The adapter's trailing entry opens the same more target as the title.
                    handleUgcMoreClick(positionV, adItem, tagInfos);
                }
            });
        }

        // The tag strip shows only with at least one tag; its track listener reports tag taps by
        // 1-based position.
        if (tagInfos != null && tagInfos.size() > 0) {
            viewHolder.tagsLayout.setVisibility(View.VISIBLE);
            AdUgcTagsAdapter tagsAdapter = (AdUgcTagsAdapter) viewHolder.tagsRecyclerView.getAdapter();
            if (tagsAdapter != null) {
                tagsAdapter.setTags(tagInfos);
                tagsAdapter.setTrackListener((int tagPosition) -> onUgcTagTrack(tagInfos, adItem, positionV, tagPosition));
            }
        } else {
            viewHolder.tagsLayout.setVisibility(View.GONE);
        }

        viewHolder.titleView.setOnClickListener((view) -> onUgcMoreClick(positionV, adItem, tagInfos, view));
    }

    /**
     * Row with a single link that shows the advertiser disclosure dialog.
     */
    private class AdvertiserDisclosureViewHolder extends RecyclerView.ViewHolder {
        TextView disclosureView;

        public AdvertiserDisclosureViewHolder(@NonNull View itemView) {
            super(itemView);
            disclosureView = itemView.findViewById(R.id.advertiser_disclosure);
            // The click is wired once in the constructor since the row has no per-bind data.
            disclosureView.setOnClickListener(this::onClick);
        }

        private void onClick(View view) {
            showAdvertiserDisclosure();
        }
    }

    /**
     * Shows the disclosure text from resources in a full-width dialog with a single OK button.
     */
    private void showAdvertiserDisclosure() {
        // Both actions are empty overrides, so the dialog only shows the disclosure text.
        ButtonDialog dialog = new ButtonDialog(context, "one") {
            @Override
            public void onPositiveAction() {

            }

            @Override
            public void onNegativeAction() {

            }
        };

        dialog.setTitle("Advertiser Disclosure");
        dialog.setMessage(context.getString(R.string.advertiser_disclosure));
        dialog.setConfirmText("OK");
        dialog.showFullWidth();

    }

    /**
     * Builds the subcategory strip once per holder and publishes its RecyclerView and scroll
     * listener to the adapter fields that scrollByOffset and setSelectedCategory use.
     */
    private class SubcategoriesViewHolder extends RecyclerView.ViewHolder {

        public SubcategoriesViewHolder(@NonNull View itemView) {
            super(itemView);
            // Each new holder replaces the adapter-level reference, so only the latest strip is
            // reachable from outside.
            subcategoryRecycler = itemView.findViewById(R.id.subcategories_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            SubcategoriesAdapter subcategoriesAdapter = new SubcategoriesAdapter(context, rootCategory);
            subcategoryRecycler.setLayoutManager(layoutManager);
            SubcategoryCustomItemDecoration customItemDecoration = new SubcategoryCustomItemDecoration(context);
            subcategoryRecycler.addItemDecoration(customItemDecoration);
            subcategoryRecycler.setAdapter(subcategoriesAdapter);
            // Taps pass through onSubcategorySelected, which needs this holder's layout manager
            // and adapter.
            subcategoriesAdapter.setOnItemClickListener((int position) -> onSubcategorySelected(layoutManager, subcategoriesAdapter, position));
            // Forwards every scroll delta of the strip to the outside listener when one is set.
            subcategoryScrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (scrollListener != null) {
                        scrollListener.onScrolled(dx, dy);
                    }
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            };
            // Kept in a field so scrollByOffset can detach it during programmatic scrolls.
            subcategoryRecycler.addOnScrollListener(subcategoryScrollListener);
        }

        /**
         * Resolves a strip tap into a category, centers the tapped entry, notifies the listener,
         * updates the strip's highlight and tracks the choice.
         */
        private void onSubcategorySelected(LinearLayoutManager layoutManager, SubcategoriesAdapter subcategoriesAdapter, int position) {
            // selecting the current subcategory again goes back to the root category
            if (position == selectedSubcategoryIndex && position > 0) {
                // Tapping the selected subcategory again scrolls the strip back to its first
                // entry.
                RecyclerUtils.scrollToPosition(subcategoryRecycler, 0);
                if (scrollListener != null) {
                    // Reports a dx of -10000 with dy 0, matching the jump back to the start of the
                    // strip.
                    scrollListener.onScrolled(-10000, 0);
                }
                position = 0;
            }
            // Index 2 means subcategory 1 of the root, since index 0 stands for the root itself.
            selectedSubcategoryIndex = position;
            if (position == 0) {
                selectedCategory = rootCategory;
            } else if (rootCategory != null && rootCategory.getSubcategories() != null) {
                // A tap on the subcategory that is already selected, even when the stored index
                // differs, also returns to the root; the index stays the tapped one in that case.
                if (selectedCategory != null && TextUtils.equals(selectedCategory.getCategory_id(), rootCategory.getSubcategories().get(position - 1).getCategory_id())) {
                    selectedCategory = rootCategory;
                    if (subcategoryRecycler.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager)subcategoryRecycler.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                    }
                    if (scrollListener != null) {
                        scrollListener.onScrolled(-10000, 0);
                    }
                } else {
                    selectedCategory = rootCategory.getSubcategories().get(position - 1);
                }
            }
            // The view may be off screen or not laid out, in which case no centering happens.
            View selectedView = layoutManager.findViewByPosition(position);
            if (selectedView != null) {
                // Scrolls so the entry's center meets the screen center; an entry spanning 600 to
                // 800 on a 1080 wide screen gives 700 - 540 = 160 px.
                int x = (selectedView.getLeft() + selectedView.getRight()) / 2 - ScreenUtil.getScreenWidth(context) / 2;
                subcategoryRecycler.scrollBy(x, 0);
            }

            // The owner receives the strip index, which can be non-zero even when the resolved
            // category is the root.
            if (categoryListener != null) {
                categoryListener.onCategorySelected(position, selectedCategory);
            }
            // Highlights the resolved category in the strip.
            subcategoriesAdapter.setSelectedCategory(selectedCategory);

            // The analytics label is the root id, or root id and selected id joined by a bar such
            // as a|b when a subcategory is active.
            String label = null;
            if (rootCategory != null) {
                label = rootCategory.getCategory_id();
            }

            // The reference comparison works because a root selection reuses the very same root
            // object.
            if (selectedCategory != null && rootCategory != selectedCategory) {
                if (!TextUtils.isEmpty(label)) {
                    label += "|" + selectedCategory.getCategory_id();
                } else {
                    label = selectedCategory.getCategory_id();
                }
            }
            AnalyticsEvent event = new AnalyticsEvent();
            event.label = label;
            AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction",
                    context.getResources().getString(R.string.trackEvent_action_Home_DealCategory_DidSelectSubcategory),
                    null, event);
        }
    }

    /**
     * Holds the quick entrance grid with four columns; its adapter is made once per holder with
     * the entrances known at that time.
     */
    private class QuickEntranceViewHolder extends RecyclerView.ViewHolder {
        RecyclerView gridView;

        public QuickEntranceViewHolder(@NonNull View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.quick_entrance_grid);
            // Four columns matches the minimum entrance count hasQuickEntrances requires.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
            gridView.setLayoutManager(gridLayoutManager);
            // Later entrance updates only reach this adapter through the entrancesDirty check in
            // onBindViewHolder.
            QuickEntranceAdapter quickEntranceAdapter = new QuickEntranceAdapter(context, entrances);
            gridView.setAdapter(quickEntranceAdapter);
        }
    }

    /**
     * Binds a plain feed deal: title with expiry state, price or extra title, store, time,
     * comments, image, vote tag, personalized tags and terms view.
     */
    private void bindDealViewHolder(DealViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof DealSummary)) {
            return;
        }

        DealSummary dealSummary = (DealSummary) object;
        // The click position is the 1-based index in the merged list, so ad rows count too; the
        // third feed row gives 3.
        int positionV = dataPosition + 1;
        viewHolder.itemView.setOnClickListener((View v) -> onDealClick(positionV, dealSummary, v));

        // Visibility is decided again below, after the expiry styling.
        viewHolder.priceView.setVisibility(View.VISIBLE);
        String title = dealSummary.title;
        String isExpired = dealSummary.isExpired;
        // Expired deals get a prefix and 0.4 alpha on icon, name, prices and badge; other deals
        // reset them to full alpha because holders are recycled.
        if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + dealSummary.title;
            viewHolder.iconView.setAlpha(0.4f);
            viewHolder.nameView.setAlpha(0.4f);
            viewHolder.priceView.setAlpha(0.4f);
            viewHolder.listPriceView.setAlpha(0.4f);
            viewHolder.badgeView.setAlpha(0.4f);
        } else {
            viewHolder.iconView.setAlpha(1f);
            viewHolder.nameView.setAlpha(1f);
            viewHolder.priceView.setAlpha(1f);
            viewHolder.listPriceView.setAlpha(1f);
            viewHolder.badgeView.setAlpha(1f);
        }
        viewHolder.nameView.setText(title);

        // Both price views start hidden and are shown only by the branch that fills them.
        viewHolder.priceView.setVisibility(View.GONE);
        viewHolder.listPriceView.setVisibility(View.GONE);
        // A non-empty extra title replaces the price pair entirely.
        if (!TextUtils.isEmpty(dealSummary.titleEx)) {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(dealSummary.titleEx);
        } else if (!TextUtils.isEmpty(dealSummary.price)) {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.listPriceView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(dealSummary.price);
            if (!TextUtils.isEmpty(dealSummary.listPrice)) {
                // The list price gets a space on each side, so 20 shows as " 20 ".
                viewHolder.listPriceView.setText(String.format(" %s ", dealSummary.listPrice));
            } else {
                viewHolder.listPriceView.setText("");
            }
        }

        viewHolder.sourceView.setText(dealSummary.store);

        String timeText = null;
        // Root categories whose id contains latest show the first published time; others parse the
        // time field as seconds and multiply by 1000, so 60 becomes 60000 ms.
        if (rootCategory != null && rootCategory.getCategory_id() != null && rootCategory.getCategory_id().contains("latest")) {
            timeText = DateFormatter.formatSmart(dealSummary.getFirstPublishedTime(), SharedSettings.isChannelCh(context));
        } else if (!TextUtils.isEmpty(dealSummary.time)) {
            // parseLong throws on non-numeric time text.
            timeText = DateFormatter.formatSmart(Long.parseLong(dealSummary.time) * 1000L, SharedSettings.isChannelCh(context));
        }
        if (!TextUtils.isEmpty(timeText)) {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(timeText);
        } else {
            viewHolder.timeView.setVisibility(View.GONE);
        }

        // The comment block shows unless comments are disabled or the ads feature flag is on.
        if (!TextUtils.equals("true", dealSummary.commentDisabled) && !FeatureFlags.enableAds) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }
        viewHolder.commentNumView.setText(dealSummary.nComment);

        // The deal image is requested 320 wide.
        String itemDealImgUrl = ImageUrlUtils.buildUrlWithSize(dealSummary.imgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.iconView, itemDealImgUrl);

        viewHolder.goodNumView.setText(dealSummary.favNums);

        // Vote deals show a tag; vote status 3 selects the list text, any other status or a
        // missing vote selects the vote text.
        if ("sp".equals(dealSummary.voteType)) {
            viewHolder.tagView.setVisibility(View.VISIBLE);
            if (dealSummary.spVote != null && 3 == dealSummary.spVote.getStatus()) {
                viewHolder.tagView.setText(context.getString(R.string.list));
            } else {
                viewHolder.tagView.setText(context.getString(R.string.vote));
            }
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }

        // These start hidden on every bind so a recycled holder never keeps them visible.
        viewHolder.badgeView.setVisibility(View.GONE);
        viewHolder.extraTagView.setVisibility(View.GONE);
        viewHolder.hintView.setVisibility(View.GONE);

        // Only the personalized root category hides the info layout and can show recommendation
        // tags.
        if (TextUtils.equals(categoryId, "personalized")) {
            viewHolder.infoLayout.setVisibility(View.GONE);
            if (dealSummary.recInfo != null && dealSummary.recInfo.tags != null && dealSummary.recInfo.tags.size() > 0) {
                viewHolder.recommendTagsView.setVisibility(View.VISIBLE);
                // The tag click passes the adapter position, not the data index, together with the
                // deal.
                viewHolder.recommendTagsView.setOnClickListener((View v) -> onDealTagsClick(position, dealSummary, v));
            } else {
                viewHolder.recommendTagsView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.infoLayout.setVisibility(View.VISIBLE);
            viewHolder.recommendTagsView.setVisibility(View.GONE);
        }

        // Deals where terms apply swap the deal info for a terms view that shows the store name.
        if (dealSummary.isTermsApply()) {
            viewHolder.dealInfoLayout.setVisibility(View.GONE);
            viewHolder.termsLayout.setVisibility(View.VISIBLE);
            viewHolder.termsStoreNameView.setText(dealSummary.store);
        } else {
            viewHolder.dealInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.termsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a local card from either the ad's local deal or its plain deal, with local-only fields
     * such as distance and city.
     */
    private void bindLocalHolder(LocalViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;

        if (adItem == null) {
            return;
        }
        // The local deal takes precedence; the plain deal is used only without one.
        LocalGoodsDetail localGoodsDetail = adItem.getLocalDeal();

        String imgUrl = null;

        if (localGoodsDetail != null) {
            localGoodsDetail = adItem.getLocalDeal();

            viewHolder.topTagView.setVisibility(View.VISIBLE);
            // The label text depends on the channel setting.
            viewHolder.topTagView.setText(SharedSettings.isChannelCh(context) ? "周边" : "Local");

            LocalPoi poi = localGoodsDetail.local;

            // The distance shows only when the point of interest has one.
            if (poi != null && !TextUtils.isEmpty(poi.distance)) {
                viewHolder.distanceView.setVisibility(View.VISIBLE);
                viewHolder.distanceView.setText(localGoodsDetail.local.distance);
            } else {
                viewHolder.distanceView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(localGoodsDetail.favNums)) {
                viewHolder.favView.setVisibility(View.VISIBLE);
                viewHolder.favView.setText(localGoodsDetail.favNums);
            } else {
                viewHolder.favView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(localGoodsDetail.nComment)) {
                viewHolder.commentView.setVisibility(View.VISIBLE);
                viewHolder.commentView.setText(localGoodsDetail.nComment);
            } else {
                viewHolder.commentView.setVisibility(View.GONE);
            }

            // The ad's first image wins; otherwise the local deal's image, which works because the
            // local deal is assignable to DealSummary.
            if (adItem.getImages() != null && adItem.getImages().size() > 0) {
                imgUrl = adItem.getImages().get(0);
            } else {
                DealSummary dealSummary = adItem.getLocalDeal();
                if (dealSummary != null) {
                    imgUrl = dealSummary.imgUrl;
                }
            }

            // Requested 320 wide.
            imgUrl = ImageUrlUtils.buildUrlForSize(imgUrl, 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imageView, imgUrl);

            if (!TextUtils.isEmpty(localGoodsDetail.title)) {
                viewHolder.nameView.setVisibility(View.VISIBLE);
                viewHolder.nameView.setText(localGoodsDetail.title);
            } else {
                viewHolder.nameView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(localGoodsDetail.subTitle)) {
                viewHolder.subtitleView.setVisibility(View.VISIBLE);
                viewHolder.subtitleView.setText(localGoodsDetail.subTitle);
            } else {
                viewHolder.subtitleView.setVisibility(View.GONE);
            }

            // The city name is shown in the channel's language, Chinese name or English name, and
            // hidden when that name is empty.
            if (localGoodsDetail.local != null && localGoodsDetail.local.city != null) {
                if (SharedSettings.isChannelCh(context)) {
                    String city = localGoodsDetail.local.city.getName();
                    if (!TextUtils.isEmpty(city)) {
                        viewHolder.locationView.setVisibility(View.VISIBLE);
                        viewHolder.locationView.setText(city);
                    } else {
                        viewHolder.locationView.setVisibility(View.GONE);
                    }
                } else {
                    String cityEn = localGoodsDetail.local.city.getNameEn();
                    if (!TextUtils.isEmpty(cityEn)) {
                        viewHolder.locationView.setVisibility(View.VISIBLE);
                        viewHolder.locationView.setText(cityEn);
                    } else {
                        viewHolder.locationView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without a city the location text is cleared but its visibility is left as it
                // was.
                viewHolder.locationView.setText("");
            }

        } else {
            // Plain deal path: no distance, counts and titles from the deal, and the city taken
            // from the deal itself.
            if (adItem.getDeal() != null) {

                DealSummary dealSummary = adItem.getDeal();

                if (dealSummary != null) {
                    viewHolder.topTagView.setVisibility(View.VISIBLE);
                    viewHolder.topTagView.setText(SharedSettings.isChannelCh(context) ? "周边" : "Local");

                    viewHolder.distanceView.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(dealSummary.favNums)) {
                        viewHolder.favView.setVisibility(View.VISIBLE);
                        viewHolder.favView.setText(dealSummary.favNums);
                    } else {
                        viewHolder.favView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(dealSummary.nComment)) {
                        viewHolder.commentView.setVisibility(View.VISIBLE);
                        viewHolder.commentView.setText(dealSummary.nComment);
                    } else {
                        viewHolder.commentView.setVisibility(View.GONE);
                    }

                    // The local deal branch falls back to the deal image when the list has no image.
                    // rebuildListItems only sends a deal ad with a city here when it has fewer
                    // than four images.
                    imgUrl = adItem.getImages() != null && adItem.getImages().size() > 0 ? adItem.getImages().get(0) : dealSummary.imgUrl;
                    imgUrl = ImageUrlUtils.buildUrlForSize(imgUrl, 320, 2);
                    GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imageView, imgUrl);

                    if (!TextUtils.isEmpty(dealSummary.title)) {
                        viewHolder.nameView.setVisibility(View.VISIBLE);
                        viewHolder.nameView.setText(dealSummary.title);
                    } else {
                        viewHolder.nameView.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(dealSummary.subTitle)) {
                        viewHolder.subtitleView.setVisibility(View.VISIBLE);
                        viewHolder.subtitleView.setText(dealSummary.subTitle);
                    } else {
                        viewHolder.subtitleView.setVisibility(View.GONE);
                    }
                    if (dealSummary.city != null) {
                        if (SharedSettings.isChannelCh(context)) {
                            String city = dealSummary.city.getName();
                            if (!TextUtils.isEmpty(city)) {
                                viewHolder.locationView.setVisibility(View.VISIBLE);
                                viewHolder.locationView.setText(city);
                            } else {
                                viewHolder.locationView.setVisibility(View.GONE);
                            }
                        } else {
                            String cityEn = dealSummary.city.getNameEn();
                            if (!TextUtils.isEmpty(cityEn)) {
                                viewHolder.locationView.setVisibility(View.VISIBLE);
                                viewHolder.locationView.setText(cityEn);
                            } else {
                                viewHolder.locationView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

        }

        // Set on every bind, even when neither deal source is present.
        viewHolder.itemView.setOnClickListener((View v) -> onLocalClick(adItem, v));
    }

    /**
     * Binds a deal ad in the small deal layout; the tag, title format and price display depend on
     * the deal, the ad slot and the channel.
     */
    private void bindDealHolder(DealViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;

        if (!(object instanceof AdItem)) {
            return;
        }

        AdItem adItem = (AdItem) object;
        // The ad's deal is read without a null check, so this path needs an ad deal.
        DealSummary dealSummary = adItem.getDeal();
        viewHolder.sourceView.setText(dealSummary.store);

        // The time field is parsed as seconds, as in bindDealViewHolder.
        if (!TextUtils.isEmpty(dealSummary.time)) {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(DateFormatter.formatSmart(Long.parseLong(dealSummary.time) * 1000L, SharedSettings.isChannelCh(context)));
        } else {
            viewHolder.timeView.setVisibility(View.GONE);
        }

        // Same comment visibility rule as plain deals.
        if (!TextUtils.equals("true", dealSummary.commentDisabled)
                && !FeatureFlags.enableAds
        ) {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.commentLayout.setVisibility(View.GONE);
        }
        viewHolder.commentNumView.setText(dealSummary.nComment);
        String itemDealImgUrl = dealSummary.imgUrl;

        itemDealImgUrl = ImageUrlUtils.buildUrlWithSize(itemDealImgUrl, 320, 2);
        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.iconView, itemDealImgUrl);

        viewHolder.badgeView.setVisibility(View.GONE);
        viewHolder.extraTagView.setVisibility(View.GONE);
        viewHolder.hintView.setVisibility(View.GONE);

        // The tag starts visible; the branches below decide its text or hide it.
        viewHolder.tagView.setVisibility(View.VISIBLE);
        // Sticky deals show the sticky label first, whatever the slot type.
        if (TextUtils.equals(dealSummary.isTop, "true")) {
            viewHolder.tagView.setText(SharedSettings.isChannelCh(context) ? "置顶" : "Sticky");
            viewHolder.hintView.setVisibility(View.GONE);
        } else if (TextUtils.equals(adItem.getTag(), "recommend_replace")) {
            viewHolder.tagView.setVisibility(View.GONE);
            if (SharedSettings.isSupportDebug()) {
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText("精选");
            }
        } else if (TextUtils.equals(adItem.getAdSlotType(), "personal")) {
            viewHolder.tagView.setVisibility(View.GONE);
            if (SharedSettings.isSupportDebug()) {
                viewHolder.timeView.setVisibility(View.VISIBLE);
                viewHolder.timeView.setText(SharedSettings.isChannelCh(context) ? "推荐" : "Recommended");
            }
        } else {
            // Other slots show promoted for advertiser promotions; otherwise the Chinese channel
            // shows a featured label while the other channel still shows Promoted.
            boolean isAdvertiser = adItem.isAdvertiser();
            if (isAdvertiser && adItem.isAdvertiserPromoted()) {
                viewHolder.tagView.setText(SharedSettings.isChannelCh(context) ? "推广" : "Promoted");
            } else {
                viewHolder.tagView.setText(SharedSettings.isChannelCh(context) ? "精选" : "Promoted");
            }
        }

        viewHolder.goodNumView.setText(dealSummary.favNums);

        // The Chinese channel shows the short title with prices; the other channel shows the full
        // title and hides both price views.
        if (SharedSettings.isChannelCh(context)) {
            viewHolder.priceView.setVisibility(View.VISIBLE);

            String itemDful = dealSummary.title;

            String isExpired = dealSummary.isExpired;
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                itemDful = "[已过期] " + dealSummary.title;
                viewHolder.iconView.setAlpha(0.4f);
                viewHolder.nameView.setAlpha(0.4f);
                viewHolder.priceView.setAlpha(0.4f);
                viewHolder.badgeView.setAlpha(0.4f);
            } else {
                viewHolder.iconView.setAlpha(1f);
                viewHolder.nameView.setAlpha(1f);
                viewHolder.priceView.setAlpha(1f);
                viewHolder.badgeView.setAlpha(1f);
            }
            viewHolder.nameView.setText(itemDful);

            // Prices start hidden and the branches below show the one that has content.
            viewHolder.priceView.setVisibility(View.GONE);
            viewHolder.listPriceView.setVisibility(View.GONE);

            // The extra title replaces the price pair when present.
            if (!TextUtils.isEmpty(dealSummary.titleEx)) {
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.priceView.setText(dealSummary.titleEx);
            } else if (!TextUtils.isEmpty(dealSummary.price)) {
                viewHolder.priceView.setVisibility(View.VISIBLE);
                viewHolder.listPriceView.setVisibility(View.VISIBLE);
                viewHolder.priceView.setText(dealSummary.price);
                if (!TextUtils.isEmpty(dealSummary.listPrice)) {
                    viewHolder.listPriceView.setText(String.format(" %s ", dealSummary.listPrice));
                } else {
                    viewHolder.listPriceView.setText( "");
                }
            }
        } else {
            // This channel uses the full title, and expiry dims icon, name and badge but not the
            // hidden price view.
            String itemDful = dealSummary.fullTitle;

            String isExpired = dealSummary.isExpired;
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                itemDful = "[Expired] " + itemDful;
                viewHolder.iconView.setAlpha(0.4f);
                viewHolder.nameView.setAlpha(0.4f);
                viewHolder.badgeView.setAlpha(0.4f);
            } else {
                viewHolder.iconView.setAlpha(1f);
                viewHolder.nameView.setAlpha(1f);
                viewHolder.badgeView.setAlpha(1f);
            }
            viewHolder.nameView.setText(itemDful);

            viewHolder.listPriceView.setVisibility(View.GONE);

            viewHolder.priceView.setVisibility(View.GONE);
        }

        // The click uses the slot number, not the row index, as its position.
        int positionV1 = adItem.getAdSlotNum();
        viewHolder.itemView.setOnClickListener((View v) -> onAdDealSmallPicClick(adItem, positionV1, dealSummary, v));

        if (dealSummary.isTermsApply()) {
            viewHolder.dealInfoLayout.setVisibility(View.GONE);
            viewHolder.termsLayout.setVisibility(View.VISIBLE);
            viewHolder.termsStoreNameView.setText(dealSummary.store);
        } else {
            viewHolder.dealInfoLayout.setVisibility(View.VISIBLE);
            viewHolder.termsLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Builds the extras shared by ad routes: page and object origin, slot type, category value,
     * position, advertiser flag, experiment config and the ad's id and type.
     */
    private Bundle buildAdBundle(String rip, AdItem ad, String rip_position) {
        Bundle extras = new Bundle();
        extras.putString("fromPage", "home_list");
        extras.putString("fromObj", EventTracker.ad);
        extras.putString("ad_type", ad.getAdSlotType());
        extras.putString("category_value", categoryValue);
        extras.putString("rip", rip);
        extras.putString("rip_position", rip_position);
        // rip_value repeats the category value, the same as category_value.
        extras.putString("rip_value", categoryValue);
        extras.putBoolean("is_advertiser", ad.isAdvertiser());
        extras.putSerializable("abtest",abTest);
        extras.putString("res_id", ad.getId());
        extras.putString("res_type", ad.getType());
        return extras;
    }

    /**
     * Binds a deal ad as a full-width image card with title, tag, price text, counts and store.
     */
    private void bindDealBigImageHolder(DealBigImageViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;

        if (!(object instanceof AdItem)) {
            return;
        }

        AdItem adItem = (AdItem) object;

        DealSummary dealSummary = adItem.getDeal();

        // Expired deals get the expired prefix; the image is not dimmed in this layout.
        String title = dealSummary.title;

        String isExpired = dealSummary.isExpired;
        if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
            title = "[已过期] " + dealSummary.title;
        }

        viewHolder.titleView.setText(title);

        String imgUrl = null;

        // The first ad image wins; an empty first image also falls back to the deal image.
        if (adItem.getImages() != null && adItem.getImages().size() > 0) {
            imgUrl = adItem.getImages().get(0);
        }

        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = dealSummary.imgUrl;
        }

        // The image URL is sized to the screen width.
        imgUrl = ImageUrlUtils.buildSizedUrl(imgUrl, ScreenUtil.getScreenWidth(context), 0, 3);

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, viewHolder.imageView, imgUrl);

        // Sticky deals show the sticky label; all others show the featured or recommended label.
        if ("true".equals(dealSummary.isTop)) {
            viewHolder.tagView.setText(SharedSettings.isChannelCh(context) ? "置顶" : "Sticky");
        } else {
            viewHolder.tagView.setText(SharedSettings.isChannelCh(context) ? "精选" : "Recommended");
        }

        // The price view starts hidden; the extra title wins over the price.
        viewHolder.priceView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(dealSummary.titleEx)) {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            viewHolder.priceView.setText(dealSummary.titleEx);
        } else if (!TextUtils.isEmpty(dealSummary.price)) {
            viewHolder.priceView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(dealSummary.listPrice)) {
                viewHolder.priceView.setText(dealSummary.price);
            } else {
                // Price and list price share one text with a space between them; price 10 with
                // list price 20 gives "10 20".
                String priceText = dealSummary.price + " " + dealSummary.listPrice;
                SpannableString priceSpannable = new SpannableString(priceText);
                // The price part, characters 0 to 2 in that example, gets the first color.
                priceSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e5515f)), 0, dealSummary.price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Everything after the space, characters 3 to 5 in that example, is grey, 0.8
                // times the size and struck through.
                priceSpannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_b3b3b3)), dealSummary.price.length() + 1, priceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpannable.setSpan(new RelativeSizeSpan(0.8f), dealSummary.price.length() + 1, priceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpannable.setSpan(new StrikethroughSpan(), dealSummary.price.length() + 1, priceSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.priceView.setText(priceSpannable);
            }
        }

        if (!TextUtils.isEmpty(dealSummary.favNums)) {
            viewHolder.favView.setVisibility(View.VISIBLE);
            viewHolder.favView.setText(dealSummary.favNums);
        } else {
            viewHolder.favView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dealSummary.nComment)) {
            viewHolder.commentView.setVisibility(View.VISIBLE);
            viewHolder.commentView.setText(dealSummary.nComment);
        } else {
            viewHolder.commentView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(dealSummary.store)) {
            viewHolder.sourceView.setVisibility(View.VISIBLE);
            viewHolder.sourceView.setText(dealSummary.store);
        } else {
            viewHolder.sourceView.setVisibility(View.GONE);
        }

        // The slot number is captured for the click's position.
        int positionV = adItem.getAdSlotNum();
        viewHolder.itemView.setOnClickListener((view) -> onAdDealBigPicClick(adItem, positionV, dealSummary, view));

    }

    /**
     * View references of the big image deal card, looked up once per holder.
     */
    private static class DealBigImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView tagView;
        TextView priceView;
        TextView favView;
        TextView commentView;
        TextView sourceView;

        public DealBigImageViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.ad_image);
            titleView = itemView.findViewById(R.id.ad_title);
            tagView = itemView.findViewById(R.id.item_top_tag);
            // The price text goes into the view with the ad subtitle id.
            priceView = itemView.findViewById(R.id.ad_subtitle);
            favView = itemView.findViewById(R.id.favorite_num);
            commentView = itemView.findViewById(R.id.comment_num);
            sourceView = itemView.findViewById(R.id.item_source);
        }
    }


    /**
     * Binds the shared image grid card used by subjects, activities, tag ads and local ads with
     * images: a tagged title chosen by the ad's type, up to four images and clicks that all go
     * through onAdItemClick.
     */
    private void bindAdActivityHolder(AdActivityViewHolder viewHolder, int position) {
        int dataPosition = toDataPosition(position);
        if (dataPosition < 0 || dataPosition >= listItems.size()) {
            return;
        }

        Object object = listItems.get(dataPosition).data;
        if (!(object instanceof AdItem)) {
            return;
        }
        AdItem adItem = (AdItem) object;
        if (adItem == null) {
            return;
        }

        // Each type gets its own tag text and background; types without a branch keep the title
        // from the previous bind.
        if ("deal".equals(adItem.getType())) {
            CharSequence text = SpanUtils.buildTagTitle(context, adItem.getTitle(), "折扣", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dpToPx(18.0F));
            viewHolder.titleView.setText(text);
        } else if ("post".equals(adItem.getType()) || "guide".equals(adItem.getType())) {
            // Posts and guides show a location tag with an icon and marquee ellipsizing.
            PribeNex show;
            if ("post".equals(adItem.getType())) {
                show = adItem.getPost();
            } else {
                show = adItem.getGuide();
            }
            // The location falls back in order: the post or guide county name, the ad's local city
            // name, its English name, then a fixed text.
            String city = "周边优惠";

            if (show != null && show.getGeoAddressInfo() != null && !TextUtils.isEmpty(show.getGeoAddressInfo().getCountyName())) {
                city = show.getGeoAddressInfo().getCountyName();
            } else if (adItem.getLocalCity() != null) {
                if (!TextUtils.isEmpty(adItem.getLocalCity().getName())) {
                    city = adItem.getLocalCity().getName();
                } else if (!TextUtils.isEmpty(adItem.getLocalCity().getNameEn())) {
                    city = adItem.getLocalCity().getNameEn();
                }
            }

            CharSequence text = SpanUtils.buildTagTitleWithIcon(context, adItem.getTitle(), city,
                    R.color.white, R.drawable.bg_ad_tips_mainred, RecyclerUtils.dpToPx(18.0F), R.drawable.location_icon_w, 4);
            viewHolder.titleView.setText(text);
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else if ("subject".equals(adItem.getType())) {
            CharSequence text = SpanUtils.buildTagTitle(context, adItem.getTitle(), "热门专题", R.color.white, R.drawable.bg_ad_tips_orange, RecyclerUtils.dpToPx(18.0F));
            viewHolder.titleView.setText(text);
        } else if ("activity".equals(adItem.getType())) {
            // The activity tag text is shown only when the activity object is null; otherwise the
            // tag is empty.
            String tag = adItem.getActivity() == null ? "有奖活动" : "";
            CharSequence text = SpanUtils.buildTagTitle(context, adItem.getTitle(), tag, R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dpToPx(18.0F));
            viewHolder.titleView.setText(text);
        } else if ("local".equals(adItem.getType())) {
            // rebuildListItems sends a local item here only with four or more images.
            if (adItem.getImages().size() >= 4) {
                String tag = "";
                // The city tag uses the channel's language, Chinese or English name.
                if (adItem.getLocalDeal() != null && adItem.getLocalDeal().local != null && adItem.getLocalDeal().local.city != null) {
                    if (SharedSettings.isChannelCh(context)) {
                        tag = adItem.getLocalDeal().local.city.getName();
                    } else {
                        tag = adItem.getLocalDeal().local.city.getNameEn();
                    }
                }

                // An item at feed position 15 with a non-empty tag uses that tag instead of the
                // city.
                if (adItem.getPosition() == 15 && !TextUtils.isEmpty(adItem.getTag())) {
                    tag = adItem.getTag();
                }

                CharSequence text = SpanUtils.buildTagTitleWithIcon(context, adItem.getTitle(), tag,
                        R.color.white, R.drawable.bg_ad_tips_mainred, RecyclerUtils.dpToPx(18.0F), R.drawable.location_icon_w, 4);
                viewHolder.titleView.setText(text);
            } else {
                CharSequence text = SpanUtils.buildTagTitle(context, adItem.getTitle(), "周边", R.color.white, R.drawable.bg_ad_tips_blue, RecyclerUtils.dpToPx(18.0F));
                viewHolder.titleView.setText(text);
            }

        } else if ("tag".equals(adItem.getType())) {
            // Tag ads show the plain title without a tag.
            viewHolder.titleView.setVisibility(View.VISIBLE);
            viewHolder.titleView.setText(adItem.getTitle());
        } else if ("local_business".equals(adItem.getType())) {
            // Local business ads prefer the venue's city name, then the ad's local city names,
            // then a fixed text.
            DealVenue venue = adItem.getLocalBusiness();
            String location = "周边优惠";

            if (venue != null && !TextUtils.isEmpty(venue.getCityName())) {
                location = venue.getCityName();
            } else {
                if (adItem.getLocalCity() != null) {
                    if (!TextUtils.isEmpty(adItem.getLocalCity().getName())) {
                        location = adItem.getLocalCity().getName();
                    } else if (!TextUtils.isEmpty(adItem.getLocalCity().getNameEn())) {
                        location = adItem.getLocalCity().getNameEn();
                    }
                }
            }

            CharSequence text = SpanUtils.buildTagTitleWithIcon(context, adItem.getTitle(), location,
                    R.color.white, R.drawable.bg_ad_tips_mainred, RecyclerUtils.dpToPx(18.0F), R.drawable.location_icon_w, 4);
            viewHolder.titleView.setText(text);
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        }

        // The grid shows at most the first four images; no images gives an empty adapter.
        AdGridAdapter adapter;
        if (adItem.getImages() == null) {
            adapter = new AdGridAdapter(context, 0, new ArrayList<>());
        } else if (adItem.getImages().size() > 4) {
            adapter = new AdGridAdapter(context, 0, adItem.getImages().subList(0, 4));
        } else {
            adapter = new AdGridAdapter(context, 0, adItem.getImages());
        }

        // Columns equal the image count up to four, so six images give four columns and two images
        // give two; no images gives zero.
        int columns = 0;

        if (adItem.getImages() != null && adItem.getImages().size() > 0) {
            if (adItem.getImages().size() < 5) {
                columns = adItem.getImages().size();
            } else if (adItem.getImages().size() > 4) {
                columns = 4;
            }
        }
        // Three density-independent pixels between columns.
        viewHolder.gridView.setHorizontalSpacing((int)(App.density * 3.0F));
        viewHolder.gridView.setNumColumns(columns);
        viewHolder.gridView.setAdapter(adapter);

        // Tapping an image does the same as tapping the card.
        viewHolder.gridView.setOnItemClickListener((AdapterView<?> parent, View view, int _position, long id) -> {
            onBannerItemClick(adItem, parent, view, _position, id);
        });

        // Touches on empty grid space are not treated as ignored, since the callback answers
        // false.
        viewHolder.gridView.setOnTouchInvalidPositionListener(DealListAdapter::shouldIgnoreInvalidPosition);

        // The card click routes by ad type through onAdItemClick.
        viewHolder.itemView.setOnClickListener((View v) -> onAdClick(adItem, v));
    }

    /**
     * View references of the post card, looked up once per holder.
     */
    static class PribeNexViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView userView;
        TextView titleView;
        TextView favView;
        TextView commentView;

        public PribeNexViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_icon);
            userView = itemView.findViewById(R.id.item_user_name);
            titleView = itemView.findViewById(R.id.moon_show_title);
            favView = itemView.findViewById(R.id.item_fav_num);
            commentView = itemView.findViewById(R.id.item_comment_num);
        }
    }

    /**
     * View references of the local card; several ids are reused for local fields.
     */
    static class LocalViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        LinearLayout commLayout;
        ImageView imageView;
        TextView nameView;
        TextView distanceView;
        TextView commentView;
        TextView favView;
        TextView locationView;
        TextView subtitleView;
        TextView topTagView;
        View lineView;

        public LocalViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.list_item_layout);
            commLayout = itemView.findViewById(R.id.comm_layout);
            // The comment and favorite block is always shown in this layout.
            commLayout.setVisibility(View.VISIBLE);

            imageView = itemView.findViewById(R.id.item_icon);
            nameView = itemView.findViewById(R.id.item_name);
            // The distance is shown in the view with the time id.
            distanceView = itemView.findViewById(R.id.item_time);
            commentView = itemView.findViewById(R.id.item_comment_num);
            favView = itemView.findViewById(R.id.item_good_num);
            locationView = itemView.findViewById(R.id.item_location);
            // The subtitle is shown in the view with the price id.
            subtitleView = itemView.findViewById(R.id.item_price);
            topTagView = itemView.findViewById(R.id.item_top_tag);
            lineView = itemView.findViewById(R.id.local_list_item_line);
        }
    }

    /**
     * View references of the promotion banner card.
     */
    static class PromotionViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;

        public PromotionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.adv_banner_image);
            titleView = itemView.findViewById(R.id.adv_banner_text);
        }
    }

    /**
     * View references of the single guide card.
     */
    static class GuideViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView imageView;
        TextView commentView;
        TextView favView;
        TextView userView;

        public GuideViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.adv_guide_title);
            imageView = itemView.findViewById(R.id.detail_img);
            commentView = itemView.findViewById(R.id.item_comment_num);
            favView = itemView.findViewById(R.id.item_favorite_num);
            userView = itemView.findViewById(R.id.item_user_name);
        }
    }

    /**
     * View references of the guide group row; the list is configured in the bind method on each
     * bind.
     */
    static class GuideGroupViewHolder extends RecyclerView.ViewHolder {
        View titleLayout;
        TextView titleView;
        RecyclerView recyclerView;
        View bottomLine;

        public GuideGroupViewHolder(View itemView) {
            super(itemView);
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            titleView = itemView.findViewById(R.id.item_group_title);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * View references of the public test card.
     */
    static class PublicTestViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView iconView;
        TextView nameView;
        TextView applicantsView;
        TextView topTagView;
        TextView countLimitView;
        TextView goldView;
        View lineView;

        public PublicTestViewHolder(View itemView) {

            super(itemView);
            rootLayout = itemView.findViewById(R.id.list_item_layout);
            iconView = itemView.findViewById(R.id.item_icon);
            nameView = itemView.findViewById(R.id.item_name);
            // The applicant count is shown in the view with the price id.
            applicantsView = itemView.findViewById(R.id.item_price);
            topTagView = itemView.findViewById(R.id.item_top_tag);

            countLimitView = itemView.findViewById(R.id.item_count_limit);
            goldView = itemView.findViewById(R.id.item_gold);
            lineView = itemView.findViewById(R.id.local_list_item_line);
        }
    }


    /**
     * View references shared by public test group and disclosure group rows.
     */
    static class DisclosureGroupViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        View titleLayout;
        TextView titleView;
        RecyclerView recyclerView;
        View bottomLine;

        public DisclosureGroupViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            titleLayout = itemView.findViewById(R.id.item_title_layout);
            titleView = itemView.findViewById(R.id.item_group_title);
            recyclerView = itemView.findViewById(R.id.item_recyclerview);
            bottomLine = itemView.findViewById(R.id.bottom_line);

        }
    }

    /**
     * Gives the first item spacing on both sides and every other item spacing on the right only,
     * so items end up spaced evenly with matching outer margins.
     */
    class HorizontalSpacingDecoration extends RecyclerView.ItemDecoration {
        /**
         * Read once per decoration from the dip15 dimension resource.
         */
        private int spacing = context.getResources().getDimensionPixelSize(R.dimen.dip15);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The offsets are reset first because the same Rect is reused across items.
            int position = parent.getChildAdapterPosition(view);
            outRect.left = 0;
            outRect.right = 0;
            outRect.top = 0;
            outRect.bottom = 0;
            // A single-item list matches this branch, so its one item gets spacing on both sides.
            if (position == 0) {
                outRect.right = outRect.left = spacing;
            } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                outRect.right = spacing;
            } else {
                outRect.right = spacing;
            }
        }
    }

    /**
     * Sets up the UGC item list and the tag list once per holder, each with its own horizontal
     * layout manager, adapter and decoration.
     */
    private class UgcRecommendedAdViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        RecyclerView recyclerView;
        LinearLayout tagsLayout;
        RecyclerView tagsRecyclerView;

        public UgcRecommendedAdViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.ugc_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // The adapter made here is the one bindUgcRecommendedHolder fetches and fills.
            recyclerView.setAdapter(new UgcRecommendedAdAdapter<>(context));
            // Added once in the constructor, so rebinding never stacks spacing.
            HorizontalSpacingDecoration spacingDecoration = new HorizontalSpacingDecoration();
            recyclerView.addItemDecoration(spacingDecoration);

            tagsLayout = itemView.findViewById(R.id.layout_tags);
            tagsRecyclerView = itemView.findViewById(R.id.tags_recycler_view);
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(context);
            layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
            tagsRecyclerView.setLayoutManager(layoutManager2);
            // The tags adapter made here is the one the bind fills and wires to tag tracking.
            tagsRecyclerView.setAdapter(new AdUgcTagsAdapter(context));
            CustomTagItemDecoration customTagItemDecoration = new CustomTagItemDecoration();
            tagsRecyclerView.addItemDecoration(customTagItemDecoration);

        }

        /**
         * Puts the dip10 gap to the right of every tag, including the last.
         */
        public class CustomTagItemDecoration extends RecyclerView.ItemDecoration {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = 0;
                outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip10);
                outRect.top = 0;
                outRect.bottom = 0;
            }
        }

    }

    /**
     * Sets up the hot topic list once per holder with its adapter and spacing.
     */
    private class HotTopicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout titleBar;
        TextView titleView;
        RecyclerView recyclerView;

        public HotTopicViewHolder(View itemView) {
            super(itemView);
            titleBar = itemView.findViewById(R.id.title_bar);
            titleView = itemView.findViewById(R.id.title);
            recyclerView = itemView.findViewById(R.id.ugc_recycler_view);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            // bindHotTopicHolder fetches this adapter to set topics and tracking info.
            recyclerView.setAdapter(new UgcHotTopicAdAdapter(context));
            TopicSpacingDecoration topicSpacingDecoration = new TopicSpacingDecoration();
            recyclerView.addItemDecoration(topicSpacingDecoration);

        }

        /**
         * Adds outer margins only: dip5 before the first topic and after the last, nothing
         * between.
         */
        class TopicSpacingDecoration extends RecyclerView.ItemDecoration {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
                // A single-topic list matches the first branch only, so it gets the left gap and
                // no right gap.
                if (position == 0) {
                    // The first column
                    outRect.left = context.getResources().getDimensionPixelSize(R.dimen.dip5);
                } else if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                    // The last column
                    outRect.right = context.getResources().getDimensionPixelSize(R.dimen.dip5);
                }
            }
        }

    }

    /**
     * Wraps the NativeAdView found in both Google ad layouts.
     */
    private static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;

        public NativeAdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.unified_native_ad);
        }
    }

    /**
     * View references of the group buy card.
     */
    static class GroupBuyViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;
        TextView topTagView;
        TextView joinView;

        public GroupBuyViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.list_item_layout);
            iconView = itemView.findViewById(R.id.item_icon);
            titleView = itemView.findViewById(R.id.item_title);
            subtitleView = itemView.findViewById(R.id.item_subtitle);
            topTagView = itemView.findViewById(R.id.item_top_tag);
            joinView = itemView.findViewById(R.id.item_join);
        }
    }

    /**
     * Sets up the banner pager once per holder with looping, auto scroll and reporting of selected
     * banners.
     */
    private class BannerViewHolder extends RecyclerView.ViewHolder {
        UltraViewPager pager;
        public BannerViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.banner_pager);
            // Looping starts on; the bind turns it off when there is only one banner.
            pager.setInfiniteLoop(true);
            // Pages advance automatically every 5000 ms.
            pager.setAutoScroll(5000);
            pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void  onPageSelected(int position) {
                    // The banner list is read at page change time, so it always reflects the
                    // latest setData.
                    if (banners != null && banners.size() > 0) {
                        // Looping pager positions are wrapped by the banner count; with three
                        // banners, page 7 is banner 1.
                        int realBannerIndex = position % banners.size();
                        if (bannerSelectListener != null && realBannerIndex < banners.size()) {
                            // The same banner id as the last report is skipped, so one banner
                            // reports once until another is shown.
                            if (TextUtils.equals(banners.get(realBannerIndex).id, lastBannerId)) {
                                return;
                            }
                            // The id is remembered only when a listener is set, since this code
                            // sits inside the listener check.
                            lastBannerId = banners.get(realBannerIndex).id;
                            bannerSelectListener.onBannerSelected(realBannerIndex, banners.get(realBannerIndex));
                        }
                    }

                }
            });
        }
    }

    /**
     * Receives the real index within the banner list and the banner shown.
     */
    public interface BannerSelectListener {
        void onBannerSelected(int index, AdInfo banner);
    }

    /**
     * Receives taps on a deal's recommendation tags with the adapter position and deal.
     */
    public interface DealTagListener {
        void onTagClick(View v, int position, DealSummary mDeal);
    }

    /**
     * Scrolls the subcategory strip from outside without echoing the movement back to
     * scrollListener.
     */
    public void scrollByOffset(int dx, int dy ) {
        if (subcategoryRecycler != null) {
            if (subcategoryScrollListener != null) {
                // Detaching first keeps the strip's own listener from reporting this programmatic
                // scroll as a user scroll.
                subcategoryRecycler.removeOnScrollListener(subcategoryScrollListener);
            }
            subcategoryRecycler.scrollBy(dx, dy);
            if (subcategoryScrollListener != null) {
                // The listener is reattached right after so user scrolls are reported again.
                subcategoryRecycler.addOnScrollListener(subcategoryScrollListener);
            }
        }
    }

    /**
     * Syncs the selection from outside; it updates the strip highlight but does not call
     * categoryListener or refresh rows.
     */
    public void setSelectedCategory(int position, @NonNull ChannelCategory category) {
        selectedSubcategoryIndex = position;
        selectedCategory = category;
        // Only the strip created by the latest SubcategoriesViewHolder is updated.
        if (subcategoryRecycler != null && subcategoryRecycler.getAdapter() instanceof SubcategoriesAdapter) {
            ((SubcategoriesAdapter) subcategoryRecycler.getAdapter()).setSelectedCategory(category);
        }
    }

    /**
     * Returns the stored config, or null before setAbTest.
     */
    public ExperimentConfig getAbTest() {
        return abTest;
    }

    /**
     * Returns the live list, which the next rebuild clears and refills.
     */
    public ArrayList<ListItem> getListItems() {
        return this.listItems;
    }

    /**
     * Card taps in the image grid card go straight to the shared ad routing.
     */
    private void onAdClick(AdItem adItem, View view) {
        onAdItemClick(adItem);
    }

    /**
     * Routes an ad by type: local ads with a city and a /main scheme path open the local home,
     * posts, guides and local businesses may open the local home with a composite key, everything
     * else follows the scheme, and activity and tag ads also send promo analytics.
     */
    private void onAdItemClick(AdItem ad) {
        // An ad without a scheme string does nothing and sends no tracking.
        if (ad.getScheme() == null || TextUtils.isEmpty(ad.getScheme().scheme)) {
            return;
        }

        // Parsed so the path can be checked for the /main prefix.
        Uri uri = Uri.parse(ad.getScheme().scheme);

        // A local ad with a city whose scheme path starts with /main opens the local home: for the
        // city when the city status is "opened", otherwise by city id.
        if ("local".equals(ad.getType())
                && ad.getLocalDeal() != null
                && ad.getLocalDeal().local != null
                && ad.getLocalDeal().local.city != null
                && uri.getPath() != null
                && uri.getPath().startsWith("/main")
        ) {
            // The city comes from the local deal, which the branch condition already proved
            // non-null.
            CityInfo city = ad.getLocalDeal().local.city;
            if ("opened".equals(city.getStatus())) {
                // The key joins the local deal id and the ad id with a bar, such as 7|9.
                DeepLinkRouter.openLocalHomeForCity(context, city, ad.getLocalDeal().dealId + "|" + ad.getId());
            } else {
                DeepLinkRouter.openLocalHome(context, city.getId());
            }
            // The local deal is non-null in this branch, so its id is always the one taken.
            String dealId = "";
            if (ad.getLocalDeal() != null) {
                dealId = ad.getLocalDeal().dealId;
            } else if (ad.getDeal() != null) {
                dealId = ad.getDeal().dealId;
            }
            // The city id is sent with the ad type.
            trackLocalAdClick(dealId, ad, city.getId(), ad.getType());

            AlviDorUtils.trackBannerSimple(context, "click-local-ads", String.valueOf(ad.getAdSlotNum()), ad.getType(), ad.getId(), "Homepage");

        } else if ("guide".equals(ad.getType()) || "post".equals(ad.getType())) {
            // The post is used for post ads and the guide for guide ads.
            PribeNex show;
            if ("post".equals(ad.getType())) {
                show = ad.getPost();
            } else {
                show = ad.getGuide();
            }

            CityInfo city = ad.getLocalCity();

            // Tracking comes before routing; a missing local city sends an empty city id.
            trackLocalAdClick("", ad, city != null ? city.getId() : "", ad.getType());

            // A post or guide with a /main path opens the local home keyed by item id, ad id and
            // type joined with bars; otherwise the scheme is routed with the ad bundle.
            if (show != null && uri.getPath() != null && uri.getPath().startsWith("/main")) {
                DeepLinkRouter.openLocalHomeForCity(context, city, show.getId() + "|" + ad.getId() + "|" + ad.getType());

                AlviDorUtils.trackBannerSimple(context, "click-local-ads", String.valueOf(ad.getAdSlotNum()), ad.getType(), ad.getId(), "Homepage");
            } else {
                DeepLinkRouter.routeSchemeWithBundle(context, ad.getScheme(), buildAdBundle("home_list", ad, String.valueOf(ad.getAdSlotNum())));
            }

        } else if ("local_business".equals(ad.getType())) {
            // Local businesses follow the same pattern, keyed by the venue id, but fall back to
            // routing the scheme without extras.
            DealVenue venue = ad.getLocalBusiness();
            CityInfo city = ad.getLocalCity();

            trackLocalAdClick("", ad, city != null ? city.getId() : "", ad.getType());

            if (venue != null && uri.getPath() != null && uri.getPath().startsWith("/main")) {
                DeepLinkRouter.openLocalHomeForCity(context, city, venue.getId() + "|" + ad.getId() + "|" + ad.getType());

                AlviDorUtils.trackBannerSimple(context, "click-local-ads", String.valueOf(ad.getAdSlotNum()), ad.getType(), ad.getId(), "Homepage");
            } else {
                DeepLinkRouter.routeSchemeDefault(context, ad.getScheme());
            }
        } else {
            // Every other type routes its scheme with the ad bundle, using the slot number as
            // position.
            DeepLinkRouter.routeSchemeWithBundle(context, ad.getScheme(), buildAdBundle("home_list", ad, String.valueOf(ad.getAdSlotNum())));
        }

        // Activity and tag ads also send a promo click and a UGC analytics event after routing.
        if ("activity".equals(ad.getType()) || "tag".equals(ad.getType())) {
            trackAdPromoClick(ad.getResData(), ad.getType(), ad);
            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.label = ad.getTitle();
            AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-promo-click",
                    buildDmClickKey(ad.getAdSlotNum()),
                    buildDealFeedKey("ugcevent", "", ad.getTitle(), ad.getSlotShowType()), event);
        }
    }


    /**
     * Routes a promotion banner with ad extras, then sends the promo click and the banner
     * analytics event.
     */
    private void onAdBannerClick(AdItem adItem, int positionV, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }
        AdScheme schemeInfo = adItem.getScheme();

        // Built before tracking so the extras use the slot number captured at bind time.
        Bundle extras = buildAdBundle("home_list", adItem, String.valueOf(positionV));

        String resId = schemeInfo.schemeValue;

        // A non-numeric scheme value is tracked as 0; a value of abc, for example, goes out as 0.
        if (!TextWidthUtils.isNumeric(resId)) {
            resId = "0";
        }

        trackAdPromoClick(resId, schemeInfo.schemeResType, adItem);

        DeepLinkRouter.routeSchemeWithBundle(context, schemeInfo, extras);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        // The banner is present here because bindPromotionHolder returns before setting this click
        // when it is null.
        event.bannerId = adItem.getBanner().id;
        event.label = adItem.getBanner().title;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-adbanner-promo-click",
                buildDmClickKey(positionV),
                buildDealFeedKey("adbanner", adItem.getBanner().id, adItem.getBanner().title, adItem.getSlotShowType()), event);
    }

    /**
     * Routes a local card: local ads with a /main path open either the local deal or the city's
     * local home, other cards route their scheme, and tracking always follows.
     */
    private void onLocalClick(AdItem adItem, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }

        Uri uri = Uri.parse(adItem.getScheme().scheme);

        // Only the local type with a /main path takes the direct local route.
        if ("local".equals(adItem.getType()) && uri.getPath() != null && uri.getPath().startsWith("/main")) {
            CityInfo city = null;
            if (adItem.getLocalDeal() != null && adItem.getLocalDeal().local != null) {
                city = adItem.getLocalDeal().local.city;
            }
            // Without a city nothing opens, but tracking below still runs.
            if (city != null) {
                if ("opened".equals(city.getStatus())) {
                    DeepLinkRouter.openLocalDealById(context, adItem.getLocalDeal().dealId);
                } else {
                    DeepLinkRouter.openLocalHome(context, city.getId());
                }
            }
        } else {
            DeepLinkRouter.routeSchemeWithBundle(context, adItem.getScheme(), buildAdBundle("home_list", adItem, String.valueOf(adItem.getAdSlotNum())));
        }

        // The id and title come from the local deal, else the plain deal, else empty strings.
        String dealId;
        String title;
        if (adItem.getLocalDeal() != null) {
            dealId = adItem.getLocalDeal().dealId;
            title = adItem.getLocalDeal().title;
        } else if (adItem.getDeal() != null) {
            dealId = adItem.getDeal().dealId;
            title = adItem.getDeal().title;
        } else {
            dealId = "";
            title = "";
        }

        // This tracking always sends the fixed type local, whatever the ad's own type.
        trackLocalAdClick(dealId, adItem, adItem.getLocalCity() != null ? adItem.getLocalCity().getId() : "", "local");

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.dealId = dealId;
        event.label = title;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-local-promo-click",
                buildDmClickKey(adItem.getAdSlotNum()),
                buildDealFeedKey("local", dealId, title, adItem.getSlotShowType()), event);
    }

    /**
     * Routes the big image deal ad with the deal object, then sends the deal click and analytics;
     * ads without a scheme string do nothing.
     */
    private void onAdDealBigPicClick(AdItem adItem, int positionV, DealSummary dealSummary, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }

        // Uses home_list_ad as rip, unlike the home_list used by most other ad routes.
        Bundle extras = buildAdBundle("home_list_ad", adItem, String.valueOf(positionV));
        DeepLinkRouter.routeSchemeScheme(context, adItem.getScheme(), extras, dealSummary);

        trackDealClick(dealSummary.dealId, String.valueOf(positionV), adItem);

        // The action name contains the deal's first category id when present, for example
        // dm-deal-x-promo-click for category x; otherwise it is dm-deal-promo-click.
        String action = dealSummary.categories != null && dealSummary.categories.size() > 0 && dealSummary.categories.get(0) != null
                ? "dm-deal-" + dealSummary.categories.get(0).getCategory_id() + "-promo-click" : "dm-deal-promo-click";

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.dealId = dealSummary.dealId;
        event.label = dealSummary.title;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions(action,
                buildDmClickKey(positionV),
                buildDealFeedKey("dealbigpic", dealSummary.dealId, dealSummary.title, adItem.getSlotShowType()), event);
    }

    /**
     * Same flow as the big image click but keyed with dealsmallpic.
     */
    private void onAdDealSmallPicClick(AdItem adItem, int positionV, DealSummary dealSummary, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }

        Bundle extras = buildAdBundle("home_list_ad", adItem, String.valueOf(positionV));
        DeepLinkRouter.routeSchemeScheme(context, adItem.getScheme(), extras, dealSummary);

        trackDealClick(dealSummary.dealId, String.valueOf(positionV), adItem);

        // The action name follows the same first-category rule as the big image click.
        String action = dealSummary.categories != null && dealSummary.categories.size() > 0 && dealSummary.categories.get(0) != null
                ? "dm-deal-" + dealSummary.categories.get(0).getCategory_id() + "-promo-click" : "dm-deal-promo-click";

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.dealId = dealSummary.dealId;
        event.label = dealSummary.title;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions(action,
                buildDmClickKey(positionV),
                buildDealFeedKey("dealsmallpic", dealSummary.dealId, dealSummary.title, adItem.getSlotShowType()), event);
    }

    /**
     * Passes the category value twice, once as category and once as value, along with the slot
     * number and advertiser flag.
     */
    private void trackLocalAdClick(String dealId, AdItem ad, String city, String type) {
        eventTracker.trackLocalAdClick(dealId, String.valueOf(ad.getAdSlotNum()), categoryValue, city, ad.getAdSlotType(), categoryValue, type, ad.isAdvertiser(), abTest);
    }

    /**
     * Routes a tapped disclosure item, or the ad's scheme for the see-all entry and items without
     * a scheme, then tracks the click.
     */
    private void onBaoliaoItemClick(ArrayList<FeedItem> objList, AdItem adItem, int positionV1, AdapterView<?> parent, View view, int _position, long id) {
        try {
            // A click past the end, on a null item or on an item without a scheme opens the ad's
            // own scheme; this includes the trailing "see all" entry. A missing scheme object also
            // opens the ad's own scheme.
            if (_position >= objList.size() || objList.get(_position) == null || objList.get(_position).scheme == null || TextUtils.isEmpty(objList.get(_position).scheme.scheme)) {
                DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());

                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-baoliao-promo-click",
                        buildDmClickKey(positionV1),
                        buildDealFeedKey("baoliao", "", "", adItem.getSlotShowType()), event);
                return;
            }
            // The item's scheme is routed with ad extras and the item's deal.
            DeepLinkRouter.routeSchemeScheme(context, objList.get(_position).scheme, buildAdBundle("home_list_ad", adItem, String.valueOf(positionV1)), objList.get(_position).deal);

            // The id and title come from the item's disclosure data and stay empty when there is
            // none.
            String dealId = "";
            String dealTitle = "";
            if (objList.get(_position).disclosureView != null) {
                dealId = objList.get(_position).disclosureView.dealId;
                dealTitle = objList.get(_position).disclosureView.title;
            }

            trackDealClick(dealId, String.valueOf(positionV1), adItem);

            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.dealId = dealId;
            // The analytics label is the ad id, not the item title.
            event.label = adItem.getId();

            if (objList.get(_position).disclosureView != null && objList.get(_position).disclosureView.isPreNotice()) {
                //爆料预发
                event.noticeType = "preview";
            }

            AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-baoliao-promo-click",
                    buildDmClickKey(positionV1),
                    buildDealFeedKey("baoliao", dealId, dealTitle, adItem.getSlotShowType()), event);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the disclosure group's own scheme without extras and tracks a group-level click.
     */
    private void onBaoliaoClick(AdItem adItem, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }
        DeepLinkRouter.routeSchemeWithBundle(context, adItem.getScheme(), null);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-baoliao-promo-click",
                buildDmClickKey(adItem.getAdSlotNum()),
                buildDealFeedKey("baoliao", "", "", adItem.getSlotShowType()), event);
    }

    /**
     * Routes a tapped guide group item, preferring the guide over the post, or the ad's scheme
     * when the position is outside the list or the item is null.
     */
    private void onGuideItemClick(ArrayList<FeedItem> objList, AdItem adItem, int positionV1, int _position) {
        try {
            if (objList != null && _position < objList.size() && objList.get(_position) != null) {
                FeedItem mFeedItem = objList.get(_position);

                // A post is routed when the item has no guide.
                PribeNex guide = mFeedItem.guide;
                if (guide == null) {
                    guide = mFeedItem.post;
                }

                DeepLinkRouter.routeSchemeScheme(context, mFeedItem.scheme, buildAdBundle("home_list", adItem, String.valueOf(positionV1)), guide);
                // Tracking ids and titles come from the guide only, so a post item is tracked with
                // empty values.
                String guideId = "";
                String title = "";
                if (mFeedItem.guide != null) {
                    guideId = mFeedItem.guide.getId();
                    title = mFeedItem.guide.getTitle();
                }

                trackAdClickWithType("au.ugc", guideId, adItem);

                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                event.guideId = guideId;
                event.label = title;
                AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-guide-promo-click",
                        buildDmClickKey(positionV1),
                        buildDealFeedKey("guide", guideId, title, adItem.getSlotShowType()), event);
            } else {
                // The fallback routes the ad's scheme with no extras and sends empty id and title.
                DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());

                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-guide-promo-click",
                        buildDmClickKey(positionV1),
                        buildDealFeedKey("guide", "", "", adItem.getSlotShowType()), event);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes the guide group card's scheme with no extras and tracks a group-level click.
     */
    private void onGuideClick(AdItem adItem, int positionV, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }

        DeepLinkRouter.routeSchemeWithBundle(context, adItem.getScheme(), null);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-guide-promo-click",
                buildDmClickKey(positionV),
                buildDealFeedKey("guide", "", "", adItem.getSlotShowType()), event);

    }

    /**
     * Opens a guide card; guide ads whose scheme path starts with /main open the guide directly,
     * others route the scheme with ad extras and the guide.
     */
    private void onGuideCardClick(AdItem adItem, int positionV, Article guide, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }

        Uri uri = Uri.parse(adItem.getScheme().scheme);

        // The path is read without a null check in this handler.
        if ("guide".equals(adItem.getType()) && uri.getPath().startsWith("/main")) {
            DeepLinkRouter.openPribeNexDefault(context, adItem.getGuide(), null);
        } else {
            DeepLinkRouter.routeSchemeScheme(context, adItem.getScheme(), buildAdBundle("home_list", adItem, String.valueOf(positionV)), adItem.getGuide());
        }

        // Tracking uses the guide captured at bind time, which is never null because the bind
        // returns without it.
        trackAdClickWithType("au.ugc", guide.getId(), adItem);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.guideId = guide.getId();
        event.label = guide.getTitle();
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-guide-promo-click",
                buildDmClickKey(positionV),
                buildDealFeedKey("guide", guide.getId(), guide.getTitle(), adItem.getSlotShowType()), event);

    }

    /**
     * Tracks first, then routes the ad scheme; without a scheme it opens MainActivity with index
     * 1.
     */
    private void onSpSubjectMoreClick(AdItem adItem, View view) {
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-sp-promo-click",
                buildDmClickKey(adItem.getAdSlotNum()),
                buildDealFeedKey("sp", "", "", adItem.getSlotShowType()), event);

        // An empty scheme string counts as missing.
        if (adItem.getScheme() != null && !TextUtils.isEmpty(adItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());
        } else {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", 1);
            context.startActivity(intent);
        }
    }

    /**
     * Routes the post's scheme with ad extras and the post, then tracks the post click.
     */
    private void onUgcPostClick(AdItem adItem, int positionV, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }

        // The post is non-null here because bindPribeNexHolder sets this click only after its post
        // check.
        DeepLinkRouter.routeSchemeScheme(context, adItem.getScheme(), buildAdBundle("home_list", adItem, String.valueOf(positionV)), adItem.getPost());
        trackAdClickWithType("au.ugc", adItem.getPost().getId(), adItem);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.postId = adItem.getPost().getId();
        event.label = adItem.getPost().getTitle();
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-promo-click",
                buildDmClickKey(positionV),
                buildDealFeedKey("ugcpost", adItem.getPost().getId(), adItem.getPost().getTitle(), adItem.getSlotShowType()), event);

    }

    /**
     * Always opens the topic list, ignoring the ad's scheme, then tracks the click.
     */
    private void onUgcEventClick(AdItem adItem, View view) {
        Intent intent = new Intent(context, TopicListActivity.class);
        context.startActivity(intent);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-promo-click",
                buildDmClickKey(adItem.getAdSlotNum()),
                buildDealFeedKey("ugceventmulti", "", "", adItem.getSlotShowType()), event);

    }

    /**
     * Title taps reach the same handling as the adapter's trailing more entry.
     */
    private void onUgcMoreClick(int positionV, AdItem adItem, ArrayList<TagInfo> tagInfos, View view) {
        handleUgcMoreClick(positionV, adItem, tagInfos);
    }

    /**
     * Opens the more target for a UGC row by type, then always tracks the click; unknown types
     * open nothing but are still tracked.
     */
    private void handleUgcMoreClick(int positionV, AdItem adItem, ArrayList<TagInfo> tagInfos) {
        switch (adItem.getType()) {
            // bask_strategy opens the guide and post tab screen with the row's tags.
            case "bask_strategy":
                GuidePostListTabActivity.start(context, tagInfos);
                break;
            case "public_test_report":
                // public_test_report opens only when the ad has a scheme.
                if (adItem.getScheme() != null ) {
                    DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());
                }
                break;
            case "high_quality_recommend":
                //优先走配置
                if (adItem.getScheme() != null ) {
                    DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());
                } else {
                    DeepLinkRouter.openRecommendCategory(context);
                }
                break;
            case "geo_nearby":
                //优先走配置
                if (adItem.getScheme() != null ) {
                    DeepLinkRouter.routeSchemeDefault(context, adItem.getScheme());
                } else {
                    DeepLinkRouter.openPribeNexNearby(context);
                }
                break;
            default:
                break;
        }

        // Tracking runs after the switch for every type.
        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-promo-click",
                buildDmClickKey(positionV),
                buildDealFeedKey("ugcselect", "", "", adItem.getSlotShowType()), event);
    }


    /**
     * Sends the analytics event for a tag tap; tag taps do not route here.
     */
    private void onUgcTagTrack(ArrayList<TagInfo> tagInfos, AdItem adItem, int positionV, int position) {
        // the tag positions start at 1
        int readPosition = position - 1;

        // With position 1 the first tag is read; positions below 1 or past the list are ignored.
        if (readPosition >= 0 && readPosition < tagInfos.size() && tagInfos.get(readPosition) != null) {
            TagInfo tagInfo = tagInfos.get(readPosition);
            // The key follows the buildDealFeedKey layout but carries the tag title under tag
            // instead of title.
            String track = "type:ugcselect|id:" + tagInfo.id + "|random:" + (TextUtils.equals(adItem.getSlotShowType(), "random") ? "yes" : "no")+ "|tag:" + tagInfo.title + "|yh:" + UserSessionHelper.getCachedId() + "|pf:android" + "|pgn:dealfeed";
            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.label = tagInfo.title;
            AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-ugc-promo-click",
                    buildDmClickKey(positionV),
                    track, event);
        }

    }


    /**
     * Image taps in the grid share the card's routing.
     */
    private void onBannerItemClick(AdItem adItem, AdapterView<?> parent, View view, int position, long id) {
        onAdItemClick(adItem);
    }

    /**
     * The listener is used without a null check, so it must be set for personalized rows with
     * tags.
     */
    private void onDealTagsClick(int position, DealSummary mDeal, View view) {
        dealClickListener.onTagClick(view, position, mDeal);
    }

    /**
     * Opens the deal detail with home list extras and the deal experiment config, then tracks the
     * click with the 1-based feed position.
     */
    private void onDealClick(int position, DealSummary dealSummary, View v) {
        Bundle extras = new Bundle();
        extras.putString("rip", "home_list");
        extras.putString("rip_position", String.valueOf(position));
        extras.putString("rip_value", categoryValue);
        // Plain deals carry dealAbTest, while ad clicks carry abTest.
        extras.putSerializable("abtest",dealAbTest);
        extras.putString("res_type", "deal");
        extras.putString("res_id", dealSummary.dealId);
        DeepLinkRouter.openDealDetailDefault(context, dealSummary, extras);

        // Uses the two-argument trackDealClick, which sends no ad fields.
        trackDealClick(dealSummary.dealId, String.valueOf(position));

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.dealId = dealSummary.dealId;
        event.store = dealSummary.store;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("UIAction",
                "CategoryDealsView-DealSelected",
                null, event);
    }

    /**
     * Routes a public test card with a trk-data JSON string in the bundle, then tracks the click
     * with the public test id and title when present.
     */
    private void onPublicTestClick(AdItem adItem, Activity2 activity2, View view) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }

        Bundle bundle = new Bundle();
        // The tracking data uses the ad's resource data as its id.
        bundle.putString("trk-data", buildTrackData(adItem, adItem.getResData()));

        DeepLinkRouter.routeSchemeWithBundle(context, adItem.getScheme(), bundle);

        // The click tracking also uses the resource data as the id.
        trackAdClickWithType("au.public_test", adItem.getResData(), adItem);

        String publicTestId = "";
        String title = "";
        if (activity2 != null) {
            publicTestId = activity2.id;
            title = activity2.title;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        event.publicTestId = publicTestId;
        event.label = title;

        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-zhongce-promo-click",
                buildDmClickKey(adItem.getAdSlotNum()),
                buildDealFeedKey("zhongce", publicTestId, title, adItem.getSlotShowType()), event);
    }

    /**
     * Writes trk-data into the bundle shared with the row's item clicks and routes the group's
     * scheme.
     */
    private void onPublicTestGroupClick(AdItem adItem, Bundle bundle, View v) {
        if (adItem.getScheme() == null || TextUtils.isEmpty(adItem.getScheme().scheme)) {
            return;
        }
        // Overwrites any trk-data left by an earlier item click.
        bundle.putString("trk-data", buildTrackData(adItem, adItem.getResData()));
        DeepLinkRouter.routeSchemeWithBundle(context, adItem.getScheme(), bundle);

        trackAdClickWithType("au.public_test", adItem.getResData(), adItem);

        AnalyticsEvent event = new AnalyticsEvent();
        event.categoryId = categoryId;
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-zhongce-promo-click",
                buildDmClickKey(adItem.getAdSlotNum()),
                buildDealFeedKey("zhongce", "", "", adItem.getSlotShowType()), event);
    }

    /**
     * Routes a tapped public test group item with its own tracking data; positions past the list
     * route the ad's scheme with ad-level tracking.
     */
    private void onPublicTestGroupItemClick(ArrayList<FeedItem> objList, Bundle bundle, AdItem adItem, int _position) {
        try {
            // This fallback routes even when the ad has no scheme.
            if (objList == null || _position >= objList.size()) {
                bundle.putString("trk-data", buildTrackData(adItem, adItem.getResData()));
                DeepLinkRouter.routeSchemeWithBundle(context, adItem.getScheme(), bundle);

                trackAdClickWithType("au.public_test", adItem.getResData(), adItem);

                AnalyticsEvent event = new AnalyticsEvent();
                event.categoryId = categoryId;
                AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-zhongce-promo-click",
                        buildDmClickKey(adItem.getAdSlotNum()),
                        buildDealFeedKey("zhongce", "", "", adItem.getSlotShowType()), event);
                return;
            }

            FeedItem feedItem = objList.get(_position);
            // A null item ends the handler without routing or tracking.
            if (feedItem == null) {
                return;
            }
            String resId = "";
            String title = "";
            if (feedItem.publicTest != null) {
                Activity2 activity2 = feedItem.publicTest;
                resId = activity2.id;
                title = activity2.title;
            }

            // Items without public test data are tracked and routed with an empty id.
            bundle.putString("trk-data", buildTrackData(adItem, resId));

            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.scheme, bundle);

            trackAdClickWithType("au.public_test", resId, adItem);

            AnalyticsEvent event = new AnalyticsEvent();
            event.categoryId = categoryId;
            event.publicTestId = resId;
            event.label = title;

            AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-zhongce-promo-click",
                    buildDmClickKey(adItem.getAdSlotNum()),
                    buildDealFeedKey("zhongce", resId, title, adItem.getSlotShowType()), event);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The credit card row's disclosure link shows the same dialog as the disclosure row.
     */
    private void onDisclosureClick(View view) {
        showAdvertiserDisclosure();
    }

    /**
     * Routes a scheme with default handling and no extras.
     */
    private void onSchemeClick(AdScheme schemeInfo, View view) {
        DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
    }

    /**
     * Builds a JSON string of tracking fields whose data field holds the slot type and category
     * value as a nested JSON string.
     */
    private String buildTrackData(AdItem adItem, String resId) {
        HashMap<String, Object> trk = new HashMap<>();
        trk.put("ad_type", adItem.getAdSlotType());
        trk.put("category_value", categoryValue);

        HashMap<String, String> trackDataParam = new HashMap<>();
        trackDataParam.put("id", resId);
        trackDataParam.put("type", adItem.getType());
        trackDataParam.put("fromPage", "home_list");
        trackDataParam.put("fromObj", EventTracker.ad);
        trackDataParam.put("rip", "home_list");
        trackDataParam.put("rip_position", String.valueOf(adItem.getAdSlotNum()));
        trackDataParam.put("rip_value", categoryValue);
        // The inner map is serialized to a string first, so data is a quoted JSON string inside
        // the outer object, not a nested object.
        trackDataParam.put("data", JSON.toJSONString(trk));

        return JSON.toJSONString(trackDataParam);
    }


    /**
     * Builds the bar-separated analytics key; guide, id 12, title T and a random slot give
     * type:guide|id:12|random:yes|title:T|yh: followed by the cached user id, then
     * |pf:android|pgn:dealfeed.
     */
    private String buildDealFeedKey(String showType, String resId, String title, String slotShowType) {
        StringBuilder keyParams = new StringBuilder();
        keyParams.append("type:").append(showType)
                .append("|id:").append(resId)
                .append("|random:").append(TextUtils.equals(slotShowType, "random") ? "yes" : "no")
                .append("|title:").append(title)
                .append("|yh:").append(UserSessionHelper.getCachedId())
                .append("|pf:android")
                .append("|pgn:").append("dealfeed");
        return keyParams.toString();
    }

    /**
     * Uses the root category id; for finance at slot 4 this is click-dm-finance-promo-4, and a
     * null id becomes the text null.
     */
    private String buildDmClickKey(int position) {
        return "click-dm-" + categoryId + "-promo-" + position;
    }

    /**
     * Uses the ad's own type as the data type.
     */
    private void trackAdClickWithType(String resType, String resId, AdItem ad) {
        trackAdClick(resType, resId, ad, ad.getType());
    }


    /**
     * Sends a home list click with the slot number as position and the category value in both
     * category slots.
     */
    private void trackAdClick(String resType, String resId, AdItem ad, String dataType) {

        eventTracker.trackHomeListEvent(resType, resId, String.valueOf(ad.getAdSlotNum()), categoryValue, dataType, "click", ad.getAdSlotType(), categoryValue, ad.isAdvertiser(), abTest);
    }

    /**
     * Makes the position 1-based before sending, so row index 4 becomes 5.
     */
    private void trackAdItemClick(String resId, int positionV, String dataType, AdItem ad) {

        // Fixed page and list names are sent with the ad's slot number, slot type, id and
        // advertiser flag.
        eventTracker.trackClick(resId, positionV + 1, ad.getAdSlotNum(), dataType, "home_list", "feed_list", categoryValue, ad.getAdSlotType(), ad.getId(), "", "", "", ad.isAdvertiser(), "v");
    }

    /**
     * Sends a promo click with the ad's resource type and id together with abTest.
     */
    private void trackAdPromoClick(String resId, String resType, AdItem ad) {
        eventTracker.trackHomeListAd(resId, String.valueOf(ad.getAdSlotNum()), categoryValue, resType, "click", ad.getAdSlotType(), categoryValue, ad.isAdvertiser(), ad.getResType(), ad.getId(), abTest);
    }

    /**
     * Builds a reference tracker and ad extras for a deal ad click and sends them with abTest.
     */
    private void trackDealClick(String resId, String position, AdItem ad) {
        try {
            JSONObject refTracker = new JSONObject();
            refTracker.put("dealId", resId);
            refTracker.put("id", resId);
            refTracker.put("type", "deal");
            refTracker.put("fromPage", "home_list");
            refTracker.put("fromObj", EventTracker.ad);
            refTracker.put("rip", "home_list");
            refTracker.put("rip_position", position);
            refTracker.put("rip_value", categoryValue);
            refTracker.put("op_type", "click");

            JSONObject extMap = new JSONObject();

            extMap.put("ad_type", ad.getAdSlotType());
            extMap.put("category_value", categoryValue);
            extMap.put("is_advertiser", ad.isAdvertiser());
            extMap.put("res_type", ad.getType());
            extMap.put("res_id", ad.getId());

            // The ad flavour sends abTest, unlike the plain deal flavour below.
            eventTracker.trackDealAdClick(refTracker, extMap, abTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reference tracker as the ad flavour, but the extras hold only category value, deal type
     * and id, and the deal experiment config is sent.
     */
    private void trackDealClick(String resId, String position) {
        try {
            JSONObject refTracker = new JSONObject();
            refTracker.put("dealId", resId);
            refTracker.put("id", resId);
            refTracker.put("type", "deal");
            refTracker.put("fromPage", "home_list");
            refTracker.put("fromObj", EventTracker.ad);
            refTracker.put("rip", "home_list");
            refTracker.put("rip_position", position);
            refTracker.put("rip_value", categoryValue);
            refTracker.put("op_type", "click");

            JSONObject extMap = new JSONObject();

            extMap.put("category_value", categoryValue);
            extMap.put("res_type", "deal");
            extMap.put("res_id", resId);

            // Uses dealAbTest so plain deal clicks stay with the deal experiment.
            eventTracker.trackDealEventJson(refTracker, extMap, dealAbTest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
