/*
 * Handles NetResult in the same order as the lambda-based wrapper, but calls a RequestCallback
 * object so Java code can implement the hooks. The secondary constructor wraps one success lambda
 * in an anonymous RequestCallback and passes no observer. Only onSuccess is overridden there, so
 * onStart, onComplete and onFailed run the interface's default bodies. The Error branch still uses
 * onFailed's Boolean to decide whether the bottom toast appears.
 */
package com.draleren.expressnews.kotlin.repository.net.callback

import androidx.lifecycle.Observer
import app.toast.ToastUtils
import callback.RequestCallback
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import loading.Loading
import paging.PageResult

class RequestCallbackWrapperForJava<T>(
    private val loading: Loading? = null,
    private val observer: Observer<NetResult<T>>? = null,
    private val callback: RequestCallback<T>? = null
) : Observer<NetResult<T>> {

    /** A loading surface and what to do with the data on success, for callers that pass a lambda. */
    constructor(loading: Loading?, onSuccess: (T?) -> Unit) : this(loading, null, object : RequestCallback<T> {
        override fun onSuccess(data: T?) = onSuccess(data)
    })

    override fun onChanged(t: NetResult<T>) {
        observer?.onChanged(t)
        when (t) {
            is NetResult.Loading -> {
                callback?.onStart()
                if (loading != null) {
                    loading.showLoading()
                }
            }
            is NetResult.Success -> {
                if (loading != null) {
                    loading.hide()
                }
                // The data goes through as T? without a cast, so null payloads reach onSuccess.
                callback?.onSuccess(t.data)
                callback?.onComplete()
                val dataWrapper = t.data
                // Paged payloads report isMorePage; anything else, including null, ends load-more
                // with false.
                when (dataWrapper) {
                    is PageResult<*> -> loading?.finishLoadMore(dataWrapper.isMorePage)
                    else -> loading?.finishLoadMore(false)
                }
            }
            is NetResult.Error -> {
                val e: ApiException = t.exception ?: ApiException(-99, "呀，网络君开小差了？")
                // With no callback, the safe call gives null rather than true, so the error is
                // toasted.
                val isConsume = callback?.onFailed(e.code, e.message) == true
                callback?.onComplete()
                if (loading != null) {
                    loading.showError(e.code, e.message)
                }
                if (!isConsume) {
                    ToastUtils.showBottomCustomToast(e.message)
                }
            }
        }
    }
}
