/*
 * Shows a hidden panel of brand tags and reports each tag click, and the clear button, to one
 * listener. getTagView inflates the layout only on its first call, and later calls return the same
 * view. setBrands fills the tag cloud with brand titles and shows the panel, or hides it when the
 * list is null or empty. getTagView must run before setBrands, because setBrands changes nothing
 * while the view does not exist and is not applied again later.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import au.com.belvonor.android.R
import com.draleren.expressnews.pribenex.view.TagCloudLayout
import model.BrandTag

class BrandTagView(private val context: Context) {

    private var rootView: View? = null
    private var tagCloudLayout: TagCloudLayout? = null
    private var clearButton: ImageView? = null
    private var itemDelListener: OnItemDelListener? = null

    /**
     * Holds the caller's list itself, so tag positions index straight into it on click.
     */
    private var brands: ArrayList<BrandTag>? = ArrayList()

    fun getTagView(parentView: ViewGroup): View {
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.layout_choice_brand_tag, parentView, false)
            // Stays hidden until setBrands gets a non-empty list.
            rootView!!.visibility = View.GONE

            clearButton = rootView!!.findViewById(R.id.btn_clear)
            clearButton!!.setOnClickListener {
                itemDelListener?.onClearAll()
            }

            tagCloudLayout = rootView!!.findViewById(R.id.cloud_tips)
            tagCloudLayout!!.setOnTagClickListener(object : TagCloudLayout.OnTagClickListener {
                override fun onTagLongClick(position: Int) {
                    // No action for this event.
                }

                override fun onTagClick(position: Int) {
                    itemDelListener?.let { listener ->
                        if (!brands.isNullOrEmpty()) {
                            // Position is used directly as an index, so tag order must match the
                            // list order.
                            listener.onTagSelected(position, brands!![position])
                        }
                    }
                }
            })
        }
        return rootView!!
    }

    /**
     * Keeps list order, so the title at position 2 is brands[2].
     */
    private fun getBrandTitles(brands: ArrayList<BrandTag>): ArrayList<CharSequence> {
        val result = ArrayList<CharSequence>()
        for (brand in brands) {
            result.add(brand.title)
        }
        return result
    }

    fun setBrands(brandList: ArrayList<BrandTag>?) {
        brands = brandList
        // Covers both null and an empty list.
        if (brands.isNullOrEmpty()) {
            rootView?.visibility = View.GONE
        } else {
            val titles = getBrandTitles(brands!!);
            tagCloudLayout?.setCharSequenceTags(titles)
            rootView?.visibility = View.VISIBLE
        }
    }

    fun setOnItemDelListener(listener: OnItemDelListener?) {
        this.itemDelListener = listener
    }

    interface OnItemDelListener {
        fun onTagSelected(position: Int, item: Any)
        fun onClearAll()
    }
}
