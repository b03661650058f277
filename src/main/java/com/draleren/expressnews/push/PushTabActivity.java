/*
 * Hosts the pushed-message list and the rule list as two pages of a ViewPager, kept in step with a
 * TabBar and an animated cursor image under the tabs. A page change, whether from a swipe or a tab
 * click, goes through onPageSelected. That method highlights the tab, slides the cursor and
 * records the current index. onResume uses this index to pick the matching tag and asks
 * ViewCallBack to refresh that list. An ACTION_RULE broadcast switches to the rule page.
 */
package com.draleren.expressnews.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.core.internal.OnTabBarListener;
import com.mb.library.ui.widget.TabBar;
import com.draleren.expressnews.home.ViewCallBack;
import com.draleren.expressnews.push.rule.EditRuleActivity;

import java.util.ArrayList;

public class PushTabActivity extends BaseSimpleActivity implements ViewPager.OnPageChangeListener, OnTabBarListener {

    /**
     * Broadcast action that makes RuleReceiver switch to the rule page at index 1.
     */
    public static final String ACTION_RULE = "com.belvonor.rule";

    private TabBar mTabBar;
    private ViewPager mViewPager;
    private int mCurrentPosition = 0;
    private ArrayList<View> mListViews = new ArrayList<View>();
    /**
     * Holds tags in the same order as the pages in mListViews; onResume looks one up by
     * mCurrentPosition.
     */
    protected ArrayList<String> mContainListTags = new ArrayList<String>();

    protected ImageView mTabCursor;
    protected Animation animation = null;
    private int offset = 0; // 动画图片偏移量
    /**
     * Pixel values: the width of one tab, and the start and end x of the current cursor move.
     */
    private int mSwidth, mStartOffset, mEndOffset;// 每个tab的宽度及动画起止位置
    /**
     * mPreTab is where the cursor sits now; doCursorAnimation moves it to mToTab and then makes
     * that the new mPreTab.
     */
    private int mPreTab = 0, mToTab; // 选中的tab
    protected int mSize = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_push_tab_layout);
        init(0);
    }

    @Override
    public void onRightTitleClick(View v) {
        Intent aIntent = new Intent(this, EditRuleActivity.class);
        aIntent.setAction(EditRuleActivity.RuleActions.INSTANCE.getAddAction());
        // Opens the rule editor in add mode with request code 1; onActivityResult only passes the
        // result on to the base class.
        startActivityForResult(aIntent, 1);
    }

    protected void setTab(String[] aTabChars, int aTableft, int aTabCenter) {
        mTabBar.setTabView(aTabChars, aTableft, aTabCenter);
        mTabBar.setOnTabListener(this);
    }

    @Override
    protected void setupView() {
        mViewPager = (ViewPager) findViewById(R.id.viewpage);
        mViewPager.setOnPageChangeListener(this);
        // Tags and pages are added in matching order, so index 0 is the message list and index 1
        // is the rule list.
        mContainListTags.add("PushMessageListActivity");
        mContainListTags.add("RuleListActivity");
        mListViews.add(activityToView("msg", PushMessageListActivity.class));
        mListViews.add(activityToView("rule", RuleListActivity.class));

        PushPageAdapter myPagerAdapter = new PushPageAdapter(mListViews);
        mViewPager.setAdapter(myPagerAdapter);

        mTabBar = (TabBar) findViewById(R.id.main_tab_in);
        String[] aStr = getResources().getStringArray(R.array.list_push_name);
        setTab(aStr, R.drawable.news_main_tab_normal, R.drawable.news_main_tab_normal);
        // mSize must be set before initCursor runs, because initCursor divides the screen width by
        // it.
        mSize = mListViews.size();
        mTabCursor = (ImageView) findViewById(R.id.cursor);
        setCusorImage(R.drawable.news_tab_line);
        initCursor();
        mTabBar.setNormalColor(getResources().getColor(R.color.black));
        mTabBar.setSelectedColor(getResources().getColor(R.color.color_307c00));
        setCurrentPage(0);
        doRegisterReceiver();
    }

    private void doCursorAnimation(int aPos) {
        mToTab = aPos;
        // Example: a 1080-pixel screen, two tabs and a 200-pixel cursor give mSwidth 540 and
        // offset 170, so moving from tab 0 to tab 1 animates x from 170 to 710.
        mStartOffset = mSwidth * mPreTab + offset;
        mEndOffset = mSwidth * mToTab + offset;

        // Both offsets are zero only when offset is zero and either both tabs are 0 or mSwidth is
        // zero; the metrics are then recomputed and the cursor is sent to the first tab's offset.
        if (mStartOffset == 0 && mEndOffset == 0) {
            initCursor();
            mEndOffset = offset;
        }
        animation = new TranslateAnimation(mStartOffset, mEndOffset, 0, 0);
        // setFillAfter keeps the cursor drawn at the end position after the animation, because a
        // TranslateAnimation does not move the view itself.
        animation.setFillAfter(true);
        animation.setDuration(300);
        mTabCursor.startAnimation(animation);
        mPreTab = mToTab;
    }

    protected void setCurrentPage(int aPosition) {
        mViewPager.setCurrentItem(aPosition);
        mTabBar.setSelectedTab(aPosition);
        doCursorAnimation(aPosition);
    }

    /**
     * 初始化动画
     */
    private void initCursor() {
        int aCursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.news_tab_line).getWidth();// 获取游标图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        // Uses integer division, so 1080 pixels over 2 tabs gives 540 per tab; offset centres the
        // cursor image inside its tab.
        mSwidth = screenW / mSize;
        offset = (mSwidth - aCursorWidth) / 2;

    }

    public void setCusorImage(int aResid) {
        mTabCursor.setImageResource(aResid);
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setCenterText("推送");
        mTopTitleView.setRightImageRes(R.drawable.title_icon_add_rule);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        mTabBar.setSelectedTab(position);
        doCursorAnimation(position);
        mCurrentPosition = position;
    }

    @Override
    public void onTabClick(View view, int aLastPosition, int aCurrentCosition) {
        // Only the pager is moved here; when the page changes, the pager's onPageSelected then
        // updates the tab bar and the cursor.
        mViewPager.setCurrentItem(aCurrentCosition);
    }

    @Override
    public void onTabChanged(int aLastPosition, int aCurrentCosition) {

    }

    @Override
    public void onTabChangeFinished() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // 刷新当前tab的列表数据
        ViewCallBack.getInstatnce().homeRefresh(mContainListTags.get(mCurrentPosition));
    }

    class RuleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Goes through setCurrentPage, which moves the pager, selects the tab and animates the
            // cursor.
            setCurrentPage(1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void doRegisterReceiver() {
        // RuleReceiver is registered for ACTION_RULE only.
        RuleReceiver aRuleReceiver = new RuleReceiver();
        IntentFilter aFilter = new IntentFilter();
        aFilter.addAction(ACTION_RULE);
        registerReceiver(aRuleReceiver, aFilter);
    }
}
