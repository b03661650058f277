/*
 * Feeds a view pager from a list of fragments; a null list gives zero pages.
 */
package com.draleren.expressnews.local.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

internal class CategoryPagerAdapter(fragmentManager: FragmentManager, private val fragments: ArrayList<Fragment>?) : FragmentStatePagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
        return fragments?.get(position) ?: Fragment()
    }

    override fun getCount(): Int {
        return fragments?.size ?: 0
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged rebuilds
     * all pages.
     */
    override fun getItemPosition(o: Any): Int {
        return POSITION_NONE
    }
}
