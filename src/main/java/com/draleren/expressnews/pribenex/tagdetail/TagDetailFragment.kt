/*
 * Shows the detail page of one tag, which the server resolves to a hashtag, brand, store,
 * affiliate or activity. The page has a header, a title bar with follow and share buttons, and a
 * tab pager of post grids plus an optional product list. The lookup keys come from arguments,
 * saved state or setTagInfo. loadData asks UgcKtDataManager for the converged tag info, and
 * bindTagData stores the returned entity, sets resultType, rebuilds the title bar and header, and
 * builds the pager only once. Follow and unfollow replies arrive in onSuccess, which posts
 * onUiResult to the fragment's handler; there the flag string decides how the like state of detail
 * changes.
 */
package com.draleren.expressnews.pribenex.tagdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.PopupWindowCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import au.com.belvonor.android.R
import app.router.DeepLinkRouter
import app.toast.ToastUtils
import app.util2.FileUriHelper
import app.util2.IndicatorHelper
import app.util2.PribeNexUtils
import app.util2.ScreenUtil
import app.tag2.TagApi
import app.tag2.TagConvergeInfoResponse.TagConvergeInfoData
import app.glide.VariantDetector as AppVariant
import app.glide.FeatureFlags
import app.callback.TextListener
import app.callback.RefreshListener
import app.callback3.ActionHandler
import app.share2.ShareClickHandler
import app.category.ChannelCategory
import apilog.EventTracker
import brand.BrandLikeApi
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse
import com.belvonor.android.databinding.PribenexTagDetailMainActivityV2Binding
import com.google.android.material.appbar.AppBarLayout
import com.mb.library.app.App
import com.mb.library.ui.slideback.SlideBackAppCompatActivity
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.ShareMenuPopup
import com.mb.library.ui.widget.ButtonDialog
import com.mb.library.utils.bindViewPager2
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.dataengine.ugc.UgcKtDataManager
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.repository.net.NetResult
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.more.set.SharedSettings
import com.draleren.expressnews.search.SearchNavigator
import com.draleren.expressnews.shoppingguide.disclosure.EditDisclosureActivity
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.singleproduct.SingleProductListFragment
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSessionHelper
import com.draleren.expressnews.widget.ComposeSheet
import callback.ResponseCallback
import callback.RequestCallback
import model.BaseEntity
import model.BrandTag
import model.EliteActivity
import model.TagInfo
import app.auth.ShareInfo
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import com.CalleTo.CalleTo.ProtocalProcess.Model.Brand.SimpleBrand
import follow.BaseTagFollow
import store.Store
import app.search.PostComposeParams
import display.DensityUtil
import popup.ImagePopup
import screen.StatusBarHelper
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.util.ArrayList

/**
 * The same instance serves as click listener for header views, as listener for the compose sheet
 * and the grid item counts, and as ResponseCallback for the like APIs and the share log. Replies
 * are told apart by the flag strings TAG_ADD_FAVORITE, TAG_DEL_FAVORITE and UGC.LOG.
 */
class TagDetailFragment : BaseKtFragment(), View.OnClickListener, ComposeSheet.ComposeSheetListener, PribeNexGridFragment.OnUpdateItemCountListener, ResponseCallback, ActionHandler {
    /**
     * Assigned in createContentView; every view lookup in bindViews and later methods goes through
     * it, so none of them may run before inflation.
     */
    private lateinit var binding: PribenexTagDetailMainActivityV2Binding
    private var loadingBar: CustomLoadingBar? = null
    /**
     * Used when resultType is hashtag, brand, store or affiliate. It is created once in
     * updateHeader and reused for every later rebind.
     */
    private var brandHeaderHelper //把该View加入到页面header里
            : TagHeaderView? = null
    /**
     * Used only when resultType is activity. When non-null it is checked before brandHeaderHelper
     * in updateHeader and in both refresh-after-follow methods.
     */
    private var activityHeaderHelper: ActiveTagHeaderView? = null
    /**
     * The view placed into binding.tagHeader. Once set it is never replaced, so the header kind is
     * fixed by the first successful load that matched a known type.
     */
    private var headerView: View? = null
    private var broadcastReceiver: MyBroadcastReceiver? = null
    /**
     * Starts empty but becomes null if initialize reads a bundle without the name key. bindTagData
     * fills it from the entity title only while it is still empty.
     */
    private var tagName: String? = ""
    /**
     * Together with tagId and tagName, this forms the request key. bindTagData overwrites it with
     * the server's type, so later reloads and saved state use that value.
     */
    private var tagType: String? = null
    private var tagId = 0
    /**
     * Web link from the response; shareTag does nothing while it is empty.
     */
    private var shareUrl: String? = null
    /**
     * A given response type sets only one of brand, store, hashtag and activity. Values from an
     * earlier load are kept when a later load carries another type.
     */
    private var brand: BaseEntity? = null
    private var store: Store? = null
    private var hashtag: BaseEntity? = null
    /**
     * Points at the same object as the entity field that the last response filled. onUiResult
     * changes its like flag and like count in place, so the header and title bar see the change on
     * rebind.
     */
    private var detail: BaseTagFollow? = null
    private var activity: EliteActivity? = null
    /**
     * Related tags from the response; updateHeader passes them to the brand header.
     */
    private var brotherTags: ArrayList<BrandTag>? = null
    /**
     * Type string from the response. It chooses the header kind, the title-bar behaviour on
     * scroll, the analytics page name and the product tab filters. It stays null until the first
     * successful load, so scroll handling changes no title items before then.
     */
    private var resultType: String? = null
    /**
     * Kept so that the next loadData can remove this observer before observing a new request; only
     * the newest request then binds data.
     */
    private var tagLiveData: LiveData<NetResult<TagConvergeInfoData>>? = null
    private lateinit var ptrLayout: com.mb.library.ui.widget.XPtrClassicFrameLayout
    private lateinit var viewPager: ViewPager2
    private lateinit var itemCountView: TextView
    /**
     * Created on the first MSG_GOTO_BEST message and reused for later ones.
     */
    private var tipsHelper: ImagePopup? = null
    private lateinit var centerText: TextView
    private lateinit var rightImageView: ImageView
    /**
     * Holds the compose session id generated in openCreatePost.
     */
    private var pendingCreateId: String? = ""

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * fragment is started. It is handed to ShareClickHandler in shareTag; result codes other than
     * OK and CANCELED are ignored.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onResultOk()
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            onResultCancelled()
        }
    }

    private fun onResultOk() {
    }

    private fun onResultCancelled() {
    }

    /**
     * initialize overwrites these three values whenever it finds a saved state or arguments
     * bundle, even an empty one. This setter therefore only lasts for instances created without
     * arguments.
     */
    fun setTagInfo(type :String?, name: String?, id: Int) {
        tagType = type
        tagName = name
        tagId = id
    }

    override fun initialize(savedBundle: Bundle?) {
        // Saved state takes precedence over arguments. After recreation, the values written in
        // onSaveInstanceState are used instead of the ones newInstance2 stored.
        var bundle = savedBundle
        if (bundle == null) {
            bundle = arguments
        }
        if (bundle != null) {
            // Missing keys give a null name or type and id 0, and these replace anything set
            // earlier.
            tagName = bundle.getString("flagtagname")
            tagId = bundle.getInt("tagid")
            tagType = bundle.getString("type")
        }
        // Reads binding, so createContentView must already have run.
        bindViews()
    }

    /**
     * Wires the app bar, pager and pull-to-refresh listeners, then the title bar and the loading
     * bar. The views assigned here are lateinit, so callbacks that use them rely on this having
     * run.
     */
    fun bindViews() {
        // Every change of the app bar's offset re-checks whether pull-to-refresh may start and
        // which title-bar items are visible.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            this.onRefreshRequested(
                appBarLayout,
                verticalOffset
            )
        })
        viewPager = binding.viewpager
        // With at most three tabs, a limit of two keeps every page alive from any position. Page
        // fragments can then always be found by tag for refresh and counts once they have been
        // created.
        viewPager.offscreenPageLimit = 2
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            @SuppressLint("SetTextI18n")
            override fun onPageSelected(position: Int) {
                val countText = itemCountView
                // FragmentStateAdapter tags its fragments as "f" followed by the item id. With the
                // default getItemId that id equals the position, so this lookup finds the page of
                // the selected tab.
                val f: Fragment? = childFragmentManager.findFragmentByTag("f$position")
                // Pages 0 and 1 show the grid's post count and page 2 shows the product total. For
                // example, selecting tab 2 with a totalCount of 37 shows 37 with the item-unit
                // suffix. If the page's fragment does not exist yet, the counter is hidden.
                if (position == 0 && f is PribeNexGridFragment) {
                    countText.visibility = View.VISIBLE
                    countText.text = f.itemCount.toString() + "篇"
                } else if (position == 1 && f is PribeNexGridFragment) {
                    countText.visibility = View.VISIBLE
                    countText.text = f.itemCount.toString() + "篇"
                } else if (position == 2 && f is SingleProductListFragment) {
                    countText.visibility = View.VISIBLE
                    countText.text = f.totalCount.toString() + "个"
                    // Only the product tab sends a tab-selection analytics event.
                    if (countText.context != null) {
                        AnalyticsTracker.trackEvent(
                            "UIAction",
                            "PribeNex-HashtagDetails-ProductTab"
                        )
                    }
                } else {
                    countText.visibility = View.GONE
                }
                // Swipe-back of the host activity is enabled only on the first tab. On later tabs,
                // horizontal swipes go to the pager.
                val a: Activity? = this@TagDetailFragment.baseActivity
                if (a is SlideBackAppCompatActivity) {
                    a.setSlideBackEnabled(position == 0)
                }
            }
        })
        val swipeLayout = binding.ptrFrameLayout
        // Keeps horizontal drags, such as pager swipes, from starting a pull-to-refresh.
        swipeLayout.disableWhenHorizontalMove(true)
        swipeLayout.setPtrHandler(object : `in`.srain.cube.views.ptr.PtrHandler {
            override fun onRefreshBegin(frame: PtrFrameLayout) {
                // Reloads the tag itself, then asks each page fragment that implements
                // RefreshListener to reload its own list. Pages that were never created return
                // null from the tag lookup and are skipped.
                loadData()
                val adapterCount: Int = viewPager.adapter?.itemCount ?: 0

                for (i in 0 until adapterCount) {
                    val f: Fragment? = childFragmentManager.findFragmentByTag("f$i")
                    if (f is RefreshListener) {
                        (f as RefreshListener).onRefresh()
                    }
                }
            }

            // A pull may begin only when the content cannot scroll further up. onRefreshRequested
            // also disables the whole layout unless the app bar is fully expanded.
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return `in`.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }
        })
        ptrLayout = swipeLayout
        itemCountView = binding.itemCount
        val createPostView = binding.canjiaShaitu
        // Opens the compose sheet. For activity tags, bindTagData later changes this button's
        // icon, background and text.
        createPostView.setOnClickListener {
            showTagPageMenu()
        }
        setupTitleBar()
        setupLoadingBar()
    }

    private fun setupTitleBar() {
        val titleBar = binding.contentTitleLayout.headerLayout
        titleBar.setBackgroundColor(-0x1)
        val activity: Activity? = this.baseActivity

        // The non-null assertion requires the fragment to have a host activity here. In immersive
        // mode the bar grows by the status bar height and moves its content down by the same
        // amount. For example, a 150 px bar with a 72 px status bar becomes 222 px with 72 px of
        // top padding. Light status bar mode is then switched on.
        if (ScreenUtil.isImmersive(activity!!)) {
            titleBar.layoutParams.height = (titleBar.resources.getDimensionPixelSize(R.dimen.title_bar_height) + StatusBarHelper.getStatusBarHeight(this))
            titleBar.setPadding(
                0,
                StatusBarHelper.getStatusBarHeight(this),
                0,
                0
            )
            com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(
                baseActivity,
                true
            )
        }
        binding.contentTitleLayout.backButton.setOnClickListener { v -> this.onBackClick(v) }
        val publishView = binding.contentTitleLayout.publishBtn
        // The publish button of the shared title layout is never used on this page.
        publishView.visibility = View.GONE
        centerText = binding.contentTitleLayout.centerText
        rightImageView = binding.contentTitleLayout.rightButton
        // The follow button starts hidden. updateTitleBar and onRefreshRequested decide when it is
        // shown, and a tap goes through onFollowClick.
        rightImageView.visibility = View.GONE
        rightImageView.setOnClickListener { v -> this.onFollowClick(v) }
        // The right image is the share action; it builds the share popup anchored on itself.
        binding.contentTitleLayout.rightImage.setOnClickListener { v -> this.onShareButtonClick(v) }
    }

    /**
     * The page starts in the loading state, and the first request's success or failure hides it.
     * Retry shows loading again and repeats loadData.
     */
    private fun setupLoadingBar() {
        val emptyLoadingBar = binding.customLoadingBar
        emptyLoadingBar.setEmptyButtonVisibility(View.GONE)
        // Resource id 0 means no empty-state image is shown.
        emptyLoadingBar.setEmptyImageViewResource(0)
        emptyLoadingBar.setRetryButtonListener { this.onRetryClick(emptyLoadingBar) }
        emptyLoadingBar.showLoading()
        loadingBar = emptyLoadingBar
    }

    private fun onRetryClick(v: CustomLoadingBar) {
        v.showLoading()
        this.loadData()
    }

    /**
     * Runs on every app bar offset change; it returns early once the fragment is detached.
     */
    private fun onRefreshRequested(appBarLayout: AppBarLayout, offset: Int) {
        if (this.isDetached) return
        // Offset 0 means the app bar is fully expanded, so only then may the refresh layout react.
        // After scrolling the header up, for example to offset -120, pulling is disabled.
        ptrLayout.isEnabled = (offset == 0)

        // For activity tags, the centred title appears once the header's title view reaches the
        // title bar. That happens when its y position on screen is at most the title bar height;
        // until then the title is hidden.
        if (TextUtils.equals(resultType, "activity")) {
            if (activityHeaderHelper != null && activityHeaderHelper!!.getTitleView() != null) {
                val location = IntArray(2)
                activityHeaderHelper!!.getTitleView().getLocationOnScreen(location)
                centerText.visibility = if (location[1] <= resources.getDimensionPixelSize(R.dimen.title_bar_height)) View.VISIBLE else View.GONE
            }
        }
        // For the other header kinds, the title-bar follow button is shown once the header's own
        // follow layout is at or above the title bar height on screen. It is hidden while that
        // layout is still lower.
        if (brandHeaderHelper != null && brandHeaderHelper!!.getFollowLayout() != null) {
            if (TextUtils.equals(resultType, "hashtag")
                || TextUtils.equals(resultType, "brand")
                || TextUtils.equals(resultType, "store")
                || TextUtils.equals(
                    resultType, "affiliate"
                )
            ) {
                val location = IntArray(2)
                brandHeaderHelper!!.getFollowLayout().getLocationOnScreen(location)
                this.rightImageView.visibility = if ((location[1]
                        > resources.getDimensionPixelSize(R.dimen.title_bar_height))
                ) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Creates the header view once, choosing the kind by resultType, then rebinds the current data
     * into whichever helper exists. Any other resultType leaves the header empty.
     */
    private fun updateHeader() {
        if (headerView == null) {
            if (TextUtils.equals(resultType, "hashtag")
                || TextUtils.equals(resultType, "brand")
                || TextUtils.equals(resultType, "store")
                || TextUtils.equals(
                    resultType, "affiliate"
                )
            ) {
                if (brandHeaderHelper == null) {
                    brandHeaderHelper = TagHeaderView(getActivity())
                    // This fragment's onPrimary and onSecondary turn the activity's swipe-back on
                    // and off for the header.
                    brandHeaderHelper!!.setSlideBackListener(this)
                }
                headerView = brandHeaderHelper!!.getHeaderView()
            } else if (TextUtils.equals(resultType, "activity")) {
                if (activityHeaderHelper == null) {
                    activityHeaderHelper = ActiveTagHeaderView(this.baseActivity)
                }
                headerView = activityHeaderHelper!!.getHeaderView()
            }
        }
        // When a helper exists it receives the new data. The brand header also gets the related
        // tags and this fragment as click listener for its follow and related layouts, which
        // onClick handles.
        if (activityHeaderHelper != null) {
            activityHeaderHelper!!.bindActive(activity)
        } else if (brandHeaderHelper != null) {
            brandHeaderHelper!!.bindDetail(detail)
            brandHeaderHelper!!.setTags(brotherTags)
            brandHeaderHelper!!.followLayout.setOnClickListener(this)
            brandHeaderHelper!!.relatedLayout.setOnClickListener(this)
        }
        // The view is added only while the container is empty, so repeated loads do not stack
        // header views.
        if (binding.tagHeader.childCount == 0 && headerView != null) {
            binding.tagHeader.addView(headerView)
        }
    }


    /**
     * Receives the platform key that was picked in the share popup; ShareClickHandler calls it
     * from shareTag.
     */
    private val shareCallback =
        TextListener { clickedInfo -> onShareClick(clickedInfo!!) }

    /**
     * Logs a ugc_share event only for the listed platform keys; empty or other keys log nothing.
     */
    private fun onShareClick(clickedInfo: String) {
        if (!TextUtils.isEmpty(clickedInfo)) {
            if (clickedInfo == "wechatfriend" || clickedInfo == "wechat" || clickedInfo == "weibo" || clickedInfo == "qq" || clickedInfo == "qqzone" || clickedInfo == "facebook" || clickedInfo == "email" || clickedInfo == "copylink" || clickedInfo == "message" || clickedInfo == "more") {
                if (tagType == "type_user") {
                    logShare("ugc_share", "", "", clickedInfo)
                } else if (tagType == "name") {
                    logShare("ugc_share", "", "", clickedInfo)
                } else {
                    logShare("ugc_share", "", "", clickedInfo)
                }
            }
        }
    }

    /**
     * Passes this fragment as callback with the flag UGC.LOG. onUiResult returns early for that
     * flag, so the log reply changes no UI.
     */
    private fun logShare(type: String?, extraInfo: String?, status: String?, action: String?) {
        val tag = EventTracker(this.baseActivity)
        tag.trackUgcEvent(type, extraInfo, status, "tag_list", action, this, "UGC.LOG")
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Assigns binding; every other method that touches views depends on this having happened.
        binding =
            PribenexTagDetailMainActivityV2Binding.inflate(inflater, container, false)
        return binding.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unregisters any receiver left from an earlier registration, for example the one made in
        // onAttach, before a fresh one is registered.
        broadcastReceiver?.let { LocalBroadcastManager.getInstance(baseActivity).unregisterReceiver(it) }
        broadcastReceiver = MyBroadcastReceiver()
        registerReceiver()
    }

    /**
     * Listens for the login-state change, which reloads the tag, and for the post-created action,
     * which shows a toast.
     */
    private fun registerReceiver() {
        // Creates a new receiver on every call and stores it. onDestroyView unregisters whichever
        // instance is stored at that time.
        broadcastReceiver = MyBroadcastReceiver()
        val manager = LocalBroadcastManager.getInstance(
            baseActivity
        )
        val filter = IntentFilter()
        filter.addAction("loginstatechange")
        filter.addAction("api_create_pribenex_reward")
        manager.registerReceiver(broadcastReceiver as BroadcastReceiver, filter)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (broadcastReceiver != null) {
            val manager = LocalBroadcastManager.getInstance(
                baseActivity
            )
            manager.unregisterReceiver(broadcastReceiver as BroadcastReceiver)
        }
    }

    override fun loadData() {
        // A request needs either a positive id together with a type, or a non-empty name. For
        // example, id 0 with an empty name returns at once and leaves the loading bar as it is.
        if ((tagId <= 0 || TextUtils.isEmpty(tagType)) && TextUtils.isEmpty(tagName)
        ) {
            return
        }
        // Removing the old observers stops a slower earlier request from binding after a newer
        // one.
        tagLiveData?.removeObservers(this)
        val dataLiveData = dataManager.getTagConvergeDetail(tagName, tagId, tagType)
        // Observation follows this fragment's lifecycle. Both outcomes end the refresh animation
        // and hide the loading bar, and only a success binds data. loadingBar is non-null only
        // after setupLoadingBar has run.
        dataLiveData.observe(this, RequestCallbackWrapperForJava<TagConvergeInfoData>(
            null, null,
            object : RequestCallback<TagConvergeInfoData> {
                override fun onFailed(code: Int, msg: String): Boolean {
                    ptrLayout.refreshComplete()
                    loadingBar!!.hide()
                    return super.onFailed(code, msg)
                }

                override fun onSuccess(data: TagConvergeInfoData?) {
                    ptrLayout.refreshComplete()
                    loadingBar!!.hide()
                    bindTagData(data)
                }
            })
        )
        tagLiveData = dataLiveData
    }

    /**
     * Created on first use by loadData.
     */
    private val dataManager by lazy { UgcKtDataManager() }

    /**
     * Copies the entity for the response type into fields. It also takes the product count from
     * spNum and a fallback tag name. It then refreshes the title bar and header; the pager and tab
     * indicator are built only on the first successful bind.
     */
    private fun bindTagData(data: TagConvergeInfoData?) {
        if (data == null) {
            // A null payload shows a toast and keeps whatever an earlier load had bound.
            ToastUtils.show("没有返回数据")
            return
        }
        // Product count of the entity. A third, product tab is added only when it is above zero.
        var count = 0
        // The server's type replaces the requested one, so later reloads and saved state use it.
        tagType = data.type
        shareUrl = data.url
        resultType = data.type
        if (TextUtils.equals(resultType, "hashtag")) {
            val tag = data.hashtag
            if (tag != null) {
                brotherTags = tag.brotherTag
                count = tag.spNum
                if (TextUtils.isEmpty(tagName)) {
                    tagName = tag.title
                }
            }
            hashtag = tag
            detail = hashtag
        } else if (TextUtils.equals(resultType, "brand")) {
            val brand = data.brand
            if (brand != null) {
                brotherTags = brand.brotherTag
                count = brand.spNum
                val simpleBrand = BrandTag()
                simpleBrand.setId(brand.id)
                simpleBrand.titleEn = brand.titleEn; simpleBrand.titleCn = brand.titleCn
                simpleBrand.setType(brand.type)
                // The brand is copied into a BrandTag in shareData. openEditArticle and
                // openCreatePost both receive shareData, so the composers start with this brand.
                shareData.simpleBrand = simpleBrand
                if (TextUtils.isEmpty(tagName)) {
                    // Prefers titleEn and falls back to titleCn when titleEn is empty.
                    tagName = if (!TextUtils.isEmpty(brand.titleEn)) brand.titleEn else brand.titleCn
                }
            }
            this.brand = brand
            detail = this.brand
        } else if (TextUtils.equals(resultType, "store") || TextUtils.equals(resultType, "affiliate")) {
            // Store and affiliate responses share the store fields: data.store is used first, and
            // data.affiliate only when it is null.
            val store = data.store ?: data.affiliate
            this.store = store
            if (this.store != null) {
                brotherTags = this.store!!.brotherTag
                count = this.store!!.spNum
                if (TextUtils.isEmpty(tagName)) {
                    tagName = this.store!!.name
                }
            }
            detail = this.store
        } else if (TextUtils.equals(resultType, "activity")) {
            activity = data.activity
            if (activity != null) {
                if (TextUtils.isEmpty(tagName)) {
                    tagName = activity!!.title
                }
                brotherTags = activity!!.brotherTag
                count = activity!!.spNum
                val drawableCreate: Drawable? = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.icon_create_post,
                    null
                )
                if (drawableCreate != null) {
                    // Moves the icon up by 2 dp without changing its height. For example, a 60 px
                    // tall icon at a 3x density gets a top of -6 and a bottom of 54.
                    drawableCreate.setBounds(
                        0,
                        -DensityUtil.dp2px(2.0f),
                        drawableCreate.getIntrinsicWidth(),
                        drawableCreate.getIntrinsicHeight() - DensityUtil.dp2px(
                            2.0f
                        )
                    )
                    val createPostView = binding.canjiaShaitu
                    createPostView.setCompoundDrawablePadding(DensityUtil.dp2px(10.0f))
                    createPostView.setCompoundDrawables(drawableCreate, null, null, null)
                    createPostView.setBackgroundResource(R.drawable.bg_create_post_cj)
                    createPostView.setText("我要参加")
                }
                // The hash-prefixed title stays hidden until onRefreshRequested sees the header
                // title scroll under the bar.
                centerText.text = "# " + activity!!.title
                centerText.visibility = View.GONE
                // A TagInfo of type topic is placed in shareData, so both composers opened from
                // this page start with this activity attached.
                val shareTag = TagInfo()
                shareTag.setTitle(activity!!.title)
                shareTag.setId(activity!!.id)
                shareTag.setTitleEn(activity!!.titleEn)
                shareTag.setTitleCn(activity!!.titleCn)
                shareTag.setType("topic")
                shareData.iPribeNexTag = shareTag
            }
            detail = activity
        }
        // This overrides any visibility set earlier: the create button shows only when at least
        // one of the two feature flags is on.
        binding.canjiaShaitu.visibility = if (FeatureFlags.showDeals || FeatureFlags.showCoupons) View.VISIBLE else View.GONE
        updateTitleBar()
        updateHeader()
        // The adapter is built once. Later loads from refresh or a login change only rebind the
        // header and title, so the tabs and their filters stay as first computed.
        if (viewPager.adapter == null) {
            var titleFragment: String? = tagName
            // When no name is known, the tab title falls back to the title-bar text. For
            // activities, substring(2) removes the "# " prefix added above, so "# Sale" becomes
            // "Sale".
            if (TextUtils.isEmpty(titleFragment)) {
                titleFragment = centerText.text.toString()
                if (TextUtils.equals(resultType, "activity")) {
                    titleFragment = titleFragment.substring(2)
                }
            }
            // The entity id is parsed as an Int for the grid fragments. If parsing throws, or
            // there is no entity, the id stays 0.
            var idInt = 0
            if (detail != null) {
                try {
                    idInt = detail!!.id.toInt()
                } catch (e: Exception) {
                }
            }
            // The two post tabs are always present; the product tab is the optional third.
            val tabs = ArrayList<String>()
            tabs.add("推荐")
            tabs.add("全部")
            // Filters of the product tab: store, brand or keyword of the tag
            var affiliateId: String? = null
            var brandId: String? = null
            var keyword: String? = null
            var sourceType: String? = resultType
            var sourceId: String? = null
            // Picks the product list filter from the entity. For example, a store whose id is "88"
            // and whose spNum is 3 sets affiliateId and sourceId to "88", keeps sourceType as
            // store, and adds the product tab. Hashtags and activities filter by affiliate or
            // brand per their own type, and otherwise by keyword.
            if (count > 0) {
                if ((TextUtils.equals(resultType, "store") || TextUtils.equals(resultType, "affiliate")) && store != null) {
                    affiliateId = store!!.id
                    sourceId = affiliateId
                } else if (TextUtils.equals(resultType, "brand") && brand != null) {
                    brandId = brand!!.id
                    sourceId = brandId
                } else if (TextUtils.equals(resultType, "activity") && activity != null) {
                    // For an activity, sourceId names the linked affiliate or brand. Any other
                    // type searches products by the tag name instead.
                    if (TextUtils.equals(activity!!.type, "affiliate")) {
                        affiliateId = activity!!.sourceId.toString()
                    } else if (TextUtils.equals(activity!!.type, "brand")) {
                        brandId = activity!!.sourceId.toString()
                    } else {
                        keyword = tagName
                    }
                    sourceType = activity!!.type
                    sourceId = activity!!.sourceId.toString()
                } else if (TextUtils.equals(resultType, "hashtag")) {
                    if (hashtag != null) {
                        if (TextUtils.equals(hashtag!!.type, "affiliate")) {
                            affiliateId = hashtag!!.id
                        } else if (TextUtils.equals(hashtag!!.type, "brand")) {
                            brandId = hashtag!!.id
                        } else {
                            keyword = tagName
                        }
                        sourceType = hashtag!!.type
                        sourceId = hashtag!!.sourceId.toString()
                    }
                }
                val productTab = "单品"
                tabs.add(productTab)
            }
            // Positions 0 and 1 are grids of the same tag that differ only in the boolean passed
            // to newInstance, and each reports its count to onItemCountUpdated. Any higher
            // position is the product list. titleFragment, idInt and the filters are locals of
            // this first bind, but tagType is read when each page is created.
            viewPager.adapter = object: FragmentStateAdapter(this) {
                override fun createFragment(position: Int): Fragment {
                    when(position) {
                        0-> {
                            return PribeNexGridFragment.newInstance(titleFragment, tagType, idInt, true).also {
                                it.setOnUpdateItemCountListener(this@TagDetailFragment)
                            }
                        }

                        1 -> {
                            return PribeNexGridFragment.newInstance(titleFragment, tagType, idInt, false).also {
                                it.setOnUpdateItemCountListener(this@TagDetailFragment)
                            }
                        }

                        else -> {
                            return SingleProductListFragment.newInstanceForStoreBrand("new", "最新", affiliateId, brandId, keyword, "ugc_tag", false, true, "tag_" + sourceType, sourceId)
                        }
                    }
                }

                // Either 2 or 3, matching the tabs list that the indicator also uses.
                override fun getItemCount(): Int {
                    return tabs.size
                }
            }
            val magicIndicator = binding.magicIndicator
            val navigator = CommonNavigator(getActivity())
            val selectColor = navigator.resources.getColor(R.color.text_color_33)
            val disSelectColor = navigator.resources.getColor(R.color.dm_main)
            // The indicator draws one title per entry of tabs, and tapping a title moves the pager
            // to that position.
            navigator.setAdapter(object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return tabs.size;
                }

                override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                    return IndicatorHelper.createPaddedLine(context, tabs.toTypedArray())
                }

                override fun getTitleView(context: Context, pos: Int): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView {
                    return IndicatorHelper.createPagerTitleView(
                        context,
                        tabs.get(pos),
                        15,
                        selectColor,
                        disSelectColor,
                        DensityUtil.dp2px(25.0f),
                        false, true
                    ) { v ->
                        viewPager.setCurrentItem(pos)
                    }
                }
            })
            magicIndicator.setNavigator(navigator)
            bindViewPager2(binding.magicIndicator, viewPager)
        }
    }

    /**
     * Builds the centred title and follow icon from the first entity that is set, checked in the
     * order brand, activity, hashtag, store. State 1 means followed and 2 means not followed.
     * State 0, when no entity is set, leaves the icon untouched.
     */
    private fun updateTitleBar() {
        var label: String? = ""
        var state = 0
        if (brand != null) {
            label =
                if (!TextUtils.isEmpty(brand!!.titleEn)) brand!!.titleEn else brand!!.titleCn
            state = if (brand!!.isLike) 1 else 2
        } else if (activity != null) {
            label = "# " + activity!!.title
            state = if (activity!!.isLike) 1 else 2
        } else if (hashtag != null) {
            label = hashtag!!.title
            state = if (hashtag!!.isLike) 1 else 2
        } else if (store != null) {
            label = store!!.name
            state = if (store!!.isLike) 1 else 2
        }
        centerText.text = label
        if (state == 1) {
            rightImageView.setImageResource(R.drawable.title_icon_followed)
        } else if (state == 2) {
            rightImageView.setImageResource(R.drawable.title_icon_following)
        }
        // Here the follow icon is made visible only for activity tags. For the other kinds,
        // onRefreshRequested shows it once the header's follow layout scrolls up.
        rightImageView.setVisibility(if (activity == null) View.GONE else View.VISIBLE)
    }

    /**
     * While the like-tips popup is showing, a tap only closes it and does not toggle the follow
     * state.
     */
    private fun onFollowClick(view: View?) {
        if (likeTipsWindow != null && likeTipsWindow!!.isShowing) {
            likeTipsWindow!!.dismiss()
        } else {
            this.toggleFollow()
        }
    }

    /**
     * Built lazily by showLikeTips and kept for reuse.
     */
    private var likeTipsWindow: PopupWindow? = null

    /**
     * Signed-in users who already follow the entity get a confirmation dialog. Otherwise an
     * add-like request goes out with the flag TAG_ADD_FAVORITE, and its reply reaches onSuccess.
     * Entities are checked in the order brand, hashtag, activity, store; signed-out users are sent
     * to login.
     */
    private fun toggleFollow() {
        if (UserSessionHelper.isLoggedIn()) {
            if (brand != null) {
                if (brand!!.isLike) {
                    showUnfollowDialog()
                } else {
                    showLoadingDialog()
                    var likeApi = BrandLikeApi(this.baseActivity)
                    likeApi.addLike(brand!!.id, this, "TAG_ADD_FAVORITE")
                }
            } else if (hashtag != null) {
                if (hashtag!!.isLike) {
                    showUnfollowDialog()
                } else {
                    showLoadingDialog()
                    var hashtagLikeApi = TagApi(this.baseActivity)
                    hashtagLikeApi.addLike(hashtag!!.id, "hashtag", this, "TAG_ADD_FAVORITE")
                }
            } else if (activity != null) {
                if (activity!!.isLike) {
                    showUnfollowDialog()
                } else {
                    showLoadingDialog()
                    var activityLikeApi = TagApi(this.baseActivity)
                    activityLikeApi.addLike(activity!!.id, "activity", this, "TAG_ADD_FAVORITE")
                }
            } else if (store != null) {
                if (store!!.isLike) {
                    showUnfollowDialog()
                } else {
                    showLoadingDialog()
                    var activityLikeApi = TagApi(this.baseActivity)
                    activityLikeApi.addLike(store!!.id, "store", this, "TAG_ADD_FAVORITE")
                }
            }
        } else {
            startActivity(Intent(this.baseActivity, LoginActivity::class.java))
        }
    }

    /**
     * Handles the back id, the header's follow layout and a second follow id, and the header's
     * related layout.
     */
    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.back) {
            this.baseActivity.finish()
        } else if (id == R.id.follow_layout || id == R.id.right2_btn) {
            if (likeTipsWindow != null) {
                likeTipsWindow!!.dismiss()
            }
            this.toggleFollow()
        } else if (id == R.id.related_layout) {
            if (brand != null) {
                // The search key falls back from dealKeyword to titleEn. With both empty, the
                // search opens with an empty key.
                val key = StringBuilder()
                if (!TextUtils.isEmpty(brand!!.dealKeyword)) {
                    key.append(brand!!.dealKeyword)
                } else if (!TextUtils.isEmpty(brand!!.titleEn)) {
                    key.append(brand!!.titleEn)
                }
                    SearchNavigator.openSearch(
                        this.baseActivity,
                        key.toString(),
                        "",
                        0
                    )
                return
            }
            if (store != null) {
                val key = StringBuilder()
                if (!TextUtils.isEmpty(store!!.dealKeyword)) {
                    key.append(store!!.dealKeyword)
                } else if (!TextUtils.isEmpty(store!!.name)) {
                    key.append(store!!.name)
                }
                SearchNavigator.openSearch(
                        this.baseActivity,
                        key.toString(),
                        "",
                        0
                    )
                return
            }
            // A hashtag with a dealKeyword navigates only when isCategory is true, by looking for
            // a category whose category_id equals the keyword. Otherwise nothing happens. A
            // hashtag without a dealKeyword opens a search for its title.
            if (hashtag != null) {
                val key = StringBuilder()
                if (!TextUtils.isEmpty(hashtag!!.dealKeyword)) {
                    val helper = App.getInstance().helper
                    val keyWord = hashtag!!.dealKeyword
                    if (helper != null) {
                        val list = helper.categories
                        if (hashtag!!.isCategory != null && hashtag!!.isCategory) {
                            findCategory(list, keyWord)
                        }
                    }
                } else {
                    key.append(if (!TextUtils.isEmpty(hashtag!!.title)) hashtag!!.title else "")
                    SearchNavigator.openSearch(
                        this.baseActivity,
                        key.toString(),
                        "",
                        0
                    )
                }
            }
        }
    }

    /**
     * Request code 30000 is the disclosure editor started in onDisclosureClick. A successful
     * result that carries an id shows the tips popup through the handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 30000 && data != null && data.hasExtra("id")) {
                handler.sendEmptyMessage(MSG_GOTO_BEST)
            }
        }
    }

    /**
     * Uses the looper of the thread that constructs the fragment. onSuccess, onResult and
     * showLikeTips post their UI work here.
     */
    private val handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Shows the popup offset by 10 units times App.density on both axes, for example
                // 30 px at density 3. It then schedules MSG_DISMISS_BEST 10 seconds later.
                MSG_GOTO_BEST -> {
                    if (tipsHelper == null) {
                        tipsHelper = ImagePopup(
                            baseActivity, null
                        )
                    }
                    tipsHelper!!.show(
                        binding.contentTitleLayout.root,
                        (10 * App.density).toInt(),
                        (10 * App.density).toInt()
                    )
                    sendEmptyMessageDelayed(MSG_DISMISS_BEST, 10000)
                }
                // Dismisses only a popup that is still showing, so a user-closed popup is left
                // alone.
                MSG_DISMISS_BEST -> if (tipsHelper != null && tipsHelper!!.isShowing()) {
                    tipsHelper!!.dismiss()
                }
                else -> {}
            }
        }
    }

    /**
     * Skips dismissal once the host activity is finishing or destroyed.
     */
    private fun dismissLikeTips() {
        if (!baseActivity.isFinishing() && !FileUriHelper.isActivityDestroyed(this.baseActivity)) {
            if (this.likeTipsWindow != null) {
                this.likeTipsWindow!!.dismiss()
            }
        }
    }

    override fun onPause() {
        // Reports a page view only when AppVariant is configured. Activity tags use the
        // event-detail page name and every other type uses the tag page name, labelled with
        // tagName.
        if (AppVariant.isConfigured()) {
            val event = AnalyticsEvent()
            event.site = "dm"
            event.section = "ugc"
            event.label = tagName
            if (TextUtils.equals(
                    resultType,
                    "activity"
                )
            ) {
                AnalyticsTracker.trackPage("dm-ugc-eventdetail", event)
            } else {
                AnalyticsTracker.trackPage("dm-ugc-tag", event)
            }
        }
        super.onPause()
    }

    /**
     * Compose sheet callback. Signed-in users open the disclosure editor with request code 30000,
     * which onActivityResult checks; others are sent to login.
     */
    override fun onDisclosureClick() {
        val a: Activity? = this.getActivity()
        if (a == null) return
        if (UserSessionHelper.isLoggedIn()) {
            val i = Intent(a, EditDisclosureActivity::class.java)
            startActivityForResult(i, 30000)
        } else {
            a.startActivity(Intent(a, LoginActivity::class.java))
        }
    }

    /**
     * Signed-in users see the draft dialog before the article editor opens. The tracking event is
     * sent whether or not the user is signed in.
     */
    override fun onArticleClick() {
        val a: FragmentActivity? = this.getActivity()
        if (a == null) return
        if (UserSessionHelper.isLoggedIn()) {
            PribeNexUtils.showDraftDialog(
                a, "guide"
            ) { dialog, which -> openEditArticle(a) }
        } else {
            a.startActivity(Intent(a, LoginActivity::class.java))
        }
        AnalyticsTracker.trackEvent(
            "UIAction",
            a.getString(R.string.trackEvent_action_button_press),
            a.getString(R.string.trackEvent_label_create_article)
        )
    }

    /**
     * Passes the tag or brand preset in shareData by bindTagData, when present, so the new article
     * starts linked to this page.
     */
    private fun openEditArticle(a: FragmentActivity) {
        val intent = Intent(this.baseActivity, EditArticleActivity::class.java)
        if (shareData.iPribeNexTag != null) {
            intent.putExtra("pribeNexTag", shareData.iPribeNexTag)
        }
        if (shareData.simpleBrand != null) {
            intent.putExtra("brand", shareData.simpleBrand)
        }
        a.startActivity(intent)
    }

    private fun openCreatePost(a: FragmentActivity?) {
        // The session id is the prefix plus the current time in milliseconds. It is stored both in
        // App.createSessionId and in pendingCreateId.
        App.createSessionId = "create_ms" + System.currentTimeMillis()
        pendingCreateId = App.createSessionId
        DeepLinkRouter.openPostCompose(a, shareData, null, null)
    }

    /**
     * Shared compose parameters, created on first use. bindTagData fills them, and both composers
     * read them.
     */
    private val shareData: PostComposeParams by lazy {
        return@lazy PostComposeParams()
    }

    override fun onPribeNexClick() {
        val a: FragmentActivity? = this.getActivity()
        if (a == null) return
        // The first-time flag is set before the login check, so it stays set even when the user is
        // sent to login.
        shareData.isfrist = true
        if (UserSessionHelper.isLoggedIn()) {
            PribeNexUtils.showDraftDialog(
                a, "post"
            ) { dialog, which -> openCreatePost(a) }
        } else {
            a.startActivity(Intent(a, LoginActivity::class.java))
        }
        AnalyticsTracker.trackEvent(
            "UIAction",
            a.getString(R.string.trackEvent_action_button_press),
            a.getString(R.string.trackEvent_label_create_button)
        )
    }

    /**
     * Called through the header's slide-back listener; it disables swipe-back while the header
     * handles a gesture.
     */
    override fun onSecondary() {
        val activity: Activity? = this.baseActivity
        if (activity is SlideBackAppCompatActivity) {
            activity.setSlideBackEnabled(false)
        }
    }

    /**
     * The opposite of onSecondary: it re-enables the host activity's swipe-back.
     */
    override fun onPrimary() {
        val activity: Activity? = this.baseActivity
        if (activity is SlideBackAppCompatActivity) {
            activity.setSlideBackEnabled(true)
        }
    }

    private fun showTagPageMenu() {
        // Without a context, nothing is shown.
        val a: Context? = getContext()
        if (a != null) {
            val composeSheet = ComposeSheet(a, "moon_show_tag_page", this)
            composeSheet.showCreatorMenu()
        }
    }

    /**
     * The counter is made visible on every report, but its text changes only when the reporting
     * grid is the one on the current tab. That is checked by identity against the fragment found
     * by tag. For example, with tab 1 open, a count of 20 from tab 0 leaves the text unchanged.
     */
    override fun onItemCountUpdated(count: Int, target: Fragment) {
        val position: Int = viewPager.getCurrentItem()
        itemCountView.setVisibility(View.VISIBLE)
        if (position < 2 && target is PribeNexGridFragment && target === childFragmentManager.findFragmentByTag("f$position")) {
            itemCountView.setText("$count" + "篇")
        }
    }

    private fun onShareButtonClick(view: View?) {
        // Requires a non-null view, which is always the clicked share button.
        this.shareTag(view!!)
    }

    private fun onBackClick(v: View) {
        this.baseActivity?.finish()
    }

    /**
     * Builds the share data with a title and tab title that contain tagName and the app name, the
     * web link, and a platform entry of type tag. The popup's item handler also receives
     * shareCallback for logging and launcher for results. Any exception is only printed.
     */
    private fun shareTag(view: View) {
        try {
            if (!TextUtils.isEmpty(shareUrl)) {
                val sharePopup = ShareMenuPopup(baseActivity)
                val shareInfo = ShareInfo()
                shareInfo.setTitle("我分享了来自“分享小助手”的#$tagName#标签的晒货")
                val tagNameInShareTitle = tagName
                shareInfo.setTabTitle(
                    "分享给大家分享小助手网友们的#$tagNameInShareTitle#标签的晒货，上" + this.baseActivity!!.resources
                        .getString(
                            R.string.app_name_CN
                        ) + "，发现好东西！"
                )
                shareInfo.setUsername("分享小助手")
                shareInfo.setWapUrl(shareUrl)
                val platform = ShareInfo.SharePlatform()
                platform.setType("tag")
                platform.setTagName(tagName)
                shareInfo.setSharePlatform(platform)
                val itemListener = ShareClickHandler(shareInfo, this.baseActivity, sharePopup, this.baseActivity, shareCallback, launcher)
                sharePopup.setOnItemListener(itemListener)
                sharePopup.showAtView(view)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The message and the request follow the same entity order as toggleFollow: brand, hashtag,
     * activity, store. Confirming sends a delete-like request with the flag TAG_DEL_FAVORITE, and
     * onUiResult handles the reply.
     */
    fun showUnfollowDialog() {
        val baseActivity = this.baseActivity

        val dialog: ButtonDialog = object : ButtonDialog(baseActivity) {
            override fun onNegativeAction() {
            }

            override fun onPositiveAction() {
                if (brand != null) {
                    this@TagDetailFragment.showLoadingDialog()
                    var activity = this@TagDetailFragment.baseActivity
                    var likeApi = BrandLikeApi(activity)
                    likeApi.removeLike(brand!!.id, this@TagDetailFragment, "TAG_DEL_FAVORITE")
                    this.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该品牌吗？" else "Are you sure to unfollow this brand?")
                } else if (hashtag != null) {
                    this@TagDetailFragment.showLoadingDialog()
                    var activity = this@TagDetailFragment.baseActivity
                    var likeApi = TagApi(activity)
                    likeApi.delLike(hashtag!!.id, "hashtag", this@TagDetailFragment, "TAG_DEL_FAVORITE")
                    this.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该标签吗？" else "Are you sure to unfollow this Tag?")
                } else if (this@TagDetailFragment.activity != null) {
                    this@TagDetailFragment.showLoadingDialog()
                    var activity = this@TagDetailFragment.baseActivity
                    var likeApi = TagApi(activity)
                    likeApi.delLike(this@TagDetailFragment.activity!!.id, "activity", this@TagDetailFragment, "TAG_DEL_FAVORITE")
                    this.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该活动吗？" else "Are you sure to unfollow this Active?")
                } else if (store != null) {
                    this@TagDetailFragment.showLoadingDialog()
                    var activity = this@TagDetailFragment.baseActivity
                    var likeApi = TagApi(activity)
                    likeApi.delLike(store!!.id, "store", this@TagDetailFragment, "TAG_DEL_FAVORITE")
                    this.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该商家吗？" else "Are you sure to unfollow this Store?")
                }
            }
        }
        if (brand != null) {
            dialog.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该品牌吗？" else "Are you sure to unfollow this brand?")
        } else if (hashtag != null) {
            dialog.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该标签吗？" else "Are you sure to unfollow this Tag?")
        } else if (activity != null) {
            dialog.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该活动吗？" else "Are you sure to unfollow this Active?")
        } else if (store != null) {
            dialog.setMessage(if (SharedSettings.isChannelEn()) "确认取消关注该商家吗？" else "Are you sure to unfollow this Store?")
        }
        // SharedSettings.isChannelEn selects both the title resource and the button texts.
        dialog.setTitle(this.baseActivity!!.resources.getString(if (SharedSettings.isChannelEn()) R.string.belvonor_dialog_title else R.string.belvonor_dialog_title_en))
        dialog.setConfirmText(if (SharedSettings.isChannelEn()) "确定" else "Unfollow")
        dialog.setCancelText(if (SharedSettings.isChannelEn()) "取消" else "Cancel")
        dialog.showFullWidth()
    }


    /**
     * Walks the category tree depth first. It descends into the subcategories of each category
     * that does not match, and opens TagCategActivity with the first category whose category_id
     * equals keyWord at that level.
     */
    private fun findCategory(list: List<ChannelCategory>, keyWord: String?) {
        for (i in list.indices) {
            val category = list[i]
            val subcategories = category.subcategories
            if (keyWord == category.category_id) {
                val intent = Intent(this.baseActivity, TagCategActivity::class.java)
                intent.putExtra("category", category)
                startActivity(intent)
                return
            } else if (subcategories != null && subcategories.isNotEmpty()) {
                findCategory(subcategories, keyWord)
            }
        }
    }

    /**
     * Any reply that reaches this callback hides the loading dialog on the handler's thread.
     */
    override fun onResult(o: Any?, flag: Any?) {
        this.handler.post{ this.dismissLoadingDialog() }
    }

    override fun onProgress(o: Float) {
    }

    /**
     * Runs on the handler. It ignores replies once the fragment is not added, and ignores the
     * share-log flag. For follow replies with code 0, likeNum goes up by one, for example from 5
     * to 6. For unfollow replies it goes down but never below 0, so 0 stays 0. Other codes show
     * the server tips when present.
     */
    fun onUiResult(resultData: Any?, flag: Any?) {
        if (!this.isAdded || this.isDetached) {
            return
        }
        if ("UGC.LOG" == flag) {
            return
        }
        this.dismissLoadingDialog()
        if ("TAG_ADD_FAVORITE" == flag) {
            var followApiResponse: ApiResponse? = null
            if (resultData is ApiResponse) {
                followApiResponse = resultData
            }
            if (followApiResponse == null) {
                return
            }
            val result = followApiResponse.result
            if (result.code == 0) {
                if (detail != null) {
                    detail!!.setIsLike(true)
                    detail!!.setLikeNum(detail!!.likeNum + 1)
                }
                // The header and title bar are rebound from the updated detail after this message
                // has been handled.
                handler.post{ refreshAfterFollow() }
            } else if (!TextUtils.isEmpty(result.tips)) {
                ToastUtils.show(result.tips)
            }
        } else if ("TAG_DEL_FAVORITE" == flag) {
            var unFollowApiResponse: ApiResponse? = null
            if (resultData is ApiResponse) {
                unFollowApiResponse = resultData
            }
            if (unFollowApiResponse == null) {
                return
            }
            val result = unFollowApiResponse.result
            if (result.code == 0) {
                if (detail != null) {
                    detail!!.setIsLike(false)
                    detail!!.setLikeNum((detail!!.likeNum - 1).coerceAtLeast(0))
                }
                handler.post{ refreshAfterUnfollow() }
            } else if (!TextUtils.isEmpty(result.tips)) {
                ToastUtils.show(result.tips)
            }
        }
    }

    //关注后更新悬浮头部
    private fun refreshAfterFollow() {
        //悬浮栏显示状态标成已关注
        updateTitleBar()
        //重新设置一下头部Header
        if (activityHeaderHelper != null) {
            // The activity header is rebound first when it exists, in the same order updateHeader
            // uses.
            activityHeaderHelper!!.bindActive(activity)
        } else if (brandHeaderHelper != null) {
            brandHeaderHelper!!.bindDetail(detail)
        }
        // After a follow, the like-tips popup appears under the follow icon until SharedSettings
        // reports the feedback tips as confirmed.
        if (!SharedSettings.isFeedbackTipsConfirmed()) {
            showLikeTips(rightImageView)
        }
    }

    /**
     * Same rebind as after a follow, but without the tips popup.
     */
    private fun refreshAfterUnfollow() {
        //悬浮栏显示状态标成未关注
        updateTitleBar()
        //重新设置一下头部Header
        if (activityHeaderHelper != null) {
            activityHeaderHelper!!.bindActive(activity)
        } else if (brandHeaderHelper != null) {
            brandHeaderHelper!!.bindDetail(detail)
        }
    }

    /**
     * The popup is half the screen's short side wide. The x offset of minus that half plus the
     * anchor width lines up its right edge with the anchor's right edge. For example, with a short
     * side of 1080 and an anchor 120 px wide, the popup is 540 px wide and shifted 420 px left. It
     * closes on outside touch and after 3 seconds.
     */
    private fun showLikeTips(anchor: View?) {
        if (likeTipsWindow == null) {
            val popupWindow = PopupWindow(this.baseActivity)
            val contentView =
                View.inflate(this.baseActivity, R.layout.popup_like_tips, null)
            popupWindow.contentView = contentView
            popupWindow.width = App.screenShortSide / 2
            popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
            popupWindow.setBackgroundDrawable(BitmapDrawable())
            popupWindow.isOutsideTouchable = true
            likeTipsWindow = popupWindow
        }
        // The popup is still built for a hidden or missing anchor, but it is not shown and nothing
        // is recorded.
        if (anchor == null || !anchor.isShown) {
            return
        }
        PopupWindowCompat.showAsDropDown(
            likeTipsWindow!!, anchor,
            -App.screenShortSide / 2
            + anchor.width, -18, 0
        )
        // Records that the tips have been shown.
        SharedSettings.setFirstShowLikeTips(true)

        handler.postDelayed({ dismissLikeTips() }, 3000L)
    }

    /**
     * Writes the same keys that newInstance2 uses, under the same rules, so initialize reads both
     * sources alike.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(tagName)) {
            outState.putString("flagtagname", tagName)
        }
        if (tagId > 0 && !TextUtils.isEmpty(tagType)) {
            outState.putInt("tagid", tagId)
            outState.putString("type", tagType)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * Replies may arrive off the handler's thread, so the UI handling is always posted to the
     * handler.
     */
    override fun onSuccess(resultData: Any?, flag: Any?) {
        handler.post{ onUiResult(resultData, flag) }
    }

    /**
     * Registers as soon as the fragment is attached. onViewCreated later unregisters that receiver
     * and registers a new one.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerReceiver()
    }

    /**
     * Inner class, so a login-state change calls this fragment's loadData directly.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("loginstatechange" == action) {
                loadData()
            }
            if ("api_create_pribenex_reward" == action) {
                ToastUtils.show("发布成功")
            }
        }
    }

    companion object {
        /**
         * Message codes of handler: show the tips popup, then dismiss it.
         */
        private const val MSG_GOTO_BEST = 10
        private const val MSG_DISMISS_BEST = 11

        /**
         * The id and type are stored only together, and only when the id is positive and the type
         * non-empty, matching the first condition loadData checks. An empty name is not stored at
         * all.
         */
        @JvmStatic
        fun newInstance2(tagName: String?, tagId: Int, type: String?): TagDetailFragment {
            var f = TagDetailFragment()
            var bundle = Bundle()
            if (!TextUtils.isEmpty(tagName)) {
                bundle.putString("flagtagname", tagName)
            }
            if (tagId > 0 && !TextUtils.isEmpty(type)) {
                bundle.putInt("tagid", tagId)
                bundle.putString("type", type)
            }
            f.setArguments(bundle)
            return f
        }
    }

}
