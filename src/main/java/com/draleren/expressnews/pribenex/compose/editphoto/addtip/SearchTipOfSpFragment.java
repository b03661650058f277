/*
 * Lets the user pick a product to attach as a tip. A header section bound to an encouragement
 * config, which also opens the add-goods screen, sits above a two-column grid filled with the
 * first 20 products from fetchSpList. The product request runs on an IO thread and delivers its
 * result on the main thread. Tapping a product already listed in the spIds argument only shows a
 * toast; otherwise a dialog takes an optional final price, and confirming returns the product's
 * label as an OK result and finishes the activity. Pending requests are disposed when the view is
 * destroyed.
 */
package com.draleren.expressnews.pribenex.compose.editphoto.addtip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.belvonor.android.databinding.PtrToRefreshRecycler5Binding;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.adapter.DmDelegateAdapter;
import com.draleren.expressnews.dataengine.ugc.PribeNexDataManager;
import com.draleren.expressnews.dataengine.ugc.UgcApi2;
import com.draleren.expressnews.kotlin.repository.net.callback.RequestCallbackWrapperForJava;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddGoodsActivity;
import com.draleren.expressnews.singleproduct.adapter.SingleProductListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import app.tag.AddSpTagHeaderView;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import app.model2.CoinConfig;
import app.model2.SpListResponse;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import app.model4.ProductDetail2;

import callback.RequestCallback;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.toast.ToastUtils;
import app.image2.GlideImageUtils;
import app.image2.ImageUrlUtils;

import com.draleren.expressnews.search.SearchCallback;

import com.CalleTo.CalleTo.ProtocalProcess.Model.shoppingguide.GoodsItem;

import display.DensityUtil;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

public class SearchTipOfSpFragment extends BaseSimpleFragment {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    private PtrToRefreshRecycler5Binding binding;
    private Activity activity;
    private SearchCallback searchHost;
    /**
     * The grid adapter is built over this list, and onProductsLoaded refills it in place before
     * notifying.
     */
    private ArrayList<ProductDetail2> productList = new ArrayList<>();
    private SingleProductListAdapter productAdapter;
    /**
     * Ids of products already added. They are used for the duplicate check and passed on to the
     * add-goods screen.
     */
    private ArrayList<String> addedSpIds;
    private PribeNexDataManager dataManager;
    private AddSpTagHeaderView spTitleAdapter;
    /**
     * Holds the list requests so onDestroyView can drop them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onAfterInit() {
        // The indicator is shown right away, with its empty-state button and image removed.
        loadingBar = binding.customLoadingBar;
        loadingBar.setEmptyButtonVisibility(View.GONE);
        loadingBar.setEmptyImageViewResource(0);
        loadingBar.showLoadingIndicator();
    }

    @Override
    protected void doInBackground(int refreshMode) {
        // Mode 0 also re-observes the header config; every mode fetches products again.
        if (refreshMode == 0) {
            // The task may run on the base's worker thread; LiveData is observed on the main one.
            activity.runOnUiThread(this::observeSpSearch);
        }
        requestProducts();
    }
    
    private void requestProducts() {
        Disposable subscribe = UgcApi2
                .getInstance()
                .fetchSpList(null, 1, 20)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onProductsLoaded, this::onLoadError);
        disposables.add(subscribe);
    }

    @Override
    protected void initData() {
        refreshLayout = binding.refreshLayout.smartRefreshLayout;
        recyclerView = binding.refreshLayout.recyclerView;
        // Load more is off, so only pull-to-refresh normally triggers a reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // Mode 1 fetches products again but skips the header config.
                doInBackground(1);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                doInBackground(0);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (searchHost != null) {
                    searchHost.onIndexChanged(0);
                }
            }
        });
        // Runs after the views are read from the binding, because it needs recyclerView.
        setupList();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity instanceof SearchCallback) {
            searchHost = (SearchCallback) activity;
        }
        dataManager = new PribeNexDataManager();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Stays null without arguments, and then no product counts as already added.
            addedSpIds = bundle.getStringArrayList("spIds");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PtrToRefreshRecycler5Binding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear disposes pending requests so their callbacks no longer reach views that are gone;
        // the container stays usable for later requests.
        disposables.clear();
        if (binding != null) {
            binding = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initAndStartTask(0);
    }
    
    private static void trackProduct(int position) {
    }
    
    private void onProductAddClick(int position, Object tag) {
        // position is looked up in productList, the list the grid shows.
        ProductDetail2 product = productList.get(position);
        if (addedSpIds != null) {
            // Example: with spIds ["a", "b"], tapping a product whose spId is "b" shows the toast
            // and no dialog opens.
            for (String id : addedSpIds) {
                if (TextUtils.equals(id, product.spId)) {
                    ToastUtils.showBottomCustomToast(activity.getString(R.string.sp_already_added));
                    return;
                }
            }
        }
        showAddDialog(product);
    }

    private void onLoadError(Throwable e) throws Throwable {
        // Any error ends loading with the default failure state.
        finishLoading(false);
    }

    private void onProductsLoaded(SpListResponse spListResponse) throws Throwable {
        // Only a successful response replaces the list. Otherwise the previous list stays, and
        // loading still ends without the failure state.
        if (spListResponse.isSuccess()) {
            List<ProductDetail2> list = spListResponse.getData();
            productList.clear();
            if (list != null) {
                productList.addAll(list);
            }
            productAdapter.notifyDataSetChanged();
            // The header's recent title shows only when at least one product arrived.
            spTitleAdapter.setRecentTitleVisible(list != null && !list.isEmpty());
        }
        finishLoading(true);
    }

    private void observeSpSearch() {
        // Observing with this fragment as the owner ties delivery to its lifecycle. A failure
        // toasts only a non-empty message, and a success binds the config to the header.
        dataManager.getEncourageData("sp").observe(this, new RequestCallbackWrapperForJava<>(null, null, new RequestCallback<CoinConfig>() {
            @Override
            public boolean onFailed(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showBottomCustomToast(msg);
                }
                return true;
            }
            @Override
            public void onSuccess(CoinConfig item) {
                spTitleAdapter.bind(item);
            }
        }));
    }
    
    private void confirmAdd(Dialog dialog, EditText finalPriceView, ProductDetail2 product, View v) {
        // The dialog closes first. An empty price field keeps the product's own price; otherwise
        // the typed price is used with the currency from goods_currency_code.
        dialog.cancel();
        String price = finalPriceView.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            product.setFinalPriceNum(price);
            product.setFinalPriceCode(getString(R.string.goods_currency_code));
        }
        GoodsItem goodsItem = new GoodsItem();
        goodsItem.setCurrencyCode(product.getFinalPriceCode());
        goodsItem.setPrice(product.getFinalPriceNum());
        goodsItem.setStore(product.storeName);
        goodsItem.setUrl(product.convertedProductUrl);
        goodsItem.setId(product.spId);
        goodsItem.setImgUrl(product.imgUrl);
        goodsItem.setTitle(product.titleCn);
        Intent intent = new Intent();
        // The returned label is built from the product, including any price set above.
        intent.putExtra("extra_moon_show_tip", TagConverter.toLabelLinkView(product));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void showAddDialog(ProductDetail2 product) {
        View dialogView = View.inflate(activity, R.layout.dialog_sp_add_final_layout, null);
        ImageView productImageView = dialogView.findViewById(R.id.cover);
        TextView productTitle = dialogView.findViewById(androidx.media.R.id.title);
        TextView productSubTitle = dialogView.findViewById(R.id.subtitle);
        EditText finalPriceView = dialogView.findViewById(R.id.final_price);
        
        // The cover is loaded through Glide with a placeholder, from a URL built for a 300 size.
        GlideImageUtils.displayForFragment(this,
                R.drawable.image_placeholder_d7_asp178,
                productImageView,
                ImageUrlUtils.buildUrlWithSize(product.imgUrl, 300, 2));
        productTitle.setText(product.getDisplayTitle());
        productSubTitle.setText(product.storeName);
        
        Dialog dialog = new Dialog(activity, R.style.DialogStyle);
        dialog.setCancelable(true);
        dialog.setContentView(dialogView);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The dialog width is 80% of the screen's short side, so a short side of 1080 px gives 864
        // px.
        layoutParams.width = (int) (0.8f * App.screenShortSide);
        dialogWindow.setAttributes(layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // The buttons are wired after show: cancel only closes the dialog, and confirm gets the
        // price field and product.
        dialogView.findViewById(R.id.tv_cancle).setOnClickListener(v -> cancelDialog(dialog, v));
        dialogView.findViewById(R.id.tv_confirm).setOnClickListener(v -> confirmAdd(dialog, finalPriceView, product, v));
    }

    private static void cancelDialog(Dialog dialog, View v) {
        dialog.cancel();
    }

    private void finishLoading(boolean success) {
        if (loadingBar != null) {
            loadingBar.hide();
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // Marked as having no more data because only one page is ever fetched.
            refreshLayout.setNoMoreData(true);
        }
        clearRefreshing();
        // Only a failure shows the default failure state; the loader was already hidden above.
        if (!success) {
            loadingBar.handleLoadResultDefault(0, false);
        }
    }
    
    private void setupList() {
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DelegateAdapter adapter = new DmDelegateAdapter(layoutManager, false, getClass().getSimpleName());
        recyclerView.setAdapter(adapter);
        LinkedList<DelegateAdapter.Adapter> autoReleaseAdapters = new LinkedList<>();

        spTitleAdapter = new AddSpTagHeaderView(activity, recyclerView);
        spTitleAdapter.setOnItemClickListener(this::openAddGoods);
        // The header's sub-adapter goes in first, so it sits above the grid.
        autoReleaseAdapters.add(spTitleAdapter.getSubAdapter(0));

        // Two columns with 10 dp between items and 10 dp side margins. Auto-expand is off, so a
        // lone last item keeps one column's width.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setAutoExpand(false);
        int verticalMargin = DensityUtil.dp2px(10f);
        gridLayoutHelper.setGap(verticalMargin);
        gridLayoutHelper.setMarginLeft(verticalMargin);
        gridLayoutHelper.setMarginRight(verticalMargin);
        productAdapter = new SingleProductListAdapter(activity, productList, gridLayoutHelper);
        productAdapter.setTrackerListener(SearchTipOfSpFragment::trackProduct);
        // Tapping a product runs the duplicate check before any dialog opens.
        productAdapter.setOnItemClickListener(this::onProductAddClick);
        productAdapter.setSortOrder("");
        autoReleaseAdapters.add(productAdapter);
        adapter.setAdapters(autoReleaseAdapters);
    }

    private void openAddGoods(int position, Object tag) {
        Intent intent = new Intent(activity, AddGoodsActivity.class);
        // actionFrom is 2, and spIds go along when present. The activity starts the screen with
        // request code 1, so that result goes to the activity.
        intent.putExtra("actionFrom", 2);
        if (addedSpIds != null) {
            intent.putStringArrayListExtra("spIds", addedSpIds);
        }
        activity.startActivityForResult(intent, 1);
    }

    /** A reload of the given mode (the older bases' loadData(type)). */
    protected void loadData(int refreshMode) {
        doInBackground(refreshMode);
    }
}
