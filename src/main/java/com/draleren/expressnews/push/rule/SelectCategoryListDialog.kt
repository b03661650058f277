/*
 * Shows a full-screen multi-select list of categories and, whenever it is dismissed, reports the
 * selected ids and a comma-joined name string to mOnDismissDataListener. showWithCategories seeds
 * the adapter's selectedIds, fills the adapter from App.getInstance().categoryListShow and shows
 * the dialog. The top gap and the close icon both call dismiss(), which runs dispatchDismiss.
 * mOnDismissDataListener must be set before the first dismissal, because reading an unset lateinit
 * property throws.
 */
package com.draleren.expressnews.push.rule

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import app.category.BilingualCategory
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.DealCategory as CategoryCache
import com.belvonor.android.databinding.DialogSelectCategoryBinding
import com.mb.library.app.App
import com.mb.library.ui.widget.dmdialog.FullScreenDialog
import com.draleren.expressnews.kotlin.utils.clickWithDelay

class SelectCategoryListDialog(context: Context) : FullScreenDialog(context) {

    lateinit var mOnDismissDataListener: OnDismissDataListener

    private val binding by lazy {
        DialogSelectCategoryBinding.inflate(LayoutInflater.from(context))
    }

    private val mAdapter by lazy {
        RuleCategoryAdapter()
    }

    init {
        setContentView(binding.root)
        // Outside touches do not close the dialog, so they never trigger the selection callback.
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            dispatchDismiss(it)
        }
        //背景为透明
        window?.findViewById<View>(R.id.design_bottom_sheet)?.setBackgroundResource(android.R.color.transparent)
        binding.topGap.clickWithDelay {
            dismiss()
        }
        binding.imgClose.clickWithDelay {
            dismiss()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = mAdapter
    }


    /**
     * Builds the name string in adapter order, not in the order of ids, appending cn for each item
     * whose id is in selectedIds. Example: data [x(id 1), y(id 2), z(id 3)] with ids [3, 1] gives
     * "x,z".
     */
    private fun dispatchDismiss(di: DialogInterface) {
        //把选中的分类回调给监听者
        val ids = mAdapter.selectedIds
        val sb = StringBuilder()
        mAdapter.data.forEach {
            if (it != null) {
                if (ids.contains(it.id)) {
                    sb.append(it.cn)
                    sb.append(",")
                }
            }
        }
        // Every append ends with a comma, so cutting at the last comma drops only the trailing
        // separator; if nothing matched, an empty string is sent with the ids unchanged.
        if (sb.isNotEmpty()) {
            val name =
                sb.substring(0, sb.lastIndexOf(","))
            mOnDismissDataListener.onCategoriesSelected(ids, name)
        } else {
            mOnDismissDataListener.onCategoriesSelected(ids, "")
        }
    }

    private fun buildCategoryList(): ArrayList<BilingualCategory> {
        val subcribeList: ArrayList<BilingualCategory> = ArrayList()
        val app = App.getInstance()
        val it: MutableIterator<CategoryCache> = app.categoryListShow.categoryList.iterator()
        while (it.hasNext()) {
            val cache = it.next()
            if (cache.shouldShowSubcribe(app)) {
                val item = BilingualCategory()
                // The "New" cache entry becomes the "全部" row and copies neither id nor category_id
                // from the cache.
                if (cache.category_id == "New") {
                    item.cn = "全部"
                } else {
                    item.cn = cache.name_ch
                    item.id = cache.category_id
                    item.category_id = cache.category_id
                }
                subcribeList.add(item)
            }
        }
        return subcribeList
    }

    fun showWithCategories(categoryIds: ArrayList<String>) {
        mAdapter.selectedIds = categoryIds
        mAdapter.replaceData(buildCategoryList())
        show()
    }

    interface OnDismissDataListener {
        fun onCategoriesSelected(ids: ArrayList<String>, categories: String)
    }
}
