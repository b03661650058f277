/*
 * Seeds one deal in the stub backend and builds the Visa screen. It waits up to 5 seconds for the
 * pull-to-refresh list to get a HeaderViewListAdapter wrapping a real adapter. It then checks that
 * the wrapped adapter holds one row and that the deal's title is shown.
 */
package com.draleren.expressnews.Visa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import com.mb.library.ui.widget.PullToRefreshListView;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class VisaActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsTheOverseasDealsOfTheFirstPage() throws Exception {
        // The deal is seeded as a plain map, with its id stored as the string "41".
        Map<String, Object> deal = new HashMap<>();
        deal.put("id", "41");
        deal.put("title", "Visa for two");
        backend.data().seed("deal", deal);

        VisaActivity activity = Robolectric.buildActivity(VisaActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 5000;
        // The wait ends only when the adapter is a HeaderViewListAdapter and it wraps a non-null
        // adapter, meaning the first page's answer has been bound.
        while (!(list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            // idle() runs queued main-looper tasks without advancing the clock, unlike the idleFor
            // calls in the market tests.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A separate non-null check distinguishes "nothing was ever bound" from a wrong row count.
        assertNotNull(((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
        assertEquals(1, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Visa for two");
    }
}
