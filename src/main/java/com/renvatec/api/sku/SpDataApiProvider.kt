/*
 * Builds an SpApi service from ApiServiceFactory's Retrofit instance each time it is invoked as a
 * function.
 */
package com.renvatec.api.sku

import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory

internal object SpDataApiProvider : () -> SpApi {
    override fun invoke(): SpApi =
        ApiServiceFactory.createRetrofit().createService(SpApi::class.java)
}
