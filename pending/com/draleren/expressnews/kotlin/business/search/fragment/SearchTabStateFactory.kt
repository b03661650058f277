/*
 * Creates a new SearchTabState on every call, acting as a zero-argument factory.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import tracking.SearchTabState

private object SearchTabStateFactory : () -> SearchTabState {
    override fun invoke(): SearchTabState = SearchTabState()
}
