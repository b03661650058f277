/*
 * Builds a full-width drop-down list of sort choices below an anchor view and reports the tapped
 * one. Rows are plain TextViews made in init and kept in rows in the same order as options, so
 * refreshRows can pair them by index to color the selected row. Callers may preset the mark with
 * setSort from a (sortType, sortValue) pair, then call showPopup. A tap goes through select, which
 * updates the mark, notifies whichever listener the constructor received and closes the popup.
 */
package com.draleren.expressnews.singleproduct.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import au.com.belvonor.android.R
import com.draleren.expressnews.singleproduct.adapter.OnSortSelectListener

/**
 * The sort popup under the single-product filter bar: hot (the default), newest, price low to high
 * and price high to low; recommendation pages (tag pages) start with "recommended" ("mult"). A
 * choice is reported either as (sortType, sortValue) - the price choices give ("price",
 * "asc"/"desc"), the others (id, "") - or as the chosen [SortOption] to an OnSortSelectListener.
 */
class SortDialog private constructor(
    private val context: Context,
    private val anchor: View,
    recommend: Boolean,
    private val listener: ((sortType: String, sortValue: String) -> Unit)?,
    private val optionListener: OnSortSelectListener?
) : PopupWindow(context) {

    /**
     * Pair-callback form: the recommended option is left out and no OnSortSelectListener is set.
     */
    constructor(context: Context, anchor: View, listener: (sortType: String, sortValue: String) -> Unit) :
        this(context, anchor, false, listener, null)

    constructor(context: Context, anchor: View, recommend: Boolean, listener: OnSortSelectListener) :
        this(context, anchor, recommend, null, listener)

    /**
     * Order matters: the first entry is the initial selection, so it is "mult" with recommend and
     * "hot" without, giving five or four rows.
     */
    val options = (if (recommend) listOf(SortOption("mult", "推荐排序")) else emptyList()) + listOf(
        SortOption("hot", "热门排序"),
        SortOption("new", "最新上架"),
        SortOption("asc", "价格从低到高"),
        SortOption("desc", "价格从高到低")
    )

    private var selected: SortOption = options[0]
    private val rows = ArrayList<TextView>()

    init {
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
        }
        // 15dp in pixels, truncated by toInt; at density 1.5 this is 22.
        val padding = (15 * context.resources.displayMetrics.density).toInt()
        for (option in options) {
            val row = TextView(context).apply {
                text = option.name
                gravity = Gravity.CENTER_VERTICAL
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                setPadding(padding, padding, padding, padding)
                setOnClickListener { select(option) }
            }
            rows.add(row)
            content.addView(row, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        contentView = content
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable and outside-touchable, so a tap outside the list closes the popup; the
        // transparent background means only the white list is drawn.
        isFocusable = true
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        refreshRows()
    }

    /** Marks the option of a sort given as (sortType, sortValue), e.g. ("price", "desc"); unknown ones leave it unchanged. */
    fun setSort(sortType: String?, sortValue: String?) {
        // A price sort is matched by its direction: ("price", "asc") looks up "asc", while ("new",
        // anything) looks up "new". A null or unknown id, or "mult" when the recommended option is
        // absent, keeps the current mark.
        val id = if (sortType == "price") sortValue else sortType
        options.firstOrNull { it.id == id }?.let { selected = it }
        refreshRows()
    }

    fun setSelectedSort(sortType: String?, sortValue: String?) = setSort(sortType, sortValue)

    fun getSelectedSort(): SortOption? = selected

    fun showPopup() {
        refreshRows()
        showAsDropDown(anchor)
    }

    fun show() = showPopup()

    /**
     * Both listeners are tried, but each public constructor sets only one of them. Example:
     * tapping "desc" sends ("price", "desc"), while tapping "new" sends ("new", "").
     */
    private fun select(option: SortOption) {
        selected = option
        refreshRows()
        optionListener?.onSelect(option)
        if (option.id == "asc" || option.id == "desc") {
            listener?.invoke("price", option.id)
        } else {
            listener?.invoke(option.id, "")
        }
        if (isShowing) {
            dismiss()
        }
    }

    private fun refreshRows() {
        rows.forEachIndexed { index, row ->
            val isSelected = options[index] == selected
            row.isSelected = isSelected
            row.setTextColor(context.resources.getColor(if (isSelected) R.color.dm_main else R.color.text_color_66))
        }
    }
}
