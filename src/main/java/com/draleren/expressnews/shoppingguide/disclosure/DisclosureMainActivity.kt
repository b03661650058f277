/*
 * Runs the disclosure home screen: it sets up the title bar, the "My" and search buttons, and one
 * DisclosureMainFragment in content_frame, which also gets the title layout. The "My" button opens
 * UserReleaseActivity when a session exists. Otherwise it opens LoginActivity with request code
 * 1000, and onActivityResult continues to the release page once login returns RESULT_OK. Every
 * other result goes to the fragment. mBinding is set in createContentView, so that must run before
 * initialize reads it.
 */
package com.draleren.expressnews.shoppingguide.disclosure

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import au.com.belvonor.android.R
import com.belvonor.android.databinding.DisclosureMainLayoutBinding
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSessionHelper
import com.draleren.expressnews.user.release.UserReleaseActivity
import app.glide.VariantDetector

class DisclosureMainActivity : BaseKtActivity() {

    /**
     * Lateinit: any read before createContentView assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: DisclosureMainLayoutBinding
    /**
     * Set on both branches of initialize; onActivityResult forwards to it, so it needs initialize
     * to have run first.
     */
    private lateinit var mFragment: DisclosureMainFragment
    override fun initialize(savedInstanceState: Bundle?) {
        mBinding.imgTitle.run {
            text = if (SharedSettings.isChannelEn()) "折扣爆料" else "Disclosure"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F)
        }
        mBinding.imgBack.setOnClickListener { finish() }
        mBinding.imgDone.run {
            text = if (SharedSettings.isChannelEn()) "我的" else "My"
            setOnClickListener {
                if (UserSessionHelper.isLoggedIn()) {
                    startActivity(Intent(this@DisclosureMainActivity,UserReleaseActivity::class.java).apply {
                        putExtra("current_page","page_disclosure")
                    })
                }else{
                    // Request code 1000 is the only code that onActivityResult checks itself.
                    startActivityForResult(Intent(this@DisclosureMainActivity,LoginActivity::class.java),1000)
                }
            }
        }
        mBinding.btnSearch.setOnClickListener {
            startActivity(Intent(this,SearchDisclosureActivity::class.java))
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        // The fragment is looked up by tag, and it is added under that same tag, so this lookup
        // finds a fragment restored by the system.
        var fragment = fragmentManager.findFragmentByTag(TAG)
        if (fragment == null) {
            fragment = DisclosureMainFragment.newInstance()
            this.mFragment = fragment
            transaction.add(R.id.content_frame, fragment, TAG)
        } else {
            transaction.show(fragment)
            // This cast throws ClassCastException if a fragment of another type holds this tag.
            this.mFragment = fragment as DisclosureMainFragment
        }
        // The fragment, new or restored, receives the title layout before the transaction commits.
        this.mFragment.setTipLayout(mBinding.titleLayout)
        // This commit can still happen after state is saved, but then the transaction may be lost
        // if the activity is restored.
        transaction.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold; for example requestCode 1000 with RESULT_CANCELED fails the
        // check and is passed to the fragment.
        if (requestCode == 1000&&resultCode== RESULT_OK){
            // The session is checked again, because RESULT_OK alone does not prove a login.
            if (UserSessionHelper.isLoggedIn()) {
                startActivity(Intent(this@DisclosureMainActivity,UserReleaseActivity::class.java).apply {
                    putExtra("current_page","page_disclosure")
                })
            }
        }else{
            mFragment.onActivityResult(requestCode,resultCode,data)
        }

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from login or the release page logs the page again.
        if (VariantDetector.isConfigured()) {
            val event = AnalyticsEvent().apply {
                category = "dm"//分类
                type = "baoliao"
            }
            AnalyticsTracker.trackPage("dm-baoliao-home",event)
        }

    }

    override fun loadData() {

    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached to container here; the root is returned to the caller to place.
        mBinding = DisclosureMainLayoutBinding.inflate(inflater,container,false)
        return mBinding.root
    }

    companion object {
        /**
         * The simple class name, "DisclosureMainActivity", serves as the fragment tag.
         */
        private val TAG = DisclosureMainActivity::class.java.simpleName
    }
}
