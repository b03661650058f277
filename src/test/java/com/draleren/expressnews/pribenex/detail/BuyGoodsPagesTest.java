/*
 * Checks that the two pager pages fetch and list the backend's rows, and that a related-goods load
 * that fails ends in a stopped loading bar. Each test seeds one mentioned product and two related
 * rows for post 42, then opens the pager on that post. The rows helper lets the main looper run
 * for about two seconds before it counts a page's adapter. Page 1 is only made current after page
 * 0 has been counted, because its load starts when it is first shown.
 */
package com.draleren.expressnews.pribenex.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The two pages of a post's goods (MentionListFragment, BuyGoodsFragment) load the backend's rows. */
@RunWith(RobolectricTestRunner.class)
public class BuyGoodsPagesTest {

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Sleeps 100 ms and drains the main looper 20 times, about two seconds, so background answers
     * can post their rows; it is a fixed wait, not a condition. The page index is used as the
     * fragment manager's list index, which assumes the fragments were added in page order.
     */
    private static int rows(BuyGoodsPagerActivity activity, int page) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = activity.getSupportFragmentManager().getFragments().get(page)
                .requireView().findViewById(R.id.recycler_view);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void bothPagesShowTheSeededRows() throws Exception {
        // One "sps" product mentioned in post 42, plus two related rows, Kettle and Toaster.
        backend.data().load("{\"mention\":[{\"postId\":\"42\",\"sps\":[{\"spId\":\"7\",\"title\":\"Kettle\"}]}],"
                + "\"ugc/relation/list\":[{\"resourceType\":\"post\",\"id\":\"9\",\"title\":\"Kettle\"},"
                + "{\"resourceType\":\"post\",\"id\":\"10\",\"title\":\"Toaster\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsPagerActivity.class)
                .putExtra("key_single_product_pribenex_id", "42");
        BuyGoodsPagerActivity activity = Robolectric.buildActivity(BuyGoodsPagerActivity.class, intent).setup().get();
        assertEquals(2, rows(activity, 0)); // the "商品" header and the mentioned product
        // The related goods load when their page is first shown (only the current page is resumed).
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // The two related rows, with no header row counted.
        assertEquals(2, rows(activity, 1));
        // Scrolling to the top before each search means each title is found by scrolling down,
        // proving the row is really drawn and not just counted.
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Kettle");
        OnScreen.scroll(activity.getWindow().getDecorView(), 0, -1000);
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Toaster");
        // Loading and scrolling the second page leaves the first page's two rows in place.
        assertEquals(2, rows(activity, 0));
    }

    /** The related goods' first page fails (the server is gone): the page stops loading and shows its empty state. */
    @Test
    public void aFailedFirstLoadOfTheRelatedGoodsStopsLoading() throws Exception {
        backend.data().load("{\"mention\":[{\"postId\":\"42\",\"sps\":[{\"spId\":\"7\",\"title\":\"Kettle\"}]}],"
                + "\"ugc/relation/list\":[{\"resourceType\":\"post\",\"id\":\"9\",\"title\":\"Kettle\"},"
                + "{\"resourceType\":\"post\",\"id\":\"10\",\"title\":\"Toaster\"}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyGoodsPagerActivity.class)
                .putExtra("key_single_product_pribenex_id", "42");
        BuyGoodsPagerActivity activity = Robolectric.buildActivity(BuyGoodsPagerActivity.class, intent).setup().get();
        // The first page loads while the server is still up, so only the second page's request
        // meets the stopped server.
        assertEquals(2, rows(activity, 0));
        // Stopping the server before page 1 is shown makes its very first request fail.
        backend.server().stop();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        // No rows come from the failed load.
        assertEquals(0, rows(activity, 1));
        com.mb.library.ui.widget.CustomLoadingBar bar = activity.getSupportFragmentManager().getFragments().get(1)
                .requireView().findViewById(R.id.custom_loading_bar);
        // Polls for up to five seconds (50 × 100 ms) until the bar leaves its loading state.
        for (int i = 0; i < 50 && bar.isLoading(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        org.junit.Assert.assertFalse("still loading", bar.isLoading());
    }
}
