package com.draleren.expressnews.kotlin.repository.net.api

import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider

/**
 * Made on each access from the main (non-impression) instance, so it follows the app's server
 * setting; the instance keeps its first-call converter and coordinates.
 */
val multiTestApi: ReportApi
    get() = BelvonorRetrofitProvider.getRetrofit().create(ReportApi::class.java)

/** The callers' way to reach it: MultiTestApiProvider.getMultiTestApi(). */
object MultiTestApiProvider {
    @JvmStatic
    fun getMultiTestApi(): ReportApi = multiTestApi
}
