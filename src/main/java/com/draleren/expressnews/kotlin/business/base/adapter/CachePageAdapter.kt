/*
 * Caches the page object created for each position and binds it again on every instantiation.
 * instantiateItem reuses the cached object when there is one, otherwise calls createItem, and then
 * always calls bindItem. destroyItem only forwards to destroyView, so cached entries stay for the
 * adapter's lifetime.
 */
package com.draleren.expressnews.kotlin.business.base.adapter

import android.util.SparseArray
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * 具有缓存的PagerAdapter.
 */
abstract class CachePageAdapter(private val cacheEnabled: Boolean = true) : PagerAdapter() {
    /**
     * Keyed by page position, and filled only when cacheEnabled is true.
     */
    private val cachedItems = SparseArray<Any>()
    abstract fun createItem(container: ViewGroup, position: Int): Any

    abstract fun bindItem(container: ViewGroup, obj: Any, position: Int)

    abstract fun destroyView(container: ViewGroup, position: Int, obj: Any)

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        destroyView(container, position, obj)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var item = cachedItems[position]
        if (item == null) {
            item = createItem(container, position)
            if (cacheEnabled) {
                cachedItems.put(position, item)
            }
        }
        bindItem(container, item, position)
        return item
    }
}
