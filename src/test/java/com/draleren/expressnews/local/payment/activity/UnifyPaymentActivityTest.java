/*
 * Tests the unified payment page against a stub backend pay page record. The first test seeds a
 * record with a card method, waits for the total to load, checks the layout of the bottom bar and
 * where each row leads, and then gives the payment up through the confirm dialog. The second test
 * seeds a record with only an "alipay" method and checks that paying without an address shows a
 * toast.
 */
package com.draleren.expressnews.local.payment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class UnifyPaymentActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheTransactionsTotalFromThePayPage() throws Exception {
        // parsedBody holds the ready-formatted texts the page shows: the total, the shipping line
        // and the tip.
        Map<String, Object> body = new HashMap<>();
        body.put("grossAmountDesc", "$12.50");
        body.put("shippingDesc", "包邮");
        body.put("caution", "请在30分钟内付款");
        Map<String, Object> record = new HashMap<>();
        record.put("transactionId", "t1");
        record.put("parsedBody", body);
        Map<String, Object> page = new HashMap<>();
        page.put("transactionId", "t1");
        page.put("payRecordEntity", record);
        // A single "card" method is what gives the page its card section and add-card row.
        page.put("payMethod", java.util.Collections.singletonList(java.util.Collections.singletonMap("name", "card")));
        backend.data().seed("paypageinfo", page);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);

        // As WapStoreAct starts it (UnifyPaymentActivity.start).
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnifyPaymentActivity.class)
                .putExtra("transactionId", "t1").putExtra("backText", "Back");
        // The page loads its pay info after setup, so the total starts empty.
        UnifyPaymentActivity activity = Robolectric.buildActivity(UnifyPaymentActivity.class, intent).setup().get();
        TextView total = activity.findViewById(R.id.text_total_price);
        // Polls for up to 10 seconds, idling the main looper between 50 ms sleeps, until the total
        // text is filled in.
        long end = System.currentTimeMillis() + 10000;
        while (total.getText().length() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("$12.50", total.getText().toString());

        // the address row opens the address page; the tip, then the bar: the total, shipping and the pay button at the bottom
        android.view.View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "添加收货地址", "请在30分钟内付款", "包邮", "添加信用卡支付");
        android.view.View pay = activity.findViewById(R.id.conform_pay);
        int[] at = new int[2];
        pay.getLocationInWindow(at);
        // The pay button's bottom edge must equal the window's bottom: its top y in the window
        // plus its height is the decor view's height.
        assertEquals(root.getHeight(), at[1] + pay.getHeight());
        // The button must have a background and be at least 40 px tall.
        assertTrue(pay.getBackground() != null && pay.getHeight() >= 40);
        OnScreen.click(root, "添加收货地址");
        // The address row starts WapStoreAct.
        assertEquals(com.draleren.expressnews.push.WapStoreAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OnScreen.click(root, "添加信用卡支付");
        assertEquals(EditCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        OnScreen.finger(root, activity.findViewById(R.id.select_indicator)); // the row's 选择 as a finger taps it
        assertEquals(EditCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The add row is the parent of select_indicator; its payment_info text must be visible,
        // have height and read the add-card label.
        TextView words = ((android.view.View) activity.findViewById(R.id.select_indicator).getParent()).findViewById(R.id.payment_info);
        assertTrue(words.isShown() && words.getHeight() > 0 && "添加信用卡".contentEquals(words.getText())); // the add row says what it does

        // the bar's 返回 asks before giving the payment up; 暂时放弃 gives it up (code -1)
        OnScreen.click(activity.getWindow().getDecorView(), "返回");
        // The back tap opens a dialog, and the give-up button is found in the latest dialog's
        // window.
        OnScreen.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂时放弃");
        assertTrue(activity.isFinishing());
        // The result is returned in the unify_pay_return_str extra.
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("unify_pay_return_str").contains("-1"));
    }

    @Test
    public void paysWithoutACardMethod() throws Exception {
        Map<String, Object> record = new HashMap<>();
        record.put("transactionId", "t2");
        Map<String, Object> page = new HashMap<>();
        page.put("transactionId", "t2");
        page.put("payRecordEntity", record);
        // The only method is "alipay", so no card section is built.
        page.put("payMethod", java.util.Collections.singletonList(java.util.Collections.singletonMap("name", "alipay")));
        backend.data().seed("paypageinfo", page);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnifyPaymentActivity.class)
                .putExtra("transactionId", "t2").putExtra("backText", "Back");
        UnifyPaymentActivity activity = Robolectric.buildActivity(UnifyPaymentActivity.class, intent).setup().get();
        android.view.View root = activity.getWindow().getDecorView();
        // with no card method the page has no method section; a tap on pay asks for the address
        OnScreen.waitFor(root, "添加收货地址");
        OnScreen.click(root, "添加信用卡支付");
        // OnScreen.said reads the text of the latest toast, which must ask for an address.
        assertEquals("请添加收货地址", OnScreen.said(ShadowToast.getLatestToast()));
    }
}
