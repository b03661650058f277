/*
 * Shows the prize coupons of one status as a paged list, ten per request, with pull-to-refresh,
 * load-more and an edit mode for deleting selected coupons. doInBackground sends a list request.
 * onSuccess copies the returned page into fetchedCoupons and posts message 1, and onCouponsLoaded
 * then merges that page into coupons, the list the adapter draws. Failures come back through
 * onResult, which posts message -1 for a list request or a failure toast for a delete. refreshing3
 * and a pending message 1 both mean a list request is still open, and refreshCoupons waits through
 * refreshPending until that request has been applied.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import au.com.belvonor.android.R;

import app.ui.ActionCallback;
import app.message2.PrizeCoupon;
import com.mb.library.ui.widget.ConfirmDialog;
import app.toast.ToastUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponApi;
import com.CalleTo.CalleTo.ProtocalProcess.Api.Push.CouponListResponse;
import com.mb.library.ui.activity.BaseRecycleViewFragment;
import com.mb.library.ui.widget.CustomLoadingBar;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PrizeTabFragment extends BaseRecycleViewFragment implements ActionCallback {

    private View rootView;
    /**
     * The list the adapter draws. The adapter holds this same object, so changes made here show up
     * after notifyDataSetChanged.
     */
    private final List<PrizeCoupon> coupons = new ArrayList<>();
    /**
     * Holds only the latest page from the server: onSuccess refills it and onCouponsLoaded appends
     * it to coupons.
     */
    private final List<PrizeCoupon> fetchedCoupons = new ArrayList<>();
    /**
     * Read from the "couponStatus" argument in onCreate and sent with each list request; it also
     * picks the empty-state text.
     */
    private String couponStatus;
    private View confirmButton;
    private boolean editMode;
    private PrizeRecycleAdapter adapter;
    private CouponDeleteListener deleteListener;
    /** Set when a reload from page 1 is asked for while another list request is still pending. */
    private boolean refreshPending;

    /**
     * Shows the loading indicator at once, then reloads from page 1 after 1500 ms.
     */
    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        loadingBar.postDelayed(() -> reloadCoupons(), 1500L);
    }

    /**
     * Runs only after the user confirms. The reply arrives in onSuccess or onResult under the tag
     * "belvonor_delete_coupon", and both paths hide the progress shown here.
     */
    private void confirmDelete(ConfirmDialog dialog, ArrayList ids, View view) {
        dialog.dismiss();
        PrizeActivity activity = (PrizeActivity) getActivity();
        if (activity != null) {
            activity.showProgress("正在删除优惠券");
        }

        new CouponApi(getContext()).batchDeleteCoupons(ids, this, "belvonor_delete_coupon");
    }

    private void onDeleteFailed() {
        hideActivityProgress();
        ToastUtils.showBottomCustomToast("删除优惠券失败");
    }

    private void hideLoadingBar() {
        CustomLoadingBar bar = loadingBar;
        if (bar != null) bar.hide();
    }

    private void onItemClicked(View view) {
        if (editMode) updateConfirmButton();
    }

    /**
     * The status goes into the arguments, while the listener is stored on the field directly.
     */
    public static PrizeTabFragment newInstance(String status, CouponDeleteListener listener) {
        PrizeTabFragment fragment = new PrizeTabFragment();
        Bundle bundle = new Bundle();
        bundle.putString("couponStatus", status);
        fragment.setArguments(bundle);
        fragment.deleteListener = listener;
        return fragment;
    }

    private void showDeleteDialog() {
        // With nothing selected, no dialog opens.
        ArrayList ids = adapter.getSelectedIds();
        if (ids == null || ids.size() <= 0) return;

        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.reset();
        dialog.setup();
        dialog.setCancelListener(view -> dismissDialog(dialog, view))
              .setConfirmListener(view -> confirmDelete(dialog, ids, view))
              .setMessage("是否确认删除选中优惠券？")
              .setConfirmText("确认")
              .setCancelText("取消")
              .show();
    }

    private void onCouponsLoaded() {
        // Page 1 replaces the list; later pages are appended to it.
        if (pageIndex == 1) coupons.clear();
        coupons.addAll(fetchedCoupons);

        // initData normally builds the adapter; this branch only builds one if it is missing.
        if (adapter == null) {
            adapter = new PrizeRecycleAdapter(getActivity(), coupons, couponStatus);
            recyclerView.setAdapter(adapter);
            adapter.setLoadMoreCallback(this);
        } else {
            adapter.notifyDataSetChanged();
        }

        pageIndex++;
        // A short page ends paging. With 10 coupons the footer stays for another load; with 7 it
        // is removed, since no more pages follow.
        if (fetchedCoupons.size() < 10) {
            adapter.setHasFooter(false);
        } else {
            adapter.setHasFooter(true);
        }

        // If the list ends up empty while in edit mode, a back press is sent to the activity.
        if (coupons.isEmpty() && editMode) {
            getActivity().onBackPressed();
        }

        showLoadingStateNoText(coupons.size(), true);
        ptrFrame.refreshComplete();
        // Runs only after this page is merged, so a deferred reload from page 1 cannot mix with
        // it.
        refreshIfPending();
    }

    private void updateConfirmButton() {
        if (editMode) {
            confirmButton.setEnabled(adapter.hasSelection());
        }
    }

    private void hideActivityProgress() {
        PrizeActivity activity = (PrizeActivity) getActivity();
        if (activity != null) {
            activity.hideProgress();
        }
    }

    public void refreshCoupons() {
        if (isAdded()) {
            // refreshing3 covers a request still on the network, and message 1 covers a page
            // received but not yet merged. Starting now would reset pageIndex to 1 under that
            // page, so onCouponsLoaded would clear the list and keep only that page.
            if (refreshing3 || handler.hasMessages(1)) {
                refreshPending = true;
                return;
            }
            pageIndex = 1;
            doInBackground(0);
        }
    }

    /**
     * Runs the reload that refreshCoupons put off while the previous list request was pending.
     */
    private void refreshIfPending() {
        if (refreshPending) {
            refreshPending = false;
            refreshCoupons();
        }
    }

    /**
     * Sets up the empty state. The text follows couponStatus for "NotExpired", "Expired" and
     * "Deleted", and any other status keeps the bar's default text. The retry button reloads
     * through retryLoad.
     */
    @Override
    protected void onAfterInit() {
        loadingBar = rootView.findViewById(R.id.custom_loading_bar);
        if (loadingBar != null) {
            loadingBar.setEmptyImageViewResource(R.drawable.icon_no_data_coupon);
            if (TextUtils.equals(couponStatus, "NotExpired")) {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t1));
            } else if (TextUtils.equals(couponStatus, "Expired")) {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t2));
            } else if (TextUtils.equals(couponStatus, "Deleted")) {
                loadingBar.setEmptyTextViewText(getResources().getString(R.string.no_data_tip_coupon_t3));
            }
            loadingBar.setEmptyButtonVisibility(View.GONE);
            loadingBar.setRetryButtonListener(() -> retryLoad());
            loadingBar.showLoadingIndicator();
        }
    }

    @Override
    protected void onMessage(Message message) {
        // onSuccess posts message 1 once fetchedCoupons holds the new page.
        if (message.what == 1) {
            onCouponsLoaded();
        }
    }

    @Override
    protected void doInBackground(int message) {
        // Only one list request runs at a time: a call while one is pending does nothing, and
        // onSuccess or onResult clears the flag.
        if (refreshing3) return;
        refreshing3 = true;
        // The page number is sent as text with a page size of "10", which matches the size check
        // in onCouponsLoaded.
        new CouponApi(getActivity()).getCouponList(String.valueOf(pageIndex), "10", couponStatus, this, "belvonor.coupon");
    }

    @Override
    protected void startTask(int task) {
        // Only a page-1 load goes through the base start; later pages just hide the loading bar on
        // the handler.
        if (pageIndex == 1) {
            super.startTask(task);
        } else {
            handler.post(() -> hideLoadingBar());
        }
    }

    @Override
    protected void initData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Item clicks only matter in edit mode, where they re-check whether the confirm button can
        // be enabled.
        adapter = new PrizeRecycleAdapter(getActivity(), coupons, couponStatus);
        adapter.setOnItemClickListener(view -> onItemClicked(view));

        updateConfirmButton();
        recyclerView.setAdapter(adapter);
        // Load-more calls come back to onLoadMore, which asks for the page at pageIndex.
        adapter.setLoadMoreCallback(this);
    }

    @Override
    protected void handleErrorMessage(Message message) {
        // -1 is the value onResult gives a failed list request. The empty state is shown against
        // the rows already loaded, and then any deferred reload runs.
        if (message.what == -1) {
            int size = coupons != null ? coupons.size() : 0;
            showLoadingStateNoText(size, false);
            refreshIfPending();
        }
    }

    @Override
    public void onSuccess(Object obj, Object msg) {
        // Cleared before the tag check, so either kind of reply frees doInBackground for the next
        // request.
        refreshing3 = false;
        if ("belvonor.coupon".equals(msg)) {
            if (obj instanceof CouponListResponse) {
                CouponListResponse response = (CouponListResponse) obj;
                fetchedCoupons.clear();
                // A reply without response data leaves fetchedCoupons empty, which onCouponsLoaded
                // treats as a short last page.
                if (response.getResponseData() != null) {
                    fetchedCoupons.addAll(response.getResponseData().getCoupons());
                }
                handler.sendEmptyMessage(1);
            }
        } else if ("belvonor_delete_coupon".equals(msg)) {
            hideActivityProgress();
            if (obj instanceof ApiResponse) {
                ApiResponse apiResponse = (ApiResponse) obj;
                ToastUtils.showBottomCustomToast(apiResponse.isSuccess() ? "已删除优惠券" : apiResponse.getTips());
                // After a successful delete, the list reloads from page 1 (or later, if a load is
                // in flight), the selection is cleared, the listener is told and a back press is
                // sent to the activity.
                if (apiResponse.isSuccess()) {
                    refreshCoupons();
                    adapter.clearSelection();
                    if (deleteListener != null) {
                        deleteListener.onDeleted();
                    }
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }
                }
            } else {
                ToastUtils.showBottomCustomToast("删除优惠券失败");
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Any exception from the first load is printed and not rethrown.
        try {
            initAndStartTask(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getArguments() != null) {
            couponStatus = getArguments().getString("couponStatus");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_prize_tab, container, false);

        confirmButton = rootView.findViewById(R.id.conform_delete);
        confirmButton.setOnClickListener(view -> onConfirmClicked(view));

        ptrFrame = rootView.findViewById(R.id.ptr_layout);
        recyclerView = rootView.findViewById(R.id.ptr_recyclerview);

        // A pull reloads from page 1 and closes the pull header after 800 ms, whether or not the
        // reply has come. Pulling is blocked while edit mode is on.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshCoupons();
                ptrFrame.postDelayed(() -> completeRefresh(), 800L);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (editMode) return false;
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            private void completeRefresh() {
                ptrFrame.refreshComplete();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
        });
        return rootView;
    }

    @Override
    public void onResult(Object obj, Object msg) {
        refreshing3 = false;
        if ("belvonor_delete_coupon".equals(msg)) {
            // Posted to the handler, so hiding the progress and the toast run on the handler's
            // thread.
            handler.post(() -> onDeleteFailed());
        } else if ("belvonor.coupon".equals(msg)) {
            Message message = Message.obtain();
            message.what = -1;
            message.obj = obj;
            handler.sendMessage(message);
        }
    }

    public void setEditMode(boolean editMode) {
        // Only a real change redraws the rows. confirmButton is used directly, so this must be
        // called after onCreateView.
        if (editMode != this.editMode) {
            this.editMode = editMode;
            if (adapter != null) {
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();
            }
            confirmButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
            updateConfirmButton();
        }
    }

    private void onConfirmClicked(View view) {
        showDeleteDialog();
    }

    private static void dismissDialog(ConfirmDialog dialog, View view) {
        dialog.dismiss();
    }

    private void reloadCoupons() {
        refreshCoupons();
    }

    @Override
    public void onLoadMore() {
        // Requests the page at pageIndex, which onCouponsLoaded advances after each page.
        doInBackground(0);
    }

    public interface CouponDeleteListener {
        void onDeleted();
    }

    public boolean hasCoupons() {
        return coupons != null && coupons.size() > 0;
    }
}
