/*
 * Lets the user pick one category from a list and returns it to the calling activity. onCreate
 * reads the category list and the current selection from intent extras. It places a synthetic
 * "all" entry first, appends only entries whose shouldShow passes, and then calls the base init.
 * Tapping a row puts the chosen category in the result intent under mDealCategorySelected and
 * finishes with RESULT_OK. The back button finishes without setting a result.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belvonor.android.R;

import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.ui.widget.PullToRefreshListView;
import com.draleren.expressnews.home.CategoryListAdapter;
import com.draleren.expressnews.more.set.SharedSettings;

import java.util.ArrayList;
import java.util.List;

import app.category.ChannelCategory;
import app.util2.ScreenUtil;

public class SetCategoryActivity extends BaseListAppCompatAct {

    private static final String TAG = SetCategoryActivity.class.getSimpleName();

    /**
     * Backs the list adapter and the click lookup; after onCreate, index 0 is the "all" entry.
     */
    private List<ChannelCategory> categories = new ArrayList<>();

    private TextView categoryNameView;
    /**
     * Null when the intent carries no selection; the title then shows the generic label.
     */
    ChannelCategory selectedCategory;

    @Override
    protected void setupView() {

        findViewById(R.id.subcategory_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        categoryNameView = findViewById(R.id.category_name);
        // The synthetic "all" entry counts as no selection; a real category shows its name in the
        // language chosen by SharedSettings.isChannelCh.
        if (selectedCategory != null && !"all".equals(selectedCategory.getCategory_id())) {
            categoryNameView.setText(SharedSettings.isChannelCh(this)?selectedCategory.getName_ch():selectedCategory.getName_en());
        } else {
            categoryNameView.setText(SharedSettings.isChannelCh(this)?"查看分类":"All");
        }
        // title_listview (shared with SubCategoryListMenu) holds a PullToRefreshListView: its inner list is used.
        View listHolder = findViewById(R.id.subcategory_listview);
        final ListView listView = listHolder instanceof PullToRefreshListView ? ((PullToRefreshListView) listHolder).getRefreshableView() : (ListView) listHolder;
        listView.setDividerHeight(0);
        listView.setAdapter(new CategoryListAdapter(this,0,categories,selectedCategory));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows are counted in position, so they are subtracted: with one header,
                // tapping position 3 picks categories index 2.
                int start = listView.getHeaderViewsCount();
                selectedCategory = categories.get(position - start);
                Intent intent = new Intent();
                if(selectedCategory!=null) {
                    intent.putExtra("mDealCategorySelected" , selectedCategory);
                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.title_listview);
        if (ScreenUtil.isTranslucentStatusBar(this)) {
            View title = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams lp = title.getLayoutParams();
            // With a translucent status bar the title bar grows by the status bar height and is
            // padded down by it; e.g. a 24px status bar and a 48px title height give 72px.
            lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            title.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        ArrayList<ChannelCategory> list = null;
        if(getIntent().hasExtra("mCategoryDatas")) {
            list = (ArrayList<ChannelCategory>) getIntent().getSerializableExtra("mCategoryDatas");
        }
        if(getIntent().hasExtra("mDealCategorySelected")) {
            selectedCategory = (ChannelCategory) getIntent().getSerializableExtra("mDealCategorySelected");
        }
        // Inserted at index 0 before the filtered categories, so "all" always heads the list.
        ChannelCategory category = new ChannelCategory();
        category.setCategory_id("all");
        category.setName_ch("全部");
        category.setName_en("all");
        categories.add(0, category);
        if(list!=null && list.size()>0) {
            for (ChannelCategory cate:list) {
                if(cate.shouldShow(this))
                    categories.add(cate);
            }
            // The intent's list is emptied after the visible entries are copied; categories keeps
            // its own references to them.
            list.clear();
        }
        // Any exception from init is printed and swallowed, and the activity stays open in
        // whatever state init reached.
        try {
            init(0);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
