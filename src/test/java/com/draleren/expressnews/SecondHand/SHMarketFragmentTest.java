/*
 * Hosts the second-hand market fragment in an empty BaseActivity subclass after seeding the stub
 * backend with one "bbs" thread. It checks that the fragment's pager has four category tabs and
 * that the first is titled 全部. It also checks that the first tab's list fills with the seeded
 * thread. That list loads asynchronously, so the test alternates real sleeps with main-looper
 * idling for up to 15 seconds before asserting.
 */
package com.draleren.expressnews.SecondHand;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.activity.BaseActivity;
import com.mb.library.ui.widget.PullToRefreshListView;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** No screen in the build hosts the second-hand market: hosted as its newInstance() implies. */
@RunWith(RobolectricTestRunner.class)
public class SHMarketFragmentTest {
    /**
     * The rule supplies the backend data the screens load; each test seeds it before building its
     * screen.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * An empty subclass lets a BaseActivity be built on its own. Fragments under test are added to
     * its android.R.id.content.
     */
    public static class Host extends BaseActivity {
    }

    @Test
    public void showsATabPerMarketCategoryAndTheFirstListsTheThreads() throws Exception {
        backend.data().seed("bbs", JSON.parseObject("{\"title\":\"Selling a bike\",\"author\":\"Ann\"}"));
        ActivityController<Host> controller = Robolectric.buildActivity(Host.class).setup();
        SHMarketFragment fragment = SHMarketFragment.newInstance();
        // commitNow runs the transaction synchronously, so requireView on the next line already
        // has the fragment's view.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ViewPager pager = fragment.requireView().findViewById(R.id.second_viewpage);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("全部", pager.getAdapter().getPageTitle(0).toString());
        // instantiateItem returns the pager's fragment for position 0, creating it if the adapter
        // has not yet done so.
        SecondHandListFragment first = (SecondHandListFragment) pager.getAdapter().instantiateItem(pager, 0);
        ListView rows = null;
        long end = System.currentTimeMillis() + 15000;
        // Data rows are the total count minus header and footer views. The loop runs until there
        // is at least one data row or the 15-second deadline passes.
        while ((rows == null || rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount() < 1) && System.currentTimeMillis() < end) {
            // The real sleep gives background loading time to finish, and idleFor then advances
            // the main looper's clock by 100 ms so posted results are delivered.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            // The list can only be found once the first tab's fragment has created its view, so
            // the lookup is retried on each pass until it succeeds.
            if (rows == null && first.getView() != null) {
                rows = ((PullToRefreshListView) first.getView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
            }
        }
        // Exactly one data row is expected, matching the single seeded thread.
        assertEquals(1, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
        OnScreen.waitFor(controller.get().getWindow().getDecorView(), "Selling a bike");
        // Pausing, stopping and destroying the host tears down the fragment and its loads before
        // the next test starts.
        controller.pause().stop().destroy();
    }
}
