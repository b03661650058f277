/*
 * Shows the result of a cart payment by polling the server for the order's state. Polling stops
 * when the state is "paid", or when the one-minute deadline or the attempt limit is reached.
 * onCreate reads the order id and shows a blocking progress dialog. Each response either shows
 * success, queues handler message 100 for the next poll, or shows the failure view once timedOut
 * is set. The action button holds the order data in its tag. After a payment it opens the voucher
 * store, and otherwise a contact screen with customer service details.
 */
package com.draleren.expressnews.local.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import au.com.belvonor.android.R;

import com.CalleTo.CalleTo.ProtocalProcess.Api.ApiResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.local.detail.ContactActivity;
import com.draleren.expressnews.more.set.SharedSettings;
import com.draleren.expressnews.push.WapStoreAct;

import java.util.HashMap;

import app.mall.ContactResponse;
import app.mall.MallApi;
import app.alvidor.AlviDorUtils;

public class CartPaymentStateActivity extends SlideBackAppCompatActivity {

    private int orderId = -1;
    private String orderType;
    /**
     * Holds the poll deadline: elapsed realtime at construction plus 60,000 ms, a clock that
     * wall-clock changes do not affect.
     */
    private final long startTime = SystemClock.elapsedRealtime() + 1 * 60 * 1000L;
    /**
     * Only parserMessage sets this, just before each poll; once it is true, the next unpaid or
     * failed response shows failure instead of polling again.
     */
    private boolean timedOut = false;
    private MallApi presenter;
    /**
     * requestData increments this. parserMessage checks it before that increment, so a poll sent
     * while the count is already above 10 is marked as the last.
     */
    private int pollCount = 0;
    private AppCompatImageView iconView;
    private AppCompatTextView statusText;
    private AppCompatTextView amountText;
    private AppCompatTextView failText;
    private Button actionButton;
    /**
     * Picks which analytics event onPause sends.
     */
    private boolean paymentSucceeded = false;

    /**
     * An empty message falls back to a hint to check the order center later; the contact button
     * appears only when order data with contact details is given.
     */
    private void showFailure(String msg, ContactResponse.ContactData cartOrderState) {
        paymentSucceeded = false;
        dismissProgressDialog();
        iconView.setImageResource(R.drawable.payment_error);
        statusText.setText("支付异常");
        amountText.setVisibility(View.GONE);
        failText.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(msg)) {
            failText.setText("请稍后在订单中心查看状态");
        } else {
            failText.setText(msg);
        }
        showContactButton(cartOrderState);
    }

    private void showSuccess(ContactResponse.ContactData cartOrderState) {
        paymentSucceeded = true;
        dismissProgressDialog();
        iconView.setImageResource(R.drawable.payment_succeed);
        statusText.setText("支付成功");
        actionButton.setText("我的代金券");
        // The tag carries the "paid" state to onActionButtonClick, which then opens the voucher
        // store.
        actionButton.setTag(cartOrderState);
        actionButton.setVisibility(View.VISIBLE);
        amountText.setVisibility(View.VISIBLE);
        amountText.setText(cartOrderState.getTotalAmountDesc());
        failText.setVisibility(View.GONE);
    }

    public static void start(Activity act, int cartOrderId, String type) {
        Intent intent = new Intent(act, CartPaymentStateActivity.class);
        intent.putExtra("orderId", cartOrderId);
        intent.putExtra("orderType", type);
        act.startActivity(intent);
    }

    private void openWebStore() {
        // The voucher center URL comes from settings; when it is empty no page opens, but the
        // screen still closes.
        String vocherStore = SharedSettings.getVoucherCenter(this);
        if (!TextUtils.isEmpty(vocherStore)) {
            Intent intent = new Intent(this, WapStoreAct.class);
            intent.putExtra("url", vocherStore);
            startActivity(intent);
        }
        finish();
    }

    private void onActionButtonClick() {
        Object tag = actionButton.getTag();
        if (tag instanceof ContactResponse.ContactData) {
            ContactResponse.ContactData order = (ContactResponse.ContactData) tag;
            // Any state other than "paid" means this is the contact button. Only non-empty service
            // channels go into the extras, and the wechat entry comes with a tracking string.
            if (!"paid".equals(order.getState())) {
                HashMap<String, String> extras = new HashMap();
                if (!TextUtils.isEmpty(order.getWechat())) {
                    extras.put("wechat", order.getWechat());
                    extras.put("wechatTrack",
                            getResources().getString(R.string.trackEvent_action_LocalPayPaymentFail_wechatcustomerservice));
                }
                if (!TextUtils.isEmpty(order.getCsEmail())) {
                    extras.put("csEmail", order.getCsEmail());
                }
                if (!TextUtils.isEmpty(order.getCsTime())) {
                    extras.put("csTime", order.getCsTime());
                }
                Intent intent = new Intent(this, ContactActivity.class);
                intent.putExtra("ServiceMap", extras);
                startActivity(intent);
            } else {
                openWebStore();
            }
        }
    }

    private void showContactButton(ContactResponse.ContactData cartOrder) {
        // Network failures pass a null order, so the button stays hidden unless the order has a
        // wechat or email contact.
        if (null != cartOrder && (!TextUtils.isEmpty(cartOrder.getWechat())
                || !TextUtils.isEmpty(cartOrder.getCsEmail()))) {
            actionButton.setTag(cartOrder);
            actionButton.setVisibility(View.VISIBLE);
            actionButton.setText("联系客服");
        } else {
            actionButton.setVisibility(View.GONE);
        }
    }

    // Polls the order state; gives up after the deadline or more than 10 attempts.
    @Override
    protected void parserMessage(Message msg) {
        super.parserMessage(msg);
        if (msg.what == 100) {
            // The deadline is checked before the request, so the response to this poll decides
            // whether another follows.
            timedOut = SystemClock.elapsedRealtime() >= startTime || pollCount > 10;
            requestData(0);
        }
    }

    @Override
    protected void requestData(int actionType) {
        if (null == presenter) {
            presenter = new MallApi(this);
        }
        pollCount++;
        if (TextUtils.isEmpty(orderType)) {
            // An empty order type defaults to "2" before the query is sent.
            orderType = "2";
        }
        // The reply arrives in onSuccess, or in onResult on error.
        presenter.getCartOrderState(orderId, orderType, this, null);
    }

    @Override
    public void onSuccess(Object object, Object tag) {
        super.onSuccess(object, tag);
        boolean requestSuccessed = false;
        String msg = "";
        if (object instanceof ContactResponse) {
            ContactResponse response = (ContactResponse) object;
            ContactResponse.ContactData responseData = response.getResponseData();
            if (response.isSuccess() && responseData != null) {
                requestSuccessed = true;
                if ("paid".equals(responseData.getState())) {
                    // Drops any poll already queued, so no query runs after success.
                    mHandler.removeMessages(100);
                    showSuccess(responseData);
                } else if (!timedOut) {
                    // Each unpaid or failed response queues the next poll after a delay that
                    // spreads the attempts across the one-minute window.
                    mHandler.sendEmptyMessageDelayed(100, 1 * 60 * 1000L / 10);
                } else {
                    // After the deadline, an unpaid state shows the server's state description
                    // along with contact options.
                    showFailedState(responseData);
                }
            } else {
                // Kept as the failure message, used if time has already run out.
                msg = response.getTips();
            }
        }
        // Covers unsuccessful responses and unexpected types; retries after the same 6,000 ms
        // delay (60,000 / 10) until timedOut.
        if (!requestSuccessed) {
            if (!timedOut) {
                mHandler.sendEmptyMessageDelayed(100, 1 * 60 * 1000L / 10);
            } else {
                showFailure(msg, null);
            }
        }
    }

    @Override
    protected void setupView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        actionButton = (Button)findViewById(R.id.bottom_fun);
        actionButton.setOnClickListener(this);
        iconView = (AppCompatImageView) findViewById(R.id.payment_icon);
        statusText = (AppCompatTextView) findViewById(R.id.payment_desc);
        amountText = (AppCompatTextView) findViewById(R.id.total_amount);
        failText = (AppCompatTextView) findViewById(R.id.payment_fail);
        // INVISIBLE keeps the button's layout space until a result decides whether to show it.
        actionButton.setVisibility(View.INVISIBLE);
        // Turns off the swipe gestures, so they can't close the result screen.
        setSlideBackEnabled(false);
        setEdgeSlideEnabled(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back || id == R.id.done) {
            this.finish();
        } else if (R.id.bottom_fun == id) {
            onActionButtonClick();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_cart_payment_state);
        // -1 marks a missing id; the screen then closes without polling.
        orderId = getIntent().getIntExtra("orderId", -1);
        if (orderId != -1) {
            orderType = getIntent().getStringExtra("orderType");
            init(0);
            // The dialog's message and cancel flags are set only if it already exists, but it is
            // shown either way.
            if (progressDialog != null) {
                setProgressMessage("正在查询订单状态...");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }
            showProgressDialog();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        AlviDorUtils.sendAnalyticsSimple(this,
                paymentSucceeded ? "local-payment-success-voucher" : "local-payment-failed-voucher", "", "");
        super.onPause();
    }

    @Override
    public void onResult(Object object, Object tag) {
        // On error, the next poll is queued with no delay through parserMessage, which updates
        // timedOut and the count; after timeout, tips from an ApiResponse become the failure
        // message.
        if (!timedOut) {
            mHandler.sendEmptyMessage(100);
        } else {
            String msg = "";
            if (object instanceof ApiResponse) {
                ApiResponse apiResponse = (ApiResponse) object;
                msg = apiResponse.getTips();
            }
            showFailure(msg, null);
        }
    }

    private void showFailedState(ContactResponse.ContactData cartOrderState) {
        // Needs non-null order data; the state description becomes the failure text.
        showFailure(cartOrderState.getStateDesc(), cartOrderState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
