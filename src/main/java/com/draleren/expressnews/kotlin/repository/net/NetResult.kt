/*
 * Three request states emitted by BaseViewModel.load: Loading, Success with nullable data, and
 * Error with a nullable ApiException.
 */
package com.draleren.expressnews.kotlin.repository.net

import com.draleren.expressnews.kotlin.repository.net.exception.ApiException

sealed class NetResult<out T> {
    class Success<out T>(val data: T? = null) : NetResult<T>()

    class Error(val exception: ApiException? = null) : NetResult<Nothing>()

    object Loading : NetResult<Nothing>()
}
