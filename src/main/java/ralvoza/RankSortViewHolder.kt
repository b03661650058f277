/*
 * Shows a list of strings as a row of tab titles inside a MagicIndicator, built by bindData
 * through a CommonNavigator. onViewInflated must run before bindData, because bindData and the
 * click handlers use mIndicator. Tapping a title selects it in the indicator, refreshes the
 * navigator and stores the index that getSelectedIndex returns. That index then goes to the
 * listener set through setOnItemClickListener.
 */
package ralvoza

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import au.com.belvonor.android.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import com.mb.library.ui.adapter.BaseSubAdapter.OnSubItemClickListener
import com.mb.library.ui.widget.indicator.DmLinePagerIndicator
import com.mb.library.ui.widget.indicator.DmPagerTitleView
import com.draleren.expressnews.pribenex.detail.BaseDetailHolder
import app.util2.IndicatorHelper
import display.DensityUtil
import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class RankSortViewHolder(context: Context, parent: ViewGroup?) : BaseDetailHolder<List<String>>(context, parent) {
    private lateinit var mIndicator: MagicIndicator
    private var itemClickListener: OnSubItemClickListener? = null
    /**
     * Index of the last tapped title; it starts at 0 and bindData does not reset it.
     */
    private var selectedIndex: Int = 0

    override fun onViewInflated(rootView: View) {
        mIndicator = rootView.findViewById<MagicIndicator>(R.id.indicator)!!
        rootView.setBackgroundColor(Color.WHITE)
    }

    override fun getLayoutResId(): Int {
        return R.layout.search_rank_sort_layout
    }

    fun bindData(data: List<String>) {
        this.data = data
        val commonNavigator = CommonNavigator(context)
        commonNavigator.isAdjustMode = false
        val resource = context.resources
        val normalColor = resource.getColor(R.color.text_color_66)
        val selectedColor = resource.getColor(R.color.dm_main)
        val singleColor = resource.getColor(R.color.text_color_33)
        // getCount and the titles read the list passed to this bindData call, not a later one.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return data.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = DmPagerTitleView(context)
                titleView.setNormalColor(normalColor)
                titleView.setSelectedColor(selectedColor)
                titleView.setText(data[index])
                titleView.isBoldWhenSelected = true
                titleView.isBoldWhenNormal = true
                titleView.textSize = 16f
                // No pager is bound here, so the click itself moves the indicator's selection
                // before the navigator redraws.
                titleView.setOnClickListener {
                    mIndicator.onPageSelected(index)
                    commonNavigator.notifyDataSetChanged()
                    selectedIndex = index
                    if (itemClickListener != null) {
                        itemClickListener!!.onItemClick(index, null)
                    }
                }

                // With exactly one title, both colours become the neutral colour and the click
                // listener is removed, so a lone title looks and acts static.
                if (getCount() == 1) {
                    titleView.setNormalColor(singleColor)
                    titleView.setSelectedColor(singleColor)
                    titleView.setOnClickListener(null)
                }
                titleView.setPadding(DensityUtil.dp(12.5f), 0, DensityUtil.dp(12.5f), 0)
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                // When the helper returns a DmLinePagerIndicator, its line height is set to 0 so
                // no line is drawn; other indicator types are returned unchanged.
                val indicator: IPagerIndicator = IndicatorHelper.createLinePagerIndicator(this@RankSortViewHolder.context, data.toTypedArray(), DensityUtil.dp(5f), 0, false)
                if (indicator is DmLinePagerIndicator) {
                    indicator.lineHeight = 0f
                }
                return indicator
            }

        }
        commonNavigator.setLeftPadding(DensityUtil.dp(2.5f))
        mIndicator.navigator = commonNavigator
    }
    fun setOnItemClickListener(listener: OnSubItemClickListener?){
        this.itemClickListener = listener
    }
    fun getSelectedIndex():Int{
        return selectedIndex
    }
}
