package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import app.model4.PreferenceOption
import app.model4.SubjectDetail
import app.model4.SubjectInfo
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Single Product API interface.
 */
interface SingleProductApi {

    /** Get all subjects with their single products */
    @GET("/api/deal-sp/v1/area/allSubject-sps")
    suspend fun getAllSubjectSps(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<ArrayList<SubjectInfo>>

    /** Get subject info with single products by subject id or name */
    @GET("/api/deal-sp/v1/area/subjectInfo-sps")
    suspend fun getSubjectInfoSps(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<SubjectDetail>

    /** Get gender preferences */
    @GET("/api/deal-sp/v3/area/preferences")
    suspend fun getPreferences(): ApiResponse2<ArrayList<PreferenceOption>>

    /** Save gender preferences */
    @POST("/api/deal-sp/v3/area/preferences")
    suspend fun savePreferences(
        @Body params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<Any>
}
