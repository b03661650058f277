/*
 * Fills a row of the top user list in the same way: the payload is cast to UserInfo and handed,
 * with the optional follow listener, to UserRowBinder.
 */
package com.draleren.expressnews.kotlin.business.search.adapter.provider

import android.view.View
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder

/** A user of the top KOL or official list (row type 10113). */
class UserItemProvider(private val followClickListener: View.OnClickListener? = null) :
    BaseItemProvider<Pair<Int, Any>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10113

    override fun layout(): Int = R.layout.item_search_user_row

    override fun convert(helper: DataBindingViewHolder, data: Pair<Int, Any>, position: Int) {
        // A payload of another type is passed as null, giving an empty row with no follow button.
        UserRowBinder.bind(helper.itemView, data.second as? UserInfo, followClickListener)
    }
}
