/*
 * Pager adapter for the banner entries of a DealSection. setBanners copies the entries into an
 * internal list and refreshes the pager. instantiateItem inflates a page, sizes its image to the
 * screen width at a 0.51 ratio and attaches a click handler. A click builds a scheme from the
 * banner's schemeType and schemeValue. It records a deal lead-in when that scheme points to a
 * deal's show path, routes the scheme, and then logs an analytics event.
 */
package com.draleren.expressnews.dealdetail.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.util2.ScreenUtil;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSection;
import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.ad.model.AdScheme;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apilog.EventTracker;

public class DealCollectionBannerAdapter extends PagerAdapter {

    /**
     * Owned by the adapter and never null; setBanners copies entries into it instead of keeping
     * the caller's list.
     */
    private final ArrayList<DealSection.BannerEntry> banners = new ArrayList<>();
    private Context context;
    private String source;

    /**
     * Built once in the constructor from the context; onBannerClick uses it for deal lead-in
     * tracking.
     */
    private EventTracker tracker;

    public DealCollectionBannerAdapter(Context context, String source) {
        this.context = context;
        this.source = source;
        tracker = new EventTracker(this.context);
    }

    /**
     * With an empty schemeType nothing is routed, but the analytics event is still logged.
     */
    private void onBannerClick(DealSection.BannerEntry banner, int pos, View view) {
        if (!TextUtils.isEmpty(banner.schemeType)) {
            AdScheme link = new AdScheme();
            if (!TextUtils.isEmpty(banner.schemeValue)) {
                // Plain concatenation: schemeType is used as the prefix, and schemeValue is added
                // to it without a separator.
                link.scheme = banner.schemeType + banner.schemeValue;
            } else {
                link.scheme = banner.schemeType;
            }
            Bundle bundle = new Bundle();
            bundle.putString("rip", "deal_collection_banner");
            bundle.putString("rip_position", String.valueOf(pos + 1));
            bundle.putString("rip_value", source);

            // Tracks only when the host is "deal", the whole path is "/show" or "/show/", and the
            // id query value is non-empty. For example, host deal, path /show/ and id=42 call
            // trackDealLeadinClick("42", ...) before routing.
            Uri uri = Uri.parse(link.scheme);
            if (uri != null && "deal".equals(uri.getHost()) && uri.getPath() != null) {
                Pattern dealPathPattern = Pattern.compile("/show/?");
                Matcher m = dealPathPattern.matcher(uri.getPath());
                if (m.matches()) {
                    String dealId = uri.getQueryParameter("id");
                    if (!TextUtils.isEmpty(dealId)) {
                        tracker.trackDealLeadinClick(dealId, "deal_collection_banner", source);
                    }
                }
            }

            DeepLinkRouter.routeSchemeDefault(context, link);
        }

        // Position is made 1-based, so the first banner logs "click-dm-heji-top-1".
        String value = "click-dm-heji-top-" + (pos + 1);
        String page = AnalyticsKeyBuilder.pageKeyFor("dealheji");

        AnalyticsEvent eventLog = new AnalyticsEvent();
        eventLog.platform = "dm";
        eventLog.contentType = "deal";
        eventLog.source = source;
        eventLog.label = banner.title;
        eventLog.targetId = String.valueOf(banner.id);
        AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", value, page, eventLog);
    }

    /**
     * Passing null just clears the pager.
     */
    public void setBanners(ArrayList<DealSection.BannerEntry> banners) {
        this.banners.clear();
        if (banners != null) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        FixedAspectRatioImageView imageView = view.findViewById(R.id.banner);
        // The image URL is requested at screen width by width times 0.51, truncated. A 1080-pixel
        // screen gives 1080 by 550.
        imageView.setAspectRatio(0.51f);
        // A position past the list, or a null entry, still produces a page, but without an image
        // or click handler.
        if (position < banners.size()) {
            DealSection.BannerEntry banner = banners.get(position);
            if (banner != null) {
                String bannerUrl = ImageUrlUtils.buildSizedUrl(banner.imageUrl, ScreenUtil.getScreenWidth(context), (int) (ScreenUtil.getScreenWidth(context) * 0.51f), 1);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_rectangle, imageView, bannerUrl);
                imageView.setOnClickListener(v -> onBannerClick(banner, position, v));
            }
        }
        // The inflated view is added to the container and returned as the page key, which
        // isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ViewGroup)object);
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
