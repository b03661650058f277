/*
 * Resolves the IP addresses of several service hosts and fetches the device's public IP, shows
 * each on a debug screen and lets the user share them as plain text. initialize fills in the host
 * names and wires the buttons. loadData then starts one background lookup per address, and each
 * result is stored in a field and written to its view on the main thread. The share button reads
 * those same fields, so it sends whatever has resolved so far.
 */
package com.draleren.expressnews.more.debug

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ActivityCdnEdgeServerBinding
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.setPaddingTop
import config.ApiConfig
import city.CityProvider
import app.util2.ScreenUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CdnEdgeServerActivity : BaseKtActivity() {
    private var api2Ip: String? = null
    private var wsapiIp: String? = null
    private var imgcacheIp: String? = null
    private var analyticsIp: String? = null
    private var publicIp: String? = null
    /**
     * One scope owns all five lookups, so the single cancel in onDestroy stops any that are still
     * running.
     */
    private val lookupScope = CoroutineScope(Dispatchers.Default + Job())

    /**
     * Set in initialize and read by loadData, so initialize must run first or reading them throws.
     */
    private lateinit var api2Host: String
    private lateinit var wsapiHost: String
    private val mDataBinding: ActivityCdnEdgeServerBinding by lazy {
        // Inflated lazily with the content view as parent for layout params but not attached to
        // it; createContentView hands its root to the base class.
        DataBindingUtil.inflate(layoutInflater, R.layout.activity_cdn_edge_server, findViewById(
            android.R.id.content), false)
    }
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return mDataBinding.root
    }

    override fun initialize(bundle: Bundle?) {
        if (ScreenUtil.hasNotch(this)) {
            // On notched screens the title bar grows by topInset and is padded by the same amount,
            // keeping its content below the cutout.
            mDataBinding.titleBar.layoutParams.height = topInset + resources.getDimensionPixelSize(R.dimen.title_bar_height)
            mDataBinding.titleBar.setPaddingTop(topInset)
            setLightStatusIcons(true)
        }
        mDataBinding.title.paint.isFakeBoldText = true
        mDataBinding.btnBack.clickWithDelay() { finish() }
        // If the configured URL yields no host, the fixed fallback name is both shown and
        // resolved.
        api2Host = Uri.parse(ApiConfig.api2BaseUrl()).host ?: "api2.shop.example"
        mDataBinding.titleAddressApi2.text = api2Host
        wsapiHost = Uri.parse(ApiConfig.wsapiBaseUrl(true)).host ?: "wsapi.shop.example"
        mDataBinding.titleAddressWsapi.text = wsapiHost
        mDataBinding.btnShare.clickWithDelay {
            // Host and address lines alternate; a lookup that has not finished contributes the
            // text null, because string templates render null that way.
            val content = "$api2Host\n" +
                    "$api2Ip\n" +
                    "$wsapiHost\n" +
                    "$wsapiIp\n" +
                    "imgcache.shop.example\n" +
                    "$imgcacheIp\n" +
                    "analytics.shop.example\n" +
                    "$analyticsIp\n" +
                    "公网IP\n" +
                    "$publicIp"
            val sendIntent = Intent()
            sendIntent.action = Intent.ACTION_SEND
            sendIntent.putExtra(Intent.EXTRA_TEXT, content)
            sendIntent.type = "text/plain"
            startActivity(Intent.createChooser(sendIntent, "IP Address"))
        }
    }

    // Each lookup runs in the background; the result is shown on the main thread.
    override fun loadData() {
        // The lookups are independent and may finish in any order; each view updates when its own
        // result arrives.
        lookupScope.launch {
            api2Ip = CityProvider.resolveIp(api2Host)
            withContext(Dispatchers.Main) {
                mDataBinding.addressApi2.text = api2Ip
            }
        }
        lookupScope.launch {
            wsapiIp = CityProvider.resolveIp(wsapiHost)
            withContext(Dispatchers.Main) {
                mDataBinding.addressWsapi.text = wsapiIp
            }
        }
        lookupScope.launch {
            imgcacheIp = CityProvider.resolveIp("imgcache.shop.example")
            withContext(Dispatchers.Main) {
                mDataBinding.addressImageCache.text = imgcacheIp
            }
        }
        lookupScope.launch {
            analyticsIp = CityProvider.resolveIp("analytics.shop.example")
            withContext(Dispatchers.Main) {
                mDataBinding.addressAnalytics.text = analyticsIp
            }
        }
        lookupScope.launch {
            publicIp = CityProvider.fetchPublicIp()
            withContext(Dispatchers.Main) {
                mDataBinding.addressPublic.text = publicIp
            }
        }
    }

    override fun onDestroy() {
        // Cancelling before super keeps pending lookups from writing to the views of a destroyed
        // activity.
        lookupScope.cancel()
        super.onDestroy()
    }
}
