/*
 * Gives BaseDetailWithCommentActivity the detail screen's content id and fragments: the id comes
 * from the intent, the primary fragment shows the single product, and the detail fragment is a
 * deal comments page or a product comments page, chosen by the arguments.
 */
package com.draleren.expressnews.singleproduct

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.draleren.expressnews.comment.fragment.SpCommentsFragment
import com.draleren.expressnews.comment.revision.BaseDetailWithCommentActivity
import com.draleren.expressnews.dealdetail.DealCommentsFragment

class SPDetailActivity : BaseDetailWithCommentActivity() {
    override fun extractContentId(intent: Intent?): String {
        var resId: String? = null
        val data: Uri? = intent?.data
        if (data != null) {
            resId = data.getQueryParameter("id")
        }
        // The spId extra overrides the uri's id query parameter; with neither, an empty string is
        // returned.
        if (intent?.hasExtra("spId") == true) {
            resId = intent.getStringExtra("spId")
        }
        return resId ?: ""
    }

    override fun createPrimaryFragment(intent: Intent?, resId: String, sourceId: Int): Fragment? {
        return SingleProductDetailFragment.newInstance(resId, sourceId, intent?.extras)
    }

    override fun createDetailFragment(
        intent: Intent?,
        resId: String,
        sourceId: Int,
        arguments: Bundle?
    ): Fragment {
        var extra_res_id = resId
        var extra_sp_id = resId

        arguments?.let {
            // Both ids fall back to resId when the arguments lack these keys.
            extra_sp_id = it.getString("extra_sp_id", extra_sp_id)
            extra_res_id = it.getString("extra_res_id", extra_res_id)
            // The deal comments page takes only the res id; the sp id goes only to
            // SpCommentsFragment.
            if (it.getBoolean("extra_is_sp_deal")) {
                return DealCommentsFragment.newInstanceFull(
                    extra_res_id, null, sourceId, true, true, it.getBundle("extra_bundle")
                )
            }
        }
        return SpCommentsFragment.newInstance(
            extra_res_id,
            extra_sp_id,
            null,
            sourceId,
            arguments?.getBundle("extra_bundle")
        )
    }
}
