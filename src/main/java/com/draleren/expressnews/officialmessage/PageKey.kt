package com.draleren.expressnews.officialmessage

/** MessagePagingSource's key: the page number, from 1. */
data class PageKey(val page: Int = 1)
