/*
 * Builds message-service requests and exposes their results as LiveData through launchRequest from
 * BaseViewModel. Each fetch method gathers its parameters into a map, calls the MessageApi that is
 * created lazily, and throws ApiException with the response code and message when the response is
 * not a success. fetchGroupMessages also rejects a missing result.
 */
package com.renvatec.api.notification

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import app.util.StringUtils

class ApiMessageDataManager: BaseViewModel() {

    //消息服务接口，首次使用时创建
    private val apiService by lazy(ServiceProvider )

    fun getMessageApi(): MessageApi {
        return apiService
    }

    /**
     * Serves as the lazy initializer, so the client is built only on the first getMessageApi call.
     */
    private object ServiceProvider : () -> MessageApi {

        override fun invoke(): MessageApi {
            return ApiServiceFactory.buildClient().create( MessageApi::class.java)
        }
    }

    /**
     * 获取消息列表
     */
    fun fetchGroupMessages(group:String,subGroup:String? = null,pageNum:Int): LiveData<BeanMessageKt?> =
        launchRequest {
            val map = mutableMapOf<String,Any>()
            map["group"]=group
            map["pageNum"]=pageNum
            // subGroup is added only when StringUtils.isNotEmpty accepts it.
            if(StringUtils.isNotEmpty(subGroup)){
                map["subGroup"]= subGroup!!
            }
            val response = getMessageApi().fetchGroupMessages(map)
            if (!response.success()) {
                throw ApiException(response.code(), response.message())
            } else {
                // A successful response that has no result still fails, with code -99.
                response.result() ?: throw ApiException(-99,"data is null.")
            }
        }


    /**
     * 根据消息id获取消息列表
     */
    fun fetchMessagesByIds(group:String? = null,messageIds:List<String> ? = null): LiveData<Any?> =
        launchRequest {
            val map = mutableMapOf<String,Any>()
            // Null arguments are left out, so a call with no arguments sends an empty map.
            if(group !=null){
                map["group"]=group
            }
            if(messageIds !=null){
                map["messageIds"]=messageIds
            }
            val response = getMessageApi().fetchMessagesByIds(map)
            if (!response.success()) {
                throw ApiException(response.code(), response.message())
            } else {
                // Unlike fetchGroupMessages, a null result is passed on as it is.
                response.result()
            }
        }
}
