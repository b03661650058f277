package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.draleren.expressnews.local.payment.fragment.PaymentFragment;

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
import order.ShopInfo;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePayButtonShowsTheOrdersTotal() {
        OrderDetail detail = new OrderDetail();
        detail.setTotalAmountDesc("$18.00");
        ShopInfo shop = new ShopInfo();
        shop.setTitle("Lunch voucher");
        detail.setGoodsGroup(shop);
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
        // its PaymentFragment shows the order
        PaymentFragment page = (PaymentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        androidx.recyclerview.widget.RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        String shown = texts(list);
        assertTrue(shown, shown.contains("Lunch voucher"));
    }

    /** The texts that a laid-out view tree shows. */
    static String texts(android.view.View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }
}

