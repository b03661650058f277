/*
 * Shows guide articles as a set of swipeable tabs, one ShoppingGuideListFragment per category, in
 * a ViewPager tied to a TabPageIndicator. onCreate reads an optional source id and category id
 * from the intent. reloadTitleListViewsViewPager rebuilds every fragment and a new adapter from
 * the list held by mCategoryList. A category request started by request(0) comes back through
 * onProtocalSuccess, is posted to mHandler as message 1, and is handled in parserMessage, which
 * stores the items and rebuilds the pages. A sort order chosen from the rank menu is kept in
 * mRankState and pushed to each fragment whose own state differs when its page is selected.
 */
package com.draleren.expressnews.shoppingguide.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.CalleTo.CalleTo.ProtocalProcess.Api.Category.APICategory;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Category.BeanShoppingGuideCategory;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Category.ShoppingGuideCategory;
import com.alibaba.fastjson.JSON;
import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleAppCompatAct;
import com.mb.library.ui.core.internal.OnDmItemClickListener;
import com.mb.library.ui.widget.MPopRankMenu;
import com.mb.library.ui.widget.TabPageIndicator;
import app.util.StringUtils;
import com.draleren.expressnews.model.ForwardUtils;
import com.draleren.expressnews.more.set.SetUtils;
import com.draleren.expressnews.shoppingguide.GuideCategoryEditGridPopMenu;
import com.draleren.expressnews.shoppingguide.GuideCategoryListShow;
import app.category.CategoryGroup;

import java.util.ArrayList;
import java.util.List;

public class ShoppingGuidePagerActivity extends BaseSimpleAppCompatAct implements ViewPager.OnPageChangeListener, TabPageIndicator.OnTabReselectedListener, OnDmItemClickListener, GuideCategoryEditGridPopMenu.IReloadView {

    ImageView mBack;
    TextView mTvTitle;
    TextView mTvRank;
    RelativeLayout mTabLayout;

    TabPageIndicator mPagerIndicator;
    ViewPager mViewPager;

    ShoppingGuidePagerAdapter mAdapter;
    ArrayList<ShoppingGuideListFragment> mListFragments = new ArrayList<ShoppingGuideListFragment>();
    /**
     * Page to show after each rebuild; parserMessage sets it from mSourceCategorId, and
     * reloadViewById sets it from the id chosen in the edit popup.
     */
    private int currListViewsIndex = 0;

    /**
     * True from SETTLING until IDLE, so onTabReselected can tell a tap that switched pages from a
     * tap on the tab already shown.
     */
    private boolean mPagerStateSettling = false;

    ArrayList<ShoppingGuideCategory> mDatas = new ArrayList<ShoppingGuideCategory>();

    /**
     * 0 is labelled latest and any other value hottest; this is the activity's choice, and a
     * fragment's own mRankState may lag behind it until that page is selected.
     */
    int mRankState = 0;
    boolean isNeedFlingLeft = true;
    ImageView mSearch;
    private ImageView mBtnRankCategory;

    MPopRankMenu mRankMenu;

    private GuideCategoryListShow mCategoryList;
    private String sourceId = "";

    /**
     * -1 means no category was asked for; otherwise it holds the integer from the "id" extra.
     */
    private int mSourceCategorId = -1;

    boolean isNeedClearSrcId = false;
    boolean hasSendBroadcast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_guide_viewpager_layout);
        Intent intent = getIntent();

        if (intent.hasExtra("sourceId")) {
            sourceId = intent.getStringExtra("sourceId");
        }

        // Checked after "sourceId", so "source_id" wins when an intent carries both.
        if (intent.hasExtra("source_id")) {
            sourceId = intent.getStringExtra("source_id");
        }
        if (intent.hasExtra("id")) {
            String id = intent.getStringExtra("id");
            // Parsing happens only for a non-empty string that passes isInteger; any other value
            // leaves the -1 default.
            if (!TextUtils.isEmpty(id) && StringUtils.isInteger(id)) {
                mSourceCategorId = Integer.parseInt(id);
            }
        }
        mCategoryList = new GuideCategoryListShow(this);

        init(0);
    }

    @Override
    protected void setupView() {
        mRankMenu = new MPopRankMenu(this);
        mRankMenu.setOnDmItemListener(this);

        mBack = (ImageView) this.findViewById(R.id.btn_back);
        mTvTitle = (TextView) this.findViewById(R.id.tv_title);
        mTvTitle.setText(SetUtils.isSetChLanguage(ShoppingGuidePagerActivity.this) ? "攻略文章" : "Guides");
        mTvRank = (TextView) this.findViewById(R.id.tv_rank);
        if (SetUtils.isSetChLanguage(this)) {
            mTvRank.setText(mRankState == 0 ? "最新排序" : "热门排序");
        } else {
            mTvRank.setText(mRankState == 0 ? "Latest" : "Hottest");
        }
        mBack.setOnClickListener(this);
        mTvRank.setOnClickListener(this);

        mTabLayout = (RelativeLayout) this.findViewById(R.id.tab_layout);

        mSearch = (ImageView) this.findViewById(R.id.btn_search);
        mSearch.setOnClickListener(this);
        
        mBtnRankCategory = (ImageView) findViewById(R.id.btn_rank_category);
        mBtnRankCategory.setOnClickListener(this);

        mViewPager = (ViewPager) this.findViewById(R.id.viewpage);

        mPagerIndicator = (TabPageIndicator) this.findViewById(R.id.indicator);

        // Pages and adapter are built before setViewPager, so the pager already has an adapter
        // when it is attached to the indicator.
        reloadTitleListViewsViewPager();

        mPagerIndicator.setOnPageChangeListener(this);
        mPagerIndicator.setOnTabReselectedListener(this);
        mPagerIndicator.setViewPager(mViewPager);

        // Slide-back is turned off while a finger is down or moving on the tabs, so dragging the
        // tab strip is not taken as a back swipe. Returning false lets the indicator still handle
        // the event.
        mPagerIndicator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        ShoppingGuidePagerActivity.this.setSlideBackEnabled(false);
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        ShoppingGuidePagerActivity.this.setSlideBackEnabled(true);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        ShoppingGuidePagerActivity.this.setSlideBackEnabled(false);
                        break;
                    }
                    default: {
                        ShoppingGuidePagerActivity.this.setSlideBackEnabled(true);
                        break;
                    }
                }

                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_rank:
                // With no pages, getCurrentItem has no fragment to read, so the menu is not shown.
                if (mListFragments.isEmpty()) {
                    break;
                }
                // The popup is preselected with the current fragment's rank state, which can
                // differ from mRankState until that page is selected.
                mRankMenu.setDefaultItemChecked(mListFragments.get(mViewPager.getCurrentItem()).mRankState);
                mRankMenu.showPopMenu(v.getRootView());
                break;
            case R.id.btn_search:
                ForwardUtils.searchGuide(this, "");
                break;
            case R.id.btn_rank_category:
				try {
					// Any exception, for example an empty mDatas, is printed and no popup appears.
					// The popup receives a copy of mDatas, so reordering inside it does not touch
					// this list directly.
					String mCurrentSelectedCategoryId = "" + mDatas.get(mViewPager.getCurrentItem()).getId(); 
					ArrayList<ShoppingGuideCategory> rankDatas = new ArrayList<ShoppingGuideCategory>();
					rankDatas.addAll(mDatas);
					GuideCategoryEditGridPopMenu editMenu = new GuideCategoryEditGridPopMenu(ShoppingGuidePagerActivity.this, mCurrentSelectedCategoryId, rankDatas);
					editMenu.setIReloadView(this);
					editMenu.showAsDrop(mTabLayout);
				} catch (Exception e) {
					e.printStackTrace();
				}
                break;
        }
    }

    @Override
    public void finish() {
        // Cleared before finishing so the source id is not reused for this instance.
        sourceId = "";
        super.finish();
    }

    /**
     * Discards all fragments and rebuilds one per category from mCategoryList. Each category is
     * copied into a CategoryGroup by a JSON round trip, since the fragment factory takes that
     * type.
     */
    private void reloadTitleListViewsViewPager() {
        mListFragments.clear();

        mDatas = mCategoryList.getCategoryList();

        List<String> aName = new ArrayList<String>();
        if (mDatas != null) {
            for (int i = 0, j = mDatas.size(); i < j; i++) {
                ShoppingGuideCategory guideCategory = mDatas.get(i);
                String title = guideCategory.getName();
                boolean hasNeedTopSource = false;
                // Source id rule: with no requested category only the first tab gets sourceId;
                // otherwise each tab whose id matches gets it. Example: mSourceCategorId 7 and ids
                // [3, 7, 9] give "", sourceId, "".
                if (mSourceCategorId == -1) {
                    hasNeedTopSource = true;
                }
                else if (mSourceCategorId == guideCategory.getId()) {
                    hasNeedTopSource = true;
                }
                ShoppingGuideListFragment fragment = ShoppingGuideListFragment.newInstance(JSON.parseObject(JSON.toJSONString(mDatas.get(i)), CategoryGroup.class));
                if (mSourceCategorId == -1) {
                    fragment.setSourceId(hasNeedTopSource && i == 0 ? sourceId : "");
                }
                else {
                    fragment.setSourceId(hasNeedTopSource ? sourceId : "");
                }
                mListFragments.add(fragment);
                aName.add(title);
            }
        }

        // Old page views are dropped before the new adapter is installed, because all fragments
        // are new instances.
        mViewPager.removeAllViews();
        mViewPager.setAdapter(new ShoppingGuidePagerAdapter(getSupportFragmentManager(), mListFragments, aName));


        mViewPager.setCurrentItem(currListViewsIndex);
        // The size check guards the rank read when the rebuilt list is shorter than the stored
        // index; the rank label then follows that fragment's state.
        if (mListFragments != null && currListViewsIndex < mListFragments.size()) {
            mRankState = mListFragments.get(currListViewsIndex).mRankState;
            if (SetUtils.isSetChLanguage(this)) {
                mTvRank.setText(mRankState == 0 ? "最新排序" : "热门排序");
            } else {
                mTvRank.setText(mRankState == 0 ? "Latest" : "Hottest");
            }
        }
    }

    private void reloadView() {
        reloadTitleListViewsViewPager();
        // The indicator is told to refresh so its tabs match the new adapter.
        mPagerIndicator.notifyDataSetChanged();
    }

    @Override
    public void onReLoadData() {
        // Reload requests from the edit popup fetch categories from the server again.
        request(0);
    }

    @Override
    protected void request(int schemaDef) {
        // Only schema 0 issues a request; other values do nothing.
        switch (schemaDef) {
            case 0: {
                APICategory apiCategory = new APICategory(this);
                apiCategory.requestShoppingGuideCategory(this, null);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void parserMessage(Message msg) {
        switch (msg.what) {
            // Message 1 is posted only by onProtocalSuccess with a BeanShoppingGuideCategory.
            case 1: {
                if (mDatas == null) {
                    mDatas = new ArrayList<ShoppingGuideCategory>();
                }
                mDatas.clear();
                BeanShoppingGuideCategory guideCategory = (BeanShoppingGuideCategory) msg.obj;
                if (guideCategory != null) {
                    if (guideCategory.getResultCode() == 0) {
                        if (guideCategory.getResponseData() != null) {
                            if (guideCategory.getResponseData().getItems() != null) {
                            	// The items are saved as JSON and then read back through
                            	// mCategoryList, so mDatas comes from the same source
                            	// reloadTitleListViewsViewPager uses.
                            	GuideCategoryListShow.saveGuideCategoryListToFile(this, JSON.toJSONString(guideCategory.getResponseData().getItems()));
                            	if (mCategoryList == null) {
    								mCategoryList = new GuideCategoryListShow(this);
    							}
                            	ArrayList<ShoppingGuideCategory> list = mCategoryList.getCategoryList();
                            	mDatas.addAll(list);
                                if (mDatas != null) {
                                    // The last matching id sets the index; with no match,
                                    // currListViewsIndex keeps its previous value.
                                    for (int i = 0; i < mDatas.size(); i++) {
                                        if (mSourceCategorId == mDatas.get(i).getId()) {
                                            currListViewsIndex = i;
                                        }
                                    }
                                }
                            }
                            // Set when the shown page is the first tab.
                            isNeedClearSrcId = currListViewsIndex == 0;
                        } else {
                            Toast.makeText(getApplicationContext(), "服务器数据错误", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), guideCategory.getResult().getTips(), Toast.LENGTH_SHORT).show();
                    }
                }

                // Runs in every case, including a null bean or an error result, so the pages are
                // always rebuilt from the stored list.
                reloadView();
                break;
            }
        }
    }

    @Override
    public void onProtocalSuccess(Object obj, Object extra) {
        // Other response types are ignored here.
        if ((obj instanceof BeanShoppingGuideCategory)) {
            Message msg = mHandler.obtainMessage();
            msg.what = 1;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public void onProtocalError(Object obj, Object extra) {
        super.onProtocalError(obj, extra);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // isNeedFlingLeft is true only on the first page.
        if (position == 0) {
            isNeedFlingLeft = true;
        } else {
            isNeedFlingLeft = false;
        }
        if (isNeedClearSrcId && !hasSendBroadcast) {
            hasSendBroadcast = true;
        }
        isNeedClearSrcId = true;

        // The selected fragment may refresh itself, then adopts the activity's rank if it differs.
        // Example: choosing hottest (1) on tab 0, then swiping to tab 1 still at 0, calls
        // onDmItemClick(1) on tab 1.
        mListFragments.get(position).checkNeedAutoRefresh();

        int aRankState = mListFragments.get(position).mRankState;
        if (mRankState != aRankState) {
            mListFragments.get(position).onDmItemClick(mRankState);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (ViewPager.SCROLL_STATE_SETTLING == state) {
            mPagerStateSettling = true;
        } else if (ViewPager.SCROLL_STATE_IDLE == state) {
            mPagerStateSettling = false;
        }
    }

    @Override
    public void onTabReselected(int position) {
        // A tap on the tab already shown reloads that list with its top source id; a tap that
        // caused a settle does not. The flag is reset either way.
        if (!mPagerStateSettling) {
            mListFragments.get(position).reloadWithTopSourceId();
        }

        mPagerStateSettling = false;
    }

    @Override
    public void onDmItemClick(int position) {
        // When the current fragment's isNet() reports true, the choice is dropped and neither
        // state nor label changes. An exception here is printed and the choice still applies.
        try {
            if (mListFragments.get(mViewPager.getCurrentItem()).isNet()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRankState = position;
        mListFragments.get(mViewPager.getCurrentItem()).onDmItemClick(position);
        if (SetUtils.isSetChLanguage(ShoppingGuidePagerActivity.this)) {
            mTvRank.setText(position == 0 ? "最新排序" : "热门排序");
        } else {
            mTvRank.setText(position == 0 ? "Latest" : "Hottest");
        }
    }

    public boolean isFlingAvis(MotionEvent event) {
        // Hands the fling test to the fragment on the current page.
        ShoppingGuideListFragment currFragment = mListFragments.get(mViewPager.getCurrentItem());
        return currFragment.isFlingAvis(event);
    }

	@Override
	public void onReloadView(int pos, String id, boolean isClick) {
		// Position 0 without a click does not rebuild; any other position, or a click, does.
		if (pos != 0 || isClick) {
			reloadViewById(id);
		}
	}

	/**
	 * Rebuilds all pages, moves to the last page whose id matches, or keeps the previous index,
	 * then resets that fragment to rank 0 via onDmItemClick(0).
	 */
	private void reloadViewById(String id) {
		reloadTitleListViewsViewPager();  
        for (int i = 0; i < mDatas.size(); i++) {
            if (id != null && id.equals("" + mDatas.get(i).getId())){
            	currListViewsIndex = i;
            }
        }
        mViewPager.setCurrentItem(currListViewsIndex);
        mPagerIndicator.notifyDataSetChanged();
        if (mListFragments != null && mListFragments.size() > 0) {
        	Fragment f = mListFragments.get(currListViewsIndex) ;
        	if(f instanceof ShoppingGuideListFragment){
	        	 mListFragments.get(currListViewsIndex).onDmItemClick(0);
        	}
		}
	}
}
