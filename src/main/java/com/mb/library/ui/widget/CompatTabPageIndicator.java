/*
 * Builds a MagicIndicator tab strip driven by a ViewPager. setViewPager registers the caller's
 * listener and pagerSyncListener on the pager, builds the CommonNavigator on first binding, and
 * then refreshes it. The navigator's adapter reads the currently bound pager's adapter on every
 * call, so rebinding to another pager reuses the same navigator. With needLast set, one blank tab
 * is added after the pager's pages, and the first tab is wrapped in a badge view so setDotCount
 * can show a dot. refreshNavigator needs a bound pager, and setIsNeedLast only stores its flag
 * until the next refresh.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import com.mb.library.ui.widget.indicator.DmPagerTitleView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;

import app.util2.IndicatorHelper;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import display.DensityUtil;

public class CompatTabPageIndicator extends MagicIndicator {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Keeps currentPage and the indicator in step with swipes so refreshNavigator restores the
     * right page. It is removed from a pager that gets replaced.
     */
    private final ViewPager.OnPageChangeListener pagerSyncListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            CompatTabPageIndicator.this.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            CompatTabPageIndicator.this.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            CompatTabPageIndicator.this.onPageScrollStateChanged(state);
        }
    };
    private CommonNavigator navigator;
    private int currentPage;
    private BadgePagerTitleView badgeView;
    private boolean needLast = true;//默认必须显示最后一个
    private boolean showDot = false;
    private boolean showIndicator = true;
    private TabPageIndicator.OnTabReselectedListener tabReselectedListener;


    public CompatTabPageIndicator(Context context) {
        this(context,null);
    }

    public CompatTabPageIndicator(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    /**
     * Builds the navigator only once a pager is bound, because the adapter methods read viewPager.
     */
    private void bindViewPager() {
        if(viewPager != null) {
            initNavigator(getContext());
        }
    }

    /**
     * Returns at once after the first build. Later pagers and flag changes reach the strip only
     * through refreshNavigator, whose notifyDataSetChanged makes the adapter reread counts and
     * titles.
     */
    private void initNavigator(Context context) {
        if(navigator != null) return;
        CommonNavigator navigator = new CommonNavigator(context);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            // Fires the reselect listener only when the tapped tab is already selected.
            private void selectTab(int index, View view){
                // The current item is read before switching pages, so reselection means the tap
                // hit the tab already shown. The listener runs after setCurrentItem.
                boolean reselected = viewPager.getCurrentItem() == index;
                viewPager.setCurrentItem(index);
                if (reselected && tabReselectedListener != null){
                    tabReselectedListener.onTabReselected(index);
                }
            }

            // With needLast, 3 pages give 4 tabs, and the last tab has no page of its own.
            @Override
            public int getCount() {
                PagerAdapter pagerAdapter = viewPager.getAdapter();
                return needLast? pagerAdapter.getCount() + 1 : pagerAdapter.getCount();
            }

            // Passes the same titles as the tabs, including the trailing blank one. Returns no
            // indicator when showIndicator is false; that flag is read each time the navigator
            // rebuilds.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                return showIndicator ? IndicatorHelper.createNegativePaddingLine(context, getAllTabTile().toArray(new String[0])) : null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                // The extra tab's position equals the adapter count, so it gets an empty title.
                // Null page titles also become empty.
                PagerAdapter pagerAdapter = viewPager.getAdapter();
                CharSequence s = position >= pagerAdapter.getCount() ? "" : pagerAdapter.getPageTitle(position);
                DmPagerTitleView dmPagerTitleView = IndicatorHelper.createSizedTitleView(context, s == null ? "" : s.toString(), DensityUtil.dp2px(25f), view -> selectTab(position, view));
                // Tab 0 is wrapped and kept in badgeView so setDotCount can reach it later. Each
                // rebuild replaces the wrapper, and updateBadge reapplies the current dot state to
                // it.
                if(position == 0){
                    badgeView = new BadgePagerTitleView(context);
                    badgeView.setInnerPagerTitleView(dmPagerTitleView);
                    badgeView.setAutoCancelBadge(false);
                    badgeView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                    badgeView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                    updateBadge();
                    return badgeView;
                }
                return dmPagerTitleView;
            }
        });
        navigator.setLeftPadding(DensityUtil.dp2px(2.5f));
        navigator.setRightPadding(DensityUtil.dp2px(15f));

        this.navigator = navigator;
        setNavigator(navigator);
    }

    /**
     * Builds one title per page, turning null titles into empty strings, plus a blank entry under
     * needLast so the list length matches getCount.
     */
    private List<String> getAllTabTile(){
        List<String> list = new ArrayList<>();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        final int count = pagerAdapter.getCount();
        for(int i = 0; i < count; i++){
            String s = pagerAdapter.getPageTitle(i) != null ? pagerAdapter.getPageTitle(i).toString() : "";
            list.add(s);
        }
        if(needLast){
            list.add("");
        }
        return list;
    }

    /**
     * Does nothing before tab 0 exists; showDot is still kept and applied when getTitleView builds
     * the wrapper. Each call that shows the dot inflates a new dot view.
     */
    private void updateBadge(){
        if(badgeView == null) return;
        if(showDot){
            View p = LayoutInflater.from(getContext()).inflate(R.layout.tab_dot_indicator,null);

            badgeView.setBadgeView(p);
        } else {
            badgeView.setBadgeView(null);
        }
    }

    /**
     * Only a real change with a bound pager triggers a refresh. Before binding, the flag is just
     * stored and read when the navigator is built.
     */
    public void setShowIndicator(boolean showIndicator) {
        boolean changed = this.showIndicator != showIndicator;
        this.showIndicator = showIndicator;
        if (viewPager != null) {
            if (changed) {
                refreshNavigator();
            }
        }
    }

    public void setIsNeedLast(boolean needLast) {
        this.needLast = needLast;
    }

    /**
     * Requires the ViewPager to be set; the navigator and viewPager are otherwise null here.
     * currentPage is clamped when it is not below count. For example, with count 3, currentPage 3
     * or 4 becomes 2.
     */
    public void refreshNavigator() {
        navigator.notifyDataSetChanged();
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        // The count includes the extra tab, so with needLast and 3 pages, currentPage 3 is kept
        // and only 4 or more is clamped to 3.
        int count = needLast ? pagerAdapter.getCount() + 1 : pagerAdapter.getCount();
        if (currentPage >= count) {
            --count;
            currentPage = count;
        }
        // Restores the page through setCurrentItem, which also stores it and moves the pager.
        setCurrentItem(currentPage);
    }

    public void setOnTabReselectedListener(TabPageIndicator.OnTabReselectedListener listener) {
        tabReselectedListener = listener;
    }

    /**
     * Only whether count is above zero matters; the number itself is not displayed.
     */
    public void setDotCount(int count) {
        showDot = count > 0;
        updateBadge();
    }

    /**
     * Ignored until a pager is bound. The page is stored so refreshNavigator can restore it after
     * a rebuild.
     */
    public void setCurrentItem(int item){
        if(viewPager == null) return;
        currentPage = item;
        viewPager.setCurrentItem(item);
    }

    /**
     * If no pager is bound yet, setViewPager registers the stored listener later.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener){
        pageChangeListener = onPageChangeListener;
        if(viewPager != null){
            viewPager.addOnPageChangeListener(onPageChangeListener);
        }
    }

    public void setViewPager(ViewPager viewPager){
        if(this.viewPager == viewPager){
            return;
        }

        // The adapter check comes before the old pager is detached, so a failed call leaves the
        // previous binding in place.
        PagerAdapter pagerAdapter = viewPager.getAdapter();
        if(pagerAdapter == null){
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        // Both listeners are removed from the old pager, so its page changes no longer reach this
        // strip or the caller's listener.
        ViewPager old = this.viewPager;
        if(old != null && pageChangeListener != null) {
            old.removeOnPageChangeListener(pageChangeListener);
        }
        if(old != null) {
            old.removeOnPageChangeListener(pagerSyncListener);
        }
        this.viewPager = viewPager;
        if(pageChangeListener != null){
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
        this.viewPager.addOnPageChangeListener(pagerSyncListener);
        // bindViewPager must run before refreshNavigator, which calls into the navigator.
        // currentPage carries over from the previous pager and is clamped against the new count
        // there.
        bindViewPager();
        refreshNavigator();
    }
}
