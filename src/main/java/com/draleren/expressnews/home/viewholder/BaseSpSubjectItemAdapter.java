/*
 * Base RecyclerView adapter for a horizontal strip of single-product feed items. bindSpItem fills
 * a ProductViewHolder from a FeedItem's spEntity and attaches a click handler that reports the tap
 * to an optional OnDealSpClickListener and to AnalyticsTracker. The setters store the page source,
 * promo index, section type, list type and link target that the tracking strings, subtitle
 * visibility and navigation read, so they must be called before binding or clicks. onPromoClick
 * handles a tap on the section as a whole: it either hands off to the listener or tracks and then
 * navigates.
 */
package com.draleren.expressnews.home.viewholder;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ad.model.FeedItem;
import app.ad.model.AdScheme;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;

import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.singleproduct.adapter.AwardImageHelper;
import com.draleren.expressnews.user.UserSessionHelper;

import java.util.ArrayList;

public class BaseSpSubjectItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds the list given to updateItems by reference.
     */
    protected ArrayList<FeedItem> items;

    protected Context context;
    protected LayoutInflater layoutInflater;

    protected String pageSource;
    protected int promoIndex;
    /**
     * Compared against "random", which sets the random:yes label, and against
     * "type_deal_search_sp", which turns onPromoClick into a listener hand-off.
     */
    protected String sectionType;
    /**
     * The default "home_list" is the only value under which bindSpItem can show the subtitle.
     */
    protected String listType = "home_list";

    protected AdScheme linkTarget;

    protected OnDealSpClickListener dealSpClickListener;

    public BaseSpSubjectItemAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {}

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * Calls the listener first and then tracks the click. Reached only through the click listener
     * that bindSpItem sets after checking that spEntity is non-null, so spEntity can be
     * dereferenced here.
     */
    private void trackPromoClick(int position, FeedItem item){
        ProductDetail2 spEntity = item.spEntity;
        if(dealSpClickListener!=null) {
            dealSpClickListener.onSpClick(position, item);
        }

        // For example, pageSource "home" and promoIndex 3 give "click-dm-home-promo-3".
        String col = "click-dm-"+pageSource+"-promo-"+promoIndex;
        // Pipe-separated key:value label, e.g. "type:sp|id:42|random:no|title:…|yh:<cached
        // id>|pf:android|pgn:dealfeed".
        String lab = "type:sp"
                +"|id:"+spEntity.spId
                +"|random:"+(TextUtils.equals(sectionType, "random")?"yes":"no")
                +"|title:"+spEntity.titleCn
                +"|yh:"+ UserSessionHelper.getCachedId()
                +"|pf:android"
                +"|pgn:dealfeed";
        AnalyticsEvent event = new AnalyticsEvent();
        event.referInfo = pageSource;
        event.pid = spEntity.id;
        event.title = spEntity.titleCn;

        AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-promo-click", col, lab, event);
    }

    /**
     * Search sections return right after the listener call, with no tracking or navigation. Other
     * sections send the same event as an item click, with an empty id and title, and then open
     * linkTarget's scheme. If no scheme is set, they start MainActivity with an "index" extra of
     * 1.
     */
    public void onPromoClick(){
        if(TextUtils.equals(sectionType, "type_deal_search_sp")){
            dealSpClickListener.onSearchSpClick();
            return;
        }
        // Same category format as trackPromoClick, so section taps and item taps share the
        // analytics category.
        String col = "click-dm-"+pageSource+"-promo-"+promoIndex;
        String lab = "type:sp"
                +"|id:"
                +"|random:"+(TextUtils.equals(sectionType, "random")?"yes":"no")
                +"|title:"
                +"|yh:"+UserSessionHelper.getCachedId()
                +"|pf:android"
                +"|pgn:dealfeed"
                ;
        AnalyticsEvent event = new AnalyticsEvent();
        event.referInfo = pageSource;

        AnalyticsTracker.instance.trackActionWithDimensions("dm-sp-promo-click", col, lab, event);

        // A link target with a null or empty scheme counts as absent and falls through to
        // MainActivity.
        if(linkTarget!=null && !TextUtils.isEmpty(linkTarget.scheme)){
            DeepLinkRouter.routeSchemeDefault(context, linkTarget);
        }else{
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("index", 1);
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public void setPageSource(String pageSource){
        this.pageSource = pageSource;
    }

    public void setPromoParams(int index, String sectionType){
        this.promoIndex = index;
        this.sectionType = sectionType;
    }

    public void setListType(String listType){
        this.listType = listType;
    }

    public void setLinkTarget(AdScheme linkTarget){
        this.linkTarget = linkTarget;
    }

    /**
     * notifyDataSetChanged rebinds every row, because no per-item change information is available.
     */
    public void updateItems(ArrayList<FeedItem> list){
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Each bind resets visibility on the status, price and original-price views, because recycled
     * holders keep whatever an earlier item set.
     */
    public void bindSpItem(int position, FeedItem item, ProductViewHolder holder){
        ProductDetail2 spEntity = item.spEntity;
        if(spEntity !=null) {
            AwardImageHelper.setAwardImage(holder.awardView, spEntity.awards);

            // Asks ImageUrlUtils for a sized variant of the image URL, using the arguments 300 and
            // 2. The placeholder drawable shows while Glide loads it.
            String coverUrl = ImageUrlUtils.buildUrlWithSize(spEntity.imgUrl, 300, 2);
            GlideImageUtils.displayForContext(context, R.drawable.image_placeholder_d7_asp178, holder.coverView, coverUrl);

            holder.statusView.setVisibility(View.GONE);
            holder.priceView.setVisibility(View.VISIBLE);
            // With a discount price, e.g. "$" + "19.99" and an original price of "$29.99",
            // priceView shows "$19.99" and the struck-through view shows "$29.99". With no
            // original price, the struck-through view is INVISIBLE, so it keeps its layout space.
            if(!TextUtils.isEmpty(spEntity.discountPrice)) {
                String rawPrice = spEntity.discountCurrencyType + spEntity.discountPrice;
                holder.priceView.setText(rawPrice);

                if (!TextUtils.isEmpty(spEntity.originalPrice)) {
                    String listPrice = spEntity.originalCurrencyType + spEntity.originalPrice;
                    holder.originalPriceView.setVisibility(View.VISIBLE);
                    holder.originalPriceView.setText(listPrice);
                    holder.originalPriceView.setPaintFlags(holder.originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.originalPriceView.setVisibility(View.INVISIBLE);
                }
            }else{
                // Without a discount price, the original-price view is removed from layout (GONE).
                // priceView then takes the original price if there is one, and otherwise turns
                // INVISIBLE.
                holder.originalPriceView.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(spEntity.originalPrice)) {
                    String rawPrice = spEntity.discountCurrencyType + spEntity.originalPrice;
                    holder.priceView.setVisibility(View.VISIBLE);
                    holder.priceView.setText(rawPrice);
                }else{
                    holder.priceView.setVisibility(View.INVISIBLE);
                }
            }

            holder.subTitleView.setText(spEntity.discountDescCn);

            // The subtitle shows only in "home_list" mode and only when the text is not purely
            // digits. "20% off" shows, "1234" is hidden, and an empty string is hidden too,
            // because TextUtils.isDigitsOnly returns true for it.
            if(TextUtils.equals(listType, "home_list") && spEntity.discountDescCn != null && !TextUtils.isDigitsOnly(spEntity.discountDescCn)){
                holder.subTitleView.setVisibility(View.VISIBLE);
            }else{
                holder.subTitleView.setVisibility(View.GONE);
            }

            holder.titleView.setText(spEntity.getDisplayTitle());
            // The lambda captures the position at bind time, and that position is what the
            // listener and tracker receive.
            holder.itemView.setOnClickListener(v -> onItemClick(position, item, v));
        }
    }

    private void onItemClick(int position, FeedItem item, View v) {
        trackPromoClick(position, item);
    }

    public void setOnDealSpClickListener(OnDealSpClickListener listener){
        this.dealSpClickListener = listener;
    }
}
