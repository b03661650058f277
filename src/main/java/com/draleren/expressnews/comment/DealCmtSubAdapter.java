/*
 * Renders a flat list of CommentTreeNode rows as comment cards in a vlayout-backed RecyclerView.
 * The rows are top comments, their replies, expand and collapse rows, section headers, native ads
 * and thread title rows. getItemViewType turns each node's numeric type, plus a pid change from
 * the previous row, into a view type, and onCreateViewHolder builds the matching holder.
 * onBindViewHolder first decides the divider lines from the following row, then hands off to one
 * bind method per type. Taps are forwarded to listeners supplied through the setters. Labels keyed
 * by pid, the loading thread id, the detail-mode flag and a background-loaded indicator bitmap are
 * shared by every bind, so the setters should run before the rows they affect are bound.
 */
package com.draleren.expressnews.comment;

import app.comment.AdTreeNode;
import app.comment.Comment;
import app.comment.CommentThread;
import app.comment.CommentTreeNode;

import app.callback.IndexListener;
import app.callback.ItemChangeListener;
import app.callback.ItemClickListener;

import app.auth.UserBasicInfo;
import app.auth.UserProfile;

import app.norvalix.UserItem;

import app.model4.ProductDetail2;

import app.util2.DrawableUtils;
import app.util2.PribeNexUtils;

import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import app.glide.FeatureFlags;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.kotlin.business.commonui.widget.BelvonorNotifyDialog;
import com.draleren.expressnews.pribenex.view.UgcEditText;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.viewholder.BaseSubViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtDetailGroupAllViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtDetailRelatedAllViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtGroupMoreViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtRelatedMoreViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtRelatedViewHolder;
import com.draleren.expressnews.viewholder.comment.CmtViewHolder;

import java.util.ArrayList;
import java.util.List;

import listener.AwardItemChoiceListener;

import com.CalleTo.CalleTo.ProtocalProcess.Model.medal.Medal;

import app.format.DateFormatter;

import display.DensityUtil;

import app.download.NetworkUtils2;

import executor.AppExecutors;

/**
 * Only the "more" rows change their own views when tapped, by showing a loading label. Every other
 * tap is handed to a listener, and the adapter never adds or removes nodes itself.
 */
public class DealCmtSubAdapter extends BaseSubAdapter<CommentTreeNode> {

    public boolean flagUnused = false;
    /**
     * Compared with each author id to show the own-author tag and the "(作者)" suffix. While it is
     * null no row matches, because equals(null) is false.
     */
    private String currentUserId;
    /**
     * Receives most row taps. Which of its methods is called (onItemAdded, onItemRemoved,
     * onItemMoved or onItemChanged) depends on the control that was tapped, as wired in the
     * handlers below.
     */
    private ItemChangeListener clickListener;
    /**
     * Receives image taps. The image handlers call it without a null check, so it must be set
     * before images can be tapped; only the image-count tag checks for null.
     */
    private ReplyCallback commentImageListener;
    /**
     * Receives taps on the feedback-fixed label of both top comments and replies, always with a
     * null node.
     */
    private OnItemClick2Listener feedbackClickListener;
    /**
     * When false, getPidAt reports -1 for every row. That turns off header rows in getItemViewType
     * and the cross-group divider rules in onBindViewHolder.
     */
    private boolean pidEnabled = false;

    /**
     * Header texts keyed by pid. When it holds exactly one entry outside detail mode,
     * bindCommandHeader reads key 0 for every header, whatever the row's pid.
     */
    private final SparseArrayCompat<String> topLabels = new SparseArrayCompat<>();
    /**
     * Count texts keyed by pid, read through formatBottomLabel for display and getBottomLabel for
     * callers.
     */
    private final SparseArrayCompat<String> bottomLabels = new SparseArrayCompat<>();
    /**
     * Thread id whose expand row shows the loading text instead of its reply count. It is compared
     * with CommentThread.id in bindRelatedMore.
     */
    private String loadingCommentId;
    /**
     * Read by onCreateViewHolder as well as by the binds. Holders that already exist keep the
     * layout that was chosen when they were built.
     */
    private boolean detailMode;
    private AwardItemChoiceListener itemSpBuyListener;
    private ItemClickListener longClickListener;
    /**
     * When false, the like button is hidden on both top comments and replies.
     */
    private boolean showLikeCount = true;
    /**
     * Together with showFirstSortToggle, decides whether the lineHigh separator of title and
     * header rows is shown.
     */
    private boolean showSortToggle = false;
    /**
     * When true, the lineHigh separator is suppressed at position 0 only. Example: showSortToggle
     * true and this true gives hidden at pos 0 and visible at pos 1 onward.
     */
    private boolean showFirstSortToggle = true;
    private OnItemClick2Listener orderClickListener;
    private IndexListener headerClickListener;

    /**
     * Limit on top-level rows (node types 1 and 3) counted by getItemCount. Zero or a negative
     * value, such as the -1 passed by the short constructor, shows every row.
     */
    private final int maxVisibleCount;
    private ArrayList<CommentTreeNode> items;
    /**
     * Taken once at construction and never re-read. All image cell sizes are derived from it.
     */
    private final int screenWidth;
    /**
     * Written by the worker thread and read on the main thread by buildCommentText, hence
     * volatile. It stays null until the load finishes.
     */
    private volatile Bitmap indicatorBitmap;

    // ===== ViewHolder 类型标识 =====
    private static final int TYPE_COMMENT = 200;
    private static final int TYPE_COMMENT_GROUP_MORE = 201;
    private static final int TYPE_COMMAND_GROUP = 202;
    private static final int TYPE_COMMENT_RELATED = 203;
    private static final int TYPE_COMMENT_RELATED_MORE = 204;
    private static final int TYPE_COMMENT_RELATED_ALL = 205;
    /**
     * Fallback for null nodes and for node types with no mapping. onCreateViewHolder gives it an
     * empty zero-height view, and onBindViewHolder binds nothing for it.
     */
    private static final int TYPE_ONLY_VIEW = 206;
    private static final int TYPE_COMMENT_HEADER = 207;
    private static final int TYPE_AD_VIEW = 208;
    private static final int TYPE_ORG_COMMENT = 209;
    private static final int TYPE_COMMAND_VIEW_2 = 210;

    public DealCmtSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<CommentTreeNode> items, ItemChangeListener clickListener) {
        // Passing -1 as maxVisibleCount disables the row limit in getItemCount.
        this(context, layoutHelper, items, -1, clickListener);
    }

    public DealCmtSubAdapter(Context context, com.alibaba.android.vlayout.LayoutHelper layoutHelper, ArrayList<CommentTreeNode> items, int maxVisibleCount, ItemChangeListener clickListener) {
        super(context, layoutHelper);
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The caller's list is used directly, so getItemCount and every bind read its current
        // contents.
        this.items = items;
        this.maxVisibleCount = maxVisibleCount;
        this.clickListener = clickListener;
        // The indicator icon is fetched on a worker thread so construction does not block. Rows
        // bound before the fetch completes build their image tag with a null bitmap.
        AppExecutors.execute(() -> loadIndicatorBitmap(context));
    }

    /**
     * Resolves the drawable to a URL and loads it synchronously on the calling worker thread. It
     * then posts notifyDataSetChanged to the main looper, because adapter notifications must run
     * there, so every visible row rebuilds its image tag with the bitmap.
     */
    private void loadIndicatorBitmap(Context context) {
        String iconUrl = DrawableUtils.getResourceUrl(context, R.drawable.ic_comment_img_indicator);
        indicatorBitmap = GlideImageUtils.fetchThumbnail(context, iconUrl);
        new Handler(Looper.getMainLooper()).post(this::notifyDataSetChanged);
    }

    // ===== 点击事件回调 =====

    private void onReplyClick(int position, View v) {
        // Tap on a top comment's body. Like every positional handler below, it reads
        // items.get(position) at tap time, so the bound position must still index the same node.
        if (null != this.clickListener) {
            this.clickListener.onItemRemoved(position, this.items.get(position));
        }
    }

    private void onLikeClick(int position, View v) {
        // Tap on a reply's like button; it reaches onItemAdded, the same callback as
        // onLikeCountClick for top comments.
        if (null != this.clickListener) {
            this.clickListener.onItemAdded(position, this.items.get(position));
        }
    }

    private void onAvatarClick(int position, View v) {
        // Tap on a reply's name text. It shares onItemMoved with the avatar, name-tag and icon
        // handlers, so the listener tells them apart only by position and node.
        if (null != this.clickListener) {
            this.clickListener.onItemMoved(position, this.items.get(position));
        }
    }

    private void onUserNameClick(int position, View v) {
        if (null != this.clickListener) {
            this.clickListener.onItemMoved(position, this.items.get(position));
        }
    }

    private void onMediaClick(int position, View v) {
        // Tap on a top comment's image area outside any single image; it reaches onItemRemoved
        // like a body tap.
        if (null != this.clickListener) {
            this.clickListener.onItemRemoved(position, this.items.get(position));
        }
    }

    private void onTopImageClick(Comment comment, Comment topComment, View v) {
        // Sends the first argument's id with the second comment and image index 0. In
        // bindRelatedComment the first argument is the thread's top comment and the second is the
        // reply.
        commentImageListener.onReply(comment.id, topComment, 0);
    }

    private void onCommentImageClick(Comment comment, Comment topComment, int imgIdx, View v) {
        // Like onTopImageClick, but passes imgIdx, the index in the comment's image list, not the
        // index of the image slot that was tapped.
        commentImageListener.onReply(comment.id, topComment, imgIdx);
    }

    private void onLikeCountClick(int position, View v) {
        // Tap on a top comment's like button; it reaches onItemAdded.
        if (null != this.clickListener) {
            this.clickListener.onItemAdded(position, this.items.get(position));
        }
    }

    private void onNameTagClick(int position, View v) {
        // Tap on a top comment's name text; it is wired only when FeatureFlags.showSearch is set.
        if (null != this.clickListener) {
            this.clickListener.onItemMoved(position, this.items.get(position));
        }
    }

    private void onDeleteClick(int position, View v) {
        // Wired to the top comment's icon layout; it goes to onItemMoved like the other author
        // taps.
        if (null != this.clickListener) {
            this.clickListener.onItemMoved(position, this.items.get(position));
        }
    }

    private void onProductBuyClick(int position, ProductDetail2 commentRelatedInfo, View v) {
        // The product is the one that was attached to the thread when the row was bound, not one
        // looked up again at tap time.
        if (null != itemSpBuyListener) {
            itemSpBuyListener.onItemChoice(position, commentRelatedInfo);
        }
    }

    private void onGroupAllClick(int position, View v) {
        // Tap on a TYPE_COMMAND_GROUP row.
        if (null != this.clickListener) {
            this.clickListener.onItemRemoved(position, this.items.get(position));
        }
    }

    private void onRelatedClick(int position, View v) {
        // Tap on a reply's body.
        if (null != this.clickListener) {
            this.clickListener.onItemRemoved(position, this.items.get(position));
        }
    }

    private void onRelatedReplyClick(int position, View v) {
        // Tap on a reply's image area outside any single image.
        if (null != this.clickListener) {
            this.clickListener.onItemRemoved(position, this.items.get(position));
        }
    }

    private void onOrderClick(int position, CommentTreeNode treeNode, View v) {
        // Tap on the sort toggle of a detail title row; it is passed the view so the listener can
        // read its checked state.
        if (null != orderClickListener) {
            orderClickListener.onItemClick2(position, treeNode, v);
        }
    }

    private void onSortToggleClick(final int position, final CommentTreeNode treeNode, View v) {
        // Same listener as onOrderClick, here reached from the sort check on a top comment in list
        // mode.
        if (null != orderClickListener) {
            orderClickListener.onItemClick2(position, treeNode, v);
        }
    }

    private void onReplyItemClick(int position, CommentTreeNode treeNode, View v) {
        if (null != this.clickListener) {
            // Uses the node captured at bind time rather than re-reading items, and is reached
            // from TYPE_COMMENT_RELATED_ALL rows.
            this.clickListener.onItemRemoved(position, treeNode);
        }
    }

    private void onHotCommentMoreClick(View v) {
        // Always selects index 0 of the header listener, whichever hot-comment row was tapped.
        if (headerClickListener != null) {
            headerClickListener.onSelect(0);
        }
    }

    private void onParentReplyClick(CommentTreeNode treeNode, int position, View v) {
        if (null != this.clickListener) {
            // A non-numeric or null thread id makes Integer.parseInt throw NumberFormatException,
            // which is ignored and leaves parentPid at 0.
            int parentPid = 0;
            try {
                parentPid = Integer.parseInt(treeNode.parent.id);
            } catch (NumberFormatException ignore) {
            }
            // Hands the listener a newly built node that wraps the thread, in place of the node of
            // the tapped org-comment row.
            CommentTreeNode parentItem = new CommentTreeNode(parentPid, 0, treeNode.parent, null, 1);
            this.clickListener.onItemRemoved(position, parentItem);
        }
    }

    private void onRelatedMoreClick(CommentThread relatedCommentGroup, int position, CommentTreeNode treeNode, CmtRelatedMoreViewHolder holder, View v) {
        if (null != this.clickListener) {
            // Only a thread past page 1 with no more replies goes to onItemChanged. Page 1, or any
            // page with more to fetch, goes to the loading branch.
            if (!relatedCommentGroup.hasMoreRelated && relatedCommentGroup.currentPageNum > 1) { // 已全部展开
                this.clickListener.onItemChanged(position, treeNode);
            } else {
                this.clickListener.onItemRemoved(position, treeNode);
                // The loading label is shown on this holder at once, before any rebind, and the
                // end drawable is cleared so no arrow shows while loading.
                holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder.contentText.setText(context.getString(R.string.dm_loading));
            }
        }
    }

    private boolean onMessageLongClick(String msg, int position, CommentTreeNode treeNode, View v) {
        // The long press is consumed whenever the message has text, even with no listener set. An
        // empty message returns false, so the press is not consumed.
        if (!TextUtils.isEmpty(msg)) {
            if (longClickListener != null) {
                longClickListener.onItemClick3(position, v, treeNode);
            }
            return true;
        }
        return false;
    }

    private void showCommentRewardTip(View v) {
        // Opens a dialog with one dismiss button that explains the official comment rewards; the
        // text is the same as in showRewardTipForTopComment.
        new BelvonorNotifyDialog.Builder(context)
                .setTitle2("评论官方打赏")
                .setMessage("Shopnest鼓励积极、真实、优质的评论内容，为鼓励优质内容特推出【官方打赏】功能。符合以下条件的评论将会获得官方随机的金币、积分奖励。\n" +
                        "\n" +
                        "1.内容真实，具有参考度，为大家带来宝贵经验，如产品使用心得。\n" +
                        "\n" +
                        "2.内容有信息有价值，如折扣使用、问题解答、有效报错等。\n" +
                        "\n" +
                        "3.内容或风趣幽默，或带有积极正能量，能引起共鸣。")
                .setPositiveText("我知道了")
                .show2();
    }

    private void onComplainFixClick(final int position, View v) {
        // Reached from a top comment's feedback-fixed label; the node argument is always null.
        if (null != feedbackClickListener) {
            feedbackClickListener.onItemClick2(position, null, v);
        }
    }

    private void onFeedbackClick(final int position, View v) {
        // Reached from a reply's feedback-fixed label; it goes to the same listener with a null
        // node.
        if (null != feedbackClickListener) {
            feedbackClickListener.onItemClick2(position, null, v);
        }
    }

    private void onTopSingleImageClick(Comment comment, View v) {
        // Tap on the only image of a top comment; the comment supplies both the id and the comment
        // argument.
        commentImageListener.onReply(comment.id, comment, 0);
    }

    private void onTopImageClickAt(Comment comment, int imgIdx, View v) {
        // Tap on one image of a top comment's grid; imgIdx is already mapped from slot to list
        // index.
        commentImageListener.onReply(comment.id, comment, imgIdx);
    }

    private void showRewardTipForTopComment(View v) {
        // Opened from a top comment's reward label. It shows the same dialog as
        // showCommentRewardTip, which serves replies.
        new BelvonorNotifyDialog.Builder(context)
                .setTitle2("评论官方打赏")
                .setMessage("Shopnest鼓励积极、真实、优质的评论内容，为鼓励优质内容特推出【官方打赏】功能。符合以下条件的评论将会获得官方随机的金币、积分奖励。\n" +
                        "\n" +
                        "1.内容真实，具有参考度，为大家带来宝贵经验，如产品使用心得。\n" +
                        "\n" +
                        "2.内容有信息有价值，如折扣使用、问题解答、有效报错等。\n" +
                        "\n" +
                        "3.内容或风趣幽默，或带有积极正能量，能引起共鸣。")
                .setPositiveText("我知道了")
                .show2();
    }

    private boolean onTopMessageLongClick(String msg, int position, CommentTreeNode treeNode, View v) {
        // Same rule as onMessageLongClick, wired to the content of top comments.
        if (!TextUtils.isEmpty(msg)) {
            if (longClickListener != null) {
                longClickListener.onItemClick3(position, v, treeNode);
            }
            return true;
        }
        return false;
    }

    // ===== RecyclerView 核心实现 =====

    @Override
    public int getItemCount() {
        // The hidden flag comes from BaseSubAdapter and collapses the whole section to zero rows.
        if (this.hidden) return 0;
        if (null == items) return 0;
        // Counting runs only when a limit is set and the list is longer than it. Example: limit 2
        // and node types [1,4,1,4,1] give topSize 2 at i=2, the next type is 4, so 4 rows are
        // shown.
        if (maxVisibleCount > 0 && items.size() > maxVisibleCount) {
            int topSize = 0;
            for (int i = 0; i < items.size(); i++) {
                CommentTreeNode node = items.get(i);
                if (node != null && (node.getType() == 1 || node.getType() == 3)) {
                    topSize++;
                }
                if (topSize >= maxVisibleCount) {
                    if (i + 1 < items.size()) {
                        CommentTreeNode n = items.get(i + 1);
                        if (n != null && n.getType() != 1 && n.getType() != 3) {
                            // Keeps exactly one row after the last counted top row when that row
                            // is not itself a top row, such as an expand row.
                            return i + 2;
                        }
                    }
                    return i + 1;
                }
            }
        }
        // Reached when there is no limit, or the list holds fewer than maxVisibleCount top rows.
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Looks up items directly, so the position must lie within items.
        CommentTreeNode node = this.items.get(position);
        if (null != node) {
            if (node.getType() == 1) {
                int pid = getPidAt(position);
                // A type-1 row heads a group when its pid is non-negative and differs from the row
                // above. Example: pids [5,5,7] make rows 0 and 2 headers, since row 0 is compared
                // with getPidAt(-1) = -1.
                boolean isGroupHead = pid >= 0 && pid != getPidAt(position - 1);
                return isGroupHead ? TYPE_COMMENT_HEADER : TYPE_COMMENT;
            } else if (node.getType() == 2) {
                return TYPE_COMMENT_GROUP_MORE;
            } else if (node.getType() == 6) {
                return TYPE_COMMAND_GROUP;
            } else if (node.getType() == 3) {
                return TYPE_COMMENT_RELATED;
            } else if (node.getType() == 4) {
                return TYPE_COMMENT_RELATED_MORE;
            } else if (node.getType() == 5) {
                return TYPE_COMMENT_RELATED_ALL;
            } else if (node.getType() == 8) {
                return TYPE_AD_VIEW;
            } else if (node.getType() == 9) {
                return TYPE_ORG_COMMENT;
            } else if (node.getType() == 10) {
                return TYPE_COMMAND_VIEW_2;
            }
        }
        return TYPE_ONLY_VIEW;
    }

    private int getPidAt(int position) {
        // The range check lets callers ask for neighbours at -1 or at size, which return -1
        // instead of throwing.
        if (null != items && pidEnabled && items.size() > position && position >= 0) {
            // Reads items.get(position) without a null check; only getItemViewType guards against
            // null nodes.
            return items.get(position).getPid();
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        int nextPos = position + 1;

        // Both pids are -1 when pidEnabled is false, which makes isDifferentGroup false for every
        // row.
        int pid = getPidAt(position);
        int nextPid = getPidAt(nextPos);
        // Example: pid 5 followed by pid 7 is a group change, but 5 followed by -1 (past the end,
        // or pids off) is not.
        boolean isDifferentGroup = nextPid >= 0 && pid != nextPid;

        // ===== 判断底部分割线可见性 =====
        int bottomLineVisibility; // 0:VISIBLE, 8:GONE, 4:INVISIBLE
        int bottomLine1Visibility;
        // A following row is looked for in items, not within getItemCount, so a row cut off by the
        // limit still shapes the divider above it.
        if (nextPos >= 0 && nextPos < this.items.size()) {
            // Lines are hidden across group boundaries. A reply or expand row just above a new
            // header keeps bottomLine1 INVISIBLE, which keeps its space while drawing nothing.
            if (isDifferentGroup) {
                if ((type == TYPE_COMMENT_RELATED || type == TYPE_COMMENT_RELATED_MORE) &&
                        getItemViewType(nextPos) == TYPE_COMMENT_HEADER) {
                    bottomLineVisibility = 8;
                    bottomLine1Visibility = 4;
                } else {
                    bottomLineVisibility = 8;
                    bottomLine1Visibility = 8;
                }
            } else {
                int nextType = getItemViewType(nextPos);
                // Consecutive rows of the same type are separated by the main bottom line.
                if (nextType == type) {
                    bottomLineVisibility = 0;
                    bottomLine1Visibility = 8;
                } else {
                    // Header and plain comment rows count as one kind, so a line separates them
                    // like two plain comments.
                    boolean headerGroup = (type == TYPE_COMMENT_HEADER && nextType == TYPE_COMMENT) ||
                            (type == TYPE_COMMENT && nextType == TYPE_COMMENT_HEADER);
                    if (headerGroup) {
                        bottomLineVisibility = 0;
                        bottomLine1Visibility = 8;
                    } else if (type == TYPE_COMMENT || type == TYPE_COMMENT_HEADER) {
                        // A top comment followed by its replies, expand rows or org comment draws
                        // no line, so the reply block attaches to it.
                        if (nextType == TYPE_COMMENT_RELATED_MORE || nextType == TYPE_COMMENT_RELATED_ALL
                                || nextType == TYPE_COMMENT_RELATED || nextType == TYPE_ORG_COMMENT) {
                            bottomLineVisibility = 8;
                            bottomLine1Visibility = 8;
                        } else {
                            bottomLineVisibility = 0;
                            bottomLine1Visibility = 8;
                        }
                    } else if (nextType == TYPE_COMMENT || nextType == TYPE_COMMENT_HEADER
                            || nextType == TYPE_AD_VIEW || nextType == TYPE_COMMAND_VIEW_2) {
                        // Before the next comment, ad or title row, a reply row switches to
                        // bottomLine1 while other rows keep the main line.
                        if (type == TYPE_COMMENT_RELATED) {
                            bottomLineVisibility = 8;
                            bottomLine1Visibility = 0;
                        } else {
                            bottomLineVisibility = 0;
                            bottomLine1Visibility = 8;
                        }
                    } else {
                        bottomLineVisibility = 0;
                        bottomLine1Visibility = 8;
                    }

                    // Applied after the branch above, so a row followed by a group-all row loses
                    // its main line whichever branch ran.
                    if (nextType == TYPE_COMMAND_GROUP) {
                        bottomLineVisibility = 8;
                    }
                }
            }
        } else if (type == TYPE_COMMENT_RELATED) {
            bottomLine1Visibility = 0;
            bottomLineVisibility = 8;
        } else {
            bottomLine1Visibility = 8;
            bottomLineVisibility = 0;
        }

        // ===== 根据类型绑定 ViewHolder =====
        switch (type) {
            // This case has no break. After the labels are bound it falls through, so the same
            // holder, which extends CmtViewHolder, is also bound as a comment.
            case TYPE_COMMENT_HEADER:
                bindCommandHeader((CommentHeaderViewHolder) holder, position, pid);
            case TYPE_COMMENT:
                CmtViewHolder cvh = (CmtViewHolder) holder;
                cvh.mainLayout1.setOnClickListener(v -> onReplyClick(position, v));
                cvh.imagesGroup.setOnClickListener(v -> onMediaClick(position, v));
                cvh.goodButton.setOnClickListener(v -> onLikeCountClick(position, v));
                // The name and icon listeners are attached only while FeatureFlags.showSearch is
                // true.
                if (FeatureFlags.showSearch) {
                    cvh.nameText.setOnClickListener(v -> onNameTagClick(position, v));
                    cvh.iconLayout.setOnClickListener(v -> onDeleteClick(position, v));
                }
                bindTopComment(position, cvh, this.items.get(position));
                // Comment rows apply only the main line; bottomLine1Visibility is used by reply
                // rows.
                cvh.bottomLine.setVisibility(bottomLineVisibility);

                // The product card is driven by the thread's singleProductVo and is hidden when it
                // is null.
                ProductDetail2 commentRelatedInfo = this.items.get(position).getParent().singleProductVo;
                if (commentRelatedInfo != null) {
                    cvh.toBuyLayout.setVisibility(View.VISIBLE);
                    cvh.toBuyLayout.setOnClickListener(v -> onProductBuyClick(position, commentRelatedInfo, v));
                    // With a store name the title reads store, space, title; for example "Shop"
                    // and "Kettle" give "Shop Kettle".
                    if (!TextUtils.isEmpty(commentRelatedInfo.storeName)) {
                        cvh.specName.setText(commentRelatedInfo.storeName + " " + commentRelatedInfo.getDisplayTitle());
                    } else {
                        cvh.specName.setText(commentRelatedInfo.getDisplayTitle());
                    }

                    // An empty discountPrice falls back to the original price. The currency text
                    // is concatenated directly before the number, so "A$" and "20" read "A$20".
                    if (TextUtils.isEmpty(commentRelatedInfo.discountPrice)) {
                        cvh.specPrice.setText(commentRelatedInfo.originalCurrencyType + commentRelatedInfo.originalPrice);
                    } else {
                        cvh.specPrice.setText(commentRelatedInfo.discountCurrencyType +
                                commentRelatedInfo.discountPrice);
                    }
                } else {
                    cvh.toBuyLayout.setVisibility(View.GONE);
                }
                break;
            case TYPE_ORG_COMMENT:
                // Org-comment rows get no divider handling.
                bindOrgComment(position, (OrgCommentViewHolder) holder, this.items.get(position));
                break;
            case TYPE_COMMENT_RELATED:
                CmtRelatedViewHolder rvh = (CmtRelatedViewHolder) holder;
                rvh.mainLayout1.setOnClickListener(v -> onRelatedClick(position, v));
                rvh.imagesGroup.setOnClickListener(v -> onRelatedReplyClick(position, v));
                rvh.goodButton.setOnClickListener(v -> onLikeClick(position, v));
                if (FeatureFlags.showSearch) {
                    rvh.nameText.setOnClickListener(v -> onAvatarClick(position, v));
                    rvh.avatar.setOnClickListener(v -> onUserNameClick(position, v));
                }
                bindRelatedComment(position, rvh, this.items.get(position));
                rvh.bottomLine.setVisibility(bottomLineVisibility);
                rvh.bottomLine1.setVisibility(bottomLine1Visibility);
                break;
            case TYPE_COMMENT_GROUP_MORE:
                CmtGroupMoreViewHolder gvh = (CmtGroupMoreViewHolder) holder;
                // Group-more rows take no position; their tap always goes to
                // onHotCommentMoreClick.
                bindGroupMore(gvh);
                break;
            case TYPE_COMMAND_GROUP:
                CmtDetailGroupAllViewHolder gvh0 = (CmtDetailGroupAllViewHolder) holder;
                gvh0.mainLayout.setOnClickListener(v -> onGroupAllClick(position, v));
                break;
            case TYPE_COMMAND_VIEW_2:
                bindDetailHeader(position, (CommandViewHolder) holder, this.items.get(position));
                break;
            case TYPE_COMMENT_RELATED_MORE:
                CmtRelatedMoreViewHolder gvh1 = (CmtRelatedMoreViewHolder) holder;
                bindRelatedMore(position, gvh1, this.items.get(position));
                // Expand rows apply only the main line.
                gvh1.bottomLine.setVisibility(bottomLineVisibility);
                break;
            case TYPE_COMMENT_RELATED_ALL:
                CmtDetailRelatedAllViewHolder gvh2 = (CmtDetailRelatedAllViewHolder) holder;
                bindDetailRelatedAll(position, gvh2, this.items.get(position));
                gvh2.bottomLine.setVisibility(bottomLineVisibility);
                break;
            case TYPE_AD_VIEW:
                // Passes the node itself; bindAdView checks whether it carries an ad.
                bindAdView((AdViewHolder) holder, this.items.get(position));
                break;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // detailMode is handed to the holders at creation, so header and comment holders built
        // earlier keep the earlier mode's layout.
        switch (viewType) {
            case TYPE_COMMENT:
                return new CmtViewHolder(context, parent, detailMode);
            case TYPE_COMMENT_GROUP_MORE:
                return new CmtGroupMoreViewHolder(context, parent);
            case TYPE_COMMAND_GROUP:
                return new CmtDetailGroupAllViewHolder(context, parent);
            case TYPE_COMMENT_RELATED:
                return new CmtRelatedViewHolder(context, parent);
            case TYPE_COMMENT_RELATED_MORE:
                return new CmtRelatedMoreViewHolder(context, parent);
            case TYPE_COMMENT_RELATED_ALL:
                return new CmtDetailRelatedAllViewHolder(context, parent);
            case TYPE_COMMENT_HEADER:
                return new CommentHeaderViewHolder(context, parent, detailMode);
            case TYPE_AD_VIEW:
                return new AdViewHolder(context, parent);
            case TYPE_ORG_COMMENT:
                return new OrgCommentViewHolder(context, parent);
            case TYPE_COMMAND_VIEW_2:
                return new CommandViewHolder(context, parent);
            default:
                // Empty placeholder for TYPE_ONLY_VIEW and any unknown type, so a stray node takes
                // no visible space.
                View view = new View(context);
                view.setMinimumHeight(0);
                return new BaseSubViewHolder(view);
        }
    }

    // ===== 绑定方法 =====

    private void bindDetailHeader(int pos, CommandViewHolder holder, CommentTreeNode commentTreeNode) {
        CommentThread f = commentTreeNode.parent;
        // With no thread the holder keeps whatever a previous bind set.
        if (null == f) return;

        // The count shown is the top comment's relatedNum when one exists, otherwise the thread's
        // relatedTotal.
        int total = f.relatedTotal;
        Comment rootComment = f.topComment;
        if (rootComment != null) {
            Comment subComment = rootComment;
            total = subComment.relatedNum;
        }
        holder.titleText.setText(commentTreeNode.name);

        // The leading space separates the count from the title, so 12 is shown as " 12".
        String topCmtNumString = " " + total;

        holder.countText.setText(topCmtNumString);

        // Example: showSortToggle true and showFirstSortToggle false shows the separator at every
        // position, including 0.
        holder.lineHigh.setVisibility(this.showSortToggle && (pos > 0 || !this.showFirstSortToggle) ? View.VISIBLE : View.GONE);

        // The sort toggle appears only above 10 replies, so 10 hides it and 11 shows it.
        holder.sortToggle.setVisibility(total > 10 ? View.VISIBLE : View.GONE);
        // Only the exact string "desc" checks the toggle and shows the descending label; null or
        // any other value shows ascending.
        boolean isDesc = "desc".equals(f.sortOrder);
        holder.sortToggle.setText(isDesc ? "时间倒序" : "时间正序");
        holder.sortToggle.setChecked(isDesc);
        holder.sortToggle.setOnClickListener(v -> onOrderClick(pos, commentTreeNode, v));
    }

    private void bindDetailRelatedAll(int pos, CmtDetailRelatedAllViewHolder holder, CommentTreeNode commentTreeNode) {
        CommentThread f = commentTreeNode.getParent();
        // Default colour, replaced by grey only for an order show that is not announced yet.
        int textColorRes = R.color.color_message_name;
        // Page 1 shows a count title, a later page shows "more", and page 0 or below leaves the
        // previous text in place.
        if (f.currentPageNum == 1) {
            String relatedTitle;
            if (f.getOrderShow() != null) {
                if (f.getOrderShow().isHasAnnounced()) {
                    relatedTitle = String.format(context.getString(R.string.dm_comment_count_of_winning_the_prize), f.relatedTotal);
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_arraw_right, 0);
                } else {
                    relatedTitle = String.format(context.getString(R.string.dm_comment_count_of_order_show_participant), f.relatedTotal);
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    textColorRes = R.color.text_color_99;
                }
            } else {
                relatedTitle = String.format(context.getString(R.string.dm_comment_count_of_relative_comment), f.relatedTotal);
                holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_arraw_right, 0);
            }
            holder.contentText.setEnabled(true);
            holder.contentText.setText(relatedTitle);
        } else if (f.currentPageNum > 1) {
            holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, (R.drawable.icon_comment_arraw_right), 0);
            holder.contentText.setText(context.getString(R.string.more));
        }
        // The colour is reapplied on every bind, so a recycled holder drops an earlier grey.
        holder.contentText.setTextColor(context.getResources().getColor(textColorRes));

        holder.mainLayout.setOnClickListener(v -> onReplyItemClick(pos, commentTreeNode, v));

        List<Comment> replyComments = f.related;
        List<Comment> topReplyComments = f.topRelatedComments;

        // Any loaded reply, ordinary or top, gives the row the reply-block background and inner
        // padding to match the replies above it.
        if ((replyComments != null && !replyComments.isEmpty()) ||
                (topReplyComments != null && !topReplyComments.isEmpty())) {
            holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.color_bg_related_comment));
            holder.contentText.setPadding(DensityUtil.dpToPx(10), DensityUtil.dpToPx(12), 0, DensityUtil.dpToPx(12));
        } else {
            // Fully transparent background and no padding when the thread has no loaded replies.
            holder.mainLayout.setBackgroundColor(0x00000000);
            holder.contentText.setPadding(0, 0, 0, 0);
        }
    }

    private void bindGroupMore(CmtGroupMoreViewHolder holder) {
        // The text is fixed and set on every bind.
        holder.contentText.setText("查看全部热评");
        holder.mainLayout.setOnClickListener(v -> onHotCommentMoreClick(v));
    }

    private void bindOrgComment(int pos, OrgCommentViewHolder holder, CommentTreeNode commentTreeNode) {
        // The org comment is the node's child, and its thread's top comment is read below.
        Comment node = commentTreeNode.getChild();
        List<UserItem> atUserList = new ArrayList<>();
        if (node.getAtUsers() != null) {
            atUserList.addAll(node.getAtUsers());
        }
        boolean isDelete = "user_trash".equals(node.state);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        if (node.author != null && !TextUtils.isEmpty(node.author.name)) {
            // The "@name: " prefix appears only when the thread's top comment has replyTo equal to
            // this comment's id.
            boolean isReplyMsg = TextUtils.equals(commentTreeNode.getParent().topComment.replyTo, node.id);
            if (isReplyMsg) {
                String replyUser = context.getString(R.string.dm_at) + node.author.name;
                addAtUser(atUserList, node.author);
                spanBuilder.append(replyUser).append(context.getString(R.string.dm_colon))
                        .append(context.getString(R.string.dm_blank_place));
            }
        }
        // showImages is false, so org rows never carry the image-count tag.
        spanBuilder.append(buildCommentText(commentTreeNode.parent.topComment.id, node, false));
        holder.orgComment.setMatchUserList(atUserList);
        holder.orgComment.setFormatText(spanBuilder);
        // Uses the node captured at bind time and passes the thread to onParentReplyClick.
        holder.itemView.setOnClickListener(v -> onParentReplyClick(commentTreeNode, pos, v));
    }

    private void bindRelatedMore(int pos, CmtRelatedMoreViewHolder holder, CommentTreeNode commentTreeNode) {
        // Any exception in the bind is only printed, leaving the holder partly bound.
        try {
            CommentThread f = commentTreeNode.getParent();
            // Both views are re-enabled on every bind, because the unannounced order-show branch
            // disables them.
            holder.contentText.setEnabled(true);
            holder.mainLayout.setEnabled(true);

            int textColorRes = R.color.color_message_name;
            if (f.currentPageNum == 1) {
                String relatedTitle = String.format(context.getString(R.string.dm_comment_count_of_relative_comment), f.relatedTotal);
                holder.contentText.setText(relatedTitle);
                // A thread that is loading shows the loading text with no drawable, whatever its
                // order-show state.
                if (TextUtils.equals(loadingCommentId, f.id)) {
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    relatedTitle = context.getString(R.string.dm_loading);
                } else if (f.getOrderShow() != null) {
                    if (f.getOrderShow().isHasAnnounced()) {
                        relatedTitle = String.format(context.getString(R.string.dm_comment_count_of_winning_the_prize), f.relatedTotal);
                        holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_unfold, 0);
                    } else {
                        relatedTitle = String.format(context.getString(R.string.dm_comment_count_of_order_show_participant), f.relatedTotal);
                        holder.contentText.setTextColor(context.getResources().getColor(R.color.text_color_99));
                        holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.contentText.setEnabled(false);
                        holder.mainLayout.setEnabled(false);
                        textColorRes = R.color.text_color_99;
                    }
                } else {
                    relatedTitle = String.format(context.getString(R.string.dm_comment_count_of_relative_comment), f.relatedTotal);
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, (R.drawable.icon_comment_unfold), 0);
                }

                holder.contentText.setText(relatedTitle);
            } else if (f.currentPageNum > 1) {
                if (f.hasMoreRelated) {
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, (R.drawable.icon_comment_unfold), 0);
                    // Example: 25 total, 10 loaded and a top comment that is not the root give 25
                    // - 10 + 1 = 16. max(1, …) never shows fewer than 1.
                    int remain = f.relatedTotal - f.related.size();
                    Comment topComment = f.topComment;
                    if (!topComment.isRootComment()) {
                        remain += 1;
                    }
                    remain = Math.max(1, remain);
                    holder.contentText.setText(context.getString(R.string.view_more_relate_comment, remain));
                } else {
                    // Everything is loaded past page 1, so the row offers collapse with an up
                    // arrow. onRelatedMoreClick sends this case as onItemChanged.
                    holder.contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_comment_arraw_up, 0);
                    holder.contentText.setText(context.getString(R.string.dm_collapse));
                }
            }
            holder.contentText.setTextColor(context.getResources().getColor(textColorRes));

            // The thread, node and holder are captured, so the tap can show the loading label on
            // this same holder.
            holder.mainLayout.setOnClickListener(v -> onRelatedMoreClick(f, pos, commentTreeNode, holder, v));

            List<Comment> replyComments = f.related;
            List<Comment> topReplyComments = f.topRelatedComments;

            // Same background rule as in bindDetailRelatedAll.
            if ((replyComments != null && !replyComments.isEmpty()) ||
                    (topReplyComments != null && !topReplyComments.isEmpty())) {
                holder.mainLayout.setBackgroundColor(context.getResources().getColor(R.color.color_bg_related_comment));
                holder.contentText.setPadding(DensityUtil.dpToPx(10), DensityUtil.dpToPx(12), 0, DensityUtil.dpToPx(12));
            } else {
                holder.mainLayout.setBackgroundColor(0x00000000);
                holder.contentText.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindAdView(AdViewHolder holder, CommentTreeNode commentTreeNode) {
        NativeAdView adView = holder.adView;
        NativeAd nativeAd = null;
        // Only an AdTreeNode carries an ad. Any other node, or a null ad, returns early and leaves
        // the view as last bound.
        if (commentTreeNode instanceof AdTreeNode) {
            nativeAd = ((AdTreeNode) commentTreeNode).getNativeAd();
        }

        if (nativeAd == null) return;

        ImageView adBadgeImg = adView.findViewById(R.id.avatar);
        // The first ad image, when there is one, fills the badge in the avatar slot.
        if (nativeAd.getImages().size() > 0) {
            adBadgeImg.setImageDrawable(nativeAd.getImages().get(0).getDrawable());
        }

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        // The media view is registered with the ad view before its content is set.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setMediaView(mediaView);
        if (nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        // Set other ad assets.
        TextView advertiser = adView.findViewById(R.id.ad_advertiser);
        adView.setAdvertiserView(advertiser);
        // The advertiser line is removed from the layout when the ad has no advertiser text.
        if (!TextUtils.isEmpty(nativeAd.getAdvertiser())) {
            advertiser.setVisibility(View.VISIBLE);
            advertiser.setText(nativeAd.getAdvertiser());
        } else {
            advertiser.setVisibility(View.GONE);
        }

        TextView headline = (TextView) adView.findViewById(R.id.ad_headline);
        adView.setHeadlineView(headline);
        headline.setText(nativeAd.getHeadline());

        TextView body = adView.findViewById(R.id.ad_body);
        adView.setBodyView(body);
        if (nativeAd.getBody() == null) {
            // A missing body is made INVISIBLE rather than GONE, which keeps its space in the
            // layout.
            body.setVisibility(View.INVISIBLE);
        } else {
            body.setVisibility(View.VISIBLE);
            body.setText(nativeAd.getBody());
        }

        // Called last, after every asset view has been registered with adView.
        adView.setNativeAd(nativeAd);
    }

    private void bindCommandHeader(CommentHeaderViewHolder holder, int pos, int pid) {
        String topTxt = "";
        // A single label outside detail mode is read at key 0, not at this row's pid. In every
        // other case only the exact pid matches.
        if (topLabels.size() == 1 && !detailMode) {
            topTxt = topLabels.get(0);
        } else {
            int index = topLabels.indexOfKey(pid);
            if (index > -1) {
                topTxt = topLabels.get(pid);
            }
        }
        holder.topLabelContainer.setVisibility(TextUtils.isEmpty(topTxt) ? View.GONE : View.VISIBLE);
        holder.topLabel.setText(topTxt);

        // formatBottomLabel always adds a leading space, so the trim check below is what hides a
        // label stored as empty.
        String bottomTxt = formatBottomLabel(pid);
        holder.bottomLabel.setText(bottomTxt);
        holder.bottomLabel.setVisibility(TextUtils.isEmpty(bottomTxt) || bottomTxt.trim().length() == 0 ? View.GONE : View.VISIBLE);
        // Uses the same separator rule as bindDetailHeader.
        holder.lineHigh.setVisibility(this.showSortToggle && (pos > 0 || !this.showFirstSortToggle) ? View.VISIBLE : View.GONE);
    }

    private void bindTopComment(int pos, CmtViewHolder holder, CommentTreeNode commentTreeNode) {
        CommentThread f = commentTreeNode.getParent();

        // Reset to visible on every bind.
        holder.mainLayout.setVisibility(View.VISIBLE);
        Comment topComment = f.topComment;

        List<UserItem> atUserList = new ArrayList<>();
        if (topComment.getAtUsers() != null) {
            atUserList.addAll(topComment.getAtUsers());
        }
        boolean isDelete = "user_trash".equals(topComment.state);
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        // The bought label is hidden on trashed comments even when isBought is true.
        holder.boughtLabel.setVisibility(isDelete || !topComment.isBought() ? View.GONE : View.VISIBLE);

        holder.feedbackFixed.setVisibility(topComment.isComplainFix() ? View.VISIBLE : View.GONE);
        // The listener is attached even while the label is hidden.
        holder.feedbackFixed.setOnClickListener(v -> onComplainFixClick(pos, v));


        Comment replyComment = topComment.replyComment;
        // A reply prefix needs replyCommentEnableForRoot. In detail mode it is also skipped when
        // the reply target is the root comment.
        boolean isReplyMsg = replyComment != null && (!detailMode || !replyComment.isRootComment()) && topComment.replyCommentEnableForRoot;
        if (isReplyMsg && !isDelete) {
            addAtUser(atUserList, topComment.replyComment.author);
            String replyUserName = topComment.replyComment.author.name;
            // addAtUser skips names already in the list, so the author is added only once.
            if (!TextUtils.isEmpty(replyUserName)) {
                String replyUser = context.getString(R.string.dm_reply_with_at) + replyUserName;
                addAtUser(atUserList, topComment.replyComment.author);
                spanBuilder.append(replyUser).append(context.getString(R.string.dm_colon))
                        .append(context.getString(R.string.dm_blank_place));
            }
        }

        String msg = topComment.msg;
        if (!TextUtils.isEmpty(msg)) {
            // The trimmed text is both displayed and passed to the long-click handler.
            msg = msg.trim();
            spanBuilder.append(PribeNexUtils.linkifyWithDefaultColor(context, msg));

        }

        // An empty tip hides the reward label; otherwise a tap opens the reward dialog.
        if (TextUtils.isEmpty(topComment.getTip())) {
            holder.rewardLabel.setVisibility(View.GONE);
        } else {
            holder.rewardLabel.setVisibility(View.VISIBLE);
            holder.rewardLabel.setText(topComment.getTip());
            holder.rewardLabel.setOnClickListener(v -> showRewardTipForTopComment(v));
        }

        holder.content.setMatchUserList(atUserList);
        holder.content.setFormatText(spanBuilder);
        // Trashed comments get disabled content.
        holder.content.setEnabled(!isDelete);

        final String msg0 = msg;
        holder.content.setOnLongClickListener(v -> onTopMessageLongClick(msg0, pos, commentTreeNode, v));

        if (topComment.author != null) {
            holder.nameText.setText(topComment.author.name);
        } else {
            holder.nameText.setText("");
        }

        if (topComment.best) {
            holder.hotTip.setVisibility(View.VISIBLE);
        } else {
            holder.hotTip.setVisibility(View.GONE);
        }

        // Only the first entry of the author's adorn medal list is shown, and only when the author
        // has medals at all.
        Medal medal = null;
        if (topComment.author != null && topComment.author.getMedals() != null && topComment.author.getMedals().size() > 0) {
            ArrayList<Medal> medalList = topComment.author.getAchievementMedalsAdornList();
            if (medalList.size() > 0) {
                medal = medalList.get(0);
            }
        }

        if (medal != null) {
            holder.medalLabel.setVisibility(View.VISIBLE);
            holder.medalLabel.setText(medal.medalName);
        } else {
            holder.medalLabel.setVisibility(View.GONE);
            holder.medalLabel.setText("");
        }
        // The own-author tag needs a non-empty author id equal to currentUserId.
        boolean isCurrentUser = topComment.author != null && !TextUtils.isEmpty(topComment.author.id) && topComment.author.id.equals(currentUserId);
        holder.orgAuthorTag.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
        // The root tag shows only in detail mode, on a root comment that is not the current
        // user's.
        boolean showRootLabel = !isCurrentUser && this.detailMode && topComment.isRootComment();
        holder.mainCommentTag.setVisibility(showRootLabel ? View.VISIBLE : View.GONE);

        // Detail text is the source, two spaces, then the relative time, or only the source when
        // the time cannot be parsed.
        String commentDetail = "";
        if (!TextUtils.isEmpty(topComment.source)) {
            commentDetail += topComment.source + "  ";
        }
        // Nodes with id 0 or below hide the time line entirely.
        if (commentTreeNode.id > 0) {
            if (!TextUtils.isEmpty(topComment.time)) {
                try {
                    long time = Long.parseLong(topComment.time);
                    commentDetail += DateFormatter.formatRelative(time, SharedSettings.isChannelCh(context));
                } catch (Exception ignore) {
                }
            }
            holder.timeText.setVisibility(View.VISIBLE);
            holder.timeText.setText(commentDetail);
        } else {
            holder.timeText.setVisibility(View.GONE);
        }

        holder.goodButton.setSelected(topComment.getIsLike());
        holder.goodText.setSelected(topComment.getIsLike());
        if (topComment.likeNum > 0) {
            holder.goodText.setText(String.valueOf(topComment.likeNum));
        } else {
            holder.goodText.setText("");
        }
        // Ids that are non-numeric, zero or negative leave topEnable false, which hides the like
        // button.
        boolean topEnable = false;
        try {
            topEnable = Integer.parseInt(topComment.id) > 0;
        } catch (Exception ignore) {
        }

        // Order-show threads never show a like button on the top comment.
        if (showLikeCount && f.getOrderShow() == null && !isDelete && topEnable) {
            holder.goodButton.setVisibility(View.VISIBLE);
        } else {
            holder.goodButton.setVisibility(View.GONE);
        }

        holder.avatar.bindUser(topComment.author, commentTreeNode.getParent() != null && commentTreeNode.getParent().isWinner);

        if (topComment.images != null && topComment.images.size() > 0) {
            holder.imagesGroup.setVisibility(View.VISIBLE);
            // Every slot is hidden first, so a recycled holder shows no images left over from an
            // earlier comment.
            int size = holder.images.length;
            for (int i = 0; i < size; i++) {
                holder.images[i].setVisibility(View.GONE);
            }

            if (topComment.images.size() == 1) {
                holder.images[0].setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.images[0].getLayoutParams();
                // The width is 1.8 thirds of screen minus margin minus 21dp. Example: 1080 - 48 -
                // 63 = 969, so the square image is 581 px.
                linearLayoutParams.width = linearLayoutParams.height = (int) (1.8 * (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtil.dpToPx(21)) / 3);
                holder.images[0].setLayoutParams(linearLayoutParams);
                // Wi-Fi asks for the larger size, 600 against 300.
                int sizeLevel = NetworkUtils2.isWifiConnected(context) ? 600 : 300;
                String thumbUrl = ImageUrlUtils.buildUrlWithQuality(topComment.images.get(0), sizeLevel, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.images[0], thumbUrl);

                holder.images[0].setOnClickListener(v -> onTopSingleImageClick(topComment, v));
            } else if (topComment.images.size() >= 1) {
                int imageWidth;
                if (topComment.images.size() == 3) {
                    // Three images share one row: 969 / 3 gives 323 px each in the earlier
                    // example.
                    imageWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtil.dpToPx(21)) / 3;
                } else {
                    // Two images, or four and more, are 1.25 thirds wide: 969 gives 403 px.
                    imageWidth = (int) (1.25 * (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtil.dpToPx(21)) / 3);
                }

                // With four or more images every slot is visited. Below four, only as many slots
                // as images.
                int count = topComment.images.size() < 4 ? topComment.images.size() : holder.images.length;
                for (int i = 0; i < count; i++) {
                    int imageIndex = i;
                    if (topComment.images.size() >= 4) {
                        // With four or more images slot 2 stays empty; slots 0 and 1 show images 0
                        // and 1, and slot i above 2 shows image i - 1, e.g. slot 3 shows image 2.
                        if (i == 2) continue;
                        imageIndex = i > 2 ? (i - 1) : i;
                    }
                    holder.images[i].setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.images[i].getLayoutParams();
                    linearLayoutParams.width = linearLayoutParams.height = imageWidth;
                    holder.images[i].setLayoutParams(linearLayoutParams);

                    int downloadSize = NetworkUtils2.isWifiConnected(context) ? 400 : 200;
                    String thumbUrl = ImageUrlUtils.buildUrlWithQuality(topComment.images.get(imageIndex), downloadSize, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.images[i], thumbUrl);

                    // The list index, not the slot, is captured, so image taps report the image's
                    // real position.
                    int k = imageIndex;
                    holder.images[i].setOnClickListener(v -> onTopImageClickAt(topComment, k, v));
                }
            }
        } else {
            holder.imagesGroup.setVisibility(View.GONE);
        }

        if (!detailMode) {
            // In list mode the order check appears only past page 1 with more than 10 replies; its
            // listener is attached only then.
            boolean showOrderToggle = f.relatedTotal > 10 && f.currentPageNum > 1;
            holder.orderCheck.setVisibility(showOrderToggle ? View.VISIBLE : View.GONE);
            boolean isDesc = "desc".equals(f.sortOrder);
            holder.orderCheck.setText(isDesc ? "时间倒序" : "时间正序");
            holder.orderCheck.setChecked(isDesc);
            if (showOrderToggle) {
                holder.orderCheck.setOnClickListener(v -> onSortToggleClick(pos, commentTreeNode, v));
            }
        } else if (topComment.isComplain()) {
            holder.complaintInfo.setVisibility(View.VISIBLE);
            holder.complaintGap.setVisibility(View.VISIBLE);
            holder.email.setText(topComment.getEmail());
            holder.orderId.setText(topComment.getOrderId());
        } else {
            holder.complaintInfo.setVisibility(View.GONE);
            holder.complaintGap.setVisibility(View.GONE);
        }
    }

    private void bindRelatedComment(int pos, CmtRelatedViewHolder holder, CommentTreeNode commentTreeNode) {
        Comment replyComment = commentTreeNode.getChild();
        CommentThread f = commentTreeNode.getParent();
        // A node without a reply or thread hides the whole row instead of binding it.
        if (replyComment == null || f == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        Comment topComment = f.topComment;
        if (topComment == null) {
            holder.itemView.setVisibility(View.GONE);
            return;
        }
        boolean has = replyComment.author != null;
        // This local holds the reply author's id and shadows the field. The comparison uses
        // this.currentUserId.
        String currentUserId = has ? replyComment.author.id : null;
        boolean isCurrentUser = !TextUtils.isEmpty(currentUserId) && currentUserId.equals(this.currentUserId);
        holder.itemView.setVisibility(View.VISIBLE);

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

        List<UserItem> atUserList = new ArrayList<>();
        if (replyComment.getAtUsers() != null) {
            atUserList.addAll(replyComment.getAtUsers());
        }
        boolean showUserInfo = false;
        // Past page 1, or when the author has no name, the reply is shown with its own user info
        // area instead of an inline "@name:" prefix.
        if (f.currentPageNum > 1 || !has || TextUtils.isEmpty(replyComment.author.name)) {
            //回复
            if (replyComment.replyComment != null && f.currentPageNum > 1) {
                // The "reply @name:" prefix is skipped only when the top comment is the root and
                // this reply answers it directly.
                if (!topComment.isRootComment() || !TextUtils.equals(replyComment.replyComment.id, topComment.id)) {
                    String replyUser = context.getString(R.string.dm_reply_with_at) + replyComment.replyComment.author.name;
                    addAtUser(atUserList, replyComment.replyComment.author);
                    spanBuilder.append(replyUser).append(context.getString(R.string.dm_colon))
                            .append(context.getString(R.string.dm_blank_place));
                }
            }
            showUserInfo = true;
        } else {
            // Collapsed preview: the text reads "@author", then an optional "(作者)" suffix, then
            // "reply @target: ", or just ": " when it answers the top comment.
            String replyUser = context.getString(R.string.dm_at) + replyComment.author.name;
            addAtUser(atUserList, replyComment.author);
            spanBuilder.append(replyUser);
            if (isCurrentUser) {
                spanBuilder.append(buildAuthorSuffix());
            }
            Comment subcomment = replyComment.getReplyComment();
            if (subcomment != null && subcomment.author != null && !TextUtils.equals(topComment.id, replyComment.replyTo)) {
                spanBuilder.append(context.getString(R.string.dm_blank_place));
                spanBuilder.append(context.getString(R.string.dm_reply)).append(context.getString(R.string.dm_blank_place));
                String replyUserName = context.getString(R.string.dm_at) + subcomment.author.name;
                addAtUser(atUserList, subcomment.author);
                spanBuilder.append(replyUserName).append(context.getString(R.string.dm_colon))
                        .append(context.getString(R.string.dm_blank_place));
            } else {
                spanBuilder.append(context.getString(R.string.dm_colon))
                        .append(context.getString(R.string.dm_blank_place));
            }
        }

        // The image-count tag is added only on page 1 or below, where the image grid below is not
        // shown.
        spanBuilder.append(buildCommentText(f.id, replyComment, f.currentPageNum <= 1));

        holder.contentEdit.setMatchUserList(atUserList);
        holder.contentEdit.setFormatText(spanBuilder);
        // Trashed replies get disabled content.
        holder.contentEdit.setEnabled(!"user_trash".equals(replyComment.state));

        final String msg = replyComment.msg;
        holder.contentEdit.setOnLongClickListener(v -> onMessageLongClick(msg, pos, commentTreeNode, v));
        if (showUserInfo) {
            holder.userInfoArea.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(replyComment.getTip())) {
                holder.rewardLabel.setVisibility(View.GONE);
            } else {
                holder.rewardLabel.setVisibility(View.VISIBLE);
                holder.rewardLabel.setText(replyComment.getTip());
                holder.rewardLabel.setOnClickListener(v -> showCommentRewardTip(v));
            }

            holder.feedbackFixed.setVisibility(replyComment.isComplainFix() ? View.VISIBLE : View.GONE);
            holder.feedbackFixed.setOnClickListener(v -> onFeedbackClick(pos, v));

            UserProfile user = replyComment.author;
            holder.nameText.setText(user != null ? user.name : null);
            holder.avatar.bindUser(user, replyComment.isWinner);

            holder.orgAuthorTag.setVisibility(isCurrentUser ? View.VISIBLE : View.GONE);
            // The reply icon needs a root comment that is not the current user's, in a thread with
            // no order show, either past page 1 or with loaded replies.
            boolean showReplyIcon = !isCurrentUser && replyComment.isRootComment() && f.getOrderShow() == null && (f.currentPageNum > 1 || (f.related != null && !f.related.isEmpty()));
            holder.mainCommentTag.setVisibility(showReplyIcon ? View.VISIBLE : View.GONE);

            String commentDetail = "";
            if (!TextUtils.isEmpty(replyComment.source)) {
                commentDetail += replyComment.source + "  ";
            }
            // An unparsable time is ignored and leaves only the source text.
            if (!TextUtils.isEmpty(replyComment.time)) {
                try {
                    long time = Long.parseLong(replyComment.time);
                    commentDetail += DateFormatter.formatRelative(time, SharedSettings.isChannelCh(context));
                } catch (Exception ignore) {
                }
            }
            holder.timeText.setText(commentDetail);

            if (showLikeCount) {
                holder.goodButton.setVisibility(View.VISIBLE);
                holder.goodButton.setSelected(replyComment.getIsLike());
                holder.goodText.setSelected(replyComment.getIsLike());
                if (replyComment.likeNum > 0) {
                    holder.goodText.setText(String.valueOf(replyComment.likeNum));
                } else {
                    holder.goodText.setText("");
                }
            } else {
                holder.goodButton.setVisibility(View.GONE);
            }
        } else {
            // In the collapsed preview the user info, reward label, like button and feedback label
            // are all hidden.
            holder.userInfoArea.setVisibility(View.GONE);
            holder.rewardLabel.setVisibility(View.GONE);
            holder.goodButton.setVisibility(View.GONE);
            holder.feedbackFixed.setVisibility(View.GONE);
        }

        // The image grid is shown only past page 1, the opposite of the inline tag in
        // buildCommentText.
        if (replyComment.images != null && replyComment.images.size() > 0 && f.currentPageNum > 1) {
            holder.imagesGroup.setVisibility(View.VISIBLE);
            int size = holder.images.length;
            for (int i = 0; i < size; i++) {
                holder.images[i].setVisibility(View.GONE);
            }

            if (replyComment.images.size() == 1) {
                holder.images[0].setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.images[0].getLayoutParams();
                // Same sizing as for top comments, but 41dp is subtracted instead of 21dp, which
                // narrows the cells for the reply indent.
                linearLayoutParams.width = linearLayoutParams.height = (int) (1.8 * (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtil.dpToPx(41)) / 3);
                holder.images[0].setLayoutParams(linearLayoutParams);
                int downloadSize = NetworkUtils2.isWifiConnected(context) ? 600 : 300;
                String thumbUrl = ImageUrlUtils.buildUrlWithQuality(replyComment.images.get(0), downloadSize, 0, 3);
                GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.images[0], thumbUrl);

                holder.images[0].setOnClickListener(v -> onTopImageClick(topComment, replyComment, v));
            } else if (replyComment.images.size() >= 1) {
                int imageWidth;
                if (replyComment.images.size() == 3) {
                    imageWidth = (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtil.dpToPx(41)) / 3;
                } else {
                    imageWidth = (int) (1.25 * (screenWidth - context.getResources().getDimensionPixelSize(R.dimen.comment_list_line_left_margin) - DensityUtil.dpToPx(41)) / 3);
                }
                // Uses the same slot mapping as the top-comment grid: with four or more images,
                // slot 2 is left empty.
                int count = replyComment.images.size() < 4 ? replyComment.images.size() : holder.images.length;
                for (int i = 0; i < count; i++) {
                    int imageIndex = i;
                    if (replyComment.images.size() >= 4) {
                        if (i == 2) continue;
                        imageIndex = i > 2 ? (i - 1) : i;
                    }

                    holder.images[i].setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) holder.images[i].getLayoutParams();
                    linearLayoutParams.width = linearLayoutParams.height = imageWidth;
                    holder.images[i].setLayoutParams(linearLayoutParams);
                    int downloadSize = NetworkUtils2.isWifiConnected(context) ? 400 : 200;
                    String thumbUrl = ImageUrlUtils.buildUrlWithQuality(replyComment.images.get(imageIndex), downloadSize, 0, 3);
                    GlideImageUtils.displayForContext(context, R.drawable.deal_placeholder, holder.images[i], thumbUrl);

                    int k = imageIndex;
                    // The image listener receives the top comment first and the reply second, plus
                    // the list index.
                    holder.images[i].setOnClickListener(v -> onCommentImageClick(topComment, replyComment, k, v));
                }
            }
        } else {
            holder.imagesGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Title row of a reply thread in detail mode; both constructors build it from
     * detail_group_item_layout_2.
     */
    private static class CommandViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private TextView countText;
        private AppCompatCheckedTextView sortToggle;
        private View topLine;
        private View lineHigh;

        public CommandViewHolder(@NonNull View itemView) {
            super(itemView);

            this.titleText = itemView.findViewById(R.id.belvonor_command_text);
            this.countText = itemView.findViewById(R.id.news_command_num);
            this.sortToggle = itemView.findViewById(R.id.comment_order);
            // The sort toggle and top line start hidden; bindDetailHeader decides the toggle's
            // visibility on each bind.
            this.sortToggle.setVisibility(View.GONE);
            this.topLine = itemView.findViewById(R.id.top_line);
            this.topLine.setVisibility(View.GONE);
            this.lineHigh = itemView.findViewById(R.id.line_high);
        }

        public CommandViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.detail_group_item_layout_2, parent, false));
        }
    }

    /**
     * Holder for an org-comment row, built around one UgcEditText.
     */
    private static class OrgCommentViewHolder extends RecyclerView.ViewHolder {

        private UgcEditText orgComment;

        public OrgCommentViewHolder(@NonNull View itemView) {
            super(itemView);

            orgComment = itemView.findViewById(R.id.org_comment);
        }

        public OrgCommentViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.comment_detail_org_comment_layout, parent, false));
        }
    }

    /**
     * Holds the NativeAdView that bindAdView fills with assets.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {

        private NativeAdView adView;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);

            this.adView = itemView.findViewById(R.id.unified_native_ad);
        }

        public AdViewHolder(Context context, ViewGroup parent) {
            this(LayoutInflater.from(context).inflate(R.layout.item_ad_in_comments, parent, false));
        }
    }

    /**
     * A comment holder with the group header inflated from its ViewStub, so header rows bind both
     * the labels and the comment.
     */
    private static class CommentHeaderViewHolder extends CmtViewHolder {

        private TextView topLabel;
        private TextView bottomLabel;

        private View topLine;
        private View lineHigh;

        private View topLabelContainer;

        CommentHeaderViewHolder(Context context, ViewGroup parent, boolean detailMode) {
            this(LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false), detailMode);
        }

        CommentHeaderViewHolder(View itemView, boolean detailMode) {
            super(itemView, detailMode);

            ViewStub headerLayout = itemView.findViewById(R.id.header_layout);
            // Detail mode swaps the stub's layout before inflating; it must happen before
            // inflate() to take effect.
            if (detailMode) {
                headerLayout.setLayoutResource(R.layout.detail_group_item_layout_2);
            }
            // A ViewStub inflates only once, which is why this happens in the constructor.
            View headerMain = headerLayout.inflate();

            this.topLabel = headerMain.findViewById(R.id.belvonor_command_text);
            this.bottomLabel = headerMain.findViewById(R.id.news_command_num);

            if (detailMode) {
                // In detail mode this replaces the inherited orderCheck with the header's toggle
                // and hides it.
                this.orderCheck = headerMain.findViewById(R.id.comment_order);
                this.orderCheck.setVisibility(View.GONE);
            }
            this.topLine = headerMain.findViewById(R.id.top_line);
            this.topLine.setVisibility(View.GONE);
            this.lineHigh = headerMain.findViewById(R.id.line_high);

            // The header gap is removed for every header row.
            itemView.findViewById(R.id.header_gap).setVisibility(View.GONE);

            // The container looked up from the item view, which bindCommandHeader hides when there
            // is no top label.
            this.topLabelContainer = itemView.findViewById(R.id.comm_main_view);
        }
    }

    // ===== 配置设置方法 =====

    public void setSortVisibility(boolean showSortToggle, boolean showFirstSortToggle) {
        // Takes effect on the next bind of title and header rows.
        this.showSortToggle = showSortToggle;
        this.showFirstSortToggle = showFirstSortToggle;
    }

    public int indexOfParent(int pos, CommentThread parent) {
        if (null != parent && null != this.items) {
            int n = 0;
            for (CommentTreeNode node : this.items) {
                // Returns the first index at or after pos whose node belongs to a thread with the
                // same non-empty id. It returns -1 for a null parent, a null list, an empty id or
                // no match.
                if (null != node && null != node.getParent() && n >= pos && !TextUtils.isEmpty(parent.id) && parent.id.equals(node.getParent().id)) {
                    return n;
                }
                n++;
            }
        }
        return -1;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    public void setCommentImageListener(ReplyCallback listener) {
        this.commentImageListener = listener;
    }

    public void setBottomLabel(int pid, String label) {
        // A later call with the same pid replaces the earlier label.
        bottomLabels.put(pid, label);
    }

    private String formatBottomLabel(int pid) {
        // An unknown pid displays as " 0". A single stored label is read at key 0, whatever the
        // pid.
        String txt = "0";
        if (bottomLabels.size() == 1) {
            txt = bottomLabels.get(0);
        } else {
            int index = bottomLabels.indexOfKey(pid);
            if (index > -1) {
                txt = bottomLabels.get(pid);
            }
        }
        // Always prefixed with one space, e.g. "12" becomes " 12".
        return " " + txt;
    }

    public void setLongClickListener(ItemClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public void setShowLikeCount(boolean showLikeCount) {
        this.showLikeCount = showLikeCount;
    }

    /**
     * Builds linkified, trimmed message text, then optionally adds a clickable image-count tag
     * that opens the first image of the comment.
     */
    private CharSequence buildCommentText(String parentId, Comment comment, boolean showImages) {
        SpannableStringBuilder msgBuilder = new SpannableStringBuilder();
        String msgContent = comment.msg;
        if (msgContent != null) {
            msgContent = msgContent.trim();
            msgBuilder.append(PribeNexUtils.linkifyWithDefaultColor(context, msgContent));
        }
        int imgCount = comment.getImages() != null ? comment.getImages().size() : 0;
        boolean isDeleted = "user_trash".equals(comment.state);
        // No tag is added for trashed comments, for comments without images, or when the caller
        // turns images off.
        if (imgCount > 0 && !isDeleted && showImages) {
            // Example: 3 images give " 3张图片", with a leading space to separate it from the
            // message.
            String msgSuffixString = " " + imgCount + "张图片";
            // Uses indicatorBitmap as it is at this moment, which may still be null before the
            // background load finishes.
            IconTextSpan imgSpan = new IconTextSpan(context, R.color.color_bg_org_comment_img, msgSuffixString, indicatorBitmap);

            SpannableString imageTag = new SpannableString(msgSuffixString);
            imageTag.setSpan(imgSpan, 0, msgSuffixString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 添加点击事件
            ClickableSpan clickableSpan = new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    if (null != commentImageListener) {
                        // Reports parentId with the comment and index 0, whichever image is meant.
                        commentImageListener.onReply(parentId, comment, 0);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Removes the underline that ClickableSpan would otherwise draw.
                    ds.setUnderlineText(false);
                }
            };
            imageTag.setSpan(clickableSpan, 0, msgSuffixString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            msgBuilder.append(imageTag);

            // Ends the text with a zero-width space after the tag, so the tag is not the last
            // character.
            msgBuilder.append("\u200b");
        }
        return msgBuilder;
    }

    /**
     * Null users are ignored. Users are matched by name, so a second user with the same name is
     * not added.
     */
    private void addAtUser(List<UserItem> atUserList, UserBasicInfo userProfile) {
        if (userProfile == null) {
            return;
        }
        for (UserItem user : atUserList) {
            if (TextUtils.equals(user.getName(), userProfile.getName())) {
                return;
            }
        }
        atUserList.add(UserItem.fromUser(userProfile));
    }

    private CharSequence buildAuthorSuffix() {
        int authorLabelColor = context.getResources().getColor(R.color.color_message_name);
        String authorSuffix = " (作者)";
        SpannableString suffixSpan = new SpannableString(authorSuffix);
        // The span covers indexes 0 to 5, the whole five-character " (作者)", so the suffix is drawn
        // in the name colour.
        suffixSpan.setSpan(new ForegroundColorSpan(authorLabelColor), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return suffixSpan;
    }

    // ===== Setter 方法 =====

    public void setTopLabel(int pid, String pidTip) {
        // A later call with the same pid replaces the earlier label.
        topLabels.put(pid, pidTip);
    }

    public void setDetailMode(boolean detailMode) {
        // Set this before any rows are created, since onCreateViewHolder reads it as well as the
        // binds.
        this.detailMode = detailMode;
    }

    public void setLoadingCommentId(String loadingCommentId) {
        // Rebind the thread's expand row afterwards to show or clear the loading text.
        this.loadingCommentId = loadingCommentId;
    }

    public void setItemSpBuyListener(AwardItemChoiceListener listener) {
        // Receives taps on the product card of top comments.
        this.itemSpBuyListener = listener;
    }

    public void setOnFeedbackClickListener(OnItemClick2Listener feedbackClickListener) {
        // Receives taps on the feedback-fixed labels.
        this.feedbackClickListener = feedbackClickListener;
    }

    public void setOnOrderClickListener(OnItemClick2Listener listener) {
        // Receives taps on both the title-row sort toggle and the list-mode order check.
        orderClickListener = listener;
    }

    public String getBottomLabel(int pid) {
        // Unlike formatBottomLabel, it returns "" for an unknown pid and has no single-entry rule.
        int index = bottomLabels.indexOfKey(pid);
        if (index > -1) {
            return bottomLabels.get(pid);
        }
        return "";
    }

    public void setPidEnabled(boolean pidEnabled) {
        // Changing this alters view types, so the list needs a full rebind afterwards.
        this.pidEnabled = pidEnabled;
    }
}
