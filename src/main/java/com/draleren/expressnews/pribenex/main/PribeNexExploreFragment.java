/*
 * Shows an explore screen as a pull-to-refresh list: four header views (hot entrance, hot tags,
 * shopping guides and a recommend line) sit above a paged list of ArticleInfo posts. A refresh
 * goes through doRefresh and requestData with GET_EXPLORE, and request turns each schema into API
 * calls. onProtocalSuccess stores each response and posts a what code to mHandler, and
 * parserMessage binds the data. Once explore data has loaded, parserMessage calls
 * onPullUpToRefresh, which fetches recommend pages into mPribenexListNet, and those pages are
 * appended to mPribenexList, the list backing the adapter. A receiver registered in onAttach
 * patches items in that list in place for like, comment, edit, delete, language and share events.
 */
package com.draleren.expressnews.pribenex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.BaseBean;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.APIDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Deal.BeanDeal;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.APIPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanExplore;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanPribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Api.PribeNex.BeanShareResult;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexMixData;
import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNexRecommendData;
import app.message2.LevelUpInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.ArticleInfo;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.facebook.net.Facebook;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.ChangeViewPagerScrollTo;
import com.mb.library.ui.widget.MLoadingView;
import com.mb.library.utils.ErrorTextUtils;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.RecyclerUtil;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.SharePlatformCount;
import com.mb.library.utils.ThreadPoolUtils;
import com.mb.library.utils.file.AppSPCache;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.pribenex.detail.PribeNexDetailsActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.detail.GuideDetailActivity;
import com.draleren.expressnews.user.UserHelp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;

public class PribeNexExploreFragment extends BaseListFragment implements ShoppingGuideLayout.IChangeTabFragment {
	/**
	 * Public broadcast action. The receiver registers it and adds one to the comment count of the
	 * matching item.
	 */
	public static final String COMMENTNUM = "commentnum";
	public static final String FOLLOWRED = "followred";
	private static final String TAG = PribeNexExploreFragment.class.getSimpleName();
	/**
	 * What codes posted to mHandler and switched on in parserMessage. They are separate from the
	 * API_* tags below, although some values coincide.
	 */
	private final static int MSG_WHAT_Find = 1;
	private final static int MSG_WHAT_PRIBENEX_RECOMMENT = 2;
	private final static int MSG_WHAT_REFRESH_TOPIC = 3;
	private static final int MSG_WHAT_PRIBENEX_AND_SUBJECT = 4;
	private final static int MSG_WHAT_PRIBENEX_SHARE = 9;
	/**
	 * Preference key holding the time of the last explore load whose resultCode was 0.
	 */
	private static final String SP_KEY_FIND_CACHE_TIME = "SP_KEY_FIND_CACHE_TIME";
	/**
	 * Request tags passed as the last argument of each API call and returned as extra in
	 * onProtocalSuccess, which routes responses by them.
	 */
	private final int API_Find_DATAS = 1;
	private final int API_PRIBENEX_RECOMMENT = 2;
	/**
	 * Tag for the unread-count call that is issued together with the explore call.
	 */
	public final int MSG = 3;
	private static final int API_PRIBENEX_AND_SUBJECT = 4;
	/**
	 * Latest explore response, set by onProtocalSuccess or getDataFromCache and read by
	 * parserMessage and setData.
	 */
	private BeanExplore.BeanFindDatas mBeanFindDatas;
	private HotTagLayout mHotTagLayout;
	private NewHotEntranceLayout mNewHotEntranceLayout;
	private ShoppingGuideLayout mShoppingGuideLayout;
	private Activity mActivity;
	private PribeNexMainListAdapter mAdapter;
	private MyBroadcastReceiver myBroadcastReceiver;
	private RelativeLayout mRecommendLine;
	private View mRecommendLayout;
	private TextView mTextExploreLine;
	private TextView mTextShowAll;
	/**
	 * Schema values understood by request: 0 loads explore headers and unread count, 1 loads one
	 * page of recommended posts.
	 */
	private final int GET_EXPLORE = 0;
	private final int GET_PRIBENEX_RECOMMENT = 1;
	/**
	 * List type sent to the adapter, the recommend API call and the detail screen.
	 */
	private String type = "recommend";
	ScoreGoldToast sgToast;
	/**
	 * Backs the adapter. It is always changed in place, so the adapter only sees changes after
	 * notifyDataSetChanged.
	 */
	private ArrayList<ArticleInfo> mPribenexList = new ArrayList<ArticleInfo>();
	/**
	 * Most recent page from the network. It is cleared on every recommend response and appended to
	 * mPribenexList by bindPribeNexData.
	 */
	private ArrayList<ArticleInfo> mPribenexListNet = new ArrayList<ArticleInfo>();
	private ArrayList<PribeNexRecommendData> mMSRecommendDatasNet = new ArrayList<PribeNexRecommendData>();
	/**
	 * Set on the first showError, so only that error shows a toast; nothing in this class sets it
	 * back to false.
	 */
	private boolean isShowToast = false;
	private boolean isAutoRefresh = false;
	/**
	 * isGetFindData and isGetPribeNexList guard requests in flight. hasLoadedExploreData gates
	 * paging: onPullUpToRefresh does nothing until an explore response with data has arrived.
	 */
	private boolean isGetFindData = false, isGetPribeNexList = false,
			hasLoadedExploreData = false;
	private View mView;
	/**
	 * Handed to the adapter in setupView, so it must be assigned before onActivityCreated for the
	 * adapter to receive it.
	 */
	public WbShareHandler shareHandler;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerBoradcastReceiver();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept in mView; setListView, the loading view and the upgrade popup all
		// use it.
		mView = inflater.inflate(R.layout.pull_to_refresh_list, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Builds the whole screen and starts the first load; any exception is printed and the
			// fragment stays as far as it got.
			init(GET_EXPLORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private ChangeViewPagerScrollTo scrollToListener ;
	/**
	 * Must be called before setupView, because setupView passes the listener to the adapter only
	 * once.
	 */
	public void setChangeViewpagerScrollTo(ChangeViewPagerScrollTo sListener){
		scrollToListener = sListener;
	}

	private ShoppingGuideLayout.IChangeTabFragment mIChangeTabFragment;

	/**
	 * Creates the fragment and stores the tab-change listener that onChangeTagFragment forwards
	 * to.
	 */
	public static PribeNexExploreFragment newInstance(
			ShoppingGuideLayout.IChangeTabFragment iChangeTabFragment) {
		PribeNexExploreFragment mPribeNexExplorFragment = new PribeNexExploreFragment();
		// The listener is stored on this instance only and goes away with the fragment.
		mPribeNexExplorFragment.mIChangeTabFragment = iChangeTabFragment;
		return mPribeNexExplorFragment;
	}
	@Override
	public void onDestroy() {
		mActivity.unregisterReceiver(myBroadcastReceiver);
		super.onDestroy();
	}

	@Override
	protected void init(int requestSchema) {
		try {
			initHandler();
			setupView();
			setUpTopView();
			initTopView();
			initProgressDialog();
			initLoadingView();
			isGetFindData = false;
			isRefresh = false;
			onPullDownToRefresh();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void setupView() {
		try {
			setListView(mView);
			mNewHotEntranceLayout = new NewHotEntranceLayout(mActivity);
			mListView.addHeaderView(mNewHotEntranceLayout.getView());
			boolean pauseOnScroll = true;
			boolean pauseOnFling = true;
			// Pauses image loading during scroll and fling and passes scroll events on to this
			// fragment as the custom listener.
			PauseOnScrollListener listener = new PauseOnScrollListener(
					ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, this);
			mListView.setHeaderDividersEnabled(false);
			mListView.setOnScrollListener(listener);
			mListView.setDividerHeight(0);
			mHotTagLayout = new HotTagLayout(mActivity);
			mListView.addHeaderView(mHotTagLayout.getHeadView());

			mShoppingGuideLayout = new ShoppingGuideLayout(mActivity);
			mShoppingGuideLayout.setIChangeTagFramgent(this);
			mListView.addHeaderView(mShoppingGuideLayout.getHeadView());

			mRecommendLayout = View.inflate(mActivity,
					R.layout.pribenex_explore_line, null);
			mRecommendLine = (RelativeLayout) mRecommendLayout
					.findViewById(R.id.line_layout);
			mTextExploreLine = (TextView) mRecommendLayout
					.findViewById(R.id.text_explore_line);
			mTextShowAll = (TextView) mRecommendLayout
					.findViewById(R.id.text_show_all);
			// A tap on the recommend line opens the full recommend list with a slide-in animation.
			mRecommendLine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intentre = new Intent(mActivity,
							PribeNexListActivity.class);
					intentre.putExtra("type", PribeNexMainFragment.typerecommend);
					startActivity(intentre);
					mActivity.overridePendingTransition(R.anim.push_right_in, 0);
				}
			});
			mListView.addHeaderView(mRecommendLayout);
			mAdapter = new PribeNexMainListAdapter(mActivity, mPribenexList, 0, type);
			mAdapter.setWbShareHandler(shareHandler);
			mAdapter.setActionFrom(false);
			mAdapter.setChangeViewpagerScrollTo(scrollToListener);
			mListView.setAdapter(mAdapter);

			// When a row moves to the scrap heap, its tip images are released through RecyclerUtil
			// and a collection is requested. Errors are printed and ignored so scrolling goes on.
			mListView.setRecyclerListener(new AbsListView.RecyclerListener() {
				@Override
				public void onMovedToScrapHeap(View view) {
					try {
						if(view instanceof ViewGroup) {
							RecyclerUtil.recyclerTipImageView((ViewGroup) view);
						}
						try {
							System.gc();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initLoadingView() {
		if (mActivity == null)
			mActivity = getActivity();
		mLoadingView = new MLoadingView(mActivity, mView);
		mLoadingView.setReLoadingListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts the list's header count to map the list position to an index in mPribenexList.
		// Positions that land on a header give a negative index, and the bounds check ignores them.
		position = position - mListView.getHeaderViewsCount();
		if (position > -1 && mPribenexList.size() > position) {
			ArticleInfo mms = mPribenexList.get(position);
			// Items whose contentType is "guide" open the guide detail screen; every other item
			// opens the post detail screen with the list type.
			if (!TextUtils.isEmpty(mms.contentType) && "guide".equals(mms.contentType)){
				Intent i = new Intent(mActivity, GuideDetailActivity.class);
				i.putExtra("guideid", mms.getId());
				i.putExtra("guide",mms);
				mActivity.startActivity(i);
			} else {
				Intent intentm = new Intent(mActivity, PribeNexDetailsActivity.class);
				intentm.putExtra("pribenex", mPribenexList.get(position));
				intentm.putExtra("type", type);
				mActivity.startActivity(intentm);
			}
		}

	}

	/**
	 * On a refresh, clears the posts, gives the guides and tag groups to their headers, then
	 * appends the current net page. It expects getResponseData to be non-null; parserMessage
	 * checks that before calling.
	 */
	private void setData() {
		if (mBeanFindDatas != null) {
			if (isRefresh) {
				mPribenexList.clear();
			}
			if (mShoppingGuideLayout == null){
				mShoppingGuideLayout = new ShoppingGuideLayout(mActivity);
			}
			mShoppingGuideLayout.setData(mBeanFindDatas.getResponseData()
					.getGuides());
			mHotTagLayout.setDatas(mBeanFindDatas.getResponseData()
					.getTagGroup());
			mHotTagLayout.parentViewIsVisiable(getUserVisibleHint());
			bindPribeNexData();
		}
	}

	/**
	 * A non-empty page is appended and paging turns back on. An empty page means the list has
	 * ended, so load-more is switched off.
	 */
	private void bindPribeNexData() {
		if (mPribenexListNet.size() > 0) {
			mPribenexList.addAll(mPribenexListNet);
			resumeLoadMore();
		} else {
			noLoadMore();
		}
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * For tab 2 it always reloads. Any other tab reloads only when the list is empty: tab 0 with
	 * 20 posts does nothing, tab 0 with no posts reloads. Nothing happens before the
	 * pull-to-refresh view exists.
	 */
	public void reload(int tabPos) {
		if (mPullToRefreshListView != null)
			if (tabPos != 2) {
				if (mPribenexList.isEmpty()) {
					reload();
				}
			} else {
				reload();
			}

	}

	private void reload() {
		// isRefresh must be true before the response arrives so setData clears the old posts. The
		// page goes back to 1 and the list scrolls to the top.
		isRefresh = true;
		mPullToRefreshListView.setAutoRefresh();
		mPage = 1;
		requestData(GET_EXPLORE);
		mListView.setSelection(0);
	}

	@Override
	protected void request(int schemaDef) {
		if (!isNet()) {
			waitNet();
			if (GET_EXPLORE == schemaDef) {
				// isGetFindData and isGetPribeNexList act as in-flight guards so repeated pulls
				// don't stack duplicate requests. parserMessage and showError clear them; if
				// neither runs, further requests of that kind are blocked.
				if (!isGetFindData) {
					isGetFindData = true;
					APIPribeNex api = new APIPribeNex(mActivity);
					// The explore and unread-count calls go out together, and their responses
					// arrive separately under their own tags.
					api.getListOfFindDatas("false", this, API_Find_DATAS);

					App app = ((App) mActivity.getApplication());
					APIDeal apideal = new APIDeal(mActivity);
					apideal.getUnReadDealCount(app.getTimeLine(),
							this, MSG);
				}
			} else if (GET_PRIBENEX_RECOMMENT == schemaDef) {
				if (!isGetPribeNexList) {
					isGetPribeNexList = true;
					APIPribeNex api = new APIPribeNex(mActivity);
					// Asks for page mPage, 10 posts per page, for the current user and the list
					// type.
					api.getPribeNexListOftype(UserHelp.getUserId(mActivity),
							type, "", mPage, 10, null, true, this,
							API_PRIBENEX_RECOMMENT);
				}
			}
		}

	}

	@Override
	public void onProtocalSuccess(Object result, Object extra) {
		if (extra != null) {
			int extraint = ((Integer) extra).intValue();
			switch (extraint) {
			case API_Find_DATAS:
				if (result instanceof BeanExplore.BeanFindDatas) {
					mBeanFindDatas = (BeanExplore.BeanFindDatas) result;
					mHandler.sendEmptyMessage(MSG_WHAT_Find);
				}
				break;
			case API_PRIBENEX_RECOMMENT:
				if (result instanceof BeanPribeNex.BeanPribeNexList) {
					BeanPribeNex.BeanPribeNexList beanPribeNexList = (BeanPribeNex.BeanPribeNexList) result;
					// Cleared first, so a null response or one without data leaves an empty page,
					// which bindPribeNexData treats as the end of the list.
					mPribenexListNet.clear();
					if (beanPribeNexList != null
							&& beanPribeNexList.getResponseData() != null) {
						mPribenexListNet.addAll(beanPribeNexList.getResponseData()
								.getPosts());
					}
					mHandler.sendEmptyMessage(MSG_WHAT_PRIBENEX_RECOMMENT);
				}
				break;

			case MSG:
				BeanDeal.BeanDealUnReadCount beanDealUnReadCount = (BeanDeal.BeanDealUnReadCount) result;
				if (beanDealUnReadCount.getResponseData() != null) {
					// Sends the new-follow count as a broadcast that only receivers holding the
					// given permission get.
					Intent msgIntent = new Intent("pribenex.is_have_msg");
					msgIntent.putExtra("newFollowed",
							beanDealUnReadCount.getResponseData()
									.getNewFollowed());
					mActivity.sendBroadcast(msgIntent,
							"au.com.belvonor.android.permission.PRIVATE_PERMISSION");
				} else {
					mHandler.sendEmptyMessage(103);
				}
				break;

			// The literal 9 matches MSG_WHAT_PRIBENEX_SHARE and no API_* constant; the reward, or
			// null when absent, goes to the handler as msg.obj.
			case 9:
				if (result instanceof BaseBean) {
					BeanShareResult shareResult = (BeanShareResult) result;
					Message msg = mHandler.obtainMessage();
					if (shareResult != null
							&& shareResult.getResponseData() != null
							&& shareResult.getResponseData().getReward() != null) {
						msg.obj = shareResult.getResponseData().getReward();
					}
					msg.what = MSG_WHAT_PRIBENEX_SHARE;
					mHandler.sendMessage(msg);
				}
				break;
			}
		}
		resumeNet();
	}

	@Override
	protected void parserMessage(Message msg) {
		switch (msg.what) {
		case MSG_WHAT_Find:
			// With data, it records the cache time when resultCode is 0, binds the headers and
			// then chains into onPullUpToRefresh. Page 1 of the posts is only requested after the
			// explore headers arrive.
			isGetFindData = false;
			if (mBeanFindDatas != null
					&& mBeanFindDatas.getResponseData() != null) {
				hasLoadedExploreData = true;
				if (mBeanFindDatas.getResultCode() == 0) {
					AppSPCache.cacheLong(mActivity, SP_KEY_FIND_CACHE_TIME, System.currentTimeMillis());
				}
				System.out.println(TAG + " Banners "
						+ mBeanFindDatas.getResponseData().getBanners().size());
				setData();
				resumeLoadMore();
				onRefreshComplete();
				mPullToRefreshListView.stopAutoRefersh();
				onPullUpToRefresh();
			}else if (mBeanFindDatas.getResultCode() == 0){
				noLoadMore();
				onRefreshComplete();
				mPullToRefreshListView.stopAutoRefersh();
			}
			if (isAutoRefresh) {
				isAutoRefresh = false;
				mPullToRefreshListView.stopAutoRefersh();
			}
			break;
		case MSG_WHAT_PRIBENEX_RECOMMENT:
			isGetPribeNexList = false;
			// Page 1 with data replaces the list, which also drops what setData re-appended from
			// the previous page. Example: page 1 returns 10 posts, so the list is cleared, 10 are
			// added and mPage becomes 2. An empty page keeps mPage and hides the footer.
			if ( mPage == 1 && mPribenexList != null &&mPribenexListNet != null
					&& mPribenexListNet.size() >0) {
				mPribenexList.clear();
			}
			bindPribeNexData();
			if (mPribenexListNet.size()>0){
				mPage ++;
			}else{
				mFooterLayout.setGone();
			}
			onRefreshComplete();
			mPullToRefreshListView.stopAutoLoadMore();
			break;
		case MSG_WHAT_PRIBENEX_SHARE:
			try {
				LevelUpInfo reward = (LevelUpInfo) msg.obj;
				// A null reward, or a score and gold both at or below zero, shows the plain toast.
				// Otherwise the score and gold toast is shown.
				if (reward != null) {
					if (reward.getScore() <= 0 && reward.getGold() <= 0) {
						Toast.makeText(mActivity, "分享成功！", Toast.LENGTH_LONG)
								.show();
					} else {
						sgToast = new ScoreGoldToast(mActivity,
								reward.getScore(), reward.getGold(), "分享奖励");
						sgToast.show(-1);
					}
					try {
						// For a logged-in user who reached a new level, the reward toast is hidden
						// after 1500 ms and the upgrade popup is shown on the root view.
						if (UserHelp.isLogin(mActivity)
								&& !TextUtils.isEmpty(reward.getNewLevelName())) {
							Handler h = new Handler();
							h.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(sgToast != null){
										sgToast.hide();
										sgToast = null;
									}
									new PopUpgradeWindow(mView.getRootView(),reward.getNewLevelName()).show();
								}
							}, 1500L);
							
						} else {
							// Without a level-up, the reward toast alone is hidden after 1500 ms.
							if(sgToast != null){
								Handler h = new Handler();
								h.postDelayed(new Runnable() {
									@Override
									public void run() {
										sgToast.hide();
										sgToast = null;
									}
								}, 1500L);
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mActivity,"分享成功！",Toast.LENGTH_LONG).show();
				}
				if(mAdapter!= null)
					mAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * Wraps each recommend item in a PribeNexMixData. The result list is built but never stored or
	 * returned.
	 */
	private void toMSMixDatas(ArrayList<PribeNexRecommendData> mMSRdDatas) {
		if (null != mMSRdDatas) {
			ArrayList<PribeNexMixData> temp = new ArrayList<PribeNexMixData>();
			for (PribeNexRecommendData item : mMSRdDatas) {
				PribeNexMixData mixData = new PribeNexMixData();
				mixData.setData(item);
				temp.add(mixData);
			}
			if (temp.size() > 0) {
			}
		}
	}

	private boolean isHaveCache() {
		// Checks only that the explore cache file exists in the cache directory; its content is
		// not read.
		return FileUtil.isEixstsFile(FileUtil.DIR_CACHE + "msl_explorelist");
	}

	private void getDataFromCacheThread() {
		// Reads the cache on a pool thread; the result goes back through mHandler.
		ThreadPoolUtils.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				getDataFromCache();
			}
		});
	}

	/**
	 * Parses the cached bytes as UTF-8 JSON into the explore bean. On any failure the earlier
	 * mBeanFindDatas stays. It always posts what code 1, so parserMessage handles cached data like
	 * a network explore response.
	 */
	private void getDataFromCache() {
		try {
			KLog.d(TAG, "getDataFromCache");
			try {
				byte[] datas = FileUtil.getFileContent(FileUtil.DIR_CACHE
						+ "msl_explorelist");
				String aJsonStr = new String(datas, "utf-8");
				mBeanFindDatas = JSON.parseObject(aJsonStr,
						BeanExplore.BeanFindDatas.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHandler.sendEmptyMessage(1);
	}
	@Override
	public void onResume() {
		super.onResume();
		try {
			if (SetUtils.isSetChLanguage(mActivity)) {
				mTextExploreLine.setText("精选晒货与攻略");
				mTextShowAll.setText("全部");
				if (mShoppingGuideLayout != null) {
					mShoppingGuideLayout.changeLanguage(true);
				}
				if (mHotTagLayout != null) {
					mHotTagLayout.changeLanguage(true);
				}
				if (mNewHotEntranceLayout != null) {
					mNewHotEntranceLayout.setLanguage(true);
				}
			} else {
				mTextExploreLine.setText("Special Posts & Articles");
				if (mShoppingGuideLayout != null) {
					mShoppingGuideLayout.changeLanguage(false);
				}
				if (mHotTagLayout != null) {
					mHotTagLayout.changeLanguage(false);
				}
				if (mNewHotEntranceLayout != null) {
					mNewHotEntranceLayout.setLanguage(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the explore guard so request can issue the call, and sets isRefresh so setData clears
	 * the old posts when the response arrives.
	 */
	private void doRefresh() {
		Log.e("doRefresh", "doRefresh");
		resumeLoadMore();
		mFooterLayout.onResume();
		isGetFindData = false;
		isRefresh = true;
		mFooterLayout.refreshing();
		requestData(GET_EXPLORE);
	}

	@Override
	public void onPullDownToRefresh() {
		Log.e("onPullDownToRefresh", "onPullDownToRefresh");
		mPage = 1;
		if (!isRefresh) {
			doRefresh();
		}
		if (hasLoadedExploreData && isGetFindData) {
			isGetPribeNexList = false;
			request(GET_PRIBENEX_RECOMMENT);
		}
	}

	@Override
	public void onPullUpToRefresh() {

		Log.e("onPullUpToRefresh", "onPullUpToRefresh");
		if (hasLoadedExploreData) {
			if (isCanLoadMore) {
				mFooterLayout.refreshing();
				requestData(GET_PRIBENEX_RECOMMENT);
			}
		}

	}

	@Override
	protected void showError(Message msg) {
		super.showError(msg);
		isRequestFail = true;
		isGetFindData = false;
		isGetPribeNexList = false;
		hasLoadedExploreData = false;
		if (isLoadMore) {
			mFooterLayout
					.setEmpty(SetUtils.isSetChLanguage(getActivity()) ? "加载失败，点击重试"
							: "Error,Retry");
		}
		if (!isShowToast) {
			isShowToast = true;
			Toast.makeText(mActivity,
					ErrorTextUtils.getErrorText(msg.obj),
					Toast.LENGTH_SHORT).show();
		}

		if (isAutoRefresh) {
			isAutoRefresh = false;
			mPullToRefreshListView.stopAutoRefersh();
		}
		onRefreshComplete();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (mHotTagLayout != null) {
			mHotTagLayout.parentViewIsVisiable(isVisibleToUser);
		}
	}

	/**
	 * Registered with a permission, so only senders holding it can deliver these actions.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("api_like");
		myIntentFilter.addAction(COMMENTNUM);
		myIntentFilter.addAction("api_delmoonshow");
		myIntentFilter.addAction("api_editmoonshow");
		myIntentFilter.addAction("com.belvonor.action.change.lang");
		myIntentFilter.addAction("com.tencent.wxop.share.success");
		mActivity.registerReceiver(myBroadcastReceiver, myIntentFilter,
				"au.com.belvonor.android.permission.PRIVATE_PERMISSION", null);

	}

	class MyBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Each action is checked on its own. Items are matched by id, and only the first match is
		 * changed.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			int i = 0;
			String moonshowid = intent.getStringExtra("moonshowid");
			// A share-success broadcast counts only when the adapter's share state equals
			// App.wechatSharedGlobalState, so shares started from other screens are not counted
			// here.
			if ("com.tencent.wxop.share.success".equals(act)){
				if (mAdapter != null){
					String wxState = mAdapter.getWxState();
					if(!TextUtils.isEmpty(wxState) && wxState.equals(App.wechatSharedGlobalState)){
						sinaShareSuc();
					}
				}
			}
			// Adds one to the first item with the same id. The adapter is refreshed even when no
			// item matched.
			if (COMMENTNUM.equals(act)) {
				if (mPribenexList != null && moonshowid != null) {
					for (i = 0; i < mPribenexList.size(); i++) {
						if (moonshowid.equals(mPribenexList.get(i).getId())) {
							mPribenexList.get(i).setCommentNum(
									mPribenexList.get(i).getCommentNum() + 1);
							break;
						}
					}
				}
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
			if ("api_like".equals(act)) {
				// Puts the sent copy at the same index as the old item, so the list order stays
				// the same.
				ArticleInfo pribeNex = (ArticleInfo) intent.getSerializableExtra("mPribeNex");
				if (pribeNex != null && mPribenexList != null) {
					for (i = 0; i < mPribenexList.size(); i++) {
						if (pribeNex.getId().equals(mPribenexList.get(i).getId())){
							mPribenexList.remove(i);
							mPribenexList.add(i, pribeNex);
							break;
						}
					}
					if(mAdapter != null){
						mAdapter.notifyDataSetChanged();
					}
				}
			}
			if ("api_delmoonshow".equals(act)) {
				// The cast is to PribeNex while the other actions cast to ArticleInfo, so the
				// sender must put that exact type in the extra.
				PribeNex pribeNex = (PribeNex) intent
						.getSerializableExtra("mPribeNex");
				if (pribeNex != null) {
					if (mPribenexList != null) {
						for (i = 0; i < mPribenexList.size(); i++) {
							if (pribeNex.getId().equals(mPribenexList.get(i).getId())){
								mPribenexList.remove(i);
								break;
							}
						}
					}
				}
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
			if ("api_editmoonshow".equals(act)) {
				ArticleInfo pribeNex = (ArticleInfo) intent
						.getSerializableExtra("mPribeNex");
				if (pribeNex != null && mPribenexList != null) {
					for (i = 0; i < mPribenexList.size(); i++) {
						if (pribeNex.getId().equals(mPribenexList.get(i).getId())){
							mPribenexList.remove(i);
							mPribenexList.add(i,pribeNex);
							break;
						}
					}
				}
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
			if ("com.belvonor.action.change.lang".equals(act)) {
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onChangeTagFragment(int position) {
		if (mIChangeTabFragment != null)
			mIChangeTabFragment.onChangeTagFragment(position);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1010 && resultCode == 1100) {
			sinaShareSuc();
		}
		try {
			Facebook.getInstance().onActivityResult(requestCode, resultCode,
					data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reports the share through SharePlatformCount using the adapter's current share bean; it does
	 * nothing when there is no bean.
	 */
	private void sinaShareSuc(){
		if (mAdapter != null) {
			if (mAdapter.getShareBean() != null) {
				new SharePlatformCount(mActivity,mView, mAdapter.getShareBean())
						.shareCount();
			}
		}
	}
	/**
	 * Shows a toast and reports the share count the same way as sinaShareSuc.
	 */
	public void onWbShareSuccess() {
		Toast.makeText(mActivity, "Share Success", Toast.LENGTH_LONG).show();
		if (mAdapter != null) {
			if (mAdapter.getShareBean() != null) {
				new SharePlatformCount(mActivity,mView, mAdapter.getShareBean())
						.shareCount();
			}
		}
	}

	public void onWbShareCancel() {
	}

	public void onWbShareFail() {
		Toast.makeText(mActivity, "Share ShareFail", Toast.LENGTH_LONG).show();
	}
}
