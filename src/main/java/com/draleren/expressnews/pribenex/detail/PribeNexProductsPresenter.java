/*
 * Builds and fills the horizontal strip of products linked to a post in the detail screen.
 * createView inflates the section, sets up the strip with its edge spacing and the "all" entry,
 * and starts with the body hidden. bindShow stores the post and refreshes the strip through
 * updateBuyLinks, so createView must run before bindShow. A ProductGuideAdapter given to
 * setCallback is attached to the strip only if it is set before createView, and it gets the
 * product list on each bind.
 */
package com.draleren.expressnews.pribenex.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Model.PribeNex.PribeNex;
import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.SimpleProduct;
import com.mb.library.app.App;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsKeyBuilder;
import com.draleren.expressnews.analytics.AnalyticsTracker;

import app.callback.ProgressListener;

import java.util.ArrayList;
import java.util.HashMap;

import apilog.EventTracker;

import app.glide.VariantDetector;

import guide.ProductGuideAdapter;

/**
 * 晒单详情中的相关商品横向列表，超过3个时显示全部入口
 */
public class PribeNexProductsPresenter implements ProgressListener {

    private Activity activity;
    private Context context;
    private LayoutInflater inflater;
    private PribeNex pribeNex = null;

    private ProductGuideAdapter callback;

    private View rootView = null;
    private RecyclerView buyLinksList = null;
    private View allSkuView = null;
    private View bodyView;

    /**
     * Owned list reused across binds: it is cleared and refilled, and the same instance is handed
     * to both the strip adapter and the callback.
     */
    private ArrayList<SimpleProduct> products = new ArrayList<>();

    private String pageId = null;
    private String pageTag = null;

    public PribeNexProductsPresenter(Activity activity, String pageTag, String pageId) {
        this.activity = activity;
        this.context = activity;
        inflater = LayoutInflater.from(activity);
        this.pageTag = pageTag;
        this.pageId = pageId;
    }

    /**
     * Sends one click event for a product in the post goods module, with its key, its deal or sp
     * type, the given position and a horizontal position type.
     */
    private void trackProductExposure(SimpleProduct product, int index) {
        EventTracker eventTracker = new EventTracker(activity);
        HashMap<String, Object> objectMap = new HashMap<>();
        objectMap.put("id", getProductKey(product));
        objectMap.put("page", "post_detail");
        objectMap.put("module", "post_goods");
        objectMap.put("type", typeToPage(product.getType()));
        objectMap.put("position", index);
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("position_type", "h");
        eventTracker.trackClickEvent(objectMap, paramsMap);
    }

    private String typeToPage(String type) {
        // Type "2" maps to "deal"; any other value, including null, maps to "sp".
        return "2".equals(type) ? "deal" : "sp";
    }

    private String getProductKey(SimpleProduct product) {
        // Matches typeToPage: deals (type "2") are keyed by their product id and everything else
        // by its sp id.
        return "2".equals(product.getType()) ? product.getId() : product.getSpId();
    }

    private PribeNex copyShowBasics(PribeNex show) {
        // Returns null for a null post; otherwise a new post that carries only the id, author and
        // analytics info, with no other field copied.
        PribeNex copy = null;
        if (show != null) {
            copy = new PribeNex();
            copy.setId(show.getId());
            copy.setAuthor(show.getAuthor());
            copy.setGoogleAnalyticsInfo(show.getGoogleAnalyticsInfo());
        }
        return copy;
    }

    private void onAllSkuClicked(View v) {
        // Taps are ignored until a post has been bound.
        if (pribeNex != null) {
            AnalyticsTracker.instance.trackAction("UIAction", "PribeNex-PostDetails-ProductAll");
            Intent intent = new Intent(context, BuyGoodsPagerActivity.class);
            intent.putExtra("key_single_product_pribenex_id", pribeNex.getId());
            PribeNex show = copyShowBasics(pribeNex);
            if (show != null) {
                intent.putExtra("key.pribenex.item", show);
            }
            boolean hasMentionRelate = pribeNex.isPostMention();
            // True exactly when isPostMention() is true: 2 > 1 for a mention post, 1 > 1
            // otherwise.
            boolean showAll = ((hasMentionRelate ? 2 : 1) > 1);
            intent.putExtra("key_show_all_tab", showAll);
            intent.putExtra("key_select_page", "page_sp_list");
            context.startActivity(intent);
        }
    }

    /**
     * Called by the strip adapter with the tapped index. Type "4" products add a buy event only
     * when VariantDetector is configured. That event is a labelled action for one package name, or
     * otherwise a dimensioned event with post, author and category details. Every tap then sends
     * the click event at position + 1, so index 0 is reported as 1. Any exception, such as an
     * index past the current list, is caught and printed, so it does not leave the handler.
     */
    private void onBuyClicked(int position) {
        try {
            SimpleProduct simpleProduct = products.get(position);
            if ("4".equals(simpleProduct.getType()) && VariantDetector.isConfigured()) {
                if ("com.example.shopapp".equals(App.getInstance().getPackageName())) {
                    AnalyticsTracker.instance.trackActionWithLabel("dm-sp-click", "click-dm-ugcpicdetail-relatedsp-spdetail", AnalyticsKeyBuilder.pageKeyFor("ugcpicdetail"));
                } else {
                    AnalyticsEvent eventInfo = new AnalyticsEvent();
                    eventInfo.category = "ugc";
                    eventInfo.contentId = pribeNex.getId();
                    eventInfo.product = simpleProduct.getId() + "-" + simpleProduct.getTitle();
                    eventInfo.store = simpleProduct.getStoreName();
                    eventInfo.site = "dm";
                    if (pribeNex.getAuthor() != null) {
                        eventInfo.author = pribeNex.getAuthor().getId() + "-" + pribeNex.getAuthor().getName();
                    }
                    if (pribeNex.getGoogleAnalyticsInfo() != null && !TextUtils.isEmpty(pribeNex.getGoogleAnalyticsInfo().getCategoryPath())) {
                        eventInfo.categoryPath = pribeNex.getGoogleAnalyticsInfo().getCategoryPath();
                    }
                    AnalyticsTracker.instance.trackActionWithDimensions("dm-ugcpic-buy", "buy-dm-ugcpicdetail-relateproduct", AnalyticsKeyBuilder.pageKeyFor("ugcpicdetail"), eventInfo);
                }
            }
            trackProductExposure(simpleProduct, position + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateBuyLinks() {
        // This local list shadows the field and only decides visibility and the count; the
        // adapters get the field's copy.
        ArrayList<SimpleProduct> products = pribeNex != null ? pribeNex.getSp() : null;
        if (pribeNex != null && products != null && products.size() > 0) {

            bodyView.setVisibility(View.VISIBLE);
            // With 4 products the "all" entry shows; with 3 or fewer it is hidden.
            allSkuView.setVisibility(products.size() > 3 ? View.VISIBLE : View.GONE);
            this.products.clear();
            this.products.addAll(pribeNex.getSp());
            // A new adapter is built on every bind and replaces the previous one on the strip.
            BuyLinksAdapter buyLinksAdapter = new BuyLinksAdapter(context, pageTag, pageId, pribeNex.getId());
            buyLinksAdapter.setProducts(this.products);
            buyLinksAdapter.setShowMore(false);
            buyLinksList.setAdapter(buyLinksAdapter);
            buyLinksAdapter.setTrackerListener(this::onBuyClicked);
            if (callback != null) {
                callback.setProducts(this.products);
                callback.refresh();
            }
        } else {
            // With no post, or a null or empty product list, the body hides and the callback is
            // told there are no products.
            bodyView.setVisibility(View.GONE);
            if (callback != null) {
                callback.setProducts(null);
                callback.refresh();
            }
        }
    }

    public View createView() {
        rootView = inflater.inflate(R.layout.mnoscroll_listview, null);
        TextView txtMorePrice = rootView.findViewById(R.id.txt_buy_links);
        txtMorePrice.setText("相关商品");
        bodyView = rootView.findViewById(R.id.body_mnoscroll_listview_layout);
        buyLinksList = rootView.findViewById(R.id.buy_listview);
        buyLinksList.requestDisallowInterceptTouchEvent(true);
        // Horizontal and not reversed, with vertical scrolling turned off so the strip only moves
        // sideways.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // 首项左边距15dp，其余10dp，末项右边距15dp
        buyLinksList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position != 0) {
                    // Converts dp to pixels with rounding: at density 3, 10dp gives 30.5 and
                    // becomes 30px, and 15dp gives 45px.
                    outRect.left = (int) ((App.density * 10) + 0.5);
                    // Only items after the first can get the right inset, so a one-item list gets
                    // 15dp on the left and none on the right.
                    if (position == parent.getAdapter().getItemCount() - 1) {
                        outRect.right = (int) ((App.density * 15) + 0.5);
                    }
                } else {
                    outRect.left = (int) ((App.density * 15) + 0.5);
                }
            }});

        buyLinksList.setLayoutManager(layoutManager);

        allSkuView = rootView.findViewById(R.id.all_relative_sku);
        allSkuView.setOnClickListener(this::onAllSkuClicked);
        // Stays hidden until bindShow finds products.
        bodyView.setVisibility(View.GONE);
        // Attached only if setCallback ran earlier; a callback set later still gets products on
        // bind but is not attached here.
        if (callback != null) {
            callback.attachRecyclerView(buyLinksList);
        }

        return rootView;
    }

    public void bindShow(PribeNex pribeNex) {
        this.pribeNex = pribeNex;
        updateBuyLinks();
    }

    @Override
    public void onProgress(int position) {

    }

    public void setCallback(ProductGuideAdapter callback) {
        this.callback = callback;
    }
}
