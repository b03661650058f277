/*
 * Shows one deal's detail screen. The deal is fetched by id; its body, a quick-share strip and the
 * cross-border info go into the list headers, a trimmed preview of hot and normal comments fills
 * the rows, and price, tags and related deals sit in the footers. Control runs from onCreate
 * through init and setupView, then an automatic pull-to-refresh asks for the detail with schema 0.
 * Network callbacks in onProtocalSuccess store each result in a field and post a what code to
 * mHandler, and parserMessage applies it on the UI thread and dismisses the progress dialog. The
 * bottom toolbar drives favorite, like, share and buy. An inline composer writes comments and
 * replies with up to four images and keeps a draft per reply target. Share results from several
 * services come back through SDK callbacks, activity results and a broadcast, and each of them
 * bumps the share counters.
 */
package com.draleren.expressnews.NewsDetail;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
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

import com.CalleTo.Common.UrlDef;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.APIComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Comment.BeanNewComment;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentGroup;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentNode;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Comment.CommentView;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Comment;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import app.message2.LevelUpInfo;
import com.adjust.sdk.Adjust;
import com.belvonor.android.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.google.android.gms.analytics.HitBuilders;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.db.FinalDb;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.core.internal.CommentNodeClickListener;
import com.mb.library.ui.core.internal.FloatBarListener;
import com.mb.library.ui.core.internal.LoadingLayout;
import com.mb.library.ui.core.internal.OnGestureMoveListener;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.PullToRefreshBase;
import com.mb.library.ui.widget.ResizeLayout;
import com.mb.library.ui.widget.TextToolbarMenu;
import com.mb.library.ui.widget.draglist.DragGridView;
import com.mb.library.ui.widget.popAlert.PopAlertWithMultiBtn;
import com.mb.library.utils.ErrorTextUtils;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.SharePlatformCount;
import com.mb.library.utils.apk.PackageUtil;
import com.mb.library.utils.device.DeviceInfo;
import com.mb.library.utils.httphelp.UrlHelp;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.comment.CommentImageAdapter;
import com.draleren.expressnews.comment.CommentImagePreviewAct;
import com.draleren.expressnews.comment.DealCommentAdapter;
import com.draleren.expressnews.comment.DealCommentsActivity;
import com.draleren.expressnews.home.AnonymousCommDialog;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.main.RecommendHandler;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.store.DealBean;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.ns.developer.tagview.entity.TagItem;
import com.ns.developer.tagview.widget.TagCloudLinkView;
import com.sina.weibo.sdk.WeiboAppManager;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * The activity is the listener for list scrolling, swipe gestures, the anonymous-comment dialog,
 * share counts, comment row clicks, the comment image grid, the copy float bar and Weibo share
 * results, so all of these arrive as methods of this class.
 */
public class NewsDetailActivity extends BaseSimpleActivity implements 
										AbsListView.OnScrollListener, OnGestureMoveListener,AnonymousCommDialog.IAnonyComm,
										SharePlatformUI.ShareSuccessResultListener,
										CommentNodeClickListener,CommentImageAdapter.ImageActionListener,
										FloatBarListener,WbShareCallback {
	/** The analytics tracker of the old screens; none is set up, so its hits are skipped. */
	private com.google.android.gms.analytics.Tracker mTracker;
	/** Weibo's share handler: shares to Weibo and reads Weibo's answer (onNewIntent). */
	private final com.sina.weibo.sdk.share.WbShareHandler shareHandler = new com.sina.weibo.sdk.share.WbShareHandler(this);

	/**
	 * Picks the Chinese or the English resource id from the app's language setting and resolves
	 * it, so callers always pass both ids.
	 */
	private String getStringByLan(int chRes, int enRes) {
		return getString(SetUtils.isSetChLanguage(this) ? chRes : enRes);
	}

	/**
	 * The dialog button labels below are chosen by language at call time, so a language switch
	 * applies on the next dialog.
	 */
	private String getOKByLan() {
		return SetUtils.isSetChLanguage(this) ? "确定" : "OK";
	}

	private String getCancelByLan() {
		return SetUtils.isSetChLanguage(this) ? "取消" : "Cancel";
	}

	/**
	 * Log tag; it is also printed as a prefix in the console traces around init and comment
	 * sending.
	 */
	private static final String TAG = NewsDetailActivity.class.getSimpleName();
	private static final String LOADING_RELATED_COMMENTS = "loading.related.comments";
	
	/**
	 * Preferences file opened in onCreate; the shown code reads nothing from it.
	 */
	SharedPreferences sp;

	private TextView mTxEmptyTips;
	private Button mWriteButton;

	private RelativeLayout mHintTitleLayout;// 浮动的title布局
	private TextView mHintTitleText;// 文字title
	
	private ImageView mSearchBtn;
	private Button mBuyBtn;
	
	private LinearLayout mSharedBodyLayout;
	private RelativeLayout mLine1, mLine2;
	private TextView mTxShareQuickly, mTxInfo;

	private ImageView mShareWechat, mShareTimeLine, mShareSinaWeibo, mShareMore;
	private DealBean mDealBean;
	private DealDetail mDealDetail;

	private FinalDb mDbHelper;
	private LinearLayout mLayoutBuyNow;

	private LinearLayout mLayoutInput;
	private LinearLayout mLayoutShare;
	private LinearLayout mLayoutFavorite;
	private LinearLayout mLayoutLike;
	private LinearLayout mLayoutMore;

	private TextView mTextBuyNow;
	private TextView mTextBuyNowStore;

	private TextView mTvInput;
	private TextView mTvShare;
	private TextView mTvFavorite;
	private TextView mTvLike;
	private TextView mTvMore;

	private ImageView mImgFavorite;
	private ImageView mImgLike;

	private RelativeLayout mFooterEmptyLayout,mFooterLoadingLayout;
	private RelativeLayout mFooterRLLayout;
	protected LoadingLayout mFooterLayout;
	private HaiTaoLayout mHaiTaoLayout;
	private NewsDetailPriceArea mNewsDetailPriceArea;
	

	/**
	 * The one list view that holds the three headers, the comment rows and four footers; clear()
	 * sets it to null, so callbacks that arrive after finish must check it.
	 */
	private ExpandableStickyListHeadersListView mStickyListView;
	private TextView mTitle;
	/**
	 * Built twice in setupView (once only when a cached bean exists), and the second build is the
	 * one that stays; setData2List builds a fresh one only if this is null.
	 */
	private DealCommentAdapter mCommentAdapter;

	private NewsDetailHeader mNewsDetailHeader;
	private ImageView mBackBtn;

	private ImageButton mImageBtnBack;
	private ImageButton mImageMore;
	private View mTitleViewLine;
	private EditText mInput;
	private Button mSendBtn;

	/**
	 * Text captured by doSendAction just before request(GET_REPLY), which sends it to the server.
	 */
	protected String mMsgStr;
	/**
	 * Result of the comment post; onProtocalSuccess sets it and doSendResult reads it on the UI
	 * thread.
	 */
	private BeanNewComment mAddCommentsResponseData;
	private FootViewLayout mFootViewLayout;

	private View mFooterView;
	private RelativeLayout leftgesture_main;
	private ImageView leftgesture_close;
	private Button leftgesture_btn;

	private int mTitleHeight = 0;// 浮动栏的高度
	/**
	 * Stays false until the first finger scroll or a successful send; while false, onScroll keeps
	 * the floating title hidden.
	 */
	private boolean mShowTitle = false;

	/**
	 * Content type sent with every comment call and given to the comment adapter.
	 */
	private String mType = "deal";
	/**
	 * Starts empty, is set from the deep link's "id" query parameter, and is then replaced by the
	 * "dealId" extra or by the cached bean's id.
	 */
	private String mDealDetailId = "";

	/**
	 * Guards request(0) so only one detail fetch is started; doRefresh is the place that sets it
	 * back to false.
	 */
	private boolean isLoadHeader = false;
	private boolean isLoadMore = false;
	/**
	 * When true, setData2List clears the comment nodes and resets mPage to 1 before rebuilding.
	 */
	protected boolean isRefresh = true;
	/**
	 * Gates paging in onScroll and onPullUpToRefresh and the footer's loading view; noLoadMore
	 * sets it to false on each list rebuild.
	 */
	protected boolean isCanLoadMore = false;
	private PtrClassicFrameLayout mPtrClassicFrameLayout;
	
	/**
	 * Sticky group id given to every comment node and used as the key for the adapter's group
	 * title and count.
	 */
	private int headerId = 0;
	/**
	 * Hot and normal groups are replaced by the server's lists when the detail arrives;
	 * refreshAdapterDatas merges them.
	 */
	private ArrayList<CommentGroup> mHotComment = new ArrayList<CommentGroup>();
	private ArrayList<CommentGroup> mNormalComment = new ArrayList<CommentGroup>();
	/**
	 * Flat row list backing the comment adapter: group rows plus the "more", "all" and empty
	 * placeholder nodes.
	 */
	private ArrayList<CommentNode> mCommentNodes = new ArrayList<CommentNode>();
	
	/**
	 * Cap on how many comment groups the preview shows. At -1, before any detail arrives, the hot
	 * loop runs zero times and the normal loop breaks at once, because a size of 0 is already at
	 * least -1.
	 */
	private int displayCommentCount = -1;//mDealDetail.displayCommentCount

	/**
	 * Emptied after each detail load and each list rebuild.
	 */
	private ArrayList<CommentGroup> mCopyDatas = new ArrayList<CommentGroup>();
	public List<DealDetail> relatedDeals=new ArrayList<DealDetail>();
	
	/**
	 * Reset to 1 on refresh and raised after every setData2List. The empty-comments placeholder is
	 * added only while it is 1.
	 */
	protected int mPage = 1;
	
	private CommentNode currClickedCommentNode = null;
	
	private boolean isLoadRelatedComment=false;
	
	/**
	 * Comment node whose like or unlike request is in flight; the API callback updates it, and
	 * handler message 8 redraws the list and clears it.
	 */
	private CommentNode mTempGoodNode = null;
	/**
	 * Reply target of the composer. Null means a top-level comment on the deal, and the draft key
	 * is derived from it.
	 */
	private CommentNode mTempReplyNode = null;
	
	private DragGridView mDragGridView;
	/**
	 * Debounce for the photo picker: set when the picker opens and cleared by the delayed
	 * WHAT_INITING_ALBUM message two seconds later.
	 */
	private boolean isInitingAlbum = false;
	
	CommentImageAdapter mImagesAdapter;
	/**
	 * Image paths attached to the current draft. initWrite, clearWrite and the preview result
	 * replace it with another list, so the image adapter must be given the new list each time.
	 */
	ArrayList<String> mImageList = new ArrayList<String>();
	
	/**
	 * True while the user is composing. After login, picker, preview, help page or a failed send,
	 * initWrite runs again to reopen the composer.
	 */
	boolean isEditStatus = false;
	/**
	 * Set when a comment post starts; cleared when the post result or an error comes back.
	 */
	protected boolean isDoSend = false;
	private TextView mTvHelpPost;
	private ImageButton mBtnHelpQuestion;
	RelativeLayout mEditCommentLayout;
	private LinearLayout mInputContentLayout;
	/**
	 * Unsent drafts, one per comment tag, so switching between reply targets keeps each text and
	 * its images.
	 */
	private ArrayList<ReplyCommentEditState> mReplyStateComment = new ArrayList<ReplyCommentEditState>();

	/**
	 * Handler what code that clears isInitingAlbum; the value must differ from the codes 1 to 8
	 * used in parserMessage.
	 */
	private final static int WHAT_INITING_ALBUM = 14;
	
	/**
	 * Request codes checked in onActivityResult. The photo picker uses the literal 2, and the
	 * comment screens use 1 and 21.
	 */
	private final static int REQ_PREVIEW_IMAGE = 100;
	private final static int REQ_LOGING = 101;
	private final static int REQ_INNER_WEB_HELP = 102;

	/**
	 * Set when the launch intent carries the push action; request(0) then sends "subscription" as
	 * the extra detail parameter.
	 */
	private boolean isFromPush = false;

	/**
	 * Upper bound on images per comment, used by the grid adapter and by the picker result; getPic
	 * checks against the literal 4.
	 */
	private final static int MAX_NUM_ALLOW_COMMENT_IMAGES = 4;
	/**
	 * When true, any touch on the list closes the keyboard and is consumed instead of dismissing
	 * the copy toolbar.
	 */
	private boolean isInput = false;
	
	/**
	 * Works out the deal id, registers the broadcast receiver and sets up the views, then starts a
	 * refresh that loads the detail. The id comes first from the intent's data URI, then from a
	 * "dealId" extra or from a cached DealBean extra, and the last one found wins.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Adjust.trackEvent("rulqo0");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_detail_layout);
		// Mode 0 is MODE_PRIVATE.
		sp=getSharedPreferences("leftgesture_deal", 0);
		// Registers this activity as the gesture handler and turns on right-fling detection, so
		// onRightMovingToLeft and onLeftMovingToRight get called.
		mGestureMoveListener=this;
		isNeedGestureFlingRight=true;
		
		// The receiver must exist before registration; onDestroy unregisters it.
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerBoradcastReceiver();
		mDensity = this.getResources().getDisplayMetrics().density;
		
		if(getIntent().hasExtra("ref")){
			ref = getIntent().getStringExtra("ref");
		}
		
		// A deep link carries the deal id as the "id" query parameter; a parse failure is only
		// printed and leaves the id empty.
		String dataString = getIntent().getDataString();
		if (!TextUtils.isEmpty(dataString)) {
			try {
				Uri uri = Uri.parse(dataString);
				mDealDetailId = uri.getQueryParameter("id");
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		// Any exception from here to autoRefresh is printed and swallowed, which can leave the
		// screen without views or a request.
		try {
			if(getIntent().hasExtra("dealId"))
				mDealDetailId = getIntent().getStringExtra("dealId");
			else if(getIntent().hasExtra("cache")){
				mDealBean = (DealBean) getIntent().getSerializableExtra("cache");
				mDealDetailId = mDealBean.getId();
			}
			// The second argument is true whenever the app's environment mode is not RELEASE.
			mDbHelper = FinalDb.create(this, UrlDef.AppEnvMode.RELEASE!= App.ENV_MODE);
			
			// Only this push action marks the screen as opened from a push; any other action, or
			// none, leaves isFromPush false.
			String aAction = getIntent().getAction();
			if(aAction!=null&&aAction.equals("com.belvonor.action.push.main")){
				isFromPush = true;
			}
			
			// Base-class setup. mPtrClassicFrameLayout must already be set when autoRefresh runs
			// below.
			init(10000);
			System.out.println(TAG +" init over");
			if(mTopTitleView!=null){
				mTopTitleView.setVisibility(View.GONE);
			}
			
			mTitleHide();
			// With a cached bean, the comment entry is hidden or shown before the server answers,
			// using the bean's own flag.
			if(mDealBean!=null)
				setCommentUIEnable(mDealBean.getCommentDisabled());
			// Starts the pull-to-refresh animation, whose onRefreshBegin calls doRefresh and the
			// detail request with schema 0.
			mPtrClassicFrameLayout.autoRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//微博
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The Weibo SDK returns its share result to this activity as a new intent; the handler
		// turns it into a call to onWbShareSuccess, onWbShareFail or onWbShareCancel.
		shareHandler.doResultIntent(intent, this);
	}
	
	/**
	 * Sends one usage log entry tied to this deal id, with the detail page as source and fromObj
	 * as the sub-source.
	 */
	private  void sendLog(String actionName,String fromObj){
		APILog api = new APILog(this);
		api.addLog(actionName, mDealDetailId, APILog.DEAL_DETAIL,fromObj, "", NewsDetailActivity.this, null);
	}
	
	/**
	 * Rebuilt on every click and by doShare, so each share starts from a fresh bean with type
	 * "deal" and this deal id.
	 */
	private ShareBean shareBean = null;
	/**
	 * Routes all click listeners set in setupView by view id. The share bean built first is used
	 * only by the three quick-share icons.
	 */
	@Override
	public void onClick(View v) {
		shareBean = new ShareBean();
		ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
		sharePlatform.setType("deal");
		sharePlatform.setDealId(mDealDetailId);
		
		switch (v.getId()) {
		// Both back buttons go through finish(), which closes the keyboard and releases references
		// before the activity ends.
		case R.id.back_btn:
		case R.id.imagebtn_back:
			finish();
			break;
		case R.id.imagebtn_more:
			showMoreAct();
			break;
			
		// The comment list screen needs the loaded detail, so before the first response this shows
		// a "not initialized" toast instead.
		case R.id.layout_input:
			if (mDealDetail != null) {
				jumpToCommList();
			} else {
				Toast.makeText(getApplicationContext(), "数据尚未初始化", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.layout_share:
		case R.id.more_share:
			
			doShare();
			break;
		// Toggles the favorite using the server's isFav string; isStored reads mDealDetail
		// directly, and the catch covers a tap before the detail has loaded.
		case R.id.layout_favorite:
			try {
				if (isStored()) {
					cancelStore();
				} else {
					doStore();
					sendLog(APILog.DEAL_FAV,"");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Opens the deal's buy URL with its coupon in the in-app web page, titled by language, and
		// logs a buy-button click; nothing happens before the detail loads.
		case R.id.layout_buy_now:
		case R.id.buy_btn:

			if (mDealDetail != null) {
				Adjust.trackEvent("fzbndn");
				if(mTracker!=null)
					mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, mDealDetail.dealId).setCategory("DealBuy").setAction("BuyButton").build());
				if (SetUtils.isSetChLanguage(this)) {
					ForwardUtils.forwardForIdWeb(mDealDetail.coupon, "折扣详情", mDealDetail.buyUrl, this);
				} else {
					ForwardUtils.forwardForIdWeb(mDealDetail.coupon, "Deal Detail", mDealDetail.buyUrl, this);
				}
				
				sendLog(APILog.DEAL_CLICK, APILog.BUY_BUTTON);
			}
			
			break;
		case R.id.layout_like:
			doLikeBtnAction();
			break;
		case R.id.search_btn:
			try {
				
				if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))) {
					startActivity(new Intent(this, SearchMultiActivity.class));
				} else if("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))){
					startActivity(new Intent(this, SearchMultiActivity.class));
				}else{
					startActivity(new Intent(this, SearchMultiActivity.class));
				}
				
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			break;
		// Comments are allowed only when commentDisabled is exactly "false"; null or any other
		// value shows the "comments disabled" toast.
		case R.id.send_btn:
			if(mDealDetail!=null&&"false".equals(mDealDetail.commentDisabled)){
				doSendAction();
			}else{
				Toast.makeText(getApplicationContext(), "该折扣禁止评论！", Toast.LENGTH_SHORT).show();
			}
			break;
		// Starts a new top-level comment, so doReComm clears the reply target before the composer
		// opens.
		case R.id.btn_write_comment:
			doReComm();
			isEditStatus = true;
			break;
		// Tapping the composer's backdrop closes the keyboard; the resize listener then hides the
		// composer and saves the draft.
		case R.id.edit_comment_layout:
			setInputMethodState(0);
			SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
			isEditStatus = false;
			break;
		// The guide opens for result REQ_INNER_WEB_HELP, so the composer reopens on return if it
		// was open; with no guide URL configured, nothing opens.
		case R.id.btn_help_question:
		case R.id.tv_help_post:
			SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
			
			if(!TextUtils.isEmpty(SetUtils.getCommentGuideUrl(getApplicationContext()))){
				ForwardUtils.forward2InsideWeb("", SetUtils.getCommentGuideUrl(getApplicationContext()), this, REQ_INNER_WEB_HELP);
			}
			break;
		// A missing WeChat app only shows a toast, and the share still goes ahead. Setting
		// mMPopMenu to null means success callbacks count through the new SharePlatformCount
		// alone.
		case R.id.wechat_share:
			sendLog(APILog.DEAL_SHARE,"wechatfriend");
			
			if(!PackageUtil.isInstallApp(this,PackageUtil.PKG_NAME_WECHAT)){
				Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
			}
			mMPopMenu = null;
			sharePlatform.setPlatform("wechat");
			shareBean.setSharePlatform(sharePlatform);
			mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
			mSharePlatformCount.setShareSuccessResultListener(this);
			mSharePlatformCount.shareCountOnly();
			share2Weixin(false);
			break;
		case R.id.wechat_timeline_share:
			sendLog(APILog.DEAL_SHARE,"wechat");
			if(!PackageUtil.isInstallApp(this,PackageUtil.PKG_NAME_WECHAT)){
				Toast.makeText(this, "微信客户端未安装", Toast.LENGTH_SHORT).show();
			}
			mMPopMenu = null;
			sharePlatform.setPlatform("wechatfriend");
			shareBean.setSharePlatform(sharePlatform);
			mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
			mSharePlatformCount.setShareSuccessResultListener(this);
			mSharePlatformCount.shareCountOnly();
			share2Weixin(true);
			break;
		// Same counting setup as WeChat, but the Weibo share itself runs only when the Weibo app
		// is installed.
		case R.id.sinaweibo_share:
			sendLog(APILog.DEAL_SHARE,"weibo");
			mMPopMenu = null;
			sharePlatform.setPlatform("weibo");
			shareBean.setSharePlatform(sharePlatform);
			mSharePlatformCount = new SharePlatformCount(this, mStickyListView, shareBean);
			mSharePlatformCount.setShareSuccessResultListener(this);
			mSharePlatformCount.shareCountOnly();
			if(!WeiboAppManager.getInstance(this).hasWbInstall()){
				Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.hint_WeiboApp_notInstall), Toast.LENGTH_SHORT).show();
			}else{
				share2Sina();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Opens the full comment list without focusing any group.
	 */
	private void jumpToCommList() {
		jumpToCommList(null);
	}

	/**
	 * Passes the deal id, the detail (under both "deal" and "DealDetail"), the type and an
	 * optional group to focus. nComment must be a decimal string when present: with hotCommentNum
	 * 0 and nComment "0", the list opens with the keyboard up.
	 */
	private void jumpToCommList(String topGroupId) {
		if (mDealDetail != null) {
			Intent intent = new Intent(this,DealCommentsActivity.class);
			intent.putExtra("dealId", mDealDetailId);
			intent.putExtra("deal", mDealDetail);

			if (mDealDetail.hotCommentNum<1 && (!TextUtils.isEmpty(mDealDetail.nComment) ) && Integer.parseInt(mDealDetail.nComment) < 1) {
				intent.putExtra("openKeyboard", true);
			}
			
			intent.putExtra("type", "deal");
			if(!TextUtils.isEmpty(topGroupId)){
				intent.putExtra("topGroupId", topGroupId);
			}
			intent.putExtra("DealDetail", mDealDetail);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, 0);
		}
	}

	// 更多事件
	private void showMoreAct() {
		// Menu labels depend on language. The buy-record item is added only for the base package
		// name, and the copy-custom-URL item only in debug mode.
		ArrayList<String> strOperate = new ArrayList<String>();
		strOperate.add(SetUtils.isSetChLanguage(NewsDetailActivity.this)?"搜索":"Search");
		if ("com.belvonor.android".equals(DeviceInfo.getAppPackageName(NewsDetailActivity.this))) {
			strOperate.add(SetUtils.isSetChLanguage(NewsDetailActivity.this)?"添加成我购买过的折扣":"Add the discount that I bought");
		}
		if(SetUtils.getSupportDebugMode(this)){
			strOperate.add(SetUtils.isSetChLanguage(NewsDetailActivity.this)?"复制自定义链接":"Copy Custom Url");
		}
		PopAlertWithMultiBtn aPopAlertWithTwoBtn = new PopAlertWithMultiBtn(this,
				new PopAlertWithMultiBtn.MyPopItemClickListener() {
					@Override
					public void onPopItemClickListener(int position, Object obj) {
						// Items are matched by their label text in both languages, so any label
						// change must be made in both places.
						if("搜索".equals(obj) || "Search".equals(obj)){
							try {
								if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))) {
									startActivity(new Intent(NewsDetailActivity.this, SearchMultiActivity.class));
								} else if("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))){
									startActivity(new Intent(NewsDetailActivity.this, SearchMultiActivity.class));
								}else{
									startActivity(new Intent(NewsDetailActivity.this, SearchMultiActivity.class));
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else if ("取消赞".equals(obj)|| "UnLike".equals(obj)) {
							requestUnLike();
						} else if ("赞".equals(obj)|| "Like".equals(obj)) {
							requestLike();
						}
						// 添加成我购买过的折扣
						else if ("添加成我购买过的折扣".equals(obj)|| "Add into I buy discount".equals(obj)) {
							if (UserHelp.isLogin(NewsDetailActivity.this)) {
								requestAddBuyRecord();
							} else {
								startActivity(new Intent(NewsDetailActivity.this,LoginActivity.class));
							}
						} else if ("复制自定义链接".equals(obj) || "Copy Custom Url".equals(obj)) {

							// Copies referUrl. When a custom "s" value is stored and is neither
							// empty nor the text "null", that value is written into the URL's "s"
							// parameter first.
							String buyUrl = mDealDetail.referUrl;
							String customSvalue=SetUtils.getShareCustomSValue(NewsDetailActivity.this);
							if(!TextUtils.isEmpty(customSvalue)&&!"null".equals(customSvalue)){
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("s", SetUtils.getShareCustomSValue(NewsDetailActivity.this));
								buyUrl = UrlHelp.updateUrlParameterNames(buyUrl, map);
								if(mTracker!=null)
									mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, mDealDetailId).setCategory("SharetoSocialMedia").setAction("Copy_Url").setLabel("Android_"+customSvalue).build());
							}else{
								if(mTracker!=null)
									mTracker.send(new HitBuilders.EventBuilder().setCustomDimension(2, mDealDetailId).setCategory("SharetoSocialMedia").setAction("Copy_Url").setLabel("Android").build());
							}
							copyUrl(buyUrl);
						}
					}

					@Override
					public void onPopItemClickListener(int position, Object obj,
							int parentPosition) {
					}

					@Override
					public void onPopItemClickListener(int position) {
					}

				}, strOperate);
		aPopAlertWithTwoBtn.showPopLocation(mStickyListView);
	}

	/**
	 * Writes to the system clipboard through the android.text ClipboardManager and confirms with a
	 * toast.
	 */
	private void copyUrl(String url) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(url);
		Toast.makeText(this, "已复制", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Precondition: mDealDetail is not null. The flag is a string, so "TRUE" counts as stored and
	 * null or "false" does not.
	 */
	private boolean isStored(){
		return "true".equalsIgnoreCase(mDealDetail.isFav);
	}
	
	private boolean isLike(){
		return "true".equalsIgnoreCase(mDealDetail.isLike);
	}
	
	/**
	 * The empty-star icon is shown at once; doCancelBookResult sets it again and updates the count
	 * only if the server accepts.
	 */
	private void cancelStore(){
		if (mDealDetail != null) {
			mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
			requestCancelBook();
		}
	}
	
	/**
	 * Opens login for a guest. Otherwise it requests the favorite, but the pressed star is set
	 * here only if the deal is already stored; for a new favorite the icon waits for doBookReuslt.
	 */
	private void doStore() {
		if (mDealDetail != null) {
			if (!UserHelp.isLogin(this)) {
				startActivity(new Intent(this, LoginActivity.class));
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			} else {
				requestBook();
				
				if (isStored()) {
					mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
				}
			}
		}
	}

	/**
	 * The progress dialog shown here closes in parserMessage after message 4 or 5, or in the error
	 * paths.
	 */
	private void doLikeBtnAction() {
		
		if (mDealDetail != null) {
			sProgressDialog.show();
			if (isLike()) {
				requestUnLike();
			} else {
				requestLike();
			}
		}
	}
	
	/**
	 * The extra tag API_ADD_FAV is how onProtocalSuccess knows which response this is.
	 */
	private void requestBook() {
		sProgressDialog.show();
		APIDeal api = new APIDeal(this);
		api.addFav(mDealDetail.dealId, "deal", this , API_ADD_FAV);
	}
	
	private void requestCancelBook() {
		sProgressDialog.show();
		APIDeal api = new APIDeal(this);
		api.deleteFav(mDealDetail.dealId, "deal", this , API_DEL_FAV);
	}

	/**
	 * Like and unlike pass their tags in the same way; the caller shows the progress dialog.
	 */
	private void requestLike() {
		APIDeal api = new APIDeal(this);
		api.requestDealLike(mDealDetail.dealId, this, API_LIKE);
	}

	private void requestUnLike() {
		APIDeal api = new APIDeal(this);
		api.requestDealUnLike(mDealDetail.dealId, this, API_UNLIKE);
	}

	/**
	 * Filled in onProtocalSuccess and read on the UI thread by doLikeResult and doUnLikeResult.
	 */
	private BaseBean mDealLikeResponseData;
	private BaseBean mDealUnlikeResponseData;
	/**
	 * Only on result code 0 does it clear the like flag and lower the count. likeNums "5" becomes
	 * "4", while "0" or non-numeric text gives a zero or negative number, so the label shows the
	 * bare word with no count.
	 */
	private void doUnLikeResult() {
		if (mDealUnlikeResponseData.getResult().getCode()==0&&mDealDetail!=null) {
			mDealDetail.isLike = "false";
			// getLikeNumInt turns unreadable text into 0, so the new value is always a number
			// string.
			mDealDetail.likeNums = String.valueOf(getLikeNumInt(mDealDetail.likeNums) - 1);
			if (isLike()) {
				mImgLike.setImageResource(R.drawable.toolbar_like);
			} else {
				mImgLike.setImageResource(R.drawable.toolbar_unlike);
			}
			
			if (!TextUtils.isEmpty(mDealDetail.likeNums)&&Integer.parseInt(mDealDetail.likeNums)>0) {
				mTvLike.setText((SetUtils.isSetChLanguage(this)?"赞":"Like")+" "+ mDealDetail.likeNums);
			} else {
				mTvLike.setText(SetUtils.isSetChLanguage(this)?"赞":"Like");
			}
			
			Toast.makeText(getApplicationContext(), SetUtils.isSetChLanguage(this)?"已取消点赞":"UnLike success", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Mirror of the unlike path: likeNums "3" becomes "4", and non-numeric text becomes "1".
	 */
	private void doLikeResult() {
		if (mDealLikeResponseData.getResult().getCode()==0&&mDealDetail!=null) {
			mDealDetail.isLike = "true";
			mDealDetail.likeNums = String.valueOf(getLikeNumInt(mDealDetail.likeNums) + 1);
			if (isLike()) {
				mImgLike.setImageResource(R.drawable.toolbar_like);
			} else {
				mImgLike.setImageResource(R.drawable.toolbar_unlike);
			}
			
			if (!TextUtils.isEmpty(mDealDetail.likeNums)&&Integer.parseInt(mDealDetail.likeNums) > 0) {
				mTvLike.setText((SetUtils.isSetChLanguage(this)?"赞":"Like") + " " + mDealDetail.likeNums);
			} else {
				mTvLike.setText(SetUtils.isSetChLanguage(this)?"赞":"Like");
			}
			Toast.makeText(getApplicationContext(), SetUtils.isSetChLanguage(this)?"点赞成功":"Like success", Toast.LENGTH_SHORT).show();
		}
	}

	BaseBean mAddFavDealResponseData;
	BaseBean mDelFavDealResponseData;
	/**
	 * Extra tags passed with each API call; onProtocalSuccess matches them to route every
	 * response.
	 */
	private final static String API_ADD_FAV = "api_add_fav";
	private final static String API_DEL_FAV = "api_del_fav";
	private final static String API_LIKE = "api_like";
	private final static String API_UNLIKE = "api_unlike";
	private final static String API_WRITE_COMMENT= "api_write";
	private final static String API_COMMENT_LIKE= "api_comment_like";
	private final static String API_COMMENT_DELLIKE= "api_comment_dellike";
	
	/**
	 * Used both as the request schema for posting a comment and as the handler what code for its
	 * result.
	 */
	private final static int GET_REPLY= 3;
	/**
	 * On code 0, lowers the favorite count and clears the flag; "1" becomes "0", which shows the
	 * bare label.
	 */
	private void doCancelBookResult() {
		if (mDelFavDealResponseData.getResult().getCode()==0) {
			mDealDetail.favNums = String.valueOf(getLikeNumInt(mDealDetail.favNums) - 1);
			mDealDetail.isFav = "false";
			mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
			if (!TextUtils.isEmpty(mDealDetail.favNums)&&Integer.parseInt(mDealDetail.favNums) > 0) {
				mTvFavorite.setText((SetUtils.isSetChLanguage(this)?"收藏":"Favorite") + " " + mDealDetail.favNums);
			} else {
				mTvFavorite.setText(SetUtils.isSetChLanguage(this)?"收藏":"Favorite");
			}
		}
	}

	/**
	 * On code 0, raises the count and sets the flag. The whole body is in a try, so a null
	 * response is only printed.
	 */
	private void doBookReuslt() {
		try{
			if (mAddFavDealResponseData.getResult().getCode()==0) {
				mDealDetail.favNums = String.valueOf(getLikeNumInt(mDealDetail.favNums) + 1);
				mDealDetail.isFav = "true";
				mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
				if (!TextUtils.isEmpty(mDealDetail.favNums)&&Integer.parseInt(mDealDetail.favNums) > 0) {
					mTvFavorite.setText((SetUtils.isSetChLanguage(this)?"收藏":"Favorite") + " " + mDealDetail.favNums);
				} else {
					mTvFavorite.setText(SetUtils.isSetChLanguage(this)?"收藏":"Favorite");
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The success toast is shown once the server accepts the record.
	 */
	private void requestAddBuyRecord() {
		// Nothing is sent while the deal id is empty. The "BUYRECORD" tag routes the answer in
		// onProtocalSuccess.
		if(!TextUtils.isEmpty(mDealDetailId)){
			APIDeal apiDeal=new APIDeal(this);
			apiDeal.addBuyrecord("deal", mDealDetailId, this,"BUYRECORD");
		}
	}
	
	/**
	 * Returns 0 for null or non-numeric input, so "12" gives 12 and "" gives 0.
	 */
	private int getLikeNumInt(String likeNum) {
		int count = 0;
		try {
			count = Integer.parseInt(likeNum);
		} catch (Exception e) {
			// nothing to do
		}
		return count;
	}

	@Override
	public void onLeftTitleClick(View v) {
		finish();
	}
	
	/**
	 * Closes the keyboard while a focused view still exists, then releases references, then
	 * finishes.
	 */
	@Override
	public void finish() {
		closeInputMethod();
		clear();
		super.finish();
	}

	/**
	 * Drops the lists, detail and adapters so that later callbacks find null. The header's own
	 * clear runs here, and any exception is only printed.
	 */
	public void clear() {
		try {

			mNormalComment.clear();
			mNormalComment = null;
			mCopyDatas = null;
			mDbHelper = null;
			mDealBean = null;
			mDealDetail = null;
			mAddCommentsResponseData = null;
			mNewsDetailHeader.clear();
			mStickyListView = null;
			mCommentAdapter = null;
			mPopMenuListener = null;
			if (mMPopMenu != null) {
				mMPopMenu.clear();
				mMPopMenu = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * May be called off the UI thread, so the labels are updated through runOnUiThread. Counts of
	 * zero or less are ignored, which keeps the earlier text.
	 */
	@Override
	public void responseShareResult(final int shareNum) {
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(shareNum>0){
					mTvShare.setText((SetUtils.isSetChLanguage(NewsDetailActivity.this)?"分享 ":"Share ")+shareNum);
					if(mDealDetail!=null){
						mDealDetail.shareUserCount = shareNum;
						mTxShareQuickly.setText(mDealDetail.shareUserCount+(SetUtils.isSetChLanguage(NewsDetailActivity.this)?" 人分享":" users shared"));
					}
				}
			}
		});
		
	}

	/**
	 * Jumps the list to position 1 only when more than one normal group exists and the adapter is
	 * set.
	 */
	@Override
	public void onCenterTitleClick(View v) {
		if (mNormalComment.size() > 1 && mCommentAdapter != null) {
			mStickyListView.setSelection(1);
		}
	}

	/**
	 * The title buy action opens the plain buy URL, with no coupon and no click log.
	 */
	@Override
	public void onRightTitleClick(View v) {
		if (mDealDetail != null) {
			Adjust.trackEvent("fzbndn");
			if (mDealDetail != null) {
				if (SetUtils.isSetChLanguage(this)) {
					ForwardUtils.forward2Web("折扣详情",mDealDetail.buyUrl,this);
				} else {
					ForwardUtils.forward2Web("Deal Detail",mDealDetail.buyUrl,this);
				}
			}
		}
	}

	@Override
	public void onSedRightTitleClick(View v) {
		try {
			
			if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))) {
				startActivity(new Intent(this, SearchMultiActivity.class));
			} else if("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))){
				startActivity(new Intent(this, SearchMultiActivity.class));
			}else{
				startActivity(new Intent(this, SearchMultiActivity.class));
			}
			
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * A non-null extra marks a user action; the detail fetch passes null. Most results are stored
	 * in fields and posted to mHandler so the UI change happens in parserMessage.
	 */
	@Override
	public void onProtocalSuccess(Object result, Object extra) {
		if (extra != null) {
			if (extra.equals(API_LIKE)) {
				mDealLikeResponseData = (BaseBean) result;
				mHandler.sendEmptyMessage(4);
			} else if (extra.equals(API_UNLIKE)) {
				mDealUnlikeResponseData = (BaseBean) result;
				mHandler.sendEmptyMessage(5);
			} else if (extra.equals(API_ADD_FAV)) {
				mAddFavDealResponseData = (BaseBean) result;
				mHandler.sendEmptyMessage(6);
			}else if (extra.equals(API_DEL_FAV)) {
				mDelFavDealResponseData = (BaseBean) result;
				mHandler.sendEmptyMessage(7);
			}else if(API_COMMENT_LIKE.equals(extra)){
				BaseBean baseBean = (BaseBean)result;
				if(baseBean!=null){
					if(baseBean.getResultCode() == 0&&mTempGoodNode!=null){
						try {
							CommentView commentView = null;
							// Only type 1 (group top comment) and type 3 (reply child) map to a
							// comment view here; the like flag and count change in memory, and
							// message 8 redraws.
							if (mTempGoodNode.getType() == 1) {
								commentView = mTempGoodNode.getParent().topComment;
							} else if (mTempGoodNode.getType() == 3) {
								commentView = mTempGoodNode.getChild();
							}
							commentView.setIsLike(true);
							commentView.likeNum = commentView.likeNum+1;
							Toast.makeText(getApplicationContext(), "点赞成功", Toast.LENGTH_SHORT).show();
						} catch (Exception e) {
							e.printStackTrace();
						}
				
					}else{
						Toast.makeText(getApplicationContext(),baseBean.getTips(), Toast.LENGTH_SHORT).show();
					}
				}
				// Posted whether the like succeeded or not, so isAddCommentLike is reset and the
				// next like tap is accepted.
				mHandler.sendEmptyMessage(8);
			}else if(API_COMMENT_DELLIKE.equals(extra)){
				BaseBean baseBean = (BaseBean)result;
				if(baseBean!=null&&baseBean.getResultCode() == 0&&mTempGoodNode!=null){
					try {
						CommentView commentView = null;
						if (mTempGoodNode.getType() == 1) {
							commentView = mTempGoodNode.getParent().topComment;
						} else if (mTempGoodNode.getType() == 3) {
							commentView = mTempGoodNode.getChild();
						}
						commentView.setIsLike(false);
						// Clamped so the count never drops below zero: 1 gives 0, and 0 stays 0.
						commentView.likeNum = commentView.likeNum-1>0?commentView.likeNum-1:0;
						Toast.makeText(getApplicationContext(), "取消点赞成功", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
			
				}
				mHandler.sendEmptyMessage(8);
			}else if(API_WRITE_COMMENT.equals(extra)){
				// Only a BeanNewComment result is taken; anything else leaves isDoSend set and no
				// result message is posted.
				if(result instanceof BeanNewComment){
					mAddCommentsResponseData = (BeanNewComment)result;
					isDoSend = false;
					mHandler.sendEmptyMessage(GET_REPLY);
				}
			}else if("BUYRECORD".equals(extra)){
				if(result instanceof BaseBean && ((BaseBean)result).getResultCode() == 0){
					Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// The detail replaces the hot and normal lists and the display cap. Related deals are
			// kept from before when the server sends none.
			if (result instanceof BeanDeal.BeanDealDetail) {
				BeanDeal.BeanDealDetail aDealDetailResponseData=(BeanDeal.BeanDealDetail)result;
				mDealDetail = aDealDetailResponseData.getResponseData();
				mCopyDatas.clear();
				// With a null response body the old lists stay, and message 1 still runs, so
				// setData2List shows the server error toast.
				if(mDealDetail!=null){
					displayCommentCount = mDealDetail.displayCommentCount;
					mHotComment = mDealDetail.hotCommentGroups;
					mNormalComment = mDealDetail.commentGroups;
					if(mDealDetail.relatedDeals!=null)
						relatedDeals = mDealDetail.relatedDeals;
				}
				mHandler.sendEmptyMessage(1);
			}else if(result instanceof BeanDeal.BeanDealCommentList){
				
			}
		}
	}

	
	/**
	 * Finds and wires all views, builds the headers and footers around the sticky list, sets up
	 * the refresh handler and the comment adapter, and ends by drawing the empty state. The order
	 * of addHeaderView and addFooterView calls fixes the list positions used by later setSelection
	 * calls.
	 */
	@Override
	protected void setupView() {
		// Popup that offers copying a comment's text, shown by showFloatBar and dismissed by list
		// touches and row clicks.
		txToolbarMenu = new TextToolbarMenu(this);
		mDragGridView = (DragGridView) findViewById(R.id.grid_images);
		mTvHelpPost = (TextView) findViewById(R.id.tv_help_post);
		mBtnHelpQuestion = (ImageButton) findViewById(R.id.btn_help_question);
		mInputContentLayout = (LinearLayout) findViewById(R.id.input_content_layout);
		mEditCommentLayout = (RelativeLayout) findViewById(R.id.edit_comment_layout);
		mTvHelpPost.setOnClickListener(this);
		mBtnHelpQuestion.setOnClickListener(this);
		mEditCommentLayout.setOnClickListener(this);
		// The grid adapter starts with a reference to mImageList; later list swaps must call
		// setImages to keep it in step.
		mImagesAdapter = new CommentImageAdapter(this,
				0,
				MAX_NUM_ALLOW_COMMENT_IMAGES,
				mImageList);
		mImagesAdapter.setListener(this);
		mDragGridView.setAdapter(mImagesAdapter);
		mDragGridView.setSelector(new ColorDrawable(0)); 
		
		// Columns fit 56dp cells across the screen: 1080 px at density 3 gives 1080 / 168 = 6
		// columns.
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		float density = dm.density;
		int nColumns = screenWidth / (int)(56 * density);
		mDragGridView.setNumColumns(nColumns); 
		
		leftgesture_main = (RelativeLayout)findViewById(R.id.leftgesture_main);
		leftgesture_close=(ImageView)findViewById(R.id.leftgesture_close);
		leftgesture_close.setOnClickListener(this);
		leftgesture_btn=(Button)findViewById(R.id.leftgesture_btn);
		leftgesture_btn.setOnClickListener(this);
		
		mBackBtn = (ImageView)findViewById(R.id.back_btn);
		mTitle = (TextView)findViewById(R.id.center_view);
		mSearchBtn = (ImageView)findViewById(R.id.search_btn);
		mBuyBtn = (Button)findViewById(R.id.buy_btn);
		
		mBackBtn.setOnClickListener(this);
		mSearchBtn.setOnClickListener(this);
		mBuyBtn.setOnClickListener(this);
		
		mHintTitleLayout = (RelativeLayout) findViewById(R.id.title_hint_layout);
		mHintTitleText = (TextView)findViewById(R.id.title_hint_text);
		mTitleViewLine = findViewById(R.id.title_view_line);
		
		mImageBtnBack = (ImageButton) findViewById(R.id.imagebtn_back);
		mImageMore = (ImageButton) findViewById(R.id.imagebtn_more);
		mImageBtnBack.setOnClickListener(this);
		mImageMore.setOnClickListener(this);
		
		mInput = (EditText) findViewById(R.id.edt_input);
		mSendBtn = (Button)findViewById(R.id.send_btn);
		mSendBtn.setOnClickListener(this);
		
		// Comment text is capped at 1000 characters.
		mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(1000) });
		mInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Send is enabled while there is text or at least one image; an empty text field
				// with no images disables it.
				if (s.length() > 0) {
					mSendBtn.setEnabled(true);
				} else {
					if(mImagesAdapter.getImages()!=null && mImagesAdapter.getImages().size() > 0)
						mSendBtn.setEnabled(true);
					else 
						mSendBtn.setEnabled(false);
				}
			}
		});
		// Applies the same text-or-image rule when the image list changes, so removing the last
		// image with empty text disables Send.
		mImagesAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				super.onChanged();
				if(mImagesAdapter.getImages()!=null && mImagesAdapter.getImages().size() > 0)
					mSendBtn.setEnabled(true);
				else if (mInput.getText().length() > 0) {
					mSendBtn.setEnabled(true);
				} else { 
					mSendBtn.setEnabled(false);
				}
			}
			
			@Override
			public void onInvalidated() {
				super.onInvalidated();
			}
		});
		// The dialog can only be closed by its buttons. The listener setter is static, so the last
		// screen that registers it gets the callback.
		dialog=new AnonymousCommDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		AnonymousCommDialog.setiAnonyComm(this);
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				boolean handled = false;
				// The keyboard's send key posts only non-blank text; whitespace alone falls
				// through and the key is not consumed.
				if (actionId == EditorInfo.IME_ACTION_SEND&&!TextUtils.isEmpty(mInput.getText().toString().trim())) {
					//点击发送的操作
					if(mDealDetail!=null&&"false".equals(mDealDetail.commentDisabled)){
						doSendAction();
					}else{
						Toast.makeText(getApplicationContext(), "该折扣禁止评论！",Toast.LENGTH_SHORT).show();
					}
					handled = true;
				}
				return handled;
			}
		});
		
		mLayoutInput = (LinearLayout) findViewById(R.id.layout_input);
		mLayoutShare = (LinearLayout) findViewById(R.id.layout_share);
		mLayoutFavorite = (LinearLayout) findViewById(R.id.layout_favorite);
		mLayoutLike = (LinearLayout) findViewById(R.id.layout_like);
		mLayoutMore = (LinearLayout) findViewById(R.id.layout_more);
		mLayoutBuyNow = (LinearLayout) findViewById(R.id.layout_buy_now);

		mImgFavorite = (ImageView) findViewById(R.id.pribenex_favorite);
		mImgLike = (ImageView) findViewById(R.id.pribenex_like);

		mTvInput = (TextView) findViewById(R.id.tv_input);
		mTvShare = (TextView) findViewById(R.id.tv_share);
		mTvFavorite = (TextView) findViewById(R.id.tv_favorite);
		mTvLike = (TextView) findViewById(R.id.tv_like);
		mTvMore = (TextView) findViewById(R.id.tv_more);

		mTextBuyNow = (TextView) findViewById(R.id.text_buy_now_btn);
		mTextBuyNowStore = (TextView) findViewById(R.id.text_buy_now_store);
		
		mLayoutInput.setOnClickListener(this);
		mLayoutShare.setOnClickListener(this);
		mLayoutFavorite.setOnClickListener(this);
		mLayoutLike.setOnClickListener(this);
		mLayoutMore.setOnClickListener(this);
		mLayoutBuyNow.setOnClickListener(this);
		
		mPtrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptrlayout);
		mStickyListView = (ExpandableStickyListHeadersListView) findViewById(R.id.stickylist);
		// Never consumes touches unless isInput is set. A down or move touch dismisses an open
		// copy toolbar so it doesn't float over scrolling rows.
		mStickyListView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				boolean handled = false;
				if(isInput){
					closeInputMethod();
					handled = true;
				}else{
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:{
						if(txToolbarMenu!=null&&txToolbarMenu.isShowing()){
							txToolbarMenu.dismiss();
						}
					}	
					break;
					case MotionEvent.ACTION_MOVE:{
						if(txToolbarMenu!=null&&txToolbarMenu.isShowing()){
							txToolbarMenu.dismiss();
						}
					}
					break;
					case MotionEvent.ACTION_UP:
	
					break;
					}
				}
				return handled;
			}
		});
		// Three headers go in this order: deal body, share strip, cross-border info. The list
		// positions used by later setSelection calls count through them.
		mNewsDetailHeader = new NewsDetailHeader(this);
		mNewsDetailHeader.setCacheDb(mDbHelper);
		mStickyListView.addHeaderView(mNewsDetailHeader.getHeadView());

		// 分享界面
		mUserShared = LayoutInflater.from(this).inflate(R.layout.share_list_header_no_gridview, null);
		// 由于外层是listview，所以取消header当中的listview或gridview，避免listview嵌套导致滑动卡顿的问题
		mSharedBodyLayout = (LinearLayout)mUserShared.findViewById(R.id.shared_body_layout);
		// The strip's views are looked up inside the inflated header, not in the activity layout.
		mLine1 = (RelativeLayout)mUserShared.findViewById(R.id.line_1);
		mTxShareQuickly = (TextView)mUserShared.findViewById(R.id.text_share_quickly);
		mLine2 = (RelativeLayout)mUserShared.findViewById(R.id.line_2);
		mTxInfo = (TextView)mUserShared.findViewById(R.id.text_info);
		mShareWechat = (ImageView)mUserShared.findViewById(R.id.wechat_share);
		mShareTimeLine = (ImageView)mUserShared.findViewById(R.id.wechat_timeline_share);
		mShareSinaWeibo = (ImageView)mUserShared.findViewById(R.id.sinaweibo_share);
		mShareMore = (ImageView)mUserShared.findViewById(R.id.more_share);
		
		mShareWechat.setOnClickListener(this);
		mShareTimeLine.setOnClickListener(this);
		mShareSinaWeibo.setOnClickListener(this);
		mShareMore.setOnClickListener(this);
		
		// Only the quick-share line is shown; the second line stays hidden.
		mLine2.setVisibility(View.GONE);
		mStickyListView.addHeaderView(mUserShared);

		// header 海淘 vatLayout
		mHaiTaoLayout = new HaiTaoLayout(this);
		mStickyListView.addHeaderView(mHaiTaoLayout.getHeadView());
		
		// One footer holds both the loading layout and the empty layout with the write button;
		// checkDataIsEmpty switches between them.
		mFooterView = LayoutInflater.from(this).inflate(R.layout.deal_command_footer_layout, null);
		mFooterRLLayout = (RelativeLayout)mFooterView.findViewById(R.id.footer_layout);
	    mFooterLayout = new LoadingLayout(NewsDetailActivity.this, PullToRefreshBase.Mode.PULL_UP_TO_REFRESH, null);
	    mFooterLayout.setBackgroundColor(getResources().getColor(R.color.white));
	    mFooterLayout.setTextColor(getResources().getColor(R.color.black));
	    mFooterLoadingLayout = (RelativeLayout)mFooterView.findViewById(R.id.footer_layout_loading);
	    mFooterLoadingLayout.addView(mFooterLayout);

	    mFooterEmptyLayout = (RelativeLayout)mFooterView.findViewById(R.id.footer_layout_empty);
	    mTxEmptyTips=(TextView)mFooterView.findViewById(R.id.tx_empty_tips);
	    mWriteButton = (Button)mFooterEmptyLayout.findViewById(R.id.btn_write_comment);
	    mWriteButton.setOnClickListener(this);

	    mStickyListView.addFooterView(mFooterView);
	    
	    // mDealDetail is still null at this point; the price area gets real data later through
	    // setData in setListHeaderData.
	    mNewsDetailPriceArea = new NewsDetailPriceArea(this, mDealDetail);
	    mStickyListView.addFooterView(mNewsDetailPriceArea.getPriceView());
		// With a cached bean, the header and tags are filled at once so the screen isn't blank
		// while the request runs.
		if(mDealBean!=null){
			mNewsDetailHeader.loadCache(mDealBean);
			setProductTagView();
		}
	    mRelatedDealsLayout = new RelatedDealsLayout(this);
		mRelatedView = mRelatedDealsLayout.getRelatedView();
		mStickyListView.addFooterView(mRelatedView);
		
		mFootViewLayout = new FootViewLayout(this);
	    mStickyListView.addFooterView(mFootViewLayout.initView());
		
		// This interim adapter is built from lists that are still empty, and it is replaced by the
		// adapter set up below.
		if(mDealBean!=null){
			mCommentNodes.clear();
			mCommentNodes.addAll(getMainCommentNode(1, mHotComment));
			mCommentNodes.addAll(getMainCommentNode(1, mNormalComment));
			mCommentAdapter = new DealCommentAdapter(this,mType, mCommentNodes,this);
			mCommentAdapter.setFloatBarListener(this);
			if(SetUtils.isSetChLanguage(getApplicationContext())){
				mCommentAdapter.setGroupTitle(headerId, "评论");
			}else{
				mCommentAdapter.setGroupTitle(headerId, "Comments");
			}
			mCommentAdapter.setCommentNum(headerId, "0");
			mStickyListView.setAdapter(mCommentAdapter);
		}
		// The footer shows loading until setData2List sets its final text.
		mFooterLayout.refreshing();
		
		// Pull-to-refresh is allowed only when the first child's top equals the list's top,
		// meaning the list is scrolled fully up, and the library check also agrees.
		mPtrClassicFrameLayout.setPtrHandler(new PtrHandler(){
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				boolean res= false;
				
				// At the very top the floating title is hidden as a side effect of this check.
				View v=mStickyListView.getListChildAt(0);
				int[] groupLocation = new int[2];
				mStickyListView.getLocationOnScreen(groupLocation);
				int[] itemLocation = new int[2];
				if(v!=null)
					v.getLocationOnScreen(itemLocation);
				if(groupLocation[1]==itemLocation[1]){
					mTitleHide();
				}
				
				if(PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)&&groupLocation[1]==itemLocation[1]){
					res = true;
				}
				return res;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				doRefresh();
			}
		});
		// Group headers scroll with the content instead of pinning.
		mStickyListView.setAreHeadersSticky(false);
		// Final adapter in detail mode, with row clicks and float-bar requests coming back to this
		// activity and a starting count of "0".
		mCommentAdapter=new DealCommentAdapter(this,mType,mCommentNodes,this);
		mCommentAdapter.setIsDetail(true);
		mCommentAdapter.loadHotCommentsClick = true;
		mCommentAdapter.setCommentNodeClickListener(this);
		mCommentAdapter.setFloatBarListener(this);
		if(SetUtils.isSetChLanguage(getApplicationContext())){
			mCommentAdapter.setGroupTitle(headerId, "评论");
		}else{
			mCommentAdapter.setGroupTitle(headerId, "Comments");
		}
		mCommentAdapter.setCommentNum(headerId, "0");
		mStickyListView.setAdapter(mCommentAdapter);
		
		// Recolors the header that becomes sticky; group 0 gets the main color and other groups
		// the tab color.
		mStickyListView.setOnStickyHeaderChangedListener(new StickyListHeadersListView.OnStickyHeaderChangedListener() {
			@Override
			public void onStickyHeaderChanged(StickyListHeadersListView l,View header, int itemPosition,long headerId) {
				if (header != null) {
					View childView = header.findViewById(R.id.head_listhead);
					if (childView != null) { // sticky listheadview背景颜色
						childView.setBackgroundColor(getResources().getColor(R.color.bg_stichyheader_up));
						try {
							// A missing color resource is printed and the header keeps its old
							// text colors.
							if(headerId==0){
								((TextView)childView.findViewById(R.id.belvonor_command_text)).setTextColor(getResources().getColor(R.color.dm_main));
								((TextView)childView.findViewById(R.id.news_command_num)).setTextColor(getResources().getColor(R.color.dm_main));
							}else{
								((TextView)childView.findViewById(R.id.belvonor_command_text)).setTextColor(getResources().getColor(R.color.tab_in));
								((TextView)childView.findViewById(R.id.news_command_num)).setTextColor(getResources().getColor(R.color.tab_in));
							}
						} catch (Resources.NotFoundException e) {
							e.printStackTrace();
						}
					}
				}

			}
		});
		
		// Measures the floating title once, after the first layout. Its height becomes the sticky
		// header offset so headers slide under it, then the listener removes itself.
		ViewTreeObserver vto = mHintTitleLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mTitleHeight = mHintTitleLayout.getMeasuredHeight();
				if(mTitleHeight>0){//设置sticky listheadview上移，从bumptop到临界点时，根据返回的高度去偏移，若不设置，越过临界点后listhead不会被遮蔽
					mStickyListView.setStickyHeaderTopOffset(mTitleHeight);
				}
				// API 16 renamed the remove method, so older devices need the deprecated name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mHintTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					mHintTitleLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
		
		// Runs with no detail loaded yet: the adapter is notified, the header is left alone and
		// the labels show plain text with no counts.
		mStickyListView.setOnScrollListener(this);// 设置滚动事件监听
		initData();
		checkState();
		checkDataIsEmpty();
		((ResizeLayout) findViewById(R.id.main_layout)).setOnResizeListener(new ResizeLayout.OnResizeListener() {
			@Override
			public void OnResize(int w, int h, int oldw, int oldh) {
				// When the window height grows or stays the same, as when the keyboard closes, the
				// composer is hidden, the input loses focus and the draft is saved under the
				// current reply target.
				if(h-oldh>=0){
					mEditCommentLayout.setVisibility(View.GONE);
					mInput.setFocusable(false);
					mInput.setFocusableInTouchMode(false);
					saveReplyStateComment(mTempReplyNode, mInput.getText().toString(), mImageList);
					// Skips the first layout, where oldh is 0, so the first-image tip is turned
					// off only after a real resize.
					if(h>0&&oldh>0){
						SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
					}
				}
			}
		});
	}
	
	/**
	 * Starts a top-level comment. The null reply target makes initWrite load the draft kept under
	 * the empty tag; with no deal id, nothing opens.
	 */
	public void doReComm() {
		if(!TextUtils.isEmpty(mDealDetailId)){
			cacheStr = "";
	    	mTempReplyNode = null;
	    	setCommentInputHintWithCommentNum();
	    	initWrite();
		} 
    }
	ScoreGoldToast sgToast;
	/**
	 * Labels are set again on each resume, so a language change made on another screen shows here;
	 * screen hits go out only when a tracker exists.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		setViewTextLangRes();
		if(SetUtils.isSetChLanguage(this)){
			mHintTitleText.setText("折扣详情");
		} else {
			mHintTitleText.setText("Deal Detail");
		}
		if(mTracker!=null){
			mTracker.setScreenName("DealDetailsView");
			mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(2,mDealDetailId).build());
			mTracker.setScreenName(null);
		}
	}
	
	/**
	 * Chinese labels; the share label carries the count only once a loaded detail has a positive
	 * shareUserCount.
	 */
	@Override
	protected void setCh() {
		mTitle.setText(R.string.belvonor_title_detail);
		mTxEmptyTips.setText("暂时还没有评论，");
		mWriteButton.setText("写评论");
		mBuyBtn.setText("立即购买");
		if(mDealDetail!=null&&mDealDetail.shareUserCount>0){
			mTvShare.setText("分享 "+mDealDetail.shareUserCount);
		}else{
			mTvShare.setText("分享");
		}
		mTxShareQuickly.setText("快速分享");
		mTvMore.setText("更多");
		mTextBuyNow.setText("立即购买");
	}

	@Override
	protected void setEn() {
		mTitle.setText(R.string.en_belvonor_title_detail);
		mTxEmptyTips.setText("No comments yet, ");
		mWriteButton.setText("Leave a comment");
		mBuyBtn.setText("Buy");
		mTxShareQuickly.setText(SetUtils.isSetChLanguage(this)?"快速分享":"Share");
		if(mDealDetail!=null&&mDealDetail.shareUserCount>0){
			mTvShare.setText("Share "+mDealDetail.shareUserCount);
		}else{
			mTvShare.setText("Share");
		}
		mTxShareQuickly.setText("Share");
		mTvMore.setText("More");
		mTextBuyNow.setText("Buy");
	}
	
	/**
	 * Redraws the list, fills the header from mDealDetail if present and ends any running refresh.
	 */
	private void initData() {
		setViewDatas();
		setListHeaderData();
		mPtrClassicFrameLayout.refreshComplete();
	}
	
	private void setViewDatas() {
		if(mCommentAdapter!=null){
			mCommentAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * Rebuilds the rows with at most displayCommentCount groups: hot groups first, then normal
	 * groups not already included. With a cap of 5, hot A and B, and normal B, C, D, E, F, the
	 * result is A, B, C, D, E, and the duplicate B is skipped.
	 */
	private void refreshAdapterDatas() {
		if(mCommentNodes==null){
			mCommentNodes = new ArrayList<CommentNode>();
		}
		mCommentNodes.clear();
		
		ArrayList<CommentGroup> mergeComment = new ArrayList<CommentGroup>();
		// Takes hot groups in server order up to the cap.
		if(mHotComment!=null&&mHotComment.size()>0){
			int hotCount= mHotComment.size();
			for(int i=0;i<hotCount&&i<displayCommentCount;i++){
				mergeComment.add(mHotComment.get(i));
			}
		}
		
		// Fills the remaining slots from normal groups and stops as soon as the merged list
		// reaches the cap.
		if(mNormalComment!=null&&mNormalComment.size()>0){
			for(CommentGroup item:mNormalComment){
				if(mergeComment.size()>=displayCommentCount)
					break;
				if(!checkCommentExist(mergeComment,item)){
					mergeComment.add(item);
				}
			}
		}
		mCommentNodes.addAll(getMainCommentNode(headerId, mergeComment));
		if(mCommentAdapter!=null){
			mCommentAdapter.setAdapterData(mCommentNodes);
		}
	}
	
	/**
	 * A right-to-left swipe opens the comment list only when comments are allowed; before the
	 * detail loads, it shows a toast.
	 */
	@Override
	public void onRightMovingToLeft() {
		if (mDealDetail != null) {
			if("false".equals(mDealDetail.commentDisabled)){
				KLog.i(TAG,"=====onRightMovingToLeft=======");
				jumpToCommList();
				overridePendingTransition(R.anim.push_right_in, 0);
			}
		} else {
			Toast.makeText(this, "数据尚未初始化", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onLeftMovingToRight() {
		KLog.i(TAG,"=====onRightMovingToLeft=======");
	}

	/**
	 * Matches by group id; items with a null id never match, and an exception stops the scan and
	 * reports not found.
	 */
	private boolean checkCommentExist(ArrayList<CommentGroup> list,CommentGroup comment) {
		boolean found = false;
		if(list==null||comment==null)
			return found;
		for(CommentGroup item:list){
			try {
				if(item.id!=null&&item.id.equals(comment.id)){
					found = true;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return found;
	}
	
	/**
	 * Fills the header, the cross-border block, the price area and the tags from the loaded
	 * detail, then sets the share and comment-entry state. Nothing changes while the detail is
	 * null.
	 */
	private void setListHeaderData() {
		if (this.mDealDetail != null) {
			mNewsDetailHeader.setHeaderData(this.mDealDetail);
			mHaiTaoLayout.setHaiTaoData(this.mDealDetail.deal_haitao);
			mNewsDetailPriceArea.setData(mDealDetail);
			setProductTagView();
			// The header count is set here only when hot comments exist; setData2List sets it
			// again in every case.
			if(mCommentAdapter!=null&&this.mDealDetail.hotComments!=null&&this.mDealDetail.hotComments.size()>0){
				mCommentAdapter.setCommentNum(headerId, this.mDealDetail.nComment);
			}
			mTextBuyNowStore.setText(mDealDetail.store);
			if(this.mDealDetail.shareUserCount>0){
				mTxShareQuickly.setText(mDealDetail.shareUserCount+(SetUtils.isSetChLanguage(this)?" 人分享":" users shared"));
				mTvShare.setText((SetUtils.isSetChLanguage(this)?"分享":"Share")+" "+mDealDetail.shareUserCount);
			}else{
				mTxShareQuickly.setText(SetUtils.isSetChLanguage(this)?"快速分享":"Share");
				mTvShare.setText(SetUtils.isSetChLanguage(this)?"分享":"Share");
			}
			setCommentUIEnable(mDealDetail.commentDisabled);
		}
	}
	
	
	/**
	 * Rebuilds the tag cloud from scratch on each call, brand tags first and then product tags,
	 * and hides the whole zone when there are no tags or no detail.
	 */
	private void setProductTagView(){ 
		if(mNewsDetailPriceArea.getTagCloudLayoutZone()!=null){
			RelativeLayout aTagCloudLayout = mNewsDetailPriceArea.getTagCloudLayoutZone();
			if(aTagCloudLayout!=null){
				aTagCloudLayout.removeAllViews();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// A new tag view replaces the old one each time, so repeated calls don't stack
				// views.
				final TagCloudLinkView aTagCloudLinkView = (TagCloudLinkView)View.inflate(this, R.layout.tagcloundlinkview_ui, null);
				aTagCloudLayout.addView(aTagCloudLinkView, params);
				if(mDealDetail==null){
					((View)aTagCloudLinkView.getParent()).setVisibility(View.GONE);
				} else {
					final List<String> aTagCloudDatas = new ArrayList<String>();
					// Null tag lists are skipped, so a deal with only product tags still shows
					// them.
					if(mDealDetail.brandTags!=null){
						aTagCloudDatas.addAll(mDealDetail.brandTags);
					}
					if(mDealDetail.productTags!=null){
						aTagCloudDatas.addAll(mDealDetail.productTags);
					}
					List<TagItem> list= new ArrayList<TagItem>();
					for(String str : aTagCloudDatas){
						if(list.size()<10)//标签按后台返回顺序加载10个
							list.add(new TagItem(0, str));
					}
					aTagCloudLinkView.setTags(list);
					aTagCloudLinkView.drawTags();
					aTagCloudLinkView.setOnTagSelectListener(new TagCloudLinkView.OnTagSelectListener() { 
						@Override
						public void onTagSelected(TagCloudLinkView parent, TagItem tag, int position) {
							// The position indexes the combined tag list; this lines up because
							// the shown tags are its first ten in the same order.
							String selectTag = aTagCloudDatas.get(position);
							try {
								if ("ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))) {
									Intent tagIntent = new Intent(NewsDetailActivity.this, SearchMultiActivity.class);
									tagIntent.putExtra("SearchIndex", 0);
									tagIntent.putExtra("key", selectTag);
									startActivity(tagIntent);
								} else if("au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))){
									Intent tagIntent = new Intent(NewsDetailActivity.this, SearchMultiActivity.class);
									tagIntent.putExtra("SearchIndex", 0);
									tagIntent.putExtra("key", selectTag);
									startActivity(tagIntent);
								}else{
									Intent tagIntent = new Intent(NewsDetailActivity.this, SearchMultiActivity.class);
									tagIntent.putExtra("SearchIndex", 0);
									tagIntent.putExtra("key", selectTag);
									startActivity(tagIntent);
								}
							} catch (Exception e1) {
								e1.printStackTrace();
							}
						}
					});
					// The parent zone is shown only when at least one tag was added.
					if(list.size()>0){
						((View)aTagCloudLinkView.getParent()).setVisibility(View.VISIBLE);
					}else{
						((View)aTagCloudLinkView.getParent()).setVisibility(View.GONE);
					}
				} 
			}
		} 
	} 
	
	/**
	 * Schema 0 fetches the deal detail, and 3 posts the composer's comment. Any other value sends
	 * nothing.
	 */
	@Override
	protected void request(int schemaDef) {
		if(schemaDef==0){
			isShowToast = false;
			Log.e("request ====",isLoadHeader+"");
			if(!isLoadHeader){
				isLoadHeader = true;
				APIDeal api=new APIDeal(this);
				// A push launch adds "subscription" as the extra argument; otherwise null is
				// passed.
				String s = (isFromPush) ? "subscription" : null;
				api.getDealDetail(mDealDetailId, "deal", s, this ,null);
			}
		}else if(schemaDef==3){
			// A reply sends the id of its target comment: the group's top comment for type 1, the
			// child for type 3. A top-level comment sends an empty id.
			APIComment api = new APIComment(getApplicationContext());
			String cmtId = "";
			if(mTempReplyNode!=null){
				if (mTempReplyNode.getType()==1) 
					cmtId = mTempReplyNode.getParent().topComment.id;
				else if (mTempReplyNode.getType()==3) 
					cmtId = mTempReplyNode.getChild().id;
			} 
			// The same mMsgStr is passed in both text positions, and the image paths go with it.
			api.add(mType, mDealDetailId, mMsgStr, mMsgStr, mImageList, mTempReplyNode!=null? cmtId : "", this, API_WRITE_COMMENT);
		}
	}
	
	private void setRelatedDeals(){
		mRelatedDealsLayout.setDatas(relatedDeals);
	}
	
	/**
	 * Applies each background result on the UI thread. Every message, including ones not listed,
	 * ends by dismissing the progress dialog, and exceptions are only printed.
	 */
	@Override
	protected void parserMessage(Message msg) {
		try {
			switch (msg.what) {
			case 1:
				setListHeaderData();
				setData2List();
				setRelatedDeals();
				break;
			case 2:
				setData2List();
				break;
			case 3://发评论
				doSendResult();
				break;
			case 4:
				doLikeResult();
				break;
			case 5:
				doUnLikeResult();
				break;
			case 6:
				doBookReuslt();
				break;
			case 7:
				doCancelBookResult();
				break;
			case 8:
				isAddCommentLike = false;
				if(mTempGoodNode!=null &&mCommentAdapter!=null)
					mCommentAdapter.notifyDataSetChanged();
				mTempGoodNode = null;
				break;
			case WHAT_INITING_ALBUM:
				isInitingAlbum = false;
				break;
			}
			// Runs even when a branch threw earlier in the try only if the exception came after
			// this line; an exception in a branch skips it.
			sProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets the composer hint to the generic "add a comment" text, overwriting any reply-to hint.
	 */
	private void setCommentInputHintWithCommentNum() {
		StringBuilder hint = new StringBuilder();
		if (SetUtils.isSetChLanguage(this)) {
			hint.append("添加一条评论");
		} else {
			hint.append(getString(R.string.en_belvonor_detail_command_hint));
		}
		hint.append("...");
		if(mInput!=null)
			mInput.setHint(hint);
	}

	/**
	 * Updates counts and labels after a post, closes and clears the composer, then scrolls down
	 * and shows the title once layout has run.
	 */
	private void sendCommSuccess() {
		mShowTitle = true;
		if (mCommentAdapter != null) {
			if(mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment)){
				// nComment "12" becomes "13". With no nComment, the adapter's own count is raised
				// instead, and that count must be a decimal string.
				mDealDetail.nComment = "" + (Integer.parseInt(mDealDetail.nComment) + 1);
				mCommentAdapter.setCommentNum(headerId, mDealDetail.nComment);
			}else{
				mCommentAdapter.setCommentNum(headerId, (Integer.parseInt(mCommentAdapter.getCommentNum(headerId))+ 1)+"");
			}
			mCommentAdapter.notifyDataSetChanged();
		}
		String cmtStr;
		if(SetUtils.isSetChLanguage(getApplicationContext())){
			cmtStr = "评论";
		}else{
			cmtStr = "Comment";
		}
		if(mDealDetail != null){
			if(!TextUtils.isEmpty(mDealDetail.nComment)&&Integer.parseInt(mDealDetail.nComment)>0){
				mTvInput.setText(cmtStr + " " + mDealDetail.nComment);
			}else{
				mTvInput.setText(cmtStr);
			}
		}else{
			mTvInput.setText(cmtStr);
		}
		
		setInputMethodState(0);
		clearWrite();
		checkState();
		checkDataIsEmpty();
		try {
			if (mStickyListView != null) {
				// Posted so the jump happens after the adapter change has been laid out; position
				// 3 is the first row past the three headers.
				mStickyListView.post(new Runnable() {
					@Override
					public void run() {
						mStickyListView.setSelection(3);
						mTitleShow();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On code 0 with data, shows a reward or success toast, updates the screen and opens the
	 * comment list. A non-zero code shows the server's tips and reopens the composer if it was in
	 * use.
	 */
	private void doSendResult() {
		dismissProgressDialog();
		setCommentInputHintWithCommentNum();
		
		if (mAddCommentsResponseData.getResult().getCode()==0) {
			if (mAddCommentsResponseData.getResponseData()!=null) {
				if (mAddCommentsResponseData.getResponseData().getReward()!=null) {
					LevelUpInfo reward=mAddCommentsResponseData.getResponseData().getReward();
					int score=reward.getScore();
					int gold=reward.getGold();
					
					// A reward toast appears only when score or gold is positive; a reward of 0
					// and 0 gives the plain success toast.
					if(score>0||gold>0){
						String title="评论奖励";
						sgToast = new ScoreGoldToast(getApplicationContext(), reward.getScore(),reward.getGold(), title);
						sgToast.show(-1);
					}else{
						if(SetUtils.isSetChLanguage(NewsDetailActivity.this)){
							Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
						}
					}
					
					try{
						// With a new level name and a logged-in user, the reward toast is hidden
						// after 1.5 seconds and the upgrade popup takes its place; otherwise only
						// the toast is hidden after the same delay.
						if (UserHelp.isLogin(NewsDetailActivity.this)&& !TextUtils.isEmpty(reward.getNewLevelName())) {
							Handler mHandler = new Handler();
							    mHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										if(sgToast!=null){
											sgToast.hide();
											sgToast=null;
										}
										PopUpgradeWindow mPop=new PopUpgradeWindow(mStickyListView.getRootView(),reward.getNewLevelName());
										mPop.show();
									}
								}, 1500);
							}else{
								if(sgToast!=null){
									Handler mHandler = new Handler();
								    mHandler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											sgToast.hide();
											sgToast=null;
										}
									}, 1500);
								}
							}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
				sendCommSuccess();
				jumpToCommList();
			} else {

				if(SetUtils.isSetChLanguage(this)){
					Toast.makeText(this, "评论出错", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "error", Toast.LENGTH_SHORT).show();
				}
			}
			isEditStatus = false;
		} else {
			// Failure path: the server's tips are shown when present, and the draft reopens so the
			// user can retry.
			try {
				String errStr = mAddCommentsResponseData.getResult().getTips();
				if(mAddCommentsResponseData.getResult().getCode()==1020){
				}
				if(!TextUtils.isEmpty(errStr)){
					Toast.makeText(this, errStr, Toast.LENGTH_SHORT).show();
				}
				// isEditStatus stays true after a failure, which keeps the composer coming back on
				// later returns.
				if(isEditStatus){
					initWrite();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the comment rows after a detail load and adds placeholder rows. It then sets the
	 * footer text, the adapter count and the empty-state views, and ends the refresh.
	 */
	private void setData2List() {
		// A refresh starts from a clean node list and page 1.
		if (isRefresh) {
			mCommentNodes.clear();
			isRefresh = false;
			mPage = 1;
		}
		refreshAdapterDatas();
		Log.i("aa","mCommentNodes==="+mCommentNodes.size());
		noLoadMore();
		if (mCommentNodes.isEmpty()) {
			if(SetUtils.isSetChLanguage(this)){
				mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_no_command_tips));
			}else{
				mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_no_command_tips_en));
			}
		} else {
			if(SetUtils.isSetChLanguage(this)){
				mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_command_loaded_tips));
			}else{
				mFooterLayout.setEmpty(getResources().getString(R.string.belvonor_command_loaded_tips_en));
			}
		}
		
		// With comments allowed, on the first page, and with no rows, a type 7 node is added as
		// the empty placeholder.
		if(mDealDetail!=null&&"false".equals(mDealDetail.commentDisabled)&&mPage==1&&mCommentNodes.size()==0){
			CommentNode aNode = new CommentNode();
			aNode.setType(7);
			aNode.setPid(headerId);
			mCommentNodes.add(aNode);
		}
			
		if(mDealDetail == null) {
			Toast.makeText(getApplicationContext(), "服务器错误", Toast.LENGTH_SHORT).show();
		} else {
			if(mCommentAdapter == null){
				mCommentAdapter=new DealCommentAdapter(this,mType,mCommentNodes,this);
				mCommentAdapter.setFloatBarListener(this);
				if(SetUtils.isSetChLanguage(getApplicationContext())){
					mCommentAdapter.setGroupTitle(headerId, "评论");
				}else{
					mCommentAdapter.setGroupTitle(headerId, "Comments");
				}
				mCommentAdapter.setCommentNum(headerId, "0");
				mStickyListView.setAdapter(mCommentAdapter);
			} else {
				mCommentAdapter.setCommentNum(headerId,this.mDealDetail.nComment);
				mCommentAdapter.notifyDataSetChanged();
			}
		}
		// Adds a type 6 "all comments" row when the total is above the preview cap: nComment "8"
		// with a cap of 5 adds it, and "5" with a cap of 5 does not.
		if(mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment) && mDealDetail.displayCommentCount >= 0 &&
				Integer.parseInt(mDealDetail.nComment) > mDealDetail.displayCommentCount){
			CommentNode aAllNode = new CommentNode();
			aAllNode.setPid(headerId);
			aAllNode.setType(6);
			mCommentNodes.add(aAllNode);
		}
		mCommentAdapter.notifyDataSetChanged();
		mPage++;
		onRefreshComplete();
		mCopyDatas.clear();
		checkState();
		checkDataIsEmpty();
	}

	/**
	 * Chooses between the loading footer and the "write a comment" footer from the real comment
	 * rows, so placeholder nodes don't count.
	 */
	private void checkDataIsEmpty() {
		// When every comment is already shown, both footers are hidden; the checks below may show
		// one of them again.
		if(mCommentNodes!=null&&mDealDetail!=null&&!TextUtils.isEmpty(mDealDetail.nComment)&&Integer.parseInt(mDealDetail.nComment)==getCommentNodeDatasCount()){
			mFooterLoadingLayout.setVisibility(View.GONE);
			mFooterEmptyLayout.setVisibility(View.GONE);
		}
		// Empty shows the write prompt unless comments are disabled. Non-empty shows loading only
		// while paging is allowed.
		if(dataIsEmpty()){
			mFooterLoadingLayout.setVisibility(View.GONE);
			if(mDealDetail!=null&&"true".equals(mDealDetail.commentDisabled)){
				mFooterEmptyLayout.setVisibility(View.GONE);
			}else{
				mFooterEmptyLayout.setVisibility(View.VISIBLE);
			}
		}else{
			if(isCanLoadMore){
				mFooterLoadingLayout.setVisibility(View.VISIBLE);
			}else{
				mFooterLoadingLayout.setVisibility(View.GONE);
			}
			mFooterEmptyLayout.setVisibility(View.GONE);
		}
	}

	private boolean dataIsEmpty() {
		if(mCommentNodes==null)
			return true;
		if(getCommentNodeDatasCount()<=0){
			return true;
		}
		return false;
	}

	/**
	 * Counts only type 1 and type 3 nodes, so the "more", "all" and empty placeholders are left
	 * out.
	 */
	private int getCommentNodeDatasCount() {
		int emptyCommentCount = 0;
		if(mCommentNodes==null){
			return emptyCommentCount;
		}
		for(CommentNode aNode:mCommentNodes){
			if(aNode.getType()==1||aNode.getType()==3){
				emptyCommentCount++;
			}
		}
		return emptyCommentCount;
	}
	
	/**
	 * Only the exact string "true" hides the footer and the comment entry; null or any other value
	 * shows them.
	 */
	private void setCommentUIEnable(String enable) {
		if(mFooterRLLayout!=null){
			if("true".equals(enable)){
				mFooterRLLayout.setVisibility(View.GONE);
				mLayoutInput.setVisibility(View.GONE);
			}else{
				mFooterRLLayout.setVisibility(View.VISIBLE);
				mLayoutInput.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Each list rebuild calls this, so onScroll's paging stays off after every load.
	 */
	protected void noLoadMore() {
		isCanLoadMore = false;
	}
	
	/**
	 * Clears both load flags and stops the pull-to-refresh animation.
	 */
	protected void onRefreshComplete() {
		isLoadMore = false;
		isRefresh = false;
		mPtrClassicFrameLayout.refreshComplete();
	}
	@Override
	protected void initTopView() {
		mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_b);
		mTopTitleView.setRightTextBg(R.drawable.buy_btn_bg);
		mTopTitleView.setSedRightImageRes(R.drawable.title_icon_search_d);
	}
	
	/**
	 * Allows a new detail fetch by clearing the guard, and marks a refresh so setData2List starts
	 * over.
	 */
	private void doRefresh() {
		Log.e("doRefresh","doRefresh");
		mFooterLayout.onResume();
		isLoadHeader = false;
		isRefresh = true;
		mFooterLayout.refreshing();
		this.requestData(0);
	}
	
	/**
	 * Shows the full share menu. The popup is built once and reused, with a fresh share bean each
	 * time.
	 */
	private void doShare() {
		// Cleared so success callbacks count through the popup menu, not through an earlier
		// quick-share counter.
		mSharePlatformCount = null;
		try {
			if(mMPopMenu==null){
				mMPopMenu = new MPopMenu(this);
				mMPopMenu.setOnItemListener(mPopMenuListener);
			}
			shareBean = new ShareBean();
			ShareBean.SharePlatformBean sharePlatform = new ShareBean.SharePlatformBean();
			sharePlatform.setType("deal");
			sharePlatform.setDealId(mDealDetailId);
			shareBean.setSharePlatform(sharePlatform);
			mMPopMenu.shareBean = shareBean;
			mMPopMenu.setShareSuccessResultListener(this);
			mMPopMenu.showPopMenu(mStickyListView);
		} catch (Exception e) {
		}
		
	}

	/**
	 * Maps menu positions to share targets; before the detail loads, any tap just closes the menu.
	 */
	private AdapterView.OnItemClickListener mPopMenuListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			if (mDealDetail == null) {
				mMPopMenu.dismiss();
			} else {
				try {
					// The default layout includes Facebook at position 5. The two regional package
					// names leave it out, so email, copy link and SMS move up one place: position
					// 5 is Facebook by default but email on a regional build.
					if(!"ca.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))&&!"au.com.belvonor.android".equals(DeviceInfo.getAppPackageName(getApplicationContext()))){
						switch (position) {
						case 0:
							sendLog(APILog.DEAL_SHARE,"wechatfriend");
							
							// A timestamped token is stored both here and globally. The
							// share-success broadcast counts only when the two still match, so a
							// later share started from another screen isn't counted here.
							wechatSharedState = "WX" + System.currentTimeMillis();
							App.wechatSharedGlobalState = wechatSharedState;
							share2Weixin(false); 
							break;
						case 1:
							sendLog(APILog.DEAL_SHARE,"wechat");
							
							wechatSharedState = "WX" + System.currentTimeMillis();
							App.wechatSharedGlobalState = wechatSharedState;
							share2Weixin(true); 
							break;
						case 2:
							sendLog(APILog.DEAL_SHARE,"weibo");
							
							share2Sina();
							break;
						case 3:
							sendLog(APILog.DEAL_SHARE,"qq");
							
							share2QQF();
							break;
						case 4:
							sendLog(APILog.DEAL_SHARE,"qqzone");
							
							share2QQZ();
							break;
						case 5:
							sendLog(APILog.DEAL_SHARE,"facebook");
							
							share2FaceBook();
							break;
						case 6:
							sendLog(APILog.DEAL_SHARE,"email");
							
							share2Email();
							break;
						case 7:
							sendLog(APILog.DEAL_SHARE,"copylink");
							
							copyUrl();
							break;
						case 8:

							sendLog(APILog.DEAL_SHARE,"message");
							
							share2Sms();
							break;
						}
					}else{
						// Regional layout: the same first five targets, then email, copy link and
						// SMS.
						switch (position) {
						case 0:
							sendLog(APILog.DEAL_SHARE,"wechatfriend");
							
							wechatSharedState = "WX" + System.currentTimeMillis();
							App.wechatSharedGlobalState = wechatSharedState;
							share2Weixin(false); 
							break;
						case 1:

							sendLog(APILog.DEAL_SHARE,"wechat");
							
							wechatSharedState = "WX" + System.currentTimeMillis();
							App.wechatSharedGlobalState = wechatSharedState;	
							share2Weixin(true); 
							break;
						case 2:

							sendLog(APILog.DEAL_SHARE,"weibo");
							
							share2Sina();
							break;
						case 3:

							sendLog(APILog.DEAL_SHARE,"qq");
							
							share2QQF();
							break;
						case 4:

							sendLog(APILog.DEAL_SHARE,"qqzone");
							
							share2QQZ();
							break;
						case 5:
							sendLog(APILog.DEAL_SHARE,"email");
							
							share2Email();
							break;
						case 6:
							sendLog(APILog.DEAL_SHARE,"copylink");
							
							copyUrl();
							break;
						case 7:

							sendLog(APILog.DEAL_SHARE,"message");
							
							share2Sms();
							break;
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mMPopMenu.dismiss();
			}
		}
	};
	private MPopMenu mMPopMenu;
	SharePlatformCount mSharePlatformCount;
	private TextToolbarMenu txToolbarMenu;
	/**
	 * Copies the referral URL and the full title, separated by a newline.
	 */
	private void copyUrl() {
		ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(mDealDetail.referUrl + "\n" + mDealDetail.fullTitle);
		Toast.makeText(this, SetUtils.isSetChLanguage(this)?"已经复制到粘贴板":"Copy success", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Puts the referral URL and title into the message body; a failure to start the activity is
	 * only printed.
	 */
	private void share2Sms() {
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent();
		it.setData(uri);

		it.putExtra("sms_body", this.mDealDetail.referUrl + "\n"+ this.mDealDetail.fullTitle);
		// From KitKat on, SENDTO goes to the default SMS app when one is set; otherwise the system
		// picks a handler.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			it.setAction(Intent.ACTION_SENDTO);
			String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
			if (defaultSmsPackageName!=null) {
				it.setPackage(defaultSmsPackageName);
			}

		} else {
			// Before KitKat, a VIEW intent with the MMS/SMS directory type opens the messaging
			// app.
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
	 * Shares a link card with the title, image and referral URL; only a success raises the share
	 * counts.
	 */
	private void share2FaceBook() {
		ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
				.setContentDescription(mDealDetail.fullTitle)
				.setImageUrl(Uri.parse(mDealDetail.imgUrl))
				.setContentUrl(Uri.parse(mDealDetail.referUrl)).build();

		
		// The SDK instance is created before the static share call.
		Facebook.getInstance(this);
		Facebook.shareFeedContent(shareLinkContent, new FacebookCallback<Sharer.Result>(){

			@Override
			public void onSuccess(Sharer.Result result) {
				if(mMPopMenu != null)
					mMPopMenu.platformCntWhenShareSuccess();
				if (mSharePlatformCount !=null) {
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
	 * Shares to QZone with req_type 1, an image list and a summary with an added download note;
	 * uiListener counts the share when it completes.
	 */
	private void share2QQZ() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", mDealDetail.fullTitle);// 标题
		params.putString("summary",mDealDetail.title + " (Android客户端下载地址:http://app.example/download )");
		params.putString("targetUrl", mDealDetail.referUrl);// 内容地址
		ArrayList<String> aImgs = new ArrayList<String>();
		aImgs.add(mDealDetail.imgUrl);
		params.putStringArrayList("imageUrl", aImgs);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				mTencent.shareToQzone(NewsDetailActivity.this, params, uiListener);
			}
		});

	}

	/**
	 * QQ friend share takes a single image URL and the app name, unlike the QZone list form.
	 */
	private void share2QQF() {
		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title",mDealDetail.title);// 标题
		params.putString("summary",mDealDetail.fullTitle);
		params.putString("targetUrl",mDealDetail.referUrl);// 内容地址
		params.putString("imageUrl",mDealDetail.imgUrl);
		params.putString("appName", getString(org.insta.R.string.app_name));
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mTencent.shareToQQ(NewsDetailActivity.this, params, uiListener);
			}
		});
	}

	/**
	 * Shares the title as subject and the referral URL plus the app's download text as body; the
	 * system chooser picks the mail app.
	 */
	private void share2Email() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		// EXTRA_EMAIL gets an empty string, so no recipient is filled in.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, mDealDetail.fullTitle);
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
				(SetUtils.isSetChLanguage(this)?"详情请看:":"Detail:")
						+ mDealDetail.referUrl + " \n\n\n"
						+RecommendHandler.getInstance(this).getShareDownloadUrlContent());
		startActivity(Intent.createChooser(emailIntent,SetUtils.isSetChLanguage(this)?"折扣分享":"Deal"));
	}

	/**
	 * Builds the post text from the title, a language label, the referral URL and a fixed
	 * attribution suffix; the handler returns the result through onNewIntent.
	 */
	private void share2Sina() {
		if (mDealDetail == null) {
			Toast.makeText(this, SetUtils.isSetChLanguage(this)?"数据未初始化":"init error", Toast.LENGTH_SHORT).show();
		} else {
			// The suffix is always Chinese, whatever the app's language.
			String text = mDealDetail.fullTitle + (SetUtils.isSetChLanguage(this)?"详情请看:":"Detail:")
					+ mDealDetail.referUrl + " " + "(来自 @示例账号  Android客户端下载地址:http://app.example/download )";
			WeiboApi api = new WeiboApi(shareHandler);
			api.share2Sina(text, mDealDetail.fullTitle,mDealDetail.referUrl,mDealDetail.imgUrl);
		}
	}

	private Tencent mTencent;
	private String wechatSharedState = "";
	/**
	 * Set by share2Weixin and read by the broadcast receiver to pick the analytics action: true
	 * for moments, false for friends.
	 */
	private boolean shareIs2Friend = false;
	private MyBroadcastReceiver myBroadcastReceiver;

	private View mRelatedView;
	private View mUserShared;
	private RelatedDealsLayout mRelatedDealsLayout;
	private float mDensity=1;
	private String ref;
	
	/**
	 * Sends the link to WeChat on a background thread; true goes to moments. Nothing is sent
	 * before the detail loads.
	 */
	private void share2Weixin(final boolean is2Friend) {
		if (mDealDetail != null) {
			
			// The flag is written on the worker thread just before the send, and the receiver
			// reads it later.
			new Thread(new Runnable() {
				@Override
				public void run() {
					shareIs2Friend = is2Friend;
					
					WeixinApi.creaeteWeixinApi(NewsDetailActivity.this).send2Weixin(mDealDetail.referUrl, mDealDetail.fullTitle,mDealDetail.imgUrl, is2Friend);
				}
			}).start();
		}
	}

	/**
	 * Makes the floating title visible with a nearly opaque light gray background (alpha 249 of
	 * 255) and a faint divider (alpha 25).
	 */
	private void mTitleShow() {
		mHintTitleText.setTextColor(getResources().getColor(R.color.black));
		mHintTitleLayout.setBackgroundColor(Color.argb(249, 245, 245, 245));
		mTitleViewLine.setBackgroundColor(Color.argb(25, 0, 0, 0));
		mTitleViewLine.setVisibility(View.VISIBLE);
	}

	/**
	 * Makes the title text and background transparent and hides the divider, leaving the layout in
	 * place.
	 */
	private void mTitleHide() {
		mHintTitleText.setTextColor(getResources().getColor(R.color.transparent));
		mHintTitleLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
		mTitleViewLine.setVisibility(View.GONE);
	}

	/**
	 * Only a finger-driven scroll turns on the floating title logic; flings and idle states leave
	 * mShowTitle unchanged.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mShowTitle = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			break;
		}
	}

	/**
	 * Shows the title except when the list sits at its very top. Near the end it asks for the next
	 * page when paging is allowed.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			if(mStickyListView!=null){
				// At item 0, the title is hidden only when the first child's top equals the list's
				// top; any offset shows it. Past item 0 it always shows.
				if(mShowTitle){
					if (firstVisibleItem == 0) {
						View v=mStickyListView.getListChildAt(0);
						int[] groupLocation = new int[2];
						mStickyListView.getLocationOnScreen(groupLocation);
						int[] itemLocation = new int[2];
						if(v!=null)
							v.getLocationOnScreen(itemLocation);
						if(groupLocation[1]==itemLocation[1]){
							mTitleHide();
						}else{
							mTitleShow();
						}
					}else if(mShowTitle){
						mTitleShow();
					}
				}else{
					mTitleHide();
				}
			}
			Log.e("totalItemCount =====",totalItemCount+"/");
			// Fires when the last item is visible: first 10 plus 5 visible equals a total of 15.
			if (totalItemCount>0&&isCanLoadMore && visibleItemCount + firstVisibleItem == totalItemCount) {
				onPullUpToRefresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts at most one page load at a time, using isLoadMore as the in-flight guard.
	 */
	public void onPullUpToRefresh() {
		Log.e("onPullUpToRefresh", "onPullUpToRefresh");
		if (!isLoadMore&&isCanLoadMore) {
			mFooterLayout.refreshing();
			isLoadMore = true;
			requestData(0);
		}
	}
	
	/**
	 * Stops the refresh, blanks the footer text and falls back to an empty header when no cache
	 * was shown. The error toast appears once for each detail request, because request(0) resets
	 * isShowToast.
	 */
	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		onRefreshComplete();
		mFooterLayout.setEmpty("");
		if(!mNewsDetailHeader.isHaveCache){
			mNewsDetailHeader.setMainView("");
		}
		// Reset to false by each detail request, so repeated errors from one request show a single
		// toast.
		if(!isShowToast){
			isShowToast = true;
			Toast.makeText(this, ErrorTextUtils.getErrorText(msg.obj), Toast.LENGTH_SHORT).show();
		}
		
		if(isAddCommentLike){
			isAddCommentLike = false;
		}
		
		try {
			dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles returns from the comment screens, the photo picker, the image preview, login and the
	 * help page, then passes share results to the Facebook and QQ SDKs.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// Results from the comment screens only adjust the scroll here; a reply leaves the
			// position as it is.
			if(intent!=null&&requestCode == 1 ){
				boolean isReply=intent.getBooleanExtra("isReply", false);
				String msgStr = intent.getStringExtra("content");
				Comment aComment = new Comment();
				aComment.setUser(UserHelp.isLogin(this)?UserHelp.getUserName(this):"手机用户");
				aComment.setMsg(msgStr);
				if(intent.hasExtra("cid")){
					String cid = intent.getStringExtra("cid");
					aComment.setCid(cid);
				}
				if(UserHelp.isLogin(this)){
					aComment.setAvatar(UserHelp.getUserAvatar(this));
				}
				aComment.setTime(String.valueOf(System.currentTimeMillis()));
				mCommentAdapter.notifyDataSetChanged();
				
				if(!isReply)
					mStickyListView.setSelection(3);
			} else if(intent!=null&&requestCode == 21 ){
				boolean isReply = intent.getBooleanExtra("isReply", false);
				String msgStr = intent.getStringExtra("content");
				Comment aComment = new Comment();
				aComment.setUser(UserHelp.isLogin(this)?UserHelp.getUserName(this):"手机用户");
				aComment.setMsg(msgStr);
				if(intent.hasExtra("cid")){
					String cid = intent.getStringExtra("cid");
					aComment.setCid(cid);
				}
				if(UserHelp.isLogin(this)){
					aComment.setAvatar(UserHelp.getUserAvatar(this));
				}
				aComment.setTime(String.valueOf(System.currentTimeMillis()));
				if(!isReply)
					mStickyListView.setSelection(2);
			}else if(requestCode == 2){
				if(resultCode == RESULT_OK){
					ArrayList<String> imgsPath = intent.getStringArrayListExtra("imagepath");
					if(imgsPath!=null&&imgsPath.size()>0){
						for(String aImg:imgsPath){
							// The limit is checked for each path, so extra picks are dropped
							// silently.
							if(mImageList.size()<MAX_NUM_ALLOW_COMMENT_IMAGES){
								mImageList.add(aImg);
							}
						}
					} else {
						// A picker that returns a single path as a string instead of a list is
						// handled here.
						String aImage = intent.getStringExtra("imagepath");
						if(!TextUtils.isEmpty(aImage)&&mImageList.size()<MAX_NUM_ALLOW_COMMENT_IMAGES)
							mImageList.add(aImage);
					}
				}
				if(isEditStatus){
					initWrite();
				}
			} else if(requestCode==REQ_PREVIEW_IMAGE){
				if(resultCode == RESULT_OK){
					ArrayList<String> newDatas = new ArrayList<String>();
					if(intent.hasExtra("datas")){
						ArrayList<String> aList = intent.getStringArrayListExtra("datas");
						// The draft entry and mImageList end up sharing the same list returned by
						// the preview.
						ReplyCommentEditState rc = getReplyStateComment(mTempReplyNode);
						if(rc!=null){
							rc.mReplyImageCache = aList;
							mImageList = aList;
						}else{
							mImageList = new ArrayList<String>();
						}
					} 
				}
				if(isEditStatus){
					initWrite();
				}
			}else if(REQ_LOGING == requestCode&&resultCode == RESULT_OK){
				if(isEditStatus){
					initWrite();
				}
			}else if(REQ_INNER_WEB_HELP == requestCode){
				if(isEditStatus){
					initWrite();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// This request and result code pair marks a completed share, so both counters are
			// raised.
			if(requestCode == 1010 && resultCode == 1100){
				if(mMPopMenu != null)
					mMPopMenu.platformCntWhenShareSuccess();
				if (mSharePlatformCount !=null) {
					mSharePlatformCount.shareCount();
				}
			}
			
			// The Facebook SDK sees every result. QQ results are passed on only for their two
			// request codes with RESULT_OK.
			Facebook.getInstance().onActivityResult(requestCode, resultCode, intent);
			// QQ / QQ空间分享的回调
			if ((requestCode == 10103 || requestCode == 10104) && resultCode == RESULT_OK) {
				Tencent.handleResultData(intent, uiListener);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * QQ share callbacks; only a completed share raises the counts, while cancel and error do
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
			if(mMPopMenu != null)
				mMPopMenu.platformCntWhenShareSuccess();
			if (mSharePlatformCount !=null) {
				mSharePlatformCount.shareCount();
			}
		}
	};
	
	AnonymousCommDialog dialog=null;
	private boolean isShowToast = false;
	private boolean isAddCommentLike = false;
	/**
	 * Called after the user confirms anonymous posting; the dialog is closed before the send
	 * starts.
	 */
	@Override
	public void doAnonyComm() {
		dialog.dismiss();
		doSendAction();
	}
	
	/**
	 * Hides the keyboard for the focused window. With no focused view, the exception is swallowed,
	 * and it always returns true.
	 */
	protected boolean closeInputMethod() {
		try {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(NewsDetailActivity.this.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
		}
		return true;
	}
	
	/**
	 * Reports whether the input method manager says an input method is active; any failure gives
	 * false.
	 */
	protected boolean isOpenInputMethod() {
		boolean open = false;
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			open = imm.isActive();
		} catch (Exception e) {
		}
		return open;
	}
	
	/**
	 * Redraws the toolbar labels and icons: the comment count, the favorite star and count, the
	 * like icon and count, and the share counts.
	 */
	private void checkState(){
		int num = 0;
		try {
			// Reads the adapter's count for group 1 first and falls back to the deal's nComment;
			// unreadable text leaves the count at 0 and shows the bare label.
			if(!(mCommentAdapter==null)&&!TextUtils.isEmpty(mCommentAdapter.getCommentNum(1))){
				num = Integer.valueOf(mCommentAdapter.getCommentNum(1));
			}else if(mDealDetail != null && !TextUtils.isEmpty(mDealDetail.nComment)){
				String commentNum = mDealDetail.nComment;
				num = Integer.valueOf(commentNum);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (num > 0) {
			mTvInput.setText((SetUtils.isSetChLanguage(this)?"评论":"Comments") + " " + num);
		} else {
			mTvInput.setText(SetUtils.isSetChLanguage(this)?"评论":"Comments");
		}
		if(mDealDetail!=null){
			if ("true".equalsIgnoreCase(mDealDetail.isFav)) {
				mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_press);
			} else {
				mImgFavorite.setImageResource(R.drawable.belvonor_detail_star_normal);
			}
			if (!TextUtils.isEmpty(mDealDetail.favNums)&&Integer.parseInt(mDealDetail.favNums) > 0) {
				mTvFavorite.setText((SetUtils.isSetChLanguage(this)?"收藏":"Favorite")+ " " + mDealDetail.favNums);
			} else {
				mTvFavorite.setText(SetUtils.isSetChLanguage(this)?"收藏":"Favorite");
			}
			
			if ("true".equalsIgnoreCase(mDealDetail.isLike)) {
				mImgLike.setImageResource(R.drawable.toolbar_like);
			} else {
				mImgLike.setImageResource(R.drawable.toolbar_unlike);
			}
			
			if (!TextUtils.isEmpty(mDealDetail.likeNums)&&Integer.parseInt(mDealDetail.likeNums) > 0) {
				mTvLike.setText((SetUtils.isSetChLanguage(this)?"赞":"Like")+ " " + mDealDetail.likeNums);
			} else {
				mTvLike.setText(SetUtils.isSetChLanguage(this)?"赞":"Like");
			}
			
			if(mDealDetail.shareUserCount>0){
				mTxShareQuickly.setText(mDealDetail.shareUserCount+(SetUtils.isSetChLanguage(this)?" 人分享":" users shared"));
				mTvShare.setText((SetUtils.isSetChLanguage(this)?"分享":"Share")+" "+mDealDetail.shareUserCount);
			}else{
				mTxShareQuickly.setText(SetUtils.isSetChLanguage(this)?"快速分享":"Share");
				mTvShare.setText(SetUtils.isSetChLanguage(this)?"分享":"Share");
			}
		}else{
			mTvFavorite.setText(SetUtils.isSetChLanguage(this)?"收藏":"Favorite");
			mTvLike.setText(SetUtils.isSetChLanguage(this)?"赞":"Like");
		}
	}
	
	/**
	 * Starts a refresh only when none is pending.
	 */
	protected void doOnrefresh() {
		if(!isRefresh){
			doRefresh();
		}
	}

	/**
	 * Any failed call resets the send flag and, for comment likes, the like guard, so the user can
	 * tap again.
	 */
	@Override
	public void onProtocalError(Object obj, Object extra) {
		super.onProtocalError(obj, extra);
		isDoSend = false;
		if(API_COMMENT_DELLIKE.equals(extra)||API_COMMENT_LIKE.equals(extra)){
			isAddCommentLike = false;
		}
		try {
			dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Defers the vertical fling test to the header; without a header it returns true.
	 */
	public boolean isFlingAvis(MotionEvent velocityY) {
		return mNewsDetailHeader!=null?mNewsDetailHeader.isFlingVer(velocityY):true;
	}
	
	/**
	 * Opens the composer for the current reply target: it sets the quote and hint, restores that
	 * target's draft text and images, then focuses the input and shows the keyboard.
	 */
	private void initWrite(){
		mEditCommentLayout.setVisibility(View.VISIBLE);
		if(mTempReplyNode!=null){
			// A type 1 target quotes the group's top comment as "//@name:msg", and a type 3 target
			// quotes the reply child; other node types get no quote and no hint.
			if(mTempReplyNode.getType()==1){
				cacheStr = "//@"+mTempReplyNode.getParent().topComment.author.name+":"+mTempReplyNode.getParent().topComment.msg;
				mInput.setHint("回复 "+mTempReplyNode.getParent().topComment.author.name+"...");
			}else if(mTempReplyNode.getType()==3){
				cacheStr = "//@"+mTempReplyNode.getChild().author.name+":"+mTempReplyNode.getChild().msg;
				mInput.setHint("回复 "+mTempReplyNode.getChild().author.name+"...");
			}else {
				cacheStr = "";
				mInput.setHint("");
			}
			// Without a saved draft, the text is cleared and a new empty image list is used.
			ReplyCommentEditState rc = getReplyStateComment(mTempReplyNode);
			if(rc!=null){
				mInput.setText(rc.mRelpy);
				mImageList = rc.mReplyImageCache;
			}else{
				mInput.setText("");
				mImageList = new ArrayList<String>();
			}
			mImagesAdapter.setImages(mImageList);
			mImagesAdapter.notifyDataSetChanged();
		}else{
			// Top-level comments keep their draft under the empty tag.
			ReplyCommentEditState rc = getReplyStateComment(null);
			if(rc!=null){
				mInput.setText(rc.mRelpy);
				mImageList = rc.mReplyImageCache;
			}else{
				mInput.setText("");
				mImageList = new ArrayList<String>();
			}
			mImagesAdapter.setImages(mImageList);
			mImagesAdapter.notifyDataSetChanged();
		}
		// Puts the cursor after any restored text.
		mInput.setSelection(mInput.getText().length());
		// The picture help tip shows only until the user has posted, opened help or dismissed the
		// composer once.
		if(SetUtils.isFirstCommentWithImage(getApplicationContext())){
			mTvHelpPost.setVisibility(View.VISIBLE);
		}else{
			mTvHelpPost.setVisibility(View.GONE);
		}
		// Focus is turned back on here because the resize listener turns it off when the keyboard
		// closes.
		mInput.setFocusable(true);
		mInput.setFocusableInTouchMode(true);
		mInput.requestFocus();
		setInputMethodState(1);
	}
	/**
	 * Empties the composer after a successful post and discards the draft for the current target.
	 */
	private void clearWrite(){
		cacheStr = "";
		mInput.getText().clear();
		mInput.clearFocus();
		mImageList = new ArrayList<String>();
		mImagesAdapter.setImages(mImageList);
		mImagesAdapter.notifyDataSetChanged();
		mEditCommentLayout.setVisibility(View.GONE);
		// The draft is removed before the target is cleared, because the tag is derived from
		// mTempReplyNode.
		removeReplyStateComment(mTempReplyNode);
		mTempReplyNode = null;
	}
	private String cacheStr = "";
	
	/**
	 * Posts the composer content after checking that it has text or images and that the user is
	 * logged in.
	 */
	private void doSendAction(){
		mMsgStr = mInput.getText().toString();
		// Either text or at least one image is enough; with neither, a centered toast asks for
		// content.
		if ((mImageList!=null&&mImageList.size()>0)||(!TextUtils.isEmpty(mMsgStr))) {
			// A guest goes to login for REQ_LOGING, and the composer reopens on return.
			if (!UserHelp.isLogin(this.getApplicationContext())) {
				Intent loginIntent=new Intent(this, LoginActivity.class);
				startActivityForResult(loginIntent, REQ_LOGING);
				overridePendingTransition(R.anim.slide_in_from_bottom, 0);
			} else {
				SetUtils.setFirstCommentWithImage(getApplicationContext(), false);
				isDoSend = true;
				showProgressDialog();
				requestData(GET_REPLY);
				System.out.println(TAG+" 发评论："+mMsgStr);
				System.out.println(cacheStr);
				sendLog(APILog.DEAL_COMMENT,"");
			}
		} else {
			if(SetUtils.isSetChLanguage(this)){
				Toast aToast=Toast.makeText(this, "评论内容不能为空，请重新输入", Toast.LENGTH_SHORT);
				aToast.setGravity(Gravity.CENTER, 0, 0);
				aToast.show();
			}else{
				Toast aToast=Toast.makeText(this, "The commentary content cannot for empty!", Toast.LENGTH_SHORT);
				aToast.setGravity(Gravity.CENTER, 0, 0);
				aToast.show();
			}
		}
	}
	
	/**
	 * Any positive value shows the keyboard for the comment input; zero or a negative value hides
	 * it.
	 */
	private void setInputMethodState(int i){
		if(i>0){
			InputMethodManager   m=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE) ;
			System.out.println(TAG+"  onSetInputMethodState is "+i);
			m.showSoftInput(mInput, 0);
			System.out.println(TAG+"  onSetInputMethodState is :"+i);
		}else{
			closeInputMethod();
		}
	}
	
	/**
	 * Finds the draft for a node by linear search over the tag strings. A null node looks for the
	 * top-level draft, and node types without a tag return null.
	 */
	public ReplyCommentEditState getReplyStateComment(CommentNode aNode){
		String tag = getTagFromCommentNode(aNode);
		if(tag!=null){
			Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
		    // The scan runs while holding this activity's lock.
		    synchronized(this){
		        while (iterator.hasNext())
				{
		        	ReplyCommentEditState aReply = iterator.next();
					if(aReply.mCommentTag.equals(tag)){
						return aReply;
					}
				}
		    }
		}
		return null;
	}
	
	/**
	 * Removes every draft whose tag matches, so duplicates are cleared as well.
	 */
	public void removeReplyStateComment(CommentNode aNode){
		String tag = getTagFromCommentNode(aNode);
		if(tag!=null){
			Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
		    synchronized(this){
		        while (iterator.hasNext())
				{
		        	ReplyCommentEditState aReply = iterator.next();
					if(aReply.mCommentTag.equals(tag)){
						iterator.remove();
					}
				}
		    }
		}
	}
	
	/**
	 * Builds the draft key. Type 1 gives "pid,topCommentId,0", and type 3 gives
	 * "pid,groupId,childId", so pid 0 with group "55" and child "78" gives "0,55,78". A null node
	 * gives "" and any other type gives null.
	 */
	private String getTagFromCommentNode(CommentNode aNode) {
		String tag = null;
		if(aNode!=null){
			if(aNode.getType()==1){
				tag = aNode.getPid()+","+aNode.getParent().topComment.id+","+0;
			}else if(aNode.getType()==3){
				tag = aNode.getPid()+","+aNode.getParent().id+","+aNode.getChild().id;
			}
		}else{
			tag = "";
		}
		return tag;
	}

	/**
	 * Updates the matching draft or appends a new one; the image list is stored by reference, not
	 * copied.
	 */
	public void saveReplyStateComment(CommentNode aNode,String reply,ArrayList<String> mReplyImageCache){
		String tag = getTagFromCommentNode(aNode);
		if(tag!=null){
			boolean isExist = false;
			Iterator<ReplyCommentEditState> iterator = mReplyStateComment.iterator();
		    synchronized(this){
		        while (iterator.hasNext())
				{
		        	ReplyCommentEditState aReply = iterator.next();
					if(aReply.mCommentTag.equals(tag)){
						isExist = true;
						aReply.mRelpy = reply;
						aReply.mReplyImageCache = mReplyImageCache;
					}
				}
		        // Only when no tag matched is a new draft added, so each tag has one entry.
		        if(!isExist){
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
	 * Unregisters the receiver registered in onCreate before the base teardown.
	 */
	@Override
	public void onDestroy() {
		unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Listens for login success and for WeChat's share-success action.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("loginok");
		myIntentFilter.addAction("com.tencent.wxop.share.success");
		registerReceiver(myBroadcastReceiver, myIntentFilter);
	}
	
	/**
	 * Counts WeChat shares started from this screen and reloads the page after a login.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			// Counts only when this screen's share token is set and still equals the global one.
			if ("com.tencent.wxop.share.success".equals(act) && !TextUtils.isEmpty(wechatSharedState)
					&& wechatSharedState.equals(App.wechatSharedGlobalState)) {
				if(mMPopMenu != null) {
					mMPopMenu.platformCntWhenShareSuccess();
				}
				if (mSharePlatformCount !=null) {
					mSharePlatformCount.shareCount();
				}
				
				// The moments and friends analytics actions each get the stored suffix only when
				// it is neither empty nor the text "null".
				if (shareIs2Friend) {
					String sVal=SetUtils.getShareFriendsSValue(NewsDetailActivity.this.getApplicationContext());
					if(!TextUtils.isEmpty(sVal)&&!"null".equals(sVal)){
						if(mTracker!=null)
							mTracker.send(new HitBuilders.EventBuilder().setCategory("SharetoSocialMedia").setAction("Share_WechatMoments").setLabel("Android_"+sVal).build());
					}else{
						if(mTracker!=null)
							mTracker.send(new HitBuilders.EventBuilder().setCategory("SharetoSocialMedia").setAction("Share_WechatMoments").setLabel("Android").build());
					}
				} else {
					String sVal=SetUtils.getShareWeichatSValue(NewsDetailActivity.this.getApplicationContext());
					if(!TextUtils.isEmpty(sVal)&&!"null".equals(sVal)){
						if(mTracker!=null)
							mTracker.send(new HitBuilders.EventBuilder().setCategory("SharetoSocialMedia").setAction("Share_WechatFriends").setLabel("Android_"+sVal).build());
					}else{
						if(mTracker!=null)
							mTracker.send(new HitBuilders.EventBuilder().setCategory("SharetoSocialMedia").setAction("Share_WechatFriends").setLabel("Android").build());
					}
				}
			}
			
			// After a login, the list scrolls to the top and a refresh starts, so favorite and
			// like state is reloaded for the user.
			if ("loginok".equals(act)) {
				if(mStickyListView!=null)
					mStickyListView.setSelection(0);
				if(mPtrClassicFrameLayout!=null)
					mPtrClassicFrameLayout.autoRefresh();
			}
		}
	}


	/**
	 * Type 4 and type 6 rows open the comment list, type 5 opens it on that group, and types 1 and
	 * 3 start a reply. Any open copy toolbar is closed.
	 */
	@Override
	public void onCommentNodeItemClicked(int position, CommentNode commentNode) {
		if (commentNode!=null) {
			currClickedCommentNode = commentNode;
			// Type 6 is the "all comments" row added by setData2List, and type 5 is the "more
			// replies" row added by getMainCommentNode.
			if (commentNode.getType() == 4||commentNode.getType() == 6) {
				jumpToCommList();
			} else if (commentNode.getType() == 5) {//点击更多评论，跳入评论详情
				try{
					jumpToCommList(commentNode.getParent().topComment.id);
				}catch (Exception e) {
					e.printStackTrace();
				}
			} else if (commentNode.getType() == 1 || commentNode.getType() == 3) {
				mTempReplyNode = commentNode;
				isEditStatus = true;
				initWrite();
			}
		}
		if(txToolbarMenu!=null&&txToolbarMenu.isShowing()){
			txToolbarMenu.dismiss();
		}
	}

	/**
	 * Likes or unlikes a group top comment (type 1) or a reply child (type 3), depending on its
	 * current flag.
	 */
	@Override
	public void onCommentNodeLikeClicked(int position, CommentNode commentNode) {
		try {
			// isAddCommentLike blocks a second request until message 8 or an error clears it.
			if (commentNode != null&&!isAddCommentLike) {
				mTempGoodNode = commentNode;
				CommentView commentView = null;
				if (commentNode.getType() == 1) {
					commentView = commentNode.getParent().topComment;
				} else if (commentNode.getType() == 3) {
					commentView = commentNode.getChild();
				}
				APIComment api = new APIComment(NewsDetailActivity.this);
				
				if (!commentView.getIsLike()) {
					isAddCommentLike = true;
					api.addLike(mType, commentView.id, NewsDetailActivity.this,API_COMMENT_LIKE);
				}else{
					isAddCommentLike = true;
					api.delLike(mType, commentView.id, NewsDetailActivity.this,API_COMMENT_DELLIKE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onCommentNodeShrinkClicked(int position, CommentNode commentNode) {
	}
	
	/**
	 * Turns groups into rows: one type 1 node per group, followed by a type 5 "more replies" node
	 * when the group has replies that aren't all present. Null groups are skipped.
	 */
	private ArrayList<CommentNode> getMainCommentNode(int headerId,ArrayList<CommentGroup> cmtList) {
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
					// With a relatedTotal of 3 and 2 replies present, the "more" node is added;
					// with all 3 present it is not; with no reply list at all it is always added.
					if (cmtGroup.relatedTotal>0) {
						if (cmtGroup.related!=null) {
							if (cmtGroup.relatedTotal>cmtGroup.related.size()) {//more reply comment
								CommentNode endGroup = new CommentNode();
								endGroup.setPid(headerId);
								endGroup.setParent(cmtGroup);
								endGroup.setChild(null);
								endGroup.setType(5);
								list.add(endGroup);
							}
						} else {
							CommentNode endGroup = new CommentNode();
							endGroup.setPid(headerId);
							endGroup.setParent(cmtGroup);
							endGroup.setChild(null);
							endGroup.setType(5);
							list.add(endGroup);
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Opens the image preview at the tapped position with editing on; the result comes back as
	 * REQ_PREVIEW_IMAGE.
	 */
	@Override
	public void onItemClick(int position, Object obj) {
		Intent intent = new Intent(this, CommentImagePreviewAct.class);
		intent.putExtra("type", mType);
		intent.putExtra("canEdit",true); 
		intent.putExtra("deal", mDealDetail);
		if(mImageList!=null){
			intent.putStringArrayListExtra("datas",
					mImageList);
			intent.putExtra("position", position);
		} 
		startActivityForResult(intent, REQ_PREVIEW_IMAGE);
	} 


	/**
	 * Asks before removing a draft image. The positive button is labeled Cancel and does nothing,
	 * while the negative button, labeled OK, deletes.
	 */
	@Override
	public void onDeleteClick(int position, Object obj) {
		if (position < mImageList.size()) {
			new AlertDialog.Builder(this)
					.setTitle(
							this.getStringByLan(
									R.string.pribenex_hint_addtip_want_delete_photo,
									R.string.pribenex_hint_addtip_want_delete_photo_en))
					.setPositiveButton(getCancelByLan(), null)
					.setNegativeButton(getOKByLan(),
							new DialogInterface.OnClickListener() {
								// Removing the image notifies the adapter, and its observer then
								// updates the Send button.
								public void onClick(DialogInterface dialog,
										int whichButton) {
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
	 * Opens the photo picker for the slots left, at most 4, ignoring taps for 2 seconds so the
	 * picker isn't opened twice.
	 */
	protected void getPic() {
		if(mImageList!=null&&mImageList.size()==4){
			Toast.makeText(this, "一次最多添加4张图片",Toast.LENGTH_SHORT).show();
		}else if (!isInitingAlbum) {
			isInitingAlbum = true;
			mHandler.sendEmptyMessageDelayed(WHAT_INITING_ALBUM, 2000);
			Intent pickImage = new Intent(this, PhotoWallActivity.class);
			pickImage.putExtra("album", "select_more");
			pickImage.putExtra(PhotoWallActivity.ACTION_FROM,"replyComment");
			// The picker limit is what remains: with 1 image already attached it allows 3.
			int num = 4;
			if(mImageList!=null&&mImageList.size()>0){
				num = 4 - mImageList.size();
			}
			pickImage.putExtra("PICK_NUM",num);
			startActivityForResult(pickImage, 2);
		}
	}


	/**
	 * Puts the tapped row's comment text into the copy toolbar and shows it under the anchor, 40dp
	 * to the right; a bad position is only printed.
	 */
	@Override
	public void showFloatBar(int position, View anchor) {
		try{
			String msg = "";
			CommentNode aNode = mCommentNodes.get(position);
			if(aNode.getType()==1){
				msg = aNode.getParent().topComment.msg;
			}else if(aNode.getType()==3){
				msg = aNode.getChild().msg;
			}
			txToolbarMenu.setCopyCache(msg);
			txToolbarMenu.showAsDropDown(anchor,(int)(40*mDensity), 0);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Weibo success shows a toast and raises the popup and quick-share counts.
	 */
	@Override
	public void onWbShareSuccess() {
				Toast.makeText(this, "Share Success", Toast.LENGTH_LONG).show();
				if(mMPopMenu != null)
					mMPopMenu.platformCntWhenShareSuccess();
				if (mSharePlatformCount !=null) {
					mSharePlatformCount.shareCount();
				}
			}

	/**
	 * Failure only shows a toast; cancel does nothing.
	 */
	@Override
	public void onWbShareFail() {
		Toast.makeText(this, "Share ShareFail", Toast.LENGTH_LONG).show();		
	}

	@Override
	public void onWbShareCancel() {
				}
	
}
