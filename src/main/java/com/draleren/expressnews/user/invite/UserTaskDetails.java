/*
 * Builds, inside a FrameLayout, the list of tasks an invited user must complete, with one item per
 * task type whose required count in an InviteeTask is above 0. bind stores the task and uses
 * getCountMoreOne to choose the header wording and item size. It then sets a header with a
 * clickable rule link and an optional extra tip. Finally it clears contentLayout and adds rows for
 * viewing, for sharing and favoriting, for posting and for disclosures, in that order.
 * createTaskItemView builds each item, reading the stored task for its label, completed count and
 * progress bar.
 */
package com.draleren.expressnews.user.invite;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.router.DeepLinkRouter;

import au.com.belvonor.android.R;

import com.draleren.expressnews.dataengine.user.model.InviteeTask;
import com.draleren.expressnews.local.CompleteProgressView;

import display.DensityUtil;

/**
 * 用户需要完成的任务细节列表。
 */
public class UserTaskDetails extends FrameLayout implements View.OnClickListener {

    /**
     * Stored separately because initViews and the item builders use it, starting during
     * construction.
     */
    private Context context;
    private View rootView;
    private TextView taskTipsText;
    private LinearLayout contentLayout;
    /**
     * Set by bind; createTaskItemView and getCountMoreOne read it, and both treat null as having
     * no tasks.
     */
    private InviteeTask taskInfo;
    private TextView extraTipsText;
    public UserTaskDetails(Context context) {
        super(context);
        setContext(context);
    }

    public UserTaskDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public UserTaskDetails(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    // type: 1 浏览, 2 发布内容, 3 爆料, 4 分享, 5 收藏
    private View createTaskItemView(final int type, boolean isSmallWidth) {
        // Inflated with no parent, so the caller's layout params decide its size; when no task is
        // bound, the layout is returned unfilled.
        View taskView = LayoutInflater.from(context).inflate(R.layout.view_task_state_ongoing_item, null);
        if (null == taskInfo) return taskView;
        TextView tvTotal = (TextView) taskView.findViewById(R.id.text_total);
        TextView tvNum = (TextView) taskView.findViewById(R.id.text_num);
        CompleteProgressView completeProgressView = (CompleteProgressView) taskView.findViewById(R.id.complete_view);
        // When isSmallWidth is false a single task fills the row and its bar gets a 12 dp height;
        // the paired share and favorite items are always built narrow.
        if (!isSmallWidth) {
            completeProgressView.setmProgressHeight(DensityUtil.dpToPx(12.0F));
        }
        // An expired or not_pass status draws the filled part of the bar in light grey instead of
        // the main color; the track color is the same in both cases.
        if (TextUtils.equals(taskInfo.getStatus(), "expired") || TextUtils.equals(taskInfo.getStatus(), "not_pass")) {
            completeProgressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.text_light_grey_cc));
        } else {
            completeProgressView.setColors(context.getResources().getColor(R.color.dm_line_light), context.getResources().getColor(R.color.dm_main));
        }
        int need, total, progress;
        String tail_tips = "篇）";
        // Each type reads its own required and completed counts, labels the required amount, shows
        // the completed note only when the count is above 0, and passes (need, total) to the bar.
        // For example, need 5 and total 2 give setProgress(5, 2) and a completed note of 2. A type
        // outside 1 to 5 returns the item with its layout defaults.
        if (type == 1) {
            need = taskInfo.getNeedViewNum();
            total = taskInfo.viewNum;
            // When dayViewMaxNum is 1 the count is labelled in days rather than articles, and the
            // completed note uses the same unit.
            tvTotal.setText("阅读折扣" + need + (taskInfo.dayViewMaxNum == 1 ? "天" : "篇"));
            if (total > 0) {
                tvNum.setVisibility(VISIBLE);
                tvNum.setText("（已完成" + total + (taskInfo.dayViewMaxNum == 1 ? "天）" : tail_tips));
            } else {
                tvNum.setVisibility(GONE);
            }
            progress = need;
            completeProgressView.setProgress(progress, total);
        } else if (type == 2) {
            need = taskInfo.getNeedUgcContentNum();
            total = taskInfo.getUgcContentNum();
            tvTotal.setText("发布" + need + "篇精选内容");
            if (total > 0) {
                tvNum.setVisibility(VISIBLE);
                tvNum.setText("（已完成" + total + "篇）");
            } else {
                tvNum.setVisibility(GONE);
            }
            progress = need;
            completeProgressView.setProgress(progress, total);
        } else if (type == 3) {
            need = taskInfo.getNeedDisclosureNum();
            total = taskInfo.getDisclosureNum();
            tvTotal.setText("发爆料上首页" + need + "次");
            if (total > 0) {
                tvNum.setVisibility(VISIBLE);
                tvNum.setText("（已完成" + total + "次）");
            } else {
                tvNum.setVisibility(GONE);
            }
            progress = need;
            completeProgressView.setProgress(progress, total);
        } else if (type == 4) {
            need = taskInfo.getNeedShareNum();
            total = taskInfo.getShareNum();
            tvTotal.setText("分享" + need + "次");
            if (total > 0) {
                tvNum.setVisibility(VISIBLE);
                tvNum.setText("（已完成" + total + "次）");
            } else {
                tvNum.setVisibility(GONE);
            }
            progress = need;
            completeProgressView.setProgress(progress, total);
        } else if (type == 5) {
            need = taskInfo.getNeedFavoriteNum();
            total = taskInfo.getFavoriteNum();
            tvTotal.setText("收藏" + need + "次");
            if (total > 0) {
                tvNum.setVisibility(VISIBLE);
                tvNum.setText("（已完成" + total + "篇）");
            } else {
                tvNum.setVisibility(GONE);
            }
            progress = need;
            completeProgressView.setProgress(progress, total);
        }
        return taskView;
    }

    /**
     * Every constructor calls this, so context is stored before initViews needs it to inflate.
     */
    private void setContext(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Counts the five task types whose required number is above 0, giving 0 to 5; for example,
     * view 3, share 1 and the rest 0 gives 2.
     */
    private int getCountMoreOne() { // 需要完成的任务数量
        if (taskInfo == null) return 0;
        int count = 0;
        int viewNum = taskInfo.getNeedViewNum();
        if (viewNum > 0) count += 1;
        int shareNum = taskInfo.getNeedShareNum();
        if (shareNum > 0) count += 1;
        int collectNum = taskInfo.getNeedFavoriteNum();
        if (collectNum > 0) count += 1;
        int postNum = taskInfo.getNeedUgcContentNum();
        if (postNum > 0) count += 1;
        int disclosureNum = taskInfo.getNeedDisclosureNum();
        if (disclosureNum > 0) count += 1;
        return count;
    }

    /**
     * Lays out the share item, a plus icon and the favorite item in one bottom-aligned row; both
     * items have weight 1, so they split the width the icon leaves.
     */
    private View getTaskShareItemView() {
        LinearLayout shareView = new LinearLayout(context);
        shareView.setOrientation(LinearLayout.HORIZONTAL);
        shareView.setGravity(Gravity.BOTTOM);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
        // 左
        shareView.addView(createTaskItemView(4, true), layoutParams);
        // 中
        ImageView addView = new ImageView(context);
        addView.setScaleType(ImageView.ScaleType.CENTER);
        addView.setPadding(DensityUtil.dpToPx(4.0F), 0, DensityUtil.dpToPx(4.0F), 0);
        addView.setImageResource(R.drawable.ic_invite_task_add);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        shareView.addView(addView, layoutParams2);
        // 右
        shareView.addView(createTaskItemView(5, true), layoutParams);
        return shareView;
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this FrameLayout, so rootView is
        // this view and the lookups below search its new children.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_task_state_ongoing, this);
        taskTipsText = (TextView) rootView.findViewById(R.id.text_task_tips);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.layout_content);
        extraTipsText = (TextView) rootView.findViewById(R.id.text_extra_tips);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Safe to call again: contentLayout is cleared before rows are added, so rows never pile up
     * across binds.
     */
    public void bind(@NonNull InviteeTask task, String ruleUrl, String extraTips) {
        taskInfo = task;
        // More than one task switches the header to the any-one wording and makes the items
        // narrow; a count of 2 gives true, while 1 or 0 gives false.
        boolean isSmallWidth = getCountMoreOne() > 1; // 多于一个任务
        // 说明语
        taskTipsText.setVisibility(VISIBLE);
        SpannableStringBuilder headerStr = new SpannableStringBuilder("完成以下");
        SpannableStringBuilder anyStr = new SpannableStringBuilder("任意");
        // The emphasis word is coloured with the main color across its whole length.
        anyStr.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.dm_main)), 0, anyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder detailSpan = new SpannableStringBuilder("详细规则 >");
        // The rule link does nothing when ruleUrl is empty; updateDrawState gives it the link
        // color and removes the default underline.
        detailSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (!TextUtils.isEmpty(ruleUrl)) {
                    DeepLinkRouter.routeSchemeStringDefault(context, ruleUrl);
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getContext().getResources().getColor(R.color.link_color));
                ds.setUnderlineText(false);
            }
        }, 0, detailSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (isSmallWidth)
            headerStr.append(anyStr).append("一项任务 ").append(detailSpan);
        else
            headerStr.append("任务 ").append(detailSpan);
        taskTipsText.setText(headerStr);
        // LinkMovementMethod lets the ClickableSpan receive taps; without it the link text does
        // not respond.
        taskTipsText.setMovementMethod(LinkMovementMethod.getInstance());
        // The extra tip appears only for a not_pass status with non-empty text; any other case
        // hides it, which clears a tip left by an earlier bind.
        if (TextUtils.equals(taskInfo.getStatus(), "not_pass") && !TextUtils.isEmpty(extraTips)) {
            extraTipsText.setVisibility(View.VISIBLE);
            extraTipsText.setText(extraTips);
        } else
            extraTipsText.setVisibility(GONE);
        // 动态生成任务子项
        contentLayout.removeAllViews();
        if (taskInfo.getNeedViewNum() > 0) { // 浏览任务
            LinearLayout viewTaskParentView = new LinearLayout(context);
            viewTaskParentView.setOrientation(LinearLayout.HORIZONTAL);
            viewTaskParentView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams viewTaskParentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets a top margin of dip20 to space it from the content above.
            viewTaskParentLayoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dip20);
            View viewTaskView = createTaskItemView(1, isSmallWidth);
            viewTaskParentView.addView(viewTaskView);
            contentLayout.addView(viewTaskParentView, viewTaskParentLayoutParams);
        }

        // This row is added when either count is positive, and then both items appear, even one
        // whose required count is 0; both are always built narrow.
        if (taskInfo.getNeedShareNum() > 0 || taskInfo.getNeedFavoriteNum() > 0) { // 中部分享收藏
            // 添加分享任务项
            LinearLayout shareParentView = new LinearLayout(context);
            shareParentView.setOrientation(LinearLayout.HORIZONTAL);
            shareParentView.setGravity(Gravity.BOTTOM);
            // Both items use weight 1 with MATCH_PARENT width, so they share the row equally
            // around the wrap-content icon.
            LinearLayout.LayoutParams shareParentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
            // 左
            shareParentView.addView(createTaskItemView(4, true), shareParentLayoutParams);
            // 中
            ImageView addView = new ImageView(context);
            addView.setScaleType(ImageView.ScaleType.CENTER);
            addView.setPadding(DensityUtil.dpToPx(4.0F), 0, DensityUtil.dpToPx(4.0F), 0);
            addView.setImageResource(R.drawable.ic_invite_task_add);
            ViewGroup.LayoutParams addViewLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            shareParentView.addView(addView, addViewLayoutParams);
            // 右
            shareParentView.addView(createTaskItemView(5, true), shareParentLayoutParams);
            LinearLayout.LayoutParams shareShowParentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            shareShowParentLayoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dip20);
            contentLayout.addView(shareParentView, shareShowParentLayoutParams);
        }
        if (taskInfo.getNeedUgcContentNum() > 0) { // 发帖数量
            LinearLayout postParentView = new LinearLayout(context);
            postParentView.setOrientation(LinearLayout.HORIZONTAL);
            postParentView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams postParentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            postParentLayoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dip20);
            View postTaskView = createTaskItemView(2, isSmallWidth);
            postParentView.addView(postTaskView);
            contentLayout.addView(postParentView, postParentLayoutParams);
        }
        if (taskInfo.getNeedDisclosureNum() > 0) { // 爆料数量
            LinearLayout disclosureParentView = new LinearLayout(context);
            disclosureParentView.setOrientation(LinearLayout.HORIZONTAL);
            disclosureParentView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams disclosureParentLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            disclosureParentLayoutParams.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.dip20);
            View disclosureTaskView = createTaskItemView(3, isSmallWidth);
            disclosureParentView.addView(disclosureTaskView);
            contentLayout.addView(disclosureParentView, disclosureParentLayoutParams);
        }
    }
}
