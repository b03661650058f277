package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CartPaymentStateActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void withoutAnOrderThePageClosesAndWithOneItPolls() {
        assertTrue(Robolectric.buildActivity(CartPaymentStateActivity.class).setup().get().isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartPaymentStateActivity.class);
        intent.putExtra("orderId", 9);
        intent.putExtra("orderType", "2");
        assertFalse(Robolectric.buildActivity(CartPaymentStateActivity.class, intent).setup().get().isFinishing());
    }
}
