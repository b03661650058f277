package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchMultiActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A search typed on the 抢好货 tab's search opens the results with the keyword in a box of the
     * bar's width, the products found, and a back arrow that shows and closes the results.
     */
    @Test
    public void theResultsBarShowsTheKeywordAndGoesBack() throws Exception {
        backend.data().load("{\"sp\": [{\"id\": \"1\", \"displayTitle\": \"Running shoes\"},"
                + "{\"id\": \"2\", \"displayTitle\": \"Trail shoes\"}, {\"id\": \"3\", \"displayTitle\": \"Coffee grinder\"}]}");
        SearchNavigator.setCurrentSearchActivity(null); // the results screens of earlier tests stay undestroyed
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        OnScreen.click(main.getWindow().getDecorView(), "抢好货");
        main.getSupportFragmentManager().executePendingTransactions();
        OnScreen.click(main.getWindow().getDecorView(), "搜索你想要的商品");
        SearchIndexActivity index = Robolectric.buildActivity(SearchIndexActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        OnScreen.waitFor(index.getWindow().getDecorView(), "好货Top榜");
        EditText box = index.findViewById(R.id.edit_search_key_word);
        box.setText("shoes");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        SearchMultiActivity results = Robolectric.buildActivity(SearchMultiActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
        View screen = results.getWindow().getDecorView();
        OnScreen.waitFor(screen, "shoes", "Running shoes", "Trail shoes");
        assertTrue("box width " + results.findViewById(R.id.edit_search_key_word).getWidth(),
                results.findViewById(R.id.edit_search_key_word).getWidth() > 160);
        ImageView back = results.findViewById(R.id.iv_back);
        Rect r = new Rect();
        assertTrue("back " + back.getWidth() + "x" + back.getHeight(), back.getDrawable() != null && back.getGlobalVisibleRect(r)
                && r.width() > 0 && r.height() > 0 && OnScreen.cover(back) == null);
        back.performClick();
        assertTrue(results.isFinishing());
    }

    private static SearchMultiActivity start(String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
        if (keyword != null) {
            intent.putExtra("key", keyword);
        }
        intent.putExtra("SearchIndex", 0);
        return Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
    }

    @Test
    public void searchesTheKeywordItWasGiven() {
        SearchMultiActivity activity = start("iphone");
        assertEquals("iphone", ((TextView) activity.findViewById(R.id.edit_search_key_word)).getText().toString());
        assertFalse(activity.isFinishing());

        activity.showKeyword("ipad");
        assertEquals("ipad", ((TextView) activity.findViewById(R.id.edit_search_key_word)).getText().toString());
    }

    @Test
    public void withoutAKeywordItCloses() {
        assertTrue(start(null).isFinishing());
    }

    /** As a user searches: the search bar of MainActivity's tab (item_layout1 home, item_layout2 抢好货), the keyword and Enter. */
    private static SearchMultiActivity searchFrom(int tab, String keyword) {
        SearchNavigator.setCurrentSearchActivity(null); // no results page is open yet (other tests leave theirs undestroyed)
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(tab).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.search_layout) != null) {
                f.getView().findViewById(R.id.search_layout).performClick();
            }
        }
        SearchIndexActivity index = Robolectric.buildActivity(SearchIndexActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        EditText box = index.findViewById(R.id.edit_search_key_word);
        box.setText(keyword);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return Robolectric.buildActivity(SearchMultiActivity.class, shadowOf(index).getNextStartedActivity()).setup().get();
    }

    /** Taps 筛选; the filter drawer opens and settles, as frames pass before a finger's next tap. */
    private static void openFilter(View root) throws InterruptedException {
        OnScreen.click(root, "筛选");
        OnScreen.waitFor(root, "确定(");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        OnScreen.shows(root, "确定("); // a frame: the drawer's slide ends
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The deals page: an expired deal shows only with 显示已过期; 筛选 opens the filter of the found deals' stores; a store keeps its deal only, and so does a category, named in Chinese. */
    @Test
    public void theDealFilterKeepsTheDealsOfAStore() throws Exception {
        backend.data().load("{\"deal\": [{\"title\": \"Laptop sale\", \"storeId\": \"1\", \"store\": \"Costco\", \"category\": [\"computers\"]},"
                + "{\"title\": \"Laptop bag deal\", \"storeId\": \"2\", \"store\": \"Kmart\", \"category\": [\"travel\"]},"
                + "{\"title\": \"Laptop stand\", \"storeId\": \"2\", \"store\": \"Kmart\", \"isExpired\": \"true\"},"
                + "{\"title\": \"Coffee beans\", \"storeId\": \"2\", \"store\": \"Kmart\", \"category\": [\"food\"]}],"
                + "\"category\": [{\"category_id\": \"travel\", \"name_ch\": \"户外\", \"name_en\": \"Outdoor\"}, {\"id\": \"computers\", \"name\": \"办公\", \"name_en\": \"Office\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        SearchMultiActivity activity = searchFrom(R.id.item_layout1, "Laptop");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Laptop bag deal");
        assertFalse(OnScreen.shows(root, "Laptop stand"));
        OnScreen.click(root, "显示已过期");
        OnScreen.waitFor(root, "Laptop stand");
        openFilter(root);
        TextView reset = activity.findViewById(R.id.btn_reset_filter); // off while nothing is picked, yet it reads
        assertTrue("重置 off reads", !reset.isEnabled() && OnScreen.contrast(root, "重置") >= 3);
        int off = reset.getCurrentTextColor();
        OnScreen.click(root, "Costco");
        assertTrue("重置 on reads apart", reset.isEnabled() && reset.getCurrentTextColor() != off);
        OnScreen.click(root, "确定("); // the drawer closes
        OnScreen.waitFor(root, "Laptop sale");
        OnScreen.waitGone(root, "Laptop bag deal");
        openFilter(root); // a category, as the drawer lists the deals' category: its deal only, and 确定 counts it
        OnScreen.click(root, "重置");
        OnScreen.waitFor(root, "确定(3)", "办公"); // the categories by their Chinese names, as the home's tabs read them
        OnScreen.click(root, "户外");
        OnScreen.waitFor(root, "确定(1)");
        OnScreen.click(root, "确定(");
        OnScreen.waitFor(root, "Laptop bag deal");
        OnScreen.waitGone(root, "Laptop sale");
    }

    /** A keyword that only expired deals match: 显示已过期 turns itself on and lists them. */
    @Test
    public void aKeywordOnlyExpiredDealsMatchListsThemWithTheSwitchOn() throws Exception {
        backend.data().load("{\"deal\": [{\"title\": \"Toaster two-slot\", \"isExpired\": \"true\"},"
                + "{\"title\": \"Toaster four-slot\", \"isExpired\": \"true\"}, {\"title\": \"Kettle\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        SearchMultiActivity activity = searchFrom(R.id.item_layout1, "Toaster");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Toaster two-slot");
        OnScreen.waitFor(root, "Toaster four-slot");
        assertTrue(((android.widget.CompoundButton) activity.findViewById(R.id.switch_display_expired_deals)).isChecked());
    }

    /** The deals page of a keyword that finds deals and products: the products found show above the deals (spPosition 1), not only when no deal is found. */
    @Test
    public void theDealsPageShowsTheProductsFoundBesideTheDeals() throws Exception {
        backend.data().load("{\"deal\": [{\"title\": \"Running shoes sale\"}, {\"title\": \"Shoes rack deal\"}, {\"title\": \"Coffee beans\"}],"
                + "\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Trail shoes\"}, {\"spId\": \"s2\", \"displayTitle\": \"Hiking shoes\"}]}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        SearchMultiActivity activity = searchFrom(R.id.item_layout1, "shoes");
        View root = activity.getWindow().getDecorView();
        OnScreen.scrollTo(root, 0, 100, "Hiking shoes");
        OnScreen.scrollTo(root, 0, 100, "Running shoes sale");
    }

    /** The products page: 筛选 opens the filter, a lowest price leaves the dearer product, 不限价格 brings the other back. */
    @Test
    public void theProductFilterNarrowsTheProductsByPrice() throws Exception {
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Sony headphones\", \"discountPrice\": \"299\"},"
                + "{\"spId\": \"s2\", \"displayTitle\": \"Sony earbuds\", \"discountPrice\": \"49\"}]}");
        SearchMultiActivity activity = searchFrom(R.id.item_layout2, "Sony");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Sony headphones", "Sony earbuds");
        openFilter(root);
        OnScreen.waitFor(root, "不限价格");
        ((EditText) activity.findViewById(R.id.sp_filter_minprice)).setText("100");
        OnScreen.click(root, "确定("); // the drawer closes
        OnScreen.waitFor(root, "Sony headphones");
        OnScreen.waitGone(root, "Sony earbuds");
        openFilter(root);
        OnScreen.click(root, "不限价格");
        OnScreen.click(root, "确定("); // the drawer closes
        OnScreen.waitFor(root, "Sony headphones", "Sony earbuds");
    }

    /** The products page's 价格 sort: the cheaper product comes first, then a second tap puts the dearer one first. */
    @Test
    public void thePriceSortOrdersTheProducts() throws Exception {
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Sony earbuds\", \"discountPrice\": \"49\", \"likeNum\": 1},"
                + "{\"spId\": \"s2\", \"displayTitle\": \"Sony headphones\", \"discountPrice\": \"299\", \"likeNum\": 9}]}");
        SearchMultiActivity activity = searchFrom(R.id.item_layout2, "Sony");
        View root = activity.getWindow().getDecorView();
        OnScreen.waitFor(root, "Sony headphones", "Sony earbuds");
        OnScreen.click(root, "价格");
        waitFirst(root, "Sony earbuds", "Sony headphones");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list's refresh ends
        OnScreen.click(root, "价格"); // again: the dearer first
        waitFirst(root, "Sony headphones", "Sony earbuds");
    }

    /** The products page's 热门 after another sort (价格): the products come in 热门's order again (here the newer first, neither liked). */
    @Test
    public void theHotSortComesBackAfterThePriceSort() throws Exception {
        backend.data().load("{\"sp\": [{\"spId\": \"s1\", \"displayTitle\": \"Sony earbuds\", \"discountPrice\": \"49\"},"
                + "{\"spId\": \"s2\", \"displayTitle\": \"Sony headphones\", \"discountPrice\": \"299\"}]}");
        SearchMultiActivity activity = searchFrom(R.id.item_layout2, "Sony");
        View root = activity.getWindow().getDecorView();
        waitFirst(root, "Sony headphones", "Sony earbuds");
        OnScreen.click(root, "价格");
        waitFirst(root, "Sony earbuds", "Sony headphones");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list's refresh ends
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchSingleProResultFragment) {
                OnScreen.tap(f.requireView().findViewById(R.id.radio_sort_type_hot)); // 热门
            }
        }
        waitFirst(root, "Sony headphones", "Sony earbuds");
    }

    /** Waits (up to 15 s) until the first product shows before the second (above it, or left of it on its row). */
    private static void waitFirst(View root, String first, String second) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!(OnScreen.shows(root, first) && OnScreen.shows(root, second) && at(root, first) < at(root, second))
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(first + " before " + second, at(root, first) < at(root, second));
    }

    /** Where the shown text sits in reading order: its row's top, then its left. */
    private static long at(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            int[] xy = new int[2];
            if (v.isShown()) {
                v.getLocationInWindow(xy);
                return xy[1] * 10000L + xy[0];
            }
        }
        return Long.MAX_VALUE;
    }
}
