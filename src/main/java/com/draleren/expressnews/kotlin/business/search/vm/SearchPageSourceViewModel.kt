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
}
