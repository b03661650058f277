/*
 * Maps any Throwable from a request to an ApiException with a code and a user-facing message,
 * logging the original message first.
 */
package com.draleren.expressnews.kotlin.repository.net

import com.google.gson.JsonParseException
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.draleren.expressnews.kotlin.utils.logInfoWithTag
import kotlinx.coroutines.TimeoutCancellationException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

object ExceptionHandler {
    fun convertException(e: Throwable): ApiException {
        logInfoWithTag("convertException: ${e.message}", "ExceptionEngine")
        // Parse failures from Gson, org.json or fastjson give -200; connection and socket
        // failures, coroutine timeouts and unknown hosts give -999; an ApiException is copied with
        // its own code and message.
        return when (e) {
            is HttpException -> {
                // 401, 403 and 404 collapse to -200 with distinct messages; every other status
                // keeps its own code, e.g. 502 gives ApiException(502, ...) with the generic
                // message.
                when (e.code()) {
                    401 -> ApiException(-200, "请重新登录")
                    403 -> ApiException(-200, "服务器拒绝处理请求")
                    404 -> ApiException(-200, "服务器不存在相关API，或丢弃请求")
                    500, 408, 502, 503, 504 ->
                        ApiException(e.code(), "呀，网络君开小差了？")
                    else -> ApiException(e.code(), "呀，网络君开小差了？")
                }
            }
            is JsonParseException,
            is JSONException,
            is com.alibaba.fastjson.JSONException -> ApiException(-200, "解析错误")
            is ConnectException,
            is SocketTimeoutException,
            is TimeoutCancellationException,
            is UnknownHostException -> ApiException(-999, "没有网络连接，请稍后再试")
            is ApiException -> ApiException(e.code, e.message)
            else -> ApiException(-200, "呀，网络君开小差了？")
        }
    }
}
