/*
 * Hosts a set of swipeable pages under a tab indicator, plus a list of past search keywords, and
 * leaves the pages and their titles to subclasses. initialize runs setupView, which calls
 * getPageTitles while binding the tabs, so a subclass must attach its pager adapter there.
 * Selecting any page but the first turns off the host activity's slide-back, hides the keyboard
 * and posts a PageSelectedEvent. Saved keywords load into the history list, and tapping one
 * reports it to the host when the host implements SearchCallback.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import au.com.belvonor.android.R
import bus.EventBus
import com.belvonor.android.databinding.FragmentDefaultSelectDealListBinding
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.ui.slideback.SlideBackCompatibleViewPager
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.search.SearchCallback
import com.draleren.expressnews.search.SearchKeywordSaver
import com.draleren.expressnews.search.adapter.TagCloudViewSubAdapter
import app.stub.PageSelectedEvent
import app.ad.model.MenuItem
import app.util2.IndicatorHelper
import app.util2.KeyboardUtils
import display.DensityUtil

abstract class BaseUgcSelectFragment : BaseKtFragment(), View.OnTouchListener {

    private lateinit var binding: FragmentDefaultSelectDealListBinding
    /**
     * Set from the host context in onAttach. It stays null when the host does not implement
     * SearchCallback, and keyword taps are then dropped.
     */
    private var listener: SearchCallback? = null
    private var historyAdapter: TagCloudViewSubAdapter? = null
    /**
     * Newest keyword first. addHistory and the clear button edit this list in place and then
     * notify the adapter.
     */
    private val history = ArrayList<String>()
    protected lateinit var viewPager: SlideBackCompatibleViewPager

    /**
     * Moves the keyword to the front without duplicates: with history [a, b], adding " b " gives
     * [b, a]. Input that is blank after trimming is ignored.
     */
    fun addHistory(keyword: String) {
        // strips leading and trailing control characters and spaces
        val trimmed = keyword.trim { it <= ' ' }
        if (trimmed.isNotEmpty()) {
            history.remove(trimmed)
            history.add(0, trimmed)
            historyAdapter?.notifyDataSetChanged()
        }
    }

    protected fun setupView() {
        binding.root.setOnTouchListener(this)
        viewPager = binding.viewPager
        IndicatorHelper.bindPaddedTabs(
            binding.magicIndicator,
            viewPager,
            getPageTitles(viewPager),
            false,
            DensityUtil.dp(25f),
            DensityUtil.dp(2.5f),
            null
        )
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
            }

            // Slide-back stays on only for page 0. For example, selecting page 1 calls
            // setSlideBackEnabled(false).
            override fun onPageSelected(position: Int) {
                setSlideBackEnabled(position == 0)
                KeyboardUtils.hideKeyboardForActivity(activity)
                EventBus.getInstance().post(PageSelectedEvent())
            }

            override fun onPageScrollStateChanged(state: Int) {
                // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so the keyboard hides as soon as a
                // drag starts, before any page is selected.
                if (state == 1) {
                    KeyboardUtils.hideKeyboardForActivity(activity)
                }
            }
        })

        historyAdapter = TagCloudViewSubAdapter(baseContext, null)
        historyAdapter!!.setMaxLines(true)
        val item = MenuItem()
        item.resId = R.drawable.icon_history_small
        item.text = getString(R.string.search_history)
        historyAdapter!!.setTagItem(item)
        // Keywords saved for type 0 are appended after anything addHistory has already put in the
        // list. A null result leaves the list unchanged.
        val hist = SearchKeywordSaver.loadKeywords(baseContext, 0)
        hist?.let { history.addAll(it) }
        historyAdapter!!.setData(history)
        historyAdapter!!.setTitleButtonListener { _, view ->
            if (view is View) {
                when (view.id) {
                    R.id.btn_clear_submit -> {
                        history.clear()
                        historyAdapter!!.setMaxLines(true)
                        historyAdapter!!.notifyDataSetChanged()
                    }

                    R.id.btn_expansion -> {
                        historyAdapter!!.setMaxLines(false)
                        historyAdapter!!.notifyDataSetChanged()
                    }

                    else -> {}
                }
            }
        }
        historyAdapter!!.setOnItemClickListener { _, keyword ->
            listener?.onSelectionChanged(keyword.toString(), false)
        }
        val recyclerView = binding.recyclerView
        val layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.layoutManager = layoutManager
        recyclerView.setOnTouchListener(this)
        recyclerView.adapter = historyAdapter
    }

    /**
     * When hidden, slide-back is given back to the activity. When shown, it is enabled only if
     * page 0 is current. This reads viewPager, which setupView assigns.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        setSlideBackEnabled(!isVisibleToUser || viewPager.currentItem == 0)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? SearchCallback
    }

    /**
     * Returns false so the touch still reaches the root or the list. Only ACTION_DOWN hides the
     * keyboard.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideKeyboardForActivity(activity)
        }
        return false
    }

    /**
     * BaseKtActivity is checked first, so an activity that is both types gets
     * setSlideBackEdgeOnly. Any other activity is left untouched.
     */
    private fun setSlideBackEnabled(enabled: Boolean) {
        when (val activity = baseActivity) {
            is BaseKtActivity -> activity.setSlideBackEdgeOnly(enabled)
            is SlideBackAppCompatActivity -> activity.setSlideBackEnabled(enabled)
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentDefaultSelectDealListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Called from setupView before the tabs are bound. Implementations attach the pager adapter
     * here and return one title per page.
     */
    abstract fun getPageTitles(viewPager: ViewPager): Array<String>

    override fun initialize(savedInstanceState: Bundle?) {
        setupView()
    }

    override fun loadData() {

    }
}
