/*
 * Shows the comments of one deal in two adapter groups, hot comments first and normal comments
 * below, and lets the user post top-level comments, reply to a comment and like or unlike one.
 * Each API call carries a string tag; onProtocalSuccess and onProtocalError match that tag, clear
 * the call's in-flight flag and, on success, post a Message whose what code parserMessage uses to
 * bind pages into mHotComm and mDatas, the lists the adapter shares by reference. Page counters
 * start at 1 and are reset by pull-to-refresh, while scrolling to the list end fetches further
 * normal pages. The composer swaps a hint bar for an input field, keeps one unsent draft per reply
 * target when the keyboard closes, and sends the typed text with a quote of the replied comment
 * appended.
 */
package com.draleren.expressnews.local;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.APIComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.APILocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import app.message2.LevelUpInfo;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.core.internal.DataLoadingListener;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.core.internal.ReplyCallbackGroup;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.ScoreGoldToast;
import com.draleren.expressnews.NewsDetail.ReplyCommentEditState;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.detail.LocalDetailAdapter;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Acts as its own listener for the adapter's like and reply taps (ReplyCallbackGroup), the hot
 * group's load-more (DataLoadingListener), list scrolling and the anonymous-comment dialog.
 */
@Deprecated
public class LocalCommentsActivity extends BaseSimpleAppCompatAct implements ReplyCallbackGroup, DataLoadingListener, AbsListView.OnScrollListener,
        AnonymousCommDialog.IAnonyComm {

    private final static String TAG = LocalCommentsActivity.class.getSimpleName();
    /**
     * Extra tags passed with each API call; onProtocalSuccess and onProtocalError compare against
     * them to tell which request answered.
     */
    private static final String LOADING_HOT_COMMENTS = "loading.hot.comments";
    private static final String LOADING_NORMAL_COMMENTS = "loading.normal.comments";
    private static final String ADD_NEW_COMMENT = "add.new.comment";
    private static final String API_COMMENT_LIKE = "api_comment_like";
    private static final String API_COMMENT_DELLIKE = "api_comment_dellike";
    /**
     * What codes that onProtocalSuccess puts on each Message for parserMessage;
     * WHAT_ADD_NEW_COMMENT (3) also selects the posting branch of request.
     */
    private final static int WHAT_LOADING_HOT_COMMENTS = 1;
    private final static int WHAT_LOADING_NORMAL_COMMENTS = 2;
    private final static int WHAT_ADD_NEW_COMMENT = 3;
    private final static int WHAT_LIKE_UNLIKE = 4;
    private final static int GET_REPLY = 3;

    private ImageButton mMore;
    private TextView mTitle;
    /**
     * Load-more footer under the list; it is set refreshing during setup and hidden with setGone
     * once no normal page is left.
     */
    protected LoadingLayout mFooterLayout;

    PtrClassicFrameLayout mPtrClassicFrameLayout;
    ExpandableStickyListHeadersListView mStickyListView;
    /**
     * Two groups handed to the adapter: index 0 holds mHotComm and index 1 holds mDatas, by
     * reference, so changes to those lists show after notifyDataSetChanged.
     */
    List<List<Comment>> mGroupDatas = new ArrayList<List<Comment>>();
    private List<Comment> mHotComm = new ArrayList<Comment>();
    /**
     * Normal comments in display order; newly posted comments are inserted at index 0, and entries
     * whose cid is "-100" are left out of the loaded counts.
     */
    private List<Comment> mDatas = new ArrayList<Comment>();
    private List<Comment> mCopyDatas = new ArrayList<Comment>();
    private boolean isLoadHeader=false;
    private boolean isLoadMore=false;
    /**
     * In-flight flags: request sets them before calling the API and the protocol callbacks clear
     * them, so a second request of the same kind is skipped in between.
     */
    protected boolean isHotRefresh = false;
    protected boolean isRefresh = false;
    /**
     * Whether reaching the list end may fetch another normal page; cleared once the loaded count
     * reaches the server total or a page comes back empty.
     */
    protected boolean isCanLoadMore = false;

    /**
     * Set only when the intent carries a "deal" extra and the type is "local"; when present, its
     * nComment drives the group 1 count and the input hint.
     */
    private LocalDeal mLocalDeal;
    private String dealId;
    /**
     * The "local" default is replaced in onCreate by the "type" extra, which is null when the
     * intent lacks it.
     */
    private String mType = "local";
    private LocalDetailAdapter mAdapter;

    private EditText mInput;
    private TextView mTextShowInput;
    private Button mSendBtn;

    private LinearLayout mInputLayout;
    private LinearLayout mInputTextHintLayout;
    private RelativeLayout mFooterLoadingLayout;
    private RelativeLayout mFooterRLLayout;

    private TextView mTextEmpty;


    /**
     * Next page number to request for each group; a value of 1 makes the bind methods clear the
     * old items before adding the new ones.
     */
    private int mHotCommentPage = 1;
    private int mCommentPage = 1;

    private View mFooterView;
    /**
     * Comment whose like state is being toggled; the like callbacks update it, then parserMessage
     * writes it back into mDatas and clears it.
     */
    private Comment mTempGoodComment=null;
    /**
     * Unsent drafts, one per reply target: the key is the target comment's cid, or "0" for a
     * top-level comment.
     */
    private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<ReplyCommentEditState>();
    private Comment mTempReplyComment = null;//用户回复评论是临时储存对象
    private String cacheStr = "";
    /**
     * Last add-comment response, stored by onProtocalSuccess before doSendResult reads it on the
     * handler.
     */
    private BeanDeal.BeanDealCommentAdd mAddCommentsResponseData;

    protected boolean isDoSend = false;
    /**
     * Text typed by the user at send time, kept so request and the code-1020 fallback in
     * doSendResult use the same value.
     */
    protected String mMsgStr;

    /**
     * Keys of "Cmt_" plus cid for the normal comments already shown, used to drop duplicates that
     * overlapping pages return.
     */
    LinkedHashSet<String> mNormalCmtHashSet = new LinkedHashSet<String> ();
    AnonymousCommDialog dialog = null;
    /**
     * Set from the "nodata" extra: while true, the composer opens on first display and the resize
     * listener does not close it; any touch, or text typed past the first character, clears it.
     */
    private boolean isAutuOpenInput=false;


    /**
     * Reads the deal id, type and flags from the intent, sets up the views and asks for page 1 of
     * hot comments. Normal comments are not requested here; onScroll requests them when the list
     * end is in view, and pull-to-refresh requests both groups.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_comments_layout);
        dealId = getIntent().getStringExtra("dealId");
        mType = getIntent().getStringExtra("type");
        if (getIntent().hasExtra("dealId")) {
            dealId = getIntent().getStringExtra("dealId");
        }
        if (getIntent().hasExtra("nodata")) {
            isAutuOpenInput=getIntent().getBooleanExtra("nodata",false);
        }
        // With a serialized LocalDeal present, its dealId wins over the "dealId" extra read above.
        if (getIntent().hasExtra("deal") && "local".equals(mType)) {
            mLocalDeal = (LocalDeal) getIntent().getSerializableExtra("deal");
            dealId=mLocalDeal.dealId;
        }
        isCanLoadMore = true;
        init(1);
        request(0);
        mTitle.setText(SetUtils.isSetChLanguage(this) ? "全部评论" : "Comments");
    }

    /**
     * Called by the anonymous-comment dialog through the IAnonyComm interface registered in
     * setupView; closes the dialog and then posts the typed text.
     */
    @Override
    public void doAnonyComm() {
        dialog.dismiss();
        doSendAction();
    }

    /**
     * Finds the views and wires the composer, the pull-to-refresh frame, the load-more footer and
     * the adapter, then binds the initial groups through initData; mAdapter must exist before
     * initData runs, since setViewDatas calls setDatas on it.
     */
    @Override
    protected void setupView() {
        mTitle = (TextView) findViewById(R.id.title_hint_text);
        findViewById(R.id.imagebtn_back).setOnClickListener(this);
        mMore = (ImageButton) findViewById(R.id.imagebtn_more);
        mMore.setOnClickListener(this);
        mMore.setVisibility(View.INVISIBLE);


        mTextShowInput = (TextView) findViewById(R.id.text_show_input);
        mTextShowInput.setOnClickListener(this);

        mInputLayout = (LinearLayout) findViewById(R.id.input_layout_first);
        mInputTextHintLayout = (LinearLayout) findViewById(R.id.input_text_hint_layout);

        mInput = (EditText) findViewById(R.id.edt_input);
        mSendBtn = (Button) findViewById(R.id.send_btn);
        mSendBtn.setOnClickListener(this);

        mTextEmpty = (TextView) findViewById(R.id.text_empty);

        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text changed past the first character means the user is using the composer, so
                // the auto-open flag no longer needs to keep it open.
                if (start > 0) {
                    if (isAutuOpenInput){
                        isAutuOpenInput = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables the send button only for non-empty text; the button is hidden below, so
                // the keyboard's send action is the usual way to post.
                if (s.length() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    mSendBtn.setEnabled(false);
                }
            }
        });

        dialog = new AnonymousCommDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // The callback is registered through a static setter, and the dialog reports back to this
        // activity via doAnonyComm.
        AnonymousCommDialog.setiAnonyComm(this);
        mSendBtn.setVisibility(View.GONE);
        // The IME action is set to send with a plain text input type, so the keyboard shows a send
        // key instead of a new-line key.
        mInput.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mInput.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Consumes only the send action: logged-in users post at once, others are sent to
                // the login screen with a slide-up animation and the text stays in the field.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (UserHelp.isLogin(LocalCommentsActivity.this)) {
                        doSendAction();
                    }else {
                        startActivity(new Intent(LocalCommentsActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }

                    handled = true;
                }
                return handled;
            }
        });


        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrlayout);
        mStickyListView = (ExpandableStickyListHeadersListView) findViewById(R.id.stickylist);
        // Group headers scroll with the list instead of pinning to the top.
        mStickyListView.setAreHeadersSticky(false);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            // Clearing the in-flight flags and setting both pages back to 1 before requesting
            // makes the next bind of each group replace its items instead of appending, and it
            // re-enables loading more.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                isHotRefresh = false;
                isRefresh = false;
                isCanLoadMore=true;
                mHotCommentPage=1;
                mCommentPage=1;
                request(0);
                request(1);
            }
        });

        mStickyListView.setOnScrollListener(this);

        // Footer built in pull-up mode and set refreshing at once, so a spinner shows under the
        // list until bindNormalCommentData hides it.
        mFooterLayout=new LoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mFooterLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mFooterLayout.setTextColor(getResources().getColor(R.color.black));
        mFooterLayout.refreshing();
        mStickyListView.addFooterView(mFooterLayout);

        // Hot comments get their own load-more click in the adapter, reported through
        // onLoadingData; liking is turned off for the "local" type and on for any other type.
        mAdapter = new LocalDetailAdapter("1","1",this, mGroupDatas,this);
        mAdapter.loadHotCommentsClick = true;
        mAdapter.showAllClick =false;
        mAdapter.mHotCommentsListener = this;
        if ("local".equals(mType)) {
            mAdapter.setGoodEnable(false);

        } else {
            mAdapter.setGoodEnable(true);

        }
        mStickyListView.setAdapter(mAdapter);
        mStickyListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                // Header id 0 is the hot-comment group; its title and count text are recolored
                // when that header changes, and a missing color resource is only logged.
                if (header != null) {
                    View childView = header.findViewById(R.id.head_listhead);
                    if (childView != null) {
                        if (headerId == 0) {
                            try {
                                TextView textView = (TextView) childView.findViewById(R.id.belvonor_command_text);
                                textView.setTextColor(getResources().getColor(R.color.dm_main));
                                TextView commentText = (TextView) childView.findViewById(R.id.news_command_num);
                                commentText.setTextColor(getResources().getColor(R.color.dm_main));
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });


        initData();

        ((ResizeLayout)findViewById(R.id.main_layout)).setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A height that did not shrink means the keyboard has closed: unless auto-open is
                // active, the composer collapses back to the hint bar and the current text is
                // saved as a draft for the reply target, or under "0" for a top-level comment.
                if (h - oldh >= 0) {
                    //收起了
                    if (!isAutuOpenInput){
                        mInputLayout.setVisibility(View.GONE);
                        mInputTextHintLayout.setVisibility(View.VISIBLE);
                        mTextShowInput.setText(getCommentInputHintWithCommentNum());
                        mInput.setFocusable(false);
                        mInput.setFocusableInTouchMode(false);

                        if (mTempReplyComment != null) { //保存临时评论和状态
                            saveReplyStateComment(mTempReplyComment.getCid(), mInput.getText().toString());

                        } else {
                            saveReplyStateComment("0", mInput.getText().toString());

                        }
                    }
                }
            }
        });

    }

    /**
     * Any touch ends the auto-open state, so from then on a keyboard close collapses the composer
     * as usual.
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
     * Rebuilds the two-group list around the existing mHotComm and mDatas objects and gives it to
     * the adapter; with auto-open set, it also opens an empty top-level composer.
     */
    private void setViewDatas() {

        mGroupDatas = new ArrayList<List<Comment>>();

        if (mHotComm == null) {
            mHotComm = new ArrayList<Comment>();
        }
        mGroupDatas.add(0,mHotComm);

        if (mDatas == null) {
            mDatas = new ArrayList<Comment>();
        }
        mGroupDatas.add(1,mDatas);
        mAdapter.setDatas(mGroupDatas);
        mAdapter.notifyDataSetChanged();


        if (isAutuOpenInput){
            cacheStr = "";
            mTempReplyComment = null;
            setCommentInputHintWithCommentNum();
            initWrite();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_back:
                finish();
                break;

            case R.id.send_btn:
                doSendAction();
                break;

            // Opening the composer from the hint bar starts a top-level comment, so the reply
            // target and quote are cleared first; it needs a login and a non-empty deal id.
            case R.id.text_show_input:
                if (UserHelp.isLogin(this)) {
                    if (!TextUtils.isEmpty(dealId)) {
                        cacheStr = "";
                        mTempReplyComment = null;
                        setCommentInputHintWithCommentNum();
                        initWrite();
                    }
                } else {
                    Intent intent = new Intent(LocalCommentsActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Runs the Message built by onProtocalSuccess, so binding and list changes happen here rather
     * than in the protocol callbacks.
     */
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case WHAT_LOADING_HOT_COMMENTS: {

                BeanDeal.BeanDealCommentList hotCommentList = (BeanDeal.BeanDealCommentList) msg.obj;

                bindHotCommentData(hotCommentList);
                break;
            }
            case WHAT_LOADING_NORMAL_COMMENTS: {
                BeanDeal.BeanDealCommentList normalCommentList = (BeanDeal.BeanDealCommentList) msg.obj;

                bindNormalCommentData(normalCommentList);
                // Ends the pull-to-refresh animation after each normal-comment page, including
                // pages loaded by scrolling.
                mPtrClassicFrameLayout.refreshComplete();
                break;
            }
            case WHAT_ADD_NEW_COMMENT:
                doSendResult();
                break;

            // A like or unlike has finished: reopen the like gate, then put mTempGoodComment back
            // at each index of mDatas whose cid matches, so the adapter shows the new like state
            // and count.
            case WHAT_LIKE_UNLIKE:
                isAddCommentLike = false;
                if(mTempGoodComment != null){
                    if(mDatas!=null){
                        for(int i=0;i<mDatas.size();i++){
                            if(mDatas.get(i).getCid().equals(mTempGoodComment.getCid())){
                                mDatas.remove(i);
                                mDatas.add(i, mTempGoodComment);
                            }

                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                mTempGoodComment = null;
                break;

            default:
                break;
        }
    }

    /**
     * Page 1 clears the hot list and sets the group 0 header count from the server total; then the
     * page is appended and the page number advanced. Requests ask for 5 per page, so fewer than 5
     * items, for example 3, turns off the adapter's hot load-more. A response without data throws
     * inside the try and is only logged, leaving the page number unchanged.
     */
    private void bindHotCommentData(BeanDeal.BeanDealCommentList hotCommentList) {
        if (hotCommentList != null) {
            try {
                if (mHotCommentPage == 1) {
                    mHotComm.clear();
                    mAdapter.setCommentNum(0, hotCommentList.getResponseData().getTotal());
                }
                if (hotCommentList.getResponseData().getComments().size() < 5) {
                    mAdapter.canLoadHotCommentsMore = false;
                } else {
                    mAdapter.canLoadHotCommentsMore = true;
                }
                mHotComm.addAll(hotCommentList.getResponseData().getComments());

                mAdapter.notifyDataSetChanged();
                mHotCommentPage++;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page 1 resets the list, the duplicate set and the group 1 header count; then each unseen cid
     * is appended once. Loading stops when a page is empty or the server total equals the loaded
     * count minus the "-100" entries: a total of "12" with 12 entries, none marked, hides the
     * footer. Any exception is logged, and the empty-text check runs whenever a response arrived.
     */
    private void bindNormalCommentData(BeanDeal.BeanDealCommentList normalCommentList) {
        if (normalCommentList != null) {
            try {
                if (mCommentPage == 1) {
                    mNormalCmtHashSet.clear();
                    mDatas.clear();
                    mAdapter.setCommentNum(1,normalCommentList.getResponseData().getTotal());

                }

                List<Comment> tmpList=normalCommentList.getResponseData().getComments();
                if (tmpList != null) {
                    for (Comment aCmt:tmpList) {
                        String aKey="Cmt_"+aCmt.getCid();

                        if (!mNormalCmtHashSet.contains(aKey)) {
                            mNormalCmtHashSet.add(aKey);
                             mDatas.add(aCmt);
                        }

                    }
                }

                mAdapter.notifyDataSetChanged();
                if (normalCommentList.getResponseData().getComments().size() > 0) {
                    isCanLoadMore = true;

                    //已加载条数等于服务器返回的总条数时
                    if (!TextUtils.isEmpty(normalCommentList.getResponseData().getTotal()) && Integer.parseInt(normalCommentList.getResponseData().getTotal()) == (mDatas.size() - getEmptyCount())) {
                        isCanLoadMore = false;
                        mFooterLayout.setGone();
                    }

                } else {
                    isCanLoadMore = false;
                    mFooterLayout.setGone();

                }
                mCommentPage++;


            } catch (Exception e) {
                e.printStackTrace();
            }
            checkDataIsEmpty();
        }
    }

    /**
     * Runs when an API call succeeds: it clears the matching in-flight flag, applies like results
     * to mTempGoodComment, and hands the rest to parserMessage through mHandler. An extra that
     * matches no tag, such as null, or an add-comment result of another type leaves what at 0,
     * which parserMessage ignores.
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
            if (obj instanceof BeanDeal.BeanDealCommentAdd) {
                mAddCommentsResponseData=(BeanDeal.BeanDealCommentAdd)obj;
                isDoSend = false;
                msg.what = WHAT_ADD_NEW_COMMENT;
            }
        }else if (API_COMMENT_LIKE.equals(extra)){
            BaseBean baseBean= (BaseBean) obj;
            if (baseBean != null) {
                // A result code of 0 counts as success: the comment is marked liked and its count
                // goes up by one, for example 4 to 5; otherwise the server tips are shown.
                if(baseBean.getResultCode() == 0&&mTempGoodComment != null) {
                    mTempGoodComment.setIsLike(true);
                    mTempGoodComment.setLikeNum(mTempGoodComment.getLikeNum()+1);
                    Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), baseBean.getTips(), Toast.LENGTH_SHORT).show();
                }
            }
            msg.what=WHAT_LIKE_UNLIKE;
        }else if(API_COMMENT_DELLIKE.equals(extra)){
            BaseBean baseBean= (BaseBean) obj;
            if (baseBean != null && baseBean.getResultCode() == 0&&mTempGoodComment != null){
                mTempGoodComment.setIsLike(false);
                // The count never drops below 0: 1 becomes 0 and 0 stays 0.
                mTempGoodComment.setLikeNum(mTempGoodComment.getLikeNum()-1>0?mTempGoodComment.getLikeNum()-1:0);
                Toast.makeText(getApplicationContext(),"取消点赞成功",Toast.LENGTH_SHORT).show();
            }
            msg.what = WHAT_LIKE_UNLIKE;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Clears the in-flight flag of the failed request so it can be tried again; UI work is posted
     * to mHandler so it runs on that handler's thread.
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
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        } else if (API_COMMENT_LIKE.equals(extra) || API_COMMENT_DELLIKE.equals(extra)) {
            isAddCommentLike = false;
        }
    }

    @Override
    public void resumeNet() {
        super.resumeNet();
    }


    /**
     * Starts one API call by kind: 0 fetches a page of hot comments, 5 per page; 1 fetches a page
     * of normal comments; WHAT_ADD_NEW_COMMENT posts mMsgStr. The first two are skipped while the
     * same kind is in flight, and any exception while building the call is only logged.
     */
    @Override
    protected void request(int schemaDef) {
        try {
            if (schemaDef == 0) {
                if (!isHotRefresh) {
                    isHotRefresh = true;
                    APIDeal api = new APIDeal(this);
                    api.getCommentListOfHot(dealId, mType, "5", String.valueOf(mHotCommentPage), this, LOADING_HOT_COMMENTS);

                }
            } else if (schemaDef == 1) {
                if (!isRefresh) {
                    isRefresh = true;
                    APILocal api = new APILocal(this);
                    api.getCommentList(dealId, mType, String.valueOf(mCommentPage), this, LOADING_NORMAL_COMMENTS);
                }
            } else if (schemaDef == WHAT_ADD_NEW_COMMENT) {
                APILocal api = new APILocal(this);
                // When replying, the full text is the typed text plus cacheStr, for example
                // "agree" to user U's "hi" gives "agree//@U:hi", while the plain typed text and
                // the target's cid go as separate arguments; a top-level comment sends an empty
                // cid.
                api.addComment(dealId, mType, mMsgStr + (mTempReplyComment != null ? cacheStr : ""), mMsgStr, mTempReplyComment != null ? mTempReplyComment.getCid() : "", this, ADD_NEW_COMMENT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gate for like requests: set when one is sent and cleared by parserMessage or
     * onProtocalError, so taps in between are ignored.
     */
    private boolean isAddCommentLike =false;
    /**
     * Like tap from the adapter: group 0 indexes mHotComm and group 1 indexes mDatas. The
     * comment's current like state picks addLike or delLike, and an index out of range is caught
     * and logged.
     */
    @Override
    public void callback(int group, int index) {
        System.out.println("callback group:"+group+" index:"+index);
        if (group == 0 || group == 1) {
            if(group==0){
                try{
                    if(!isAddCommentLike){
                        mTempGoodComment = mHotComm.get(index);
                        APIComment api = new APIComment(this);
                        if(!mTempGoodComment.getIsLike()){
                            isAddCommentLike=true;
                            api.addLike(mType,mTempGoodComment.getCid(),this,API_COMMENT_LIKE);
                        }else{
                            isAddCommentLike=true;
                            api.delLike(mType,mTempGoodComment.getCid(),this,API_COMMENT_DELLIKE);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }else{
                try{
                    if(group==1&&!isAddCommentLike){
                        mTempGoodComment = mDatas.get(index);
                        APIComment api = new APIComment(this);
                        if(!mTempGoodComment.getIsLike()){
                            isAddCommentLike=true;
                            api.addLike(mType,mTempGoodComment.getCid(),this,API_COMMENT_LIKE);
                        }else{
                            isAddCommentLike=true;
                            api.delLike(mType,mTempGoodComment.getCid(),this,API_COMMENT_DELLIKE);
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Tapping a comment makes it the reply target and opens the composer with its quote and saved
     * draft; a bad index is silently ignored.
     */
    @Override
    public void onGroupClick(int group, int index) {
        if (group == 0 || group == 1) {
            try {
                if (group == 0) {
                    mTempReplyComment = mHotComm.get(index);

                    initWrite();
                }else if (group == 1) {
                    mTempReplyComment = mDatas.get(index);
                    initWrite();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * The adapter's load-more for group 0 fetches the next hot page; other groups do nothing here.
     */
    @Override
    public void onLoadingData(int groupData) {
        if (groupData == 0) {
            request(0);//加载热门
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Fires often while scrolling; when the last item, the footer, is visible and more may load,
     * it asks for the next normal page, and the isRefresh gate in request keeps that to one call
     * at a time.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            if (isCanLoadMore) {
                request(1);//加载普通
            }
        }
    }

    /**
     * Posts the composer text: empty text only shows a centered toast in the chosen language;
     * otherwise it marks sending, shows progress, hands WHAT_ADD_NEW_COMMENT to requestData and
     * sends a log entry. The result comes back through onProtocalSuccess or onProtocalError.
     */
    private void doSendAction() {
        mMsgStr = mInput.getText().toString();
        if (TextUtils.isEmpty(mMsgStr)) {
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
            isDoSend = true;
            showProgressDialog();
            requestData(WHAT_ADD_NEW_COMMENT);
            System.out.println(TAG + " 发评论：" + mMsgStr);
            System.out.println(cacheStr);
            sendLog();
        }

    }
    /**
     * Records a deal-comment event against the deal, only when a deal id is known; it passes no
     * extra tag.
     */
    private void sendLog(){
        if(!TextUtils.isEmpty(dealId)) {
            APILog api = new APILog( this);
            api.addLog(APILog.DEAL_COMMENT, dealId, APILog.DEAL_DETAIL, "", "", this, null);
        }
    }


    /**
     * Handles the stored add-comment response: code 0 with data puts the server's comment at the
     * top of mDatas and updates counts; code 1020 builds a local comment to show instead; other
     * codes only show the server tips. The input hint is refreshed at the end.
     */
    private void doSendResult() {
        dismissProgressDialog();
        if (mAddCommentsResponseData.getResult().getCode() == 0) {
            if(mAddCommentsResponseData.getResponseData() !=  null) {
                Comment comment=mAddCommentsResponseData.getResponseData().getComment();


                mDatas.add(0,comment);

                sendCommSuccess();
                if(mAddCommentsResponseData.getResponseData().getReward()!=null){
                    LevelUpInfo reward=mAddCommentsResponseData.getResponseData().getReward();
                    int score = reward.getScore();
                    int gold = reward.getGold();
                    // Rewards with no score and no gold, such as 0 and 0, get a plain success
                    // toast; any positive value shows the score-and-gold toast.
                    if (score <= 0 && gold <= 0) {
                        Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "评论成功" : "success",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        String title="评论奖励";
                        sgToast = new ScoreGoldToast(getApplicationContext(), reward.getScore(),reward.getGold(), title);
                        sgToast.show(-1);
                    }

                    // After 1.5 seconds the reward toast is hidden; a logged-in user with a new
                    // level name then also sees the level-up popup over the list's root view.
                    try {
                        if (UserHelp.isLogin(LocalCommentsActivity.this)
                                && !TextUtils.isEmpty(reward.getNewLevelName())) {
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
                }else{
                    Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "评论成功" : "success", Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(this, SetUtils.isSetChLanguage(this)?"评论出错":"error", Toast.LENGTH_SHORT).show();
            }
        }else{
            try{
                String errStr=mAddCommentsResponseData.getResult().getTips();
                if(mAddCommentsResponseData.getResult().getCode() == 1020){
                    // Builds a placeholder comment with cid set to the deal id or empty, the
                    // logged-in name or a default user label, the text as sent including any
                    // quote, the user avatar if any and the current time in milliseconds, and
                    // shows it as posted.
                    Comment commentTemp = new Comment();
                    commentTemp.setCid(mLocalDeal==null?"":mLocalDeal.dealId);
                    commentTemp.setUser("android客户端");
                    if (UserHelp.isLogin(this) && !TextUtils.isEmpty(UserHelp.getUserName(this))) {
                        commentTemp.setUser(UserHelp.getUserName(this));
                    }
                    commentTemp.setMsg(mMsgStr + (mTempReplyComment != null ? cacheStr : ""));
                    if (!TextUtils.isEmpty(UserHelp.getUserAvatar(this))) {
                        commentTemp.setAvatar(UserHelp.getUserAvatar(this));
                    }
                    commentTemp.setTime(String.valueOf(System.currentTimeMillis()));
                    mDatas.add(0, commentTemp);
                    sendCommSuccess();
                }
                if(!TextUtils.isEmpty(errStr)){
                    Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        setCommentInputHintWithCommentNum();
    }
    /**
     * Bumps the group 1 count: with a deal, nComment plus one, for example 7 to 8; otherwise the
     * adapter's count text plus one, or "1" when it is empty. It then closes the keyboard, resets
     * the composer, rechecks the empty text and scrolls to the first normal item.
     */
    private void sendCommSuccess() {
        if (mAdapter != null) {
            if (mLocalDeal != null) {
                mLocalDeal.nComment = mLocalDeal.nComment + 1;
                mAdapter.setCommentNum(1, String.valueOf(mLocalDeal.nComment));
            } else {
                if (!TextUtils.isEmpty(mAdapter.getCommentNum(1))) {
                    mAdapter.setCommentNum(1, "" + (Integer.parseInt(mAdapter.getCommentNum(1)) + 1));
                } else {
                    mAdapter.setCommentNum(1, "1");
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        setInputMethodState(0);
        clearWrite();
        checkDataIsEmpty();
        try {
            if (mStickyListView != null) {
                // Posted so it runs after the list has laid out the new item; the target is the
                // header view count plus the hot comment count, for example 0 + 5 = 5, just past
                // the hot comments on the new comment at mDatas index 0.
                mStickyListView.post(new Runnable() {
                    @Override
                    public void run() {
                        ExpandableStickyListHeadersListView mStickyListView=LocalCommentsActivity.this.mStickyListView;
                        int headerViewsCount = LocalCommentsActivity.this.mStickyListView.getHeaderViewsCount();
                        mStickyListView.setSelection(headerViewsCount + ((mHotComm == null) ? 0 : mHotComm.size()));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    private void initWrite() {
        mInputLayout.setVisibility(View.VISIBLE);
        mInputTextHintLayout.setVisibility(View.GONE);
        if (mTempReplyComment != null) {
            cacheStr = "//@" + mTempReplyComment.getUser() + ":" + mTempReplyComment.getMsg();
            mInput.setHint("@" + mTempReplyComment.getUser());
            mInput.setText(getReplyStateComment(mTempReplyComment.getCid()));
        } else {
            mInput.setText(getReplyStateComment("0"));
        }
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();

        setInputMethodState(1);
    }

    /**
     * Resets the composer after a post: text, quote, the draft for the current target and the
     * target itself are cleared, and the hint bar text is refreshed. The draft must be removed
     * before mTempReplyComment is nulled, since its key comes from that comment.
     */
    private void clearWrite() {
        cacheStr = "";
        mInput.getText().clear();
        mInput.clearFocus();

        mInputLayout.setVisibility(View.GONE);
        mInputTextHintLayout.setVisibility(View.VISIBLE);
        if (mTempReplyComment != null) {
            removeReplyStateComment(mTempReplyComment.getCid());
        } else {
            removeReplyStateComment("0");
        }
        mTempReplyComment = null;
        mTextShowInput.setText(getCommentInputHintWithCommentNum());
    }

    /**
     * Stores a draft under keytag, overwriting every entry with that key, or adding a new entry
     * when none has it.
     */
    public void saveReplyStateComment(String keytag, String saveReply) {
        Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
        boolean isExist = false;
        synchronized (this) {
            while (iterator.hasNext()) {
                ReplyCommentEditState rc = iterator.next();
                if (rc.mCommentTag.equals(keytag)) {
                    isExist = true;
                    rc.mRelpy = saveReply;
                }
            }
            if (!isExist) {
                ReplyCommentEditState aReply = new ReplyCommentEditState();
                aReply.mCommentTag = keytag;
                aReply.mRelpy = saveReply;
                mReplyStateComment.add(aReply);
            }
        }
    }

    /**
     * Returns the first draft stored under keytag, or an empty string when none is stored.
     */
    public String getReplyStateComment(String keytag) {
        Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
        synchronized (this) {
            while (iterator.hasNext()) {
                ReplyCommentEditState rc = iterator.next();
                if (rc.mCommentTag.equals(keytag))
                    return rc.mRelpy;
            }
        }
        return "";
    }

    /**
     * Drops every draft stored under keytag.
     */
    public void removeReplyStateComment(String keytag) {
        Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
        synchronized (this) {
            while (iterator.hasNext()) {
                ReplyCommentEditState rc = iterator.next();
                if (rc.mCommentTag.equals(keytag)) {
                    iterator.remove();
                }
            }
        }
    }

    /*
     * 0:close   1:open
     */
    private void setInputMethodState(int state) {
        // Any positive state shows the soft keyboard for mInput; zero or less closes it through
        // closeInputMethod.
        if (state > 0) {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            System.out.println(TAG + "  onSetInputMethodState is " + state);
            // Shows the keyboard for the input, leaving it open if it is already showing.
            m.showSoftInput(mInput, 0);
            System.out.println(TAG + "  onSetInputMethodState is :" + state);
        } else {//0
            closeInputMethod();
        }
    }


    /**
     * Hides the keyboard using the focused view's window token; with no focused view the lookup
     * throws, which is swallowed, and the result is always true.
     */
    protected boolean closeInputMethod() {
        try {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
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
     * Builds the prompt in the chosen language, adds the deal's comment count in parentheses when
     * above 0 and ends with "...": a count of 12 gives the prompt followed by "(12)...", while 0
     * or no deal gives the prompt and "...".
     */
    private CharSequence getCommentInputHintWithCommentNum() {
        StringBuilder hint = new StringBuilder();
        if (SetUtils.isSetChLanguage(this)) {
            hint.append("添加一条评论");
        } else {
            hint.append(getString(R.string.en_belvonor_detail_command_hint));
        }
        int num = 0;
        try {
            if (mLocalDeal !=null) {
                num = mLocalDeal.nComment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (num > 0) {
            hint.append(String.format("(%s)", num));
        }
        hint.append("...");
        return hint;
    }
    /**
     * Shows the empty text only when dataIsEmpty finds no real comments; the final branch sets
     * visibility in both cases, so it decides the outcome.
     */
    private void checkDataIsEmpty() {
        if (mDatas!=null) {
            //已加载条数等于评论总数时
            if (mLocalDeal != null && (mLocalDeal.nComment == (mDatas.size() - getEmptyCount()))) {
                mTextEmpty.setVisibility(View.GONE);
            }
        }
        if(dataIsEmpty()){
            mTextEmpty.setVisibility(View.VISIBLE);

        } else {
            if(isCanLoadMore){

            }
            mTextEmpty.setVisibility(View.GONE);

        }
    }

    /**
     * True when mDatas is null or every entry has cid "-100": two entries both "-100" leave 0 real
     * ones and count as empty.
     */
    private boolean dataIsEmpty(){
        boolean empty=true;
        if(mDatas!=null){
            int emptyCommentCount=0;
            for(Comment model:mDatas){
                if("-100".equals(model.getCid())){
                    emptyCommentCount++;
                }
            }
            if(mDatas.size()-emptyCommentCount>0){
                empty=false;
            }
        }
        return empty;
    }

    /**
     * Number of entries with cid "-100", subtracted from the mDatas size wherever loaded comments
     * are compared with a total; 0 for a null list.
     */
    private int getEmptyCount() {
        int emptyCommentCount=0;
        if(mDatas==null){
            return emptyCommentCount;
        }

        for(Comment model: mDatas){
            if("-100".equals(model.getCid())){
                emptyCommentCount++;
            }
        }
        return emptyCommentCount;
    }

    /**
     * Reward toast shared by doSendResult and its delayed tasks, which hide it and reset it to
     * null.
     */
    private ScoreGoldToast sgToast = null;
}
