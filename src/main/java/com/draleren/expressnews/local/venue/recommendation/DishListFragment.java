/*
 * Lists a business's recommended dishes page by page, with pull-to-refresh, load-more, like/unlike
 * and photo upload for dishes without an image. `onActivityCreated` reads the business id and
 * calls `requestDishList`. That passes this fragment as the callback along with a string tag.
 * `dispatchToUi` and `dispatchErrorToUi` route replies by tag, posting message 1 for a page to
 * show and 0 for a failed list request to `onMessage`. A shared refreshing flag, set by
 * `markRefreshing` and cleared in both callbacks, lets only one list, like or unlike request run
 * at a time. Actions that need login start the login screen with request code 275 or 277 and
 * resume in `onActivityResult`.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;
import au.com.belvonor.android.R.id;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishInfo;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.recommendation.DishPageResult;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.draleren.expressnews.local.venue.recommendation.adapter.RecommendationListAdapter;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;

import app.alvidor.AlviDorUtils;
import app.share3.DishImageUploader;
import app.api.LocalServiceApi;
import app.api.BusinessDishLikeResponse;
import app.api.BusinessDishListResponse;
import app.router.DeepLinkRouter;
import app.toast.ToastUtils;

public class DishListFragment extends BaseSimpleFragment {

    private Activity activity;


    private SmartRefreshLayout refreshLayout;
    private RecommendationListAdapter adapter;
    private ArrayList<DishInfo> dishes = new ArrayList<>();
    /**
     * Next page to request; 1 means the first page. It advances only after a page that has items
     * and reports more.
     */
    private int page = 1;

    private String businessId;

    /**
     * Latest page from the server, stored by `dispatchToUi` just before message 1 makes
     * `showDishList` read it.
     */
    private DishPageResult dishListPage;

    /**
     * The dish whose like state is being changed, with its list position. They are kept so a
     * toggle can resume after login and `dispatchToUi` can update that row.
     */
    private DishInfo selectedDish;
    private int selectedPosition = 0;

    RecommendationListAdapter.OnItemClickListener itemListener = new RecommendationListAdapter.OnItemClickListener() {
        @Override
        public void onItemIdClick(int position, String id) {
            Intent intent = new Intent(activity, RecommendationDetailActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        }

        @Override
        public void onNoImageClick(int position) {
            // A null or non-numeric business id leaves -1, and the click is dropped.
            int businessid = -1;
            try {
                businessid = Integer.parseInt(businessId);
            } catch (Exception e) {
                // businessId is not numeric
            }
            if (businessid < 0) return;

            DishImageUploader.getInstance().setBusinessAndDishIds(businessid, position);
            openPhotoUpload();
        }

        @Override
        public void onLikeClick(int position, DishInfo item) {
            // While any request is in flight the tap is ignored, before the dish is stored.
            if (isRefreshing()) return;
            selectedPosition = position;
            selectedDish = item;
            if (selectedDish == null) return;

            // Without a session, the dish is toggled only when login returns `RESULT_OK` with
            // request code 275.
            if (!UserSession.isLoggedIn()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivityForResult(intent, 275);
            } else {
                toggleLike();
            }

            // The event is sent whether or not the user is logged in. Its name uses the state
            // before the toggle: a dish already liked reports "click-biz-menu-unlike".
            String trackingId = selectedDish.getId() + "-" + AlviDorUtils.stripSeparators(selectedDish.getName());
            AlviDorUtils.trackLeads(activity, selectedDish.isCommend()?"click-biz-menu-unlike":"click-biz-menu-like", String.valueOf(businessId), selectedDish.getBusinessName(), "", "", null, trackingId,"Local Biz Menu List");
        }
    };

    /**
     * Sets the refreshing flag before the call. The reply reaches `dispatchToUi` with the
     * "api_recommendation_like" tag.
     */
    private void likeDish(String itemId) {
        if (isRefreshing()) return;

        markRefreshing();
        LocalServiceApi api = new LocalServiceApi(activity);
        api.likeDish(itemId, this, "api_recommendation_like");
    }

    private void unlikeDish(String itemId) {
        if (isRefreshing()) return;

        markRefreshing();
        LocalServiceApi api = new LocalServiceApi(activity);
        api.unlikeDish(itemId, this, "api_recommendation_unlike");
    }

    /**
     * On page 1 the old items are cleared and the refresh is finished. On any page, a page with
     * items and hasNext advances `page`, and otherwise load-more is closed with no more data.
     * Example: page 1 returns 20 items with hasNext, so `page` becomes 2. If page 2 then comes
     * back empty, `page` stays 2 and no more is loaded. The new items are then appended.
     */
    private void showDishList() {
        if (page == 1) {
            dishes.clear();

            refreshLayout.finishRefresh(100);
            if (dishListPage.getDishList() != null && !dishListPage.getDishList().isEmpty() && dishListPage.isHasNext()) {
                refreshLayout.setNoMoreData(false);
                page++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
        } else {
            if (dishListPage.getDishList() != null && !dishListPage.getDishList().isEmpty() && dishListPage.isHasNext()) {
                refreshLayout.finishLoadMore(100, true, false);
                page++;
            } else {
                refreshLayout.finishLoadMore(100, true, true);
            }
        }
        if (dishListPage.getDishList() != null) {
            dishes.addAll(dishListPage.getDishList());
        }

        adapter.setItems(dishes);

        if (dishes.isEmpty()) {
            loadingBar.setLoadingState(2);
        }

    }

    /**
     * Needs `selectedDish` to be set. A dish already marked as liked gets the unlike call, any
     * other the like call.
     */
    private void toggleLike() {
        if (selectedDish.isCommend()) {
            unlikeDish(String.valueOf(selectedDish.getId()));
        } else {
            likeDish(String.valueOf(selectedDish.getId()));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dish_list, container, false);

        initViews(view);

        return view;
    }

    /**
     * Runs from `onActivityCreated`, after `initViews` has set `loadingBar`. An empty business id
     * hides the loading bar and sends no request.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) return;

        businessId = arguments.getString("businessId");
        if (TextUtils.isEmpty(businessId)) {
            loadingBar.hide();
            return;
        }
        requestDishList();
    }

    /**
     * The adapter is given the same `dishes` list that `showDishList` clears and fills.
     */
    private void initViews(View rootView) {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id.recycler_view);

        refreshLayout = rootView.findViewById(id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        refreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RecommendationListAdapter(activity, dishes);
        adapter.setOnItemClickListener(itemListener);
        recyclerView.setAdapter(adapter);

        loadingBar = (CustomLoadingBar) rootView.findViewById(id.custom_loading_bar);
        loadingBar.setRetryButtonListener(this::refreshDishList);
        loadingBar.setEmptyTextViewText("哎呀，没有相关推荐菜！");
        loadingBar.setEmptyButtonListener(this::onEmptyButtonClicked);
        loadingBar.showLoading();
    }

    /**
     * Only one upload may run at a time. Without a session, login starts with code 277 and this
     * method is retried on success. The photo picker returns with code 20000.
     */
    private void openPhotoUpload() {
        if (DishImageUploader.getInstance().isUploading()) {
            ToastUtils.showCustomToastAt("正在上传图片，请稍候再试", Gravity.CENTER);
        } else {
            if (UserSession.isLoggedIn()) {
                DeepLinkRouter.launchPhotoWallFromFragment(DishListFragment.this, 10, 0, 0, 0.0F, false, null, 20000);
            } else {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivityForResult(intent, 277);
            }
        }
    }

    private void onEmptyButtonClicked(View view) {
        refreshDishList();
    }

    @Override
    public void onClick(View v) {

    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        refreshDishList();
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        requestDishList();
    }

    /**
     * If a request is already running, this refresh is dropped and its animation ended. Otherwise
     * paging restarts from page 1.
     */
    public void refreshDishList() {
        if (isRefreshing()) {
            refreshLayout.finishRefresh(false);
            return;
        }
        page = 1;
        requestDishList();
    }

    /**
     * Requests the current `page`, so a load-more fetches whichever page `showDishList` last
     * advanced to.
     */
    protected void requestDishList() {
        if (isRefreshing()) {
            refreshLayout.finishRefresh(false);
            refreshLayout.finishLoadMore(false);
            return;
        }

        markRefreshing();

        LocalServiceApi api = new LocalServiceApi(activity);
        api.fetchDishList(businessId, page, this, "api_recommendation_list");
    }

    /**
     * The flag is cleared first so a retry can run. Only a list failure posts message 0; a failed
     * like or unlike changes nothing on screen.
     */
    @Override
    public void dispatchErrorToUi(Object responseObject, Object callBackData) {
        clearRefreshing();
        loadingBar.hide();
        if ("api_recommendation_list".equals(callBackData)) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // A failed first page puts the loading bar in state 4. A failed later page ends
                // load-more as unsuccessful with no more data.
                if (page == 1) {
                    refreshLayout.finishRefresh(100);
                    loadingBar.setLoadingState(4);
                } else {
                    refreshLayout.finishLoadMore(100, false, true);
                }
                break;
            case 1: {
                showDishList();
                break;
            }
        }
    }

    @Override
    public void dispatchToUi(Object data, Object callBackData) {
        clearRefreshing();
        loadingBar.hide();

        if ("api_recommendation_list".equals(callBackData)) {
            BusinessDishListResponse response = (BusinessDishListResponse) data;
            // A list reply that is missing or not successful is handled like a network error,
            // through message 0.
            if (response != null && response.getResponseData() != null && response.getResponseData().isSuccess()) {
                dishListPage = response.getResponseData().getData();
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(0);
            }
        } else if ("api_recommendation_like".equals(callBackData)) {
            ApiResponse response = (BusinessDishLikeResponse) data;
            if (response != null && response.isSuccess()) {
                // On success the like count goes up by one and the liked flag flips, for example 7
                // becomes 8. The unlike branch below subtracts one instead.
                boolean preState = selectedDish.isCommend();
                int likeNum = selectedDish.getLikeNum() + 1;
                selectedDish.setLikeNum(likeNum);
                selectedDish.setCommend(!preState);
                adapter.updateItem(selectedPosition, selectedDish);
            }
        } else if ("api_recommendation_unlike".equals(callBackData)) {
            ApiResponse response = (BusinessDishLikeResponse) data;
            if (response != null && response.isSuccess()) {
                boolean preState = selectedDish.isCommend();
                int likeNum = selectedDish.getLikeNum() - 1;
                selectedDish.setLikeNum(likeNum);
                selectedDish.setCommend(!preState);
                adapter.updateItem(selectedPosition, selectedDish);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadArguments();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than `RESULT_OK` are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 275:
                    toggleLike();
                    break;
                case 277:
                    openPhotoUpload();
                    break;
                case 20000:
                    //支持批量选图
                    ArrayList<String> selectPaths = data.getStringArrayListExtra("imagepath");
                    if (selectPaths != null && selectPaths.size() > 0) {
                        DishImageUploader.getInstance().uploadImages(activity, selectPaths);
                    } else {
                        String selectedImagePath = data.getStringExtra("imagepath");
                        if (!TextUtils.isEmpty(selectedImagePath)) {
                            ArrayList<String> pathList = new ArrayList<>();
                            pathList.add(selectedImagePath);
                            DishImageUploader.getInstance().uploadImages(activity, pathList);
                        }
                    }
                    break;
            }
        }
    }
}
