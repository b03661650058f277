/*
 * Tests VoucherMainDetailActivity on three points: its fixed title and back action, and the layout
 * of a voucher with package contents on a small 320×470 dp screen. The third point is that the buy
 * bar follows the shown voucher when the seeded list holds an item with no voucher. Data is seeded
 * into the stub backend before the activity starts. The page is opened either with explicit extras
 * or through BusinessDetailActivityTest's deep-link helper. top(root, text) gives the screen y of
 * the first view containing a text and drives the ordering checks.
 */
package com.draleren.expressnews.local.venue.voucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.local.venue.BusinessDetailActivityTest;
import com.draleren.expressnews.user.LoginActivity;
import com.mb.library.ui.widget.TopTitleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VoucherMainDetailActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void titlesAVoucherAndTheBackArrowCloses() {
        // No data is seeded here, so the title and the back action must not wait on the backend.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoucherMainDetailActivity.class);
        intent.putExtra("businessId", "4");
        intent.putExtra("mVoucherId", "8");
        intent.putExtra("type", 3);
        VoucherMainDetailActivity activity = Robolectric.buildActivity(VoucherMainDetailActivity.class, intent).setup().get();

        assertEquals("代金券详情", ((TopTitleView) activity.findViewById(R.id.top_title)).getCentTextView().getText().toString());
        assertFalse(activity.isFinishing());
        // Invokes the title bar's left-click callback directly instead of tapping the arrow.
        activity.onLeftTitleClick(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w320dp-h470dp")
    public void showsTheAskedVoucherWithItsBuyBarAndBuyingAsksASignIn() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "4");
        business.put("name", "Golden Wok");
        backend.data().seed("business", business);
        // Each row gives an id, a voucherName and the priceDesc text the buy bar shows.
        for (String[] v : new String[][] {{"7", "$50 for $40", "$40"}, {"8", "$100 for $75", "$75"}}) {
            Map<String, Object> voucher = new HashMap<>();
            voucher.put("id", Integer.parseInt(v[0]));
            voucher.put("voucherName", v[1]);
            voucher.put("priceDesc", v[2]);
            voucher.put("sku", 5);
            Map<String, Object> item = new HashMap<>();
            item.put("businessId", "4");
            item.put("voucher", voucher);
            if ("8".equals(v[0])) { // the package's contents: a group titled Mains with two dishes
                item.put("voucherDesc", com.alibaba.fastjson.JSON.parseObject("{\"combos\": [{\"title\": \"Mains\", \"desc\": \"Pick one\","
                        + " \"products\": [{\"name\": \"Duck half\", \"num\": 1, \"price\": \"$30\"}, {\"name\": \"Pork bun\", \"num\": 2, \"price\": \"$8\"}]}]}"));
            }
            backend.data().seed("voucher", item);
        }
        VoucherMainDetailActivity activity = BusinessDetailActivityTest.open(VoucherMainDetailActivity.class, "belvonor://local/voucher/show?bid=4&goodsId=8&type=3");
        View root = activity.getWindow().getDecorView();

        // Both names show because the screen has a page for each voucher of the business, while
        // "$75" is the price of voucher 8, the one asked for.
        OnScreen.waitFor(root, "代金券详情", "$50 for $40", "$100 for $75", "$75", "加入购物车", "立即购买");
        java.util.ArrayList<View> names = new java.util.ArrayList<>(); // the voucher's name reads on its frame
        // findViewsWithText matches case-insensitive substrings anywhere in the tree, so the list
        // is narrowed to visible voucher_name views, and exactly one must remain.
        root.findViewsWithText(names, "$100 for $75", View.FIND_VIEWS_WITH_TEXT);
        names.removeIf(v -> v.getId() != R.id.voucher_name || !v.isShown());
        org.junit.Assert.assertTrue(names.size() == 1 && OnScreen.contrast((android.widget.TextView) names.get(0)) >= 3);
        // the group's title heads its dishes, one a line, each with its count and price on its right
        OnScreen.waitFor(root, "Mains", "Duck half", "Pork bun", "(2份)", "$8");
        // Screen tops must fall in order: group title, then description, then each dish in turn;
        // Pork bun's price shares its line's top.
        assertTrue(top(root, "Mains") < top(root, "Pick one") && top(root, "Pick one") < top(root, "Duck half")
                && top(root, "Duck half") < top(root, "Pork bun") && top(root, "Pork bun") == top(root, "$8"));
        // No user is signed in in this test, so buying starts LoginActivity.
        OnScreen.click(root, "立即购买");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** An item without a voucher before the asked one: the buy bar prices the shown voucher, not the list's slot. */
    @Test
    public void anItemWithoutAVoucherDoesNotShiftTheBuyBar() throws Exception {
        Map<String, Object> business = new HashMap<>();
        business.put("id", "4");
        backend.data().seed("business", business);
        for (String[] v : new String[][] {{"7", "$50 for $40", "$40"}, {"8", "$100 for $75", "$75"}}) {
            Map<String, Object> voucher = new HashMap<>();
            voucher.put("id", Integer.parseInt(v[0]));
            voucher.put("voucherName", v[1]);
            voucher.put("priceDesc", v[2]);
            Map<String, Object> item = new HashMap<>();
            item.put("businessId", "4");
            item.put("voucher", voucher);
            backend.data().seed("voucher", item);
        }
        Map<String, Object> none = new HashMap<>(); // newest first, so it heads the list
        none.put("businessId", "4");
        // This item carries only a businessId and no voucher map.
        backend.data().seed("voucher", none);
        VoucherMainDetailActivity activity = BusinessDetailActivityTest.open(VoucherMainDetailActivity.class, "belvonor://local/voucher/show?bid=4&goodsId=7&type=3");
        OnScreen.waitFor(activity.getWindow().getDecorView(), "$50 for $40", "加入购物车");
        // The bar must read "$40", the priceDesc of voucher 7, the voucher on screen.
        assertEquals("$40", ((android.widget.TextView) activity.findViewById(R.id.voucher_price)).getText().toString());
    }

    /**
     * Screen y of the first view whose text contains text, case-insensitively. The text must be on
     * screen, or get(0) throws IndexOutOfBoundsException.
     */
    private static int top(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        int[] at = new int[2];
        found.get(0).getLocationOnScreen(at);
        return at[1];
    }
}
