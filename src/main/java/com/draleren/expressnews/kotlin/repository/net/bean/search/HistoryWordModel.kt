package com.draleren.expressnews.kotlin.repository.net.bean.search

/** One word of the user's search history, as the search index lists it (a tag in the history flow). */
data class HistoryWordModel(val word: String)
