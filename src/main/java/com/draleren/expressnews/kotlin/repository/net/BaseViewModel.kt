/*
 * Runs a suspend request as LiveData of NetResult states: Loading first, then Success with the
 * result or Error holding an ApiException from ExceptionHandler, all collected in viewModelScope's
 * context.
 */
package com.draleren.expressnews.kotlin.repository.net

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.draleren.expressnews.kotlin.repository.net.exception.ApiException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

/**
 * viewModelScope自己有管理生命周期，可以感知生命周期的销毁并做出相应的处理。
 */
open class BaseViewModel : ViewModel() {

    companion object {
    }

    /** The same as load, under the name the older view models call. */
    fun <T> requestLiveData(block: suspend () -> T): LiveData<NetResult<T>> = load(block = block)

    /** load with the given time limit (ms), under the name the upload manager calls. */
    fun <T> request(timeOut: Long, block: suspend () -> T): LiveData<NetResult<T>> = load(timeOut, block)

    /**
     * block runs on Dispatchers.IO under withTimeout; with the default 30 * 1000 = 30000 ms, a
     * slower call throws TimeoutCancellationException, which catch turns into an Error with code
     * -999. catch sees only failures from the steps above it, so Loading is followed by a Success
     * or an Error.
     */
    fun <T> load(
        timeOut: Long = 30 * 1000,
        block: suspend () -> T
    ): LiveData<NetResult<T>> {

        return liveData(viewModelScope.coroutineContext) {
            flow<NetResult<T>> {
                emit(NetResult.Success(withTimeout(timeOut) { block() }))
            }
                .flowOn(Dispatchers.IO)
                .onStart { emit(NetResult.Loading) }
                .catch {
                    val exception: ApiException = ExceptionHandler.convertException(it)
                    emit(NetResult.Error(exception))
                }
                .flowOn(Dispatchers.Main)
                .collect {
                    emit(it)
                }
        }
    }
}
