/*
 * Shows the forum home screen: a banner strip, five fixed forum entries and up to three hot
 * threads inside a pull-to-refresh scroll view. onCreate builds every view first, then starts a
 * request for the forum summary and, if a cached copy exists on disk, parses it on a pool thread.
 * Both paths store the parsed reply in mGetBBSHotResponseData while holding the activity's lock,
 * then send message 1. parserMessage answers that message by refilling every row from the stored
 * reply. Taps on forums, banners and the hot thread list start other screens, passing forum ids,
 * titles or the thread list as extras.
 */
package com.draleren.expressnews.SecondHand;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BBS.APIBBS;
import com.CalleTo.CalleTo.ProtocalProcess.Api.BBS.BeanBBS;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ForumItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.BBS.ThreadItem;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Deal.Deal;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Others.Banner;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.AdGallery;
import com.mb.library.ui.widget.TabPageIndicator;
import com.mb.library.ui.widget.xscroll.XScrollView;
import com.mb.library.utils.ThreadPoolUtils;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.banner.AdEntity;
import com.draleren.expressnews.banner.BannerAdView;
import com.draleren.expressnews.banner.BelvonorBanner;
import com.draleren.expressnews.main.EditColumnActivity;
import com.draleren.expressnews.model.ForwardUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The page, tab, selection and scroll callbacks further down are empty, apart from onPageSelected,
 * onRefresh and onLoadMore.
 */
@SuppressLint("ValidFragment")
public class SecondHandActivity extends BaseSimpleActivity implements AdGallery.ADScrollListener,
		ViewPager.OnPageChangeListener,TabPageIndicator.OnTabReselectedListener,AdapterView.OnItemSelectedListener,XScrollView.IXScrollViewListener{

	private static final String TAG = SecondHandActivity.class.getSimpleName();

	//主界面布局
	private XScrollView mXScrollView;
	//论坛基本信息布局
	private LinearLayout mLinearLayout;
	//广告条布局
	private BannerAdView mBannerAdView;
	//热帖布局
	private LinearLayout mHotThreadLayout;
	//标题
	private TextView mTitle;
	//弹出信息
	private TextView mPushNewMsg;
	private Button mRightButton;

	/**
	 * Banner list taken from the same reply. showAd decodes its schemeUrls in place, and
	 * onItemClick indexes it by gallery position.
	 */
	private List<Banner> mAds;
	/**
	 * Latest forum summary, from the network or from the cache file; it is null until one arrives.
	 * updateForumData and forwar2HotThreadList read it as if set, and both writers hold
	 * synchronized(this).
	 */
	private BeanBBS.BeanBBSHot mGetBBSHotResponseData;

	/**
	 * Last page index reported by onPageSelected.
	 */
	private int mCurrentPosition = 0;

	//汽车论坛信息布局
	private ForumItemHandler mCarForumItem;
	//二手市场信息布局
	private ForumItemHandler mSecondMarketItem;
	//租房信息布局
	private ForumItemHandler mZufangForumItem;
	//帮你问问信息布局
	private ForumItemHandler mHelpForumItem;
	//闲聊布局
	private ForumItemHandler mChatForumItem;

	//只显示3个热帖
	HotThreadItemHandler mHotThreadItemHandler0;
	/**
	 * With fewer than three hot threads, the spare rows receive null from getThreadItemByIndex.
	 */
	HotThreadItemHandler HotThreadItemHandler1;
	HotThreadItemHandler HotThreadItemHandler2;
	//全部热帖的个数
	private TextView mAllHotThreadsNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.belvonor_second_zufang_main_layout);
		setupView();
		// The request starts before the cache check, and the cache is applied only if no reply has
		// been stored by the time it is parsed.
		getData();
		getCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies the language-dependent labels each time the screen comes back.
		setViewTextLangRes();
	}

	@Override
	protected void setCh() {
		mTitle.setText("北美微论坛");
		mRightButton.setText("微论坛");
	}

	@Override
	protected void setEn() {
		// The English variant changes only the title; the button keeps its Chinese label.
		mTitle.setText("Moon BBS");
		mRightButton.setText("微论坛");
	}
	/**
	 * With no reply held, a fresh request starts; otherwise the held reply is shown again through
	 * message 1.
	 */
	private void getData() {
		if (mGetBBSHotResponseData == null) {
			requestData(0);
		}else{
			mHandler.sendEmptyMessage(1);
		}
	}

	private void getCache() {
		// The file is read only when nothing is loaded and the cache file exists, and both the
		// read and the JSON parse run on a pool thread.
		if (mGetBBSHotResponseData == null && isHaveCache() ) {
			//从缓存加载数据
			ThreadPoolUtils.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					getDataFromCache();
				}
			});
		}
	}

	private void getDataFromCache() {
		try {

			// A read failure lands in the outer catch and a parse failure in the inner one; both
			// only print the stack, so the screen stays as it was.
			byte[] datas = FileUtil.getFileContent(FileUtil.DIR_CACHE + "BBS_FORUM");
			if (datas != null) {
				try{
					String json = new String(datas,"utf-8");
					BeanBBS.BeanBBSHot aCached = JSON.parseObject(json,BeanBBS.BeanBBSHot.class);
					// The cache is shown only when it parsed and no network reply is held by then.
					synchronized (this) {
						if (mGetBBSHotResponseData == null && aCached != null && aCached.getResponseData() != null) {
							mGetBBSHotResponseData = aCached;
							mAds = mGetBBSHotResponseData.getResponseData().getBanners();
							mHandler.sendEmptyMessage(1);
						}
					}
					// This is logged even when the cached copy was dropped.
					KLog.d(TAG,"load bbs hot : "+json);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void setupView() {
		initHeaderLayout();
		mTitle = (TextView) findViewById(R.id.center_view);
		mRightButton = (Button) findViewById(R.id.bbs_btn);
		//主界面下拉刷新的view
		mXScrollView = (XScrollView) findViewById(R.id.main_view_layout);
		mXScrollView.setPullRefreshEnable(true);
		mXScrollView.setPullLoadEnable(true);
		// Pulling down calls onRefresh, which sends a new request; pulling up calls onLoadMore,
		// which only stops the indicator.
		mXScrollView.setIXScrollViewListener(this);
		//主界面拆分出来的需要显示的界面布局
		View aContentView = LayoutInflater.from(this).inflate(R.layout.belvonor_second_zufang_content,null);
		//论坛基本信息布局
		mLinearLayout = (LinearLayout) aContentView.findViewById(R.id.main_layout);
		//广告条布局
		mBannerAdView = (BannerAdView) aContentView.findViewById(R.id.bannerAdView);
		//热帖布局
		mHotThreadLayout = (LinearLayout) aContentView.findViewById(R.id.hot_threads_layout);
		// The rows are built empty and attached before the content goes into the scroll view;
		// updateForumData fills them later.
		buildBaseForumInfo();
		buildHotThreadsView();
		mXScrollView.setView(aContentView);
	}

	//论坛基本信息布局
	private void buildBaseForumInfo() {
		// The on-screen order is car, rental, market, help, chat, with a divider between each pair
		// and none after the last.
		mCarForumItem = new ForumItemHandler(this,ForumId.ForumId_Car);
		mCarForumItem.setBaseData(R.drawable.belvonor_forum_icon_car, "汽车买卖");
		mLinearLayout.addView(mCarForumItem.mView);
		mLinearLayout.addView(LayoutInflater.from(this).inflate(R.layout.belvonor_line_layout,null));
		mZufangForumItem = new ForumItemHandler(this,ForumId.ForumId_Zufang);
		mZufangForumItem.setBaseData(R.drawable.belvonor_forum_icon_zufang, "租房信息");
		mLinearLayout.addView(mZufangForumItem.mView);
		mLinearLayout.addView(LayoutInflater.from(this).inflate(R.layout.belvonor_line_layout,null));
		mSecondMarketItem = new ForumItemHandler(this,ForumId.ForumId_Market);
		mSecondMarketItem.setBaseData(R.drawable.belvonor_forum_icon_market, "二手市场");
		mLinearLayout.addView(mSecondMarketItem.mView);
		mLinearLayout.addView(LayoutInflater.from(this).inflate(R.layout.belvonor_line_layout,null));
		mHelpForumItem = new ForumItemHandler(this,ForumId.ForumId_Help);
		mHelpForumItem.setBaseData(R.drawable.belvonor_forum_icon_help, "帮你问问");
		mLinearLayout.addView(mHelpForumItem.mView);
		mLinearLayout.addView(LayoutInflater.from(this).inflate(R.layout.belvonor_line_layout,null));
		mChatForumItem = new ForumItemHandler(this,ForumId.ForumId_Chat);
		mChatForumItem.setBaseData(R.drawable.belvonor_forum_icon_chat, "闲聊");
		mLinearLayout.addView(mChatForumItem.mView);
		//各个论坛的点击事件
		mCarForumItem.mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The car and rental forums open SecondLocationActivity, while the other three
				// open SecondTabListActivity, each with the forum's fid and a title.
				forward2Location(mCarForumItem.fid, "汽车买卖");
			}
		});

		mZufangForumItem.mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forward2Location(mZufangForumItem.fid, "租房信息");
			}
		});


		mSecondMarketItem.mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forward2Market();
			}
		});

		mHelpForumItem.mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forward2SecondTab(mHelpForumItem.fid, "帮你问问");
			}
		});

		mChatForumItem.mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {	
				// The list title here is 闲聊灌水, which differs from the row label 闲聊.
				forward2SecondTab(mChatForumItem.fid, "闲聊灌水");
			}
		});
	}

	private void forward2Market() {
		//二手市场的
		forward2SecondTab(mSecondMarketItem.fid, "二手市场");
	}

	//跳转二手tab列表
	private void forward2SecondTab(String aFid,String aTitle) {
		Intent aIntent = new Intent(this, SecondTabListActivity.class);
		aIntent.putExtra("title", aTitle);
		aIntent.putExtra("fid", aFid);
		startActivity(aIntent);
	}

	private void forward2Location(String fid,String title) {
		Intent aIntent = new Intent(this, SecondLocationActivity.class);
		aIntent.putExtra("title", title);
		aIntent.putExtra("fid", fid);
		startActivity(aIntent);
	}

	//热帖列表
	private void buildHotThreadsView() {
		// Builds exactly three rows, each followed by a divider, then the row that opens the full
		// list. The whole block stays hidden until updateForumData finds at least one hot thread.
		mHotThreadItemHandler0 = new HotThreadItemHandler(this);
		HotThreadItemHandler1 = new HotThreadItemHandler(this);
		HotThreadItemHandler2 = new HotThreadItemHandler(this);
		mHotThreadLayout.addView(mHotThreadItemHandler0.mView);
		mHotThreadLayout.addView(LayoutInflater.from(this).inflate(R.layout.belvonor_line_layout,null));
		mHotThreadLayout.addView(HotThreadItemHandler1.mView);
		mHotThreadLayout.addView(LayoutInflater.from(this).inflate(R.layout.belvonor_line_layout,null));
		mHotThreadLayout.addView(HotThreadItemHandler2.mView);
		mHotThreadLayout.addView(LayoutInflater.from(this).inflate(R.layout.belvonor_line_layout,null));
		//全部热帖页面
		View aAllView = LayoutInflater.from(this).inflate(R.layout.belvonor_all_threads_layout,null);
		mAllHotThreadsNum = (TextView) aAllView.findViewById(R.id.all_hot_thread_num);
		aAllView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				forwar2HotThreadList();
			}
		});
		mHotThreadLayout.addView(aAllView);	
		//初始化隐藏热帖对应布局
		mHotThreadLayout.setVisibility(View.GONE);
	}

	/**
	 * This checks existence only; an empty or unparsable file is then handled by the null and
	 * exception checks in getDataFromCache.
	 */
	private boolean isHaveCache() {
		if (FileUtil.isEixstsFile(FileUtil.DIR_CACHE + "BBS_FORUM")) {
			return true;
		}
		return false;
	}
	private void forwar2HotThreadList() {
		Intent aIntent = new Intent(this, HotThreadListActivity.class);
		// The list is copied into an ArrayList so it can go into the Intent through putExtra's
		// Serializable overload. A loaded reply is needed here, and the tap can only come once one
		// is shown, because this row sits in mHotThreadLayout, which stays hidden until then.
		ArrayList<ThreadItem> aList = new ArrayList<ThreadItem>(mGetBBSHotResponseData.getResponseData().getHotThreads());
		aIntent.putExtra("list", aList);
		startActivity(aIntent);
	}

	//头布局
	private void initHeaderLayout() {
		RelativeLayout aHeaderLayout = (RelativeLayout) findViewById(R.id.main_header_layout);
		aHeaderLayout.setVisibility(View.VISIBLE);
		//菜单按钮
		ImageView aMenuBtn = (ImageView) findViewById(R.id.menu_btn);
		aMenuBtn.setOnClickListener(this);
		//微论坛按钮
		Button aSearchBtn = (Button) findViewById(R.id.bbs_btn);
		aMenuBtn.setOnClickListener(this);
		// The menu and forum buttons send their taps to onClick below.
		aSearchBtn.setOnClickListener(this);
		//push弹窗按钮
		mPushNewMsg = (TextView) findViewById(R.id.push_new_msg);
	}

	@Override
	public void onClick(View v) {
		// The menu button closes the screen, and the forum button opens a fixed address in the
		// system browser. The add_btn case starts EditColumnActivity with request code 1.
		switch (v.getId()) {
		case R.id.menu_btn:
			finish();
			break;
		case R.id.center_view:
			back2Top();
			break;
		case R.id.add_btn:
			startActivityForResult(new Intent(this,
					EditColumnActivity.class), 1);
			break;
		case R.id.bbs_btn:
			ForwardUtils.forward2SysWeb("http://www.bbs.example", this);
			break;
		default:
			break;
		}
	}

	private void back2Top() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The gallery position indexes mAds directly; a null list, a bad index or a failing
			// forward is caught and only printed.
			Banner aItem = mAds.get(position);
			forward(aItem);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void forward(Banner item) throws Exception{
		// schemeType picks the target: 1 opens a deal detail whose id is schemeUrl, 2 passes
		// schemeUrl to ForwardUtils.forward2Web, and 3 hands it to any app through ACTION_VIEW.
		// Any other type does nothing.
		if ("1".equalsIgnoreCase(item.schemeType)) {//deal
			Deal aDeal = new Deal();
			aDeal.dealId = item.schemeUrl;
			aDeal.time = "0";
			ForwardUtils.forward2DealDetail(this, aDeal);
		} else if ("2".equalsIgnoreCase(item.schemeType)) {//web
			ForwardUtils.forward2Web("", item.schemeUrl, this);
		}else if ("3".equalsIgnoreCase(item.schemeType)) {//外链
			Intent aIntent = new Intent(Intent.ACTION_VIEW);
			Log.e("url ======>", item.schemeUrl);
			aIntent.setData(Uri.parse(item.schemeUrl));
			startActivity(aIntent);
		}
	}

	@Override
	public void onProtocalSuccess(Object obj, Object extra) {
		if (obj instanceof BeanBBS.BeanBBSHot) {
			// The reply is stored under the same lock the cache loader takes, so a cache parse
			// that finishes later sees it and drops itself. Replies of other types are ignored.
			synchronized (this) {
				mGetBBSHotResponseData = (BeanBBS.BeanBBSHot) obj;
				mAds = mGetBBSHotResponseData.getResponseData().getBanners();
			}
			mHandler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void request(int schemaDef) {
		APIBBS api = new APIBBS(this);
		// schemaDef is not used; the same fixed, comma-separated list of forum ids is always
		// requested, with this activity as the callback.
		api.getBBSHot("46,69,48,52,41",this,null);
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		// Message 1 is sent by getData, getDataFromCache and onProtocalSuccess whenever a reply is
		// ready to show.
		case 1://加载数据结束
			updateForumData();
			break;
		}
	}

	private void onLoad() {
		// Both indicators are stopped because a reload may have been started by either pull
		// direction.
		mXScrollView.stopRefresh();
		mXScrollView.stopLoadMore();
	}

	//更新显示的数据
	private void updateForumData() {
		// Each forum row gets the entry whose fid matches, or null when the reply lacks it.
		onLoad();
		//广告
		showAd(mAds);
		mCarForumItem.setData(getForumDataById(mCarForumItem.fid));
		mZufangForumItem.setData(getForumDataById(mZufangForumItem.fid));
		mSecondMarketItem.setData(getForumDataById(mSecondMarketItem.fid));
		mHelpForumItem.setData(getForumDataById(mHelpForumItem.fid));
		mChatForumItem.setData(getForumDataById(mChatForumItem.fid));

		// With hot threads present, all three rows are set: two threads give rows 0 and 1 their
		// data and row 2 null. The count line uses the full size, so twelve threads show
		// 查看全部热帖(12).
		if (!mGetBBSHotResponseData.getResponseData().getHotThreads().isEmpty()) {
			mHotThreadItemHandler0.setData(getThreadItemByIndex(0));
			HotThreadItemHandler1.setData(getThreadItemByIndex(1));
			HotThreadItemHandler2.setData(getThreadItemByIndex(2));
		}
		mHotThreadLayout.setVisibility(mGetBBSHotResponseData.getResponseData().getHotThreads().isEmpty() ? View.GONE : View.VISIBLE);
		mAllHotThreadsNum.setText("查看全部热帖("+mGetBBSHotResponseData.getResponseData().getHotThreads().size()+")");
	}

	/**
	 * Returns null past the end, as with index 2 on a list of size 2.
	 */
	private ThreadItem getThreadItemByIndex(int aIndex) {
		if (mGetBBSHotResponseData.getResponseData().getHotThreads().size() > aIndex) {
			return mGetBBSHotResponseData.getResponseData().getHotThreads().get(aIndex);
		}
		return null;
	}

	/**
	 * A linear search that returns the first forum with an equal fid, or null when none matches.
	 */
	private ForumItem getForumDataById(String aId) {
		List<ForumItem> aDatas = mGetBBSHotResponseData.getResponseData().getForums();
		for (ForumItem forumItem : aDatas) {
			if (forumItem.fid.equals(aId)) {
				return forumItem;
			}
		}
		return null;
	}

	@Override
	public void onTabReselected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {		
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPosition = position;
	}

	/**
	 * Counts above 99 show 99+, so 150 gives 99+ and 7 gives 7; zero or a negative count hides the
	 * badge. Nothing happens before the header view has been looked up.
	 */
	public void setPushNotify(int count){
		if (mPushNewMsg!=null) {
			if (count > 0) {
				mPushNewMsg.setVisibility(View.VISIBLE);
				if (count > 99) {
					mPushNewMsg.setText("99+");
				} else {
					mPushNewMsg.setText(String.valueOf(count));
				}
			} else {
				mPushNewMsg.setVisibility(View.GONE);
			}
		}		
	}

	/**
	 * Hides the badge and leaves its text as it was.
	 */
	public void clickPush() {
		if (mPushNewMsg!=null) {		
			mPushNewMsg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onRefresh() {	
		// The screen refreshes again when onProtocalSuccess posts message 1 for the new reply.
		requestData(0);
	}
	@Override
	public void onLoadMore() {	
		// Nothing more is loaded, so the footer indicator is stopped at once.
		onLoad();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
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

	//添加广告
	public void showAd(List<Banner> listItem) {
		// A null or empty list hides the strip.
		if ((listItem != null) && (!listItem.isEmpty())) {
			mBannerAdView.setVisibility(View.VISIBLE);
			List<AdEntity> aBanners = new ArrayList<AdEntity>();
			for(Banner aBanner:listItem){
				// The decoded link is written back onto the shared Banner, so forward later
				// receives it decoded.
				aBanner.schemeUrl = URLDecoder.decode(aBanner.schemeUrl);//解码广告链接
				BelvonorBanner aBelvonorBanner = new BelvonorBanner(this);
				aBelvonorBanner.mImgeUrl = aBanner.image;
				aBelvonorBanner.imageH = aBanner.height;
				aBelvonorBanner.imageW = aBanner.width;
				// Keeping the Banner on each slide ties it back to its source item.
				aBelvonorBanner.item = aBanner;
				aBanners.add(aBelvonorBanner);
			}
			mBannerAdView.setAdList(aBanners);
		} else{
			mBannerAdView.setVisibility(View.GONE);
		}
	}
}
