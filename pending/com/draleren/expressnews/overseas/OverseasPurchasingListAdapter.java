/*
 * Turns banners, top guide articles, deals and typed feed items into the rows of one RecyclerView
 * list. setData stores the lists and calls rebuildItems, which merges deals and feed items into
 * items by each feed item's 1-based position and gives every row a view type from 2 to 16. Up to
 * two header rows come before items: the banner pager and the top guide strip. getItemCount,
 * getItemViewType and every bind method subtract the same header count to turn an adapter position
 * into an index in items. onCreateViewHolder inflates a layout per view type, onBindViewHolder
 * recomputes the type and hands the row to its binder, and taps are routed through DeepLinkRouter,
 * with deal taps also carrying the rip values and a tracking event.
 */
package com.draleren.expressnews.overseas;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealRegion;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.LocalizedIntro;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CityInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Activity2;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.ui.widget.MNoScrollGridView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.mb.library.ui.widget.viewpager.LoopViewPager;
import com.draleren.expressnews.banner.DotAdIndicator;
import com.draleren.expressnews.home.AdGridAdapter;
import com.draleren.expressnews.home.DmAdGuideGroupAdapter;
import com.draleren.expressnews.home.DmAdPublicTestGroupAdapter;
import com.draleren.expressnews.local.IconTagSpan;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.shoppingguide.disclosure.DisclosureRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.ad.model.AdItem;
import app.ad.model.FeedItem;
import apilog.EventTracker;
import app.banner.DmBanner;
import app.auth.UserProfile;
import app.callback3.ActionHandler;
import app.category.CategoryGroup;
import app.category.ChannelCategory;
import app.glide.FeatureFlags;
import app.format.DateFormatter;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import payment.PaymentItem;
import app.router.DeepLinkRouter;
import app.util2.RecyclerUtils;
import app.util2.ScreenUtil;

/**
 * RecyclerView adapter for the overseas purchasing list: an optional banner pager row, an optional
 * top guide row, then the merged deal and feed item rows held in items.
 */
public class OverseasPurchasingListAdapter extends RecyclerView.Adapter {

    /**
     * One row of the merged list: type is the view type returned by getItemViewType and item is
     * the DealSummary or AdItem that row binds.
     */
    class ListItem {
        /**
         * Set by rebuildItems to 2 for a DealSummary row, and otherwise to the number mapped from
         * the feed item's type string; getItemViewType returns it unchanged.
         */
        public int type;
        /**
         * A DealSummary when type is 2 and an AdItem for every other type; each binder checks it
         * with instanceof before casting, so a mismatch skips the binding rather than throwing.
         */
        public Object item;

        ListItem(int type, Object item) {
            this.type = type;
            this.item = item;
        }
    }

    /**
     * Used for every inflate, resource lookup, drawable, channel setting check and DeepLinkRouter
     * call, and to start the guide category activity.
     */
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * When non-null and non-empty, this list adds the banner pager row at position 0 and shifts
     * every later row down by one; it is also handed to the pager's adapter on each bind.
     */
    private ArrayList<DmBanner> banners;
    /**
     * Same header rule as banners: a non-empty list adds the top guide row, at 1 after a banner
     * row or at 0 without one.
     */
    private ArrayList<Article> guides;
    /**
     * The source of the type 2 rows; when null or empty, rebuildItems leaves items empty and no
     * feed items are shown either.
     */
    private ArrayList<DealSummary> deals;
    /**
     * Given to each top guide adapter when its holder is created, and read again at click time by
     * openGuideCategory.
     */
    private CategoryGroup guideCategory;

    /**
     * Sorted in place by getPosition during rebuildItems; each element becomes a row only if its
     * slot is reached and its type string is one rebuildItems knows.
     */
    private ArrayList<AdItem> feedItems;

    /**
     * Rows after the banner and top guide headers, built only by rebuildItems; adapter position
     * minus the number of header rows gives the index here.
     */
    private final ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Grid spacing elsewhere in this class uses App.density rather than this field.
     */
    private float density;
    /**
     * Stored under "rip" in the detail bundles and passed as the source to trackDealLeadinClick on
     * every plain and wrapped deal tap.
     */
    private String ripSource;
    /**
     * Stored under "rip_value" next to ripSource in the bundles built by onDealClick and
     * onAdClick; nothing else reads it.
     */
    private String ripValue;

    private ActionHandler slideBackListener;

    private boolean showCategory = false;


    /**
     * Density is read once here and used to size the country flag icons in the deal rows.
     */
    public OverseasPurchasingListAdapter(Context context, String ripSource, String ripValue) {
        this.context = context;
        // Bound to the given context once and reused by onCreateViewHolder for every row layout.
        inflater = LayoutInflater.from(context);
        density = context.getResources().getDisplayMetrics().density;
        this.ripSource = ripSource;
        this.ripValue = ripValue;
    }

    public void setSlideBackListener(ActionHandler slideBackListener) {
        // Only stored here; no existing holder is updated, because TopGuideViewHolder copies the
        // listener into its strip when it is constructed.
        this.slideBackListener = slideBackListener;
    }

    /**
     * Keeps the given lists by reference rather than copying them, and rebuildItems sorts
     * feedItems in place, so the caller's list order changes too. Any change to these lists has to
     * come back through here so items is rebuilt before the notify call.
     */
    public void setData(ArrayList<DmBanner> banners,
                        ArrayList<Article> guides,
                        ArrayList<DealSummary> deals,
                        ArrayList<AdItem> feedItems,
                        CategoryGroup guideCategory) {
        // guideCategory is not used by rebuildItems; a top guide strip already built keeps the
        // category it was given, while the header click reads this new value.
        this.guideCategory = guideCategory;
        this.banners = banners;
        this.guides = guides;
        this.deals = deals;
        this.feedItems = feedItems;
        // Must come before notifyDataSetChanged: the RecyclerView asks getItemCount and binds rows
        // after the notify, and both read items, so a stale items list would bind rows against the
        // old merge.
        rebuildItems();

        // No range notifications are computed, so every visible row is rebound and the banner and
        // guide headers pick up the new lists in onBindViewHolder.
        notifyDataSetChanged();
    }

    /**
     * Total is up to two header rows plus items. Each header counts only when its list is non-null
     * and non-empty, the same test used by isBannerPosition, isTopGuidePosition and every bind
     * method's offset.
     */
    @Override
    public int getItemCount() {
        // Example: banners with 3 entries, guides null and 7 merged items give 1 + 0 + 7 = 8 rows.
        int itemCount = 0;
        if (banners != null && banners.size() > 0) {
            itemCount++;
        }
        if (guides != null && guides.size() > 0) {
            itemCount++;
        }
        // items holds no header rows, so its size is added as is; an empty deals list leaves only
        // the header rows.
        itemCount += items.size();

        return itemCount;
    }

    /**
     * The banner row is always first when banners exist.
     */
    private boolean isBannerPosition(int position) {
        if (banners != null && banners.size() > 0) {
            if (position == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The top guide row sits at 1 when the banner row exists and at 0 when it does not.
     */
    private boolean isTopGuidePosition(int position) {
        if (guides != null && guides.size() > 0) {
            if (banners != null && banners.size() > 0 && position == 1) {
                return true;
            }
            // When banners exist, position 0 has already been taken by isBannerPosition in
            // getItemViewType, so this branch is only reached as the top guide row.
            if (position == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * View types: 0 banner pager, 1 top guide, and 2 to 16 come from ListItem.type. Out-of-range
     * positions fall back to 2, a plain deal row.
     */
    @Override
    public int getItemViewType(int position) {
        // Example with both headers: position 0 gives 0, position 1 gives 1, and position 2 falls
        // through to index 0 in items.
        if (isBannerPosition(position)) {
            return 0;
        }

        if (isTopGuidePosition(position)) {
            return 1;
        }

        // 所有元素位移
        if (banners != null && banners.size() > 0) {
            // Every bind method below repeats these two decrements. Changing the header rules here
            // means changing them in all of them.
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        // Example: with banners and guides both present, position 5 has become 3 here and
        // items.get(3).type is returned; with no headers at all, position and index are the same.
        if (position >= 0 && position < items.size()) {
            return items.get(position).type;
        }

        // The fallback 2 pairs with bindDealItem, which hides the overseas info when the index is
        // out of range or the row holds the wrong kind of item.
        return 2;
    }


    /**
     * Binds each row by its view type; the binders receive the raw adapter position and subtract
     * the header rows themselves. Every type rebuildItems can produce, plus 5 and 9, has a branch,
     * and types 6, 7, 9 and 11 share one holder and binder. The two header types give new data to
     * their existing inner adapters rather than building new ones.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the position, so the cast for each branch depends on
        // getItemViewType and onCreateViewHolder using the same numbers.
        int viewType = getItemViewType(position);
        if (viewType == 0){
            OverseasPurchasingListAdapter.BannerPagerViewHolder bannerPagerViewHolder = (OverseasPurchasingListAdapter.BannerPagerViewHolder)holder;
            // The pager's adapter is the one set in BannerPagerViewHolder; when it is null,
            // neither the pages nor the indicator are refreshed.
            OverseasPurchasingBannerAdapter bannerAdapter = (OverseasPurchasingBannerAdapter)bannerPagerViewHolder.pager.getAdapter();
            if (bannerAdapter!=null){
                // The pager's adapter was created with the banners list the holder saw when it was
                // built. Giving it the current list here keeps a recycled holder in step after
                // setData.
                bannerAdapter.setBanners(this.banners);
                // refreshPages is called only after the adapter holds the current banners list.
                bannerPagerViewHolder.pager.refreshPages();
                // The dot indicator is reset to the current page and the new count. This
                // dereferences banners, which is non-null because view type 0 is only reported
                // when banners is non-empty.
                bannerPagerViewHolder.indicator.update(bannerPagerViewHolder.pager.getCurrentItem(), banners.size());
            }
        } else if (viewType == 1) {
            OverseasPurchasingListAdapter.TopGuideViewHolder topGuideViewHolder = (OverseasPurchasingListAdapter.TopGuideViewHolder)holder;
            OverseasPurchasingTopGuideAdapter topGuideAdapter = (OverseasPurchasingTopGuideAdapter)topGuideViewHolder.topGuides.getAdapter();
            if (topGuideAdapter!=null){
                // Only the guide list is refreshed on bind; the adapter keeps the guideCategory it
                // was given when the holder was created.
                topGuideAdapter.setGuides(guides);
            }
        } else if (viewType == 2) {

            // bindDealItem does its own header subtraction, so the adapter position is passed
            // unchanged.
            bindDealItem((OverseasPurchasingDealViewHolder)holder, position);

        } else if (viewType == 3) {

            // Type 3 reuses the deal row holder; bindDealFeedHolder fills it from the deal wrapped
            // in the feed item.
            bindDealFeedHolder((OverseasPurchasingDealViewHolder)holder, position);

        } else if (viewType == 4) {

            bindPribenex((OverseasPurchasingListAdapter.PribenexViewHolder)holder, position);

        } else if (viewType == 5) {

            bindPribenexMoreImg( (OverseasPurchasingListAdapter.PribenexMoreImgViewHolder)holder, position);

        } else if (
                   (viewType == 6) ||
                           (viewType == 7) ||
                           (viewType == 11) ||
                           (viewType == 9)
        ) {
            // bindAdViewHolder chooses its label and title treatment from the feed item's type
            // string, not from the view type, so these four types share one binding path.
            bindAdViewHolder((OverseasPurchasingListAdapter.AdViewHolder)holder, position);

        } else if (viewType == 8) {

            bindLocalItem((OverseasPurchasingListAdapter.LocalViewHolder)holder, position);
        } else if (viewType ==  10) {
            bindBannerViewHolder((OverseasPurchasingListAdapter.BannerViewHolder)holder, position);
        } else if (viewType ==  12) {
            bindAdvGuide((OverseasPurchasingListAdapter.AdvGuideViewHolder)holder, position);
        } else if (viewType ==  13) {
            bindGuideGroup((OverseasPurchasingListAdapter.GuideGroupViewHolder)holder, position);
        } else if (viewType ==  14) {
            bindPublicTest((OverseasPurchasingListAdapter.PublicTestViewHolder)holder, position);
        }else if (viewType ==  15) {
            // Types 15 and 16 both create GroupRecyclerViewHolder, so the same cast works for
            // each; only the binder differs.
            bindPublicTestGroup((OverseasPurchasingListAdapter.GroupRecyclerViewHolder)holder, position);
        }else if (viewType ==  16) {
            bindDisclosureGroup((OverseasPurchasingListAdapter.GroupRecyclerViewHolder)holder, position);
        }

    }



    /**
     * Inflates each layout with attachToRoot false, since RecyclerView attaches the item view
     * itself, and returns a new holder that looks up its child views once.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type handled in onBindViewHolder must create the holder class that its branch
        // casts to. Type 2 and any unknown type fall to the final else, the deal layout.
        if (viewType == 0) {
            View bannerView = inflater.inflate(R.layout.common_banner_layout, parent, false);
            // The banner pager holder reads banners and queues its first auto-advance message
            // while it is being constructed.
            BannerPagerViewHolder bannerPagerViewHolder = new BannerPagerViewHolder(bannerView );
            return bannerPagerViewHolder;
        } else if (viewType == 1) {
            View topGuidePager =  inflater.inflate(R.layout.layout_overseas_purchasing_top_guide, parent, false);
            // The top guide holder captures guideCategory and slideBackListener at this moment.
            TopGuideViewHolder topGuideViewHolder = new TopGuideViewHolder(topGuidePager);
            return topGuideViewHolder;
        } else if (viewType == 3) { // deal news feed ad
            View view = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
            // Same layout and holder class as the plain deal row in the final else.
            OverseasPurchasingDealViewHolder holder = new OverseasPurchasingDealViewHolder(view);
            return holder;
        } else if (viewType == 4) { //pribenex
            View pribenex = inflater.inflate(R.layout.list_item_dmad_pribenex, parent, false);
            PribenexViewHolder holder = new PribenexViewHolder(pribenex);
            return holder;
        } else if (viewType == 5) { //pribenex more image
            View pribenex = inflater.inflate(R.layout.list_item_dmad_pribenex_more_img, parent, false);
            PribenexMoreImgViewHolder holder = new PribenexMoreImgViewHolder(pribenex);
            return holder;
        } else if (
                (viewType == 6) ||
                        (viewType == 7) ||
                        (viewType == 11) ||
                        (viewType == 9)) {
            // One advertisement layout serves the subject, activity, tag and type 9 rows.
            View view = inflater.inflate(R.layout. belvonor_list_item_advertisement, parent, false);
            AdViewHolder holder = new AdViewHolder(view);
            return holder;
        } else if (viewType == 8) { // local deal
            View view = inflater.inflate(R.layout.local_main_list_item, parent, false);
            LocalViewHolder holder = new LocalViewHolder(view);
            return holder;
        } else if (viewType == 10) { // banner feed ad
            View view = inflater.inflate(R.layout.belvonor_list_item_banner, parent, false);
            BannerViewHolder holder = new BannerViewHolder(view);
            return holder;
        } else if (viewType == 12) { // guide
            View guide = inflater.inflate(R.layout.belvonor_adv_guide_new_layout, parent, false);
            AdvGuideViewHolder holder = new AdvGuideViewHolder(guide);
            return holder;
        } else if (viewType == 13) { // guide group
            View guide = inflater.inflate(R.layout.list_item_dmad_guide_group, parent, false);
            GuideGroupViewHolder holder = new GuideGroupViewHolder(guide);
            return holder;
        } else if (viewType == 14) {
            View publicTest = inflater.inflate(R.layout.public_test_list_item, parent, false);
            PublicTestViewHolder holder = new PublicTestViewHolder(publicTest);
            return holder;
        } else if (viewType == 15) { // public test group
            View publicTestGroup = inflater.inflate(R.layout.list_item_dmad_public_test_group, parent, false);
            GroupRecyclerViewHolder holder = new GroupRecyclerViewHolder(publicTestGroup);
            // Types 15 and 16 use the same layout and holder; only their binders differ.
            return holder;
        } else if (viewType == 16) { // disclosure group
            View publicTestGroup = inflater.inflate(R.layout.list_item_dmad_public_test_group, parent, false);
            GroupRecyclerViewHolder holder = new GroupRecyclerViewHolder(publicTestGroup);
            return holder;
        } else {

            // Reached by type 2 and by any type without its own branch, so an unexpected view type
            // still gets a deal row holder, which onBindViewHolder then leaves unbound.
            View view = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
            OverseasPurchasingDealViewHolder holder = new OverseasPurchasingDealViewHolder(view);

            return holder;
        }

    }


    /**
     * Merges deals with feed items so that each feed item lands at its 1-based getPosition inside
     * items. Example: with 10 deals and feed items at positions 3 and 6, items becomes d0 d1 F3 d2
     * d3 F6 d4 and so on to the end of the deals. Nothing is built when there are no deals, feed
     * items included.
     */
    private void rebuildItems() {
        // Cleared on every call so a new setData replaces the old rows instead of adding to them.
        items.clear();
        if (deals != null && deals.size() > 0) {
            if (feedItems != null) {
                // Slots have to be filled in ascending order for the index arithmetic below to
                // work.
                Collections.sort(feedItems, new Comparator<AdItem>() {
                    @Override
                    public int compare(AdItem o1, AdItem o2) {
                        return Integer.compare(o1.getPosition(), o2.getPosition());
                    }
                });
            }

            // di counts deals already placed. fi is the index of the feed item, which is also the
            // number of feed items already passed, placed or not.
            int di = 0, fi = 0;

            // Example: 3 deals and feed items at 2 and 4. For the first, d0 is added and the feed
            // item takes index 1; di is 1, below 2, so the loop goes on. For the second, d1 is
            // added and the feed item takes index 3; di is 2 and the loop breaks. The while loop
            // then adds d2, giving d0 F2 d1 F4 d2. With feedItems null, di stays 0 and the while
            // loop appends every deal.
            if (feedItems != null) {
                for (fi = 0; fi < feedItems.size(); fi++) {
                    AdItem feedItem = feedItems.get(fi);

                    // fill deals up to the slot before the feed item's position
                    for (int p = di; items.size() < feedItem.getPosition() - 1 && di < deals.size(); p++,di++) {
                        DealSummary dealSummary = deals.get(p);
                        ListItem dealItem = new ListItem(2, dealSummary);
                        items.add(dealItem);
                    }

                    // A feed item is added only when items has reached exactly its slot. It is
                    // dropped if there were not enough deals to reach the slot, if two items share
                    // a position, or if its type string is not listed below.
                    if (items.size() == feedItem.getPosition() - 1) {
                        // Type strings map to view types as follows: deal 3, post 4, subject 6,
                        // activity 7, local 8, promotion 10, tag 11, guide 12, guide_group 13,
                        // public_test 14, public_test_group 15, disclosure_group 16.
                        // TextUtils.equals accepts null, so an item with no type matches nothing
                        // and is skipped.
                        if (TextUtils.equals("deal", feedItem.getType())) {
                            ListItem item = new ListItem(3, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("post", feedItem.getType())){
                            ListItem item = new ListItem(4, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("subject", feedItem.getType())) {
                            ListItem item = new ListItem(6, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("activity", feedItem.getType())) {
                            ListItem item = new ListItem(7, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("local", feedItem.getType())) {
                            ListItem item = new ListItem(8, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("promotion", feedItem.getType())) {
                            ListItem item = new ListItem(10, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("tag", feedItem.getType())) {
                            ListItem item = new ListItem(11, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("guide", feedItem.getType())) {
                            ListItem item = new ListItem(12, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("guide_group", feedItem.getType())) {
                            ListItem item = new ListItem(13, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("public_test", feedItem.getType())) {
                            ListItem item = new ListItem(14, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("public_test_group", feedItem.getType())) {
                            ListItem item = new ListItem(15, feedItem);
                            items.add(item);
                        } else if (TextUtils.equals("disclosure_group", feedItem.getType())) {
                            ListItem item = new ListItem(16, feedItem);
                            items.add(item);
                        }
                    }

                    // Stops placing feed items once at most one deal remains unplaced. Feed items
                    // whose slots lie past the deals are therefore never shown.
                    if (di >= deals.size() - 1) break;
                }
            }

            // Any deals left after the feed item loop are appended in order.
            while (di < deals.size()) {
                // Deals appended here are never followed by a feed item, because no feed item is
                // placed after the loop above ends.
                DealSummary dealSummary = deals.get(di);
                ListItem dealItem = new ListItem(2, dealSummary);
                items.add(dealItem);
                di++;
            }
        }
    }

    /**
     * Binds the shared ad layout used for subject, activity, tag and the type 9 rows. It returns
     * without binding when the index is out of range or the row does not hold an AdItem.
     */
    private void bindAdViewHolder(OverseasPurchasingListAdapter.AdViewHolder holder, int position) {
        // Same header subtraction as getItemViewType, turning the adapter position into an index
        // in items.
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }
        //预防数组越界崩溃
        if (position < 0 || position >= items.size() || items.get(position).item instanceof AdItem == false) {
            return;
        }

        // The cast is guarded by the instanceof check above, so a DealSummary at this index has
        // already returned.
        AdItem feedItem = (AdItem)items.get(position).item;
        // Each branch picks the tips label text and background for one type string; a type without
        // a branch sets neither here, and only the grid and the click listeners below are bound.
        if ("deal".equals(feedItem.getType())) { //detail
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setBackgroundResource(R.drawable.bg_ad_tips_blue);
            holder.tipsText.setText("折扣");
            holder.title.setText(feedItem.getTitle());
        } else if ("post".equals(feedItem.getType())) { //pribenex
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setBackgroundResource(R.drawable.bg_ad_tips_orange);
            holder.tipsText.setText("晒货");
            holder.title.setText(feedItem.getTitle());
        } else if ("subject".equals(feedItem.getType())) { //subject
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setBackgroundResource(R.drawable.bg_ad_tips_orange);
            holder.tipsText.setText("热门专题");
            holder.title.setText(feedItem.getTitle());
        } else if ("activity".equals(feedItem.getType())) { //active
            holder.tipsText.setVisibility(View.VISIBLE);
            holder.tipsText.setBackgroundResource(R.drawable.bg_ad_tips_blue);
            holder.tipsText.setText("有奖活动");
            holder.title.setText(feedItem.getTitle());
        } else if ("local".equals(feedItem.getType())) {
            holder.tipsText.setVisibility(View.VISIBLE);
            // A local item with 4 or more images shows the city name, with a location icon, in the
            // tips label instead of a fixed label. This branch does not set holder.title.
            if (feedItem.getImages().size() >= 4) {

                String tipsName = "";
                if (feedItem.getLocalDeal().local != null && feedItem.getLocalDeal().local.city != null) {
                    // The Chinese channel shows the city's name, other channels its English name;
                    // without a city, tipsName stays empty.
                    if (SharedSettings.isChannelCh(context)) {
                        tipsName = feedItem.getLocalDeal().local.city.getName();
                    } else {
                        tipsName = feedItem.getLocalDeal().local.city.getNameEn();
                    }
                }
                // At slot 15 a non-empty tag replaces the city name as the label.
                if (feedItem.getPosition() == 15 && !TextUtils.isEmpty(feedItem.getTag())) {
                    tipsName = feedItem.getTag();
                }
                // The three spaces keep the title apart from the icon span. The icon covers [0,
                // tipsName.length()) and the 1.3x size covers the rest. With an empty tipsName the
                // icon span has zero length.
                String tipsAndTitle = tipsName + "   " + feedItem.getTitle();

                SpannableString span = new SpannableString(tipsAndTitle);
                IconTagSpan iconSpan = new IconTagSpan(context,  R.drawable.location_icon_w);
                iconSpan.setPaddingStart(4);
                iconSpan.setPaddingEnd(4);
                iconSpan.setIconPosition(0);
                span.setSpan(iconSpan, 0, tipsName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                span.setSpan(new RelativeSizeSpan(1.3f), tipsName.length(), tipsAndTitle.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tipsText.setText(span);

            } else {
                // Fewer than four images, an empty list included, fall back to a fixed label on
                // the blue background and the usual title.
                holder.tipsText.setBackgroundResource(R.drawable.bg_ad_tips_blue);
                holder.tipsText.setText("周边");
                holder.title.setText(feedItem.getTitle());
            }
        } else if ("tag".equals(feedItem.getType())) {
            // Tag rows hide the tips label and show the title on one line, ellipsized at the end.
            holder.tipsText.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setMaxLines(1);
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            holder.title.setText(feedItem.getTitle());
        }

        AdGridAdapter adPictureAdapter = null;
        int columnNum = 0;
        // More than 4 images are cut to the first 4 in 4 columns. Otherwise the column count
        // equals the image count, 1 to 4, or 0 when there are none.
        if (feedItem.getImages() != null && feedItem.getImages().size() > 4) {
            // subList returns a view over the feed item's own list rather than a copy, and that
            // view is what the grid adapter gets.
            List<String> imageList = feedItem.getImages();
            imageList = imageList.subList(0, 4);
            adPictureAdapter = new AdGridAdapter(context, 0, imageList);
            columnNum = 4;
        } else {
            // Here the grid adapter gets getImages() directly, which can be null; the column count
            // then stays 0.
            adPictureAdapter = new AdGridAdapter(context, 0, feedItem.getImages());
            columnNum = 0;
            if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
                if (feedItem.getImages().size() < 5) {
                    columnNum = feedItem.getImages().size();
                } else if (feedItem.getImages().size() <= 4) {
                    columnNum = 0;
                }
            }
        }

        // 3dp of spacing between the grid images.
        holder.gridView.setHorizontalSpacing((int)(3 * App.density));
        holder.gridView.setNumColumns(columnNum);
        holder.gridView.setAdapter(adPictureAdapter);
        // A new listener is set on every bind, so a recycled row's grid taps go to the item now
        // shown, not the one bound before.
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onLocalGridItemClick(feedItem, parent, view, position, id);
            }
        });

        // Touches outside any grid cell return false and are not consumed.
        holder.gridView.setOnTouchInvalidPositionListener(motionEvent -> onTouchInvalid(motionEvent));

        // openAdScheme passes a null bundle, so unlike deal rows these taps carry no rip values
        // and send no tracking event.
        holder.itemView.setOnClickListener((v) -> openAdScheme(feedItem, v) );
    }

    private static boolean onTouchInvalid(int motionEvent) {
        return false;
    }

    /**
     * The 1-based list position is sent to the detail screen as rip_position together with the rip
     * source and value given to the constructor.
     */
    private void onDealClick(int position, DealSummary deal, View v) {
        Bundle bundle = new Bundle();
        bundle.putString("rip", ripSource);
        bundle.putString("rip_position", String.valueOf(position));
        bundle.putString("rip_value", ripValue);

        DeepLinkRouter.openDealDetailDefault(context, deal, bundle);

        // Plain deal taps send an empty label, where onAdClick sends "ad".
        new EventTracker(context).trackDealLeadinClick(deal.dealId, ripSource, "");
    }

    /**
     * Does nothing when the feed item has no scheme or its scheme string is empty. The click is
     * tracked under the embedded deal's id with the "ad" label.
     */
    private void onAdClick(AdItem feedItem, int position, DealSummary deal, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            Bundle bundle = new Bundle();
            bundle.putString("rip", ripSource);
            bundle.putString("rip_position", String.valueOf(position));
            bundle.putString("rip_value", ripValue);

            // Unlike the open*Scheme helpers, this one forwards the rip bundle to the router.
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), bundle);

            // deal has to be non-null whenever a scheme is present, since its dealId is read here.
            new EventTracker(context).trackDealLeadinClick(deal.dealId, ripSource, "ad");
        }
    }

    /**
     * Binds a plain deal row of type 2. If the index is out of range or the row is not a
     * DealSummary, only the overseas info is hidden and the padding adjusted; the rest of the
     * recycled row is left as it was.
     */
    private void bindDealItem(OverseasPurchasingDealViewHolder holder, int position) {
        // These two decrements must match getItemViewType's; if they differed, this binder would
        // read the item of a neighbouring row.
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        // Stays true only when position is a valid index that holds a DealSummary.
        boolean isAPositionInScreen = true;
        DealSummary deal = null;
        //预防数组越界崩溃
        if (position < 0 || position >= items.size() || items.get(position).item instanceof DealSummary == false) {
            isAPositionInScreen = false;
        }

        if (isAPositionInScreen) {
            deal = (DealSummary) items.get(position).item;

            // Stored 1-based for the tracking bundle built in onDealClick.
            final int commentPOsition = position + 1;
            final DealSummary feedDeal = deal;
            // The lambda captures the final copies, so each bind replaces the listener with one
            // for this deal and its 1-based position.
            holder.itemView.setOnClickListener((v) -> onDealClick(commentPOsition, feedDeal,v) );

            holder.price.setVisibility(View.VISIBLE);
            String feedTitle = deal.title;

            String isExpired = deal.isExpired;

            // An expired flag is compared with "true" ignoring case. Expired rows are dimmed to
            // 40% and the live branch restores full alpha, which recycled holders need.
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                feedTitle = "[已过期] " + deal.title;
                holder.icon.setAlpha(0.4f);
                holder.name.setAlpha(0.4f);
                holder.price.setAlpha(0.4f);
                holder.listPrice.setAlpha(0.4f);
                holder.hotTag.setAlpha(0.4f);
            } else {
                holder.icon.setAlpha(1f);
                holder.name.setAlpha(1f);
                holder.price.setAlpha(1f);
                holder.listPrice.setAlpha(1f);
                holder.hotTag.setAlpha(1f);
            }

            // feedTitle carries the expired prefix only when the flag matched above.
            holder.name.setText(feedTitle);

            // Both price views start hidden. titleEx wins over price, and listPrice shows only in
            // the price branch.
            holder.price.setVisibility(View.GONE);
            holder.listPrice.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(deal.titleEx)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.price.setText(deal.titleEx);
            } else if (!TextUtils.isEmpty(deal.price)) {
                holder.price.setVisibility(View.VISIBLE);
                holder.listPrice.setVisibility(View.VISIBLE);

                holder.price.setText(deal.price);
                if (!TextUtils.isEmpty(deal.listPrice)) {
                    // The list price gets a space on each side; an empty one clears text left from
                    // an earlier bind.
                    holder.listPrice.setText(" " + deal.listPrice + " ");
                } else {
                    holder.listPrice.setText("");
                }
            }

            holder.store.setText(deal.store);

            // An empty time hides the label. When it is shown, the days-left label or a tag below
            // can still hide it.
            if (!TextUtils.isEmpty(deal.time)) {
                holder.time.setVisibility(View.VISIBLE);

                // deal.time is taken as seconds since the epoch and converted to milliseconds. A
                // non-numeric value throws NumberFormatException.
                holder.time.setText(
                        DateFormatter.formatTime(
                                Long.parseLong(deal.time) * 1000,
                                SharedSettings.isChannelCh(context)
                        )
                );
            } else {
                holder.time.setVisibility(View.GONE);
            }

            String leftDays = DateFormatter.formatDaysLeft(deal.expirationTime);

            // When a days-left string is available, it replaces the post time.
            if (leftDays != null) {
                holder.lastDay.setVisibility(View.VISIBLE);

                String lastDayDesc;

                if (SharedSettings.isChannelCh(context)) {
                    lastDayDesc = "仅剩" + leftDays + "天";
                } else {
                    lastDayDesc = "Last " + leftDays + " Day";
                }

                holder.lastDay.setText(lastDayDesc);

                // just show less days
                holder.time.setVisibility(View.GONE);
            } else {
                holder.lastDay.setVisibility(View.GONE);
            }

            // Counts are set straight from the deal's string fields, without formatting.
            holder.commentCount.setText(deal.nComment);

            // Asks ImageUrlUtils for a 320 by 320 variant of the deal image, with the same last
            // argument the other deal and local thumbnails use.
            String dealImgUrl = ImageUrlUtils.buildSizedUrl(deal.imgUrl, 320, 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, dealImgUrl);

            holder.goodCount.setText(deal.favNums);

            // Only bindDealFeedHolder shows topTag; plain deals hide it again after recycling.
            holder.topTag.setVisibility(View.GONE);

            {
                // tag UI
                LocalizedIntro appOnly = deal.appOnly;

                // Tag priority is app-only, then exclusive, then hot. Each shown tag also hides
                // the time and last-day labels.
                if (appOnly != null && appOnly.isEnabled) {
                    // Each tag branch sets both hotTag and exclusiveTag, so a recycled row never
                    // keeps a tag from its previous deal.
                    holder.hotTag.setVisibility(View.VISIBLE);
                    holder.hotTag.setText(context.getString(R.string.text_app_only));

                    holder.exclusiveTag.setVisibility(View.GONE);

                    holder.time.setVisibility(View.GONE);
                    holder.lastDay.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(deal.isExclusive)) {
                    holder.exclusiveTag.setVisibility(View.VISIBLE);
                    holder.exclusiveTag.setText(SharedSettings.isChannelCh(context) ? "独家"  : "Exclusive");

                    holder.lastDay.setVisibility(View.GONE);
                    holder.hotTag.setVisibility(View.GONE);

                    holder.time.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(deal.hot)) {
                    holder.hotTag.setVisibility(View.VISIBLE);
                    holder.hotTag.setText(SharedSettings.isChannelCh(context) ? "热门" : "Hot");

                    holder.exclusiveTag.setVisibility(View.GONE);
                    holder.time.setVisibility(View.GONE);
                    holder.lastDay.setVisibility(View.GONE);
                } else {
                    holder.exclusiveTag.setVisibility(View.GONE);
                    holder.hotTag.setVisibility(View.GONE);
                }
            }

            holder.subcategory.setVisibility(View.GONE);
            // showCategory is always false in the code shown, so the subcategory stays hidden.
            // When enabled, it shows the first non-empty Chinese name of a first subcategory.
            if (showCategory) {
                if (deal.categories != null && deal.categories.size() > 0) {
                    for (ChannelCategory category : deal.categories) {
                        if (category != null && category.getSubcategories() != null && category.getSubcategories().size() > 0) {
                            if (!TextUtils.isEmpty(((ChannelCategory) category.getSubcategories().get(0)).getName_ch())) {
                                holder.subcategory.setVisibility(View.VISIBLE);
                                holder.subcategory.setText(((ChannelCategory) category.getSubcategories().get(0)).getName_ch());
                                break;
                            }
                        }
                    }
                }
            }

            // Each country code has its own flag and label. An unknown code hides the country
            // view; the overseas block can still show when shipping or a price exists.
            DealRegion deal_region = deal.getDeal_haitao();
            if (deal_region != null) {
                // Made visible first so a recycled row that hid it shows it again; only the final
                // else hides it.
                holder.overseasCountry.setVisibility(View.VISIBLE);
                boolean hasCountryInfo = true;
                Drawable drawable = null;
                if (TextUtils.equals("JP", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_japan);
                    holder.overseasCountry.setText("日本");
                } else if (TextUtils.equals("UK", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_britain);
                    holder.overseasCountry.setText("英国");
                } else if (TextUtils.equals("DEU", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_germany);
                    holder.overseasCountry.setText("德国");
                } else if (TextUtils.equals("CA", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_canada);
                    holder.overseasCountry.setText("加拿大");
                } else if (TextUtils.equals("FR", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_france);
                    holder.overseasCountry.setText("法国");
                } else if (TextUtils.equals("AU", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_australia);
                    holder.overseasCountry.setText("澳大利亚");
                } else if (TextUtils.equals("NZ", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_newsland);
                    holder.overseasCountry.setText("新西兰");
                } else if (TextUtils.equals("KR", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag_korea);
                    holder.overseasCountry.setText("韩国");
                } else if (TextUtils.equals("CBEC", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_china);
                    holder.overseasCountry.setText("跨境电商");
                } else if (TextUtils.equals("CNEC", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_china);
                    holder.overseasCountry.setText("国内电商");
                } else {
                    holder.overseasCountry.setVisibility(View.GONE);
                    hasCountryInfo = false;
                }

                // drawable stays null for unknown codes, so no bounds are set and the country view
                // gets no flag.
                if (drawable != null) {
                    // setCompoundDrawables draws with the bounds the drawable already has, which
                    // is why they are set here before that call.
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();

                    // Flags are capped at 12dp in each direction, so at density 3.0 that is 36px.
                    // A smaller intrinsic size is kept as is.
                    int targetSize = (int) (density * 12.0f);
                    drawable.setBounds( 0, 0, Math.min(intrinsicWidth, targetSize), Math.min(intrinsicHeight, targetSize) );
                }

                // Also clears a flag left on a recycled row when drawable is null.
                holder.overseasCountry.setCompoundDrawables(drawable, null, null, null);

                StringBuilder paymentBuilder = new StringBuilder();
                if (deal_region.getShipping() != null) {
                    // Null entries are skipped, so a list holding only nulls leaves the builder
                    // empty and hides the delivery view.
                    for (PaymentItem paymentItem : deal_region.getShipping()) {
                        if (paymentItem != null) {
                            paymentBuilder.append(paymentItem.getName());
                            paymentBuilder.append(" | ");
                        }
                    }
                }

                if (paymentBuilder.length() > 0) {
                    // Cuts off the final " | " separator. Example: "A | B | " becomes "A | B".
                    paymentBuilder.delete(paymentBuilder.lastIndexOf(" | "), paymentBuilder.length());
                }
                holder.overseasDelivery.setText(paymentBuilder);
                holder.overseasDelivery.setVisibility(paymentBuilder.length() > 0 ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(deal_region.getPrice()) ) {
                    holder.overseasPrice.setVisibility(View.VISIBLE);
                    // The overseas price is shown behind a fixed prefix, and only when it is
                    // non-empty.
                    holder.overseasPrice.setText("约" + deal_region.getPrice());
                } else {
                    holder.overseasPrice.setVisibility(View.GONE);
                }

                // The overseas block is hidden only when the country, shipping and price are all
                // missing.
                boolean showBeforePrice = true;
                if (!hasCountryInfo && paymentBuilder.length() <=0 && TextUtils.isEmpty(deal_region.getPrice())) {
                    showBeforePrice = false;
                }
                holder.overseasInfoLayout.setVisibility(showBeforePrice ? View.VISIBLE : View.GONE);
            } else {
                holder.overseasInfoLayout.setVisibility(View.GONE);
            }

            // Deals with terms replace the bottom bar with a terms layout that shows the store
            // name again.
            if (deal.isTermsApply()) {
                holder.dealBottomBar.setVisibility(View.GONE);
                holder.termsLayout.setVisibility(View.VISIBLE);
                holder.termsStoreName.setText(deal.store);
            } else {
                holder.dealBottomBar.setVisibility(View.VISIBLE);

                holder.termsLayout.setVisibility(View.GONE);
            }

        } else {
            // With no deal at this index, only this layout is touched, which is enough for the
            // padding rule that follows.
            holder.overseasInfoLayout.setVisibility(View.GONE);
        }

        // This runs after both branches. The spacing in the bottom bar and the price row depends
        // on whether the overseas block ended up visible.
        if (holder.overseasInfoLayout.getVisibility() == View.VISIBLE) {
            holder.bottomBar.setPadding(0,0,0, 0);
            holder.priceLayout.setPadding(0,0,0, 0);
        } else {
            holder.bottomBar.setPadding(0,0,0, context.getResources().getDimensionPixelOffset(R.dimen.pad3));
            holder.priceLayout.setPadding(0,context.getResources().getDimensionPixelOffset(R.dimen.pad3),0, 0);
        }

    }

    /**
     * Binds a type 3 feed item that wraps a deal. The embedded getDeal() is read without a null
     * check.
     */
    private void bindDealFeedHolder(OverseasPurchasingDealViewHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        boolean isAPositionInScreen = true;
        //预防数组越界崩溃
        if (position < 0 || position >= items.size() || items.get(position).item instanceof AdItem == false) {
            isAPositionInScreen = false;
        }

        if (isAPositionInScreen) {
            AdItem feedItem = (AdItem) items.get(position).item;
            // Every label below comes from this wrapped deal; the feed item itself supplies only
            // its slot position for topTag and its scheme for the tap.
            DealSummary deal = feedItem.getDeal();

            holder.store.setText(deal.store);

            if (!TextUtils.isEmpty(deal.time)) {
                holder.time.setVisibility(View.VISIBLE);

                holder.time.setText(
                        DateFormatter.formatTime(
                                Long.parseLong(deal.time) * 1000,
                                SharedSettings.isChannelCh(context)
                        )
                );
            } else {
                holder.time.setVisibility(View.GONE);
            }

            String leftDays = DateFormatter.formatDaysLeft(deal.expirationTime);

            if (leftDays != null) {
                holder.lastDay.setVisibility(View.VISIBLE);

                String lastDayDesc;

                if (SharedSettings.isChannelCh(context)) {
                    lastDayDesc = "仅剩" + leftDays + "天";
                } else {
                    lastDayDesc = "Last " + leftDays + " Day";
                }

                holder.lastDay.setText(lastDayDesc);

                // just show less days
                holder.time.setVisibility(View.GONE);
            } else {
                holder.lastDay.setVisibility(View.GONE);
            }

            holder.commentCount.setText(deal.nComment);

            String dealImgUrl = ImageUrlUtils.buildSizedUrl(deal.imgUrl, 320, 320, 2);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, dealImgUrl);

            {
                // tag UI
                LocalizedIntro appOnly = deal.appOnly;

                if (appOnly != null && appOnly.isEnabled) {
                    holder.hotTag.setVisibility(View.VISIBLE);
                    holder.hotTag.setText(context.getString(R.string.text_app_only));

                    holder.exclusiveTag.setVisibility(View.GONE);

                    holder.time.setVisibility(View.GONE);
                    holder.lastDay.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(deal.isExclusive)) {
                    holder.exclusiveTag.setVisibility(View.VISIBLE);
                    holder.exclusiveTag.setText(SharedSettings.isChannelCh(context) ? "独家"  : "Exclusive");

                    holder.lastDay.setVisibility(View.GONE);
                    holder.hotTag.setVisibility(View.GONE);

                    holder.time.setVisibility(View.GONE);
                } else if ("true".equalsIgnoreCase(deal.hot)) {
                    holder.hotTag.setVisibility(View.VISIBLE);
                    holder.hotTag.setText(SharedSettings.isChannelCh(context) ? "热门" : "Hot");

                    holder.exclusiveTag.setVisibility(View.GONE);
                    holder.time.setVisibility(View.GONE);
                    holder.lastDay.setVisibility(View.GONE);
                } else {
                    // The tag visibilities set in this block are overridden just below; topTag is
                    // the only tag that remains visible.
                    holder.exclusiveTag.setVisibility(View.INVISIBLE);
                    holder.hotTag.setVisibility(View.GONE);
                }
            }

            holder.goodCount.setText(deal.favNums);

            holder.topTag.setVisibility(View.VISIBLE);
            holder.hotTag.setVisibility(View.GONE);
            holder.exclusiveTag.setVisibility(View.GONE);
            // lastDay keeps whatever state the tag block left it in, except in slots 1 and 2 where
            // it is hidden below.
            holder.time.setVisibility(View.GONE);

            // Feed slots 1 and 2 are labelled as sticky and lose the last-day label; other slots
            // are labelled as recommended.
            if (feedItem.getPosition() == 1 || feedItem.getPosition() == 2) {
                holder.topTag.setText(SharedSettings.isChannelCh(context) ? "置顶" : "Sticky");
                holder.lastDay.setVisibility(View.GONE);
            } else {
                holder.topTag.setText(SharedSettings.isChannelCh(context) ? "精选" : "Recommended");
            }

            // quota deal
            String feedTitle;
            String isExpired;
            // The Chinese channel binds the short title and the price lines. Other channels show
            // fullTitle in grey when expired and hide both price views.
            if (SharedSettings.isChannelCh(context)) {
                // In the Chinese channel the title, alpha dimming and price lines follow the same
                // rules as bindDealItem.
                holder.price.setVisibility(View.VISIBLE);
                feedTitle = deal.title;
                isExpired = deal.isExpired;
                if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                    feedTitle = "[已过期] " + deal.title;
                    holder.icon.setAlpha(0.4f);
                    holder.name.setAlpha(0.4f);
                    holder.price.setAlpha(0.4f);
                    holder.listPrice.setAlpha(0.4f);
                    holder.hotTag.setAlpha(0.4f);
                } else {
                    holder.icon.setAlpha(1f);
                    holder.name.setAlpha(1f);
                    holder.price.setAlpha(1f);
                    holder.listPrice.setAlpha(1f);
                    holder.hotTag.setAlpha(1f);
                }

                holder.name.setText(feedTitle);

                holder.price.setVisibility(View.GONE);
                holder.listPrice.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(deal.titleEx)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(deal.titleEx);
                } else if (!TextUtils.isEmpty(deal.price)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.listPrice.setVisibility(View.VISIBLE);

                    holder.price.setText(deal.price);
                    if (!TextUtils.isEmpty(deal.listPrice)) {
                        holder.listPrice.setText(" " + deal.listPrice + " ");
                    } else {
                        holder.listPrice.setText("");
                    }
                }
            } else {
                // This branch reads fullTitle, shows expiry by text colour and by disabling
                // hotTag, and leaves alpha values untouched.
                feedTitle = deal.fullTitle;
                isExpired = deal.isExpired;
                if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                    feedTitle = "[Expired] " + deal.fullTitle;
                    holder.name.setTextColor(context.getResources().getColor(R.color.text_color_99));
                    holder.hotTag.setEnabled(false);
                } else {
                    holder.name.setTextColor(context.getResources().getColor(R.color.text_color_33));
                    holder.hotTag.setEnabled(true);

                }
                holder.name.setText(feedTitle);

                holder.listPrice.setVisibility(View.GONE);
                holder.price.setVisibility(View.GONE);
            }

            // The 1-based index in items is used for rip_position, not the adapter position.
            final int clickPosition = position + 1;
            // onAdClick receives both the feed item, for its scheme, and the wrapped deal, for its
            // id in the tracking event.
            holder.itemView.setOnClickListener((v) -> onAdClick(feedItem, clickPosition, deal, v));

            // The country, shipping and price block below follows bindDealItem's rules, including
            // the 12dp flag cap and the trimming of the last separator.
            DealRegion deal_region = deal.getDeal_haitao();
            if (deal_region != null) {
                holder.overseasCountry.setVisibility(View.VISIBLE);
                boolean hasCountryInfo = true;
                Drawable drawable = null;
                if (TextUtils.equals("JP", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_japan);
                    holder.overseasCountry.setText("日本");
                } else if (TextUtils.equals("UK", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_britain);
                    holder.overseasCountry.setText("英国");
                } else if (TextUtils.equals("DEU", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_germany);
                    holder.overseasCountry.setText("德国");
                } else if (TextUtils.equals("CA", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_canada);
                    holder.overseasCountry.setText("加拿大");
                } else if (TextUtils.equals("FR", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_france);
                    holder.overseasCountry.setText("法国");
                } else if (TextUtils.equals("AU", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_australia);
                    holder.overseasCountry.setText("澳大利亚");
                } else if (TextUtils.equals("NZ", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_newsland);
                    holder.overseasCountry.setText("新西兰");
                } else if (TextUtils.equals("KR", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag_korea);
                    holder.overseasCountry.setText("韩国");
                } else if (TextUtils.equals("CBEC", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_china);
                    holder.overseasCountry.setText("跨境电商");
                } else if (TextUtils.equals("CNEC", deal_region.getCountry())) {
                    drawable = ContextCompat.getDrawable(context, R.drawable.flag2_china);
                    holder.overseasCountry.setText("国内电商");
                } else {
                    holder.overseasCountry.setVisibility(View.GONE);
                    hasCountryInfo = false;
                }

                if (drawable != null) {
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();

                    int targetSize = (int) (density * 12.0f);
                    drawable.setBounds( 0, 0, Math.min(intrinsicWidth, targetSize), Math.min(intrinsicHeight, targetSize) );
                }

                holder.overseasCountry.setCompoundDrawables(drawable, null, null, null);

                StringBuilder paymentBuilder = new StringBuilder();
                if (deal_region.getShipping() != null) {
                    for (PaymentItem paymentItem : deal_region.getShipping()) {
                        if (paymentItem != null) {
                            paymentBuilder.append(paymentItem.getName());
                            paymentBuilder.append(" | ");
                        }
                    }
                }

                if (paymentBuilder.length() > 0) {
                    paymentBuilder.delete(paymentBuilder.lastIndexOf(" | "), paymentBuilder.length());
                }
                holder.overseasDelivery.setText(paymentBuilder);
                holder.overseasDelivery.setVisibility(paymentBuilder.length() > 0 ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(deal_region.getPrice()) ) {
                    holder.overseasPrice.setVisibility(View.VISIBLE);
                    holder.overseasPrice.setText("约" + deal_region.getPrice());
                } else {
                    holder.overseasPrice.setVisibility(View.GONE);
                }

                boolean showBeforePrice = true;
                if (!hasCountryInfo && paymentBuilder.length() <=0 && TextUtils.isEmpty(deal_region.getPrice())) {
                    showBeforePrice = false;
                }
                holder.overseasInfoLayout.setVisibility(showBeforePrice ? View.VISIBLE : View.GONE);
            } else {
                holder.overseasInfoLayout.setVisibility(View.GONE);
            }

            if (deal.isTermsApply()) {
                holder.dealBottomBar.setVisibility(View.GONE);
                holder.termsLayout.setVisibility(View.VISIBLE);
                holder.termsStoreName.setText(deal.store);
            } else {
                holder.dealBottomBar.setVisibility(View.VISIBLE);

                holder.termsLayout.setVisibility(View.GONE);
            }

        } else {
            holder.overseasInfoLayout.setVisibility(View.GONE);
        }

        // As in bindDealItem, spacing follows the final visibility of the overseas block,
        // including when no item was bound.
        if (holder.overseasInfoLayout.getVisibility() == View.VISIBLE) {
            holder.bottomBar.setPadding(0,0,0, 0);
            holder.priceLayout.setPadding(0,0,0, 0);
        } else {
            holder.bottomBar.setPadding(0,0,0, context.getResources().getDimensionPixelOffset(R.dimen.pad3));
            holder.priceLayout.setPadding(0,context.getResources().getDimensionPixelOffset(R.dimen.pad3),0, 0);
        }
    }

    /**
     * Whole-row tap for the type 10 banner feed row.
     */
    private void openBannerScheme(AdItem feedItem, View v) {
        // A null scheme or an empty scheme string makes the tap do nothing; otherwise the router
        // gets the scheme with no bundle.
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Whole-row tap for the shared advertisement row.
     */
    private void openAdScheme(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Whole-row tap for the multi-image post row.
     */
    private void openTopicScheme(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Whole-row tap for the public test group row.
     */
    private void openSubjectScheme(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Whole-row tap for the single-image post row.
     */
    private void openPostScheme(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Local items whose scheme path starts with /main open the local home: by deal and item id
     * when the city is "opened", otherwise by city id. Does nothing without a scheme. Assumes a
     * path and a local deal with a city.
     */
    private void onLocalGridItemClick(AdItem feedItem, AdapterView<?> parent, View view, int position, long id) {
        if (feedItem.getScheme() == null || TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            return;
        }
        // Only the path of the parsed URI is examined; a local item with another path, and every
        // non-local item, is routed by the else branch.
        Uri uri = Uri.parse(feedItem.getScheme().scheme);
        if ("local".equals(feedItem.getType()) && uri.getPath().startsWith("/main")) {
            CityInfo city = feedItem.getLocalDeal().local.city;

            if ("opened".equals(city.getStatus())) {
                // The id passed is the local deal id and the feed item id joined by "|".
                DeepLinkRouter.openLocalHomeById(context, feedItem.getLocalDeal().dealId + "|" + feedItem.getId());
            } else {
                DeepLinkRouter.openLocalHome(context, city.getId());
            }
        } else {
            // routeSchemeDefault takes no bundle argument, while onLocalClick routes the same case
            // with routeSchemeWithBundle and a null bundle.
            DeepLinkRouter.routeSchemeDefault(context, feedItem.getScheme());
        }
    }


    /**
     * Binds a type 12 guide feed item. getGuide() is used without a null check.
     */
    private void bindAdvGuide(OverseasPurchasingListAdapter.AdvGuideViewHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            AdItem feedItem = (AdItem) items.get(position).item;
            Article guide = feedItem.getGuide();

            String imageUrl = null;

            // Without an image, imageUrl stays null and null is what displayForContext receives,
            // along with the placeholder resource.
            if (guide.image != null) {
                imageUrl = guide.image.getUrl();
                // Image width is the screen width and height is 0.
                imageUrl = ImageUrlUtils.buildSizedUrl(imageUrl, ScreenUtil.getScreenWidth(context), 0, 3);
            }

            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.image, imageUrl);

            // The visibility follows guide.title, but the text shown comes from the feed item
            // title.
            if (!TextUtils.isEmpty(guide.title)) {
                holder.title.setVisibility(View.VISIBLE);
                holder.title.setText(feedItem.getTitle());
            } else {
                holder.title.setVisibility(View.GONE);
            }

            // Falls back to a fixed label when the guide type has no name.
            if (guide.guideType != null && !TextUtils.isEmpty(guide.guideType.getName())) {
                holder.tipsText.setText(guide.guideType.getName());
            } else {
                holder.tipsText.setText("攻略");
            }

            // The description is hidden on every bind and never filled in here.
            holder.description.setVisibility(View.GONE);

            UserProfile author = guide.getAuthor();
            // setUser receives the author even when it is null; the name below is cleared in that
            // case.
            holder.avatar.setUser(author);

            if (author != null) {
                holder.userName.setText(author.getName());
            } else {
                holder.userName.setText("");
            }

            // The guide's counts are numbers and are converted with String.valueOf, unlike the
            // deal rows, whose counts are already strings.
            holder.viewNum.setText(String.valueOf(guide.getViewNum()));
            holder.favNum.setText(String.valueOf(guide.getFavoriteNum()));

            holder.itemView.setOnClickListener((v) -> openGuideClick(feedItem, v) );
        }
    }

    /**
     * Guides whose scheme path starts with /main open the guide's source list; every other scheme
     * is routed as usual.
     */
    private void openGuideClick(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            // The scheme is parsed only after its string is known to be non-empty.
            Uri uri = Uri.parse(feedItem.getScheme().scheme);
            if ("guide".equals(feedItem.getType()) && uri.getPath().startsWith("/main")) {
                // The guide's own id is passed, not the feed item id; getGuide() is read here
                // without a null check.
                DeepLinkRouter.openSourceList(context, feedItem.getGuide().getId());
            } else {
                DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
            }
        }
    }

    /**
     * Binds a type 8 local row. It prefers the local deal and otherwise falls back to the embedded
     * DealSummary.
     */
    private void bindLocalItem(OverseasPurchasingListAdapter.LocalViewHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            //预防数组越界崩溃
            AdItem feedItem = (AdItem) items.get(position).item;

            if (feedItem == null) {
                return;
            }
            // When present, the local deal supplies every field; the else branch fills the same
            // views from the wrapped DealSummary instead.
            LocalGoodsDetail deal = feedItem.getLocalDeal();
            if (deal != null) {
                deal = feedItem.getLocalDeal();
                String imgUrl = null;

                // Both branches show the same topTag, chosen by channel.
                holder.topTag.setVisibility(View.VISIBLE);
                holder.topTag.setText(SharedSettings.isChannelCh(context) ? "周边" : "Local");

                // The distance text is shown in the time view; local rows never show a date.
                if (deal.local != null && !TextUtils.isEmpty(deal.local.distance)) {
                    holder.time.setVisibility(View.VISIBLE);
                    holder.time.setText(deal.local.distance);
                } else {
                    holder.time.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(deal.favNums)) {
                    holder.goodNum.setVisibility(View.VISIBLE);
                    holder.goodNum.setText(deal.favNums);
                } else {
                    holder.goodNum.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(deal.nComment)) {
                    holder.commentNum.setVisibility(View.VISIBLE);
                    holder.commentNum.setText(deal.nComment);
                } else {
                    holder.commentNum.setVisibility(View.GONE);
                }

                List<String> imageList = feedItem.getImages();
                if (imageList != null && imageList.size() > 0) {
                    // The first feed image is used in place of the deal's own image when there is
                    // one.
                    imgUrl = imageList.get(0);
                } else {
                    imgUrl = deal.imgUrl;
                }

                // The chosen image, from the feed or the deal, goes through the same 320 by 320
                // sizing as the deal thumbnails.
                imgUrl = ImageUrlUtils.buildSizedUrl(imgUrl, 320, 320, 2);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

                if (!TextUtils.isEmpty(deal.title)) {
                    holder.name.setVisibility(View.VISIBLE);

                    holder.name.setText(deal.title);

                } else {
                    holder.name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(deal.subTitle)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(deal.subTitle);
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                if (deal.local != null && deal.local.city != null) {
                    if (SharedSettings.isChannelCh(context)) {
                        if (!TextUtils.isEmpty(deal.local.city.getName())) {
                            String name = deal.local.city.getName();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(name);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(deal.local.city.getNameEn())) {
                            String name = deal.local.city.getNameEn();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(name);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Here the location text is cleared but its visibility is left as it was.
                    holder.location.setText("");
                }

            } else {
                // Fallback when the feed item has no local deal; getDeal() is read without a null
                // check.
                final DealSummary dealSummary = feedItem.getDeal();
                holder.topTag.setVisibility(View.VISIBLE);
                holder.topTag.setText(SharedSettings.isChannelCh(context) ? "周边" : "Local");
                // The wrapped deal supplies no distance, so the time view is always hidden here.
                holder.time.setVisibility(View.GONE);

                if (!TextUtils.isEmpty(dealSummary.favNums)) {
                    holder.goodNum.setVisibility(View.VISIBLE);
                    holder.goodNum.setText(dealSummary.favNums);
                } else {
                    holder.goodNum.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(dealSummary.nComment)) {
                    holder.commentNum.setVisibility(View.VISIBLE);
                    holder.commentNum.setText(dealSummary.nComment);
                } else {
                    holder.commentNum.setVisibility(View.GONE);
                }

                // Assumes at least one feed image; an empty list throws.
                if (!TextUtils.isEmpty(feedItem.getImages().get(0))) {
                    String dealImgUrl = ImageUrlUtils.buildSizedUrl(feedItem.getImages().get(0), 320, 320, 2);
                    GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, dealImgUrl);
                }

                if (!TextUtils.isEmpty(dealSummary.title)) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setText(dealSummary.title);
                } else {
                    holder.name.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(dealSummary.subTitle)) {
                    holder.price.setVisibility(View.VISIBLE);
                    holder.price.setText(dealSummary.subTitle);
                } else {
                    holder.price.setVisibility(View.GONE);
                }

                // Uses the deal's own city, and unlike the local deal branch it hides the location
                // when there is no city.
                if (dealSummary.city != null) {
                    if (SharedSettings.isChannelCh(context)) {
                        if (!TextUtils.isEmpty(dealSummary.city.getName())) {
                            String name = dealSummary.city.getName();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(name);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    } else {
                        if (!TextUtils.isEmpty(dealSummary.city.getNameEn())) {
                            String name = dealSummary.city.getNameEn();
                            holder.location.setVisibility(View.VISIBLE);
                            holder.location.setText(name);
                        } else {
                            holder.location.setVisibility(View.GONE);
                        }
                    }
                } else {
                    holder.location.setVisibility(View.GONE);
                }
            }

            // Whole-row taps go to onLocalClick, not to the grid handler used by bindAdViewHolder.
            holder.itemView.setOnClickListener((v) -> onLocalClick(feedItem, v));
        }
    }

    /**
     * Like onLocalGridItemClick but checks for nulls: a /main local scheme with no city does
     * nothing.
     */
    private void onLocalClick(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            Uri uri = Uri.parse(feedItem.getScheme().scheme);
            if ("local".equals(feedItem.getType()) && uri.getPath().startsWith("/main")) {
                CityInfo city = null;
                if (feedItem.getLocalDeal() != null && feedItem.getLocalDeal().local != null) {
                    city = feedItem.getLocalDeal().local.city;
                }

                if (city != null) {
                    if ("opened".equals(city.getStatus())) {
                        DeepLinkRouter.openLocalHomeById(context, feedItem.getLocalDeal().dealId + "|" + feedItem.getId());
                    } else {
                        DeepLinkRouter.openLocalHome(context, city.getId());
                    }
                }
            } else {
                DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
            }
        }
    }

    /**
     * Binds a type 10 banner feed item as a full-width image with an optional caption.
     */
    private void bindBannerViewHolder(OverseasPurchasingListAdapter.BannerViewHolder holder, int position) {

        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            AdItem feedItem = (AdItem) items.get(position).item;

            // getBanner() is dereferenced without a check; the image is requested at screen width
            // with height 0, the same sizing the guide images use.
            String picUrl = ImageUrlUtils.buildSizedUrl( feedItem.getBanner().image, ScreenUtil.getScreenWidth(context), 0,
                    3);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_rectangle, holder.image, picUrl);

            // An empty title hides the caption view, so a recycled row shows no earlier caption.
            if (!TextUtils.isEmpty(feedItem.getTitle())) {
                holder.text.setVisibility(View.VISIBLE);
                holder.text.setText(feedItem.getTitle());
            } else {
                holder.text.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener((v) -> openBannerScheme(feedItem, v)  );
        }
    }

    /**
     * Binds a type 4 single-image post. getPost() is used without a null check.
     */
    private void bindPribenex(OverseasPurchasingListAdapter.PribenexViewHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            AdItem feedItem = (AdItem) items.get(position).item;
            String imgUrl = null;
            // Only the first image is shown, sized with 1 as the last argument where the deal
            // thumbnails use 2; without images imgUrl stays null.
            if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
                imgUrl = feedItem.getImages().get(0);
                imgUrl = ImageUrlUtils.buildSizedUrl(imgUrl, 320, 320, 1);
            }

            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

            // getPost() is dereferenced without a null check; its author can be null, and userName
            // is then set to null text, which TextView shows as empty.
            UserProfile userProfile = feedItem.getPost().getAuthor();
            holder.userIcon.setUser(userProfile);

            String userName = null;
            if (userProfile != null) {
                userName = userProfile.getName();
            }
            holder.userName.setText(userName);

            // The text styling is applied on every bind: three lines, ellipsized at the end, 15sp
            // and a fixed colour.
            holder.userName.setLines(1);

            holder.content.setLines(3);
            holder.content.setMaxLines(3);
            holder.content.setEllipsize(TextUtils.TruncateAt.END);
            holder.content.setTextColor(context.getResources().getColor(R.color.color_ff7b7c7d));
            holder.content.setTextSize(15f);
            holder.content.setText(feedItem.getTitle());

            holder.favNum.setText(String.valueOf(feedItem.getPost().getFavoriteNum()));
            holder.commentNum.setText(String.valueOf(feedItem.getPost().getCommentNum()));

            // The label text is the same for every post row.
            holder.topTag.setText("晒货");

            // The author area opens the profile only when this flag is set; otherwise no listener
            // is attached here.
            if (FeatureFlags.showSearch) {
                holder.userLayout.setOnClickListener((v) -> openAuthorFromGuide(userProfile, v) );
            }

            holder.itemView.setOnClickListener((v) -> openPostScheme(feedItem, v) );
        }
    }

    private void openAuthorFromGuide(UserProfile userProfile, View v) {
        // A null author makes the tap do nothing.
        if (userProfile == null) {
            return;
        }
        DeepLinkRouter.openUserProfileById(context, userProfile.getId());
    }

    /**
     * Binds a type 14 public test row. The counts are blank when the item has no public test data.
     */
    private void bindPublicTest(OverseasPurchasingListAdapter.PublicTestViewHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            AdItem feedItem = (AdItem) items.get(position).item;
            holder.topTag.setVisibility(View.VISIBLE);
            holder.topTag.setText("众测");

            // topTag has already been set above, so a null item still leaves the label showing.
            if (feedItem == null) {
                return;
            }

            holder.name.setText(feedItem.getTitle());
            Activity2 publicTest = feedItem.getPublicTest();
            if (publicTest != null) {

                String applicantsCount = "申请人数：" + publicTest.applicantsCount;
                holder.price.setText(applicantsCount);

                String countLimit = "提供数：" + publicTest.userCountLimit;
                holder.countLimit.setText(countLimit);

                String gold = "需金币：" + publicTest.gold;
                holder.gold.setText(gold);
            } else {
                holder.price.setText("");
                holder.countLimit.setText("");
                holder.gold.setText("");
            }

            String imgUrl = null;
            if (feedItem.getImages() != null && feedItem.getImages().size() > 0) {
                imgUrl = feedItem.getImages().get(0);
                // The first image is requested at screen width with height 0.
                imgUrl = ImageUrlUtils.buildSizedUrl(imgUrl, ScreenUtil.getScreenWidth(context), 0, 3);
            }

            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, imgUrl);

            holder.itemView.setOnClickListener((v) -> openDealScheme(feedItem, v) );
        }
    }

    private void openDealScheme(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Binds a type 5 post with an image grid capped at 4 images.
     */
    private void bindPribenexMoreImg(OverseasPurchasingListAdapter.PribenexMoreImgViewHolder holder, int position) {

        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            AdItem feedItem = (AdItem) items.get(position).item;

            // getPost() is read without a null check, as in bindPribenex.
            UserProfile userProfile = feedItem.getPost().getAuthor();
            holder.userIcon.setUser(userProfile);

            String userName = null;
            if (userProfile != null) {
                userName = userProfile.getName();
            }
            holder.userName.setText(userName);

            // The description line always shows the same string resource.
            holder.des.setText(context.getResources().getString(R.string.belvonor_adv_pribenex_cn));

            if (!TextUtils.isEmpty(feedItem.getTitle())) {
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setMaxLines(2);
                holder.content.setText(feedItem.getTitle());
            } else {
                holder.content.setVisibility(View.GONE);
            }

            // The content text and the rest of the row open different handlers: content taps go to
            // openPribenexPost, row taps to openTopicScheme, though both use the feed item's
            // scheme.
            holder.content.setOnClickListener((v) -> openPribenexPost(feedItem, v) );

            if (FeatureFlags.showSearch) {
                holder.userLayout.setOnClickListener((v) -> openAuthorProfile(userProfile, v));
            }

            AdGridAdapter adPictureAdapter = new AdGridAdapter(context, 0, feedItem.getImages());
            // The adapter shows at most 4 images; unlike bindAdViewHolder, no column count is set
            // here.
            adPictureAdapter.setMaxCount(4);
            holder.gridView.setHorizontalSpacing((int)(3 * App.density));
            holder.gridView.setAdapter(adPictureAdapter);

            holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    onPribenexGridClick(feedItem, parent, view, pos, id);
                }
            });

            holder.gridView.setOnTouchInvalidPositionListener(motionEvent -> ignoreInvalidTouch(motionEvent));

            holder.itemView.setOnClickListener((v) -> openTopicScheme(feedItem, v) );
        }
    }

    private static boolean ignoreInvalidTouch(int motionEvent) {
        return false;
    }

    /**
     * Routes without first checking the scheme, unlike the open*Scheme helpers.
     */
    private void openPribenexPost(AdItem feedItem, View v) {
        DeepLinkRouter.routeSchemeDefault(context, feedItem.getScheme());
    }

    private void openAuthorProfile(UserProfile userProfile, View v) {
        if (userProfile == null) {
            return;
        }
        DeepLinkRouter.openUserProfileById(context, userProfile.getId());
    }

    /**
     * Every grid cell opens the same post scheme; the tapped index is not used.
     */
    private void onPribenexGridClick(AdItem feedItem, AdapterView<?> parent, View view, int position, long id) {
        DeepLinkRouter.routeSchemeDefault(context, feedItem.getScheme());
    }


    /**
     * Holds the looping banner pager and auto-advances it every 5 seconds through pageHandler.
     */
    private class BannerPagerViewHolder extends RecyclerView.ViewHolder {

        /**
         * The pager and its dot indicator, kept in step by the page change listener below.
         */
        LoopViewPager pager;
        DotAdIndicator indicator;

        public BannerPagerViewHolder(View itemView) {
            super(itemView);
            pager = itemView.findViewById(R.id.banner_pager);
            indicator = itemView.findViewById(R.id.indicator);

            OverseasPurchasingBannerAdapter bannerAdapter = new OverseasPurchasingBannerAdapter(context);
            // banners is non-null here because this holder is only created for view type 0.
            bannerAdapter.setBanners(banners);

            pager.setAdapter(bannerAdapter);
            pager.setBoundaryCaching(true);

            // The indicator starts at page 0 with the banner count.
            indicator.update(0, banners.size());
            pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // All three callbacks are forwarded so the dots follow both drags and
                    // automatic page changes.
                    indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    indicator.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    indicator.onPageScrollStateChanged(state);
                    // Dragging stops auto-advance. Any other scroll state restarts it once, and
                    // the autoScroll flag keeps extra messages from being queued.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        autoScroll = false;
                        pageHandler.removeMessages(1);
                    } else {
                        if (!autoScroll) {
                            autoScroll = true;
                            pageHandler.sendMessageDelayed(pageHandler.obtainMessage(1), 5000);
                        }
                    }
                }
            });

            // Starts the 5 second cycle. handleMessage queues the next message itself, so the
            // cycle continues until a drag or detaching the row removes the message.
            pageHandler.sendMessageDelayed(pageHandler.obtainMessage(1), 5000);

            // Attaching restarts the cycle and detaching stops it, so only rows that are on screen
            // keep posting messages.
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // removeMessages before sending keeps one pending message even if the
                    // constructor's first one is still queued.
                    autoScroll = true;
                    pageHandler.removeMessages(1);
                    pageHandler.sendMessageDelayed(pageHandler.obtainMessage(1), 5000);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    pageHandler.removeMessages(1);
                }
            });
        }

        /**
         * Declared after the constructor but initialised before its body runs, like pageHandler,
         * because Java runs field initialisers first; false means dragging has cancelled the
         * pending message.
         */
        private boolean autoScroll = true;
        @SuppressLint("HandlerLeak")
        private final Handler pageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // getAdapter() is dereferenced without a check; the constructor set it before
                    // the first message was queued.
                    int count = pager.getAdapter().getCount();
                    if (count > 0) {
                        int cur = pager.getCurrentItem();
                        // Wraps round to the first page after the last. Example: count 3, current
                        // 2 gives 0.
                        int next = (cur + 1) % count;

                        pager.setCurrentItem(next);
                    } else {
                        // With no pages the pager goes back to 0, and the next message is still
                        // queued below.
                        pager.setCurrentItem(0);
                    }
                    sendMessageDelayed(obtainMessage(1), 5000);
                }
            }
        };
    }

    /**
     * Horizontal guide strip with a header that opens the guide category screen. The adapter keeps
     * the guideCategory present when the holder is created.
     */
    private class TopGuideViewHolder extends RecyclerView.ViewHolder {

        /**
         * Header area whose tap opens the guide category screen.
         */
        View layoutTitle;
        SlideBackCompatibleRecyclerView topGuides;

        public TopGuideViewHolder(View itemView) {
            super(itemView);

            layoutTitle = itemView.findViewById(R.id.layout_title);
            layoutTitle.setOnClickListener((view)->openGuideCategory(view));

            topGuides = itemView.findViewById(R.id.top_guides);

            // layout
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

            // item decorator
            CustomItemDecoration itemDecoration = new CustomItemDecoration();

            // adapter
            OverseasPurchasingTopGuideAdapter topGuideAdapter = new OverseasPurchasingTopGuideAdapter(context, guideCategory);

            // bind
            topGuides.setLayoutManager(linearLayoutManager);
            topGuides.setAdapter(topGuideAdapter);
            // The decoration is added once here, not on each bind, so rebinding never stacks
            // offsets.
            topGuides.addItemDecoration(itemDecoration);

            // Lets the strip take part in slide-back touch handling when a listener was set before
            // this holder was created.
            if (slideBackListener!=null){
                topGuides.setSlideBackCompatibleViewTouchListener(slideBackListener);
            }
        }

        private void openGuideCategory(View v) {
            // Reads guideCategory at tap time, so it uses the value from the latest setData even
            // if the strip's adapter holds an older one.
            Intent intent = new Intent(context, OverseasPurchasingGuideActivity.class);
            intent.putExtra("guide_category", guideCategory);
            context.startActivity(intent);
        }

        /**
         * Puts 6dp between cards and 12dp before the first and after the last card.
         */
        public class CustomItemDecoration extends RecyclerView.ItemDecoration {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Example with 5 cards: card 0 gets 12dp on the left, cards 1 to 4 get 6dp, and
                // card 4 also gets 12dp on the right.
                int position = parent.getChildAdapterPosition(view);

                // All four sides are written on each call so no value from another child carries
                // over.
                outRect.left = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dip6);
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;

                if (position == 0) {
                    outRect.left = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dip12);
                }

                // The count comes from the strip's own adapter, not from this list adapter.
                if (parent.getAdapter() != null && position == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = parent.getContext().getResources().getDimensionPixelSize(R.dimen.dip12);
                }
            }
        }
    }


    /**
     * Views of the type 10 banner feed row: a full-width image and an optional caption.
     */
    static class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView text;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.adv_banner_image);
            text = (TextView) itemView.findViewById(R.id.adv_banner_text);
        }
    }

    /**
     * Views of the type 12 guide row.
     */
    static class AdvGuideViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        TextView description;
        TextView favNum;
        TextView commentNum;
        TextView viewNum;
        TextView tipsText;
        AvatarWidget avatar;
        TextView userName;

        public AdvGuideViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.adv_guide_title);
            image = (ImageView) itemView.findViewById(R.id.detail_img);
            description = (TextView) itemView.findViewById(R.id.adv_guide_description);
            favNum = (TextView) itemView.findViewById(R.id.item_fav_num);
            commentNum = (TextView) itemView.findViewById(R.id.item_comment_num);
            viewNum = (TextView) itemView.findViewById(R.id.item_view_num);
            tipsText = (TextView) itemView.findViewById(R.id.ad_text_tips);
            avatar = (AvatarWidget) itemView.findViewById(R.id.item_user_avatar);
            userName = (TextView) itemView.findViewById(R.id.item_user_name);
        }
    }

    /**
     * Shared by view types 6, 7, 9 and 11; the grid shows up to four images.
     */
    static class AdViewHolder extends RecyclerView.ViewHolder {

        TextView tipsText;
        TextView title;
        MNoScrollGridView gridView;

        public AdViewHolder(View itemView) {
            super(itemView);

            tipsText = (TextView)itemView.findViewById(R.id.ad_text_tips);
            title = (TextView)itemView.findViewById(R.id.ad_text_title);
            gridView = (MNoScrollGridView)itemView.findViewById(R.id.ad_mn_gridview);
        }
    }

    /**
     * Views of the type 5 post row with an image grid.
     */
    static class PribenexMoreImgViewHolder extends RecyclerView.ViewHolder {
        LinearLayout userLayout;
        AvatarWidget userIcon;
        TextView userName;
        TextView des;
        TextView content;
        MNoScrollGridView gridView;

        public PribenexMoreImgViewHolder(View itemView) {
            super(itemView);
            this.userLayout = (LinearLayout)itemView.findViewById(R.id.item_user_layout);
            this.userIcon = (AvatarWidget)itemView.findViewById(R.id.item_user_icon);
            this.userName = (TextView)itemView.findViewById(R.id.item_user_name);
            this.des = (TextView)itemView.findViewById(R.id.item_des);
            this.content = (TextView)itemView.findViewById(R.id.item_content);
            this.gridView = (MNoScrollGridView)itemView.findViewById(R.id.ad_mn_gridview);
        }
    }

    /**
     * Views of the type 4 single-image post row.
     */
    class PribenexViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        AvatarWidget userIcon;
        TextView userName;
        TextView content;
        TextView favNum;
        TextView commentNum;
        TextView topTag;
        LinearLayout userLayout;

        public PribenexViewHolder(View itemView) {
            super(itemView);
            userLayout = (LinearLayout) itemView.findViewById(R.id.item_user_layout);
            icon = (ImageView)itemView.findViewById(R.id.item_icon);
            userIcon = (AvatarWidget)itemView.findViewById(R.id.item_user_icon);
            userName = (TextView)itemView.findViewById(R.id.item_user_name);
            content = (TextView)itemView.findViewById(R.id.item_content);
            favNum = (TextView)itemView.findViewById(R.id.item_fav_num);
            commentNum = (TextView)itemView.findViewById(R.id.item_comment_num);
            topTag = (TextView)itemView.findViewById(R.id.item_top_tag);
        }
    }

    /**
     * Views of the type 8 local row.
     */
    class LocalViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView name;
        TextView time;
        TextView commentNum;
        TextView goodNum;
        LinearLayout commLayout;
        LinearLayout shareLayout;
        TextView location;
        TextView price;
        TextView topTag;
        View line;

        public LocalViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.list_item_layout);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);
            commLayout = (LinearLayout) itemView.findViewById(R.id.comm_layout);
            // The share area is hidden and the comment area shown once, at creation; the binder
            // never changes them.
            shareLayout.setVisibility(View.GONE);
            commLayout.setVisibility(View.VISIBLE);

            icon = (ImageView) itemView.findViewById(R.id.item_icon);
            name = (TextView) itemView.findViewById(R.id.item_name);
            time = (TextView) itemView.findViewById(R.id.item_time);
            commentNum = (TextView) itemView.findViewById(R.id.item_comment_num);
            goodNum = (TextView) itemView.findViewById(R.id.item_good_num);
            location = (TextView) itemView.findViewById(R.id.item_location);
            price = (TextView) itemView.findViewById(R.id.item_price);
            topTag = (TextView) itemView.findViewById(R.id.item_top_tag);
            line = (View) itemView.findViewById(R.id.local_list_item_line);
        }
    }

    /**
     * Views of the type 14 public test row; price holds the applicant count line.
     */
    static class PublicTestViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        ImageView icon;
        TextView name;
        TextView price;
        TextView topTag;
        TextView countLimit;
        TextView gold;
        View line;

        public PublicTestViewHolder(View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.list_item_layout);
            icon = (ImageView)itemView.findViewById(R.id.item_icon);
            name = (TextView)itemView.findViewById(R.id.item_name);
            price = (TextView)itemView.findViewById(R.id.item_price);
            topTag = (TextView)itemView.findViewById(R.id.item_top_tag);
            countLimit = (TextView)itemView.findViewById(R.id.item_count_limit);
            gold = (TextView)itemView.findViewById(R.id.item_gold);
            line = (View) itemView.findViewById(R.id.local_list_item_line);
        }
    }


    /**
     * Shared by view types 15 and 16; layout is what bindDisclosureGroup hides for an empty group.
     */
    static class GroupRecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layout;
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public GroupRecyclerViewHolder(View view) {
            super(view);
            layout = (LinearLayout)view.findViewById(R.id.item_layout);
            titleLayout = (View)view.findViewById(R.id.item_title_layout);
            groupTitle = (TextView)view.findViewById(R.id.item_group_title);
            recyclerView = (RecyclerView)view.findViewById(R.id.item_recyclerview);
            bottomLine = (View)view.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Binds a type 15 public test group as a horizontal list. Old decorations are removed first so
     * that rebinding does not add another divider.
     */
    private void bindPublicTestGroup(GroupRecyclerViewHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            AdItem feedItem = (AdItem) items.get(position).item;

            // The group title is a fixed label.
            holder.groupTitle.setText("众测");

            RecyclerUtils.removeAllItemDecorations(holder.recyclerView);

            // The child list is handed to a new adapter on every bind; it can be null, and
            // onDmGroupItemClick checks for that itself.
            final ArrayList<FeedItem> objList = feedItem.getObjList();
            final DmAdPublicTestGroupAdapter adapter = new DmAdPublicTestGroupAdapter(context, objList);
            holder.recyclerView.setAdapter(adapter);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            // A new layout manager is also set on every bind.
            holder.recyclerView.setLayoutManager(linearLayoutManager);

            DmDividerItemDecoration dmItemDecoration = new DmDividerItemDecoration(context, DividerItemDecoration.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
            dmItemDecoration.setDrawEdges(true);
            holder.recyclerView.addItemDecoration(dmItemDecoration);

            // The tapped child index goes to onDmGroupItemClick together with the same list the
            // adapter shows.
            adapter.setOnDmItemClickListener(i -> onDmGroupItemClick(objList, feedItem, i));

            // Taps on the row outside the children open the group's scheme through
            // openSubjectScheme.
            holder.itemView.setOnClickListener((v) -> openSubjectScheme(feedItem, v) );
        }
    }

    /**
     * Binds a type 13 guide group the same way as the public test group.
     */
    private void bindGuideGroup(GuideGroupViewHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            AdItem feedItem = (AdItem) items.get(position).item;

            // The group title is a fixed label.
            holder.groupTitle.setText("攻略频道");

            RecyclerUtils.removeAllItemDecorations(holder.recyclerView);

            final ArrayList<FeedItem> objList = feedItem.getObjList();
            final DmAdGuideGroupAdapter adapter = new DmAdGuideGroupAdapter(context, objList);
            holder.recyclerView.setAdapter(adapter);

              LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.recyclerView.setLayoutManager(linearLayoutManager);

            DmDividerItemDecoration dmItemDecoration = new DmDividerItemDecoration(context, DividerItemDecoration.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
            dmItemDecoration.setDrawEdges(true);
            holder.recyclerView.addItemDecoration(dmItemDecoration);

            adapter.setOnDmItemClickListener(i -> onDmGroupItemClick(objList, feedItem, i));

            // Row taps use openGuideSchemeItem, which does the same scheme check as the other
            // helpers.
            holder.itemView.setOnClickListener((v) -> openGuideSchemeItem(feedItem, v) );

        }
    }

    /**
     * A valid index opens that child's scheme; any other index opens the group's own scheme.
     * Errors are caught and printed.
     */
    private void onDmGroupItemClick(ArrayList<FeedItem> objList, AdItem feedItem, int position) {
        try {
            // Example: with 3 children, index 1 opens child 1's scheme and index 3 opens the
            // group's scheme. A negative index throws inside the try and is printed.
            if (objList != null && position < objList.size()){
                FeedItem item = objList.get(position);
                DeepLinkRouter.routeSchemeDefault(context, item.scheme);
            } else {
                DeepLinkRouter.routeSchemeDefault(context, feedItem.getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Whole-row tap for the guide group.
     */
    private void openGuideSchemeItem(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Whole-row tap for the disclosure group.
     */
    private void openTagScheme(AdItem feedItem, View v) {
        if (feedItem.getScheme() != null && !TextUtils.isEmpty(feedItem.getScheme().scheme)) {
            DeepLinkRouter.routeSchemeWithBundle(context, feedItem.getScheme(), null);
        }
    }

    /**
     * Binds a type 16 disclosure group showing at most 8 items plus an "all" entry at the end.
     * getObjList() must be non-null.
     */
    private void bindDisclosureGroup(OverseasPurchasingListAdapter.GroupRecyclerViewHolder holder, int position) {
        if (banners != null && banners.size() > 0) {
            position -= 1;
        }

        if (guides != null && guides.size() > 0) {
            position -= 1;
        }

        if (position >= 0 && position < items.size() && items.get(position).item instanceof AdItem) {
            AdItem feedItem = (AdItem) items.get(position).item;

            ArrayList<FeedItem> objList = feedItem.getObjList();

            ArrayList<FeedItem> finalObjList = objList;
            if (objList.size() > 8) {
                // Copies the first 8 items so the add below does not change the feed item's own
                // list.
                finalObjList = new ArrayList<>(objList.subList(0, 8));
            }

            if (finalObjList.size() > 0) {
                holder.layout.setVisibility(View.VISIBLE);

                holder.groupTitle.setText("折扣爆料");

                // Example: 10 children give a copy of the first 8 plus the all entry, 9 shown; 5
                // children give 6, all in the feed item's own list.
                FeedItem feedItemAll = finalObjList.get(finalObjList.size() - 1);
                // The "all" entry is appended only when the last item is not already one. When the
                // list has 8 or fewer items, finalObjList is the original list and that list gains
                // the entry; the check stops it being added again when the row is rebound.
                if (!"disclosure_all".equals(feedItemAll.type)) {
                    feedItemAll = new FeedItem();
                    feedItemAll.type = "disclosure_all";
                    finalObjList.add(finalObjList.size(), feedItemAll);
                }

                final ArrayList<FeedItem> finalObjListForClick = finalObjList;
                // The second constructor argument is null; the items come from setDisclosureItems
                // instead.
                DisclosureRecyclerAdapter adapter = new DisclosureRecyclerAdapter(context, null);
                adapter.setDisclosureItems(finalObjList);
                adapter.setLayoutType(4);
                // Click indexes refer to the same list the adapter shows, the appended all entry
                // included.
                adapter.setOnItemClickListener((parent, view, i, id) -> onDisclosureItemClick(finalObjListForClick, feedItem, parent, view, i, id));

                holder.recyclerView.setAdapter(adapter);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                holder.recyclerView.setLayoutManager(linearLayoutManager);
                DmDividerItemDecoration dmItemDecoration = new DmDividerItemDecoration(context, DividerItemDecoration.HORIZONTAL, R.drawable.dm_recycler_horiz_divider_10dp);
                dmItemDecoration.setDrawEdges(true);
                // Existing decorations are removed first, as in the other group binders, so a
                // rebind does not add another divider.
                RecyclerUtils.removeAllItemDecorations(holder.recyclerView);
                holder.recyclerView.addItemDecoration(dmItemDecoration);
            } else {
                // An empty group hides its whole layout, but the row click listener below is still
                // set.
                holder.layout.setVisibility(View.GONE);
            }

            // Row taps go to openTagScheme.
            holder.itemView.setOnClickListener((v) -> openTagScheme(feedItem, v) );

        }
    }


    private void onDisclosureItemClick(ArrayList<FeedItem> objList, AdItem feedItem, AdapterView<?> parent, View view, int position, long id) {
        try {
            // An index past the end falls back to the group's scheme; a negative one throws inside
            // the try and is printed.
            if (position < objList.size()){
                FeedItem item = objList.get(position);
                DeepLinkRouter.routeSchemeDefault(context, item.scheme);
            } else {
                DeepLinkRouter.routeSchemeDefault(context, feedItem.getScheme());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Views of the type 13 guide group; like GroupRecyclerViewHolder but without the outer layout
     * field.
     */
    static class GuideGroupViewHolder extends RecyclerView.ViewHolder {
        View titleLayout;
        TextView groupTitle;
        RecyclerView recyclerView;
        View bottomLine;

        public GuideGroupViewHolder(View view) {
            super(view);
            titleLayout = (View)view.findViewById(R.id.item_title_layout);
            groupTitle = (TextView)view.findViewById(R.id.item_group_title);
            recyclerView = (RecyclerView)view.findViewById(R.id.item_recyclerview);
            bottomLine = (View)view.findViewById(R.id.bottom_line);
        }
    }
}
