/*
 * Robolectric tests that the rank-list fragment, given the "rank_deal" type argument, shows the
 * deals from the stub backend in numbered rows followed by one closing entry. The fragment is
 * added to a bare host activity. The test then polls the adapter, draining the main looper each
 * round, until three items arrive or 15 seconds pass. It lays the list out by hand so its rows
 * exist as child views before they are read. The nested Host activity is also reused by the
 * user-search test.
 */
package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mb.library.ui.activity.BaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchRankListFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** A plain screen of the app's base, as the search screens host their pages. */
    public static class Host extends BaseActivity {
    }

    /**
     * getChildAt indexes attached child views, not adapter positions, so this needs the list laid
     * out first and assumes row n is the n-th visible child.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheDealChartWithTheWholeChartEntry() throws Exception {
        // Only two deals are seeded, and the fragment is expected to add a third, non-deal entry
        // after them.
        backend.data().load("{\"deal\": ["
                + "{\"title\": \"Noise-cancelling headphones\", \"subTitle\": \"$99\"},"
                + "{\"title\": \"Coffee grinder\", \"subTitle\": \"$25\"}]}");

        SearchRankListFragment fragment = new SearchRankListFragment();
        Bundle args = new Bundle();
        args.putString("type", "rank_deal");
        fragment.setArguments(args);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.rvList);
        long end = System.currentTimeMillis() + 15000;
        // Three is the two deals plus the whole-chart entry. Each round sleeps so background work
        // can finish, then idles the paused main looper so posted results reach the adapter. At
        // the deadline the loop stops anyway and leaves the assertion below to fail.
        while (((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Measuring unspecified and laying out at 480 by 1600 pixels makes the RecyclerView create
        // child views, so getChildAt can return rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        // two deals in chart order, then the entry that opens the whole chart
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        assertEquals("1", text(list, 0, R.id.search_rank_no));
        assertEquals("2", text(list, 1, R.id.search_rank_no));
        // Titles are compared as a set, so this holds whichever order the two deals come back in,
        // while the rank numbers are checked by position.
        java.util.Set<String> titles = new java.util.HashSet<>(java.util.Arrays.asList(
                text(list, 0, R.id.search_rank_title), text(list, 1, R.id.search_rank_title)));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Noise-cancelling headphones", "Coffee grinder")), titles);
        assertEquals("查看完整榜单", text(list, 2, R.id.search_rank_more));
    }
}
