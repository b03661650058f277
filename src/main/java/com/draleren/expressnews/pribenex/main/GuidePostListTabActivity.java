/*
 * Shows three swipeable lists of user posts and guides under a title bar with three tabs, each tab
 * with its own underline. onCreate reads an optional tag list from the launching intent and calls
 * init(0). setupViewPager then builds one GuidePostListTabFragment per tab, with content types "",
 * "post" and "guide", each given the same tag list. It relies on viewPager and lineViews already
 * having been looked up by setupView. Tab clicks move the pager, and page changes move the
 * underline and turn slide-back on or off.
 */
package com.draleren.expressnews.pribenex.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import app.ad.model.TagInfo;
import app.util2.ScreenUtil;
import app.util2.SoftKeyboardAdjuster;

import com.mb.library.ui.adapter.BasePagerAdapter;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;

public class GuidePostListTabActivity extends SlideBackAppCompatActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    /**
     * One underline per tab, indexed like the pager pages 0 to 2; updateLineVisibility expects all
     * three entries to be set.
     */
    private View[] lineViews = new View[3];
    private ArrayList<TagInfo> tagList;

    @Override
    public void onSlideOffsetChanged(float percent) {
        super.onSlideOffsetChanged(percent);
        // When the slide-back gesture offset returns to 0, the window's decor view background is
        // set back to white.
        if (percent == 0 && getWindow() != null) {
            getWindow().getDecorView().setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    protected void setupView() {
        viewPager = findViewById(R.id.view_pager);
        lineViews[0] = findViewById(R.id.item_line1);
        lineViews[1] = findViewById(R.id.item_line2);
        lineViews[2] = findViewById(R.id.item_line3);

        ImageView backView = findViewById(R.id.btn_back);
        // The back button and all three tab layouts share this activity's onClick, which tells
        // them apart by view id.
        backView.setOnClickListener(this);

        findViewById(R.id.item_layout1).setOnClickListener(this);
        findViewById(R.id.item_layout2).setOnClickListener(this);
        findViewById(R.id.item_layout3).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each tab layout maps to a fixed page index (0, 1, 2) and scrolls there with animation;
        // back simply closes the activity.
        if (id == R.id.btn_back) {
            finish();
        }
        else if (id == R.id.item_layout1) {
            viewPager.setCurrentItem(0, true);
        }
        else if (id == R.id.item_layout2) {
            viewPager.setCurrentItem(1, true);
        }
        else if (id == R.id.item_layout3) {
            viewPager.setCurrentItem(2, true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_post_list_tab);

        // On immersive screens the title bar grows by the status bar height and is padded at the
        // top by the same amount, so its content sits below the status bar; e.g. a 24px status bar
        // and a 48px title bar give height 72 with 24px top padding.
        if(ScreenUtil.isImmersiveSupported(this)) {
            SoftKeyboardAdjuster.install(this);
            View titleView = findViewById(R.id.title_layout);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            params.height = getStatusBarHeight() + this.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleView.setPadding(0, getStatusBarHeight(), 0, 0);

            setLightStatusIcons(true);
        }

        Intent intent = getIntent();
        // The list may be null when the extra is absent; it is handed unchanged to every fragment,
        // and only the post fragment uses it, after a null check.
        tagList = (ArrayList<TagInfo>) intent.getSerializableExtra("ugc_tag_list");

        init(0);
        setupViewPager();
    }

    /**
     * Page order must match the tab layouts and lineViews indices: 0 all content, 1 posts, 2
     * guides.
     */
    private void setupViewPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(GuidePostListTabFragment.newInstance("", tagList));// All
        fragments.add(GuidePostListTabFragment.newInstance("post", tagList));// Post
        fragments.add(GuidePostListTabFragment.newInstance("guide", tagList));// Guide

        BasePagerAdapter adapter= new BasePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        viewPager.setCurrentItem(0);
        // The first underline is set directly so it shows from the start instead of waiting for a
        // page change callback.
        updateLineVisibility(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * INVISIBLE rather than GONE keeps each underline's space, so the tab row does not shift when
     * the selection changes.
     */
    private void updateLineVisibility(int selected) {
        for (int i = 0; i < lineViews.length; i++) {
            if (i == selected) {
                lineViews[i].setVisibility(View.VISIBLE);
            } else {
                lineViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Slide-back is only allowed on the first tab
        if (i == 0) {
            setSlideBackEnabled(true);
        } else {
            setSlideBackEnabled(false);
        }
        updateLineVisibility(i);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * The list is stored as a Serializable under the same "ugc_tag_list" key that onCreate reads
     * back.
     */
    public static void start(Context context, ArrayList<TagInfo> tagList) {
        Intent intent = new Intent(context,GuidePostListTabActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("ugc_tag_list", tagList);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
