package com.draleren.expressnews.kotlin.business.message.adapter.provider

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.kotlin.utils.logDebugWithTag
import com.draleren.expressnews.more.set.SharedSettings
import app.message2.FeedItem
import app.router.DeepLinkRouter
import app.toast.ToastUtils
import apilog.EventTracker

/**
 * Shared click and debug long-press handling for feed item providers.
 */
abstract class BaseTopicItemProvider<B, V : BaseViewHolder> : BaseItemProvider<B, V>() {

    fun handleImageFileName(imageUrl: String) {
        val isAnalyseSwitchOn = SharedSettings.isSupportDebug()
        val isLongClickViewImageUrlDebugOn = SharedSettings.isLongClickViewImageUrlDebug()
        // The file name toast shows only when both the debug switch and the long-press image URL
        // setting are on.
        val shouldDisplayFileName = isAnalyseSwitchOn && isLongClickViewImageUrlDebugOn
        if (shouldDisplayFileName) {
            // Shows the part from the last "/" onward, slash included; with no "/" the index is -1
            // and substring throws.
            ToastUtils.showBottomCustomToast(imageUrl.substring(imageUrl.lastIndexOf("/")))
        }
    }

    /** A long press on an item's image: its file name, as handleImageFileName shows it. */
    fun onImageLongClick(imageUrl: String) = handleImageFileName(imageUrl)

    /**
     * Drops the click and long-press listeners an earlier item left on a recycled image view.
     * Setting a null listener still marks the view clickable, so both flags are cleared after.
     */
    fun clearImageClicks(view: View) {
        view.setOnClickListener(null)
        view.setOnLongClickListener(null)
        view.isClickable = false
        view.isLongClickable = false
    }

    fun onListItemViewClick(bean: FeedItem) {
        // Items without a scheme ignore clicks: nothing is tracked and no routing happens.
        if (bean.scheme?.scheme.isNotEmpty()) {
            EventTracker(mContext).trackHotPushLeadinBasic(bean.type, bean.contentId.toString(), "subscribe_list")
            DeepLinkRouter.routeSchemeDefault(mContext, bean.scheme)

            logDebugWithTag("BaseTopicItemProvider.listItemViewClick: scheme = ${bean.scheme}", "BaseTopicItemProvider")
        }
    }

}
