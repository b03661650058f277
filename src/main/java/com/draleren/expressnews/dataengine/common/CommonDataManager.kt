package com.draleren.expressnews.dataengine.common

import androidx.lifecycle.LiveData
import app.message3.MessageCountModel
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.renvatec.api.BaseBeanV2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/** The app-wide calls of the start and login screens: the device's registration and the unread counts. */
interface CommonApi {

    @POST("/api/user/v1/device/register")
    suspend fun registerDevice(@Body body: Map<String, String>): BaseBeanV2<Any>

    @GET("/api/message/v1/unread/info")
    suspend fun getUnreadMessageInfo(
        @Query("channel") channel: String?,
        @Query("type") type: String?
    ): BaseBeanV2<JsonElement>

    @GET("/api/message/v1/count")
    suspend fun getMessageCount(
        @Query("memberId") memberId: String?,
        @Query("lastTime") lastTime: String?
    ): BaseBeanV2<JsonElement>
}

/**
 * Each call runs inside load: a response that is not a success becomes an ApiException with the
 * server's code and message. A count answer without an object (no unread information) gives zero
 * counts.
 */
class CommonDataManager : BaseViewModel() {

    private val commonApi: CommonApi by lazy {
        BelvonorRetrofitProvider.getRetrofit().create(CommonApi::class.java)
    }

    /** Registers this device under the region's code ("1000" and the region or city id). */
    fun registerDevice(code: String): LiveData<NetResult<Any?>> = load {
        val response = commonApi.registerDevice(mapOf("code" to code))
        if (!response.success()) throw ApiException(response.code(), response.message())
        response.result()
    }

    fun registerDeviceInfo(code: String): LiveData<NetResult<Any?>> = registerDevice(code)

    /** The unread counts of the message channel (push, activity, follow ...). */
    fun getUnreadMessageInfo(channel: String?, type: String?): LiveData<NetResult<MessageCountModel>> = load {
        toCounts(commonApi.getUnreadMessageInfo(channel, type))
    }

    /** The member's unread counts since the time the counts were last shown (ms, may be empty). */
    fun getMessageCount(memberId: String?, lastShownMs: String?): LiveData<NetResult<MessageCountModel>> = load {
        toCounts(commonApi.getMessageCount(memberId, lastShownMs))
    }

    private fun toCounts(response: BaseBeanV2<JsonElement>): MessageCountModel {
        if (!response.success()) throw ApiException(response.code(), response.message())
        val data = response.result()
        return if (data != null && data.isJsonObject) {
            Gson().fromJson(data, MessageCountModel::class.java)
        } else {
            MessageCountModel()
        }
    }
}
