/*
 * Shows one push subscription rule with the deals it matched, and lets the user open the rule
 * editor from it. The launching intent supplies a rule id, a serialized rule, or both, and onInit
 * shows any supplied rule at once. loadData fetches the rule detail by ruleId, rebinds the rule
 * header and either fills the deal list or puts the loading bar into its empty or failed state. A
 * RESULT_OK from the editor sets resultChanged, may swap ruleId and reloads; finish and
 * onBackPressed then report RESULT_OK to the caller. resultHint records whether the last load
 * returned a detail and goes into the click and page-view analytics.
 */
package com.draleren.expressnews.push.rule

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import au.com.belvonor.android.R
import callback.RequestCallback
import com.belvonor.android.databinding.ActivityRuleDetailBinding
import com.mb.library.ui.widget.CustomLoadingBar
import com.draleren.expressnews.analytics.Analytics
import com.draleren.expressnews.analytics.AnalyticsEventBuilder
import com.draleren.expressnews.analytics.AnalyticsParams
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.repository.net.ApiServiceFactory
import com.draleren.expressnews.kotlin.utils.DimenUtils
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.push.FireIconUtils
import com.draleren.expressnews.push.bean.PushRuleDetail
import com.CalleTo.CalleTo.ProtocalProcess.Api.Subscription.ApiSubscripeDataManager
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal
import network.NetworkUtils
import com.draleren.expressnews.user.UserSession
import app.message3.RuleItem as SubscriptionRule

class RuleDetailActivity : BaseKtActivity() {

    /**
     * Kept as a Lazy so that binding can delegate to it; the first access inflates the layout with
     * no parent and no attach, and createContentView returns that root.
     */
    private val bindingHolder = lazy {
        DataBindingUtil.inflate<ActivityRuleDetailBinding>(
            layoutInflater,
            R.layout.activity_rule_detail,
            null as ViewGroup?,
            false
        )
    }

    private val binding: ActivityRuleDetailBinding by bindingHolder

    private val apiManager: ApiSubscripeDataManager by lazy {
        ApiServiceFactory.create(this, ApiSubscripeDataManager::class.java)
    }

    /**
     * Built on first use with the activity context; onInit installs it on the RecyclerView.
     */
    private val dealAdapter: RuleDealListAdapter by lazy { RuleDealListAdapter(getActivityContext()) }

    /**
     * Key that loadData sends; set from EXTRA_ID, replaced by the serialized rule's id, and
     * replaced again by a non-empty "condId" coming back from the editor.
     */
    private var ruleId: String? = null
    private var ruleData: SubscriptionRule? = null
    private var prevPage: String? = null
    /**
     * Set to the success marker only when a non-null detail arrives and reset by showLoadFailed;
     * showEmpty leaves it alone, so a detail with no deals still reports success.
     */
    private var resultHint: String = "无结果"
    /**
     * True only after the editor returns RESULT_OK; the 1001 branch clears it.
     */
    private var resultChanged = false
    /**
     * Assigned in onInit; a loadData call before onInit would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var loadingBar: CustomLoadingBar

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private val editLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    resultChanged = true
                    val data = result.data
                    val id = data?.getStringExtra("condId")
                    // A missing or empty condId keeps the current ruleId, so the reload fetches
                    // the same rule again.
                    if (StringUtils.isNotEmpty(id)) {
                        ruleId = id
                    }
                    loadData()
                }
                // 1001 is passed on to the caller and closes this screen
                1001 -> {
                    resultChanged = false
                    setResult(1001)
                    finish()
                }
            }
        }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return binding.getRoot()
    }

    override fun onInit(savedInstanceState: Bundle?) {
        initWindowStyle(true)
        // Runs before any view setup so that ruleData is ready for the bindRule call at the end of
        // onInit.
        readIntent()

        val itemLayout = binding.ruleItem
        itemLayout.arrowIcon.visibility = View.GONE
        itemLayout.txtSet.visibility = View.VISIBLE
        itemLayout.root.setBackgroundColor(Color.WHITE)

        // The click is logged even when no rule is bound; the editor opens only once ruleData is
        // set, either from the intent or from a loaded detail.
        ViewClickUtils.click(itemLayout.txtSet) {
            trackNotificationClick("click-dm-subscribe-ruledetail-edit", resultHint)
            val rule = ruleData
            if (rule != null) {
                launchEdit(rule)
            }
        }

        loadingBar = binding.customLoadingBar
        loadingBar.setRetryButtonVisibility(View.VISIBLE)
        loadingBar.setRetryButtonText("点击刷新")
        // The empty and retry buttons both rerun loadData against the current ruleId.
        loadingBar.setEmptyButtonListener { loadData() }
        loadingBar.setRetryButtonListener { loadData() }
        loadingBar.setEmptyImageViewResource(R.drawable.svg_push_empty)
        loadingBar.setEmptyTextViewText("暂无相关内容")

        val recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(getActivityContext())
        recyclerView.adapter = dealAdapter

        // Shows the rule from the intent straight away; a later successful load overwrites it
        // through bindRule.
        ruleData?.let { bindRule(it) }
    }

    private fun readIntent() {
        val intent = intent ?: return
        if (intent.hasExtra(EXTRA_ID)) {
            ruleId = intent.getStringExtra(EXTRA_ID)
        }
        if (intent.hasExtra(EXTRA_DATA)) {
            // API 33 and later use the typed overload, older releases the deprecated untyped call
            // with a cast.
            ruleData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(EXTRA_DATA, SubscriptionRule::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getSerializableExtra(EXTRA_DATA) as SubscriptionRule?
            }
            // Overrides any EXTRA_ID, and sets ruleId to null if the extra deserializes to null.
            ruleId = ruleData?.id
        }
        if (intent.hasExtra(EXTRA_PREV_PAGE)) {
            prevPage = intent.getStringExtra(EXTRA_PREV_PAGE)
        }
    }

    private fun trackNotificationClick(eventName: String, hint: String?) {
        val params = AnalyticsParams().apply {
            platform = "dm"
            category = "deal"
            // A null hint leaves resultInfo unset instead of sending an empty value.
            if (hint != null) {
                resultInfo = hint
            }
        }
        Analytics.logEvent(
            "dm-notification-click",
            eventName,
            AnalyticsEventBuilder.buildPage("notificationsubscriberuledetail"),
            params
        )
    }

    private fun launchEdit(rule: SubscriptionRule) {
        val intent = Intent(this, EditRuleActivity::class.java).apply {
            action = EditRuleActivity.RuleActions.editAction
            // EditRuleActivity reads the rule as the Bundle "data" that RuleListActivity builds.
            putExtra(EXTRA_DATA, Bundle().apply {
                putString("id", rule.id); putString("key", rule.keyword)
                putString("store_id", rule.storeId); putString("store", rule.storeName)
                // Prefers categoryIdList; when it is null the ids are taken from categories, and
                // when both are null the key holds null.
                putStringArrayList("category_ids", rule.categoryIdList ?: rule.categories?.mapTo(arrayListOf()) { it.categoryId })
                // Added only for a non-empty category list, with names joined by single spaces, so
                // "A" and "B" become "A B".
                rule.categories?.takeIf { it.isNotEmpty() }?.let { c -> putString("category_name", c.joinToString(" ") { it.categoryName }) }
            })
        }
        editLauncher.launch(intent)
    }

    private fun bindRule(r: SubscriptionRule) {
        // Stores the rule so that later edit clicks open the most recently loaded version.
        ruleData = r
        val itemLayout = binding.ruleItem
        val keyText = itemLayout.keyText
        val keyword = r.keyword
        // Both branches set the color so that a rebind never keeps the other branch's color.
        if (keyword.length == 0) {
            keyText.text = "无关键词"
            keyText.setTextColor(keyText.resources.getColor(R.color.text_color_99))
        } else {
            keyText.setTextColor(keyText.resources.getColor(R.color.text_color_33))
            keyText.text = keyword
        }

        // A null or empty store name shows the catch-all label.
        itemLayout.storeText.text = if (r.storeName.isNullOrEmpty()) "全部" else r.storeName

        val categories = r.categories
        // Each name is followed by a space, so "A" and "B" show as "A B " with a trailing space.
        itemLayout.categoryText.text = if (!categories.isNullOrEmpty()) {
            val sb = StringBuilder()
            for (category in categories) {
                sb.append(category.categoryName)
                sb.append(" ")
            }
            sb
        } else {
            "全部"
        }

        val fireRankBinding = itemLayout.fireRankBinding
        // With dealClickRankTopN "10", a positive rate shows fire icons followed by " 或 Top10", a
        // rate of 0 shows "Top10", and with no rank either the catch-all label appears.
        val rate = FireIconUtils.parseRate(r.lowestDealRate)
        if (rate > 0) {
            fireRankBinding.llFire.visibility = View.VISIBLE
            FireIconUtils.showFire(getActivityContext(), fireRankBinding.llFire, rate, R.color.color_333333)
            if (StringUtils.isNotEmpty(r.dealClickRankTopN)) {
                fireRankBinding.rankText.text = " 或 Top" + r.dealClickRankTopN
            } else {
                fireRankBinding.rankText.text = ""
            }
        } else {
            fireRankBinding.llFire.visibility = View.GONE
            if (StringUtils.isNotEmpty(r.dealClickRankTopN)) {
                fireRankBinding.rankText.text = "Top" + r.dealClickRankTopN
            } else {
                fireRankBinding.rankText.text = "全部"
            }
        }

        // Only the exact value "scheduled" picks the scheduled label; any other value, null
        // included, shows immediate.
        itemLayout.pushFreqText.text =
            if (r.notificationMode == "scheduled") "定时通知" else "立即通知"
        itemLayout.rulePauseText.visibility = if(!r.isEnabled) View.VISIBLE else View.GONE
    }

    override fun loadData() {
        // Loading shows first; a null ruleId then goes straight to the failed state with no
        // request.
        loadingBar.showLoading()
        val id = ruleId
        if (id == null) {
            showLoadFailed()
            return
        }
        // Results are observed with this activity as lifecycle owner.
        apiManager.loadPushRuleDetail(id).observe(
            this,
            RequestCallbackWrapperForJava(null, null, object : RequestCallback<PushRuleDetail> {
                override fun onFailure(code: Int, message: String): Boolean {
                    loadingBar.hideLoading()
                    showLoadFailed()
                    return true
                }

                override fun onSuccess(detail: PushRuleDetail?) {
                    loadingBar.hideLoading()
                    // A non-null detail counts as a result even with no deals; a null subCond
                    // leaves the header as it was.
                    if (detail != null) {
                        resultHint = "有结果"
                        val subCond = detail.subCond
                        if (subCond != null) {
                            bindRule(subCond)
                        }
                        binding.hintText.text = "最近7天有${detail.matchDealCount}条匹配折扣"
                        val deals: ArrayList<Deal>? = detail.matchDeals
                        // A null or empty list does not call setDeals, so the adapter keeps
                        // whatever list it had before.
                        if (deals != null) {
                            if (deals.isEmpty()) {
                                showEmpty()
                            } else {
                                setDeals(deals)
                            }
                        } else {
                            showEmpty()
                        }
                    } else {
                        showLoadFailed()
                    }
                }
            })
        )
    }

    private fun showLoadFailed() {
        resultHint = "无结果"
        // The cast requires the bar's parent to be a RelativeLayout, otherwise ClassCastException;
        // failure uses zero top margin with retry shown, while empty uses 150dp with retry hidden.
        val lp = loadingBar.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = DimenUtils.dpToPx(loadingBar, 0)
        loadingBar.setRetryButtonVisibility(View.VISIBLE)
        // State 2 when the network is connected, 3 otherwise; showEmpty makes the same choice.
        loadingBar.setLoadingState(if (NetworkUtils.isConnected(getActivityContext())) 2 else 3)
    }

    private fun showEmpty() {
        val lp = loadingBar.layoutParams as RelativeLayout.LayoutParams
        lp.topMargin = DimenUtils.dpToPx(loadingBar, 150)
        loadingBar.setRetryButtonVisibility(View.GONE)
        loadingBar.setLoadingState(if (NetworkUtils.isConnected(getActivityContext())) 2 else 3)
    }

    private fun setDeals(deals: ArrayList<Deal>) {
        dealAdapter.setDealList(deals)
    }

    /**
     * setResult runs before super.finish so the result reaches the caller; the 1001 path clears
     * resultChanged so its 1001 result is kept.
     */
    override fun finish() {
        if (resultChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.finish()
    }

    override fun onBackPressed() {
        // The back path sets the same result as finish before the default handling runs.
        if (resultChanged) {
            setResult(Activity.RESULT_OK)
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Logged on every pause, and only for logged-in users; hyphens are removed from prevPage,
        // so "deal-list" is sent as "deallist".
        if (UserSession.isLogin()) {
            val params = AnalyticsParams().apply {
                platform = "dm"
                category = "deal"
                prevPage?.let { sourcePage = it.replace("-", "") }
                resultInfo = resultHint
            }
            Analytics.logPageView("dm-deal-notification-subscribe-ruledetail", params)
        }
    }

    companion object {
        const val EXTRA_ID = "id"
        /**
         * Also the key under which launchEdit passes the rule Bundle to the editor.
         */
        const val EXTRA_DATA = "data"
        const val EXTRA_PREV_PAGE = "prevPage"
    }
}
