package com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct

import app.model4.PreferenceOption
import app.model4.SubjectDetail
import app.model4.SubjectInfo
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2
import mm.a_2
import mm.f_2
import mm.o_2
import mm.u_2

/**
 * Single Product API interface.
 */
interface SingleProductApi {

    /** Get all subjects with their single products */
    @f_2("/api/deal-sp/v1/area/allSubject-sps")
    suspend fun getAllSubjectSps(
        @u_2 params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<ArrayList<SubjectInfo>>

    /** Get subject info with single products by subject id or name */
    @f_2("/api/deal-sp/v1/area/subjectInfo-sps")
    suspend fun getSubjectInfoSps(
        @u_2 params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<SubjectDetail>

    /** Get gender preferences */
    @f_2("/api/deal-sp/v3/area/preferences")
    suspend fun getPreferences(): ApiResponse2<ArrayList<PreferenceOption>>

    /** Save gender preferences */
    @o_2("/api/deal-sp/v3/area/preferences")
    suspend fun savePreferences(
        @a_2 params: Map<String, @JvmSuppressWildcards Any?>
    ): ApiResponse2<Any>
}
