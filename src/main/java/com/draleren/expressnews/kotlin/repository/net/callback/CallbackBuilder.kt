package com.draleren.expressnews.kotlin.repository.net.callback

/**
 * The callbacks a request's caller sets in RequestCallbackWrapper's builder lambda: onSuccess with
 * the result, onFailed with the error code and message (true when it handled the error, which
 * keeps the toast back); the wrapper reads them as each result arrives.
 */
class CallbackBuilder<T> {
    var onStart: (() -> Unit)? = null
        private set
    var onSuccess: ((T) -> Unit)? = null
        private set
    var onComplete: (() -> Unit)? = null
        private set
    var onFailed: ((code: Int, message: String?) -> Boolean)? = null
        private set

    fun onSuccess(block: (T) -> Unit) {
        onSuccess = block
    }

    fun onFailed(block: (code: Int, message: String?) -> Boolean) {
        onFailed = block
    }
}
