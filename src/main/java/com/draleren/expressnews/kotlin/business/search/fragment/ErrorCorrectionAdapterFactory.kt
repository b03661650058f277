/*
 * Singleton factory function that builds a new SearchNoResultErrorCorrectionAdapter on every call,
 * so callers never share an instance.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import com.draleren.expressnews.search.adapter.SearchNoResultErrorCorrectionAdapter

object ErrorCorrectionAdapterFactory : () -> SearchNoResultErrorCorrectionAdapter {
    override fun invoke(): SearchNoResultErrorCorrectionAdapter = SearchNoResultErrorCorrectionAdapter()
}
