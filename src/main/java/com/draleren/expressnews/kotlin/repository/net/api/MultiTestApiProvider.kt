package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider

/**
 * Made from the main (non-impression) instance, so it also gets that instance's first-call
 * converter and coordinates, and follows the server address it was built for.
 */
val multiTestApi: ReportApi
    get() = BelvonorRetrofitProvider.getRetrofit().create(ReportApi::class.java)

/** The callers' way to reach it: MultiTestApiProvider.getMultiTestApi(). */
object MultiTestApiProvider {
    @JvmStatic
    fun getMultiTestApi(): ReportApi = multiTestApi
}
