/*
 * Shows a string title in a detail holder whose inflated layout root is itself a TextView. The
 * base holder inflates the layout and passes its root to onViewInflated, which keeps it for
 * setTitle to write into.
 */
package app.guide.goods

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import au.com.belvonor.android.R

import com.draleren.expressnews.pribenex.detail.BaseDetailHolder

class GuideTitleHolder(
    context: Context,
    parent: ViewGroup
) : BaseDetailHolder<String>(context, parent) {

    private var titleView: TextView? = null

    override fun getLayoutResId(): Int = R.layout.relative_guide_title

    override fun onViewInflated(rootView: View) {
        // The cast throws if the layout's root is not a TextView.
        titleView = rootView as TextView
    }

    fun setTitle(title: String?) {
        // Before inflation the view is still null, so this does nothing.
        titleView?.text = title
    }
}
