/*
 * Seeds three guide records, two of whose titles contain "Laptop", hosts SearchGuideFragment in a
 * bare FragmentActivity and calls doSearch with that keyword. The fragment's ListView is polled
 * until two results are counted, and both titles must then be reachable on screen. The steps
 * mirror the deal-page test, with "guide" as the record type, the collection and the fragment's
 * argument.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchGuideFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsWhatMatchesTheSearchedKeyword() throws Exception {
        // Each record is typed "guide" and seeded into the "guide" collection; "Coffee beans" must
        // not match.
        for (String text : new String[]{"Laptop sale", "Laptop bag", "Coffee beans"}) {
            Map<String, Object> record = new HashMap<>();
            record.put("title", text);
            record.put("type", "guide");
            backend.data().seed("guide", record);
        }
        // Granted before the host is built, so the permission is in place when the fragment first
        // runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchGuideFragment fragment = SearchGuideFragment.newInstance("guide");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Running the tasks queued by the add lets the fragment settle before doSearch is called.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.doSearch("Laptop", false);

        ListView list = fragment.mListView;
        // The loop ends silently after 5 s, so a slow or empty result fails in the assertEquals
        // below.
        long end = System.currentTimeMillis() + 5000;
        while (count(list) < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, count(list));
        OnScreen.waitFor(host.getWindow().getDecorView(), "Laptop sale");
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Laptop bag");
    }

    /**
     * Reads through a HeaderViewListAdapter so header and footer rows are not counted, and treats
     * a missing adapter as 0 rows.
     */
    private static int count(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? 0 : adapter.getCount();
    }
}
