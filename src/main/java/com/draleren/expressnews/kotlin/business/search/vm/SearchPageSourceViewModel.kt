package com.draleren.expressnews.kotlin.business.search.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SearchPageSourceViewModel : ViewModel() {

    private val keyword = MutableLiveData<String?>()
    fun getKeyword() = keyword.value

    /**
     * Uses setValue, so this must be called on the main thread.
     */
    fun setKeyword(keyword: String?) {
        this.keyword.value = keyword
    }

    /** The page the search screen was opened from (its from_page_source_key), as the result tabs read it. */
    fun getPageSource(): String? = getKeyword()

    /** The search screen's call when it is opened (or opened again) from a page. */
    fun updateSource(source: String?) = setKeyword(source)
}
