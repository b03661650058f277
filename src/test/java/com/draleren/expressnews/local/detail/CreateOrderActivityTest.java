/*
 * Robolectric tests of the order screen. The first hands it a chosen ticket and checks that the
 * count and total move within the ticket's purchase limit, and that going down to zero disables
 * submit and leaves the built request empty. The second seeds an event with two tickets and a
 * signed-in user, and lets the screen load the tickets itself. It buys one Adult and follows the
 * started intent into the payment screen, which must show the event title and price. Views are
 * found by their exact text through a depth-first walk of the view tree.
 */
package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductDetail;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.activity.PaymentActivity;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import au.com.belvonor.android.R;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Walks depth-first, each parent before its children, and appends every view under and
     * including the given one to out, which is returned so calls can chain.
     */
    private static List<View> all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * Returns the first view in that walk whose text equals text exactly, spaces included, or null
     * if none does; callers that click the result assume it exists.
     */
    private static TextView withText(View root, String text) {
        for (View v : all(root, new ArrayList<>())) {
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    @Test
    public void theChosenTicketCountsUpToItsLimitAndNoFurther() {
        ProductDetail ticket = new ProductDetail();
        ticket.setId(7);
        ticket.setName("Adult");
        // The price is in cents: 1250 shows as $12.50, and two tickets as $25.00.
        ticket.setPrice(1250);
        // The limit of 2 is below the stock of 5, so the limit and not the stock caps the count.
        ticket.setMaxBuyNum(2);
        ticket.setStock(5);
        // The count starts at one, which matches the first total checked.
        ticket.currentNumSelected = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class);
        intent.putExtra("dealid", "42");
        intent.putExtra("DMGoods", ticket);
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(withText(root, "共 1 张  $12.50") != null);
        TextView plus = withText(root, " + ");
        // Two taps from one: the first reaches the limit of 2 and the second must change nothing,
        // so the total shows two tickets.
        plus.performClick();
        plus.performClick();
        assertTrue(withText(root, "共 2 张  $25.00") != null);

        TextView minus = withText(root, " - ");
        minus.performClick();
        // Two taps from two bring the count to zero.
        minus.performClick();
        Button submit = (Button) withText(root, "提交订单");
        assertFalse(submit.isEnabled());
        // buildRequest is static and takes the ticket list directly; at this point the test
        // expects it to return no goods.
        assertEquals(0, CreateOrderActivity.buildRequest(java.util.Collections.singletonList(ticket)).getGoods().size());
    }

    @Test
    public void submittingTheChosenTicketsOpensThePaymentWithTheOrder() throws Exception {
        Map<String, Object> event = new HashMap<>();
        event.put("id", "42");
        event.put("title", "Harbour cruise");
        backend.data().seed("deal", event);
        // Child is seeded before Adult. As the note says, the newest lists first, so Adult ends up
        // in the top row.
        String[][] tickets = {{"8", "Child", "800"}, {"7", "Adult", "1250"}}; // the newest lists first
        for (String[] t : tickets) {
            Map<String, Object> goods = new HashMap<>();
            goods.put("id", t[0]);
            goods.put("name", t[1]);
            goods.put("price", Integer.parseInt(t[2]));
            goods.put("stock", 5);
            // Both tickets share group 3 and point back to deal 42 as local resources, which ties
            // them to the seeded event.
            goods.put("goodsGroupId", 3);
            goods.put("resId", "42");
            goods.put("resType", "local");
            backend.data().seed("good", goods);
        }
        backend.data().addUser("ann", "ann@example.com", "pw");
        // Logs ann in by answering a user/login command straight from the stub data and saves the
        // returned token, so the screen starts as a signed-in user.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        // As the event page's buy button starts it without a chosen ticket.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class).putExtra("dealid", "42");
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        long end = System.currentTimeMillis() + 15000;
        // The screen loads its tickets in the background; once a plus button appears, the rows are
        // built.
        while (withText(root, " + ") == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The first " + " in tree order belongs to the top row, which is Adult given the seeding
        // order above.
        withText(root, " + ").performClick(); // one Adult
        withText(root, "提交订单").performClick();
        Intent[] started = new Intent[1];
        // The same deadline is reused, so both waits share one 15 second limit. The one-element
        // array only holds the intent that the loop condition assigns.
        while ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Robolectric records the start without launching it, so the payment screen is built here
        // from the captured intent.
        PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started[0]).setup().get();
        OnScreen.waitFor(payment.getWindow().getDecorView(), "Harbour cruise", "$12.50");
        // A positive height shows that the pay button was laid out and takes up space.
        assertTrue(payment.findViewById(R.id.conform_pay).getHeight() > 0);
    }
}
