/*
 * Opens the payment screen the way an order flow does. It seeds one goods item, a signed-in user
 * and two of that user's addresses into the stub backend. It then runs the real MallApi.preOrder
 * request and waits for its callback on the main looper. The response and the request go through
 * IntentFactory.createPaymentIntent to start PaymentActivity, which must show the goods, its price
 * and the default address.
 */
package com.draleren.expressnews.local.payment.activity;

import android.content.Intent;
import android.os.Looper;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.mall.MallApi;
import app.mall.OrderResponse;
import app.util2.IntentFactory;
import callback.ResponseCallback;
import order.CheckoutRequest;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void thePaymentShowsTheOrderAndTheKeptAddress() throws Exception {
        Map<String, Object> goods = new HashMap<>();
        goods.put("id", "7");
        goods.put("name", "Lunch voucher");
        // A price of 1800 is expected on screen as "$18.00".
        goods.put("price", 1800);
        goods.put("stock", 5);
        goods.put("goodsGroupId", 3);
        backend.data().seed("good", goods);
        // signIn returns the user's id, which each address stores as its userId so that it belongs
        // to this user.
        String ann = OnScreen.signIn(backend.data(), "ann");
        String[][] kept = {{"12 Pitt St", "true"}, {"3 Ocean Rd", "false"}}; // the kept one is the older
        for (String[] a : kept) {
            Map<String, Object> address = new HashMap<>();
            address.put("userName", "Ann");
            address.put("address", a[0]);
            address.put("city", "Sydney");
            // Turns the "true"/"false" strings in kept into the boolean isDefault flag.
            address.put("isDefault", Boolean.parseBoolean(a[1]));
            address.put("userId", ann);
            backend.data().seed("address", address);
        }
        // The request names goods group 3 and one unit of goods 7, matching the seeded item.
        CheckoutRequest request = new CheckoutRequest();
        request.setGoodsGroupId(3);
        CheckoutRequest.CheckoutGoods one = new CheckoutRequest.CheckoutGoods();
        one.setId(7);
        one.setQuantity(1);
        request.setGoods(new java.util.ArrayList<>(Collections.singletonList(one)));
        // As CreateOrderActivity opens it with the pre-order's answer.
        OrderResponse[] order = new OrderResponse[1];
        new MallApi(RuntimeEnvironment.getApplication()).preOrder(request, new ResponseCallback() {
            @Override
            public void onSuccess(Object response, Object tag) {
                order[0] = (OrderResponse) response;
            }
        }, "preorder");
        // Polls for up to 15 seconds, idling the main looper after each 50 ms sleep so that
        // callbacks posted to it run. If time runs out, order[0] stays null.
        long end = System.currentTimeMillis() + 15000;
        while (order[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        Intent intent = IntentFactory.createPaymentIntent(RuntimeEnvironment.getApplication(), order[0], request);
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();

        OnScreen.waitFor(activity.getWindow().getDecorView(), "Lunch voucher", "$18.00");
        // The default address may sit below the first screen, so the test scrolls the view to
        // reach it.
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "12 Pitt St");
    }
}
