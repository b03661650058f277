/*
 * Tests BelvonorListFragment hosted in a plain FragmentActivity, over deals served through
 * BackendRule. One test seeds a deal in the fragment's category and checks that clicking its row
 * starts an activity carrying the deal as a DealBean. The other loads one deal and waits for its
 * row, then loads a newer deal and sends the auto-refresh broadcast, and expects both rows. Rows
 * arrive asynchronously, so waitForRows alternates real sleeps with main-looper idling until
 * enough rows are there.
 */
package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.draleren.expressnews.OnScreen;
import com.draleren.expressnews.store.DealBean;
import com.mb.library.ui.widget.PullToRefreshListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class BelvonorListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsItsCategoryAndARowOpensTheDeal() throws Exception {
        Map<String, Object> deal = new HashMap<>();
        deal.put("dealId", "7");
        deal.put("title", "Kettle $10");
        deal.put("category", "kitchen");
        deal.put("time", "1700000000");
        backend.data().seed("deal", deal);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The category kitchen matches the seeded deal's category, so the list holds that row.
        BelvonorListFragment fragment = BelvonorListFragment.newInstance("kitchen", false);
        // commitNow attaches the fragment synchronously into the activity's content view, so its
        // view exists before the click.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        OnScreen.click(host.getWindow().getDecorView(), "Kettle $10");
        Intent opened = shadowOf(host).getNextStartedActivity();
        // The deal is passed whole as a Serializable DealBean under "cache", and its id must match
        // the seeded dealId.
        assertEquals("7", ((DealBean) opened.getSerializableExtra("cache")).getId());
    }

    /** AutoRefreshReceiver: the newest list reloads when the rank page asks the lists to refresh. */
    @Test
    public void theNewestListReloadsOnTheAutoRefreshBroadcast() throws Exception {
        backend.data().load("{\"deal\": [{\"dealId\": \"7\", \"title\": \"Kettle $10\", \"category\": \"New\", \"time\": \"1700000000\"}]}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // the app holds its own broadcast permission (the manifest asks for it), as a device grants it
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions("au.com.belvonor.android.permission.PRIVATE_PERMISSION");
        BelvonorListFragment fragment = BelvonorListFragment.newInstance("New", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = ((PullToRefreshListView) fragment.requireView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitForRows(list, 1);
        OnScreen.waitFor(host.getWindow().getDecorView(), "Kettle $10");
        // Counts data rows only: the header and footer views of the pull-to-refresh list are
        // subtracted.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Deal 8 carries a later time than deal 7, and after the broadcast both titles are
        // expected in the list.
        backend.data().load("{\"deal\": [{\"dealId\": \"8\", \"title\": \"Toaster $15\", \"category\": \"New\", \"time\": \"1700000100\"}]}");
        // as RankFragment.startAutoRefresh sends it
        host.sendBroadcast(new Intent("com.belvonor.auto_refresh.list"), "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
        waitForRows(list, 2);
        assertEquals(2, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        OnScreen.waitFor(host.getWindow().getDecorView(), "Toaster $15", "Kettle $10");
    }

    /**
     * Polls until the list has an adapter and at least the asked number of data rows, or 15
     * seconds pass. On timeout it returns silently, so callers assert the count afterwards. Each
     * round sleeps 50 ms of real time, then advances the paused main looper by 100 ms so posted
     * callbacks and timers run.
     */
    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while ((list.getAdapter() == null || list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < rows)
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
