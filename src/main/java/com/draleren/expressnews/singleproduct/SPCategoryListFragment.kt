/*
 * Two linked lists of single-product categories: the first level on the left and, for the selected
 * entry, its second-level categories on the right. refreshData loads the tree once the view
 * exists, and showCategories stores it and picks which first-level entry to show. clickAction,
 * given to the second-level adapter, rebuilds a path through the stored tree from a pick and opens
 * the result page or the tag page. The categoryId argument is used only when the first adapter has
 * no selected id yet.
 */
package com.draleren.expressnews.singleproduct

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.singleproduct.adapter.CategoryClickAction
import com.draleren.expressnews.singleproduct.adapter.SPCategoryListFirstAdapter
import com.draleren.expressnews.singleproduct.adapter.SPCategoryListSecondAdapter
import com.renvatec.api.sku.ApiSpDataManagerKt
import com.renvatec.model.sku.SingleProductCategory
import listener.ItemClickListener

/**
 * The category page of SPCategoryListActivity: the first-level categories on the left and, on the
 * right, the second-level categories of the selected one, each with a grid of its third level.
 * Picking a category opens SPCategorySelectResultActivity on its path ("first|second|third").
 */
class SPCategoryListFragment : Fragment() {

    /**
     * The category id the fragment was opened on, read from the arguments; it is null when none
     * was given.
     */
    private var categoryId: String? = null
    private val apiManager by lazy { ApiSpDataManagerKt() }
    private val firstAdapter = SPCategoryListFirstAdapter()
    private var secondAdapter: SPCategoryListSecondAdapter? = null
    /**
     * The last loaded tree, which clickAction searches to find the first-level parent of a
     * second-level category.
     */
    private var categories: List<SingleProductCategory> = emptyList()

    private val clickAction = object : CategoryClickAction {
        override fun onCategoryClick(parent: SingleProductCategory?, child: SingleProductCategory?) {
            // Without a second-level category nothing opens.
            val second = parent ?: return
            // The first level is the top category whose subcategories contain this id. If none
            // matches, it is null and drops out of the path.
            val first = categories.firstOrNull { top -> top.subCategories.any { it.id == second.id } }
            // Example: top 10, second 25 and child 31 give "10|25|31"; with no child the path is
            // "10|25"; with an unknown parent it is "25|31".
            val path = listOfNotNull(first?.id, second.id, child?.id).joinToString("|")
            val intent = Intent(requireContext(), SPCategorySelectResultActivity::class.java)
            intent.putExtra("id", path)
            // The title is the child's name when a child was picked, otherwise the second-level
            // category's name.
            intent.putExtra("name", (child ?: second).name)
            intent.putExtra("prePage", "dm-sp-categorysearch")
            startActivity(intent)
        }

        // A tag pick skips the path and opens SPTagActivity on the tag's key.
        override fun onTagClick(tagKey: String, name: String) {
            val intent = Intent(requireContext(), SPTagActivity::class.java)
            intent.putExtra("ids", tagKey)
            intent.putExtra("name", name)
            intent.putExtra("prePage", "dm-sp-categorysearch")
            startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read once here and kept for every later load of the tree.
        categoryId = arguments?.getString(ARG_CATEGORY_ID)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_sp_category_list, container, false)
        val context = requireContext()
        // The !! makes inflation fail at once if the layout lacks this recycler view.
        root.findViewById<RecyclerView>(R.id.recycler_first)!!.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = firstAdapter
        }
        // Tapping a first-level row shows its subcategories; an item that is not a
        // SingleProductCategory clears the right side.
        firstAdapter.onItemClickListener = ItemClickListener { _, item ->
            showCategory(item as? SingleProductCategory)
        }
        val layoutManager = VirtualLayoutManager(context)
        val delegateAdapter = DelegateAdapter(layoutManager)
        // The second adapter is the delegate adapter's only section, and it gets clickAction for
        // its clicks.
        secondAdapter = SPCategoryListSecondAdapter(context).also {
            it.setOnSecondItemClickListener(clickAction)
            delegateAdapter.addAdapter(it)
        }
        root.findViewById<RecyclerView>(R.id.recycler_second)!!.apply {
            this.layoutManager = layoutManager
            adapter = delegateAdapter
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading waits until here because refreshData needs the view and its lifecycle owner.
        refreshData()
    }

    /** Loads the category tree again and shows it, keeping the category the screen was opened on. */
    fun refreshData() {
        // Without a view, before onCreateView or after onDestroyView, it returns, because
        // viewLifecycleOwner cannot be used then.
        if (view == null) return
        // Each call adds a new observer on the view's lifecycle. Only success results update the
        // screen, so other results leave the old lists shown.
        apiManager.loadSpCategories().observe(viewLifecycleOwner) { result ->
            if (result is NetResult.Success) {
                // A success with null data shows an empty tree.
                showCategories(result.data ?: emptyList())
            }
        }
    }

    private fun showCategories(list: List<SingleProductCategory>) {
        categories = list
        // The selection is the adapter's current one, else the opened categoryId, else the first
        // entry. For example, with no selection yet and categoryId "5", entry "5" is chosen, and
        // if "5" is not in the list the first entry is.
        val selected = list.firstOrNull { it.id == (firstAdapter.selectedId ?: categoryId) } ?: list.firstOrNull()
        firstAdapter.selectedId = selected?.id
        // toMutableList gives the adapter its own new list, separate from categories.
        firstAdapter.setNewData(list.toMutableList())
        showCategory(selected)
    }

    private fun showCategory(category: SingleProductCategory?) {
        // A null category clears the right side.
        secondAdapter?.setData(category?.subCategories ?: emptyList())
    }

    companion object {
        private const val ARG_CATEGORY_ID = "categoryId"

        @JvmStatic
        fun newInstance(categoryId: String?): SPCategoryListFragment {
            return SPCategoryListFragment().apply {
                // The id goes into the arguments, so onCreate reads it again when the fragment is
                // recreated.
                arguments = Bundle().apply { putString(ARG_CATEGORY_ID, categoryId) }
            }
        }
    }
}
