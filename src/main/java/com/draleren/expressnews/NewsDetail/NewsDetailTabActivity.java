/*
 * Shows the deal detail screen as a page of a swipeable pager, so swiping right closes it.
 * setupView copies the incoming action and "cache" extra into a NewsDetailActivity intent. It
 * turns that intent into a page with activityToView and hands the page to NewsPageAdapter with the
 * list_model_name titles.
 */
package com.draleren.expressnews.NewsDetail;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.belvonor.android.R;
import com.mb.library.ui.activity.BaseSimpleActivity;
import com.mb.library.ui.widget.DirectionViewPager;
import com.draleren.expressnews.home.NewsPageAdapter;
import com.draleren.expressnews.more.set.SetActivity;

import java.util.ArrayList;

public class NewsDetailTabActivity extends BaseSimpleActivity implements DirectionViewPager.ChangeViewCallback {

    private DirectionViewPager mViewPager;
    private ArrayList<View> mListViews = new ArrayList<View>();
    private String[] mNames;
    protected ArrayList<String> mContainListTags = new ArrayList<String>();
    private String mDealDetailId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_base_tab_layout);
        init(0);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onRightTitleClick(View v) {
        Intent aIntent = new Intent(NewsDetailTabActivity.this,
                SetActivity.class);
        startActivity(aIntent);
    }

    @Override
    protected void request(int schemaDef) {

    }

    @Override
    protected void parserMessage(Message msg) {

    }

    @Override
    protected void setupView() {
        mNames = getResources().getStringArray(R.array.list_model_name);

        mViewPager = (DirectionViewPager) findViewById(R.id.viewpage);
        mViewPager.setChangeViewCallback(this);

        // The "id" extra goes to activityToView with the built intent; only the action and the
        // "cache" extra are copied from the launching intent.
        mDealDetailId = getIntent().getStringExtra("id");
        Intent aIntent = new Intent(NewsDetailTabActivity.this,
                NewsDetailActivity.class);
        aIntent.setAction(getIntent().getAction());
        aIntent.putExtra("cache", getIntent().getSerializableExtra("cache"));
        mListViews.add(activityToView(mDealDetailId, aIntent));

        mViewPager.setAdapter(new NewsPageAdapter(mListViews, mNames));
        mViewPager.setCurrentItem(1);
    }

    @Override
    protected void initTopView() {

        // The base activity's title bar is hidden, so the pager fills the screen.
        mTopTitleView.setVisibility(View.GONE);

    }

    @Override
    public void onDirectionChanged(boolean left, boolean right) {
        // Only the right direction is acted on; the left flag is ignored.
        if (right) finish();
    }

    @Override
    public void onPageSelected2(int index) {

    }

    @Override
    protected void setCh() {

    }

    @Override
    protected void setEn() {

    }

}
