/*
 * Lets a user write a new comment or a reply to one, checks it and sends it through one of two
 * comment APIs, then hands the outcome back to the caller. onCreate reads the intent extras: the
 * target id, the reply id, the type, the original content and the picture. Non-empty content
 * switches the screen into reply mode. Tapping the right title button runs doSendAction, which
 * checks for text and login; doSend then sets isDoSend so that request posts the comment.
 * onProtocalSuccess stores the response and posts a handler message, and parserMessage or
 * doSendResult shows any reward, sets result code 1 with the content and finishes. The back key,
 * the left title button and a rightward swipe all go through doBack, which asks before throwing
 * away typed text.
 */
package com.draleren.expressnews.write;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import app.message2.LevelUpInfo;
import com.core.bitmap.FinalBitmap;
import com.belvonor.android.R;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.text.CharUtil;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

/**
 * 写评论
 */
public class WriteActivity extends BaseSimpleActivity {

    /**
     * Handler code for the response to the addPribeNexComment path; the addComment path uses code
     * 1 instead, and parserMessage switches on both values.
     */
    private static final int MSG_WHAT_WRITE = 2;

    protected TextView mTextLength;
    protected EditText mInputEditText;
    protected ImageView mLocationBtn;
    protected ImageView mPhotoBtn;
    protected ImageView mUploadImage;
    protected LinearLayout mBottomMenuLayout;

    /**
     * Target id from the "id" extra; both comment APIs get it, and on success of the
     * moonshowcomment path it is also sent in the commentnum broadcast.
     */
    protected String mId = "";
    /**
     * onCreate replaces this with the "type" extra; only the addComment call in request reads it.
     */
    private String mType = "deal";

    /**
     * Set by doSend and cleared by request, so each send issues a single API call; a request made
     * while this is false does nothing.
     */
    protected boolean isDoSend = false;

    /**
     * The input text captured when sending; request and the result intents use this copy, not the
     * live contents of the field.
     */
    protected String mMsgStr;
    protected String mPicUrl = null;

    protected FinalBitmap mFinalBitmap;

    /**
     * Text from the "content" extra; when non-empty it prefills the input and picks the reply
     * title, and doBack compares the input against it.
     */
    protected String mContent;
    /**
     * True when content was passed in, so this screen is a reply; the caller gets it back in the
     * result intent.
     */
    boolean isReply = false;

    /**
     * Reply target from the "reply" extra, passed on to whichever comment API request picks.
     */
    protected String mReply = "";
    /**
     * Picks the API in request: true uses addPribeNexComment tagged with API_WRITE_COMMENT, false
     * uses addComment with no tag.
     */
    protected boolean moonshowcomment;

    // A swipe to the right goes back (DefaultGestureDetector), fed by dispatchTouchEvent.
    protected GestureDetector mGestureDetector;
    protected boolean isDown = false;
    /**
     * Third gate for swipe-back: onFling calls doBack only when this flag, isFlingAvis and
     * isEnableGestureBack all hold.
     */
    protected boolean isNeedFlingLeft = true;

    /**
     * Returns true whatever the touch-down event is, so every fling that passes the distance
     * checks in onFling qualifies.
     */
    public boolean isFlingAvis(MotionEvent e) {
        return true;
    }

    public boolean isEnableGestureBack() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each touch before normal dispatch and its result is ignored, so swipe
        // detection does not block taps or typing in the child views.
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.news_write_layout);
        // getStringExtra returns null when an extra is absent, so mId, mReply, mType, mContent and
        // mPicUrl may be null from here on.
        mId = getIntent().getStringExtra("id");
        mReply = getIntent().getStringExtra("reply");
        mType = getIntent().getStringExtra("type");
        moonshowcomment = getIntent().getBooleanExtra("moonshowcomment", false);
        mContent = getIntent().getStringExtra("content");
        mPicUrl = getIntent().getStringExtra("pic");
        // Reply mode means original content was passed in. For example, content "abc" gives true,
        // while an absent or empty extra gives false.
        isReply = !TextUtils.isEmpty(mContent);
        mFinalBitmap = FinalBitmap.create(this);
        this.init(0);
        // The detector is built after init; until then dispatchTouchEvent skips it because it
        // checks for null.
        mGestureDetector = new GestureDetector(new DefaultGestureDetector());
    }

    @Override
    public void onClick(View v) {
        // Only the location and photo buttons have a case here; any other view id is ignored.
        switch (v.getId()) {
            case R.id.loc_btn:
                doShowLoc();
                break;
            case R.id.img_btn:
                doShowLocalPhoto();
                break;
            default:
                break;
        }
    }

    /**
     * Empty here, so the location button has no effect unless a subclass overrides this method.
     */
    protected void doShowLoc() {
    }

    /**
     * 添加本地图片
     */
    protected void doShowLocalPhoto() {
    }

    @Override
    public void onLeftTitleClick(View v) {
        doBack();
    }

    /**
     * Closes at once when nothing new would be lost: a reply still equal to its original text, or
     * an empty input in either mode. Any other non-empty text opens the discard dialog, for
     * example reply content "hi" edited to "hi there".
     */
    public void doBack() {
        if (isReply && mInputEditText.getText().toString().equals(mContent)) {
            this.finish();
        } else if (isReply && TextUtils.isEmpty(mInputEditText.getText())) {
            this.finish();
        } else if (!isReply && TextUtils.isEmpty(mInputEditText.getText())) {
            this.finish();
        } else if (!TextUtils.isEmpty(mInputEditText.getText())) {
            showEmptyNotify();
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so that the default finish never skips the discard check in
        // doBack.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Discard finishes without sending. Cancel has no listener, so it only closes the dialog and
     * keeps the text.
     */
    private void showEmptyNotify() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getNotifyText());
        builder.setNegativeButton(SetUtils.isSetChLanguage(this) ? "放弃" : "Discard", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WriteActivity.this.finish();
            }
        });
        builder.setNeutralButton(SetUtils.isSetChLanguage(this) ? "取消" : "Cancel", null);
        builder.show();
    }

    /**
     * Returns the confirmation text in Chinese or English, following the language setting.
     */
    public String getNotifyText() {
        return SetUtils.isSetChLanguage(this) ? "确定放弃此评论 ？" : "Are you sure to discard this comment ?";
    }


    @Override
    public void onCenterTitleClick(View v) {
    }

    @Override
    public void onRightTitleClick(View v) {
        // 发送
        doSendAction();
    }

    /**
     * Creates the SSO handler that onActivityResult forwards to; until this runs, mSsoHandler
     * stays null and no results are forwarded.
     */
    public void testSso() {
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new AuthDialogListener());
    }

    SsoHandler mSsoHandler;
    /**
     * 微博认证授权回调类。
     */
    class AuthDialogListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken values) {
        }

        /**
         * Cancel and failure only show a long toast; the screen and its text stay as they are.
         */
        @Override
        public void cancel() {
            Toast.makeText(WriteActivity.this.getApplicationContext(),
                    "Auth cancel", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            Toast.makeText(WriteActivity.this.getApplicationContext(),
                    "Auth exception : " + errorMessage.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            // The SSO flow comes back through this activity's result, so the handler needs it to
            // finish authorization.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 发送数据
     */
    private void doSendAction() {
        // Captured once here; the empty check, the API call and the result intent all use this
        // value.
        mMsgStr = mInputEditText.getText().toString();
        // Empty input stops here with a centered toast, so no dialog is shown, no flag is set and
        // no request is made.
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

            return;
        }

        // Signed-in users send directly; other users get a dialog to send anonymously or to sign
        // in.
        if (UserHelp.isLogin(this)) {
            doSend();
        } else {
            notifyLogin();
        }
    }

    private void doSend() {
        // Set before requestData because request checks and clears this flag. The progress dialog
        // shown next is dismissed in parserMessage or doSendResult.
        isDoSend = true;
        showProgressDialog();
        requestData(0);
    }

    private void notifyLogin() {
        // The Send button calls doSend without a login. Sign In opens LoginActivity sliding in
        // from the bottom and leaves this screen and its text in place.
        AlertDialog.Builder builder = new AlertDialog.Builder(WriteActivity.this).setMessage(SetUtils.isSetChLanguage(this) ? "您尚未登录，确定以访客身份发布评论吗？" : "You are not signed in.Are you sure to send comment anonymously?")
                .setPositiveButton(SetUtils.isSetChLanguage(this) ? "匿名发表" : "Send", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        doSend();
                    }
                })
                .setNegativeButton(SetUtils.isSetChLanguage(this) ? "立即登录" : "Sign In", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(WriteActivity.this, LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }
                });

        builder.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Filled only by the untagged addComment response; doSendResult reads its result code and
     * tips.
     */
    private BaseBean mAddCommentsResponseData;
    /**
     * The same untagged response, kept as an Object so that doSendResult can test it for the
     * BeanDealCommentAdd subtype.
     */
    private Object obj;
    /**
     * Filled by the tagged addPribeNexComment response; the MSG_WHAT_WRITE branch checks it for
     * null.
     */
    BeanPribeNex.BeanPribeNexCommentAdd mBeanPribeNexCommentAdd;

    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        // The extra is the tag that was passed to the API call: API_WRITE_COMMENT marks the
        // addPribeNexComment response, and null marks the addComment response. Results with other
        // tags, or untagged results that are not a BaseBean, are dropped.
        if (extra != null) {
            if (API_WRITE_COMMENT.equals(extra)) {
                mBeanPribeNexCommentAdd = (BeanPribeNex.BeanPribeNexCommentAdd) result;
                // Handling moves to parserMessage through the handler, in case MSG_WHAT_WRITE.
                mHandler.sendEmptyMessage(MSG_WHAT_WRITE);
            }
        } else {
            if (result instanceof BaseBean) {
                obj = result;
                mAddCommentsResponseData = (BaseBean) result;
                mHandler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    protected void setupView() {
        mInputEditText = (EditText) this.findViewById(R.id.input);
        mTextLength = (TextView) this.findViewById(R.id.text_count_length);

        mInputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows 140 minus the count from CharUtil.CountChar, with a fractional
                // count pushed down to a whole number. A count of 10 shows 130; a count of 3.5
                // shows 140 - 3.5 - 0.5 = 136.
                double curLehgtn = CharUtil.CountChar(s.toString());
                // The value goes below zero past the limit; for example, a count of 150 shows -10.
                int cntLength = (int) (140 - curLehgtn - (curLehgtn % 1 > 0 ? 0.5 : 0));
                mTextLength.setText(String.valueOf(cntLength));
            }
        });

        // The prefill runs after the watcher is attached, so the counter already reflects the
        // original reply text. The cursor is then placed at the end.
        if(mContent != null){
            mInputEditText.setText(mContent);
            mInputEditText.setSelection(mInputEditText.getText().length());
        }

        mBottomMenuLayout = (LinearLayout) findViewById(R.id.bottom_menu_layout);
        mLocationBtn = (ImageView) findViewById(R.id.loc_btn);
        mPhotoBtn = (ImageView) findViewById(R.id.img_btn);
        mUploadImage = (ImageView) findViewById(R.id.upload_img);


        // Without a picture extra the upload image is hidden.
        if(TextUtils.isEmpty(mPicUrl)){
            mUploadImage.setVisibility(View.GONE);
        }

        mLocationBtn.setOnClickListener(this);
        mPhotoBtn.setOnClickListener(this);
        mUploadImage.setOnClickListener(this);

        // doDealBottom hides the whole bottom menu, including the location and photo buttons whose
        // listeners were just set.
        doDealBottom();

        showUploadImg();
    }

    public void doDealBottom(){
        mBottomMenuLayout.setVisibility(View.GONE);
    }

    public void showUploadImg() {
    }

    @Override
    protected void request(int schemaDef) {
        // Acts only while isDoSend is set and clears it first, so one send makes one API call; the
        // schemaDef argument is not read.
        if (isDoSend) {
            isDoSend = false;


            if (moonshowcomment) {
                APIPribeNex apishow = new APIPribeNex(this);
                // Passes API_WRITE_COMMENT as the extra so that onProtocalSuccess routes the
                // response to MSG_WHAT_WRITE.
                apishow.addPribeNexComment(mId, mReply, mMsgStr, this, API_WRITE_COMMENT);
            } else {
                APIDeal api = new APIDeal(this);
                // The null extra makes onProtocalSuccess treat the result as the untagged response
                // and send message 1.
                api.addComment(mType, mId, mMsgStr, mMsgStr, mReply, this, null);
            }


        }
    }

    /**
     * Tag for the addPribeNexComment response; onProtocalSuccess compares the extra against it
     * with equals.
     */
    private static final String API_WRITE_COMMENT = "api_write";

    @Override
    protected void parserMessage(Message msg) {
        // Code 1 comes from the untagged addComment response, and MSG_WHAT_WRITE from the tagged
        // one.
        switch (msg.what) {
            case 1:
                doSendResult();
                break;
            case MSG_WHAT_WRITE:
                dismissProgressDialog();

                if (mBeanPribeNexCommentAdd != null) {
                    // Code 0 means success. Any other code shows the server tips and keeps the
                    // screen open, so the text can be sent again.
                    if (mBeanPribeNexCommentAdd.getResult().getCode() == 0) {
                        Intent aIntent = new Intent();
                        aIntent.putExtra("isReply", isReply);
                        aIntent.putExtra("reply", mReply);
                        aIntent.putExtra("content", mMsgStr);

                        // The commentnum broadcast carries the target id, and only receivers that
                        // hold the given permission get it.
                        Intent intent3 = new Intent("commentnum");
                        intent3.putExtra("moonshowid", mId);
                        sendBroadcast(intent3, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");


                        // Result code 1 with isReply, reply and content is set before finish, so
                        // the caller receives it.
                        setResult(1, aIntent);

                        if (mBeanPribeNexCommentAdd.getResponseData() != null) {

                            if (mBeanPribeNexCommentAdd.getResponseData().getReward() != null) {
                                LevelUpInfo reward = mBeanPribeNexCommentAdd.getResponseData().getReward();

                                if (reward != null) {

                                    // A positive score or gold, for example score 5 and gold 0,
                                    // shows the reward toast stored in sgToast. If both are zero,
                                    // a plain success toast is shown instead.
                                    if (reward.getScore() > 0 || reward.getGold() > 0) {
                                        sgToast = new ScoreGoldToast(this, reward.getScore(), reward.getGold(), "评论成功");
                                        sgToast.show(-1);
                                    } else {
                                        Toast.makeText(WriteActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                                    }
                                    // In every case a shown reward toast is hidden 1500 ms later.
                                    // A signed-in user with a non-empty new level name also gets
                                    // the upgrade popup at that moment.
                                    try {
                                        if (UserHelp.isLogin(this)) {
                                            if (!TextUtils.isEmpty(reward.getNewLevelName())) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (sgToast != null) {
                                                            sgToast.hide();
                                                            sgToast = null;
                                                        }
                                                        // This page has finished by now, so the popup is
                                                        // anchored to the screen in front, the one it went
                                                        // back to.
                                                        PopUpgradeWindow popWindow = new PopUpgradeWindow(App.getInstance().getActivity().getWindow().getDecorView(), reward.getNewLevelName());
                                                        popWindow.show();

                                                    }
                                                }, 1500);
                                            }else{
                                                if (sgToast != null) {
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            sgToast.hide();
                                                            sgToast = null;
                                                        }
                                                    }, 1500);
                                                }
                                            }
                                        }else{
                                            if (sgToast != null) {
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        sgToast.hide();
                                                        sgToast = null;
                                                    }
                                                }, 1500);
                                            }
                                        }
                                    } catch (Exception oom) {
                                        // An exception while scheduling is printed and ignored, so
                                        // the finish below still runs.
                                        oom.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(WriteActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                                }

                            }
                        } else {
                            Toast.makeText(WriteActivity.this, "评论成功", Toast.LENGTH_LONG).show();
                        }



                        // Finish runs right after scheduling, so the delayed runnables fire once
                        // this screen has gone.
                        this.finish();

                    } else {
                        Toast.makeText(WriteActivity.this, mBeanPribeNexCommentAdd.getResult().getTips(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null response shows a generic error in the set language and leaves the
                    // screen open.
                    Toast.makeText(WriteActivity.this, SetUtils.isSetChLanguage(this) ? "评论出错" : "error", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Reward toast shared by both result paths and by the delayed runnables, which hide it and set
     * it back to null.
     */
    ScoreGoldToast sgToast;

    /**
     * Handles the addComment response. On code 0 it builds the result intent, shows reward
     * feedback when the response is a BeanDealCommentAdd, and finishes; otherwise it shows the
     * tips and stays.
     */
    private void doSendResult() {
        dismissProgressDialog();
        if (mAddCommentsResponseData.getResult().getCode() == 0) {

            Intent aIntent = new Intent();
            // Other BaseBean types skip every toast and the cid extra, but still return success
            // below.
            if(obj != null && obj instanceof BeanDeal.BeanDealCommentAdd){
                BeanDeal.BeanDealCommentAdd aBeanDealCommentAdd = (BeanDeal.BeanDealCommentAdd)obj;

                if(aBeanDealCommentAdd != null && aBeanDealCommentAdd.getResponseData() != null){
                    if (aBeanDealCommentAdd.getResponseData().getReward() != null) {
                        LevelUpInfo reward = aBeanDealCommentAdd.getResponseData().getReward();

                        int score = reward.getScore();
                        int gold = reward.getGold();
                        // Same rule as the tagged path: a score or gold above zero, for example
                        // gold 2, shows the reward toast under a reward title.
                        if (score > 0 || gold > 0) {
                            String title = "评论奖励";

                            sgToast = new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title);

                            sgToast.show(View.NO_ID);
                        } else {
                            Toast.makeText(this, SetUtils.isSetChLanguage(this)? "评论成功":"success", Toast.LENGTH_SHORT).show();
                        }

                        // Same 1500 ms timing as the tagged path: the toast is hidden and, for a
                        // signed-in user with a new level name, the upgrade popup is shown.
                        try {
                            if (UserHelp.isLogin(this)) {
                                if (!TextUtils.isEmpty(reward.getNewLevelName())) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (sgToast != null) {
                                                sgToast.hide();
                                                sgToast = null;
                                            }
                                            PopUpgradeWindow popWindow = new PopUpgradeWindow(App.getInstance().getActivity().getWindow().getDecorView(), reward.getNewLevelName());
                                            popWindow.show();

                                        }
                                    }, 1500);
                                }else{
                                    if (sgToast != null) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                sgToast.hide();
                                                sgToast = null;
                                            }
                                        }, 1500);
                                    }
                                }
                            }else{
                                if (sgToast != null) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            sgToast.hide();
                                            sgToast = null;
                                        }
                                    }, 1500);
                                }
                            }
                        } catch (Exception oom) {
                            oom.printStackTrace();
                        }

                        // The new comment's cid is returned only when the response includes the
                        // comment.
                        if(aBeanDealCommentAdd.getResponseData().getComment() != null){
                            aIntent.putExtra("cid", aBeanDealCommentAdd.getResponseData().getComment().getCid());
                        }
                    } else {
                        Toast.makeText(this, SetUtils.isSetChLanguage(this)? "评论成功":"success", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    Toast.makeText(this, SetUtils.isSetChLanguage(this)? "评论成功":"success", Toast.LENGTH_SHORT).show();
                }
            }

            // Unlike the tagged path, no reply extra is added here; the result code is still 1.
            aIntent.putExtra("isReply", isReply);
            aIntent.putExtra("content", mMsgStr);
            setResult(1, aIntent);
            this.finish();
        } else {
            Toast.makeText(this, mAddCommentsResponseData.getResult().getTips(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setBtnBg(R.drawable.title_btn_press_bg);
    }

    @Override
    protected void setCh() {
        //返回
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        //发表
        mTopTitleView.mRightBtn.setPadding((int) (8 * App.density), 0, (int) (8 * App.density), 0);
        // The centre title uses the same test as isReply: empty or absent mContent gives the
        // new-comment title, otherwise the reply title.
        mTopTitleView.setBtnText("发送");
        //标题
        if (TextUtils.isEmpty(mContent)) {
            mTopTitleView.setCenterText("新评论");
        } else {
            mTopTitleView.setCenterText("回复评论");
        }
    }

    @Override
    protected void setEn() {
        // English counterpart of setCh, with the same 8 dp button padding and the same title rule;
        // for example, a density of 2 gives 16 px on each side.
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        //发表
        mTopTitleView.mRightBtn.setPadding((int) (8 * App.density), 0, (int) (8 * App.density), 0);
        mTopTitleView.setBtnText("Send");
        //标题
        if (TextUtils.isEmpty(mContent)) {
            mTopTitleView.setCenterText("New Comment");
        } else {
            mTopTitleView.setCenterText("Reply Comment");
        }
    }


    /**
     * Turns a mostly horizontal fling to the right into doBack.
     */
    class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Ignores flings that move down by more than 250 px or that are more vertical than
         * horizontal. Otherwise, a move right of over 100 px, at over 200 px/s horizontally and
         * rising less than 100 px, goes back. For example, from (100,500) to (300,520) at 800 px/s
         * gives dx 200 and dy 20, so doBack runs.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            //向下滑
            if ((e2.getY() - e1.getY() > 250)
                    || (Math.abs(e1.getX() - e2.getX()) < Math.abs(e1.getY() - e2.getY()))) {
            } else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200 && e1.getY() - e2.getY() < 100) {// 向右滑
                if (isFlingAvis(e1)) {
                    if (isEnableGestureBack()) {
                        if (isNeedFlingLeft) {
                            doBack();
                        }
                    }
                }
            }
            // Always returns false, so the fling is never reported as consumed.
            return false;
        }

        /**
         * Records that a finger went down, and returns false.
         */
        public boolean onDown(MotionEvent e) {
            // 手指按下
            isDown = true;
            return false;
        }

    }
}
