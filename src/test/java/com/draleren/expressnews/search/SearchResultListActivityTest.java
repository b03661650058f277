/*
 * Checks that SearchResultListActivity, started with the extra "key" set to "Laptop", lists the
 * seeded deals whose titles contain that word. The activity is built and set up through
 * Robolectric, and the list inside its pull-to-refresh widget is polled for up to five seconds
 * while main-looper tasks run. The test asserts two rows and then checks that both titles reach
 * the screen.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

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
public class SearchResultListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheDealsThatMatchTheKey() throws Exception {
        for (String title : new String[]{"Laptop sale", "Laptop bag deal", "Coffee beans"}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", title);
            backend.data().seed("deal", deal);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultListActivity.class);
        intent.putExtra("key", "Laptop");
        SearchResultListActivity activity = Robolectric.buildActivity(SearchResultListActivity.class, intent).setup().get();

        // The ListView that holds the rows sits inside the pull-to-refresh widget and is reached
        // through getRefreshableView.
        ListView list = ((com.mb.library.ui.widget.PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 5000;
        // Leaves the loop as soon as any row is counted; the assertion of exactly two then fails
        // if the list filled only in part or took in the Coffee record.
        while (count(list) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two of the three titles contain "Laptop"; "Coffee beans" does not.
        assertEquals(2, count(list));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Laptop sale");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Laptop bag deal");
    }

    /**
     * Skips header and footer rows by counting the adapter that HeaderViewListAdapter wraps; a
     * list with no adapter yet counts zero.
     */
    private static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }
}
