/*
 * Casts the untyped producer's result to a ViewModelStoreOwner; null or any other type throws.
 */
package com.draleren.expressnews.kotlin.business.search.fragment

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelOwnerProviderD(
    private val ownerProducer: () -> Any?
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke() as ViewModelStoreOwner
}
