/*
 * Drives the voucher cart end to end against a seeded stub backend under Robolectric.
 * signedInWithVouchers seeds one business with two priced vouchers and a logged-in user. Each test
 * then builds real activities, taps their views and polls until the screen or a toast changes. The
 * cart is reached in two ways: by adding from a voucher page, or by seeding a cart row directly.
 * Buying at once skips the cart and hands an OrderSummary to the payment page. The static helpers
 * find views by exact text, read screen tops and toasts, and pump the main looper for at most 15
 * seconds, with all seeding done before the first activity is built.
 */
package com.draleren.expressnews.local.venue.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.OrderSummary;
import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.activity.CartPaymentActivity;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;
import com.draleren.expressnews.user.UserSessionHelper;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import app.auth.UserProfile;
import au.com.belvonor.android.R;
import com.CalleTo.CalleTo.ProtocalUtil.ServiceInfoCfgEngine;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalShoppingCarActivityTest {

    /**
     * JUnit builds a new instance of this class for each test method, so each test works on its
     * own rule object.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Seeds one voucher of business "4", the id the tests' links pass as bid. The price is a
     * decimal string the totals are expected from: voucher 7 at "40.00" gives $80.00 at quantity
     * 2.
     */
    private void voucher(int id, String name, String price) {
        Map<String, Object> goods = new HashMap<>();
        goods.put("id", id);
        goods.put("voucherName", name);
        goods.put("price", price);
        goods.put("goodsGroupId", 3);
        Map<String, Object> item = new HashMap<>();
        item.put("businessId", "4");
        item.put("voucher", goods);
        backend.data().seed("voucher", item);
    }

    /** Seeds a business with two vouchers and signs a user in, as the login screen leaves it. */
    private String signedInWithVouchers() {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "4");
        business.put("name", "Golden Wok");
        backend.data().seed("business", business);
        voucher(7, "$50 for $40", "40.00");
        voucher(8, "$100 for $75", "75.00");
        String ann = backend.data().addUser("ann", "ann@example.com", "pw");
        // Logs in through the stub's user/login command as a client request would, and stores the
        // token from responseData as the app's session token.
        ServiceInfoCfgEngine.saveUserToken(RuntimeEnvironment.getApplication(), backend.data().answer(JSON.parseObject(
                "{\"command\":\"user/login\",\"commandInfo\":{\"email\":\"ann@example.com\",\"password\":\"pw\"}}"),
                new HashMap<>(), "").getJSONObject("responseData").getString("token"));
        UserSessionHelper.saveUser(new UserProfile(), RuntimeEnvironment.getApplication());
        // Returns the new user's id, which the quantity test puts in its seeded cart row as
        // userId.
        return ann;
    }

    /**
     * Returns "" both when no toast has been shown and when its text can't be read, so callers can
     * poll with isEmpty() and need no null checks.
     */
    private static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return "";
        }
        String said = OnScreen.said(ShadowToast.getLatestToast());
        return said == null ? "" : said;
    }

    /**
     * Depth-first search for the first TextView whose whole text equals text, not a substring.
     * Returns null when none matches, so a click on the result then fails with a
     * NullPointerException.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = withText(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Screen y of the view's top edge, so views under different parents can be compared
     * vertically.
     */
    private static int top(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at[1];
    }

    /**
     * Polls for at most 15 seconds of wall-clock time; each round sleeps 50 ms for work off the
     * main thread, then runs what the main looper has queued. It returns quietly on timeout, so
     * the assertion that follows is what reports a failure.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aVoucherAddedFromItsPageListsInTheCartAndCanBeRemoved() throws Exception {
        signedInWithVouchers();
        // Opens the voucher page through its deep link for voucher 7 of business 4.
        VoucherMainDetailActivity page = BusinessDetailActivityTest.open(VoucherMainDetailActivity.class,
                "belvonor://local/voucher/show?bid=4&goodsId=7&type=3");
        OnScreen.waitFor(page.getWindow().getDecorView(), "$50 for $40");
        page.findViewById(R.id.voucher_addbuy).performClick();
        // Adding is asynchronous; the toast marks that the add has been answered.
        idleUntil(() -> !toast().isEmpty());
        assertEquals("加入购物车成功！", toast());

        // As UserFragment's cart entry starts it (no extras).
        LocalShoppingCarActivity cart = Robolectric.buildActivity(LocalShoppingCarActivity.class).setup().get();
        OnScreen.waitFor(cart.getWindow().getDecorView(), "Golden Wok", "$50 for $40"); // under its business's name
        // Only the added voucher is listed: voucher 8 exists on the backend but was never put in
        // the cart.
        assertFalse(OnScreen.shows(cart.getWindow().getDecorView(), "$100 for $75"));

        // edit, select all, delete, and confirm
        cart.findViewById(R.id.btn_Edit).performClick();
        cart.findViewById(R.id.layout_select_all).performClick();
        cart.findViewById(R.id.btn_Settlement).performClick();
        // The confirm button is matched by its exact text inside the newest dialog's window. The
        // row goes away only after the delete is answered, so the test polls for it.
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        idleUntil(() -> !OnScreen.shows(cart.getWindow().getDecorView(), "$50 for $40"));
        assertFalse(OnScreen.shows(cart.getWindow().getDecorView(), "$50 for $40"));
    }

    @Test
    public void theCartsPlusAndMinusChangeTheQuantityAndTheTotalNeverBelowOne() throws Exception {
        // Seeds a cart row directly instead of adding through the voucher page. It holds voucher 7
        // at quantity 2, already selected, so the total starts at 2 × 40.00 = $80.00.
        Map<String, Object> item = new HashMap<>();
        item.put("userId", signedInWithVouchers());
        item.put("goodsId", "7");
        item.put("quantity", 2);
        item.put("status", "selected");
        backend.data().seed("cart", item);
        LocalShoppingCarActivity cart = Robolectric.buildActivity(LocalShoppingCarActivity.class).setup().get();
        View root = cart.getWindow().getDecorView();
        OnScreen.waitFor(root, "$50 for $40", "$80.00");
        // Plus takes the quantity to 3 and the total to 3 × 40.00 = $120.00; each minus then takes
        // 40.00 off again.
        OnScreen.click(root, "+");
        OnScreen.waitFor(root, "$120.00");
        assertEquals("3", ((TextView) cart.findViewById(R.id.et_Count)).getText().toString());
        OnScreen.click(root, "-");
        OnScreen.waitFor(root, "$80.00");
        OnScreen.click(root, "-");
        TextView total = cart.findViewById(R.id.tv_AllMoney); // "$40.00" is also the goods' price
        idleUntil(() -> "$40.00".contentEquals(total.getText()));
        OnScreen.waitFor(root, "$40.00");
        assertEquals("1", ((TextView) cart.findViewById(R.id.et_Count)).getText().toString());
        OnScreen.click(root, "-"); // at 1 the cart refuses to go lower
        // Refusing to go below 1 shows a toast. Once it has appeared, the quantity and the total
        // must still read 1 and $40.00.
        idleUntil(() -> !toast().isEmpty());
        assertEquals("1", ((TextView) cart.findViewById(R.id.et_Count)).getText().toString());
        assertTrue(OnScreen.shows(root, "$40.00"));
    }

    @Test
    public void buyingAVoucherNowReachesThePaymentStepWithItsOrder() throws Exception {
        signedInWithVouchers();
        VoucherMainDetailActivity page = BusinessDetailActivityTest.open(VoucherMainDetailActivity.class,
                "belvonor://local/voucher/show?bid=4&goodsId=8&type=3");
        OnScreen.waitFor(page.getWindow().getDecorView(), "$100 for $75");
        // Buy now skips the cart; the next started activity must be the payment page.
        page.findViewById(R.id.voucher_buy).performClick();
        // A one-element array lets the polling lambda store the intent it found, since a lambda
        // can only capture effectively final locals.
        Intent[] started = new Intent[1];
        // peekNextStartedActivity leaves the intent queued; the test keeps its own reference to
        // build the payment activity from it.
        idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null);
        assertTrue(String.valueOf(started[0]), started[0] != null
                && CartPaymentActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // The order travels as a Serializable extra. Its total is voucher 8's 75.00 at quantity 1,
        // and its first group is titled with the business's name.
        OrderSummary order = (OrderSummary) started[0].getSerializableExtra("cartOrder");
        assertEquals("$75.00", order.orderTotalAmountDesc);
        assertEquals("Golden Wok", order.list.get(0).title);

        // The payment page: its title bar over the address prompt and the order, the total and 添加信用卡支付 on the bottom bar.
        CartPaymentActivity payment = Robolectric.buildActivity(CartPaymentActivity.class, started[0]).setup().get();
        View root = payment.getWindow().getDecorView();
        OnScreen.waitFor(root, "返回", "添加收货地址", "Golden Wok", "$100 for $75", "$75.00", "x1", "添加信用卡支付");
        // the voucher's name, price and quantity stand beside its picture
        View picture = payment.findViewById(R.id.image_cover);
        for (String text : new String[] {"$100 for $75", "$75.00", "x1"}) {
            // A text counts as beside the picture when its top lies above the picture's bottom
            // edge.
            assertTrue(text, top(withText(root, text)) < top(picture) + picture.getHeight());
        }
        OnScreen.click(root, "添加收货地址");
        // getNextStartedActivity takes the intent off the queue, so the card check below sees only
        // the next start.
        Intent address = shadowOf(payment).getNextStartedActivity();
        assertEquals(com.draleren.expressnews.push.WapStoreAct.class.getName(), address.getComponent().getClassName());
        // The address form opens as a web page in WapStoreAct; the url extra doubles as the
        // failure message.
        assertTrue(address.getStringExtra("url"), address.getStringExtra("url").contains("/delivery-address/new"));
        OnScreen.click(root, "添加信用卡支付");
        assertEquals(com.draleren.expressnews.local.payment.activity.EditCardActivity.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
        OnScreen.click(root, "返回");
        // The 返回 text in the title bar finishes the payment page.
        assertTrue(payment.isFinishing());
    }
}
