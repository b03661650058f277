/*
 * The lazy initializer builds a PushApi client, passes it to h_2.a and returns null, so apiService
 * holds null.
 */
package com.renvatec.api.push

import com.airbnb.lottie.h_2
import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel

class ApiPushDataManager : BaseViewModel()  {

    //推送服务接口，首次使用时创建
    private val apiService by lazy(PushServiceProvider)

    private object PushServiceProvider : () -> PushApi? {
        override fun invoke() : PushApi? {
            h_2.a(ApiServiceFactory.buildClient().create( PushApi::class.java))
            return null
        }
    }
}
