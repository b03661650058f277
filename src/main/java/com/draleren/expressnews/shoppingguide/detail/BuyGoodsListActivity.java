/*
 * Shows the products attached to a guide article or a user post, with the product list and the
 * source arrive through the launching Intent. onCreate reads the list, takes a guide id or a post
 * id with its optional Article or PribeNex object, parses that id into sourceId, and then calls
 * init(0), which builds the refresh layout, list and adapter. setupView copies the products into
 * displayedProducts. Taps from the adapter come back to onProductItemClick as an index into that
 * copy, and openProductDetail then sends analytics and a log event. Refresh and load-more both go
 * to the superclass request with page 0.
 */
package com.draleren.expressnews.shoppingguide.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import au.com.belvonor.android.R;

import app.guide.goods.GuideGoodsAdapter;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.Article;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.BusinessFilter;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.more.set.SharedSettings;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import app.glide.VariantDetector;
import apilog.EventTracker;
import app.util2.ScreenUtil;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BuyGoodsListActivity extends SlideBackAppCompatActivity {

    ArrayList<SimpleProduct> products = new ArrayList<>();
    GuideGoodsAdapter productAdapter;
    private ListView listView;
    private SmartRefreshLayout refreshLayout;

    private Article guideItem;
    private PribeNex pribeNex;

    private int sourceId;
    /**
     * Defaults to "post" and is changed to "guide" in onCreate only when a guide id extra is
     * present; init runs after that, so setupView sees the final value.
     */
    private String source = "post";//guide,post
    private BusinessFilter businessFilter;

    @Override
    protected void init(int pageNo) {
        setupView();
        setUpTopView();

        requestData(pageNo);
        initTopView();
        initLoadingView();
        initProgressDialog();
        setViewTextLangRes();
    }

    @Override
    protected void initLoadingView() {
        businessFilter = new BusinessFilter(this, findViewById(R.id.root_view));
        businessFilter.setListener(this);
    }

    @Override
    protected void initTopView() {
        mTopTitleView.setCenterText(SharedSettings.isChannelCh(this) ? "相关商品" : "Items");
        mTopTitleView.setRightImageRes(R.drawable.belvonor_del_btn_normal);
    }

    @Override
    protected void setupView() {

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        View footer = findViewById(R.id.smart_footer);
        footer.setBackgroundResource(R.color.dm_bg);

        listView = (ListView) findViewById(R.id.list_view);
        listView.setDividerHeight(0);

        // Mode 2 is passed for guides and 1 for any other source; the id string is "0" when no id
        // was given or it failed to parse.
        productAdapter = new GuideGoodsAdapter(this, 0, products, "guide".equals(source) ? 2 : 1, String.valueOf(sourceId));
        productAdapter.setTrackerListener(this::onProductItemClick);
        listView.setAdapter(productAdapter);
        productAdapter.setProducts(products);
        productAdapter.notifyDataSetChanged();

        // Only a non-empty list turns off load-more, flags the adapter with setHasMore(true) and
        // fills displayedProducts; with an empty list every click index fails the bound check in
        // onProductItemClick.
        if (products != null && products.size() > 0) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableAutoLoadMore(false);
            productAdapter.setHasMore(true);
            displayedProducts.addAll(products);
        }

    }

    private void onProductItemClick(int dataIndex) {
        // Index -1 only sends a UI action whose name depends on source; nothing else happens for
        // it.
        if (dataIndex == -1) {//handle click on "more products" entry
            String moreEventName = "post".equals(source) ? "PribeNex-PostDetails-ProductList-More" : "Guide-GuideDetails-ProductList-More";
            AnalyticsTracker.instance.trackAction("UIAction", moreEventName);
        } else if (dataIndex < displayedProducts.size()) {
            SimpleProduct simpleProduct = displayedProducts.get(dataIndex);
            openProductDetail(simpleProduct);
        }
    }

    /**
     * Filled only in setupView, separately from products, so clearing products in onDestroy leaves
     * this copy intact.
     */
    private final List<SimpleProduct> displayedProducts = new ArrayList<>();

    private void openProductDetail(SimpleProduct simpleProduct) {
        if (simpleProduct != null) {
            // Only the dimensioned analytics depend on this check; the EventTracker log below is
            // sent either way.
            if (VariantDetector.isConfigured()) {
                AnalyticsEvent event = new AnalyticsEvent();
                event.platform = "dm";
                // For posts, every dimension except platform and contentType depends on pribeNex.
                // If pribeNex is null, only the product fields are sent.
                if ("post".equals(source)) {
                    event.contentType = "ugc";
                    // Joins id and title with a dash, e.g. id 5 and title "Mug" give "5-Mug".
                    event.itemName = simpleProduct.getId() + "-" + simpleProduct.getTitle();
                    event.storeName = simpleProduct.getStoreName();
                    if (pribeNex != null) {
                        event.postId = pribeNex.getId();
                        if (pribeNex.getAuthor() != null)
                            event.authorInfo = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                        if (pribeNex.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath()))
                            event.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    AnalyticsTracker.instance.trackActionWithDimensions("dm-ugcpic-buy", "buy-dm-ugcpicdetail-allproduct", AnalyticsKeyBuilder.pageKeyFor("ugcpicdetail"), event);
                } else {
                    // With no guideItem no guide analytics are sent; a gcType other than 1 or 0
                    // fills the event but never sends it.
                    if (guideItem != null) {
                        event.guideId = guideItem.getId();
                        event.itemName = simpleProduct.getId() + "-" + simpleProduct.getTitle();
                        event.storeName = simpleProduct.getStoreName();
                        if (guideItem.getAuthor() != null)
                            event.authorInfo = String.format("%s-%s",guideItem.getAuthor().id,guideItem.getAuthor().name);
                        if (guideItem.gcType == 1) {
                            event.contentType = "ugc";
                            if (guideItem.getGoogleAnalyticsInfo() != null) {
                                if (!TextUtils.isEmpty(guideItem.getGoogleAnalyticsInfo().getCategoryPath()))
                                    event.categoryPath = guideItem.getGoogleAnalyticsInfo().getCategoryPath();

                                if (!TextUtils.isEmpty(guideItem.getGoogleAnalyticsInfo().getChannelCategoryPath())) // 频道
                                    event.channelCategoryPath = guideItem.getGoogleAnalyticsInfo().getChannelCategoryPath();
                            }
                            AnalyticsTracker.instance.trackActionWithDimensions("dm-ugcguide-buy", "buy-dm-ugcguidedetail-product", AnalyticsKeyBuilder.pageKeyFor("ugcguidedetail"), event);
                        } else if (guideItem.gcType == 0) {
                            event.contentType = "pgc";
                            if (guideItem.getGoogleAnalyticsInfo() != null) {
                                if (!TextUtils.isEmpty(guideItem.getGoogleAnalyticsInfo().getCategoryPath()))
                                    event.categoryPath = guideItem.getGoogleAnalyticsInfo().getCategoryPath();

                                if (!TextUtils.isEmpty(guideItem.getGoogleAnalyticsInfo().getChannelCategoryPath())) // 频道
                                    event.channelCategoryPath = guideItem.getGoogleAnalyticsInfo().getChannelCategoryPath();
                            }
                            AnalyticsTracker.instance.trackActionWithDimensions("dm-pgcguide-buy", "buy-dm-pgcguidedetail-product", AnalyticsKeyBuilder.pageKeyFor("pgcguidedetail"), event);
                        }
                    }
                }
            }

            EventTracker logtracker = new EventTracker(this);
            // The key is guideId or postId depending on source, with sourceId boxed as an Integer;
            // a source that is neither gets only itemId.
            HashMap<String,Object> customMap = new HashMap<String,Object>();
            if ("guide".equals(source)) {
                customMap.put("guideId",sourceId);
            }else if("post".equals(source)) {
                customMap.put("postId",sourceId);
            }
            customMap.put("itemId", simpleProduct.getSpDiscountId());
            // The discount id goes both into the map as itemId and as its own argument.
            logtracker.trackCustomEvent("au.hot_deal", "deal_click","","post_detail","", simpleProduct.getSpDiscountId(), customMap, this,"APP.LOG.TRACKER");
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.simple_title_listview);
        setUpTopView();

        // Makes the title bar taller by the status bar height and pads its top by that amount, so
        // its content sits below the status bar when the layout is drawn under it.
        if (ScreenUtil.supportsImmersiveStatusBar(this)) {
            View titleBar = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams params = mTopTitleView.getLayoutParams();
            params.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);

            mTopTitleView.setPadding(0, getStatusBarHeight(), 0, 0);

            setImmersive(true);
        }

        String _id = null;
        Intent intent = getIntent();
        // Without this extra, products stays the empty list from its field initializer.
        if (intent.hasExtra("key_single_product_list")) {
            products = (ArrayList<SimpleProduct>) intent.getSerializableExtra("key_single_product_list");
        }

        // The guide extra is checked first, so if both ids are present the screen is treated as a
        // guide.
        if (intent.hasExtra("key_single_product_guide_id")) {
            source = "guide";
            _id = intent.getStringExtra("key_single_product_guide_id");

            if (intent.hasExtra("key.article.info.item")) {
                guideItem = (Article) intent.getSerializableExtra("key.article.info.item");
            }
        }else if(intent.hasExtra("key_single_product_pribenex_id")) {
            source = "post";
            _id = intent.getStringExtra("key_single_product_pribenex_id");

            if (intent.hasExtra("key.pribenex.item")) {
                pribeNex = (PribeNex)intent.getSerializableExtra("key.pribenex.item");
            }
        }
        // source is never null at this point; a missing id skips parsing, and a non-numeric id is
        // swallowed, so in both cases sourceId stays 0.
        if (source != null && _id != null) {
            try {
                sourceId = Integer.parseInt(_id);
            } catch (Exception e) {
            }
        }

        // Must come after the extras are read, because setupView uses source, sourceId and
        // products to build the adapter.
        init(0);
    }

    @Override
    protected void onDestroy() {
        // This is the same list the adapter was given, so clearing it here also empties the
        // adapter's data.
        products.clear();
        productAdapter = null;
        super.onDestroy();
    }

    private void onRefresh(RefreshLayout refreshEvent) {
        onReLoadData();
    }

    private void onLoadMore(RefreshLayout refreshEvent) {
        // Load-more asks for page 0, the same as a refresh; setupView turns load-more off whenever
        // products were passed in.
        request(0);
    }

    @Override
    public void onReLoadData() {
        request(0);
    }

    @Override
    protected void request(int pageNo) {
        super.request(pageNo);

    }

    @Override
    public void onProtocalSuccess(Object data, Object requestObj) {
        // The response data is ignored; only the default action runs.
        onDefaultAction();
    }

    @Override
    public void onRightTitleClick(View view) {
        // The right title image set in initTopView works as a close button.
        finish();
    }

    @Override
    public void onResult(Object callbackType, Object result) {
        super.onResult(callbackType, result);
    }
}
