/*
 * Renders the title row, view type 10105, choosing its text by the int code in the item's inner
 * pair. Codes 101 and 102 show fixed prompts. Codes 103 and 104 place the inner string between a
 * prefix and a suffix as a bold, dark, clickable span through bindHighlightText. Tapping that span
 * passes the string to the listener registered with setMOnTitleHighLightClickListener.
 */
package app.search.correction

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import au.com.belvonor.android.R
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.belvonor.android.databinding.ItemSearchErrorCorrectionTitleViewBinding
import com.draleren.expressnews.kotlin.business.databinding.DataBindingViewHolder
import com.draleren.expressnews.kotlin.utils.dpToPx
import kotlin.Pair
import ui.callback.StringInputListener

class TitleProvider : BaseItemProvider<Pair<Int, Pair<Int, String>>, DataBindingViewHolder>() {
    override fun viewType(): Int = 10105
    override fun layout(): Int = R.layout.item_search_error_correction_title_view

    /**
     * Read when the span is tapped, not when the row is bound, so a listener set after binding
     * still gets later clicks; null makes taps do nothing.
     */
    var titleClickListener: StringInputListener? = null
        private set

    @SuppressLint("SetTextI18n")
    override fun convert(
        dbvh: DataBindingViewHolder,
        pair: Pair<Int, Pair<Int, String>>,
        i: Int
    ) {

        val binding = dbvh.binding as ItemSearchErrorCorrectionTitleViewBinding?
        binding?.apply {
            val padding = root.dpToPx(15f)
            val paddingVertical = root.dpToPx(13f)

            // Only the inner pair's first value picks the text. Any other code changes nothing, so
            // a recycled view keeps its earlier text and padding.
            when(pair.second.first){
                101 -> {
                    titleText.setPadding(padding, paddingVertical, padding, paddingVertical)
                    titleText.text = "没搜到结果，是不是想搜："
                }
                102 -> {
                    titleText.setPadding(padding, paddingVertical, padding, paddingVertical)
                    titleText.text = "结果较少，是不是想搜："
                }
                103 -> {
                    // For example, (103, "phone") shows 没搜到结果，以下是 phone 的结果，也可以试试其他词： with "phone"
                    // clickable; 104 drops the closing "try other words" clause.
                    bindHighlightText(this, pair,this@TitleProvider,"没搜到结果，以下是 "," 的结果，也可以试试其他词：")
                }
                104 -> {
                    bindHighlightText(this, pair,this@TitleProvider,"没搜到结果，以下是 "," 的结果")
                }
                else -> {}
            }
        }
    }

    /**
     * The provider is passed in so the span's click handler reads its listener field at tap time.
     */
    private fun bindHighlightText(
        binding: ItemSearchErrorCorrectionTitleViewBinding,
        pair: Pair<Int, Pair<Int, String>>,
        provider: TitleProvider,
        prefix: String,
        suffix: String
    ) {
        val padding = binding.root.dpToPx(15f)
        val paddingVertical = binding.root.dpToPx(13f)
        binding.titleText.setPadding(padding, paddingVertical, padding, paddingVertical)
        // LinkMovementMethod routes touches to the ClickableSpan; without it, taps on the keyword
        // do nothing. A transparent highlight hides the default press background.
        binding.titleText.movementMethod = LinkMovementMethod.getInstance()
        binding.titleText.highlightColor = Color.TRANSPARENT

        // The span covers the whole keyword, from 0 to its length; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at its edges from joining the span.
        val spanBuilder = SpannableString(pair.second.second)
        spanBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                provider.titleClickListener?.onInput(pair.second.second)
            }

            // Replaces the default link style without calling super, so the keyword is drawn
            // #333333 in fake bold with no underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#333333")
                ds.isFakeBoldText = true
            }
        }, 0, pair.second.second.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // The spanned keyword keeps its span when appended between the plain prefix and suffix.
        val ss = SpannableStringBuilder()
            .append(prefix)
            .append(spanBuilder)
            .append(suffix)
        binding.titleText.text = ss
    }

    /**
     * Replaces any earlier listener; passing null turns taps off.
     */
    fun setMOnTitleHighLightClickListener(listener: StringInputListener?) {
        this.titleClickListener = listener
    }
}
