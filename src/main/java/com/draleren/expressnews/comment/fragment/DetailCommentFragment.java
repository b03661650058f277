/*
 * Embeds a capped preview of a detail page's comments in a virtual-layout list, together with a
 * single-view title header and an optional native ad slot. onCommentAdded replaces the hot list
 * (topComments) and the new list (relatedComments), and records the total, the forbidden flag and
 * the lottery flag. updateCommentCount then merges up to maxShownComments threads, flattens them
 * into flatItems, appends a load-more row and shows or hides the header and comment adapters.
 * Requests for more comments go out as CommentsRequestEvent on the event bus, and updateToolbar
 * mirrors the count and state on the bottom toolbar. initData builds the header and comment
 * adapter before the superclass setup runs, and onDataUpdated rebuilds the preview only after
 * comment data has arrived.
 */
package com.draleren.expressnews.comment.fragment;

import app.comment.Comment;
import app.comment.CommentThread;
import app.comment.CommentTreeNode;
import com.draleren.expressnews.comment.CommentData;
import app.comment2.CommentList;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mb.library.ui.widget.BottomToolbar;
import com.draleren.expressnews.local.detail.SingleViewSubAdapter;

import com.alibaba.android.vlayout.layout.DefaultLayoutHelper;

import bus.EventDispatcher;

import java.util.ArrayList;
import java.util.List;

import listener.AwardItemChoiceListener;

import events.CommentsRequestEvent;
import model2.CommentsPageEvent;

/**
 * 详情内嵌评论基类，支持子 Adapter 布局插入
 */

public abstract class DetailCommentFragment<T> extends BaseCommentFragment<T> {

    /**
     * Also serves as the empty-state title; updateCommentCount shows it only when commentTotal is
     * zero.
     */
    protected SingleViewSubAdapter headerAdapter; // 标题
    private SingleViewSubAdapter adAdapter; // 广告

    protected View emptyView; // 空列表时的提示视图

    /**
     * Recomputed from the deal data through getMaxShownComments on each data update and each
     * comment load; it caps the merged hot-plus-new list.
     */
    protected int maxShownComments; // 详情页面展示的最大评论数
    /**
     * Taken from the server in onCommentAdded, then adjusted locally: raised by one per posted
     * comment and lowered by one per removal, never below zero.
     */
    protected int commentTotal; // 评论总个数
    protected boolean commentForbidden = false;
    /**
     * Server flag passed to isHotCommentShown when the toolbar icon is chosen.
     */
    private boolean isHotCommentPribeNex;
    protected BottomToolbar bottomToolbar;

    /**
     * Stays false until the first onCommentAdded. Until then onDataUpdated skips the rebuild,
     * because the comment lists are still empty.
     */
    private boolean dataLoaded; // 评论数据是否已拉取

    /**
     * Stays null until getAdAdapter inflates the ad layout, so refreshAds does nothing before
     * that.
     */
    private NativeAdView adView;

    @Override
    public void onDataUpdated(T data) {
        super.onDataUpdated(data);

        if (!dataLoaded) {
            return;
        }
        maxShownComments = getMaxShownComments(data);
        updateCommentCount();
    }

    @Override
    protected void setInputText(String text) {
        // Rebuilds the preview and toolbar and asks for the newest comments, then posts a request
        // event that carries the text as the parent comment id with hasMore false.
        updateCommentCount();
        updateToolbar();
        loadNormalComments();
        requestComments(text, false);
    }

    @Override
    protected String addPostedComment(Comment topComment) {
        // commentTotal rises before the branch, so it is incremented even when null is returned. A
        // top-level post becomes a new thread at the head of relatedComments and its own id is
        // returned. For a reply, only the parent thread's relatedTotal is bumped and the parent id
        // is returned; the reply itself is not inserted.
        if (topComment != null) {
            commentTotal++;
            CommentThread commentThread = new CommentThread();
            commentThread.topComment = topComment;
            CommentTreeNode replyNode = replyTarget;
            if (replyNode == null) {
                // 新的顶层评论插到最新评论列表的最前面
                relatedComments.add(0, commentThread);
                return topComment.id;
            }
            CommentThread parent = replyNode.parent;
            if (parent != null) {
                parent.relatedTotal++;
                return parent.id;
            }
        }
        return null;
    }

    // google ad
    @Override
    public void refreshAds() {
        if (adView != null) {
            bindNativeAd(adView);
            // setHidden's flag is inverted: true shows the ad adapter right after a bind.
            adAdapter.setHidden(true, true);
        }
    }

    /**
     * Built once and then reused, so maxAdCount only matters on the first call. Math.max turns 0
     * or a negative count into 1. The adapter starts hidden until refreshAds.
     */
    protected SingleViewSubAdapter getAdAdapter(int maxAdCount) {
        if (adAdapter != null) {
            return adAdapter;
        }

        View adLayout = getLayoutInflater().inflate(R.layout.item_guide_detail_google_ad, recyclerView, false);
        adView = adLayout.findViewById(R.id.unified_native_ad);
        // The divider line that ships with the ad item layout is hidden in this embedded position.
        adLayout.findViewById(R.id.bottom_line).setVisibility(View.GONE);

        adAdapter = new SingleViewSubAdapter(getContext(), new DefaultLayoutHelper(), Math.max(1, maxAdCount));
        adAdapter.setSingleView(adLayout);
        adAdapter.hide();
        return adAdapter;
    }

    private void bindNativeAd(NativeAdView adView) {

        // With no loaded ad or no view, the previous binding is left as it is.
        if (nativeAd == null || adView == null) {
            return;
        }

        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        mediaView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));

        // The media view is always registered, but content is assigned only when the ad provides
        // media.
        if (nativeAd.getMediaContent() != null) {
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        TextView headlineView = (TextView) adView.findViewById(R.id.ad_headline);
        TextView bodyView = (TextView) adView.findViewById(R.id.ad_body);

        adView.setHeadlineView(headlineView);
        adView.setBodyView(bodyView);

        headlineView.setText(nativeAd.getHeadline());

        // INVISIBLE keeps the body's space in the layout, so a body-less ad keeps the same height.
        if (nativeAd.getBody() == null) {
            bodyView.setVisibility(View.INVISIBLE);
        } else {
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        }

        // setNativeAd comes last, after the media, headline and body views are registered on the
        // NativeAdView, so those assets are in place when the ad is attached.
        adView.setNativeAd(nativeAd);
    }

    /**
     * 初始化评论头部
     */
    private void initWriteCommentHeader() {
        Context context = getContext();
        // Inflated without a parent, so its layout parameters come from commentTopTitleLP passed
        // to the adapter below.
        View headerView = LayoutInflater.from(context).inflate(R.layout.empty_comment_with_title, null);
        TextView belvonorCommandTitle = headerView.findViewById(R.id.belvonor_command_text);
        belvonorCommandTitle.setText("评论");
        // The write button reloads the comments instead of opening an input.
        headerView.findViewById(R.id.btn_write_comment).setOnClickListener(this::onWriteCommentClick);
        headerView.findViewById(R.id.line_high).setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.top_line).setVisibility(View.GONE);
        // The same view is kept as emptyView so that updateHeaderVisibility can toggle its
        // line_high.
        emptyView = headerView;

        VirtualLayoutManager.LayoutParams commentTopTitleLP = new VirtualLayoutManager.LayoutParams(VirtualLayoutManager.LayoutParams.MATCH_PARENT, VirtualLayoutManager.LayoutParams.WRAP_CONTENT);
        headerAdapter = new SingleViewSubAdapter(context, new DefaultLayoutHelper(), commentTopTitleLP, 211);
        headerAdapter.setSingleView(headerView);
        headerAdapter.hide();

        // createLayoutHelper returns null here unless a subclass overrides it. The adapter starts
        // hidden until updateCommentCount shows it.
        commentAdapter = createAdapter(flatItems, createLayoutHelper());
        commentAdapter.setSortVisibility(true, false);
        commentAdapter.hide();
    }

    @Override
    protected final void initData() {
        // The header and comment adapters are created before the superclass setup runs;
        // updateCommentCount uses both without null checks.
        initWriteCommentHeader();
        super.initData();
    }

    private void onWriteCommentClick(View view) {
        reloadComments();
    }

    /**
     * Task start and every share action do nothing in the embedded view, and initAndStartTask is
     * final, so subclasses cannot re-enable it.
     */
    @Override protected final void initAndStartTask(int taskType) {}
    @Override protected void shareVia(String shareViaName) {}
    @Override protected void shareToWeChat(boolean toTimeline) {}
    @Override protected void shareToFacebook() {}
    @Override protected void shareToWeibo() {}
    @Override protected void shareToQq() {}
    @Override protected void shareToQzone() {}
    @Override protected void shareBySms() {}
    @Override protected void shareByEmail() {}
    @Override protected void copyLink() {}
    @Override protected void shareMore() {}

    /**
     * 详情页面展示的最大评论数
     */
    protected abstract int getMaxShownComments(T data);

    /**
     * 计算评论个数
     */
    public abstract int getCommentTotal();

    @Override
    protected void refreshLikeUi() {
        updateCommentCount();
    }

    protected AwardItemChoiceListener createLayoutHelper() {
        return null;
    }

    @Override
    protected void refreshCommentList() {
        loadNormalComments();
    }

    @Override
    protected void removeCommentById(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return;
        }
        // The non-short-circuit | searches both lists even after a hit, so a thread present in
        // both the hot and new lists is removed from each.
        boolean find = removeCommentFromList(commentId, topComments, true) //
                | removeCommentFromList(commentId, relatedComments, false);

        if (find) {
            // The pre-decrement is floored, so a total of 0 goes to -1 and back to 0.
            commentTotal = Math.max(0, --commentTotal);
            updateCommentCount();
            updateToolbar();
        }
    }

    @Override
    public void onItemRemoved(int group, CommentTreeNode node) {
        // Type 6 is the load-more row from addLoadMoreItem, and it fetches more top-level
        // comments, as type 4 does. Type 5 is the per-thread row from buildTreeNodes and loads
        // replies under that thread's top comment id. Any other type falls through to the base
        // behaviour.
        if (node.getType() == 4 || node.getType() == 6) {
            loadMoreComments();
        } else if (node.getType() == 5) {
            loadMoreCommentsFrom(node.getParent().topComment.id);
        } else {
            super.onItemRemoved(group, node);
        }
    }

    protected abstract boolean isHotCommentShown(T data, boolean isPribeNex);

    @Override
    protected void onCommentAdded(CommentList body, Object extra) {
        // Set first so that later onDataUpdated calls rebuild the preview.
        dataLoaded = true;

        List<CommentThread> topData = buildCommentItems(body.getHotCommentList());
        List<CommentThread> relatedData = buildCommentItems(body.getNewCommentList());

        // Both lists are cleared even when building returns null, so an empty response empties the
        // preview.
        topComments.clear();
        if (topData != null) {
            topComments.addAll(topData);
        }

        relatedComments.clear();
        if (relatedData != null) {
            relatedComments.addAll(relatedData);
        }

        commentForbidden = body.isForbidComment();
        commentTotal = body.getCommentTotalNum();
        isHotCommentPribeNex = body.isHotCommentPribeNex();
        // The lottery flag drives the toolbar tip and the input hint in updateToolbar.
        isCommentEnabled = body.isHasLotteryComment();

        updateToolbar();
        // updateToolbar posts nothing without a toolbar, so the page event is posted directly
        // here.
        if (bottomToolbar == null) {
            notifyCommentEvent(commentForbidden);
        }

        // With no deal data yet, the rebuild waits for onDataUpdated, which now proceeds because
        // dataLoaded is true.
        if (getDealData() != null) {
            maxShownComments = getMaxShownComments(getDealData());
            updateCommentCount();
        }
    }

    @Override
    protected List<CommentThread> buildCommentItems(List<app.comment2.Comment> list) {
        List<CommentThread> commentThreads = super.buildCommentItems(list);
        if (commentThreads != null) {
            for (CommentThread commentThread : commentThreads) {
                boolean isHotList = commentThread.topRelatedComments != null && !commentThread.topRelatedComments.isEmpty(); // 是否是热门评论列表
                // If every reply is already inline, the thread is treated as fully shown: 3
                // replies in total with 3 inline drops relatedTotal to 0, so buildTreeNodes adds
                // no per-thread row. With 5 in total and 3 inline, the count stays 5.
                if (isHotList && commentThread.relatedTotal <= commentThread.topRelatedComments.size()) {
                    commentThread.currentPageNum = 1;
                    commentThread.relatedTotal = 0;
                }
                if (isHotList) {
                    // Cleared for every thread that has inline replies, whatever the counts.
                    commentThread.inreplyComment = null;
                }
            }
        }
        return commentThreads;
    }

    /**
     * 将评论转换为扁平的列表条目
     */
    protected ArrayList<CommentTreeNode> buildTreeNodes(int pid, List<CommentThread> threads) {
        // Each non-null thread yields a type 1 node, then nodes for its inline replies. When
        // relatedTotal is positive, they are followed by its loaded replies and a type 5 node with
        // id 0. All nodes share pid, and null threads are skipped.
        ArrayList<CommentTreeNode> nodes = new ArrayList<>();
        if (threads != null) {
            int size = threads.size();
            for (int i = 0; i < size; i++) {
                CommentThread thread = threads.get(i);
                if (thread != null) {
                    CommentTreeNode node = new CommentTreeNode();
                    node.setId(parseId(thread.id));
                    node.setPid(pid);
                    node.setParent(thread);
                    node.setChild(null);
                    node.setType(1);
                    nodes.add(node);
                    addRelatedComments(pid, thread, thread.topRelatedComments, nodes);
                    if (thread.relatedTotal > 0) {
                        addRelatedComments(pid, thread, thread.related, nodes);
                        nodes.add(new CommentTreeNode(0, pid, thread, null, 5));
                    }
                }
            }
        }
        return nodes;
    }

    /**
     * 添加加载更多评论条目
     */
    private void addLoadMoreItem() {
        // Added only when the server total is positive. Its type 6 maps to loadMoreComments in
        // onItemRemoved.
        if (hasComments()) {
            CommentTreeNode commentTreeNode = new CommentTreeNode();
            commentTreeNode.setPid(0);
            commentTreeNode.setType(6);
            flatItems.add(commentTreeNode);
        }
    }

    @Override
    protected void updateCommentCount() {
        if (commentForbidden || !isDataValid(getDealData())) {
            // 评论被禁止或数据无效时隐藏评论标题和评论条目
            headerAdapter.hide();
            headerAdapter.notifyDataSetChanged();
            commentAdapter.hide();
            commentAdapter.notifyDataSetChanged();
        } else {
            flatItems.clear();

            ArrayList<CommentThread> list = new ArrayList<>();
            if (!topComments.isEmpty()) {
                // Hot threads come first, up to the cap, and new threads fill the rest while
                // skipping ids already taken. With a cap of 5, hot [h1, h2] and new [A, h1, B, C,
                // D], the result is h1, h2, A, B, C: h1 is skipped as a duplicate, and the loop
                // breaks at D once five threads are in.
                int topTargetNum = Math.min(maxShownComments, topComments.size());
                for (int i = 0; i < topTargetNum; i++) {
                    list.add(topComments.get(i));
                }
            }

            if (!relatedComments.isEmpty()) {
                for (CommentThread relatedCommentThread : relatedComments) {
                    if (list.size() < maxShownComments) {
                        if (!containsComment(list, relatedCommentThread)) {
                            list.add(relatedCommentThread);
                        }
                    } else {
                        break;
                    }
                }
            }

            List<CommentTreeNode> items = buildTreeNodes(0, list);
            flatItems.addAll(items);

            // 按flatItems的顺序添加到comments
            for (CommentTreeNode item : flatItems) {
                Comment comment = item.getParent().topComment;
                if (!comments.contains(comment)) {
                    comments.add(comment);
                }
            }

            addLoadMoreItem();

            commentAdapter.setTopLabel(0, "评论");
            commentAdapter.setBottomLabel(0, String.valueOf(commentTotal));

            // The title shows only when the total is zero. Otherwise the comment adapter's own
            // labels carry the heading and count.
            if (commentTotal > 0) {
                headerAdapter.hide(); // 详情页面有评论数据时隐藏评论标题，无评论数据时只显示评论标题
            } else {
                headerAdapter.show();
            }

            headerAdapter.notifyDataSetChanged();
            commentAdapter.show();
            commentAdapter.notifyDataSetChanged();
        }
    }

    private boolean containsComment(ArrayList<CommentThread> list, CommentThread commentThread) {
        // Matches by non-null id only, so threads without an id are never treated as duplicates.
        // Any exception is printed and reported as no match.
        if (list == null || commentThread == null) {
            return false;
        }

        try {
            for (CommentThread thread : list) {
                if (thread.id != null && thread.id.equals(commentThread.id)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The base rule is that data is non-null; subclasses can narrow it.
     */
    protected boolean isDataValid(T data) {
        return data != null;
    }

    protected void updateHeaderVisibility(boolean visible) {
        if (commentAdapter != null) {
            commentAdapter.setSortVisibility(visible, false);
            // emptyView is created alongside commentAdapter in initWriteCommentHeader, so it
            // exists whenever this branch runs.
            emptyView.findViewById(R.id.line_high).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void requestComments(String parentCommentId, boolean hasMore) {
        // No request goes out without deal data or while comments are forbidden. eventId ties the
        // request to this page.
        if (getDealData() != null && !commentForbidden) {
            EventDispatcher.getInstance().post(new CommentsRequestEvent(eventId, parentCommentId, hasMore));
        }
    }

    protected void updateToolbar() {
        if (bottomToolbar != null) {
            String commentCount = "评论";
            // A positive total replaces the default label with the number, for example 12 becomes
            // "12". Zero keeps the label.
            if (commentTotal > 0) {
                commentCount = String.valueOf(commentTotal);
            }
            bottomToolbar.setItemText(16, commentCount);
            bottomToolbar.setItemVisibility(16, isDataValid(getDealData()) ? View.VISIBLE : View.GONE);
            // Forbidden comments get the disabled icon, grey text and no tip.
            if (commentForbidden) {
                bottomToolbar.setItemIconResource(16, R.drawable.toolbar_comment_disable);
                bottomToolbar.setItemTextColor(16,
                        getResources().getColor(R.color.color_c0c0c0));
                bottomToolbar.setItemTipVisibility(16, View.GONE);
            } else {
                // The subclass decides from the deal data and the server flag whether the hot icon
                // is used.
                boolean isHotCommentShowing = isHotCommentShown(getDealData(), isHotCommentPribeNex);
                bottomToolbar.setItemIconResource(16, isHotCommentShowing
                        ? R.drawable.toolbar_comment_hot : R.drawable.toolbar_comment);
                if (isCommentEnabled) {
                    bottomToolbar.setItemTipVisibility(16, View.VISIBLE);
                    // 有中奖留言时显示提示
                    commentInputView.showLotteryTip();
                } else {
                    bottomToolbar.setItemTipVisibility(16, View.GONE);
                }
            }
            // This posts the page event on every toolbar update.
            notifyCommentEvent(commentForbidden);
        }
    }

    /**
     * Posts the page event only after the first comment load.
     */
    protected void updateEventIfLoaded() {
        if (dataLoaded) {
            notifyCommentEvent(commentForbidden);
        }
    }

    protected void notifyCommentEvent(boolean forbiddenComment) {
        // Requires both an unforbidden state and valid deal data.
        if (!forbiddenComment && isDataValid(getDealData())) {
            EventDispatcher.getInstance().post(new CommentsPageEvent(eventId, getArguments()));
        }
    }

    @Override
    protected void loadNormalComments() {
        loadCommentsByLike(1, "loading.normal.comments"); // 拉取最新的评论
    }

    protected void loadMoreComments() {
        // A null parent id requests the next page of top-level comments.
        loadMoreCommentsFrom(null);
    }

    protected void loadMoreCommentsFrom(String id) {
        requestComments(id, true);
    }

    protected boolean hasComments() {
        // Based on the server total, not on how many threads are loaded.
        return commentTotal > 0;
    }
}
