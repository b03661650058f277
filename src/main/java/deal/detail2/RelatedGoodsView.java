/*
 * Shows a two-column grid of recommended products taken from ad slots on a deal page, with a title
 * row that opens a linked scheme. bindProducts maps each slot to its product entity, gives the
 * list to the adapter and shows the block, or hides it when there are no slots. A product tap
 * reaches trackProductClick through the adapter's tracker callback, which logs analytics only when
 * VariantDetector is configured and then opens the product listing. A title tap logs a click and
 * routes the scheme when one is set.
 */
package deal.detail2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ad.model.SchemeInfo;
import app.glide.VariantDetector;
import app.model4.ProductDetail2;
import app.router.DeepLinkRouter;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.AdSlot;
import com.mb.library.ui.widget.GridSpacingItemDecoration;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;

import java.util.ArrayList;

public class RelatedGoodsView {
    private View rootView;
    private LinearLayout subjectMoonLayout;
    private LinearLayout titleLayout;
    private TextView titleText;
    private RecyclerView productRecyclerView;
    private SingleProductListAdapter productAdapter;
    
    private Context context;

    public RelatedGoodsView(Activity context) {
        this.context = context;
        initViews();
    }

    private void openScheme(SchemeInfo schemeInfo) {
        // The click is logged even when there is no scheme to open.
        AnalyticsTracker.instance.trackActionWithLabel("dm-deal-click", "click-dm-dealdetail-hotsp-all", AnalyticsKeyBuilder.pageKeyFor("dealdetail"));
        if (schemeInfo != null && !TextUtils.isEmpty(schemeInfo.scheme)) {
            DeepLinkRouter.routeSchemeDefault(context, schemeInfo);
        }
    }

    private void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.relative_good_sp_layout, null);
        subjectMoonLayout = rootView.findViewById(R.id.llSubjectMoon);
        titleLayout = rootView.findViewById(R.id.relate_post_title);
        titleText = rootView.findViewById(R.id.txt_title);
        productRecyclerView = rootView.findViewById(R.id.mRecyclerViewMooShow);
        productRecyclerView.setBackgroundResource(R.drawable.dm_bg);
        
        // Hidden until bindProducts receives slots.
        subjectMoonLayout.setVisibility(View.GONE);
        
        titleText.setText("推荐好货");
        
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        // Two columns with dip8 spacing, with spacing also applied above the first row.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(2,
                context.getResources().getDimensionPixelSize(R.dimen.dip8), true);
        itemDecoration.setIncludeTop(true);
        productRecyclerView.addItemDecoration(itemDecoration);
        productRecyclerView.setLayoutManager(gridLayoutManager);
        
        // Starts with an empty list; refreshValues in bindProducts supplies the data.
        productAdapter = new SingleProductListAdapter(context, new ArrayList<>());
        productRecyclerView.setAdapter(productAdapter);
    }

    private void trackProductClick(ArrayList<ProductDetail2> items, int position) {
        ProductDetail2 spDetail2 = items.get(position);

        if (VariantDetector.isConfigured()) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.contentType = "deal";
            event.contentId = String.valueOf(spDetail2.dealId);
            // Uses the Chinese title when set, otherwise the English one.
            String title = TextUtils.isEmpty(spDetail2.titleCn) ? spDetail2.titleEn : spDetail2.titleCn;
            // The label is dealId-id-title; for example deal 123, product 45 and title "Shoes"
            // give "123-45-Shoes".
            event.label = String.format("%s-%s-%s", spDetail2.dealId, spDetail2.id, title);
            event.storeName = spDetail2.storeName;
            event.editorId = spDetail2.getEditorId();
            event.channelId = spDetail2.getChannelId();
            event.source = "dm";
            String categoryPath = null;
            if (spDetail2.getGoogleAnalyticsInfo() != null) {
                categoryPath = spDetail2.getGoogleAnalyticsInfo().getCategoryPath();
            }
            if (!TextUtils.isEmpty(categoryPath)) {
                // A path such as "shoes/running" is sent as "deal-shoes/running"; an empty path
                // leaves the field unset.
                event.categoryPath = "deal-" + categoryPath;
            }
            AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-buy", "buy-dm-dealdetail-sp", AnalyticsKeyBuilder.pageKeyFor("dealdetail"), event);
            AnalyticsTracker.instance.trackActionWithLabel("dm-deal-click", "click-dm-dealdetail-hotsp-spdetail", AnalyticsKeyBuilder.pageKeyFor("dealdetail"));
        }

        // Opening the listing happens whether or not analytics ran.
        openProductDetail(spDetail2, position);
    }

    private void openProductDetail(ProductDetail2 item, int position) {
        // The position is sent one-based: the first card (position 0) is reported as "1".
        DeepLinkRouter.openDealListing(context, item.spId, "dealdetail", "hotSp", String.valueOf(position + 1));
    }

    public void bindProducts(SchemeInfo schemeInfo, ArrayList<AdSlot.AdSlotObject> subjectMoonItems) {
        if (subjectMoonItems != null && subjectMoonItems.size() != 0) {
            ArrayList<ProductDetail2> spList = new ArrayList<>();
            for (AdSlot.AdSlotObject what : subjectMoonItems) {
                ProductDetail2 sp = what.getSpEntity();
                spList.add(sp);
            }

            if (!spList.isEmpty()) {
                subjectMoonLayout.setVisibility(View.VISIBLE);
                // Each bind replaces the title listener, so it always uses the latest schemeInfo.
                titleLayout.setOnClickListener(v -> onTitleClick(schemeInfo, v));
                productAdapter.refreshValues(spList);
                // The callback captures this spList, so tapped positions index into the list that
                // was bound.
                productAdapter.setTrackerListener(position -> trackProductClick(spList, position));
            } else {
                subjectMoonLayout.setVisibility(View.GONE);
            }
        } else {
            subjectMoonLayout.setVisibility(View.GONE);
        }
    }

    private void onTitleClick(SchemeInfo schemeInfo, View view) {
        openScheme(schemeInfo);
    }

    public View getRootView() {
        return rootView;
    }
}
