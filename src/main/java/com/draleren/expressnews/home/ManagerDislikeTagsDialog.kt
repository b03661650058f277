/*
 * Shows a bottom sheet of tags in a wrapping flex list. When the adapter reports a click, the tag
 * goes to the outer itemClickListener and is then removed from the list. updateTags replaces the
 * list, scrolls to the top and posts message 1 to a main-looper Handler, which calls show() about
 * 100 ms later. The binding, adapter and handler are built lazily on first access, so init can use
 * them even though their getters are declared below it.
 */
package com.draleren.expressnews.home

import android.app.Activity
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import au.com.belvonor.android.R

import listener.ItemClickListener

import com.belvonor.android.databinding.DialogManagerDislikeBinding
import com.google.android.flexbox.FlexboxLayoutManager
import com.mb.library.ui.widget.dmdialog.NestedBottomDialog
import com.draleren.expressnews.home.adapter.ManagerDislikeAdapter
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.setClickListener

class ManagerDislikeTagsDialog(activity: Activity): NestedBottomDialog(activity) {
    var itemClickListener: ItemClickListener? = null

    private val bindingLazy = lazy { DialogManagerDislikeBinding.inflate(LayoutInflater.from(activity)) }
    private val handlerLazy = lazy {
        Handler(Looper.getMainLooper(), { msg ->
            handleShowMessage(msg)
        })
    }
    private val adapterLazy = lazy {
        ManagerDislikeAdapter(activity).apply {
            itemClickListener = ItemClickListener { position, o ->
                this@ManagerDislikeTagsDialog.itemClickListener?.onItemClick(position, o)
                // The outer listener runs before the removal, so it sees the position and item as
                // they were. The range update then rebinds the shifted items: removing position 2
                // of 6 tags leaves 5, so 3 items are rebound from position 2.
                tags?.removeAt(position)
                notifyItemRemoved(position)
                notifyItemRangeChanged(position, (tags?.size ?: 0) - position)
            }
        }
    }

    init {
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)

        // Clears the sheet container's background so that only the inflated layout draws one.
        window?.findViewById<View>(R.id.design_bottom_sheet)?.apply {
            setBackgroundResource(android.R.color.transparent)
        }

        binding.apply {
            closeText.setClickListener { dismiss() }
            rootLayout.setClickListener { dismiss() }
            // Swallow clicks on the content so they do not reach the outer layout
            contentLayout.setClickListener { }

            recyclerView.apply {
                adapter = this@ManagerDislikeTagsDialog.adapter
                layoutManager = FlexboxLayoutManager(activity)
                addItemDecoration(object: RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State
                    ) {
                        // Puts 8 dp to the right of and 15 dp above each tag, converted for screen
                        // density.
                        outRect.right = recyclerView.dpToPx(8f)
                        outRect.top = recyclerView.dpToPx(15f)
                    }
                })
            }
        }
    }

    private val binding: DialogManagerDislikeBinding
        get() = bindingLazy.value

    private val adapter: ManagerDislikeAdapter
        get() = adapterLazy.value

    private val handler: Handler
        get() = handlerLazy.value

    private fun handleShowMessage(msg: Message): Boolean {
        // Only message 1, sent by updateTags, shows the dialog. Returning false tells the Handler
        // the callback did not consume the message.
        if (msg.what == 1) {
            show()
            return false
        }
        return false
    }

    fun getTags(): ArrayList<String> {
        // When the adapter has no list, a new empty one is returned that the adapter does not
        // hold, so edits to it are not shown.
        return adapter.tags?: arrayListOf()
    }

    fun updateTags(list: ArrayList<String>) {
        adapter.tags = list
        adapter.notifyDataSetChanged()
        (binding.recyclerView.layoutManager as FlexboxLayoutManager).scrollToPosition(0)
        // Each call queues another message 1, so repeated calls within 100 ms each lead to a
        // show() call.
        handler.sendEmptyMessageDelayed(1, 100)
    }
}
