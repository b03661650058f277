/*
 * Builds a PopupWindow entirely in code: a white vertical panel with a path line, a flexbox chip
 * list driven by SPCategoryAdapter, and a confirm button. The owning screen pushes state in
 * through setters. The first- and second-level setters redraw the path, setSelectedCategory marks
 * a chip by id, and setCategories replaces the chips. Picks in the adapter are forwarded to the
 * constructor's listener. showPopup and closePopup only act when the popup is not already in that
 * state.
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
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.draleren.expressnews.singleproduct.adapter.OnSortSelectListener
import com.draleren.expressnews.singleproduct.adapter.SPCategoryAdapter
import com.google.android.flexbox.FlexboxLayoutManager
import com.renvatec.model.sku.SingleProductCategory

/**
 * The category popup under the single-product filter bar: the path chosen so far (first and second
 * level), the categories to pick from as chips, and a "done" button that shows the result count. A
 * chip is reported to the [listener] given to the constructor; a tap on the first-level part of the
 * path to the one set with [setOnSpCateforyClick].
 */
class CategoryDialog(
    private val context: Context,
    private val anchor: View,
    private val listener: OnSortSelectListener?
) : PopupWindow(context) {

    /**
     * Assigned in init, where the panel is built.
     */
    private val pathView: TextView
    private val confirmButton: TextView
    /**
     * Flexbox wraps chips onto as many lines as needed. The same manager is given to the adapter
     * and to the RecyclerView.
     */
    private val layoutManager = FlexboxLayoutManager(context)
    private val adapter = SPCategoryAdapter(layoutManager = layoutManager)
    private var firstCategory: SingleProductCategory? = null
    private var secondCategory: SingleProductCategory? = null
    private var selectedCategory: SingleProductCategory? = null
    private var categoryChanged = false
    /**
     * Null until setOnSpCateforyClick is called; until then, taps on the path do nothing.
     */
    private var categoryClick: ((SingleProductCategory) -> Unit)? = null

    init {
        val density = context.resources.displayMetrics.density
        // 15dp in pixels, for example 30px at density 2; the button uses half of it vertically.
        val padding = (15 * density).toInt()
        val content = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(padding, padding, padding, padding)
        }
        pathView = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            // Fires only when both a first-level category and a callback are set. The callback
            // receives the first-level category, never the second.
            setOnClickListener { firstCategory?.let { category -> categoryClick?.invoke(category) } }
        }
        content.addView(pathView)
        val recyclerView = RecyclerView(context).apply {
            layoutManager = this@CategoryDialog.layoutManager
            adapter = this@CategoryDialog.adapter
        }
        content.addView(recyclerView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        confirmButton = TextView(context).apply {
            // A fixed label; getConfirmButton exposes this view so its text can be changed from
            // outside, and its own click only closes the popup.
            text = "完成"
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(context.resources.getColor(R.color.dm_main))
            setPadding(padding, padding / 2, padding, padding / 2)
            setOnClickListener { dismiss() }
        }
        content.addView(confirmButton, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Adapter picks go to the constructor's listener; with a null listener they are dropped.
        adapter.mOnSeclectListener = object : OnSortSelectListener {
            override fun onSelect(data: Any) {
                listener?.onSelect(data)
            }
        }
        contentView = content
        // Full width; the height follows the chips and the button.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable, so the popup takes key input such as back, and outside taps close it.
        isFocusable = true
        isOutsideTouchable = true
        // On older platforms, a background drawable must be set for outside-touch dismissal to
        // work, so a transparent one is used.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setOnSpCateforyClick(block: (SingleProductCategory) -> Unit) {
        categoryClick = block
    }

    fun setFirstCategory(category: SingleProductCategory?) {
        firstCategory = category
        refreshPath()
    }

    fun setSecondCategory(category: SingleProductCategory?) {
        secondCategory = category
        refreshPath()
    }

    fun setSelectedCategory(category: SingleProductCategory?) {
        selectedCategory = category
        // A null category sets the id to an empty string; the whole list is then redrawn to update
        // the marks.
        adapter.selectedId = category?.id ?: ""
        adapter.notifyDataSetChanged()
    }

    fun setCategories(categories: List<SingleProductCategory>) {
        // The adapter gets its own ArrayList copy of the categories.
        adapter.replaceData(ArrayList(categories))
    }

    /** Whether the selection differs from the one the screen opened with (the path is then highlighted). */
    fun setCategoryChanged(changed: Boolean) {
        categoryChanged = changed
        // The path view's selected state mirrors the flag.
        pathView.isSelected = changed
    }

    fun isCategoryChanged(): Boolean = categoryChanged

    /** Back to no chosen path. */
    fun resetCategories() {
        // Clears every level and the chip mark, then redraws both the path and the chips.
        firstCategory = null
        secondCategory = null
        selectedCategory = null
        adapter.selectedId = ""
        refreshPath()
        adapter.notifyDataSetChanged()
    }

    fun getConfirmButton(): TextView = confirmButton

    fun showPopup() {
        if (!isShowing) {
            showAsDropDown(anchor)
        }
    }

    fun closePopup() {
        if (isShowing) {
            dismiss()
        }
    }

    private fun refreshPath() {
        // Missing levels are dropped. Category A alone gives "A"; A with B gives "A > B"; with
        // neither, a fixed default label is shown.
        val names = listOfNotNull(firstCategory?.name, secondCategory?.name)
        pathView.text = if (names.isEmpty()) "全部好货" else names.joinToString(" > ")
        // The path is made visible on every redraw, whatever its text.
        pathView.visibility = View.VISIBLE
    }
}
