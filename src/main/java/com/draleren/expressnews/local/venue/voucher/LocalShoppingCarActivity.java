/*
 * Shows a shopping cart as an expandable list, lets the user select goods, delete them in an edit
 * mode, and turn the selection into a pre-order that opens the payment screen. Each network call
 * goes out through LocalServiceApi or MallApi with a string tag, and the answer returns to
 * onSuccess or onResult, which branch on that tag; failures become handler messages 1000 or 2000
 * that parserMessage renders. One editMode flag drives the adapter, the bottom button label, the
 * price row and whether pull-to-refresh is allowed, and refreshBottomBar re-derives the button and
 * select-all box from the adapter after each change. Local broadcasts for a completed order or a
 * login change reload the cart; both receivers are registered in onCreate and removed in
 * onDestroy. Requests are serialized by the isNet/waitNet guard, which resumeNet releases at the
 * top of both callbacks.
 */
package com.draleren.expressnews.local.venue.voucher;

import app.toast.ToastUtils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import au.com.belvonor.android.R;

import in.srain.cube.views.ptr.PtrHandler;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartGoods;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.CartSummary;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CustomLoadingBar;
import com.mb.library.ui.widget.XPtrClassicFrameLayout;
import com.draleren.expressnews.local.main.home.LocalHomeActivity;
import com.draleren.expressnews.local.payment.activity.CartPaymentActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSessionHelper;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import app.api.DeleteGoodsResponse;
import app.api.LocalDataCache;
import app.api.LocalDetailResponse;
import app.api.LocalServiceApi;
import app.api.SelectAllResponse;
import crash.ErrorReporter;
import com.mb.library.ui.widget.ConfirmDialog;
import app.alvidor.AlviDorUtils;
import app.mall.CartOrderResponse;
import app.mall.MallApi;
import app.download.NetworkUtils2;
import app.util2.ScreenUtil;

/**
 * Uses loadingBar, progressDialog, mHandler, mTopTitleView and the isNet, waitNet and resumeNet
 * guard from the base activity, none of which are declared here.
 */
public class LocalShoppingCarActivity extends SlideBackAppCompatActivity {

    /**
     * Same object as this, kept so lambdas and listeners can build intents and dialogs with it.
     */
    private Activity activity;
    /**
     * When true, selections mark goods for deletion instead of checkout; only toggleEditMode flips
     * it, and an empty cart load forces it back to false.
     */
    private boolean editMode = false;

    private android.widget.ImageButton backButton;
    private android.widget.TextView titleView;
    private android.widget.Button editButton;
    private android.widget.ExpandableListView expandableListView;
    private RelativeLayout cartLayout;
    private LinearLayout bottomLayout;
    private LinearLayout priceLayout;
    private CheckBox selectAllCheckBox;
    private TextView totalAmountText;
    private TextView transportText;
    private android.widget.Button settlementButton;

    private com.draleren.expressnews.local.venue.voucher.CartAdapter cartAdapter;
    private XPtrClassicFrameLayout ptrFrame;
    private BroadcastReceiver orderCompleteReceiver;
    private LoginStateReceiver loginStateReceiver;

    /**
     * Bridges the adapter's in-row operations back to the activity's dialog, reload and bottom
     * bar.
     */
    private CartAdapter.CartAdapterListener adapterListener = new CartAdapter.CartAdapterListener() {
        @Override
        public void showLoading(String tips) {
            // The tips text is not passed on; the empty string makes showLoading use its default
            // text.
            LocalShoppingCarActivity.this.showLoading("");
        }

        @Override
        public void hideLoading() {
            dismissProgressDialog();
        }

        @Override
        public void onOperationDone(boolean updateGlobalCount) {
            // Goes through request(0), which opens no progress dialog of its own.
            loadCart(true);
            if (updateGlobalCount) {
                // Only operations that change the item count ask for the shared cache refresh.
                LocalDataCache.getInstance().refresh(true);
            }
        }

        @Override
        public void onSelectionChanged() {
            refreshBottomBar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voucher_shoppingcar_layout);
        // The nav bar grows by the status bar height and pads its content below it; with a 72 px
        // status bar and a 144 px title bar it becomes 216 px tall with 72 px top padding.
        if (ScreenUtil.isImmersiveSupported(this)) {
            View nav = findViewById(R.id.layout_nav);
            ViewGroup.LayoutParams lp = nav.getLayoutParams();
            lp.height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            nav.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        activity = this;

        // Action 0 is the first cart load; init builds the views before requesting.
        init(0);
        registerOrderCompleteReceiver();
        registerLoginReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterOrderCompleteReceiver();
        if (loginStateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(loginStateReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode Back leaves edit mode instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            toggleEditMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean paused = false;

    @Override
    protected void onPause() {
        // Sends a page event every time the screen goes to the background.
        AlviDorUtils.sendAnalyticsSimple(this, "all-shopping-cart", "", "");
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            paused = false;
        }
    }

    @Override
    protected void showError(android.os.Message msg) {
        super.showError(msg);
        // loadingBar is only set in setupView, so it can be null if init failed before that line.
        if (null == loadingBar) {
            return;
        }
        // With a connection the bar goes to state 4; without one it is switched to its offline
        // display.
        boolean connected = NetworkUtils2.isNetworkAvailable(this);
        if (connected) {
            loadingBar.setLoadingState(4);
        } else {
            loadingBar.setIsConnected(false);
        }
    }

    private void registerOrderCompleteReceiver() {
        if (orderCompleteReceiver == null) {
            orderCompleteReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The filter already limits the action; the check guards against an intent
                    // that reaches onReceive some other way.
                    if ("order_complete".equals(intent.getAction())) {
                        // Reloads with the progress dialog and refreshes the shared cart cache,
                        // since an order removes goods from the cart.
                        loadCart(false);
                        LocalDataCache.getInstance().refresh(true);
                    }
                }
            };
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(orderCompleteReceiver, new IntentFilter("order_complete"));
    }

    private void registerLoginReceiver() {
        loginStateReceiver = new LoginStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("loginstatechange");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginStateReceiver, filter);
    }

    private void unregisterOrderCompleteReceiver() {
        if (orderCompleteReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(orderCompleteReceiver);
        }
    }

    @Override
    protected void init(int operateID) {
        // Any exception from view setup or the first request is logged and swallowed, leaving the
        // screen in whatever state it reached.
        try {
            setupView();
            setUpTopView();
            initTopView();
            requestData(operateID);
            // showLoading creates the dialog itself when it is still null, so creating it after
            // the first request does not break early loading.
            createProgressDialog();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorReporter.CrashLogger.logException(e);
        }
    }

    public void showLoading(String msg) {
        if (progressDialog == null) {
            createProgressDialog();
        }

        if (TextUtils.isEmpty(msg)) {
            msg = SharedSettings.isChannelEn() ? "加载中..." : "loading...";
        }

        setProgressMessage(msg);
        showProgressDialog();
    }

    @Override
    protected void initTopView() {
        if (null != mTopTitleView) {
            mTopTitleView.setLeftImageRes(R.drawable.title_icon_back_pink,
                    R.drawable.title_btn_press_bg_nocolor);
            mTopTitleView.setCenterText("购物车");
            mTopTitleView.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        }
    }

    // 1000: loading the cart list failed, 2000: a cart operation failed
    @Override
    protected void parserMessage(android.os.Message msg) {
        switch (msg.what) {
            case 1000:
                // The list is hidden first, then showError picks the final bar state from
                // connectivity.
                cartLayout.setVisibility(View.GONE);
                if (loadingBar != null) {
                    loadingBar.setLoadingState(8);
                }
                editButton.setVisibility(View.GONE);
                showError(msg);
                break;
            case 2000: {
                // Failed delete, select-all and pre-order calls leave their dialog open, so it is
                // closed here.
                if (progressDialog != null && progressDialog.isShowing()) {
                    dismissProgressDialog();
                }
                // A null obj from sendEmptyMessage or a pre-order response with empty tips both
                // fall back to the generic failure text.
                ToastUtils.showBottomCustomToast(TextUtils.isEmpty((String) msg.obj) ? "操作失败！" : (String) msg.obj);
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_Edit:
                toggleEditMode();
                break;
            case R.id.btn_Settlement:
                handleSettlementClick();
                break;
            case R.id.layout_select_all:
                onSelectAllClick();
                break;
        }
    }

    @Override
    protected void setupView() {
        backButton = (android.widget.ImageButton) findViewById(R.id.title_image_btn_back);
        titleView = (android.widget.TextView) findViewById(R.id.title_text);
        titleView.setText(getString(R.string.str_page_title_shopping_car));
        backButton.setOnClickListener(v -> onBackClick(v));
        editButton = (android.widget.Button) findViewById(R.id.btn_Edit);
        editButton.setOnClickListener(this);

        expandableListView = (android.widget.ExpandableListView) findViewById(R.id.expandableListView);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cb_SelectAll);
        totalAmountText = (TextView) findViewById(R.id.tv_AllMoney);
        transportText = (TextView) findViewById(R.id.tv_Transport);
        settlementButton = (android.widget.Button) findViewById(R.id.btn_Settlement);
        settlementButton.setOnClickListener(this);

        expandableListView.setGroupIndicator(null);
        // Returning true consumes the click, so groups cannot be collapsed; onSuccess expands them
        // all after each load.
        expandableListView.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClick(parent, v, groupPosition, id));
        cartLayout = (RelativeLayout) findViewById(R.id.layout_cart);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_bottom);
        loadingBar = (CustomLoadingBar) findViewById(R.id.custom_loading_bar);
        loadingBar.setEmptyImageViewResource(R.drawable.icon_shopping_car_none);
        loadingBar.setEmptyTextViewText(R.string.no_data_shopping_car);
        loadingBar.setEmptyButtonText(R.string.no_data_view_other);
        loadingBar.setEmptyButtonVisibility(View.VISIBLE);
        // The empty-state button leaves the cart for the home screen.
        loadingBar.setEmptyButtonListener(v -> goHome(v));
        // Retrying waits 1500 ms before reloading, see retryLoad.
        loadingBar.setRetryButtonListener(() -> retryLoad());
        loadingBar.showLoadingIndicator();
        priceLayout = (LinearLayout) findViewById(R.id.layout_price);

        LinearLayout selectAllLayout = (LinearLayout) findViewById(R.id.layout_select_all);
        selectAllLayout.setOnClickListener(this);

        ptrFrame = (XPtrClassicFrameLayout) findViewById(R.id.ptr_classic_frame);
        // Stops the refresh gesture from starting while the list is swiped sideways.
        ptrFrame.disableWhenHorizontalMove(true);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // No pull-to-refresh in edit mode, matching setPullToRefresh(false) in
                // toggleEditMode, so a reload cannot replace the data under pending deletions.
                return !editMode && in.srain.cube.views.ptr.PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadCart(true);
            }
        });
    }

    private void toggleEditMode() {
        if (!editMode) {
            editMode = true;
            if (null != cartAdapter) {
                cartAdapter.setEditMode(true);
                // Entering edit mode starts from no deletion marks, independent of the checkout
                // selection.
                cartAdapter.clearSelection();
                cartAdapter.notifyDataSetChanged();
            }
            editButton.setText("完成");
            priceLayout.setVisibility(View.INVISIBLE);
            ptrFrame.setPullToRefresh(false);
            refreshBottomBar();
        } else {
            editMode = false;
            if (null != cartAdapter) {
                cartAdapter.setEditMode(false);
                // Leaving edit mode drops all deletion marks.
                cartAdapter.selectAllForEdit(false);
            }
            editButton.setText("编辑");
            priceLayout.setVisibility(View.VISIBLE);
            ptrFrame.setPullToRefresh(true);
            refreshBottomBar();
        }
    }

    private void handleSettlementClick() {
        if (!editMode) {
            // Checkout needs a session; without one the login screen opens and no order is sent.
            if (!UserSessionHelper.isLoggedIn()) {
                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                return;
            }
            submitPreOrder();
        } else {
            if (null == cartAdapter) {
                return;
            }
            // Zero marked goods does nothing; with 3 marked the dialog asks to delete these 3
            // goods.
            int count = cartAdapter.countEditSelected();
            if (count <= 0) {
                return;
            }

            final ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage("确定要将这" + count + "件商品删除？");
            dialog.setNegativeButton("取消", v -> dismissDialog(dialog, v));
            dialog.setPositiveButton("确定", v -> onDeleteConfirmed(dialog, v));
            dialog.show();
        }
    }

    private static void dismissDialog(ConfirmDialog dialog, View v) {
        dialog.dismiss();
    }

    private void onDeleteConfirmed(ConfirmDialog dialog, View v) {
        dialog.dismiss();
        // Action 2 reads the marked ids from the adapter at this moment, after the dialog closes.
        request(2);
    }

    private void onSelectAllClick() {
        if (!editMode) {
            // In normal mode selection lives on the server, so the select-all tap goes to
            // requestData(1) instead of changing the adapter locally.
            requestData(1);
        } else {
            // The box still shows the old state here, so a checked box means deselect all and an
            // unchecked one means select all.
            if (selectAllCheckBox.isChecked()) {
                cartAdapter.selectAllForEdit(false);
            } else {
                cartAdapter.selectAllForEdit(true);
            }
            // Resyncs the checkbox and button from the adapter after the local change.
            refreshBottomBar();
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private static boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    private void retryLoad() {
        loadingBar.showLoadingIndicator();
        // Shows the indicator at once and reloads 1500 ms later.
        loadingBar.postDelayed(() -> reloadCart(), 1500);
    }

    private void reloadCart() {
        loadCart(true);
    }

    private void goHome(View v) {
        Intent intent = new Intent(activity, LocalHomeActivity.class);
        activity.startActivity(intent);
        finish();
    }

    private void showTotal(String totalAmount, String totalSave) {
        // The price row is only visible outside edit mode, matching toggleEditMode.
        if (!editMode) {
            priceLayout.setVisibility(View.VISIBLE);
        } else {
            priceLayout.setVisibility(View.INVISIBLE);
        }
        totalAmountText.setText(totalAmount);
        // A saving of "12.00" shows as the saving label followed by 12.00; an empty or null saving
        // hides the line.
        if (!TextUtils.isEmpty(totalSave)) {
            transportText.setVisibility(View.VISIBLE);
            transportText.setText(String.format("为您节省:%s", totalSave));
        } else {
            transportText.setVisibility(View.GONE);
        }
        refreshBottomBar();
    }

    private void refreshBottomBar() {
        // Nothing to sync before the first successful load creates the adapter.
        if (null == cartAdapter) {
            return;
        }
        if (editMode) {
            settlementButton.setText("删除所选");
        } else {
            settlementButton.setText("结算");
        }
        // With nothing selected for the current mode, the button turns gray and stops taking
        // clicks.
        if (cartAdapter.hasNoneSelected(editMode)) {
            settlementButton.setBackgroundColor(getResources().getColor(R.color.color_gray_D8));
            settlementButton.setClickable(false);
        } else {
            settlementButton.setBackgroundColor(getResources().getColor(R.color.dm_main));
            settlementButton.setClickable(true);
        }
        // The box is checked only when the adapter reports every item selected for the current
        // mode.
        selectAllCheckBox.setChecked(cartAdapter.isAllSelected(editMode));
    }

    @Override
    protected void request(int actionType) {
        // While another call is in flight the new one is dropped, not queued.
        if (isNet()) {
            return;
        }
        waitNet();
        LocalServiceApi api = new LocalServiceApi(this);
        if (actionType == 0) {
            // Action 0 shows no dialog; it relies on the pull-to-refresh header or the loading
            // bar.
            api.fetchCartGoods(this, "api_cart_list");
        } else if (actionType == 1) {
            showLoading("");
            // Sends the opposite of the box's current state, so the server flips the selection of
            // all goods.
            if (selectAllCheckBox.isChecked()) {
                api.selectAllCartGoods("unselected", this, "api_select_all");
            } else {
                api.selectAllCartGoods("selected", this, "api_select_all");
            }
        } else if (actionType == 2) {
            if (null == cartAdapter) {
                return;
            }
            String goodsIds = cartAdapter.getEditSelectedIds();
            // No marked ids means nothing is sent.
            if (!TextUtils.isEmpty(goodsIds)) {
                showLoading("正在删除...");
                api.deleteCartGoods(goodsIds, this, "api_delete_goods");
            }
        }
    }

    private void loadCart(boolean refresh) {
        // true reloads quietly through request(0); false shows the progress dialog through
        // requestCartList.
        if (refresh) {
            request(0);
        } else {
            requestCartList();
        }
    }

    private void requestCartList() {
        if (isNet()) {
            return;
        }
        waitNet();
        showLoading("");
        LocalServiceApi api = new LocalServiceApi(this);
        api.fetchCartGoods(this, "api_cart_list");
    }

    private void submitPreOrder() {
        if (null == cartAdapter) {
            return;
        }
        ArrayList<CartGoods> goods = cartAdapter.getSelectedGoods();
        // An empty selection sends nothing, though refreshBottomBar normally keeps the button
        // unclickable then.
        if (goods == null || goods.size() <= 0) {
            return;
        }
        // The guard is checked only after the selection, so an empty cart never claims the network
        // slot.
        if (isNet()) {
            return;
        }
        waitNet();
        showLoading("下单中...");
        MallApi api = new MallApi(this);
        api.cartPreOrder(goods, this, "api_cart_pre_order");
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // The guard is released first so that the follow-up loadCart(true) calls below can pass
        // isNet().
        resumeNet();
        // Ends any pull-to-refresh animation whichever call finished.
        ptrFrame.refreshComplete();
        if (tag == null) {
            if (progressDialog != null && progressDialog.isShowing()) {
                dismissProgressDialog();
            }
            return;
        }
        // Delete and select-all keep the dialog open through the follow-up list reload; the
        // api_cart_list success closes it.
        if (!"api_delete_goods".equals(tag.toString()) && !"api_select_all".equals(tag.toString())) {
            if (progressDialog != null && progressDialog.isShowing()) {
                dismissProgressDialog();
            }
        }
        if ("api_cart_list".equals(tag)) {
            boolean success = false;
            if (result instanceof LocalDetailResponse) {
                LocalDetailResponse detailResponse = (LocalDetailResponse) result;
                if (detailResponse.getResponseData() != null && detailResponse.getResponseData().getData() != null) {
                    CartSummary summary = detailResponse.getResponseData().getData();
                    int listType = 0;
                    // Normal goods win over expired ones; a cart with only expired goods shows the
                    // list without the bottom bar, the edit button or the totals.
                    if (summary.isHasNormalData()) {
                        listType = 1;
                        success = true;
                        cartLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        editButton.setVisibility(View.VISIBLE);
                        if (loadingBar != null) {
                            loadingBar.setLoadingState(8);
                        }
                    } else if (summary.isHasExpiredData()) {
                        listType = 2;
                        success = true;
                        cartLayout.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        if (loadingBar != null) {
                            loadingBar.setLoadingState(8);
                        }
                    }
                    if (success) {
                        // The first successful load creates and attaches the adapter; later loads
                        // replace its data and redraw it.
                        if (cartAdapter == null) {
                            cartAdapter = new CartAdapter(activity);
                            cartAdapter.setCallback(adapterListener);
                            cartAdapter.setEditMode(editMode);
                            cartAdapter.setCartData(summary);
                            expandableListView.setAdapter(cartAdapter);
                        } else {
                            cartAdapter.setEditMode(editMode);
                            cartAdapter.setCartData(summary);
                            cartAdapter.notifyDataSetChanged();
                        }
                        // Every group is opened, since onGroupClick stops the user from opening
                        // them.
                        for (int i = 0; i < cartAdapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                        // Totals are shown only for normal goods, and showTotal ends by refreshing
                        // the bottom bar.
                        if (listType == 1) {
                            showTotal(summary.totalAmountDesc, summary.totalSaveDesc);
                        }
                    }
                }
            }
            // An empty or unreadable cart shows the empty state and quietly leaves edit mode,
            // resetting the button label and refresh mode.
            if (!success) {
                cartLayout.setVisibility(View.GONE);
                if (loadingBar != null) {
                    loadingBar.setLoadingState(2);
                }
                editButton.setVisibility(View.GONE);
                if (editMode) {
                    editMode = false;
                    editButton.setText("编辑");
                    ptrFrame.setPullToRefresh(true);
                    if (cartAdapter != null) {
                        cartAdapter.setEditMode(false);
                    }
                }
            }
        } else if ("api_select_all".equals(tag)) {
            boolean success = false;
            if (result instanceof SelectAllResponse) {
                SelectAllResponse selectAllResponse = (SelectAllResponse) result;
                if (selectAllResponse.getResponseData() != null && selectAllResponse.getResponseData().isSuccess()) {
                    success = true;
                    // On success the cart is reloaded to show the server's new selection and the
                    // shared count is refreshed.
                    loadCart(true);
                    LocalDataCache.getInstance().refresh(true);
                }
            }
            if (!success) {
                // Message 2000 carries no text, so parserMessage shows its generic failure toast.
                mHandler.sendEmptyMessage(2000);
            }
        } else if ("api_delete_goods".equals(tag)) {
            boolean success = false;
            if (result instanceof DeleteGoodsResponse) {
                DeleteGoodsResponse deleteResponse = (DeleteGoodsResponse) result;
                if (deleteResponse.getResponseData() != null && deleteResponse.getResponseData().isSuccess()) {
                    success = true;
                    loadCart(true);
                    LocalDataCache.getInstance().refresh(true);
                }
            }
            if (!success) {
                mHandler.sendEmptyMessage(2000);
            }
        } else if ("api_cart_pre_order".equals(tag)) {
            boolean success = false;
            // Kept when the result has an unexpected type.
            String message = "下单失败！";
            if (result instanceof CartOrderResponse) {
                CartOrderResponse orderResponse = (CartOrderResponse) result;
                if (orderResponse.getResponseData() != null && orderResponse.getResponseData().getCartOrder() != null) {
                    success = true;
                    CartPaymentActivity.start(activity, orderResponse.getResponseData().getCartOrder(), "2");
                } else {
                    // The server's tips replace the default, and an empty tips value falls back to
                    // the generic toast in parserMessage.
                    message = orderResponse.getTips();
                }
            }
            if (!success) {
                mHandler.obtainMessage(2000, message).sendToTarget();
            }
        }
    }

    @Override
    public void onResult(Object result, Object tag) {
        // Failures release the guard and end the refresh animation just like successes.
        resumeNet();
        ptrFrame.refreshComplete();
        if (tag == null) {
            return;
        }
        if ("api_cart_list".equals(tag)) {
            // The raw result goes with code 1000, and parserMessage hides the list and shows the
            // error state.
            mHandler.obtainMessage(1000, result).sendToTarget();
        } else if ("api_select_all".equals(tag)) {
            mHandler.sendEmptyMessage(2000);
        } else if ("api_delete_goods".equals(tag)) {
            mHandler.sendEmptyMessage(2000);
        } else if ("api_cart_pre_order".equals(tag)) {
            // Uses the response's tips when the failure carries an ApiResponse, otherwise the
            // default order failure text.
            String message = result instanceof ApiResponse ? ((ApiResponse) result).getTips() : "下单失败！";
            mHandler.obtainMessage(2000, message).sendToTarget();
        }
    }

    /**
     * Reloads the cart with the progress dialog whenever a login state change is broadcast
     * locally.
     */
    private class LoginStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("loginstatechange".equals(intent.getAction())) {
                loadCart(false);
            }
        }
    }
}
