/*
 * Shows a horizontal strip of recommendation cards under a row of category tabs. setData puts each
 * item's alias into the tab navigator and shows the first item's recommendations, and a tab click
 * swaps the adapter to that tab's recommendations. selectedIndex is the state that links tab
 * clicks, the "more" entry and venue-click tracking. Every analytics event goes through
 * trackEvent, which puts the current tab name first and attaches pageName as the "pgn" attribute.
 * The view hides itself when given no items.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.alvidor.AlviDorUtils;
import app.router.DeepLinkRouter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.KeyValue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CategoryDetailItem;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LocalHomeRecommendView extends FrameLayout {

    private RecyclerView recyclerView;
    private LocalHomeNavigator navigator;
    private LocalHomeRecommendAdapter recommendAdapter;
    private MagicIndicator tabIndicator;

    /**
     * Stays null until setData receives a non-empty list, and onTabClick does nothing while it is
     * null.
     */
    private ArrayList<CategoryDetailItem> tabs;
    private Context context;
    private String pageName = "Local Home";
    /**
     * Index into tabs of the tab whose recommendations the adapter is showing; setData resets it
     * to 0.
     */
    private int selectedIndex = 0;

    public LocalHomeRecommendView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_recommend, this);
        tabIndicator = view.findViewById(R.id.magic_indicator);

        navigator = new LocalHomeNavigator(this.context);
        navigator.setOnItemClickListener((position, v) -> onTabClick(position, v));
        tabIndicator.setNavigator(navigator);

        recyclerView = view.findViewById(R.id.recycler_view);
        // Vertical scrolling is switched off, so the strip moves only sideways inside the parent
        // page.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recommendAdapter = new LocalHomeRecommendAdapter(this.context);
        recommendAdapter.setOnItemClickListener((position, v) -> onRecommendClick(position, v));
        recyclerView.setAdapter(recommendAdapter);
    }

    private void onTabClick(int position, Object v) {
        if (tabs == null) {
            return;
        }
        // The index is updated first, so later "more" clicks and venue tracking read the newly
        // chosen tab.
        selectedIndex = position;
        // Returns to the first card so the new tab's list does not open at the previous tab's
        // scroll offset.
        scrollRecommendToStart();

        CategoryDetailItem categoryDetailItem = tabs.get(position);
        recommendAdapter.setItems(categoryDetailItem.recommendations);
        recommendAdapter.notifyDataSetChanged();

        // No pager drives this indicator, so the clicked tab is selected directly, and a
        // zero-offset scroll settles the highlight on it.
        tabIndicator.onPageSelected(position);
        tabIndicator.onPageScrolled(position, 0, 0);

        trackEvent("click-rcmd-tab-local-home", categoryDetailItem.alias, null);
    }

    private void onRecommendClick(int position, Object v) {
        // -1 is the "more" entry
        if (position == -1) {
            // The "more" entry opens the scheme of the currently selected tab, not of a card.
            CategoryDetailItem categoryDetailItem = tabs.get(selectedIndex);
            if (categoryDetailItem.scheme != null) {
                // A local category-feed target gets a bundle with the business filter flag set to
                // true, and any other target is routed as-is. Tracking fires only when a scheme
                // exists.
                if (categoryDetailItem.scheme.isMatchTargetUri("local", "/feed/category")) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key.business.filter.checked", true);
                    DeepLinkRouter.routeSchemeWithBundle(context, categoryDetailItem.scheme, bundle);
                } else {
                    DeepLinkRouter.routeSchemeDefault(context, categoryDetailItem.scheme);
                }
                trackEvent("view-rcmd-entry-more-local-home", categoryDetailItem.alias, null);
            }
        } else if (v instanceof DealVenue) {
            trackVenueClick((DealVenue) v);
        }
    }

    /**
     * Scrolls through the layout manager when one is set, and otherwise falls back to the
     * RecyclerView's own call.
     */
    private void scrollRecommendToStart() {
        if (recyclerView.getLayoutManager() != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        } else {
            recyclerView.scrollToPosition(0);
        }
    }

    private void trackVenueClick(DealVenue dv) {
        ArrayList<KeyValue> params = new ArrayList<>();
        KeyValue keyValue = new KeyValue();
        keyValue.key = "bid";
        keyValue.value = dv.getId();
        params.add(keyValue);
        keyValue = new KeyValue();
        keyValue.key = "bname";
        // Joins the separator-stripped name and English name with a hyphen, so names "A" and "B"
        // give "A-B".
        keyValue.value = AlviDorUtils.stripSeparators(dv.getName()) + "-" + AlviDorUtils.stripSeparators(dv.getNameEn());
        params.add(keyValue);

        // Falls back to an empty tab name when tabs is unset or selectedIndex is past its end.
        trackEvent("click-rcmd-biz-local-home",
                tabs != null && selectedIndex < tabs.size() ? tabs.get(selectedIndex).alias : "",
                params);
    }

    /**
     * The "tab" entry always comes first, followed by any caller params. The attributes carry only
     * the page name.
     */
    private void trackEvent(String eventName, String tabName, ArrayList<KeyValue> params) {
        ArrayList<KeyValue> newParams = new ArrayList<>();
        KeyValue keyValue = new KeyValue();
        keyValue.key = "tab";
        keyValue.value = AlviDorUtils.stripSeparators(tabName);
        newParams.add(keyValue);
        if (params != null) {
            newParams.addAll(params);
        }
        ArrayList<KeyValue> attributes = new ArrayList<>();
        keyValue = new KeyValue();
        keyValue.key = "pgn";
        keyValue.value = pageName;
        attributes.add(keyValue);
        String biz = AlviDorUtils.getBizName(context);
        AlviDorUtils.trackCategoryEvent(context, eventName, biz, "local-biz-recommend", newParams, attributes);
    }

    /**
     * Null or empty input hides the view and leaves any earlier tabs in place.
     */
    public void setData(ArrayList<CategoryDetailItem> items) {
        if (items == null || items.size() <= 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        tabs = items;
        int n = items.size();
        String[] tabNames = new String[n];
        for (int i = 0; i < n; i++) {
            tabNames[i] = items.get(i).alias;
        }

        scrollRecommendToStart();

        // Resetting to 0 makes new data always open on its first tab, whatever was selected
        // before.
        selectedIndex = 0;
        navigator.setData(tabNames);
        recommendAdapter.setItems(items.get(selectedIndex).recommendations);
        recommendAdapter.notifyDataSetChanged();

        tabIndicator.onPageSelected(selectedIndex);
        tabIndicator.onPageScrolled(selectedIndex, 0,0);
    }

    public LocalHomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalHomeRecommendView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Only events sent after this call use the new page name.
     */
    public void setPGN(String pgn) {
        pageName = pgn;
    }
}
