/*
 * Builds a list header that holds a horizontal category strip, a tappable location title and a
 * two-button sort selector, and passes user actions on to listeners the host sets. setCategories
 * copies the given categories into its own list and marks one as selected. Taps on the strip go
 * through setCurrentIndex, which moves the selected flag, redraws the two affected rows and
 * reports the new category to categoryClickListener. The strip is visible only when
 * setShowCategory(true) has been called and a non-empty list has been set, in either order. The
 * sort selector reports "new" or "totalLike" to sortOrderChangeListener.
 */
package com.draleren.expressnews.pribenex.main

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import app.category.Category2
import app.category.Category2 as Category
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.LocationRelation
import com.mb.library.ui.adapter.BaseSubAdapter
import com.draleren.expressnews.pribenex.main.explore.ExploreCategoryLayout

class NearbyHeaderLayout : LinearLayout {

    private lateinit var categoryLayout: ExploreCategoryLayout
    private lateinit var locationView: TextView
    private lateinit var sortView: RadioGroup

    private var showCategory: Boolean = false
    /**
     * Size of the last non-empty list given to setCategories, and set back to 0 for a null or
     * empty list; setShowCategory shows the strip only when this is above zero.
     */
    private var categoryCount = 0

    private val categories: MutableList<Category2> = ArrayList()

    private var location: LocationRelation? = null

    /**
     * Position in categories of the selected entry; setCurrentIndex does nothing when asked for
     * this same position.
     */
    private var currentIndex = 0
    var categoryClickListener: BaseSubAdapter.OnSubItemClickListener? = null

    var changeLocListener: View.OnClickListener? = null
    var sortOrderChangeListener: OnSortOrderChangeListener? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        orientation = VERTICAL
        inflate(context, R.layout.nearby_header_layout, this)
        categoryLayout = findViewById<ExploreCategoryLayout>(R.id.category)!!
        locationView = findViewById<TextView>(R.id.location_title)!!
        findViewById<View>(R.id.location_title_layout).apply {
            setOnClickListener { view -> onLocationClick(view) }
        }
        categoryLayout.setTrackListener { idx, _ -> onCategorySelected(idx, null) }
        sortView = findViewById<RadioGroup>(R.id.sort_guide)!!
        // Any checked id other than sort_new is reported as "totalLike", so choosing sort_hot
        // gives that value.
        sortView.setOnCheckedChangeListener { _, checkedId ->
            val orderType = if (checkedId == R.id.sort_new) {
                "new"
            } else {
                "totalLike"
            }
            sortOrderChangeListener?.onSortOrderChanged(orderType)
        }
    }

    private fun onLocationClick(view: View) {
        changeLocListener?.onClick(view)
    }

    private fun onCategorySelected(idx: Int, o: Any?) {
        setCurrentIndex(idx)
    }

    fun setShowCategory(show: Boolean) {
        showCategory = show
        categoryLayout.visibility = if (show && categoryCount > 0) View.VISIBLE else View.GONE
    }

    fun setCategories(cList: List<Category>?, currentIdx: Int) {
        if (cList == null || cList.isEmpty()) {
            categoryLayout.visibility = View.GONE
            categoryCount = 0
            return
        }
        // currentIdx must be a valid index into cList, because categories[currentIdx] is read
        // below without a bounds check.
        currentIndex = currentIdx
        categoryCount = cList.size
        categories.clear()
        // Each entry is copied into a new Category2 carrying only id and name, so the isSelected
        // flags set here never touch the caller's objects.
        for (c in cList) {
            val c2 = Category2().apply {
                id = c.id
                name = c.name
            }
            categories.add(c2)
        }
        with(categories[currentIdx]) {
            isSelected = true
        }
        categoryLayout.setCategoryList(categories)
        // When showCategory is false the strip keeps its current visibility; a later
        // setShowCategory(true) still reveals it, because categoryCount is already set.
        if (showCategory) {
            categoryLayout.visibility = View.VISIBLE
        }
    }

    fun setCurrentIndex(idx: Int) {
        if (idx == currentIndex) return

        // The old entry is cleared and redrawn before the new one is marked. For example, moving
        // from 0 to 2 notifies rows 0 and then 2, and the listener receives index 2 with a fresh
        // Category holding entry 2's id and name.
        if (currentIndex > -1) {
            categories[currentIndex].apply {
                isSelected = false
            }
            categoryLayout.adapter.apply {
                notifyItemChanged(currentIndex)
            }
        }
        val newSelected = categories[idx].apply {
            isSelected = true
        }
        categoryLayout.adapter.apply {
            notifyItemChanged(idx)
        }

        currentIndex = idx
        categoryClickListener?.onItemClick6(
            idx,
            Category().apply {
                id = newSelected.id
                name = newSelected.name
            }
        )
    }

    fun getCurrentIndex(): Int {
        return currentIndex
    }

    fun getLocation(): LocationRelation? {
        return location
    }

    fun setLocation(addressInfo: LocationRelation?) {
        location = addressInfo
        // A null location shows a fixed placeholder text in place of a display name.
        locationView.text = if (addressInfo != null) addressInfo.displayName else "\u5207\u6362\u4f4d\u7f6e"
    }

    fun setSortOrder(sortOrder: String) {
        sortView.apply {
            // Any value other than "new" checks sort_hot; when the checked button changes, the
            // group's change listener runs, so sortOrderChangeListener is told as well.
            check(if (sortOrder.equals("new")) R.id.sort_new else R.id.sort_hot)
        }
    }

    interface OnSortOrderChangeListener {
        fun onSortOrderChanged(sortOrder: String)
    }
}
