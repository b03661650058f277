package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.mall.OrderResponse;
import app.util2.IntentFactory;
import au.com.belvonor.android.R;
import order.CheckoutRequest;
import order.OrderDetail;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePayButtonShowsTheOrdersTotal() {
        OrderDetail detail = new OrderDetail();
        detail.setTotalAmountDesc("$18.00");
        OrderResponse.OrderData data = new OrderResponse.OrderData();
        data.setOrder(detail);
        OrderResponse order = new OrderResponse();
        order.setResponseData(data);
        CheckoutRequest request = new CheckoutRequest();
        request.setGoodsGroupId(3);
        // As CreateOrderActivity opens it after the pre-order.
        Intent intent = IntentFactory.createPaymentIntent(RuntimeEnvironment.getApplication(), order, request);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertTrue(((TextView) activity.findViewById(R.id.conform_pay)).getText().toString().endsWith("$18.00"));
    }
}
