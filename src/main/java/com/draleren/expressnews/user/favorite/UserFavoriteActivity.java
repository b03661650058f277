/*
 * Hosts three favourites lists in a ViewPager with three tabs above it: deals, posts from
 * PribenexMainListFragment for the userid intent extra, and FavoriteSubjectFragment with its own
 * title bar hidden. Tab taps move the pager. Page changes, from taps or swipes, restyle the tabs
 * through settabstyle, which highlights the tab whose index matches the page. Every touch event
 * first passes through a GestureDetector, and its fling listener closes the activity on a
 * rightward horizontal fling, but only while enableGestureBack shows that the first page is
 * selected. onResume also chooses Chinese or English labels from SetUtils each time the activity
 * comes back to the foreground.
 */
package com.draleren.expressnews.user.favorite;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.pribenex.main.PribenexMainListFragment;
import com.draleren.expressnews.more.set.SetUtils;
import com.mb.library.ui.adapter.BasePagerAdapter;

import java.util.ArrayList;

public class UserFavoriteActivity extends FragmentActivity implements
        ViewPager.OnPageChangeListener, View.OnClickListener {
    TopTitleView mTopTitleView;
    private ArrayList<Fragment> listViews;
    private ViewPager mViewPager;
    private String userid = "";
    private String username = "";
    /**
     * Index i in tabs and tabs_btm matches pager page i; settabstyle loops over tabs.length and
     * indexes tabs_btm, so tabs_btm must be at least as long as tabs.
     */
    private TextView[] tabs = new TextView[3];
    private View[] tabs_btm = new View[3];
    GestureDetector mGestureDetector;
    /**
     * Starts true because page 0 is shown first; onPageSelected keeps it true only for page 0.
     */
    private boolean enableGestureBack = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_like_layout);
        // Any exception during setup is printed and swallowed, which can leave later fields such
        // as mViewPager or mTopTitleView unset; the gesture detector is built after the catch, so
        // touch dispatch always has one.
        try {
            // getStringExtra returns null when the extra is absent, which replaces the
            // empty-string defaults.
            userid = this.getIntent().getStringExtra("userid");
            username = this.getIntent().getStringExtra("username");

            tabs[0] = (TextView) this.findViewById(R.id.moontab_pribenex);
            tabs[1] = (TextView) this.findViewById(R.id.moontab_brand);
            tabs[2] = (TextView) this.findViewById(R.id.moontab_subject);
            tabs_btm[0] = this.findViewById(R.id.btom_1);
            tabs_btm[1] = this.findViewById(R.id.btom_2);
            tabs_btm[2] = this.findViewById(R.id.btom_3);

            // Both the tab container and its label get the listener; onClick sends each pair of
            // ids to the same page.
            this.findViewById(R.id.layout_moontab_pribenex).setOnClickListener(
                    this);
            this.findViewById(R.id.layout_moontab_brand).setOnClickListener(
                    this);
            this.findViewById(R.id.layout_moontab_subject).setOnClickListener(
                    this);
            this.tabs[0].setOnClickListener(this);
            this.tabs[1].setOnClickListener(this);
            this.tabs[2].setOnClickListener(this);
            // Chinese labels are set here and again in onResume, which may switch them to English.
            tabs[0].setText("折扣");
            tabs[1].setText("晒货 / 文章");
            tabs[2].setText("专题");
            mViewPager = (ViewPager) this.findViewById(R.id.my_favorite_pager);
            mViewPager.removeAllViews();

            Fragment mainListFragment1 = new FavoriteDealFragment(true);

            Fragment mainListFragment2 = PribenexMainListFragment
                    .newInstance("mypostfavoritelist", userid);

            Fragment mainListFragment3 = FavoriteSubjectFragment
                    .newInstance(true);


            listViews = new ArrayList<Fragment>();
            listViews.add(mainListFragment1);
            listViews.add(mainListFragment2);
            listViews.add(mainListFragment3);
            mViewPager.setAdapter(new BasePagerAdapter(
                    getSupportFragmentManager(), listViews));
            mViewPager.setCurrentItem(0);
            mViewPager.setOnPageChangeListener(this);


            // 标题栏
            mTopTitleView = (TopTitleView) findViewById(R.id.top_title);
            mTopTitleView.setLeftImageRes(R.drawable.title_icon_back, R.drawable.title_btn_press_bg_nocolor);
            mTopTitleView.setBackgroundColor(getResources().getColor(R.color.white));
            mTopTitleView.setCenterText("我的收藏");
            mTopTitleView.setCenterTextColor(R.color.dm_black);
            mTopTitleView.getLeftView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserFavoriteActivity.this.finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGestureDetector = new GestureDetector(new DefaultGestureDetector());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Falls back to page 0 if setup failed before the pager was found.
        int pos = 0;
        if (mViewPager != null) {
            pos = mViewPager.getCurrentItem();
        }
        settabstyle(pos);
        if (SetUtils.isSetChLanguage(this))
            setCh();
        else
            setEn();
    }

    protected void setCh() {
        mTopTitleView.setCenterText("我的收藏");
        tabs[0].setText("折扣");
        tabs[1].setText("晒货 / 文章");
        tabs[2].setText("专题");
    }

    protected void setEn() {
        mTopTitleView.setCenterText("Bookmarks");
        tabs[0].setText("Deals");
        tabs[1].setText("Posts");
        tabs[2].setText("Subjects");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_moontab_pribenex:
            case R.id.moontab_pribenex:
                // ViewPager also calls onPageSelected when the page really changes, so settabstyle
                // can run twice; repeating it only sets the same colours again.
                mViewPager.setCurrentItem(0);
                settabstyle(0);
                break;
            case R.id.layout_moontab_brand:
            case R.id.moontab_brand:
                mViewPager.setCurrentItem(1);
                settabstyle(1);
                break;
            case R.id.layout_moontab_subject:
            case R.id.moontab_subject:
                mViewPager.setCurrentItem(2);
                settabstyle(2);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        settabstyle(position);
        // Any page other than the first turns off fling-to-close.
        if (position == 0) {
            enableGestureBack = true;
        } else {
            enableGestureBack = false;
        }
    }

    private void settabstyle(int i) {
        // Loops over all three tabs so that the tab highlighted before is reset; an index outside
        // 0..2 leaves every tab in the plain style.
        for (int j = 0; j < tabs.length; j++) {
            if (i == j) {
                tabs[j].setTextColor(getResources().getColor(R.color.color_ff4560));
                tabs_btm[j].setBackgroundColor(getResources().getColor(R.color.color_ff4560));
            } else {
                tabs[j].setTextColor(getResources().getColor(
                        R.color.header_tab_text_color));
                tabs_btm[j].setBackgroundColor(getResources().getColor(
                        android.R.color.white));
            }
        }
    }


    class DefaultGestureDetector extends
            GestureDetector.SimpleOnGestureListener {

        public DefaultGestureDetector() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            // The fling passes when the finger moves down at most 250 px, moves at least as far
            // horizontally as vertically, moves right more than 100 px, has a horizontal speed
            // above 200, and moves up less than 100 px. For example, from (50,400) to (300,420)
            // with velocityX 900: down 20, horizontal 250 against vertical 20, right 250, so the
            // activity closes if enabled.
            if (!(e2.getY() - e1.getY() > 250)) {
                if (!(Math.abs(e1.getX() - e2.getX()) < Math
                        .abs(e1.getY() - e2.getY()))) {

                    //left to right
                    if (((e2.getX() - e1.getX()) > 100 && Math.abs(velocityX) > 200)
                            && e1.getY() - e2.getY() < 100) {
                        // isFlingAvis returns true for every event, so enableGestureBack alone
                        // decides whether the activity closes.
                        if (isFlingAvis(e1) && enableGestureBack) {
                            UserFavoriteActivity.this.finish();
                        }
                    }
                }
            }
            // Returning false reports the fling as not handled, even when it closed the activity.
            return false;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stays true if dispatch throws, so the event is then reported as consumed.
        boolean dispatch = true;
        try {
            // When the detector reports an event as handled, the event is turned into
            // ACTION_CANCEL before the views get it, so they abandon their current gesture.
            if (mGestureDetector.onTouchEvent(ev)) {
                ev.setAction(MotionEvent.ACTION_CANCEL);
            }
            dispatch = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dispatch;
    }

    public boolean isFlingAvis(MotionEvent event) {
        return true;
    }
}
