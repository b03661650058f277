/*
 * Shows one subject guide: its header, items, tags, share row, comments and hot subjects, with
 * favorite, comment, reply, delete and share actions. Each network request passes an extra key,
 * and onProtocalSuccess uses that key to store the response in a field and post a message code to
 * mHandler. parserMessage then does the UI work for each code, starting by hiding the progress
 * dialog. setSubjectData builds the list once the detail has arrived, and every action that reads
 * subject needs that first bind to have happened. Reply drafts live in mReplyStateComment, keyed
 * by the replied comment's id, or "0" for a top-level comment.
 */
package com.draleren.expressnews.pribenex.subject;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.APISubject;
import com.CalleTo.CalleTo.ProtocalProcess.Api.subject.BeanSubject;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.DmComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.HashTag.PribeNexTag;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexComment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.Subject;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Subject.SubjectItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.UserInfo;
import app.message2.LevelUpInfo;
import com.belvonor.android.R;
import com.facebook.net.Facebook;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.core.internal.OnGestureMoveListener;
import com.mb.library.ui.core.internal.ReplyCallback;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.PullToRefreshView1;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.SharePlatformCount;
import com.draleren.expressnews.NewsDetail.ReplyCommentEditState;
import com.draleren.expressnews.pribenex.PostCommentsActivity;
import com.draleren.expressnews.pribenex.detail.PribeNexCommandsLayout;
import com.draleren.expressnews.pribenex.sharepop.PopMenuListener;
import com.draleren.expressnews.pribenex.sharepop.ShareMethod;
import com.draleren.expressnews.pribenex.tagdetail.TagDetailAct;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.BuyGoodsListActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHeadImageLayout;
import com.draleren.expressnews.user.UserHelp;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The activity listens for pull-to-refresh, list scrolling and horizontal gestures itself. A
 * right-to-left move opens the full comment screen, the same target as the comment button in the
 * bottom bar.
 */
public class SubjectDetailActivity extends BaseListActivity implements
		PullToRefreshView1.OnHeaderRefreshListener,
		PullToRefreshView1.OnFooterRefreshListener, OnScrollListener,
		OnGestureMoveListener {
    /**
     * Extra keys passed with each APISubject call, so onProtocalSuccess can tell which request a
     * response answers. The detail request passes null instead.
     */
    public static final String API_GETCOMMENT_SUBJECT = "api_getcomment_subject";
    public static final String API_ADDFAVORITE_SUBJECT = "api_addfavorite_subject";

    public static final String API_DELFAVORITE_SUBJECT = "api_delfavorite_subject";
    public static final String API_REPORTMOONSHOW_SUBJECT = "api_reportmoonshow_subject";
    public static final String API_PRIBENEX_RECOMMEND_SUBJECT = "api_pribenex_recomment_subject";
    
    /**
     * Private extra keys used only by the write and delete requests that this activity makes
     * itself.
     */
    private static final String API_WRITE_COMMENT_SUBJECT = "api_write";
    private static final String DELETE_COMMENT_SUBJECT = "DELETECOMMENT_SUBJECT";
    
    private String subjectid;
	private PullToRefreshView1 mPullToRefreshViewl;
	private SubjectDetailhead detailhead;
	private View tagview;
	private View commentview;
	private View favuserView;
	/**
	 * Intent extra key for the subject id. When present it overrides an id taken from the intent's
	 * data URI.
	 */
	public static String subjectidkey = "subjectid";
	private TextView share_num;
	private ImageView shareweixin, shareweixin2,shareweibo,sharemore;
	private TextView buy_count;
	private ImageView buy_icon;
	private LinearLayout buy_layout;
	private SubjectHotView subjectHotView;

	private Subject subject;

	private String shareurl;
	
	private CircleImageView fast_fav;
	
	private MyBroadcastReceiver myBroadcastReceiver;
	
	private RelativeLayout mHintTitleLayout;
	
	private TextView mHintTitleText;
    private ImageView mImageBtnBack;
    
    /**
     * Message codes that onProtocalSuccess posts to mHandler. GET_COMMENT_DATAS and GET_REPLY
     * below are request codes for request(), not message codes.
     */
    private static final int MSG_WHAT_BINDLIST_TWO = 2;
    private static final int MSG_WHAT_FAVORITE = 6;
	private static final int MSG_WHAT_UNFAVORITE = 7;
	private static final int MSG_WHAT_PRIBENEX_RECOMMEND = 11;
	private static final int MSG_WHAT_WRITE = 12;
	private static final int GET_COMMENT_DATAS = 1;
    
    /**
     * Comments from the detail response, cut down to displayCommentCount entries before the list
     * is bound.
     */
    public List<PribeNexComment> comments;
    /**
     * Holds the latest page from the paged comment request until MSG_WHAT_BINDLIST_TWO hands it to
     * the comments layout and clears it.
     */
    private List<PribeNexComment> mCopyDatas = new ArrayList<PribeNexComment>();
    
    APISubject apiSubject;
    
    PribeNexCommandsLayout mPribeNexCommandsLayout;
    
    BaseBean mBrandFavoriteResponseData;
	BaseBean mBrandDelFavoriteResponseData;
	
	private LinearLayout mLayoutFavorite;
	private LinearLayout mLayoutInput;
	private LinearLayout mLayoutShare;

	private ImageView mImgFavorite;
	private TextView mTvInput;
	private TextView mTvShare;
	private TextView mTvFavorite;
	private TextView mTvLike;
	private TextView mTvMore;
	
	
	private LinearLayout mInputLayout;
	
	private EditText mInput;
	private Button mSendBtn;
	/**
	 * Only ever set to false in the code shown.
	 */
	protected boolean isDoSend = false;
	
	private static final int GET_REPLY = 3;
	
	/**
	 * Subject and comment being replied to. initWrite sets them, GET_REPLY reads them, and
	 * clearWrite resets both to null.
	 */
	private Subject tempSubject;
	private PribeNexComment tempSubjectComment;

	/**
	 * Unsent reply drafts, one entry per tag, so text typed for one comment returns when the same
	 * reply is opened again.
	 */
	private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<ReplyCommentEditState>();
	
	/**
	 * Set after a comment is posted so the scrolling title stays hidden. It is reset by the next
	 * touch scroll in onScrollStateChanged.
	 */
	private boolean mIsCommentResultToHideTitle = false;
	
	/**
	 * True while the reply input is open. It makes the list's touch listener close the keyboard
	 * and consume the touch.
	 */
	private boolean isInput = false;
	
    private PribeNexComment mCommentTemp = new PribeNexComment();
    
    /**
     * Callback for the QQ SDK's share result. Only a completed share counts toward the platform,
     * and only when a share popup has been created by doshare. Errors and cancels are ignored.
     */
    IUiListener uiListener = new IUiListener() {
		@Override
		public void onComplete(Object response) {
			if (mMPopMenu !=null) {
				mMPopMenu.platformCntWhenShareSuccess();
			}
		}
		@Override
		public void onError(UiError uiError) {
		}
		@Override
		public void onCancel() {
		}
	};
	
	/**
	 * Stamp of the most recent click, also copied to App.wechatSharedGlobalState.
	 * MyBroadcastReceiver counts a share only when the two still match.
	 */
	String wxState;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.subjectdetailactivitylayout);
		mGestureMoveListener = this;
		isNeedGestureFlingRight = true;
		Intent getityid = getIntent();
		//app views启动
		String dataString = getityid.getDataString();
		// A launch from a URI takes the subject id from its query parameter named id. A URI that
		// fails to parse is only logged, and the id stays null unless the extra below supplies it.
		if (!TextUtils.isEmpty(dataString))	{
			try {
				Uri uri = Uri.parse(dataString);
				subjectid = uri.getQueryParameter("id");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		// The extra wins over the URI when both are present, because it is read second.
		if (getityid.hasExtra(subjectidkey)) {
			subjectid = getityid.getStringExtra(subjectidkey);
		}
		detailhead = new SubjectDetailhead(this);
		apiSubject = new APISubject(getApplicationContext());
		// Paged comment requests start at page 2, after the comments that arrive with the detail
		// response. MSG_WHAT_BINDLIST_TWO advances the page after each bind.
		pageIndex = 2;
		init(0);
		mTopTitleView.setVisibility(View.GONE);
		
		// mHintTitleText is assigned only in setupView, so these calls need the view lookup to
		// have run already. The title starts transparent and turns opaque in onScroll once the
		// list leaves its top.
		mHintTitleText.setTextColor(getResources().getColor(R.color.transparent));
		mHintTitleText.setBackgroundColor(getResources().getColor(R.color.transparent));
		
		myBroadcastReceiver = new MyBroadcastReceiver();
		
		registerBoradcastReceiver();
	}
	
	@Override
	protected void initTopView(){
	    
	    if(SetUtils.isSetChLanguage(this)) {
	     mHintTitleText.setText("攻略详情");
	    } else {
	     mHintTitleText.setText("Special Guide");
	    }
	        
	    mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_white);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		if(SetUtils.isSetChLanguage(this))
			mHintTitleText.setText("攻略详情");
		else
			mHintTitleText.setText("Special Guide");
	}
	
	@Override
	protected void setupView() {
		mPullToRefreshViewl = (PullToRefreshView1) findViewById(R.id.fans_list_refresh_view);
		mPullToRefreshViewl.setOnHeaderRefreshListener(this);
		mPullToRefreshViewl.setOnFooterRefreshListener(this);
		mPullToRefreshViewl.setLastUpdated(new Date().toLocaleString());
		
		listView = (ListView) findViewById(R.id.sbuject_tiemlist);
		
		// While the reply input is open, the first touch on the list closes the keyboard and
		// returns true, so that touch does not also scroll or click a row.
		listView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean retValue = false;
                if(isInput){
                    isInput = false;
                    closeInputMethod();
                    retValue = true;
                }
                return retValue;
            }
        });
		
		mHintTitleLayout = (RelativeLayout) findViewById(R.id.title_hint_layout);
		mHintTitleText = (TextView) findViewById(R.id.title_hint_text);
		mImageBtnBack = (ImageView) findViewById(R.id.imagebtn_back);
		mImageBtnBack.setOnClickListener(this);
		mImageBtnBack.setVisibility(View.GONE);
		
		buy_layout = (LinearLayout) findViewById(R.id.buy_layout);
		buy_layout.setOnClickListener(this);
		buy_count = (TextView) findViewById(R.id.buy_count);
		buy_icon = (ImageView)findViewById(R.id.buy_icon);
		
		mInputLayout = (LinearLayout) findViewById(R.id.input_layout);
		
		mInput = (EditText) findViewById(R.id.edt_input);
		mSendBtn = (Button) findViewById(R.id.send_btn);
		
		mInputLayout.setOnClickListener(this);
		mInput.setOnClickListener(this);
		mSendBtn.setOnClickListener(this);
		
		mLayoutInput = (LinearLayout) findViewById(R.id.layout_input);
		mLayoutShare = (LinearLayout) findViewById(R.id.layout_share);
		mLayoutFavorite = (LinearLayout) findViewById(R.id.layout_favorite);
		
	    mImgFavorite = (ImageView)findViewById(R.id.pribenex_favorite);
	    
		mTvInput = (TextView)findViewById(R.id.tv_input);
		mTvShare = (TextView)findViewById(R.id.tv_share);
		mTvFavorite = (TextView)findViewById(R.id.tv_favorite);
		mTvLike = (TextView)findViewById(R.id.tv_like);
		mTvMore = (TextView)findViewById(R.id.tv_more);
	    
	    mLayoutInput.setOnClickListener(this);
	    mLayoutShare.setOnClickListener(this);
	    mLayoutFavorite.setOnClickListener(this);
	    mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the send button enabled only while there is text. The button itself is
                // hidden just below, and sending normally goes through the keyboard's send action.
                if (s.length() > 0) {
                    mSendBtn.setEnabled(true);
                } else {
                    mSendBtn.setEnabled(false);
                }
            }
        });
	    mSendBtn.setVisibility(View.GONE);
	    // The keyboard's action key is set to send. The listener below posts the comment, or opens
	    // login with a slide-up animation when no user is signed in. It returns true only for the
	    // send action.
	    mInput.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND);
        mInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mInput.setInputType(InputType.TYPE_CLASS_TEXT);
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (UserHelp.isLogin(SubjectDetailActivity.this.getApplication())) {
                        doSendAction();
                    } else {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                    }
                    return true;
                }
                return false;
            }
        });
        ResizeLayout resizeLayout = (ResizeLayout) findViewById(R.id.main_layout);
        // A resize that does not shrink the layout closes the reply input and saves the typed text
        // as a draft. For example, oldh 700 and h 1200 give a change of 500, so the input is
        // hidden and the text is stored under the replied comment's id, or under "0".
        resizeLayout.setOnResizeListener(new ResizeLayout.OnResizeListener() {
            @Override
            public void OnResize(int w, int h, int oldw, int oldh) {
                int change = h - oldh;
                if (change >= 0) {
                    isInput = false;
                    mInputLayout.setVisibility(ListView.GONE);
                    // Focus is turned off so the hidden input cannot take keystrokes until
                    // initWrite turns it back on.
                    mInput.setFocusable(false);
                    mInput.setFocusableInTouchMode(false);
                    if (tempSubjectComment != null) {
                        saveReplyStateComment(tempSubjectComment.getId(), mInput.getText().toString());
                    } else {
                        saveReplyStateComment("0", mInput.getText().toString());
                    }
                }
            }
        });
        listView.setOnScrollListener(this);
	}
	
	@Override
	protected void request(int schemaDef) {
		switch (schemaDef) {
		case 0:
			// Detail request with a null extra. onProtocalSuccess treats the null extra as the
			// detail response and posts code 1001.
			apiSubject.getSubjectdetail(subjectid, this, null);
			break;
		// Comment pages are keyed by subject id, 10 per page. pageIndex is advanced only when
		// MSG_WHAT_BINDLIST_TWO binds a result.
		case GET_COMMENT_DATAS : 
		    String tag = subjectid;
            String strPage = String.valueOf(pageIndex);
            String page_size= "10";
		    apiSubject.getCommentList(tag, strPage, page_size, this, API_GETCOMMENT_SUBJECT);
		    break;
		// Posts the typed text with cacheStr appended, which quotes the comment being replied to.
		// The reply id is empty for a top-level comment. Nothing is sent when tempSubject is null,
		// that is, when initWrite has not run since the last clearWrite.
		case GET_REPLY:
            if (tempSubject != null) {
                apiSubject.addSubjectComment(tempSubject.getId(), tempSubjectComment == null ? "" 
                        : tempSubjectComment.getId(), mInput.getText().toString()+cacheStr, this, API_WRITE_COMMENT_SUBJECT);
            
            }
            break;
		}
	};
	
	/**
	 * How many comments the detail response may show. It is parsed from
	 * subject.displayCommentCount and also passed to the comments layout with each page.
	 */
	int displayCommentCount = 0;
	/**
	 * Comment waiting for a delete response. Message 101 removes it from the layout and then
	 * resets it to null.
	 */
	PribeNexComment aDeletePribeNexComment;
	BeanSubject.BeanSubjectCommDel mBeanSubjectCommDel;
	@Override
	protected void parserMessage(Message msg) {
	    // Every message ends a pending progress dialog, whichever request it answers.
	    if (sProgressDialog.isShowing()) {
	    	hideProgressDialog();
        }
	    // The back button stays hidden until the first message arrives, and from then on it stays
	    // visible.
	    if(mImageBtnBack.getVisibility()!=View.VISIBLE)
			mImageBtnBack.setVisibility(View.VISIBLE);
	    
	    switch(msg.what) {
	    case MSG_WHAT_BINDLIST_TWO:
            // Appends the fetched page, then advances pageIndex so the next request asks for the
            // following page. The list is cleared only after the layout has been given it.
            mPribeNexCommandsLayout.setListData(mCopyDatas, displayCommentCount, 0);
            pageIndex++;
            mCopyDatas.clear();
	        break;
	    // Comment-row codes 5600 to 5602 arrive through mHandler. msg.obj is the row's
	    // PribeNexComment for 5600 and 5601.
	    case 5600:
	        // Tapping reply on a row: the row's comment becomes the reply target, and initWrite
	        // opens the input with that comment's draft.
	        tempSubjectComment = (PribeNexComment) msg.obj;
            initWrite();
            break;
	    case 5601:
	    	// The comment is kept until the delete response arrives, so message 101 knows which
	    	// row to remove.
	    	aDeletePribeNexComment = (PribeNexComment) msg.obj;
	        showProgressDialog();
	        apiSubject.requestSubjectDelComment(aDeletePribeNexComment.getId(), this, DELETE_COMMENT_SUBJECT);
	        break;
	    case 5602:
	        // Loads the next page of comments with the current pageIndex.
	        requestData(GET_COMMENT_DATAS);
	        break;
	    case 1001:
			
		// Posted when the detail response has been stored in subject and comments.
		setSubjectData();
		
		break;
	    case MSG_WHAT_FAVORITE:
			
			// A null response shows a generic data-error toast. Result code 0 marks the subject as
			// favorited, 1004 shows the server tip and opens login, and any other code only shows
			// the tip.
			if (mBrandFavoriteResponseData != null) {
				
				if (mBrandFavoriteResponseData.getResultCode() == 0 ) {
					
					subject.setIsFav(true);
					fast_fav.setImageResource(R.drawable.belvonor_detail_star_press);
					mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
					// Adds the current user to the favorite users and raises favNum by one before
					// the label is built. For example, a favNum of 4 becomes 5, and the label
					// reads "Favorite 5" in English.
					upDateuserlist(subject.getFavUsers(), true, 1);
					if(subject.getFavNum()>0){
						mTvFavorite.setText((SetUtils.isSetChLanguage(this)?"收藏":"Favorite")+" "+subject.getFavNum());
					}else{
						mTvFavorite.setText(SetUtils.isSetChLanguage(this)?"收藏":"Favorite");
					}
					
					fast_fav.setBorderWidth(3);
					fast_fav.setBorderColor(getResources().getColor(R.color.color_pink));
				} 
				else if (mBrandFavoriteResponseData.getResultCode() == 1004) {
					Toast.makeText(this, mBrandFavoriteResponseData.getTips(), Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
					overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				}
				else {
					Toast.makeText(this, mBrandFavoriteResponseData.getTips(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show();
			}
			break;
			
		case MSG_WHAT_UNFAVORITE:
			
			// Same outcomes as adding a favorite. On success the current user's first matching
			// entry is removed and favNum is lowered before the label is rebuilt.
			if (mBrandDelFavoriteResponseData != null) {
				
				if (mBrandDelFavoriteResponseData.getResultCode() == 0) {
					fast_fav.setImageResource(R.drawable.belvonor_detail_star_normal);
					mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
					upDateuserlist(subject.getFavUsers(), false, 1);
					if(subject.getFavNum()>0){
						mTvFavorite.setText((SetUtils.isSetChLanguage(this)?"收藏":"Favorite")+" "+subject.getFavNum());
					}else{
						mTvFavorite.setText(SetUtils.isSetChLanguage(this)?"收藏":"Favorite");
					}
					// isFav is cleared only after the counts are updated, so the next click on a
					// favorite button sends an add request.
					subject.setIsFav(false);
							
					fast_fav.setBorderWidth(3);
					fast_fav.setBorderColor(getResources().getColor(R.color.textcolor_gray));
				} else if (mBrandDelFavoriteResponseData.getResultCode() == 1004) {
					Toast.makeText(this, mBrandDelFavoriteResponseData.getTips(), Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
					overridePendingTransition(R.anim.slide_in_from_bottom, 0);
				} else {
					Toast.makeText(this, mBrandDelFavoriteResponseData.getTips(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "数据出错", Toast.LENGTH_SHORT).show();
			}
			break;
		case MSG_WHAT_WRITE:
            // A no-op in practice, since the dialog was already hidden at the top of
            // parserMessage.
            if (sProgressDialog.isShowing()) {
            	hideProgressDialog();
            }
            // Write result posted by onProtocalSuccess. A null result does nothing, and the input
            // stays as it was.
            BeanPribeNex.BeanPribeNexCommentAdd mWriteResponseData = (BeanPribeNex.BeanPribeNexCommentAdd) msg.obj;
            if (mWriteResponseData != null) {
                if (mWriteResponseData.getResultCode() == 0) {
                    // When the response has a reward, a toast shows the score or gold earned. The
                    // list is updated below in either case.
                    if (mWriteResponseData.getResponseData() != null
                            && mWriteResponseData.getResponseData().getReward() != null) {
                        
                        if (mWriteResponseData.getResponseData().getReward() != null) {
                            
                            LevelUpInfo reward = mWriteResponseData.getResponseData().getReward();
                            
                            if (reward != null) {
                                
                                // A reward with a positive score or gold shows the reward toast. A
                                // reward with both values at zero or below shows a plain success
                                // toast instead.
                                int score_mission = reward.getScore();
                                int gold_mission = reward.getGold();
                                
                                if (score_mission > 0 || gold_mission > 0) {
                                    
                                    String title = "评论奖励:";
                                    
                                    new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title).show(1500);
                                    
                                } else {
                                    Toast.makeText(this, SetUtils.isSetChLanguage(this)?"评论成功":"success", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                            	mPribeNexCommandsLayout.addItemAt(0, mWriteResponseData.getResponseData().getComment());
                            	sendCommSuccess();
                            }
                        }
                    } else {
                        Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
                    }
                    // The new comment from the response goes to the top of the list, and
                    // sendCommSuccess then updates the count, scroll and input.
                    if (mWriteResponseData.getResponseData() != null) {
                        mPribeNexCommandsLayout.addItemAt(0, mWriteResponseData.getResponseData().getComment());
                    }
                    sendCommSuccess();
                } else {
                    // Failure path. Any exception, such as a null result object, is logged and
                    // nothing else happens.
                    String errStr;
                    try {
                        errStr = mWriteResponseData.getResult().getTips();
                        // For result code 1020, a comment is built locally from the typed text and
                        // inserted at the top as if it had been posted. It is built here because
                        // sendCommSuccess clears the input afterwards.
                        if (mWriteResponseData.getResultCode() == 1020) {
                            mCommentTemp = new PribeNexComment();
                            mCommentTemp.setId(tempSubject == null ? "" : tempSubject.getId());
                            if (tempSubjectComment != null) {
                                DmComment dmReplyComm = new DmComment();
                                dmReplyComm.setAuthor(tempSubjectComment.getAuthor());
                                dmReplyComm.setId(tempSubjectComment.getId());
                                dmReplyComm.setMessage(tempSubjectComment.getMessage());
                                mCommentTemp.setReplyTo(dmReplyComm.getId());
                                mCommentTemp.setReplyComment(dmReplyComm);

                                // A reply's message ends with the same quote format as cacheStr:
                                // the typed text, then "//@", the author name, ":" and the replied
                                // message.
                                mCommentTemp.setMessage(mInput.getText().toString()+"//@"+ dmReplyComm.getAuthor().getName() + ":"
                                        + dmReplyComm.getMessage());
                            } else {
                                mCommentTemp.setMessage(mInput.getText().toString());
                            }
                            mCommentTemp.setPublishedTime(System.currentTimeMillis());
                            UserInfo aUserInfo = new UserInfo();
                            // Without a signed-in user, the author is a generic phone-user name
                            // with no avatar or id.
                            aUserInfo.setName(UserHelp.isLogin(this) ? UserHelp.getUserName(this) : "手机用户");
                            if (UserHelp.isLogin(this)) {
                                aUserInfo.setAvatar(UserHelp.getUserAvatar(this));
                                aUserInfo.setId(UserHelp.getUserId(this));
                            }
                            mCommentTemp.setAuthor(aUserInfo);
                            mPribeNexCommandsLayout.addItemAt(0, mCommentTemp);
                            sendCommSuccess();
                        }
                        // The server tip is shown for every failure code, 1020 included, when it
                        // is not empty.
                        if (!TextUtils.isEmpty(errStr)) {
                            Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            break;
	    case 101: //删除评论
	    	// A non-zero result shows the tip and drops the pending comment without touching the
	    	// list. A null response is not treated as an error and goes on to remove the row.
	    	if (mBeanSubjectCommDel != null && mBeanSubjectCommDel.getResultCode() != 0) {
	    		Toast.makeText(this, mBeanSubjectCommDel.getTips(), Toast.LENGTH_SHORT).show();
	    		aDeletePribeNexComment = null;
	    		break;
	    	}
	    	// The count never drops below zero. A count of 1 becomes 0, and a count of 0 stays 0,
	    	// because 0-1>0 is false.
	    	subject.setCommentNum((subject.getCommentNum()-1>0)?subject.getCommentNum()-1:0);
	    	mPribeNexCommandsLayout.setTotalNum(subject.getCommentNum());
	    	mPribeNexCommandsLayout.removeItem(aDeletePribeNexComment);
	        
            if (mBeanSubjectCommDel != null&&mBeanSubjectCommDel.getResponseData()!=null) {
                if(mBeanSubjectCommDel.getResponseData().getReward()!=null){
                    LevelUpInfo reward = mBeanSubjectCommDel.getResponseData().getReward();
                    if (reward != null) {
                            int score_mission = reward.getScore();
                            int gold_mission = reward.getGold();
                            KLog.i("+++++++++"+score_mission+"======"+gold_mission);
                            String title = "";
                            // The toast title is the success text when neither score nor gold is
                            // negative, and the deduction text otherwise. For example, score 0 and
                            // gold -2 selects the deduction title.
                            if (score_mission >= 0 && gold_mission >= 0) {
                                title = "删除成功";
                            } else {
                                title = "积分扣除";
                            }

                            new ScoreGoldToast(getApplicationContext(), reward.getScore(), reward.getGold(), title).show(1500);
                    } else {
                            Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            }
	        aDeletePribeNexComment = null;
	        break;
	    }
	}

	/**
	 * Shared end of a successful, or locally inserted, comment post. It hides the scrolling title,
	 * scrolls to the comments, raises the count, then clears and hides the input and keyboard.
	 */
	private void sendCommSuccess() {
		mIsCommentResultToHideTitle = true;
		setTitleVisibility(!mIsCommentResultToHideTitle);
		
		int num;
		// The comments view comes after the header, every subject item, the tag footer and the
		// share footer. That gives position 3 plus the item count, so 5 items select position 8.
		// This depends on the footer order in setSubjectData.
		if(subject!=null&&subject.getSubjectItems()!=null)
			num = 3 + subject.getSubjectItems().size();
		else
			num = 0;
		listView.setSelection(num);
		
		tempSubject = subject;
		// Assumes subject is loaded. Every path here starts from a write response, and a write
		// needs initWrite to have set tempSubject from subject.
		subject.setCommentNum(subject.getCommentNum() + 1);
        mPribeNexCommandsLayout.setTotalNum(subject.getCommentNum());
        clearWrite();
		tempSubjectComment = null;
        setInputMethodState(0);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The share bean exists only after the detail has loaded. The share icons that use it
		// below are only inflated by setSubjectData, so they cannot be clicked before it exists.
		ShareBean shareBean = subject != null ? getsharebean() : null;
		long time = System.currentTimeMillis();
		String time2 = String.valueOf(time);
		// Every click, whatever its target, sets a new time-based share state, here and in the
		// global copy. A share broadcast is therefore counted only if no other click has happened
		// since.
		wxState = "WX"+time2;
		App.wechatSharedGlobalState = wxState;
		switch (v.getId()) {
		case R.id.imagebtn_back:
			finish();
			break;
		case R.id.layout_input:{
			// Opens the full comment screen for this subject. onRightMovingToLeft opens the same
			// screen.
			Intent toComment = new Intent (this,PostCommentsActivity.class);
			toComment.putExtra("id", subjectid);
			toComment.putExtra("type", "subject");
			startActivity(toComment);
			overridePendingTransition(R.anim.push_right_in, 0);
	        break;
		}
		case R.id.layout_share:
		case R.id.pribenex_share:
		case R.id.sharemore:
			doshare(v);
			break;
		case R.id.layout_favorite:
	    case R.id.pribenex_favorite:	
		case R.id.fast_fav:
			
			// Signed-in users toggle the favorite based on the current isFav, and others are sent
			// to login. Nothing happens before the subject has loaded. The progress dialog is
			// hidden when the matching message code reaches parserMessage.
			if (UserHelp.isLogin(getApplication())) {
				
				if (subject != null) {
				
					if (subject.getIsFav()) {
						apiSubject.requestSubjectDelFavorite(subjectid, this, API_DELFAVORITE_SUBJECT);
					} else {
						apiSubject.requestSubjectAddFavorite(subjectid, this, API_ADDFAVORITE_SUBJECT);
					}
					showProgressDialog();
				
				}
			} else {
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			}

			break;
		case R.id.send_btn:
			if (UserHelp.isLogin(getApplication())) {
	            doSendAction();
	        } else {
	            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
	            overridePendingTransition(R.anim.slide_in_from_bottom, 0);
	        }
			break;
			
		case R.id.buy_layout:
			startActivity(new Intent(this, BuyGoodsListActivity.class));
			break;
		case R.id.shareweixin:
			// Each platform button sets its platform tag on the bean before sharing, which is how
			// the share is attributed when it is counted later.
			shareBean.getSharePlatform().setPlatform("wechatfriend");
			new ShareMethod(shareBean, this,this).share2Weixin(false);
			break;
		case R.id.shareweixin2:
			shareBean.getSharePlatform().setPlatform("wechat");
			new ShareMethod(shareBean, this,this).share2Weixin(true);
			break;
		case R.id.sharewebo:
			shareBean.getSharePlatform().setPlatform("weibo");
			new ShareMethod(shareBean, this,this).share2Sina();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onLeftTitleClick(View v) {
		super.onLeftTitleClick(v);
		finish();
	}

	/**
	 * Binds subject to the list. Detail refreshes call it again, so it must reuse the views it
	 * built on the first call.
	 */
	private void setSubjectData() {
        // Footers are created only on the first bind, when the list has none. Their order fixes
        // the scroll position that sendCommSuccess computes.
        if (listView.getFooterViewsCount() <= 0) {
			subjectHotView = new SubjectHotView(this);
			tagview = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.subjecttagview, null);
			favuserView = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.subjectfav_view, null);

			fast_fav = (CircleImageView) (favuserView.findViewById(R.id.fast_fav));
			fast_fav.setOnClickListener(this);
			
			// The comments layout gets mHandler so that its rows can post the reply, delete and
			// load-more codes 5600 to 5602 back to parserMessage.
			mPribeNexCommandsLayout = new PribeNexCommandsLayout(this, subjectid, mHandler);
			commentview = mPribeNexCommandsLayout.getHeadView();
			shareuserview = LayoutInflater.from(getApplicationContext())
					.inflate(R.layout.subjectshare_view, null);
			share_num = (TextView) shareuserview.findViewById(R.id.share_num);

			
			shareweixin = (ImageView) shareuserview.findViewById(R.id.shareweixin);
			shareweixin2 = (ImageView) shareuserview.findViewById(R.id.shareweixin2);
			shareweibo = (ImageView) shareuserview.findViewById(R.id.sharewebo);
			sharemore  = (ImageView) shareuserview.findViewById(R.id.sharemore);
			shareweixin.setOnClickListener(this);
			shareweixin2.setOnClickListener(this);
			sharemore.setOnClickListener(this);
			shareweibo.setOnClickListener(this);
			fast_fav.setOnClickListener(this);
	
			listView.addFooterView(tagview);
			listView.addFooterView(shareuserview);
			listView.addFooterView(commentview);
			listView.addFooterView(subjectHotView.getHotSubjectView());
		}
	    
		// Each bind builds a new adapter over a new list, so rows from an earlier detail response
		// are not kept.
		ArrayList<SubjectItem> miItems = new ArrayList<SubjectItem>();
		SubjectDetailAdapter adapter = new SubjectDetailAdapter(this,
				getApplicationContext(), miItems);
		
		// The header is attached only once, when the list has no header yet. The adapter is
		// attached on every bind.
		if (listView.getHeaderViewsCount() < 1) {
			View detailheadview = detailhead.getsubjectheadview();
			listView.addHeaderView(detailheadview);
		}
		listView.setAdapter(adapter);

		miItems.clear();
		miItems.addAll(subject.getSubjectItems());
		adapter.notifyDataSetChanged();
		// The tags, share count, comments and hot subjects all come from the same detail response.
		settagview(subject.getTags());
		if(SetUtils.isSetChLanguage(this)){
			share_num.setText(subject.getShareUserCount()+"人分享");
		}
		else{
			share_num.setText(subject.getShareUserCount()+" shared");

		}
		setcommentView(comments, subject.getCommentNum());
		
		detailhead.setheadData(subject);
		subjectHotView.setHotSubjectdata(subject.getHotSubjects());
		if(subject.getCommentNum()>0){
			mTvInput.setText((SetUtils.isSetChLanguage(this)?"评论":"Comments")+" "+subject.getCommentNum());
		}else{
			mTvInput.setText(SetUtils.isSetChLanguage(this)?"评论":"Comments");
		}
		if(subject.getIsFav()){
			mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
		}else{
			mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);

		}
		if(subject.getFavNum()>0){
			mTvFavorite.setText((SetUtils.isSetChLanguage(this)?"收藏":"Favorite")+" "+subject.getFavNum());
		}else{
			mTvFavorite.setText(SetUtils.isSetChLanguage(this)?"收藏":"Favorite");
		}
		
		if(subject.getShareUserCount()>0){
			mTvShare.setText((SetUtils.isSetChLanguage(this)?"分享":"Share")+" "+subject.getShareUserCount());
		}else{
			mTvShare.setText(SetUtils.isSetChLanguage(this)?"分享":"Share");
		}
		
		// Sets the favorite icons and the border color of the quick favorite button to match
		// isFav. The favorite responses in parserMessage also update them.
		if(subject.getIsFav()){
			mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
			fast_fav.setImageResource(R.drawable.belvonor_detail_star_press);
			fast_fav.setBorderWidth(3);
			fast_fav.setBorderColor(getResources().getColor(R.color.color_pink));
		}else{
			mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
			fast_fav.setImageResource(R.drawable.belvonor_detail_star_normal);
			fast_fav.setBorderWidth(3);
			fast_fav.setBorderColor(getResources().getColor(R.color.textcolor_gray));
		}
		
		// The share URL is refreshed on every bind. getsharebean reads it, and doshare refuses to
		// open the menu when it is empty.
		shareurl  = subject.getUrl();
		// Ends a header refresh started by onHeaderRefresh. The refresh reloads the detail, which
		// arrives here through code 1001.
		mPullToRefreshViewl.onHeaderRefreshComplete("更新于:"+new Date().toLocaleString());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Counts a share that returns with request code 1010 and result 1100, using the last
			// bean built by getsharebean.
			if(requestCode==1010&&resultCode==1100&&shareBean!=null){
				new SharePlatformCount(this, listView, shareBean).shareCount();
			}
			// The Facebook SDK gets every result first, so its own share flow can finish. Any
			// exception in this method is logged and ignored.
			Facebook.getInstance().onActivityResult(requestCode, resultCode, data);

			// QQ share result codes
			if (requestCode == 10103||requestCode == 10104) {
				if (resultCode == Activity.RESULT_OK) {
					Tencent.handleResultData(data, uiListener);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
    MPopMenu mMPopMenu = null;
	PopMenuListener menuListener ;
  
	/**
	 * A new popup is created on every call and kept in mMPopMenu for uiListener. It is shown only
	 * when the subject is loaded and has a non-empty URL, and failures are only logged.
	 */
	private void doshare(View v) {
		try {
			
			mMPopMenu = new MPopMenu(this);
			if (subject != null) {
				shareurl  = subject.getUrl();
				if (!TextUtils.isEmpty(shareurl)) {
					menuListener = new PopMenuListener(getsharebean(), this, mMPopMenu,getApplicationContext());
					menuListener.setparentView(listView);
					mMPopMenu.setOnItemListener(menuListener);
					mMPopMenu.showPopMenu(v);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	ShareBean shareBean;
	/**
	 * Rebuilds the share bean from subject and keeps it in shareBean. onActivityResult and
	 * MyBroadcastReceiver later count shares from that stored bean. subject must be loaded first.
	 */
	public ShareBean getsharebean(){
		shareBean = new ShareBean();
		shareBean.setImgurl(subject.getImage());
		shareBean.setTitle("我分享了来自“北美晒货君”的#"+subject.getName()+"#");
		shareBean.setTabtitle("分享给大家北美晒货君网友们的#"+subject.getName()+"#的专题，上"+getResources().getString(R.string.app_name_CN)+"，发现好东西！");
		shareBean.setUsername("北美晒货君");
		// shareurl is set by setSubjectData and by doshare, so it may be null until the detail has
		// been bound.
		shareBean.setWapurl(shareurl);
		ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
		sharePlatform.setType("subject");
		sharePlatform.setSubjectId(subjectid);
		shareBean.setSharePlatform(sharePlatform);
		return shareBean;
	}

	
    /**
     * Routes each response by its extra key. Results are stored in fields or put in the message,
     * and the UI work is left to parserMessage through mHandler.
     */
    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
    
        if (extra == null) {
		    if ( obj instanceof BeanSubject.BeanSubjectDetail) {
		        BeanSubject.BeanSubjectDetail beanSubject = (BeanSubject.BeanSubjectDetail) obj;
		        if (beanSubject.getResponseData() != null) {
                    subject = beanSubject.getResponseData().getSubject();
                    comments = beanSubject.getResponseData().getComments();
                    
                    // Empty displayCommentCount keeps the earlier value, which starts at 0. Text
                    // that is not a number makes parseInt throw here.
                    if(!TextUtils.isEmpty(subject.displayCommentCount)) {
                        displayCommentCount = Integer.parseInt(subject.displayCommentCount);
                    }
                    
                    // Keeps only the first displayCommentCount comments. For example, 8 comments
                    // with a count of "5" keep 5, and a count of 0 keeps none.
                    List<PribeNexComment> mergeComment = new ArrayList<PribeNexComment>();
                    if(comments!=null&&comments.size()>0) {
                        for(PribeNexComment item:comments) {
                            if(mergeComment.size()<displayCommentCount) {
                                mergeComment.add(item);
                            } else break;
                        }
                        
                    }
                    // The list is refilled in place rather than replaced, so anyone holding
                    // comments sees the shortened list.
                    if (comments != null) {
                        comments.clear();
                        comments.addAll(mergeComment);
                    }
                    
		            // A response without data posts nothing, and the list keeps its earlier
		            // content.
		            mHandler.sendEmptyMessage(1001);
		        }
		    }
        } else if(extra.equals(API_WRITE_COMMENT_SUBJECT)) {
            BeanPribeNex.BeanPribeNexCommentAdd mWriteResponseData = (BeanPribeNex.BeanPribeNexCommentAdd) obj;
            Message message = mHandler.obtainMessage();
            message.what = MSG_WHAT_WRITE;
            message.obj = mWriteResponseData;
            mHandler.sendMessage(message);
        } else if(extra.equals(DELETE_COMMENT_SUBJECT)) {
            // Delete responses that are not a BaseBean post nothing, so the pending comment stays
            // set.
            if (obj instanceof BaseBean) {
                mBeanSubjectCommDel = (BeanSubject.BeanSubjectCommDel) obj;
                mHandler.sendEmptyMessage(101);
            }
	    } else if (extra.equals(API_ADDFAVORITE_SUBJECT)) {
			// Favorite responses are cast without a type check before their message code is
			// posted.
			mBrandFavoriteResponseData = (BaseBean) obj;
				
			mHandler.sendEmptyMessage(MSG_WHAT_FAVORITE);
	    } else if (extra.equals(API_DELFAVORITE_SUBJECT)) {
			mBrandDelFavoriteResponseData = (BaseBean) obj;
			mHandler.sendEmptyMessage(MSG_WHAT_UNFAVORITE);
	    } else if (extra.equals(API_GETCOMMENT_SUBJECT)) {
	        // A response of another type posts nothing. A typed response with no data still posts
	        // the bind, so the layout gets whatever mCopyDatas holds.
	        if (obj instanceof BeanPribeNex.BeanPribeNexGetComment) {
	            BeanPribeNex.BeanPribeNexGetComment aBeanPribeNexGetComment = (BeanPribeNex.BeanPribeNexGetComment) obj;
                if (aBeanPribeNexGetComment != null && aBeanPribeNexGetComment.getResponseData() != null) {
                    mCopyDatas = aBeanPribeNexGetComment.getResponseData().getComments();
                }
                mHandler.sendEmptyMessage(MSG_WHAT_BINDLIST_TWO);
	        }
	    }
	}
    
    /**
     * Errors go to the base class, so no message is posted and a progress dialog shown here is
     * left to it.
     */
    @Override
    public void onProtocalError(Object obj, Object extra) {
        super.onProtocalError(obj, extra);
    }

    /**
     * Shows one tag per subject tag, each with id 0, and hides the divider line when there are
     * none. Selecting a tag opens the tag detail screen with the tag's text.
     */
    public  void settagview(ArrayList<PribeNexTag> tags){
		TagCloudLinkView mTagView = (TagCloudLinkView) tagview
				.findViewById(R.id.subject_tagview);
		View view=tagview.findViewById(R.id.tag_line);

		List<TagItem> list = new ArrayList<TagItem>();
		for (PribeNexTag tag : tags) {
			int i = 0;
			TagItem item = new TagItem(i, tag.getTitle());
			list.add(item);
		}
		if(list.size()==0){
			view.setVisibility(View.GONE);
		}
		mTagView.setTags(list);
		mTagView.drawTags();
		mTagView.setOnTagSelectListener(new TagCloudLinkView.OnTagSelectListener() {
			
			@Override
			public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
			    Intent i = new Intent(getApplicationContext(), TagDetailAct.class);
			    i.putExtra("flagtagname", tag.getText());
			    startActivity(i);
			}
		});
	}

    /**
     * Builds a new avatar row on each call and replaces the container's children with it. Taps on
     * the avatars do nothing.
     */
    public  void setfaview(List<UserInfo> aDatas,LinearLayout lin){
	    UserHeadImageLayout userHeadImageLayout = new UserHeadImageLayout(this, 0, new ReplyCallback() {

            @Override
            public void onClick(int position) {
                
            }

            @Override
            public void callback(int position) {
                
            }
        });
	    View usericon = userHeadImageLayout.getHeadView();
	    userHeadImageLayout.setDatas(aDatas);

	    lin.removeAllViews();
	    lin.addView(usericon);
		
	}
    /**
     * Works the same way as setfaview, for a share-user container.
     */
    public  void setshareview(List<UserInfo> aDatas,LinearLayout lin){
	    UserHeadImageLayout userHeadImageLayout = new UserHeadImageLayout(this, 0, new ReplyCallback() {

            @Override
            public void onClick(int position) {
                
            }

            @Override
            public void callback(int position) {
                
            }
        });
	    View usericon = userHeadImageLayout.getHeadView();
	    userHeadImageLayout.setDatas(aDatas);
		if(SetUtils.isSetChLanguage(this)){
		}

	    lin.removeAllViews();
	    lin.addView(usericon);
		
	}
    private View shareuserview;
    /**
     * Gives the comments layout the comments and subject's current comment count, so subject must
     * be loaded first.
     */
    public void setcommentView(List<PribeNexComment> comments,int num){
    	mPribeNexCommandsLayout.setData(comments, subject.getCommentNum());
    }
	/**
	 * Adds the signed-in user, or removes the first entry whose id matches, from aDatas, which is
	 * changed in place. With flag 1, favNum then moves by one in the same direction and the list
	 * is stored as the favorite users.
	 */
	public void upDateuserlist(ArrayList<UserInfo> aDatas,boolean add,int flag){
		UserInfo user = new UserInfo();
		
			String iconoutl = UserHelp.getUserAvatar(getApplicationContext());
			user.setAvatar(iconoutl);
			String id =UserHelp.getUserId(getApplicationContext());
			user.setId(id);
			String nickname = UserHelp.getUserName(getApplicationContext());
			user.setName(nickname);
		    // Removal stops at the first match. A user who is not in the list leaves it unchanged.
		    if(!add){
		    	int len  = aDatas.size();
		    	for(int i=0;i<len;i++){
		    		if(user.getId().equals(aDatas.get(i).getId())){
		    			aDatas.remove(i);
		    			break;
		    		}
		    	}
		    }else{
		    	aDatas.add(user);
		    }
		    // Any flag other than 1 or 2 changes only the list.
		    switch (flag) {
			case 1:
                if(add){
			    	subject.setFavNum(subject.getFavNum()+1);
			    }else{
			    	subject.setFavNum(subject.getFavNum()-1);
					}
			    subject.setFavUsers(aDatas);
				break;
			case 2:
				if(add){
					subject.setFavNum(subject.getFavNum()+1);
				}else{
					subject.setFavNum(subject.getFavNum()-1);
				}
				subject.setShareUsers(aDatas);
				break;
			}
		
		
	}
	
    /**
     * Empty text shows a centered toast in the current language. Otherwise a signed-in user gets
     * the progress dialog and a GET_REPLY request. Both callers check login before calling this.
     */
    private void doSendAction() {
        String mMsgStr = mInput.getText().toString();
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
            if (UserHelp.isLogin(this)) {
                showProgressDialog();
                requestData(GET_REPLY);
            }
        }
        
    }
    
    /**
     * Quote of the comment being replied to, appended to the text sent by GET_REPLY. It is empty
     * for a top-level comment.
     */
    private String cacheStr = "";
    /**
     * Opens the reply input for tempSubjectComment, or for a top-level comment when that is null.
     * It sets tempSubject, which GET_REPLY needs, and brings back any saved draft for the same
     * key.
     */
    private void initWrite() {
        mInputLayout.setVisibility(ListView.VISIBLE);
        isInput = true;
        this.tempSubject = subject;
        if (tempSubjectComment != null) {
            cacheStr = "//@"+ tempSubjectComment.getAuthor().getName() + ":"
                    + tempSubjectComment.getMessage();
            mInput.setHint("@" + tempSubjectComment.getAuthor().getName());
            mInput.setText(getReplyStateComment(tempSubjectComment.getId()));
        } else {
            mInput.setHint( "添加一条评论...");
            mInput.setText(getReplyStateComment("0"));
        }
        mInput.setFocusable(true);
        mInput.setFocusableInTouchMode(true);
        mInput.requestFocus();
        // Toggles the soft keyboard. This relies on it being hidden at this point, since a toggle
        // would otherwise close it.
        setInputMethodState(1);
    }

    /**
     * Resets the input after a post and drops the draft saved under the same key that initWrite
     * used. It reads tempSubjectComment before nulling it, so the right draft is removed.
     */
    private void clearWrite() {
        cacheStr = "";
        mInput.setHint(  "添加一条评论...");
        mInput.getText().clear();
        mInput.clearFocus();
        mInputLayout.setVisibility(View.GONE);
        if (tempSubjectComment != null) {
            removeReplyStateComment(tempSubjectComment.getId());
        } else {
            removeReplyStateComment("0");
        }
        tempSubject = null;
        tempSubjectComment = null;
    }
    
    /**
     * A positive value toggles the keyboard, and zero or below hides it.
     */
    private void setInputMethodState(int i) {
        if (i > 0) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                    0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            closeInputMethod();
        }
    }
    
    /**
     * With no focused view, getCurrentFocus returns null and the exception is swallowed. The
     * result is true either way.
     */
    protected boolean closeInputMethod() {
        try {
            InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            m.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }
        return true;
    }
    
    /**
     * Clears the base class's loading flags and ends its refresh animation.
     */
    @Override
    protected void stopRefreshing() {
        loadingMore = false;
        refreshing = false;
        refreshListView.onRefreshComplete();
    }
	@Override
	protected void onDestroy() {
		super.onDestroy();

		mMPopMenu = null;
		// Pairs with the registration in onCreate, so the receiver does not outlive the activity.
		unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * A footer pull loads nothing and only ends the animation. More comments are loaded through
	 * message 5602.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView1 view) {
		
		mPullToRefreshViewl.onFooterRefreshComplete();
	}

	/**
	 * Reloads the detail. The header animation ends in setSubjectData once code 1001 has been
	 * handled.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView1 view) {
		
		
		request(0);
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		// A touch scroll lets the title show again after sendCommSuccess hid it.
		case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mIsCommentResultToHideTitle = false;
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// getChildAt(0) is the first visible row. A top of 0 means the list is at rest at its top,
		// which gives a transparent title bar with white icons. Any other offset gives the opaque
		// white bar with dark icons.
		View v = listView.getChildAt(0);
		
		if (v != null) {
			setTitleVisibility(!mIsCommentResultToHideTitle);
			int top = v.getTop();
			if(top==0){
				KLog.i("SubjectTitleWhite");
				mHintTitleText.setTextColor(getResources().getColor(R.color.transparent));
				mImageBtnBack.setImageResource(R.drawable.title_icon_back_white);
                buy_count.setTextColor(getResources().getColor(R.color.white));
                buy_icon.setImageResource(R.drawable.pic_buy_icon);
				mHintTitleLayout.setBackgroundResource(R.drawable.subject_header_transbg);
			}else{
			    KLog.i("SubjectTitleBlack");
				mHintTitleText.setTextColor(getResources().getColor(R.color.dm_black));
				buy_count.setTextColor(getResources().getColor(R.color.dm_black));
				buy_icon.setImageResource(R.drawable.pic_buy_icon_black);
				mImageBtnBack.setImageResource(R.drawable.title_icon_back);
				mHintTitleLayout.setBackgroundColor(getResources().getColor(R.color.white));
				
			}
		}
	}
	
	/**
	 * Shows or removes the title bar. GONE also takes it out of the layout.
	 */
	private void setTitleVisibility(boolean visible){
		if(visible){
			mHintTitleLayout.setVisibility(View.VISIBLE);
		}else{
			mHintTitleLayout.setVisibility(View.GONE);
		}
	}
	@Override
	public void onLeftMovingToRight() {
	}

	@Override
	public void onRightMovingToLeft() {
		Intent toComment = new Intent (this,PostCommentsActivity.class);
		toComment.putExtra("id", subjectid);
		toComment.putExtra("type", "subject");
		startActivity(toComment);
		overridePendingTransition(R.anim.push_right_in, 0);
	}

	
	/**
	 * Returns the draft stored under tag, or an empty string when there is none. Drafts are keyed
	 * by comment id, or "0" for a top-level comment.
	 */
	public String getReplyStateComment(String tag) {
	        synchronized (this) {
	            for (ReplyCommentEditState rc : mReplyStateComment) {
	                if (rc.mCommentTag.equals(tag)) {
	                    return rc.mRelpy;
	                }
	            }
	        }
	        return "";
	    }

	/**
	 * Removes every entry stored under tag.
	 */
	public void removeReplyStateComment(String tag) {
	        synchronized (this) {
	            for (Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator(); iterator
	                    .hasNext();) {
	                ReplyCommentEditState rc = iterator.next();
	                if (rc.mCommentTag.equals(tag)) {
	                    iterator.remove();
	                }
	            }
	        }
	    }

    /**
     * Replaces the draft of every entry with this tag, or adds a new entry when none exists, so a
     * tag normally has one entry.
     */
    public void saveReplyStateComment(String tag, String reply) {
	        synchronized (this) {
	            boolean isExist = false;
	            for (ReplyCommentEditState rc : mReplyStateComment) {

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
	 * Listens for the share-success broadcast. onDestroy unregisters it.
	 */
	private void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("com.tencent.wxop.share.success");
		//注册广播
		registerReceiver(myBroadcastReceiver, myIntentFilter);

	}
	/**
	 * Counts a share only for the expected action, and only while wxState, stamped by this
	 * activity's latest click, still equals the global state. A click from another screen or a
	 * later click stops the count.
	 */
	class  MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String act =intent.getAction();
			// The count also needs a share bean, which exists only after getsharebean has run.
			if("com.tencent.wxop.share.success".equals(act)&&!TextUtils.isEmpty(wxState)&&wxState.equals(App.wechatSharedGlobalState)){
				if(shareBean!=null){
					new SharePlatformCount(SubjectDetailActivity.this, listView, shareBean).shareCount();
				}
				
			}
		}
	}
	
}
