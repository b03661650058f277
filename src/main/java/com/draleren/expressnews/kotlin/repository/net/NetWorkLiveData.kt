package com.draleren.expressnews.kotlin.repository.net

import androidx.lifecycle.LiveData

/**
 * Whether the device has a network, as NetWorkStatusReceiver last saw it. Observers (the status
 * pages) are told only when it changes.
 */
object NetWorkLiveData : LiveData<Boolean>() {

    fun updateStatus(connected: Boolean) {
        if (value != connected) {
            postValue(connected)
        }
    }
}
