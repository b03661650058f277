/*
 * Hosts the deal search fragment in a bare activity, hands it a keyword through FilterConditions
 * and reads the deal list it fills from the stubbed backend. The first test checks matching and
 * ordering, with a pinned deal ahead of the rest; the second pulls up twice to load further pages.
 * The fragment is added with commitNow before requireView is called and before the conditions are
 * set, since the results land in its view.
 */
package com.draleren.expressnews.kotlin.business.search.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.os.Looper;
import java.time.Duration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import filter.FilterConditions;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SearchDealV3FragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void showsThePinnedDealFirstThenTheOtherDealsOfTheKeyword() throws Exception {
        // "coffee" matches d1 and d2 but not "Tea pot"; d2 is flagged isTop, so the expected order
        // is the grinder, then the beans.
        backend.data().load("{\"deal\": ["
                + "{\"dealId\": \"d1\", \"title\": \"Coffee beans\", \"subTitle\": \"$12\"},"
                + "{\"dealId\": \"d2\", \"title\": \"Coffee grinder\", \"subTitle\": \"$25\", \"isTop\": \"true\"},"
                + "{\"dealId\": \"d3\", \"title\": \"Tea pot\", \"subTitle\": \"$9\"}]}");

        SearchDealV3Fragment fragment = SearchDealV3Fragment.newInstance(7, null);
        SearchRankListFragmentTest.Host host = Robolectric.buildActivity(SearchRankListFragmentTest.Host.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists for
        // setFilterConditions and requireView below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FilterConditions conditions = new FilterConditions();
        conditions.setKeyword("coffee");
        // Setting the conditions starts the search, so the list stays empty until this call.
        fragment.setFilterConditions(conditions);

        RecyclerView list = fragment.requireView().findViewById(R.id.search_deal_list);
        long end = System.currentTimeMillis() + 15000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, list.getAdapter().getItemCount());
        OnScreen.waitFor(host.getWindow().getDecorView(), "Coffee grinder");
        // Brings "Coffee beans" on screen as well, so both rows are laid out when their children
        // are read below.
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Coffee beans");
        assertEquals("Coffee grinder", ((TextView) list.getChildAt(0).findViewById(R.id.search_deal_title)).getText().toString());
        assertEquals("Coffee beans", ((TextView) list.getChildAt(1).findViewById(R.id.search_deal_title)).getText().toString());
    }

    @Test
    public void loadsTheNextPageAgainAfterAPageWasLoaded() throws Exception {
        StringBuilder deals = new StringBuilder("{\"deal\": [");
        // All 45 titles read "Coffee n", so every deal matches the keyword and only paging limits
        // what is listed.
        for (int i = 1; i <= 45; i++) {
            deals.append(i > 1 ? "," : "").append("{\"dealId\": \"d").append(i).append("\", \"title\": \"Coffee ").append(i).append("\"}");
        }
        backend.data().load(deals.append("]}").toString());

        SearchDealV3Fragment fragment = SearchDealV3Fragment.newInstance(7, null);
        SearchRankListFragmentTest.Host host = Robolectric.buildActivity(SearchRankListFragmentTest.Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        FilterConditions conditions = new FilterConditions();
        conditions.setKeyword("coffee");
        fragment.setFilterConditions(conditions);

        RecyclerView list = fragment.requireView().findViewById(R.id.search_deal_list);
        int first = waitForMoreThan(list, 0);
        // two pulls up in turn: the second page, then the third (5 deals)
        fragment.getRefreshLayout().autoLoadMore();
        int second = waitForMoreThan(list, first);
        fragment.getRefreshLayout().autoLoadMore();
        // The third load must add the last deals: ending with all 45 listed means first + 25 = 45,
        // so the first page holds 20, the second adds 20 more and the third the remaining 5.
        assertEquals(first + 25, waitForMoreThan(list, second));
    }

    /**
     * Waits up to 10 seconds for the list to grow past count, advancing the looper's clock 50 ms
     * per pass so delayed posts also run, then idles 200 ms more so late updates land. It returns
     * the count reached even on timeout, letting the caller's assert report it.
     */
    private static int waitForMoreThan(RecyclerView list, int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter().getItemCount() <= count && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return list.getAdapter().getItemCount();
    }
}
