/*
 * Header of the deal detail screen: it loads the deal's cover image and pads a placeholder to the
 * status bar height when the status bar is translucent. It also records the image area's height
 * once layout has run. A tap on the cover logs analytics and passes action 2 to the listener.
 * deal, context, callback and rootView are inherited fields, and bindSubclassViews must run before
 * the cover can be shown or clicked.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.belvonor.android.R;

import app.disclosure.DisclosureItem;

import analytics.EventLogger;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.util2.ScreenUtil;

import app.glide.VariantDetector;

public class DealDetailHeaderView extends BaseDealDetailView {
    private static final String TAG2 = DealDetailHeaderView.class.getSimpleName();
    private ImageView newsImage;
    private int imageLayoutHeight;

    public DealDetailHeaderView(Context context, ActionListener callback) {
        super(context, callback);
    }

    @Override
    public void onClick(View v) {
        // Only the cover image reacts; other clicks that reach this listener are ignored.
        if (v.getId() == R.id.news_img) {
            if (deal != null) {
                // Ordinary deals keep these defaults. A DisclosureItem keeps them only when
                // disclosureState is "index" and cnState is "published", e.g. "index" with cnState
                // "draft" gives cn false and the baoliaodetail page key.
                boolean cn = true;
                String page = "buy-dm-dealdetail-cover";
                if (deal instanceof DisclosureItem) {
                    DisclosureItem item = (DisclosureItem) deal;
                    if (!TextUtils.equals(item.disclosureState, "index") || !TextUtils.equals(item.cnState, "published")) {
                        cn = false;
                        page = "buy-dm-baoliaodetail-cover";
                    }
                }
                // The buy click is tracked only when VariantDetector is configured; the
                // add-to-cart log and the callback run either way.
                if (VariantDetector.isConfigured()) {
                    trackBuyClick(cn, page);
                }
                EventLogger.logAddToCart(context, deal.dealId, "deal", deal.fullTitle);
                if (callback != null) {
                    callback.onAction(2, null);
                }
            }
        }
    }

    @Override
    public void renderExtraInfo(final Deal deal) {
        if (deal != null) {
            // The image URL is built from deal.imgUrl with arguments 480, 0 and 3, and the big
            // placeholder shows until the image loads.
            String url = ImageUrlUtils.buildUrlWithQuality(deal.imgUrl, 480, 0, 3);
            GlideImageUtils.displayForContext(context,R.drawable.deal_placeholder_big, newsImage, url);
        }
    }

    @Override
    public void bindSubclassViews() {
        if (ScreenUtil.isTranslucentStatusBar(context)) {
            View statusBarPlaceView = rootView.findViewById(R.id.status_bar_place_holder);
            if (statusBarPlaceView != null) {
                ViewGroup.LayoutParams layoutParams = statusBarPlaceView.getLayoutParams();
                // The height is written into the existing params object so the placeholder matches
                // the status bar.
                layoutParams.height = ScreenUtil.getStatusBarHeight(context);
            }
        }

        newsImage = (ImageView) rootView.findViewById(R.id.news_img);
        newsImage.setOnClickListener(this);
        View imageLayout = rootView.findViewById(R.id.img_layout);
        if (imageLayout != null) {
            // Posted so it runs after layout, since the height is 0 before that; until then
            // getImageLayoutHeight returns 0.
            imageLayout.post(() -> recordImageHeight(imageLayout));
        }
        findViews();
    }

    private void recordImageHeight(View tempView) {
        imageLayoutHeight = tempView.getHeight();
    }

    @Override
    protected int getWebHeaderLayoutId() {
        // Returns 0, meaning no web header layout, when there is no deal.
        if(deal!=null){
            return R.layout.news_detail_header_web_above_deal;
        }
        return 0;
    }

    public int getImageLayoutHeight(){
        return imageLayoutHeight;
    }
}
