/*
 * Binds the single header row of a subject detail page from BaseSubAdapter's data and context. The
 * row shows title, subtitle, an optional cover attribution, the formatted update time and the
 * description. One cover thumbnail URL feeds two images: the plain logo image and a blurred,
 * darkened header background.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import format.DateUtils
import com.bumptech.glide.request.RequestOptions
import com.belvonor.android.databinding.ItemSubjectTopDescBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import com.renvatec.model.sku.SubjectInfoDetail
import image.ImageLoader
import image.ImageUrlBuilder
import layout.DefaultItemStore
import com.bumptech.glide.load.MultiTransformation
import jp.wasabeef.glide.transformations.BlurTransformation
import jp.wasabeef.glide.transformations.ColorFilterTransformation as ColorOverlayTransformation

class SubjectDetailTopAdapter(context: Context) :
    BaseSubAdapter<SubjectInfoDetail>(context, DefaultItemStore()) {

    inner class SubjectTopDescViewHolder(val binding: ItemSubjectTopDescBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSubjectTopDescBinding.inflate(LayoutInflater.from(context), parent, false)
        return SubjectTopDescViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null item at this position leaves the row unbound.
        val item = data[position] ?: return

        // The cast holds because onCreateViewHolder only ever creates SubjectTopDescViewHolder.
        val holderWrapper = holder as SubjectTopDescViewHolder
        val binding = holderWrapper.binding
        binding.itemTitle.text = item.title
        binding.itemSubTitle.text = item.subTitle

        // The attribution line, with the sharing user's name, appears only when userInfo is
        // present; otherwise it collapses.
        if (item.userInfo != null) {
            binding.itemFrom.visibility = View.VISIBLE
            val name = item.userInfo!!.name
            binding.itemFrom.text = "封面来自晒货用户:$name"
        } else {
            binding.itemFrom.visibility = View.GONE
        }

        // A null or empty update time falls back to "0", so DateUtils.format receives 0L; a
        // non-numeric value makes toLong throw NumberFormatException.
        val time = if (item.updateTime.isNullOrEmpty()) "0" else item.updateTime
        binding.itemTime.text = "%s更新".format(DateUtils.format(time.toLong()))
        binding.itemDesc.text = item.description

        // The thumbnail is requested 600 px wide and is reused below for the header background.
        val imgUrl = ImageUrlBuilder.thumbnail(item.coverUrl, 600, 1)
        ImageLoader.showPlaceholder(context, R.drawable.deal_placeholder, binding.logoImage, imgUrl)

        // Header background: the cover blurred with a dark translucent overlay
        val blurMulti = MultiTransformation(BlurTransformation(25), ColorOverlayTransformation(0x33000000))
        // The overlay colour 0x33000000 is black at alpha 0x33, about 20 percent opacity.
        val options = RequestOptions.bitmapTransform(blurMulti)
        ImageLoader.show(context, binding.itemHeader, imgUrl, options)
    }
}
