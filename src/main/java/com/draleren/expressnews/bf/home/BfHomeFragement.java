/*
 * Runs a Black Friday home page as a fragment: one API request loads banners, featured stores and
 * guide types, which then fill a banner gallery and a store list handler. onCreateView inflates
 * the layout, wires the clicks and starts a one-minute timer that redraws the countdown. It then
 * calls autoRefresh when no stores are held yet, or otherwise posts message 1 to mHandler to
 * redraw the data it already has. The API callback stores the lists and posts message 1, which
 * parserMessage maps to setData. Share taps open a menu whose position picks a channel, and each
 * resume runs a background ping whose result is only logged.
 */
package com.draleren.expressnews.bf.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Telephony;
import androidx.annotation.Nullable;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.APIBF;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BF.BeanBF;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFGuideType;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BF.BFStore;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.belvonor.android.R;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.net.Facebook;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import app.util2.ScreenUtil;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.ViewPagerTouchEventListener;
import com.mb.library.ui.widget.AdGallery;
import com.mb.library.ui.widget.MPopMenu;
import com.mb.library.ui.widget.xscroll.XScrollView;
import com.mb.library.utils.device.DeviceInfo;
import com.draleren.expressnews.bf.guide.GuideListActivity;
import com.draleren.expressnews.bf.out.list.OutletListActivity;
import com.draleren.expressnews.bf.store.list.BFStoreListActivity;
import com.draleren.expressnews.home.Ad.Ad_Gallery_Adapter;
import com.draleren.expressnews.main.BaseFragmentActivity;
import com.draleren.expressnews.model.DateUtil;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.model.WeiboApi;
import com.draleren.expressnews.model.WeixinApi;
import com.draleren.expressnews.more.set.SetUtils;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Black Friday home screen: a pull-to-refresh scroll view holding a banner gallery, a countdown,
 * store, outlet and guide buttons, the featured store list and share actions. The Activity passed
 * to the constructor is kept in mActivity and used for most views and intents. With the no-argument
 * constructor it is taken from getActivity() in onCreateView.
 */
@SuppressLint("ValidFragment")
public class BfHomeFragement extends BaseListFragment implements AdapterView.OnItemSelectedListener, AdGallery.ADScrollListener, XScrollView.IXScrollViewListener {
	/**
	 * Holds one indicator dot per banner; loadAdPositionImage empties and refills it, and leaves
	 * it empty when there is a single banner.
	 */
	private LinearLayout images = null;
	/**
	 * Its isSigle, isFirst and isLast flags are set by this fragment from the banner count and the
	 * selected position.
	 */
	private AdGallery adGallery = null;
	
	/**
	 * Hosts the inflated content view; a pull-to-refresh calls onRefresh, while a pull-to-load is
	 * stopped at once by onLoadMore.
	 */
	public XScrollView mXScrollView;
	/**
	 * Comes from the constructor or, failing that, from getActivity in onCreateView, so it is null
	 * until then; most views, intents and share calls depend on it.
	 */
	private Activity mActivity;
	
	private ImageView mAdImg;
	private ImageView mOutletImg;
	/**
	 * Shown only when the Chinese language setting is on, which also switches the button row from
	 * two columns to three in setLang.
	 */
	ImageView aGuidesImgBtn;
	/**
	 * The day, hour and minute views are filled by setTimeData; they stay null until setupView,
	 * which is why setTimeData checks mLastHours first.
	 */
	private TextView mLastTimeDays;
	private TextView mLastHours;
	private TextView mLastMins;
	private TextView mNotifyText;
	private LinearLayout mHotAdsLinearLayout;
	private TextView mAllText;
	private TextView mShareClient;
	private TextView mUrl;
	private TextView mShare2Sina;
	private TextView mTitleTextView;
	/**
	 * Null means no countdown timer is running; start and stop use this as the flag, so at most
	 * one timer is scheduled at a time.
	 */
	private Timer timer;
	
	/**
	 * Created on the first share tap and reused on later taps.
	 */
	MPopMenu mMPopMenu;
	/**
	 * Owns the featured store list view, receives mStores through loadStores, and its
	 * firstVisiblePosition is read by the touch listener.
	 */
	BFHomeAdTypesHandler mBFHomeAdTypesHandler;
	
	/**
	 * onClick opens either this page or BF_WEB_CN, depending on the language setting.
	 */
	public static final String BF_WEB_EN = "http://blackfriday.shop.example?mobile=no";
	public static final String BF_WEB_CN = "http://blackfriday.shop.example/cn?mobile=no";
	/**
	 * Text used by the SMS, clipboard, email, QQ, Qzone, Weixin, Weibo and Facebook share paths.
	 */
	public static final String SHARE_MSG = "巨方便！免费下载SaverNews的移动端客户端，不错过每一个澳洲热门折扣，并可分享到微博/微信/脸书/qq空间/邮件。也能轻松浏览快报论坛！分享折扣到微博，每个月还能参加抽奖【iPad客户端 http://t.cn/zQM3T2S 】【iPhone下载 http://t.cn/zjPcpBg 】【安卓下载 http://t.cn/R9S8KVa】";
	/**
	 * Used only by shareImg2Sina, which posts this text to Weibo without the image.
	 */
	public static final String SHAR_SINA_MSG = "#2015黑色星期五#（分享自@SaverNewsApp 客户端，黑色星期五网页版：http://blackfriday.shop.example/cn）";
	/**
	 * Image URL attached to the Weixin, Weibo, QQ, Qzone and Facebook shares.
	 */
	public static final String SHARE_IMG_URL = "http://ww4.sinaimg.cn/bmiddle/7f1ef208jw1e8i9m636o7j20m80goq64.jpg";
	
	public ArrayList<Banner> mBanners;
	/**
	 * Null means no home response has arrived yet; onCreateView uses this to choose between
	 * refreshing and redrawing.
	 */
	public ArrayList<BFStore> mStores;
	/**
	 * Filled from the hot guides of the home response.
	 */
	public ArrayList<BFGuideType> mBFGuideTypes ;
	
	/**
	 * mActivity stays null here and is taken from getActivity when the view is created.
	 */
	public BfHomeFragement() {
	}

	public BfHomeFragement(Activity aActivity) {
		mActivity = aActivity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mMainView = inflater.inflate(R.layout.belvonor_bf_home_layout,
				null);
		if (mActivity == null) {
			mActivity = getActivity();
		}
		// initHandler runs before anything below that posts to mHandler.
		initHandler();
		setupView(mMainView);
		
		// When a fragment instance that already holds stores gets a new view, the cached data is
		// redrawn through message 1 instead of being fetched again.
		if(mStores == null){
			mXScrollView.autoRefresh();
		}else{
			mHandler.sendEmptyMessage(1);
		}
		
		return mMainView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Weibo shares use shareHandler, so shareImg2Sina and share2Sina need this step to have
		// run first; until then the field is null.
		shareHandler = new WbShareHandler(mActivity);
		shareHandler.registerApp();
	}
	
	/**
	 * The order matters: the header comes first so that mTitleTextView exists for setLang at the
	 * end, and the content views are looked up before setTimeData and setLang write to them.
	 */
	protected void setupView(View aView) {
		initHeaderLayout(aView);
		mXScrollView = (XScrollView) aView.findViewById(R.id.main_view_layout);
		mXScrollView.setPullRefreshEnable(true);
		mXScrollView.setPullLoadEnable(true);
		mXScrollView.setIXScrollViewListener(this);
		
		// The content is inflated on its own and handed to the scroll view through setView, not
		// attached to aView directly.
		View aContentView = LayoutInflater.from(mActivity).inflate(R.layout.belvonor_bf_home_content, null);
		
		mLastHours = (TextView) aContentView.findViewById(R.id.last_hour);
		mLastTimeDays = (TextView) aContentView.findViewById(R.id.last_day);
		mLastMins = (TextView) aContentView.findViewById(R.id.last_min);
		mNotifyText = (TextView) aContentView.findViewById(R.id.bf_time_notify);
		mShareClient = (TextView) aContentView.findViewById(R.id.bf_share_text);
		mUrl = (TextView) aContentView.findViewById(R.id.bf_url_text);
		mShare2Sina = (TextView) aContentView.findViewById(R.id.bf_share_img_text);
		
		mAdImg = (ImageView) aContentView.findViewById(R.id.bf_ad_btn);
		mAdImg.setOnClickListener(this);
		
		mOutletImg = (ImageView) aContentView.findViewById(R.id.bf_outlet_btn);
		mOutletImg.setOnClickListener(this);
		
		
		aGuidesImgBtn = (ImageView) aContentView.findViewById(R.id.bf_guide_btn);
		aGuidesImgBtn.setOnClickListener(this);
		
		aContentView.findViewById(R.id.bf_share_layout).setOnClickListener(this);
		aContentView.findViewById(R.id.bf_url_layout).setOnClickListener(this);
		aContentView.findViewById(R.id.bf_all_layout).setOnClickListener(this);
		aContentView.findViewById(R.id.bf_share_img_layout).setOnClickListener(this);
		
		
		mAllText = (TextView) aContentView.findViewById(R.id.bf_all_text);
		
		initAdView(aContentView);
		
		mHotAdsLinearLayout = (LinearLayout) aContentView.findViewById(R.id.hot_ad_layout);
		mBFHomeAdTypesHandler = new BFHomeAdTypesHandler(mActivity);
		// The container is cleared first so that it holds only the store handler's view.
		mHotAdsLinearLayout.removeAllViews();
		mHotAdsLinearLayout.addView(mBFHomeAdTypesHandler.getView());
		
		setTimeData();
		
		// Lets mVPTouchLis update the horizontal fling flag while the user touches the store list.
		mBFHomeAdTypesHandler.getItemLayout().setViewPagerTouchEventListener(mVPTouchLis);
		
		mXScrollView.setView(aContentView);
		
		// The timer's first tick has a delay of 0, so the countdown is posted again right away and
		// then every 60000 ms.
		start();
		
		// Passing false applies the language texts and sizes without sending a new request.
		setLang(false);
	}

	
	
	/**
	 * The fragment acts as the gallery's click, selection and scroll listener, so onItemClick,
	 * onItemSelected and cancelScroll receive its events.
	 */
	private  void initAdView(View aView) {
		adGallery = (AdGallery) aView.findViewById(R.id.display_gallery);
		images = (LinearLayout) aView.findViewById(R.id.gallery_position);
		adGallery.setOnItemClickListener(this);
		adGallery.setOnItemSelectedListener(this);
		adGallery.mADScrollListener = this;
	}
	
	/**
	 * The gallery and its dot row are always shown or hidden together.
	 */
	public void setAdViewVisibility(boolean flag) {
		if (flag) {
			adGallery.setVisibility(View.VISIBLE);
			images.setVisibility(View.VISIBLE);
		} else {
			adGallery.setVisibility(View.GONE);
			images.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获得选中的图片
	 */
	private void changePointImage(int position) {
		// The dot at position gets the selected drawable and every other dot the unselected one;
		// with n banners there are n dots, so position must be below n.
		ImageView current = (ImageView) images.getChildAt(position);
		current.setImageResource(R.drawable.gallery_selected);
		for (int i = 0; i < images.getChildCount(); i++) {
			if (i != position) {
				ImageView imageView = (ImageView) images.getChildAt(i);
				imageView.setImageResource(R.drawable.gallery_item_unselected);
			}
		}

	}
	
	
	/**
	 * 得到数据后，设置数据是否显示.
	 */
	private boolean isShowAd() {
		// Returns true only when mAds is non-empty, and as a side effect rebuilds the dots and the
		// adapter; for example 1 banner sets isSigle true with no dots, while 3 banners give 3
		// unselected dots.
		boolean flag = false;
		if (mAds != null && mAds.size() > 0) {
			flag = true;
			adGallery.isSigle = mAds.size() == 1 ? true : false;
			loadAdPositionImage();
			loadAdAdapter();
		}
		return flag;
	}
	
	/**
	 * No dots are added for a single banner, because there is nothing to page between.
	 */
	private void loadAdPositionImage() {
		images.removeAllViews();
		if (adGallery.isSigle == false) {
			for (int i = 0; i < mAds.size(); i++) {
				ImageView imageView = new ImageView(mActivity);
				imageView.setImageResource(R.drawable.gallery_item_unselected);
				images.addView(imageView);
			}
		}
	}
	private void loadAdAdapter() {
		// A new adapter is built from mAds each time data arrives.
		Ad_Gallery_Adapter imageAdapter = new Ad_Gallery_Adapter(mActivity, mAds);
		adGallery.setAdapter(imageAdapter);
	}
	/**
	 * Banners from the latest home response; null until the first success.
	 */
	private ArrayList<Banner> mAds;
	private int ad_position = 0;
	/**
	 * Records the selection, moves the dot highlight and sets the edge flags; for 4 banners,
	 * position 3 gives isLast true and isFirst false. Any exception here is printed and ignored.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			cancelScroll();
			ad_position = position;
			if (adGallery.isSigle == false) {
				changePointImage(position);
			}
			adGallery.isLast = ad_position == mAds.size() - 1;
			adGallery.isFirst = ad_position == 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The TimerTask runs on the timer's thread, so it only posts what=1 to handler and leaves the
	 * view update to handler.
	 */
	public void start() {
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // handler was created with the looper of the thread that constructed the
                    // fragment, so setTimeData runs there rather than on the timer thread.
                    Message message = new Message();
                    message.what = 1;
                    BfHomeFragement.this.handler.sendMessage(message);
                }
            }, 0,60000);
        }
    }

    /**
     * Nulling the timer after cancel lets a later start schedule a fresh one.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    /**
     * Separate from the inherited mHandler; it handles only what=1, the countdown tick.
     */
    Handler handler = new Handler(){
    	public void handleMessage(android.os.Message msg) {
    		switch (msg.what) {
    		case 1:
    			setTimeData();
    			break;
    		default:
    			break;
    		}
    		super.handleMessage(msg);
    	};
    };
    /**
     * getTodayIntevalDays yields days, hours and minutes at indexes 0, 1 and 2, for example
     * {"3","5","12"} shows 3 days, 5 hours, 12 mins. A null result is treated as the day having
     * arrived, and all three show 0.
     */
    public void setTimeData(){
		if(mLastHours != null){
			String[] aLast = DateUtil.getTodayIntevalDays("2016-11-25");
			if(aLast == null){
				if(SetUtils.isSetChLanguage(mActivity)){
					mNotifyText.setText(Html.fromHtml("黑色星期五<br>11月25号已到"));
					mLastHours.setText(Html.fromHtml(String.format("<big><big>%s</big></big> 小时", "0")));
					mLastMins.setText(Html.fromHtml(String.format("<big><big>%s</big></big >分", "0")));
					mLastTimeDays.setText(Html.fromHtml(String.format("<big><big>%s</big></big> 天", "0")));
				}else{
					mLastHours.setText(Html.fromHtml(String.format("<big><big>%s</big></big><small> hour</small>", "0")));
					mLastMins.setText(Html.fromHtml(String.format("<big><big>%s</big></big><small> min</small>", "0")));
					mLastTimeDays.setText(Html.fromHtml(String.format("<big><big>%s</big></big><small> day</small>", "0")));
					mNotifyText.setText(Html.fromHtml("Days Until <br>Black Friday"));
				}
			}else{
				if(SetUtils.isSetChLanguage(mActivity)){
					mLastHours.setText(Html.fromHtml(String.format("<big><big>%s</big></big> 小时", aLast[1])));
					mLastMins.setText(Html.fromHtml(String.format("<big><big>%s</big></big> 分", aLast[2])));
					mLastTimeDays.setText(Html.fromHtml(String.format("<big><big>%s</big></big> 天", aLast[0])));
					mNotifyText.setText(Html.fromHtml("距离黑色星期五<br>11月25号还有"));
				}else{
					mLastHours.setText(Html.fromHtml(String.format("<big><big>%s</big></big><small> hours</small>", aLast[1])));
					mLastMins.setText(Html.fromHtml(String.format("<big><big>%s</big></big><small> mins</small>", aLast[2])));
					mLastTimeDays.setText(Html.fromHtml(String.format("<big><big>%s</big></big><small> days</small>", aLast[0])));
					mNotifyText.setText(Html.fromHtml("Days Until <br>Black Friday"));
				}
			}
		}
    }
	
	
	
	/**
	 * Shows the header, makes its menu button finish the host activity through onClick, and keeps
	 * the title view for setLang.
	 */
	private void initHeaderLayout(View aView) {
		((RelativeLayout) aView.findViewById(R.id.main_header_layout))
				.setVisibility(View.VISIBLE);
		ImageView aMenuBtn = (ImageView)aView.findViewById(R.id.menu_btn);
		aMenuBtn.setOnClickListener(this);
		mTitleTextView = (TextView) aView.findViewById(R.id.center_view);
	}
	
	
	/**
	 * Returns early before the header exists. Each button's width is the screen width minus 32dp,
	 * split into three columns for Chinese or two otherwise, and its height keeps the aspect of
	 * the ad background image. At 1080px wide and density 3: (1080−96)/3 = 328px, and a 400×200
	 * bitmap gives scale 0.82 and height 164px.
	 */
	public void setLang(boolean isNeedRefresh) {
		if(mTitleTextView == null){
			return;
		}
		// The bitmap is decoded only for its width and height.
		Bitmap aBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.belvonor_bf_ad_bg);
		
		DisplayMetrics dm = new DisplayMetrics();  
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);  
        int screenWidth = dm.widthPixels;
        
        int aWidth = 0 ;
        if(SetUtils.isSetChLanguage(mActivity)){
        	aWidth = (screenWidth - ScreenUtil.dip2px(getActivity(), 32))/3;
        	aGuidesImgBtn.setVisibility(View.VISIBLE);
        }else{
        	aWidth =  (screenWidth - ScreenUtil.dip2px(getActivity(), 32))/2;
        	aGuidesImgBtn.setVisibility(View.GONE);
        }
        
        float gScale = aWidth*1.0f/aBitmap.getWidth();
        
		float imgH = aBitmap.getHeight()*gScale;
		
		// The same LayoutParams object is given to all three image buttons, so they share one
		// size.
		ViewGroup.LayoutParams para = mAdImg .getLayoutParams();
		para.height = (int)imgH;
		para.width = aWidth;
		
		mAdImg.setLayoutParams(para);
		mOutletImg.setLayoutParams(para);
		aGuidesImgBtn.setLayoutParams(para);

		if(SetUtils.isSetChLanguage(mActivity)){
			mTitleTextView.setText("黑色星期五");
			mUrl.setText("查看黑色星期五网页版");
			mShareClient.setText("分享给好友");
			mAllText.setText("查看全部商家");
			mShare2Sina.setText("微博有奖晒图活动");
			
			mAdImg.setImageResource(R.drawable.belvonor_bf_ad_bg);
			mOutletImg.setImageResource(R.drawable.belvonor_bf_outlet_bg);
			
		}else{
			mAllText.setText("View All Stores");
			mTitleTextView.setText("Black Friday");
			mShareClient.setText("Share with Friends");
			mUrl.setText("View Black Friday Desktop Site");
			mShare2Sina.setText("Post Photo and Win Awards on Weibo");
			
			mAdImg.setImageResource(R.drawable.belvonor_bf_store_btn_en);
			mOutletImg.setImageResource(R.drawable.belvonor_bf_outlet_btn_en);
		}
		
		// Stores are redrawn only when some exist, so that a language change updates their texts.
		if(mStores != null &&  !mStores.isEmpty()){
			loadStores();
		}
		setTimeData();
		// With isNeedRefresh true, the home content is requested again; any exception is printed.
		if(isNeedRefresh){
			try {
				requestData(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}

	/**
	 * The store button and the "all stores" row both open the store list; the menu button closes
	 * the host activity.
	 */
	@Override
	public void onClick(View aV) {
		switch (aV.getId()) {
		case R.id.bf_ad_btn:
		case R.id.bf_all_layout:
			mActivity.startActivity(new Intent(mActivity,BFStoreListActivity.class));
			break;
		case R.id.bf_outlet_btn:
			mActivity.startActivity(new Intent(mActivity,OutletListActivity.class));
			break;
		case R.id.bf_guide_btn:
			forwardGuide();
			break;
		case R.id.bf_share_layout:
			doShare();
			break;
		case R.id.bf_share_img_layout:
			shareImg2Sina();
			break;
		case R.id.bf_url_layout:
			String url = SetUtils.isSetChLanguage(mActivity)? BF_WEB_CN:BF_WEB_EN;
			ForwardUtils.forward2Web("", url, mActivity);
			break;
		case R.id.menu_btn:
			mActivity.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses the fragment's own startActivity and getActivity rather than mActivity.
	 */
	private void forwardGuide() {
		Intent aIntent = new Intent(getActivity(),GuideListActivity.class);
		startActivity(aIntent);
	}

	/**
	 * Posts SHAR_SINA_MSG through the Weibo handler without an image.
	 */
	private void shareImg2Sina(){
		WeiboApi mWeiboApi = new WeiboApi(shareHandler);
		mWeiboApi.share2Sina(SHAR_SINA_MSG);
	}
	/**
	 * The menu is anchored to the hours text view.
	 */
	private void doShare() {
		
		if(mMPopMenu == null){
			mMPopMenu = new MPopMenu(mActivity);
			mMPopMenu.setOnItemListener(mShareListener);
		}
		mMPopMenu.showPopMenu(mLastHours);
	}

	/**
	 * The raw row index goes through MPopMenu.withFacebook before dispatch, so doShareAction
	 * receives the adjusted index.
	 */
	private AdapterView.OnItemClickListener mShareListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			position = MPopMenu.withFacebook(mActivity, position);
			mMPopMenu.dismiss();
			doShareAction(position);
		}
	};

	/**
	 * Opens the banner at the clicked gallery position; a bad index or null mAds is caught and
	 * printed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			forward(mAds.get(position));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 广告跳转.
	 */
	private void forward(Banner item) throws Exception {
		// schemeType "1" opens a deal whose id is schemeUrl, with time "0"; "2" opens schemeUrl in
		// the in-app web view; "3" hands it to ACTION_VIEW; any other type, including null, does
		// nothing.
		if ("1".equalsIgnoreCase(item.schemeType)) {
			Deal aDeal = new Deal();
			aDeal.dealId = item.schemeUrl;
			aDeal.time = "0";
			ForwardUtils.forward2DealDetail(mActivity, aDeal);
		} else if ("2".equalsIgnoreCase(item.schemeType)) {
			ForwardUtils.forward2Web("Web", item.schemeUrl, mActivity);
		} else if ("3".equalsIgnoreCase(item.schemeType)) {
			Intent aIntent = new Intent(Intent.ACTION_VIEW);
			aIntent.setData(Uri.parse(item.schemeUrl));
			mActivity.startActivity(aIntent);
		}
	}
	

	/**
	 * Only BeanBFHome responses are handled; the three lists are replaced as returned, and the UI
	 * update is deferred to message 1.
	 */
	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		if(obj instanceof BeanBF.BeanBFHome){
			BeanBF.BeanBFHome aHomeContentResponseData = (BeanBF.BeanBFHome)obj;
			mAds = aHomeContentResponseData.getResponseData().getBanners();
			mStores =aHomeContentResponseData.getResponseData().getFeaturedStores();
			mBFGuideTypes = aHomeContentResponseData.getResponseData().getHotGuides();
			
			mHandler.sendEmptyMessage(1);
		}
	}



	/**
	 * schemaDef is not used; each call sends one home-content request with this fragment as the
	 * callback.
	 */
	@Override
	protected void request(int schemaDef) {
		APIBF api = new APIBF(mActivity);
		api.getHomeContent(this,null);
	}



	/**
	 * Only message 1 is acted on; it applies the latest data.
	 */
	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case 1:
			setData();
			break;
		default:
			break;
		}
	}
	/**
	 * Stops the refresh indicators first, then updates the countdown, then shows or hides the
	 * gallery (isShowAd builds its adapter), and finally passes the stores on.
	 */
	private void setData() {
		onLoad();
		setTimeData();
		setAdViewVisibility(isShowAd());
		
		loadStores();
	}
	
	/**
	 * Guards against being called before setupView creates the store handler.
	 */
	private void loadStores(){
		if(mBFHomeAdTypesHandler != null)
			mBFHomeAdTypesHandler.setViewData(mStores);
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
	public void doScrollToRight(boolean isFirst) {
		
	}

	@Override
	public void cancelScroll() {
		
	}

	/**
	 * A pull-to-refresh refetches all home content through requestData(0).
	 */
	@Override
	public void onRefresh() {
		requestData(0);
	}

	/**
	 * There is no further page to load, so the load-more indicator is stopped right away.
	 */
	@Override
	public void onLoadMore() {
		mXScrollView.stopLoadMore();
	}
	
	/**
	 * Both are stopped because pull-load is enabled and onLoadMore loads nothing.
	 */
	private void onLoad() {
		mXScrollView.stopRefresh();
		mXScrollView.stopLoadMore();
	}
	
	/**
	 * Positions 0 and 1 go to Weixin with is2Friend false and true; 2 through 8 map to Weibo, QQ,
	 * Qzone, Facebook, email, clipboard and SMS; any other value does nothing.
	 */
	private void doShareAction(int actions) {
		switch (actions) {
		case 0:
			share2Weixin(false);
			break;
		case 1:
			share2Weixin(true);
			break;
		case 2:
			share2Sina();
			break;
		case 3:
			share2QQF();
			break;
		case 4:
			share2QQZ();
			break;
		case 5:
			share2FaceBook();
			break;
		case 6:
			share2Email();
			break;
		case 7:
			shareCopyLink();
			break;
		case 8:
			share2Sms();
			break;
		default:
			break;
		}
	}
	
	//sms
	private void share2Sms() {
		// On KitKat and later this uses ACTION_SENDTO and targets the default SMS app when one is
		// set; older versions use ACTION_VIEW with the mms-sms type.
		Uri uri = Uri.parse("smsto:");
		Intent it = new Intent();

		it.setData(uri);
		it.putExtra("sms_body", SHARE_MSG);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			it.setAction(Intent.ACTION_SENDTO);// android 4.4跳转多个发短信

			String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(BfHomeFragement.this.getActivity());

			if (defaultSmsPackageName != null) {

				it.setPackage(defaultSmsPackageName);

			}
		}else {
			it.setAction(Intent.ACTION_VIEW);
			it.setType("vnd.android-dir/mms-sms");
		}
		
		// When no activity can take the intent, the exception is caught and printed.
		try {
			startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	//复制
	private void shareCopyLink() {
		// The cast works because the framework's content ClipboardManager extends the text
		// ClipboardManager imported here; the toast text follows the language setting.
		ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(SHARE_MSG);
		Toast.makeText(getActivity(), SetUtils.isSetChLanguage(getActivity())?"已经复制到粘贴板":"Copy success", Toast.LENGTH_SHORT).show();
	}

	//fb
	private void share2FaceBook(){
		// The link points to this app's Play Store page, built from its package name, with
		// SHARE_MSG as the description and SHARE_IMG_URL as the image.
		ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
			.setContentDescription(SHARE_MSG)
			.setImageUrl(Uri.parse(SHARE_IMG_URL))
			.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id="+ DeviceInfo.getAppPackageName(getContext())+"&hl=zh-CN"))
			.build();
		
		// The result is ignored except that errors are printed; the result reaches this callback
		// through onActivityResult.
		Facebook.getInstance(getActivity()).shareFeedContent(shareLinkContent,new FacebookCallback<Sharer.Result>() {

            @Override
            public void onSuccess(Sharer.Result result) {
            }


            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                error.printStackTrace();
            }
        });
		
		
	}
	
	// qq 分享
	private void share2QQ() {
	}

	//QQ空间
	private void share2QQZ() {
		// Qzone takes a list of image URLs, so the single share image is wrapped in an ArrayList;
		// share2QQF passes the same URL as a plain string.
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, mActivity.getString(org.insta.R.string.app_name));
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, SHARE_MSG);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "https://play.google.com/store/apps/details?id="+ DeviceInfo.getAppPackageName(getContext())+"&hl=zh-CN");
		ArrayList<String> aImgs = new ArrayList<String>();
		aImgs.add(SHARE_IMG_URL);
		params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, aImgs);
		 
		// A Tencent instance is created for each share, and the call is posted to the UI thread;
		// all three listener callbacks are empty, so the outcome is ignored.
		final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID",mActivity);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				aTencent.shareToQzone(mActivity, params, new IUiListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onComplete(Object response) {
					}

					@Override
					public void onError(UiError e) {
					}
				});
			}
		});
		
		
	}

	// QQ
	private void share2QQF() {
		// Builds the same parameters as share2QQZ, plus the app name, and sends them to a QQ chat.
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, mActivity.getString(org.insta.R.string.app_name));
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, SHARE_MSG);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, "https://play.google.com/store/apps/details?id="+ DeviceInfo.getAppPackageName(getContext())+"&hl=zh-CN");
		params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, SHARE_IMG_URL);
		params.putString(QQShare.SHARE_TO_QQ_APP_NAME, getString(org.insta.R.string.app_name));
		final Tencent aTencent = Tencent.createInstance("YOUR_QQ_APP_ID",mActivity);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				aTencent.shareToQQ(mActivity, params, new IUiListener() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onComplete(Object response) {
					}

					@Override
					public void onError(UiError e) {

					}
				});
			}
		});
		
	}

	//renren
	private void share2Renren() {
	}

	//email
	private void share2Email() {
		// Plain-text mail with the app name as subject and SHARE_MSG as body, opened through a
		// chooser titled with the app name.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		// 收件人
		emailIntent.putExtra(Intent.EXTRA_EMAIL, "");
		// 主题
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(org.insta.R.string.app_name));
		// 正文
		emailIntent.putExtra(Intent.EXTRA_TEXT, SHARE_MSG);
		startActivity(Intent.createChooser(emailIntent, mActivity.getString(org.insta.R.string.app_name)));
	}

	/**
	 * Posts SHARE_MSG with the share image through the Weibo handler.
	 */
	private void share2Sina() {
		WeiboApi mWeiboApi = new WeiboApi(shareHandler);
		mWeiboApi.share2Sina(SHARE_MSG, SHARE_IMG_URL);
	}
	/**
	 * Null until onActivityCreated creates and registers it.
	 */
	protected WbShareHandler shareHandler;
	/**
	 * Creating the Weixin API and sending run on a new background thread; is2Friend is passed
	 * through unchanged and chooses the target.
	 */
	private void share2Weixin(boolean is2Friend) {
		
		new Thread(new Runnable() {

			@Override
			public void run() {
				WeixinApi mWeixinApi = WeixinApi.creaeteWeixinApi(mActivity);
				mWeixinApi.send2Weixin(SHARE_MSG, mActivity.getString(org.insta.R.string.app_name), SHARE_IMG_URL,is2Friend);
				
			}
		}).start();
		
		
	}
	/**
	 * Each resume starts a new ping task; any failure to start it is printed.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			new NetPing().execute();
		}catch (Exception e){
			e.printStackTrace();
		}


	}
	/**
	 * Runs Ping off the main thread and logs its result under the tag "ping"; it has no
	 * onPostExecute, so nothing in the UI changes.
	 */
	class NetPing extends   AsyncTask<String, String, String>{

		@Override
		protected String doInBackground(String... params) {

			String s = Ping("api.shop.example");
			Log.i("ping",s);
			return s;
		}
	}

	/**
	 * ping网络检测
	 * @param host IP地址
	 */
	public  String Ping(String host){
		Process process = null;
		String resault = "";    BufferedReader in = null;
		try {
			// Sends 3 packets (-c 3) with a 10-second deadline (-w 10). waitFor blocks until ping
			// exits, and the output is read only after that. The result is "success" for exit
			// status 0, "faild" for any other status, and the empty resault when an exception is
			// caught; the finally block closes the reader and destroys the process on every path.
			process = Runtime.getRuntime().exec("ping -c 3 -w 10 " +host);
			int status = process.waitFor();
			InputStream input = process.getInputStream();
			 in = new BufferedReader (new InputStreamReader(input));
			StringBuffer buffer = new StringBuffer();

			String line = "";
			while ((line = in.readLine()) != null){
				buffer.append(line);
			}
			System.out.println("Return ============" + buffer.toString());
			if (status == 0) {
				return  "success";
			} else {
				return "faild";
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			if (in != null) {
				try { in.close(); } catch (IOException e) { e.printStackTrace(); }
			}
			if (process != null) {
				process.destroy();
			}
		}
		return resault;
	}


	/**
	 * Stops the countdown timer so that its ticks no longer post to handler once the fragment is
	 * gone.
	 */
	@Override
		public void onDestroy() {
			super.onDestroy();
			stop();
		}
	/**
	 * Forwards results to the Facebook singleton so that the share callback in share2FaceBook is
	 * reached; exceptions are printed.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			Facebook.getInstance().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 设置viewpager 的 touch监听,横屏逻辑
	ViewPagerTouchEventListener mVPTouchLis = new ViewPagerTouchEventListener() {

		@Override
		public void getDispatchTouchEvent(MotionEvent ev) {
			// On down and move, the static flag is true only while the store list's first visible
			// position is 0; on up it is always reset to true, and other actions leave it
			// unchanged.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				if (mBFHomeAdTypesHandler.firstVisiblePosition == 0) {
					BaseFragmentActivity.isNeedFlingLeft = true;
				} else {
					BaseFragmentActivity.isNeedFlingLeft = false;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if (mBFHomeAdTypesHandler.firstVisiblePosition == 0) {
					BaseFragmentActivity.isNeedFlingLeft = true;
				} else {
					BaseFragmentActivity.isNeedFlingLeft = false;
				}
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				BaseFragmentActivity.isNeedFlingLeft = true;
			}

		}
	};
}
