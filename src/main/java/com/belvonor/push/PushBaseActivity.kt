package com.belvonor.push

import android.os.Bundle
import com.mb.library.ui.activity.BaseActivity
import callback.ResponseCallback

/**
 * Both ResponseCallback methods are empty here, so a subclass that never overrides them silently
 * ignores responses and errors.
 */
abstract class PushBaseActivity : BaseActivity(), ResponseCallback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSuccess(
        request: Any?,
        result: Any?,
    ) {
    }

    override fun onResult(
        request: Any?,
        result: Any?,
    ) {
    }

    /** A response handed back on the UI thread; screens override it to read their results. */
    open fun handleResponse(result: Any?, action: Any?) {
    }
}
