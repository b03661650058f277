/*
 * Shows every tag of one tag group, each with its products. onCreate shows the titles passed in,
 * sets up a single linear section through vlayout's DelegateAdapter, and calls load. onSuccess
 * then replaces the titles with the group's own and refills the tags list shared with the adapter.
 * Both onSuccess and onError post their work to the UI thread before touching views, and the
 * loading bar's retry button calls load again.
 */
package com.draleren.expressnews.singleproduct;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.SingleProductService;
import com.CalleTo.CalleTo.ProtocalProcess.Api.singleproduct.TagAggInfoResponse;
import com.draleren.expressnews.singleproduct.adapter.BrandStoreCategoryListAdapter;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.ArrayList;

import app.model4.TagGroup;
import au.com.belvonor.android.R;

/**
 * All the brands, stores or categories of one hashtag group of the single-product home ("more" of
 * the group): the group's title and subtitle, then a row per tag with its products; a row opens
 * that brand/store/category. Extras: aggId (the group), title, subTitle, type.
 */
public class BrandStoreCategoryListActivity extends SlideBackAppCompatActivity {

    private static final String TAG_LOAD = "brand_store_category_list";

    /**
     * Given to BrandStoreCategoryListAdapter at construction and refilled in place after each
     * load.
     */
    private final ArrayList<TagGroup.TagItem> tags = new ArrayList<>();
    private BrandStoreCategoryListAdapter adapter;
    private TextView titleView;
    private TextView subTitleView;
    private CustomLoadingBar loadingBar;
    private String aggId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_store_category_list);
        aggId = getIntent().getStringExtra("aggId");

        titleView = findViewById(R.id.txtTitle);
        subTitleView = findViewById(R.id.txt_sub_title);
        // The titles from the intent show at once, and onSuccess later overwrites them with the
        // loaded group's titles.
        showTitles(getIntent().getStringExtra("title"), getIntent().getStringExtra("subTitle"));
        View back = findViewById(R.id.btn_back);
        // A layout without a back view is tolerated.
        if (back != null) {
            back.setOnClickListener(v -> finish());
        }

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        adapter = new BrandStoreCategoryListAdapter(this, tags);
        // A single linear layout helper makes the tag rows one plain vertical list.
        adapter.setLayoutHelper(new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
        delegateAdapter.addAdapter(adapter);
        recyclerView.setAdapter(delegateAdapter);

        loadingBar = findViewById(R.id.custom_loading_bar);
        // Retry on the loading bar runs the same load again.
        loadingBar.setRetryButtonListener(this::load);
        load();
    }

    private void load() {
        // Without an aggId nothing is requested, and the loading bar stays as the layout shows it.
        if (!TextUtils.isEmpty(aggId)) {
            loadingBar.showLoadingIndicator();
            new SingleProductService(this).getTagAggInfo(aggId, this, TAG_LOAD);
        }
    }

    @Override
    public void onError(Object code, Object tag) {
        // Every error, whatever its code or tag, goes to the loading bar as zero results with
        // false, where onSuccess passes true.
        runOnUiThread(() -> loadingBar.handleLoadResultDefault(0, false));
    }

    private void showTitles(String title, String subTitle) {
        // An empty title keeps the text already shown, so the intent's title survives a group that
        // has none.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        // The subtitle is hidden when its text is empty, as for a group with no subtitle.
        if (subTitleView != null) {
            subTitleView.setText(subTitle);
            subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(Object response, Object tag) {
        // Only this screen's TagAggInfoResponse is handled.
        if (!TAG_LOAD.equals(tag) || !(response instanceof TagAggInfoResponse)) {
            return;
        }
        TagAggInfoResponse.TagAggInfoData data = ((TagAggInfoResponse) response).getResponseData();
        TagGroup group = data == null ? null : data.getData();
        // A missing response body or group is shown as an empty result, that is 0 with true.
        if (group == null) {
            runOnUiThread(() -> loadingBar.handleLoadResultDefault(0, true));
            return;
        }
        runOnUiThread(() -> {
            showTitles(group.getTitle(), group.getSubTitle());
            // tags is cleared, refilled and handed to the adapter again. With 5 tags the bar gets
            // 5, and with none it gets 0, as in the missing-group case.
            tags.clear();
            if (group.getTags() != null) {
                tags.addAll(group.getTags());
            }
            adapter.setCategories(tags);
            loadingBar.handleLoadResultDefault(tags.size(), true);
        });
    }
}
