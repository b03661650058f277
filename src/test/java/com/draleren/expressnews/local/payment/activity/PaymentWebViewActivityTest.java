/*
 * Tests the web payment screen, started by a helper with a page url, a return url and a title. It
 * checks three things: the starting url is loaded into the WebView, leaving from the completion
 * link returns RESULT_OK with the return url, and backing out from an ordinary page gives
 * RESULT_CANCELED.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.draleren.expressnews.OnScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentWebViewActivityTest {

    /**
     * Every test passes the same returnUrl and title; only the starting url changes.
     */
    private static PaymentWebViewActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("returnUrl", "belvonor://order/done");
        intent.putExtra("title", "Pay");
        return Robolectric.buildActivity(PaymentWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsThePaymentPage() {
        PaymentWebViewActivity activity = start("https://pay.example.com/checkout");
        WebView webView = activity.findViewById(R.id.webview);
        // The WebView shadow records the last url passed to it.
        assertEquals("https://pay.example.com/checkout", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void leavingACompletedPaymentReturnsTheReturnUrl() throws Exception {
        // The start url is the completion link itself, and this is what the back tap in this test
        // turns into a successful result.
        PaymentWebViewActivity activity = start("belvonor://pay/complete");
        // the bar's 返回, as a finger taps it
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Intent carries the returnUrl extra as its data.
        assertEquals("belvonor://order/done", shadowOf(activity).getResultIntent().getDataString());
    }

    @Test
    public void leavingAnUnfinishedPaymentCancels() {
        PaymentWebViewActivity activity = start("https://pay.example.com/checkout");
        // The system back key is called directly, instead of the bar's button used in the test
        // above.
        activity.onBackPressed();
        // Leaving an ordinary page gives RESULT_CANCELED, not RESULT_OK with the return url.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
