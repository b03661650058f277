package com.draleren.expressnews.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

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
        BelvonorListFragment fragment = BelvonorListFragment.newInstance("kitchen", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ListView list = ((PullToRefreshListView) fragment.requireView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        ListAdapter adapter = list.getAdapter();
        android.view.View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        assertEquals("Kettle $10", ((TextView) row.findViewById(R.id.item_title)).getText().toString());
        row.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("7", ((DealBean) opened.getSerializableExtra("cache")).getId());
    }

    @Test
    public void theNewestListReloadsOnTheAutoRefreshBroadcast() throws Exception {
        backend.data().seed("deal", new HashMap<>(Map.of("dealId", "7", "title", "Kettle $10", "time", "1700000000")));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BelvonorListFragment fragment = BelvonorListFragment.newInstance("New", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = ((PullToRefreshListView) fragment.requireView().findViewById(R.id.pull_refresh_list)).getRefreshableView();
        int before = waitForRows(list, list.getHeaderViewsCount() + 1);

        backend.data().seed("deal", new HashMap<>(Map.of("dealId", "8", "title", "Toaster $20", "time", "1700000100")));
        // As RankFragment.startAutoRefresh sends it (AutoRefreshReceiver).
        host.sendBroadcast(new Intent("com.belvonor.auto_refresh.list"), "au.com.belvonor.android.permission.PRIVATE_PERMISSION");
        assertEquals(before + 1, waitForRows(list, before + 1));
    }

    private static int waitForRows(ListView list, int rows) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() < rows) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }
}
