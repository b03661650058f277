/*
 * Tests the payment result screen. One test checks which links make it finish straight after
 * setup. The other seeds a paid and a failed order for a signed-in user, opens each one through
 * PaymentStateActivity.createIntent with a return link that names the order, checks the status
 * text, and then checks that the button closes the screen.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class PaymentStateActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Starts the screen with the given link as its data and reports whether it is already
     * finishing once setup() returns.
     */
    private static boolean finishesFor(String uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentStateActivity.class);
        intent.setData(Uri.parse(uri));
        return Robolectric.buildActivity(PaymentStateActivity.class, intent).setup().get().isFinishing();
    }

    @Test
    public void pollsTheOrderInTheLinkAndClosesWithoutOne() {
        // The non-numeric orderId "abc" makes it close at once, while orderId=31 with dealId=5
        // keeps it open.
        assertTrue(finishesFor("app://payment/state?orderId=abc"));
        assertFalse(finishesFor("app://payment/state?orderId=31&dealId=5"));
    }

    @Test
    public void theResultsDoneAndBackButtonsCloseIt() throws Exception {
        String user = OnScreen.signIn(backend.data(), "payer");
        String[] ids = new String[2];
        // The first order is paid and the second failed; each expects its own status text and
        // close button.
        String[] states = {"paid", "failed"};
        for (int i = 0; i < 2; i++) {
            Map<String, Object> order = new HashMap<>();
            order.put("userId", user);
            order.put("state", states[i]);
            // For i = 0 and 1 this gives "$10.00" and "$11.00"; the paid screen is checked for
            // "$10.00".
            order.put("totalAmountDesc", "$1" + i + ".00");
            order.put("csEmail", "help@example.com");
            // seed returns the new order's id, which goes into the orderId parameter of the return
            // link.
            ids[i] = backend.data().seed("order", order);
        }
        // As PaymentActivity hands it the payment's return link
        PaymentStateActivity paid = Robolectric.buildActivity(PaymentStateActivity.class, PaymentStateActivity.createIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("exampleapp://alipay?orderId=" + ids[0] + "&wechat=&dealId=5"))).setup().get();
        // The status text together with the order's total shows which order the link loaded.
        OnScreen.waitFor(paid.getWindow().getDecorView(), "支付成功", "$10.00");
        OnScreen.click(paid.getWindow().getDecorView(), "完成");
        assertTrue(paid.isFinishing());

        PaymentStateActivity failed = Robolectric.buildActivity(PaymentStateActivity.class, PaymentStateActivity.createIntent(
                RuntimeEnvironment.getApplication(), Uri.parse("exampleapp://alipay?orderId=" + ids[1] + "&wechat=&dealId=5"))).setup().get();
        OnScreen.waitFor(failed.getWindow().getDecorView(), "支付异常");
        OnScreen.click(failed.getWindow().getDecorView(), "返回");
        assertTrue(failed.isFinishing());
    }
}
