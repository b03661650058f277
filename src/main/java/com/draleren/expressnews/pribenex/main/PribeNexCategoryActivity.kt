/*
 * Opens a two-level category screen for one category group and pages between its content tabs.
 * Launcher.start packs the group's id, level, name, type and optional sub-category list into a
 * nested bundle under "extra_bundle", and sends the name separately as EXTRA_TITLE. During
 * initialize, setupAdapter unpacks those extras and fills tabTitles; only then are the pager
 * adapter and the indicator built from that list. Page 0 is always a PribeNexCategoryFragment, and
 * a nearby page is added only for the "HOT_RECOMMEND" type. The number of titles then decides
 * whether a tab indicator or a plain title bar is shown.
 */
package com.draleren.expressnews.pribenex.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import app.category.Category2
import app.category.CategoryGroup
import com.belvonor.android.databinding.PribenexCategoryActivityLayoutBinding
import com.mb.library.utils.setupTitleIndicator
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity

class PribeNexCategoryActivity : BaseKtActivity() {

    /**
     * Filled once in setupAdapter; its size is the pager's item count and also picks between the
     * indicator and the plain title in initialize.
     */
    private val tabTitles = mutableListOf<String>()

    private lateinit var binding: PribenexCategoryActivityLayoutBinding

    private fun setupAdapter() {
        var levelType = 0
        var levelName: String? = null
        var id = 0
        var type: String? = null
        var subCategory: ArrayList<Category2>? = null
        // Without the bundle the defaults stay: id and level 0, and name, type and sub-categories
        // null, so page 0 is still created with those values.
        intent.getBundleExtra("extra_bundle")?.let { bundle ->
            levelType = bundle.getInt("topCategoryLevel", 0)
            levelName = bundle.getString("topCategoryName")
            id = bundle.getInt("topCategoryId", 0)
            type = bundle.getString("topCategoryType", null)
            subCategory = if (bundle.containsKey("sub_categories")) {
                // An absent key gives null, not an empty list; the fragment treats both the same
                // way.
                bundle.getSerializable("sub_categories") as ArrayList<Category2>?
            } else null
        }
        val title = intent.getStringExtra(Intent.EXTRA_TITLE)
        // A missing title becomes an empty string, so tabTitles always has at least one entry,
        // which the tabTitles[0] read in initialize depends on.
        tabTitles.add(title ?: "")
        if ("HOT_RECOMMEND" == type) {
            // Example: type "HOT_RECOMMEND" gives two titles, a two-page pager, swiping enabled
            // and the indicator shown.
            tabTitles.add("附近")
        }
        binding.viewPager.adapter = object : FragmentStateAdapter(this@PribeNexCategoryActivity) {
            override fun createFragment(position: Int): Fragment {
                // Every position other than 0 maps to the nearby page, which exists only when the
                // second title was added.
                return if (position == 0) {
                    PribeNexCategoryFragment.newInstance(id, levelType, levelName, subCategory, title, type)
                } else {
                    PribeNexNearbyV2Fragment.newInstance()
                }
            }

            override fun getItemCount(): Int {
                return tabTitles.size
            }

        }
        // With a single page, swipe paging is turned off.
        binding.viewPager.isUserInputEnabled = tabTitles.size > 1
    }

    private fun setupIndicator() {
        setupTitleIndicator(binding.indicator, binding.viewPager, tabTitles.toTypedArray(), false, 0)
    }

    private fun initViews() {
        setupAdapter()
        setupIndicator()
        // Only the first page lets the swipe-back gesture start anywhere; later pages keep it to
        // the edge, so a swipe there pages back
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                this@PribeNexCategoryActivity.setSlideBackEdgeOnly(position != 0)
            }
        })
        // Sets the swipe-back state for page 0 directly instead of relying on a page-change
        // callback for the starting page.
        setSlideBackEdgeOnly(false)
        binding.viewPager.currentItem = 0
    }

    override fun initialize(savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener {
            finish()
        }

        initViews()

        if (tabTitles.size > 1) {
            binding.indicator.visibility = View.VISIBLE
            binding.title.visibility = View.GONE
        } else {
            binding.indicator.visibility = View.GONE
            // Single-tab case: the category name is shown as a plain title in place of the
            // indicator.
            binding.title.text = tabTitles[0]
            binding.title.visibility = View.VISIBLE
        }
    }

    override fun loadData() {

    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PribenexCategoryActivityLayoutBinding.inflate(layoutInflater)
        return binding.root
    }

    companion object Launcher {
        @JvmStatic
        fun start(context: Context, category: CategoryGroup) {
            val intent = Intent(context, PribeNexCategoryActivity::class.java)
            // The name is sent twice: EXTRA_TITLE becomes the first tab title and fragment page
            // title, and the bundle copy becomes the fragment's category name.
            intent.putExtra(Intent.EXTRA_TITLE, category.name)
            val extraBundle = Bundle().apply {
                putInt("topCategoryId", category.id)
                putInt("topCategoryLevel", category.level)
                putString("topCategoryName", category.name)
                putString("topCategoryType", category.type)
                // The key is added only when a list exists, which matches the containsKey check on
                // the reading side.
                category.getSubCategories()?.let { subCategories ->
                    putSerializable("sub_categories", subCategories)
                }
            }
            intent.putExtra("extra_bundle", extraBundle)
            context.startActivity(intent)
        }
    }

}
