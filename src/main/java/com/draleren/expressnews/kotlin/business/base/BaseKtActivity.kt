package com.draleren.expressnews.kotlin.business.base

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts

import com.mb.library.ui.activity.BaseActivity
import com.mb.library.ui.slideback.SlideBackLayout
import com.draleren.expressnews.kotlin.utils.ActivityUtils
import com.draleren.expressnews.kotlin.utils.logDebug
import com.draleren.expressnews.kotlin.utils.logInfo

/**
 * Activity基类，用Kotlin实现
 */
abstract class BaseKtActivity : BaseActivity(), BaseKtPage,
  SlideBackLayout.SlideBackListener {

  /**
   * Lazy over this, so getHostContext always returns the activity itself.
   */
  private val contextLazy = lazy { this }
  private lateinit var slideBackLayout: SlideBackLayout
  private lateinit var contentView: View

  /**
   * Started screens that answer (a share's sign-in, for example) come back through this launcher;
   * it is registered with the activity, as it must be, before the activity starts.
   */
  val resultLauncher: ActivityResultLauncher<Intent> =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
      if (it.resultCode == Activity.RESULT_OK) onResultOk()
    }

  /** A screen started through resultLauncher answered RESULT_OK (a share went out, for example). */
  open fun onResultOk() {}

  /**
   * 是否启用状态栏
   */
  open fun isStatusBarEnabled(): Boolean {
    return true
  }

  /**
   * 设置手势是否启用
   */
  open fun setSlideBackEnabled(enabled: Boolean) {
    slideBackLayout.setEnableGesture(enabled)
  }

  /**
   * 设置手势只能从边缘触发
   */
  open fun setSlideBackEdgeOnly(edgeOnly: Boolean) {
    slideBackLayout.setEdgeOnly(edgeOnly)
  }

  override fun onDefaultAction() {}

  /**
   * Clears the orientation in the private ActivityInfo by reflection; returns false and leaves it
   * unchanged if the field cannot be read or written.
   */
  @TargetApi(Build.VERSION_CODES.O)
  private fun resetOrientation(): Boolean {
    try {
      val field = Activity::class.java.getDeclaredField("mActivityInfo")
      field.isAccessible = true
      val info = field.get(this) as ActivityInfo
      info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
      field.isAccessible = false
    } catch (e: Exception) {
      e.printStackTrace()
      return false
    }

    return true
  }

  /** The activity itself, where the screens ask for a Context (Java reads it as getHostContext()). */
  val hostContext: Context
    get() = contextLazy.value

  /** The activity itself, for the screens that start pages, dialogs and lists from it. */
  fun getActivityContext(): BaseKtActivity = this

  /** A handler on the main thread for the screens' delayed work; emptied when the screen goes. */
  private val lazyMainHandler = lazy { Handler(Looper.getMainLooper()) }
  val mainHandler: Handler by lazyMainHandler

  /**
   * How far the content starts below the window's top: the status bar's height while the screen
   * draws under a transparent status bar (see applyStatusBarStyle), else 0.
   */
  override fun getTopInset(): Int =
    if (isStatusBarEnabled() && ActivityUtils.supportsTranslucentStatus(this)) ActivityUtils.getStatusBarHeight(this) else 0

  /** The slide-back gesture under the name the screens use. */
  fun setSwipeBackEnabled(enabled: Boolean) = setSlideBackEnabled(enabled)

  /** Shows or hides the action bar's back (up) button, where the screen has an action bar. */
  fun setShowBack(show: Boolean) {
    supportActionBar?.setDisplayHomeAsUpEnabled(show)
  }

  /**
   * Moves the decor view's first child inside a SlideBackLayout, so the whole window content, not
   * just the content view, slides on the gesture.
   */
  private fun wrapWithSlideBack() {
    slideBackLayout = SlideBackLayout(this)
    slideBackLayout.setOnSlideBackCompleteListener(this)

    val decorChildView = (window.decorView as ViewGroup).getChildAt(0)
    (window.decorView as ViewGroup).removeView(decorChildView)
    slideBackLayout.addView(decorChildView)
    (window.decorView as ViewGroup).addView(slideBackLayout)
    (window.decorView as ViewGroup).setBackgroundColor(Color.argb(160, 0, 0, 0))

    // The gesture starts off; subclasses must call setSlideBackEnabled(true) to allow sliding
    // back.
    setSlideBackEnabled(false)
  }

  /**
   * Any reflection failure is caught and treated as not translucent, so the orientation reset is
   * skipped.
   */
  private fun isTranslucentFloating(): Boolean {
    var interfaces = false
    try {
      val style = Class.forName("com.android.internal.R\$styleable")
      val window = style.getField("Window")
      val ints = window.get(null) as IntArray
      val ta = obtainStyledAttributes(ints)
      try {
        val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
        m.isAccessible = true
        interfaces = m.invoke(null, ta) as Boolean
        m.isAccessible = false
      } finally {
        ta.recycle()
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }

    return interfaces
  }

  override fun applyStatusBarStyle() {
    if (isStatusBarEnabled()) {
      ActivityUtils.makeStatusBarTransparent(this)
      ActivityUtils.setStatusBarLightMode(this)
    }
  }

  override fun onSlideBackComplete() {
    finish()
    // Zero animations, because the slide itself already played the exit motion.
    overridePendingTransition(0, 0)
  }

  override fun onSlideBackProgress(percent: Float) {
    (window.decorView as ViewGroup).background.alpha = ((1 - percent) * 160).toInt()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Only on 8.0, where a fixed orientation on a translucent or floating activity is reset before
    // super.onCreate runs.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
      // Android 8.0上透明或浮动的Activity清除固定方向
      if (isTranslucentFloating()) {
        resetOrientation()
      }
    }
    super.onCreate(savedInstanceState)
    // 设置手势返回
    wrapWithSlideBack()
    contentView = createContentView(layoutInflater, findViewById(android.R.id.content), savedInstanceState)
    setContentView(contentView)
    // Any exception from initialize or loadData closes the activity instead of crashing it.
    try {
      initialize(savedInstanceState)
      loadData()
    } catch (e: Exception) {
      logInfo(e.message)
      finish()
    }
  }

  // The hooks of the older screens (the Kotlin search screen): a screen that overrides them instead of
  // createContentView/initialize/loadData gets them called from those.

  /** The screen's view, from onCreateView(inflater, container, state); an empty view where none is given. */
  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    onCreateView(inflater, container, savedInstanceState) ?: View(this)

  /** Runs onInit, initView, then onInitComplete. */
  override fun initialize(savedInstanceState: Bundle?) {
    onInit(savedInstanceState)
    initView(savedInstanceState)
    onInitComplete()
  }

  /** Runs initData (the older screens' name for it). */
  override fun loadData() {
    initData()
  }

  /** The older screens' hooks (as BaseKtFragment has them): set up the views, then load the data. */
  open fun initView(savedInstanceState: Bundle?) {}

  open fun initData() {}

  /**
   * The soft keyboard went down (true) or came up (false): the swipe-back gesture works only while
   * it is down, so a swipe over the text being typed does not close the screen.
   */
  open fun setSoftInputHidden(hidden: Boolean) {
    if (::slideBackLayout.isInitialized) slideBackLayout.setEnableGesture(hidden)
  }

  open fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

  open fun onInit(savedInstanceState: Bundle?) {}

  open fun onInitComplete() {}

  /** The main-thread handler under the older screens' name. */
  val handler: Handler get() = mainHandler

  /** The screen itself, where the older screens ask for their activity. */
  fun getHostActivity(): BaseKtActivity = this

  /** Draws the screen under a transparent status bar (true) or below it (false). */
  fun setTranslucentStatus(translucent: Boolean) {
    if (translucent) ActivityUtils.makeStatusBarTransparent(this)
  }

  /** Transparent status bar, with dark icons when lightStatusBar (a light page under it). */
  fun initWindowStyle(lightStatusBar: Boolean) {
    ActivityUtils.makeStatusBarTransparent(this)
    if (lightStatusBar) ActivityUtils.setStatusBarLightMode(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    logDebug("BaseActivity.onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
  }

  override fun onStart() {
    super.onStart()
  }

  override fun onStop() {
    super.onStop()
  }

  override fun onDestroy() {
    super.onDestroy()
    // 取消message
    mHandler.removeCallbacksAndMessages(null)
    if (lazyMainHandler.isInitialized()) {
      mainHandler.removeCallbacksAndMessages(null)
    }
  }
}
