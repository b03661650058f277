/*
 * Builds CartPaymentActivity from an OrderSummary passed in the intent as cartOrder, with
 * orderType "2", the way a cart checkout hands it over. The order's model fields are set directly
 * rather than loaded. The first test reads the totals bar that sits after the list and waits for
 * the order's business title, which CartPaymentFragment lists. The second test shows that an order
 * with only a zero total description still opens and lists its business.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderDetail;
import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderSummary;

import com.draleren.expressnews.local.payment.fragment.CartPaymentFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CartPaymentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheCartOrdersTotals() throws Exception {
        OrderDetail detail = new OrderDetail();
        detail.title = "Dinner voucher";
        detail.goodsGroup = new com.CalleTo.CalleTo.ProtocalProcess.Model.local.GoodsGroup();
        detail.goodsGroup.title = "Golden Wok";
        // The detail's own total description is set as well, so the list rows have a price to show
        // beside the page's totals.
        detail.totalAmountDesc = "$25.00";
        OrderSummary order = new OrderSummary();
        order.orderTotalAmount = 2500;
        order.orderTotalAmountDesc = "$25.00";
        // Only the description strings are asserted below, as "$25.00" and "$30.00". The numeric
        // 2500 is not checked against the screen.
        order.orderValueAmountDesc = "$30.00";
        order.list = new ArrayList<>();
        order.list.add(detail);
        // As the shopping cart's checkout starts it (CartPaymentActivity.start).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartPaymentActivity.class)
                .putExtra("cartOrder", order).putExtra("orderType", "2");
        CartPaymentActivity activity = Robolectric.buildActivity(CartPaymentActivity.class, intent).setup().get();

        // the page's own totals, on the bar under its list (the list's rows hold views of the same ids)
        android.view.ViewGroup page = (android.view.ViewGroup) activity.findViewById(R.id.recycler_view).getParent();
        android.view.View totals = page.getChildAt(page.indexOfChild(activity.findViewById(R.id.recycler_view)) + 1);
        assertEquals("$25.00", ((TextView) totals.findViewById(R.id.text_total_price)).getText().toString());
        assertEquals("$30.00", ((TextView) totals.findViewById(R.id.text_total_value)).getText().toString());
        // The list must have its adapter set once setup returns.
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter());
        // its CartPaymentFragment lists the cart's order under its business
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Golden Wok");
    }

    @Test
    public void opensAFreeCartOrder() throws Exception {
        OrderDetail detail = new OrderDetail();
        detail.goodsGroup = new com.CalleTo.CalleTo.ProtocalProcess.Model.local.GoodsGroup();
        detail.goodsGroup.title = "Golden Wok";
        OrderSummary order = new OrderSummary();
        // Only the description of the total is set. The amount and value fields keep their
        // defaults.
        order.orderTotalAmountDesc = "$0.00";
        order.list = new ArrayList<>();
        order.list.add(detail);
        // a zero total has no payment section, and the page still opens
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CartPaymentActivity.class)
                .putExtra("cartOrder", order).putExtra("orderType", "2");
        CartPaymentActivity activity = Robolectric.buildActivity(CartPaymentActivity.class, intent).setup().get();
        // Seeing the business title shows the fragment still listed the order without a payment
        // section.
        com.draleren.expressnews.OnScreen.waitFor(activity.getWindow().getDecorView(), "Golden Wok");
    }
}
