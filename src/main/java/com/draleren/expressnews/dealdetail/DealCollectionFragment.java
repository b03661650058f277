/*
 * Builds and drives a scrolling detail screen for a collection of deals. refreshHeader clears and
 * rebuilds an ordered list of vlayout sub-adapters and hands it to delegateAdapter: banner, an
 * info block with an HTML description, one adapter per collection content group, shared sections,
 * all-deals links, related deals, recommended products and related articles. Data arrives as
 * EventBus responses, filtered by eventId in onEvent, which rebind the deal, the bottom-toolbar
 * counters or the lazily built recommend and related sections. Category groups become
 * SectionHeaders whose list positions are recorded by layout-helper callbacks; a scroll listener
 * reads them to show and sync a sticky tab bar, and tab taps scroll back to them. Links tapped in
 * the description WebView go through handleLink, which routes them to deep links, a copy sheet, or
 * store and coupon pages.
 */
package com.draleren.expressnews.dealdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ExperimentConfig;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.AdSlot;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSection;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealWithStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.mb.library.ui.widget.BottomToolbar;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.dealdetail.adapter.CollectionDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionDisclosuresAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionGuidesAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionPribeNexAdapter;
import com.draleren.expressnews.dealdetail.adapter.CollectionTitleAdapter;
import com.draleren.expressnews.dealdetail.adapter.DealDetailHeaderAdapter;
import com.draleren.expressnews.dealdetail.adapter.RecommendProductsAdapter;
import com.draleren.expressnews.dealdetail.adapter.RelativeDealsAdapter;
import com.draleren.expressnews.dealdetail.adapter.RelativeUgcAdapter;
import com.draleren.expressnews.dealdetail.adapter.TextAdapter;
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment;
import com.draleren.expressnews.home.DealListAct;
import com.draleren.expressnews.home.StoreDealList;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;
import com.draleren.expressnews.more.set.SharedSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import bus.EventBus;

import app.category.Category;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.rxjava3.disposables.Disposable;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import analytics.EventLogger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import app.model4.ProductDetail2;

import app.response.AuthResult;
import app.response.CountedResponse;
import app.response.DetailResponse;
import app.response.FailResponse;
import app.response.IndexResponse;
import app.response.ItemListResponse;
import app.response.NamedResponse;
import app.response.PayloadResponse;
import app.response.ProductResponse;
import app.response.QueueResponse;
import app.response.RetryResponse;
import app.response.ScoreResponse;

import app.router.DeepLinkRouter;

import app.ad.model.SchemeInfo;

import app.format.DateFormatter;

import apilog.EventTracker;

import app.util2.ClipboardUtil;
import app.util2.ContactActions;
import app.util2.EditorAssets;
import app.util2.ScreenUtil;

/**
 * Most state used here (deal, adapters, delegateAdapter, recyclerView, bottomToolbar, eventId,
 * titleBarHeight and others) is inherited from DealDetailBaseFragment. setupViews must run before
 * refreshHeader, because refreshHeader relies on recyclerView, delegateAdapter and bottomToolbar
 * already being bound.
 */
public class DealCollectionFragment extends DealDetailBaseFragment {

    /**
     * Pixel height of the banner area used by the first scroll listener. setupViews sets it to 51%
     * of the screen width, so a 1080 px wide screen gives (int) 550.8 = 550.
     */
    private int headerHeight;
    /**
     * Indicator inside categoryTabBar. setupCategoryTabs gives it a navigator only when there are
     * at least two category tabs.
     */
    private MagicIndicator categoryTabIndicator;
    private View categoryTabBar;
    /**
     * WebView inside the info block that shows deal.desc. addInfoSection takes it from a freshly
     * inflated view on every refresh, so older instances are dropped.
     */
    private DmWebView descriptionWebView;
    /**
     * Holds one SectionHeader per "category" content group, in display order, so index i matches
     * tab i. refreshHeader clears it and addCollectionContent refills it.
     */
    private final ArrayList<SectionHeader> categoryTabs = new ArrayList<>();
    /**
     * Smallest adapter start position reported by any category title's layout helper. It is -1
     * until a title is laid out and is reset on each refresh.
     */
    private int firstCategoryPosition = -1;
    /**
     * Largest itemCount reported by any collection content helper, or -1 when unset. The tab
     * scroll listener searches for a current tab only while this is at least the first visible
     * position.
     */
    private int lastContentPosition = -1;
    /**
     * Created once and reused across refreshes. addInfoSection hands it a newly inflated view each
     * time.
     */
    private SingleViewSubAdapter infoAdapter;
    /**
     * Banner adapter, built on first use. Later refreshes only push new data into it.
     */
    private DealDetailHeaderAdapter headerAdapter2;

    /**
     * Opens StoreDealList for the deal's store, using title as the screen title. Does nothing
     * while no deal is loaded.
     */
    private void openStoreDeals(String title, View v) {
        if (deal != null) {
            Intent i = new Intent(getContext(), StoreDealList.class);
            i.putExtra("title", title);
            i.putExtra("storeid", deal.storeId);
            startActivity(i);
        }
    }

    /**
     * Opens DealListAct for the first sub-category of the deal's first category. Any further
     * categories are not used.
     */
    private void openCategoryDeals(View v) {
        if (deal != null && !deal.categories.isEmpty()) {
            Intent i = new Intent(getContext(), DealListAct.class);
            i.putExtra("title", deal.categories.get(0).getFirstSubCategoryDisplayName(getContext()));
            i.putExtra("id", deal.categories.get(0).getFirstSubCategoryId());
            startActivity(i);
        }
    }

    /**
     * Adds a white footer block with an "all deals from this store" link and an "all deals of this
     * kind" link. It is added only when a deal is loaded and SharedSettings.isChannelEn() returns
     * true. Each link is hidden when its data is missing, so the block can render with both links
     * hidden.
     */
    private void addAllDealsArea() {
        if ((deal != null) && SharedSettings.isChannelEn()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.deal_detail_all_deals_area, recyclerView, false);

            /*全单折扣*/
            View allDeal = view.findViewById(R.id.all_deal_layout);
            final TextView allDealText = view.findViewById(R.id.all_deal_text);

            // Only a DealWithStore carries a store name, so for a plain Deal the store link is
            // hidden. The lambda captures merchant, which also becomes the title of the opened
            // list.
            if (deal instanceof DealWithStore) {
                String merchant = ((DealWithStore) deal).getStore();
                allDealText.setText("来自 " + merchant + " 的全部折扣");
                allDeal.setOnClickListener(v -> openStoreDeals(merchant, v));
            } else {
                allDeal.setVisibility(View.GONE);
            }

            /*同类全部折扣*/
            View allTypeDeal = view.findViewById(R.id.all_type_deal_layout);
            final TextView allTypeDealText = view.findViewById(R.id.all_deal_type_text);

            // The text differs for buying-guide categories, which link to experience posts, and
            // ordinary categories, which link to discounts. Both use the first category's first
            // sub-category name.
            if ((deal.categories != null) && !deal.categories.isEmpty()) {
                Category category = deal.categories.get(0);
                allTypeDeal.setVisibility(View.VISIBLE);
                if (category.isBuyingGuide()) {
                    allTypeDealText.setText(category.getFirstSubCategoryNameCh() + "类的全部晒单经验");
                } else {
                    allTypeDealText.setText(category.getFirstSubCategoryNameCh() + "类的全部折扣");
                }
                allTypeDeal.setOnClickListener(v -> openCategoryDeals(v));
            } else {
                allTypeDeal.setVisibility(View.GONE);
            }

            // 记录该区域在列表中的位置范围
            com.alibaba.android.vlayout.layout.BaseLayoutHelper helper = new LinearLayoutHelper() {
                @Override
                public void onRangeChange(int position, int itemCount) {
                    super.onRangeChange(position, itemCount);
                    // firstContentPosition keeps the smallest start position seen, or takes the
                    // first one while it is still negative. lastBaseContentPosition keeps the
                    // largest itemCount seen. Both are inherited fields, so values from other
                    // writers mix in.
                    if ((position < firstContentPosition) || (firstContentPosition < 0)) {
                        firstContentPosition = position;
                    }
                    if (itemCount > lastBaseContentPosition) {
                        lastBaseContentPosition = itemCount;
                    }
                }
            };
            helper.setBgColor(getResources().getColor(R.color.white));
            // Appending here places the block after the title adapters and spacer and before
            // related deals, because refreshHeader's call order is the on-screen order.
            SingleViewSubAdapter allDealsAdapter = new SingleViewSubAdapter(getContext(), helper, 107);
            allDealsAdapter.setSingleView(view);
            adapters.add(allDealsAdapter);
        }
    }

    /**
     * Adds the banner carousel, which comes first in the list. The adapter is built once; later
     * refreshes only push new banner entries, the main image URL and the exclusive and hot flags.
     * Each flag is true only for the string "true", in any letter case.
     */
    private void addBannerHeader() {
        if (deal == null || deal.collection == null || getContext() == null) {
            return;
        }
        ArrayList<DealSection.BannerEntry> bannerList = deal.collection.getBannerList();
        if (headerAdapter2 == null) {
            com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();

            // On tap, the callback sets clicked and posts a CountedResponse carrying this
            // fragment's eventId and 2, for a listener elsewhere on the bus.
            headerAdapter2 = new DealDetailHeaderAdapter(getContext(), deal.dealId, layoutHelper, () -> {
                clicked = true;
                EventBus.getDefault().post(new CountedResponse(eventId, 2, null));
            });
        }
        headerAdapter2.setData(bannerList, deal.imgUrl, "true".equalsIgnoreCase(deal.isExclusive), "true".equalsIgnoreCase(deal.hot));
        adapters.add(headerAdapter2);
    }

    /**
     * Syncs the bottom toolbar with the deal. Item 4096 gets the favorite state and count, 256 the
     * like state and count, and 1 the share count; each falls back to a text label when its count
     * is zero or less. With no deal, both checkable items are cleared and every item, including
     * 16, gets its label. The label set is chosen by SharedSettings.isChannelEn().
     */
    private void updateBottomToolbar() {
        if (deal != null) {
            String likeDefaultText;
            String shareDefaultText;
            String favoriteDefaultText;
            if (SharedSettings.isChannelEn()) {
                likeDefaultText = "赞";
                shareDefaultText = "分享";
                favoriteDefaultText = "收藏";
            } else {
                likeDefaultText = "Like";
                shareDefaultText = "Share";
                favoriteDefaultText = "Favorite";
            }
            boolean isLike = "true".equalsIgnoreCase(deal.isLike);
            boolean isFavourite = "true".equalsIgnoreCase(deal.isFav);
            int favNum = deal.favNums;
            int likeNum = 0;
            // likeNums is a string. Null or empty leaves 0. Any other value must parse as an int,
            // or Integer.parseInt throws NumberFormatException out through refreshHeader.
            if (!TextUtils.isEmpty(deal.likeNums)) {
                likeNum = Integer.parseInt(deal.likeNums);
            }
            int shares = deal.shareUserCount;
            bottomToolbar.setItemChecked(4096, isFavourite);
            // For example, favNums 12 shows "12", while favNums 0 shows the favorite label.
            String favText = (favNum > 0) ? String.valueOf(favNum) : favoriteDefaultText;
            bottomToolbar.setItemText(4096, favText);

            bottomToolbar.setItemChecked(256, isLike);
            String likeText;
            if (likeNum > 0) {
                likeText = String.valueOf(likeNum);
            } else {
                likeText = likeDefaultText;
            }
            bottomToolbar.setItemText(256, likeText);

            String shareText;
            if (shares > 0) {
                shareText = String.valueOf(shares);
            } else {
                shareText = shareDefaultText;
            }
            bottomToolbar.setItemText(1, shareText);
            bottomToolbar.setItemText(256, likeText);

        } else {
            bottomToolbar.setItemChecked(4096, false);

            bottomToolbar.setItemChecked(256, false);

            String commentDefaultText;
            String likeDefaultText;
            String shareDefaultText;
            String favoriteDefaultText;
            if (SharedSettings.isChannelEn()) {
                commentDefaultText = "评论";
                likeDefaultText = "赞";
                shareDefaultText = "分享";
                favoriteDefaultText = "收藏";
            } else {
                commentDefaultText = "Comments";
                likeDefaultText = "Like";
                shareDefaultText = "Share";
                favoriteDefaultText = "Favorite";
            }
            bottomToolbar.setItemText(16, commentDefaultText);
            bottomToolbar.setItemText(256, likeDefaultText);
            bottomToolbar.setItemText(1, shareDefaultText);
            bottomToolbar.setItemText(4096, favoriteDefaultText);
        }
    }

    /**
     * Builds the tab navigator for the category groups, but only when there are at least two. With
     * zero or one, setNavigator is not called, and the scroll listener keeps the bar hidden.
     */
    private void setupCategoryTabs() {
        if ((categoryTabs != null) && (categoryTabs.size() > 1)) {

            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The size is checked again here because the adapter reads categoryTabs live,
                    // and the list is cleared and refilled on every refresh.
                    return (categoryTabs.size() > 1) ? categoryTabs.size() : 0;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // The indicator line wraps the title width and uses the main colour, with
                    // height and corner radius taken from dimension resources.
                    LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                    linePagerIndicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_height));
                    linePagerIndicator.setColors(getResources().getColor(R.color.dm_main));
                    linePagerIndicator.setRoundRadius(getResources().getDimensionPixelSize(R.dimen.common_tab_indicator_radius));
                    return linePagerIndicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context) {
                        @Override
                        public void onDeselected(int index, int totalCount) {
                            super.onDeselected(index, totalCount);
                            TextPaint paint = getPaint();
                            if (paint != null) {
                                paint.setFakeBoldText(false);
                            }
                        }

                        @Override
                        public void onSelected(int index, int totalCount) {
                            super.onSelected(index, totalCount);
                            TextPaint paint = getPaint();
                            if (paint != null) {
                                paint.setFakeBoldText(true);
                            }
                        }
                    };
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_color_33));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.dm_main));
                    simplePagerTitleView.setTextSize(14.0F);

                    // Guards against an index outside the live list. After a refresh, the list can
                    // differ from the count the navigator was built with.
                    if ((index < 0) || (index >= categoryTabs.size())) {
                        simplePagerTitleView.setText("");
                        simplePagerTitleView.setOnClickListener(null);
                    } else {
                        simplePagerTitleView.setText(categoryTabs.get(index).title);
                        simplePagerTitleView.setOnClickListener(view -> {
                            // Moves the indicator at once instead of waiting for the scroll
                            // listener to pick the tab.
                            categoryTabIndicator.onPageSelected(index);
                            categoryTabIndicator.onPageScrolled(index, 0.0F, 0);
                            // 处理tab点击事件
                            SectionHeader header = categoryTabs.get(index);
                            // offset is the category title's adapter start position; a value of 0
                            // skips the scroll. The target leaves room for the title bar plus the
                            // tab bar, minus 2 px. For example, a 168 px title bar and a 120 px
                            // tab bar give an offset of 286.
                            if ((header != null) && (header.offset > 0)) {
                                if (recyclerView.getLayoutManager() instanceof VirtualLayoutManager) {
                                    VirtualLayoutManager layoutManager = (VirtualLayoutManager) recyclerView.getLayoutManager();
                                    layoutManager.scrollToPositionWithOffset(header.offset, (titleBarHeight + categoryTabBar.getHeight()) - 2);
                                }
                            }

                            // Analytics
                            String slk = "click-dm-heji-topbar-" + (index + 1);
                            // The label uses 1-based tab numbers, so tapping the first tab sends
                            // click-dm-heji-topbar-1.
                            String originPage = "dealheji";
                            String pageKey = AnalyticsKeyBuilder.pageKeyFor(originPage);
                            AnalyticsEvent event = new AnalyticsEvent();
                            event.site = "dm";
                            event.module = "deal";
                            AnalyticsTracker.instance.trackActionWithDimensions("dm-deal-click", slk, pageKey, event);
                        });
                    }

                    // Each title gets 15 dp of horizontal padding on both sides, which sets the
                    // spacing between tabs.
                    int dip15 = getResources().getDimensionPixelSize(R.dimen.dip15);
                    simplePagerTitleView.setPadding(dip15, 0, dip15, 0);
                    return simplePagerTitleView;
                }
            });
            // Attaching the navigator makes the indicator build its titles through the adapter
            // above.
            categoryTabIndicator.setNavigator(commonNavigator);
        }
    }

    /**
     * Rebuilds the whole list from deal. Tabs, category positions and sectionHeaders are cleared
     * first, because the add methods append to them and the layout callbacks rewrite the
     * positions. The add calls run in display order. Adapters built on an earlier pass are
     * re-added instead of recreated. With no deal, the list becomes empty and the toolbar shows
     * its default labels.
     */
    @Override
    protected void refreshHeader() {
        adapters.clear();

        // reset tabs
        categoryTabs.clear();
        firstCategoryPosition = -1;
        lastContentPosition = -1;

        sectionHeaders.clear();

        if (deal != null) {
            addBannerHeader();

            addInfoSection();
            addCollectionContent();

            addSectionE();
            addSectionF();

            addSecondarySection();


            addSectionAdapters();
            bindSingleProducts();

            addTitleAdapters();

            addTopSpacer();

            addAllDealsArea();

            addRelatedDeals();

            addRecommendSection();
            addRelatedUgcSection();
        }

        // delegateAdapter receives the rebuilt list only here, so every add method must have run
        // before this line.
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();

        updateBottomToolbar();


        // Applies when the screen was opened from a subscription list entry for a specific
        // product. The floating tip is shown if that product's title contains any of the matched
        // tags, ignoring case.
        if (TextUtils.equals(fromPage, "subscribe_list") && TextUtils.equals(fromObj, "subscribe_list_sp")) {
            if (!TextUtils.isEmpty(selectedSpId)) {

                ArrayList<ProductDetail2> spList = singleProductAdapter.getItems();
                // The loop stops at the first product whose spId equals selectedSpId. For example,
                // a title "Wireless Earbuds" with spTags ["earbuds"] shows the tip, while ["case"]
                // leaves it hidden. The tip is only made visible here; onRefresh hides it again.
                for (int i = 0; i < spList.size(); i++) {
                    ProductDetail2 sp = spList.get(i);
                    if (!TextUtils.equals(selectedSpId, sp.spId)) {
                        continue;
                    }

                    if (spTags != null) {
                        boolean needFloatTip = false;
                        String spTitle = sp.getDisplayTitle();
                        for (String tag : spTags) {
                            if (!spTitle.toLowerCase().contains(tag.toLowerCase())) {
                                continue;
                            }
                            needFloatTip = true;
                            break;
                        }
                        if (needFloatTip) {
                            floatTipText.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Turns each content group into adapters according to its type: text, category, deal, guide,
     * tag, bottom or publicTest. Null groups, other types and groups with an empty payload are
     * skipped. category carries the description of the latest category group into later deal,
     * guide and tag adapters, so groups before the first category get "". The tabs are built after
     * the loop, once every category header exists.
     */
    private void addCollectionContent() {
        if ((deal == null) || (deal.collection == null) || (deal.collection.getContent() == null)) {
            return;
        }
        String category = "";
        for (DealSection.ContentGroup group : deal.collection.getContent()) {
            if (group == null) {
                continue;
            }
            if (TextUtils.equals(group.getType(), "text") && !TextUtils.isEmpty(group.getDescription())) {
                LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
                TextAdapter textAdapter = new TextAdapter(getContext(), layoutHelper, false);
                textAdapter.setText(group.getDescription());
                adapters.add(textAdapter);
                continue;
            }
            if (TextUtils.equals(group.getType(), "category") && !TextUtils.isEmpty(group.getDescription())) {
                category = group.getDescription();
                SectionHeader header = new SectionHeader(group.getDescription());
                categoryTabs.add(header);
                // Each time vlayout assigns this title its range, the header's offset becomes the
                // range start. This keeps tab taps and the scroll listener in step with layout
                // changes.
                com.alibaba.android.vlayout.layout.BaseLayoutHelper layoutHelper = new LinearLayoutHelper() {
                    @Override
                    public void onRangeChange(int position, int itemCount) {
                        super.onRangeChange(position, itemCount);
                        header.offset = position;
                        if ((position < firstCategoryPosition) || (firstCategoryPosition < 0)) {
                            firstCategoryPosition = position;
                        }
                        if (itemCount > lastContentPosition) {
                            lastContentPosition = itemCount;
                        }
                    }
                };
                CollectionTitleAdapter titleAdapter = new CollectionTitleAdapter(getContext(), layoutHelper);
                titleAdapter.setTitleAndSubtitle(group.getDescription(), group.getGroupDescriptionCn());
                adapters.add(titleAdapter);
                continue;
            }
            if (TextUtils.equals(group.getType(), "deal") && (group.getDealList() != null) && (group.getDealList().size() > 0)) {
                // Content helpers only raise lastContentPosition, so it grows to the largest
                // itemCount reported among them.
                com.alibaba.android.vlayout.layout.BaseLayoutHelper layoutHelper = new LinearLayoutHelper() {
                    @Override
                    public void onRangeChange(int position, int itemCount) {
                        super.onRangeChange(position, itemCount);
                        if (itemCount > lastContentPosition) {
                            lastContentPosition = itemCount;
                        }
                    }
                };
                CollectionDealsAdapter dealsAdapter = new CollectionDealsAdapter(getContext(), deal.dealId, false, category, layoutHelper);
                dealsAdapter.setDeals(group.getDealList());
                adapters.add(dealsAdapter);
                continue;
            }
            if (TextUtils.equals(group.getType(), "guide") && (group.getGuides() != null) && (group.getGuides().size() > 0)) {
                // A two-column grid with 6 dp padding and 1 dp gaps on white. setAutoExpand(false)
                // keeps a lone item in the last row at single-column width.
                GridLayoutHelper helper = new GridLayoutHelper(2) {
                    @Override
                    public void onRangeChange(int position, int itemCount) {
                        super.onRangeChange(position, itemCount);
                        if (itemCount > lastContentPosition) {
                            lastContentPosition = itemCount;
                        }
                    }
                };
                helper.setAutoExpand(false);
                helper.setPadding(ScreenUtil.dpToPx(getContext(), 6.0F), ScreenUtil.dpToPx(getContext(), 6.0F),
                        ScreenUtil.dpToPx(getContext(), 6.0F), ScreenUtil.dpToPx(getContext(), 6.0F));
                helper.setHGap(ScreenUtil.dpToPx(getContext(), 1.0F));
                helper.setVGap(ScreenUtil.dpToPx(getContext(), 1.0F));
                helper.setBgColor(getResources().getColor(R.color.white));
                CollectionGuidesAdapter guidesAdapter = new CollectionGuidesAdapter(getContext(), category, helper);
                guidesAdapter.setGuides(group.getGuides());
                adapters.add(guidesAdapter);
                continue;
            }
            // Tag groups show posts from getPosts() in a white linear list, labelled with the
            // current category.
            if (TextUtils.equals(group.getType(), "tag") && (group.getPosts() != null) && (group.getPosts().size() > 0)) {
                com.alibaba.android.vlayout.layout.BaseLayoutHelper layoutHelper = new LinearLayoutHelper() {
                    @Override
                    public void onRangeChange(int position, int itemCount) {
                        super.onRangeChange(position, itemCount);
                        if (itemCount > lastContentPosition) {
                            lastContentPosition = itemCount;
                        }
                    }
                };
                layoutHelper.setBgColor(getResources().getColor(R.color.white));
                CollectionPribeNexAdapter pribeNexAdapter = new CollectionPribeNexAdapter(getContext(), category, layoutHelper);
                pribeNexAdapter.setMoonShows(group.getPosts());
                adapters.add(pribeNexAdapter);
                continue;
            }
            // Expired deals get a fixed "已过期" title, then a deals adapter built with true where
            // active deal groups pass false. Neither adapter records positions for the tabs.
            if (TextUtils.equals(group.getType(), "bottom") && (group.getBottomDeals() != null) && (group.getBottomDeals().size() > 0)) {
                LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
                CollectionTitleAdapter titleAdapter = new CollectionTitleAdapter(getContext(), layoutHelper, true, false);
                titleAdapter.setTitle("已过期");
                adapters.add(titleAdapter);

                layoutHelper = new LinearLayoutHelper();
                CollectionDealsAdapter dealsAdapter = new CollectionDealsAdapter(getContext(), deal.dealId, true, category, layoutHelper);
                dealsAdapter.setDeals(group.getBottomDeals());
                adapters.add(dealsAdapter);
                continue;
            }
            // Disclosure groups get their own adapter and, like the other content helpers, only
            // raise lastContentPosition.
            if (TextUtils.equals(group.getType(), "publicTest") && (group.getDisclosures() != null) && (group.getDisclosures().size() > 0)) {
                com.alibaba.android.vlayout.layout.BaseLayoutHelper layoutHelper = new LinearLayoutHelper() {
                    @Override
                    public void onRangeChange(int position, int itemCount) {
                        super.onRangeChange(position, itemCount);
                        if (itemCount > lastContentPosition) {
                            lastContentPosition = itemCount;
                        }
                    }
                };
                CollectionDisclosuresAdapter disclosuresAdapter = new CollectionDisclosuresAdapter(getContext(), layoutHelper);
                disclosuresAdapter.setItems(group.getDisclosures());
                adapters.add(disclosuresAdapter);
                continue;
            }
        }
        // Runs after the loop so that the navigator's count and titles reflect every category
        // header of this pass.
        setupCategoryTabs();
    }

    /**
     * Re-adds the inherited comment adapter in its hidden state, followed by headerAdapter. Both
     * must already be non-null when refreshHeader reaches this call.
     */
    private void addTitleAdapters() {
        commentAdapter.hide();
        adapters.add(commentAdapter);

        adapters.add(headerAdapter);
    }

    /**
     * Built lazily by setupRelatedUgcSection and setupRecommendSection and kept across refreshes.
     * Each section is made of a spacer, a title and a grid, in that order.
     */
    private CollectionTitleAdapter relatedUgcTitleAdapter;
    private RelativeUgcAdapter relatedUgcAdapter;
    private SingleViewSubAdapter relatedUgcSpacerAdapter;
    private CollectionTitleAdapter recommendTitleAdapter;
    private RecommendProductsAdapter recommendProductsAdapter;
    private SingleViewSubAdapter recommendSpacerAdapter;

    /**
     * On the first pass, creation is left to initSingleProductAdapter. On later passes, the
     * existing title and product adapters are hidden and re-added in the same slot, and the gap
     * adapter is hidden when one exists.
     */
    private void addSectionAdapters() {
        if (collectionTitleAdapter == null) {
            initSingleProductAdapter();
        } else {
            collectionTitleAdapter.hide();
            adapters.add(collectionTitleAdapter);
            singleProductAdapter.hide();
            adapters.add(singleProductAdapter);

            if (spGapAdapter != null) {
                spGapAdapter.hide();
            }
        }
    }

    /**
     * Follows the same first-pass/later-pass pattern for the ranking module. updateRankingModule
     * runs in both cases, so the module's content is refreshed each time.
     */
    private void addSecondarySection() {
        if (rankingAdapter == null) {
            updateRankingModule();
        } else {
            adapters.add(rankingAdapter);
            updateRankingModule();
        }
    }

    /**
     * Later passes re-add the recommend section with its spacer hidden. bindRecommendProducts
     * shows the spacer again once products arrive.
     */
    private void addRecommendSection() {
        if (recommendProductsAdapter == null) {
            setupRecommendSection();
        } else {
            recommendSpacerAdapter.hide();
            adapters.add(recommendSpacerAdapter);
            adapters.add(recommendTitleAdapter);
            adapters.add(recommendProductsAdapter);
        }
    }

    /**
     * Fills the recommend section from a ProductResponse. setupRecommendSection returns early once
     * the section is built, so normally this only binds. With items, the title shows "推荐好货" linked
     * to scheme and the spacer is shown. With null or empty items, the title is blank and the
     * spacer hidden. The list is passed to the grid even when null.
     */
    private void bindRecommendProducts(ArrayList<ProductDetail2> items, SchemeInfo scheme) {
        setupRecommendSection();
        if (recommendTitleAdapter != null) {
            if ((items != null) && (items.size() > 0)) {
                recommendTitleAdapter.setTitleWithLink("推荐好货", scheme);
            } else {
                recommendTitleAdapter.setTitle("");
            }
        }
        if (recommendSpacerAdapter != null) {
            if ((items != null) && (items.size() > 0)) {
                recommendSpacerAdapter.show();
            } else {
                recommendSpacerAdapter.hide();
            }
            recommendSpacerAdapter.notifyDataSetChanged();
        }
        if (recommendProductsAdapter != null) {
            recommendProductsAdapter.setProducts(items);
        }
    }

    /**
     * Whichever branch runs, relativeDealsAdapter must be non-null by the setVisible call below.
     * footerAdapter is re-added only on later passes.
     */
    private void addRelatedDeals() {
        // 相关推荐
        if (relativeDealsAdapter == null) {
            initRelativeDealsAdapter();
        } else {
            adapters.add(relativeDealsAdapter);
            adapters.add(footerAdapter);
        }
        relativeDealsAdapter.setVisible(true, false);
    }

    /**
     * Applies the same show/hide rule as bindRecommendProducts to the related-articles section,
     * with the title "相关晒货与文章". setupRelatedUgcSection appends the section's three adapters to the
     * list on each call, including this one.
     */
    private void bindRelatedUgc(ArrayList<Article> items) {
        setupRelatedUgcSection();
        if (relatedUgcTitleAdapter != null) {
            if ((items != null) && (items.size() > 0)) {
                relatedUgcTitleAdapter.setTitle("相关晒货与文章");
            } else {
                relatedUgcTitleAdapter.setTitle("");
            }
        }
        if (relatedUgcSpacerAdapter != null) {
            if ((items != null) && (items.size() > 0)) {
                relatedUgcSpacerAdapter.show();
            } else {
                relatedUgcSpacerAdapter.hide();
            }
            relatedUgcSpacerAdapter.notifyDataSetChanged();
        }
        if (relatedUgcAdapter != null) {
            relatedUgcAdapter.setItems(items);
        }
    }

    /**
     * On later passes, the spacer is re-added hidden; bindRelatedUgc shows it again when articles
     * arrive.
     */
    private void addRelatedUgcSection() {
        if (relatedUgcAdapter == null) {
            setupRelatedUgcSection();
        } else {
            relatedUgcSpacerAdapter.hide();
            adapters.add(relatedUgcSpacerAdapter);
            adapters.add(relatedUgcTitleAdapter);
            adapters.add(relatedUgcAdapter);
        }
    }

    /**
     * Builds the title block: title, subtitle, update time and the HTML description. The view is
     * inflated anew on each call, so descriptionWebView is replaced by the one in the new view.
     */
    private void addInfoSection() {
        if (deal == null || getContext() == null) {
            return;
        }
        if (infoAdapter == null) {
            com.alibaba.android.vlayout.layout.SingleLayoutHelper layoutHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
            infoAdapter = new SingleViewSubAdapter(getContext(), layoutHelper, 6);
        }
        View infoView = LayoutInflater.from(getContext()).inflate(R.layout.deal_collection_info, recyclerView, false);
        // 主标题
        TextView titleTextView = infoView.findViewById(R.id.deal_title);
        // 副标题
        TextView subtitleTextView = infoView.findViewById(R.id.deal_highlight);
        // 更新时间
        TextView updateTimeTextView = infoView.findViewById(R.id.deal_update_time);

        String title = deal.title;
        String expired = deal.isExpired;
        // An expired deal gets a strike-through (OR-ed into the existing paint flags), loses fake
        // bold, gets a "[已过期] " prefix and has both titles greyed.
        if (expired != null && expired.equalsIgnoreCase("true")) {
            TextPaint tp = titleTextView.getPaint();
            tp.setFlags(tp.getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);// 中间画线
            tp.setFakeBoldText(false);
            title = "[已过期] " + title;
            if (getContext() != null) {
                titleTextView.setTextColor(getResources().getColor(R.color.pribenex_line_c8c7cc));
                subtitleTextView.setTextColor(getResources().getColor(R.color.color_deal_buy_now_store));
            }
        }
        titleTextView.setText(title);

        // The subtitle prefers titleEx. Otherwise it shows the price, with the list price in
        // parentheses when there is one: price "$19" and listPrice "$29" give "$19($29)".
        if (!TextUtils.isEmpty(deal.titleEx)) {
            subtitleTextView.setText(deal.titleEx);
        } else {
            String text = deal.price;
            if (!TextUtils.isEmpty(deal.listPrice)) {
                text = deal.price + "(" + deal.listPrice + ")";
            }
            subtitleTextView.setText(text);
        }

        // 更新时间
        if (deal.collection != null) {
            // deal.time holds seconds and is multiplied by 1000 for formatSmart. A null or
            // non-numeric value leaves 0: "120" becomes 120000, "abc" becomes 0. The time is shown
            // only when the deal has a collection.
            long value = 0;
            try {
                value = Long.parseLong(deal.time) * 1000L;
            } catch (NumberFormatException e) {
                // ignore
            }
            updateTimeTextView.setText("更新时间 " + DateFormatter.formatSmart(value, true));
        }

        descriptionWebView = infoView.findViewById(R.id.deal_collection_description);
        // The WebView is configured and loaded only when the deal has a description. Otherwise it
        // keeps the visibility from the layout.
        if (!TextUtils.isEmpty(deal.desc)) {
            initWebView();
            loadDescription(deal.desc);
        }

        infoAdapter.setSingleView(infoView);
        adapters.add(infoAdapter);
    }

    /**
     * Handles the vote module with the same first-pass/later-pass pattern. updateVoteLayout runs
     * in both cases.
     */
    private void addSectionE() {
        if (voteAdapter == null) {
            updateVoteLayout();
        } else {
            adapters.add(voteAdapter);
            updateVoteLayout();
        }
    }

    /**
     * Handles the wechatAdapter module the same way, refreshing it through updateWechatModule on
     * every pass.
     */
    private void addSectionF() {
        if (wechatAdapter == null) {
            updateWechatModule();
        } else {
            adapters.add(wechatAdapter);
            updateWechatModule();
        }
    }

    @Override
    protected void refreshVoteState() {

    }

    @Override
    protected void submitVote() {

    }

    /**
     * Logs a deal event tagged with the deal id and "deal_detail" through EventTracker. Nothing is
     * logged while no deal is loaded.
     */
    private void trackDealClick(String action, String label) {
        if (deal != null) {
            new EventTracker(getContext()).trackDealEvent(action, deal.dealId, "deal_detail", label, "", this, null);
        }
    }

    @Override
    protected Integer getSortValue() {
        return -1;
    }

    /**
     * A comment tap is only tracked here, as a "deal_comment" event with an empty label.
     */
    protected void onCommentClick() {
        trackDealClick("deal_comment", "");
    }

    /**
     * Creates and appends the recommend section once: a hidden 10 dp spacer, a title whose link
     * tap goes to onHotspotClick, and a two-column grid with 10 dp padding and gaps on dm_bg.
     * Returns at once when the section already exists or the fragment has no context.
     */
    private void setupRecommendSection() {
        if (recommendProductsAdapter != null || getContext() == null) {
            return;
        }

        View dividerView = new View(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(getContext(), 10.0F));
        dividerView.setLayoutParams(params);
        com.alibaba.android.vlayout.layout.SingleLayoutHelper dividerHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
        recommendSpacerAdapter = new SingleViewSubAdapter(getContext(), dividerHelper, 1000);
        recommendSpacerAdapter.setSingleView(dividerView);
        recommendSpacerAdapter.hide();
        adapters.add(recommendSpacerAdapter);

        LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
        recommendTitleAdapter = new CollectionTitleAdapter(getContext(), layoutHelper, false, true);
        recommendTitleAdapter.setOnItemClickListener((pos, value) -> {
            onHotspotClick(pos, value);
        });
        adapters.add(recommendTitleAdapter);

        GridLayoutHelper helper = new GridLayoutHelper(2);
        helper.setAutoExpand(false);
        helper.setPadding(ScreenUtil.dpToPx(getContext(), 10.0F), ScreenUtil.dpToPx(getContext(), 10.0F),
                ScreenUtil.dpToPx(getContext(), 10.0F), ScreenUtil.dpToPx(getContext(), 10.0F));
        helper.setHGap(ScreenUtil.dpToPx(getContext(), 10.0F));
        helper.setVGap(ScreenUtil.dpToPx(getContext(), 10.0F));
        helper.setBgColor(getResources().getColor(R.color.dm_bg));
        recommendProductsAdapter = new RecommendProductsAdapter(getContext(), helper);
        adapters.add(recommendProductsAdapter);
    }

    /**
     * Creates any missing piece of the related-articles section, then appends the spacer (hidden),
     * the title and the grid on every call. The grid has two columns, 6 dp padding and 2 dp gaps
     * on dm_bg.
     */
    private void setupRelatedUgcSection() {
        if (getContext() == null) {
            return;
        }

        if (relatedUgcAdapter == null) {
            View dividerView = new View(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(getContext(), 10.0F));
            dividerView.setLayoutParams(params);
            com.alibaba.android.vlayout.layout.SingleLayoutHelper dividerHelper = new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
            relatedUgcSpacerAdapter = new SingleViewSubAdapter(getContext(), dividerHelper, 1000);
            relatedUgcSpacerAdapter.setSingleView(dividerView);
        }
        relatedUgcSpacerAdapter.hide();
        adapters.add(relatedUgcSpacerAdapter);

        if (relatedUgcTitleAdapter == null) {
            LinearLayoutHelper layoutHelper = new LinearLayoutHelper();
            relatedUgcTitleAdapter = new CollectionTitleAdapter(getContext(), layoutHelper, false, true);
        }
        adapters.add(relatedUgcTitleAdapter);

        if (relatedUgcAdapter == null) {
            GridLayoutHelper helper = new GridLayoutHelper(2);
            helper.setAutoExpand(false);
            helper.setPadding(ScreenUtil.dpToPx(getContext(), 6.0F), ScreenUtil.dpToPx(getContext(), 6.0F),
                    ScreenUtil.dpToPx(getContext(), 6.0F), ScreenUtil.dpToPx(getContext(), 6.0F));
            helper.setHGap(ScreenUtil.dpToPx(getContext(), 2.0F));
            helper.setVGap(ScreenUtil.dpToPx(getContext(), 2.0F));
            helper.setBgColor(getResources().getColor(R.color.dm_bg));
            relatedUgcAdapter = new RelativeUgcAdapter(getContext(), helper);
        }
        adapters.add(relatedUgcAdapter);
    }

    @Override
    protected int getInnerLayoutId() {
        return 0;
    }

    /**
     * Handles pull-to-refresh. Clearing fromObj (for the product case) and selectedSpId stops the
     * next refreshHeader from showing the floating tip again. The reload is requested by posting a
     * RetryResponse with eventId.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        if (TextUtils.equals(fromObj, "subscribe_list_sp")) {
            fromObj = null;
        }
        EventBus.getDefault().post(new RetryResponse(eventId));

        floatTipText.setVisibility(View.GONE);
        selectedSpId = "";
    }

    /**
     * Sends the same fixed label for any position or value; both arguments are ignored.
     */
    private static void onHotspotClick(int pos, Object value) {
        String slk = "click-dm-dealdetail-hotsp-all";
        AnalyticsTracker.instance.trackActionWithLabel("dm-deal-click",
                slk, AnalyticsKeyBuilder.pageKeyFor("dealdetail"));
    }

    /**
     * Dispatches bus events on the main thread. Every handled type except AuthResult is dropped
     * unless its code equals this fragment's eventId, which lets several screens share the bus. A
     * throw from here reaches the error consumer set in onCreate, and RxJava then ends the
     * subscription.
     */
    private void onEvent(Object eventObj) throws Throwable {
        if (eventObj instanceof DetailResponse) {
            DetailResponse resp = (DetailResponse) eventObj;
            if (resp.getCode() != eventId) {
                return;
            }
            bindDeal(resp.getDetail());
        } else if (eventObj instanceof IndexResponse) {
            IndexResponse resp = (IndexResponse) eventObj;
            if (resp.getCode() != eventId) {
                return;
            }
            // Only a positive share count is applied. It is stored on the deal so that a later
            // updateBottomToolbar keeps showing it.
            int shareCount = resp.getIndex();
            if (shareCount > 0) {
                if (deal != null) {
                    deal.shareUserCount = shareCount;
                }
                String shareCountStr = String.valueOf(shareCount);
                bottomToolbar.setItemText(1, shareCountStr);
            }
        } else if (eventObj instanceof QueueResponse) {

            QueueResponse resp = (QueueResponse) eventObj;
            if (resp.getCode() != eventId) {
                return;
            }
            // The same label choice as updateBottomToolbar is used, so a count of zero or less
            // shows the favorite label.
            String defaultText;
            if (SharedSettings.isChannelEn()) {
                defaultText = "收藏";
            } else {
                defaultText = "Favorite";
            }
            int favCnt = resp.getCount();
            String textValue = favCnt > 0 ? String.valueOf(favCnt) : defaultText;
            // isReady drives the checked state of the favorite item; the count drives its text.
            bottomToolbar.setItemChecked(4096, resp.isReady());
            bottomToolbar.setItemText(4096, textValue);

        } else if (eventObj instanceof ItemListResponse) {
            ItemListResponse resp = (ItemListResponse) eventObj;
            if (resp.getCode() != eventId) {
                return;
            }
            bindRelatedUgc(resp.getItems());
        } else if (eventObj instanceof ProductResponse) {
            ProductResponse resp = (ProductResponse) eventObj;
            if (resp.getCode() != eventId) {
                return;
            }
            // Each slot object's product entity goes into items in order, and null entities are
            // added as they are. A null slot or object list leaves the section untouched.
            AdSlot adSlot = resp.getProduct();
            if ((adSlot != null) && (adSlot.getObjList() != null)) {
                ArrayList<ProductDetail2> items = new ArrayList<>();
                for (AdSlot.AdSlotObject item : adSlot.getObjList()) {
                    ProductDetail2 sp = item.getSpEntity();
                    items.add(sp);
                }
                bindRecommendProducts(items, adSlot.getScheme());
            }
        } else if (eventObj instanceof NamedResponse) {
            NamedResponse resp = (NamedResponse) eventObj;
            if (resp.getCode() != eventId) {
                return;
            }
            // The name carried by the response is the point from which more comments are loaded.
            loadMoreCommentsFrom(resp.getName());
        } else if (eventObj instanceof AuthResult) {
            AuthResult authResult = (AuthResult) eventObj;
            // AuthResult is handled whatever its eventId, passing its token and success flag on.
            updateHasImageComment(authResult.getToken(), authResult.isSuccess());
        } else if (eventObj instanceof PayloadResponse) {
            PayloadResponse resp = (PayloadResponse) eventObj;
            if (resp.getCode() != eventId) {
                return;
            }
            // A new comment arrives as the response payload and is added with a null second
            // argument.
            onCommentAdded(resp.getPayload(), null);
        }
    }

    /**
     * Passes text to ContactActions.copyAndOpenWeChat, then closes the sheet if it is still
     * showing.
     */
    private void openWechat(String text, BottomSheetDialog dialog, View v) {
        ContactActions.copyAndOpenWeChat(getContext(), text, 0);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Packs the resource id, type, event id and the caller's bundle into the arguments; onCreate
     * reads extra_bundle back. The resource type is always "deal" and the complaint type is always
     * 301.
     */
    public static DealCollectionFragment newInstance(String resId, String type, int code, Bundle rip) {
        DealCollectionFragment fragment = new DealCollectionFragment();
        Bundle args = new Bundle();
        args.putString("extra_res_type", "deal");
        args.putString("extra_type", type);
        args.putString("extra_res_id", resId);
        args.putInt("extra_event_id", code);
        args.putInt("extra_complaint_res_type", 301);
        args.putBundle("extra_bundle", rip);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Binds views from the already created layout, since rootView comes from getView().
     * super.setupViews is called last, after these fields are set.
     */
    @Override
    protected void setupViews() {
        Context context = getContext();

        rootView = getView();

        double dScreenWidth = ScreenUtil.getScreenWidth(context);
        headerHeight = (int) (dScreenWidth * 0.51);
        refreshLayout2 = (SmartRefreshLayout) rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout2.setEnableLoadMore(false);
        // Load-more is turned off, so only pull-to-refresh triggers onRefresh.
        refreshLayout2.setOnRefreshListener(this::onRefresh);

        floatTipText = rootView.findViewById(R.id.txt_scan_message_sp);
        floatTipText.setOnClickListener(this::onWechatCopyClick);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);

        delegateAdapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(delegateAdapter);

        recycledViewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(recycledViewPool);
        // Posts a ScoreResponse carrying a 0–1 fraction of how far the banner has scrolled under
        // the title bar, plus dy. While row 0 is visible, the fraction stays 0 until its top
        // passes (titleBarHeight - headerHeight) / 2, then rises linearly to 1 at titleBarHeight -
        // headerHeight. Once row 0 is off screen, the fraction is 1.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = DealCollectionFragment.this.recyclerView.getLayoutManager();
                if (!(manager instanceof VirtualLayoutManager)) {
                    return;
                }
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) manager;
                int firstVisPos = layoutManager.findFirstVisibleItemPosition();
                if (firstVisPos == 0) {
                    View view = layoutManager.findViewByPosition(0);
                    if (view != null) {
                        int top = view.getTop();
                        if (top < (titleBarHeight - headerHeight) / 2) {
                            // For example, titleBarHeight 150 and headerHeight 550 give a
                            // threshold of -200. A top of -300 gives (-600 / -400) - 1 = 0.5, and
                            // a top of -400 gives 1.
                            float ratio = (top * 2.0f) / (titleBarHeight - headerHeight) - 1;
                            EventBus.getDefault().post(new ScoreResponse(eventId, ratio, dy));
                        } else {
                            EventBus.getDefault().post(new ScoreResponse(eventId, 0F, dy));
                        }
                    }
                } else {
                    EventBus.getDefault().post(new ScoreResponse(eventId, 1F, dy));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        categoryTabBar = rootView.findViewById(R.id.category_tab_bar);
        categoryTabIndicator = rootView.findViewById(R.id.category_tab_indicator);

        stickyHeaderView = rootView.findViewById(R.id.product_group_tab_bar);
        magicIndicator = rootView.findViewById(R.id.product_group_tab_indicator);

        // Under a translucent status bar, both sticky bars are pushed down by the status bar
        // height plus the title bar height so they sit below the title bar.
        if ((getContext() != null) && ScreenUtil.hasTranslucentStatusBar(getContext())) {
            if (categoryTabBar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) categoryTabBar.getLayoutParams();
                params.topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            }
            if (stickyHeaderView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) stickyHeaderView.getLayoutParams();
                params.topMargin = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            }
        }

        // Keeps the sticky category tab bar in step with scrolling. The bar is visible only while
        // some category section is at the top of the content.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                RecyclerView.LayoutManager manager = DealCollectionFragment.this.recyclerView.getLayoutManager();
                if (!(manager instanceof VirtualLayoutManager)) {
                    return;
                }
                VirtualLayoutManager layoutManager = (VirtualLayoutManager) manager;

                int firstVisPos = layoutManager.findFirstVisibleItemPosition();
                int lastVisPos = layoutManager.findLastVisibleItemPosition();

                if (categoryTabs.size() > 1) {
                    SectionHeader tabItem = null;
                    int tabIndex = -1;
                    // Walks every tab and keeps the last one that qualifies. A header above the
                    // first visible row qualifies unless the next header is at or above that row.
                    // A header in the visible range qualifies once its view's top reaches the
                    // title bar plus tab bar. Example: offsets 5, 12 and 20 with first visible row
                    // 14. Tab 0 fails because 12 <= 14, and tab 1 qualifies because 20 > 14.
                    if (lastContentPosition >= firstVisPos) {
                        for (int i = 0; i < categoryTabs.size(); i++) {
                            SectionHeader header = categoryTabs.get(i);
                            if (header == null) {
                                continue;
                            }
                            if (header.offset < firstVisPos) {
                                int nextI = i + 1;
                                if (nextI < categoryTabs.size()) {
                                    SectionHeader nextHeader = categoryTabs.get(nextI);
                                    if (nextHeader == null) {
                                        continue;
                                    }
                                    if (nextHeader.offset <= firstVisPos) {
                                        continue;
                                    }
                                }
                            } else {
                                if (header.offset < firstVisPos) {
                                    continue;
                                }
                                if (header.offset >= lastVisPos) {
                                    continue;
                                }
                                View view = layoutManager.findViewByPosition(header.offset);
                                if ((view == null) || (view.getTop() > (titleBarHeight + categoryTabBar.getHeight()))) {
                                    continue;
                                }
                            }
                            tabItem = header;
                            tabIndex = i;
                        }
                    }
                    // With no qualifying tab the bar is hidden; otherwise it is shown and the
                    // indicator jumps to that tab without animation.
                    if (tabItem == null) {
                        categoryTabBar.setVisibility(View.GONE);
                    } else if (tabIndex < categoryTabs.size()) {
                        categoryTabBar.setVisibility(View.VISIBLE);
                        categoryTabIndicator.onPageSelected(tabIndex);
                        categoryTabIndicator.onPageScrolled(tabIndex, 0.0F, 0);
                    }
                } else {
                    categoryTabBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        bottomToolbar = rootView.findViewById(R.id.bottom_toolbar);
        bottomToolbar.setItemClickListener(this::onBottomBarClick);
        // The visible item set is passed through unchanged. 65536 is the item labelled "立即购买".
        bottomToolbar.setVisibleItems(69649);
        bottomToolbar.setItemText(65536, "立即购买");

        rootView.getRootView().setBackgroundColor(Color.WHITE);
        super.setupViews();
    }

    /**
     * Decides how a URL tapped in the description opens. Returning true means it was handled, so
     * the WebView does not load it; false is returned only for an empty url or a missing context.
     * Router path handlers run first, then copy links on the app's own schemes, then tracking and
     * store or coupon routing.
     */
    protected boolean handleLink(String url, String dealId, String title, String coupon) {
        if (TextUtils.isEmpty(url) || getContext() == null) {
            return false;
        }

        // These source attributes are passed only to the tag-path handler below.
        Bundle rip = new Bundle();
        rip.putString("rip", "dpxq");
        rip.putString("rip_value", "");
        rip.putString("rip_position", "0");

        if (DeepLinkRouter.handleBaoliaoPath(url, getContext())) {
            return true;
        }
        if (DeepLinkRouter.handleTagPath(getContext(), url, rip)) {
            trackDealClick("deal_click", EventTracker.dealContent);

            if (dealId != null) {
                EventLogger.logAddToCart(getContext(), dealId, "deal", title);
            }
            return true;
        }
        Uri uri = Uri.parse(url);
        // A link on one of the app's own schemes with host "copy" is handled locally, either as a
        // copy sheet or as a plain clipboard copy.
        if (TextUtils.equals(uri.getScheme(), "belvonor") || TextUtils.equals(uri.getScheme(), "dealmooneu")
                || TextUtils.equals(uri.getScheme(), "dealmoonde") || TextUtils.equals(uri.getScheme(), "dealmoonfr")) {

            if (TextUtils.equals(uri.getHost(), "copy")) {

                String type = uri.getQueryParameter("type");
                // text is decoded again with Uri.decode, on top of the decoding getQueryParameter
                // already does. A value like a%2520b therefore ends as "a b".
                if (TextUtils.equals(type, "openwechat")) {
                    String text = uri.getQueryParameter("text");
                    if (!TextUtils.isEmpty(text)) {
                        text = Uri.decode(text);
                    }

                    BottomSheetDialog dialog = new BottomSheetDialog(getContext());
                    View sheetView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_open_wechat, null, false);
                    TextView openWechat = sheetView.findViewById(R.id.btn_open_wechat);
                    TextView cancel = sheetView.findViewById(R.id.btn_cancel);
                    String finalText = text;
                    openWechat.setOnClickListener(v -> openWechat(finalText, dialog, v));
                    cancel.setOnClickListener(v -> dismissDialog2(dialog, v));
                    dialog.setContentView(sheetView);
                    dialog.show();
                } else {
                    // Copies the raw text. The confirmation is in Chinese when
                    // SharedSettings.isChannelCh is true, otherwise in English.
                    String text = uri.getQueryParameter("text");
                    if (text != null) {
                        ClipboardUtil.copyText(getContext(), text, SharedSettings.isChannelCh(getContext()) ? "已复制" : "Copied");
                    }
                }
                // A copy link returns true even when its text is missing. Links on these schemes
                // with any other host fall through to the generic routing below.
                return true;
            }
        }

        trackDealClick("deal_click", EventTracker.dealContent);

        String path = uri.getPath();
        Uri realUri = null;
        // realUri is the url query parameter decoded once more with URLDecoder, which also turns
        // "+" into a space.
        String targetUrl = uri.getQueryParameter("url");
        if (!TextUtils.isEmpty(targetUrl)) {
            realUri = Uri.parse(URLDecoder.decode(targetUrl));
        }
        // Falls back to the in-app web store page unless the link has /exec/ in its path, a deal
        // is loaded, and its nested url exists and is not on one of the app's own schemes.
        if (TextUtils.isEmpty(path) || !path.contains("/exec/") || (deal == null) ||
                (realUri == null) || TextUtils.equals(realUri.getScheme(), "belvonor") ||
                TextUtils.equals(realUri.getScheme(), "dealmooneu") || TextUtils.equals(realUri.getScheme(), "dealmoonde") ||
                TextUtils.equals(realUri.getScheme(), "dealmoonfr")) {

            DeepLinkRouter.openWapStoreDefault("", url, getContext());

        } else if (!deal.openInExternal || SharedSettings.isCloseInExternal(getContext())) {

            // Reached when the deal does not ask for external opening or
            // SharedSettings.isCloseInExternal is set. The coupon is shown together with the
            // original link.
            DeepLinkRouter.openCouponDefault(coupon, "", url, getContext());
        } else {

            // The external route uses the nested url, or the whole link when the parameter is
            // absent, together with the deal's app scheme. The coupon and the original link are
            // passed as extras.
            String brandWebUrl = uri.getQueryParameter("url");
            if (TextUtils.isEmpty(brandWebUrl)) {
                brandWebUrl = url;
            }
            HashMap<String, String> extraParams = new HashMap<>();
            extraParams.put("coupon", coupon);
            extraParams.put("buyUrl", url);
            DeepLinkRouter.openCouponLink(getContext(), deal.openInExternalAppScheme, brandWebUrl, extraParams);
        }
        return true;
    }

    // 拼接页面头部样式与描述内容后加载到 WebView
    private void loadDescription(String html) {
        // Needs the WebView bound by addInfoSection and a context for the string resources.
        if (descriptionWebView == null || getContext() == null) {
            return;
        }
        if (TextUtils.isEmpty(html)) {
            descriptionWebView.setVisibility(View.GONE);
        } else {
            descriptionWebView.setVisibility(View.VISIBLE);
        }
        // The stylesheet is customCss when set, otherwise the bundled deal stylesheet from
        // EditorAssets. A null html leaves the body empty between the head and closing resources.
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.html_deal_local_begin_head));
        if (!TextUtils.isEmpty(customCss)) {
            builder.append(customCss);
        } else {
            builder.append(EditorAssets.readDealStyleSheet(getContext()));
        }
        if (html != null) {
            builder.append(html);
        }
        builder.append(getString(R.string.html_deal_local_end));
        // A WRAP_CONTENT height lets the block grow with the rendered description inside the list.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        descriptionWebView.setLayoutParams(params);
        // The markup is loaded with no base URL, as UTF-8 text/html.
        descriptionWebView.loadDataWithBaseURL(null, builder.toString(), "text/html", "utf-8", null);
    }

    /**
     * Configures the description WebView: network images are allowed, cross access from file URLs
     * is off, a CouponJsBridge is exposed to page scripts, and a client routes taps through
     * handleLink. It must run before loadDescription so the first load uses these settings.
     */
    protected void initWebView() {
        if (descriptionWebView == null) {
            return;
        }
        WebSettings webSettings = descriptionWebView.getSettings();
        webSettings.setBlockNetworkImage(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);

        // Page scripts call copyCoupon.copyCoupon(text) to put a coupon code on the clipboard.
        descriptionWebView.addJavascriptInterface(new CouponJsBridge(getContext()), "copyCoupon");

        descriptionWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // JavaScript is not enabled in the settings above; it is switched on from
                // onPageStarted and onPageFinished.
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Both branches call handler.cancel(), so any SSL error stops that resource from
                // loading.
                if (error.getPrimaryError() == SslError.SSL_INVALID && !TextUtils.isEmpty(error.getUrl()) &&
                        (error.getUrl().startsWith("https://m.shopnews.example/assets/css/deal-app.css") ||
                                error.getUrl().startsWith("https://imgcache.shopnews.example"))) {
                    handler.cancel();
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The deal's id, title and coupon are passed along when a deal is loaded,
                // otherwise nulls. handleLink's result decides whether the WebView loads the URL
                // itself.
                boolean result;
                if (deal == null) {
                    result = handleLink(url, null, null, null);
                } else {
                    result = handleLink(url, deal.dealId, deal.title, deal.coupon);
                }
                return result;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                // Returning true means the WebView does not act on key events, so they go to the
                // host view hierarchy.
                return true;
            }
        });

        // The plugin state is set to ON after the client is installed.
        webSettings.setPluginState(WebSettings.PluginState.ON);

        descriptionWebView.setWebChromeClient(new WebChromeClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21, compatibility mode lets the page load some http content inside https.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * A tap on the floating tip scrolls the list to the selected product through
     * scrollToSelectedSp.
     */
    private void onWechatCopyClick(View view) {
        scrollToSelectedSp();
    }

    @Override
    public int getCommentTotal() {
        return R.id.deal_detail_root;
    }

    @Override
    public int getInputViewId() {
        return R.id.deal_detail_root;
    }

    /**
     * The copy sheet's cancel button only closes the dialog.
     */
    private static void dismissDialog2(BottomSheetDialog dialog, View v) {

        dialog.dismiss();
    }

    /**
     * Posts a FailResponse with this fragment's eventId once the activity is created, for
     * listeners on the bus.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final int id = eventId;
        EventBus.getDefault().post(new FailResponse(id));
    }

    /**
     * Reads the caller's extras from extra_bundle; when it is missing, these fields keep their
     * defaults. It then subscribes to the bus for the fragment's lifetime.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            Bundle extras = args.getBundle("extra_bundle");

            if (extras != null) {
                rip = extras.getString("rip");
                ripPosition = extras.getString("rip_position");
                ripValue = extras.getString("rip_value");
                fromPage = extras.getString("fromPage");
                fromObj = extras.getString("fromObj");

                adType = extras.getString("ad_type");
                categoryValue = extras.getString("category_value");
                isAdvertiser = extras.getBoolean("is_advertiser", false);
                adRequest = (ExperimentConfig) extras.getSerializable("abtest");

                resId2 = extras.getString("res_id");

                // clickSpId and matchedTips feed the floating-tip check at the end of
                // refreshHeader.
                selectedSpId = extras.getString("clickSpId");
                spTags = extras.getStringArrayList("matchedTips");
            }
        }

        // Events are observed on the main thread because onEvent updates views directly. The
        // Disposable is kept in disposables2 with the others.
        Disposable subEvents = EventBus.getDefault().toObservable()
                .observeOn(mainthread.MainSchedulers.mainThread())
                .subscribe(this::onEvent, Throwable::printStackTrace);

        disposables2.add(subEvents);
    }

    protected void onDataReady() {
        throw new AbstractMethodError();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deal_collection;
    }

    public class CouponJsBridge {

        private Context context;

        public CouponJsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void copyCoupon(String param) {
            // Copies param as given and passes "已复制" followed by the copied text as the third
            // argument.
            String title = "已复制" + param;
            ClipboardUtil.copyText(context, param, title);
        }
    }
}
