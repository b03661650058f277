/*
 * Uploads local files, given by path, to a Retrofit upload endpoint and returns each outcome as
 * LiveData through the inherited request helper. Each method builds an octet-stream body from the
 * file and calls the lazily created service. A response bean that reports failure becomes an
 * ApiException, so the failure reaches the NetResult instead of returning data. The batch method
 * starts one upload per path at the same time and returns a list only when every upload succeeded.
 * The listener variant wraps the body so upload progress can be reported.
 */
package com.draleren.expressnews.dataengine.common

import androidx.lifecycle.LiveData
import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory
import com.draleren.expressnews.kotlin.repository.net.BaseViewModel
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import com.renvatec.api.BaseBeanV2
import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import com.draleren.expressnews.dataengine.ugc.model.ImageInfo
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.asRequestBody
import app.callback.ProgressListener
import com.draleren.expressnews.kotlin.repository.net.NetResult
import progress.ProgressRequestBody

class FileUploadManager : BaseViewModel() {
    /**
     * The Retrofit proxy is built on first access, so creating this manager does no network setup
     * until an upload runs.
     */
    private val serviceHolder = lazy<FileUploadService> {
        ApiServiceFactory.retrofit().create(
            FileUploadService::class.java
        )
    }

    private val service: FileUploadService
        private get() = serviceHolder.value

    fun uploadFile(fileName: String): LiveData<NetResult<ImageInfo?>> {
        // The timeout handed to request is two minutes in milliseconds: 1000 * 60 * 2 = 120000.
        return request(((1000 * 60 * 2).toLong()))
        {
            val file = File(fileName)
            val requestBody = file.asRequestBody("application/octet-stream".toMediaType())
            val bean = service.upload(file.name, requestBody)
            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }

    fun uploadFiles(fileNames: List<String>): LiveData<NetResult<List<ImageInfo>?>> {
        // The timeout grows with the batch size: three paths give 3 * 120000 = 360000 ms, and an
        // empty list gives 0.
        return request((fileNames.size * (1000 * 60 * 2).toLong())) {
            withContext(Dispatchers.IO) {
                // Uploads all files concurrently; the whole batch fails if any single upload fails
                val resultList: List<Deferred<BaseBeanV2<ImageInfo>>> = fileNames.map {
                    async {
                        val file = File(it)
                        val requestBody =
                            file.asRequestBody("application/octet-stream".toMediaType())
                        service.upload(file.name, requestBody)
                    }
                }
                val baseBeanV2 = BaseBeanV2<List<ImageInfo>>()
                baseBeanV2.success = true
                val resultMumList = mutableListOf<ImageInfo>()
                // Results are awaited in input order, so the collected list matches the order of
                // fileNames. One failure marks the batch failed, but the loop still awaits the
                // remaining uploads.
                resultList.map {
                    val itResult = it.await()
                    val itData = itResult.data
                    // An item counts only when its bean reports success and also carries non-null
                    // data.
                    if (itResult.isSuccess() && itData != null) {
                        resultMumList.add(itData)
                    } else {
                        baseBeanV2.success = false
                    }
                }
                if (baseBeanV2.success()) {
                    baseBeanV2.data = resultMumList
                }

                if (!baseBeanV2.success()) {
                    throw ApiException(baseBeanV2.code(), baseBeanV2.message())
                }
                baseBeanV2.result()
            }
        }
    }

    fun uploadFileWithListener(
        fileName: String,
        listener: ProgressListener?
    ): LiveData<NetResult<ImageInfo?>> {
        return request((1000 * 60 * 2).toLong()) {
            val file = File(fileName)
            val requestBody = file.asRequestBody("application/octet-stream".toMediaType())
            // The wrapper sends the file bytes on to the request and reports progress to the
            // listener; the listener may be null.
            val progressBody = ProgressRequestBody(requestBody)
            progressBody.setProgressListener(listener)
            val bean = service.upload(file.name, progressBody)

            if (!bean.success()) {
                throw ApiException(bean.code(), bean.message())
            }
            bean.result()
        }
    }
}
