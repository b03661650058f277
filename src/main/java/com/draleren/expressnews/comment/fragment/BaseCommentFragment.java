/*
 * Loads a resource's comments and their related replies over RxJava, flattens them into typed rows
 * for the adapter, and handles posting, replying, liking, deleting, copying, reporting and
 * sharing. A subclass supplies the layouts, list refresh, like redraw and share targets. This
 * class wires the input view in initData and drives it through a reply target, keeping a draft for
 * each row tag in editStates. Network answers come back through onSuccess and onResult, keyed by
 * request tag strings, while login and share activities return through onActivityResult request
 * codes. The event bus keeps fragments with the same eventId in step, and every subscription is
 * held in disposables until the view is destroyed.
 */
package com.draleren.expressnews.comment.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.dialog.AlertDialogBuilder;

import com.google.android.gms.ads.nativead.NativeAdOptions;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import app.auth.ShareInfo;
import app.callback.ItemChangeListener;
import app.callback.ItemClickListener;
import app.comment.Comment;
import app.comment.CommentThread;
import app.comment.CommentTreeNode;
import app.comment2.CommentList;
import app.complaint.ComplaintDialog;
import app.message2.LevelUpInfo;
import app.router.DeepLinkRouter;
import app.share.FacebookShareHelper;
import app.toast.ToastUtils;
import app.util.TextWidthUtils;
import app.util2.ClipboardUtil;
import app.util2.DealCommentHolder;
import app.util2.FileUriHelper;
import app.util2.KeyboardUtils;
import app.util2.RewardDialog;
import app.util2.ScreenUtil;
import app.util2.ShareHelper;
import app.util2.ViewClickListener;

import apilog.EventTracker;

import listener.AwardItemChoiceListener;

import comment.CommentApi;
import comment.CommentDeleteResponse;
import comment.CommentResponse;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse2;
import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DealAndCommentDataBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.alibaba.fastjson.JSON;
import com.facebook.FacebookException;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.ButtonDialog;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.ui.widget.ShareMenuPopup;
import com.draleren.expressnews.comment.CommentBundle;
import com.draleren.expressnews.comment.CommentFormState;
import com.draleren.expressnews.comment.CommentInputView;
import com.draleren.expressnews.comment.CommentListView;
import com.draleren.expressnews.comment.DealCmtSubAdapter;
import com.draleren.expressnews.comment.FeedbackDialog;
import com.draleren.expressnews.comment.ShareDealCommentActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import crash.ErrorReporter;

import com.draleren.expressnews.comment.CommentEditState;

import bus.EventBus;

import events.CommentRefreshEvent;
import events.LoginRefreshEvent;

import com.facebook.share.Sharer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import app.pool.DebugLog;

import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.tauth.IUiListener;

import io.reactivex.rxjava3.core.Observable;

import schedulers.IoSchedulers;

import mainthread.MainSchedulers;

import comments.CommentService;

/**
 * T is the type of the commented item's data; complaint and share-comment actions apply only when
 * it is a Deal. The fragment is its adapter's click and change listener, and it implements
 * CommentListView, whose refresh and scrollToPosition are defined further down.
 */
public abstract class BaseCommentFragment<T> extends BaseSimpleFragment implements ItemChangeListener, ItemClickListener, CommentListView {

    /**
     * Saved drafts, one for each row tag that commentTag produces, so switching between reply
     * targets brings back what was typed for each; cleared in onDestroyView.
     */
    private final ArrayList<CommentEditState> editStates = new ArrayList<>();
    private AlertDialogBuilder actionMenu;
    /**
     * True from requestAddComment until the add request answers through onSuccess or onResult;
     * while it is set, onResume re-shows the publishing dialog and keeps the input hidden.
     */
    private boolean commentPending;
    /**
     * Only cleared in this class, by the text watcher once text changes at a position past 0; if
     * it is set when initData runs, restoreReplyPanel opens an empty reply panel.
     */
    private boolean inputFocusPending = false;
    /**
     * Blocks a second like tap until the pending like or unlike request has answered.
     */
    private boolean likeInProgress = false;
    private BaseCommentFragment<T>.ShareSuccessReceiver shareReceiver;
    private CommentApi commentApi;
    private RewardDialog rewardDialog = null;
    /**
     * Extra rows searched, besides flatItems, when a like change is copied to other rows that show
     * the same comment.
     */
    private final ArrayList<CommentTreeNode> pendingComments = new ArrayList<>();
    private T dealData;
    protected String resId;
    protected String commentType;
    protected String spId;
    protected String resType;
    protected boolean isSpDeal;
    protected int complaintResType;
    protected String shareTarget;
    protected ShareHelper postCommentHelper;
    /** The share waiting to go out (a detail page's WeChat share of shareContent). */
    protected ShareHelper wechatShare;
    /** What the page's share menu shares. */
    protected ShareInfo shareContent;
    protected CommentInputView commentInputView;
    protected int eventId;
    protected ShareMenuPopup sharePanel;
    protected View rootView;
    protected DealCmtSubAdapter commentAdapter;
    protected SmartRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected com.google.android.gms.ads.nativead.NativeAd nativeAd;
    protected com.google.android.gms.ads.nativead.NativeAd secondNativeAd;
    protected EventTracker userApi;
    protected CommentService relatedApi;
    protected CommentTreeNode selectedComment;
    /**
     * Row being replied to; null means a new comment on the resource, or on commentId when this is
     * a detail screen.
     */
    protected CommentTreeNode replyTarget = null;
    /**
     * Whether the reply panel should open again after login, after a failed post or when the
     * screen resumes.
     */
    protected boolean needsReplyPanel = false;
    /**
     * Set in onPause from whether the input was showing or was about to show, so that onResume can
     * reopen it.
     */
    protected boolean resumeInputVisible = false;
    protected final ArrayList<CommentThread> topComments = new ArrayList<>();
    protected final ArrayList<CommentThread> relatedComments = new ArrayList<>();
    /**
     * Flattened rows behind the adapter; findCommentPosition and like propagation search this
     * list.
     */
    protected final ArrayList<CommentTreeNode> flatItems = new ArrayList<>();
    protected final ArrayList<Comment> comments = new ArrayList<>();
    protected boolean isDetail = false;
    /**
     * Non-empty only on a detail screen opened for one comment; onCreate derives isDetail from it.
     */
    protected String commentId = "";
    protected int pageNum = 1;
    protected boolean loadingRelated = false;
    /**
     * Holds the event-bus and network subscriptions; onDestroyView clears it so no answer reaches
     * a torn-down view.
     */
    protected final CompositeDisposable disposables = new CompositeDisposable();
    protected boolean canReply = true;
    protected boolean isCommentEnabled = false;
    protected ShareInfo commentDraft = new ShareInfo();
    /**
     * When true, the delete, reply, copy, report, like and row-tap handlers show the locked-thread
     * dialog instead of acting.
     */
    protected boolean commentsLocked = false;
    /**
     * Ids deleted on this screen; shareComment marks matching comments as user_trash before they
     * are shared.
     */
    protected ArrayList<String> deletedIds = new ArrayList<>();
    /**
     * Row whose like is being toggled; set in onItemAdded and cleared when the like or unlike
     * request answers.
     */
    private CommentTreeNode likeTarget = null;

    /**
     * Tencent share callback; on completion it runs the share panel's follow-up and then the
     * posted-comment share, when either exists.
     */
    protected final IUiListener shareListener = new IUiListener() {
        @Override
        public void onWarning(int warningCode) {}

        @Override
        public void onCancel() {}

        @Override
        public void onComplete(Object response) {
            if (sharePanel != null) {
                sharePanel.executeShare();
            }
            if (postCommentHelper != null) {
                postCommentHelper.share();
            }
        }

        @Override
        public void onError(UiError error) {}
    };

    /**
     * Facebook share callback; success triggers the same two follow-ups as the Tencent listener,
     * while cancel and error do nothing.
     */
    protected final com.facebook.FacebookCallback<Sharer.Result> facebookCallback = new com.facebook.FacebookCallback<Sharer.Result>() {
        @Override
        public void onCancel() {}

        @Override
        public void onError(FacebookException exception) {}

        @Override
        public void onSuccess(Sharer.Result result) {
            if (sharePanel != null) {
                sharePanel.executeShare();
            }
            if (postCommentHelper != null) {
                postCommentHelper.share();
            }
        }
    };
    /**
     * Sends each share-menu tap to onShareTypeSelected.
     */
    protected ShareMenuPopup.ItemClickListener commentClickListener = platform -> onShareTypeSelected(platform);

    /**
     * Finds the draft whose tag matches this row, creating and registering one when none does,
     * then assigns both edit slots, the slot index and the two flags from editState. A null item
     * gets the empty tag, so a draft for a new top-level comment is kept as well; only rows of
     * types other than 1 and 3 give a null tag and are not stored.
     */
    private void saveEditState(CommentTreeNode item, CommentEditState editState) {
        String tag = commentTag(item);
        if (tag == null) {
            return;
        }

        CommentEditState state = null;
        for (CommentEditState candidate : editStates) {
            if (candidate.mCommentTag.equals(tag)) {
                state = candidate;
                break;
            }
        }

        if (state == null) {
            state = new CommentEditState();
            state.mCommentTag = tag;
            editStates.add(state);
        }

        state.mEditStateList[0] = editState.mEditStateList[0];
        state.mEditStateList[1] = editState.mEditStateList[1];
        state.mCurrentStateIndex = editState.mCurrentStateIndex;
        state.mTranspond = editState.mTranspond;
        state.mBought = editState.mBought;
    }

    /**
     * Returns the saved draft whose tag matches, or null when nothing matches or the row type has
     * no tag; showInput passes the result on to the input view.
     */
    protected final CommentEditState getEditState(CommentTreeNode item) {
        String tag = commentTag(item);
        if (tag == null) {
            return null;
        }

        for (CommentEditState candidate : editStates) {
            if (candidate.mCommentTag.equals(tag)) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * For a reply, adds the author of the replied comment to the input view's at-user list. For a
     * related comment (type 3) it also adds the author that comment answered, and in both cases
     * the cached current user. The draft is then saved under the reply target before the request
     * goes out.
     */
    private void submitComment() {
        if (replyTarget != null) {
            if (replyTarget.getType() == 1) {
                commentInputView.addAtUser(replyTarget.getParent().topComment.author);
            } else if (replyTarget.getType() == 3) {
                Comment comment = replyTarget.getChild();
                commentInputView.addAtUser(comment.author);
                if (comment.replyComment != null) {
                    commentInputView.addAtUser(comment.replyComment.author);
                }
            }
            commentInputView.addAtUser(UserSessionHelper.getCachedUser());
        }
        saveEditState(replyTarget, commentInputView.getCommentEditState());
        afterSubmit();
    }

    /**
     * Clears the comment-image-first setting, sends the add request and then runs
     * onCommentsLoadedHook; a subclass overriding this must still call requestAddComment for
     * anything to be posted.
     */
    protected void afterSubmit() {
        SharedSettings.setCommentImageFirst(false);
        requestAddComment();
        onCommentsLoadedHook();
    }

    /**
     * Picks the replied-to id: the thread's top comment for a type 1 row, the related comment for
     * type 3, otherwise empty. On a detail screen with no reply target the comment goes under
     * commentId; on a list screen it is posted top-level. The text comes from the input's current
     * edit slot and is passed as both content arguments, and slot index 1 sets the boolean flag.
     * The answer comes back tagged add.new.comment.
     */
    private void requestAddComment() {
        String replyId;
        if (replyTarget != null) {
            if (replyTarget.getType() == 1) {
                replyId = replyTarget.getParent().topComment.id;
            } else if (replyTarget.getType() == 3) {
                replyId = replyTarget.getChild().id;
            } else {
                replyId = "";
            }
        } else {
            replyId = "";
        }
        CommentEditState editState = commentInputView.getCommentEditState();
        CommentEditState.EditState current = editState.mEditStateList[editState.mCurrentStateIndex];
        String content = current.content;
        if (isDetail) {
            commentApi.addComment(resType, resId, content, content, (List) current.images, replyTarget == null ? commentId : replyId,
                    null, editState.mTranspond, editState.mBought, commentInputView.getReportErrorId(),
                    editState.mCurrentStateIndex == 1, current.orderNumber, current.sourceTag, this, "add.new.comment");
        } else {
            commentApi.addComment(resType, resId, content, content, (List) current.images, replyTarget != null ? replyId : "",
                    null, editState.mTranspond, editState.mBought, commentInputView.getReportErrorId(),
                    editState.mCurrentStateIndex == 1, current.orderNumber, current.sourceTag, this, "add.new.comment");
        }
        // Set only after the call has been issued; onSuccess and onResult clear it.
        commentPending = true;
    }

    /**
     * Acts only for Deal data whose complaints are not disabled. The feedback dialog's positive
     * button goes through onDeleteConfirm, which starts a new comment in the image slot.
     */
    private void showComplaintMenu(int position, Object item, View anchor) {
        if (dealData instanceof Deal) {
            if (((Deal) dealData).complainDisabled) {
                return;
            }
            new FeedbackDialog(getContext())
                    .setOnClickListener((dialog, which) -> onDeleteConfirm(dialog, which))
                    .show();
        }
    }

    /**
     * Cancels any reward dialog still showing, then acts only while the activity exists, is not
     * destroyed and is not finishing, because this runs from a delayed post that can fire after
     * the screen has gone.
     */
    private void showRewardDialog(LevelUpInfo info) {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.cancel();
            rewardDialog = null;
        }
        if (getActivity() != null && !FileUriHelper.isActivityDestroyed(getActivity()) && !getActivity().isFinishing()) {
            new ViewClickListener(recyclerView.getRootView(), info.getNewLevelName()).noop();
        }
    }

    /**
     * Cancels the reward dialog if it is still showing and drops the reference in any case, so a
     * later check sees no dialog.
     */
    private void dismissRewardDialog() {
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.cancel();
        }
        rewardDialog = null;
    }

    /**
     * A tap on the empty area above the input closes the input; the send button posts.
     */
    private void onInputViewClick(View view) {
        int id = view.getId();
        if (id == R.id.input_top_empty) {
            onEmptyAreaClick();
        } else if (id == R.id.send_btn) {
            onSendClick();
        }
    }

    /**
     * Hook run after the input is hidden and its draft saved, and again after a posted comment has
     * cleared the input.
     */
    protected void onInputCleared() {
    }

    /**
     * Sends only when the text is non-blank after
     * trimming, and otherwise returns false so the keyboard handles the action itself.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(commentInputView.getEditText().trim())) {
            onSendClick();
            return true;
        }
        return false;
    }

    /**
     * Hides the keyboard only when the emotion panel is not open. The input is then hidden with
     * its draft saved, and needsReplyPanel is cleared so the panel does not reopen on resume or
     * after login.
     */
    protected void onEmptyAreaClick() {
        if (commentInputView.isEmotionPanelHidden()) {
            KeyboardUtils.toggleKeyboardForFragment(this, false);
            SharedSettings.setCommentImageFirst(false);
        }
        clearInput();
        needsReplyPanel = false;
    }

    /**
     * Each platform except MORE first records its channel through shareVia and then runs the
     * subclass share. For the two WeChat cases, a fresh token made of "WX" and the current time is
     * stored both in shareTarget and in the app-wide state, so ShareSuccessReceiver acts only when
     * this fragment started the latest WeChat share.
     */
    private void onShareTypeSelected(ShareMenuPopup.SharePlatform type) {
        if (getDealData() == null) {
            ToastUtils.showBottomCustomToast("数据未初始化...");
        }
        switch (type) {
            case COPY:
                shareVia("copylink");
                copyLink();
                break;
            case EMAIL:
                shareVia("email");
                shareByEmail();
                break;
            case FACEBOOK:
                shareVia("facebook");
                shareToFacebook();
                break;
            case MORE:
                shareMore();
                break;
            case QQ:
                shareVia("qq");
                shareToQq();
                break;
            case QQZ:
                shareVia("qqzone");
                shareToQzone();
                break;
            case SMS:
                shareVia("message");
                shareBySms();
                break;
            case WEIBO:
                shareVia("weibo");
                shareToWeibo();
                break;
            case WECHAT:
                shareVia("wechatfriend");
                App.wechatSharedGlobalState = shareTarget = "WX" + System.currentTimeMillis();
                shareToWeChat(false);
                break;
            case WECHAT_TIMELINE:
                shareVia("wechat");
                App.wechatSharedGlobalState = shareTarget = "WX" + System.currentTimeMillis();
                shareToWeChat(true);
                break;
            default:
                break;
        }
    }

    /**
     * Comment refresh events that carry this fragment's own hashCode are skipped, so the fragment
     * that posted does not reload its own list. Login events for the same eventId refresh the
     * input's login state when the input exists.
     */
    private void onRefreshEvent(Object event) throws Throwable {
        if (event instanceof CommentRefreshEvent) {
            CommentRefreshEvent refresh = (CommentRefreshEvent) event;
            if (refresh.getEventId() == eventId && refresh.getSourceHash() != hashCode()) {
                refreshCommentList();
            }
        } else if (event instanceof LoginRefreshEvent && ((LoginRefreshEvent) event).getEventId() == eventId && commentInputView != null) {
            commentInputView.refreshLoginState();
        }
    }

    /**
     * Closes the deleting dialog and shows the delete-failed toast; onResult runs it on the UI
     * thread.
     */
    private void onDeleteFailed() {
        dismissDialog();
        ToastUtils.showBottomCustomToast(getString(R.string.dm_delete_comment_failed));
    }

    /**
     * Answers false when the list already holds an entry with the same id, and true otherwise,
     * including when list or item is null. onRelatedPageLoaded adds a comment only on true, which
     * drops duplicates that reappear across pages.
     */
    private boolean containsComment(List<Comment> list, Comment item) {
        if (list == null || item == null) {
            return true;
        }
        for (Comment candidate : list) {
            if (candidate != null && TextUtils.equals(candidate.id, item.id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Posted from onResume while an add request is still pending, so the publishing dialog shows
     * again after the screen returns.
     */
    private void showPublishing() {
        setLoadingText("发布评论...");
        showDialog();
    }

    /**
     * Destroys the previously held native ad before replacing it, so only one ad loaded this way
     * is held, then lets the subclass place it.
     */
    private void onAdLoaded(String tag, com.google.android.gms.ads.nativead.NativeAd ad) {
        DebugLog.log("BelvoNor---- " + tag + " - AdMob onNativeAdLoaded \r\n");
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = ad;
        refreshAds();
    }

    /**
     * A successful page goes to the subclass through onCommentAdded; any failure goes to onResult
     * with a null result under the same tag.
     */
    private void onCommentLoaded(Object type, ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            onCommentAdded((CommentList) response.getData(), type);
        } else {
            onResult(null, type);
        }
    }

    /**
     * A successful related page goes to onRelatedPageLoaded with the page number and row it was
     * requested for; a failure goes to onResult, which ends the loading state for
     * loading.related.comments.
     */
    private void onRelatedLoaded(int pageNum, CommentTreeNode item, Object type, ApiResponse2 response) throws Throwable {
        if (response.isSuccess()) {
            onRelatedPageLoaded(pageNum, response, item, type);
        } else {
            onResult(null, type);
        }
    }

    /**
     * Builds the list the image preview pages through. When currentCommentId is the tapped
     * comment, every comment is passed in order. Otherwise the tapped comment is left out of its
     * own place and inserted right after the entry whose id equals currentCommentId. Example:
     * comments A, B, C, tapped B, current id A gives A, B, C; with a blank current id the result
     * is A, C.
     */
    private void openCommentDetail(String currentCommentId, Comment comment, int position) {
        if (getContext() == null) {
            return;
        }

        ArrayList<Comment> viewingComments = new ArrayList<>();
        if (!TextWidthUtils.isBlank(currentCommentId) && currentCommentId.equals(comment.id)) {
            viewingComments.addAll(comments);
        } else {
            for (Comment candidate : comments) {
                if (!comment.id.equals(candidate.id)) {
                    viewingComments.add(candidate);
                }
                if (!TextWidthUtils.isBlank(currentCommentId) && currentCommentId.equals(candidate.id)) {
                    viewingComments.add(comment);
                }
            }
        }

        // Carries this screen's resource, type, detail flag and eventId, so the preview can act on
        // the same comments.
        CommentBundle bundle = new CommentBundle();
        bundle.pagerPosition = position;
        bundle.isDetail = isDetail;
        bundle.isSpDeal = isSpDeal;
        bundle.mCommentId = commentId;
        bundle.mType = commentType;
        bundle.spId = spId;
        bundle.resId = resId;
        bundle.mEventId = eventId;
        DeepLinkRouter.previewCommentImages(getContext(), bundle, comment, viewingComments);
    }

    /**
     * The delete request is sent only on confirm, behind the non-cancelable loading dialog; its
     * answer comes back tagged request_delete_comment.
     */
    private void showDeleteDialog(String targetCommentId, View anchor) {
        if (commentsLocked) {
            showBannedDialog();
            return;
        }

        ButtonDialog dialog = new ButtonDialog(getContext()) {
            @Override
            public void onNegativeAction() {
            }

            @Override
            public void onPositiveAction() {
                BaseCommentFragment.this.setLoadingText(BaseCommentFragment.this.getString(R.string.dm_comment_deleting));
                BaseCommentFragment.this.showDialog();
                commentApi.deleteComment(resType, targetCommentId, BaseCommentFragment.this, "request_delete_comment");
            }
        };
        // 8 is View.GONE, so the dialog shows no title.
        dialog.setTitleVisibility(8);
        dialog.setMessage(getString(R.string.dm_tips_confirm_delete_comment));
        dialog.setConfirmText(getString(R.string.dm_delete));
        dialog.setCancelText(getString(R.string.str_cancel));
        dialog.showFullWidth();
    }

    /**
     * Replies to the row that opened the action menu and marks the panel to reopen after login or
     * a failed post.
     */
    private void replyToComment(View anchor) {
        if (commentsLocked) {
            showBannedDialog();
            return;
        }
        replyTarget = selectedComment;
        needsReplyPanel = true;
        openReplyPanel();
    }

    /**
     * A comment deleted on this screen, and a reply pointing to one, are marked user_trash before
     * the deal and comment pair is stored in the DealCommentHolder singleton and the share
     * activity starts. The cast requires dealData to be a Deal, which onItemClick3 checks before
     * offering this action.
     */
    private void shareComment(Comment comment, View anchor) {
        if (deletedIds.contains(comment.id))
            comment.state = "user_trash";
        if (comment.replyComment != null && deletedIds.contains(comment.replyComment.id))
            comment.replyComment.state = "user_trash";
        DealCommentHolder.getInstance().setBean(new DealAndCommentDataBean((Deal) dealData, comment));
        startActivity(new Intent(getContext(), ShareDealCommentActivity.class));
    }

    /**
     * Copies nothing without a context or when the text is empty.
     */
    private void copyComment(String text, View anchor) {
        if (commentsLocked) {
            showBannedDialog();
            return;
        }
        if (getContext() == null || TextUtils.isEmpty(text)) {
            return;
        }
        ClipboardUtil.copyText(getContext(), text, "\u5df2\u590d\u5236");
    }

    /**
     * A logged-out user is sent to login with request 20001; onActivityResult then reports the
     * selected row's comment once login succeeds.
     */
    private void reportComment(String targetCommentId, String content, View anchor) {
        if (commentsLocked) {
            showBannedDialog();
            return;
        }
        if (UserSessionHelper.isLoggedIn()) {
            reportCommentRequest(targetCommentId, content);
        } else if (getContext() != null) {
            startActivityForResult(new Intent(getContext(), LoginActivity.class), 20001);
        }
    }

    /**
     * which is -1 for DialogInterface.BUTTON_POSITIVE; only that button starts a new comment in
     * the image slot.
     */
    private void onDeleteConfirm(DialogInterface dialog, int which) {
        if (which == -1) {
            startReply(true);
        }
    }

    /**
     * Resolves the row to its comment: the thread's top comment for type 1, the child for type 3;
     * other types are ignored. When notifyOthers is set, a CommentFormState carrying the row and
     * new state is posted on the event bus. Unliking clamps the count at zero, so likeNum 5
     * becomes 4 and likeNum 0 stays 0.
     */
    private void updateLikeState(CommentTreeNode item, boolean notifyOthers, boolean liked) {
        Comment comment = null;
        if (item.getType() == 1) {
            comment = item.getParent().topComment;
        } else if (item.getType() == 3) {
            comment = item.getChild();
        }

        if (comment == null) {
            return;
        }

        if (notifyOthers) {
            CommentFormState formState = new CommentFormState();
            formState.setModel(item);
            formState.setEnabled(liked);
            EventBus.getInstance().post(formState);
        }

        comment.setIsLike(liked);
        if (liked) {
            comment.likeNum++;
        } else {
            comment.likeNum = Math.max(comment.likeNum - 1, 0);
        }
    }

    /**
     * Copies a like change to other rows that show a comment with the same id but through a
     * different object, as when one comment appears both as a thread head and as a related reply.
     * The id compared is the thread id for a type 1 row and the comment id for type 3, and empty
     * ids never match. The copies are updated without posting to the bus.
     */
    private void refreshLikeStates(boolean liked) {
        ArrayList<CommentTreeNode> items = new ArrayList<>(flatItems);
        if (!pendingComments.isEmpty()) {
            items.addAll(pendingComments);
        }
        if (items.size() <= 0) {
            return;
        }

        String targetTopCommentId = "";
        Comment targetTopComment = null;
        if (likeTarget.getType() == 1) {
            if (likeTarget.getParent() != null) {
                targetTopComment = likeTarget.getParent().topComment;
                targetTopCommentId = likeTarget.getParent().id;
            }
        } else if (likeTarget.getType() == 3 && likeTarget.getChild() != null) {
            targetTopComment = likeTarget.getChild();
            targetTopCommentId = likeTarget.getChild().id;
        }

        for (CommentTreeNode item : items) {
            // The like target itself was already updated by applyLike.
            if (item == likeTarget) {
                continue;
            }

            String candidateTopCommentId = "";
            boolean sameTopComment = false;
            if (item.getType() == 1) {
                if (item.getParent() != null) {
                    candidateTopCommentId = item.getParent().id;
                    sameTopComment = targetTopComment != null && targetTopComment == item.getParent().topComment;
                }
            } else if (item.getType() == 3) {
                if (item.getChild() != null) {
                    candidateTopCommentId = item.getChild().id;
                    sameTopComment = targetTopComment != null && item.getChild() == targetTopComment;
                }
            }

            boolean sameComment = !TextUtils.isEmpty(targetTopCommentId)
                    && !TextUtils.isEmpty(candidateTopCommentId)
                    && TextUtils.equals(targetTopCommentId, candidateTopCommentId);
            // The very same comment object was already updated through the like target.
            if (sameComment && !sameTopComment) {
                updateLikeState(item, false, liked);
            }
        }
    }

    /**
     * Hands the posted comment's thread id to setInputText, then deletes each picked image file
     * from disk and empties the image list before the input is reset.
     */
    private void onCommentPosted(String text) {
        setInputText(text);
        final List<String> images = this.commentInputView.getImageList();
        if (null != images) {
            for (String image : images) { // clear temp files.
                File file = new File(image);
                if (file.exists())
                    file.delete();
            }
            this.commentInputView.getImageList().clear();
        }

        // 1. hide keyboard
        KeyboardUtils.toggleKeyboardForFragment(this, false);
        // 2. Clear comment input area
        resetInput();
        onInputCleared();
        // 3. reset input state
        onCommentReset();
    }

    /**
     * Hook run last after a posted comment has cleared and hidden the input.
     */
    protected void onCommentReset() {
    }

    /**
     * Nothing shows without a context, a nonzero code and a non-empty message. The listed server
     * codes get a one-button dialog with the server's message; any other code gets only a toast.
     * Example: code 1160023 opens the dialog, while code 1160001 only toasts.
     */
    private void showCommentError(int errorCode, String message) {
        Context context = getContext();
        if (context != null && errorCode != 0 && !TextUtils.isEmpty(message)) {
            boolean showDialog = errorCode == 1160010 || errorCode == 1160071
                    || errorCode == 1160002 || errorCode == 1160003
                    || errorCode == 1160004 || errorCode == 1160005
                    || errorCode == 1160006 || errorCode == 1160007
                    || errorCode == 1160008 || errorCode == 1160023
                    || errorCode == 1160024 || errorCode == 1160025
                    || errorCode == 1160026;
            if (!showDialog) {
                ToastUtils.showBottomCustomToast(message);
            } else {
                ButtonDialog dialog = new ButtonDialog(context, "one") {
                    @Override
                    public void onNegativeAction() {
                    }

                    @Override
                    public void onPositiveAction() {
                    }
                };
                dialog.setTitle("评论失败");
                dialog.setMessage(message);
                dialog.setConfirmText("我知道了");
                dialog.showFullWidth();
            }
        }
    }

    /**
     * Closes the loading dialog and bar before anything else. On success with data it stops the
     * panel from reopening, places the new comment, tells other fragments with this eventId to
     * refresh, and shows a reward dialog or a success toast. Success without data, or a failure,
     * shows an error and reopens the reply panel when needsReplyPanel is still set.
     */
    private void handleCommentResult(CommentResponse response) {
        dismissDialog();
        if (loadingBar != null && loadingBar.isShowing()) {
            loadingBar.hide();
        }
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            if (response.getResponseData() != null) {
                Comment comment = response.getResponseData().getComment();
                needsReplyPanel = false;
                onCommentPosted(formatComment(comment));
                EventBus.getInstance().post(new CommentRefreshEvent(eventId, hashCode()));
                LevelUpInfo rewardInfo = response.getResponseData().getReward();
                if (rewardInfo != null) {
                    LevelUpInfo levelUpInfo = response.getResponseData().getReward();
                    int score = levelUpInfo.getScore();
                    int gold = levelUpInfo.getGold();
                    if (getContext() != null) {
                        // Example: score 0 and gold 10 opens the reward dialog; score 0 and gold 0
                        // shows only the toast.
                        if (score > 0 || gold > 0) {
                            rewardDialog = new RewardDialog(getContext(), levelUpInfo.getScore(), levelUpInfo.getGold(), "评论奖励");
                            rewardDialog.show(-1);
                        } else {
                            ToastUtils.showBottomCustomToast(!SharedSettings.isChannelEn() ? "success" : "评论成功");
                        }
                    }
                    // 1.5 seconds later, a logged-in user with a new level name gets
                    // showRewardDialog, which first cancels the open reward dialog; otherwise an
                    // open reward dialog is dismissed.
                    try {
                        if (UserSessionHelper.isLoggedIn() && !TextUtils.isEmpty(levelUpInfo.getNewLevelName())) {
                            handler.postDelayed(() -> showRewardDialog(levelUpInfo), 1500L);
                        } else if (rewardDialog != null) {
                            handler.postDelayed(() -> dismissRewardDialog(), 1500L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (getContext() != null) {
                    ToastUtils.showBottomCustomToast(!SharedSettings.isChannelEn() ? "success" : "评论成功");
                }
            } else {
                ToastUtils.showBottomCustomToast("评论出错");
                if (needsReplyPanel) {
                    openReplyPanel();
                }
            }
        } else {
            showCommentError(response.getResultCode(), response.getTips());
            if (needsReplyPanel) {
                openReplyPanel();
            }
        }
    }

    /**
     * Updates the like target and posts it on the bus, copies the change to other rows of the same
     * comment, then lets the subclass redraw.
     */
    private void applyLike(boolean liked) {
        updateLikeState(likeTarget, true, liked);
        refreshLikeStates(liked);
        refreshLikeUi();
    }

    /**
     * Reverts an optimistic toggle by applying the opposite state: a failed like applies unliked,
     * which also takes one off likeNum.
     */
    private void applyLikeFailure(boolean liked) {
        applyLike(!liked);
    }

    /**
     * Called after a native ad loads through the default listener, to place the ad in the list.
     */
    public abstract void refreshAds();

    /**
     * Appends one type 3 row per comment, with the row id parsed from the comment id (0 when it is
     * not numeric); null lists add nothing.
     */
    protected void addRelatedComments(int page, CommentThread parent, List<Comment> sourceList, List<CommentTreeNode> target) {
        if (sourceList == null || target == null) {
            return;
        }
        for (Comment comment : sourceList) {
            CommentTreeNode item = new CommentTreeNode(parseId(comment.id), page, parent, comment, 3);
            target.add(item);
        }
    }

    /**
     * Flattens threads into rows: a type 1 head, an optional type 9 row for the comment it
     * answered (detail screens only), type 3 rows for related comments and a type 4 footer.
     * Example: a thread on page 2 with relatedTotal 5 and three related loaded gives the head,
     * three rows and a footer. Null threads are skipped and a null list gives an empty result.
     */
    protected List<CommentTreeNode> buildItems(int page, ArrayList<CommentThread> topLevelComments) {
        ArrayList<CommentTreeNode> items = new ArrayList<>();
        if (topLevelComments == null) {
            return items;
        }

        for (int i = 0, size = topLevelComments.size(); i < size; ++i) {
            CommentThread parent = topLevelComments.get(i);
            if (parent == null) {
                continue;
            }

            CommentTreeNode head = new CommentTreeNode(parseId(parent.id), page, parent, null, 1);
            items.add(head);
            // On the first page the preview replies show; on later pages they show only when the
            // thread reports no related total.
            if (parent.currentPageNum == 1) {
                if (parent.inreplyComment != null && isDetail) {
                    CommentTreeNode replyNode = new CommentTreeNode(0, page, parent, parent.inreplyComment, 9);
                    items.add(replyNode);
                }
                addRelatedComments(page, parent, parent.topRelatedComments, items);
            } else if (parent.relatedTotal == 0) {
                addRelatedComments(page, parent, parent.topRelatedComments, items);
            }
            // With a related total, the loaded related pages follow and a type 4 footer is added,
            // which onItemRemoved turns into a next-page load.
            if (parent.relatedTotal > 0) {
                addRelatedComments(page, parent, parent.related, items);
                CommentTreeNode footer = new CommentTreeNode(0, page, parent, null, 4);
                items.add(footer);
            }
        }

        return items;
    }

    /** The threads of a comment page (subclasses add their paging of the related comments). */
    protected List<CommentThread> buildCommentItems(List<app.comment2.Comment> list) {
        return toThreads(list);
    }

    /**
     * Converts server comments into threads, copying the top comment, its reply, related count,
     * id, preview replies and winner flag. Null entries are skipped; a null list gives null, not
     * an empty list.
     */
    protected List<CommentThread> toThreads(List<app.comment2.Comment> list) {
        if (list != null) {
            List<CommentThread> threads = new ArrayList<>(list.size());
            for (app.comment2.Comment entity : list) {
                if (entity == null) {
                    continue;
                }
                CommentThread thread = new CommentThread();
                thread.topComment = entity;
                thread.singleProductVo = entity.getSingleProduct();
                thread.inreplyComment = entity.replyComment;
                thread.relatedTotal = entity.relatedNum;
                thread.id = entity.id;
                if (entity.getRelationComments() != null) {
                    thread.topRelatedComments = new ArrayList<>();
                    thread.topRelatedComments.addAll(entity.getRelationComments());
                }
                // orderShow is set only when the server sent hasAnnounced; a non-null orderShow
                // later makes loadRelatedPage pass TRUE and prepareReply enable the order hint.
                Boolean hasAnnounced = entity.getHasAnnounced();
                if (hasAnnounced != null) {
                    CommentThread.OrderShowInfo orderShow = new CommentThread.OrderShowInfo();
                    orderShow.setHasAnnounced(hasAnnounced);
                    thread.setOrderShow(orderShow);
                }
                thread.isWinner = entity.isWinner;
                threads.add(thread);
            }
            return threads;
        }
        return null;
    }

    /**
     * Non-numeric or null values give 0, which onItemClick3 reads as a row that cannot be replied
     * to, shared or reported.
     */
    protected int parseId(String value) {
        int id = 0;
        try {
            id = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            // ignored
        }
        return id;
    }

    /**
     * Builds the adapter for the given rows. The layout helper takes the background colour from
     * getSortValue when one is given, and the feedback menu is wired only on list screens, not on
     * a detail screen.
     */
    protected DealCmtSubAdapter createAdapter(ArrayList<CommentTreeNode> items, AwardItemChoiceListener itemSpBuyListener) {
        BaseLayoutHelper helper = new LinearLayoutHelper();
        if (getSortValue() != null) {
            helper.setBgColor(getSortValue().intValue());
        }
        DealCmtSubAdapter adapter = new DealCmtSubAdapter(getContext(), helper, items, this);
        adapter.setItemSpBuyListener(itemSpBuyListener);
        adapter.setCommentImageListener((id, comment, position) -> openCommentDetail(id, comment, position));
        adapter.flagUnused = true;
        adapter.setLongClickListener(this);
        adapter.setBottomLabel(0, "0");
        adapter.setPidEnabled(true);
        adapter.setDetailMode(isDetail);
        if (!isDetail) {
            adapter.setOnFeedbackClickListener((position, feedbackModel, anchor) -> showComplaintMenu(position, feedbackModel, anchor));
        }
        // Like counts are hidden for the local and local_event comment types.
        adapter.setShowLikeCount(!"local".equals(commentType) && !"local_event".equals(commentType));
        return adapter;
    }

    /**
     * Searches the layout depth-first and returns the first CommentInputView found, or null.
     */
    private CommentInputView findCommentInputView(ViewGroup parent) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; ++i) {
            View child = parent.getChildAt(i);
            if (child instanceof CommentInputView) {
                return (CommentInputView) child;
            }
            if (child instanceof ViewGroup) {
                CommentInputView nested = findCommentInputView((ViewGroup) child);
                if (nested != null) {
                    return nested;
                }
            }
        }
        return null;
    }

    /**
     * Paints the window background white, then reuses an input view found under getInputViewId or
     * adds a full-size one. The input is wired to this fragment's click and editor handlers and
     * starts hidden.
     */
    private void initInputView() {
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }

        // The view with id getInputViewId must be a ResizeLayout; the cast fails otherwise.
        RelativeLayout resizeLayout = (ResizeLayout) rootView.findViewById(getInputViewId());
        commentInputView = findCommentInputView(resizeLayout);
        if (commentInputView == null) {
            commentInputView = new CommentInputView(getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            resizeLayout.addView(commentInputView, params);
        }
        commentInputView.setFragment(this);
        commentInputView.setViewOnClickListener(view -> onInputViewClick(view));
        commentInputView.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
        commentInputView.hideInput();
    }

    /**
     * Ends a related-page load so the next footer tap is accepted, and clears the adapter's
     * loading marker.
     */
    protected void onRelatedFinished() {
        loadingRelated = false;
        if (commentAdapter != null) {
            commentAdapter.setLoadingCommentId(null);
        }
    }

    /**
     * Loads a page through fetchDetailComments; the answer comes back under the given tag.
     */
    protected void loadCommentsPage(int pageNum, Object type, Boolean customValue) {
        loadComments(pageNum, type, customValue, false);
    }

    /**
     * Loads a native ad for this ad unit and routes it through onAdLoaded and refreshAds.
     */
    protected void tagAd(String tag) {
        loadAds(tag, null);
    }

    /**
     * Does nothing without a context or an ad unit tag. A given listener receives the ad;
     * otherwise onAdLoaded keeps it in nativeAd. Load failures are only logged, labelled with this
     * class's simple name.
     */
    protected void loadAds(String tag, com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener loaded) {
        if (getContext() == null || TextUtils.isEmpty(tag)) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), tag);
        String tagValue = BaseCommentFragment.this.getClass().getSimpleName();
        if (loaded != null) {
            builder.forNativeAd(loaded);
        } else {
            builder.forNativeAd(ad -> onAdLoaded(tagValue, ad));
        }
        builder.withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(4).build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError error) {
                super.onAdFailedToLoad(error);
                DebugLog.log("BelvoNor---- " + tagValue + " - AdMob onAdFailedToLoad: " + error.getMessage() + "\r\n");
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Layout inflated by onCreateView.
     */
    public abstract int getLayoutId();

    /**
     * Called last in initData, after the input view exists.
     */
    protected abstract void setupViews();

    /** Binds the screen's own views once it is created; screens that bind in setupViews keep this no-op. */
    protected void bindViews() {
    }

    /**
     * Passes the result to the Facebook helper and the input view, saves the current draft, then
     * acts on the request code. 10004 (login before sending) resubmits the comment if the user is
     * now logged in. 101 reopens the reply panel on success. 20001 (login before reporting)
     * reports the selected row's comment. 10103 and 10104 go to Tencent's handler with
     * shareListener. Login codes also post a LoginRefreshEvent for this eventId.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FacebookShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);
        commentInputView.onActivityResult(requestCode, resultCode, data);
        saveEditState(replyTarget, commentInputView.getCommentEditState());
        if (requestCode == 10004) {
            EventBus.getInstance().post(new LoginRefreshEvent(eventId, hashCode()));
            if (UserSessionHelper.isLoggedIn()) {
                submitComment();
            }
        } else if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getInstance().post(new LoginRefreshEvent(eventId, hashCode()));
                if (needsReplyPanel) {
                    openReplyPanel();
                }
            }
        } else if (requestCode == 20001) {
            if (resultCode == Activity.RESULT_OK && selectedComment != null) {
                EventBus.getInstance().post(new LoginRefreshEvent(eventId, hashCode()));
                Comment comment = null;
                if (selectedComment.getType() == 1) {
                    comment = selectedComment.getParent().topComment;
                } else if (selectedComment.getType() == 3) {
                    comment = selectedComment.getChild();
                }
                if (comment != null) {
                    reportCommentRequest(comment.id, comment.msg);
                }
            }
        } else if (requestCode == 10103 || requestCode == 10104) {
            if (resultCode == Activity.RESULT_OK) {
                Tencent.handleResultData(data, shareListener);
            }
        } else if (requestCode == 10003) {
            EventBus.getInstance().post(new LoginRefreshEvent(eventId, hashCode()));
        }
    }

    /**
     * Creates the comment, event-tracking and comment-loading services once a context exists;
     * every later request uses them.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        commentApi = new CommentApi(context);
        userApi = new EventTracker(getContext());
        relatedApi = new CommentService();
    }

    /**
     * Registers the share receiver before reading the arguments; isDetail is true when the
     * arguments carried a non-empty comment id.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareReceiver = new ShareSuccessReceiver();
        registerShareReceiver();
        readArguments();
        isDetail = !TextUtils.isEmpty(commentId);
    }

    /**
     * Uses LocalBroadcastManager, so only in-process broadcasts of this action reach
     * ShareSuccessReceiver; onDestroy unregisters it.
     */
    private void registerShareReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tencent.wxop.share.success");
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(shareReceiver, intentFilter);
        }
    }

    /**
     * Fills the resource fields from the arguments; with no bundle the defaults stay. A missing
     * extra_comment_id leaves commentId null, which onCreate's TextUtils.isEmpty treats as a list
     * screen.
     */
    protected void readArguments() {
        Bundle data = getArguments();
        if (data != null) {
            resId = data.getString("extra_res_id");
            commentType = data.getString("extra_type");
            resType = data.getString("extra_res_type");
            isSpDeal = data.getBoolean("extra_is_sp_deal");
            complaintResType = data.getInt("extra_complaint_res_type");
            commentId = data.getString("extra_comment_id");
            eventId = data.getInt("extra_event_id");
        }
    }

    /**
     * Hook run at the end of onResume.
     */
    protected void onResumeExtra() {
    }

    /**
     * Unregisters the share receiver and closes any popup the input view still has open before the
     * fragment goes.
     */
    @Override
    public void onDestroy() {
        if (getContext() != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(shareReceiver);
        }

        if (commentInputView != null) {
            commentInputView.dismissPopup();
        }
        super.onDestroy();
    }

    /**
     * Drops the saved drafts, destroys both native ads and disposes every subscription, so pending
     * loads cannot call back into the destroyed view.
     */
    @Override
    public void onDestroyView() {
        editStates.clear();
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        if (secondNativeAd != null) {
            secondNativeAd.destroy();
        }
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Saves the current draft. A pending 100001 message means the reply panel was about to open,
     * so it is cancelled and resumeInputVisible set to true; otherwise it records whether the
     * input is showing.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveEditState(replyTarget, commentInputView.getCommentEditState());
        if (handler.hasMessages(100001)) {
            handler.removeMessages(100001);
            resumeInputVisible = true;
        } else {
            resumeInputVisible = commentInputView.getVisibility() == View.VISIBLE;
        }
        commentInputView.markPaused(true);
    }

    /**
     * When the panel should come back, it reopens 200 ms later through message 100001, and
     * onMessage then unpauses the input. While an add request is pending, the publishing dialog
     * shows, the input stays hidden and any scheduled reopen is cancelled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (needsReplyPanel && resumeInputVisible) {
            handler.sendEmptyMessageDelayed(100001, 200L);
        } else {
            commentInputView.markPaused(false);
        }
        if (commentPending) {
            handler.post(() -> showPublishing());
            commentInputView.hideInput();
            handler.removeMessages(100001);
            commentInputView.markPaused(false);
        }
        onResumeExtra();
    }

    /**
     * rootView must be set before initData, which finds the input view through it; events are
     * subscribed last, after the views are bound.
     */
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.rootView = view;
        onAfterInit();
        initData();
        showLoadingDialog();
        bindViews();
        subscribeEvents();
    }

    @Override
    @Nullable
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Message 100001 comes from onResume: it opens the reply panel unless the input is already
     * visible, and unpauses the input either way.
     */
    @Override
    protected void onMessage(Message msg) {
        if (msg.what == 100001) {
            if (commentInputView.getVisibility() != View.VISIBLE) {
                openReplyPanel();
            }
            commentInputView.markPaused(false);
        }
    }

    /**
     * Events are handled on the main thread and errors only printed; onDestroyView clears the
     * subscription.
     */
    protected void subscribeEvents() {
        disposables.add(EventBus.getInstance().toObservable().observeOn(MainSchedulers.mainThread()).subscribe(event -> onRefreshEvent(event), error -> error.printStackTrace()));
    }

    /**
     * Opens an empty reply panel and marks it to reopen on resume, but only when inputFocusPending
     * is set.
     */
    private void restoreReplyPanel() {
        if (inputFocusPending) {
            replyTarget = null;
            needsReplyPanel = true;
            resumeInputVisible = true;
            openReplyPanel();
        }
    }

    /**
     * The draft is removed while replyTarget still names its row; clearing the target afterwards
     * makes the next send a top-level comment.
     */
    protected final void resetInput() {
        commentInputView.clearInput();
        commentInputView.hideInput();
        removeEditState(replyTarget);
        replyTarget = null;
    }

    /**
     * Drops every draft with this row's tag; a tagless row type removes nothing.
     */
    private void removeEditState(CommentTreeNode item) {
        String tag = commentTag(item);
        if (tag == null) {
            return;
        }

        Iterator<CommentEditState> iterator = editStates.iterator();
        while (iterator.hasNext()) {
            CommentEditState state = iterator.next();
            if (state.mCommentTag.equals(tag)) {
                iterator.remove();
            }
        }
    }

    /**
     * Keys a draft by row: a type 1 row gives pid, top comment id and 0, and a type 3 row gives
     * pid, thread id and child id. Example: pid 3 with top comment 120 gives "3,120,0". A null
     * item gives the empty tag, and other types give null.
     */
    protected String commentTag(CommentTreeNode item) {
        if (item == null) {
            return "";
        }

        if (item.getType() == 1) {
            return item.getPid() + "," + item.getParent().topComment.id + "," + 0;
        } else if (item.getType() == 3) {
            return item.getPid() + "," + item.getParent().id + "," + item.getChild().id;
        }

        return null;
    }

    /**
     * Unlike resetInput, keeps the text and saves it as the draft for the current reply target.
     */
    protected void clearInput() {
        commentInputView.hideInput();
        saveEditState(replyTarget, commentInputView.getCommentEditState());
        onInputCleared();
    }

    /**
     * Opens the complaint dialog only with a context and a complaintResType of 0 or more.
     */
    protected void reportCommentRequest(String commentId, String content) {
        if (getContext() != null && complaintResType >= 0) {
            showReportDialog(complaintResType, commentId, content);
        }
    }

    /**
     * Passes complaintResType, the comment id and the comment text, in that order; success and
     * failure each show a centred toast while the fragment is attached.
     */
    protected void showReportDialog(int resourceType, String resourceId, String objectId) {
        ComplaintDialog dialog = new ComplaintDialog(getContext(), resourceType, resourceId, objectId, new ComplaintDialog.ComplaintCallback() {
            @Override
            public void onFailure() {
                if (BaseCommentFragment.this.getContext() != null) {
                    ToastUtils.showCustomToastAt("举报失败，请稍候再试", Gravity.CENTER);
                }
            }

            @Override
            public void onSuccess() {
                if (BaseCommentFragment.this.getContext() != null) {
                    ToastUtils.showCustomToastAt("已举报", Gravity.CENTER);
                }
            }
        });
        dialog.show();
    }

    /**
     * A non-cancelable dialog shown when the thread is locked; its confirm button opens the
     * community guide URL from settings, only if that URL is non-empty.
     */
    protected void showBannedDialog() {
        if (getContext() != null) {
            ButtonDialog dialog = new ButtonDialog(getContext()) {
                @Override
                public void onPositiveAction() {
                    if (BaseCommentFragment.this.getContext() != null) {
                        String url = SharedSettings.getCommunityGuideComment(BaseCommentFragment.this.getContext());
                        if (!TextUtils.isEmpty(url)) {
                            DeepLinkRouter.openWapStoreDefault("", url, BaseCommentFragment.this.getContext());
                        }
                    }
                }

                @Override
                public void onNegativeAction() {
                }
            };
            dialog.setTitleVisibility(8);
            dialog.setMessage("\u4eb2\u7231\u7684\u7528\u6237\uff0c\u8be5\u8bc4\u8bba\u697c\u5c42\u56e0\u542b\u6709\u4e89\u5435\u8c29\u9a82\u3001\u4eba\u8eab\u653b\u51fb\u3001\u4e0d\u5b9e\u4fe1\u606f\u7b49\u8fdd\u89c4\u5185\u5bb9\u5df2\u88ab\u9501\uff0c\u6682\u4e0d\u5f00\u653e\u4e92\u52a8\uff0c\u611f\u8c22\u7406\u89e3\uff01");
            dialog.setConfirmText("\u67e5\u770b\u793e\u533a\u6307\u5357");
            dialog.setCancelText("\u5173\u95ed");
            dialog.setMessageSize(15.0F);
            dialog.setMessageColor(getContext().getResources().getColor(R.color.text_color_33));
            dialog.alignMessageStart();
            dialog.setCancelable(false);
            dialog.showFullWidth();
        }
    }

    /**
     * Dispatches answers by their request tag. For add.new.comment the result handling runs, and
     * the pending flag is cleared afterwards. A failed like or unlike reverts the optimistic
     * change and shows the server tip or fallback text, and either way the like lock is released.
     * A successful delete tells other fragments to refresh, removes the comment through the
     * subclass and records its id.
     */
    @Override
    public void onSuccess(Object result, Object type) {
        if ("add.new.comment".equals(type)) {
            if (result instanceof CommentResponse) {
                CommentResponse response = (CommentResponse) result;
                // The session expired: ask the user to log in again.
                if (response.getResultCode() == 1004) {
                    ToastUtils.showBottomCustomToast(response.getTips());
                    startActivityForResult(new Intent(getContext(), LoginActivity.class), 10004);
                    return;
                }
                handleCommentResult(response);
            }
            // Reached for every add.new.comment answer except the 1004 case, which returns early
            // and leaves commentPending set.
            commentPending = false;
        } else if ("api_comment_like".equals(type)) {
            ApiResponse response = (ApiResponse) result;
            if ((response == null || !response.isSuccess()) && likeTarget != null) {
                applyLikeFailure(true);
                ToastUtils.showBottomCustomToast(response != null && !TextUtils.isEmpty(response.getTips()) ? response.getTips() : "\u70b9\u8d5e\u5931\u8d25");
            }
            likeTarget = null;
            likeInProgress = false;
        } else if ("api_comment_dellike".equals(type)) {
            ApiResponse response = (ApiResponse) result;
            if ((response == null || !response.isSuccess()) && likeTarget != null) {
                applyLikeFailure(false);
                ToastUtils.showBottomCustomToast(response != null && !TextUtils.isEmpty(response.getTips()) ? response.getTips()
                        : "\u53d6\u6d88\u70b9\u8d5e\u5931\u8d25");
            }
            likeTarget = null;
            likeInProgress = false;
        } else if ("request_delete_comment".equals(type)) {
            dismissDialog();
            if (result instanceof CommentDeleteResponse) {
                CommentDeleteResponse response = (CommentDeleteResponse) result;
                if (response.isSuccess()) {
                    EventBus.getInstance().post(new CommentRefreshEvent(eventId, hashCode()));
                    if (response.getResponseData() != null) {
                        removeCommentById(response.getResponseData().getId());
                        deletedIds.add(response.getResponseData().getId());
                    }
                    ToastUtils.showBottomCustomToast(getString(R.string.dm_delete_comment_success));
                } else {
                    ToastUtils.showBottomCustomToast(getString(R.string.dm_delete_comment_failed));
                }
            }
        }
    }

    /**
     * Failure path for the same tags: a failed add clears the pending flag and loading UI; a
     * failed related load ends loading; a failed like or unlike reverts the optimistic change and
     * releases the lock; a failed delete shows its toast on the UI thread while the activity is
     * still open.
     */
    @Override
    public void onResult(Object result, Object type) {
        if ("add.new.comment".equals(type)) {
            commentPending = false;
            dismissDialog();
            if (loadingBar != null && loadingBar.isShowing()) {
                loadingBar.hide();
            }
        } else if ("loading.related.comments".equals(type)) {
            onRelatedFinished();
        } else if ("api_comment_like".equals(type) || "api_comment_dellike".equals(type)) {
            boolean liked = "api_comment_like".equals(type);
            applyLikeFailure(liked);
            ToastUtils.showBottomCustomToast(liked ? "点赞失败" : "取消点赞失败");
            likeInProgress = false;
            likeTarget = null;
        } else if ("request_delete_comment".equals(type)) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(() -> onDeleteFailed());
            }
        }
    }

    /**
     * Applies a page of related comments to the row's thread. On a list screen's first page, a
     * total no bigger than the preview already shown changes nothing; a total of at most 2 under a
     * root comment replaces the preview. Otherwise relatedTotal is taken from the server, page 1
     * clears related, new comments are added without duplicates and currentPageNum moves one past
     * this page. Example: page 1, total 8, preview 2 fills related and sets currentPageNum to 2.
     */
    protected void onRelatedPageLoaded(int pageNum, ApiResponse2<List<app.comment2.Comment>> response, CommentTreeNode item, Object type) {
        List<app.comment2.Comment> list = response.getData();
        if (item != null && (item.getType() == 4 || item.getType() == 1)) {
            CommentThread parent = item.getParent();
            if (parent != null) {
                int loadedSize = parent.topRelatedComments != null ? parent.topRelatedComments.size() : 0;
                parent.hasMoreRelated = response.isHasMore();
                if (!isDetail && pageNum == 1) {
                    if (response.getTotal() <= loadedSize) {
                        onRelatedFinished();
                        updateCommentCount();
                        return;
                    }
                    if (response.getTotal() <= 2 && parent.topComment.isRootComment()) {
                        parent.topRelatedComments = new ArrayList<>();
                        if (response.getData() != null) {
                            parent.topRelatedComments.addAll(response.getData());
                        }
                        parent.currentPageNum = 1;
                        onRelatedFinished();
                        updateCommentCount();
                        return;
                    }
                }

                parent.relatedTotal = response.getTotal();
                if (parent.related == null) {
                    parent.related = new ArrayList<>();
                }
                parent.currentPageNum = pageNum;
                if (pageNum == 1) {
                    parent.related.clear();
                }
                if (list != null) {
                    for (Comment comment : list) {
                        if (comment != null && containsComment(parent.related, comment)) {
                            parent.related.add(comment);
                        }
                    }
                }
                // The next footer tap asks for this page plus one.
                parent.currentPageNum++;
                updateCommentCount();
            }
        }
        onRelatedFinished();
    }

    /**
     * Called after the related replies of a thread change, to update the shown count.
     */
    protected abstract void updateCommentCount();

    /**
     * Sizes the inner layout to the status bar height when the screen has a status-bar inset, then
     * sets up the input view before the subclass's setupViews runs.
     */
    @Override
    protected void initData() {
        int innerLayoutId = getInnerLayoutId();
        if (innerLayoutId > 0 && getContext() != null && ScreenUtil.hasStatusBarInset(getContext())) {
            View innerLayout = this.rootView.findViewById(innerLayoutId);
            ViewGroup.LayoutParams params = innerLayout.getLayoutParams();
            params.height = getStatusBarHeight();
        }

        initInputView();
        commentInputView.setType(commentType);
        commentInputView.setTextWatcher(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The pending-focus flag is cleared once text changes at a position past the
                // start.
                if (start > 0 && inputFocusPending) {
                    inputFocusPending = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        restoreReplyPanel();
        setupViews();
    }

    /**
     * Id of the view sized to the status bar height; 0 or less skips that step.
     */
    protected abstract int getInnerLayoutId();

    /**
     * Id of the ResizeLayout that holds the comment input view.
     */
    public abstract int getInputViewId();

    /**
     * Hook run right after an add-comment request is sent.
     */
    protected void onCommentsLoadedHook() {
    }

    protected void onRecyclerReady(RecyclerView recyclerView) {
    }

    /**
     * Non-null values become the background colour of the adapter's layout helper.
     */
    protected Integer getSortValue() {
        return null;
    }

    /**
     * Empty when there are no top comments and every related thread has the id "-100". Example:
     * two related threads, one of them "-100", counts as not empty.
     */
    protected boolean isTopListEmpty() {
        if (!topComments.isEmpty()) {
            return false;
        } else if (relatedComments.isEmpty()) {
            return true;
        }
        int virtualCount = 0;
        for (CommentThread item : relatedComments) {
            if ("-100".equals(item.id)) {
                ++virtualCount;
            }
        }
        return relatedComments.size() - virtualCount <= 0;
    }

    /**
     * Matches only type 1 head rows by top comment id and returns -1 for an empty id or no match.
     */
    protected int findCommentPosition(String commentId) {
        if (TextUtils.isEmpty(commentId)) {
            return -1;
        }
        for (int i = 0; i < flatItems.size(); ++i) {
            CommentTreeNode item = flatItems.get(i);
            if (item.getType() == 1 && item.getParent() != null
                    && item.getParent().topComment != null && commentId.equals(item.getParent().topComment.id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the long-press action menu for a type 1 or type 3 row, titled with the author and
     * text. Delete appears only for the logged-in author. Reply, share and report need canReply
     * and a row id above 0; share also needs the deal type, an undeleted comment and Deal data;
     * report also needs a positive complaintResType. Copy is always offered, and any exception is
     * printed rather than thrown.
     */
    @Override
    public void onItemClick3(int position, View view, Object item) {
        try {
            if (!(item instanceof CommentTreeNode)) {
                return;
            }
            selectedComment = (CommentTreeNode) item;
            Comment comment = null;
            if (selectedComment.getType() == 1) {
                comment = selectedComment.getParent().topComment;
            } else if (selectedComment.getType() == 3) {
                comment = selectedComment.getChild();
            }
            // Rows whose ids were not numeric got id 0 from parseId and so cannot be replied to,
            // shared or reported.
            boolean canReport = selectedComment.id > 0;
            if (comment == null) {
                return;
            }

            String content = comment.msg;
            String targetCommentId = comment.id;
            actionMenu = new AlertDialogBuilder(getContext());
            StringBuilder messageBuilder = new StringBuilder();
            if (comment.author != null && !TextUtils.isEmpty(comment.author.name)) {
                messageBuilder.append(comment.author.name);
                messageBuilder.append("：");
            }
            messageBuilder.append(content);
            actionMenu.setTitle(messageBuilder);
            if (comment.author != null && UserSessionHelper.isLoggedIn() && TextUtils.equals(comment.author.id, UserSessionHelper.getCachedId())) {
                actionMenu.addItem("删除", anchor -> showDeleteDialog(targetCommentId, anchor));
            }
            if (canReply && canReport) {
                actionMenu.addItem("回复", anchor -> replyToComment(anchor));
            }
            if (canReply && canReport && isDealType() && !comment.isDeleted()) {
                if (dealData instanceof Deal) {
                    Comment sharedComment = comment;
                    actionMenu.addItem("分享评论", anchor -> shareComment(sharedComment, anchor));
                } else {
                    ToastUtils.showBottomCustomToast("数据格式错误");
                }
            }
            actionMenu.addItem("复制", anchor -> copyComment(content, anchor));
            if (canReply && canReport && complaintResType > 0) {
                actionMenu.addItem("举报", anchor -> reportComment(targetCommentId, content, anchor));
            }
            actionMenu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter callback that toggles a like: it applies the new state at once, then sends the like
     * or unlike request. Only one toggle runs at a time; a row that resolves to no comment is
     * logged and leaves likeInProgress unset.
     */
    @Override
    public void onItemAdded(int position, CommentTreeNode item) {
        if (commentsLocked) {
            showBannedDialog();
            return;
        }

        if (item == null || likeInProgress) {
            return;
        }
        likeTarget = item;
        Comment comment = null;
        if (item.getType() == 1) {
            comment = item.getParent().topComment;
        } else if (item.getType() == 3) {
            comment = item.getChild();
        }
        if (comment == null) {
            ErrorReporter.CrashLogger.log(new Throwable("Comments get error view:" + JSON.toJSONString(likeTarget)));
            return;
        }
        likeInProgress = true;
        boolean liked = !comment.getIsLike();
        applyLike(liked);
        if (liked) {
            commentApi.likeComment(resType, comment.id, this, "api_comment_like");
        } else {
            commentApi.unlikeComment(resType, comment.id, this, "api_comment_dellike");
        }
    }

    /**
     * Stores the commented item's data; complaint and share-comment actions act only when it is a
     * Deal.
     */
    public void setDealData(T dealData) {
        this.dealData = dealData;
    }

    /** The screen hands over new data for the commented item (subclasses then refresh what shows it). */
    public void onDataUpdated(T data) {
        setDealData(data);
    }

    public T getDealData() {
        return dealData;
    }

    /**
     * A type 4 footer tap loads the next page of its thread's related replies, 10 per page,
     * ignored while a load is running. A type 1 or 3 tap opens the reply panel when replies are
     * allowed, and onReplyDone runs in either case.
     */
    @Override
    public void onItemRemoved(int position, CommentTreeNode item) {
        if (commentsLocked) {
            showBannedDialog();
            return;
        }

        if (item == null) {
            return;
        }
        if (item.getType() == 4) {
            if (loadingRelated || item.getParent() == null) {
                return;
            }
            loadingRelated = true;
            loadRelatedPage(item.getParent().currentPageNum, 10, item, "loading.related.comments");
        } else if (item.getType() == 1 || item.getType() == 3) {
            if (canReply && item.canReply()) {
                replyTarget = item;
                needsReplyPanel = true;
                openReplyPanel();
            }
            onReplyDone();
        }
    }

    /**
     * Opens the author's profile; the user id "0" shows an unsupported-click toast instead and an
     * empty id does nothing. onUserClickDone runs whatever the outcome.
     */
    @Override
    public void onItemMoved(int position, CommentTreeNode item) {
        if (item == null) {
            return;
        }
        Comment comment = null;
        if (item.getType() == 1) {
            comment = item.getParent().topComment;
        } else if (item.getType() == 3) {
            comment = item.getChild();
        }
        if (comment != null && comment.author != null) {
            String userId = comment.author.getId();
            if (getContext() != null) {
                if (TextUtils.equals(userId, "0")) {
                    ToastUtils.showBottomCustomToast(getString(R.string.dm_comment_null_user_click_unsupported));
                } else if (!TextUtils.isEmpty(userId)) {
                    DeepLinkRouter.openUserProfileById(getContext(), userId);
                }
            }
        }
        onUserClickDone();
    }

    /**
     * Hook run after a user-avatar tap has been handled.
     */
    protected void onUserClickDone() {
    }

    @Override
    public void onItemChanged(int position, CommentTreeNode item) {
    }

    /**
     * Passes the event code straight to the input view.
     */
    public void onInputEvent(int code) {
        commentInputView.handleEvent(code);
    }

    /**
     * Loads the current pageNum in normal order under the loading.normal.comments tag.
     */
    protected void loadNormalComments() {
        loadCommentsPage(pageNum, "loading.normal.comments", null);
    }

    /**
     * Uses fetchResComments with customValue FALSE instead of the normal page request.
     */
    protected void loadCommentsByLike(int page, Object type) {
        loadComments(page, type, Boolean.FALSE, true);
    }

    /**
     * Requests 20 comments a page for spId when the type is sp and spId is set, otherwise for
     * resId. A non-numeric id throws before the request is built, so nothing is loaded and no
     * answer arrives.
     */
    protected void loadComments(int page, Object type, Boolean customValue, boolean bySupport) {
        try {
            int id = Integer.parseInt("sp".equals(resType) && !TextUtils.isEmpty(spId) ? spId : resId);
            Observable<ApiResponse2<CommentList>> request = bySupport
                    ? relatedApi.fetchResComments(page, 20, resType, id, null, customValue)
                    : relatedApi.fetchDetailComments(page, 20, resType, id, null, customValue);
            final Object finalType = type;
            disposables.add(request
                    .subscribeOn(IoSchedulers.io())
                    .observeOn(MainSchedulers.mainThread())
                    .subscribe(response -> onCommentLoaded(finalType, response), error -> onLoadError(finalType, error)));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns a load error into the same onResult failure path as an unsuccessful response.
     */
    private void onLoadError(Object type, Throwable error) throws Throwable {
        onResult(null, type);
    }

    /**
     * Turns a related-load error into onResult, which ends the related loading state.
     */
    private void onRelatedLoadError(Object type, Throwable error) throws Throwable {
        onResult(null, type);
    }

    /**
     * Passes TRUE as the custom value when the thread has order-show data and resId is set. The
     * adapter marks the thread as loading; a non-numeric thread id ends the load at once instead.
     */
    protected void loadRelatedPage(int page, int count, CommentTreeNode item, Object type) {
        Boolean customValue = null;
        if (item.getParent().getOrderShow() != null && !TextUtils.isEmpty(resId)) {
            customValue = Boolean.TRUE;
        }
        commentAdapter.setLoadingCommentId(item.getParent().id);
        try {
            loadRelatedComments(Integer.parseInt(item.getParent().id), page, count, item, customValue, type);
        } catch (Exception e) {
            onRelatedFinished();
        }
    }

    /**
     * Uses spId or resId as in loadComments, falling back to 0 when neither parses, and the
     * thread's sort order when a row is given. The answer goes to onRelatedLoaded with this page
     * number and row.
     */
    protected void loadRelatedComments(int headId, int pageNum, int pageSize, CommentTreeNode item, Boolean customValue, Object type) {
        int id = 0;
        try {
            id = Integer.parseInt("sp".equals(resType) && !TextUtils.isEmpty(spId) ? spId : resId);
        } catch (Exception e) {
            // ignored
        }
        final Object finalType = type;
        final CommentTreeNode finalItem = item;
        final int finalPageNum = pageNum;
        final String sortOrder = (finalItem != null) ? finalItem.getParent().sortOrder : null;
        disposables.add(relatedApi.fetchRelationComments(pageNum, pageSize, resType, id, headId, customValue, sortOrder)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(response -> onRelatedLoaded(finalPageNum, finalItem, finalType, response), error -> onRelatedLoadError(finalType, error)));
    }

    /**
     * Shows the loading dialog as non-cancelable so the user cannot dismiss it while a request is
     * running; failures to show it are ignored.
     */
    @Override
    protected void showDialog() {
        try {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.show();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Needs either text or at least one image. A logged-out user is sent to login with 10004 and
     * onActivityResult resubmits after login; otherwise the publishing dialog shows and the
     * comment is sent.
     */
    protected void onSendClick() {
        String text = commentInputView.getEditText();
        List<String> images = commentInputView.getImageList();
        if ((images == null || images.isEmpty()) && TextUtils.isEmpty(text)) {
            ToastUtils.showBottomCustomToast(!SharedSettings.isChannelEn() ? "The commentary content cannot for empty!" : "评论内容不能为空，请重新输入");
        } else if (canSubmitComment()) {
            if (getContext() != null && !UserSessionHelper.isLoggedIn()) {
                startActivityForResult(new Intent(getContext(), LoginActivity.class), 10004);
                return;
            }
            setLoadingText("发布评论...");
            showDialog();
            submitComment();
        }
    }

    /**
     * Subclass gate checked before sending; this class allows every send.
     */
    protected boolean canSubmitComment() {
        return true;
    }

    /**
     * True when the next send is a new comment rather than a reply.
     */
    public boolean isNotReplying() {
        return replyTarget == null;
    }

    /**
     * Opens the panel on the text slot for the current reply target.
     */
    protected void openReplyPanel() {
        prepareReply(false);
    }

    /**
     * Refreshes the checkboxes, then shows the input. For a reply, the hint reads the at-prefix,
     * the author name, a colon and the replied text from string resources; the order hint is
     * enabled only for a type 1 row whose thread has orderShow. With no reply target an empty
     * input is shown.
     */
    protected void prepareReply(boolean commentImage) {
        commentInputView.updateCheckboxes();
        if (replyTarget != null) {
            String replyContent = "";
            boolean orderInfoReady = false;
            if (replyTarget.getType() == 1) {
                if (replyTarget.getParent().topComment.author != null) {
                    replyContent = replyTarget.getParent().topComment.author.name;
                }
                replyContent = getString(R.string.dm_reply_with_at) + replyContent + getString(R.string.dm_colon_with_blank_place) + replyTarget.getParent().topComment.msg;
                orderInfoReady = replyTarget.getParent() != null && replyTarget.getParent().orderShow != null;
            } else if (replyTarget.getType() == 3) {
                replyContent = getString(R.string.dm_reply_with_at) + replyTarget.getChild().author.name + getString(R.string.dm_colon_with_blank_place) + replyTarget.getChild().msg;
            }

            showInput(replyTarget, replyContent, orderInfoReady, commentImage);
        } else {
            showEmptyInput(commentImage);
        }
    }

    /**
     * Starts a new top-level comment, only once resId is known, and marks the panel to reopen
     * after login or failure.
     */
    protected void startReply(boolean commentImage) {
        if (!TextUtils.isEmpty(resId)) {
            replyTarget = null;
            needsReplyPanel = true;
            prepareReply(commentImage);
            onReplyDone();
        }
    }

    /**
     * Id the next send replies to; on a detail screen with no reply target it is the screen's
     * commentId, on a list screen empty.
     */
    public String getReplyTargetId() {
        String id = "";
        if (replyTarget != null) {
            if (replyTarget.getType() == 1) {
                id = replyTarget.getParent().topComment.id;
            } else if (replyTarget.getType() == 3) {
                id = replyTarget.getChild().id;
            }
        } else if (isDetail) {
            id = commentId;
        }
        return id;
    }

    /**
     * Shows the input for a new comment with no hint text and no order hint.
     */
    protected void showEmptyInput(boolean commentImage) {
        showInput(null, "", false, commentImage);
    }

    /**
     * Loads the saved draft for the row. When commentImage is set, slot 1 is selected; if no draft
     * exists a new one is made with the cached email as slot 1's source tag. A found draft is
     * changed in place, so the saved state keeps that selection.
     */
    protected final void showInput(CommentTreeNode item, String content, boolean useOrderHint, boolean commentImage) {
        CommentEditState editState = getEditState(item);
        if (commentImage) {
            if (editState == null) {
                editState = new CommentEditState();
                editState.mEditStateList[1].sourceTag = UserSessionHelper.getCachedEmail();
            }
            editState.mCurrentStateIndex = 1;
        }
        commentInputView.setupInput(content, editState, useOrderHint);
    }

    /**
     * Sets the adapter's current user id and redraws every row.
     */
    protected void updateAdapterTag(String tag) {
        if (commentAdapter != null) {
            commentAdapter.setCurrentUserId(tag);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hides the input and saves its draft only when canSubmit allows it and the emotion panel is
     * not open.
     */
    @Override
    public void refresh() {
        if (canSubmit() && commentInputView.isEmotionPanelHidden()) {
            clearInput();
        }
    }

    /** Moves the comment list to the row at position (after a paged response). */
    @Override
    public void scrollToPosition(int position) {
        // Negative positions, as findCommentPosition returns when nothing matches, are ignored.
        if (recyclerView != null && position >= 0) {
            app.util2.RecyclerUtils.scrollToPosition(recyclerView, position);
        }
    }

    /**
     * Subclass gate checked by refresh before it clears the input.
     */
    protected boolean canSubmit() {
        return true;
    }

    /**
     * Hook run after a row tap or startReply has handled the reply request.
     */
    protected void onReplyDone() {
    }

    /**
     * Starts a new empty top-level comment through startReply.
     */
    protected void reloadComments() {
        startReply(false);
    }

    /**
     * Removes entries whose id equals the deleted id, and null entries too. A matching root
     * comment stays as a placeholder and does not count as removed. Returns true only when
     * something was taken out of the list.
     */
    private boolean removeDeletedComments(List<Comment> list, String targetCommentId) {
        boolean removed = false;
        if (list != null) {
            Iterator<Comment> iterator = list.iterator();
            while (iterator.hasNext()) {
                Comment comment = iterator.next();
                if (comment != null && !TextUtils.equals(targetCommentId, comment.id)) {
                    continue;
                }
                // A deleted root comment stays as a placeholder; anything else is dropped.
                if (comment != null && comment.id != null && comment.isRootComment()) {
                    comment.setMsg(getString(R.string.dm_comment_user_deleted));
                    comment.setImages(null);
                    comment.state = "user_trash";
                    continue;
                }
                iterator.remove();
                removed = true;
            }
        }
        return removed;
    }

    /**
     * Runs the share panel's follow-up when the WeChat success broadcast arrives, but only if this
     * fragment's shareTarget matches the app-wide token of the latest WeChat share.
     */
    private class ShareSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.tencent.wxop.share.success".equals(intent.getAction()) && TextUtils.equals(shareTarget, App.wechatSharedGlobalState) && sharePanel != null) {
                sharePanel.executeShare();
            }
        }
    }

    /**
     * Shares by copying the link; called after shareVia records the copylink channel.
     */
    protected abstract void copyLink();

    /** Places the comment just posted; the answer (its thread's id) goes to setInputText. */
    protected String formatComment(Comment comment) {
        return addPostedComment(comment);
    }

    /** Puts the comment just posted into the list and answers the id of its thread (null if none). */
    protected String addPostedComment(Comment comment) {
        return comment != null ? comment.id : null;
    }

    /**
     * Reloads the list when another fragment with the same eventId posts a comment refresh.
     */
    protected abstract void refreshCommentList();

    /**
     * Redraws the rows after like states change.
     */
    protected abstract void refreshLikeUi();

    /**
     * Removes the deleted comment from the subclass's lists after a successful delete.
     */
    protected abstract void removeCommentById(String commentId);

    /**
     * Receives the posted comment's thread id from formatComment, before the input is reset.
     */
    protected abstract void setInputText(String text);

    /**
     * Receives a successfully loaded page of comments with its request tag.
     */
    protected abstract void onCommentAdded(CommentList data, Object type);

    protected abstract void shareBySms();

    protected abstract void shareByEmail();

    protected abstract void shareMore();

    protected abstract void shareToFacebook();

    protected abstract void shareToQq();

    protected abstract void shareToQzone();

    protected abstract void shareToWeChat(boolean timeline);

    protected abstract void shareToWeibo();

    /**
     * Receives the channel name before each share except MORE.
     */
    protected abstract void shareVia(String type);

    /**
     * True only for the deal comment type; onItemClick3 offers comment sharing only then.
     */
    public boolean isDealType() {
        return "deal".equals(getCommentType());
    }

    /**
     * True only for the sp comment type.
     */
    public boolean isSpType() {
        return "sp".equals(getCommentType());
    }

    /**
     * Handles a deleted id across threads. A matching top comment is removed, or kept as a
     * placeholder when it is a root with replies and removal is not forced. In other threads, a
     * matching replied-to comment is cleared and matching related replies removed; each changed
     * thread loses one from its counts and goes too when its top comment is trashed and no replies
     * remain. Example: a trashed root whose last reply is deleted drops the whole thread. Returns
     * whether any thread changed.
     */
    protected boolean removeCommentFromList(String targetCommentId, ArrayList<CommentThread> threads, boolean forceRemove) {
        Iterator<CommentThread> iterator = threads.iterator();
        boolean changed = false;
        while (iterator.hasNext()) {
            CommentThread thread = iterator.next();
            if (thread == null) {
                continue;
            }
            Comment topComment = thread.topComment;
            if (topComment != null && TextUtils.equals(targetCommentId, topComment.id)) {
                // A root comment with replies stays as a placeholder unless removal is forced.
                if (topComment.relatedNum > 0 && topComment.isRootComment() && !forceRemove) {
                    topComment.setMsg(getContext().getString(R.string.dm_comment_user_deleted));
                    topComment.setImages(null);
                    topComment.state = "user_trash";
                    continue;
                }
                iterator.remove();
                changed = true;
                continue;
            }
            boolean threadChanged;
            if (thread.inreplyComment != null && TextUtils.equals(targetCommentId, thread.inreplyComment.id)) {
                thread.inreplyComment = null;
                threadChanged = true;
            } else {
                threadChanged = false;
            }
            if (removeDeletedComments(thread.related, targetCommentId)) {
                threadChanged = true;
            }
            if (removeDeletedComments(thread.topRelatedComments, targetCommentId)) {
                threadChanged = true;
            }
            // relatedTotal never goes below 0, but relatedNum is lowered without that check.
            if (threadChanged) {
                if (thread.relatedTotal > 0) {
                    thread.relatedTotal--;
                }
                if (topComment != null) {
                    topComment.relatedNum--;
                    if ("user_trash".equals(topComment.state)
                            && (thread.related == null || thread.related.isEmpty())
                            && (thread.topRelatedComments == null || thread.topRelatedComments.isEmpty())) {
                        iterator.remove();
                    }
                }
            }
            changed |= threadChanged;
        }
        return changed;
    }

    /**
     * Compared against deal and sp by isDealType and isSpType.
     */
    public String getCommentType() {
        return commentType;
    }

    /** Refreshes a price tag shown beside the comments; screens without one keep this no-op. */
    protected void updatePriceTag() {
    }
}
