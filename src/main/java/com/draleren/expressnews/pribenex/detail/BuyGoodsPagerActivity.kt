/*
 * Reads a post or guide id and a post object from the launching intent and shows up to two
 * swipeable tabs: mentioned items and related goods. initialize decides the source type and feed
 * id, and setupTabs then builds the fragment list and the title list in the same order, binds them
 * to the pager and its tab indicator, and picks the starting page. setupTabs uses mBinding, so
 * createContentView must have inflated the layout before initialize runs.
 */
package com.draleren.expressnews.pribenex.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import app.util2.IndicatorHelper
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct
import com.belvonor.android.databinding.PagerActivityBuyGoodsLayoutBinding
import com.mb.library.ui.adapter.BasePagerAdapter
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.isNotEmpty

class BuyGoodsPagerActivity : BaseKtActivity() {
    private lateinit var mBinding: PagerActivityBuyGoodsLayoutBinding
    private val fragments: MutableList<Fragment> = ArrayList()
    private var singleProducts: ArrayList<SimpleProduct>? = ArrayList()
    private var pribeNex: PribeNex? = null
    private val saleTag = "post_sale_tag"
    /**
     * Sent to BuyGoodsFragment as the source type; it changes to "guide" only when a guide id
     * extra is present.
     */
    private var sourceType = "post"
    private var fromPage: String? = ""

    override fun initialize(savedInstanceState: Bundle?) {
        intent?.let { intent ->
            if (intent.hasExtra("key_single_product_list")) {
                singleProducts = intent.getParcelableArrayListExtra("key_single_product_list")
            }
            if (intent.hasExtra("key.pribenex.item")) {
                pribeNex = intent.getSerializableExtra("key.pribenex.item") as PribeNex?
            }
            fromPage = intent.getStringExtra("key_single_product_from_page")
            var feedId: String? = null
            // The guide id wins when both id extras are present; with neither, feedId stays null
            // and the mention tab is left out.
            if (intent.hasExtra("key_single_product_guide_id")) {
                sourceType = "guide"
                feedId = intent.getStringExtra("key_single_product_guide_id")
            } else if (intent.hasExtra("key_single_product_pribenex_id")) {
                sourceType = "post"
                feedId = intent.getStringExtra("key_single_product_pribenex_id")
            }
            setupTabs(feedId)
        }
    }

    override fun loadData() {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = PagerActivityBuyGoodsLayoutBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    private fun setupTabs(feedId: String?) {
        mBinding.backButton.setOnClickListener { v -> finishOnClick(v) }
        val intent = intent
        // Both tabs show by default; with key_show_all_tab false, only the tab named by
        // key_select_page is built.
        val showAllTabs = intent.getBooleanExtra("key_show_all_tab", true)
        val selectPage = intent.getStringExtra("key_select_page")
        val titles: MutableList<String> = ArrayList()
        //检查是否需要显示晒货中提及tab
        val needShowMentionTab = showAllTabs || "page_mention_list" == selectPage
        //检查是否需要显示相关商品tab
        val needShowRelationTab = showAllTabs || "page_sp_list" == selectPage
        // Cleared so that running setup again does not stack duplicate tabs onto the adapter.
        fragments.clear()
        // The mention tab also needs feedId to pass isNotEmpty, so a post without an id gets only
        // the related-goods tab.
        if (needShowMentionTab && isNotEmpty(feedId)) {
            val mentionFragment = MentionListFragment.newInstance(feedId!!)
            fragments.add(mentionFragment)
            titles.add("晒货中提及")
        }
        if (needShowRelationTab) {
            val fragment = BuyGoodsFragment.newInstance(
                1,
                sourceType,
                feedId,
                saleTag,
                true
            )
            // The fragment receives the post object read in initialize, which may be null.
            fragment.setPribeNex(pribeNex)
            fragments.add(fragment)
            titles.add("相关商品")
        }

        val pager = mBinding.pager
        // Fragments and titles are filled in the same order, so each pager index lines up with its
        // indicator title.
        val adapter = BasePagerAdapter(supportFragmentManager, fragments)
        pager.setAdapter(adapter)

        IndicatorHelper.bindOffsetTabs(
            mBinding.magicIndicator,
            pager,
            titles.toTypedArray(),
            true,
            0
        )
        // With both tabs built, index 1 is the related-goods tab; for example, key_select_page
        // "page_sp_list" opens on related goods, and any other value opens on the first tab.
        pager.currentItem =
            if ("page_sp_list" == selectPage) 1 else 0
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Edge-only slide-back is enabled on pages after the first so horizontal swipes on
                // later pages scroll the pager rather than closing the activity.
                setSlideBackEdgeOnly(position != 0)
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        val titleTextView = mBinding.titleText
        // With a single tab, the indicator is hidden and that tab's title is shown as the plain
        // page title instead.
        if (titles.size == 1) {
            mBinding.magicIndicator.visibility = View.GONE
            titleTextView.visibility = View.VISIBLE
            titleTextView.text = titles[0]
        } else {
            mBinding.magicIndicator.visibility = View.VISIBLE
            titleTextView.visibility = View.GONE
        }
        // When neither tab qualifies, there is nothing to show, so the activity closes itself.
        if (titles.size == 0) {
            finish()
        }
    }

    private fun finishOnClick(v: View) {
        finish()
    }

    companion object
}
