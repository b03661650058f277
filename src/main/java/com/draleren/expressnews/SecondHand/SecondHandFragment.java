/*
 * Shows a forum hub screen: a header with a message badge, a pull-to-refresh scroll view holding
 * five forum rows, a banner carousel and three hot-thread rows with a link to the full hot-thread
 * list. All content comes from one held response, which is written either by the network callback
 * or by a pool thread reading the cache. Both writers lock on the fragment, and both then post
 * message 1. parserMessage turns that message into updateForumData, which redraws every row from
 * the held response. onCreateView must set up the handler and views before any data arrives,
 * because both writers use mHandler and the redraw touches the views.
 */
package com.draleren.expressnews.SecondHand;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mb.library.ui.activity.BaseSimpleFragment;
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
 * Fragment for the classifieds forum hub. It holds five fixed forum rows, a banner carousel and up
 * to three hot-thread rows, all filled from one BeanBBSHot response that comes either from the
 * network or from the "BBS_FORUM" cache file. mActivity is set by the one-argument constructor,
 * or from the attached activity in onCreateView when the fragment is rebuilt through the
 * no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class SecondHandFragment  extends BaseSimpleFragment implements AdGallery.ADScrollListener, ViewPager.OnPageChangeListener,
        TabPageIndicator.OnTabReselectedListener, AdapterView.OnItemSelectedListener, XScrollView.IXScrollViewListener {

    private static final String TAG = SecondHandFragment.class.getSimpleName();

    /**
     * Pull-down calls onRefresh, which requests fresh data. Pull-up calls onLoadMore, which only
     * stops the indicators, because nothing is paged here.
     */
    private XScrollView mXScrollView;
    private BannerAdView mBannerAdView;

    /**
     * Each handler keeps its row view and the fid it was built with. updateForumData matches that
     * fid against the response's forum list to fill the row.
     */
    private ForumItemHandler mSecondMarketItem;
    private ForumItemHandler mCarForumItem;
    private ForumItemHandler mZufangForumItem;
    private ForumItemHandler mHelpForumItem;
    private ForumItemHandler mChatForumItem;

    /**
     * Filled with hot threads at indices 0, 1 and 2; a row whose index is past the list end gets
     * null.
     */
    HotThreadItemHandler mHotThreadItemHandler0;
    HotThreadItemHandler HotThreadItemHandler1;
    HotThreadItemHandler HotThreadItemHandler2;
    private TextView mAllHotThreadsNum;

    /**
     * Non-null means a response is held, so getData redraws it instead of requesting and the cache
     * is not read. It is written under the fragment lock, and updateForumData reads it only after
     * message 1 has been posted.
     */
    private BeanBBS.BeanBBSHot mGetBBSHotResponseData;
    private TextView mPushNewMsg;

    private Activity mActivity;

    /**
     * Stays GONE until a response with at least one hot thread is drawn.
     */
    LinearLayout mHotThreadLayout;
    LinearLayout mLinearLayout;

    public SecondHandFragment() {
    }

    public SecondHandFragment(Activity aActivity) {
        this.mActivity = aActivity;
    }

    /**
     * Order matters: initHandler comes first because getData and the data writers post through
     * mHandler, and setupView comes before data because the redraw fills its views. getCache runs
     * after getData, so it reads the file only while no response is held.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Inflated without a parent, so root layout params from the XML are not applied against a
        // container.
        View mMainView = inflater.inflate(R.layout.belvonor_second_zufang_main_layout, null);
        initHandler();
        setupView(mMainView);
        getData();
        getCache();
        return mMainView;
    }

    /**
     * When the fragment's view is rebuilt while its instance still holds a response, the response
     * is redrawn at once without a network call. Otherwise fresh data is asked for through the
     * inherited requestData.
     */
    private void getData() {
        if (mGetBBSHotResponseData == null) {
            requestData(0);
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    private void getCache() {
        // The cache is read only while no response is held yet. The network reply and the cache
        // read can both arrive; the cached response is stored only if no response is held by then.
        if (mGetBBSHotResponseData == null && isHaveCache()) {
            ThreadPoolUtils.getInstance().execute(
                    new Runnable() {

                        @Override
                        public void run() {
                            getDataFromCache();
                        }
                    }
            );
        }
    }

    /**
     * Runs on a pool thread. It writes mGetBBSHotResponseData and mAds under the fragment lock only
     * while no response is held, and then posts message 1. Nothing is posted when the file is
     * empty or parsing fails.
     */
    private void getDataFromCache() {
        try {
            byte[] datas = FileUtil.getFileContent(FileUtil.DIR_CACHE + "BBS_FORUM");
            if (datas != null) {
                try {
                    // The cached bytes are read as UTF-8 text before being parsed into the same
                    // bean type the network returns.
                    String json = new String(datas, "utf-8");

                    BeanBBS.BeanBBSHot aCached = JSON.parseObject(json, BeanBBS.BeanBBSHot.class);
                    if (aCached != null && aCached.getResponseData() != null) {
                        // The null check repeats under the lock because onProtocalSuccess may have
                        // stored a network response since getCache ran; a held network response is
                        // never replaced by the cached one.
                        synchronized (this) {
                            if (mGetBBSHotResponseData == null) {
                                mGetBBSHotResponseData = aCached;
                                mAds = mGetBBSHotResponseData.getResponseData().getBanners();
                                mHandler.sendEmptyMessage(1);
                            }
                        }
                    }

                    // The raw cache text is logged even when it was not stored.
                    KLog.d( TAG, "load bbs hot : " + json);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header first, then the scroll body: the content view is inflated separately, all rows are
     * added to it, and only then is it handed to the scroll view.
     */
    protected void setupView(View aView) {
        initHeaderLayout(aView);
        mXScrollView = (XScrollView) aView.findViewById(R.id.main_view_layout);

        mXScrollView.setPullRefreshEnable(true);
        mXScrollView.setPullLoadEnable(true);
        mXScrollView.setIXScrollViewListener(this);

        View aContentView = LayoutInflater.from(mActivity)
                .inflate(R.layout.belvonor_second_zufang_content, null);
        mLinearLayout = (LinearLayout) aContentView.findViewById(R.id.main_layout);
        mBannerAdView = (BannerAdView) aContentView.findViewById(R.id.bannerAdView);
        mHotThreadLayout = (LinearLayout) aContentView.findViewById(R.id.hot_threads_layout);

        buildBaseForumInfo();
        buildHotThreadsView();
        mXScrollView.setView(aContentView);
    }

    /**
     * Adds five rows in a fixed order with a divider between each pair, so there are four dividers
     * and none after the last row. The first two rows open the location list; the other three open
     * the tab list through forward2SecondTab.
     */
    private void buildBaseForumInfo() {
        mCarForumItem = new ForumItemHandler(mActivity, ForumId.ForumId_Car);
        mCarForumItem.setBaseData(R.drawable.belvonor_forum_icon_car, "汽车买卖");
        mLinearLayout.addView(mCarForumItem.mView);
        mLinearLayout.addView(LayoutInflater.from(mActivity).inflate(R.layout.belvonor_line_layout, null));

        mZufangForumItem = new ForumItemHandler(mActivity, ForumId.ForumId_Zufang);
        mZufangForumItem.setBaseData(R.drawable.belvonor_forum_icon_zufang, "租房信息");
        mLinearLayout.addView(mZufangForumItem.mView);
        mLinearLayout.addView(LayoutInflater.from(mActivity).inflate(R.layout.belvonor_line_layout, null));

        mSecondMarketItem = new ForumItemHandler(mActivity, ForumId.ForumId_Market);
        mSecondMarketItem.setBaseData(R.drawable.belvonor_forum_icon_market, "二手市场");
        mLinearLayout.addView(mSecondMarketItem.mView);
        mLinearLayout.addView(LayoutInflater.from(mActivity).inflate(R.layout.belvonor_line_layout, null));

        mHelpForumItem = new ForumItemHandler(mActivity, ForumId.ForumId_Help);
        mHelpForumItem.setBaseData(R.drawable.belvonor_forum_icon_help, "帮你问问");
        mLinearLayout.addView(mHelpForumItem.mView);
        mLinearLayout.addView(LayoutInflater.from(mActivity).inflate(R.layout.belvonor_line_layout, null));

        mChatForumItem = new ForumItemHandler(mActivity, ForumId.ForumId_Chat);
        mChatForumItem.setBaseData(R.drawable.belvonor_forum_icon_chat, "闲聊");
        mLinearLayout.addView(mChatForumItem.mView);

        mCarForumItem.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                forward2SecondTab(mChatForumItem.fid, "闲聊灌水");
            }
        });
    }

    private void forward2Market() {
        forward2SecondTab(mSecondMarketItem.fid, "二手市场");
    }

    /**
     * Passes the forum id and screen title as the "fid" and "title" extras.
     */
    private void forward2SecondTab(String aFid, String aTitle) {
        Intent aIntent = new Intent(mActivity, SecondTabListActivity.class);
        aIntent.putExtra("title", aTitle);
        aIntent.putExtra("fid", aFid);
        mActivity.startActivity(aIntent);
    }

    /**
     * Uses the same extra keys as forward2SecondTab but opens the location list screen.
     */
    private void forward2Location(String fid, String title) {
        Intent aIntent = new Intent(getActivity(), SecondLocationActivity.class);
        aIntent.putExtra("title", title);
        aIntent.putExtra("fid", fid);
        mActivity.startActivity(aIntent);
    }

    /**
     * Each of the three hot-thread rows is followed by a divider, and the "all threads" row comes
     * last. The count text on that row is set on each redraw.
     */
    private void buildHotThreadsView() {
        mHotThreadItemHandler0 = new HotThreadItemHandler(mActivity);
        HotThreadItemHandler1 = new HotThreadItemHandler(mActivity);
        HotThreadItemHandler2 = new HotThreadItemHandler(mActivity);

        mHotThreadLayout.addView(mHotThreadItemHandler0.mView);
        mHotThreadLayout.addView(LayoutInflater.from(mActivity).inflate(R.layout.belvonor_line_layout, null));
        mHotThreadLayout.addView(HotThreadItemHandler1.mView);
        mHotThreadLayout.addView(LayoutInflater.from(mActivity).inflate(R.layout.belvonor_line_layout, null));
        mHotThreadLayout.addView(HotThreadItemHandler2.mView);
        mHotThreadLayout.addView(LayoutInflater.from(mActivity).inflate(R.layout.belvonor_line_layout, null));

        View aAllView = LayoutInflater.from(mActivity).inflate(R.layout.belvonor_all_threads_layout, null);
        mAllHotThreadsNum = ((TextView)aAllView.findViewById(R.id.all_hot_thread_num));
        aAllView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                forwar2HotThreadList();
            }
        });
        mHotThreadLayout.addView(aAllView);
        // Hidden until updateForumData sees a non-empty hot-thread list.
        mHotThreadLayout.setVisibility(View.GONE);
    }

    /**
     * Checks only that the file exists; empty or unparsable content is handled in
     * getDataFromCache.
     */
    private boolean isHaveCache() {
        return FileUtil.isEixstsFile(FileUtil.DIR_CACHE + "BBS_FORUM");
    }

    /**
     * Reachable only from the "all threads" row, which becomes visible only after a response is
     * drawn, so the held response is non-null here. The list is copied into an ArrayList so it can
     * go in as a Serializable extra.
     */
    private void forwar2HotThreadList() {
        Intent aIntent = new Intent(mActivity, HotThreadListActivity.class);
        ArrayList<ThreadItem> list = new ArrayList<ThreadItem>(mGetBBSHotResponseData.getResponseData().getHotThreads());
        aIntent.putExtra("list", list);
        mActivity.startActivity(aIntent);
    }

    /**
     * Shows the header and routes the menu and bbs buttons to this fragment's onClick.
     */
    private void initHeaderLayout(View aView) {
        RelativeLayout aHeaderLayout = (RelativeLayout) aView.findViewById(R.id.main_header_layout);
        aHeaderLayout.setVisibility(View.VISIBLE);
        ImageView aMenuBtn = (ImageView) aView.findViewById(R.id.menu_btn);
        aMenuBtn.setOnClickListener(this);

        Button aSearchBtn = (Button) aView.findViewById(R.id.bbs_btn);

        aMenuBtn.setOnClickListener(this);
        aSearchBtn.setOnClickListener(this);

        mPushNewMsg = (TextView) aView.findViewById(R.id.push_new_msg);
    }

    /**
     * Dispatches on view id. The add button opens the column editor for a result with request code
     * 1, the bbs button opens the forum site in the system browser, and any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_view:
                back2Top();
                break;
            case R.id.add_btn:
                Intent aIntent = new Intent(mActivity, EditColumnActivity.class);
                startActivityForResult(aIntent, 1);
                break;
            case R.id.bbs_btn:
                ForwardUtils.forward2SysWeb("http://www.forum.example", getActivity());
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
            // position is used directly as an index into mAds. Any exception, including an
            // out-of-range index, is only printed.
            forward(mAds.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the target by schemeType. With "1", schemeUrl is used as a deal id and the time is
     * fixed at "0". With "2", schemeUrl opens in the in-app web view, and with "3" it opens
     * through an ACTION_VIEW intent. Any other type, including null, does nothing. If no app
     * handles the "3" intent, the exception reaches the catch in onItemClick.
     */
    private void forward(Banner item) throws Exception {
        if ("1".equalsIgnoreCase(item.schemeType)) {
            Deal aDeal = new Deal();
            aDeal.dealId = item.schemeUrl;
            aDeal.time = "0";
            ForwardUtils.forward2DealDetail(mActivity, aDeal);
        } else if ("2".equalsIgnoreCase(item.schemeType)) {
            // showAd has already URL-decoded schemeUrl once, in place.
            ForwardUtils.forward2Web("", item.schemeUrl, mActivity);
        } else if ("3".equalsIgnoreCase(item.schemeType)) {
            Intent aIntent = new Intent(Intent.ACTION_VIEW);
            Log.e("url ======>", item.schemeUrl);
            aIntent.setData(Uri.parse(item.schemeUrl));
            mActivity.startActivity(aIntent);
        }
    }

    /**
     * Only BeanBBSHot results are used. Unlike the cache path, this one always overwrites the held
     * response, so a network reply replaces a cached one. The redraw message is posted after the
     * lock is released.
     */
    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        if (obj instanceof BeanBBS.BeanBBSHot) {
            synchronized (this) {
                mGetBBSHotResponseData = (BeanBBS.BeanBBSHot) obj;
                mAds = mGetBBSHotResponseData.getResponseData().getBanners();
            }
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * schemaDef is ignored; every call asks for hot data with the same fixed id string, and the
     * reply returns through onProtocalSuccess.
     */
    @Override
    protected void request(int schemaDef) {
        APIBBS api = new APIBBS(mActivity);
        api.getBBSHot("46,69,48,52,41", this, null);
    }

    /**
     * Message 1 is the only message handled; it comes from getData, the cache reader and
     * onProtocalSuccess.
     */
    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            case 1:
                updateForumData();
                break;
        }
    }

    /**
     * Stops both pull indicators; it runs on every redraw and on each load-more.
     */
    private void onLoad() {
        mXScrollView.stopRefresh();
        mXScrollView.stopLoadMore();
    }

    /**
     * Runs only after message 1, so mGetBBSHotResponseData is set. Each forum row gets the first
     * ForumItem whose fid matches, or null. With two hot threads, rows 0 and 1 get items and row 2
     * gets null. The "all" text shows the full count, so seven threads give "(7)".
     */
    private void updateForumData() {
        onLoad();
        showAd(mAds);
        mCarForumItem.setData(getForumDataById(mCarForumItem.fid));
        mZufangForumItem.setData(getForumDataById(mZufangForumItem.fid));
        mSecondMarketItem.setData(getForumDataById(mSecondMarketItem.fid));
        mHelpForumItem.setData(getForumDataById(mHelpForumItem.fid));
        mChatForumItem.setData(getForumDataById(mChatForumItem.fid));

        // When the list is empty the rows keep their earlier data, but the next line hides the
        // whole section.
        if (!mGetBBSHotResponseData.getResponseData().getHotThreads().isEmpty()) {
            mHotThreadItemHandler0.setData(getThreadItemByIndex(0));
            HotThreadItemHandler1.setData(getThreadItemByIndex(1));
            HotThreadItemHandler2.setData(getThreadItemByIndex(2));
        }

        mHotThreadLayout.setVisibility(mGetBBSHotResponseData.getResponseData().getHotThreads().isEmpty() ? View.GONE : View.VISIBLE);
        mAllHotThreadsNum.setText("查看全部热帖(" + mGetBBSHotResponseData.getResponseData().getHotThreads().size() + ")");
    }

    /**
     * Returns null for an index at or past the list size instead of throwing.
     */
    private ThreadItem getThreadItemByIndex(int aIndex) {
        return mGetBBSHotResponseData.getResponseData().getHotThreads().size() > aIndex ? mGetBBSHotResponseData.getResponseData()
                .getHotThreads().get(aIndex) : null;

    }

    /**
     * Linear scan: with duplicate fids the first match wins, and null comes back when none
     * matches.
     */
    private ForumItem getForumDataById(String aId) {
        List<ForumItem> aDatas = mGetBBSHotResponseData.getResponseData().getForums();
        for (ForumItem item : aDatas) {
            if (item.fid.equals(aId)) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onTabReselected(int position) {

    }

    /**
     * mAds is the held response's banner list, set together with the response. mDecodedAds is the
     * last list that showAd decoded; the two are compared by identity.
     */
    private List<Banner> mAds;
    private List<Banner> mDecodedAds;

    /**
     * Updated from the pager's page selection.
     */
    private int mCurrentPosition = 0;

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void doScrollToRight(boolean isFirst) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
    }

    @Override
    public void cancelScroll() {
    }

    /**
     * Null check covers calls made before onCreateView has found the badge. A count of 0 or less
     * hides it, 5 shows "5", and 150 shows "99+".
     */
    public void setPushNotify(int count) {
        if (mPushNewMsg != null) {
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
     * Hides the badge without changing any count.
     */
    public void clickPush() {
        if (mPushNewMsg != null) {
            mPushNewMsg.setVisibility(View.GONE);
        }
    }

    /**
     * The reply replaces the held response and posts message 1, and that redraw stops the refresh
     * indicator.
     */
    @Override
    public void onRefresh() {
        requestData(0);
    }

    @Override
    public void onLoadMore() {
        onLoad();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * A null or empty list hides the carousel. Otherwise each Banner becomes one carousel entity,
     * in list order, and the full list replaces the carousel contents.
     */
    public void showAd(List<Banner> listItem) {
        if (listItem == null || listItem.isEmpty()) {
            mBannerAdView.setVisibility(View.GONE);
        } else {
            mBannerAdView.setVisibility(View.VISIBLE);
            List<AdEntity> aBanners = new ArrayList<>();
            for (Banner aBanner : listItem) {
                // Each banner URL is decoded in place once per response (a redraw of the held
                // response keeps it): the banner's click (BelvonorBanner) and forward read it.
                if (listItem != mDecodedAds) {
                    // Decoding twice would change a URL: "%253A" decodes to "%3A" and then to ":",
                    // which is why a list is only decoded when it is not the last decoded list.
                    aBanner.schemeUrl = URLDecoder.decode(aBanner.schemeUrl);
                }
                BelvonorBanner aBelvonorBanner = new BelvonorBanner(getActivity());
                aBelvonorBanner.mImgeUrl = aBanner.image;
                aBelvonorBanner.imageH = aBanner.height;
                aBelvonorBanner.imageW = aBanner.width;
                aBelvonorBanner.item = aBanner;
                aBanners.add(aBelvonorBanner);
            }
            mDecodedAds = listItem;
            mBannerAdView.setAdList(aBanners);
        }
    }

}
