/*
 * Builds and binds the header of a post detail screen: an image pager with a page counter and dot
 * indicator, the title, a description whose inline tags become clickable spans, a disclosure tip
 * button, a location card and a goods list. createView must run first, because it inflates the
 * layout and caches every view the bind methods write to. bind then stores the PribeNex and runs
 * the title, description, disclosure, images, address and goods steps in that order. The page
 * listener, the click spans and the tracking helpers all read the same pribeNex field at event
 * time, so they act on whatever post was bound last.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LabelLink;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexImage;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.databinding.PribenexActivityDetailHeadLayoutBinding;
import com.mb.library.app.App;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.CustomItemDecoration;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.mb.library.ui.widget.viewpager.RedBookCircleNavigator;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.pribenex.main.explore.PostImagesPagerAdapter;
import com.draleren.expressnews.pribenex.tipview.TipImageView;
import com.draleren.expressnews.pribenex.view.RoundBackgroundColorSpan;
import com.draleren.expressnews.pribenex.view.UgcEditText;

import app.ad.model.SchemeInfo;
import app.buy.ImmediateBuyInfoWithContext;
import app.callback.ExtendedTouchEventCallback;
import disclosure.Disclosure;
import bus.AppEventBus;
import tip.TipController;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import app.model4.ProductDetail2;
import app.pribenex.GeoAddressView;
import app.norvalix.ArticleItem;
import app.norvalix.BaseItem;
import app.norvalix.BrandItem;
import app.norvalix.LinkItem;
import app.norvalix.LocationItem;
import app.norvalix.PlainItem;
import app.norvalix.PostItem;
import app.norvalix.ProductTagLink;
import app.norvalix.UserItem;
import app.net.UrlParamUtils;
import app.router.DeepLinkRouter;
import display.DensityUtil;
import app.util2.ClipboardUtil;
import app.util2.PribeNexUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PribeNexDetailHeaderHolder {

    private Context context;
    /**
     * Set only when the constructor receives an Activity; it is weak so the header does not keep
     * the screen alive. onExplainClick checks it, so with a non-Activity context the explain
     * dialog never opens.
     */
    private WeakReference<Activity> activityRef;
    private final TipController imageLoader;
    private final ExtendedTouchEventCallback actionListener;
    private PribenexActivityDetailHeadLayoutBinding binding;
    private RedBookViewPager viewPager;
    private TextView reportButton;
    private TextView pageIndicatorText;
    private MagicIndicator magicIndicator;
    private RedBookCircleNavigator circleNavigator;
    private Runnable pageAutoScrollTask;
    private TextView titleView;
    private UgcEditText descriptionView;
    private TextView disclosureButton;
    private PribeNex pribeNex;
    private ViewGroup geoAddressContainer;
    private RecyclerView goodsRecyclerView;

    /**
     * Source values passed to the image pager adapter and into the product link query.
     * buildTrackingParams falls back to fixed defaults when they are empty. Call setRipParams
     * before bind so the pager adapter gets them.
     */
    private String ripName;
    private String ripValue;
    private CollectionGoodAdapter goodsAdapter;

    public PribeNexDetailHeaderHolder(Context context, TipController imageLoader, ExtendedTouchEventCallback actionListener) {
        this.context = context;
        if (context instanceof Activity) {
            activityRef = new WeakReference<>((Activity) context);
        }
        this.imageLoader = imageLoader;
        this.actionListener = actionListener;
    }

    public void setRipParams(String ripName, String ripValue) {
        this.ripName = ripName;
        this.ripValue = ripValue;
    }

    public View createView(ViewGroup parent) {
        binding = PribenexActivityDetailHeadLayoutBinding.inflate(LayoutInflater.from(context), parent, false);

        titleView = binding.title;
        descriptionView = binding.description;
        // Runs 3 seconds after scrolling stops, or after binding more than one image, and hides
        // the "n/total" counter. Reposting it after each scroll is what gives the counter its
        // auto-hide behaviour.
        pageAutoScrollTask = this::hidePageIndicator;
        viewPager = binding.imagePager;
        // pageIndicatorText is assigned further down, but this listener only reads it once the
        // user changes pages, after createView has returned.
        viewPager.setBoundaryCaching(false);
        viewPager.setViewPagerTouchEventListener(actionListener);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (null != pribeNex && pribeNex.getImages() != null && pribeNex.getImages().size() > 0) {
                    // Converts the zero-based position to a 1-based counter, so position 2 of 5
                    // images shows "3/5".
                    String curInfo = (position + 1) + "/" + pribeNex.getImages().size();
                    pageIndicatorText.setText(curInfo);
                    PribeNexImage pribeNexImage = pribeNex.getImages().get(position);
                    // Tips are revealed the first time a page is selected, and the flag is stored
                    // on the model. Rebinding the same PribeNex therefore keeps them shown.
                    if (!pribeNexImage.isShowTips()) {
                        pribeNexImage.setShowTips(true);
                        // Looks up the live page view by its position tag. Tips are switched on
                        // directly only when that page is a TipImageView.
                        View imageView = viewPager.findViewWithTag(position);
                        if (imageView instanceof TipImageView) {
                            ((TipImageView) imageView).setTipsVisible(true);
                        }
                    }
                } else {
                    pageIndicatorText.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Idle schedules the counter to hide after 3000 ms. Dragging or settling cancels
                // any pending hide and shows the counter again, but only when there is more than
                // one image.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    viewPager.postDelayed(pageAutoScrollTask, 3000);
                } else {
                    viewPager.removeCallbacks(pageAutoScrollTask);
                    if (null != pribeNex && pribeNex.getImages() != null && pribeNex.getImages().size() > 1) {
                        pageIndicatorText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        reportButton = binding.report;
        reportButton.setOnClickListener(this::onReportClick);

        pageIndicatorText = binding.pageIndicator;
        magicIndicator = binding.magicIndicator;
        // The dot navigator is bound to the pager through ViewPagerHelper, so the selected dot
        // follows page changes. Its dot count is set later, in bindImages.
        circleNavigator = new RedBookCircleNavigator(context, null);
        circleNavigator.setSelectedColor(0xffff3500);
        circleNavigator.setNormalColor(0xffdddddd);
        circleNavigator.setCircleSpacing(DensityUtil.dp2px(6.0f));
        // The radii are scaled by screen density, and the spacing is converted from 6 dp, so the
        // dots keep the same physical size on every screen.
        circleNavigator.setRadii(2.5f * App.density, 1.5f * App.density);
        circleNavigator.invalidate();
        magicIndicator.setNavigator(circleNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        geoAddressContainer = binding.geoLocalBusiness;
        // Hidden until bindGeoAddress finds a location of relation type 2.
        geoAddressContainer.setVisibility(View.GONE);

        disclosureButton = binding.disclosureStateTips;
        goodsRecyclerView = binding.collectionGood.recycleGood;
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        goodsRecyclerView.addItemDecoration(new CustomItemDecoration(0, DensityUtil.dp2px(8.0f)));
        // The adapter is created once and kept. updateGoodsPanel only swaps its deals on each
        // bind.
        goodsAdapter = new CollectionGoodAdapter(context, "post_detail");
        goodsRecyclerView.setAdapter(goodsAdapter);

        return binding.getRoot();
    }

    /**
     * pribeNex must already be bound. The button only becomes visible in bindImages when a report
     * scheme exists.
     */
    private void onReportClick(View v) {
        if (null != pribeNex.getReportScheme() && !TextUtils.isEmpty(pribeNex.getReportScheme().scheme)) {
            DeepLinkRouter.routeSchemeDefault(context, pribeNex.getReportScheme());
        }
    }

    /**
     * A null image list clears the adapter and hides both indicators. An empty list shows
     * "1/0" with both indicators hidden.
     */
    private void bindImages() {
        if (null == pribeNex || pribeNex.getImages() == null) {
            viewPager.setAdapter(null);
            pageIndicatorText.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.GONE);
            return;
        }
        // A new adapter is built on every bind, keyed by the post id, which also resets the pager
        // to the first page. That is why the counter text starts at "1/".
        PostImagesPagerAdapter adapter = new PostImagesPagerAdapter(context, imageLoader, pribeNex.getId());
        adapter.setSource(pribeNex.getId());
        adapter.setItems(pribeNex.getImages());
        adapter.setRipParams(ripName, ripValue);
        viewPager.setAdapter(adapter);

        String curInfo = "1/" + pribeNex.getImages().size();
        pageIndicatorText.setText(curInfo);
        int total = pribeNex.getImages().size();
        // With two or more images, the counter is shown and then auto-hidden after 3 s, the dots
        // are sized to the image count and the first dot is selected. With one image there is
        // nothing to page through, so both indicators stay hidden.
        if (total > 1) {
            viewPager.postDelayed(pageAutoScrollTask, 3 * 1000);
            pageIndicatorText.setVisibility(View.VISIBLE);
            magicIndicator.setVisibility(View.VISIBLE);
            circleNavigator.setCircleCount(total);
            circleNavigator.setCurrentPoint(0);
        } else {
            pageIndicatorText.setVisibility(View.GONE);
            magicIndicator.setVisibility(View.GONE);
        }
        // The report button is hidden when the bound post has no report scheme.
        if (null != pribeNex.getReportScheme() && !TextUtils.isEmpty(pribeNex.getReportScheme().scheme)) {
            reportButton.setVisibility(View.VISIBLE);
        } else {
            reportButton.setVisibility(View.GONE);
        }
    }

    private void bindGeoAddress() {
        // Clears and hides the container first, so rebinding never stacks a second address card. A
        // post without a matching location leaves the container empty.
        geoAddressContainer.removeAllViews();
        geoAddressContainer.setVisibility(View.GONE);
        if (null == pribeNex) {
            return;
        }
        LocationRelation locationRelation = pribeNex.getGeoAddressInfo();
        // Only relation type 2 gets a card. Any other type, or no location at all, keeps the
        // container hidden.
        if (null != locationRelation && locationRelation.getRelationType() == 2) {
            GeoAddressView geoAddressView = new GeoAddressView(context, geoAddressContainer);
            geoAddressView.setExtraVisibility(8);
            View view = geoAddressView.getView();
            view.setBackgroundResource(R.drawable.bg_ugc_local_geo);
            geoAddressView.bind(locationRelation);
            geoAddressContainer.addView(view);
            geoAddressContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires createView to have run, since every step writes to the views cached there. Calling
     * it again with another post rebinds every part of the header.
     */
    public void bind(PribeNex pribeNex) {
        this.pribeNex = pribeNex;
        bindTitleAndDescription();
    }

    private void bindTitleAndDescription() {
        if (null != pribeNex) {
            if (!TextUtils.isEmpty(pribeNex.getTitle())) {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(pribeNex.getTitle());
            } else {
                titleView.setVisibility(View.GONE);
            }

            descriptionView.setVisibility(View.VISIBLE);
            // The tagged newDescription wins when both it and a links list exist. Otherwise the
            // plain description is shown with its mentioned users. If both are empty, the
            // description view is hidden.
            if (pribeNex.getLinks() != null && !TextUtils.isEmpty(pribeNex.getNewDescription())) {
                buildDescriptionSpans();
            } else if (!TextUtils.isEmpty(pribeNex.getDescription())) {
                descriptionView.setMatchUserList(pribeNex.getAtUsers());
                // The regex strips leading and trailing spaces, "\n" and "\r\n" but keeps inner
                // whitespace, so "\n  hi there \r\n" becomes "hi there".
                descriptionView.setFormatText(pribeNex.getDescription().replaceAll("^(\n|\r\n| )*|(\n|\r\n| )*$", ""));
            } else {
                descriptionView.setVisibility(View.GONE);
            }
            bindDisclosure(pribeNex.getDisclosure());
        }
        // Images, address and goods are bound even when pribeNex is null. updateGoodsPanel
        // dereferences pribeNex without a check, so bind needs a non-null value.
        bindImages();
        bindGeoAddress();
        updateGoodsPanel();
    }

    private void updateGoodsPanel() {
        // The goods panel is shown only when the public-test info and its goods list both exist.
        // An empty list still shows the panel, with no rows.
        if (pribeNex.getPublicTestInfo() != null && pribeNex.getPublicTestInfo().getGoods() != null) {
            binding.collectionGood.getRoot().setVisibility(View.VISIBLE);
            goodsAdapter.setDeals(pribeNex.getPublicTestInfo().getGoods());
        } else {
            binding.collectionGood.getRoot().setVisibility(View.GONE);
        }
    }

    /**
     * Only called when getLinks is non-null, which the loop below relies on. Each match of
     * TAG_PATTERN supplies the whole tag plus name (group 1), type (group 2) and link id (group
     * 3). The tag is replaced by its display name, and that range gets a clickable span.
     */
    private void buildDescriptionSpans() {
        String description = pribeNex.getNewDescription();
        description = description.replaceAll("^(\n|\r\n| )*|(\n|\r\n| )*$", "");
        Matcher matcher = PribeNexUtils.TAG_PATTERN.matcher(description);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(description);
        stringBuilder.clearSpans();
        ArrayList<BaseItem> items = new ArrayList<>();
        int moveCursor = 0;
        while (matcher.find()) {
            final String matched = matcher.group(0);
            final String name = matcher.group(1);
            final String type = matcher.group(2);
            final String linkId = matcher.group(3);

            BaseItem item;
            // Known types map to their own item classes. An unknown type becomes a PlainItem that
            // keeps the raw type string. A null type is not handled by this switch.
            switch (type) {
                case "brand":
                    item = new BrandItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "location":
                    item = new LocationItem();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "sp":
                    item = new ProductTagLink();
                    item.setLinkId(linkId);
                    item.setName(name);
                    break;
                case "link":
                    LinkItem lItem = new LinkItem();
                    lItem.setLinkId(linkId);
                    lItem.setName(name);
                    item = lItem;
                    break;
                case "user":
                    UserItem userItem = new UserItem(true);
                    userItem.setLinkId(linkId);
                    // User tags drop every "@" from the name before it becomes the display text.
                    userItem.setName(name.replace("@", ""));
                    item = userItem;
                    break;
                case "article":
                    ArticleItem articleItem = new ArticleItem();
                    articleItem.setLinkId(linkId);
                    articleItem.setName(name);
                    item = articleItem;
                    break;
                case "post":
                    PostItem postItem = new PostItem();
                    postItem.setLinkId(linkId);
                    postItem.setName(name);
                    item = postItem;
                    break;
                default:
                    PlainItem plainItem = new PlainItem();
                    plainItem.setLinkId(linkId);
                    plainItem.setName(name);
                    plainItem.setType(type);
                    item = plainItem;
                    break;
            }
            if (!items.contains(item)) {
                items.add(item);
            }
            // Matcher offsets point into the original string, but the builder shrinks or grows
            // with each replacement. moveCursor holds the total length change so far and shifts
            // each range accordingly. Example: a 20-character tag replaced by 6 characters makes
            // moveCursor -14, so the next match found at original offset 30 is replaced at builder
            // offset 16.
            stringBuilder.replace(matcher.start(0) + moveCursor, matcher.end(0) + moveCursor, item.getMatchName());
            int length = item.getMatchName().length();
            int start = matcher.start(0) + moveCursor;
            int end = start + length;
            moveCursor = moveCursor + (length - matched.length());

            LabelLink linkForClick = null;
            SchemeInfo schemeForClick = null;
            // Uses the first link whose id and type both match the tag. A "link" tag gets a scheme
            // built from the raw URL and keeps its LabelLink for the buy URL. Other tags use the
            // link's own scheme, and "sp" tags also keep the LabelLink for its product data. When
            // no link matches, both values stay null.
            for (LabelLink labelLink : pribeNex.getLinks()) {
                if (TextUtils.equals(linkId, labelLink.getLinkId()) && TextUtils.equals(type, labelLink.getType())) {
                    if (TextUtils.equals("link", labelLink.getType())) {
                        SchemeInfo info = new SchemeInfo();
                        info.scheme = labelLink.getLink();
                        schemeForClick = info;
                        linkForClick = labelLink;
                    } else {
                        schemeForClick = labelLink.getScheme();
                    }
                    if ("sp".equals(type)) {
                        linkForClick = labelLink;
                    }
                    break;
                }
            }

            LabelLink finalLinkForClick = linkForClick;
            SchemeInfo finalSchemeForClick = schemeForClick;
            UgcEditText.TagSpan tagSpan;
            stringBuilder.setSpan(tagSpan = new UgcEditText.TagSpan(null) {
                @Override
                public void onClick(@NonNull View widget) {
                    // The click is tracked before any routing, so a product hidden by finalShow 0
                    // is still counted.
                    trackProductClick(type, name);
                    if ("sp".equals(type) && finalLinkForClick != null) {
                        ProductDetail2 productDetail2 = ((ProductDetail2) finalLinkForClick.getSourceData());
                        // Comparing with Integer.valueOf(0).equals means a null finalShow does not
                        // block the click. Only an explicit 0 does.
                        if (Integer.valueOf(0).equals(finalLinkForClick.getFinalShow())) {
                            return;
                        }
                        if (productDetail2.isWareHouseSp()) {
                            Bundle remindBundle = buildReportBundle();
                            DeepLinkRouter.openSpDetail(context, productDetail2.spId, remindBundle);
                        } else {
                            // A product outside the warehouse opens its converted URL with the
                            // dm_data, rip and click-page parameters from buildTrackingParams
                            // attached.
                            DeepLinkRouter.routeUriDefault(UrlParamUtils.addQueryParams(productDetail2.convertedProductUrl, buildTrackingParams()), context);
                        }
                    } else if ("coupon".equals(type)) {
                        ClipboardUtil.copyText(widget.getContext(), name, "已经复制到粘贴板");
                    } else if ("link".equals(type) && pribeNex.getImmediateBuy() == 1 && finalSchemeForClick != null) {
                        boolean opened = DeepLinkRouter.routeLinkSimple(context, finalSchemeForClick.scheme);
                        if (!opened) {
                            PribeNex.ImmediateBuyInfo info = pribeNex.getImmediateBuyInfo();
                            if (null != info) {
                                PribeNex.ImmediateBuyInfo buyInfo = new ImmediateBuyInfoWithContext(context.hashCode());
                                buyInfo.buyUrl = finalLinkForClick.getExtendInfo();
                                buyInfo.openInExternal = info.openInExternal;
                                buyInfo.openInExternalAppUrl = info.openInExternalAppUrl;
                                buyInfo.openInExternalAppScheme = info.openInExternalAppScheme;
                                AppEventBus.getInstance().post(buyInfo);
                            } else {
                                Bundle remindBundle = buildReportBundle();
                                DeepLinkRouter.routeSchemeWithBundle(context, finalSchemeForClick, remindBundle);
                            }
                        }
                    } else {
                        Bundle remindBundle = buildReportBundle();
                        DeepLinkRouter.routeSchemeWithBundle(context, finalSchemeForClick, remindBundle);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Coupon tags also get a rounded grey background with a border, drawn over the same
            // range as the click span and in the description's current text colour.
            if ("coupon".equals(type)) {
                int textColor = descriptionView.getCurrentTextColor();
                int bgColor = context.getResources().getColor(R.color.pribenex_light_gray);
                int borderColor = context.getResources().getColor(R.color.color_bbb);
                RoundBackgroundColorSpan span = new RoundBackgroundColorSpan(textColor, bgColor, borderColor,
                        DensityUtil.dp2px(1.0f), DensityUtil.dp2px(2.0f));
                stringBuilder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // Set once, after all replacements, so the span ranges computed above match the final
        // text.
        descriptionView.setFormatText(stringBuilder);
    }

    private void hidePageIndicator() {
        pageIndicatorText.setVisibility(View.GONE);
    }

    /**
     * dm_data is the URL-encoded JSON object {"res_id": <post id>}. UTF-8 is a charset every Java
     * platform supports, so the catch is not expected to run. rip and rip_value use the values
     * from setRipParams when they are non-empty.
     */
    private HashMap<String, String> buildTrackingParams() {
        HashMap<String, Object> dmParams = new HashMap<>();
        dmParams.put("res_id", pribeNex.getId());
        HashMap<String, String> params = new HashMap<>();
        try {
            params.put("dm_data", URLEncoder.encode(JSON.toJSONString(dmParams), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("rip", TextUtils.isEmpty(ripName) ? "post_detail" : ripName);
        params.put("rip_value", TextUtils.isEmpty(ripValue) ? "post_content" : ripValue);
        params.put("type", "sp");
        params.put("click_page", "post_detail");
        return params;
    }

    /**
     * Unlike buildTrackingParams, this bundle always uses fixed rip values and ignores
     * setRipParams.
     */
    private Bundle buildReportBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("fromPage", "post_detail");
        bundle.putString("rip", "post_detail");
        bundle.putString("rip_value", "post_content");
        bundle.putString("res_id", pribeNex.getId());
        bundle.putString("click_page", "post_detail");
        return bundle;
    }

    public void bindDisclosure(Disclosure disclosure) {
        // The "index" state shows the tip with the card reward count when it is positive, and a
        // click opens the deal by dealId. The "pass" state builds the tip from positive score and
        // gold amounts, and a click opens the explain dialog. Any other state, or a null
        // disclosure, hides the button and removes its listener, so a stale click from an earlier
        // post cannot fire.
        if (null != disclosure) {
            // Both "index" and the "pass" branch below treat a missing disReward as no reward.
            if ("index".equals(disclosure.disclosureState)) {
                disclosureButton.setVisibility(View.VISIBLE);
                int rewardGolden = disclosure.disReward != null ? disclosure.disReward.card : 0;
                String tip;
                if (rewardGolden > 0) {
                    tip = String.format("折扣爆料 上\u2fb8页 +%s爆料礼卡", rewardGolden);
                } else {
                    tip = "折扣爆料 上\u2fb8页";
                }
                disclosureButton.setText(tip);
                disclosureButton.setOnClickListener(v -> onDisclosureClick(disclosure, v));
            } else if ("pass".equals(disclosure.disclosureState)) {
                disclosureButton.setVisibility(View.VISIBLE);
                String tip;
                // The amounts are appended only when positive. For example, score 10 with gold 0
                // takes the score-only branch.
                if (disclosure.disReward != null && disclosure.disReward.score > 0 && disclosure.disReward.gold > 0) {
                    tip = String.format("折扣爆料 +%s积分 +%s\u2fa6币", disclosure.disReward.score, disclosure.disReward.gold);
                } else if (disclosure.disReward != null && disclosure.disReward.score > 0) {
                    tip = String.format("折扣爆料 +%s积分", disclosure.disReward.score);
                } else if (disclosure.disReward != null && disclosure.disReward.gold > 0) {
                    tip = String.format("折扣爆料 +%s\u2fa6币", disclosure.disReward.gold);
                } else {
                    tip = "折扣爆料";
                }
                disclosureButton.setText(tip);
                disclosureButton.setOnClickListener(this::onExplainClick);
            } else {
                disclosureButton.setVisibility(View.GONE);
                disclosureButton.setOnClickListener(null);
            }
        } else {
            disclosureButton.setVisibility(View.GONE);
            disclosureButton.setOnClickListener(null);
        }
    }

    private void onDisclosureClick(Disclosure disclosure, View v) {
        DeepLinkRouter.openDealByIdDefault(context, disclosure.dealId, null);
    }

    private void onExplainClick(View v) {
        // Opens the dialog only when an Activity was supplied and has not been garbage-collected,
        // since ButtonDialog needs that Activity.
        if (activityRef != null && activityRef.get() != null) {
            showExplainDialog();
        }
    }

    private void showExplainDialog() {
        // Both actions are empty overrides, so confirming only closes the dialog.
        ButtonDialog dialog = new ButtonDialog(activityRef.get(), "one") {
            @Override
            public void onPositiveAction() {

            }

            @Override
            public void onNegativeAction() {

            }
        };
        dialog.setTitle("什么是爆料？");
        dialog.setMessage("1. 你发现了DM小编没有发现的好折扣，薅羊毛福利。\n" +
                "2. 勾选“爆料”，并补充晒货内相关商品的链接和分类，提交晒货时，系统会自动帮你提交一篇爆料帖。\n" +
                "3. 爆料帖会单独进入审核，如果被选中到爆料区或首页折扣区，都可以得到相应的积分，金币，礼卡奖励。");
        dialog.setConfirmText("我知道了");
        dialog.showFullWidth();
    }

    private void trackProductClick(String type, String name) {
        String action = "";
        // Only location, brand, sp, user and topic get an action name. Other types, such as link,
        // coupon, article and post, still send the event with an empty action. The category is
        // "ugc,<post id>".
        switch (type) {
            case "location":
                action = "click-dm-ugcpicdetail-content-location";
                break;
            case "brand":
                action = "click-dm-ugcpicdetail-content-brand";
                break;
            case "sp":
                action = "click-dm-ugcpicdetail-content-product";
                break;
            case "user":
                action = "click-dm-ugcpicdetail-content-user";
                break;
            case "topic":
                action = "click-dm-ugcpicdetail-topic";
                break;
            default:
                break;
        }
        AnalyticsEvent logEvent = new AnalyticsEvent();
        logEvent.c = "ugc," + pribeNex.getId();
        logEvent.d = "dm";
        logEvent.i = name;
        AnalyticsTracker.instance.trackActionWithDimensions(
                "dm-ugcpic-click",
                action,
                AnalyticsKeyBuilder.pageKeyFor("ugcpicdetail"),
                logEvent
        );
    }

    public void release() {
        // Drops the held context once the screen is done. Spans and listeners still hold this
        // object, so a click after release would run with a null context.
        context = null;
    }
}
