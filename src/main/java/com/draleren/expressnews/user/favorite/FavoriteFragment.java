/*
 * Hosts the user's favourites in a two-page pager: page 0 is a deal favourites fragment, and page
 * 1 is a post list created with the key "mypostfavoritelist" and the current user id. Tab clicks
 * and page swipes both go through settabstyle, so the highlighted tab follows the shown page.
 * onActivityCreated binds the views, title bar and pager in that order. onResume then reapplies
 * the tab style and the language, and it relies on views bound by the earlier steps.
 */
package com.draleren.expressnews.user.favorite;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvonor.android.R;
import com.mb.library.common.KLog;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.core.internal.OnTitleClickListener;
import com.mb.library.ui.widget.TopTitleView;
import com.draleren.expressnews.pribenex.main.PribenexMainListFragment;
import com.draleren.expressnews.more.set.SetUtils;
import com.mb.library.ui.adapter.BasePagerAdapter;
import com.draleren.expressnews.user.UserHelp;

import java.util.ArrayList;

public class FavoriteFragment extends BaseSimpleFragment implements ViewPager.OnPageChangeListener, View.OnClickListener, OnTitleClickListener {

    private static final String TAG = FavoriteFragment.class.getSimpleName();

    Activity mActivity;
    View mMainView;

    TopTitleView mTopTitleView;

    public static FavoriteFragment newInstance() {
        FavoriteFragment f = new FavoriteFragment();
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * Read from UserHelp in setupView before the post list fragment is created with it.
     */
    private String userid = "";
    private String username = "";
    /**
     * Array index equals pager page: index 0 is the deal tab, and index 1 is the post tab.
     */
    private TextView[] tabs = new TextView[2];
    private View[] tabs_btm = new View[2];
    private ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(R.layout.belvonor_user_like_layout, null);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupView must run first, because setUpTopView and initTopView read mMainView, and
        // onResume later reads tabs and mViewPager.
        setupView();
        setUpTopView();
        initTopView();
        System.out.println("Favorite onActivity");
    }

    private ArrayList<Fragment> listViews;

    protected void setupView() {
        try {
            userid = UserHelp.getUserId(mActivity);
            username = UserHelp.getUserName(mActivity);
            tabs[0] = (TextView) mMainView.findViewById(R.id.moontab_pribenex);
            tabs[1] = (TextView) mMainView.findViewById(R.id.moontab_brand);

            tabs_btm[0] = mMainView.findViewById(R.id.btom_1);
            tabs_btm[1] = mMainView.findViewById(R.id.btom_2);

            mMainView.findViewById(R.id.layout_moontab_pribenex).setOnClickListener(this);
            mMainView.findViewById(R.id.layout_moontab_brand).setOnClickListener(this);

            tabs[0].setText("折扣");
            tabs[1].setText("晒货");

            mViewPager = (ViewPager) mMainView.findViewById(R.id.my_favorite_pager);
            mViewPager.removeAllViews();
            mViewPager.setOnPageChangeListener(this);

            // The list order fixes the page numbers that onClick and settabstyle use.
            Fragment favoriteFragment1 = new FavoriteDealFragment(true);
            Fragment favoriteFragment2 = PribenexMainListFragment.newInstance("mypostfavoritelist", userid);

            listViews = new ArrayList<>();
            listViews.add(favoriteFragment1);
            listViews.add(favoriteFragment2);

            // Child fragment manager ties the page fragments to this fragment's lifecycle.
            mViewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), listViews));
            mViewPager.setCurrentItem(0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 0 is used when the pager was not bound, for example after setupView threw.
        int pos = 0;
        if (mViewPager != null) {
            pos = mViewPager.getCurrentItem();
        }
        settabstyle(pos);
        setLang();
    }

    /**
     * Chinese or English tab and title text is chosen by SetUtils; on resume this replaces the
     * fixed Chinese title set in initTopView.
     */
    public void setLang() {
        KLog.i(TAG, "语言切换");
        if (SetUtils.isSetChLanguage(mActivity)) {
            tabs[0].setText("折扣");
            tabs[1].setText("晒货");
            mTopTitleView.setCenterText(mActivity.getResources().getString(R.string.belvonor_menu_book));
        } else {
            tabs[0].setText("Deal");
            tabs[1].setText("Pribenex");
            mTopTitleView.setCenterText(mActivity.getResources().getString(R.string.en_belvonor_menu_book));
        }
    }

    protected void setUpTopView() {
        mTopTitleView = ((TopTitleView) mMainView.findViewById(R.id.top_title));
        if (mTopTitleView != null) {
            mTopTitleView.setOnTitleClickListener(this);
        }
    }

    protected void initTopView() {
        mTopTitleView.setLeftImageRes(R.drawable.title_icon_back);
        mTopTitleView.setCenterText("我的收藏");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The pribenex tab layout switches to page 0 (deals), and the brand layout switches to
            // page 1 (posts). The pager and the tab style are updated together.
            case R.id.layout_moontab_pribenex:
                mViewPager.setCurrentItem(0);
                settabstyle(0);
                break;
            case R.id.layout_moontab_brand:
                mViewPager.setCurrentItem(1);
                settabstyle(1);
                break;
            default:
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
    }

    /**
     * Colours every tab: the selected one gets the accent text and underline, and the others get
     * the header text colour and a white underline.
     */
    private void settabstyle(int selected) {
        for (int index = 0; index < tabs.length; index++) {
            if (selected == index) {
                tabs[index].setTextColor(mActivity.getResources().getColor(R.color.color_ff4560));
                tabs_btm[index].setBackgroundColor(mActivity.getApplicationContext().getResources()
                        .getColor(R.color.color_ff4560));
            } else {
                // From API 23 the two-argument getColor is used with a null theme; older versions
                // use the one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    tabs[index].setTextColor(this.mActivity.getResources().getColor(R.color.header_tab_text_color, null));
                } else {
                    tabs[index].setTextColor(this.mActivity.getResources().getColor(R.color.header_tab_text_color));
                }
                tabs_btm[index].setBackgroundColor(this.getResources().getColor(android.R.color.white));
            }
        }
    }

}
