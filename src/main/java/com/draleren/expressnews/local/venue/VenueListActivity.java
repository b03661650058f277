/*
 * Shows a paged list of venues for one local deal and lets the user share that deal to several
 * platforms. onCreate reads the deal id from the launch extras, and init builds the views and asks
 * for page 1. Each APILocal response goes into venuesTemp and is posted to the handler as message
 * 1, and parserMessage then merges it into venues through setVenueData. The title-bar share button
 * opens an MPopMenu whose row handler sends one share per platform. Success callbacks from WeChat,
 * QQ, Weibo and Facebook, and from onActivityResult, all feed the same two counters, and
 * responseShareResult stores the share count that is returned as "shareNum" when the screen
 * closes.
 */
package com.draleren.expressnews.local.venue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Telephony;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Log.APILog;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.APILocal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.local.BeanLocal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.DealVenue;
import com.CalleTo.CalleTo.ProtocalProcess.Model.User.ShareBean;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.LocalDeal;
import com.belvonor.android.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListActivity;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.PullToRefreshListView;
import com.mb.library.utils.SharePlatformCount;
import com.draleren.expressnews.local.SharePlatformUI;
import com.draleren.expressnews.main.RecommendHandler;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Also receives Weibo share results through WbShareCallback and share-count updates through
 * SharePlatformUI.ShareSuccessResultListener.
 */
public class VenueListActivity extends BaseListActivity implements SharePlatformUI.ShareSuccessResultListener,WbShareCallback {
    // Hands Weibo's share result (onNewIntent) back to this screen's WbShareCallback methods.
    private final com.sina.weibo.sdk.share.WbShareHandler shareHandler = new com.sina.weibo.sdk.share.WbShareHandler(this);


    private static final String TAG = VenueListActivity.class.getSimpleName();

    /**
     * Deal id sent both to the venue-list request and to every share log entry; it stays an empty
     * string if no extra supplies it.
     */
    private String mLocalId = "";

    private String mVenueName = "";
    private String mVenueCity = "";
    private PullToRefreshListView mPullToRefreshListView;

    /**
     * Backing list handed to the adapter; page 1 replaces it, and later pages are appended to it.
     */
    private List<DealVenue> venues = new ArrayList<DealVenue>();
    /**
     * Holds the venues from the latest response until parserMessage merges them; a response
     * without data leaves it empty, which stops load-more.
     */
    private List<DealVenue> venuesTemp = new ArrayList<DealVenue>();
    private VenueListAdapter mVenueListAdapter = null;

    private MPopMenu mMPopMenu;
    private LocalDeal mLocalDeal;

    String storeName = "";
    String titleEx = "";

    /**
     * The extras are read in order, so a later one wins: "localId" is overwritten by the dealId of
     * "deal", and that in turn by the dealId of a non-null "localDeal".
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_venue_list_layout);

        if (getIntent().hasExtra("localId")) {
            mLocalId = getIntent().getStringExtra("localId");
        }
        if(getIntent().hasExtra("deal")){
            mLocalDeal = (LocalDeal) getIntent().getSerializableExtra("deal");
            mLocalId = mLocalDeal.dealId;
        }

        if (getIntent().hasExtra("venueName")) {
            mVenueName = getIntent().getStringExtra("venueName");
        }

        if (getIntent().hasExtra("venueCity")) {
            mVenueCity = getIntent().getStringExtra("venueCity");
        }


        if (getIntent().hasExtra("localDeal")){
            mLocalDeal = (LocalDeal) getIntent().getSerializableExtra("localDeal");
            if(mLocalDeal!=null){
                mLocalId = mLocalDeal.dealId;
            }
        }

        init(0);
    }


    /**
     * Passes the returning Weibo intent to shareHandler, which then calls onWbShareSuccess,
     * onWbShareFail or onWbShareCancel.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        shareHandler.doResultIntent(intent, VenueListActivity.this);
    }


    @Override
    protected void setupView() {
        // 微信分享监听
        myBroadcastReceiver = new MyBroadcastReceiver();
        registerBoradcastReceiver();

        setListView();

        // 不要线
        mListView.setDividerHeight(0);

    }

    /**
     * The first setVenueData call runs before any data has arrived, so venuesTemp is empty; it
     * creates the adapter on an empty list and turns load-more off. Only after that is page 1 set
     * and the first request made.
     */
    @Override
    protected void init(int schemaDef) {
        setupView();
        setUpTopView();
        initTopView();
        initProgressDialog();
        initLoadingView();
        isRefresh = false;

        setVenueData();
        if (venues.isEmpty()) {
            isLoadData = true;
            mPage = 1;
            if (venues.size() <= 0) {
                requestData(0);
            }
        }
    }

    /**
     * Example: page 1 returns 20 venues, so venues is cleared, filled with those 20, and mPage
     * goes from 1 to 2. The next load-more asks for page 2, and an empty reply calls noLoadMore
     * instead of moving the page on.
     */
    private void setVenueData() {
        if (mPage == 1) {
            venues.clear();
            resumeLoadMore();
        }
        // The page count moves on only when a response had rows, so a failed or empty page is
        // asked for again at the same number.
        if (venuesTemp.size() > 0) {
            isCanLoadMore = true;
            mPage++;
            venues.addAll(venuesTemp);
        } else {
            noLoadMore();
        }


        // The adapter is created once, with the deal and the city; after that only
        // notifyDataSetChanged and setData refresh it.
        if (mVenueListAdapter == null) {
            mVenueListAdapter = new VenueListAdapter(this, 1, venues);
            mVenueListAdapter.setLocalDeal(mLocalDeal);
            mListView.setAdapter(mVenueListAdapter);
            mVenueListAdapter.setVenueCity(mVenueCity);
        } else {
            mVenueListAdapter.notifyDataSetChanged();
        }

        mVenueListAdapter.setData(venues);

        try {
            if (mPullToRefreshListView != null)
                onRefreshComplete();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void initTopView() {
        // 左边
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        mTopTitleView.setRightImageRes(R.drawable.pribenex_share_black);
        mTopTitleView.setCenterText("商家详情");
    }


    /**
     * Returns the share count to the caller as the "shareNum" extra, with RESULT_OK only when at
     * least one share was recorded.
     */
    @Override
    public void onLeftTitleClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("shareNum", mShareNum);
        if (mShareNum > 0) {
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED, intent);
        }
        finish();
    }

    /**
     * When the share menu is open, Back only closes it; otherwise Back closes the screen with the
     * same result as the title-bar back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mMPopMenu != null && mMPopMenu.isShowing()) {
                mMPopMenu.dismiss();
            } else {
                Intent intent = new Intent();
                intent.putExtra("shareNum", mShareNum);
                if (mShareNum > 0) {
                    setResult(RESULT_OK, intent);
                } else {
                    setResult(RESULT_CANCELED, intent);
                }

                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRightTitleClick(View v) {
        doShare();
    }


    SharePlatformCount mSharePlatformCount;
     ShareBean shareBean;
    /**
     * Rebuilds the ShareBean on every tap so the menu always carries the current mLocalId, with
     * type "local" and the increase flag set. The menu and its row listener are created once and
     * reused. Any exception while building or showing it is swallowed, so no menu appears.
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
            sharePlatform.setType("local");
            sharePlatform.setDealId(mLocalId);
            sharePlatform.setIncreased(true);
            shareBean.setSharePlatform(sharePlatform);
            mMPopMenu.shareBean = shareBean;
            mMPopMenu.setShareSuccessResultListener(this);
            mMPopMenu.showPopMenu(mListView);
        }catch (Exception e){
        }
    }

    // 定义项目被点击的时候执行代码
    private AdapterView.OnItemClickListener mPopMenuListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The switch below compares against the index returned by MPopMenu.withFacebook, not
            // against the raw row position.
            position = MPopMenu.withFacebook(VenueListActivity.this, position);
            if (mLocalDeal == null) {
                Toast.makeText(getApplicationContext(), "数据未初始化...", Toast.LENGTH_SHORT).show();
                mMPopMenu.dismiss();
                return;
            }

            // The venue's local name is used first and its English name only if the local name is
            // empty. Either one is followed by two spaces so it can be placed in front of titleEx
            // and the title, for example "Cafe  Sale  Lunch set".
            if(mLocalDeal.local!=null && mLocalDeal.local.venue != null) {
                if(!TextUtils.isEmpty(mLocalDeal.local.venue.getName())){
                    storeName = mLocalDeal.local.venue.getName() + "  ";
                }else {
                    if(!TextUtils.isEmpty(mLocalDeal.local.venue.getNameEn())){
                        storeName = mLocalDeal.local.venue.getNameEn() + "  ";
                    }
                }
            }
            if(!TextUtils.isEmpty(mLocalDeal.titleEx)){
                titleEx = mLocalDeal.titleEx + "  ";
            }
            switch (position) {
                case 0://分享到微信朋友圈
                    sendLog(APILog.DEAL_SHARE, "wechatfriend");
                    // A fresh token is stored both here and in App; the receiver counts a WeChat
                    // success only when the two still match, so a success for a share started
                    // elsewhere is ignored.
                    wechatSharedState = "WX"+System.currentTimeMillis();
                    App.wechatSharedGlobalState = wechatSharedState;
                    share2Weixin(false);
                    break;
                case 1: //分享到微信
                    sendLog(APILog.DEAL_SHARE, "wechat");
                    wechatSharedState = "WX"+System.currentTimeMillis();
                    App.wechatSharedGlobalState = wechatSharedState;
                    share2Weixin(true);
                    break;
                case 2: //分享到新浪微博
                    sendLog(APILog.DEAL_SHARE, "weibo");
                    share2Sina();
                    break;
                case 3: //分享到QQ好友
                    sendLog(APILog.DEAL_SHARE, "qq");
                    share2QQF();
                    break;
                case 4: //分享到QQ空间
                    sendLog(APILog.DEAL_SHARE, "qqzone");
                    share2QQZ();
                    break;
                case 5: //分享到FACEBOOK
                    sendLog(APILog.DEAL_SHARE, "facebook");
                    share2FaceBook();
                    break;
                case 6: //分享到邮件
                    sendLog(APILog.DEAL_SHARE, "email");
                    share2Email();
                    break;
                case 7: //复制链接
                    sendLog(APILog.DEAL_SHARE, "copylink");
                    copyUrl();
                    break;
                case 8: //短信
                    sendLog(APILog.DEAL_SHARE, "message");
                    share2Sms();
                    break;

            }
            mMPopMenu.dismiss();
        }
    };


    /**
     * Records which platform was chosen, against this deal id, under the DEAL_DETAIL category.
     */
    private void sendLog(String idDetail, String actionDetail) {
        APILog api = new APILog(this);
        api.addLog(idDetail, mLocalId, APILog.DEAL_DETAIL, actionDetail, "", this, null);
    }

    private Tencent mTencent;
    /**
     * Shared by the QQ and Qzone shares and by Tencent.handleResultData in onActivityResult; only
     * completion updates the counters.
     */
    IUiListener uiListener =  new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if(mMPopMenu != null){
                mMPopMenu.platformCntWhenShareSuccess();
            }
            if(mSharePlatformCount != null){
                mSharePlatformCount.shareCount();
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
     * Qzone gets the image as a list of URLs, while the QQ friend share below passes a single URL
     * string.
     */
    private void share2QQZ(){
        String html = mLocalDeal.desc;
        // Jsoup strips the HTML from the description, so "<p>Half <b>off</b></p>" becomes the
        // plain summary "Half off".
        Document doc = Jsoup.parse(html);
        String text = doc.body().text();

        // 以下实现QQ空间分享
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", storeName+ titleEx + mLocalDeal.title);
        params.putString("summary",text + " (Android客户端下载地址:http://t.cn/RUrqGqU )");
        params.putString("targetUrl",mLocalDeal.referUrl);
        ArrayList<String> aImgs = new ArrayList<String>();
        aImgs.add(mLocalDeal.imgUrl);
        params.putStringArrayList("imageUrl", aImgs);
        // A new Tencent instance is created for each share, and the call itself is posted to the
        // UI thread.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", VenueListActivity.this);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQzone(VenueListActivity.this, params, uiListener);
            }
        });
    }
    /**
     * Builds the same title as Qzone but uses the plain description as the summary, with no
     * download note, and adds the app name.
     */
    private void share2QQF() {
        String html = mLocalDeal.desc;
        Document doc = Jsoup.parse(html);
        String text = doc.body().text();

        // 以下实现QQ分享
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", storeName + titleEx + mLocalDeal.title);
        params.putString("summary", text);
        params.putString("targetUrl", mLocalDeal.referUrl);
        params.putString("imageUrl", mLocalDeal.imgUrl);
        params.putString("appName", getString(org.insta.R.string.app_name));
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", VenueListActivity.this);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTencent.shareToQQ(VenueListActivity.this, params, uiListener);
            }
        });
    }

    /**
     * Body example: in Chinese mode it is the detail prefix, then referUrl, then three line
     * breaks, then the download text from RecommendHandler. The chooser title follows the language
     * setting.
     */
    private void share2Email() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
        emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                storeName + titleEx + mLocalDeal.title);
        String detailPrefix = SetUtils.isSetChLanguage(this) ? "详情请看:" : "Detail:";
        String text = mLocalDeal.referUrl;

        String download = RecommendHandler.getInstance(this).getShareDownloadUrlContent();

        String content = detailPrefix + text + " \n\n\n" + download;

        emailIntent.putExtra(Intent.EXTRA_TEXT, content);
        startActivity(Intent.createChooser(emailIntent, SetUtils.isSetChLanguage(this) ? "折扣分享" : "Deal"));
    }

    /**
     * Checks mLocalDeal again even though the menu handler already returned when it was null.
     */
    private void share2Sina() {
        if (mLocalDeal == null) {
            Toast.makeText(this, SetUtils.isSetChLanguage(this) ? "数据未初始化" : "init error", Toast.LENGTH_SHORT).show();
            return;
        }

        String text = storeName + titleEx + mLocalDeal.title;
        String detailPrefix = SetUtils.isSetChLanguage(this) ? "详情请看:" : "Detail:";
        String sourceNote = "(来自 @样例账号  Android客户端下载地址:http://t.cn/R9S8KVa )";
        String url = mLocalDeal.imgUrl;
        // Joins the title, the detail prefix, referUrl and the source note into a single post; the
        // image URL is sent separately, and the result comes back through onNewIntent.
        String content = text + detailPrefix + mLocalDeal.referUrl + " " + sourceNote;
        new WeiboApi(shareHandler).share2Sina(content, url);
    }

    /**
     * The HTML is parsed on the calling thread, but the WeixinApi is created and the message sent
     * on a new background thread. A null deal sends nothing.
     */
    private void share2Weixin(final boolean is2Friend) {
        if (mLocalDeal != null) {
            String html = mLocalDeal.desc;
            Document doc = Jsoup.parse(html);
            final String text = doc.body().text();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WeixinApi  weixinApi = WeixinApi.creaeteWeixinApi(VenueListActivity.this);
                    weixinApi.send2Weixin(mLocalDeal.referUrl, text, mLocalDeal.imgUrl, is2Friend, storeName+titleEx+mLocalDeal.title);
                }
            }).start();
        }
    }

    /**
     * Success updates the counters; a cancel is ignored, and an error is only printed.
     */
    private void share2FaceBook() {
        ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
            .setContentDescription(storeName + titleEx + mLocalDeal.title)
            .setImageUrl(Uri.parse(mLocalDeal.imgUrl))
            .setContentUrl(Uri.parse(mLocalDeal.referUrl))
            .build();

        Facebook.getInstance(this);
        Facebook.shareFeedContent(shareLinkContent, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {

                if(mMPopMenu != null){
                    mMPopMenu.platformCntWhenShareSuccess();
                }
                if(mSharePlatformCount != null){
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
     * On KitKat and later an ACTION_SENDTO intent to "smsto:" is aimed at the default SMS app when
     * one exists; on older versions ACTION_VIEW with the mms-sms type is used. The body is
     * referUrl, a newline, then the title.
     */
    private void share2Sms() {
        Uri uri = Uri.parse("smsto:");
        Intent it = new Intent();
        it.setData(uri);
        it.putExtra("sms_body", mLocalDeal.referUrl + "\n" + (storeName + titleEx + mLocalDeal.title));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            it.setAction(Intent.ACTION_SENDTO);
            String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(this);
            if (defaultSmsPackageName != null) {
                it.setPackage(defaultSmsPackageName);
            }
        } else {
            it.setAction(Intent.ACTION_VIEW);
            it.setType("vnd.android-dir/mms-sms");
        }
        // If no activity can take the intent, startActivity throws; the exception is caught and
        // printed so the screen stays open.
        try {
            startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Uses the older android.text.ClipboardManager with setText, and copies the same text that the
     * SMS share uses.
     */
    private void copyUrl() {
        ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(mLocalDeal.referUrl + "\n" + (storeName + titleEx + mLocalDeal.title));
        Toast.makeText(
                this,
                (SetUtils.isSetChLanguage(this) ? "已经复制到粘贴板" : "Copy success"),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Updated only through responseShareResult and read when the screen closes.
     */
    int mShareNum = 0;

    /**
     * The parameter shadows the field, so the field is set through VenueListActivity.this; the
     * deal's shareUserCount is updated only when a deal is present.
     */
    @Override
    public void responseShareResult(final int mShareNum) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VenueListActivity.this.mShareNum = mShareNum;
                if (mLocalDeal != null)
                    mLocalDeal.shareUserCount = mShareNum;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mTopTitleView != null) {
            if (SetUtils.isSetChLanguage(this)) {
                mTopTitleView.setCenterText("商家详情");
            } else {
                mTopTitleView.setCenterText("Venue Detail");
            }
            mTopTitleView.setCenterTruncateAt(TextUtils.TruncateAt.END);
        }

    }

    /**
     * Asks for 20 venues at page mPage. Nothing is sent unless isLoadData is set and isNet() is
     * false. waitNet() comes before the call, and resumeNet() runs in onProtocalSuccess.
     */
    @Override
    protected void request(int schemaDef) {
        if (isLoadData && !isNet()) {
            waitNet();
            APILocal api = new APILocal(this);
            api.getLocalvenuelist(mLocalId, String.valueOf(mPage), "20", this, null);
        }

    }

    /**
     * When isNet() is true the pull just ends the refresh animation. Otherwise the page goes back
     * to 1, and a new refresh starts only if none is already running.
     */
    @Override
    public void onPullDownToRefresh() {
        // 下拉刷新
        if (isNet()) {
            onRefreshComplete();
            return;
        }
        isLoadData = true;
        mFooterLayout.setVisible();
        mPage = 1;
        if (!isRefresh) {
            doRefresh();
        }
    }

    /**
     * Sets isRefresh before requesting, so repeated pulls do not start duplicate refreshes.
     */
    private void doRefresh() {
        Log.e("doRefresh", "doRefresh");

        resumeLoadMore();
        mFooterLayout.onResume();
        isRefresh = true;
        mFooterLayout.refreshing();
        requestData(0);
    }

    /**
     * Any other result type skips the list update, but resumeNet() still runs for it.
     */
    @Override
    public void onProtocalSuccess(Object result, Object extra) {
        KLog.i(TAG,"onProtocalSuccess" );
        if (result instanceof BeanLocal.BeanDealVenueList) {
            venuesTemp.clear();
            BeanLocal.BeanDealVenueList aVenueListResponseData = (BeanLocal.BeanDealVenueList) result;
            // A missing response body or venue list leaves venuesTemp empty after the clear, so
            // setVenueData ends load-more.
            if (aVenueListResponseData.getResponseData() != null && aVenueListResponseData.getResponseData().getVenues() != null) {
                venuesTemp = aVenueListResponseData.getResponseData().getVenues();
            }
            // The merge is posted through mHandler, so setVenueData runs in parserMessage rather
            // than inside this callback.
            mHandler.sendEmptyMessage(1);
        }

        resumeNet();
    }

    /**
     * Every message hides the footer and ends the refresh; only what == 1 merges data.
     */
    @Override
    protected void parserMessage(Message msg) {
        mFooterLayout.setGone();
        onRefreshComplete();
        KLog.i(TAG,"parserMessage  what =="+msg.what);
        switch (msg.what) {

            case 1:
                setVenueData();
                break;

            default:
                break;
        }
    }

    /**
     * Turns off isLoadData so request() sends nothing until a pull or a load-more sets it again;
     * the retry text appears only during load-more.
     */
    @Override
    protected void showError(Message msg) {
        super.showError(msg);
        isLoadData = false;
        isRequestFail = true;
        mFooterLayout.setVisible();
        if (isLoadMore) {
            mFooterLayout.setEmpty(SetUtils.isSetChLanguage(this) ? "加载失败，点击重试" :"Error,Retry");
        }
        onRefreshComplete();
    }

    /**
     * isLoadMore stops a second load-more from starting while one is still running.
     */
    @Override
    public void onPullUpToRefresh() {
        // 上拉加载更多
        Log.e("onPullUpToRefresh", "onPullUpToRefresh");
        if (!isLoadMore && isCanLoadMore) {
            mFooterLayout.setGone();
            isLoadMore = true;
            requestData(0);
        }
    }


    /**
     * 接入验证微信已分享的状态（避免误报）
     */
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Empty until a WeChat share is chosen, and the receiver ignores broadcasts while it is empty.
     */
    private String wechatSharedState = "";

    /**
     * Listens for "com.tencent.wxop.share.success" and counts a success only for this screen's
     * latest WeChat share token.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String act = intent.getAction();
            if ("com.tencent.wxop.share.success".equals(act) && !TextUtils.isEmpty(wechatSharedState)
                    && wechatSharedState.equals(App.wechatSharedGlobalState)) {
                if(mMPopMenu != null){
                    mMPopMenu.platformCntWhenShareSuccess();
                }
                if(mSharePlatformCount != null){
                    mSharePlatformCount.shareCount();
                }
            }
        }
    }
    /**
     * Called from setupView; onDestroy unregisters the same receiver instance.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.tencent.wxop.share.success");
        registerReceiver(myBroadcastReceiver, myIntentFilter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Request code 1010 with result 1100 counts as a share success. Every result is then passed to
     * the Facebook instance, and QQ results are handed to uiListener only when the result is
     * RESULT_OK (-1). Any exception is printed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        try {
            if (requestCode == 1010 && resultCode == 1100) {
                if (mMPopMenu != null) {
                    mMPopMenu.platformCntWhenShareSuccess();
                }
                if (mSharePlatformCount != null) {
                    mSharePlatformCount.shareCount();
                }
            }

            Facebook.getInstance().onActivityResult(requestCode, resultCode, data);

            // QQ / QQ空间分享结果
            if ((requestCode == 10103 || requestCode == 10104) && resultCode == -1) {
                Tencent.handleResultData(data, uiListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: first=15, visible=5, total=20 gives 20 == 20, so the end of the list starts a
     * load-more, but only while isCanLoadMore is true.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if(isCanLoadMore){
            if (visibleItemCount + firstVisibleItem == totalItemCount) {
                onPullUpToRefresh();
            }
        }
    }

    /**
     * A Weibo success shows a toast and updates the same counters as the other platforms.
     */
    @Override
    public void onWbShareSuccess() {
        Toast.makeText(this, "Share Success", Toast.LENGTH_LONG).show();
        if (mMPopMenu != null) {
            mMPopMenu.platformCntWhenShareSuccess();
        }
        if (mSharePlatformCount != null) {
            mSharePlatformCount.shareCount();
        }
    }

    /**
     * A failure only shows a toast, and a cancel does nothing.
     */
    @Override
    public void onWbShareFail() {
        Toast.makeText(this, "Share ShareFail", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onWbShareCancel() {
    }
}
