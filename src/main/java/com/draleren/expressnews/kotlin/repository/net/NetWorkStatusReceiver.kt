/*
 * Reacts to connectivity-change broadcasts by pushing NetworkUtils.isConnected() into
 * NetWorkLiveData; broadcasts with any other action are ignored.
 */
package com.draleren.expressnews.kotlin.repository.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import com.blankj.utilcode.util.NetworkUtils

class NetWorkStatusReceiver : BroadcastReceiver() {

    companion object {
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION == intent.action) {
            NetWorkLiveData.updateStatus(NetworkUtils.isConnected())
        }
    }
}
