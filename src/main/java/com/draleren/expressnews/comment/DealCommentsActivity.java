/*
 * Shows the comments of one deal, either as a full list with a hot section and a newest section or
 * as the thread of a single comment. Users can post comments or replies with up to four images,
 * like or unlike comments, and share the deal. Each APIComment call carries a string tag.
 * onProtocalSuccess turns that tag into a WHAT_ code and posts it to mHandler, and parserMessage
 * binds the data there. The hot and newest groups live in mHotComments and mCommentDatas, and
 * refreshAdapterData flattens them into mCommentNodes, the list the adapter was built over. A
 * change to either group list appears only after refreshAdapterData and notifyDataSetChanged, and
 * mReplyStateComment keeps the draft text and images for each reply target.
 */
package com.draleren.expressnews.comment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.APIComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.BeanCommentGroupList;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.BeanCommentList;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.BeanNewComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import app.message2.LevelUpInfo;
import com.belvonor.android.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.utils.text.LanguageUtils;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.DataLoadingListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.ui.widget.TextToolbarMenu;
import com.mb.library.ui.widget.draglist.DragGridView;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.SharePlatformCount;
import com.draleren.expressnews.NewsDetail.ReplyCommentEditState;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.main.RecommendHandler;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The activity is its own listener for data loading, list scrolling, the anonymous-comment dialog,
 * comment row taps, image grid actions, share results, the copy float bar and Weibo share
 * callbacks, so all of those callbacks land on methods declared below.
 */
public class DealCommentsActivity extends BaseSimpleAppCompatAct implements DataLoadingListener, AbsListView.OnScrollListener, AnonymousCommDialog.IAnonyComm,
        CommentNodeClickListener, CommentImageAdapter.ImageActionListener, SharePlatformUI.ShareSuccessResultListener, FloatBarListener, WbShareCallback {

    private static final String TAG = DealCommentsActivity.class.getSimpleName();

    /**
     * Cap on images attached to one comment. It sizes the image adapter, makes getPic refuse
     * further picks once reached, and sets PICK_NUM to the remaining room, for example 4 - 1 = 3
     * with one image attached.
     */
    private static final int MAX_NUM_ALLOW_COMMENT_IMAGES = 4;

    /**
     * Message codes that onProtocalSuccess, getPic and the other senders put on mHandler and that
     * parserMessage switches on. Each must differ from the others in this group, including the 14
     * and 16 codes further down.
     */
    private static final int WHAT_LOADING_HOT_COMMENTS = 1;
    private static final int WHAT_LOADING_NORMAL_COMMENTS = 2;
    private static final int WHAT_ADD_NEW_COMMENT = 3;
    private static final int WHAT_LIKE_UNLIKE = 4;
    private static final int WHAT_LOADED_RELATED_COMMENT = 5;
    private static final int WHAT_SHOW_PROGRESS = 6;
    private static final int WHAT_HIDE_PROGRESS = 7;
    private static final int WHAT_BIND_ADV_DATA = 8;
    /**
     * Request codes for startActivityForResult, matched in onActivityResult. The photo picker uses
     * the literal 2 instead of a named constant.
     */
    private static final int REQ_PREVIEW_IMAGE = 100;
    private static final int REQ_LOGING = 101;
    private static final int REQ_INNER_WEB_HELP = 102;
    private static final int WHAT_INITING_ALBUM = 14;
    private static final int WHAT_CROP_IMG_RESULT = 16;


    /**
     * Tags passed as the extra argument of each API call and handed back to onProtocalSuccess and
     * onProtocalError, which compare them with equals to choose the branch.
     */
    private static final String LOADING_HOT_COMMENTS = "loading.hot.comments";
    private static final String LOADING_NORMAL_COMMENTS = "loading.normal.comments";
    private static final String ADD_NEW_COMMENT = "add.new.comment";
    private static final String API_COMMENT_LIKE = "api_comment_like";
    private static final String API_COMMENT_DELLIKE = "api_comment_dellike";
    private static final String LOADING_RELATED_COMMENTS = "loading.related.comments";
    private static final String LOADING_DETAIL_DEAL = "loading.detail.deal";
    /**
     * Set when the photo picker is launched and cleared by WHAT_INITING_ALBUM two seconds later,
     * so taps in that window do not start the picker a second time.
     */
    private boolean isInitingAlbum = false;

    private Tencent mTencent;

    /**
     * Local deal read from the "deal" extra only when the type is "local". It then supplies
     * dealId, the running comment count in sendCommSuccess, the preview extra and the content of
     * the local share branches.
     */
    private LocalDeal mLocalDeal;
    /**
     * Weibo share handler built with this activity. onNewIntent passes result intents to it so the
     * WbShareCallback methods below are called.
     */
    private final com.sina.weibo.sdk.share.WbShareHandler shareHandler = new com.sina.weibo.sdk.share.WbShareHandler(this);
    /**
     * Deal data for the "deal" type, set from page 1 of newest comments or from a
     * WHAT_BIND_ADV_DATA message. The share menu refuses to share while it is null.
     */
    private DealDetail mDealDetail;

    /**
     * Hot comment groups in display order. refreshAdapterData places them first in mCommentNodes
     * with header id 0.
     */
    private ArrayList<CommentGroup> mHotComments = new ArrayList<CommentGroup>();

    private BeanNewComment mAddCommentsResponseData;
    /**
     * Newest comment groups, drawn after the hot section with header id 1. A newly posted
     * top-level comment is inserted at index 0 by insertCommentToList.
     */
    private ArrayList<CommentGroup> mCommentDatas = new ArrayList<CommentGroup>();
    /**
     * Flat row list the adapter draws; refreshAdapterData clears and refills it. Positions from
     * list callbacks and from getCommentRootIndex index into it, so they go stale after each
     * rebuild.
     */
    private ArrayList<CommentNode> mCommentNodes = new ArrayList<CommentNode>();

    private String dealId;

    private boolean isLoadHeader = false;
    private boolean isLoadMore = false;
    /**
     * In-flight guards for the hot and newest requests. request sets the flag before calling the
     * API and the success or error callback clears it, so a second request for the same section is
     * dropped while one is pending.
     */
    protected boolean isHotRefresh = false;
    protected boolean isRefresh = false;
    /**
     * Lets onScroll fetch further newest pages. bindNormalCommentData clears it when a page comes
     * back empty or when the loaded groups match the server's group total.
     */
    protected boolean isCanLoadMore = false;
    /**
     * When true, refreshAdapterData adds a type 2 row after the hot groups. It is set when more
     * than five hot groups are reported, or when a hot page returns five or more groups.
     */
    public boolean canLoadHotCommentsMore = false;
    /**
     * Detail mode shows only the thread of mCommentId. Hot comments are not requested, replies
     * without a target go to mCommentId, and hints name that comment's author.
     */
    private boolean isDetail = false;
    /**
     * Compared with "deal" and "local" throughout and passed to every APIComment call; onCreate
     * overwrites this default with the "type" extra.
     */
    private String mType = "local";
    private String mCommentId = "";
    /**
     * Group whose top comment should be scrolled to and expanded once loaded.
     * loadTopComentGroupRelated nulls it after the jump so the jump happens once.
     */
    private String topGroupId = "";
    private CommentView mCommentDetail;
    /**
     * Next page numbers to request for each section. Page 1 makes the response replace the
     * section, and higher pages append. Both are set to 2 when the intent already supplied the
     * first page.
     */
    private int mHotCommentPage = 1;
    private int mCommentPage = 1;

    /**
     * Input text captured at send time. request(GET_REPLY) sends it as both message arguments of
     * api.add.
     */
    protected String mMsgStr;
    /**
     * Row whose group receives the next related-comments response. bindRelatedViewData accepts it
     * only when its type is 1 or 4.
     */
    private CommentNode currClickedCommentNode = null;
    /**
     * Allows one related-comments request at a time. It is cleared by the
     * WHAT_LOADED_RELATED_COMMENT message or by the error callback.
     */
    private boolean isLoadRelatedComment = false;

    /**
     * Row whose like state is changing. The like callbacks update its comment, and
     * WHAT_LIKE_UNLIKE redraws and then clears it.
     */
    private CommentNode mTempGoodNode = null;

    /**
     * Draft text and images per reply target, keyed by getTagFromCommentNode. The empty key holds
     * the draft for a comment with no target.
     */
    private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<ReplyCommentEditState>();
    /**
     * Comment being replied to, a type 1 or type 3 row, or null for a new top-level comment (in
     * detail mode, a reply to mCommentId).
     */
    private CommentNode mTempReplyNode = null;

    /**
     * Images of the draft being edited. initWrite points it at the list stored in the draft and
     * gives it to the image adapter, and sendCommSuccess empties it after a post.
     */
    ArrayList<String> mImageList = new ArrayList<String>();
    /**
     * True while the user is composing. onActivityResult and the failure paths of doSendResult
     * reopen the editor through initWrite only in that case.
     */
    boolean isEditStatus = false;

    private String cacheStr = "";
    /**
     * Set when a post starts and cleared by the add-comment success and error callbacks.
     */
    protected boolean isDoSend = false;

    // save data to process eliminate repeat
    LinkedHashSet<String> mNormalCmtHashSet = new LinkedHashSet<String>();
    /**
     * Together with the set above, these sets hold the keys "Cmt_" or "HotCmt_" plus a group's top
     * comment id. A group whose key is already present is skipped, so overlapping pages add no
     * duplicates. Each set is cleared when page 1 of its section is bound again.
     */
    LinkedHashSet<String> mHotCmtHashSet = new LinkedHashSet<String>();

    /**
     * Screen density, used to turn the 40dp offset of the copy toolbar into pixels.
     */
    private float mDensity = 1;

    /**
     * Anonymous-comment dialog created in setupView. Its doAnonyComm callback dismisses it and
     * sends the draft.
     */
    AnonymousCommDialog dialog = null;

    /**
     * Set from the "openKeyboard" extra so the editor opens at start. While it is set, the resize
     * listener does not collapse the editor. Any touch, or typing past the first character, clears
     * it.
     */
    private boolean isAutuOpenInput = false;
    /**
     * Blocks a second like or unlike until the callback for the first one arrives.
     */
    private boolean isAddCommentLike = false;

    /**
     * Reward toast shown after a successful post. A runnable posted 1500 ms later hides it, or
     * replaces it with the level-up popup.
     */
    private ScoreGoldToast sgToast = null;

    ShareBean shareBean = null;
    /**
     * Holds "WX" plus the current time in milliseconds. It is copied to
     * App.wechatSharedGlobalState just before each WeChat share.
     */
    private String wechatSharedState = "";

    /**
     * Deal data handed over by the caller. When it is present for the matching type, onCreate
     * fills both sections from it instead of requesting the first pages.
     */
    private LocalDeal mFromLocalDeal;

    private DealDetail mFromDealDetail;
    /**
     * Schema number that makes request post a comment. It has the same value 3 as
     * WHAT_ADD_NEW_COMMENT, but the two are read by different switches and do not clash.
     */
    private static final int GET_REPLY = 3;

    private TextView mTitle;
    private ImageButton mMore;
    private TextView mRight2Btn;

    /**
     * Reads the extras, builds the views through init(-1), and sets the title bar for the mode. It
     * then either binds the comments supplied by the caller or requests the first pages. mTitle,
     * mMore, mRight2Btn and mCommentAdapter are used right after init(-1), so they must exist by
     * then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_list_layout);

        // The deal image in the header uses memory and disk caching, with the same placeholder
        // while loading, on failure and for an empty URL.
        bgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(false).cacheOnDisc(true).showImageOnLoading(R.drawable.deal_placeholder)
                .showImageOnFail(R.drawable.deal_placeholder).showImageForEmptyUri(R.drawable.deal_placeholder).build();
        mDensity = getResources().getDisplayMetrics().density;
        Intent intent = getIntent();
        // The "type" extra may be missing, which leaves mType null. Comparisons below put the
        // string literal first, so that case gives false instead of an exception.
        mType = intent.getStringExtra("type");
        if (intent.hasExtra("dealId")) {
            dealId = intent.getStringExtra("dealId");
        }
        if (intent.hasExtra("commentId")) {
            mCommentId = intent.getStringExtra("commentId");
        }

        if (intent.hasExtra("openKeyboard")) {
            isAutuOpenInput = intent.getBooleanExtra("openKeyboard", false);
        }
        // The serialized deal is read only for the "local" type. Its dealId replaces any value
        // taken from the "dealId" extra.
        if (intent.hasExtra("deal") && "local".equals(mType)) {
            mLocalDeal = (LocalDeal) intent.getSerializableExtra("deal");
            dealId = mLocalDeal.dealId;
        }
        if (intent.hasExtra("isDetail")) {
            isDetail = intent.getBooleanExtra("isDetail", false);
        }
        if (intent.hasExtra("topGroupId")) {
            topGroupId = intent.getStringExtra("topGroupId");
        }
        if (intent.hasExtra("LocalDeal")) {
            mFromLocalDeal = (LocalDeal) intent.getSerializableExtra("LocalDeal");
        }
        if (intent.hasExtra("DealDetail")) {
            mFromDealDetail = (DealDetail) intent.getSerializableExtra("DealDetail");
        }

        // Paging is enabled before the first scroll callback, so reaching the bottom can request
        // the next newest page.
        isCanLoadMore = true;
        init(-1);

        // Types other than deal or local get the generic title and no buttons. For deal or local,
        // only the detail view shows right2_btn, which opens the deal page from onClick.
        if (!"deal".equals(mType) && !"local".equals(mType)) {
            mTitle.setText(SetUtils.isSetChLanguage(this) ? "全部评论" : "Comments");
            mMore.setVisibility(View.GONE);
            mRight2Btn.setVisibility(View.GONE);
        } else {
            if (!isDetail) {
                mTitle.setText(SetUtils.isSetChLanguage(this) ? "全部评论" : "Comments");
                mMore.setVisibility(View.GONE);
                mRight2Btn.setVisibility(View.GONE);
            } else {
                mTitle.setText(SetUtils.isSetChLanguage(this) ? "评论详情" : "Comment Detail");
                mMore.setVisibility(View.GONE);
                mRight2Btn.setVisibility(View.VISIBLE);

            }
        }

        // With data from the caller, both sections are filled without a request. The same dedup
        // keys as the page binders are used, so later pages requested from page 2 skip groups
        // already shown.
        if ("deal".equals(mType) && mFromDealDetail != null) {
            if (mFromDealDetail.hotCommentGroups != null) {
                ArrayList<CommentGroup> tmpHotList = mFromDealDetail.hotCommentGroups;
                if (tmpHotList != null) {
                    for (CommentGroup aCmt : tmpHotList) {
                        String aKey = "HotCmt_" + aCmt.topComment.id;
                        if (!mHotCmtHashSet.contains(aKey)) {
                            mHotCmtHashSet.add(aKey);
                            mHotComments.add(aCmt);
                        }
                    }
                }
            }

            if (mFromDealDetail.commentGroups != null) {
                ArrayList<CommentGroup> tmpList = mFromDealDetail.commentGroups;
                if (tmpList != null) {
                    for (CommentGroup aCmt : tmpList) {
                        String aKey = "Cmt_" + aCmt.topComment.id;
                        if (!mNormalCmtHashSet.contains(aKey)) {
                            mNormalCmtHashSet.add(aKey);
                            mCommentDatas.add(aCmt);
                        }
                    }
                }
            }
            mCommentAdapter.setCommentNum(0, "" + mFromDealDetail.hotGroupNum);
            mCommentAdapter.setCommentNum(1, mFromDealDetail.nComment);

            // The first hot page holds five groups, so more than five means the load-more row is
            // needed. For example, hotGroupNum 7 gives true and 5 gives false.
            if (mFromDealDetail.hotGroupNum > 5) {
                canLoadHotCommentsMore = true;
            } else {
                canLoadHotCommentsMore = false;
            }
            if (!isDetail) {
                String titleStr = mFromDealDetail.nComment + (SetUtils.isSetChLanguage(getApplicationContext()) ? "条评论" : "Comments");
                mTitle.setText(titleStr);
            } else {
                String titleStr = SetUtils.isSetChLanguage(getApplicationContext()) ? "评论详情" : "Comment Detail";
                mTitle.setText(titleStr);
            }

            // Fills the deal header from the caller's DealDetail, or hides it if that deal has no
            // data to show.
            bindAdvViewData(mFromDealDetail);

            refreshAdapterData();
            mCommentAdapter.notifyDataSetChanged();
            checkDataIsEmpty();

            // No load callback will run for these sections, so the jump to the target group is
            // started here.
            if (!TextUtils.isEmpty(topGroupId)) {
                loadTopComentGroupRelated();
            }
            // The caller's data stands in for page 1 of both sections, so the next requests ask
            // for page 2.
            mHotCommentPage = 2;
            mCommentPage = 2;
        } else if ("local".equals(mType) && mFromLocalDeal != null) {
            if (mFromLocalDeal.hotCommentGroups != null) {
                ArrayList<CommentGroup> tmpHotList = mFromLocalDeal.hotCommentGroups;
                if (tmpHotList != null) {
                    for (CommentGroup aCmt : tmpHotList) {
                        String aKey = "HotCmt_" + aCmt.topComment.id;
                        if (!mHotCmtHashSet.contains(aKey)) {
                            mHotCmtHashSet.add(aKey);
                            mHotComments.add(aCmt);
                        }
                    }
                }
            }

            if (mFromLocalDeal.commentGroups != null) {
                ArrayList<CommentGroup> tmpList = mFromLocalDeal.commentGroups;
                if (tmpList != null) {
                    for (CommentGroup aCmt : tmpList) {
                        String aKey = "Cmt_" + aCmt.topComment.id;
                        if (!mNormalCmtHashSet.contains(aKey)) {
                            mNormalCmtHashSet.add(aKey);
                            mCommentDatas.add(aCmt);
                        }
                    }
                }

            }
            mCommentAdapter.setCommentNum(0, "" + mFromLocalDeal.hotGroupNum);
            mCommentAdapter.setCommentNum(1, "" + mFromLocalDeal.nComment);

            if (mFromLocalDeal.hotGroupNum > 5) {
                canLoadHotCommentsMore = true;
            } else {
                canLoadHotCommentsMore = false;
            }
            if (!isDetail) {
                String titleStr = mFromLocalDeal.nComment + (SetUtils.isSetChLanguage(getApplicationContext()) ? "条评论" : "Comments");
                mTitle.setText(titleStr);
            } else {
                String titleStr = SetUtils.isSetChLanguage(getApplicationContext()) ? "评论详情" : "Comment Detail";
                mTitle.setText(titleStr);
            }

            // The cast selects the LocalDeal overload, and a null argument hides the header for
            // local deals that arrive this way.
            bindAdvViewData((LocalDeal) null);

            refreshAdapterData();
            mCommentAdapter.notifyDataSetChanged();

            if (!TextUtils.isEmpty(topGroupId)) {
                loadTopComentGroupRelated();
            }

            mHotCommentPage = 2;
            mCommentPage = 2;

        } else {
            // Without caller data, newest page 1 is fetched, plus hot page 1 unless in detail
            // mode.
            request(1);
            if (!isDetail) {
                request(0);
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns share results as a new intent. Passing it to shareHandler with this
        // activity as callback triggers onWbShareSuccess, onWbShareCancel or onWbShareFail.
        shareHandler.doResultIntent(intent, this);

    }

    /**
     * Called when the anonymous-comment dialog is confirmed. It closes the dialog and sends the
     * draft.
     */
    @Override
    public void doAnonyComm() {
        dialog.dismiss();
        doSendAction();
    }

    /**
     * Finds and wires the title bar, deal header, image grid, input area, pull-to-refresh frame
     * and sticky list with its adapter, then binds whatever data is already present. The header
     * starts hidden until bindAdvViewData has a deal.
     */
    @Override
    protected void setupView() {
        txToolbarMenu = new TextToolbarMenu(this);
        mTitle = (TextView) findViewById(R.id.title_hint_text);
        findViewById(R.id.imagebtn_back).setOnClickListener(this);
        mMore = (ImageButton) findViewById(R.id.imagebtn_more);
        mRight2Btn = (TextView) findViewById(R.id.right2_btn);
        mMore.setVisibility(View.VISIBLE);
        mMore.setImageResource(R.drawable.toolbar_share);

        mMore.setOnClickListener(this);
        mRight2Btn.setOnClickListener(this);

        mAdvertisementLayout = (LinearLayout) findViewById(R.id.advertisement_layout);
        mAdvDealLayout = (RelativeLayout) findViewById(R.id.item_adv_deal);
        mAdvImage = (ImageView) findViewById(R.id.adv_image);
        mAdvContent = (TextView) findViewById(R.id.adv_content);
        mAdvBtnBuy = (Button) findViewById(R.id.adv_buy);
        mAdvertisementLayout.setVisibility(View.GONE);

        // -------------------comment attachment layout---------------------
        mDragGridView = (DragGridView) findViewById(R.id.grid_images);
        mTvHelpPost = (TextView) findViewById(R.id.tv_help_post);
        mBtnHelpQuestion = (ImageButton) findViewById(R.id.btn_help_question);
        mInputContentLayout = (LinearLayout) findViewById(R.id.input_content_layout);
        mEditCommentLayout = (RelativeLayout) findViewById(R.id.edit_comment_layout);
        mCmtPictureSelectLayout = (LinearLayout) findViewById(R.id.layout_image_select);
        mTvHelpPost.setOnClickListener(this);
        mBtnHelpQuestion.setOnClickListener(this);

        mEditCommentLayout.setOnClickListener(this);
        // The image grid adapter is built over mImageList and capped at
        // MAX_NUM_ALLOW_COMMENT_IMAGES. Its callbacks (onItemClick, onDeleteClick, onAddClick)
        // come back here.
        mImagesAdapter = new CommentImageAdapter(this, 0, MAX_NUM_ALLOW_COMMENT_IMAGES, mImageList);
        mImagesAdapter.setListener(this);
        mDragGridView.setAdapter(mImagesAdapter);
        // A ColorDrawable of 0 is fully transparent, so tapping a grid cell shows no highlight.
        mDragGridView.setSelector(new ColorDrawable(0));
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        float density = dm.density;
        // One column fits per 56dp of screen width, using integer division. For example, 1080 px
        // at density 3 gives 1080 / 168 = 6 columns.
        int nColumns = screenWidth / (int) (56 * density);
        mDragGridView.setNumColumns(nColumns);

        // -------------------comment input layout---------------------
        mTextShowInput = (TextView) findViewById(R.id.text_show_input);
        mTextShowInput.setOnClickListener(this);
        mInputTextHintLayout = (LinearLayout) findViewById(R.id.input_text_hint_layout);
        mInput = (EditText) findViewById(R.id.edt_input);
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(this);
        mTextEmpty = (TextView) findViewById(R.id.text_empty);
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit after the first character means the user is typing, so the auto-open
                // flag stops shielding the editor from the resize listener.
                if (start > 0 && isAutuOpenInput) {
                    isAutuOpenInput = false;
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled when there is text or at least one image. The data set observer
                // below applies the same rule when images change, so either kind of change keeps
                // the button in step.
                if (s.length() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    if (mImagesAdapter.getImages() != null && mImagesAdapter.getImages().size() > 0) {
                        mSendBtn.setEnabled(true);
                    } else {
                        mSendBtn.setEnabled(false);
                    }

                }

            }
        });
        mImagesAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Image additions and removals recheck the send button against the current text.
                if (mImagesAdapter.getImages() != null && mImagesAdapter.getImages().size() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    if (mInput.getText().length() > 0) {
                        mSendBtn.setEnabled(true);
                    } else {
                        mSendBtn.setEnabled(false);
                    }
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });

        // Outside taps do not close the dialog; the activity registers itself through the static
        // setter so doAnonyComm is called here.
        dialog = new AnonymousCommDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        AnonymousCommDialog.setiAnonyComm(this);

        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The keyboard's send key posts the draft like the send button and reports the
                // action as handled.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    doSendAction();
                    handled = true;
                }
                return handled;
            }
        });

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrlayout);
        mStickyListView = (ExpandableStickyListHeadersListView) findViewById(R.id.stickylist);
        // Section headers scroll with the list instead of pinning.
        mStickyListView.setAreHeadersSticky(false);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh may start only when the list content is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // Pull-to-refresh resets both pages to 1 so the responses replace the lists. It clears
            // the in-flight guards so the new requests are not dropped, re-enables paging and
            // shows the footer again. Hot comments are skipped in detail mode.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isHotRefresh = false;
                isRefresh = false;
                isCanLoadMore = true;
                mHotCommentPage = 1;
                mCommentPage = 1;
                mFooterLayout.setVisible();
                if (!isDetail) {
                    request(0);
                }
                request(1);

            }
        });

        mStickyListView.setOnScrollListener(this);
        // Footer row that shows the paging spinner. bindNormalCommentData hides it once no more
        // pages remain.
        mFooterLayout = new LoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mFooterLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mFooterLayout.setTextColor(getResources().getColor(R.color.black));
        mFooterLayout.refreshing();


        mStickyListView.addFooterView(mFooterLayout);

        // The adapter draws mCommentNodes and reports row taps, likes, shrink, float bar requests
        // and hot load-more requests back to this activity.
        mCommentAdapter = new DealCommentAdapter(this, mType, mCommentNodes, this);
        mCommentAdapter.setIsDetail(false);
        mCommentAdapter.loadHotCommentsClick = true;
        mCommentAdapter.mHotCommentsListener = this;
        mCommentAdapter.mNodeClickListener = this;
        // Section headers appear only in list mode, not for a single thread.
        mCommentAdapter.setShowStickyHeader(isDetail ? false : true);
        mCommentAdapter.setFloatBarListener(this);
        // Like buttons are off for the local type. The same choice is applied again after the
        // titles and counts are set.
        mCommentAdapter.setGoodEnable("local".equals(mType) ? false : true);

        if (SetUtils.isSetChLanguage(getApplicationContext())) {
            mCommentAdapter.setGroupTitle(0, "热门评论");
            mCommentAdapter.setGroupTitle(1, "最新评论");
        } else {
            mCommentAdapter.setGroupTitle(0, "Hot Comments");
            mCommentAdapter.setGroupTitle(1, "Comments");
        }
        // Counts read 0 until a response or the caller's data supplies them.
        mCommentAdapter.setCommentNum(0, "0");
        mCommentAdapter.setCommentNum(1, "0");
        if ("local".equals(mType)) {
            mCommentAdapter.setGoodEnable(false);
        } else {
            mCommentAdapter.setGoodEnable(true);
        }
        mStickyListView.setAdapter(mCommentAdapter);

        // When the hot section's header (id 0) becomes the sticky header, its title and count turn
        // the main color. Headers of other sections are left unchanged.
        mStickyListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                if (null != header) {
                    View childView = header.findViewById(R.id.head_listhead);
                    if (null != childView) {
                        if (headerId == 0) {
                            try {
                                TextView cmdTitle = (TextView) childView.findViewById(R.id.belvonor_command_text);
                                cmdTitle.setTextColor(getResources().getColor(R.color.dm_main));
                                TextView cmdNum = (TextView) childView.findViewById(R.id.news_command_num);
                                cmdNum.setTextColor(getResources().getColor(R.color.dm_main));
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });

        // Any press or drag on the list dismisses the copy toolbar. Returning false lets the list
        // still scroll and handle clicks.
        mStickyListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (txToolbarMenu != null && txToolbarMenu.isShowing()) {
                            txToolbarMenu.dismiss();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (txToolbarMenu != null && txToolbarMenu.isShowing()) {
                            txToolbarMenu.dismiss();
                        }
                        break;
                }
                return false;
            }
        });


        initData();

        ResizeLayout root = (ResizeLayout) findViewById(R.id.main_layout);
        // The root view resizes as the soft keyboard opens or closes. A height that grows or stays
        // the same is treated as the keyboard closing: the editor collapses back to the hint bar
        // and the draft is saved under the current target. While isAutuOpenInput is set this is
        // skipped, so the editor opened at start survives its first layout.
        root.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // For example, h 1200 after oldh 700 gives a difference of 500, so the editor
                // collapses. h 700 after oldh 1200 is the keyboard opening and changes nothing.
                if (h - oldh >= 0 && !isAutuOpenInput) {
                    mEditCommentLayout.setVisibility(View.GONE);
                    mInputTextHintLayout.setVisibility(View.VISIBLE);
                    if (isDetail) {
                        try {
                            int detailindex = getCommentRootIndex(mCommentId);
                            if (detailindex >= 0) {
                                CommentNode aNode = mCommentNodes.get(detailindex);
                                mTextShowInput.setText("回复 " + aNode.getParent().topComment.author.name + " ...");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mTextShowInput.setText(getCommentInputHintWithCommentNum());
                    }
                    mInput.setFocusable(false);
                    mInput.setFocusableInTouchMode(false);
                    // Saving here keeps the text and images when the user closes the keyboard and
                    // later reopens the same target.
                    saveReplyStateComment(mTempReplyNode, mInput.getText().toString(), mImageList);
                    // Both heights positive means a real resize rather than the first layout from
                    // zero. Only then is the first-time image tip turned off.
                    if (h > 0 && oldh > 0) {
                        SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                    }
                }
            }


        });

    }

    /**
     * Clears the auto-open flag on every touch before the event is delivered. After the first
     * interaction, the resize listener may collapse the editor again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        isAutuOpenInput = false;
        return super.dispatchTouchEvent(ev);
    }

    private void initData() {
        setViewDatas();
    }

    /**
     * Pushes the current lists to the adapter. When the intent asked for the keyboard, it also
     * opens a blank editor for a new top-level comment.
     */
    private void setViewDatas() {
        refreshAdapterData();
        mCommentAdapter.notifyDataSetChanged();
        if (isAutuOpenInput) {
            cacheStr = "";
            mTempReplyNode = null;
            setCommentInputHintWithCommentNum();
            initWrite();
        }
    }

    /**
     * Handles the clicks registered in setupView: back, share, the editor backdrop, the help
     * links, send, the deal page button and the hint bar.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_back:
                finish();
                break;
            case R.id.imagebtn_more:
                doShare();
                break;
            // Tapping outside the input hides the keyboard, which lets the resize listener
            // collapse the editor, and ends the editing state.
            case R.id.edit_comment_layout:
                setInputMethodState(0);
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                isEditStatus = false;
                break;

            // Both help controls turn off the first-time tip and open the comment guide URL in the
            // in-app browser, if one is configured.
            case R.id.tv_help_post:

                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                if (!TextUtils.isEmpty(SetUtils.getCommentGuideUrl(getApplicationContext()))) {
                    ForwardUtils.forward2InsideWeb("", SetUtils.getCommentGuideUrl(getApplicationContext()), this, REQ_INNER_WEB_HELP);
                }
                break;

            case R.id.btn_help_question:
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                if (!TextUtils.isEmpty(SetUtils.getCommentGuideUrl(getApplicationContext()))) {
                    ForwardUtils.forward2InsideWeb("", SetUtils.getCommentGuideUrl(getApplicationContext()), this, REQ_INNER_WEB_HELP);
                }
                break;

            case R.id.send_btn:
                doSendAction();
                break;
            // Opens the deal or local deal page for dealId; other types and a missing id do
            // nothing.
            case R.id.right2_btn:
                if (!TextUtils.isEmpty(dealId)) {
                    if ("deal".equals(mType)) {
                        ForwardUtils.forward2DealDetail(this, dealId);
                    } else if ("local".equals(mType)) {
                        ForwardUtils.forward2LocalDetail(this, dealId);
                    }
                }
                break;
            // Tapping the hint bar starts a fresh draft with no reply target (in detail mode, a
            // reply to mCommentId). It clears the quote and opens the editor. Nothing happens
            // without a deal id.
            case R.id.text_show_input:

                if (!TextUtils.isEmpty(dealId)) {
                    cacheStr = "";
                    mTempReplyNode = null;
                    isEditStatus = true;

                    setCommentInputHintWithCommentNum();
                    initWrite();
                }

                break;
        }
    }

    /**
     * Runs on mHandler for messages built in onProtocalSuccess, getPic and elsewhere. All list and
     * view updates from network callbacks pass through here.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case WHAT_LOADING_HOT_COMMENTS:
                BeanCommentGroupList hotCommentList = (BeanCommentGroupList) msg.obj;
                bindHotCommentData(hotCommentList);
                break;
            case WHAT_LOADING_NORMAL_COMMENTS:
                BeanCommentGroupList normalCommentList = (BeanCommentGroupList) msg.obj;
                bindNormalCommentData(normalCommentList);
                // Only the newest-comments response ends the pull-to-refresh animation, so a
                // refresh completes when that section arrives.
                mPtrClassicFrameLayout.refreshComplete();
                break;
            case WHAT_ADD_NEW_COMMENT:
                doSendResult();
                break;
            case WHAT_LIKE_UNLIKE:
                // Allows the next like tap, and redraws so the count and flag changed in the
                // callback show up.
                isAddCommentLike = false;
                if (mTempGoodNode != null) {
                    refreshAdapterData();
                    mCommentAdapter.notifyDataSetChanged();
                }
                mTempGoodNode = null;
                break;
            case WHAT_LOADED_RELATED_COMMENT:
                isLoadRelatedComment = false;
                try {
                    BeanCommentList commentList = (BeanCommentList) msg.obj;
                    bindRelatedViewData(commentList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case WHAT_SHOW_PROGRESS:
                showProgressDialog();
                break;
            case WHAT_HIDE_PROGRESS:
                hideProgressDialog();
                break;
            case WHAT_BIND_ADV_DATA:
                BeanCommentGroupList aCommentGroup = (BeanCommentGroupList) msg.obj;
                if (aCommentGroup != null) {
                    if ("deal".equalsIgnoreCase(mType)) {
                        mDealDetail = aCommentGroup.getResponseData().getDeal();
                        bindAdvViewData(mDealDetail);
                    } else {
                        DealDetail aDeal = null;
                        bindAdvViewData(aDeal);
                    }
                }
                break;

            case WHAT_INITING_ALBUM:
                isInitingAlbum = false;
                break;

            // Adds the image path carried in the message bundle and redraws the grid.
            case WHAT_CROP_IMG_RESULT:
                String aImgPath = msg.getData().getString("imgpath");
                if (!TextUtils.isEmpty(aImgPath) && (mImageList.size() < 9)) {
                    mImageList.add(aImgPath);
                    mImagesAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Page 1 replaces the hot list and its count, and later pages append groups not seen before. A
     * page of fewer than five groups ends hot paging. For example, a page of 5 keeps the load-more
     * row and a page of 3 removes it; mHotCommentPage advances either way.
     */
    private void bindHotCommentData(BeanCommentGroupList hotCommentList) {

        if (hotCommentList != null) {


            try {

                if (mHotCommentPage == 1) {
                    mHotCmtHashSet.clear();
                    mHotComments.clear();

                    mCommentAdapter.setCommentNum(0, "" + hotCommentList.getResponseData().getGroupNum());
                }
                if (hotCommentList.getResponseData().getComments().size() < 5) {
                    canLoadHotCommentsMore = false;
                } else {
                    canLoadHotCommentsMore = true;
                }

                ArrayList<CommentGroup> tmpHotList = hotCommentList.getResponseData().getComments();
                if (tmpHotList != null) {
                    for (CommentGroup aCmt : tmpHotList) {
                        String aKey = "HotCmt_" + aCmt.topComment.id;
                        if (!mHotCmtHashSet.contains(aKey)) {
                            mHotCmtHashSet.add(aKey);
                            mHotComments.add(aCmt);
                        }
                    }
                }
                refreshAdapterData();
                mCommentAdapter.notifyDataSetChanged();
                mHotCommentPage++;


            } catch (Exception e) {
                e.printStackTrace();
            }

            // The jump to topGroupId waits until both sections have loaded once. After a hot page
            // it runs only if newest comments are already in, and bindNormalCommentData makes the
            // reverse check.
            if (!TextUtils.isEmpty(topGroupId) && mCommentPage > 1) {
                loadTopComentGroupRelated();
            }
        }
    }

    /**
     * On page 1 this also binds the deal header and the title, and in detail mode records
     * mCommentDetail from the first group, then replaces the newest list. Later pages append only
     * unseen groups.
     */
    private void bindNormalCommentData(BeanCommentGroupList normalCommentList) {
        if (normalCommentList != null) {
            try {
                if (mCommentPage == 1) {
                    // set data for header
                    if ("deal".equalsIgnoreCase(mType)) {
                        mDealDetail = normalCommentList.getResponseData().getDeal();
                        bindAdvViewData(mDealDetail);
                    } else {
                        DealDetail aDeal = null;
                        bindAdvViewData(aDeal);
                    }
                    if (!isDetail) {
                        String titleStr = normalCommentList.getResponseData().getCommentNum() + (SetUtils.isSetChLanguage(this) ? "条评论" : "Comments");
                        mTitle.setText(titleStr);
                    } else {
                        mTitle.setText(SetUtils.isSetChLanguage(this) ? "评论详情" : "Comment Detail");
                        try {
                            mCommentDetail = normalCommentList.getResponseData().getComments().get(0).topComment;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    mNormalCmtHashSet.clear();
                    mCommentDatas.clear();
                    mCommentAdapter.setCommentNum(1, "" + normalCommentList.getResponseData().getCommentNum());
                }

                ArrayList<CommentGroup> tmpList = normalCommentList.getResponseData().getComments();
                if (tmpList != null) {
                    for (CommentGroup aCmt : tmpList) {
                        String aKey = "Cmt_" + aCmt.topComment.id;
                        if (!mNormalCmtHashSet.contains(aKey)) {
                            mNormalCmtHashSet.add(aKey);
                            mCommentDatas.add(aCmt);
                        }
                    }
                }
                refreshAdapterData();
                mCommentAdapter.notifyDataSetChanged();

                // Paging stops when a page is empty, or when the server's group total equals the
                // loaded groups minus those counted by getEmptyCount. For example, total 12 with
                // 12 counted groups stops, while 10 keeps paging.
                if (normalCommentList.getResponseData().getComments().size() > 0) {
                    isCanLoadMore = true;
                    if (normalCommentList.getResponseData().getGroupNum() > 0) {
                        if (normalCommentList.getResponseData().getGroupNum() == (mCommentDatas.size() - getEmptyCount())) {
                            isCanLoadMore = false;
                            mFooterLayout.setGone();
                        }
                    }
                } else {
                    isCanLoadMore = false;
                    mFooterLayout.setGone();
                }
                // Once page 1 has arrived, the hint bar names the detail comment's author in
                // detail mode, or shows the generic prompt.
                if (mCommentPage == 1) {
                    if (isDetail) {
                        try {
                            int detailindex = getCommentRootIndex(mCommentId);
                            if (detailindex >= 0) {
                                CommentNode aNode = mCommentNodes.get(detailindex);
                                mTextShowInput.setText("回复 " + aNode.getParent().topComment.author.name + " ...");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        mTextShowInput.setText(getCommentInputHintWithCommentNum());
                    }
                }
                mCommentPage++;
            } catch (Exception e) {
                e.printStackTrace();
            }
            checkDataIsEmpty();
            // In detail mode no hot request is made, so the jump needs only this section.
            if (!TextUtils.isEmpty(topGroupId) && (isDetail || mHotCommentPage > 1)) {
                loadTopComentGroupRelated();
            }
        }
    }

    /**
     * Finds the row of the group whose top comment id is topGroupId. After the current layout it
     * scrolls there, then requests that group's related comments. topGroupId is nulled inside the
     * posted runnable, so the jump happens once. If the group is not in the list yet, nothing
     * happens and the id stays set for the next load.
     */
    private void loadTopComentGroupRelated() {
        /*****jump to detail page with group id*******/
        final int topIndex = getCommentRootIndex(topGroupId);
        if (topIndex >= 0) {
            new Handler().post(new Runnable() {

                @Override
                public void run() {
                    int HeaderOverlap = mStickyListView.getHeaderOverlap(topIndex);
                    mStickyListView.setSelectionFromTop(topIndex, -HeaderOverlap);
                    topGroupId = null;
                    try {
                        currClickedCommentNode = mCommentNodes.get(topIndex);
                        if (!isLoadRelatedComment) {
                            isLoadRelatedComment = true;
                            APIComment api = new APIComment(DealCommentsActivity.this.getApplicationContext());
                            // Requests ten related comments at the group's own page counter.
                            // bindRelatedViewData advances that counter when the page arrives.
                            api.getRelated(mType, currClickedCommentNode.getParent().id, String.valueOf(currClickedCommentNode.getParent().currentPageNum), "10",
                                    DealCommentsActivity.this, LOADING_RELATED_COMMENTS);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Adds a page of related comments to the group of currClickedCommentNode. On the group's first
     * page the list is reset, and the original comment is put first unless it is the group itself.
     * Each page then appends and advances currentPageNum, so the next type 4 tap fetches the
     * following page.
     */
    private void bindRelatedViewData(BeanCommentList commentList) {
        /****** add related and update data *******/
        if (commentList != null && currClickedCommentNode != null
                && (currClickedCommentNode.getType() == 4 || currClickedCommentNode.getType() == 1)) {
            CommentGroup commentGroup = currClickedCommentNode.getParent();
            if (commentGroup != null) {
                if (commentGroup.related == null) {
                    commentGroup.related = new ArrayList<CommentView>();
                }
                try {
                    if (commentGroup.currentPageNum == 1) {
                        commentGroup.related.clear();
                        CommentView oriComment = commentList.getResponseData().getOriComment();
                        if (oriComment != null && !TextUtils.isEmpty(oriComment.id) && !oriComment.id.equals(commentGroup.id)) {
                            commentGroup.related.add(oriComment);
                        }
                    }
                    commentGroup.related.addAll(commentList.getResponseData().getRelated());
                    commentGroup.currentPageNum++;
                    if (mCommentAdapter != null) {
                        refreshAdapterData();
                        mCommentAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Shows the deal header with image, title and prices, or hides it for null. Chinese mode uses
     * title; otherwise fullTitle, else subTitle plus title, else title alone. Expired deals get a
     * prefix. For example, in English with no fullTitle, subTitle "Big", title "Sale", price "$5"
     * and list price "$9", the text is "Big Sale $5 $9" with "$9" struck through.
     */
    private void bindAdvViewData(final DealDetail dealDetail) {

        if (dealDetail != null) {
            mAdvertisementLayout.setVisibility(View.VISIBLE);
            mAdvDealLayout = (RelativeLayout) findViewById(R.id.item_adv_deal);
            ImageLoader.getInstance().displayImage(dealDetail.imgUrl, mAdvImage, bgOptions);

            SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
            if (SetUtils.isSetChLanguage(getApplicationContext())) {
                String aTitle = dealDetail.title;
                if (dealDetail.isExpired != null && dealDetail.isExpired.equalsIgnoreCase("true")) {
                    aTitle = "[已过期]" + aTitle;
                }
                ssbuilder.append(aTitle);
            } else {
                String aTitle = "";
                if (!TextUtils.isEmpty(dealDetail.fullTitle)) {
                    aTitle = dealDetail.fullTitle;
                } else {
                    aTitle = TextUtils.isEmpty(dealDetail.subTitle) ? dealDetail.title : dealDetail.subTitle + " " + dealDetail.title;
                }
                if (dealDetail.isExpired != null && dealDetail.isExpired.equalsIgnoreCase("true")) {
                    aTitle = "[Expired]" + aTitle;
                }
                ssbuilder.append(aTitle);
            }

            String priceStr = dealDetail.price;
            if (!TextUtils.isEmpty(priceStr)) {
                SpannableString ssPrice = new SpannableString(priceStr);
                ssPrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_deal_price_off)), 0, priceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ssbuilder.append(" ").append(ssPrice);
                String listPriceStr = dealDetail.listPrice;
                if (!TextUtils.isEmpty(listPriceStr)) {
                    SpannableString ssListPrice = new SpannableString(listPriceStr);
                    ssListPrice.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_pribenex_likmun)), 0, listPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssListPrice.setSpan(new StrikethroughSpan(), 0, listPriceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssbuilder.append(" ").append(ssListPrice);
                }
            } else {
                // With no price, titleEx is appended in the price color instead.
                String titleEx = dealDetail.titleEx;
                if (!TextUtils.isEmpty(titleEx)) {
                    SpannableString spanTitleEx = new SpannableString(titleEx);
                    spanTitleEx.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bg_deal_price_off)), 0, titleEx.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ssbuilder.append(" ").append(spanTitleEx);
                }

            }
            mAdvContent.setText(ssbuilder);
            // The buy button and the whole header row do the same thing. Each logs a DealBuy /
            // CommentTop event with the deal id as custom dimension 2, then opens buyUrl in the
            // in-app browser.
            mAdvBtnBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Tracker aTracker = App.getInstance().getDefaultTracker();
                    aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, dealDetail.dealId).setCategory("DealBuy").setAction("CommentTop").build());
                    ForwardUtils.forward2InsideWeb("", dealDetail.buyUrl, DealCommentsActivity.this);

                }
            });

            mAdvDealLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Tracker aTracker = App.getInstance().getDefaultTracker();
                    aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, dealDetail.dealId).setCategory("DealBuy").setAction("CommentTop").build());
                    ForwardUtils.forward2InsideWeb("", dealDetail.buyUrl, DealCommentsActivity.this);

                }
            });
        } else {
            mAdvertisementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same header for a local deal, without price text. The tracked id is "Local-", then the city
     * URL and a dash when a city is known, then the deal id. For example, city "sf" and id 42 give
     * "Local-sf-42", and no city gives "Local-42".
     */
    private void bindAdvViewData(final LocalDeal localDeal) {

        if (localDeal != null) {
            mAdvertisementLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(localDeal.imgUrl, mAdvImage, bgOptions);

            SpannableStringBuilder ssbuilder = new SpannableStringBuilder();
            if (SetUtils.isSetChLanguage(getApplicationContext())) {
                String aTitle = localDeal.title;
                if (localDeal.isExpired != null && localDeal.isExpired.equalsIgnoreCase("true")) {
                    aTitle = "[已过期]" + aTitle;
                }
                ssbuilder.append(aTitle);
            } else {
                String aTitle = "";
                if (!TextUtils.isEmpty(localDeal.fullTitle)) {
                    aTitle = localDeal.fullTitle;
                } else {
                    aTitle = TextUtils.isEmpty(localDeal.subTitle) ? localDeal.title : localDeal.subTitle + " " + localDeal.title;
                }
                if (localDeal.isExpired != null && localDeal.isExpired.equalsIgnoreCase("true")) {
                    aTitle = "[Expired]" + aTitle;
                }
                ssbuilder.append(aTitle);
            }
            mAdvContent.setText(ssbuilder);

            mAdvBtnBuy.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String cityName = "";
                    if (localDeal != null && localDeal.local != null && localDeal.local.city != null) {
                        cityName = localDeal.local.city.getUrl();
                    }

                    Tracker aTracker = App.getInstance().getDefaultTracker();
                    aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, "Local-" + (!TextUtils.isEmpty(cityName) ? cityName + "-" : "") + localDeal.dealId)
                            .setCategory("DealBuy").setAction("CommentTop").build());
                    ForwardUtils.forward2InsideWeb("", localDeal.buyUrl, DealCommentsActivity.this);

                }
            });

            mAdvDealLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String cityName = "";
                    if (localDeal != null && localDeal.local != null && localDeal.local.city != null) {
                        cityName = localDeal.local.city.getUrl();
                    }

                    Tracker aTracker = App.getInstance().getDefaultTracker();
                    aTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, "Local-" + (!TextUtils.isEmpty(cityName) ? cityName + "-" : "") + localDeal.dealId)
                            .setCategory("DealBuy").setAction("CommentTop").build());
                    ForwardUtils.forward2InsideWeb("", localDeal.buyUrl, DealCommentsActivity.this);

                }
            });
        } else {
            mAdvertisementLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Receives every API response with the tag it was sent with. It clears request guards and
     * updates like state at once, then hands the payload to mHandler so views change only in
     * parserMessage. A tag not matched here still sends a message with what 0, which parserMessage
     * has no case for.
     */
    @Override
    public void onProtocalSuccess(Object obj, Object extra) {

        Message msg = mHandler.obtainMessage();

        if (LOADING_HOT_COMMENTS.equals(extra)) {
            isHotRefresh = false;
            msg.what = WHAT_LOADING_HOT_COMMENTS;
            msg.obj = obj;
        } else if (LOADING_NORMAL_COMMENTS.equals(extra)) {
            isRefresh = false;
            msg.what = WHAT_LOADING_NORMAL_COMMENTS;
            msg.obj = obj;
        } else if (ADD_NEW_COMMENT.equals(extra)) {
            // A login-required result opens the login screen and returns without a message, so
            // doSendResult does not run. If the editor was open, onActivityResult reopens it after
            // a successful login.
            if (obj instanceof BeanNewComment) {
                mAddCommentsResponseData = (BeanNewComment) obj;
                isDoSend = false;

                // 1004: login required
                if (mAddCommentsResponseData != null && mAddCommentsResponseData.getResultCode() == 1004) {
                    Toast.makeText(getApplicationContext(), mAddCommentsResponseData.getTips(), Toast.LENGTH_SHORT).show();
                    startActivityForResult(new Intent(this, LoginActivity.class), REQ_LOGING);
                    mHandler.sendEmptyMessage(WHAT_HIDE_PROGRESS);
                    return;
                } else {
                    msg.obj = mAddCommentsResponseData;
                    msg.what = WHAT_ADD_NEW_COMMENT;
                }
            }
        } else if (API_COMMENT_LIKE.equals(extra)) {
            BaseBean baseBean = (BaseBean) obj;
            if (baseBean != null) {

                // Only type 1 rows (top comment) and type 3 rows (a reply) map to a comment. The
                // flag and count are changed here, and WHAT_LIKE_UNLIKE redraws.
                if (baseBean.getResultCode() == 0 && mTempGoodNode != null) {
                    try {
                        CommentView commentView = null;
                        if (mTempGoodNode.getType() == 1) {
                            commentView = mTempGoodNode.getParent().topComment;
                        } else if (mTempGoodNode.getType() == 3) {
                            commentView = mTempGoodNode.getChild();
                        }
                        commentView.setIsLike(true);
                        commentView.likeNum = commentView.likeNum + 1;
                        Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), baseBean.getTips(), Toast.LENGTH_SHORT).show();
                }

            }
            msg.what = WHAT_LIKE_UNLIKE;
        } else if (API_COMMENT_DELLIKE.equals(extra)) {
            BaseBean baseBean = (BaseBean) obj;
            if (baseBean != null) {

                if (baseBean.getResultCode() == 0 && mTempGoodNode != null) {
                    try {
                        CommentView commentView = null;
                        if (mTempGoodNode.getType() == 1) {
                            commentView = mTempGoodNode.getParent().topComment;
                        } else if (mTempGoodNode.getType() == 3) {
                            commentView = mTempGoodNode.getChild();
                        }
                        commentView.setIsLike(false);
                        // Unliking never takes the count below zero. For example, 1 becomes 0 and
                        // 0 stays 0.
                        commentView.likeNum = commentView.likeNum - 1 > 0 ? commentView.likeNum - 1 : 0;
                        Toast.makeText(getApplicationContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            msg.what = WHAT_LIKE_UNLIKE;
        } else if (LOADING_RELATED_COMMENTS.equals(extra)) {
            msg.what = WHAT_LOADED_RELATED_COMMENT;
            msg.obj = obj;
        } else if (LOADING_DETAIL_DEAL.equals(extra)) {
            msg.what = WHAT_BIND_ADV_DATA;
            msg.obj = obj;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Clears the guard matching the tag so the same request can be tried again. Newest-list errors
     * also stop the refresh animation, posted to mHandler like other view changes.
     */
    @Override
    public void onProtocalError(Object obj, Object extra) {
        if (LOADING_HOT_COMMENTS.equals(extra)) {
            isHotRefresh = false;
        } else if (LOADING_NORMAL_COMMENTS.equals(extra)) {
            isRefresh = false;
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    mPtrClassicFrameLayout.refreshComplete();
                }
            });
        } else if (ADD_NEW_COMMENT.equals(extra)) {
            isDoSend = false;
            mHandler.sendEmptyMessage(WHAT_HIDE_PROGRESS);
        } else if (LOADING_RELATED_COMMENTS.equals(extra)) {
            isLoadRelatedComment = false;
            currClickedCommentNode = null;
        } else if (API_COMMENT_LIKE.equals(extra) || API_COMMENT_DELLIKE.equals(extra)) {
            isAddCommentLike = false;
        } else if (LOADING_DETAIL_DEAL.equals(extra)) {

        }
    }

    @Override
    public void resumeNet() {
        super.resumeNet();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Schema 0 fetches a hot page and 1 a newest page, each five groups and narrowed to mCommentId
     * in detail mode. GET_REPLY posts mMsgStr with mImageList. Schemas 0 and 1 are ignored while
     * the previous request for that section is pending.
     */
    @Override
    protected void request(int schemaDef) {
        try {
            if (schemaDef == 0) {
                if (!isHotRefresh) {
                    isHotRefresh = true;
                    APIComment api = new APIComment(getApplicationContext());
                    api.getList(dealId, isDetail ? mCommentId : "", mType, "true", String.valueOf(mHotCommentPage), "5", this, LOADING_HOT_COMMENTS);
                }
            } else if (schemaDef == 1) {
                if (!isRefresh) {
                    isRefresh = true;
                    APIComment api = new APIComment(getApplicationContext());
                    api.getList(dealId, isDetail ? mCommentId : "", mType, "false", String.valueOf(mCommentPage), "5", this, LOADING_NORMAL_COMMENTS);
                }
            } else if (schemaDef == GET_REPLY) {
                APIComment api = new APIComment(getApplicationContext());
                // The parent id is the comment replied to: the top comment for a type 1 row, or
                // the reply itself for type 3. Without a target, detail mode replies to mCommentId
                // and list mode posts a top-level comment with an empty parent.
                String cmtId = "";
                if (mTempReplyNode != null) {
                    if (mTempReplyNode.getType() == 1) {
                        cmtId = mTempReplyNode.getParent().topComment.id;
                    } else if (mTempReplyNode.getType() == 3) {
                        cmtId = mTempReplyNode.getChild().id;
                    }
                }

                if (isDetail) {

                    api.add(mType, dealId, mMsgStr, mMsgStr, mImageList, mTempReplyNode != null ? cmtId : mCommentId, this, ADD_NEW_COMMENT);
                } else {
                    api.add(mType, dealId, mMsgStr, mMsgStr, mImageList, mTempReplyNode != null ? cmtId : "", this, ADD_NEW_COMMENT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter asks for more data by section. Only section 0, hot comments, is served here,
     * because newest paging is driven by onScroll.
     */
    @Override
    public void onLoadingData(int groupData) {
        if (groupData == 0) {
            request(0);
        }
    }

    /**
     * A type 4 row loads the next related page for its group. A type 1 or type 3 row becomes the
     * reply target and opens the editor with that target's saved draft.
     */
    @Override
    public void onCommentNodeItemClicked(int position, CommentNode commentNode) {
        if (commentNode != null) {
            currClickedCommentNode = commentNode;
            if (commentNode.getType() == 4) {
                if (!isLoadRelatedComment) {
                    isLoadRelatedComment = true;
                    APIComment api = new APIComment(getApplicationContext());
                    api.getRelated(mType, commentNode.getParent().id, String.valueOf(commentNode.getParent().currentPageNum), "10", this, LOADING_RELATED_COMMENTS);
                }
            } else if (commentNode.getType() == 1) {
                mTempReplyNode = commentNode;
                isEditStatus = true;
                initWrite();
            } else if (commentNode.getType() == 3) {
                mTempReplyNode = commentNode;
                isEditStatus = true;
                initWrite();
            }

        }

    }

    /**
     * Toggles the like on the tapped comment, calling addLike when it is not liked and delLike
     * when it is. The shown count changes only when the callback reports success.
     */
    @Override
    public void onCommentNodeLikeClicked(int position, CommentNode commentNode) {
        try {
            if (commentNode != null && !isAddCommentLike) {
                mTempGoodNode = commentNode;
                CommentView commentView = null;
                if (commentNode.getType() == 1) {
                    commentView = commentNode.getParent().topComment;
                } else if (commentNode.getType() == 3) {
                    commentView = commentNode.getChild();
                }
                APIComment api = new APIComment(this);
                if (!commentView.getIsLike()) {
                    isAddCommentLike = true;
                    api.addLike(mType, commentView.id, this, API_COMMENT_LIKE);
                } else {
                    isAddCommentLike = true;
                    api.delLike(mType, commentView.id, this, API_COMMENT_DELLIKE);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses an expanded group. It scrolls back to the group's top row, then resets the group
     * to page 1 and empties its related and locally added replies before rebuilding. minPosi
     * guesses the top row by subtracting the related count from the tapped position, for example
     * 20 - 6 = 14, as the starting point for findItemPosition.
     */
    @Override
    public void onCommentNodeShrinkClicked(final int position, CommentNode commentNode) {
        if (commentNode != null) {
            try {
                if (commentNode.getParent() != null) {
                    int minPosi = (position - (commentNode.getParent().related != null ? commentNode.getParent().related.size() : 0));
                    int groupPosition = -1;
                    if (mCommentAdapter != null) {
                        groupPosition = mCommentAdapter.findItemPosition(minPosi, commentNode.getParent());
                    }
                    if (groupPosition >= 0) {
                        final int pos = groupPosition;
                        mHandler.post(new Runnable() {

                            @Override
                            public void run() {
                                mStickyListView.setSelectionFromTop(pos, 0);
                            }
                        });
                    }
                    commentNode.getParent().currentPageNum = 1;
                    commentNode.getParent().related = new ArrayList<CommentView>();
                    commentNode.getParent().nativeComments = new ArrayList<CommentView>();
                }

                refreshAdapterData();
                mCommentAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Fires on every scroll event. When the last row, the footer, is visible, it asks for the next
     * newest page; request drops repeats while one is pending.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (isCanLoadMore) {
                request(1);
            }
        }
    }

    /**
     * Refuses a draft with neither text nor image. Signed-out users go to login. Otherwise it
     * shows progress, posts with the GET_REPLY schema and logs a comment event. The response
     * returns through onProtocalSuccess and doSendResult.
     */
    private void doSendAction() {
        mMsgStr = mInput.getText().toString();
        if ((mImageList == null || mImageList.size() <= 0) && TextUtils.isEmpty(mMsgStr)) {
            if (SetUtils.isSetChLanguage(this)) {
                Toast aToast = Toast.makeText(this, "评论内容不能为空，请重新输入", Toast.LENGTH_SHORT);
                aToast.setGravity(Gravity.CENTER, 0, 0);
                aToast.show();
            } else {
                Toast aToast = Toast.makeText(this, "The commentary content cannot for empty!", Toast.LENGTH_SHORT);
                aToast.setGravity(Gravity.CENTER, 0, 0);
                aToast.show();
            }
        } else {
            if (!UserHelp.isLogin(getApplicationContext())) {
                startActivityForResult(new Intent(this, LoginActivity.class), REQ_LOGING);
                overridePendingTransition(R.anim.slide_in_from_bottom, 0);
            } else {
                SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
                isDoSend = true;
                showProgressDialog();
                requestData(GET_REPLY);
                System.out.println(TAG + " 发评论：" + mMsgStr);
                System.out.println(cacheStr);
                sendLog();
            }
        }

    }

    /**
     * Logs a comment event for the deal. It is skipped when there is no deal id.
     */
    private void sendLog() {
        if (!TextUtils.isEmpty(dealId)) {
            APILog api = new APILog(this);
            api.addLog(APILog.DEAL_COMMENT, dealId, APILog.DEAL_DETAIL, "", "", this, null);
        }

    }

    /**
     * On success it inserts the new comment locally, raises the count, clears the draft, shows a
     * reward or success toast and scrolls to a new top-level group. On failure it shows the error
     * and reopens the editor if the user was composing.
     */
    private void doSendResult() {
        dismissProgressDialog();
        setCommentInputHintWithCommentNum();
        if (mAddCommentsResponseData.getResult().getCode() == 0) {
            if (mAddCommentsResponseData.getResponseData() != null) {
                CommentView comment = mAddCommentsResponseData.getResponseData().getComment();
                isEditStatus = false;
                String nGroupId = insertCommentToList(comment);
                sendCommSuccess();
                if (mAddCommentsResponseData.getResponseData().getReward() != null) {
                    final LevelUpInfo reward = mAddCommentsResponseData.getResponseData().getReward();
                    int score = reward.getScore();
                    int gold = reward.getGold();
                    // A positive score or gold shows the reward toast; a reward of zero for both
                    // shows the plain success toast.
                    if (score > 0 || gold > 0) {
                        String title = "评论奖励";
                        sgToast = new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title);
                        sgToast.show(-1);
                    } else {
                        Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "评论成功" : "success", Toast.LENGTH_SHORT).show();
                    }
                    try {
                        // After 1500 ms a new level name replaces the reward toast with a level-up
                        // popup. Without one, the toast is simply hidden after the same delay.
                        if (UserHelp.isLogin(this) && !TextUtils.isEmpty(reward.getNewLevelName())) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    if (sgToast != null && sgToast.isShowing()) {
                                        sgToast.hide();
                                        sgToast = null;
                                    }
                                    new PopUpgradeWindow(mStickyListView.getRootView(), reward.getNewLevelName()).show();
                                }
                            }, 1500);
                        } else if (sgToast != null) {
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    sgToast.hide();
                                    sgToast = null;
                                }
                            }, 1500);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "评论成功" : "success", Toast.LENGTH_SHORT).show();
                }

                try {

                    // The title takes the count that sendCommSuccess just raised. An empty or
                    // non-positive count leaves the title as it is.
                    if (!isDetail) {
                        try {
                            int counts = -1;
                            if (!TextUtils.isEmpty(mCommentAdapter.getCommentNum(1))) {
                                counts = Integer.parseInt(mCommentAdapter.getCommentNum(1));
                            }
                            if (counts > 0) {
                                String titleStr = counts + (SetUtils.isSetChLanguage(this) ? "条评论" : "Comments");
                                mTitle.setText(titleStr);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only a new top-level group returns an id, so replies do not move the list.
                    if (!TextUtils.isEmpty(nGroupId)) {
                        int index = getCommentRootIndex(nGroupId);
                        if (index >= 0) {
                            int HeaderOverlap = mStickyListView.getHeaderOverlap(index);
                            mStickyListView.setSelectionFromTop(index, -HeaderOverlap);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "评论出错" : "error", Toast.LENGTH_SHORT).show();
                if (isEditStatus) {
                    initWrite();
                }
            }
        } else {
            try {
                String errStr = mAddCommentsResponseData.getResult().getTips();
                if (mAddCommentsResponseData.getResult().getCode() == 1020) {
                }

                if (!TextUtils.isEmpty(errStr)) {
                    Toast.makeText(DealCommentsActivity.this, errStr, Toast.LENGTH_SHORT).show();
                }

                if (isEditStatus) {
                    initWrite();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Adds the posted comment to local data without a reload. It returns the new group id only for
     * a top-level comment in list mode. A reply to a top comment goes first in that group's
     * nativeComments; a reply to a reply goes just before the comment it answers.
     */
    private String insertCommentToList(CommentView comment) {

        if (comment != null) {
            if (mTempReplyNode != null) {
                if (mTempReplyNode.getType() == 1) {
                    if (mTempReplyNode.getParent().related == null) {
                        mTempReplyNode.getParent().related = new ArrayList<CommentView>();
                    }
                    if (mTempReplyNode.getParent().nativeComments == null) {
                        mTempReplyNode.getParent().nativeComments = new ArrayList<CommentView>();
                    }
                    mTempReplyNode.getParent().nativeComments.add(0, comment);
                } else if (mTempReplyNode.getType() == 3) {
                    // insert before the replied comment in nativeComments and related
                    boolean isAdd = false;

                    if (mTempReplyNode.getParent().nativeComments == null) {
                        mTempReplyNode.getParent().nativeComments = new ArrayList<CommentView>();
                    }
                    int nativeSize = mTempReplyNode.getParent().nativeComments.size();
                    int insertNativePos = -1;
                    // The loop keeps the last match. For example, with nativeComments ids [a, b,
                    // c], a reply to b is inserted at index 1, giving [a, new, b, c].
                    for (int i = 0; i < nativeSize; i++) {
                        if (mTempReplyNode.getChild().id.equals(mTempReplyNode.getParent().nativeComments.get(i).id)) {
                            insertNativePos = i;
                        }
                    }
                    if (insertNativePos >= 0) {
                        mTempReplyNode.getParent().nativeComments.add(insertNativePos, comment);
                        isAdd = true;
                    }

                    // The reply is also placed before the replied comment in related when it is
                    // found there.
                    if (mTempReplyNode.getParent().related == null) {
                        mTempReplyNode.getParent().related = new ArrayList<CommentView>();
                    }
                    int size = mTempReplyNode.getParent().related.size();
                    int insertPos = -1;
                    for (int i = 0; i < size; i++) {
                        if (mTempReplyNode.getChild().id.equals(mTempReplyNode.getParent().related.get(i).id)) {
                            insertPos = i;
                        }
                    }
                    if (insertPos >= 0) {
                        mTempReplyNode.getParent().related.add(insertPos, comment);
                        isAdd = true;
                    }

                    // A reply whose target is in neither list is appended to the end of
                    // nativeComments.
                    if (!isAdd) {
                        mTempReplyNode.getParent().nativeComments.add(comment);
                    }

                }
            } else {
                // In list mode a top-level comment becomes its own group at the head of the newest
                // section. In detail mode it is added first to the detail group's nativeComments.
                if (!isDetail) {
                    CommentGroup aGroup = new CommentGroup();
                    aGroup.topComment = comment;
                    aGroup.id = comment.id;
                    if (mCommentDatas == null) {
                        mCommentDatas = new ArrayList<CommentGroup>();
                    }
                    mCommentDatas.add(0, aGroup);
                    return comment.id;
                } else {
                    try {
                        int index = getCommentRootIndex(mCommentId);
                        if (index >= 0) {
                            CommentNode aNode = mCommentNodes.get(index);
                            if (aNode.getParent().related == null) {
                                aNode.getParent().related = new ArrayList<CommentView>();
                            }
                            if (aNode.getParent().nativeComments == null) {
                                aNode.getParent().nativeComments = new ArrayList<CommentView>();
                            }
                            aNode.getParent().nativeComments.add(0, comment);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
        return null;
    }

    /**
     * Raises the newest count after a successful post, then clears the images, hides the keyboard,
     * closes the editor and drops the current target's draft. For a local deal the count is
     * mLocalDeal.nComment plus one. Otherwise it is the adapter's text count plus one, or 1 when
     * empty; for example, "14" becomes "15".
     */
    private void sendCommSuccess() {
        if (mCommentAdapter != null) {

            if (mLocalDeal != null) {
                mLocalDeal.nComment = mLocalDeal.nComment + 1;
                mCommentAdapter.setCommentNum(1, "" + mLocalDeal.nComment);
            } else {
                if (!TextUtils.isEmpty(mCommentAdapter.getCommentNum(1))) {
                    mCommentAdapter.setCommentNum(1, "" + (Integer.parseInt(mCommentAdapter.getCommentNum(1)) + 1));
                } else {
                    mCommentAdapter.setCommentNum(1, "1");
                }
            }
            refreshAdapterData();
            mCommentAdapter.notifyDataSetChanged();
        }

        if (mImageList != null) {
            mImageList.clear();
        }
        if (mImagesAdapter != null) {
            mImagesAdapter.notifyDataSetChanged();
        }

        setInputMethodState(0);
        clearWrite();
        checkDataIsEmpty();
        try {
            if (mStickyListView != null) {
                mStickyListView.post(new Runnable() {

                    @Override
                    public void run() {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the editor for mTempReplyNode. It sets the quote and the reply hint from the target's
     * author and restores that target's saved text and images, or starts empty. It then shows the
     * image row and raises the keyboard. With no target, the hint is the generic prompt (the
     * detail comment's author in detail mode), and the draft under the empty key is restored.
     */
    private void initWrite() {
        mEditCommentLayout.setVisibility(View.VISIBLE);
        mInputTextHintLayout.setVisibility(View.INVISIBLE);
        if (mTempReplyNode != null) {
            if (mTempReplyNode.getType() == 1) {
                cacheStr = "//@" + mTempReplyNode.getParent().topComment.author.name + ":" + mTempReplyNode.getParent().topComment.msg;
                mInput.setHint("回复 " + mTempReplyNode.getParent().topComment.author.name + "...");
            } else if (mTempReplyNode.getType() == 3) {
                cacheStr = "//@" + mTempReplyNode.getChild().author.name + ":" + mTempReplyNode.getChild().msg;
                mInput.setHint("回复 " + mTempReplyNode.getChild().author.name + "...");
            } else {
                cacheStr = "";
                mInput.setHint("");
            }

            ReplyCommentEditState rc = getReplyStateComment(mTempReplyNode);
            if (rc != null) {
                mInput.setText(rc.mRelpy);
                // mImageList now refers to the list inside the draft state, so images added
                // afterwards also end up in that draft.
                mImageList = rc.mReplyImageCache;
            } else {
                mInput.setText("");
                mImageList = new ArrayList<String>();
            }
            mImagesAdapter.setImages(mImageList);
            mImagesAdapter.notifyDataSetChanged();
        } else {
            ReplyCommentEditState rc = getReplyStateComment(null);
            if (isDetail) {
                try {
                    int detailindex = getCommentRootIndex(mCommentId);
                    if (detailindex >= 0) {
                        CommentNode aNode = mCommentNodes.get(detailindex);
                        mInput.setHint("回复 " + aNode.getParent().topComment.author.name + " ...");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                mInput.setHint(getCommentInputHintWithCommentNum());
            }

            if (rc != null) {
                mInput.setText(rc.mRelpy);
                mImageList = rc.mReplyImageCache;
            } else {
                mInput.setText("");
                mImageList = new ArrayList<String>();
            }
            mImagesAdapter.setImages(mImageList);
            mImagesAdapter.notifyDataSetChanged();

        }
        // Puts the cursor after any restored text.
        mInput.setSelection(mInput.getText().length());
        setDisableCommentWithPicture(true);
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
        setInputMethodState(1);

    }

    /**
     * Empties and closes the editor and drops the current target's draft before resetting the
     * target. It then restores the hint bar text for the mode.
     */
    private void clearWrite() {

        cacheStr = "";
        mInput.getText().clear();
        mInput.clearFocus();

        mEditCommentLayout.setVisibility(View.GONE);
        mInputTextHintLayout.setVisibility(View.VISIBLE);

        removeReplyStateComment(mTempReplyNode);
        mTempReplyNode = null;

        if (isDetail) {
            try {
                int detailindex = getCommentRootIndex(mCommentId);
                if (detailindex >= 0) {
                    CommentNode aNode = mCommentNodes.get(detailindex);
                    mTextShowInput.setText("回复 " + aNode.getParent().topComment.author.name + " ...");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mTextShowInput.setText(getCommentInputHintWithCommentNum());
        }

    }

    /**
     * Builds the draft key. A top comment gives section id, top comment id and 0; a reply gives
     * section id, group id and reply id. A null row gives the empty key for a draft with no
     * target, and other row types give null, which the draft methods treat as having no key. For
     * example, reply r9 in section 1 under group g3 gives "1,g3,r9".
     */
    private String getTagFromCommentNode(CommentNode aNode) {
        String tag = null;
        if (aNode != null) {
            if (aNode.getType() == 1) {
                tag = aNode.getPid() + "," + aNode.getParent().topComment.id + ",0";
            } else if (aNode.getType() == 3) {
                tag = aNode.getPid() + "," + aNode.getParent().id + "," + aNode.getChild().id;
            }
        } else {
            tag = "";
        }
        return tag;
    }

    /**
     * Overwrites the draft whose key matches, or adds a new one. The image list is stored by
     * reference, not copied.
     */
    public void saveReplyStateComment(CommentNode aNode, String reply, ArrayList<String> mReplyImageCache) {
        String tag = getTagFromCommentNode(aNode);
        if (tag != null) {
            boolean isExist = false;
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        isExist = true;
                        rc.mRelpy = reply;
                        rc.mReplyImageCache = mReplyImageCache;
                    }
                }
                if (!isExist) {
                    ReplyCommentEditState aReply = new ReplyCommentEditState();
                    aReply.mCommentTag = tag;
                    aReply.mRelpy = reply;
                    aReply.mReplyImageCache = mReplyImageCache;
                    mReplyStateComment.add(aReply);
                }
            }

        }
    }

    /**
     * Returns the draft for the row's key, or null when none is stored or the row type has no key.
     */
    public ReplyCommentEditState getReplyStateComment(CommentNode aNode) {
        String tag = getTagFromCommentNode(aNode);
        if (tag != null) {
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        return rc;
                    }
                }
            }

        }
        return null;
    }

    /**
     * Deletes each stored draft whose key matches the row's key.
     */
    public void removeReplyStateComment(CommentNode aNode) {
        String tag = getTagFromCommentNode(aNode);
        if (tag != null) {
            Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
            synchronized (this) {
                while (iterator.hasNext()) {
                    ReplyCommentEditState rc = iterator.next();
                    if (rc.mCommentTag.equals(tag)) {
                        iterator.remove();
                    }
                }
            }


        }
    }


    /**
     * A positive state shows the soft keyboard for the input. Zero or below hides it.
     */
    private void setInputMethodState(int state) {
        if (state > 0) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            System.out.println(TAG + "  onSetInputMethodState is " + state);
            // A flags value of 0 asks the input method to show the keyboard for mInput.
            imm.showSoftInput(mInput, 0);
            System.out.println(TAG + "  onSetInputMethodState is :" + state);
        } else {
            closeInputMethod();
        }
    }

    /**
     * Hides the keyboard through the focused view's window. Any exception, such as the one from
     * having no focused view, is swallowed, and the method returns true either way.
     */
    protected boolean closeInputMethod() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(DealCommentsActivity.this.getCurrentFocus().getWindowToken(), 0);

        } catch (Exception e) {
        }
        return true;
    }

    private void setCommentInputHintWithCommentNum() {
        if (mInput != null) {
            mInput.setHint(getCommentInputHintWithCommentNum());
        }
    }

    /**
     * The hint is the add-comment prompt for the app language followed by three dots; no count is
     * added.
     */
    private CharSequence getCommentInputHintWithCommentNum() {
        StringBuilder hint = new StringBuilder();
        if (SetUtils.isSetChLanguage(this)) {
            hint.append("添加一条评论");
        } else {
            hint.append(getString(R.string.en_belvonor_detail_command_hint));
        }

        hint.append("...");

        return hint;
    }

    /**
     * Shows the empty text when the newest list has no groups other than those with id "-100", and
     * hides it otherwise.
     */
    private void checkDataIsEmpty() {
        if (mCommentDatas != null && mLocalDeal != null
                && (mLocalDeal.nComment == mCommentDatas.size() - getEmptyCount())) {
            mTextEmpty.setVisibility(View.GONE);
        }
        if (dataIsEmpty()) {
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (isCanLoadMore) {
            }
            mTextEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * True when mCommentDatas is null or holds only groups with id "-100". For example, three
     * groups with one "-100" give 3 - 1 = 2, so the list is not empty.
     */
    private boolean dataIsEmpty() {
        boolean empty = true;
        if (mCommentDatas != null) {
            int emptyCommentCount = 0;
            for (CommentGroup cg : mCommentDatas) {
                if ("-100".equals(cg.id)) {
                    emptyCommentCount++;
                }
            }
            if ((mCommentDatas.size() - emptyCommentCount) > 0) {
                empty = false;
            }
        }

        return empty;
    }

    /**
     * Counts groups with id "-100". Paging subtracts them before comparing with the server's group
     * total.
     */
    private int getEmptyCount() {
        int emptyCommentCount = 0;
        if (mCommentDatas == null) {
            return emptyCommentCount;
        }
        for (CommentGroup cg : mCommentDatas) {
            if ("-100".equals(cg.id)) {
                emptyCommentCount++;
            }
        }
        return emptyCommentCount;
    }

    /******************** Comment Image *********************/
    CommentImageAdapter mImagesAdapter;
    DragGridView mDragGridView;
    RelativeLayout mEditCommentLayout;
    protected LoadingLayout mFooterLayout;
    private RelativeLayout mFooterLoadingLayout;
    private RelativeLayout mFooterRLLayout;
    private View mFooterView;

    /**
     * Opens the preview of the attached images at the tapped position, with editing allowed. The
     * edited list comes back under REQ_PREVIEW_IMAGE.
     */
    @Override
    public void onItemClick(int position, Object obj) {
        Intent intent = new Intent(DealCommentsActivity.this, CommentImagePreviewAct.class);
        intent.putExtra("type", mType);
        intent.putExtra("canEdit", true);
        if ("local".equals(mType)) {
            intent.putExtra("deal", mLocalDeal);
        } else if ("deal".equals(mType)) {
            intent.putExtra("deal", mDealDetail);
        }

        if (mImageList != null) {
            intent.putStringArrayListExtra("datas", mImageList);
            intent.putExtra("position", position);
        }

        startActivityForResult(intent, REQ_PREVIEW_IMAGE);
    }

    /**
     * Asks before removing an image; the position check skips taps on positions past the list end.
     * The confirm action is on the negative button and cancel on the positive one. After removal,
     * the observer from setupView rechecks the send button.
     */
    @Override
    public void onDeleteClick(final int position, Object obj) {

        if (position < mImageList.size()) {

            new AlertDialog.Builder(this).setTitle(LanguageUtils.getStringByLan(this, R.string.pribenex_hint_addtip_want_delete_photo, R.string.pribenex_hint_addtip_want_delete_photo_en))
                    .setPositiveButton(LanguageUtils.getCancelByLan(this), null).setNegativeButton(LanguageUtils.getOKByLan(this), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    mImageList.remove(position);

                    mImagesAdapter.notifyDataSetChanged();

                }
            }).show();
        }
    }

    @Override
    public void onAddClick() {
        getPic();
    }

    /**
     * Opens the multi-select photo picker for the room left under the cap, or shows a toast when
     * the cap is reached. For example, with one image attached PICK_NUM is 3. A 2000 ms message
     * clears isInitingAlbum, so double taps do not open the picker twice.
     */
    protected void getPic() {
        if (mImageList != null && mImageList.size() == MAX_NUM_ALLOW_COMMENT_IMAGES) {
            Toast.makeText(this, "一次最多添加" + MAX_NUM_ALLOW_COMMENT_IMAGES + "张图片", Toast.LENGTH_SHORT).show();
        } else if (!isInitingAlbum) {
            isInitingAlbum = true;
            mHandler.sendEmptyMessageDelayed(WHAT_INITING_ALBUM, 2000);

            Intent pickImage = new Intent(this, PhotoWallActivity.class);

            pickImage.putExtra("album", "select_more");
            pickImage.putExtra(PhotoWallActivity.ACTION_FROM, "replyComment");
            int num = MAX_NUM_ALLOW_COMMENT_IMAGES;
            if (mImageList != null && mImageList.size() > 0) {
                num = MAX_NUM_ALLOW_COMMENT_IMAGES - mImageList.size();
            }
            pickImage.putExtra("PICK_NUM", num);

            startActivityForResult(pickImage, 2);
        }
    }

    /**
     * Merges picked images, applies edits from the preview, and reopens the editor after login,
     * help or image actions when the user was composing. The result is then passed on to the share
     * SDKs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> imgsPath = intent.getStringArrayListExtra("imagepath");
                if (imgsPath != null && imgsPath.size() > 0) {
                    for (String aImg : imgsPath) {
                        // The picker returns either a list or a single path, and either way at
                        // most four images are kept. For example, 2 attached and 3 picked gives 4,
                        // and the third pick is dropped.
                        if (mImageList.size() < 4) {
                            mImageList.add(aImg);
                        }
                    }
                } else {
                    String aImage = intent.getStringExtra("imagepath");
                    if (!TextUtils.isEmpty(aImage) && mImageList.size() < 4) {
                        mImageList.add(aImage);
                    }
                }
            }
            if (isEditStatus) {
                initWrite();
            }
        } else if (requestCode == REQ_PREVIEW_IMAGE) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> data = new ArrayList<String>();
                if (intent.hasExtra("datas")) {
                    data = intent.getStringArrayListExtra("datas");
                    // The edited list replaces the draft's images. Without a stored draft, the
                    // images are cleared.
                    ReplyCommentEditState rc = getReplyStateComment(mTempReplyNode);
                    if (rc != null) {
                        rc.mReplyImageCache = data;
                        mImageList = data;
                    } else {
                        mImageList = new ArrayList<String>();
                    }
                }
            }

            if (isEditStatus) {
                initWrite();
            }
        } else if (requestCode == REQ_LOGING) {
            if (resultCode == RESULT_OK) {
                if (isEditStatus) {
                    initWrite();
                }
            }
        } else if (requestCode == REQ_INNER_WEB_HELP) {
            if (isEditStatus) {
                initWrite();
            }
        }


        // Share results are passed on for every request code, including codes handled above. Code
        // 1010 with result 1100 counts a share, and codes 10103 or 10104 with RESULT_OK pass their
        // data to Tencent.handleResultData with uiListener.
        try {
            if (requestCode == 1010) {
                if (resultCode == 1100) {
                    if (mMPopMenu != null) {
                        mMPopMenu.platformCntWhenShareSuccess();
                    }
                    if (mSharePlatformCount != null) {
                        mSharePlatformCount.shareCount();
                    }
                }
            }
            Facebook.getInstance().onActivityResult(requestCode, resultCode, intent);
            if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
                Tencent.handleResultData(intent, uiListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************** Share ***********************/
    private MPopMenu mMPopMenu;
    /**
     * Maps the tapped row, after MPopMenu.withFacebook adjusts it, to a share target, logs it and
     * shares. Nothing is shared while mDealDetail is null, and that check applies to the local
     * type too.
     */
    private AdapterView.OnItemClickListener mPopMenuListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            position = MPopMenu.withFacebook(DealCommentsActivity.this, position);

            if (mDealDetail == null) {
                mMPopMenu.dismiss();
                return;
            }

            switch (position) {
                case 0:
                    sendLog(APILog.DEAL_SHARE, "wechatfriend");
                    // Stores "WX" plus the current time both here and in
                    // App.wechatSharedGlobalState before starting the WeChat share.
                    wechatSharedState = "WX" + System.currentTimeMillis();
                    App.wechatSharedGlobalState = wechatSharedState;
                    share2Weixin(false);
                    break;

                case 1:
                    sendLog(APILog.DEAL_SHARE, "wechat");
                    wechatSharedState = "WX" + System.currentTimeMillis();
                    App.wechatSharedGlobalState = wechatSharedState;
                    share2Weixin(true);
                    break;

                case 2:
                    sendLog(APILog.DEAL_SHARE, "weibo");
                    share2Sina();
                    break;

                case 3:
                    sendLog(APILog.DEAL_SHARE, "qq");
                    share2QQF();
                    break;

                case 4:
                    sendLog(APILog.DEAL_SHARE, "qqzone");
                    share2QQZ();
                    break;
                case 5:
                    sendLog(APILog.DEAL_SHARE, "facebook");
                    share2FaceBook();
                    break;
                case 6:
                    sendLog(APILog.DEAL_SHARE, "email");
                    share2Email();
                    break;
                case 7:
                    sendLog(APILog.DEAL_SHARE, "copylink");
                    copyUrl();
                    break;
                case 8:
                    sendLog(APILog.DEAL_SHARE, "message");
                    share2Sms();
                    break;
                default:
                    break;
            }
            mMPopMenu.dismiss();

        }
    };
    SharePlatformCount mSharePlatformCount;

    /**
     * Builds the share menu on first use, attaches a ShareBean carrying the type and deal id, and
     * shows the menu anchored to the list. Any exception is swallowed.
     */
    private void doShare() {

        mSharePlatformCount = null;
        try {
            if (mMPopMenu == null) {
                mMPopMenu = new MPopMenu(this);
                mMPopMenu.setOnItemListener(mPopMenuListener);
            }

            shareBean = new ShareBean();
            ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
            sharePlatform.setType(mType);
            sharePlatform.setDealId(dealId);
            shareBean.setSharePlatform(sharePlatform);
            mMPopMenu.shareBean = shareBean;

            mMPopMenu.setShareSuccessResultListener(this);
            mMPopMenu.showPopMenu(mStickyListView);


        } catch (Exception e) {

        }


    }

    /**
     * Logs a share event with the chosen platform name as the source.
     */
    private void sendLog(String name, String fromObj) {
        APILog api = new APILog(this);
        api.addLog(name, dealId, APILog.DEAL_DETAIL, fromObj, "", DealCommentsActivity.this, null);
    }

    @Override
    public void responseShareResult(final int shareNum) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (shareNum > 0) {
                }
            }
        });
    }

    /**
     * A completed QQ share is counted in the menu and in the platform counter; cancel and error do
     * nothing.
     */
    IUiListener uiListener = new IUiListener() {

        @Override
        public void onCancel() {

        }


        @Override
        public void onError(UiError e) {

        }

        @Override
        public void onComplete(Object response) {
            if (mMPopMenu != null) {
                mMPopMenu.platformCntWhenShareSuccess();
            }
            if (mSharePlatformCount != null) {
                mSharePlatformCount.shareCount();
            }
        }
    };

    /**
     * Copies the refer URL and full title on two lines. It returns early, without the toast, when
     * the deal for the type is missing.
     */
    @SuppressWarnings("deprecation")
    private void copyUrl() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if ("deal".equalsIgnoreCase(mType)) {
            if (mDealDetail == null) {
                return;
            }
            cmb.setText(mDealDetail.referUrl + "\n" + mDealDetail.fullTitle);
        } else if ("local".equalsIgnoreCase(mType)) {
            if (mLocalDeal == null) {
                return;
            }
            cmb.setText(mLocalDeal.referUrl + "\n" + mLocalDeal.fullTitle);
        }
        Toast.makeText(getApplicationContext(), SetUtils.isSetChLanguage(getApplicationContext()) ? "已经复制到粘贴板" : "Copy success", Toast.LENGTH_SHORT).show();

    }

    /**
     * On KitKat and later it uses ACTION_SENDTO with the smsto: URI, pinned to the default SMS app
     * when one is set. Older versions use ACTION_VIEW with the MMS/SMS type. A failure to start
     * the activity is caught.
     */
    private void share2Sms() {
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent();
        it.setData(uri);
        if ("deal".equalsIgnoreCase(mType)) {
            if (mDealDetail == null) {
                return;
            }
            it.putExtra("sms_body", mDealDetail.referUrl + "\n" + mDealDetail.fullTitle);
        } else if ("local".equalsIgnoreCase(mType)) {
            if (mLocalDeal == null) {
                return;
            }
            it.putExtra("sms_body", mLocalDeal.referUrl + "\n" + mLocalDeal.fullTitle);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            it.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this); // 需要API Level 19
            if (defaultSmsPackageName != null)// 设置了默认短信应用
            {
                it.setPackage(defaultSmsPackageName);
            }
        } else {
            it.setAction(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
        }

        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shares a link with the deal's full title, image and refer URL to Facebook. Success is
     * counted like the other platforms, and cancel and error only end the attempt.
     */
    private void share2FaceBook() {
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        if ("deal".equalsIgnoreCase(mType)) {
            if (mDealDetail == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
                return;
            }
            builder.setContentDescription(mDealDetail.fullTitle)
                    .setImageUrl(Uri.parse(mDealDetail.imgUrl))
                    .setContentUrl(Uri.parse(mDealDetail.referUrl));

        } else if ("local".equalsIgnoreCase(mType)) {
            if (mLocalDeal == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
                return;
            }
            builder.setContentDescription(mLocalDeal.fullTitle)
                    .setImageUrl(Uri.parse(mLocalDeal.imgUrl))
                    .setContentUrl(Uri.parse(mLocalDeal.referUrl));
        }
        ShareLinkContent shareLinkContent = builder.build();

        Facebook.getInstance(this);
        Facebook.shareFeedContent(shareLinkContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                if (mMPopMenu != null) {
                    mMPopMenu.platformCntWhenShareSuccess();
                }
                if (mSharePlatformCount != null) {
                    mSharePlatformCount.shareCount();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Builds the Qzone parameters with the full title, a summary with a download note, the refer
     * URL and a one-item image list. It then calls shareToQzone on the UI thread, with uiListener
     * receiving the result.
     */
    private void share2QQZ() {
        final Bundle params = new Bundle();
        if ("deal".equalsIgnoreCase(mType)) {
            if (mDealDetail == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
                return;
            }
            params.putInt("req_type", 1);
            params.putString("title", mDealDetail.fullTitle);
            params.putString("summary", mDealDetail.title + " (Android客户端下载地址:http://download.example/qq )");
            params.putString("targetUrl", mDealDetail.referUrl);
            ArrayList<String> aImgs = new ArrayList<String>();
            aImgs.add(mDealDetail.imgUrl);
            params.putStringArrayList("imageUrl", aImgs);

        } else if ("local".equalsIgnoreCase(mType)) {
            if (mLocalDeal == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
                return;
            }
            params.putInt("req_type", 1);
            params.putString("title", mLocalDeal.fullTitle);
            params.putString("summary", mLocalDeal.title + " (Android客户端下载地址:http://download.example/qq )");
            params.putString("targetUrl", mLocalDeal.referUrl);
            ArrayList<String> aImgs = new ArrayList<String>();
            aImgs.add(mLocalDeal.imgUrl);
            params.putStringArrayList("imageUrl", aImgs);
        }

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(DealCommentsActivity.this, params, uiListener);
            }
        });
    }

    /**
     * Builds the QQ parameters with title, full title as summary, refer URL, image URL and the app
     * name, then calls shareToQQ on the UI thread with uiListener.
     */
    private void share2QQF() {

        final Bundle params = new Bundle();
        if ("deal".equalsIgnoreCase(mType)) {
            if (mDealDetail == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
                return;
            }
            params.putInt("req_type", 1);
            params.putString("title", mDealDetail.title);
            params.putString("summary", mDealDetail.fullTitle);
            params.putString("targetUrl", mDealDetail.referUrl);
            params.putString("imageUrl", mDealDetail.imgUrl);
            params.putString("appName", getString(org.insta.R.string.app_name));
        } else if ("local".equalsIgnoreCase(mType)) {
            if (mLocalDeal == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
                return;
            }
            params.putInt("req_type", 1);
            params.putString("title", mLocalDeal.title);
            params.putString("summary", mLocalDeal.fullTitle);
            params.putString("targetUrl", mLocalDeal.referUrl);
            params.putString("imageUrl", mLocalDeal.imgUrl);
            params.putString("appName", getString(org.insta.R.string.app_name));
        }
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(DealCommentsActivity.this, params, uiListener);
            }
        });
    }

    /**
     * Opens an email chooser with the full title as subject and a body of the detail label, the
     * refer URL and the download text. A missing deal shows a toast instead.
     */
    private void share2Email() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        if ("deal".equalsIgnoreCase(mType)) {
            if (mDealDetail == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
            } else {
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mDealDetail.fullTitle);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "详情请看:" : "Detail:") + mDealDetail.referUrl
                        + " \n\n\n" + RecommendHandler.getInstance(this).getShareDownloadUrlContent());
                startActivity(Intent.createChooser(emailIntent, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "折扣分享" : "Deal"));
            }
        } else if ("local".equalsIgnoreCase(mType)) {
            if (mLocalDeal == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
            } else {
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mLocalDeal.fullTitle);
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, (SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "详情请看:" : "Detail:") + mLocalDeal.referUrl
                        + " \n\n\n" + RecommendHandler.getInstance(this).getShareDownloadUrlContent());
                startActivity(Intent.createChooser(emailIntent, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "折扣分享" : "Deal"));
            }
        }
    }

    /**
     * Checks that the deal for the type exists, then sends the full title, detail label, refer URL
     * and a download note with the image URL through WeiboApi. The result comes back through
     * onNewIntent.
     */
    private void share2Sina() {
        if ("deal".equalsIgnoreCase(mType)) {
            if (mDealDetail == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
                return;
            }

        } else if ("local".equalsIgnoreCase(mType)) {
            if (mLocalDeal == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if ("deal".equalsIgnoreCase(mType)) {
            String text = mDealDetail.fullTitle + (SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "详情请看:" : "Detail:") + mDealDetail.referUrl + " "
                    + "(来自 @示例账号  Android客户端下载地址:http://download.example/weibo )";
            new WeiboApi(shareHandler).share2Sina(text, mDealDetail.imgUrl);
        } else if ("local".equalsIgnoreCase(mType)) {
            String text = mLocalDeal.fullTitle + (SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "详情请看:" : "Detail:") + mLocalDeal.referUrl + " "
                    + "(来自 @示例账号  Android客户端下载地址:http://download.example/weibo )";
            new WeiboApi(shareHandler).share2Sina(text, mLocalDeal.imgUrl);
        }

    }

    /**
     * Sends on a new background thread. is2Friend comes from the menu row: false for row 0 and
     * true for row 1.
     */
    private void share2Weixin(final boolean is2Friend) {

        if ("deal".equalsIgnoreCase(mType)) {
            if (mDealDetail == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        WeixinApi.creaeteWeixinApi(DealCommentsActivity.this).send2Weixin(mDealDetail.referUrl, mDealDetail.fullTitle, mDealDetail.imgUrl, is2Friend);
                    }
                }).start();
            }
        } else if ("local".equalsIgnoreCase(mType)) {
            if (mLocalDeal == null) {
                Toast.makeText(DealCommentsActivity.this, SetUtils.isSetChLanguage(DealCommentsActivity.this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
            } else {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        WeixinApi.creaeteWeixinApi(DealCommentsActivity.this).send2Weixin(mLocalDeal.referUrl, mLocalDeal.fullTitle, mLocalDeal.imgUrl, is2Friend);
                    }
                }).start();
            }
        }
    }

    private DealCommentAdapter mCommentAdapter;


    ExpandableStickyListHeadersListView mStickyListView;
    private TextView mTextEmpty;

    DisplayImageOptions bgOptions;

    PtrClassicFrameLayout mPtrClassicFrameLayout;

    TextView mTextShowInput;
    private Button mSendBtn;
    LinearLayout mInputContentLayout;
    LinearLayout mCmtPictureSelectLayout;
    LinearLayout mInputTextHintLayout;
    private EditText mInput;

    TextView mTvHelpPost;
    ImageButton mBtnHelpQuestion;

    /******************** Advertisement layout ****************/
    LinearLayout mAdvertisementLayout;
    RelativeLayout mAdvDealLayout;
    ImageView mAdvImage;
    TextView mAdvContent;
    Button mAdvBtnBuy;

    TextToolbarMenu txToolbarMenu;

    /******************* floatBarListener *********************/
    @Override
    public void showFloatBar(final int position, final View anchor) {
        // Shows the copy toolbar for the long-pressed row with the text of its comment, 40dp to
        // the right of the anchor. Rows other than type 1 and type 3 copy an empty string.
        try {
            String msg = "";
            CommentNode aNode = mCommentNodes.get(position);
            if (aNode.getType() == 1) {
                msg = aNode.getParent().topComment.msg;
            } else if (aNode.getType() == 3) {
                msg = aNode.getChild().msg;
            }
            txToolbarMenu.setCopyCache(msg);
            txToolbarMenu.showAsDropDown(anchor, (int) (40 * mDensity), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /********************* dialog sina ***************************/
    public void onWbShareSuccess() {
        // A successful Weibo share is counted in the menu and in the platform counter, like the
        // other platforms.
        Toast.makeText(this, "Share Success", Toast.LENGTH_LONG).show();
        if (mMPopMenu != null) {
            mMPopMenu.platformCntWhenShareSuccess();
        }
        if (mSharePlatformCount != null) {
            mSharePlatformCount.shareCount();
        }
    }

    @Override
    public void onWbShareCancel() {

    }

    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "Share ShareFail", Toast.LENGTH_LONG).show();

    }

    /**
     * true shows the image row and the help button, plus the first-time help link while that
     * setting is on; false hides all three.
     */
    private void setDisableCommentWithPicture(boolean able) {
        if (able) {
            mCmtPictureSelectLayout.setVisibility(View.VISIBLE);
            if (SetUtils.isFirstCommentWithImage(getApplicationContext())) {
                mTvHelpPost.setVisibility(View.VISIBLE);
            } else {
                mTvHelpPost.setVisibility(View.GONE);
            }
            mBtnHelpQuestion.setVisibility(View.VISIBLE);
        } else {
            mCmtPictureSelectLayout.setVisibility(View.GONE);
            mTvHelpPost.setVisibility(View.GONE);
            mBtnHelpQuestion.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the position in mCommentNodes of the first type 1 row whose top comment id equals
     * commentId, or -1. Only top rows are checked, so a reply id never matches. Rows that throw
     * are skipped.
     */
    private int getCommentRootIndex(String commentId) {
        if (mCommentNodes != null) {
            for (int i = 0, j = mCommentNodes.size(); i < j; i++) {
                try {
                    final CommentNode node = mCommentNodes.get(i);
                    if (node.getType() == 1) {
                        if (commentId != null && commentId.equals(node.getParent().topComment.id)) {
                            return i;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return -1;
    }

    /**
     * Rebuilds mCommentNodes in place from the hot groups, the optional type 2 load-more row and
     * the newest groups. Clearing and refilling the same list keeps the adapter's reference to it
     * valid.
     */
    private void refreshAdapterData() {
        if (mCommentNodes == null) {
            mCommentNodes = new ArrayList<CommentNode>();
            if (mCommentAdapter != null) {
                mCommentAdapter.setAdapterData(mCommentNodes);
            }
        }

        mCommentNodes.clear();

        if (mHotComments != null) {
            mCommentNodes.addAll(getCommentNode(0, mHotComments));
        }

        // For example, with two hot groups and more available, the rows begin with those groups'
        // rows and then one load-more row before the newest section.
        if (canLoadHotCommentsMore) {
            // type 2: "load more hot comments" item
            CommentNode node = new CommentNode();
            node.setPid(0);
            node.setParent(null);
            node.setChild(null);
            node.setType(2);
            mCommentNodes.add(node);
        }

        if (mCommentDatas != null) {
            mCommentNodes.addAll(getCommentNode(1, mCommentDatas));
        }
    }

    // node types: 1 group top comment, 3 reply, 4 "see all" end of group
    private ArrayList<CommentNode> getCommentNode(int headerId, ArrayList<CommentGroup> cmtList) {
        // Each group produces its top row, then locally added replies, then the in-reply comment
        // while the group is on page 1. Related replies and a type 4 row follow whenever
        // relatedTotal is positive. Each row carries headerId as its section. For example, one
        // native reply, no in-reply comment, two related and relatedTotal 5 give rows of types 1,
        // 3, 3, 3, 4.
        ArrayList<CommentNode> list = new ArrayList<CommentNode>();
        if (cmtList != null) {
            int size = cmtList.size();
            for (int i = 0; i < size; i++) {
                CommentGroup cmtGroup = cmtList.get(i);
                if (cmtGroup != null) {
                    CommentNode node = new CommentNode();
                    node.setPid(headerId);
                    node.setParent(cmtGroup);
                    node.setChild(null);
                    node.setType(1);
                    list.add(node);

                    if (cmtGroup.nativeComments != null) {
                        for (CommentView cmt : cmtGroup.nativeComments) {
                            CommentNode child = new CommentNode();
                            child.setPid(headerId);
                            child.setParent(cmtGroup);
                            child.setChild(cmt);
                            child.setType(3);
                            list.add(child);
                        }
                    }

                    // Once a related page has loaded, currentPageNum is above 1 and this extra
                    // reply row is no longer added.
                    if (cmtGroup.currentPageNum == 1 && cmtGroup.inreplyComment != null) {
                        CommentNode replyNode = new CommentNode();
                        replyNode.setPid(headerId);
                        replyNode.setParent(cmtGroup);
                        replyNode.setChild(cmtGroup.inreplyComment);
                        replyNode.setType(3);
                        list.add(replyNode);
                    }
                    if (cmtGroup.relatedTotal > 0) {
                        if (cmtGroup.related != null) {
                            for (CommentView cmt : cmtGroup.related) {
                                CommentNode child = new CommentNode();
                                child.setPid(headerId);
                                child.setParent(cmtGroup);
                                child.setChild(cmt);
                                child.setType(3);
                                list.add(child);
                            }

                            CommentNode endGroup = new CommentNode();
                            endGroup.setPid(headerId);
                            endGroup.setParent(cmtGroup);
                            endGroup.setChild(null);
                            endGroup.setType(4);
                            list.add(endGroup);
                        } else {
                            CommentNode endGroup = new CommentNode();
                            endGroup.setPid(headerId);
                            endGroup.setParent(cmtGroup);
                            endGroup.setChild(null);
                            endGroup.setType(4);
                            list.add(endGroup);
                        }

                    }
                }
            }
        }
        return list;
    }

}
