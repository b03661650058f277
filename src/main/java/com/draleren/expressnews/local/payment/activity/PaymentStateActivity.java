/*
 * Shows the outcome of a payment for the order named by the `orderId` query parameter of the
 * launch URI. `onCreate` parses the URI and finishes at once if no id was found; otherwise it
 * shows a progress dialog that cannot be cancelled. `requestData` asks `MallApi` for the order
 * state and posts message 100 one second later, and `parserMessage` keeps that loop going until
 * `onSuccess` accepts a response whose state is not "unpaid", or until the 60-second deadline
 * passes. `showResult` then fills in the success or failure layout. The bottom button either opens
 * the order detail deep link or opens `ContactActivity` with customer-service details.
 */
package com.draleren.expressnews.local.payment.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import au.com.belvonor.android.R;

import app.alvidor.AlviDorUtils;
import app.mall.ContactResponse;
import app.mall.MallApi;
import app.router.DeepLinkRouter;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.AnalyticsTracker;
import com.draleren.expressnews.local.detail.ContactActivity;

import java.util.HashMap;

public class PaymentStateActivity extends SlideBackAppCompatActivity {
    private static final String TAG = PaymentStateActivity.class.getSimpleName();

    private long orderId;
    private String wechat;
    private String dealId;
    /**
     * Measured on the `elapsedRealtime` clock, so changing the wall clock cannot stretch or cut
     * the 60 × 1000 ms polling window; the window counts from when the activity is constructed.
     */
    private final long deadline = SystemClock.elapsedRealtime() + 60 * 1000l;
    /**
     * Set only in `onSuccess`, once a response whose state is not "unpaid" arrives; it ends the
     * polling loop and suppresses the timeout failure layout.
     */
    private boolean responseReceived = false;
    /**
     * Last order state seen. The initial "false" is neither "paid" nor "unpaid", so pressing done
     * before any response is tracked under the success action.
     */
    private String state = "false";
    /**
     * Wall-clock start, used by `onSuccess` to keep the progress dialog on screen for at least one
     * second.
     */
    private final long startTime = System.currentTimeMillis();
    private AppCompatImageView iconView;
    private AppCompatTextView descView;
    private AppCompatTextView totalAmountView;
    private AppCompatTextView failReasonView;
    private AppCompatTextView failHintView;
    private Button bottomButton;
    private MallApi presenter;
    private boolean paymentSucceeded = false;

    // Polls the order state once a second until a result arrives or the deadline passes
    @Override
    protected void parserMessage(Message msg){
        super.parserMessage(msg);
        switch (msg.what){
            case 100:
                // Once a response has been accepted, this tick does nothing and the loop stops. On
                // timeout the failure layout is shown with a contact button, but that button has
                // no tag, so `onBottomButtonClick` ignores taps on it.
                if (responseReceived || SystemClock.elapsedRealtime() >= deadline) {
                    if (!responseReceived) {
                        paymentSucceeded = false;
                        iconView.setImageResource(R.drawable.payment_error);
                        descView.setText("支付异常");
                        totalAmountView.setVisibility(View.GONE);
                        failReasonView.setVisibility(View.VISIBLE);
                        failHintView.setVisibility(View.VISIBLE);
                        bottomButton.setVisibility(View.VISIBLE);
                        bottomButton.setText("联系客服");
                        dismissProgressDialog();
                    }
                } else {
                    // `requestData` both sends the query and schedules the next tick, which is
                    // what keeps the loop running.
                    requestData(0);
                }
                break;
        }
    }

    @Override
    protected void initTopView() {

    }

    protected void initTopMenu() {

    }

    @Override
    protected void requestData(int time) {
        // Created lazily on the first poll and reused by every later poll.
        if (presenter == null) {
            presenter = new MallApi(this);
        }
        // This activity is passed as the callback, and `onSuccess` below handles the reply.
        presenter.getOrderState(orderId, PaymentStateActivity.this, null);
        // The next tick is posted without waiting for the reply, so requests can overlap.
        // `onSuccess` removes any pending tick once it accepts an answer.
        mHandler.sendEmptyMessageDelayed(100, 1000);
    }

    @Override
    public void onBackPressed() {
        // `order` is non-null only after `onSuccess` has accepted a response.
        if (order == null) {
            finish();
        } else {
            finishPage();
        }
    }

    private void parseIntent() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            String orderId = uri.getQueryParameter("orderId");
            // A missing parameter reaches `parseLong` as null, which throws
            // `NumberFormatException` just like non-numeric text, so `orderId` stays 0 and
            // `onCreate` finishes the page.
            try {
                this.orderId = Long.parseLong(orderId);
            } catch (NumberFormatException ignore) {
            }
            // The URI's `wechat` value is used later only as a fallback when `showResult` decides
            // whether to offer the contact button.
            wechat = uri.getQueryParameter("wechat");
            dealId = uri.getQueryParameter("dealId");
        }
    }

    @Override
    public void onSuccess(Object result, Object extra) {
        super.onSuccess(result, extra);
        // `instanceof` already rejects null; any result that is not a `ContactResponse` is
        // ignored.
        if (result == null || !(result instanceof ContactResponse)) {
            return;
        }
        ContactResponse response = (ContactResponse) result;
        ContactResponse.ContactData order = response.getResponseData();
        // The assignment runs only when the response succeeded and carries data. An "unpaid" reply
        // therefore still updates `state` while polling continues, so a later timeout makes the
        // done button track the failure action.
        if (!response.isSuccess() || order == null || "unpaid".equals(state = order.getState())) {
            return;
        }
        responseReceived = true;
        this.order = order;
        mHandler.removeMessages(100);
        // Example: a reply after 300 ms is shown 700 ms later, so the dialog stays up for one
        // second in all; a reply after 1500 ms is shown at once.
        long delta = System.currentTimeMillis() - startTime;
        if (delta >= 1_000) {
            dismissProgressDialog();
            showResult(response);
        } else {
            mHandler.postDelayed(() -> showDelayedResult(response), 1_000 - delta);
        }
    }

    /**
     * Fills the views before dismissing the dialog, so the empty layout is never uncovered.
     */
    private void showDelayedResult(ContactResponse response) {
        showResult(response);
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.back) {
            finishPage();
        } else if (id == R.id.bottom_fun) {
            onBottomButtonClick();
        } else if (id == R.id.done) {
            AnalyticsEvent event = new AnalyticsEvent();
            event.dealId = dealId;
            // Only a last-seen state of "unpaid" counts as failure here; "paid", failure states
            // and the initial "false" all track the success action.
            if (!"unpaid".equals(state)) {
                AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayPaymentSuccess_CompleteButton), null, event);
            } else {
                AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayPaymentFail_CompleteButton), null, event);
            }
            finishPage();
        }
    }

    /**
     * Data from the accepted response; `openOrderDetail` reads its id.
     */
    private ContactResponse.ContactData order;
    private void onBottomButtonClick() {
        // The tag is set only in `showResult`, so before a result arrives, or after a timeout,
        // taps do nothing.
        Object tag = bottomButton.getTag();
        if (tag == null || !(tag instanceof ContactResponse.ContactData)) {
            return;
        }
        ContactResponse.ContactData data = (ContactResponse.ContactData) tag;
        // Re-reads the state from the tagged data: "paid" opens the order, and any other state
        // opens the contact screen.
        if ("paid".equals(state = data.getState())) {
            openOrderDetail();
        } else {
            // Only non-empty contact fields are passed on, and `wechatTrack` is added only
            // together with `wechat`.
            HashMap<String, String> map = new HashMap<>();
            if (!TextUtils.isEmpty(data.getWechat())) {
                map.put("wechat", data.getWechat());
                map.put("wechatTrack", getResources().getString(R.string.trackEvent_action_LocalPayPaymentFail_wechatcustomerservice));
            }
            if (!TextUtils.isEmpty(data.getCsEmail())) {
                map.put("csEmail", data.getCsEmail());
            }
            if (!TextUtils.isEmpty(data.getCsTime())) {
                map.put("csTime", data.getCsTime());
            }
            Intent intent = new Intent(this, ContactActivity.class);
            intent.putExtra("ServiceMap", map);
            intent.putExtra("dealid", dealId);
            startActivity(intent);
        }
    }

    /**
     * "paid" is the only success state; every other value shows the failure layout.
     */
    private void showResult(ContactResponse response) {
        ContactResponse.ContactData orderData = response.getResponseData();
        state = orderData.getState();
        bottomButton.setVisibility(View.VISIBLE);
        if ("paid".equals(state)) {
            paymentSucceeded = true;
            iconView.setImageResource(R.drawable.payment_succeed);
            descView.setText("支付成功");
            bottomButton.setText("查看订单详情");
        } else {
            paymentSucceeded = false;
            iconView.setImageResource(R.drawable.payment_error);
            descView.setText("支付异常");
            totalAmountView.setVisibility(View.GONE);
            // When the reply has no state description, the generic hint is shown; the reason view
            // is made visible in both cases.
            if (TextUtils.isEmpty(orderData.getStateDesc())) {
                failHintView.setVisibility(View.VISIBLE);
            } else {
                failReasonView.setText(orderData.getStateDesc());
            }
            failReasonView.setVisibility(View.VISIBLE);
            // The button is hidden only when the order's WeChat contact, the URI's `wechat` and
            // the email are all empty; a service time alone does not keep it.
            if (TextUtils.isEmpty(orderData.getWechat()) && TextUtils.isEmpty(wechat) && TextUtils.isEmpty(orderData.getCsEmail())) {
                bottomButton.setVisibility(View.GONE);
            } else {
                bottomButton.setText("联系客服");
            }
        }
        iconView.setVisibility(View.VISIBLE);
        bottomButton.setTag(orderData);
        // The amount is set in both branches, but on failure its view was hidden above.
        totalAmountView.setText(orderData.getTotalAmountDesc());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_state);
        parseIntent();
        // `orderId` is 0 when the URI was missing, had no `orderId` or held an unparseable value.
        if (orderId == 0) {
            finish();
        } else {
            init(0);
            // The dialog cannot be dismissed by touch or back, so the user waits for a result or
            // for the timeout.
            createProgressDialog();
            if (progressDialog != null) {
                setProgressMessage("正在查询订单状态");
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
            }

            showProgressDialog();
        }
    }

    @Override
    protected void setupView() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.done).setOnClickListener(this);
        bottomButton = findViewById(R.id.bottom_fun);
        bottomButton.setOnClickListener(this);

        iconView = findViewById(R.id.payment_icon);
        descView = findViewById(R.id.payment_desc);
        totalAmountView = findViewById(R.id.total_amount);
        failReasonView = findViewById(R.id.payment_fail1);
        failHintView = findViewById(R.id.payment_fail2);

        // `INVISIBLE` keeps the button's space in the layout until `showResult` reveals it, and
        // the icon starts empty.
        bottomButton.setVisibility(View.INVISIBLE);
        iconView.setImageResource(0);

        if (mTopTitleView != null) mTopTitleView.setVisibility(View.GONE);
        setSlideBackEnabled(false);
    }

    /**
     * The URI must carry `orderId`, or the page finishes as soon as it is created.
     */
    public static Intent createIntent(Context context, Uri uri) {
        Intent intent = new Intent();
        intent.setClass(context, PaymentStateActivity.class);
        intent.setData(uri);
        return intent;
    }

    private void openOrderDetail() {
        AnalyticsEvent event = new AnalyticsEvent();
        event.dealId = dealId;
        AnalyticsTracker.instance.trackActionWithDimensions("local-event", getResources().getString(R.string.trackEvent_action_LocalPayPaymentSuccess_OrderDetails), null, event);
        // `order` is non-null here because the button's tag is only set after `onSuccess` stored
        // the same data.
        Uri uri = Uri.parse("belvonor://mall/order?id=" + order.getId() + "&state=normal");
        DeepLinkRouter.handleMallOrderUri(this, uri);
        finish();
    }

    private void finishPage() {
        finish();
    }

    @Override
    protected void onPause() {
        // Sent on every pause, including a switch to another app; the event name depends on
        // whether `showResult` last saw "paid".
        AlviDorUtils.sendAnalyticsSimple(this, paymentSucceeded ? "local-payment-success-event" : "local-payment-failed-event", "", "");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
