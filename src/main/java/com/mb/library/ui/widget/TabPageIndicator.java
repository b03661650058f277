/*
 * Listens to the ViewPager it is given and rebuilds its tab row from the adapter whenever the
 * pager, the extra-tab flag or the local-tab flag changes. Tab clicks drive the pager. The pager's
 * onPageSelected then comes back here to recolour the tabs and scroll the chosen one to the
 * middle, before the change is passed to the outside listener. The other two pager callbacks are
 * only forwarded.
 */
package com.mb.library.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs, one for each page of a ViewPager, titled by the adapter's page titles. Tapping a
 * tab shows its page; tapping the tab already shown tells the reselected listener. The page
 * change listener hears the pager's changes through the indicator.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {
    public interface OnTabReselectedListener {
        void onTabReselected(int position);
    }

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    private static final int COLOR_SELECTED = Color.rgb(0xE5, 0x39, 0x35);
    private static final int COLOR_NORMAL = Color.rgb(0x42, 0x42, 0x42);

    private final LinearLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private OnTabReselectedListener reselectedListener;
    /**
     * On by default, so one blank tab follows the pages' tabs unless turned off.
     */
    private boolean needLast = true;
    private boolean localTab;
    private int selectedIndex;

    public TabPageIndicator(Context context) {
        this(context, null);
    }

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabLayout = new LinearLayout(context);
        addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        // Guards against adding this listener twice to the same pager.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        // pager must not be null; it is dereferenced here.
        pager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        reselectedListener = listener;
    }

    /** Whether one more tab, with no title, follows the pages' tabs (as CompatTabPageIndicator's extra slot). */
    public void setIsNeedLast(boolean needLast) {
        this.needLast = needLast;
        notifyDataSetChanged();
    }

    /** The local channel's tabs share the width between them instead of scrolling. */
    public void setIsLocalTab(boolean localTab) {
        this.localTab = localTab;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabLayout.removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // With needLast, a 3-page adapter gives 4 tabs, and the fourth has an empty title.
        int count = needLast ? adapter.getCount() + 1 : adapter.getCount();
        float density = getResources().getDisplayMetrics().density;
        // Fill-viewport stretches the inner row to the scroll view's width, which the weight-1
        // local tabs need in order to share it; otherwise the tabs wrap their titles and the row
        // scrolls.
        setFillViewport(localTab);
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = i < adapter.getCount() ? adapter.getPageTitle(i) : "";
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            // 12dp on each side: at density 2 that is 24px.
            tab.setPadding((int) (12 * density), 0, (int) (12 * density), 0);
            tab.setOnClickListener(v -> onTabClick(index));
            LinearLayout.LayoutParams lp = localTab
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabLayout.addView(tab, lp);
        }
        // Rebuilt tabs start uncoloured, so the pager's current page is marked again.
        setCurrentItem(viewPager.getCurrentItem());
    }

    private void onTabClick(int index) {
        // A tap on the page already shown does not move the pager; only the reselected listener
        // hears it.
        if (viewPager.getCurrentItem() == index) {
            if (reselectedListener != null) {
                reselectedListener.onTabReselected(index);
            }
        } else {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Changes only the tabs' look and scroll position; the pager's page is left as it is.
     */
    public void setCurrentItem(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            TextView tab = (TextView) tabLayout.getChildAt(i);
            boolean selected = i == index;
            tab.setSelected(selected);
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
        final View tab = tabLayout.getChildAt(index);
        if (tab != null) {
            // Posted so it runs after layout, when freshly added tabs have their left and width.
            // The target centres the tab: a 100px tab at left 500 in a 400px view scrolls to 500 -
            // 150 = 350. HorizontalScrollView clamps values below zero or past the end.
            post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The tabs are updated before the outside listener hears the change.
        setCurrentItem(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
