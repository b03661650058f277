/*
 * Builds an order for a local event's tickets and hands it to payment. onCreate takes the tickets
 * from the "DMGoods" extra, or fetches the deal's goods by "dealid". showGoods draws one quantity
 * row per ticket. changeQuantity keeps each quantity within maxQuantity, and updateTotal refreshes
 * the count, the price and the submit button. submit builds a CheckoutRequest and asks for a
 * pre-order, and onSuccess routes both replies by their tag. The local "order_complete" broadcast
 * closes the screen.
 */
package com.draleren.expressnews.local.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductDetail;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import app.mall.GoodsResponse;
import app.mall.MallApi;
import app.mall.OrderResponse;
import app.toast.ToastUtils;
import app.util2.IntentFactory;
import order.CheckoutRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * The order form of a local event: the tickets (goods) of the deal "dealid", or only the one
 * passed as "DMGoods" (with its preset quantity), each with a quantity between 0 and the smaller
 * of its per-order limit and its stock. "Submit" asks the server for the order (mall/preorder) and
 * opens the payment screen with it; the screen closes once the payment reports "order_complete".
 */
public class CreateOrderActivity extends SlideBackAppCompatActivity {

    /**
     * Tags passed with each request so that onSuccess can tell the goods reply from the pre-order
     * reply.
     */
    static final String TAG_GOODS = "goods";
    static final String TAG_PRE_ORDER = "pre_order";

    private String dealId;
    private final ArrayList<ProductDetail> goodsList = new ArrayList<>();
    private LinearLayout goodsLayout;
    private TextView totalView;
    private Button submitButton;
    private CheckoutRequest pendingRequest;

    /**
     * Registered in onCreate and unregistered in onDestroy. The payment screen's completion closes
     * this form too.
     */
    private final BroadcastReceiver orderCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("order_complete".equals(intent.getAction())) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dealId = getIntent().getStringExtra("dealid");
        setupView();
        // Registered before any request, so a completion broadcast is caught whichever path loads
        // the goods.
        LocalBroadcastManager.getInstance(this).registerReceiver(orderCompleteReceiver, new IntentFilter("order_complete"));
        // A passed ticket wins over dealid. If neither is given, the screen shows an error and
        // closes.
        Object goods = getIntent().getSerializableExtra("DMGoods");
        if (goods instanceof ProductDetail) {
            goodsList.add((ProductDetail) goods);
            showGoods();
        } else if (!TextUtils.isEmpty(dealId)) {
            waitNet();
            new MallApi(this).getGoods(dealId, "local", this, TAG_GOODS);
        } else {
            ToastUtils.showBottomCustomToast("数据错误");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(orderCompleteReceiver);
        super.onDestroy();
    }

    /**
     * Views are built in code. updateTotal runs last because it needs totalView and submitButton
     * to exist.
     */
    @Override
    protected void setupView() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("确认订单");
        title.setTextSize(18);
        root.addView(title);
        ScrollView scrollView = new ScrollView(this);
        goodsLayout = new LinearLayout(this);
        goodsLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(goodsLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        totalView = new TextView(this);
        root.addView(totalView);
        submitButton = new Button(this);
        submitButton.setText("提交订单");
        submitButton.setOnClickListener(v -> submit());
        root.addView(submitButton);
        setContentView(root);
        updateTotal();
    }

    /** The most of one ticket that can be ordered: its per-order limit (when set) within its stock. */
    static int maxQuantity(ProductDetail goods) {
        // For example, a limit of 4 with stock 2 gives 2. A limit of 0 or less means no limit, so
        // the stock alone counts.
        return goods.getMaxBuyNum() > 0 ? Math.min(goods.getMaxBuyNum(), goods.getStock()) : goods.getStock();
    }

    private void showGoods() {
        goodsLayout.removeAllViews();
        for (ProductDetail goods : goodsList) {
            if (goods == null) {
                continue;
            }
            // A preset quantity is pulled into range. For example, 5 with a maximum of 3 becomes
            // 3, and a maximum below 0 gives 0.
            goods.currentNumSelected = Math.max(0, Math.min(goods.currentNumSelected, maxQuantity(goods)));
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            TextView name = new TextView(this);
            name.setText(goods.getName() + (TextUtils.isEmpty(goods.getPriceDesc()) ? "" : "  " + goods.getPriceDesc()));
            row.addView(name, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            TextView minus = new TextView(this);
            minus.setText(" - ");
            TextView count = new TextView(this);
            count.setText(String.valueOf(goods.currentNumSelected));
            TextView plus = new TextView(this);
            plus.setText(" + ");
            // Each listener holds its own ticket and count label, so a tap updates only its row.
            minus.setOnClickListener(v -> changeQuantity(goods, -1, count));
            plus.setOnClickListener(v -> changeQuantity(goods, 1, count));
            row.addView(minus);
            row.addView(count);
            row.addView(plus);
            goodsLayout.addView(row);
        }
        updateTotal();
    }

    private void changeQuantity(ProductDetail goods, int delta, TextView countView) {
        int value = goods.currentNumSelected + delta;
        // Steps out of range are ignored, so minus at 0 and plus at the maximum do nothing.
        if (value < 0 || value > maxQuantity(goods)) {
            return;
        }
        goods.currentNumSelected = value;
        countView.setText(String.valueOf(value));
        updateTotal();
    }

    private void updateTotal() {
        int count = 0;
        int price = 0;
        for (ProductDetail goods : goodsList) {
            if (goods != null) {
                count += goods.currentNumSelected;
                // Prices are in cents, so this is quantity times unit cents in an int.
                price += goods.currentNumSelected * goods.getPrice();
            }
        }
        totalView.setText(String.format("共 %d 张  %s", count, formatPrice(price)));
        // Nothing chosen means nothing to submit.
        submitButton.setEnabled(count > 0);
    }

    /** Prices come in cents. */
    static String formatPrice(int cents) {
        // For example, 1250 gives "$12.50" and 5 gives "$0.05".
        return String.format("$%d.%02d", cents / 100, cents % 100);
    }

    /** The checkout of the chosen tickets: each with its quantity and version, in the first one's group. */
    static CheckoutRequest buildRequest(List<ProductDetail> goodsList) {
        CheckoutRequest request = new CheckoutRequest();
        ArrayList<CheckoutRequest.CheckoutGoods> chosen = new ArrayList<>();
        for (ProductDetail goods : goodsList) {
            if (goods != null && goods.currentNumSelected > 0) {
                if (chosen.isEmpty()) {
                    request.setGoodsGroupId(goods.getGoodsGroupId());
                }
                CheckoutRequest.CheckoutGoods item = new CheckoutRequest.CheckoutGoods();
                item.setId(goods.getId());
                item.setQuantity(goods.currentNumSelected);
                item.setVersion(goods.getVersion());
                chosen.add(item);
            }
        }
        request.setGoods(chosen);
        return request;
    }

    private void submit() {
        // isNet is true while a request is running, so taps during it are ignored.
        if (isNet()) {
            return;
        }
        // Kept because the payment intent is built from both the server's order and this request.
        pendingRequest = buildRequest(goodsList);
        if (pendingRequest.getGoods().isEmpty()) {
            return;
        }
        waitNet();
        // Disabled during the call. updateTotal in onSuccess or onError enables it again when
        // something is still chosen.
        submitButton.setEnabled(false);
        new MallApi(this).preOrder(pendingRequest, this, TAG_PRE_ORDER);
    }

    @Override
    public void onSuccess(Object data, Object tag) {
        resumeNet();
        if (TAG_GOODS.equals(tag)) {
            GoodsResponse response = (GoodsResponse) data;
            if (response != null && response.getResponseData() != null && response.getResponseData().getGoods() != null) {
                // Fetched goods are appended to the list, and showGoods clamps their quantities.
                goodsList.addAll(response.getResponseData().getGoods());
            }
            showGoods();
        } else if (TAG_PRE_ORDER.equals(tag)) {
            updateTotal();
            OrderResponse response = (OrderResponse) data;
            if (response != null && response.getResponseData() != null && response.getResponseData().getOrder() != null) {
                // Opens payment and leaves this screen open until the completion broadcast
                // arrives.
                startActivity(IntentFactory.createPaymentIntent(this, response, pendingRequest));
            } else {
                // Shows the server's tips when present, otherwise a generic failure message.
                ToastUtils.showBottomCustomToast(response != null && !TextUtils.isEmpty(response.getTips()) ? response.getTips() : "下单失败");
            }
        }
    }

    @Override
    public void onError(Object data, Object tag) {
        // Handles failures of both requests, including re-enabling submit.
        resumeNet();
        updateTotal();
        ToastUtils.showBottomCustomToast("网络错误，请重试");
    }

    @Override
    public void onClick(View v) {
    }
}
