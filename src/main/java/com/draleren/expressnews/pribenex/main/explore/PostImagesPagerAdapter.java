/*
 * Builds the pages of a post's image carousel and handles taps on the images and on the tag points
 * drawn over them. instantiateItem inflates a tip-image layout for each page, sizes it with
 * fillPageSize, binds the image and its tags, and wires two handlers. Tapping the image notifies
 * the page listener and flips the tips' visibility on the image model itself, so a page that is
 * rebuilt later shows the same state. Tapping a tag first logs an analytics event labelled with
 * the source set by setSource, then routes by the label link's type and scheme. Products are
 * opened in the app or as an external URL that carries tracking parameters, and those parameters
 * use the rip pair from setRipParams when it is set.
 */
package com.draleren.expressnews.pribenex.main.explore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import au.com.belvonor.android.R;

import app.callback.PageChangeListener;
import app.model4.ProductDetail2;
import app.ad.model.SchemeInfo;
import app.net.UrlParamUtils;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexTipPoint;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.tipview.TipImageView;

import tip.TipController;

import model.TagInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class PostImagesPagerAdapter extends RedBookViewPager.RedBookBaseAdapter {
    /**
     * The adapter keeps its own list; setItems empties it and copies the caller's elements in, so
     * a later change to the caller's list is not seen here.
     */
    private ArrayList<PribeNexImage> items = new ArrayList<>();
    private Context context;
    /**
     * Scratch buffer reused by every instantiateItem call, which resets both slots to -1 before
     * asking fillPageSize to fill them.
     */
    private final int[] imageSize = new int[2];
    private String source;
    private PageChangeListener itemClickListener;
    private TipController tipCallback;
    private String resId;
    /**
     * Only buildTrackingParams reads rip and ripValue, and it uses "post_detail" and "post_pic" in
     * their place when they are empty.
     */
    private String rip;
    private String ripValue;

    public PostImagesPagerAdapter(Context context, TipController tipCallback, String resId) {
        this.context = context;
        this.tipCallback = tipCallback;
        this.resId = resId;
    }

    //帖子大图轮播
    @Override
    public void fillPageSize(int position, int[] outSize) {
        // Both slots of outSize are left untouched when the position is out of range or either
        // stored dimension is zero, so the caller's preset values stand; otherwise the width is
        // the screen's short side and the height keeps the image's ratio, e.g. 1000x1500 on a 1080
        // short side gives 1080x1620.
        if (position < items.size()) {
            PribeNexImage itemPIc = items.get(position);
            if (itemPIc.getWidth() != 0 && itemPIc.getHeight() != 0) {
                outSize[0] = App.screenShortSide;
                outSize[1] = Math.round((float) itemPIc.getHeight() / itemPIc.getWidth() * App.screenShortSide);
            }
        }
    }

    public void setItems(ArrayList<PribeNexImage> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View v = LayoutInflater.from(context).inflate(R.layout.tipimage_layout, container, false);
        TipImageView iv = v.findViewById(R.id.tip_img);
        ViewGroup.LayoutParams p = iv.getLayoutParams();
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so a page whose size can't be computed fills
        // the container.
        imageSize[0] = -1;
        imageSize[1] = -1;
        fillPageSize(position, imageSize);
        p.width = imageSize[0];
        p.height = imageSize[1];

        PribeNexImage pribeNexImage = null;
        if (position < items.size()) {
            pribeNexImage = items.get(position);
        }

        // With no image for this position, the inflated view is returned unbound and is not added
        // to the container.
        if (pribeNexImage == null) return v;
        // The lambda below needs an effectively final variable, and pribeNexImage is reassigned
        // above, so it is copied here.
        PribeNexImage clickedImage = pribeNexImage;
        iv.setPribeNexImage(pribeNexImage);
        // Visibility comes from the model, which onImageClick toggles, so recreating a page keeps
        // the user's last choice.
        iv.setTipsVisible(pribeNexImage.isShowTips());
        iv.setOnClickListener(view -> onImageClick(position, clickedImage, iv, view));
        iv.setTag(position);
        iv.setTagViewListener((tagView, tip) -> onTagClick(tagView, tip));
        TipController.bindTipView(iv);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The object is the root view that instantiateItem returned.
        container.removeView((ViewGroup) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The listener is told the position first; the tips state is then inverted on the model and
     * mirrored onto the view.
     */
    private void onImageClick(int position, PribeNexImage image, TipImageView iv, View view) {
        if (itemClickListener != null) {
            itemClickListener.onPageChanged(position);
        }

        image.setShowTips(!image.isShowTips());
        iv.setTipsVisible(image.isShowTips());
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setOnItemClickListener(PageChangeListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setRipParams(String rip, String ripValue) {
        this.rip = rip;
        this.ripValue = ripValue;
    }

    // detail use parse tag here
    private void onTagClick(View view, PribeNexTipPoint tag) {
        // A tag without a label link is ignored completely: nothing is tracked and the local tag's
        // scheme is not tried.
        if (tag.getLabelLinkView() == null) return;
        LabelLink labelLink = tag.getLabelLinkView();

        SchemeInfo info = labelLink.getScheme();
        trackLabelClick(labelLink);
        // Only a location tag without a scheme takes this branch; a location tag that has a scheme
        // goes to the last branch and follows that scheme.
        if (info == null && "location".equals(labelLink.getType())) { // 没有 scheme 的地点标签，直接打开附近页
            LocationRelation location = (LocationRelation) labelLink.getSourceData();
            DeepLinkRouter.openPribeNexNearbyConverge(context, null, location);
        } else if ("sp".equals(labelLink.getType())) {
            ProductDetail2 product = (ProductDetail2) labelLink.getSourceData();
            Bundle bundle = createDetailBundle();
            if (product.isWareHouseSp()) { // 站内
                DeepLinkRouter.openSpDetail(context, product.spId, bundle);
            } else { // 站外
                // The external product URL gets the query parameters from buildTrackingParams
                // added to it.
                DeepLinkRouter.routeUriDefault(UrlParamUtils.addQueryParams(product.convertedProductUrl, buildTrackingParams()), context);
            }
        } else {
            // When the label link has no scheme, the scheme of the tag's local TagInfo is used
            // instead.
            if (info == null) { // 退而使用本地标签的 scheme
                TagInfo localInfo = tag.getPribeNexTag();
                if (localInfo != null) {
                    info = localInfo.getScheme();
                    if (info == null) {
                        // A price or hashtag tag with no scheme only shows a toast; any other type
                        // without a scheme does nothing.
                        if ("price".equals(localInfo.getType())) {
                            ToastUtils.showBottomCustomToast("价格标签不可点击哦~");
                        } else if ("hashtag".equals(localInfo.getType())) {
                            ToastUtils.showBottomCustomToast("自定义标签不可点击哦~");
                        }
                    }
                }
            }

            if (info != null) {
                Bundle bundle = createDetailBundle();
                DeepLinkRouter.routeSchemeWithBundle(context, info, bundle);
            }
        }
    }

    /**
     * Every value is fixed except res_id; unlike buildTrackingParams, this bundle ignores the rip
     * fields.
     */
    private Bundle createDetailBundle() {
        Bundle extra = new Bundle();
        extra.putString("fromPage", "post_detail");
        extra.putString("rip", "post_detail");
        extra.putString("rip_value", "post_pic");
        extra.putString("res_id", resId);
        extra.putString("click_page", "post_detail");
        return extra;
    }

    /**
     * dm_data holds the URL-encoded JSON object {"res_id": resId}; if encoding throws, dm_data is
     * left out while the other four keys are still set, though the JVM is required to support
     * UTF-8.
     */
    private HashMap<String, String> buildTrackingParams() {
        HashMap<String, String> data = new HashMap<>();
        data.put("res_id", resId);

        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("dm_data", URLEncoder.encode(JSON.toJSONString(data), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("rip", TextUtils.isEmpty(this.rip) ? "post_detail" : this.rip);
        params.put("rip_value", TextUtils.isEmpty(this.ripValue) ? "post_pic" : this.ripValue);
        params.put("type", "sp");
        params.put("click_page", "post_detail");

        return params;
    }

    /**
     * The type only picks the page name; an unknown type leaves the page empty, and the event is
     * sent in every case.
     */
    private void trackLabelClick(LabelLink labelLink) {
        String page = "";
        // A null type is treated as empty, since a switch on a null String would throw.
        switch (labelLink.getType() == null ? "" : labelLink.getType()) {
            case "sp":
                page = "click-dm-ugcpicdetail-picture-product";
                break;
            case "user":
                page = "click-dm-ugcpicdetail-picture-user";
                break;
            case "brand":
                page = "click-dm-ugcpicdetail-picture-brand";
                break;
            case "location":
                page = "click-dm-ugcpicdetail-picture-location";
                break;
            case "hashtag":
                page = "click-dm-ugcpicdetail-picture-customtag";
                break;
            case "price":
                page = "click-dm-ugcpicdetail-picture-price";
                break;
            default:
                break;
        }

        AnalyticsEvent event = new AnalyticsEvent();
        // Plain string concatenation, so a source that was never set makes the category
        // "ugc,null".
        event.category = "ugc" + "," + source;
        event.platform = "dm";
        event.label = labelLink.getName();
        AnalyticsTracker.instance.trackActionWithDimensions("dm-ugcpic-click", page, AnalyticsKeyBuilder.pageKeyFor("ugcpicdetail"), event);
    }
}
