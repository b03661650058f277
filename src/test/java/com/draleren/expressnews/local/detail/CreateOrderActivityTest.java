package com.draleren.expressnews.local.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.Product.ProductDetail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    private static List<View> all(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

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
        ticket.setPrice(1250);
        ticket.setMaxBuyNum(2);
        ticket.setStock(5);
        ticket.currentNumSelected = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateOrderActivity.class);
        intent.putExtra("dealid", "42");
        intent.putExtra("DMGoods", ticket);
        CreateOrderActivity activity = Robolectric.buildActivity(CreateOrderActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();

        assertTrue(withText(root, "共 1 张  $12.50") != null);
        TextView plus = withText(root, " + ");
        plus.performClick();
        plus.performClick();
        assertTrue(withText(root, "共 2 张  $25.00") != null);

        TextView minus = withText(root, " - ");
        minus.performClick();
        minus.performClick();
        Button submit = (Button) withText(root, "提交订单");
        assertFalse(submit.isEnabled());
        assertEquals(0, CreateOrderActivity.buildRequest(java.util.Collections.singletonList(ticket)).getGoods().size());
    }
}
