/*
 * Displays PushRule items as a horizontal RecyclerView strip inside a vertical LinearLayout, and
 * scrolls a chosen item toward the screen's center. Every constructor calls initViews, which binds
 * the strip to pushMessageHeaderAdapter. showData replaces the adapter rows. It then either
 * matches subId against rule ids, reports the match to the stored listener and centers it after
 * the next layout, or centers the first rule flagged isSelected.
 */
package com.draleren.expressnews.push.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callback.ValueSelectListener
import app.message3.PushRule
import app.util2.ScreenUtil
import com.draleren.expressnews.kotlin.utils.dpIntToPx
import com.draleren.expressnews.kotlin.utils.isNotEmpty
import com.draleren.expressnews.push.adapter.PushMessageHeaderAdapter

class PushMessageHeaderLayout : LinearLayout {
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    var recyvle: RecyclerView? = null
    var mData: List<PushRule> = ArrayList()
        get() = field
        set(value) {
            field = value   //数据源修改
        }
    /**
     * Created from a copy of mData while it is still empty. initViews attaches this instance, so
     * assigning another adapter later changes only the field, not what the strip shows.
     */
    var pushMessageHeaderAdapter = PushMessageHeaderAdapter(mData.toMutableList())
        get() = field
        set(value) {
            field = value
        }

    private fun initViews(context: Context) {
        setOrientation(VERTICAL)
        recyvle = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = pushMessageHeaderAdapter
            val space = this.dpIntToPx(15)
            val space2 = this.dpIntToPx(14)
            // Each item gets 15dp on its right and 14dp above and below, and only position 0 also
            // gets 15dp on its left. With three items, this gives 15dp at both ends and 15dp
            // between neighbours, never a doubled gap.
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView, state: RecyclerView.State
                ) {
                    val itemPosition: Int = parent.getChildAdapterPosition(view)
                    outRect.right = space
                    outRect.bottom = space2
                    outRect.top = space2
                    if (itemPosition == 0) {
                        outRect.left = space
                    }
                }
            })
        }
        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        addView(recyvle, params)
    }

    fun showData(data: List<PushRule>, subId: String?) {
        mData = data
        pushMessageHeaderAdapter.replaceData(data)
        // A non-empty subId must parse as an integer or parseInt throws, and a value of zero or
        // less falls through to the isSelected branch. A matching id dereferences
        // itemClickListener, so a listener must be set before this call.
        if (subId.isNotEmpty() && Integer.parseInt(subId!!) > 0) {
            for( i in 0 until mData.size){
                if (subId == mData[i].id){
                    itemClickListener!!.onValueSelected( i,mData[i])
                    // Centering waits for the layout that follows replaceData. The listener
                    // removes itself on its first call so it scrolls only once, and the loop stops
                    // at the first matching id.
                    recyvle?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            recyvle?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            var layoutManager   = recyvle?.layoutManager as LinearLayoutManager
                            // Runs after the next layout pass so the new items are laid out;
                            // findViewByPosition still returns null for items outside the strip.
                            val  view = layoutManager.findViewByPosition( i)
                            if(view != null){
                                val left = view.left
                                val right = view.right
                                // offset that brings the item's center to the screen's center
                                val scrollX = (left + right) / 2 - ScreenUtil.screenWidth(context) / 2
                                // For an item spanning 900 to 1100px on a 1080px screen, scrollX =
                                // 1000 - 540 = 460, so scrollBy shifts the content 460px left and
                                // the item lands centered.
                                recyvle?.scrollBy(scrollX, 0)
                            }
                        }
                    })
                    break
                }
            }
        } else {
            // This path scrolls at once without waiting for a layout, so it acts only if the
            // flagged item's view is already attached; when no rule is flagged, nothing moves.
            for( i in 0 until mData.size){
                if (data[i].isSelected){
                    var layoutManager   = recyvle?.layoutManager as LinearLayoutManager
                    val  view = layoutManager.findViewByPosition( i)
                    if(view != null){
                        val left = view.left
                        val right = view.right
                        // offset that brings the item's center to the screen's center
                        val scrollX = (left + right) / 2 - ScreenUtil.screenWidth(context) / 2
                        recyvle?.scrollBy(scrollX, 0)
                    }
                    break
                }
            }

        }
    }

    private var itemClickListener: ValueSelectListener? = null;
    /**
     * A null listener is stored but never passed to the adapter, so the adapter keeps whatever
     * listener it had before.
     */
    fun setOnItemClickListener(listener: ValueSelectListener?) {
        if (listener != null) {
            pushMessageHeaderAdapter?.setOnItemClickListener(listener);
        }
        itemClickListener = listener;
    }

    fun getOnItemClickListener(): ValueSelectListener? {
        return itemClickListener
    }
}
