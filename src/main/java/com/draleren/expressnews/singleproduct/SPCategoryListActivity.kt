/*
 * Hosts the single-product category list: the content view comes from a lazily inflated binding,
 * initialize installs SPCategoryListFragment with the intent's optional categoryId, and the
 * toolbar's right action opens the category result page through a registered launcher. When that
 * page returns RESULT_OK, the fragment refreshes.
 */
package com.draleren.expressnews.singleproduct

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import au.com.belvonor.android.R
import com.belvonor.android.databinding.ActivitySpCategoryListBinding
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.utils.onClick as addClickListener

class SPCategoryListActivity : BaseKtActivity() {

    /**
     * Lazy, so the binding is inflated only when createContentView or viewBinding first needs it,
     * not while the activity is being constructed.
     */
    private val binding = lazy { ActivitySpCategoryListBinding.inflate(layoutInflater) }
    private lateinit var mFragment: SPCategoryListFragment

    // Refreshes the category list when the search result page reports RESULT_OK
    private var categoryResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // mFragment is lateinit, so this needs initialize to have run before any result
            // arrives.
            mFragment.refreshData()
        }
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.value.root
    }

    private val viewBinding: ActivitySpCategoryListBinding
        get() {
            return binding.value
        }

    override fun initialize(savedInstanceState: Bundle?) {
        setShowBack(true)
        val fm = supportFragmentManager
        val t = fm.beginTransaction()
        viewBinding.toolbar.tvRight3.addClickListener {
            Analytics.Tracker.trackEvent(
                "dm-sp-click",
                "click-dm-spcategorysearch-spall",
                "spcategorysearch"
            )
            val intent = Intent(getActivityContext(), SPCategorySelectResultActivity::class.java)
            intent.putExtra("prePage", "dm-sp-categorysearch")
            categoryResultLauncher.launch(intent)
        }
        val extraBundle = intent.extras
        // A missing categoryId passes null to the fragment factory.
        this.mFragment = SPCategoryListFragment.newInstance(extraBundle?.getString("categoryId"))
        t.replace(viewBinding.fragmentContainer.id, this.mFragment)
        // Commits even after state has been saved: if that happens, the transaction may be lost
        // instead of throwing.
        t.commitAllowingStateLoss()
    }

    override fun loadData() {
    }
}
