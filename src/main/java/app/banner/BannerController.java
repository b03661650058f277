/*
 * Shows a list of AdImageInfo as a banner. One entry becomes a single full-width image, two or
 * more go into a paging BannerAdView, and an empty list hides both. createView inflates and wires
 * the views and must run before setData, which uses them. Each entry is wrapped in a BannerAdItem
 * that carries its position and tracking value and handles its own click. When pageName matches
 * the home banner page, pages are passed to trackBanner as they are first shown. lastTrackedIndex
 * is shared between the page listener and setData, so no index is tracked twice.
 */
package app.banner;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.draleren.expressnews.banner.BannerAdView;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.AdImageInfo;
import app.util2.ScreenUtil;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

public class BannerController {

    private BannerAdView bannerView;
    private Context context;

    /**
     * The activity serves as the context for inflation, resources and the items' navigation.
     */
    public BannerController(Activity activity) {
        this.context = activity;
    }

    private ImageView singleImageView;
    private String pageName;
    private String trackValue = "";
    List<AdImageInfo> items = new ArrayList<>();
    /**
     * Index of the next page to track. Tracking only moves forward from this index, so paging
     * back does not track again.
     */
    private int lastTrackedIndex = 0;

    public View createView() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.belvonor_banner_layout, null);
        bannerView = (BannerAdView) view.findViewById(R.id.bannerAdView);
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Any failure while tracking is caught and printed, so it never escapes the page
                // listener.
                try {
                    String pageNameHome = context.getResources().getString(R.string.trackEvent_dimension_pages_home_banner);
                    // When page i is selected at or past lastTrackedIndex, pages from lastTrackedIndex
                    // through i are tracked. For example, the first move to page 1 tracks 0 and 1,
                    // and a later jump from 1 to 4 tracks 2, 3 and 4.
                    if (pageNameHome.equals(pageName) && items.size() > 1) {
                        if (items.size() > i && i >= lastTrackedIndex) {
                            for (int j = lastTrackedIndex; j <= i; j++) {
                                AdImageInfo info = items.get(j);
                                trackBanner(info);
                            }
                            lastTrackedIndex = i + 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        singleImageView = (ImageView) view.findViewById(R.id.single_image);

        return view;
    }

    public void setData(List<AdImageInfo> datas) {
        // Null or empty input hides both views and returns early, leaving the previous items list
        // in place.
        if (datas == null || datas.isEmpty()) {
            bannerView.setVisibility(View.GONE);
            singleImageView.setVisibility(View.GONE);
            return;
        }

        items.clear();
        items.addAll(datas);
        int size = datas.size();
        // A single entry is shown as a plain image with no paging.
        if (size == 1) {
            bannerView.setVisibility(View.GONE);
            singleImageView.setVisibility(View.VISIBLE);

            AdImageInfo adImageInfo = datas.get(0);
            BannerAdItem item = new BannerAdItem(context);
            item.imageUrl = adImageInfo.image;
            item.height = adImageInfo.height;
            item.width = adImageInfo.width;
            item.item = adImageInfo;
            item.setPosition(0);
            item.setValue(trackValue);

            // Height is scaled so the image keeps its aspect ratio at full screen width. Width
            // "750" and height "300" on a 1080-pixel screen give 300 * 1080 / 750 = 432. If either
            // value fails to parse, width is reset to 0 and the fallback gives 1080 * 0.4 = 432.
            float width = 0,height = 0;
            // height-to-width ratio used when the banner has no usable width
            float ratio = 0.4f;
            try {
                width = Float.parseFloat(item.width);
                height = Float.parseFloat(item.height);
            }catch (Exception e){
                width = 0;
            }
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            ViewGroup.LayoutParams p = singleImageView.getLayoutParams();
            // Without layout params the view keeps its inflated height.
            if (p != null) {
                if(width==0) {
                    p.height = (int) (metrics.widthPixels * ratio);
                }else{
                    p.height = (int) (height * metrics.widthPixels / width);
                }
                singleImageView.setLayoutParams(p);
            }

            singleImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            singleImageView.setOnClickListener((v -> onSingleImageClick(item, v)));

            String url = ImageUrlUtils.buildSizedUrl(item.imageUrl, ScreenUtil.getScreenWidth(context), 0, 3);

            GlideImageUtils.displayForContext(context,
                    R.drawable.deal_placeholder_rectangle, singleImageView, url);

            try {
                String pageNameHome = context.getResources().getString(R.string.trackEvent_dimension_pages_home_banner);
                // With one entry no page change ever fires, so the single page is tracked here.
                // Setting lastTrackedIndex to 1 keeps a later one-item setData from tracking
                // again.
                if(pageNameHome.equals(pageName)) {
                    int totalCount = size;
                    if (totalCount > lastTrackedIndex) {
                        trackBanner(adImageInfo);
                        lastTrackedIndex = totalCount;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Each entry gets its zero-based index as position, so the item at index 2 reports
            // rip_position "3" on click.
            bannerView.setVisibility(View.VISIBLE);
            singleImageView.setVisibility(View.GONE);

            List<BannerItem> ads = new ArrayList<BannerItem>();
            for (int i=0;i<datas.size();i++) {
                AdImageInfo info = datas.get(i);
                BannerAdItem item = new BannerAdItem(context);
                item.imageUrl = info.image;
                item.height = info.height;
                item.width = info.width;
                item.item = info;
                item.setPosition(i);
                item.setValue(trackValue);
                ads.add(item);
            }
            bannerView.setAdList(ads);

        }
    }

    private void trackBanner(AdImageInfo info){
    }

    /**
     * Passes the single image's tap to its item, which routes by the AdImageInfo scheme.
     */
    private static void onSingleImageClick(BannerAdItem item, View v) {
        item.onClick();
    }

}
