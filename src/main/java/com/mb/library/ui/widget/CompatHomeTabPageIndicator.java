/*
 * Turns a MagicIndicator into a tab strip driven by a ViewPager2. setTitleList fills the shared
 * title list, and setViewPager registers the callbacks, builds a CommonNavigator once, binds it to
 * the pager and refreshes it. The navigator's adapter reads titleList on demand and makes one
 * title view per entry; a click on a tab moves the pager to that page. The first tab is wrapped in
 * a badge view that shows an inflated dot while setDotCount has a positive count. A private page
 * listener keeps selectedIndex in step with the pager.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import au.com.belvonor.android.R;

import com.mb.library.ui.widget.indicator.DmPagerTitleView;
import com.mb.library.utils.MagicIndicatorExtKt;
import com.mb.library.utils.TabTitleFactory;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

public class CompatHomeTabPageIndicator extends MagicIndicator {
    public interface OnTabReselectedListener {
    }
    /**
     * Set by setDotCount and read whenever updateBadgeView runs, including when tab 0 is built.
     */
    private boolean showDot = false;
    /**
     * Read only when the adapter asks for an indicator, so a change shows up after
     * refreshNavigator.
     */
    private boolean showIndicator = true;
    /**
     * Kept so it can be registered on a later pager and unregistered when it is replaced.
     */
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * The same list instance backs the adapter and is only changed in place; new titles reach the
     * strip on the next refreshNavigator or setViewPager.
     */
    private final List titleList = new ArrayList();
    private int rightPadding;
    private int leftPadding;
    private ViewPager2 viewPager;
    private int selectedIndex;
    private CommonNavigator navigator;
    /**
     * Wraps tab 0; stays null until the adapter has built that tab, and is replaced each time tab
     * 0 is rebuilt.
     */
    private BadgePagerTitleView badgeTitleView;
    /**
     * A single instance, so the exact object registered on one pager can be unregistered from it
     * later.
     */
    private final PageListener pageListener = new PageListener();
    public CompatHomeTabPageIndicator(Context context) {
        this(context, null);
    }


    public CompatHomeTabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Right padding defaults to 0 and left padding to display.DpUtils.dp2px(2.5f); the
        // TypedArray is recycled once both are read.
        TypedArray a = context.obtainStyledAttributes(attrs, com.belvonor.android.R.styleable.tabPageIndicator);
        rightPadding = a.getDimensionPixelSize(1, 0);
        leftPadding = a.getDimensionPixelSize(0, display.DpUtils.dp2px(2.5f));
        a.recycle();
    }

    private void attachNavigator() {
        if (viewPager != null) {
            initNavigator(this.getContext());
            MagicIndicatorExtKt.bindViewPager2(this, viewPager);
        }
    }

    private void initNavigator(Context context) {
        // One navigator per indicator: switching pagers reuses it and only rebinds.
        if (this.navigator != null) {
            return;
        }
        CommonNavigator c = new CommonNavigator(context);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titleList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The click lambda captures index, so each tab sets the pager directly to its own
                // page.
                final DmPagerTitleView tab = TabTitleFactory.createTitleView(context, titleList.get(index).toString(), display.DpUtils.dp2px(25), true, view -> onTabClick(index, view));
                if (index == 0) {
                    badgeTitleView = new BadgePagerTitleView(context);
                    badgeTitleView.setInnerPagerTitleView(tab);
                    // Auto-cancel is off, so selecting the tab does not remove the dot; only
                    // setDotCount with zero or less hides it.
                    badgeTitleView.setAutoCancelBadge(false);
                    // The badge sits on the top-right corner of the tab content with no offset.
                    badgeTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                    badgeTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                    // Applies the current showDot at build time, so a dot requested before the tab
                    // existed still appears.
                    updateBadgeView();
                    return badgeTitleView;
                }
                return tab;
            }


            private void onTabClick(int index, View tab) {
                viewPager.setCurrentItem(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                if (showIndicator) {
                    // A null indicator means no indicator is drawn under the tabs.
                    return TabTitleFactory.createIndicator(context, titleList);
                } else {
                    return null;
                }
            }
        };

        c.setAdapter(navigatorAdapter);
        // Padding is applied only here, when the navigator is created.
        c.setLeftPadding(leftPadding);
        c.setRightPadding(rightPadding);
        this.navigator = c;
        setNavigator(c);
    }

    private void updateBadgeView() {
        if (badgeTitleView != null) {
            if (showDot) {
                // A new dot view is inflated on each call, with no parent.
                View badgeView = LayoutInflater.from(getContext()).inflate(R.layout.tab_dot_indicator, null);
                badgeTitleView.setBadgeView(badgeView);
            } else {
                badgeTitleView.setBadgeView(null);
            }
        }
    }

    public void refreshNavigator() {
        if (navigator != null) {
            // The navigator asks the adapter again for count and title views, which rebuilds tab 0
            // and its badge.
            navigator.notifyDataSetChanged();
            navigator.requestLayout();
        }
    }

    public void setDotCount(int count) {
        // Only whether count is positive matters; the number itself is not displayed.
        showDot = (count > 0);
        updateBadgeView();
    }

    public void setCurrentItem(int item) {
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Clamps to the last page, so item 7 with 5 pages selects 4; the jump is not animated,
            // and nothing happens without a pager or adapter.
            selectedIndex = Math.min(item, viewPager.getAdapter().getItemCount() - 1);
            viewPager.setCurrentItem(selectedIndex, false);
        }
    }

    public void setOnPageChangeListener(ViewPager2.OnPageChangeCallback pageChangeCallback) {
        // The old callback is removed from the current pager first, so it never stays registered
        // twice; without a pager it is only stored for setViewPager.
        if (viewPager != null && this.pageChangeCallback != null) {
            viewPager.unregisterOnPageChangeCallback(this.pageChangeCallback);
        }
        this.pageChangeCallback = pageChangeCallback;
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(pageChangeCallback);
        }
    }

    public void setOnTabReselectedListener(OnTabReselectedListener onTabReselectedListener) {
    }

    public void setShowIndicator(boolean showIndicator) {
        boolean changed = this.showIndicator != showIndicator;
        this.showIndicator = showIndicator;
        if (viewPager != null) {
            // A refresh happens only on a real change and only once a pager, and so a navigator,
            // exists.
            if (changed) {
                refreshNavigator();
            }
        }
    }

    public void setTitleList(@NonNull List<String> titles) {
        titleList.clear();
        titleList.addAll(titles);
    }

    public void setViewPager(ViewPager2 viewPager) {
        // Passing the same pager again returns early, so callbacks are not registered twice.
        if (this.viewPager == viewPager) {
            return;
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // Both callbacks are taken off the old pager, so it stops updating this view after the
        // switch.
        if (this.viewPager != null && pageChangeCallback != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
        }
        if (this.viewPager != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageListener);
        }
        this.viewPager = viewPager;
        if (pageChangeCallback != null) {
            this.viewPager.registerOnPageChangeCallback(pageChangeCallback);
        }
        this.viewPager.registerOnPageChangeCallback(pageListener);
        // The navigator must exist and be bound to the new pager before the refresh reloads its
        // titles.
        attachNavigator();
        refreshNavigator();
    }
    private class PageListener extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }


        @Override
        public void onPageSelected(int position) {
            // Keeps selectedIndex correct after swipes and tab clicks, not only after
            // setCurrentItem.
            selectedIndex = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

}
