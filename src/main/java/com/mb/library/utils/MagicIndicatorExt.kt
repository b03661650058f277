package com.mb.library.utils

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import au.com.belvonor.android.R
import display.DensityUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/*
 * Tab strips (MagicIndicator) over a ViewPager2: the app's title style (17sp, grey, the main red
 * when selected) with a short rounded line under the selected title.
 */

/** A tab title in the app's style; the caller sets its click. */
fun createTitleView(context: Context, title: String): SimplePagerTitleView =
    createTitleView(context, title, 17f, DensityUtil.dp(30.0f))

private fun createTitleView(context: Context, title: String, textSizeSp: Float, padding: Int): SimplePagerTitleView {
    val view = SimplePagerTitleView(context)
    view.normalColor = ContextCompat.getColor(context, R.color.text_color_66)
    view.selectedColor = ContextCompat.getColor(context, R.color.dm_main)
    view.text = title
    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    if (padding > 0) view.setPadding(padding / 2, 0, padding / 2, 0)
    return view
}

/** The line under the selected title; transparent when there is only one tab to choose. */
fun createTitleIndicator(context: Context, titles: Array<String>): IPagerIndicator {
    val line = LinePagerIndicator(context)
    line.mode = LinePagerIndicator.MODE_EXACTLY
    line.setLineHeight(DensityUtil.dp(2.0f).toFloat())
    line.setLineWidth(DensityUtil.dp(16.0f).toFloat())
    line.setRoundRadius(DensityUtil.dp(2.0f).toFloat())
    line.setColors(ContextCompat.getColor(context, if (titles.size > 1) R.color.dm_main else android.R.color.transparent))
    return line
}

/** Makes the strip follow the pager's pages. */
fun attachIndicatorToPager(indicator: MagicIndicator, viewPager: ViewPager2) {
    viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            indicator.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            indicator.onPageScrollStateChanged(state)
        }
    })
}

/** The screen's title tabs: a click shows that page; adjustMode spreads the tabs over the width. */
fun setupTitleIndicator(indicator: MagicIndicator?, viewPager: ViewPager2, titles: Array<String>, adjustMode: Boolean, leftPadding: Int) {
    bindTabs(indicator, viewPager, titles, adjustMode, leftPadding, DensityUtil.dp(30.0f), 17f, null)
}

/**
 * Smaller (15sp) tabs under a title; midPadding is the space on each side of a title, and onTabClick
 * (if any) hears the clicked index after the page is shown.
 */
fun setupSubTitleIndicator(
    indicator: MagicIndicator?, viewPager: ViewPager2, titles: Array<String>, adjustMode: Boolean,
    leftPadding: Int, midPadding: Int, onTabClick: ((Int) -> Unit)?
) {
    val padding = if (midPadding > 0) midPadding * 2 else DensityUtil.dp(24.0f)
    bindTabs(indicator, viewPager, titles, adjustMode, leftPadding, padding, 15f, onTabClick)
}

private fun bindTabs(
    indicator: MagicIndicator?, viewPager: ViewPager2, titles: Array<String>, adjustMode: Boolean,
    leftPadding: Int, titlePadding: Int, textSizeSp: Float, onTabClick: ((Int) -> Unit)?
) {
    if (indicator == null) return
    val navigator = CommonNavigator(indicator.context)
    navigator.isAdjustMode = adjustMode
    navigator.setLeftPadding(leftPadding)
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = titles.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val view = createTitleView(context, titles[index], textSizeSp, titlePadding)
            view.setOnClickListener {
                viewPager.currentItem = index
                onTabClick?.invoke(index)
            }
            return view
        }

        override fun getIndicator(context: Context): IPagerIndicator = createTitleIndicator(context, titles)
    }
    indicator.navigator = navigator
    attachIndicatorToPager(indicator, viewPager)
}

/** The same as attachIndicatorToPager, under the name the tag screens use. */
fun bindViewPager2(indicator: MagicIndicator, viewPager: ViewPager2) = attachIndicatorToPager(indicator, viewPager)

/**
 * The search screen's tabs over its ViewPager2: titles of textSizeSp (grey, the main red when
 * selected, bold when boldSelected), each with titlePadding pixels around it, and the line under the
 * selected one; adjustMode spreads the tabs over the width. A tap shows that page.
 */
fun MagicIndicator.setupTabIndicator(
    viewPager: ViewPager2, titles: List<String>, textSizeSp: Int, adjustMode: Boolean,
    titlePadding: Int, boldSelected: Boolean
) {
    val tabs = titles.toTypedArray()
    val navigator = CommonNavigator(context)
    navigator.isAdjustMode = adjustMode
    navigator.adapter = object : CommonNavigatorAdapter() {
        override fun getCount(): Int = tabs.size

        override fun getTitleView(context: Context, index: Int): IPagerTitleView {
            val view = createTitleView(context, tabs[index], textSizeSp.toFloat(), titlePadding)
            if (boldSelected) view.paint.isFakeBoldText = true
            view.setOnClickListener { viewPager.currentItem = index }
            return view
        }

        override fun getIndicator(context: Context): IPagerIndicator = createTitleIndicator(context, tabs)
    }
    this.navigator = navigator
    attachIndicatorToPager(this, viewPager)
}
