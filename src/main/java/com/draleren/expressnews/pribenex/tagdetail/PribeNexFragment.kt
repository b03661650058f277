/*
 * Lists one user's shopping-guide posts on top of PribeNexTabListFragment's paged list. The
 * subclass supplies the request, the user id, the view-count flag and the empty-state text and
 * image. refresh resets pageIndex to 1 before calling loadData, so the base class reloads from the
 * first page.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.os.Bundle
import au.com.belvonor.android.R
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.pribenex.main.PribeNexTabListFragment
import app.user.UserApi
import io.reactivex.rxjava3.core.Observable

class PribeNexFragment : PribeNexTabListFragment() {

    /**
     * Taken from arguments and can become null when "userId" was never stored.
     */
    private var userId: String? = ""

    fun refresh() {
        pageIndex = 1
        loadData()
    }

    override fun initialize(bundle: Bundle?) {
        super.initialize(bundle)

        arguments?.let {
            userId = it.getString("userId")
            // Read from the same key that create writes the showNumberOfViews flag to.
            trackingEnabled = it.getBoolean("show_number_of_views")
        }
    }

    override fun initLoadingBar() {
        super.initLoadingBar()
        loadingBar.setEmptyTextViewText(R.string.no_data_tip_no_post)
        loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_user_profile)
    }

    /**
     * Requests the current pageIndex in pages of 20 posts, so pageIndex must be set before this
     * runs.
     */
    override fun createDataObservable(): Observable<ApiResponse2<List<Article>>> {
        return UserApi.getInstance().getShoppingGuideList(
            userId,
            pageIndex,
            20,
            "post",
            false
        )
    }

    companion object {
        /**
         * Exposes the factory to Java as a static method; it only forwards to create.
         */
        @JvmStatic
        fun newInstance(userId: String?, showNumberOfViews: Boolean): PribeNexFragment {
            return create(userId, showNumberOfViews)
        }

        fun create(userId: String?, showNumberOfViews: Boolean): PribeNexFragment {
            return PribeNexFragment().apply {
                arguments = Bundle().apply {
                    putString("userId", userId)
                    putBoolean("show_number_of_views", showNumberOfViews)
                }
            }
        }
    }
}
