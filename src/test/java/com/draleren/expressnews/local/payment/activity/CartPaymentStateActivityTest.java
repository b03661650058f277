/*
 * Checks CartPaymentStateActivity. Without an orderId extra it is finishing once setup returns;
 * with orderId and orderType it stays open. The second test signs a user in, seeds two paid orders
 * for them, and opens one page per order. Each page is waited on until it shows 支付成功 and that
 * order's amount. Then 返回 on one page and 完成 on the other must each finish their page.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
public class CartPaymentStateActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void withoutAnOrderThePageClosesAndWithOneItPolls() {
        // No intent extras at all, so the page has no order to show.
        assertTrue(Robolectric.buildActivity(CartPaymentStateActivity.class).setup().get().isFinishing());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartPaymentStateActivity.class);
        // orderId is put as an int extra. A String would go under a different extra type.
        intent.putExtra("orderId", 9);
        intent.putExtra("orderType", "2");
        assertFalse(Robolectric.buildActivity(CartPaymentStateActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void theResultsBackAndDoneButtonsCloseIt() throws Exception {
        // signIn returns the new user's id, which ties each seeded order to the signed-in user.
        String user = OnScreen.signIn(backend.data(), "payer");
        CartPaymentStateActivity[] pages = new CartPaymentStateActivity[2];
        for (int i = 0; i < 2; i++) {
            Map<String, Object> order = new HashMap<>();
            order.put("userId", user);
            order.put("state", "paid");
            // The amounts differ per page: "$20.00" for the first and "$21.00" for the second.
            order.put("totalAmountDesc", "$2" + i + ".00");
            // As CartPaymentStateActivity.start hands it the cart's order
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartPaymentStateActivity.class);
            // seed returns the record id as a String, which is parsed to match the int extra.
            intent.putExtra("orderId", Integer.parseInt(backend.data().seed("order", order)));
            intent.putExtra("orderType", "2");
            pages[i] = Robolectric.buildActivity(CartPaymentStateActivity.class, intent).setup().get();
            // Each page is waited on for its own amount, so a page showing the other order's data
            // would fail.
            OnScreen.waitFor(pages[i].getWindow().getDecorView(), "支付成功", "$2" + i + ".00");
        }
        OnScreen.click(pages[0].getWindow().getDecorView(), "返回");
        // 返回 closes the first page and 完成 closes the second, so both buttons are checked on pages
        // already loaded.
        assertTrue(pages[0].isFinishing());
        OnScreen.click(pages[1].getWindow().getDecorView(), "完成");
        assertTrue(pages[1].isFinishing());
    }
}
