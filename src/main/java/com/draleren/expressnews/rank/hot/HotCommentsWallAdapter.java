/*
 * Fills a RecyclerView with hot comment cards, one per DealComment in a list the caller passes in
 * and keeps. onBindViewHolder hands each item to bindComment. bindComment builds the author line,
 * the time, linkified text with emoticons, the pictures, the quoted reply, the deal summary, the
 * like and comment counts and the badges, and wires the clicks of each area. Share and like clicks
 * go out to caller-set listeners with the row position and comment; deal clicks open the deal and
 * log an event; comment-area and card clicks open the comment detail screen. The picture listener
 * is handed over at bind time, so it must be set before rows are bound, while the like and share
 * listeners and the reward totals are read only when a click happens.
 */
package com.draleren.expressnews.rank.hot;

import app.comment.DealComment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealSummary;
import com.makeramen.roundedimageview.RoundedImageView;
import com.mb.library.ui.widget.user.view.AvatarWidget;
import com.draleren.expressnews.kotlin.business.commonui.widget.BelvonorNotifyDialog;
import com.draleren.expressnews.more.set.SharedSettings;

import app.callback.ValueSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.auth.UserProfile;

import comment.emotion.SmileyParser;

import app.util2.PribeNexUtils;

import app.router.DeepLinkRouter;

import apilog.EventTracker;

import app.ui.pics.CommentPicsHolder;

import app.image2.GlideImageUtils;

import app.format.DateFormatter;

import display.DensityUtil;

import com.jakewharton.rxbinding4.view.RxView;

/*
* 热门评论墙页面
* */
public class HotCommentsWallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Overwritten in the constructor from SharedSettings and passed to DateFormatter on each bind
     * to choose the time format.
     */
    protected boolean showRelativeTime = true;
    private Context context;
    private LayoutInflater inflater;
    private int screenWidth;
    /**
     * The same list object the constructor received, not a copy. Positions index it directly, so
     * the caller must notify the adapter after changing it.
     */
    private ArrayList<DealComment> comments;
    private int imageWidth;
    private int imageHeight;
    /**
     * Read during bindComment and passed to each CommentPicsHolder, so rows bound before it is set
     * keep no picture listener until they are rebound.
     */
    private ValueSelectListener commentPicsListener;
    private ValueSelectListener likeListener;
    private ValueSelectListener shareListener;
    private float density;
    /**
     * Both totals start at 0, and showRewardDialog adds them to its message only when at least one
     * is positive.
     */
    private int score;
    private int golds;
    private int contentPaddingPx;
    private int replyPaddingPx;
    /**
     * SmileyParser.init runs here because bindComment calls SmileyParser.getInstance for every
     * row. The two paddings are converted from dp once here instead of on every bind.
     */
    public HotCommentsWallAdapter(Context context,  ArrayList<DealComment> comments) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.comments = comments;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        density = metrics.density;
        showRelativeTime = SharedSettings.isChannelCh(context);
        SmileyParser.init(context);
        contentPaddingPx = DensityUtil.dp2px(15.0F);
        replyPaddingPx = DensityUtil.dp2px(13.0F);
    }

    /**
     * Sets every view in both branches of each condition, so a recycled card never keeps text,
     * colours or visibility from the comment it showed before.
     */
    private void bindComment(CommentViewHolder holder, DealComment dealComment, int position) {
        holder.topDivider.setVisibility(View.VISIBLE);
        // Only the final row shows a bottom divider: with 5 comments, position 4 shows it and
        // positions 0 to 3 hide it.
        if(position== getItemCount() - 1){
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }else{
            holder.bottomDivider.setVisibility(View.GONE);
        }
        holder.itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        UserProfile author = dealComment.author;
        if (author != null) {
            holder.nameText.setText(author.getName());
            holder.avatar.bindUser(author);
        }
        holder.timeText.setText(DateFormatter.formatRelativeString(dealComment.time, showRelativeTime));
        SpannableStringBuilder contentSpannable = new SpannableStringBuilder();
        // An empty message leaves the builder empty, but spannify still runs and the empty result
        // replaces the old text.
        if (!TextUtils.isEmpty(dealComment.msg)) {
            contentSpannable.append(PribeNexUtils.linkifyWithDefaultColor(context, dealComment.msg));
        }
        // The comment text is spannified with the 15dp padding; the reply below uses the 13dp
        // padding.
        holder.commentText.setText(SmileyParser.getInstance().spannify(contentSpannable, contentPaddingPx, (int) holder.commentText.getTextSize()));
        ArrayList<String> imgList = dealComment.images;
        if (imgList != null && imgList.size() > 0) {
            holder.commentPicsLayout.setVisibility(View.VISIBLE);
            // A fresh CommentPicsHolder wraps the layout on each bind and receives the listener as
            // it stands at that moment.
            CommentPicsHolder commentPicsHolder = new CommentPicsHolder(context, holder.commentPicsLayout);
            commentPicsHolder.setOnCommentPicsClickListener(commentPicsListener);
            commentPicsHolder.bindImages(dealComment);
        } else {
            holder.commentPicsLayout.setVisibility(View.GONE);
        }
        // A quoted reply is shown only when replyComment is set; otherwise its whole block is
        // hidden.
        if (dealComment.replyComment != null) {
            holder.replyLayout.setVisibility(View.VISIBLE);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String payWord = "@";
            builder.append(payWord);
            // A reply without an author or message leaves that part out, as in the share card.
            // The result looks like "@A reply B: message", with the reply-to part added
            // only when replyToAuthorName is not empty.
            if (dealComment.replyComment.author != null) {
                builder.append(dealComment.replyComment.author.name);
            }
            if(!TextUtils.isEmpty(dealComment.replyComment.replyToAuthorName)){
                builder.append(context.getString(R.string.dm_blank_place));
                builder.append(context.getString(R.string.dm_reply));
                builder.append(context.getString(R.string.dm_blank_place));
                builder.append(dealComment.replyComment.replyToAuthorName);
            }
            // The colon and a blank always follow the name part, even when the author and reply-to
            // name are both missing, which gives "@: message".
            builder.append(":");
            builder.append(context.getString(R.string.dm_blank_place));
            if (!TextUtils.isEmpty(dealComment.replyComment.msg)) {
                builder.append(dealComment.replyComment.msg);
            }
            holder.replyText.setText(SmileyParser.getInstance().spannify(builder, replyPaddingPx, (int) holder.replyText.getTextSize()));
            // Reply pictures use the same picture listener as the main comment, but bindImages
            // receives the reply instead of the outer comment.
            ArrayList<String> replyImgList = dealComment.replyComment.images;
            if (replyImgList != null && replyImgList.size() > 0) {
                holder.replyPicsLayout.setVisibility(View.VISIBLE);
                CommentPicsHolder commentPicsHolder = new CommentPicsHolder(context, holder.replyPicsLayout);
                commentPicsHolder.setOnCommentPicsClickListener(commentPicsListener);
                commentPicsHolder.bindImages(dealComment.replyComment);
            } else {
                holder.replyPicsLayout.setVisibility(View.GONE);
            }
        } else {
            holder.replyLayout.setVisibility(View.GONE);
        }
        DealSummary dealSummary = dealComment.dealInfo;
        if (dealSummary != null) {
            // A count of "0" is treated like a missing count: "12" shows 12, while "" or "0" shows
            // the 评论 label.
            if (!TextUtils.isEmpty(dealSummary.nComment) && !"0".equals(dealSummary.nComment)) {
                holder.commentNumText.setText(dealSummary.nComment);
            }else{
                holder.commentNumText.setText("评论");
            }
            String isExpired = dealSummary.isExpired;
            // Only the string "true", in any letter case, marks the deal as expired; the text is
            // then drawn in faded grey (alpha 0x59) and struck through. Any other value restores
            // full opacity and removes the strike.
            if ("true".equalsIgnoreCase(isExpired)) {
                holder.dealDescText.setTextColor(Color.argb(0X59, 0X33, 0X33, 0X33));
                holder.dealDescText.getPaint().setStrikeThruText(true);
            } else {
                holder.dealDescText.setTextColor(Color.argb(0XFF, 0X33, 0X33, 0X33));
                holder.dealDescText.getPaint().setStrikeThruText(false);
            }
            StringBuilder titleSbr = new StringBuilder();
            // Title rules: with both fields, "titleEx title"; with only titleEx, titleEx alone;
            // with only title, the price is put in front when present, so price "$5" and title
            // "Socks" give "$5 Socks". With neither field, the text is empty.
            if (!TextUtils.isEmpty(dealSummary.titleEx) && !TextUtils.isEmpty(dealSummary.title)) {
                titleSbr.append(dealSummary.titleEx).append(" ").append(dealSummary.title);
            } else if (!TextUtils.isEmpty(dealSummary.titleEx)) {
                titleSbr.append(dealSummary.titleEx);
            } else if (!TextUtils.isEmpty(dealSummary.title)) {
                if (!TextUtils.isEmpty(dealSummary.price)) {
                    titleSbr.append(dealSummary.price).append(" ");
                }
                titleSbr.append(dealSummary.title);
            }

            holder.dealDescText.setText(titleSbr);
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.dealImage, dealSummary.imgUrl);
        } else {
            holder.commentNumText.setText("评论");
            holder.dealDescText.setTextColor(Color.argb(0XFF, 0X33, 0X33, 0X33));
            holder.dealDescText.getPaint().setStrikeThruText(false);
            holder.dealDescText.setText("");
            GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.dealImage, null);
        }
        // dealSummary may be null here; onDealClicked then does nothing.
        holder.dealLayout.setOnClickListener(v -> onDealClicked(dealSummary, v));

        // The icon reflects the comment's liked state at bind time; it changes only when the row
        // is rebound.
        holder.likeIcon.setImageResource(dealComment.getIsLike() ? R.drawable.ic_bestcmt_liked : R.drawable.ic_bestcmt_like);
        int likeNum = dealComment.likeNum;
        // A positive count shows the number, while 0 or a negative count shows the 点赞 label.
        if (likeNum > 0) {
            holder.likeNumText.setText(String.valueOf(likeNum));
        } else {
            holder.likeNumText.setText("点赞");
        }

        // position is captured at bind time, so the listener receives the index the row had when
        // it was last bound.
        holder.shareLayout.setOnClickListener(v -> {onShareClicked(position, dealComment, v);});

        // The comment-count area and the whole card both build the same comment-detail intent for
        // this comment and its deal.
        holder.commentsLayout.setOnClickListener(v -> {openCommentDetail(dealSummary,  dealComment, v);});

        // 点赞点击 5 秒内只响应第一次
        RxView.clicks(holder.likeLayout).throttleFirst(5L, TimeUnit.SECONDS).subscribe(o -> onLikeClicked(position, dealComment, o), Throwable::printStackTrace);

        holder.itemView.setOnClickListener(v -> onItemClicked(dealSummary, dealComment, v));

        // The reward label and its dialog appear only when the comment has a non-empty tip.
        if (TextUtils.isEmpty(dealComment.getTip())) {
            holder.rewardLabelText.setVisibility(View.GONE);
        } else {
            holder.rewardLabelText.setVisibility(View.VISIBLE);
            holder.rewardLabelText.setText(dealComment.getTip());
            holder.rewardLabelText.setOnClickListener(v -> showRewardDialog(v));
        }

        // Both badges are set in both states, so recycled cards show them only when the current
        // comment has the flag.
        holder.boughtLabel.setVisibility(dealComment.isBought() ? View.VISIBLE : View.GONE);

        holder.feedbackFixedText.setVisibility(dealComment.isComplainFix() ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the deal by id, then logs a deal_click event that carries the deal id under both "id"
     * and "dealId". A null summary skips both steps.
     */
    private void onDealClicked(DealSummary dealSummary, View v) {
        if (dealSummary != null) {
            DeepLinkRouter.openDealByIdDefault(context, dealSummary.dealId, null);
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("rip", "deal_hotcomment");
            eventData.put("fromPage", "deal_hotcomment");
            eventData.put("type", "deal");
            eventData.put("id", dealSummary.dealId);
            eventData.put("dealId", dealSummary.dealId);
            HashMap<String, Object> eventMap = new HashMap<>();
            // The second map is passed empty, and the last two arguments are null.
            EventTracker.track(context, "au.hot_deal", "deal_click", eventData, eventMap, null, null);
        }
    }

    /**
     * Only forwards the position and comment to the caller's share listener; nothing happens when
     * no listener is set.
     */
    private void onShareClicked(int pos, DealComment comment, View v) {
        System.out.println("onClick: 点了分享...");
        if (shareListener != null) {
            shareListener.onValueSelected(pos, comment);
        }
    }

    /**
     * Sends the deal id only when a summary exists. The comment id is always sent, with the screen
     * opened in detail mode and the keyboard closed.
     */
    private void openCommentDetail(DealSummary dealSummary,  DealComment dealComment, View v) {
        Intent intent = DeepLinkRouter.buildCommentsIntent(context, "deal");
        if (dealSummary != null) {
            intent.putExtra("dealId", dealSummary.dealId);
        }
        intent.putExtra("commentId", dealComment.id);
        intent.putExtra("isDetail", true);
        intent.putExtra("openKeyboard", false);
        // Starting an activity from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK
        // on Android, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Reached through the RxView subscription made in bindComment, which lets only the first click
     * in each 5-second window through: taps at 0s, 2s and 6s call this at 0s and 6s. The throws
     * clause fits that subscription's consumer, whose errors go to printStackTrace.
     */
    private void onLikeClicked(int pos, DealComment dealComment, Object o) throws Throwable {
        System.out.println("onClick: 点了赞...");
        if (likeListener != null) {
            likeListener.onValueSelected(pos, dealComment);
        }
    }

    /**
     * Builds and starts the same intent as openCommentDetail; it is wired to a click on the whole
     * card.
     */
    private void onItemClicked(DealSummary dealSummary, DealComment dealComment, View v) {
        Intent intent = DeepLinkRouter.buildCommentsIntent(context, "deal");
        if (dealSummary != null) {
            intent.putExtra("dealId", dealSummary.dealId);
        }
        intent.putExtra("commentId", dealComment.id);
        intent.putExtra("isDetail", true);
        intent.putExtra("openKeyboard", false);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the dialog text fresh on each tap, so it uses the current totals: score 10 and golds
     * 0 add "已打赏：10 积分，0 金币", while 0 and 0 add nothing.
     */
    private void showRewardDialog(View v) {
        new BelvonorNotifyDialog.Builder(context)
                .setTitle2("评论官方打赏")
                .setMessage("Savora鼓励积极、真实、优质的评论内容，为鼓励优质内容特推出【官方打赏】功能。符合以下条件的评论将会获得官方随机的金币、积分奖励。\n" +
                        "\n" +
                        "1.内容真实，具有参考度，为大家带来宝贵经验，如产品使用心得。\n" +
                        "\n" +
                        "2.内容有信息有价值，如折扣使用、问题解答、有效报错等。\n" +
                        "\n" +
                        "3.内容或风趣幽默，或带有积极正能量，能引起共鸣。"
                        + (score > 0 || golds > 0 ? "\n\n已打赏：" + score + " 积分，" + golds + " 金币" : ""))
                .setPositiveText("我知道了")
                .show2();
    }

    public void setImageSize(int imgW, int imgH) {
        this.imageWidth = imgW;
        this.imageHeight = imgH;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // position indexes the shared comments list directly, so it must match the list the caller
        // last notified about.
        DealComment itemComment = comments.get(position);
        CommentViewHolder commentViewHolder = (CommentViewHolder)holder;
        bindComment(commentViewHolder, itemComment, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false gives the card the parent's layout params
        // without adding it yet; RecyclerView adds it itself.
        View view = inflater.inflate(R.layout.list_item_hot_comments_wall_item_layout, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return comments != null ? comments.size() : 0;
    }

    /** The wall's reward totals (points and gold coins handed out), told in the reward dialog. */
    public void setScore(int score, int golds) {
        this.score = score;
        this.golds = golds;
    }

    /**
     * Call before rows are bound; bindComment reads this field when it builds each
     * CommentPicsHolder.
     */
    public void setOnCommentPicsClickListener(ValueSelectListener listener) {
        this.commentPicsListener = listener;
    }
    /**
     * Read only when a like click gets through, so it can be set or replaced at any time.
     */
    public void setOnLikeClickListener(ValueSelectListener listener) {
        this.likeListener = listener;
    }

    /**
     * Read only when the share area is clicked, so it can be set or replaced at any time.
     */
    public void setOnShareClickListener(ValueSelectListener listener) {
        this.shareListener = listener;
    }
    /**
     * Finds every view once when the card is inflated, so bindComment only has to set their
     * contents, visibility and listeners.
     */
    private static class CommentViewHolder extends RecyclerView.ViewHolder {
        View topDivider, bottomDivider;
        AvatarWidget avatar;
        TextView nameText, timeText, commentText;
        View commentPicsLayout;
        View replyPicsLayout;
        View replyLayout;
        TextView replyText;
        View likeLayout;
        ImageView likeIcon;
        TextView likeNumText;
        View dealLayout;
        RoundedImageView dealImage;
        TextView dealDescText;
        View shareLayout;
        View commentsLayout;
        TextView commentNumText;
        TextView boughtLabel;
        TextView feedbackFixedText;
        TextView rewardLabelText;

        public CommentViewHolder(@NonNull View itemView) {
            super(itemView);
            topDivider = itemView.findViewById(R.id.top_divider);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            avatar = itemView.findViewById(R.id.image_item_avatar);
            nameText = itemView.findViewById(R.id.item_name);
            timeText = itemView.findViewById(R.id.item_time);
            commentText = itemView.findViewById(R.id.item_comment);
            commentPicsLayout = itemView.findViewById(R.id.layout_comments_pics_layout);
            replyPicsLayout = itemView.findViewById(R.id.layout_reply_pics_layout);
            replyLayout = itemView.findViewById(R.id.child_reply_layout);
            replyText = itemView.findViewById(R.id.item_reply_comment);
            dealLayout = itemView.findViewById(R.id.layout_deal_info);
            dealImage = itemView.findViewById(R.id.image_item_deal_pic);
            dealDescText = itemView.findViewById(R.id.item_deal_desc);
            shareLayout = itemView.findViewById(R.id.layout_share_info);
            commentsLayout = itemView.findViewById(R.id.layout_comments_info);
            likeLayout = itemView.findViewById(R.id.layout_like_info);
            likeIcon = itemView.findViewById(R.id.image_like);
            commentNumText = itemView.findViewById(R.id.tv_comment_num);
            likeNumText = itemView.findViewById(R.id.tv_like_num);
            boughtLabel = itemView.findViewById(R.id.tv_bought_label);
            feedbackFixedText = itemView.findViewById(R.id.feedback_fixed);
            rewardLabelText = itemView.findViewById(R.id.tv_reward_label);
        }
    }
}
