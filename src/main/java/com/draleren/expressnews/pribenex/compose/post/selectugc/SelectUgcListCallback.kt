/*
 * Defines what a host screen can do with a list that picks Articles. It can read, count or clear
 * the chosen items, optionally pass hot keys, send search keywords and filters, and ask whether
 * the list has data or is showing search results.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import model.CategoryItem

interface SelectUgcListCallback {

    fun getSelectedItems(): List<Article>?
    fun clearSelection()
    fun getSelectedCount(): Int

    // No-op by default.
    fun setHotKeys(
        hotCategory: ArrayList<CategoryItem>?,
        hotBrand: ArrayList<CategoryItem>?
    ) {
    }

    fun hasData(): Boolean

    fun onSearchKeywordChanged(
        keyword: String?,
        categoryIdList: ArrayList<String>?,
        brandIdList: ArrayList<String>?,
        includeCoupon: Boolean,
        includeOffer: Boolean
    )

    fun isSearchResultShown(): Boolean
}
