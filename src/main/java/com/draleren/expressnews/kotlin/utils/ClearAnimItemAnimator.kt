/*
 * Replaces RecyclerView item animations with no-ops. Each animate hook returns true, which by the
 * ItemAnimator contract asks RecyclerView to call runPendingAnimations later. That method and both
 * end methods have empty bodies, so views simply take their new layout without moving. The class
 * is private to this file.
 */
package com.draleren.expressnews.kotlin.utils

import androidx.recyclerview.widget.RecyclerView

private class ClearAnimItemAnimator : RecyclerView.ItemAnimator() {
    override fun runPendingAnimations() {}
    override fun animateDisappearance(
        viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo, postLayoutInfo: ItemHolderInfo?
    ): Boolean {
        return true
    }

    override fun animateAppearance(
        viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo?, postLayoutInfo: ItemHolderInfo
    ): Boolean {
        return true
    }

    override fun animatePersistence(
        viewHolder: RecyclerView.ViewHolder, preLayoutInfo: ItemHolderInfo, postLayoutInfo: ItemHolderInfo
    ): Boolean {
        return true
    }

    override fun animateChange(
        oldHolder: RecyclerView.ViewHolder, newHolder: RecyclerView.ViewHolder,
        preLayoutInfo: ItemHolderInfo, postLayoutInfo: ItemHolderInfo
    ): Boolean {
        return true
    }

    override fun isRunning(): Boolean {
        return true
    }

    override fun endAnimation(item: RecyclerView.ViewHolder) {}
    override fun endAnimations() {}
}
