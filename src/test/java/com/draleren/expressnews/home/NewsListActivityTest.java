/*
 * Starts NewsListActivity for category id kitchen with one matching deal seeded. It then triggers
 * the ViewCallBack singleton the way the home does and polls until the pull-to-refresh list shows
 * the deal's title.
 */
package com.draleren.expressnews.home;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.draleren.expressnews.OnScreen;
import com.mb.library.ui.widget.PullToRefreshListView;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class NewsListActivityTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loadsItsCategoryWhenTheHomeCallsItBack() throws Exception {
        Map<String, Object> deal = new HashMap<>();
        deal.put("dealId", "7");
        deal.put("title", "Kettle $10");
        deal.put("category", "kitchen");
        deal.put("time", "1700000000");
        backend.data().seed("deal", deal);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsListActivity.class);
        intent.putExtra("id", "kitchen");
        NewsListActivity activity = Robolectric.buildActivity(NewsListActivity.class, intent).setup().get();
        // getRefreshableView returns the ListView inside the pull-to-refresh wrapper, and its
        // adapter is what the wait loop polls.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();

        // The home's tabs call their list back by its id once it shows.
        ViewCallBack.getInstatnce().homeCallBack("kitchen");
        // Each pass sleeps 50 ms of real time and advances the main looper 100 ms. The loop stops
        // once the adapter reports two or more entries or ten seconds pass; it never fails by
        // itself, because the waitFor after it does the checking.
        long end = System.currentTimeMillis() + 10000;
        while ((list.getAdapter() == null || list.getAdapter().getCount() < 2) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Kettle $10");
    }
}
