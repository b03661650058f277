/*
 * Returns the ViewModelStore of the lazily resolved owner, which is resolved on the first call
 * only.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProviderC(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
