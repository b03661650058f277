/*
 * Fills the selection pager with a SelectUserHistoryFragment page and a
 * SelectUserCollectionFragment page, both given the ids of deals already chosen. initialize reads
 * those ids from the "ids" argument before calling super.initialize. The order matters because
 * that call reaches getPageTitles, which builds both child fragments from dealIds.
 */
package com.draleren.expressnews.pribenex.compose.post.selectdeal

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.mb.library.ui.adapter.BasePagerAdapter
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment

class SelectDealDefaultFragment : BaseUgcSelectFragment() {

    private lateinit var historyFragment: SelectUserHistoryFragment
    private lateinit var collectionFragment: SelectUserCollectionFragment

    private var dealIds: ArrayList<String>? = ArrayList()

    override fun initialize(savedInstanceState: Bundle?) {
        val args = arguments
        if (args != null && args.containsKey("ids")) {
            dealIds = args.getStringArrayList("ids")
        }

        super.initialize(savedInstanceState)
    }

    fun setDealIds(ids: ArrayList<String>?) {
        if (ids == null || ids.isEmpty()) {
            arguments?.putStringArrayList("ids", ids)
        }
        dealIds = ids
        // The child fragments exist only after getPageTitles has run. Before that, they pick up
        // the ids when they are created.
        if (::historyFragment.isInitialized) {
            historyFragment.setDealIds(ids)
        }
        if (::collectionFragment.isInitialized) {
            collectionFragment.setAddedDealIds(ids)
        }
    }

    override fun getPageTitles(viewPager: ViewPager): Array<String> {
        historyFragment = SelectUserHistoryFragment.newInstance(dealIds)
        collectionFragment = SelectUserCollectionFragment.Factory.newInstance(dealIds)
        val fragments = listOf<BaseKtFragment>(historyFragment, collectionFragment)
        viewPager.adapter = BasePagerAdapter(childFragmentManager, fragments)

        return arrayOf("足迹", "收藏")
    }
}
