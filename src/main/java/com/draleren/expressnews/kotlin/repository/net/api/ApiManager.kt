package com.draleren.expressnews.kotlin.repository.net.api

import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo
import com.draleren.expressnews.kotlin.repository.net.BelvonorRetrofitProvider
import com.renvatec.api.BaseBeanV2
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The user search of the search pages: users by keyword, and the KOL and official lists. */
interface UserSearchApi {

    /** keyword and page; the users whose names match. */
    @GET("/api/user/v1/search")
    suspend fun searchUser(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<List<UserInfo>>

    /** isOffical (true: the official accounts, false: the top KOLs), page and size. */
    @GET("/api/user/v1/list")
    suspend fun userList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): BaseBeanV2<List<UserInfo>>
}

/** The Kotlin screens' Retrofit services, each made on the app's current Retrofit. */
object ApiManager {

    private val userSearchApi: UserSearchApi
        get() = BelvonorRetrofitProvider.getRetrofit().create(UserSearchApi::class.java)

    @JvmStatic
    fun getUserApi(): UserSearchApi = userSearchApi

    @JvmStatic
    fun getHotListApi(): HotListApi = BelvonorRetrofitProvider.getRetrofit().create(HotListApi::class.java)

    @JvmStatic
    fun hotListApi(): HotListApi = getHotListApi()

    @JvmStatic
    fun getTypedListApi(): TypedListApi = BelvonorRetrofitProvider.getRetrofit().create(TypedListApi::class.java)

    @JvmStatic
    fun typedListApi(): TypedListApi = getTypedListApi()
}
