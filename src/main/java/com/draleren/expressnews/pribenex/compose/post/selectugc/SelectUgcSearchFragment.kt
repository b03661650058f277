/*
 * Search result page whose adapter lets the user pick articles, reporting picks to the enclosing
 * screens through the event bus. onSetupHook installs a SelectUgcAdapter fed from
 * shoppingGuideList, with a listener that sends SelectionChangedEvent on every add or remove. A
 * first-page response that has items clears old picks and sends SelectionResetEvent. The selection
 * methods read mPostAdapter, so they rely on onSetupHook having run.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import app.norvalix.ShoppingGuideListResponse
import event.SelectionResetEvent
import event.SelectionChangedEvent
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import com.draleren.expressnews.dataengine.user.model.CollectionKey
import com.draleren.expressnews.user.collection.adapter.UserCollectionBaseAdapter
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import bus.EventBus
import model.CategoryItem
import ui.callback.ToggleTextListener

class SelectUgcSearchFragment : UgcSearchFragmentLite(), SelectUgcListCallback {

    companion object Factory {

        fun newInstance(onUgcArticleListener: ToggleTextListener?): SelectUgcSearchFragment {
            val fragment = SelectUgcSearchFragment()
            // The listener is set at creation, before the fragment is attached.
            fragment.setOnArticleChangedListener(onUgcArticleListener)
            return fragment
        }
    }

    override fun onSetupHook() {
        val adapter = SelectUgcAdapter(activity, LinearLayoutHelper(), true)
        adapter.setOnDataSelectStateChangeListener(SelectStateListener())
        adapter.setData(shoppingGuideList)
        mPostAdapter = adapter
    }

    override fun handleSearchResponse(response: ShoppingGuideListResponse) {
        // reset select items
        // The page is read before super, which steps it back after a failed load-more.
        val pageIndex = this.pageIndex
        super.handleSearchResponse(response)

        // Only a first-page response with items resets. A load-more at page 2 or later keeps the
        // picks from earlier pages, and an empty first page leaves them too.
        if (pageIndex == 1 && (mPostAdapter.itemCount > 0)) {
            (mPostAdapter as SelectUgcAdapter).clearSelection()
            EventBus.getBus().send(SelectionResetEvent())
        }
    }

    override fun setHotKeys(hotKeys: ArrayList<CategoryItem>?, historyKeys: ArrayList<CategoryItem>?) {
        // The qualified super call selects the UgcSearchFragmentLite implementation.
        super<UgcSearchFragmentLite>.setHotKeys(hotKeys, historyKeys)
    }

    override fun getSelectedItems(): List<Article>? {
        // Gives null when mPostAdapter is not a SelectUgcAdapter.
        return (mPostAdapter as? SelectUgcAdapter)?.getSelectedItems()
    }

    override fun getSelectedCount(): Int {
        // Unlike getSelectedItems, this cast is unchecked, so it needs the adapter from
        // onSetupHook.
        return (mPostAdapter as SelectUgcAdapter).getSelectedCount()
    }

    override fun clearSelection() {
        // A page never shown yet (the tab picked straight from the first) has no adapter and nothing selected.
        if (view == null) return
        val oldCount = getSelectedCount()
        (mPostAdapter as? SelectUgcAdapter)?.clearSelection()
        // An event is sent only if something was actually cleared, so an old count of 0 sends
        // nothing.
        if (oldCount > 0) {
            EventBus.getBus().send(SelectionChangedEvent())
        }
    }

    override fun hasData(): Boolean {
        return !shoppingGuideList.isEmpty()
    }

    override fun isSearchResultShown(): Boolean {
        // True only after a load has finished and left rows in the list.
        return hasLoaded && !shoppingGuideList.isEmpty()
    }

    /**
     * As a nested, non-inner class it holds no reference to the fragment and ignores the key; it
     * only signals that the selection changed.
     */
    class SelectStateListener : UserCollectionBaseAdapter.OnItemActionListener {

        override fun onItemAdded(key: CollectionKey?) {
            // 通知选择状态变化
            EventBus.getBus().send(SelectionChangedEvent())
        }

        override fun onItemRemoved(key: CollectionKey?) {
            // 通知选择状态变化
            EventBus.getBus().send(SelectionChangedEvent())
        }
        
    }
}
