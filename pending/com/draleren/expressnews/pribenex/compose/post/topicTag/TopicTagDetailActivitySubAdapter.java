/*
 * Shows a topic's activity as one card in a vlayout-based list. bindData copies the tag id,
 * activity, prize winners, prize flag and winner total out of a TopicActivityDetail and refreshes;
 * onBindViewHolder then fills the card from those fields. The activity's state string picks the
 * badge text and background. Only the "prize" state with a non-empty winner list shows a
 * horizontal winner strip, fed through a nested TopicPrizeSubAdapter. A "more" link opens
 * PrizeListActivity with the stored tag id.
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag;

import user.PrizeUser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.mb.library.ui.widget.CustomHorizontalRecyclerView;
import com.mb.library.ui.widget.ReadMoreTextView;

import java.util.Calendar;
import java.util.List;

import model.TopicActivityDetail;
import model.TopicActivityInfo;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import format.DateUtils;

public class TopicTagDetailActivitySubAdapter extends BaseSubAdapter {

    /**
     * Stays null until bindData runs; both getItemCount and onBindViewHolder use it to decide
     * whether the card exists at all.
     */
    private TopicActivityInfo activity;

    private List<PrizeUser> prizeUsers;
    private String tagId;
    private boolean hasPrize;
    /**
     * Total number of winners reported by the detail. It is compared with prizeUsers.size() to
     * decide whether the "more" link shows.
     */
    private int prizeUserCount;

    public TopicTagDetailActivitySubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
    }

    /**
     * The card cannot appear until this runs, and detail must be non-null because its getters are
     * called directly. notifyDataSetChanged then rebinds the single item.
     */
    public void bindData(String tagId, TopicActivityDetail detail) {
        this.tagId = tagId;
        this.activity = detail.getActivity();
        this.prizeUsers = detail.getPrizeUsers();
        this.hasPrize = detail.isHasPrize();
        this.prizeUserCount=detail.getPrizeUserCount();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // At most one item, the whole activity card; zero while no activity is bound.
        return activity != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;
        if (activity != null) {
            activityViewHolder.layoutActivity.setVisibility(View.VISIBLE);

            // Called before setText so the read-more view starts from its reset state for each new
            // description on a recycled holder.
            activityViewHolder.descText.resetState();
            activityViewHolder.descText.setText(activity.getDescription());
            // The expand callback's boolean is passed to updateArrowIcon, which picks the down
            // arrow when true and the up arrow when false.
            activityViewHolder.descText.setOnExpandedClickListener(value -> updateArrowIcon(activityViewHolder, value));
            // formatDateRange gives either an MM/dd or a yyyy/MM/dd range, depending on whether
            // both ends fall in the current year.
            activityViewHolder.timeText.setText(String.format("活动时间：%s", formatDateRange(activity.getBeginTime(), activity.getEndTime())));
            activityViewHolder.titleText.setText(activity.getTitle());

            // Hidden on every bind so a holder recycled from a "prize" card does not keep showing
            // the strip for another state.
            activityViewHolder.prizeLayout.setVisibility(View.GONE);
            activityViewHolder.prizeImage.setVisibility(hasPrize ? View.VISIBLE : View.GONE);

            // A state string that matches no case leaves the badge text and background as they
            // were before this bind.
            switch (activity.getState()) {
                case "to_be_running":
                    activityViewHolder.stateText.setText("即将开始");
                    activityViewHolder.stateText.setBackgroundResource(R.drawable.bg_radius_50e3c2);
                    break;
                case "running":
                    activityViewHolder.stateText.setText("进行中");
                    activityViewHolder.stateText.setBackgroundResource(R.drawable.bg_radius_50e3c2);
                    break;
                case "prize":
                    activityViewHolder.stateText.setText("已颁奖");
                    activityViewHolder.stateText.setBackgroundResource(R.drawable.bg_radius_c0c0c0);
                    // A null or empty winner list keeps the strip hidden even in the prize state.
                    if (prizeUsers != null && prizeUsers.size() > 0) {
                        activityViewHolder.prizeLayout.setVisibility(View.VISIBLE);

                        // The holder constructor installs this adapter, so only the data is
                        // swapped here on each bind.
                        TopicPrizeSubAdapter prizeAdapter = (TopicPrizeSubAdapter) activityViewHolder.prizeRecycler.getAdapter();
                        if (prizeAdapter != null) {
                            prizeAdapter.setDataList(prizeUsers);
                        }
                        activityViewHolder.moreText.setOnClickListener(this::onPrizeMoreClick);
                        // For example, a total of 12 with 5 winners listed shows the link; 5 with
                        // 5 hides it.
                        activityViewHolder.moreText.setVisibility(prizeUserCount > prizeUsers.size() ? View.VISIBLE : View.GONE);

                    }
                    break;
                case "over":
                    activityViewHolder.stateText.setText("已结束");
                    activityViewHolder.stateText.setBackgroundResource(R.drawable.bg_radius_c0c0c0);
                    break;
            }


        } else {
            activityViewHolder.layoutActivity.setVisibility(View.GONE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_topic_activity_detail, parent, false);
        return new ActivityViewHolder(itemView);
    }

    // Swaps the arrow icon and hides it when the description fits without truncation
    private static void updateArrowIcon(ActivityViewHolder holder, boolean showDropDown) {
        holder.arrowImage.setImageResource(showDropDown ? R.drawable.svg_ic_arrow_drop_down : R.drawable.svg_ic_arrow_drop_up);
        if (-1 == holder.descText.getLineEndIndex()) {
            holder.arrowImage.setVisibility(View.GONE);
        } else {
            holder.arrowImage.setVisibility(View.VISIBLE);
        }
    }

    private void onPrizeMoreClick(View v) {
        openPrizeList();
    }

    private void openPrizeList() {
        // Passes the tag id saved by bindData under the extra key "tagid".
        Intent params = new Intent(mContext, PrizeListActivity.class);
        params.putExtra("tagid", tagId);
        mContext.startActivity(params);
    }

    /**
     * A non-static inner class, so the constructor can use the adapter's mContext for the layout
     * manager and the nested adapter.
     */
    class ActivityViewHolder extends RecyclerView.ViewHolder {
        LinearLayout layoutActivity;
        TextView stateText;
        ImageView prizeImage;
        TextView timeText;
        TextView titleText;
        ReadMoreTextView descText;
        AppCompatImageView arrowImage;

        ConstraintLayout prizeLayout;
        TextView moreText;
        CustomHorizontalRecyclerView prizeRecycler;

        public ActivityViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutActivity = itemView.findViewById(R.id.ll_activity);
            stateText = itemView.findViewById(R.id.txt_activity_state);
            prizeImage = itemView.findViewById(R.id.img_prize);
            timeText = itemView.findViewById(R.id.txt_activity_time);
            titleText = itemView.findViewById(R.id.txt_activity_title);
            descText = itemView.findViewById(R.id.txt_activity_des);
            arrowImage = itemView.findViewById(R.id.img_arrow);
            prizeLayout = itemView.findViewById(R.id.ll_prize);
            moreText = itemView.findViewById(R.id.txt_more);


            prizeRecycler = itemView.findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            prizeRecycler.setLayoutManager(layoutManager);
            // Each holder builds its horizontal list and nested adapter once; onBindViewHolder
            // only replaces that adapter's data.
            TopicPrizeSubAdapter prizeAdapter = new TopicPrizeSubAdapter(mContext, new DefaultLayoutHelper());
            prizeRecycler.setAdapter(prizeAdapter);
            prizeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

                    // Only the first item gets a left inset and only the last gets a right inset,
                    // each 9 times App.density in pixels; at a density of 2.0 that is 18px.
                    int position = parent.getChildAdapterPosition(view);
                    outRect.left = 0;
                    outRect.right = 0;
                    if (position == 0) {
                        outRect.left = (int) (9 * App.density);
                    }
                    // With a single winner, position 0 is also the last, so it gets both insets.
                    if (position >= prizeAdapter.getItemCount() - 1) {
                        //最后一个
                        outRect.right = (int) (9 * App.density);
                    }
                }
            });
        }
    }

    /**
     * Reads the calendar year of now, of beginTime and of endTime in the default time zone. Only
     * when all three match is the year dropped, giving "MM/dd - MM/dd". A range crossing into
     * another year, or lying outside the current one, gets full dates.
     */
    private String formatDateRange(long beginTime, long endTime) {
        String result;
        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());
        int current = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(beginTime);
        int begin = calendar.get(Calendar.YEAR);

        calendar.setTimeInMillis(endTime);
        int end = calendar.get(Calendar.YEAR);

        if (current == begin && current == end) {
            result = String.format("%s - %s", DateUtils.formatDate(beginTime, "MM/dd"), DateUtils.formatDate(endTime, "MM/dd"));
        } else {
            result = String.format("%s - %s", DateUtils.formatDate(beginTime, "yyyy/MM/dd"), DateUtils.formatDate(endTime, "yyyy/MM/dd"));
        }
        return result;

    }


}
