package com.mb.library.utils

import app.model4.SearchFilter

/**
 * Hands a search filter (the categories and sellers picked, and the keyword) from the screen that
 * opens a search to the search screen, which reads it once and clears it.
 */
class SearchFilterHolder private constructor() {

    private var filter: SearchFilter? = null

    fun getFilter(): SearchFilter? = filter

    fun setFilter(filter: SearchFilter?) {
        this.filter = filter
    }

    companion object {
        private val instance = SearchFilterHolder()

        @JvmStatic
        fun getInstance(): SearchFilterHolder = instance
    }
}
