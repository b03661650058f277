/*
 * Builds a SingleProductApi from the shared Retrofit instance; each invoke calls create again, and
 * the object also serves as a factory function.
 */
package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider as RetrofitProvider

internal object ApiProvider : () -> SingleProductApi {
    override fun invoke(): SingleProductApi {
        return RetrofitProvider.getRetrofit()
            .create(SingleProductApi::class.java)
    }
}
