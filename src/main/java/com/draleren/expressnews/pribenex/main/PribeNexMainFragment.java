/*
 * Shows a two-tab community screen, a Follow list and an Explore page, inside a pager, plus a
 * create menu, a search button and a one-time banner that opens a rules page. Tab changes from
 * taps, swipes, child fragments and the host all go through onPageSelected, which restyles the
 * tabs, shows the chosen child and records it in the static curmListViewsIndex; onResume and
 * setlistpostion read that same index. A receiver registered in onAttach and removed in onDestroy
 * reacts to new-message, login and reward broadcasts: it toggles the new-content tip, resumes a
 * photo post that was waiting on login, and shows score and gold rewards. Share results and
 * activity results are passed to whichever child page is current.
 */
package com.draleren.expressnews.pribenex.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.message2.LevelUpInfo;
import com.belvonor.android.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.mb.library.app.App;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseListFragment;
import com.mb.library.ui.core.internal.ChangeViewPagerScrollTo;
import com.mb.library.ui.widget.dmpopmenu.CreatPribeNexPopWindow;
import com.mb.library.utils.PopUpgradeWindow;
import com.mb.library.utils.ScoreGoldToast;
import com.mb.library.utils.file.FileUtil;
import com.draleren.expressnews.album.PhotoWallActivity;
import com.draleren.expressnews.pribenex.compose.draft.PribeNexDraftListActivity;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.search.SearchMultiActivity;
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserHelp;
import com.draleren.expressnews.web.WebViewActivity;
import com.sina.weibo.sdk.share.WbShareHandler;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class PribeNexMainFragment extends Fragment implements View.OnClickListener, ShoppingGuideLayout.IChangeTabFragment,
        ViewPager.OnPageChangeListener, ChangeViewPagerScrollTo {
	private static final String TAG = PribeNexMainFragment.class.getSimpleName();
    private FragmentManager fManager;
	Activity mActivity;
	Tracker tracker;
	private ArrayList<BaseListFragment> listFragments;
    private TextView[] tabs = new TextView[2];
	private View[] tabs_btm = new View[2];
	RelativeLayout[] rl_tabs = new RelativeLayout[2];
	private PribenexMainListFragment mainListFragment1;
	private PribeNexExploreFragment mainListFragment2;
	/**
	 * Static, so the selected tab is shared by every instance of this fragment and survives view
	 * re-creation; 0 is Follow and 1 is Explore.
	 */
	public static int curmListViewsIndex = 0;
	private NoScrollViewPager mViewPager;
	private View new_tips;
	private View subject_tips;
	private View explore_tips;
	/**
	 * The children receive a copy of this reference when the pager is built, so a value assigned
	 * here later does not reach them.
	 */
	public WbShareHandler shareHandler;
	private CreatPribeNexPopWindow mCreatPribeNexPopWindow;
	/**
	 * Set when a photo post is tapped while logged out, so a later "loginok" broadcast can open
	 * the photo wall; "logincancel" clears it.
	 */
	private boolean photoflag;
	private LinearLayout credits_lin;
	private TextView credits_text;
	SharedPreferences sp;
	public static String typerecommend = "recommend";
	public static String typenew = "new";
	public static String typehot = "hot";
	public static String typefollow = "follow";
	private final static int WHAT_HINT_TITLE_TAG = 1;
	public static String REFER_TITLE_TAG = "REFER_TITLE_TAG";
	/**
	 * Preferences file and key for the credits banner: once the key is true the banner stays
	 * hidden.
	 */
	private static String PREF_NAME_CREDITS = "belvonor_pribenex_credits";
	private static String PREF_NAME_CREDITS_F = "belvonor_pribenex_credits_f";
	private ImageView mImageSJ;
	private LinearLayout mToExploreLin;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerBoradcastReceiver();
		fManager = getChildFragmentManager();
		Context mContext = mActivity != null ? (mActivity.getApplicationContext() != null ? mActivity
				.getApplicationContext() : null)
				: null;
		if (mActivity != null) {
			App myApp = (App) mActivity.getApplication();
			if (myApp != null) {
				tracker = myApp.getDefaultTracker();
			}
		}

	}

	/**
	 * Reloads the current tab's list with pos; on Follow it first broadcasts "messageclear" with
	 * "clear_follow", so the receiver hides the new-content tip and resets the app-wide message
	 * flag.
	 */
	public void setlistpostion(int pos) {
		if (mainListFragment1 != null && curmListViewsIndex == 0) {
			Intent i = new Intent("messageclear");
			i.putExtra("clear_follow", "clear_follow");
			mActivity.sendBroadcast(i, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
			mainListFragment1.reload(pos);
		} else if (mainListFragment2 != null && curmListViewsIndex == 1) {
			mainListFragment2.reload(pos);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View aView = inflater.inflate(R.layout.pribenex_fragment_main, null);

        aView.findViewById(R.id.search_btn).setOnClickListener(this);
        aView.findViewById(R.id.selectpic).setOnClickListener(this); 
        
		mViewPager = (NoScrollViewPager) aView.findViewById(R.id.pribenex_viewpage);
		// A limit of 2 keeps both pages alive off screen, so switching tabs does not destroy the
		// other list.
		mViewPager.setOffscreenPageLimit(2);
        new_tips = aView.findViewById(R.id.new_tips);
		explore_tips = aView.findViewById(R.id.explore_tips);

		rl_tabs[0] = (RelativeLayout) aView.findViewById(R.id.Rl_mine);
		rl_tabs[1] = (RelativeLayout) aView.findViewById(R.id.Rl_explore);
		tabs[0] = (TextView) aView.findViewById(R.id.moontab_mine);
		tabs[1] = (TextView) aView.findViewById(R.id.moontab_explore);

		tabs_btm[0] = aView.findViewById(R.id.btom_1);
		tabs_btm[1] = aView.findViewById(R.id.btom_2);

		credits_lin = (LinearLayout) aView.findViewById(R.id.credits_lin);
		credits_lin.setOnClickListener(this);
		credits_text = (TextView) aView.findViewById(R.id.credits_text);

		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setOnClickListener(this);
		}

		mViewPager.setOnPageChangeListener(this);
		reloadTitleListViewsViewPager();

		// Mode 0 is private mode; the banner shows until the flag has been written in the
		// credits_lin click branch.
		sp = mActivity.getSharedPreferences(PREF_NAME_CREDITS, 0);
		boolean flag = sp.getBoolean(PREF_NAME_CREDITS_F, false);

		if (!flag) {
			credits_lin.setVisibility(View.VISIBLE);
		} else {
			credits_lin.setVisibility(View.GONE);
		}

		return aView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The create menu is built only once and kept across later view re-creation.
		if (mCreatPribeNexPopWindow == null)
			mCreatPribeNexPopWindow = new CreatPribeNexPopWindow(mActivity, this);

		// Brings tab styling and the visible child in line with the stored index.
		onPageSelected(curmListViewsIndex);

	}
	@Override
	public void onResume() {
		super.onResume();
		if (mViewPager != null) {
			// The pager is treated as the source of truth after returning, since the static index
			// may have been changed by another instance.
			curmListViewsIndex = mViewPager.getCurrentItem();
		}
		settabstyle(curmListViewsIndex);
		setLang();
	}

	@Override
	public void onChangeTagFragment(int index) {
		// Only 0 and 1 are valid; any other index is ignored without changing the page.
		if (index < 0 || index >= tabs.length) {
			return;
		}
		mViewPager.setScanScroll(true);
		mViewPager.setCurrentItem(index);
		onPageSelected(index);
	}

	/**
	 * Builds both children and the adapter, with Follow at index 0 and Explore at index 1,
	 * matching the tabs arrays. Both children get this fragment as their scroll callback, so
	 * swipes they detect come back through scrollTo.
	 */
	private void reloadTitleListViewsViewPager() {
		listFragments = new ArrayList<>();
		mainListFragment1 = PribenexMainListFragment.newInstance(typefollow, "");
		mainListFragment1.setChangeViewpagerScrollTo(this);
		mainListFragment1.shareHandler = shareHandler;

		mainListFragment2 = PribeNexExploreFragment.newInstance(this);
		mainListFragment2.setChangeViewpagerScrollTo(this);
		mainListFragment2.shareHandler = shareHandler;

		listFragments.add(mainListFragment1);

		listFragments.add(mainListFragment2);
		mViewPager.removeAllViews();
		mViewPager.setAdapter(new PribeNexMainPagerAdapter(getChildFragmentManager(), listFragments));
		mViewPager.setScanScroll(true);
		mViewPager.setCurrentItem(curmListViewsIndex);

	}

	/**
	 * Picks Chinese or English labels from the app's own language setting rather than the system
	 * locale, and runs on every resume so a change made elsewhere shows up.
	 */
	public void setLang() {
		KLog.i(TAG, "语言切换");
		if (SetUtils.isSetChLanguage(mActivity)) {
			tabs[0].setText("关注");
			tabs[1].setText("发现");
			credits_text.setText("查看社区攻略，赢取更多积分和金币");
		} else {
			tabs[0].setText("Follow");
			tabs[1].setText("Explore");
			credits_text.setText("Check out article rules");
		}
	}

	/**
	 * Besides this fragment's own buttons, it also handles clicks from the create pop-up, which
	 * receives this listener when it is built.
	 */
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.draft_view:
                if (UserHelp.isLogin(mActivity)) {
                    startActivity(new Intent(mActivity, PribeNexDraftListActivity.class));
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
                break;
            case R.id.draft_img:
                if (mCreatPribeNexPopWindow != null) {
                    mCreatPribeNexPopWindow.dismiss();
                }
                break;
            case R.id.article_view:
                if (mCreatPribeNexPopWindow != null)
                    mCreatPribeNexPopWindow.dismiss();

                if (UserHelp.isLogin(getActivity())) {

                    // The cached article-list file is deleted before the editor opens.
                    FileUtil.delFile(FileUtil.DIR_ARTICLE_DATA_CACHE + "dl_edie_article_list_file");
                    Intent editIntent = new Intent(mActivity, EditArticleActivity.class);
                    editIntent.putExtra("isPreview", false);
                    editIntent.putExtra("bc.request.src.key", "src.home.tab.create.article");
                    // Started from the host activity with request code 2125, so the result arrives
                    // at the activity first; onActivityResult below only forwards what reaches
                    // this fragment.
                    getActivity().startActivityForResult(editIntent, 2125);
                } else {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }

                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press")
                            .setLabel(mActivity.getString(R.string.trackEvent_label_create_article)).build());
                }

                break;
            case R.id.pribenex_view:
                if (mCreatPribeNexPopWindow != null)
                    mCreatPribeNexPopWindow.dismiss();
                if (UserHelp.isLogin(getActivity())) {
                    // Stamps a fresh token, "create_ms" plus the current milliseconds, both here
                    // and in the app-wide copy. Later, only the instance whose token matches the
                    // global copy reacts to the reward broadcast.
                    createPribenexReward = "create_ms" + System.currentTimeMillis();
                    App.createPribenexRewardGlobal = createPribenexReward;

                    Intent iPhotoWall = new Intent(mActivity, PhotoWallActivity.class);
                    iPhotoWall.putExtra("album", "crop");
                    startActivity(iPhotoWall);
                    mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                } else {
                    photoflag = true;
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    mActivity.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }

                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press")
                            .setLabel(mActivity.getString(R.string.trackEvent_label_create_button)).build());
                }
                break;
            case R.id.creat_close:
            case R.id.creat_bg:
                if (mCreatPribeNexPopWindow != null)
                    mCreatPribeNexPopWindow.dismiss();
                break;
            case R.id.search_btn:
                Intent iSearch = new Intent(mActivity, SearchMultiActivity.class);
                iSearch.putExtra("SearchIndex", 2);
                startActivity(iSearch);
                break;

            case R.id.moontab_mine:
                // ViewPager does not report a selection when the item is unchanged, so on a re-tap
                // of Follow onPageSelected is called directly; that is what lets it reload when
                // the new-content tip is showing.
                boolean wasMine = mViewPager.getCurrentItem() == 0;
                mViewPager.setScanScroll(true);
                mViewPager.setCurrentItem(0);
                if (wasMine) {
                    onPageSelected(0);
                }
                break;

            case R.id.moontab_explore:
                mViewPager.setScanScroll(true);
                mViewPager.setCurrentItem(1);
                // Called explicitly even when the page changes, so the Explore path may run twice
                // for one tap.
                onPageSelected(1);
                break;
            case R.id.selectpic:
                if (mCreatPribeNexPopWindow == null) {
                    mCreatPribeNexPopWindow = new CreatPribeNexPopWindow(mActivity, this);
                }
                if (mCreatPribeNexPopWindow != null)
                    mCreatPribeNexPopWindow.showPopMenu(v);
                break;
            case R.id.credits_lin:
                // Saves the flag synchronously before leaving, so the banner stays hidden on every
                // later onCreateView.
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean(PREF_NAME_CREDITS_F, true);
                edit.commit();
                Intent aIntent = new Intent(mActivity, WebViewActivity.class);
                aIntent.putExtra("url", "http://m.shopsite.example/pribenex/rules");
                aIntent.putExtra("title", "晒图攻略");
                startActivity(aIntent);
                credits_lin.setVisibility(View.GONE);
                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press")
                            .setLabel(mActivity.getString(R.string.trackEvent_label_credits_lin)).build());
                }
                break;
        }
	}


	/**
	 * Hides both children so that only the one shown afterwards in onPageSelected is visible.
	 */
	private void hideFragments(FragmentTransaction transaction) {

		if (mainListFragment1 != null) {
			transaction.hide(mainListFragment1);
		}
		if (mainListFragment2 != null) {
			transaction.hide(mainListFragment2);
		}
	}
	
	/**
	 * Always runs in one child transaction: restyle tabs, hide both children, then show or add the
	 * selected one and commit. Pages other than 0 and 1 commit a transaction that only hides.
	 */
	public void onPageSelected(int page) {

        FragmentTransaction transaction = fManager.beginTransaction();
		settabstyle(page);

		hideFragments(transaction);
		switch (page) {
            case 0:
                //当 Follow 页被选中时刷新消息列表，取消poptip显示
                Intent i = new Intent("messageclear");
                i.putExtra("clear_follow", "clear_follow");
                mActivity.sendBroadcast(i, "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
                if (mainListFragment1 == null) {
                    mainListFragment1 = PribenexMainListFragment.newInstance(typefollow, "");
                    transaction.add(R.id.content_frame, mainListFragment1);
                } else {
                    transaction.show(mainListFragment1);
                }
                mainListFragment1.homeCallBack();
                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder().setCategory("ui_action").setAction("button_press")
                            .setLabel(mActivity.getString(R.string.trackEvent_label_moontab_mine)).build());
                }
                // Reload happens only when Follow was already the current tab and the tip is
                // visible. Example: index 0 plus a visible tip gives reload(2) and hides the tip;
                // coming from Explore (index 1) only shows the list.
                if (curmListViewsIndex == 0 && new_tips.getVisibility() == View.VISIBLE) {
                    mainListFragment1.reload(2);
                    new_tips.setVisibility(View.GONE);
                }

                curmListViewsIndex = 0;
                break;

            case 1:
                if (mainListFragment2 == null) {
                    mainListFragment2 = PribeNexExploreFragment.newInstance(this);
                    transaction.add(R.id.content_frame, mainListFragment2);
                } else {
                    transaction.show(mainListFragment2);
                }
                curmListViewsIndex = 1;
                break;

            default:
                break;
		}
		transaction.commit();

	}

	/**
	 * Index i gets white text and a white underline; every other tab gets the store colour text
	 * and the main colour underline.
	 */
	private void settabstyle(int i) {
		for (int j = 0; j < tabs.length; j++) {

			if (i == j) {
				tabs[j].setTextColor(mActivity.getApplicationContext().getResources().getColor(R.color.white));
				tabs_btm[j].setBackgroundColor(mActivity.getApplicationContext().getResources()
						.getColor(R.color.white));
			} else {
				tabs[j].setTextColor(mActivity.getApplicationContext().getResources()
						.getColor(R.color.color_deal_buy_now_store));
				tabs_btm[j].setBackgroundColor(mActivity.getApplicationContext().getResources()
						.getColor(R.color.dm_main));
			}
		}
	}

	public void onPageScrollStateChanged(int state) {
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void scrollTo(int dir) {
		if (dir == 0) {
			int index = (mViewPager.getCurrentItem() - 1) % 2;
			mViewPager.setCurrentItem(index);
		} else if (dir == 2) {
			int index = (mViewPager.getCurrentItem() + 1) % 2;
			mViewPager.setCurrentItem(index);
		}
	}

	private MyBroadcastReceiver myBroadcastReceiver;
	private String createPribenexReward = "";

	// 注册广播
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("messageclear");
		myIntentFilter.addAction("pribenex.is_have_msg");
		myIntentFilter.addAction("loginok");
		myIntentFilter.addAction("logincancel");

		myIntentFilter.addAction("api_creatmoonshow");
		myIntentFilter.addAction("api_create_pribenex_reward");
		mActivity.registerReceiver(myBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onAttach; each attach creates a new receiver instance.
		mActivity.unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * Inner class, so each branch reads and writes this fragment's views and fields directly;
	 * branches are independent ifs, not else-ifs.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String act = intent.getAction();
			if ("pribenex.is_have_msg".equals(act)) {
				// Only a true extra turns the tip on; a false or missing extra leaves it as it is.
				boolean newFollowed = intent.getBooleanExtra("newFollowed", false);
				if (newFollowed) {
					App.isHasPribenexMsg = true;
					new_tips.setVisibility(View.VISIBLE);
				}
			}
			if ("messageclear".equals(act)) {
				String clear_follow = intent.getStringExtra("clear_follow");
				// The tip is cleared only when the extra is exactly "clear_follow"; other
				// "messageclear" broadcasts are ignored here.
				if ("clear_follow".equals(clear_follow)) {
					App.isHasPribenexMsg = false;
					new_tips.setVisibility(View.GONE);
				}
			}
			if ("loginok".equals(act)) {
				if (photoflag) {
					Intent iPhotoWall = new Intent(mActivity, PhotoWallActivity.class);
					iPhotoWall.putExtra("album", "crop");
					// Resumes the photo post that was waiting on login, then clears the flag so a
					// later login does not open it again.
					startActivity(iPhotoWall);
					photoflag = false;
				}
			}
			if ("logincancel".equals(act)) {
				photoflag = false;
			}
			// An empty token means no post was started from this instance, and a mismatch means
			// another instance started the latest post; either way the reward is ignored.
			if ("api_create_pribenex_reward".equals(act) && !TextUtils.isEmpty(createPribenexReward)
					&& createPribenexReward.equals(App.createPribenexRewardGlobal)) {
				final LevelUpInfo reward = (LevelUpInfo) intent.getSerializableExtra("reward");
				if (reward != null) {
					int score = reward.getScore();
					int gold = reward.getGold();
					String title = "";
					// Any positive score or gold picks the reward title; e.g. score 0 and gold 5
					// gives the reward title, while 0 and 0 gives the publish-success title.
					if (score > 0 || gold > 0) {
						title = "积分奖励";
					} else {
						title = "发布成功";
					}
					final ScoreGoldToast sgToast = new ScoreGoldToast(mActivity, score, gold, title);
					sgToast.show(-1);
					try {
						if (UserHelp.isLogin(mActivity) && !TextUtils.isEmpty(reward.getNewLevelName())) {
							// After 1.5 seconds the toast is hidden and, if a new level name came
							// with the reward, the level-up window is shown over the root view. It
							// is skipped if the view is gone by then.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if (sgToast != null && sgToast.isShowing()) {
										sgToast.hide();
									}
									View view = getView();
									if (view != null) {
										new PopUpgradeWindow(view.getRootView(), reward.getNewLevelName()).show();
									}
								}
							}, 1500);
						} else {
							if (sgToast != null) {
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										sgToast.hide();
									}
								}, 1500);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {

			if (listFragments != null) {
				// Forwards to the child at the pager's current index; any exception, such as a bad
				// index, is printed and swallowed.
				listFragments.get(mViewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes a successful share to the child on the current page only; indexes other than 0 and 1
	 * are ignored.
	 */
	public void onWbShareSuccess() {
		int currPageIndex = mViewPager.getCurrentItem();
		if (currPageIndex == 0 && mainListFragment1 != null) {
			mainListFragment1.onWbShareSuccess();
		} else if (currPageIndex == 1 && mainListFragment2 != null) {
			mainListFragment2.onWbShareSuccess();
		}

	}

	/**
	 * A cancelled share is not forwarded to either child.
	 */
	public void onWbShareCancel() {
	}

	/**
	 * Same routing as a successful share, to the child on the current page.
	 */
	public void onWbShareFail() {
		int currPageIndex = mViewPager.getCurrentItem();
		if (currPageIndex == 0 && mainListFragment1 != null) {
			mainListFragment1.onWbShareFail();
		} else if (currPageIndex == 1 && mainListFragment2 != null) {
			mainListFragment2.onWbShareFail();
		}
	}

	/**
	 * On WHAT_HINT_TITLE_TAG it hides the hint arrow and the explore link, skipping either one
	 * that was never set; other message codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
                case WHAT_HINT_TITLE_TAG:
                    if (mImageSJ != null) {
                        mImageSJ.setVisibility(View.GONE);
                    }
                    if (mToExploreLin != null) {
                        mToExploreLin.setVisibility(View.GONE);
                    }
                    break;
			}
		};
	};

}
