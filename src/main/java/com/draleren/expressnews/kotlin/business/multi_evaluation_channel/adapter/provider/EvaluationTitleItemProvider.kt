/*
 * Binds a section header from an EvaluationTitleModel: background color, an optional right-hand
 * image, text color, title and subtitle. The model's own first and second fields hold the title
 * and subtitle. The title also decides the bottom padding of the header.
 */
package com.draleren.expressnews.kotlin.business.multi_evaluation_channel.adapter.provider

import android.graphics.Color
import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ViewEvaluationTitleItemBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.dpToPx
import com.draleren.expressnews.kotlin.utils.hide
import com.draleren.expressnews.kotlin.utils.show
import com.draleren.expressnews.kotlin.repository.net.bean.evaluation.EvaluationTitleModel

/**
 * 标题
 */
class EvaluationTitleItemProvider : BaseItemProvider<Pair<Int, EvaluationTitleModel>, DataBindingViewHolder>() {

    override fun viewType(): Int = 10301

    override fun layout(): Int = R.layout.view_evaluation_title_item

    override fun convert(dbvh: DataBindingViewHolder, pair: Pair<Int, EvaluationTitleModel>, i: Int) {
        val binding = dbvh.binding as ViewEvaluationTitleItemBinding?
        binding?.run {
            pair.second.apply {
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so backgroundColor must be a color string such as #RRGGBB.
                binding.root.setBackgroundColor(Color.parseColor(pair.second.backgroundColor))

                // Both branches set the image state, so a recycled header never shows the previous
                // row's picture.
                if (rightImageResId != null) {
                    ivTitleImage.show()
                    ivTitleImage.setImageResource(rightImageResId!!)
                } else {
                    ivTitleImage.hide()
                    ivTitleImage.setImageDrawable(null)
                }
                binding.setTextColor(textColor)
                binding.setTitle(pair.second.first)
                binding.setSubTitle(pair.second.second)

                if (this@apply.first == "合作商家") {
                    llTitleContainer.setPadding(
                        mContext.dpToPx(15f),
                        mContext.dpToPx(14f),
                        mContext.dpToPx(15f),
                        mContext.dpToPx(4f)
                    )
                } else {
                    llTitleContainer.setPadding(
                        mContext.dpToPx(15f),
                        mContext.dpToPx(14f),
                        mContext.dpToPx(15f),
                        mContext.dpToPx(14f)
                    )
                }
            }

        }
    }
}
