/*
 * Vertical layout that shows a topic's activity card: title, expandable description, date range, a
 * state badge and, once prizes are awarded, a horizontal strip of prize winners. The constructor
 * inflates the binding, gives the horizontal RecyclerView a prize adapter and spacing, and hides
 * the card. bindTopicTag later fills the card from a TopicDetail and shows it only when an
 * activity is present. Each call hides the prize row again before deciding on it, so the view can
 * be rebound with new data. Tapping "more" opens PrizeListActivity with the tag id.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.belvonor.android.R
import com.belvonor.android.databinding.LayoutTopicActivityDetailBinding
import app.format.DateFormatter
import model.TopicDetail
import display.DensityUtil
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import java.util.Calendar

class TopicTagActivityView : LinearLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, 0)
    /**
     * Every shorter constructor delegates here, so inflation and list setup run once whichever
     * constructor is used.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        setOrientation(VERTICAL)
        // binding and prizeAdapter are non-null vals declared without initializers at the bottom
        // of the class, so this body must assign both.
        binding = LayoutTopicActivityDetailBinding.inflate(LayoutInflater.from(context), this, true)
        val recyclerView = binding.recyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        val adapter = TopicPrizeSubAdapter(context, LinearLayoutHelper())
        recyclerView.setAdapter(adapter)
        // Extra spacing before the first and after the last prize item
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // With a single item, position 0 takes the first branch and gets only the left 9dp
            // inset. With several items, the first gets the left inset and the last gets the right
            // inset.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val position = parent.getChildAdapterPosition(view)
                if (position == 0) {
                    outRect.left = DensityUtil.dpToPx(9f)
                } else if (position >= adapter.getItemCount() - 1) {
                    outRect.right = DensityUtil.dpToPx(9f)
                }
            }
        })
        prizeAdapter = adapter
        // The card starts hidden, so an unbound view takes no space until bindTopicTag finds an
        // activity.
        binding.root.setVisibility(View.GONE)
    }

    /**
     * The year of each end is read in the default time zone. A range lying wholly in the current
     * year prints as "MM/dd - MM/dd"; if either end falls in another year, both ends print as
     * "yyyy/MM/dd".
     */
    private fun formatDateRange(beginTime: Long, endTime: Long): String {
        val cal = Calendar.getInstance()
        cal.setTimeInMillis(System.currentTimeMillis())
        val curYear = cal[Calendar.YEAR]
        cal.setTimeInMillis(beginTime)
        val beginYear = cal[Calendar.YEAR]
        cal.setTimeInMillis(endTime)
        val endYear = cal[Calendar.YEAR]
        // The year is left out only when both dates fall in the current year
        return if (curYear == beginYear && curYear == endYear) {
            String.format(
                "%s - %s",
                DateFormatter.format(beginTime, "MM/dd"),
                DateFormatter.format(endTime, "MM/dd")
            )
        } else String.format(
            "%s - %s",
            DateFormatter.format(beginTime, "yyyy/MM/dd"),
            DateFormatter.format(endTime, "yyyy/MM/dd")
        )
    }

    fun bindTopicTag(tagId: Int, topicTag: TopicDetail) {
        // Visibility is set before the null check, so rebinding with no activity hides a card that
        // was shown earlier.
        binding.getRoot().setVisibility(if (topicTag.activity != null) VISIBLE else GONE)
        val activity = topicTag.activity
        activity?.let {
            binding.txtActivityDes.reset()
            binding.txtActivityDes.setText(it.description)
            // The arrow's image and visibility change only when this listener fires: drop-down
            // while expanded, drop-up while collapsed, and hidden when getLineEndIndex() returns
            // -1.
            binding.txtActivityDes.setOnExpandedClickListener { isExpand ->
                binding.imgArrow.setImageResource(if (isExpand) R.drawable.svg_ic_arrow_drop_down else R.drawable.svg_ic_arrow_drop_up)
                binding.imgArrow.setVisibility(
                    if (binding.txtActivityDes.getLineEndIndex() == -1) GONE else VISIBLE
                )
            }
            val timeStr = String.format("活动时间：%s", formatDateRange(it.beginTime, it.endTime))
            binding.txtActivityTime.setText(timeStr)
            binding.txtActivityTitle.setText(it.title)
            // The prize row is hidden on every bind and reopened only by the "prize" state with a
            // non-empty winner list, so it never stays visible from an earlier binding.
            binding.llPrize.setVisibility(GONE)
            binding.imgPrize.setVisibility(if (topicTag.isHasPrize) VISIBLE else GONE)
            // A state not listed here leaves the badge text and background as an earlier binding
            // set them.
            when (it.state) {
                "running" -> {
                    binding.txtActivityState.setText("进行中")
                    binding.txtActivityState.setBackgroundResource(R.drawable.bg_radius_50e3c2)
                }
                "to_be_running" -> {
                    binding.txtActivityState.setText("即将开始")
                    binding.txtActivityState.setBackgroundResource(R.drawable.bg_radius_50e3c2)
                }
                "over" -> {
                    binding.txtActivityState.setText("已结束")
                    binding.txtActivityState.setBackgroundResource(R.drawable.bg_radius_c0c0c0)
                }
                "prize" -> {
                    binding.txtActivityState.setText("已颁奖")
                    binding.txtActivityState.setBackgroundResource(R.drawable.bg_radius_c0c0c0)
                    val prizeUserList = topicTag.prizeUsers
                    if (prizeUserList != null && !prizeUserList.isEmpty()) {
                        binding.llPrize.setVisibility(VISIBLE)
                        prizeAdapter.setData(prizeUserList)
                        binding.txtMore.setOnClickListener(object : OnClickListener {
                            override fun onClick(v: View) {
                                val intent = Intent(context, PrizeListActivity::class.java)
                                intent.putExtra("tagid", tagId)
                                context.startActivity(intent)
                            }
                        })
                        // "More" shows only when the server counts more winners than the list
                        // holds: 12 counted with 5 listed shows it, while 5 and 5 hides it.
                        binding.txtMore.setVisibility(
                            if (topicTag.prizeUserCount > prizeUserList.size) VISIBLE else GONE
                        )
                    }
                }
            }
        }
    }

    /**
     * Both fields are set in the constructor body; having no initializers, they are declared after
     * it without affecting construction order.
     */
    private val binding: LayoutTopicActivityDetailBinding
    private val prizeAdapter: TopicPrizeSubAdapter
}
