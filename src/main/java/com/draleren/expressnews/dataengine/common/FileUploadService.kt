package com.draleren.expressnews.dataengine.common

import com.draleren.expressnews.dataengine.ugc.model.ImageInfo
import com.renvatec.api.BaseBeanV2
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/** FileUploadManager's uploads: a file's bytes, under its name; the answer is the stored image (its url). */
interface FileUploadService {
    @POST("/api/common/v1/file/upload")
    suspend fun upload(@Query("fileName") fileName: String, @Body body: RequestBody): BaseBeanV2<ImageInfo>
}
