/*
 * Builds the banner area and fills it from server banner lists. getBannerView must be called
 * first: it inflates the layout and stores the BannerAdView that setViewPagerTouchEventListener,
 * showAd and showAdBannerExt use. Each show method wraps every item in a BelvonorBanner that
 * carries its image URL, size and the item itself, then hands the list to the view. A null or
 * empty list hides the view with GONE instead.
 */
package com.draleren.expressnews.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.BannerExt;
import com.belvonor.android.R;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;

import java.util.ArrayList;
import java.util.List;

public class BelvonorBannerHandler {
    private BannerAdView mBannerAdView;
    private Context mContext;

    public BelvonorBannerHandler(Context aContext) {
        mContext = aContext;
    }

    /**
     * Each call inflates a new layout and replaces mBannerAdView, so later calls affect only the
     * newest view.
     */
    public View getBannerView() {
        View aBannerView = LayoutInflater.from(mContext).inflate(R.layout.belvonor_banner_layout, null);
        mBannerAdView = (BannerAdView) aBannerView.findViewById(R.id.bannerAdView);
        return aBannerView;
    }

    public void setViewPagerTouchEventListener(ViewPagerTouchEventListener aTouchListener) {
        mBannerAdView.setViewPagerTouchEventListener(aTouchListener);
    }

    public void showAd(List<Banner> listItem) {
        // For example, a list of 3 banners makes the view visible with 3 entries in the same
        // order. An empty list hides it, and it takes no layout space.
        if (listItem != null && !listItem.isEmpty()) {
            mBannerAdView.setVisibility(View.VISIBLE);
            List<AdEntity> aBanners = new ArrayList<>();
            for (Banner aBanner : listItem) {
                BelvonorBanner aBelvonorBanner = new BelvonorBanner(mContext);
                aBelvonorBanner.mImgeUrl = aBanner.image;
                aBelvonorBanner.imageH = aBanner.height;
                aBelvonorBanner.imageW = aBanner.width;
                // Keeping the original object lets responseClick choose the target from its
                // fields.
                aBelvonorBanner.item = aBanner;
                aBanners.add(aBelvonorBanner);
            }
            mBannerAdView.setAdList(aBanners);
        } else {
            mBannerAdView.setVisibility(View.GONE);
        }

    }

    /**
     * Same as showAd, except the stored item is a BannerExt, so a click is routed by its scheme.
     */
    public void showAdBannerExt(List<BannerExt> listItem) {
        if (listItem != null && !listItem.isEmpty()) {
            mBannerAdView.setVisibility(View.VISIBLE);
            List<AdEntity> aBanners = new ArrayList<>();
            for (BannerExt aBanner : listItem) {
                BelvonorBanner aBelvonorBanner = new BelvonorBanner(mContext);
                aBelvonorBanner.mImgeUrl = aBanner.image;
                aBelvonorBanner.imageH = aBanner.height;
                aBelvonorBanner.imageW = aBanner.width;
                aBelvonorBanner.item = aBanner;
                aBanners.add(aBelvonorBanner);
            }
            mBannerAdView.setAdList(aBanners);
        } else {
            mBannerAdView.setVisibility(View.GONE);
        }

    }
}
