/*
 * Builds one vlayout section: a title row, one row per subject, and a "more" footer, or nothing
 * when there are no subjects. getItemViewType maps positions to the three view types,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only subject and
 * footer rows. A subject click logs an event and opens the subject. The footer opens MainActivity.
 * fromAd selects which analytics event each click sends.
 */
package com.draleren.expressnews.singleproduct.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.main.MainActivity;
import com.draleren.expressnews.viewholder.push.SpSubjectViewHolder;

import java.util.ArrayList;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;
import app.model4.SubjectInfo;
import app.router.DeepLinkRouter;

public class SubjectsNewAdapter extends BaseSubAdapter<SubjectInfo> {

    private LayoutInflater inflater;
    private ArrayList<SubjectInfo> subjects = new ArrayList<>();

    private boolean fromAd = false;

    public SubjectsNewAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper) {
        super(context, layoutHelper);
        inflater = LayoutInflater.from(context);
    }

    public void setSubjects(ArrayList<SubjectInfo> subjects) {
        this.subjects = subjects;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (subjects != null && subjects.size() > 0) {
            // One extra row for the title and one for the footer. Example: 3 subjects give 5 rows,
            // with the title at 0, subjects at 1 to 3 and the footer at 4.
            count += (subjects.size() + 1 + 1);
        }
        return count;
    }

    // 37: title, 38: subject item, 39: "more" footer
    @Override
    public int getItemViewType(int pos) {
        if (pos == 0) {
            return 37;
        } else if (subjects != null && subjects.size() > 0 && pos < subjects.size() + 1) {
            return 38;
        } else if (pos == subjects.size() + 1) {
            return 39;
        } else {
            // Not returned for any position below getItemCount.
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        int type = getItemViewType(i);
        // Title rows have no data to bind.
        if (type != 38 && type != 39) return;
        if (type == 39) {
            MoreViewHolder holder = (MoreViewHolder) viewHolder;
            SpannableStringBuilder style = new SpannableStringBuilder(context.getResources().getString(R.string.item_single_product_subject_new_more));
            // Colors the characters at indexes 6 to 10 of the resource string. The range depends
            // on that text and needs it to be at least 11 characters long, or setSpan throws.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.dm_main)), 6, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.moreText.setText(style);
        } else {
            SpSubjectViewHolder holder = (SpSubjectViewHolder) viewHolder;

            // Subtracts one for the title row: position 1 binds subject 0.
            final SubjectInfo item = subjects.get(i - 1);
            holder.itemView.setOnClickListener(v -> onSubjectClick(item, v));
            String imgUrl = ImageUrlUtils.buildUrlWithSize(item.getCoverUrl(), 600, 3);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.coverImage, imgUrl);
            holder.titleText.setText(item.getTitle());
            holder.subTitleText.setText(item.getSubTitle());
            holder.countText.setText(context.getString(R.string.single_product_subjects_product_count, item.getSpNum()));
            holder.viewCountText.setText(formatViewCount(item.getViewNum()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == 37) {
            View view = inflater.inflate(R.layout.item_single_product_subject_title, viewGroup, false);
            return new TitleViewHolder2(view);
        } else if (i == 39) {
            View view = inflater.inflate(R.layout.item_single_product_subject_new_more, viewGroup, false);
            return new MoreViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.item_single_product_subject_new, viewGroup, false);
            return new SpSubjectViewHolder(view,1);
        }
    }

    /**
     * Examples: 0 gives "", 9999 gives "9999人看过", and 25000 gives "2万+人看过" through integer
     * division by 10000.
     */
    private String formatViewCount(int viewCount) {
        if(viewCount == 0) return "";
        if (viewCount >= 10000) {
            return (viewCount / 10000) + "万+人看过";
        }
        return viewCount + "人看过";
    }

    private void onSubjectClick(SubjectInfo item, View v) {
        trackClick(fromAd ? "click-dm-adtopicdetail-newtopic-topicdetail" : "click-dm-topicdetail-newtopic-topicdetail");
        DeepLinkRouter.openSubjectFromItem(context, item);
    }

    /**
     * Read at click time, so it affects only later clicks.
     */
    public void setFromAd(boolean fromAd) {
        this.fromAd = fromAd;
    }

    /**
     * An inner class, so its click handler can use the adapter's context and fromAd.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        public TextView moreText;

        public MoreViewHolder(View view) {
            super(view);
            moreText = (TextView) view.findViewById(R.id.txtMore);
            moreText.setOnClickListener(v -> onMoreClick(v));
        }

        private void onMoreClick(View v) {
            trackClick(fromAd ? "click-dm-adtopicdetail-newtopic-all" : "click-dm-topicdetail-newtopic-all");
            Intent intent = new Intent(context, MainActivity.class);
            // Passes an "index" extra of 1 to MainActivity.
            intent.putExtra("index", 1);
            context.startActivity(intent);
        }


    }

    /**
     * Holds the static title layout; nothing is bound to it.
     */
    class TitleViewHolder2 extends RecyclerView.ViewHolder {
        public TitleViewHolder2(View view) {
            super(view);
        }
    }

    private void trackClick(String action) {
        AnalyticsTracker.instance.trackCategoryEvent("dm-sp-click", action, "sptopicdetail");
    }
}
