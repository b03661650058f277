/*
 * Lists the brands or the stores for the single-product home and opens the products of the one
 * tapped. Both lists come from a single request in onCreate, and until it answers, the chosen tab
 * shows its empty text. brands and stores hold the data, while names holds only the labels of the
 * current tab and backs the ArrayAdapter. selectTab rebuilds names from the current kind, and it
 * runs again once onSuccess fills the data. position records the current tab, so taps and the
 * redraw use the right list.
 */
package com.draleren.expressnews.singleproduct;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.FilterConditionsResult;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SpApi;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;

import app.model4.FilterOption;
import app.model4.HotSummary;
import au.com.belvonor.android.R;

/**
 * The brands and the stores of the single-product home ("品牌", "商家", or a category of the home's
 * category row): two tabs, brands (position 0) and stores (position 1), over the list of the chosen
 * kind; a row opens that brand's or store's products (SPTagActivity). Extras:
 * title, position (the tab shown first), selectId (the category whose brands and stores are listed;
 * none: all of them).
 */
public class BrandStoreCategoryActivity extends SlideBackAppCompatActivity {

    /**
     * Tag passed with the load request and checked in onSuccess, so answers to any other request
     * are ignored.
     */
    private static final String TAG_LOAD = "brand_store_category";

    private final ArrayList<FilterOption> brands = new ArrayList<>();
    private final ArrayList<FilterOption> stores = new ArrayList<>();
    /**
     * Row labels of the shown tab only; the adapter reads this list, so it is changed in place and
     * never replaced.
     */
    private final ArrayList<String> names = new ArrayList<>();
    private ArrayAdapter<String> listAdapter;
    private TextView brandTab;
    private TextView storeTab;
    private TextView emptyView;
    private SpApi spApi;
    private int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_store_category);
        Intent intent = getIntent();
        // Any value other than 1 (missing, 0, 2 or -1) falls back to the brands tab.
        position = intent.getIntExtra("position", 0) == 1 ? 1 : 0;

        TextView titleView = findViewById(R.id.txtTitle);
        String title = intent.getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            // Without a title extra the layout's own title text stays.
            titleView.setText(title);
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        brandTab = findViewById(R.id.tab_brand);
        storeTab = findViewById(R.id.tab_store);
        brandTab.setOnClickListener(v -> selectTab(0));
        storeTab.setOnClickListener(v -> selectTab(1));
        emptyView = findViewById(R.id.empty_text);

        ListView listView = findViewById(R.id.brand_store_list);
        listAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, view, index, id) -> openItem(index));

        // This runs before any data has loaded, so the first thing shown is the empty text of the
        // chosen tab.
        selectTab(position);
        spApi = new SpApi(this);
        // the home's 全部分类 entrance names the id "0" (SingleProductHomeFragment.addAllCategory): all of them
        String selectId = intent.getStringExtra("selectId");
        spApi.loadByType(-1, "0".equals(selectId) ? null : selectId, "", this, TAG_LOAD);
    }

    /** Shows the brands (0) or the stores (1). */
    private void selectTab(int index) {
        position = index;
        // Callers pass only 0 or 1, so exactly one tab is marked selected.
        brandTab.setSelected(index == 0);
        storeTab.setSelected(index == 1);
        // names is rebuilt from scratch. For example, switching to stores with three stores loaded
        // gives three rows, and with none it gives no rows and shows emptyView.
        names.clear();
        for (FilterOption option : index == 0 ? brands : stores) {
            names.add(option.name);
        }
        listAdapter.notifyDataSetChanged();
        emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openItem(int index) {
        // The tapped index matches the current tab's list because names was built from that same
        // list, in the same order.
        ArrayList<FilterOption> list = position == 0 ? brands : stores;
        // An index outside the current list is ignored.
        if (index < 0 || index >= list.size()) {
            return;
        }
        FilterOption option = list.get(index);
        Intent intent = new Intent(this, SPTagActivity.class);
        intent.putExtra("name", option.name);
        // The option's id goes as "ids", and type tells SPTagActivity whether it is a brand or a
        // store.
        intent.putExtra("ids", option.id);
        intent.putExtra("type", position == 0 ? "brand" : "store");
        startActivity(intent);
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        // Only the answer to this screen's own load, as a FilterConditionsResult, is used.
        if (!TAG_LOAD.equals(tag) || !(response instanceof FilterConditionsResult)) {
            return;
        }
        HotSummary summary = ((FilterConditionsResult) response).getData();
        // Both lists are cleared first, so a missing summary, or a missing part of it, leaves that
        // tab empty instead of showing old data.
        brands.clear();
        stores.clear();
        if (summary != null) {
            if (summary.getHotBrands() != null) {
                brands.addAll(summary.getHotBrands());
            }
            if (summary.getHotStores() != null) {
                stores.addAll(summary.getHotStores());
            }
        }
        // Redraws the tab the user is on now, which may not be the one first opened.
        selectTab(position);
    }

    @Override
    protected void onDestroy() {
        if (spApi != null) {
            // SpApi is asked to dispose its requests before the activity is destroyed.
            spApi.disposeRequests();
        }
        super.onDestroy();
    }
}
