/*
 * Hosts two tabs in a ViewPager2, each a BrandAffiliateFragment. The first tab is built with
 * discover type 1 and the second with type 2. onCreate sizes the title bar for a translucent
 * status bar and reads the starting tab from the "index" extra. It then calls initView, which
 * wires the pager, the tab indicator and the swipe-back toggle. Swipe-back is enabled only while
 * the first tab is showing.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.com.belvonor.android.R
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.utils.setupSubTitleIndicator
import net.lucode.hackware.magicindicator.MagicIndicator
import app.util2.ScreenUtil

class BrandAffiliateTabActivity : SlideBackAppCompatActivity() {
    private lateinit var viewPager: ViewPager2
    private lateinit var mTabLayout: MagicIndicator
    private var startIndex = 0
    /**
     * The order must match createFragment: index 0 is the type-1 tab and index 1 the type-2 tab.
     */
    private val titles = arrayOf("热门品牌", "热门商家")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.brand_affiliate_tab_layout)
        if (ScreenUtil.isTranslucentStatusBar(this)) {
            // extend the title bar under the status bar
            findViewById<View>(R.id.title_layout)!!.apply {
                // The bar grows by the status bar height, and the same amount of top padding keeps
                // its content below the status bar.
                layoutParams.height = getStatusBarHeight() + resources.getDimensionPixelSize(R.dimen.title_bar_height)
                setPadding(0, getStatusBarHeight(), 0, 0)
            }
            setImmersiveStatusBar(true)
        }

        // The index defaults to 0 when the extra is absent.
        startIndex = intent.getIntExtra("index", 0)
        initView()
    }

    override fun initView() {
        findViewById<View>(R.id.btn_back)!!.setOnClickListener {
            finish()
        }
        mTabLayout = findViewById<MagicIndicator>(R.id.indicator)!!
        viewPager = findViewById<ViewPager2>(R.id.view_pager)!!
        viewPager.adapter = object : FragmentStateAdapter(this) {
            // Fixed at two pages, which matches the length of titles.
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment {
                return BrandAffiliateFragment.create(if (position == 0) 1 else 2)
            }
        }
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // swipe-back only on the first tab
                setSlideBackEnabled(position == 0)
            }
        })
        setupSubTitleIndicator(mTabLayout, viewPager, titles, true, 0, 0, null)
        // Runs after the adapter and indicator are attached; false jumps straight to the tab
        // without a scroll animation.
        viewPager.setCurrentItem(startIndex, false)
    }
}
