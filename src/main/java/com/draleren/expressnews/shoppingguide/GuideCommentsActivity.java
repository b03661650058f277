/*
 * Shows the comment thread for a shopping-guide article and lets the user page through comments,
 * post new ones, reply to a comment and like or unlike a comment. The adapter holds two groups:
 * group 0 for hot comments (mHotComm) and group 1 for normal comments (mDatas). request() starts
 * network calls tagged with an extra string. Their results arrive in onProtocalSuccess or
 * onProtocalError, and successes are forwarded as Messages to mHandler so that parserMessage binds
 * them to the lists. Page counters, in-flight flags (isRefresh, isDoSend, isAddCommentLike) and
 * the comment being liked or replied to are fields shared by the click callbacks, the request code
 * and these result handlers. Drafts typed in the input box are saved per reply target, so
 * switching targets brings back earlier text.
 */
package com.draleren.expressnews.shoppingguide;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide.APIShoppingGuide;
import com.CalleTo.CalleTo.ProtocalProcess.Api.shoppingguide.BeanArticle;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.core.internal.DataLoadingListener;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.core.internal.ReplyCallbackGroup;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.utils.ScoreGoldToast;
import com.draleren.expressnews.NewsDetail.ReplyCommentEditState;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideCommAdapter;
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
 * Acts as the adapter's like and reply callback, as the list scroll listener that drives paging,
 * and as the anonymous-comment dialog callback.
 */
public class GuideCommentsActivity extends BaseSimpleAppCompatAct implements ReplyCallbackGroup, DataLoadingListener, AbsListView.OnScrollListener, AnonymousCommDialog.IAnonyComm {
    private final static String TAG = GuideCommentsActivity.class.getSimpleName();

    ExpandableStickyListHeadersListView mStickyListView;
    PtrClassicFrameLayout mPtrClassicFrameLayout;

    private GuideCommAdapter mAdapter;

    /**
     * Outer list whose index 0 is mHotComm and index 1 is mDatas, rebuilt in setViewDatas. Because
     * it holds those same list objects, changing mHotComm or mDatas and calling
     * notifyDataSetChanged is enough to redraw the adapter.
     */
    List<List<PribeNexComment>> mGroupDatas = new ArrayList<>();


    private List<PribeNexComment> mHotComm = new ArrayList<>();
    private List<PribeNexComment> mDatas = new ArrayList<>();
    private List<PribeNexComment> mCopyDatas = new ArrayList<>();
    private boolean isLoadHeader = false;
    private boolean isLoadMore = false;
    protected boolean isHotRefresh = false;
    /**
     * True while a normal-comment page request is in flight. request(1) checks it, so repeated
     * scroll-to-bottom events send only one request; both the success and error handlers clear it.
     */
    protected boolean isRefresh = false;
    /**
     * Gates paging from onScroll. bindNormalCommentData clears it once every comment is loaded or
     * a page comes back empty, and pull-to-refresh sets it again.
     */
    protected boolean isCanLoadMore = false;
    private String mType = "guide";


    /**
     * Page counters start at 1. A page-1 result makes the bind methods clear their list first, and
     * each counter advances only after its page has been bound without an exception.
     */
    private int mHotCommentPage = 1;
    private int mCommentPage = 1;
    /**
     * The comment whose like or unlike request is in flight, taken from the list in callback().
     * onProtocalSuccess updates it in place, parserMessage writes it back into mDatas, and it is
     * then reset to null.
     */
    private PribeNexComment mTempGoodComment = null;
    private String dealId;
    /**
     * Message codes passed from onProtocalSuccess to parserMessage. The value 3 is also the case
     * in request() that posts a new comment.
     */
    private static final int WHAT_LOADING_HOT_COMMENTS = 1;
    private static final int WHAT_LOADING_NORMAL_COMMENTS = 2;
    private static final int WHAT_ADD_NEW_COMMENT = 3;

    /**
     * Tags passed as the extra of each API call and handed back to onProtocalSuccess and
     * onProtocalError, so they can tell which request finished.
     */
    private static final String LOADING_HOT_COMMENTS = "loading.hot.comments";
    private static final String LOADING_NORMAL_COMMENTS = "loading.normal.comments";
    private static final String ADD_NEW_COMMENT = "add.new.comment";

    private static final String API_COMMENT_LIKE = "api_comment_like";
    private static final String API_COMMENT_DELLIKE = "api_comment_dellike";
    private static final int GET_REPLY = 3;

    /**
     * Unsent draft text, one entry per reply target, keyed by the target comment's id or by "0"
     * for a top-level comment.
     */
    private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<>();
    private PribeNexComment mTempReplyComment = null;
    private String cacheStr = "";
    protected boolean isDoSend = false;
    /**
     * Keys of the form "Cmt_" + id for comments already in mDatas, used to skip duplicates when
     * pages overlap. It is cleared together with mDatas whenever page 1 is bound.
     */
    LinkedHashSet<String> mFiltSet = new LinkedHashSet<>();
    private View mFooterView;
    private TextView mTextEmpty;
    private ImageButton mMore;
    private LinearLayout mInputLayout;
    private LinearLayout mInputTextHintLayout;
    private EditText mInput;
    private Button mSendBtn;
    private TextView mTextShowInput;
    private RelativeLayout mFooterLoadingLayout;
    private RelativeLayout mFooterRLLayout;
    private TextView mTitle;
    protected LoadingLayout mFooterLayout;
    private static final int WHAT_LIKE_UNLIKE = 4;
    private ScoreGoldToast sgToast = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_comments_layout);
        // dealId comes from "guideId" first. The "guide" branch below replaces it with the
        // article's own id, and only when type is "guide".
        dealId = getIntent().getStringExtra("guideId");
        mType = getIntent().getStringExtra("type");
        if (getIntent().hasExtra("guideId")) {
            dealId = getIntent().getStringExtra("guideId");
        }
        // "nodata" turns on isAutuOpenInput, which makes setViewDatas open the top-level input
        // right away and keeps the resize listener from collapsing it.
        if (getIntent().hasExtra("nodata")) {
            isAutuOpenInput = getIntent().getBooleanExtra("nodata", false);
        }
        if (getIntent().hasExtra("guide")) {
            if ("guide".equals(mType)) {
                // mGuide supplies the comment count used by the input hint, by sendCommSuccess and
                // by the empty check. For any other type it stays null, and those places fall back
                // to other values.
                mGuide = (ArticleInfo) getIntent().getSerializableExtra("guide");
                dealId = mGuide.getId();
            }
        }
        isCanLoadMore = true;
        init(1);
        // mTitle is assigned in setupView, so this line depends on that having already run.
        mTitle.setText(SetUtils.isSetChLanguage(this) ? "全部评论" : "Comments");
    }

    AnonymousCommDialog dialog = null;
    private boolean isAutuOpenInput = false;

    @Override
    public void doAnonyComm() {
        // Called from the anonymous-comment dialog: the dialog is closed first, then the current
        // input text is sent.
        dialog.dismiss();
        doSendAction();
    }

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
        // The send button is enabled only while the box has text. The button is hidden at the GONE
        // call below, so sending normally goes through the keyboard's send action.
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit at any position after the first character ends the auto-open mode. From
                // then on, a keyboard-close resize collapses the input like it does elsewhere.
                if (start > 0 && isAutuOpenInput) {
                    isAutuOpenInput = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    mSendBtn.setEnabled(false);
                }
            }
        });
        dialog = new AnonymousCommDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog callback is registered through a static setter, so doAnonyComm reaches this
        // activity.
        AnonymousCommDialog.setiAnonyComm(this);
        mSendBtn.setVisibility(View.GONE);
        mInput.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mInput.setInputType(InputType.TYPE_CLASS_TEXT);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isDone = false;

                // Only the send action is consumed; returning true keeps the editor from applying
                // its default handling. A user who is not logged in is sent to LoginActivity, and
                // the text stays in the box.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    isDone = true;
                    if (UserHelp.isLogin(GuideCommentsActivity.this)) {
                        doSendAction();
                    } else {
                        startActivity(new Intent(GuideCommentsActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }
                }
                return isDone;
            }
        });
        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrlayout);
        mStickyListView = (ExpandableStickyListHeadersListView) findViewById(R.id.stickylist);
        mStickyListView.setAreHeadersSticky(false);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the list content is scrolled to the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both flags are cleared and both pages reset to 1 before requesting, so a stuck
                // in-flight flag cannot block the refresh. The page-1 result then clears mDatas
                // and mFiltSet before refilling them.
                isHotRefresh = false;
                isRefresh = false;
                isCanLoadMore = true;
                mHotCommentPage = 1;
                mCommentPage = 1;
                request(1);
            }
        });

        mStickyListView.setOnScrollListener(this);
        // Footer row that shows a loading state under the list. bindNormalCommentData hides it
        // once no more pages remain.
        mFooterLayout = new LoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mFooterLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mFooterLayout.setTextColor(getResources().getColor(R.color.black));
        mFooterLayout.refreshing();
        mStickyListView.addFooterView(mFooterLayout);
        mAdapter = new GuideCommAdapter("1", "1", this, mGroupDatas, this);
        mAdapter.loadHotCommentsClick = true;
        mAdapter.showAllClick = false;
        mAdapter.mHotCommentsListener = this;
        mStickyListView.setAdapter(mAdapter);
        // When the hot-comments header (id 0) becomes sticky, its title and count are tinted with
        // dm_main. A missing color resource is only printed.
        mStickyListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                if (header != null) {
                    View childView = header.findViewById(R.id.head_listhead);
                    if (childView != null) {
                        TextView command_text = (TextView) childView.findViewById(R.id.belvonor_command_text);
                        if (headerId == 0) {//表示热门评论
                            try {
                                command_text.setTextColor(getResources().getColor(R.color.dm_main));
                                ((TextView) childView.findViewById(R.id.news_command_num)).setTextColor(getResources().getColor(R.color.dm_main));
                            } catch (Resources.NotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // Binds the two group lists to the adapter before the resize listener is attached.
        initData();
        ((ResizeLayout) findViewById(R.id.main_layout)).setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A height that grows or stays the same is taken as the keyboard closing. For
                // example, h=1200 and oldh=700 gives 500 >= 0, so the input collapses to the hint
                // bar, loses focus and its draft is saved under the reply target's id or "0". A
                // shrink such as 700 from 1200 does nothing.
                if (h - oldh >= 0) {
                    if (!isAutuOpenInput) {
                        mInputLayout.setVisibility(View.GONE);
                        mInputTextHintLayout.setVisibility(View.VISIBLE);
                        mTextShowInput.setText(getCommentInputHintWithCommentNum());
                        // 输入框失去焦点
                        mInput.setFocusable(false);
                        mInput.setFocusableInTouchMode(false);
                        if (mTempReplyComment != null) {
                            saveReplyStateComment(mTempReplyComment.getId(), mInput.getText().toString());
                        } else {
                            saveReplyStateComment("0", mInput.getText().toString());
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Any touch ends the auto-open mode, so an input opened from the "nodata" extra stays open
        // only until the user first touches the screen.
        isAutuOpenInput = false;
        return super.dispatchTouchEvent(event);
    }

    private void initData() {
        setViewDatas();
    }

    /**
     * Rebuilds the group list as [mHotComm, mDatas], recreating either list if it is null, and
     * hands it to the adapter. If auto-open is on, the reply target is reset and the top-level
     * input is opened.
     */
    private void setViewDatas() {
        mGroupDatas = new ArrayList<List<PribeNexComment>>();
        if (mHotComm == null) {
            mHotComm = new ArrayList<>();
        }
        mGroupDatas.add(0, mHotComm);

        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        mGroupDatas.add(1, mDatas);
        mAdapter.setDatas(mGroupDatas);
        mAdapter.notifyDataSetChanged();
        if (isAutuOpenInput) {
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
            // The hint bar opens a fresh top-level comment, and only for a logged-in user with a
            // known dealId. Resetting cacheStr and mTempReplyComment keeps a previous reply quote
            // out of the new comment.
            case R.id.text_show_input:
                if (UserHelp.isLogin(GuideCommentsActivity.this)) {
                    if (!TextUtils.isEmpty(dealId)) {
                        cacheStr = "";
                        mTempReplyComment = null;
                        setCommentInputHintWithCommentNum();
                        initWrite();
                    }
                } else {
                    startActivity(new Intent(GuideCommentsActivity.this, LoginActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case WHAT_LOADING_HOT_COMMENTS:
                BeanArticle.BeanArticleCommList hotCommentList = (BeanArticle.BeanArticleCommList) msg.obj;
                bindHotCommentData(hotCommentList);
                break;
            case WHAT_LOADING_NORMAL_COMMENTS:
                BeanArticle.BeanArticleCommList normalCommentList = (BeanArticle.BeanArticleCommList) msg.obj;
                bindNormalCommentData(normalCommentList);
                // Ends the pull-to-refresh animation once a normal-comment page has been bound.
                mPtrClassicFrameLayout.refreshComplete();
                break;
            case WHAT_ADD_NEW_COMMENT:
                doSendResult();
                break;
            case WHAT_LIKE_UNLIKE:
                // Releases the like lock so the next like tap can send a request.
                isAddCommentLike = false;
                if (mTempGoodComment != null) {
                    if (mDatas != null) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            // mTempGoodComment was updated in place by onProtocalSuccess, so this
                            // swaps it into every mDatas slot with the same id.
                            // notifyDataSetChanged then redraws the like state for both groups.
                            if (mDatas.get(i).getId().equals(mTempGoodComment.getId())) {
                                mDatas.remove(i);
                                mDatas.add(i, mTempGoodComment);
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
                mTempGoodComment = null;
                break;
        }
    }

    private void bindHotCommentData(BeanArticle.BeanArticleCommList hotCommentList) {
        if (hotCommentList != null) {
            try {
                int hotTotal = hotCommentList.getResponseData().getTotal();
                // On page 1 the hot list is cleared, and group 0's header count is set to the
                // server total.
                if (mHotCommentPage == 1) {
                    mHotComm.clear();
                    mAdapter.setCommentNum(0, hotTotal + "");
                }
                // Fewer than 5 comments (the page size used in request) means the last hot page
                // has arrived. For example, a total of 7 gives pages of 5 and 2; the second page
                // turns hot paging off.
                if (hotCommentList.getResponseData().getComments().size() < 5) {
                    mAdapter.canLoadHotCommentsMore = false;
                } else {
                    mAdapter.canLoadHotCommentsMore = true;
                }
                // A page is appended only while fewer comments are held than the server total. A
                // page fetched after the list is already full is dropped.
                if (mHotComm.size() < hotTotal) {
                    mHotComm.addAll(hotCommentList.getResponseData().getComments());
                }
                mAdapter.notifyDataSetChanged();
                mHotCommentPage++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private int total = 0;

    private void bindNormalCommentData(BeanArticle.BeanArticleCommList normalCommentList) {

        if (normalCommentList != null) {
            // The total is read inside the try block, so a missing response body is caught below.
            try {
                // The total is kept in a field so the load-more check below can compare it with
                // the number of real comments held.
                total = normalCommentList.getResponseData().getTotal();
                if (mCommentPage == 1) {
                    mFiltSet.clear();
                    mDatas.clear();
                    // Page 1 resets mDatas, mFiltSet and group 1's header count before the first
                    // page is added.
                    mAdapter.setCommentNum(1, String.valueOf(total));
                }
              List<PribeNexComment> tmpList = normalCommentList.getResponseData()
                            .getComments();
              if(tmpList != null){
                  for (
                          PribeNexComment aCmt : tmpList
                          ) {
                      String aKey = "Cmt_"+aCmt.getId();
                      // Skips a comment already added from an earlier page, since pages can
                      // overlap when new comments shift the server's order.
                      if(mFiltSet.contains(aKey)) continue;
                      mFiltSet.add(aKey);
                      mDatas.add(aCmt);
                  }
              }
              mAdapter.notifyDataSetChanged();
            if (normalCommentList.getResponseData().getComments().size() > 0) {
                isCanLoadMore = true;
                // Paging stops once the held comments, not counting ids equal to "-100", match the
                // server total. For example, a total of 12 is reached after pages of 5, 5 and 2,
                // and the footer is hidden.
                if(total == mDatas.size() - getEmptyCount()){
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
        // Runs for any non-null result, even when the bind above threw, so the empty text matches
        // the list's current contents.
        checkDataIsEmpty();
        }
    }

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
            if (obj instanceof BeanArticle.BeanArticleAddComm) {
                mAddCommentsResponseData = (BeanArticle.BeanArticleAddComm) obj;
                isDoSend = false;
                msg.what = WHAT_ADD_NEW_COMMENT;
            }
        } else if (API_COMMENT_LIKE.equals(extra)) {
            BaseBean baseBean = (BaseBean) obj;
            if (baseBean != null) {
                // A like is applied only when the result code is 0 and a comment is pending. The
                // count rises by one in place, and any other result shows the server's tip.
                if (baseBean.getResultCode() == 0 && mTempGoodComment != null) {
                    mTempGoodComment.setLike(true);
                    mTempGoodComment.setLikeNum(mTempGoodComment.getLikeNum() + 1);
                    Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), baseBean.getTips(), Toast.LENGTH_SHORT).show();
                }
            }
            msg.what = WHAT_LIKE_UNLIKE;
        }else if (API_COMMENT_DELLIKE.equals(extra)) {
            BaseBean baseBean = (BaseBean) obj;
            if (baseBean != null) {
                if (baseBean.getResultCode() == 0 && mTempGoodComment != null) {
                    mTempGoodComment.setLike(false);
                    // The unliked count is floored at zero: 1 becomes 0, and 0 stays 0 instead of
                    // becoming -1.
                    mTempGoodComment.setLikeNum(mTempGoodComment.getLikeNum() - 1 > 0 ? mTempGoodComment.getLikeNum() - 1 : 0);
                    Toast.makeText(getApplicationContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
                }
            }
            msg.what = WHAT_LIKE_UNLIKE;
        }
        mHandler.sendMessage(msg);
    }

    @Override
    public void onProtocalError(Object obj, Object extra) {
        // On error, the flag for the matching request is cleared, which lets the same load or
        // send be tried again, and its refresh header or progress dialog is closed.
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
        }else if (ADD_NEW_COMMENT.equals(extra)) {
            isDoSend = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        } else if (API_COMMENT_LIKE.equals(extra) || API_COMMENT_DELLIKE.equals(extra)) {
            // Only the like lock is released; the pending comment keeps its old like state and is
            // replaced by the next tap.
            isAddCommentLike = false;
        }
    }

    @Override
    public void resumeNet() {
        super.resumeNet();
    }

    @Override
    protected void request(int schemaDef) {
        APIShoppingGuide api = new APIShoppingGuide(this);
        try {
            // Page size 5, which bindHotCommentData's "< 5" test also uses to detect the last hot
            // page.
            int pageSize = 5;
            switch (schemaDef) {
                case 1://普通评论
                    if (!isRefresh) {
                        isRefresh = true;
                        // The "false" argument is passed as it stands. The in-flight flag is set
                        // before the call so that scroll events firing in the meantime do not
                        // repeat it.
                        api.getShoppingGuideComm(dealId, "false", mCommentPage, pageSize, this, LOADING_NORMAL_COMMENTS);
                    }
                    break;
                case WHAT_ADD_NEW_COMMENT:
                    // The reply target's id, or "" for a top-level comment, then the text with the
                    // quote appended when replying. For example, replying to Ann's "nice" with
                    // "agree" sends "agree//@Ann:nice", with the plain text as the last message
                    // argument.
                    api.addShoppingGuideComm(dealId, mTempReplyComment != null ? mTempReplyComment.getId() : "", mMsgStr + (mTempReplyComment != null ? cacheStr : ""), mMsgStr, this, ADD_NEW_COMMENT);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isAddCommentLike = false;

    @Override
    public void callback(int group, int index) {
        System.out.println("callback group:" + group + " index:" + index);
        APIShoppingGuide api = new APIShoppingGuide(this);
        if (group == 0 || group == 1) {
            if (group == 0) {
                try {
                    if (!isAddCommentLike) {
                        mTempGoodComment = mHotComm.get(index);
                        if (mTempGoodComment.getLike() == false) {
                            isAddCommentLike = true;
                            api.likeShoppingGuideComm(mTempGoodComment.getId(), this, API_COMMENT_LIKE);
                        }else{
                            isAddCommentLike = true;
                            api.dellikeShoppingGuideComm(mTempGoodComment.getId(), this, API_COMMENT_DELLIKE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (group == 1) {
                        if (!isAddCommentLike) {
                            mTempGoodComment = mDatas.get(index);
                            if (mTempGoodComment.getLike() == false) {
                                isAddCommentLike = true;
                                api.likeShoppingGuideComm(mTempGoodComment.getId(), this, API_COMMENT_LIKE);
                            }else{
                                isAddCommentLike = true;
                                api.dellikeShoppingGuideComm(mTempGoodComment.getId(), this, API_COMMENT_DELLIKE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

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

    @Override
    public void onLoadingData(int groupData) {

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is visible; for example, first 10 plus 5 visible equals total 15.
        // This fires on every scroll callback at the bottom, and request(1) relies on isRefresh to
        // send only one page at a time.
        if (((firstVisibleItem + visibleItemCount) == totalItemCount)) {
            if (isCanLoadMore) {
                request(1);
            }
        }
    }

    protected String mMsgStr;
    private BeanArticle.BeanArticleAddComm mAddCommentsResponseData;

    private void doSendAction() {
        // The raw text is kept in mMsgStr because request() and doSendResult read it after this
        // method returns.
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
            // Sets the send flag, shows the progress dialog and starts the request. The dialog is
            // dismissed in doSendResult or in onProtocalError.
            isDoSend = true;
            showProgressDialog();
            requestData(WHAT_ADD_NEW_COMMENT);
            System.out.println(TAG + " 发评论：" + mMsgStr);
            System.out.println(cacheStr);
            sendLog();
        }
    }


    private void sendLog() {

        // A comment log entry is recorded only when there is a deal id.
        if (!TextUtils.isEmpty(dealId)) {
            APILog api = new APILog(this);
            api.addLog(APILog.DEAL_COMMENT, dealId, APILog.DEAL_DETAIL, "", "", this, null);
        }

    }

    private void doSendResult() {
        dismissProgressDialog();
        // Code 0 with response data puts the server's comment at the top of the normal list. Code
        // 0 without data only shows an error toast.
        if (mAddCommentsResponseData.getResult().getCode() == 0) {
            if (mAddCommentsResponseData.getResponseData() != null) {
                PribeNexComment comment = mAddCommentsResponseData.getResponseData().getComment();
                mDatas.add(0, comment);
                sendCommSuccess();
                Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "评论成功" : "success", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "评论出错" : "error", Toast.LENGTH_SHORT).show();
            }

        } else {

            try {
                String errStr = mAddCommentsResponseData.getResult().getTips();
                // For result code 1020 a local comment is built and shown at the top: the author
                // defaults to "android客户端" and is replaced by the logged-in user's name and avatar
                // when known. The message includes the reply quote, and the time is set to now.
                if (mAddCommentsResponseData.getResult().getCode() == 1020) {
                    mCommentTemp = new PribeNexComment();
                    mCommentTemp.setId(mGuide.getId());
                    UserInfo user = new UserInfo();
                    user.setName("android客户端");
                    if (UserHelp.isLogin(GuideCommentsActivity.this) && !TextUtils.isEmpty(UserHelp.getUserName(GuideCommentsActivity.this))) {
                        user.setName(UserHelp.getUserName(GuideCommentsActivity.this));
                    }
                    if (!TextUtils.isEmpty(UserHelp.getUserAvatar(GuideCommentsActivity.this))) {
                        user.setAvatar(UserHelp.getUserAvatar(GuideCommentsActivity.this));
                    }
                    mCommentTemp.setAuthor(user);
                    mCommentTemp.setMessage(mMsgStr + (mTempReplyComment != null ? cacheStr : ""));
                    mCommentTemp.setPublishedTime(System.currentTimeMillis());
                    mDatas.add(0, mCommentTemp);
                    sendCommSuccess();
                }
                // Any server tip is shown, including alongside the locally added comment.
                if (!TextUtils.isEmpty(errStr)) {
                    Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Refreshes the hint, which counts comments from mGuide.
        setCommentInputHintWithCommentNum();
    }

    private PribeNexComment mCommentTemp = new PribeNexComment();

    private void sendCommSuccess() {
        if (mAdapter != null) {
            // Bumps the visible count. When mGuide has a positive count, that count is incremented
            // and shown; otherwise the adapter's current group-1 text is parsed and incremented,
            // for example "4" to "5", or set to "1" if it is empty.
            if (mGuide != null && mGuide.getCommentNum() > 0) {
                mGuide.setCommentNum(mGuide.getCommentNum() + 1);
                mAdapter.setCommentNum(1, "" + mGuide.getCommentNum());
            } else {
                if (!TextUtils.isEmpty(mAdapter.getCommentNum(1))) {
                    mAdapter.setCommentNum(1, "" + (Integer.parseInt(mAdapter.getCommentNum(1)) + 1));
                } else {
                    mAdapter.setCommentNum(1, "1");
                }
            }
            mAdapter.notifyDataSetChanged();
        }
        // Closes the keyboard and empties the input before rechecking the empty text.
        setInputMethodState(0);
        clearWrite();
        checkDataIsEmpty();
        try {
            if (mStickyListView != null) {
                // Posted so it runs after the list has processed the data change. It jumps to the
                // first normal comment, which sits after the header views and all hot comments,
                // where the new comment was inserted.
                mStickyListView.post(new Runnable() {
                    @Override
                    public void run() {
                        mStickyListView.setSelection(mStickyListView.getHeaderViewsCount() + (mHotComm != null ? mHotComm.size() : 0));
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private ArticleInfo mGuide;

    private void initWrite() {
        mInputLayout.setVisibility(View.VISIBLE);
        mInputTextHintLayout.setVisibility(View.GONE);
        if (mTempReplyComment != null) {
            cacheStr = "//@" + mTempReplyComment.getAuthor().getName() + ":" + mTempReplyComment.getMessage();
            mInput.setHint("@" + mTempReplyComment.getAuthor().getName());
            mInput.setText(getReplyStateComment(mTempReplyComment.getId()));
        } else {
            mInput.setText(getReplyStateComment("0"));
        }
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
        setInputMethodState(1);
    }

    /**
     * The draft is removed under the current target before mTempReplyComment is cleared, because
     * the key depends on it.
     */
    private void clearWrite() {
        cacheStr = "";
        mInput.getText().clear();
        mInput.clearFocus();
        mInputLayout.setVisibility(View.GONE);
        mInputTextHintLayout.setVisibility(View.VISIBLE);
        if (mTempReplyComment != null) {
            removeReplyStateComment(mTempReplyComment.getId());
        } else {
            removeReplyStateComment("0");
        }
        mTempReplyComment = null;
        mTextShowInput.setText(getCommentInputHintWithCommentNum());
    }

    /**
     * 当回复状态切换的时候，保存回复字符串
     */
    public void saveReplyStateComment(String tag, String reply) {
        // Linear search by tag: every matching entry gets the new text, and a new entry is added
        // only when none matched.
        boolean isExist = false;
        Iterator replyIter = mReplyStateComment.iterator();
        ReplyCommentEditState rc;
        synchronized (this) {
            while (replyIter.hasNext()) {
                rc = (ReplyCommentEditState) replyIter.next();
                if (rc.mCommentTag.equals(tag)) {
                    isExist = true;
                    rc.mRelpy = reply;
                }
            }
            if (!isExist) {
                ReplyCommentEditState aReply = new ReplyCommentEditState();
                aReply.mCommentTag = tag;
                aReply.mRelpy = reply;
                mReplyStateComment.add(aReply);
            }
        }
    }

    /**
     * 当回复状态切换的时候，获得回复字符串
     */
    public String getReplyStateComment(String tag) {
        // Returns the first draft stored for the tag, or "" if there is none, so the input is
        // cleared for a target with no draft.
        Iterator replyIter = mReplyStateComment.iterator();
        ReplyCommentEditState rc;
        synchronized (this) {
            while (replyIter.hasNext()) {
                rc = (ReplyCommentEditState) replyIter.next();
                if (rc.mCommentTag.equals(tag)) {
                    return rc.mRelpy;
                }
            }
        }
        return "";
    }

    /**
     * 当回复状态切换的时候，删除回复字符串
     */
    public void removeReplyStateComment(String tag) {
        // Removes every entry with the tag through the iterator, which keeps the loop valid while
        // removing.
        Iterator replyIter = mReplyStateComment.iterator();
        ReplyCommentEditState rc;
        synchronized (this) {
            while (replyIter.hasNext()) {
                rc = (ReplyCommentEditState) replyIter.next();
                if (rc.mCommentTag.equals(tag)) {
                    replyIter.remove();
                }
            }
        }
    }

    /**
     * A positive argument shows the keyboard; zero or less hides it.
     */
    private void setInputMethodState(int i) {
        if (i > 0) {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            System.out.println(TAG + "  onSetInputMethodState is " + i + "");
            // Shows the keyboard for the input, leaving it open if it is already showing. initWrite
            // has already given mInput focus, so typing goes there.
            m.showSoftInput(mInput, 0);
            System.out.println(TAG + "  onSetInputMethodState is :" + i + "");
        } else {
            closeInputMethod();
        }
    }

    /**
     * Hides the keyboard from the window of the focused view. When no view has focus the call
     * throws and the exception is swallowed; the method returns true either way.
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
     * Builds a hint such as the localized "add a comment" text plus "(12)..." when mGuide reports
     * 12 comments. With no mGuide or a count of zero, only the text and "..." are used.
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
            if (mGuide != null && mGuide.getCommentNum() > 0) {
                num = mGuide.getCommentNum();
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
     * 检查评论是否为空
     */
    private void checkDataIsEmpty() {
        // Hides the empty text when mGuide's count equals the real comments held. The dataIsEmpty
        // check below then sets visibility in every case, so that check decides the final state.
        if(mDatas != null  && mGuide != null){
            if(mGuide.getCommentNum() > 0 && mGuide.getCommentNum() == mDatas.size() - getEmptyCount()){
                mTextEmpty.setVisibility(View.GONE);
            }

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
     * Entries with id "-100" are not counted. A list of only such entries, an empty list or a null
     * list is empty; for example, ["-100"] gives 1 - 1 = 0, which is empty.
     */
    private boolean dataIsEmpty() {
        boolean isEmpty = false;
        if (mDatas != null) {
            int emptyCommentCount = 0;
            for (PribeNexComment comment : mDatas) {
                if ("-100".equals(comment.getId())) {
                    emptyCommentCount++;
                }
            }
            if ((mDatas.size() - emptyCommentCount) > 0) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }
        } else {
            isEmpty = true;
        }
        return isEmpty;
    }

    /**
     * Counts entries with id "-100", or returns 0 when mDatas is null. Subtracting this from
     * mDatas.size() gives the number of real comments, which is compared with server and article
     * totals.
     */
    private int getEmptyCount(){
        int emptyCommentCount = 0;
        if (mDatas == null) {
            return emptyCommentCount;
        }
        for (PribeNexComment comment : mDatas) {
            if ("-100".equals(comment.getId())) {
                emptyCommentCount++;
            }
        }
        return emptyCommentCount;
    }

}
