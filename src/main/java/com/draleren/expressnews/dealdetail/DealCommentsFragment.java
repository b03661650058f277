/*
 * Shows the comment page for a deal or a disclosure item: a header row for the item, then a
 * collection of related comments, then the inherited comment list, plus sharing, feedback, ads and
 * tracking. The static factories pack the resource id, event id and type into the argument bundle.
 * initRecyclerView puts one header holder, picked by deal mode, in front of the main adapter.
 * bindViews then loads the related comments and the ads, and the result of the comment load picks
 * the tab to show. Once the item data is parsed it drives the header text, the feedback and
 * original-deal entries and the share actions. The time between onResume and onPause is reported
 * as a view duration.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Telephony;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import analytics.EventLogger;

import apilog.EventTracker;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.share.model.ShareContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.comment.CommentsBaseFragment;
import com.draleren.expressnews.comment.FeedbackDialog;
import com.draleren.expressnews.more.set.SharedSettings;

import deal.detail2.CommentCollectionHolder;

import app.comment.CommentTreeNode;

import app.pool.DebugLog;

import app.disclosure.DisclosureItem;

import bus.EventBus;

import app.response.CountResponse;

import executor.AppExecutors;

import app.share.FacebookShareHelper;

import feedback.FeedbackEvent;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import io.reactivex.rxjava3.disposables.Disposable;

import schedulers.IoSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

import app.alvidor.AlviDorUtils;

import share.SharePermissionUtils;

import com.tencent.tauth.Tencent;

import app.router.DeepLinkRouter;
import app.router.WeChatShare;

import share.DownloadStrings;
import share.WeiboShareHelper;

import app.toast.ToastUtils;

import mainthread.MainSchedulers;

import app.util2.ClipboardUtil;
import app.util2.ScreenUtil;

import variant.SharedVariantDetector;

public class DealCommentsFragment extends CommentsBaseFragment<Deal> {
    /** The QQ client of the current share (made for each share). */
    private Tencent qqApi;
    /** The deal's analytics category (the part after "deal-"); none for a deal without one. */
    protected String gaCategory;
    /**
     * Argument key under which newInstanceFull stores the event id.
     */
    private static final String ARG_EVENT_ID = "extra_event_id";

    /**
     * Set by initRecyclerView. It picks which header holder receives the comment collection, and
     * it steers the tab and top-list-empty checks.
     */
    private boolean isDealMode;

    /**
     * Built in onAttach and used by bindHeader for the item picture: one placeholder for loading,
     * error and a null URL, plus 4dp rounded corners.
     */
    private RequestOptions imageOptions;

    /**
     * Both holders are created lazily and kept across initRecyclerView calls, so a later call
     * reuses the comments already loaded. Only the holder that matches isDealMode is put in the
     * list.
     */
    private CommentCollectionHolder dealHeaderAdapter;
    private CommentCollectionHolder disclosureHeaderAdapter;

    /**
     * Mirrors SharedSettings.isFeedbackTipsConfirmed() once initData runs, and is also flipped by
     * FeedbackEvent posts from other instances.
     */
    private boolean feedbackTipShown = false;
    /**
     * Stored by setRipInfo and sent unchanged with the view-duration report. They stay null if
     * setRipInfo is never called.
     */
    private String rip;
    private String ripPosition;
    private String ripValue;
    /**
     * Created in onCreate. reportViewDuration depends on it on every pause.
     */
    private EventTracker pageTracker;
    /**
     * Wall-clock milliseconds, stamped in onResume and onPause and reported in whole seconds.
     */
    private long resumeTime;
    private long pauseTime;

    @Override
    protected void onCommentReset() {
        super.onCommentReset();
    }

    @Override
    protected void initRecyclerView(boolean isDealMode, RecyclerView recyclerView, BaseSubAdapter mainAdapter) {
        this.isDealMode = isDealMode;
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        LinkedList<DelegateAdapter.Adapter> adapters = new LinkedList<>();
        if (isDealMode) {
            if (dealHeaderAdapter == null) dealHeaderAdapter = new CommentCollectionHolder(getActivity());
            adapters.add(dealHeaderAdapter.getAdapter());
        } else {
            if (disclosureHeaderAdapter == null)
                disclosureHeaderAdapter = new CommentCollectionHolder(getActivity());
            adapters.add(disclosureHeaderAdapter.getAdapter());
        }
        adapters.add(mainAdapter);
        final DelegateAdapter delegateAdapter = new DmDelegateAdapter(layoutManager, false, this.getClass().getSimpleName());
        delegateAdapter.setAdapters(adapters);
        recyclerView.setAdapter(delegateAdapter);
    }

    /**
     * extra_type is "deal" or "disclosure" depending on isDeal, while extra_res_type is always
     * "deal" and extra_complaint_res_type is always 301. The SP flag is stored only when isDeal
     * and isSPDeal are both true, and the comment id and extra bundle only when present. For
     * example, isDeal=false with isSPDeal=true stores "disclosure" and no SP flag.
     */
    public static DealCommentsFragment newInstanceFull(@NonNull String resId,
                                                       @Nullable String defaultCommentId, int eventId, boolean isDeal,
                                                       boolean isSPDeal, Bundle extra) {
        DealCommentsFragment f = new DealCommentsFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_id", resId);
        args.putInt(ARG_EVENT_ID, eventId);
        args.putString("extra_type", isDeal ? "deal" : "disclosure");
        String resType = "deal";
        args.putString("extra_res_type", resType);
        if (isDeal && isSPDeal) {
            args.putBoolean("extra_is_sp_deal", true);
        }
        int complaintResType = 301;
        args.putInt("extra_complaint_res_type", complaintResType);

        if(!TextUtils.isEmpty(defaultCommentId)) {
            args.putString("extra_comment_id", defaultCommentId);
        }
        if(extra != null) {
            args.putBundle("extra_bundle", extra);
        }
        f.setArguments(args);
        return f;
    }

    /**
     * Shortcut for a deal with no default comment and no SP flag.
     */
    public static DealCommentsFragment newInstance(@NonNull String resId, int eventId, Bundle extra) {
        return newInstanceFull(resId, null, eventId, true, false, extra);
    }

    /**
     * Failed responses and responses without data are ignored. Otherwise the list goes to the
     * holder for the current mode. Tab 0 is shown only when the top list is still empty and the
     * initial tab is 0; otherwise tab 1. A holder that now has comments makes isTopListEmpty
     * false, so tab 1 is chosen.
     */
    private void onCommentsLoaded(com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2<?> response) throws Throwable {
        if (!response.isSuccess() || response.getData() == null) return;
        if (isDealMode) {
            dealHeaderAdapter.updateComments((ArrayList) response.getData(), resId);
        } else {
            disclosureHeaderAdapter.updateComments((ArrayList) response.getData(), resId);
        }

        int tabPos = (isTopListEmpty() && getInitialTabIndex() == 0) ? 0 : 1;
        showLoadingStateNoText(tabPos, true);
    }

    @Override
    protected int getInitialTabIndex() {
        if ((isDealMode && dealHeaderAdapter != null && !dealHeaderAdapter.isEmpty())) return 1;
        if (!isDealMode && disclosureHeaderAdapter != null && !disclosureHeaderAdapter.isEmpty()) return 1;
        return 0;
    }

    @Override
    protected void bindViews() {
        // The related-comment load and the ad loads start only after the base views are bound; the
        // comment result later picks the tab.
        super.bindViews();
        loadComments();
        loadInterstitialAd();
    }

    @Override
    protected void initData() {
        super.initData();
        // The original-deal entry starts hidden for deal types and visible otherwise.
        // updateFeedbackVisibility at the end sets it again from the loaded item, so that call
        // decides its final state.
        final View originalDeal = rootView.findViewById(R.id.layout_original_deal);
        if (originalDeal != null) {
            originalDeal.setVisibility(isDealType() ? View.GONE : View.VISIBLE);
            originalDeal.setOnClickListener(v -> onOriginalDealClick(v));
        }
        // The share bar appears only once item data is present.
        if (shareLayout != null && getDealData() != null) shareLayout.setVisibility(View.VISIBLE);

        if (isDealType()) {
            final View feedback = rootView.findViewById(R.id.layout_feedback);
            final View newTips = rootView.findViewById(R.id.new_tips);
            feedback.setVisibility(View.VISIBLE);

            feedback.setOnClickListener(v -> onFeedbackClick(newTips, v));
            // The "new" badge stays visible until the user has opened feedback once, as recorded
            // in SharedSettings.
            feedbackTipShown = SharedSettings.isFeedbackTipsConfirmed();
            newTips.setVisibility(feedbackTipShown ? View.GONE : View.VISIBLE);
        }
        // Runs after the listeners are set. While no item has loaded the deal is null, so feedback
        // is hidden, the comment input is closed and the original-deal entry is shown.
        updateFeedbackVisibility();
    }

    /**
     * Navigation happens before the context check, so the click event is sent only while the
     * fragment is attached.
     */
    private void onOriginalDealClick(View view) {
        openDealOrRedirect();

        if (getContext() == null) return;
        AlviDorUtils.sendEvent("dm-dealcomment-click", "click-dm-dealcomment-deal", "", null);
    }

    /**
     * The first tap clears the badge, stores the confirmation and posts a FeedbackEvent so that
     * other subscribed instances hide their badge. This instance's flag is already set, so it
     * ignores its own event. Every tap then opens the feedback dialog, whose positive button
     * starts a reply.
     */
    private void onFeedbackClick(View tips, View view) {
        if (!feedbackTipShown) {
            feedbackTipShown = true;
            SharedSettings.confirmFeedbackTips();
            tips.setVisibility(View.GONE);
            EventBus.getDefault().post(new FeedbackEvent(hashCode()));
        }
        new FeedbackDialog(getContext()).setOnClickListener(  (dialog, which) -> {
            onShareDialogChoice(dialog, which);
        }).show();
    }

    /**
     * Gets every bus event and ignores anything that is not a FeedbackEvent. It hides the badge at
     * most once.
     */
    private void onFeedbackEvent(Object event) throws Throwable {
        if (!(event instanceof FeedbackEvent)) return;
        if (!feedbackTipShown) {
            feedbackTipShown = true;
            rootView.findViewById(R.id.new_tips).setVisibility(View.GONE);
        }
    }

    /**
     * Feedback is offered only for a loaded deal-type item whose complainDisabled is false. The
     * original-deal entry is shown exactly when feedback is not. The method returns early before
     * the root view exists.
     */
    private void updateFeedbackVisibility() {
        if (rootView == null) return;
        final Deal deal = getDealData();
        boolean ableToFeedback = (deal != null && !deal.complainDisabled && isDealType());
        rootView.findViewById(R.id.layout_feedback).setVisibility(ableToFeedback ? View.VISIBLE : View.GONE);
        // The input is the overlay the write bar opens (it dims the rows), so a deal only closes it.
        if (!ableToFeedback) {
            commentInputView.setVisibility(View.GONE);
        }
        rootView.findViewById(R.id.layout_original_deal).setVisibility(ableToFeedback ? View.GONE : View.VISIBLE);
    }

    // load AdMob ads for the list, unless this is the comment detail page
    private void loadInterstitialAd() {
        if (isDetail) return;

        // The first ad is requested only when it is not disabled in settings and a positive slot
        // position is set; a position of 0 or below turns it off.
        if (!SharedSettings.isAdInCommentGoogleAdDisabled() && SharedSettings.getAdInCommentPosition() > 0) {
            tagAd("ca-app-pub-0000000000000000/0000000001");
        }

        if (!SharedSettings.isSecondAdInCommentGoogleAdDisabled() && SharedSettings.getSecondAdInCommentPosition() > 0) {
            // The second, native ad follows the same rule and is requested 2 seconds later through
            // the handler.
            handler.postDelayed(() -> loadNativeAd(), 2000);
        }
    }

    private void loadNativeAd() {
        loadAds("ca-app-pub-0000000000000000/0000000002", nativeAd -> {
            onNativeAdLoaded(nativeAd);
        });
    }

    /**
     * Destroys the native ad held before, so only one is kept, then refreshes the list's ad slots.
     * A null result leaves the field empty.
     */
    private void onNativeAdLoaded(@Nullable NativeAd nativeAd) {
        DebugLog.log("ShopApp---- " + getClass().getSimpleName() + " - AdMob onNativeAdLoaded " + ("\r\n"));

        if (secondNativeAd != null) {
            secondNativeAd.destroy();
        }
        secondNativeAd = nativeAd;
        refreshAds();
    }

    /**
     * Any button other than the positive one does nothing.
     */
    private void onShareDialogChoice(DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        startReply(true);
    }

    @Override
    public void onDataLoaded(Deal deal) {
        super.onDataLoaded(deal);
        if (deal instanceof DisclosureItem) {
            commentType = "disclosure";
            complaintResType = 301;
        } else {
            commentType = "deal";
            complaintResType = 301;
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putString("extra_type", commentType);
            arguments.putInt("extra_complaint_res_type", complaintResType);
        }
        updateFeedbackVisibility();
    }

    /**
     * The values are only stored here; they reach the tracker on the next pause.
     */
    public void setRipInfo(String rip, String ripPosition, String ripValue) {
        this.rip = rip;
        this.ripPosition = ripPosition;
        this.ripValue = ripValue;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The dp-to-pixel conversion for the corner radius needs a context, which is why the
        // options are built on attach.
        imageOptions = new RequestOptions()
                .placeholder(R.drawable.deal_placeholder)
                .error(R.drawable.deal_placeholder)
                .fallback(R.drawable.deal_placeholder)
                .transform(new RoundedCorners(ScreenUtil.dpToPx(context, 4.0F)));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageTracker = new EventTracker(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTime = System.currentTimeMillis();
        // Reports on every pause, so each resume-to-pause span is sent on its own.
        reportViewDuration();
    }

    /**
     * Times are divided into whole seconds, e.g. 12345678 ms becomes 12345. Both id and dealId
     * carry resId.
     */
    private void reportViewDuration() {
        HashMap<String, Object> duration = new HashMap<>();
        duration.put("start", resumeTime / 1000);
        duration.put("end", pauseTime / 1000);
        HashMap<String, Object> dealMap = new HashMap<>();
        dealMap.put("id", resId);
        dealMap.put("dealId", resId);
        dealMap.put("type", commentType);
        dealMap.put("rip", rip);
        dealMap.put("rip_position", ripPosition);
        dealMap.put("rip_value", ripValue);
        pageTracker.trackCommentListView(dealMap, duration);
    }

    // loads current deal item into Header "advItemLayout"
    @Override
    protected void bindHeader() {
        // Hides the header row when no item has loaded. Otherwise it loads the picture through
        // ImageUrlUtils with 320 and 2, then builds the text from a title followed by coloured
        // price or extra-title parts.
        final Deal deal = getDealData();
        if (getDealData() != null) {
            advItemLayout.setVisibility(View.VISIBLE);
            final String pictureUrl = ImageUrlUtils.buildUrlForSize(deal.imgUrl, 320, 2);
            GlideImageUtils.displayForFragmentWithListener(this, advImage, pictureUrl, imageOptions);
            final SpannableStringBuilder sb = new SpannableStringBuilder();
            // When isChannelEn is true the plain title is used. Otherwise fullTitle wins, then
            // subTitle plus title. isExpired is a string compared case-insensitively with "true",
            // so "TRUE" also adds the prefix.
            if (SharedSettings.isChannelEn()) {
                String title = deal.title;
                if (Boolean.TRUE.toString().equalsIgnoreCase(deal.isExpired)) {
                    title = "[已过期] " + title;
                }
                sb.append(title);
            } else {
                String title;
                if (!TextUtils.isEmpty(deal.fullTitle)) {
                    title = deal.fullTitle;
                } else {
                    // For example, subTitle "Sale" and title "Shoes" give "Sale Shoes"; an empty
                    // subTitle gives just "Shoes".
                    title = TextUtils.isEmpty(deal.subTitle) ? deal.title : deal.subTitle + " " + deal.title;
                }
                if (Boolean.TRUE.toString().equalsIgnoreCase(deal.isExpired)) {
                    title = "[Expired] " + title;
                }
                sb.append(title);
            }
            // For disclosures a red price wins, followed by a grey struck-through list price, and
            // the red titleEx is used only when the price is empty. For deals the order is
            // reversed: titleEx first, and the price parts only when titleEx is empty.
            if (deal instanceof DisclosureItem) {
                String price = deal.price;
                if (!TextUtils.isEmpty(price)) {
                    SpannableString ssb = new SpannableString(price);
                    int color = getResources().getColor(R.color.color_red_de2c2c);
                    ssb.setSpan(new ForegroundColorSpan(color), 0,
                            price.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Parts are joined with one space. The spans are exclusive, so text appended
                    // later does not pick up their colour.
                    sb.append(" ").append(ssb);

                    String listPrice = deal.listPrice;
                    if (!TextUtils.isEmpty(listPrice)) {
                        SpannableString lp = new SpannableString(listPrice);
                        lp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b3b3b3)), 0,
                                listPrice.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The list price gets both a grey colour and a strikethrough over its full
                        // length.
                        lp.setSpan(new StrikethroughSpan(), 0, listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(" ").append(lp);
                    }
                } else {
                    String titleEx = deal.titleEx;
                    if (!TextUtils.isEmpty(titleEx)) {
                        SpannableString ssb2 = new SpannableString(titleEx);
                        int color = getResources().getColor(R.color.color_red_de2c2c);
                        ssb2.setSpan(new ForegroundColorSpan(color), 0,
                                titleEx.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(" ").append(ssb2);
                    }
                }
            } else {
                String titleEx = deal.titleEx;
                if (!TextUtils.isEmpty(titleEx)) {
                    if (!TextUtils.isEmpty(titleEx)) {
                        SpannableString ssb2 = new SpannableString(titleEx);
                        int color = getResources().getColor(R.color.color_red_de2c2c);
                        ssb2.setSpan(new ForegroundColorSpan(color), 0,
                                titleEx.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(" ").append(ssb2);
                    }
                } else if (!TextUtils.isEmpty(deal.price)) {
                    // This branch runs only when price is non-empty.
                    String price = deal.price;
                    SpannableString ssb = new SpannableString(price);
                    int color = getResources().getColor(R.color.color_red_de2c2c);
                    ssb.setSpan(new ForegroundColorSpan(color), 0,
                            price.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sb.append(" ").append(ssb);

                    String listPrice = deal.listPrice;
                    if (!TextUtils.isEmpty(listPrice)) {
                        SpannableString lp = new SpannableString(listPrice);
                        lp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_b3b3b3)), 0,
                                listPrice.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        lp.setSpan(new StrikethroughSpan(), 0, listPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sb.append(" ").append(lp);
                    }
                }
            }
            advContent.setText(sb);

            // A tap anywhere on the header row goes to onBuyClicked. The button label switches on
            // isDetail.
            advItemLayout.setOnClickListener(v ->
            {
                onBuyClicked(v);
            });
            advBuyButton.setText(isDetail ? "详情" : "购买");
        } else {
            advItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On the detail page a tap opens the item itself; elsewhere it follows the buy link.
     */
    private void onBuyClicked(View view) {
        if (isDetail) {
            openDealOrRedirect();
        } else {
            openBuyUrl();
        }
    }

    /**
     * Tracking runs before the context check, so a tap while detached is still tracked but the
     * link is not opened.
     */
    private void openBuyUrl() {
        Deal deal = getDealData();
        if (deal instanceof DisclosureItem) {
            trackBaoliaoBuy((DisclosureItem) deal);
        } else {
            trackDealBuy(deal);
        }

        if (getContext() == null) return;

        DeepLinkRouter.openLinkDefault(deal.buyUrl, getContext());
    }

    /**
     * On the detail page with a non-empty id, a deal opens by id. A disclosure opens as a
     * disclosure when its data is missing or marked isDisclosure, and as a deal otherwise. Any
     * other commentType does nothing. Off the detail page, or with an empty id, openOriginalPost
     * runs instead.
     */
    private void openDealOrRedirect() {
        if (!TextUtils.isEmpty(resId) && isDetail) {
            if ("deal".equals(commentType)) {
                DeepLinkRouter.openDealByIdDefault(getContext(), resId, null);
            } else if ("disclosure".equals(commentType)) {
                if (getDealData() == null || getDealData().isDisclosure) {
                    DeepLinkRouter.openDisclosureDetail(getContext(), resId);
                } else {
                    DeepLinkRouter.openDealByIdDefault(getContext(), resId, null);
                }
            }
        } else {
            openOriginalPost();
        }
    }

    /**
     * The analytics event is sent only when SharedVariantDetector reports that variant, but the
     * add-to-cart log runs in every variant while attached. The store name comes from
     * DealWithStore or from a disclosure's store. The category is "deal-" plus gaCategory when
     * set, e.g. "tech" gives "deal-tech".
     */
    private void trackDealBuy(Deal deal) {
        if (deal == null) return;
        if (SharedVariantDetector.isBelvonorVariant()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.resType = "deal";
            analyticsEvent.dealId = deal.dealId;
            if (deal instanceof DealWithStore) {
                analyticsEvent.storeName = ((DealWithStore) deal).getStore();
            } else if (deal instanceof DisclosureItem) {
                DisclosureItem item = (DisclosureItem) deal;
                if (item.getStore() != null) {
                    analyticsEvent.storeName = item.getStore().getName();
                }
            }
            analyticsEvent.editorId = deal.getEditorId();
            analyticsEvent.channelId = deal.getChannelId();
            analyticsEvent.source = "dm";

            if(!TextUtils.isEmpty(gaCategory)) {
                analyticsEvent.category = "deal-" + gaCategory;
            }

            AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-buy", "buy-dm-dealdetail-topbuybutton",
                    AnalyticsKeyBuilder.pageKeyFor("dealdetailcomment"), analyticsEvent);
        }

        if (getContext() != null) {
            EventLogger.logAddToCart(getContext(), deal.dealId, "deal", deal.fullTitle);
        }
    }

    /**
     * pagePath is "baoliao-" plus dealId, e.g. 42 gives "baoliao-42". When the dimension category
     * id is non-empty the category ends up as "baoliao-" plus that id, e.g. "7" gives "baoliao-7";
     * otherwise it stays unset.
     */
    private void trackBaoliaoBuy(DisclosureItem disclosureItem) {
        if (disclosureItem == null) return;
        if (SharedVariantDetector.isBelvonorVariant()) {
            AnalyticsEvent analyticsEvent = new AnalyticsEvent();
            analyticsEvent.resType = "baoliao";
            analyticsEvent.pagePath = String.format("baoliao-%s", disclosureItem.dealId);
            analyticsEvent.source = "dm";
            if (disclosureItem.getStore() != null) {
                analyticsEvent.storeName = disclosureItem.getStore().getName();
            }
            analyticsEvent.editorId = disclosureItem.getEditorId();
            analyticsEvent.channelId = disclosureItem.getChannelId();
            if (!TextUtils.isEmpty(Deal.getGaDimensionCategoryId(disclosureItem))) {
                analyticsEvent.category = Deal.getGaDimensionCategoryId(disclosureItem);
            }

            String gaDimensionCategoryId = Deal.getGaDimensionCategoryId(disclosureItem);
            if (!TextUtils.isEmpty(gaDimensionCategoryId)) {
                analyticsEvent.category = "baoliao-" + gaDimensionCategoryId;
            }
            AnalyticsTracker.instance.trackActionWithDimensions("dm-baoliao-buy",
                    "buy-dm-baoliaodetail-topbuybutton",
                    AnalyticsKeyBuilder.pageKeyFor("baoliaodetailcomment"), analyticsEvent);
        }

        if (getContext() != null && disclosureItem != null) {
            // The add-to-cart log uses the type "deal" here as well.
            EventLogger.logAddToCart(getContext(), disclosureItem.dealId, "deal", disclosureItem.fullTitle);
        }
    }

    @Override
    protected Deal parseResponse(String data) {
        if (commentType.equals("disclosure")) {
            return JSON.parseObject(data, DisclosureItem.class);
        } else {
            return JSON.parseObject(data, DealWithStore.class);
        }
    }

    @Override
    protected void onLoadMoreRequested(boolean b) {
        super.onLoadMoreRequested(b);

        loadComments();

        if (b) loadInterstitialAd();
    }

    @Override
    protected void onDataReady() {
        // Posts a CountResponse carrying this fragment's event id, only while attached.
        if (getContext() == null) return;
        EventBus.getDefault().post(new CountResponse(eventId));
    }

    @Override
    protected boolean isTopListEmpty() {
        if ((isDealMode && dealHeaderAdapter != null && !dealHeaderAdapter.isEmpty())
                || (!isDealMode && disclosureHeaderAdapter != null && !disclosureHeaderAdapter.isEmpty()))
            return false;
        return super.isTopListEmpty();
    }

    @Override
    protected void subscribeEvents() {
        super.subscribeEvents();
        if (isDealType()) {
            final Disposable disposable = EventBus.getDefault().toObservable()
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(event -> onFeedbackEvent(event), Throwable::printStackTrace);
            disposables.add(disposable);
        }
    }

    /**
     * Fetches the collection for resId on the IO scheduler and handles the result on the main
     * thread. Each call starts a new request, so repeated load-more calls can run at the same
     * time.
     */
    protected void loadComments() {
        final Disposable disposable = relatedApi.fetchDealCollection(resId)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onCommentsLoaded(response), Throwable::printStackTrace);
        disposables.add(disposable);
    }

    // Overriden inherited methods

    @Override
    protected void shareByEmail() {
        // With no data a toast is shown and nothing is shared. The label before the link is picked
        // by isChannelEn.
        final Deal deal = getDealData();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "数据未初始化" : "init error");
            }
            return;
        }

        shareByEmail(deal.fullTitle, deal.referUrl, SharedSettings.isChannelEn() ? "详情请看:" : "Detail:");
    }

    @Override
    protected void shareToFacebook() {
        // Checks the context and share access before reading data, then builds link content from
        // the title, picture and link. A detached activity stops the share after the content is
        // built.
        if (getContext() == null || !SharePermissionUtils.checkShareAccess(getContext())) return;
        final Deal deal = getDealData();

        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "数据未初始化" : "init error");
            }
            return;
        }
        final ShareContent content = FacebookShareHelper.createLinkContent(deal.fullTitle,
                deal.imgUrl, deal.referUrl);
        if (getActivity() == null) return;
        FacebookShareHelper.getInstance().share(getActivity(), content, facebookCallback);
    }

    @Override
    protected void shareMore() {
        // Passes the panel the text from buildShareText; with no data only a toast is shown.
        final Deal deal = getDealData();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "数据未初始化" : "init error");
            }
            return;
        }

        sharePanel.shareText(buildShareText(deal));
    }

    @Override
    protected void shareToQq() {
        // Each share creates a new Tencent client and stores it in qqApi, which the private
        // shareToQq reads. The summary is the share tab title, or empty when there is none. The
        // send is posted to the UI thread after the bundle is filled.
        if (getContext() == null || !SharePermissionUtils.checkQqShareAccess(getContext())) return;

        final Bundle params = new Bundle();
        Deal deal = getDealData();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "数据未初始化" : "init error");
            }
            return;
        }
        String summary = (deal.share != null && !TextUtils.isEmpty(deal.share.getTabTitle()))
                ? deal.share.getTabTitle() : "";
        fillShareBundle(params, deal.fullTitle, summary, deal.referUrl, deal.imgUrl);

        if (getContext() != null) {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        }

        if (getActivity() != null) getActivity().runOnUiThread(() -> shareToQq(params));
    }

    @Override
    protected void shareToQzone() {
        // Same flow as the QQ share, but the summary always ends with a download note and the
        // picture goes in as a one-element list.
        if (getContext() == null || !SharePermissionUtils.checkQqShareAccess(getContext())) return;

        final Bundle params = new Bundle();
        final Deal deal = getDealData();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "数据未初始化" : "init error");
            }
            return;
        }
        String summary;
        if (deal.share != null && !TextUtils.isEmpty(deal.share.getTabTitle())) {
            summary = deal.share.getTabTitle() + " (Android客户端下载地址:http://dl.example/app1 )";
        } else {
            summary = "(Android客户端下载地址:http://dl.example/app1 )";
        }

        fillShareBundleWithImage(params, deal.fullTitle, summary, deal.referUrl, deal.imgUrl);

        if (getContext() != null) {
            qqApi = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        }

        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> shareToQzone(params));
        }
    }

    @Override
    protected void shareBySms() {
        final String url = "smsto:";
        final Uri smsToUri = Uri.parse(url);
        final Intent it = new Intent();
        it.setData(smsToUri);
        final Deal deal = getDealData();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "数据未初始化" : "init error");
            }
            return;
        }
        it.putExtra("sms_body", buildSmsText(deal));
        it.setAction(Intent.ACTION_SENDTO);

        if (getContext() != null) {
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(getContext());
            if (defaultSmsPackageName != null) {
                it.setPackage(defaultSmsPackageName);
            }
        }

        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void shareToWeibo() {
        if (getContext() == null) return;

        final Deal deal = getDealData();
        if (deal == null) {
            ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "数据未初始化" : "init error");
            return;
        }

        // The text is the title, a label, the link, a space and a fixed attribution. The
        // disposable of the send joins disposables.
        final String text = deal.fullTitle
                + (SharedSettings.isChannelEn() ? "详情请看:" : "Detail:")
                + deal.referUrl + " "
                + "(来自 @示例应用  Android客户端下载地址:http://dl.example/app2 )";

        final Disposable disposable = WeiboShareHelper.shareUrl(getContext(), text, deal.imgUrl);
        disposables.add(disposable);
    }

    @Override
    protected void shareToWeChat(boolean moment) {
        // After the permission and data checks, the page share runs on a background executor
        // rather than the calling thread.
        if (getContext() == null || !SharePermissionUtils.checkPermission(getContext(), SharePermissionUtils.permission))
            return;
        Deal deal = getDealData();
        if (deal == null) {
            if (getContext() != null) {
                ToastUtils.showBottomCustomToast(SharedSettings.isChannelEn() ? "数据未初始化" : "init error");
            }
            return;
        }

        AppExecutors.background().execute(() -> shareDealPage(deal, moment));
    }

    @Override
    protected void copyLink() {
        final Deal deal = getDealData();
        if (deal == null) return;
        final String shareContent = deal.referUrl + "\n" + deal.fullTitle;
        if (getContext() != null) {
            ClipboardUtil.copyText(getContext(), shareContent, SharedSettings.isChannelEn() ? "已经复制到粘贴板" : "Copy success");
        }
    }

    @Override
    protected void onReplyDone() {
        // Recorded as a comment click with resType "deal" whatever commentType is.
        AnalyticsEvent event = new AnalyticsEvent();
        event.source = "dm";
        event.resType = "deal";
        event.dealId = resId;
        AnalyticsTracker.instance.trackActionWithDimensions("dm-dealcomment-click", "click-dm-dealcomment-comment", AnalyticsKeyBuilder.pageKeyFor("dealcomment"), event);
    }

    @Override
    protected void onResumeExtra() {
        // The screen name depends on isDetail.
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.source = "dm";
        analyticsEvent.resType = "deal";
        AnalyticsTracker.instance.trackScreenWithDimensions(isDetail ?
                        "CommentDetailView" : "dm-deal-dealdetail-comment",
                analyticsEvent);
    }

    @Override
    public void onItemAdded(int mode, CommentTreeNode comment) {
        // After the base handles the added comment, logs an action labelled like for resId.
        super.onItemAdded(mode, comment);
        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.source = "dm";
        analyticsEvent.resType = "deal";
        analyticsEvent.dealId = resId;
        AnalyticsTracker.instance.trackActionWithDimensions("dm-dealcomment-click",
                "click-dm-dealcomment-like",
                AnalyticsKeyBuilder.pageKeyFor("dealcomment"), analyticsEvent);
    }

    /**
     * Sends with the "text/plain" type through a chooser; the body is label, link, three blank
     * lines, then download text.
     */
    private void shareByEmail(String title, String link, String label) {
        if (getContext() == null) return;
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // For example, label "Detail:" and link "u" give "Detail:u \n\n\n" followed by the
        // download text.
        final String shareContent = label + link + " \n\n\n" + DownloadStrings.buildDownloadText(getContext());
        intent.putExtra(Intent.EXTRA_TEXT, shareContent);
        startActivity(Intent.createChooser(intent, SharedSettings.isChannelEn() ? "折扣分享" : "Deal"));
    }

    /**
     * Link first, then the title on the next line.
     */
    private String buildSmsText(Deal deal) {
        return deal.referUrl
                + "\n"
                + deal.fullTitle;
    }

    private void shareToQq(Bundle bundle) {
        // Relies on the qqApi that the overriding shareToQq created just before posting this call.
        qqApi.shareToQQ(getActivity(), bundle, shareListener);
    }

    private void shareToQzone(Bundle bundle) {
        qqApi.shareToQzone(getActivity(), bundle, shareListener);
    }

    /**
     * Writes the title, summary, link, a single picture URL and the app name. The Qzone variant
     * below leaves out the app name and stores the picture as a list.
     */
    private void fillShareBundle(Bundle bundle, String title, String summary, String targetUrl, String imgUrl) {
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        bundle.putString("imageUrl", imgUrl);
        bundle.putString("appName", getString(R.string.app_name));
    }

    private void fillShareBundleWithImage(Bundle bundle, String title, String summary, String targetUrl, String imgUrl) {
        bundle.putInt("req_type", 1);
        bundle.putString("title", title);
        bundle.putString("summary", summary);
        bundle.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<>();
        imageUrls.add(imgUrl);
        bundle.putStringArrayList("imageUrl", imageUrls);
    }

    /**
     * When detached, returns only the title and link. When attached, it adds the app name and
     * download link in parentheses.
     */
    private String buildShareText(Deal deal) {
        if (getContext() == null) {
            return deal.fullTitle + "\n" + deal.referUrl;
        } else {
            return deal.fullTitle + "\n" + deal.referUrl
                    + " (来自" + getResources().getString(R.string.app_name_CN)
                    + " 移动客户端: " + DownloadStrings.getDownloadLink(getContext()) + " )";
        }
    }

    private void shareDealPage(Deal deal, boolean moment) {
        // Runs on the background executor started by shareToWeChat. The summary is the share desc,
        // or empty when the share info or its desc is missing.
        final WeChatShare weChatShare = WeChatShare.getInstance(getContext());
        String summary = (deal.getShare() == null || TextUtils.isEmpty(deal.getShare().desc))
                ? "" : deal.getShare().desc;
        weChatShare.shareWebpage(deal.referUrl, deal.fullTitle, summary, deal.imgUrl, moment);
    }
}
