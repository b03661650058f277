package com.draleren.expressnews.kotlin.business.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.mb.library.ui.activity.BaseActivity
import com.mb.library.ui.widget.LoadingDialog
import com.draleren.expressnews.kotlin.utils.logDebug

/**
 * Fragment基类，用Kotlin实现
 */
abstract class BaseKtFragment : androidx.fragment.app.Fragment(), BaseKtPage {

  /**
   * Kept across view recreation; onCreateView reuses it instead of inflating again.
   */
  var rootView: View? = null
    private set
  private var viewCreated: Boolean = false
  protected lateinit var baseContext: Context
  protected lateinit var baseActivity: BaseActivity
  private var loadingDialog: LoadingDialog? = null
  /**
   * True until the first load, so onResume triggers loadData only once per fragment instance.
   */
  private var needLoad = true

  /**
   * Overrides may call this with visibility changes; a true argument loads and clears needLoad.
   */
  open fun loadWhenVisible(isVisibleToUser: Boolean) {
    if (isVisibleToUser) {
      if (needLoad) onFirstShow()
      needLoad = false
      loadData()
    }
  }

  /**
   * Does nothing before onViewCreated has created the dialog.
   */
  fun showLoadingDialog(message: String? = null) {
    loadingDialog?.let {
      it.setCancelable(true)
      it.setMessage(message)
      it.show()
    }
  }

  fun dismissLoadingDialog() {
    loadingDialog?.dismiss()
  }

  protected fun setContext(context: Context) {
    this.baseContext = context
  }

  override fun onActivityCreated(savedInstanceState: Bundle?) {
    logDebug("BaseKtFragment.onActivityCreated:")
    super.onActivityCreated(savedInstanceState)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    logDebug("BaseFragment.onActivityResult: requestCode = $requestCode, resultCode = $resultCode")
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    this.setContext(context)
    // The host must be a BaseActivity, or this cast throws.
    baseActivity = context as BaseActivity
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    logDebug("BaseKtFragment.onCreateView:")
    if (rootView == null) {
      rootView = createContentView(inflater, container, savedInstanceState)
    }
    return rootView
  }

  override fun onResume() {
    logDebug("BaseKtFragment.onResume:")
    super.onResume()
    loadWhenVisible(needLoad)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    logDebug("BaseKtFragment.onViewCreated:")
    // Because rootView is reused, this callback can repeat; initialize and dialog creation run
    // only the first time.
    if (viewCreated) {
      return
    }
    viewCreated = true
    createLoadingDialog()
    initialize(savedInstanceState)
  }

  fun createLoadingDialog() {
    loadingDialog = LoadingDialog.create(activity)
  }

  fun isViewCreated(): Boolean {
    return viewCreated
  }

  // The hooks of the older fragments (the search result pages): a page that overrides them instead
  // of initialize/createContentView/loadData gets them called from those, in this order.

  /** Runs onViewInit, initView, initData(), initData(arguments) and onInitComplete, once the view exists. */
  override fun initialize(savedInstanceState: Bundle?) {
    onViewInit(savedInstanceState)
    initView(savedInstanceState)
    onViewCreated(savedInstanceState)
    initData()
    initData(arguments)
    onInitComplete()
  }

  /** The page's view, from onCreateContentView; an empty view where a page gives none. */
  override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
    onCreateContentView(inflater, container, savedInstanceState)
      ?: createView(inflater, container, savedInstanceState) ?: View(inflater.context)

  /** Loads the page's data (onLoadData, for the pages that override that instead). */
  override fun loadData() {
    onLoadData()
  }

  open fun onLoadData() {}

  open fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

  open fun onViewInit(savedInstanceState: Bundle?) {}

  open fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = null

  open fun initView(savedInstanceState: Bundle?) {}

  open fun onViewCreated(savedInstanceState: Bundle?) {}

  open fun initData() {}

  open fun initData(bundle: Bundle?) {}

  open fun onInitComplete() {}

  /** The page is shown for the first time (see loadWhenVisible). */
  open fun onFirstShow() {}

  /** The host activity as the Context the pages start screens and dialogs from. */
  fun hostContext(): Context = baseContext

  /** The context of the page's view (its activity), for layout managers and views. */
  fun viewContext(): Context = rootView?.context ?: baseContext

  /** The host activity as a Context, under the older pages' name. */
  protected val mContext: Context get() = baseContext

  fun hostActivity(): BaseActivity = baseActivity

  fun getHostActivity(): BaseActivity = baseActivity
}
