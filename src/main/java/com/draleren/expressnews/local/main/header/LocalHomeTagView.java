/*
 * Hosts the tag entrance pager and its dot indicator. setData builds a fresh
 * LocalHomeTagPagerAdapter from the list and shows the indicator, with one dot per page, only when
 * there is more than one page. The page name from setPGN is copied into the adapter only inside
 * setData, so it takes effect only if setPGN is called first. Null or empty data hides the view.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import app.category.ChannelCategory;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import com.mb.library.ui.widget.viewpager.RedBookViewPager;
import com.draleren.expressnews.shoppingguide.revision.view.ChannelEntranceNavigator;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LocalHomeTagView extends FrameLayout {

    private RedBookViewPager viewPager;
    private MagicIndicator indicator;

    private Context context;
    private String pageName = "Local Home";

    public LocalHomeTagView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_tag, this);
        viewPager = view.findViewById(R.id.book_image_pager);
        // Page swiping is turned on so every page of tags can be reached.
        viewPager.setScrollEnabled(true);
        // All callbacks are empty, so page changes cause nothing here beyond the indicator
        // binding.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        indicator = view.findViewById(R.id.magic_indicator);
        // Ties the indicator to the pager's scroll and selection, so the dots follow swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    public void setData(ArrayList<ChannelCategory> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // A new adapter on each call rebuilds every page from the given list.
        LocalHomeTagPagerAdapter adapter = new LocalHomeTagPagerAdapter(context);
        adapter.setPageName(pageName);
        adapter.setTags(dataList);
        viewPager.setAdapter(adapter);
        // 初始化 magic indicator
        if (adapter.getCount() > 1) {
            indicator.setVisibility(VISIBLE);
            ChannelEntranceNavigator navigator = new ChannelEntranceNavigator(context);
            indicator.setNavigator(navigator);
            // One dot per page, so 12 tags give 1 + 1 = 2 pages and two dots.
            navigator.setCircleCount(adapter.getCount());
            navigator.notifyDataSetChanged();
        } else {
            indicator.setVisibility(GONE);
        }
    }

    public void setPGN(String pgn) {
        pageName = pgn;
    }

    public LocalHomeTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalHomeTagView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
