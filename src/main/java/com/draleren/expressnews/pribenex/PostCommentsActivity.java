/*
 * Shows the comments of one post, either a pribenex or a subject, loads them ten per page through
 * pull-to-refresh and scrolling to the list end, and lets the user write, reply to and delete
 * comments. Each request goes out through APIPribeNex or APISubject with a string tag.
 * onProtocalSuccess matches that tag, stores the response bean in a field and posts a message
 * number to mHandler. parserMessage then binds a page, applies a write result, opens the reply
 * composer (5600), starts a delete (5601) or applies a delete result (101, 102). The shared state
 * is mDatas with its id set mFiltSet, the page counter mPage, the string counter mCommentNum, the
 * reply target mTempReplyComment and input drafts keyed by comment id, or "0" for a top-level
 * comment. A draft is saved when the keyboard closes, restored by initWrite and dropped by
 * clearWrite after a successful send.
 */
package com.draleren.expressnews.pribenex;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.APISubject;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.BeanSubject;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DmComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import app.message2.LevelUpInfo;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.core.internal.DataLoadingListener;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.MyDialog;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.text.LanguageUtils;
import com.draleren.expressnews.NewsDetail.ReplyCommentEditState;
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
 * 贴子评论页
 */
public class PostCommentsActivity extends BaseSimpleAppCompatAct implements ReplyCallback, DataLoadingListener, AbsListView.OnScrollListener {
    /**
     * Prefix for the console lines printed while sending and while showing the keyboard.
     */
    private static final String TAG = PostCommentsActivity.class.getSimpleName();

    /**
     * Codes for request: GET_COMMENT_DATAS asks for page mPage of the list, and
     * REPLAY_COMMENT_DATAS posts the current input text.
     */
    private static final int GET_COMMENT_DATAS = 0;
    private static final int REPLAY_COMMENT_DATAS = 1;

    /**
     * Of the MSG_WHAT codes, parserMessage handles only MSG_WHAT_BINDLIST_TWO and MSG_WHAT_WRITE.
     * It also handles the bare numbers 5600, 5601, 101 and 102.
     */
    private static final int MSG_WHAT_LIKE = 4;
    private static final int MSG_WHAT_UNLIKE = 5;
    private static final int MSG_WHAT_FAVORITE = 6;
    private static final int MSG_WHAT_UNFAVORITE = 7;
    private static final int MSG_WHAT_UI_RELOADING_DATA = 8;
    private static final int MSG_WHAT_UI_DELETEMOONSHOW = 9;
    private static final int MSG_WHAT_UI_REPORTMOONSHOW = 10;
    private static final int MSG_WHAT_PRIBENEX_RECOMMEND = 11;
    private static final int MSG_WHAT_BINDLIST_ONE = 1;
    private static final int MSG_WHAT_BINDLIST_TWO = 2;
    private static final int MSG_WHAT_WRITE = 12;
    public static final String API_LIKE = "api_like";
    public static final String API_UNLIKE = "api_unlike";
    public static final String API_ADDFAVORITE = "api_addfavorite";
    public static final String API_DELFAVORITE = "api_delfavorite";
    public static final String API_DELMOONSHOW = "api_delmoonshow";
    public static final String API_REPORTMOONSHOW = "api_reportmoonshow";
    public static final String API_PRIBENEX_RECOMMEND = "api_pribenex_recomment";
    /**
     * Equals the literal tag that request passes to both add calls, which is how onProtocalSuccess
     * recognises a write reply.
     */
    private static final String API_WRITE_COMMENT = "api_write";
    /**
     * These delete tags have the same text as the literals onProtocalSuccess compares against, so
     * changing one means changing both.
     */
    private static final String API_DELETE_PRIBENEX_COMMENT = "api_delete_pribenex_comment";

    private static final String API_DELETE_SUBJECT_COMMENT = "api_delete_subject_comment";

    /**
     * Post id from the intent. It is sent with every list and add call and used as the id of the
     * local comment built for code 1020.
     */
    private String mId;

    /**
     * Either "pribenex" or "subject". It picks APIPribeNex or APISubject for every call, and any
     * other value makes send, load and delete do nothing.
     */
    private String type;

    /**
     * Comment count kept as a string. It comes from the intent, is replaced by every list reply
     * and goes up or down by one after a local send or delete. Wherever it is parsed for the hint,
     * send or delete, an empty value counts as 0.
     */
    private String mCommentNum;

    private TextView mTitle;
    private ImageButton mMore;
    private TextView mTextEmpty;
    ResizeLayout mainLayout;
    private LinearLayout mInputTextHintLayout;
    private TextView mTextShowInput;
    private LinearLayout mInputLayout;
    private EditText mInput;
    private Button mSendBtn;

    ExpandableStickyListHeadersListView mStickyListView;
    PtrClassicFrameLayout mPtrClassicFrameLayout;
    protected LoadingLayout mFooterLayout;

    /**
     * Rows shown by the adapter, which is given this list. Every change here is followed by
     * notifyDataSetChanged or a new adapter.
     */
    private List<PribeNexComment> mDatas = new ArrayList<PribeNexComment>();
    /**
     * Buffer for the page just received. setData2List merges it into mDatas and then clears it.
     */
    private List<PribeNexComment> mCopyDatas = new ArrayList<PribeNexComment>();

    /**
     * Next page to request, starting at 1. It rises by one after each bind and goes back to 1 on
     * pull-to-refresh.
     */
    private int mPage = 1;

    // 点赞
    private PribeNexComment mTempGoodComment = null;
    // 回复评论
    private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<ReplyCommentEditState>();
    /**
     * Comment made, filled in and shown at the top each time posting returns code 1020.
     */
    private PribeNexComment mCommentTemp = new PribeNexComment();
    PostCommentsAdatper mAdapter;
    /**
     * Comment being replied to. Null means a top-level comment on the post, and the id then sent
     * as the parent is the empty string.
     */
    private PribeNexComment mTempReplyComment = null;
    private String cacheStr = "";// 回复这条评论xxx@xxx(author)　评论内容message//

    protected String mMsgStr;

    protected boolean isDoSend = false;

    private boolean isLoadHeader = false;

    private boolean isLoadMore = false;
    protected boolean isHotRefresh = false;
    protected boolean isRefresh = false, isCanLoadMore = false;

    private int mHotCommentPage = 1;

    private int mCommentPage = 1;

    ScoreGoldToast sgToast;
    /**
     * Response beans are parked in these fields by onProtocalSuccess and read back when the
     * matching message reaches parserMessage.
     */
    private BeanPribeNex.BeanPribeNexCommentAdd mWriteResponseData;
    BeanPribeNex.BeanPribeNexCommentDel mBeanPribeNexDel;
    /**
     * Pending delete target. onClick(int) sets it and the 5601 message sets it again.
     * deleteCommSuccess removes it from mDatas and then clears it.
     */
    PribeNexComment aDeletePribeNexComment;

    BeanSubject.BeanSubjectCommDel mBeanSubjectCommDel;

    /**
     * Ids already in mDatas, so a comment that appears on two pages is shown once.
     */
    LinkedHashSet<String> mFiltSet = new LinkedHashSet<String>();

    /**
     * Lets an empty first result open the composer only one time.
     */
    private boolean isAutuOpenInput = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comments_list_post_layout);
        // The intent supplies the post id, the type that picks the API, and the starting comment
        // count that the input hint shows until a list reply replaces it.
        mId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        mCommentNum = getIntent().getStringExtra("commentNum");
        // Starting with loading allowed lets onScroll ask for a page as soon as the list end,
        // which includes the footer row, is visible.
        isCanLoadMore = true;
        init(0);
        mTitle.setText("全部评论");
    }

    @Override
    protected void setupView() {
        mTitle = (TextView) findViewById(R.id.title_hint_text);
        findViewById(R.id.imagebtn_back).setOnClickListener(this);

        mMore = (ImageButton) findViewById(R.id.imagebtn_more);
        mMore.setOnClickListener(this);
        // The more button stays invisible, and in onClick(View) its id falls through to the
        // default case.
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
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button only tracks whether there is text, because it is hidden just
                // below. Sending then normally goes through the keyboard's send action.
                if (s.length() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    mSendBtn.setEnabled(false);
                }
            }
        });


        mSendBtn.setVisibility(View.GONE);
        mInput.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Single-line text with IME_ACTION_SEND makes the keyboard offer a send key instead of a
        // new line, and pressing it reaches the listener below.
        mInput.setInputType(InputType.TYPE_CLASS_TEXT);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // Only pribenex comments require a login before sending; subject comments are
                    // sent straight away.
                    if ("pribenex".equals(type)) {

                        if (UserHelp.isLogin(getApplication())) {
                            doSendAction();
                        } else {
                            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                        }

                    } else if ("subject".equals(type)) {
                        doSendAction();
                    }

                    // Returning true consumes the send action even when type matched neither
                    // value, so the keyboard does not run its default action for it.
                    ret = true;
                }
                return ret;
            }
        });

        mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrlayout);
        mStickyListView = (ExpandableStickyListHeadersListView) findViewById(R.id.stickylist);
        // Section headers scroll away with the list instead of staying pinned at the top.
        mStickyListView.setAreHeadersSticky(false);
        mPtrClassicFrameLayout.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down refresh may start only when the list content is already at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing isRefresh lets request go out even while a page load is still running.
                // Resetting mPage also changes the tag. For example, a page-3 reply tagged
                // COMMENT_LIST3 that arrives after this no longer matches COMMENT_LIST1 and is
                // dropped.
                isRefresh = false;
                isCanLoadMore = true;
                mPage = 1;
                request(GET_COMMENT_DATAS);
            }
        });
        mStickyListView.setOnScrollListener(this);

        //自定义footer
        mFooterLayout = new LoadingLayout(this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
        mFooterLayout.setBackgroundColor(getResources().getColor(R.color.white));
        mFooterLayout.setTextColor(getResources().getColor(R.color.black));
        mFooterLayout.refreshing();
        // The footer is the list's last row. It shows the loading state until setData2List hides
        // it after a short page.
        mStickyListView.addFooterView(mFooterLayout);

        mStickyListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
            @Override
            public void onStickyHeaderChanged(StickyListHeadersListView l, View header, int itemPosition, long headerId) {
                if (header != null) {
                    View childView = header.findViewById(R.id.head_listhead);
                    // Only the header with id 0 gets its comment label and count recoloured. A
                    // missing colour resource is caught and printed.
                    if (childView != null && headerId == 0) {
                        try {
                            TextView mHeadCommandText = (TextView) childView.findViewById(R.id.belvonor_command_text);
                            mHeadCommandText.setTextColor(getResources().getColor(R.color.dm_main));

                            TextView mHeadNumText = (TextView) childView.findViewById(R.id.news_command_num);
                            mHeadNumText.setTextColor(getResources().getColor(R.color.dm_main));
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        initData();

        mainLayout = (ResizeLayout) findViewById(R.id.main_layout);

        mainLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {

            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                // A non-negative change means the layout got taller or stayed the same, as when
                // the keyboard closes. For example, going from 900 to 1500 gives 600 and collapses
                // the input, while going from 1500 to 900 gives -600 and does nothing.
                int change = h - oldh;
                if (change >= 0) {
                    mInputLayout.setVisibility(View.GONE);
                    mInputTextHintLayout.setVisibility(View.VISIBLE);
                    mTextShowInput.setText(getCommentInputHintWithCommentNum());
                    // Focus is taken from the hidden input until initWrite gives it back, so
                    // typing cannot reach it while it is collapsed.
                    mInput.setFocusable(false);
                    mInput.setFocusableInTouchMode(false);
                    // The unsent text is saved under the reply target's id, or under "0" for a
                    // top-level comment, so reopening the same target restores it.
                    if (mTempReplyComment != null) {
                        saveReplyStateComment(mTempReplyComment.getId(), mInput.getText().toString());
                    } else {
                        saveReplyStateComment("0", mInput.getText().toString());
                    }
                }
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onLoadingData(int groupData) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This fires on every scroll callback in which the last row is visible. request drops
        // repeats while isRefresh marks a load as running, and isCanLoadMore stops it after a
        // short page.
        if ((firstVisibleItem + visibleItemCount == totalItemCount) && isCanLoadMore) {
            //底部自动加载更多
            request(GET_COMMENT_DATAS);
        }
    }

    @Override
    public void callback(int index) {
        // Guests are sent to login. For a logged-in user, the reply target is posted as message
        // 5600 so that parserMessage sets it and opens the composer.
        if (UserHelp.isLogin(this)) {
            try {
                Message message = mHandler.obtainMessage(5600);
                // Index -11 means a reply to the post itself, so the target is null. Any other
                // index is looked up in mDatas, and an index outside the list throws and is
                // swallowed, so no composer opens.
                if (index == -11) { // 评论主贴回复
                    message.obj = null;
                } else {
                    message.obj = getItemAt(index); // 评论对应评论项正文回复
                }
                mHandler.sendMessage(message);
            } catch (Exception e) {
            }
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
        }
    }

    @Override
    public void onClick(final int index) {
        // The tapped comment is stored before the menu appears so the delete dialog's confirm can
        // send it. Only the logged-in author of the comment gets the menu, and everyone else goes
        // straight to reply.
        aDeletePribeNexComment = getItemAt(index);
        try {
            // A comment with a null author or author id throws here, and the catch below then
            // leaves the tap without a menu or a reply.
            if (UserHelp.isLogin(this) && aDeletePribeNexComment.getAuthor().getId().equals(UserHelp.getUserId(this))) {
                ArrayList<String> strOperate = new ArrayList<String>();
                strOperate.add(SetUtils.isSetChLanguage(this) ? "回复" : "Reply");
                strOperate.add(SetUtils.isSetChLanguage(this) ? "删除" : "Delete");
                strOperate.add(SetUtils.isSetChLanguage(this) ? "取消" : "Cancel");
                PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(this, new PopAlertWithMultiBtn.MyPopItemClickListener() {

                    @Override
                    public void onPopItemClickListener(int position, Object obj) {
                        if (obj != null) {
                            // The picked item is matched against the labels in both languages, so
                            // these strings must stay equal to the ones added above. Cancel
                            // matches neither and does nothing here.
                            if (obj.equals("回复") || obj.equals("Reply")) {
                                callback(index);
                            } else if (obj.equals("删除") || obj.equals("Delete")) {
                                MyDialog dialog = new MyDialog(PostCommentsActivity.this) {
                                    @Override
                                    public void setconfirm() {
                                        // Confirming posts 5601 with the target, and parserMessage
                                        // then calls deleteComment with it.
                                        Message message = mHandler.obtainMessage(5601);
                                        message.obj = aDeletePribeNexComment;
                                        mHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void setcancle() {

                                    }
                                };
                                dialog.setContent(LanguageUtils.getStringByLan(PostCommentsActivity.this, "确认删除这条评论吗？", "Delete Comment?"));
                                dialog.setTitle(SetUtils.isSetChLanguage(PostCommentsActivity.this) ? getResources().getString(R.string.belvonor_dialog_title) : getResources().getString(R.string.belvonor_dialog_title_en));
                                dialog.settv_confirm(SetUtils.isSetChLanguage(PostCommentsActivity.this) ? "确定" : "Delete");
                                dialog.settv_cancle(SetUtils.isSetChLanguage(PostCommentsActivity.this) ? "取消" : "Cancel");
                                dialog.showDialog();
                            }

                        }
                    }

                    @Override
                    public void onPopItemClickListener(int position) {

                    }

                    @Override
                    public void onPopItemClickListener(int position, Object obj, int parentPosition) {

                    }
                }, strOperate);
                // The menu is anchored to the root layout found in setupView.
                aPopAlertWithTwoBtn.showPopLocation(mainLayout);
            } else {
                callback(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_back:
                finish();
                break;


            case R.id.send_btn:
                if ("pribenex".equals(type)) {

                    if (UserHelp.isLogin(getApplication())) {
                        doSendAction();
                    } else {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }

                } else if ("subject".equals(type)) {
                    doSendAction();
                }
                break;

            case R.id.text_show_input:
                // Opens the composer for a new top-level comment. Clearing cacheStr and the reply
                // target drops any reply quote, and initWrite restores the draft saved under "0".
                if (!TextUtils.isEmpty(mId)) {
                    cacheStr = "";// 回复这条评论评论内容//
                    mTempReplyComment = null;
                    setCommentInputHintWithCommentNum();
                    initWrite();

                }

                break;

            default:
                break;
        }
    }


    public PribeNexComment getItemAt(int location) {
        // mDatas is created with the field, so a bad position ends in IndexOutOfBoundsException
        // rather than null.
        return mDatas != null ? mDatas.get(location) : null;
    }


    private void doSendAction() {
        // mMsgStr is only used for the empty check and the log, because request reads the EditText
        // again when it builds the call.
        mMsgStr = mInput.getText().toString();
        if (TextUtils.isEmpty(mMsgStr)) {
            if (SetUtils.isSetChLanguage(this)) {
                Toast aToast = Toast.makeText(this, "评论内容不能为空，请重新输入",
                        Toast.LENGTH_SHORT);
                aToast.setGravity(Gravity.CENTER, 0, 0);
                aToast.show();
            } else {
                Toast aToast = Toast.makeText(this, "The commentary content cannot for empty!",
                        Toast.LENGTH_SHORT);
                aToast.setGravity(Gravity.CENTER, 0, 0);
                aToast.show();
            }
            return;
        }
        isDoSend = true;
        showProgressDialog();
        // The progress dialog opened here is hidden at the start of parserMessage when the write
        // reply is handled.
        requestData(REPLAY_COMMENT_DATAS);
        System.out.println(TAG + " 发评论：" + mMsgStr);
        System.out.println(cacheStr);
    }

    @Override
    protected void request(int schemaDef) {
        try {

            if (schemaDef == GET_COMMENT_DATAS) {
                // isRefresh works as the in-flight flag. It is set here and cleared by
                // setData2List, onRefreshComplete or an error for the current tag.
                if (!isRefresh) {
                    isRefresh = true;
                    if ("pribenex".equals(type)) {
                        APIPribeNex api = new APIPribeNex(this);
                        //请求微报评论列表
                        String pageSize = "10";
                        // The page size of 10 matches the threshold in setData2List that decides
                        // whether another page exists, so the two must change together.
                        api.getCommentList(mId, String.valueOf(mPage), pageSize, this, commentListTag());

                    } else if ("subject".equals(type)) {
                        APISubject apiSubject = new APISubject(this);
                        String pageSize = "10";
                        apiSubject.getCommentList(mId, String.valueOf(mPage), pageSize, this, commentListTag());

                    }

                }

            } else if (schemaDef == REPLAY_COMMENT_DATAS) {
                if ("pribenex".equals(type)) {
                    APIPribeNex api = new APIPribeNex(this);
                    // Pribenex sends only the typed text, and the parent id is empty for a
                    // top-level comment.
                    api.addPribeNexComment(mId, mTempReplyComment == null ? "" : mTempReplyComment.getId(), mInput.getText().toString(), this, "api_write");
                } else if ("subject".equals(type)) {
                    APISubject apiSubject = new APISubject(this);
                    // Subject sends the typed text followed by the quote. For example, typing
                    // "agree" as a reply to author A's message "hi" sends "agree//@A:hi".
                    apiSubject.addSubjectComment(mId, mTempReplyComment == null ? "" : mTempReplyComment.getId(), mInput.getText().toString() + cacheStr, this, "api_write");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        // Every message hides the progress dialog, including list binds that never showed it.
        hideProgressDialog();
        switch (msg.what) {
            case MSG_WHAT_BINDLIST_TWO:
                setData2List();
                break;
            case MSG_WHAT_WRITE:
                // Result code 0 is success. The reward decides between a plain toast and a score
                // and gold toast, and the returned comment is put first in the list.
                if (mWriteResponseData != null && mWriteResponseData.getResultCode() == 0) {

                    if (mWriteResponseData.getResponseData() != null) {
                        LevelUpInfo reward = mWriteResponseData.getResponseData().getReward();
                        if (reward != null) {
                            int tempScore = reward.getScore();
                            int tempGold = reward.getGold();
                            if (tempScore <= 0 && tempGold <= 0) {
                                Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "评论成功" : "success", Toast.LENGTH_SHORT).show();
                            } else {
                                String title = "评论奖励:";
                                // 等级提升需要 弹出提示时 delay 1.5s
                                sgToast = new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title);
                                sgToast.show(-1);
                            }
                        } else {
                            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                        }
                        // Putting the server's comment at index 0 shows it at the top without
                        // reloading the list.
                        mDatas.add(0, mWriteResponseData.getResponseData().getComment());

                        try {
                            // If the reward carries a new level name, then after 1.5 s the reward
                            // toast is hidden and the upgrade window is shown over the list's root
                            // view. Otherwise, only the reward toast is hidden after 1.5 s.
                            if (reward != null && UserHelp.isLogin(this) && !TextUtils.isEmpty(reward.getNewLevelName())) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        if (sgToast != null) {
                                            sgToast.hide();
                                            sgToast = null;
                                        }
                                        new PopUpgradeWindow(mStickyListView.getRootView(),
                                                reward.getNewLevelName()).show();
                                    }
                                }, 1500);// 1.5秒后弹出
                            } else {
                                if (sgToast != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            sgToast.hide();
                                            sgToast = null;
                                        }
                                    }, 1500);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendCommSuccess();
                    } else {
                        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    try {
                        String errStr = mWriteResponseData.getResult().getTips();
                        // Code 1020 builds the comment locally and shows it first, and
                        // sendCommSuccess then counts it like a real send.
                        if (mWriteResponseData != null && mWriteResponseData.getResultCode() == 1020) {
                            // A new object each time keeps earlier local entries, already in
                            // mDatas, from being changed.
                            mCommentTemp = new PribeNexComment();
                            mCommentTemp.setId(mId);
                            if (mTempReplyComment != null) {
                                DmComment dmReplyComm = new DmComment();
                                dmReplyComm.setAuthor(mTempReplyComment.getAuthor());
                                dmReplyComm.setId(mTempReplyComment.getId());
                                dmReplyComm.setMessage(mTempReplyComment.getMessage());
                                mCommentTemp.setReplyTo(dmReplyComm.getId());
                                mCommentTemp.setReplyComment(dmReplyComm);
                            }
                            // The text and the reply target are read here, before sendCommSuccess
                            // runs clearWrite, which empties the input and nulls
                            // mTempReplyComment.
                            mCommentTemp.setMessage(mInput.getText().toString());
                            mCommentTemp.setPublishedTime(System.currentTimeMillis());
                            UserInfo aUserInfo = new UserInfo();
                            // Without a login, only a fixed display name is set, and the avatar
                            // and id stay unset.
                            aUserInfo.setName(UserHelp.isLogin(this) ? UserHelp.getUserName(this) : "手机用户");
                            if (UserHelp.isLogin(this)) {
                                aUserInfo.setAvatar(UserHelp.getUserAvatar(this));
                                aUserInfo.setId(UserHelp.getUserId(this));
                            }
                            mCommentTemp.setAuthor(aUserInfo);
                            mDatas.add(0, mCommentTemp);

                            sendCommSuccess();
                        }

                        // The server's tip text is shown for every non-zero code, 1020 included,
                        // whenever it is not empty.
                        if (!TextUtils.isEmpty(errStr)) {
                            Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 5600:

                // A null obj makes the composer a top-level one, and initWrite restores the
                // matching draft.
                mTempReplyComment = (PribeNexComment) msg.obj;
                initWrite();

                break;

            case 5601:

                // The stored target is replaced by the one carried in the message before the
                // delete call is made.
                aDeletePribeNexComment = (PribeNexComment) msg.obj;
                deleteComment(aDeletePribeNexComment);

                break;

            // 101 and 102 carry the pribenex and subject delete responses; deleteCommSuccess picks
            // the toast branch by the response class.
            case 101:
                deleteCommSuccess(mBeanPribeNexDel);
                break;
            case 102:
                deleteCommSuccess(mBeanSubjectCommDel);
                break;
            default:
                break;
        }
    }

    // The list request's tag carries its page, so a reply for a page no longer asked for is ignored.
    private String commentListTag() {
        // For example, page 2 gives the tag COMMENT_LIST2.
        return "COMMENT_LIST" + mPage;
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        // Every response is stored and then posted to mHandler, so list and view changes happen in
        // parserMessage. The comment list is cast to the pribenex bean for both types.
        if (commentListTag().equals(extra)) {
            // Both types are read as the pribenex list bean. A null bean or body still posts the
            // bind, which then finds mCopyDatas empty and stops further loading.
            BeanPribeNex.BeanPribeNexGetComment aBeanPribeNexGetComment = ((BeanPribeNex.BeanPribeNexGetComment) obj);
            if (aBeanPribeNexGetComment != null && aBeanPribeNexGetComment.getResponseData() != null) {
                mCommentNum = aBeanPribeNexGetComment.getResponseData().getCommentNum();
                if (((BeanPribeNex.BeanPribeNexGetComment) obj).getResponseData().getComments() != null) {
                    mCopyDatas = ((BeanPribeNex.BeanPribeNexGetComment) obj).getResponseData().getComments();
                }
            }
            mHandler.sendEmptyMessage(MSG_WHAT_BINDLIST_TWO);
        } else if (API_WRITE_COMMENT.equals(extra)) {
            // The write reply is handled later as MSG_WHAT_WRITE in parserMessage.
            mWriteResponseData = (BeanPribeNex.BeanPribeNexCommentAdd) obj;
            mHandler.sendEmptyMessage(MSG_WHAT_WRITE);
        } else if ("api_delete_pribenex_comment".equals(extra)) {
            mBeanPribeNexDel = ((BeanPribeNex.BeanPribeNexCommentDel) obj);
            mHandler.sendEmptyMessage(101);
        }

        else if ("api_delete_subject_comment".equals(extra)) {
            mBeanSubjectCommDel = ((BeanSubject.BeanSubjectCommDel) obj);
            mHandler.sendEmptyMessage(102);
        }
    }

    @Override
    public void onProtocalError(Object obj, Object extra) {
        super.onProtocalError(obj, extra);
        if (commentListTag().equals(extra)) {
            // An error for the current page only clears the in-flight flag. mPage stays the same,
            // so the next scroll or pull asks for that page again.
            isRefresh = false;
        }
    }

    private void setData2List() {

        // Page 1 replaces the whole list and its id set, so a refresh does not keep stale rows.
        if (mPage == 1) {
            mFiltSet.clear();
            mDatas.clear();
            isRefresh = false;
        }

        KLog.d("CD2", "" + mCopyDatas.size());

        // Only ids not seen before are added. For example, with page 1 holding [a, b] and page 2
        // holding [b, c], only c is added.
        for (final Iterator iterator = mCopyDatas.iterator(); iterator.hasNext(); ) {
            PribeNexComment item = (PribeNexComment) iterator.next();
            if (!mFiltSet.contains(item.getId())) {
                mDatas.add(item);
                mFiltSet.add(item.getId());
            }
        }

        // Fewer than 10 items means the last page. For example, 7 items stops loading and hides
        // the footer, while exactly 10 allows one more request even if that page turns out empty.
        if (mCopyDatas.size() < 10) {
            isCanLoadMore = false;

            mFooterLayout.setGone();
        } else {
            isCanLoadMore = true;
        }

        // The first bind creates the adapter with mDatas, and later binds only notify it of the
        // change.
        if (mAdapter == null) {
            mAdapter = new PostCommentsAdatper(PostCommentsActivity.this, "0", mCommentNum, mDatas, this);
            mStickyListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        // Only page 1 pushes the count into the adapter and the hint, because mCommentNum has just
        // been taken from that reply.
        if (mPage == 1) {
            mAdapter.setCommentNum(1, mCommentNum);
            mTextShowInput.setText(getCommentInputHintWithCommentNum());
        }


        // mPage moves on after binding, so the next request asks for the following page under a
        // new tag.
        mPage++;
        onRefreshComplete();

        // Clearing the buffer keeps a later bind from merging the same page twice.
        mCopyDatas.clear();
        checkDataIsEmpty();

        // If the first result is empty, the composer opens once for a top-level comment.
        if (mDatas.size() < 1 && isAutuOpenInput) {
            isAutuOpenInput = false;

            cacheStr = "";// 回复这条评论评论内容//
            mTempReplyComment = null;
            setCommentInputHintWithCommentNum();
            initWrite();

        }
    }

    protected void onRefreshComplete() {
        isLoadMore = false;
        // Both loading flags are cleared and the pull-to-refresh header is closed.
        isRefresh = false;

        mPtrClassicFrameLayout.refreshComplete();


    }

    /**
     * 调用键盘
     */
    private void setInputMethodState(int i) {
        // Positive values show the soft keyboard for the input, leaving it open if it is already
        // showing; zero or less hides it.
        if (i > 0) {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            System.out.println(TAG + "  onSetInputMethodState is " + i);
            m.showSoftInput(mInput, 0);
            System.out.println(TAG + "  onSetInputMethodState is :" + i);
        } else {
            closeInputMethod();
        }
    }

    /**
     * 隐藏键盘
     */
    protected boolean closeInputMethod() {
        try {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view has focus, the exception is swallowed and the keyboard is left as it is.
            // The method returns true either way.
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

    private CharSequence getCommentInputHintWithCommentNum() {
        // For example, with mCommentNum "12" in Chinese the hint is "添加一条评论(12)...". A count of 0,
        // or one that cannot be parsed, leaves out the parentheses.
        StringBuilder hint = new StringBuilder();
        if (SetUtils.isSetChLanguage(this)) {
            hint.append("添加一条评论");
        } else {
            hint.append(getString(R.string.en_belvonor_detail_command_hint));
        }
        int num = 0;
        try {
            if (!TextUtils.isEmpty(mCommentNum)) {
                num = Integer.parseInt(mCommentNum);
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
     * 检查当前没有评论时显示空提示
     */
    private void checkDataIsEmpty() {

        // The empty notice is hidden when there is any row or the count is positive. For example,
        // a count of "3" with no rows loaded still hides it.
        if ((mDatas != null && mDatas.size() > 0) || (!TextUtils.isEmpty(mCommentNum) && Integer.parseInt(mCommentNum) > 0)) {
            mTextEmpty.setVisibility(View.GONE);

        } else {
            mTextEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void initWrite() {
        mInputLayout.setVisibility(View.VISIBLE);
        mInputTextHintLayout.setVisibility(View.GONE);
        if (mTempReplyComment != null) {
            // For a reply, the quote is kept for subject sends, the hint shows "@name", and the
            // draft for that comment's id is restored. A target without a draft gets an empty
            // input.
            cacheStr = "//@" + mTempReplyComment.getAuthor().getName() + ":" + mTempReplyComment.getMessage();
            mInput.setHint("@" + mTempReplyComment.getAuthor().getName());
            mInput.setText(getReplyStateComment(mTempReplyComment.getId()));
        } else {
            mInput.setText(getReplyStateComment("0"));
        }


        // Focus is given back after OnResize removed it, and only then is the keyboard asked to
        // show.
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
        setInputMethodState(1);

    }

    private void clearWrite() {
        cacheStr = "";// 回复这条评论评论内容//
        // This empties the input, collapses it back to the hint bar and drops the draft of the
        // current target.
        mInput.getText().clear();
        mInput.clearFocus();
        mInputLayout.setVisibility(View.GONE);
        mInputTextHintLayout.setVisibility(View.VISIBLE);
        // The draft is removed under the current target's id before mTempReplyComment is nulled
        // below, since the key depends on it.
        if (mTempReplyComment != null) {
            removeReplyStateComment(mTempReplyComment.getId());
        } else {
            removeReplyStateComment("0");
        }
        mTempReplyComment = null;
        mTextShowInput.setText(getCommentInputHintWithCommentNum());
    }

    public void saveReplyStateComment(String tag, String reply) {
        // An existing entry for the tag has its text updated. Otherwise a new entry is added, so
        // each tag has at most one entry.
        Iterator iter = mReplyStateComment.iterator();
        boolean isExist = false;
        synchronized (this) {
            while (iter.hasNext()) {
                ReplyCommentEditState rc = (ReplyCommentEditState) iter.next();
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

    public String getReplyStateComment(String tag) {
        // Returns the saved draft, or the empty string when the tag has none, which initWrite then
        // puts into the input.
        Iterator iter = mReplyStateComment.iterator();
        synchronized (this) {
            while (iter.hasNext()) {
                ReplyCommentEditState rc = (ReplyCommentEditState) iter.next();
                if (rc.mCommentTag.equals(tag)) {

                    return rc.mRelpy;
                }
            }
        }

        return "";
    }

    public void removeReplyStateComment(String tag) {
        // Matching entries are removed through the iterator, so the list is not changed behind the
        // loop.
        Iterator iter = mReplyStateComment.iterator();
        synchronized (this) {
            while (iter.hasNext()) {
                ReplyCommentEditState rc = (ReplyCommentEditState) iter.next();
                if (rc.mCommentTag.equals(tag)) {

                    iter.remove();
                }
            }
        }

    }

    private void sendCommSuccess() {
        // The input is cleared and the keyboard hidden before the count and the list views are
        // updated.
        clearWrite();

        setInputMethodState(0);
        int num = 0;
        try {
            if (!TextUtils.isEmpty(mCommentNum)) {
                num = Integer.parseInt(mCommentNum);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The count goes up by one. For example, "7" becomes "8", and an empty count becomes "1".
        mCommentNum = String.valueOf(num + 1);
        // A send can succeed before any page has been bound, so the adapter may still need to be
        // created here.
        if (mAdapter == null) {
            mAdapter = new PostCommentsAdatper(PostCommentsActivity.this, "0", mCommentNum, mDatas, this);
            mStickyListView.setAdapter(mAdapter);
        }
        mAdapter.setCommentNum(1, mCommentNum);
        mAdapter.notifyDataSetChanged();
        mTextShowInput.setText(getCommentInputHintWithCommentNum());
        checkDataIsEmpty();
    }

    private void deleteCommSuccess(Object obj) {
        try {
            int num = 0;
            try {
                if (!TextUtils.isEmpty(mCommentNum)) {
                    num = Integer.parseInt(mCommentNum);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // The count goes down by one but never below zero. For example, "5" becomes "4", "1"
            // becomes "0" and "0" stays "0".
            mCommentNum = String.valueOf(num - 1 > 0 ? num - 1 : 0);
            mAdapter.setCommentNum(1, mCommentNum);

            // The row removed is the stored target, matched through the list's equals lookup.
            mDatas.remove(aDeletePribeNexComment);
            mAdapter.notifyDataSetChanged();

            if (obj instanceof BeanPribeNex.BeanPribeNexCommentDel) {
                if (mBeanPribeNexDel != null && mBeanPribeNexDel.getResponseData() != null && mBeanPribeNexDel.getResponseData().getReward() != null) {
                    LevelUpInfo reward = mBeanPribeNexDel.getResponseData().getReward();
                    if (reward != null) {
                        int tempScore = reward.getScore();
                        int tempGold = reward.getGold();
                        KLog.i("+++++++++" + tempScore + "======" + tempGold);
                        String title;
                        // A score and gold that are both zero or more get the deleted title. A
                        // negative value in either gets the points-deducted title.
                        if (tempScore >= 0 && tempGold >= 0) {
                            title = "删除成功";
                        } else {
                            title = "积分扣除";
                        }

                        ScoreGoldToast st = new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title);
                        st.show(1500);
                    } else {

                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                }
            } else if (obj instanceof BeanSubject.BeanSubjectCommDel) {

                if (mBeanSubjectCommDel != null && mBeanSubjectCommDel.getResponseData() != null && mBeanSubjectCommDel.getResponseData().getReward() != null) {
                    LevelUpInfo reward = mBeanSubjectCommDel.getResponseData().getReward();
                    if (reward != null) {
                        int tempScore = reward.getScore();
                        int tempGold = reward.getGold();
                        KLog.i("+++++++++" + tempScore + "======" + tempGold);
                        String title;
                        if (tempScore >= 0 && tempGold >= 0) {
                            title = "删除成功";
                        } else {
                            title = "积分扣除";
                        }

                        ScoreGoldToast st = new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title);
                        st.show(1500);
                    } else {

                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                }


            }


            // The hint is refreshed with the lowered count.
            mTextShowInput.setText(getCommentInputHintWithCommentNum());
            // The target is cleared once it has been handled, and the next delete sets it again in
            // onClick(int).
            aDeletePribeNexComment = null;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * The pribenex branch deletes deleteItem while the subject branch reads
     * aDeletePribeNexComment; both point to the same comment when this is reached through 5601.
     * The response comes back as 101 or 102.
     */
    public void deleteComment(PribeNexComment deleteItem) {
        // The dialog is hidden at the start of parserMessage when the 101 or 102 reply arrives.
        showProgressDialog();
        if ("pribenex".equals(type)) {
            APIPribeNex api = new APIPribeNex(this);
            api.requestPribeNexDelComment(deleteItem.getId(), this, API_DELETE_PRIBENEX_COMMENT);
        } else if ("subject".equals(type)) {
            APISubject apiSubject = new APISubject(this);
            apiSubject.requestSubjectDelComment(aDeletePribeNexComment.getId(), this, API_DELETE_SUBJECT_COMMENT);
        }
    }

}
