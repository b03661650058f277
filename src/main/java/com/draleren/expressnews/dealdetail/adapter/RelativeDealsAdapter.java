/*
 * Feeds one vlayout section of a RecyclerView with the items related to a deal. Row 0 is a title
 * row, rows 1 to n show items[row-1], and when a NativeAd is set one ad row follows them.
 * getItemViewType picks a view type from each LocalModel's type string, onCreateViewHolder
 * inflates the layout for that type, and onBindViewHolder hands the row to one bind method per
 * type. Each bind method fills its holder and sets a click listener that logs the click through
 * EventTracker with the row position, ripValue and abTest, then opens a detail screen directly or
 * through DeepLinkRouter. The adapter destroys the NativeAd it holds when a different ad replaces
 * it or when releaseAd is called.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalGoodsDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalModel;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.dealdetail.DealDetailActivity;
import com.draleren.expressnews.home.viewholder.DealViewHolder;
import com.draleren.expressnews.local.main.LocalGuideViewHolder;
import com.draleren.expressnews.local.main.VoucherViewHolder;
import com.draleren.expressnews.local.venue.BusinessDetailActivity;
import com.draleren.expressnews.more.set.SharedSettings;

import app.ad.model.AdScheme;
import app.glide.FeatureFlags;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.format.DateFormatter;
import com.mb.library.utils.time.DateTimeUtil;
import apilog.EventTracker;

import java.util.ArrayList;

/**
 * getItemCount, getItemViewType and the bind methods share one row layout: the title at 0, items
 * at 1..size, then the ad. A change to that layout must be made in all of them, because each bind
 * method reads items.get(position - 1).
 */
public class RelativeDealsAdapter extends BaseSubAdapter {

    /**
     * List behind rows 1..size(). When it is null, no title row is counted either, unless an ad is
     * set.
     */
    private ArrayList<LocalModel> items;

    /**
     * Used to inflate layouts, resolve colors and strings, and start activities from click
     * listeners; LocalDealViewHolder also reads dimensions through it.
     */
    private Context context;

    private LayoutInflater inflater;

    private EventTracker tracker;

    /**
     * Sent as rip_value to the tracker and in every detail bundle; it is null until setRipValue is
     * called.
     */
    private String ripValue;

    /**
     * Passed to every tracking call and stored under "abtest" in the deal bundles; it is null if
     * setAbTest was never called.
     */
    private ExperimentConfig abTest;

    /**
     * Having an ad here is what adds the trailing ad row; the adapter calls destroy on it when the
     * ad is replaced or released.
     */
    private NativeAd nativeAd;

    /**
     * The layout helper goes to the base sub-adapter; setup then creates the inflater and tracker
     * before any view holder is needed.
     */
    public RelativeDealsAdapter (Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        setup(context);
    }

    private void setup (Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        tracker = new EventTracker(this.context);
    }

    /**
     * Destroys the held ad and clears the field, so getItemCount stops counting the ad row. Unlike
     * setNativeAd, this does not call notifyDataSetChanged.
     */
    public void releaseAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * Passing the same instance again keeps it alive. Passing null destroys the old ad and removes
     * the ad row on the refresh below.
     */
    public void setNativeAd(NativeAd nativeAd) {
        if (this.nativeAd != null && this.nativeAd != nativeAd) {
            // 清除原先加载的 NativeAd.
            this.nativeAd.destroy();
        }
        this.nativeAd = nativeAd;
        notifyDataSetChanged();
    }

    /**
     * The list is stored by reference, so later changes to it made elsewhere only appear after
     * another notify.
     */
    public void setItems(ArrayList<LocalModel> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * Only tracking and bundles read this value, so no redraw is triggered.
     */
    public void setAbTest(ExperimentConfig abTest) {
        this.abTest = abTest;
    }

    @Override
    public int getItemCount() {
        // The +1 is the title row. Example: 3 items and an ad give 3 + 1 + 1 = 5 rows (title,
        // items at 1 to 3, ad at 4); an empty list with no ad still gives 1, the title alone.
        int count = (items==null?0:(items.size()+1));
        if(nativeAd!=null) {
            if (count==0) {
                // Without items, an ad still brings the title row with it: title at 0, ad at 1.
                count = 2;
            } else {
                count += 1;
            }
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Row 0 is always the title, whatever the data holds.
        if (position == 0) {
            return 0;
        }

        if (items != null) {
            // Positions 1..size map to items[position-1]; with 3 items, position 3 reads
            // items.get(2).
            if( (position<=items.size())){
                LocalModel item = items.get(position-1);
                if (item != null) {
                    // Types are matched exactly and are case-sensitive. "guide" and "post" share
                    // one holder, and any other string, or a null item, falls back to the plain
                    // deal row.
                    if (TextUtils.equals("local", item.getType())) {
                        return 2;
                    } else if (TextUtils.equals("guide", item.getType()) || TextUtils.equals("post",item.getType())) {
                        return 3;
                    } else if (TextUtils.equals("local_business", item.getType())) {
                        return 4;
                    } else {
                        return 1;
                    }
                } else {
                    return 1;
                }
            }
        }

        // Past the items, only the ad row can remain. With 3 items and an ad, position 4 gets type
        // 5.
        if (nativeAd != null) {
            return 5;
        }

        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Type 0 has no branch, so the title row keeps its inflated layout unchanged. Each cast
        // relies on onCreateViewHolder having built the matching holder for the same type number.
        if (getItemViewType(position) == 1){
            DealViewHolder holder1 = (DealViewHolder)holder;
            bindDealItem(holder1,position);
        }else if(getItemViewType(position) == 2){
            LocalDealViewHolder holder1 = (LocalDealViewHolder) holder;
            bindLocalDealItem(holder1,position);
        }else if(getItemViewType(position) == 3){
            LocalGuideViewHolder holder1 = (LocalGuideViewHolder) holder;
            bindGuideItem(holder1,position);
        } else if (getItemViewType(position) == 4){
            VoucherViewHolder holder1 = (VoucherViewHolder) holder;
            bindVoucherItem(holder1,position);
        } else if (getItemViewType(position) == 5) {
            AdViewHolder holder1 = (AdViewHolder) holder;
            bindAdView(holder1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0 and 2 to 5 each get their own layout; type 1 and any other value fall through to
        // the deal layout at the end.
        if(viewType == 0){
            View view = inflater.inflate(R.layout.item_list_title, parent, false);
            TitleViewHolder viewHolder = new TitleViewHolder(view);
            return viewHolder;
        }
        if(viewType == 2){
            View view = inflater.inflate(R.layout.local_main_list_item, parent, false);
            LocalDealViewHolder viewHolder = new LocalDealViewHolder(view);
            return viewHolder;
        }
        if(viewType == 3){
            View view = inflater.inflate(LocalGuideViewHolder.getLayoutId(), parent, false);
            LocalGuideViewHolder viewHolder = new LocalGuideViewHolder(view);
            return viewHolder;
        }
        if(viewType == 4){
            View view = inflater.inflate(R.layout.item_voucher_layout, parent, false);
            VoucherViewHolder viewHolder = new VoucherViewHolder(view);
            return viewHolder;
        }
        if (viewType == 5) {
            View view = inflater.inflate(R.layout.item_deal_list_google_ad, parent, false);
            AdViewHolder viewHolder = new AdViewHolder(view);
            return viewHolder;
        }

        View view = inflater.inflate(R.layout.news_list_adapter_layout, parent, false);
        DealViewHolder viewHolder = new DealViewHolder(view);
        return viewHolder;
    }

    private void bindDealItem (DealViewHolder holder, int position) {
        LocalModel item = null;
        DealWithStore dealItem = null;
        // The check excludes the title row and any position past the items, such as the ad row.
        if( (position>0) && (position<=items.size()) ){
            item = items.get(position-1);
            if (item != null) {
                // getObj can yield null when the item does not hold a DealWithStore; the method
                // then returns and leaves the holder's views as they were.
                dealItem = item.getObj(DealWithStore.class);
            }
        }

        if (dealItem == null) {
            return;
        }

        // The two channel branches read different title fields and prefix tags; both set alpha
        // back to 1 for live deals, and the other branch also resets text color and enabled
        // state.
        if (SharedSettings.isChannelEn()) {
            holder.priceView.setVisibility(View.VISIBLE);

            String title = dealItem.title;
            String isExpired = dealItem.isExpired;

            // The expired flag is compared without case, so "TRUE" also dims the row to 40%
            // opacity.
            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[已过期] " + title;
                holder.iconView.setAlpha(0.4f);
                holder.nameView.setAlpha(0.4f);
                holder.priceView.setAlpha(0.4f);
                holder.hotIconView.setAlpha(0.4f);
            } else {
                holder.iconView.setAlpha(1f);
                holder.nameView.setAlpha(1f);
                holder.priceView.setAlpha(1f);
                holder.hotIconView.setAlpha(1f);
            }

            holder.nameView.setText(title);

            // Both price views are hidden first and reopened only when there is content. titleEx
            // takes priority over price, and listPriceView is shown whenever price is, padded with
            // spaces ("$20" becomes " $20 ") or left empty.
            holder.priceView.setVisibility(View.GONE);
            holder.listPriceView.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(dealItem.titleEx)) {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(dealItem.titleEx);
            } else if (!TextUtils.isEmpty(dealItem.price)) {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.listPriceView.setVisibility(View.VISIBLE);
                holder.priceView.setText(dealItem.price);
                if (!TextUtils.isEmpty(dealItem.listPrice)) {
                    holder.listPriceView.setText(String.format(" %s ", dealItem.listPrice));
                } else {
                    holder.listPriceView.setText("");
                }
            }
        } else {
            // This branch shows fullTitle and never reopens the price views.
            String title = dealItem.fullTitle;
            String isExpired = dealItem.isExpired;

            if (isExpired != null && isExpired.equalsIgnoreCase("true")) {
                title = "[Expired] " + title;
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_99));
                holder.hotIconView.setEnabled(false);
                holder.iconView.setAlpha(0.4f);
                holder.nameView.setAlpha(0.4f);
                holder.priceView.setAlpha(0.4f);
                holder.hotIconView.setAlpha(0.4f);
            } else {
                holder.nameView.setTextColor(context.getResources().getColor(R.color.text_color_33));
                holder.hotIconView.setEnabled(true);
                holder.iconView.setAlpha(1f);
                holder.nameView.setAlpha(1f);
                holder.priceView.setAlpha(1f);
                holder.hotIconView.setAlpha(1f);
            }
            holder.nameView.setText(title);
            holder.listPriceView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.GONE);
        }

        holder.sourceView.setText(dealItem.getStore());
        holder.topTagView.setVisibility(View.GONE);

        // Unlike isExpired, commentDisabled must equal "true" exactly. Comments are also hidden
        // whenever FeatureFlags.enableAds is on.
        if (!TextUtils.equals("true",dealItem.commentDisabled)&&!FeatureFlags.enableAds) {
            holder.commentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commentLayout.setVisibility(View.GONE);
        }

        holder.commentNumView.setText(String.valueOf(dealItem.nComment));

        // A 320x320 image is requested, and the placeholder shows until Glide loads it.
        String imageUrl = ImageUrlUtils.buildUrlWithQuality(dealItem.imgUrl, 320, 320, 2);

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.iconView, imageUrl);

        if (!TextUtils.isEmpty(dealItem.time)) {
            holder.timeView.setVisibility(View.VISIBLE);
            // time holds seconds as a decimal string and is turned into milliseconds, so "60"
            // becomes 60000. A value that is not numeric makes Long.parseLong throw.
            holder.timeView.setText(DateFormatter.formatRelative(Long.parseLong(dealItem.time) * 1000, SharedSettings.isChannelEn()));
        } else {
            holder.timeView.setVisibility(View.GONE);
        }

        String expirationTime = DateTimeUtil.getInterval(dealItem.expirationTime);
        // A non-empty interval replaces the relative time with a countdown label.
        if (!TextUtils.isEmpty(expirationTime)) {
            holder.lastDayView.setVisibility(View.VISIBLE);
            String remainTime = "仅剩" + expirationTime + "天";
            // With an interval of "3", the label is "仅剩3天" when isChannelEn is true, otherwise
            // "Last 3 Day".
            if (!SharedSettings.isChannelEn())
                remainTime = "Last " + expirationTime + " Day";

            holder.lastDayView.setText(remainTime);
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.lastDayView.setVisibility(View.GONE);
        }

        if (dealItem.collectionId > 0){
            holder.topTagView.setVisibility(View.VISIBLE);
            holder.topTagView.setText(context.getString(R.string.collection));
        } else {
            holder.topTagView.setVisibility(View.GONE);
        }

        // The badges have a set priority: app-only, then exclusive, then hot. hotIconView serves
        // as both the app-only and the hot badge, and each badge branch hides the time and
        // countdown labels.
        if (dealItem.appOnly != null && dealItem.appOnly.isEnabled) {
            holder.hotIconView.setVisibility(View.VISIBLE);
            holder.hotIconView.setText(context.getString(R.string.text_app_only));
            holder.exclusiveView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.lastDayView.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(dealItem.isExclusive)) {
            holder.exclusiveView.setVisibility(View.VISIBLE);
            holder.exclusiveView.setText(SharedSettings.isChannelCh(context) ? "独家" : "Exclusive");
            holder.lastDayView.setVisibility(View.GONE);
            holder.hotIconView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
        } else if ("true".equalsIgnoreCase(dealItem.hot)) {
            holder.hotIconView.setVisibility(View.VISIBLE);
            holder.hotIconView.setText(SharedSettings.isChannelCh(context) ? "热门" : "Hot");
            holder.exclusiveView.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            holder.lastDayView.setVisibility(View.GONE);
        } else {
            // Without a badge, the time and countdown labels keep the visibility set above.
            holder.exclusiveView.setVisibility(View.GONE);
            holder.hotIconView.setVisibility(View.GONE);
        }

        holder.goodNumView.setText(String.valueOf(dealItem.favNums));

        // The lambda needs effectively final copies. position is captured at bind time, so the
        // logged position is the one the row had when it was last bound.
        final DealWithStore finalDealItem = dealItem;
        final LocalModel finalItem = item;
        holder.itemView.setOnClickListener(v -> openDealDetail(position, finalDealItem, finalItem, v));
    }

    private void openDealDetail(int position, DealWithStore dealItem, LocalModel item, View v) {
        // The adapter position is logged, so the first item reports "1" because the title sits at
        // 0.
        String rip_position = String.valueOf(position);
        tracker.trackDealDetailAd("au.deal", dealItem.dealId, rip_position, ripValue, "deal", "click",dealItem.adSlotType, abTest);

        Bundle bundle = new Bundle();
        bundle.putString("dealId", dealItem.dealId);
        bundle.putString("rip", "deal_detail_recommend");
        bundle.putString("rip_position", rip_position);
        bundle.putString("rip_value", ripValue);
        bundle.putString("ad_type",dealItem.adSlotType);
        bundle.putSerializable("abtest", abTest);

        // Without a scheme the detail activity opens directly. Otherwise the router gets the same
        // bundle, so the tracking extras travel with it.
        if (item.getScheme() == null) {
            Intent i = new Intent(context, DealDetailActivity.class);
            i.putExtras(bundle);
            context.startActivity(i);
        } else {
            DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), bundle);
        }
    }

    protected void bindLocalDealItem (LocalDealViewHolder holder, int position) {
        LocalModel item = null;
        if( (position>0) && (position<=items.size()) ) {
            item = items.get(position - 1);
        }
        if(item == null){
            return;
        }

        // isTop only changes the topTag visibility and the time label here, and both are set again
        // further down.
        if (TextUtils.equals(item.isTop, "true")) {
            holder.topTag.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.GONE);
        } else {
            holder.topTag.setVisibility(View.GONE);
        }

        holder.goodNumLayout.setVisibility(View.VISIBLE);

        // getLocalDeal is used without a null check, so every "local" item must carry one.
        final LocalGoodsDetail localDeal = item.getLocalDeal();
        holder.address.setVisibility(View.GONE);

        if (localDeal.local != null && !TextUtils.isEmpty(localDeal.local.distance)) {
            holder.location.setVisibility(View.VISIBLE);
            holder.location.setText(localDeal.local.distance);
        } else {
            holder.location.setVisibility(View.GONE);
        }

        // After this line topTag is always visible, showing "周边" or "Local" depending on
        // isChannelCh.
        holder.topTag.setVisibility(View.VISIBLE);
        holder.topTag.setText(SharedSettings.isChannelCh(context)?"周边":"Local");
        holder.topTag.setBackgroundResource(R.color.bg_deal_price_off);
        holder.goodNum.setVisibility(View.VISIBLE);
        holder.goodNum.setText(localDeal.favNums);

        if (!TextUtils.equals("true",localDeal.commentDisabled)&&!FeatureFlags.enableAds) {
            holder.commLayout.setVisibility(View.VISIBLE);
        } else {
            holder.commLayout.setVisibility(View.GONE);
        }

        holder.commentNum.setText(localDeal.nComment);
        // The share count is filled in even though its layout stays hidden.
        holder.shareLayout.setVisibility(View.GONE);
        holder.shareNum.setText(String.valueOf(localDeal.shareUserCount));

        String imageUrl = ImageUrlUtils.buildUrlWithQuality(localDeal.imgUrl, 320, 320, 2);

        GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.icon, imageUrl);

        // A fixed two lines keeps recycled rows the same height whether the title is short or
        // long.
        holder.name.setLines(2);
        if (!TextUtils.isEmpty(localDeal.title)) {
            holder.name.setVisibility(View.VISIBLE);
            holder.name.setText(localDeal.title);
        } else {
            holder.name.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(localDeal.titleEx)) {
            holder.price.setVisibility(View.VISIBLE);
            holder.price.setText(localDeal.titleEx);
        } else {
            holder.price.setVisibility(View.GONE);
        }
        holder.time.setVisibility(View.GONE);

        // Only activity type 1 shows the label. Its tap goes to openLocalActivity and does not
        // open the deal.
        if (localDeal.getActivity()!=null&&localDeal.getActivity().getType()==1){
            holder.activityLabel.setVisibility(View.VISIBLE);
            holder.activityLabel.setOnClickListener(v -> openLocalActivity(localDeal, v));
        } else {
            holder.activityLabel.setVisibility(View.GONE);
        }

        final LocalModel finalItem = item;
        holder.itemView.setOnClickListener(v -> openLocalDeal(position, localDeal, finalItem, v));
    }

    /**
     * Unlike openDealDetail, there is no direct-activity fallback; navigation always goes through
     * the item's scheme.
     */
    private void openLocalDeal(int position, LocalGoodsDetail localDeal, LocalModel item, View v) {
        String rip_position = String.valueOf(position);
        tracker.trackDealDetailAd("au.deal", localDeal.dealId, rip_position, ripValue, "local", "click",localDeal.adSlotType, abTest);

        Bundle bundle = new Bundle();
        bundle.putString("dealId", localDeal.dealId);
        bundle.putString("rip", "deal_detail_recommend");
        bundle.putString("rip_position", rip_position);
        bundle.putString("rip_value", ripValue);
        bundle.putString("ad_type",localDeal.adSlotType);
        bundle.putSerializable("abtest", abTest);
        DeepLinkRouter.routeSchemeWithBundle(context, item.getScheme(), bundle);
    }

    private void openLocalActivity(LocalGoodsDetail localDeal, View v) {
        // An empty activity URL makes the tap do nothing.
        if (!TextUtils.isEmpty(localDeal.getActivity().getUrl())){
            AdScheme adScheme = new AdScheme();
            adScheme.scheme = localDeal.getActivity().getUrl();
            DeepLinkRouter.routeSchemeDefault(context, adScheme);
        }
    }

    private void bindGuideItem (LocalGuideViewHolder holder, int position) {
        LocalModel item = null;
        if( (position>0) && (position<=items.size()) ) {
            item = items.get(position - 1);
        }
        if(item == null){
            return;
        }
        // The item type ("guide" or "post") is passed on so the holder can render either one.
        final Article article = item.getArticle();
        final LocalModel finalItem = item;
        holder.itemLayout.setOnClickListener(v -> openGuideArticle(finalItem,article,position,v));
        holder.bindNearby(context,article,item.getType());
    }

    private void openGuideArticle(LocalModel item, Article article, int position, View v) {
        // Items without a scheme ignore the tap completely, with no tracking and no navigation.
        if (item.getScheme() != null) {
            String rip_position = String.valueOf(position);
            // Both "guide" and "post" rows are logged under the "guide" category.
            tracker.trackDealDetailAd("au.deal", article.getId(), rip_position, ripValue, "guide", "click", article.adSlotType, abTest);

            DeepLinkRouter.routeSchemeDefault(context, item.getScheme());
        }
    }

    private void bindVoucherItem (VoucherViewHolder holder, int position) {
        // No bounds or null check is needed here only because getItemViewType returns 4 just for
        // in-range positions whose item is non-null.
        final DealVenue dealVenue = items.get(position - 1).getBusiness();
        if(dealVenue == null){
            return;
        }
        holder.itemLayout.setOnClickListener(v -> openVenueDetail(dealVenue, position, v));
        holder.bindNearbyVenue(context, dealVenue);
    }

    private void openVenueDetail(DealVenue dealVenue, int position, View v) {
        Intent mIntent = new Intent(context, BusinessDetailActivity.class);
        mIntent.putExtra("businessId",dealVenue.getId());

        // The click is logged before the business screen starts, using the venue id that the
        // intent also carries as "businessId".
        tracker.trackDealDetailAd("au.deal", dealVenue.getId(), String.valueOf(position), ripValue, "local_business", "click", dealVenue.adSlotType, abTest);

        context.startActivity(mIntent);
    }

    /**
     * Should be set before rows can be tapped, since each click listener reads the current value
     * when it fires.
     */
    public void setRipValue(String value) {
        this.ripValue = value;
    }

    private void bindAdView(AdViewHolder holder) {
        // A release can leave a bound ad row behind, so a missing ad leaves the row as it is.
        if (nativeAd == null || holder == null) return;

        // Mapping adView children (media, headline and body)
        MediaView mediaView = holder.adView.findViewById(R.id.ad_media);
        // FIT_CENTER shows the whole media inside the view without cropping.
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        holder.adView.setMediaView(holder.adView.findViewById(R.id.ad_media));

        // Check before setting the content.
        if (nativeAd.getMediaContent() != null) {
            // Ads without media content leave the MediaView empty instead of failing.
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }


        TextView headlineView = holder.adView.findViewById(R.id.ad_headline);
        TextView bodyView = holder.adView.findViewById(R.id.ad_body);
        holder.adView.setHeadlineView(headlineView);

        holder.adView.setBodyView(bodyView);


        headlineView.setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            // INVISIBLE keeps the body's space, so the height of the ad row stays the same when an
            // ad has no body text.
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }
        // The ad is attached only after the media, headline and body views are registered, so the
        // ads SDK can link those assets to it.
        holder.adView.setNativeAd(nativeAd);
    }

    /**
     * Holds the NativeAdView found inside the inflated ad layout; bindAdView looks up the asset
     * views on every bind.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        NativeAdView adView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            adView = itemView.findViewById(R.id.unified_native_ad);
        }
    }

    /**
     * The title comes entirely from its layout, which is why onBindViewHolder has no case for type
     * 0.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TitleViewHolder(View view) {
            super(view);
        }
    }

    /**
     * This is an inner class, not a static one, because its constructor reads resources through
     * the adapter's context.
     */
    public class LocalDealViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView time;
        public TextView shareNum;
        public TextView commentNum;
        public LinearLayout shareLayout;
        public LinearLayout commLayout;
        public TextView goodNum;
        public TextView location;
        public TextView price;
        public TextView topTag;
        public View divider;
        public LinearLayout goodNumLayout;
        public TextView address;
        public ImageView activityLabel;

        public LocalDealViewHolder(View view) {
            super(view);
            icon = (ImageView) view.findViewById(R.id.item_icon);
            name = (TextView) view.findViewById(R.id.item_name);
            time = (TextView) view.findViewById(R.id.item_time);
            shareNum = (TextView) view.findViewById(R.id.item_share_num);
            commentNum = (TextView) view.findViewById(R.id.item_comment_num);
            shareLayout = (LinearLayout)view.findViewById(R.id.share_layout);
            commLayout = (LinearLayout)view.findViewById(R.id.comm_layout);
            goodNum = (TextView) view.findViewById(R.id.item_good_num);
            location = (TextView)view.findViewById(R.id.item_location);
            price = (TextView)view.findViewById(R.id.item_price);
            topTag = (TextView)view.findViewById(R.id.item_top_tag);
            divider = view.findViewById(R.id.local_list_item_line);
            goodNumLayout = (LinearLayout)view.findViewById(R.id.good_num_layout);
            address = (TextView)view.findViewById(R.id.item_address);
            activityLabel = (ImageView)view.findViewById(R.id.label_activity);

            // Four dimension resources are rounded to whole pixels and applied in setPadding's
            // order: left, top, right, bottom.
            Resources r = context.getResources();
            int paddingLeftRight = Math.round(r.getDimension(R.dimen.list_item_deal_paddingLeft));
            int paddingRight = Math.round(r.getDimension(R.dimen.list_item_deal_paddingRight));
            int paddingTopBottom = Math.round(r.getDimension(R.dimen.list_item_deal_paddingTop));
            int paddingBottom = Math.round(r.getDimension(R.dimen.list_item_deal_paddingBottom));
            view.setPadding(paddingLeftRight,paddingTopBottom, paddingRight, paddingBottom);
        }
    }

}
