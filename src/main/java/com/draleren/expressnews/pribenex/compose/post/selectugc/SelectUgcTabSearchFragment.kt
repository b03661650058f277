/*
 * Three-page selection tab (user posts, collections, search) that passes every
 * SelectUgcListCallback call on to the page currently shown. createContentView must run first,
 * because initialize dereferences binding with !! to bind the indicator, fill fragments and attach
 * the adapter. Before the view exists, binding is null, so the queries fall back to 0, null or
 * false and the commands do nothing. Switching page clears the picks on every page, sends
 * SelectionChangedEvent, forwards the change to the external listener and asks the new page to
 * refresh its search.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import event.SelectionChangedEvent
import app.util2.IndicatorHelper
import com.belvonor.android.databinding.FragmentUgcTabSearchBinding
import com.mb.library.ui.adapter.BasePagerAdapter
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.SearchUpdateListener
import com.draleren.expressnews.user.UserSessionHelper
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import bus.EventBus
import model.CategoryItem
import display.DensityUtil
import ui.callback.ToggleTextListener

class SelectUgcTabSearchFragment : BaseKtFragment(), SelectUgcListCallback {

    private var binding: FragmentUgcTabSearchBinding? = null

    /**
     * List index equals pager position and matches indicatorTitles: 0 user posts, 1 collections, 2
     * search.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Kept so that a search page created after the listener was set still receives it.
     */
    private var ugcListener: ToggleTextListener? = null

    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * The current page is looked up by index, so fragments must already be filled by initialize.
     * For example, with item 2 shown the count comes from SelectUgcSearchFragment, and with no
     * binding it is 0.
     */
    override fun getSelectedCount() = binding?.let{
        fragments[it.viewPager.currentItem].let { frag ->
            when (frag) {
                is SelectUgcListCallback -> frag.getSelectedCount()
                else -> 0
            }
        }
    }?: 0

    override fun getSelectedItems(): List<Article>? {
        return binding?.let {
            fragments[it.viewPager.currentItem].let { frag ->
                when (frag) {
                    is SelectUgcListCallback -> frag.getSelectedItems()
                    else -> null
                }
            }
        }
    }

    override fun clearSelection() {
        binding?.let {
            fragments[it.viewPager.currentItem].let { frag ->
                when (frag) {
                    is SelectUgcListCallback -> frag.clearSelection()
                    else -> { }
                }
            }
        }
    }

    override fun setHotKeys(hotKeys: ArrayList<CategoryItem>?, historyKeys: ArrayList<CategoryItem>?) {
        binding?.let{
            fragments[it.viewPager.currentItem].let { frag ->
                when (frag) {
                    is SelectUgcListCallback -> frag.setHotKeys(hotKeys, historyKeys)
                    else -> { }
                }
            }
        }
    }

    override fun initialize(bundle: Bundle?) {

        // The order must match the order in which fragments are added below.
        val indicatorTitles = arrayOf(
            "我发布的",
            "我收藏的",
            "晒晒圈"
        )
        binding!!.run {
            IndicatorHelper.bindPaddedTabs(
                magicIndicator,
                viewPager,
                indicatorTitles,
                true,
                DensityUtil.dpToPx(5.0f),
                0,
                null
            )
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float,
                    positionOffsetPixels: Int,
                ) {
                    pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
                }

                // Every page is cleared, not only the one being left, so after the switch no page
                // holds picks.
                override fun onPageSelected(position: Int) {
                    fragments.forEach {
                        when (it) {
                            is SelectUgcListCallback -> it.clearSelection()
                            else -> {}
                        }
                    }

                    // Sent even when nothing was selected, so listeners recompute against the new
                    // current page.
                    EventBus.getBus().send(SelectionChangedEvent())
                    pageChangeListener?.onPageSelected(position)
                    (fragments[position] as? SearchUpdateListener)?.onSearchUpdated()
                }

                override fun onPageScrollStateChanged(state: Int) {
                    pageChangeListener?.onPageScrollStateChanged(state)
                }
            })

            // The guard keeps the existing page instances if initialize runs again, which avoids
            // duplicate pages and a longer list than there are titles.
            if (fragments.isEmpty()) {
                fragments.add(SelectUserUgcListFragment.newInstance(UserSessionHelper.getCachedId(), true))
                fragments.add(SelectUgcCollectionFragment.newInstance(true))
                // ugcListener may still be null here; setOnUgcArticleListener passes it on when it
                // is set later.
                fragments.add(SelectUgcSearchFragment.newInstance(ugcListener))
            }

            val pagerAdapter = BasePagerAdapter(
                childFragmentManager, fragments
            )
            viewPager.adapter = pagerAdapter
        }
    }

    override fun loadData() { }

    /**
     * Returns false when there is no binding or when the current page is not a
     * SelectUgcListCallback.
     */
    override fun hasData() = binding?.let {
        fragments[it.viewPager.currentItem].let { frag ->
            when (frag) {
                is SelectUgcListCallback -> frag.hasData()
                else -> false
            }
        }
    }?: false

    override fun onSearchKeywordChanged(
        query: String?,
        hotKeyList: ArrayList<String>?,
        historyList: ArrayList<String>?,
        isTab: Boolean,
        isAutoSearch: Boolean,
    ) {
        // Only the current page gets the keyword, and isTab is always passed on as false, whatever
        // the caller gave.
        binding?.let{
            fragments[it.viewPager.currentItem].let { frag ->
                when (frag) {
                    is SelectUgcListCallback -> frag.onSearchKeywordChanged(query, hotKeyList, historyList, false, isAutoSearch)
                    else -> { }
                }
            }
        }
    }

    /**
     * Stores the listener for pages created later and also applies it to any search page already
     * in the list.
     */
    fun setOnUgcArticleListener(listener: ToggleTextListener) {
        ugcListener = listener
        fragments.forEach {
            when (it) {
                is SelectUgcSearchFragment -> it.setOnArticleChangedListener(listener)
                else -> { }
            }
        }
    }

    /**
     * Holds a single listener: a later call replaces the earlier one. It is read at event time, so
     * setting it after initialize still works.
     */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageChangeListener = listener
    }

    override fun isSearchResultShown(): Boolean {
        return binding?.let{
            fragments[it.viewPager.currentItem].let { frag ->
                when (frag) {
                    is SelectUgcListCallback -> frag.isSearchResultShown()
                    else -> false
                }
            }
        }?: false
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Created here because initialize reads binding with !!, so this must run before it.
        binding = FragmentUgcTabSearchBinding.inflate(inflater, container, false)
        return binding!!.root
    }
}
