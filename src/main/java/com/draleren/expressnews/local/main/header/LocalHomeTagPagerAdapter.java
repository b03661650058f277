/*
 * Splits the tag list into pager pages: the first page holds up to five tags and each later page
 * up to ten. Each page is a non-scrolling five-column grid backed by its own
 * LocalHomeTagItemAdapter. computePageCount, getPageTags and computePageHeight all follow this
 * same 5-then-10 split, so page counts, contents and heights agree.
 */
package com.draleren.expressnews.local.main.header;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.category.ChannelCategory;
import display.DensityUtil;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.mb.library.app.App;
import com.mb.library.ui.widget.viewpager.RedBookViewPager;

import java.util.ArrayList;
import java.util.List;

public class LocalHomeTagPagerAdapter extends RedBookViewPager.RedBookBaseAdapter {

    private ArrayList<ChannelCategory> tags;
    private Context context;
    private String pageName = "Local Home";

    public LocalHomeTagPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * For example, 23 tags leave 18 after the first page, which needs 2 more pages, giving 3 in
     * total.
     */
    private int computePageCount() {
        if (tags == null || tags.size() <= 0) {
            return 0;
        }
        int size = tags.size();
        if (size <= 5) {
            return 1;
        }
        size -= 5;
        if (size % 10 == 0) {
            size = size / 10;
        } else {
            size = size / 10 + 1;
        }
        return 1 + size; // 首页单独处理
    }

    private List<ChannelCategory> getPageTags(int position) {
        if (tags == null || tags.size() <= 0) {
            return null;
        }
        int size = tags.size();
        if (position == 0) {
            if (size <= 5) {
                return tags.subList(0, size);
            }
            return tags.subList(0, 5);
        }
        // Page p from 1 onward covers indices (p-1)*10+5 up to p*10+5, clipped to the list size.
        // With 23 tags, page 2 holds indices 15 to 22, which is 8 tags.
        int toIndex = position * 10 + 5;// 首页单独处理
        int fromIndex = (position - 1) * 10 + 5;
        if (size < toIndex) {
            return tags.subList(fromIndex, size);
        }
        return tags.subList(fromIndex, toIndex);
    }

    /**
     * Allows 90dp for each row of five, rounding up, so 8 tags make 2 rows and a height of 180dp.
     */
    private int computePageHeight(int position) {
        List<ChannelCategory> pageTags = getPageTags(position);
        if (pageTags == null) {
            return 0;
        }
        int size = DensityUtil.dp2px(90);
        if (pageTags.size() % 5 == 0) {
            size = size * (pageTags.size() / 5);
        } else {
            size = size * (pageTags.size() / 5 + 1);
        }
        return size;
    }

    @Override
    public void fillPageSize(int index, int[] pageSize) {
        // Width and height are written only when index is below the tag count, and otherwise
        // pageSize keeps what the caller passed.
        if (index < tags.size()) {
            pageSize[0] = App.screenShortSide;
            pageSize[1] = computePageHeight(index);
        }
    }

    @Override
    public int getCount() {
        return computePageCount();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_local_home_tag_pager, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // The grid cannot scroll either way, so all movement between pages is left to the outer
        // pager.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        LocalHomeTagItemAdapter adapter = new LocalHomeTagItemAdapter(context, new GridLayoutHelper(5));
        // Passes the page name on so tag clicks on this page report it.
        adapter.setPageName(pageName);
        adapter.setData(getPageTags(position));
        recyclerView.setAdapter(adapter);
        // The inflated view is added to the container and returned as the page key, which matches
        // the identity check in isViewFromObject and the removal in destroyItem.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ViewGroup) object);
    }

    public void setTags(ArrayList<ChannelCategory> tags) {
        this.tags = tags;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
