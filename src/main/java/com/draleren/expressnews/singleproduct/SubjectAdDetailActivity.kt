/*
 * Shows a subject detail screen: it loads a subject by the id and name taken from intent extras,
 * then lays it out as a stack of vlayout sub-adapters inside one RecyclerView. loadData calls
 * loadSubjectData. On success that method sets isAdSubject and topOffset, adjusts the title
 * header, and calls renderSubject to refill the shared lists and adapters. It then calls
 * loadSubjects to fill the trailing list section. A scroll listener maps the row under a fixed
 * point back to a subject group through headerCount and subjectItems, and it selects the matching
 * tab in a sticky strip built from subjectInfos; tapping a tab scrolls the list the other way.
 * Sharing builds a ShareInfo from subjectData, and a broadcast receiver compares wxShareKey with a
 * global value before it confirms a share.
 */
package com.draleren.expressnews.singleproduct

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.activity.ComponentActivity
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.ApiSpDataManagerKt
import com.alibaba.android.vlayout.DelegateAdapter
import com.alibaba.android.vlayout.VirtualLayoutManager
import com.belvonor.android.databinding.ActivitySubjectAdDetailBinding
import com.mb.library.app.App
import com.mb.library.ui.adapter.DmDelegateAdapter
import com.mb.library.ui.widget.CustomLoadingBar
import com.mb.library.ui.widget.ShareMenuPopup
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.AnalyticsTracker
import com.draleren.expressnews.banner.BannerAdapter
import com.draleren.expressnews.banner.VLPagerAdapter
import com.draleren.expressnews.kotlin.business.base.BaseKtActivity
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava
import com.draleren.expressnews.kotlin.utils.clickWithDelay
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.singleproduct.adapter.SingleProductDescSubAdapter
import com.draleren.expressnews.singleproduct.adapter.SingleProductSubjectsAdapter
import com.draleren.expressnews.singleproduct.adapter.SingleProductTagAdapter
import com.draleren.expressnews.singleproduct.adapter.SubjectsNewAdapter
import com.draleren.expressnews.singleproduct.adapter.TrendGiftViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import app.ad.model.AdImageInfo
import au.com.belvonor.android.R
import app.callback.TextListener
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.alibaba.android.vlayout.layout.GridLayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import com.alibaba.android.vlayout.layout.SingleLayoutHelper
import app.callback3.ActionHandler
import app.model4.SpItem as SpDetail
import app.model4.SubjectDetail
import app.model4.SubjectInfo
import app.model4.SubjectNode
import callback.RequestCallback
import app.router.DeepLinkRouter
import app.auth.ShareInfo
import app.share2.ShareClickHandler
import app.toast.ToastUtils
import app.util2.RecyclerUtils
import app.util2.ScreenUtil
import java.util.LinkedList
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView
import net.lucode.hackware.magicindicator.FragmentContainerHelper

class SubjectAdDetailActivity : BaseKtActivity() {
    /**
     * Created on first use. loadSubjectData and loadSubjects both observe their requests through
     * it, bound to this activity's lifecycle.
     */
    private val spDataManager by lazy { ApiSpDataManagerKt() }
    private lateinit var customLoadingBar : CustomLoadingBar
    private lateinit var refreshLayout : SmartRefreshLayout
    private lateinit var recyclerView : RecyclerView
    private lateinit var delegateAdapter : DelegateAdapter
    private lateinit var spGroupStickyLayout : View
    /**
     * Set to true when a tab is tapped, so the scroll listener does not reselect tabs while the
     * programmatic scroll runs. The RecyclerView touch listener clears it on the next ACTION_DOWN
     * or ACTION_MOVE.
     */
    private var isTouching = false
    /**
     * Decided in loadSubjectData by comparing subjectType with "ad". It chooses the header
     * sections, the title layout, topOffset and every analytics label.
     */
    private var isAdSubject = false
    /**
     * The y coordinate where the scroll listener looks for the current row, and the offset used
     * when a tab scrolls to its group. It starts at 97dp plus topInset and becomes 49dp for ad
     * subjects.
     */
    private var topOffset = 0
    /**
     * The x coordinate of the point where the scroll listener looks for the current row: 20dp from
     * the list's left edge.
     */
    private var stickyOffset = 0

    private lateinit var bannerAdapter : BannerAdapter
    private lateinit var innerAdapter : VLPagerAdapter
    private val banners = ArrayList<AdImageInfo>()
    private  val subjectInfos = ArrayList<SubjectInfo>()
    private lateinit var spSubjectsAdapter : SingleProductSubjectsAdapter
    private val subjectItems = ArrayList<SubjectNode>()
    private lateinit var descAdapter : SingleProductDescSubAdapter
    private val descList = ArrayList<SubjectDetail>()
    private lateinit var trendGiftAdapter : TrendGiftViewAdapter
    private val ads = ArrayList<AdImageInfo>()
    private lateinit var tagAdapter : SingleProductTagAdapter
    private lateinit var subjectsAdapter : SubjectsNewAdapter
    /**
     * The setup methods append to this list in a fixed order: banner, trend gift, description,
     * subject grid, tags, trailing subjects. That order is the vertical order of the sections, and
     * headerCount relies on the first three coming before the grid.
     */
    private val adapterList = LinkedList<DelegateAdapter.Adapter<*>>()
    private var subjectData : SubjectDetail? = null
    private lateinit var tabHelper : FragmentContainerHelper
    /**
     * Non-empty only after a share to "wechatfriend" or "wechat" was picked in this activity. The
     * receiver requires it to match App.wechatSharedGlobalState.
     */
    private var wxShareKey = ""
    private var shareReceiver : MyBroadcastReceiver? = null
    /**
     * Stays -1 when the intent has no id extra. updateStickyHeader overwrites subjectName with the
     * loaded title for ad subjects.
     */
    private  var subjectId = -1
    private var subjectName : String? = null
    /**
     * The number of sections renderSubject showed above the subject grid. The scroll listener and
     * the tab clicks add or subtract it to convert between RecyclerView positions and subjectItems
     * indexes. For example, an ad subject with both banners and ads gives 2, so position 5 maps to
     * subjectItems[3]; the arithmetic assumes hidden sections add no rows.
     */
    private var headerCount = 0

    /**
     * Inflated lazily on the first access, which createContentView makes through binding.root.
     */
    private val binding by lazy {
        BindingInflater(this, R.layout.activity_subject_ad_detail).invoke()
    }

    /**
     * Clears every backing list first, so pull-to-refresh replaces content instead of appending to
     * it. Each group is flattened into a header node (dataType 1), followed by one node (dataType
     * 2) for each non-null spList entry. For example, groups A with two items and B with one item
     * give subjectItems [A, a1, a2, B, b1] and subjectInfos [A, B].
     */
    private fun renderSubject(subject: SubjectDetail) {
        subjectInfos.clear()
        banners.clear()
        descList.clear()
        ads.clear()
        subjectItems.clear()
        // Recounted below, one for each header section that gets shown.
        headerCount = 0

        subject.group?.let { it ->
            val flag = it.size > 1
            for (subjectItem in it) {
                val subjectInfo = SubjectInfo()
                subjectInfo.id = subjectItem.id
                subjectInfo.subjectId = subjectItem.subjectId
                subjectInfo.title = subjectItem.title
                subjectInfo.lastEditor = subjectItem.lastEditor
                subjectInfo.createTime = subjectItem.createTime
                subjectInfo.updateTime = subjectItem.updateTime
                subjectInfo.description = subjectItem.description
                subjectInfo.spNum = subjectItem.spList.size
                if (flag) {
                    subjectInfos.add(subjectInfo)
                }
                val node = SubjectNode()
                node.dataType = 1
                node.subjectInfo = subjectInfo
                node.subjectPosts = subjectItem.posts
                subjectItems.add(node)

                subjectItem.spList?.forEach { spDetail ->
                    spDetail?.let {
                        val sNode = SubjectNode()
                        sNode.dataType = 2
                        // Serializing the group's item with fastjson and parsing it back produces
                        // a new SpDetail whose fields are filled from JSON properties with
                        // matching names.
                        sNode.spDetail = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(spDetail), SpDetail::class.java)
                        if (flag) {
                            sNode.subjectInfo = subjectInfo
                        }
                        subjectItems.add(sNode)
                    }
                }
            }

        }
        // Rebuilds the tab titles now that subjectInfos holds the new groups, because the
        // navigator adapter reads that list directly.
        binding.layoutMagic.spIndicator.navigator.notifyDataSetChanged()

        // Ad subjects can show a banner section and an ad gift section. Other subjects always show
        // the description section. Each section shown adds one to headerCount.
        if (isAdSubject) {
            subject.banners?.let { banners.addAll(it) }
            if (banners.size > 0) {
                headerCount ++
                innerAdapter.setItems(banners)
                // Auto-scroll every 4000 ms only when there is more than one banner; a single
                // banner gets an interval of 0.
                if (banners.size > 1) {
                    bannerAdapter.setAutoScrollInterval(4000)
                } else {
                    bannerAdapter.setAutoScrollInterval(0)
                }
                innerAdapter.notifyDataSetChanged()
                bannerAdapter.show()
                bannerAdapter.notifyDataSetChanged()
            }
            subject.ads?.let { ads.addAll(it) }
            if (ads.size >0) {
                headerCount++
                trendGiftAdapter.setTitle(subject.adTitle)
                trendGiftAdapter.setGiftList(ads)
                trendGiftAdapter.show()
                trendGiftAdapter.notifyDataSetChanged()
            }
        } else {
            headerCount++
            descList.add(subject)
            descAdapter.setData(descList)
            descAdapter.show()
            descAdapter.notifyDataSetChanged()
        }


        // The grid shows item counts only for ad subjects, then gets the flattened node list built
        // above.
        spSubjectsAdapter.setShowSpNum(isAdSubject)
        spSubjectsAdapter.setData(subjectItems)
        spSubjectsAdapter.show()
        spSubjectsAdapter.notifyDataSetChanged()

        // The tag section is updated only when tags are non-null. Otherwise it stays as it was,
        // hidden on the first load.
        subject.tags?.let { it ->
            tagAdapter.updateTags(it)
            tagAdapter.show()
            tagAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Given to the subject grid and trend gift adapters. onPrimary limits the slide-back gesture
     * to the screen edge, and onSecondary removes that limit.
     */
    private val adClickListener = object : ActionHandler {
        override fun onPrimary() {
            setSlideBackEdgeOnly(true)
        }

        override fun onSecondary() {
            setSlideBackEdgeOnly(false)
        }
    }

    /**
     * Turns slide-back off while a finger is down on the tab strip or its container, and back on
     * at ACTION_UP or ACTION_CANCEL. Returning false lets the views still handle the touch
     * themselves.
     */
    var onTouchListener = View.OnTouchListener { v, event ->
        when(event.action) {
            MotionEvent.ACTION_DOWN -> setSlideBackEnabled(false)

            MotionEvent.ACTION_UP -> {
                v.performClick()
                setSlideBackEnabled(true)
            }

            MotionEvent.ACTION_CANCEL -> setSlideBackEnabled(true)
        }
        false
    }

    /**
     * Does nothing until subjectData is loaded and has a non-empty referUrl. The share popup
     * carries utm and platform data keyed by the subject id.
     */
    private fun showShareDialog(view: View) {
        if (subjectData != null && subjectData!!.referUrl.isNotEmpty()) {
            val shareMenuPopup = ShareMenuPopup(this)
            val shareInfo = ShareInfo()
            val utmParams = ShareInfo.UtmParams()
            utmParams.type = "dpzt"
            utmParams.typeId = subjectData!!.id.toString()
            shareInfo.utmParams = utmParams
            shareInfo.setShareMessageConstructor(SpSubjectShareContent(hostContext, subjectData))
            shareInfo.username = ""
            if (subjectData!!.share != null && subjectData!!.share!!.miniprogram != null) {
                shareInfo.miniProgramInfo = subjectData!!.share!!.miniprogram
            }
            val sharePlatform = ShareInfo.SharePlatform()
            sharePlatform.type = "subject"
            sharePlatform.subjectId = subjectData!!.id.toString()
            shareInfo.sharePlatform = sharePlatform
            shareMenuPopup.setOnItemListener(ShareClickHandler(shareInfo, this, shareMenuPopup, hostContext, shareCallback, resultLauncher))
            shareMenuPopup.showMenu(view)
            // The analytics label depends on whether the subject is an ad subject.
            trackEvent(if (isAdSubject) "click-dm-adtopicdetail-share" else "click-dm-topicdetail-share")
        }
    }

    /**
     * Runs when a share target is picked. For the two chat targets it stores a new time-based key
     * both locally and globally, so a later success broadcast can be tied to this screen's share.
     */
    private val shareCallback = TextListener { clickedInfo ->
        if ("wechatfriend" == clickedInfo || "wechat" == clickedInfo) {
            wxShareKey = "WX" + System.currentTimeMillis()
            App.wechatSharedGlobalState = wxShareKey
        }
    }


    /**
     * Shows the success toast only when the action matches, wxShareKey is non-empty, and the
     * global state still equals it. A share started elsewhere afterwards replaces the global
     * value, and then this receiver stays silent.
     */
    inner class MyBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("com.tencent.wxop.share.success" == action && !TextUtils.isEmpty(wxShareKey) && wxShareKey == App.wechatSharedGlobalState) {
                ToastUtils.showBottomCustomToast("分享成功")
            }
        }
    }

    /**
     * Order matters here. The sticky layout and tabHelper must exist before the scroll listener
     * can fire, and the adapters must be built by setupRecyclerView before any load result
     * arrives.
     */
    override fun initialize(savedInstanceState: Bundle?) {

        topOffset = this.dpIntToPx(97) + topInset
        stickyOffset = this.dpIntToPx(20)

        registerShareReceiver()

        // Under a translucent status bar, both title bars grow by topInset and push their content
        // down by the same amount.
        if (ScreenUtil.isTranslucentStatusBar(hostContext)) {
            binding.layoutTitleAd.apply {
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.title_bar_height) + topInset
                setPadding(0,topInset,0,0)
            }
            binding.titleContentLayout.apply {
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.title_bar_height) + topInset
                setPadding(0,topInset,0,0)
            }

            setLightStatusIcons(true)
        }

        binding.btnBack.clickWithDelay { finish() }
        binding.titleImageBtnBack.clickWithDelay { finish() }

        binding.btnShare.clickWithDelay { view -> showShareDialog(view) }
        binding.titleImageBtnMore.visibility = View.VISIBLE
        binding.titleImageBtnMore.clickWithDelay { view -> showShareDialog(view) }


        // The page starts with the transparent title style. The scroll listener switches it for
        // non-ad subjects.
        resetTitleStyle()
        spGroupStickyLayout = binding.layoutMagic.constraintLayout.apply {
            setOnTouchListener(onTouchListener)
            visibility = View.GONE
        }
        val layout = binding.layoutMagic.spIndicator
        setupTabIndicator(layout)

        refreshLayout = binding.smartRefreshLayout.smartRefreshLayout.apply {
            setEnableLoadMore(false)
            // Pull-to-refresh reloads the whole subject, which calls renderSubject and
            // loadSubjects again.
            setOnRefreshListener { loadSubjectData() }
        }

        recyclerView = binding.smartRefreshLayout.recyclerView.apply {
            // Any drag or press by the user clears isTouching, so scrolling by hand again updates
            // the selected tab. The listener always returns false so that normal scrolling still
            // happens.
            setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_UP -> {
                        v.performClick()
                        false
                    }
                    MotionEvent.ACTION_MOVE,
                    MotionEvent.ACTION_DOWN -> {
                        isTouching = false
                        false
                    }
                    else ->  false
                }
            }
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Only non-ad subjects switch the title style. It turns solid once the first
                    // row has scrolled above the window top, or any later row is first. For
                    // example, position 0 at window y -10 gives bindTitleViews, y 0 or more resets
                    // it, and -1 (no rows) resets it.
                    if (!isAdSubject) {
                         val firstVisibleItemPosition = ((recyclerView.layoutManager as LinearLayoutManager)).findFirstVisibleItemPosition()
                         if (firstVisibleItemPosition == 0) {
                             val rect = IntArray(2)
                             // If the view is missing, rect stays [0, 0], which resets the title.
                             recyclerView.layoutManager!!.findViewByPosition(firstVisibleItemPosition)?.getLocationInWindow(rect)
                             if (rect[1] < 0) {
                                bindTitleViews()
                             } else {
                                resetTitleStyle()
                             }
                         } else if (firstVisibleItemPosition > 0) {
                            bindTitleViews()
                         } else {
                           resetTitleStyle()
                         }
                    }
                    // Skips tab syncing while a tab-started scroll runs.
                    if (isTouching) return
                    val child = this@SubjectAdDetailActivity.recyclerView.findChildViewUnder(stickyOffset.toFloat(), topOffset.toFloat())
                    child?.let {
                        // For example, with headerCount 1, adapter position 4 becomes subjectItems
                        // index 3.
                        val itemPosition = (this@SubjectAdDetailActivity.recyclerView.layoutManager!!.getPosition(it)) - headerCount
                        // The point lies over a header section or over a section after the grid,
                        // so the strip is hidden.
                        if (itemPosition < 0 || itemPosition >= subjectItems.size) {
                            spGroupStickyLayout.visibility = View.GONE
                            return
                        }
                        // Header and item nodes both carry their group's subjectInfo when there
                        // are several groups. The returned index selects that tab, and -1 hides
                        // the strip.
                        val i = findSubjectIndex(subjectItems.get(itemPosition).subjectInfo)
                        if (i >= 0) {
                            spGroupStickyLayout.visibility = View.VISIBLE
                            tabHelper.handlePageSelected(i)
                        } else {
                            spGroupStickyLayout.visibility = View.GONE
                        }
                    }

                }
            })
        }

        setupRecyclerView()

        // init empty view
        customLoadingBar = binding.customLoadingBar.apply {
            setEmptyButtonVisibility(View.GONE)
            setEmptyImageViewResource(R.drawable.icon_no_data_default)
            setEmptyTextViewText(this.resources.getString(R.string.no_data_tip_subject_history))
            setRetryButtonListener {
                this@apply.showLoadingIndicator()
                this@apply.postDelayed({ loadSubjectData() }, 500)
            }
            this.showLoadingIndicator()
        }

    }


    /**
     * The counterpart of bindTitleViews: empty titles, white icons, no divider and a transparent
     * background.
     */
    private fun resetTitleStyle() {
        binding.titleText.text = ""
        binding.titleText.setTextColor(resources.getColor(R.color.text_color_33))
        binding.titleText2.text = ""
        binding.titleText2.setTextColor(resources.getColor(R.color.text_color_66))
        binding.titleImageBtnBack.setImageResource(R.drawable.title_icon_back_white_2)
        binding.titleImageBtnMore.setImageResource(R.drawable.title_icon_share_white)
        binding.titleViewLine.visibility = View.GONE
        binding.titleContentLayout.setBackgroundColor(resources.getColor(R.color.transparent))
    }


    /**
     * Every sub-adapter must be created and added to adapterList before the list is passed to
     * DmDelegateAdapter. Changing the call order changes the section order.
     */
    private fun setupRecyclerView() {
        setupBanner()
        setupTrendGiftAdapter()
        setupDescAdapter()
        setupSubjectsAdapter()
        setupTagAdapter()
        setupSubjectsNewAdapter()

        recyclerView.apply {
            val manager = VirtualLayoutManager(hostContext)
            layoutManager = manager
            val dmDelegateAdapter = DmDelegateAdapter(manager, false, this.javaClass.simpleName)
            dmDelegateAdapter.setAdapters(adapterList)
            delegateAdapter = dmDelegateAdapter
            adapter = dmDelegateAdapter
        }
    }

    /**
     * The banner is an outer row that hosts the VLPagerAdapter pages, and it stays hidden until
     * renderSubject has banners. A click routes the item's scheme with source extras; rip_position
     * is the page index.
     */
    private fun setupBanner() {
        val layoutHelper = LinearLayoutHelper()
        bannerAdapter = BannerAdapter(hostContext, layoutHelper, 1)
        innerAdapter = VLPagerAdapter(hostContext, bannerAdapter, RecyclerView.RecycledViewPool()).apply {
            setOnItemClickListener { pos, item ->
                if (item is AdImageInfo && item.scheme != null) {
                    trackEvent("click-dm-adtopicdetail-banner")
                    DeepLinkRouter.routeSchemeWithBundle(hostContext, item.scheme,  Bundle().apply {
                        putString("rip", "spadtopicdetail")
                        putString("rip_value", "banner")
                        putString("rip_position", pos.toString())
                        putString("click_page", "spadtopicdetail-banner")
                        putString("title", item.title)
                    })
                }
            }
        }
        bannerAdapter.run {
            setPagerAdapter(innerAdapter)
            hide()
            adapterList.add(this)
        }

    }

    /**
     * tabHelper drives the indicator's selection. The navigator reads subjectInfos on each
     * rebuild, so notifyDataSetChanged in renderSubject refreshes its titles and count.
     */
    private fun setupTabIndicator(magicIndicator: MagicIndicator) {
        tabHelper = FragmentContainerHelper().apply {
            attachMagicIndicator(magicIndicator)
        }

        CommonNavigator(this).apply {
            setScrollPivotX(0.25f)
            adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return subjectInfos.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                    val titleView = SimplePagerTitleView(context)
                    titleView.text = subjectInfos[index].title
                    titleView.setNormalColor(this@SubjectAdDetailActivity.resources.getColor(R.color.color_333333))
                    titleView.setSelectedColor(this@SubjectAdDetailActivity.resources.getColor(R.color.dm_main))
                    titleView.setTextSize(14f)
                    // Selects the tab, blocks syncing from scrolling, and scrolls to the group's
                    // header node. For example, if B is subjectInfos[1] at subjectItems index 3
                    // and headerCount is 1, it scrolls to position 4, topOffset pixels from the
                    // top.
                    titleView.setOnClickListener {
                        tabHelper.handlePageSelected(index)
                        isTouching = true
                        // Guards against a list that was rebuilt after this title view was
                        // created.
                        if (index < subjectInfos.size) {
                            val position = findSubjectItemIndex(subjectInfos.get(index))
                            if (position >= 0) {
                                RecyclerUtils.scrollToPositionWithOffset2(recyclerView, position + headerCount, topOffset)
                            }
                        }
                        trackEvent(if (isAdSubject) "click-dm-adtopicdetail-floatbar" else "click-dm-topicdetail-floatbar")
                    }
                    return titleView
                }

                override fun getIndicator(context: Context): LinePagerIndicator {
                    return LinePagerIndicator(context).apply {
                        mode = 1
                        lineHeight = this.dpToPx(2f).toFloat()
                        setColors(resources.getColor(R.color.dm_main))
                    }
                }

            }
        }.let {
            magicIndicator.navigator = it
            magicIndicator.setOnTouchListener(onTouchListener)
        }

    }

    private fun setupDescAdapter() {
        descAdapter = SingleProductDescSubAdapter(this, LinearLayoutHelper()).apply {
            hide()
            adapterList.add(this)
        }
    }


    /**
     * A two-column grid with equal 50/50 weights, white background and dp-based margins and gaps.
     */
    private fun setupSubjectsAdapter() {
        val gridLayoutHelper = GridLayoutHelper(2).apply {
            setBgColor(resources.getColor(R.color.white))
            setWeights(floatArrayOf(50f,50f))
            setMarginLeft(this@SubjectAdDetailActivity.dpIntToPx(10))
            setMarginRight(this@SubjectAdDetailActivity.dpIntToPx(10))
            setMarginTop(this@SubjectAdDetailActivity.dpIntToPx(20))
            setPaddingBottom(this@SubjectAdDetailActivity.dpIntToPx(15))
            setVGap(this@SubjectAdDetailActivity.dpIntToPx(8))
            setHGap(this@SubjectAdDetailActivity.dpIntToPx(15))
            setSpanSizeLookup(object : GridLayoutHelper.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // items of view type 32 take a single column
                    return if (spSubjectsAdapter.getItemViewType(position - startPosition) == 32) {
                        1
                    } else {
                        this@apply.spanCount
                    }
                }
            })
        }

        spSubjectsAdapter = SingleProductSubjectsAdapter(this, gridLayoutHelper).apply {
            setSlideBackListener(adClickListener)
            // Only SpDetail items open a deal listing. The page label depends on isAdSubject, and
            // the position is passed 1-based as a string.
            setOnItemClickListener { position, item ->
                if (item is SpDetail) {
                    trackEvent(if (isAdSubject) "click-dm-adtopicdetail-spdetail" else "click-dm-topicdetail-spdetail")
                    DeepLinkRouter.openDealListing(hostContext, item.spId, if (isAdSubject) "spadtopicdetail" else "sptopicdetail", "spflow", (position + 1).toString())
                }
            }
            hide()
            adapterList.add(this)

        }
    }

    private fun setupTagAdapter() {
        tagAdapter = SingleProductTagAdapter(this, LinearLayoutHelper()).apply {
            // A tag click tracks the event and opens the tag's url as a product path.
            setOnTagsItemClickListener {
                trackEvent(if (isAdSubject) "click-dm-adtopicdetail-hashtag" else "click-dm-topicdetail-hashtag")
                DeepLinkRouter.handleProductPath(hostContext, it.url)
            }
            hide()
            adapterList.add(this)
        }
    }

    private fun setupSubjectsNewAdapter() {
        subjectsAdapter = SubjectsNewAdapter(this, LinearLayoutHelper()).apply {
            hide()
            adapterList.add(this)
        }
    }

    private fun setupTrendGiftAdapter() {
        trendGiftAdapter = TrendGiftViewAdapter(hostContext, SingleLayoutHelper()).apply {
            setSlideBackListener(adClickListener)
            hide()
            adapterList.add(this)
        }
    }

    /**
     * Sends every click under category "dm-sp-click" with page "sptopicdetail", whatever the
     * subject type; only the label changes.
     */
    private fun trackEvent(eventLabel : String? ) =
        AnalyticsTracker.trackCategoryEvent("dm-sp-click", eventLabel, "sptopicdetail")

    /**
     * Finds a tab index by matching both id and title. Returns -1 for null or no match.
     */
    private fun findSubjectIndex(subjectInfo: SubjectInfo?) : Int {
        if (subjectInfo == null) return -1
        subjectInfos.forEachIndexed { index, it ->
            if (it.id == subjectInfo.id && it.title == subjectInfo.title) {
                return index
            }
        }
        return -1
    }

    /**
     * Looks only at header nodes (dataType 1). TextUtils.equals compares the titles and treats two
     * nulls as equal.
     */
    private fun findSubjectItemIndex(subjectInfo: SubjectInfo?) : Int {
        if (subjectInfo == null) return -1
        subjectItems.forEachIndexed { index, it ->
            if (it.dataType == 1 && it.subjectInfo?.id == subjectInfo.id && TextUtils.equals(it.subjectInfo?.title, subjectInfo.title)) {
                return index
            }
        }
        return -1
    }

    /**
     * The null check keeps it to one registration. onDestroy unregisters the same instance.
     */
    private fun registerShareReceiver() {
        if (shareReceiver == null) {
            val filter = IntentFilter().apply {
                addAction("com.tencent.wxop.share.success")
            }
            shareReceiver = MyBroadcastReceiver()
            LocalBroadcastManager.getInstance(this)
            // the receiver is registered with the activity, not with the local broadcast manager
            registerReceiver(shareReceiver, filter)
        }
    }

    /**
     * Both outcomes end the refresh and hide the loading bar. A null result leaves the trailing
     * section as it was.
     */
    private fun loadSubjects() {
        spDataManager.getSubjectList(1).observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<ArrayList<SubjectInfo>> {
            override fun onSuccess(result: ArrayList<SubjectInfo>?) {
                refreshLayout.finishRefresh(100)
                customLoadingBar.hide()
                result?.let {
                    subjectsAdapter.setSubjects(it)
                    subjectsAdapter.setFromAd(isAdSubject)
                    subjectsAdapter.show()
                    subjectsAdapter.notifyDataSetChanged()
                }
            }

            override fun onFailed(errorCode: Int, errorMessage: String): Boolean {
                refreshLayout.finishRefresh(100)
                customLoadingBar.hide()
                return false
            }
        }))
    }

    /**
     * Used for the first load, pull-to-refresh and retry. A null subject shows the empty state; a
     * failure shows the error state, told apart by the second argument.
     */
    private fun loadSubjectData() {
        val subjectInfo = spDataManager.getSubjectInfo(subjectId, subjectName)
        subjectInfo.observe(this, RequestCallbackWrapperForJava(callback = object :
            RequestCallback<SubjectDetail> {
            override fun onSuccess(subject: SubjectDetail?) {
                if (subject != null) {
                    isAdSubject = "ad" == subject.subjectType
                    // Ad subjects put the sticky strip below their own title layout, so the probe
                    // y coordinate is 49dp with no inset. Others use 97dp plus topInset.
                    topOffset = if (isAdSubject) {
                        this@SubjectAdDetailActivity.dpIntToPx(49)
                    } else {
                        this@SubjectAdDetailActivity.dpIntToPx(97) + topInset
                    }

                    subjectData = subject
                    // Must run after isAdSubject and subjectData are set, because it reads both;
                    // renderSubject also depends on isAdSubject.
                    updateStickyHeader()
                    renderSubject(subject)
                    //渲染子专题列表
                    loadSubjects()
                } else {
                    refreshLayout.finishRefresh(100)
                    customLoadingBar.hide()
                    customLoadingBar.handleLoadResultDefault(0, true)
                }
            }

            override fun onFailed(errorCode: Int, errorMessage: String): Boolean {
                refreshLayout.finishRefresh(100)
                customLoadingBar.hide()
                customLoadingBar.handleLoadResultDefault(0, false)
                return false
            }
        }))
    }

    /**
     * For ad subjects it shows the ad title layout, anchors the sticky strip below it, and copies
     * the title into subjectName, which onResume reports. Other subjects hide that layout.
     */
    private fun updateStickyHeader() {
        if (isAdSubject) {
            val layoutParams = spGroupStickyLayout.layoutParams as RelativeLayout.LayoutParams
            subjectData?.let {
                subjectName = it.title
                binding.txtTitle.text = it.title
                binding.txtTitle2.text = it.subTitle
            }
            binding.layoutTitleAd.visibility = View.VISIBLE
            binding.titleContentLayout.visibility = View.GONE
            layoutParams.addRule(RelativeLayout.BELOW, R.id.layoutTitleAd)
            spGroupStickyLayout.layoutParams = layoutParams
        } else {
            binding.layoutTitleAd.visibility = View.GONE
        }
    }

    /**
     * Solid title style with the loaded title and subtitle, or empty texts when nothing has loaded
     * yet.
     */
    private fun bindTitleViews() {
        if (subjectData != null) {
            binding.titleText.text = subjectData!!.title
            binding.titleText2.text = subjectData!!.subTitle
        } else {
            binding.titleText.text = ""
            binding.titleText2.text = ""
        }
        binding.titleText.setTextColor(resources.getColor(R.color.text_color_33))
        binding.titleText2.setTextColor(resources.getColor(R.color.text_color_66))
        binding.titleImageBtnBack.setImageResource(R.drawable.title_icon_back_pink_2)
        binding.titleImageBtnMore.setImageResource(R.drawable.title_icon_share_pink_2)
        binding.titleViewLine.visibility = View.VISIBLE
        binding.titleViewLine.setBackgroundColor(resources.getColor(R.color.color_gray_6))
        binding.titleContentLayout.setBackgroundColor(resources.getColor(R.color.white))
    }

    /**
     * Unregisters the share receiver before the activity is torn down.
     */
    override fun onDestroy() {
        if (shareReceiver != null) {
            LocalBroadcastManager.getInstance(this)
            unregisterReceiver(shareReceiver!!)
        }
        super.onDestroy()
    }


    /**
     * Runs again on every return to the screen. On the first resume the load has usually not
     * finished, so the non-ad screen name and the intent's name are sent.
     */
    override fun onResume() {
        super.onResume()
        val analyticsEvent = AnalyticsEvent().apply {
            category = "sp"
            source = "dm"
            name = subjectName
        }

        if (isAdSubject) {
            AnalyticsTracker.trackScreenView("dm-sp-adtopicdetail", analyticsEvent)
        } else {
            AnalyticsTracker.trackScreenView("dm-sp-topicdetail", analyticsEvent)
        }
    }


    /**
     * Both extras are optional. Without the id, subjectId stays -1 and the request is still made
     * with the name.
     */
    override fun loadData() {
        if (intent.hasExtra("single_product_subject_id")) {
            subjectId = intent.getIntExtra("single_product_subject_id", -1)
        }
        if (intent.hasExtra("single_product_subject_name")) {
            subjectName = intent.getStringExtra("single_product_subject_name")
        }

        loadSubjectData()
    }

    /**
     * Shows the same success toast as the broadcast receiver.
     */
    override fun onResultOk() {
        ToastUtils.showBottomCustomToast("分享成功")
    }

    /**
     * Reading binding here triggers the lazy inflation.
     */
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
       return binding.root
    }

    /**
     * A function object for the lazy binding. It inflates with the content view as parent for
     * layout params but does not attach to it.
     */
    private class BindingInflater(
        private val activity: ComponentActivity,
        private val resId: Int,
    ) : () -> ActivitySubjectAdDetailBinding {
        override fun invoke(): ActivitySubjectAdDetailBinding =
            DataBindingUtil.inflate<ActivitySubjectAdDetailBinding>(
                activity.layoutInflater,
                resId,
                activity.findViewById(android.R.id.content),
                false,
            )
    }

    companion object

}
