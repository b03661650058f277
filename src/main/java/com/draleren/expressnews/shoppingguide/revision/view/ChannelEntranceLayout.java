/*
 * Shows channel categories as a paged grid of entrances. ChannelPagerAdapter splits the list into
 * pages of eight, each a 4x2 GridLayout, and the ViewPager shows those pages. A
 * ChannelEntranceNavigator, bound through MagicIndicator, draws one bar per page. The layout and
 * the adapter share one categories list, so setData refills that list in place, resizes the pager
 * and then notifies the navigator and the adapter. Tapping an item reports to an optional tracking
 * listener and then opens GeneralChannelActivity, while the setting view forwards its clicks to a
 * listener the caller sets.
 */
package com.draleren.expressnews.shoppingguide.revision.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.CategoryNode;
import com.mb.library.app.App;
import com.mb.library.ui.adapter.BaseSubAdapter;
import com.draleren.expressnews.pribenex.tipview.TipLayoutHelper;
import com.draleren.expressnews.shoppingguide.revision.activity.GeneralChannelActivity;
import com.draleren.expressnews.shoppingguide.revision.adapter.ChannelEntranceAdapter;

import java.util.ArrayList;
import java.util.List;

import display.DensityUtil;

import net.lucode.hackware.magicindicator.MagicIndicator;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class ChannelEntranceLayout extends RelativeLayout {
    private ViewPager viewPager;
    /**
     * Inflated into this layout by init, so this resource must contain view_pager, magic_indicator
     * and setting for the lookups there to succeed.
     */
    private int layoutResId = R.layout.shopping_guide_channel_entrance_layout;
    /**
     * This one list instance is handed to the pager adapter, so setData changes it in place and
     * never replaces it; otherwise the adapter would keep reading the old list.
     */
    private List<CategoryNode> categories = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter;
    private MagicIndicator magicIndicator;
    private ChannelEntranceNavigator navigator;
    private OnClickListener settingClickListener;
    private View settingView;

    public ChannelEntranceLayout(Context context) {
        super(context);
        init(context, null);
    }

    public ChannelEntranceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, null);
    }

    public ChannelEntranceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, null);
    }

    /**
     * settingView is assigned in init, which every constructor runs, so this works once the layout
     * is constructed.
     */
    public void setSettingVisible(boolean visible) {
        settingView.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Inflation comes first so the lookups below find their views. The adapter is built while
        // the list is still empty, so the height set here is for zero rows.
        RelativeLayout.inflate(context, layoutResId, this);
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new ChannelPagerAdapter(getContext(), categories);
        viewPager.setAdapter(pagerAdapter);
        updateViewPagerHeight();
        magicIndicator = findViewById(R.id.magic_indicator);
        settingView = findViewById(R.id.setting);
        settingView.setOnClickListener(this::onSettingClick);
        navigator = new ChannelEntranceNavigator(context);
        magicIndicator.setNavigator(navigator);
        // Binding forwards the pager's scroll and selection events to the indicator, which passes
        // them to the navigator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void updateViewPagerHeight() {
        // Item width is the screen's short side minus 30dp, split into four columns, plus one
        // pixel. A throwaway entrance view holder is measured at that width to get the height of
        // one row.
        int itemWidth = (App.screenShortSide - DensityUtil.dpToPx(30.0F)) / 4 + 1;
        ChannelEntranceAdapter.QuickEntranceViewHolder itemViewHolder = new ChannelEntranceAdapter.QuickEntranceViewHolder(getContext(), this);
        int[] itemSize = TipLayoutHelper.measureView(itemViewHolder.itemView, itemWidth, App.screenLongSide);
        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // Height is only set when the pager has layout params and the measured row height is
        // positive. Eight or more categories give two rows; fewer give ceil(size/4). For example 5
        // gives 1 + 1 = 2 rows, 3 gives 1 row, and 0 gives 0 rows, so the height becomes 0.
        if (layoutParams != null && itemSize[1] > 0) {
            int rowCount = 2;
            if(categories.size() < 8){
                rowCount = categories.size() / 4;
                if(categories.size() % 4 > 0 ){
                    rowCount++;
                }
            }
            layoutParams.height =  itemSize[1] * rowCount;
        }
    }

    private void onSettingClick(View view) {
        if (settingClickListener !=null){
            settingClickListener.onClick(view);
        }
    }

    public void setData(List<CategoryNode> children,boolean hasChange) {
        // The list is cleared and refilled rather than replaced, so the adapter sees the new
        // items. A null argument leaves it empty, which means zero pages.
        categories.clear();
        if (children != null) {
            categories.addAll(children);
        }
        // The height is recalculated before any notification. The navigator gets the new page
        // count before its notifyDataSetChanged, which requests a layout so its width is measured
        // again.
        updateViewPagerHeight();
        navigator.setCircleCount(pagerAdapter.getCount());
        navigator.notifyDataSetChanged();
        viewPager.invalidate();
        pagerAdapter.notifyDataSetChanged();
        // When the data has changed, the pager scrolls smoothly back to the first page; otherwise
        // it stays on the current page.
        if(hasChange){
            viewPager.setCurrentItem(0,true);
        }
        // With one page or none, the indicator is hidden.
        magicIndicator.setVisibility(pagerAdapter.getCount() <=1 ? GONE : VISIBLE);
    }

    public void setCategory(List<CategoryNode> children) {
        setData(children,false);
    }

    public void setClickTrackListener(BaseSubAdapter.OnSubItemClickListener clickTrackListener){
        // Passed straight to the pager adapter, where onItemClick calls it before navigating.
        pagerAdapter.setClickTrackListener(clickTrackListener);
    }

    public void setSettingClickListener(OnClickListener settingClickListener) {
        this.settingClickListener = settingClickListener;
    }

    /**
     * Turns the category list into pages of up to eight items. It rebuilds every page whenever
     * notifyDataSetChanged is called.
     */
    public static class ChannelPagerAdapter extends PagerAdapter {
        private final Context context;
        private List<CategoryNode> categories;
        private BaseSubAdapter.OnSubItemClickListener clickTrackListener;

        public ChannelPagerAdapter(Context context, List<CategoryNode> categories) {
            this.context = context;
            this.categories = categories;
        }


        /**
         * The tracking callback runs before navigation. Only CategoryNode data starts the
         * activity, with 0L passed as the third argument.
         */
        private void onItemClick(Context context, int position, Object data) {
            if(clickTrackListener !=null){
                clickTrackListener.onItemClick6(position, data);
            }
            if (data instanceof CategoryNode) {
                GeneralChannelActivity.startByCategoryChild(context, (CategoryNode)data, 0L);
            }
        }

        /**
         * Each page gets its own ChannelEntranceAdapter, used only to create and bind item views
         * by hand; that adapter is never attached to a RecyclerView.
         */
        public View createPage(Context context, List<CategoryNode> data) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            GridLayout gridLayout = new GridLayout(context);
            gridLayout.setColumnCount(4);
            gridLayout.setRowCount(2);
            gridLayout.setLayoutParams(layoutParams);
            ChannelEntranceAdapter adapter = new ChannelEntranceAdapter(context, null);
            adapter.setData(data);
            adapter.setOnItemClickListener((position, data1) -> {
                onItemClick(context, position, data1);
            });
            int count = data.size();
            int fixedCount = 8;
            // Exactly eight cells are always added: bound items up to count, then blank Views.
            // This keeps a short last page at four equal columns, since each cell has width 0 and
            // column weight 1.0. For example, 3 items give 3 bound views and 5 blanks.
            for (int i = 0; i < fixedCount; i++) {
                GridLayout.LayoutParams childLayoutParams = new GridLayout.LayoutParams();
                childLayoutParams.width = 0;
                childLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                childLayoutParams.columnSpec = GridLayout.spec(i % 4, 1.0f);
                if (i < count) {
                    RecyclerView.ViewHolder itemViewHolder = adapter.onCreateViewHolder(gridLayout, 0);
                    adapter.onBindViewHolder(itemViewHolder, i);
                    gridLayout.addView(itemViewHolder.itemView, childLayoutParams);
                } else {
                    View view = new View(context);
                    gridLayout.addView(view, childLayoutParams);
                }
            }
            return gridLayout;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes only the child that is the same object instantiateItem returned for this
            // page.
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = container.getChildAt(i);
                if (childView == object) {
                    container.removeView(childView);
                    break;
                }
            }
        }

        @Override
        public int getCount() {
            int datasize = 0;
            if (categories != null) {
                datasize = categories.size();
            }
            int count = 0;
            int fixedCount = 8;
            if (datasize > 0) {
                // Page count is ceil(size/8): 17 items give 2 + 1 = 3 pages, 16 give 2, and 0 give
                // 0.
                count = datasize % fixedCount == 0 ? datasize / 8 : datasize / 8 + 1;
            }
            return count;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Copies this page's slice of the list. The last page stops at the list size; for
            // example, with 17 items page 2 runs from start 16 to end 17.
            List<CategoryNode> data = new ArrayList<>();
            int itemCount = 8;
            int start = position * itemCount;
            int end = start + itemCount;
            if (position == getCount() - 1) {
                end = categories.size();
            }
            for (int i = start; i < end; i++) {
                data.add(categories.get(i));
            }
            View page = createPage(context, data);
            container.addView(page);
            return page;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager destroy and recreate every page on
            // notifyDataSetChanged, so the pages always show the refilled list.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view is itself the key object returned by instantiateItem.
            return view == object;
        }

        public void setClickTrackListener(BaseSubAdapter.OnSubItemClickListener clickTrackListener) {
            this.clickTrackListener = clickTrackListener;
        }
    }
}
