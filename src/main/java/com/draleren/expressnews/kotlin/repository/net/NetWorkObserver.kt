/*
 * Forwards each LiveData value to callback as a Boolean; a null or non-Boolean value fails the
 * cast.
 */
package com.draleren.expressnews.kotlin.repository.net

import androidx.lifecycle.Observer

class NetWorkObserver : Observer<Any> {

    var callback: (Boolean) -> Unit = {}

    fun dispatch(b: Boolean) {
        callback(b)
    }

    override fun onChanged(t: Any?) {
        dispatch(t as Boolean)
    }

}
