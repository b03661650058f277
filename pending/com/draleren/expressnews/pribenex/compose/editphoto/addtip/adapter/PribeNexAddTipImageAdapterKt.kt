/*
 * Shows a list of photos from the editor info entries and reports where a photo was tapped. The
 * touch listener and the throttled click listener on each image share the adapter-level
 * touchDownX/touchDownY fields. The touch listener runs first, stores the coordinates and swallows
 * a lift after the finger moved, so the click fires only for a still tap and reads the last stored
 * point.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.belvonor.android.databinding.ItemAddTipImageBinding
import app.util.StringUtils
import com.draleren.expressnews.kotlin.utils.ViewClickUtils
import com.draleren.expressnews.pribenex.compose.editphoto.addtip.ActivityPribeNexAddTip

import image.ImageLoader

import java.util.ArrayList

class PribeNexAddTipImageAdapterKt(
    private val context: Context,
    private val items: ArrayList<ActivityPribeNexAddTip.EditorInfo>?,
) : RecyclerView.Adapter<PribeNexAddTipImageAdapterKt.AddTipImageViewHolder>() {

    var listener: OnImageClickListener? = null

    interface OnImageClickListener {
        fun onImageClick(x: Float, y: Float)
    }

    private var touchDownX = 0f
    private var touchDownY = 0f

    // Consumes the up event when the finger moved, so a drag is not handled as a click
    private fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }
            MotionEvent.ACTION_UP -> {
                // Worked example: down at (10, 10) and up at (14, 17) gives dy = 7 > 6, so the up
                // event is consumed and no click follows; up at (14, 15) stays within 6 px on both
                // axes and the click fires.
                val isMoved = Math.abs(event.x - touchDownX) > 6f ||
                        Math.abs(event.y - touchDownY) > 6f
                // Storing the lift point here means the click handler, which runs after this
                // listener returns false, reports where the finger lifted.
                touchDownX = event.x
                touchDownY = event.y
                return isMoved
            }
        }
        return false
    }

    inner class AddTipImageViewHolder(val binding: ItemAddTipImageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddTipImageViewHolder {
        val binding = ItemAddTipImageBinding.inflate(LayoutInflater.from(context), parent, false)
        return AddTipImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: AddTipImageViewHolder, position: Int) {
        val item = items?.get(position) ?: return
        val imageView = holder.binding.tipImage
        // The edited image is shown only when the edit status is 1 and an edit path is present;
        // otherwise the new path is loaded.
        val path = if (item.mEditStatue == 1
            && StringUtils.isNotEmpty(item.mEditPath)
        ) item.mEditPath else item.mNewPath

        ImageLoader.loadImage(context, imageView, path)

        ViewClickUtils.setThrottledClickListener(imageView) {
            listener?.onImageClick(touchDownX, touchDownY)
        }

        imageView.setOnTouchListener { v, event -> onTouch(v, event) }
    }

    override fun getItemCount() = items?.size ?: 0
}
