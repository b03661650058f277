package com.draleren.expressnews.kotlin.business.common.vm

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.api.BaseBeanV2
import iplocation.IpLocation
import retrofit2.http.GET

/** The reads that any screen may need, whatever its part: for now where the device is by its IP address. */
class OverallCommonViewModel : BaseViewModel() {

    interface IpLocationApi {
        @GET("/api/common/v1/ip/location")
        suspend fun getIpLocation(): BaseBeanV2<IpLocation>
    }

    /** The place of the device's IP address (null where the backend knows none); a refusal fails with its code. */
    fun getIpLocation(): LiveData<NetResult<IpLocation?>> = load {
        val response = BelvonorRetrofitProvider.getRetrofit().create(IpLocationApi::class.java).getIpLocation()
        if (!response.success()) {
            throw ApiException(response.code(), response.message())
        }
        response.result()
    }
}
