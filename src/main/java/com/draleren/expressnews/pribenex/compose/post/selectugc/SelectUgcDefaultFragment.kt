/*
 * Puts two selection pages in a ViewPager, the list built from the cached user id and the
 * collection list, and answers selection queries from whichever page is current. getPageTitles
 * creates both child fragments, so it must run before getSelectedCount, getSelectedItems,
 * hasSelectedItems or refresh read those lateinit fields. initialize subscribes to the event bus
 * on the main thread, and each SelectionChangedEvent turns paging off while the current page has
 * any pick. onDestroyView ends that subscription.
 */
package com.draleren.expressnews.pribenex.compose.post.selectugc

import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import event.SelectionChangedEvent
import com.mb.library.ui.adapter.BasePagerAdapter
import com.draleren.expressnews.pribenex.compose.post.selectdeal.BaseUgcSelectFragment
import com.draleren.expressnews.user.UserSessionHelper
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article
import io.reactivex.rxjava3.disposables.Disposable
import bus.EventBus
import mainthread.MainSchedulers

class SelectUgcDefaultFragment : BaseUgcSelectFragment() {
    private lateinit var ugcListFragment: SelectUserUgcListFragment
    private lateinit var collectionListFragment: SelectUgcCollectionFragment
    private var disposable: Disposable? = null

    override fun getPageTitles(viewPager: ViewPager): Array<String> {
        // Reading either lateinit field before this assignment throws
        // UninitializedPropertyAccessException.
        ugcListFragment = SelectUserUgcListFragment.newInstance(UserSessionHelper.getCachedId())
        collectionListFragment = SelectUgcCollectionFragment.newInstance()

        val pagerAdapter = BasePagerAdapter(
            childFragmentManager, listOf(ugcListFragment, collectionListFragment)
        )
        viewPager.adapter = pagerAdapter
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {

            }

            // Clears the page being left: moving to 0 clears collections, and any other position
            // clears the user list, so for example a swipe to 1 empties the picks on page 0.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    collectionListFragment.clearSelection()
                } else {
                    ugcListFragment.clearSelection()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Title order must match the adapter list: index 0 is the user list and 1 is collections.
        return arrayOf("我发布的", "我收藏的")
    }


    fun getSelectedCount(): Int {
        val position = viewPager.currentItem
        // 只返回当前显示的TabFragment的选中数量
        return if (position == 0) {
            ugcListFragment.getSelectedCount()
        } else {
            collectionListFragment.getSelectedCount()
        }
    }

    fun getSelectedItems(): List<Article>? {
        val position = viewPager.currentItem
        // 只返回当前显示的TabFragment的选中项
        return if (position == 0) {
            ugcListFragment.getSelectedItems()
        } else {
            collectionListFragment.getSelectedItems()
        }
    }

    /**
     * Despite the name, this reports whether the current page has data, not whether anything on it
     * is selected.
     */
    fun hasSelectedItems(): Boolean {
        val position = viewPager.currentItem
        // 只看当前显示的TabFragment是否有数据
        return if (position == 0) {
            ugcListFragment.hasData()
        } else {
            collectionListFragment.hasData()
        }
    }

    /**
     * Only the current page's selection is cleared.
     */
    fun refresh(){
        val position = viewPager.currentItem
        if (position == 0) {
            ugcListFragment.clearSelection()
        } else {
            collectionListFragment.clearSelection()
        }
    }

    // 初始化事件监听
    override fun initialize(bundle: Bundle?) {
        super.initialize(bundle)
        
        // Observed on the main thread because the handler changes the ViewPager.
        disposable = EventBus.getBus().getObservable()
            .observeOn(MainSchedulers.mainThread())
            .subscribe(
                { event -> onEventReceived(event) },
                { error -> printError(error) }
            )
    }
    
    // 处理接收到的事件
    private fun onEventReceived(event: Any?) {
        // Paging is locked while the current page has picks: a count of 2 gives
        // setEnableScroll(false), and a count of 0 turns it back on.
        if (event is SelectionChangedEvent) {
            // 更新ViewPager滑动状态
            viewPager.setEnableScroll(getSelectedCount() == 0)
        }
    }
    
    // 打印错误信息
    private fun printError(error: Throwable) {
        error.printStackTrace()
    }

    override fun onDestroyView() {
        // The disposable is nullable, so a view destroyed before initialize ran does nothing here.
        super.onDestroyView()
        // 取消事件订阅
        disposable?.dispose()
    }
}
