/*
 * Turns a stream of NetResult values into UI reactions. Each value first goes to the optional
 * observer, then drives the Loading surface and the hooks the caller set through the
 * CallbackBuilder lambda. A Loading value fires onStart and shows loading. A Success hides
 * loading, passes the data to onSuccess and then onComplete, and ends load-more. An Error resolves
 * an ApiException, offers it to onFailed, calls onComplete, shows the error and toasts it unless
 * onFailed returned true.
 */
package com.draleren.expressnews.kotlin.repository.net.callback

import androidx.lifecycle.Observer
import app.toast.ToastUtils
import com.draleren.expressnews.kotlin.repository.net.callback.CallbackBuilder
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import loading.Loading
import paging.PageResult

class RequestCallbackWrapper<T> constructor(
    private val loading: Loading? = null,
    private val observer: Observer<NetResult<T>>? = null,
    private val listener: (CallbackBuilder<T>.() -> Unit)? = null
) : Observer<NetResult<T>> {
    private val callbacks = CallbackBuilder<T>()

    init {
        // Runs the caller's lambda once, at construction, against the private builder; onChanged
        // only reads the handlers it set.
        listener?.invoke(callbacks)
    }

    override fun onChanged(t: NetResult<T>) {
        observer?.onChanged(t)
        when (t) {
            is NetResult.Loading -> {
                callbacks.onStart?.invoke()
                if (loading != null) {
                    loading.showLoading()
                }
            }
            is NetResult.Success -> {
                if (loading != null) {
                    loading.hide()
                }
                val dataWrapper = t.data
                @Suppress("UNCHECKED_CAST")
                callbacks.onSuccess?.invoke(dataWrapper as T)
                callbacks.onComplete?.invoke()
                // Paged results report whether more pages exist; any other payload, null included,
                // ends load-more with false.
                when (dataWrapper) {
                    is PageResult<*> -> loading?.finishLoadMore(dataWrapper.isMorePage)
                    else -> loading?.finishLoadMore(false)
                }
            }
            is NetResult.Error -> {
                val e: ApiException = t.exception ?: ApiException(-99, "呀，网络君开小差了？")
                // A missing onFailed yields null, which is not true, so the message is still
                // toasted.
                val isConsume = callbacks.onFailed?.invoke(e.code, e.message) == true
                callbacks.onComplete?.invoke()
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
