/*
 * Builds DisclosureService instances from the shared ApiServiceFactory client.
 */
package com.draleren.expressnews.dataengine.disclosure

import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory

/**
 * Implements a function type, so writing DisclosureServiceFactory() calls invoke, and each call
 * creates a new service.
 */
internal object DisclosureServiceFactory : () -> DisclosureService {

    override fun invoke(): DisclosureService {
        return ApiServiceFactory.getClient().create(DisclosureService::class.java)
    }
}
