/*
 * Builds MagicIndicator tab strips for a ViewPager. Each bind method makes a CommonNavigator whose
 * adapter reads the given tab array and supplies one title view per tab, plus a rounded line
 * indicator in every variant except bindScrollableTabs. It then attaches the navigator and links
 * it to the pager with ViewPagerHelper.bind. Taps go through selectTab, which moves the pager and
 * then tells the optional listener; swipes reach the indicator only through the ViewPagerHelper
 * link. The variants differ in the indicator offsets, colors, text size and padding they pass to
 * the shared create factories, which can also be called on their own.
 */
package app.util2;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import com.mb.library.ui.widget.indicator.DmBgPagerTitleView;
import com.mb.library.ui.widget.indicator.DmLinePagerIndicator;
import com.mb.library.ui.widget.indicator.DmPagerTitleView;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Helper for MagicIndicator + ViewPager bindings.
 */
public class IndicatorHelper {

    /**
     * Receives the index of a tapped tab after the pager has been asked to move to it; swipes
     * never call it.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int index);
    }

    /**
     * Bind a MagicIndicator to a ViewPager with the given tab labels and text size.
     */
    public static void bindTabs(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs, int textSize, int rightPadding, boolean adjust) {
        // Unselected titles use text_color_66 and the selected one dm_text_main; rightPadding is
        // passed on as the title padding, so createPagerTitleView splits it evenly between both
        // sides of each title.
        int normalColor = magicIndicator.getContext().getResources().getColor(R.color.text_color_66);
        int selectedColor = magicIndicator.getContext().getResources().getColor(R.color.dm_text_main);
        bindNavigatorDefault(magicIndicator, viewPager, tabs, textSize, adjust, normalColor, selectedColor, rightPadding, false, true);
    }

    /**
     * Same as bindTabs, but taps also reach the listener; both end in bindNavigator with
     * regular-weight normal titles and bold selected ones.
     */
    public static void bindTabsWithListener(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs, int textSize, int rightPadding, boolean adjust, OnTabSelectedListener listener) {
        int normalColor = magicIndicator.getContext().getResources().getColor(R.color.text_color_66);
        int selectedColor = magicIndicator.getContext().getResources().getColor(R.color.dm_text_main);
        bindNavigator(magicIndicator, viewPager, tabs, textSize, adjust, normalColor, selectedColor, rightPadding, false, true, listener);
    }

    /** Full-parameter version. */
    public static void bindNavigatorDefault(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs,
                                            int textSize, boolean adjust, int normalColor, int selectedColor, int titleTextPadding, boolean boldNormal, boolean boldSelected) {
        // A null listener makes selectTab only move the pager.
        bindNavigator(magicIndicator, viewPager, tabs, textSize, adjust, normalColor, selectedColor, titleTextPadding, boldNormal, boldSelected, null);
    }

    /** Full-parameter version with optional tab selection listener. */
    public static void bindNavigator(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs,
                                     int textSize, boolean adjust, int normalColor, int selectedColor, int titleTextPadding, boolean boldNormal, boolean boldSelected,
                                     OnTabSelectedListener listener) {
        // Each call builds a fresh navigator, which replaces whatever navigator the indicator had
        // before.
        CommonNavigator commonNavigator = new CommonNavigator(magicIndicator.getContext());
        // In adjust mode the library spreads the titles evenly over the indicator's width instead
        // of letting them scroll.
        commonNavigator.setAdjustMode(adjust);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count comes from the array captured at bind time, so tabs must not be null;
                // each index here is also the page index that selectTab moves to.
                return tabs.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // A single tab gets a transparent line, so no underline shows when there is
                // nothing to switch between.
                return createLineIndicator(context, tabs);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // The lambda captures this title's index, so a tap selects the page at the same
                // position.
                DmPagerTitleView titleView = createPagerTitleView(context, tabs[index], textSize, normalColor, selectedColor, titleTextPadding, boldNormal, boldSelected,
                        v -> selectTab(viewPager, index, listener, v));
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links pager scrolling to the indicator, so the line and title colors follow swipes as
        // well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public static void bindTabsDefault(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs,
                                       boolean adjust) {
        // Default style of 16sp text with no title padding, because createPagerTitleView skips
        // padding when it is 0.
        bindTabs(magicIndicator, viewPager, tabs, 16, 0, adjust);
    }

    /**
     * The pager moves first and then the listener runs; the clicked view is not used.
     */
    private static void selectTab(ViewPager viewPager, int index, OnTabSelectedListener listener, View v) {
        viewPager.setCurrentItem(index);
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    public static void bindScrollableTabs(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs,
                                           boolean adjust, int titleTextPadding, OnTabSelectedListener listener) {
        CommonNavigator commonNavigator = new CommonNavigator(magicIndicator.getContext());
        commonNavigator.setAdjustMode(adjust);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No line indicator here: the background of the title view marks the selected tab
                // instead.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Background title views at 14sp with no padding, as built by
                // createDefaultBgTitleView.
                return createDefaultBgTitleView(context, tabs[index],
                        v -> selectTab(viewPager, index, listener, v));
            }
        });
        // The same padding is applied at both ends of the strip.
        commonNavigator.setLeftPadding(titleTextPadding);
        commonNavigator.setRightPadding(titleTextPadding);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public static void bindLineTabs(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs,
                                    boolean adjust, int leftPadding, int selectedColor, int normalColor,
                                    OnTabSelectedListener listener) {
        CommonNavigator commonNavigator = new CommonNavigator(magicIndicator.getContext());
        commonNavigator.setAdjustMode(adjust);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The cast holds because createLinePagerIndicator returns a DmLinePagerIndicator
                // on every path, including empty tabs.
                DmLinePagerIndicator indicator = (DmLinePagerIndicator) createPaddedLine(context, tabs);
                // White replaces the color that createLinePagerIndicator picked, so even a single
                // tab shows its line here.
                indicator.setColors(context.getResources().getColor(R.color.white));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Fixed style of 15sp and a DensityUtil.dp(30) padding split in half per side,
                // bold only when selected; the colors come from the caller.
                return createPagerTitleView(context, tabs[index], 15, normalColor, selectedColor,
                        DensityUtil.dp(30.0F), false, true,
                        v -> selectTab(viewPager, index, listener, v));
            }
        });
        // Only the left end of the strip gets padding here.
        commonNavigator.setLeftPadding(leftPadding);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public static void bindPaddedTabs(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs,
                                      boolean adjust, int fontSize, int leftPadding, OnTabSelectedListener listener) {
        CommonNavigator commonNavigator = new CommonNavigator(magicIndicator.getContext());
        commonNavigator.setAdjustMode(adjust);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // The line is shifted by -DensityUtil.dp(5) on the x axis and has no
                // interpolation.
                return createNegativePaddingLine(context, tabs);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Titles use text_color_33 when normal and dm_main when selected, at 15sp and
                // never bold.
                return createSizedTitleView(context, tabs[index], fontSize,
                        v -> selectTab(viewPager, index, listener, v));
            }
        });
        commonNavigator.setLeftPadding(leftPadding);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    public static void bindOffsetTabs(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs,
                                      boolean adjust, int leftPadding) {
        // No listener is passed, so taps only move the pager.
        bindTabsWithPadding(magicIndicator, viewPager, tabs, adjust, leftPadding, null);
    }

    /**
     * Bind with left padding for offset display.
     */
    public static void bindTabsWithPadding(MagicIndicator magicIndicator, ViewPager viewPager, String[] tabs,
                                            boolean adjust, int leftPadding, OnTabSelectedListener listener) {
        CommonNavigator commonNavigator = new CommonNavigator(magicIndicator.getContext());
        commonNavigator.setAdjustMode(adjust);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Offset by DensityUtil.dp(5) on both axes, with interpolated edges.
                return createPaddedLine(context, tabs);
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // 17sp titles, bold in both states, turning dm_main when selected.
                DmPagerTitleView titleView = createTitleView(context, tabs[index],
                        v -> selectTab(viewPager, index, listener, v));
                return titleView;
            }
        });
        commonNavigator.setLeftPadding(leftPadding);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Compute per-tab line widths based on title length.
     */
    public static float[] computeLineWidths(String[] tabs) {
        // Null or empty input gives null rather than an empty array; createLinePagerIndicator
        // never reaches this case because it returns early.
        if (tabs == null || tabs.length == 0) return null;
        // Each character counts as one DensityUtil.dp(8.0F), capped at four characters: a
        // five-character title gets 4 × dp(8), a two-character one gets 2 × dp(8), and a null
        // title gets 0.
        int charWidth = DensityUtil.dp(8.0F);
        float[] lineWidths = new float[tabs.length];
        for (int i = 0; i < tabs.length; i++) {
            int length = tabs[i] != null ? Math.min(tabs[i].length(), 4) : 0;
            lineWidths[i] = length * charWidth;
        }
        return lineWidths;
    }

    /**
     * Create a themed line indicator with dynamic widths.
     */
    public static IPagerIndicator createLinePagerIndicator(Context context, String[] tabs, int xOffset, int yOffset, boolean interpolation) {
        // Null or empty tabs give an unconfigured indicator, so callers always get a non-null
        // DmLinePagerIndicator.
        if (tabs == null || tabs.length < 1) return new DmLinePagerIndicator(context);
        DmLinePagerIndicator lineIndicator = new DmLinePagerIndicator(context);
        lineIndicator.setMode(1);
        lineIndicator.setLineHeight(ScreenUtil.dp(context, 2.0F));
        // Widths are matched to tabs by index, so the line under each tab fits its own title
        // rather than sharing one width.
        lineIndicator.setLineWidthList(computeLineWidths(tabs));
        lineIndicator.setRoundRadius(ScreenUtil.dp(context, 2.0F));
        // The main color only shows with two or more tabs; a single tab gets a transparent line.
        lineIndicator.setColors(context.getResources().getColor(tabs.length > 1 ? R.color.dm_main : R.color.transparent));
        lineIndicator.setXOffset(xOffset);
        lineIndicator.setYOffset(yOffset);
        // With interpolation, the start edge accelerates and the end edge decelerates, so the two
        // edges of the line move at different rates during a swipe.
        if (interpolation) {
            lineIndicator.setStartInterpolator(new AccelerateInterpolator(0.6f));
            lineIndicator.setEndInterpolator(new DecelerateInterpolator());
        }
        return lineIndicator;
    }

    public static DmPagerTitleView createTitleView(Context context, String label, View.OnClickListener onClickListener) {
        int selectedColor = context.getResources().getColor(R.color.dm_main);
        int normalColor = context.getResources().getColor(R.color.text_color_66);
        // 17sp with a DensityUtil.dp(30) padding, bold whether selected or not; onClickListener
        // may be null.
        return createPagerTitleView(context, label, 17, normalColor, selectedColor, DensityUtil.dp(30.0F), true, true, onClickListener);
    }

    public static DmPagerTitleView createSizedTitleView(Context context, String label, int fontSize, View.OnClickListener onClickListener) {
        int selectedColor = context.getResources().getColor(R.color.dm_main);
        int normalColor = context.getResources().getColor(R.color.text_color_33);
        // 15sp, text_color_33 when normal and dm_main when selected, never bold.
        return createPagerTitleView(context, label, 15, normalColor, selectedColor, fontSize, false, false, onClickListener);
    }

    public static DmPagerTitleView createPagerTitleView(Context context, String title, int titleTextSize, int normalColor, int selectedColor,
                                                        int titleTextPadding, boolean isBoldNormal, boolean isBoldSelected, View.OnClickListener clickListener) {
        DmPagerTitleView titleView = new DmPagerTitleView(context);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setText(title);
        // Padding is split between left and right with integer division: 30 gives 15 per side, 31
        // also gives 15 per side, and zero or negative values leave the view's own padding
        // untouched.
        if (titleTextPadding > 0) {
            titleView.setPadding(titleTextPadding / 2, 0, titleTextPadding / 2, 0);
        }
        titleView.setBoldWhenSelected(isBoldSelected);
        titleView.setBoldWhenNormal(isBoldNormal);
        // Text size is given in scaled pixels, so it follows the user's font-size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setOnClickListener(clickListener);
        return titleView;
    }

    /**
     * No offset and no interpolation.
     */
    public static IPagerIndicator createLineIndicator(Context context, String[] tabs) {
        return createLinePagerIndicator(context, tabs, 0, 0, false);
    }

    public static IPagerIndicator createNegativePaddingLine(Context context, String[] tabs) {
        return createLinePagerIndicator(context, tabs, -DensityUtil.dp(5.0F), 0, false);
    }

    public static IPagerIndicator createPaddedLine(Context context, String[] tabs) {
        return createLinePagerIndicator(context, tabs, DensityUtil.dp(5.0F), DensityUtil.dp(5.0F), true);
    }

    public static DmPagerTitleView createDefaultTitleView(Context context, String title) {
        // No click listener is set, so tapping this title moves no pager.
        return createTitleView(context, title, null);
    }

    /**
     * Same steps as createPagerTitleView, but the view also receives a normal background color and
     * a selected background resource through its constructor.
     */
    public static DmBgPagerTitleView createBgTitleView(Context context, String title, int titleTextSize, int titleTextPadding,
                                                       int normalColor, int selectedColor, int normalBgColor,
                                                       int selectedBgRes, boolean isBoldNormal, boolean isBoldSelected,
                                                       View.OnClickListener clickListener) {
        DmBgPagerTitleView titleView = new DmBgPagerTitleView(context, normalBgColor, selectedBgRes);
        titleView.setNormalColor(normalColor);
        titleView.setSelectedColor(selectedColor);
        titleView.setText(title);
        if (titleTextPadding > 0) {
            titleView.setPadding(titleTextPadding / 2, 0, titleTextPadding / 2, 0);
        }
        titleView.setBoldWhenSelected(isBoldSelected);
        titleView.setBoldWhenNormal(isBoldNormal);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
        titleView.setOnClickListener(clickListener);
        return titleView;
    }

    public static DmBgPagerTitleView createDefaultBgTitleView(Context context, String title, View.OnClickListener clickListener) {
        int selectedColor = context.getResources().getColor(R.color.dm_main);
        int normalColor = context.getResources().getColor(R.color.text_color_66);
        int normalBgColor = context.getResources().getColor(R.color.color_gray_e8);
        // 14sp with no padding; the selected tab uses the bg_radius_dm_main_15dp drawable and the
        // others the color_gray_e8 color.
        return createBgTitleView(context, title, 14, 0, normalColor, selectedColor, normalBgColor,
                R.drawable.bg_radius_dm_main_15dp, false, false, clickListener);
    }
}
