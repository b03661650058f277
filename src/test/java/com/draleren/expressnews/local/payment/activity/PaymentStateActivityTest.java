package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PaymentStateActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static boolean finishesFor(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentStateActivity.class);
        intent.setData(Uri.parse(uri));
        return Robolectric.buildActivity(PaymentStateActivity.class, intent).setup().get().isFinishing();
    }

    @Test
    public void pollsTheOrderInTheLinkAndClosesWithoutOne() {
        assertTrue(finishesFor("app://payment/state?orderId=abc"));
        assertFalse(finishesFor("app://payment/state?orderId=31&dealId=5"));
    }
}
