/*
 * Supplies banner pages to a ViewPager from a list of AdInfo. Each page is an image requested at
 * the screen width. A tap logs the click with EventTracker and AnalyticsTracker, then opens the
 * banner's scheme with a bundle that records where the tap came from. setBanners copies the given
 * list into the adapter's own list. getItemPosition returns POSITION_NONE so existing pages are
 * rebuilt on notifyDataSetChanged. The ChannelCategory supplies the category id used for tracking.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import au.com.belvonor.android.R;

import app.ad.model.AdInfo;
import app.ad.model.SchemeInfo;
import app.category.ChannelCategory;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.router.DeepLinkRouter;
import app.util2.ScreenUtil;

import apilog.EventTracker;

import com.belvonor.base.widget.FixedAspectRatioImageView;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import java.util.ArrayList;

public class DealBannersAdapter extends PagerAdapter {
    private Context context;
    /**
     * This list belongs to the adapter and starts empty; setBanners clears and refills it rather
     * than keeping the caller's list.
     */
    private ArrayList<AdInfo> banners = new ArrayList<>();
    private ChannelCategory categoryProvider;

    public DealBannersAdapter(Context context, ChannelCategory provider) {
        this.context = context;
        this.categoryProvider = provider;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
        ImageView imageView = (FixedAspectRatioImageView) view.findViewById(R.id.banner);

        // A position past the end of the list, or a null entry, still gets a page, but with no
        // image request and no click handler.
        if (position < banners.size()) {

            final AdInfo item = banners.get(position);
            if (item != null) {

                int width = ScreenUtil.getScreenWidth(context);
                // The image is requested at the full screen width in pixels.
                String imageUrl = ImageUrlUtils.buildSizedUrl(item.image, width, 0, 3);

                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder_rectangle, imageView, imageUrl);

                imageView.setOnClickListener((View v) -> {
                    onBannerClick(position, item, v);
                });
            }
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        // The page is removed by the same object instantiateItem returned, and isViewFromObject
        // matches pages by identity.
        container.removeView((ViewGroup) view);
    }

    @Override
    public int getCount() {
        return banners != null ? banners.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setBanners(ArrayList<AdInfo> items) {
        banners.clear();
        banners.addAll(items);
        notifyDataSetChanged();
    }

    private void onBannerClick(int index, AdInfo banner, View v) {
        String categoryId = categoryProvider.getCategory_id();
        // Tracking positions start at 1, so the first banner reports position 1 and the action
        // click-dm-topbanner-1.
        int position_rip = index + 1;

        String rip = "home_banner";
        String ripPosition = String.valueOf(position_rip);
        Bundle args = buildTrackingBundle(rip, categoryId, ripPosition, banner);

        EventTracker sTracker = new EventTracker(context);

        String trackingId = banner.schemeValue;
        // The parse is used only as a numeric check. A value like "42" is sent as the tracking id
        // unchanged, while a non-numeric or null value sends "0". The full schemeValue is still
        // passed as its own argument.
        try {
            Integer.parseInt(banner.schemeValue);
        } catch (Exception ex) {
            trackingId = "0";
        }

        sTracker.trackClickWithAdvertiser(trackingId, position_rip, banner.schemeResType, "home_list", "home_banner", categoryProvider.getCategory_id(),
                banner.id, "home_banner", banner.schemeType, banner.schemeValue,banner.isAdvertiser);

        String action = "click-dm-topbanner-" + position_rip;

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.resId = banner.id;
        if (categoryProvider != null) {
            analyticsEvent.categoryId = categoryProvider.getCategory_id();
        }
        AnalyticsTracker.INSTANCE.trackActionWithDimensions("dm-banner-click", action, null, analyticsEvent);
        // Only scheme, schemeType and schemeUrl are copied into the SchemeInfo that goes to the
        // router, together with the tracking bundle.
        SchemeInfo schemeInfo = new SchemeInfo();
        schemeInfo.scheme = banner.scheme;
        schemeInfo.schemeType = banner.schemeType;
        schemeInfo.schemeUrl = banner.schemeUrl;
        DeepLinkRouter.routeSchemeWithBundle(context, schemeInfo, args);
    }

    /**
     * The category id is stored under both category_value and rip_value, and ripPosition is the
     * position as text, starting at 1.
     */
    private Bundle buildTrackingBundle(String rip, String ripValue, String ripPosition, AdInfo banner) {
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "home_list");
        bundle.putString("fromObj", EventTracker.banner);
        bundle.putString("category_value", ripValue);
        bundle.putString("rip", rip);
        bundle.putString("rip_position", ripPosition);
        bundle.putString("rip_value", ripValue);

        bundle.putBoolean("is_advertiser",banner.isAdvertiser);
        bundle.putString("res_id", banner.id);
        bundle.putString("res_type", "home_banner");

        bundle.putString("scheme_type", banner.schemeType);
        bundle.putString("scheme_value", banner.schemeValue);

        return bundle;
    }

}
