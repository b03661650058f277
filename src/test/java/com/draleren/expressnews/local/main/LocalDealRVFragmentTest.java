/*
 * Hosts the deal list fragment in a bare FragmentActivity and checks it lists only the deals of
 * its city. The test seeds two deals for city 7 and one for city 8 in the stub backend and grants
 * the network-state permission. It then polls the main looper until the adapter holds the expected
 * rows and checks which deal sits first and that the other can be scrolled to.
 */
package com.draleren.expressnews.local.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import com.draleren.expressnews.OnScreen;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalDealRVFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Seeds one deal whose title is "Deal " plus its id, so a test can find each deal's row by
     * that text.
     */
    private void seedDeal(String id, String cityId) {
        Map<String, Object> deal = new HashMap<>();
        deal.put("dealId", id);
        deal.put("cityId", cityId);
        deal.put("title", "Deal " + id);
        backend.data().seed("deal", deal);
    }

    @Test
    public void listsTheDealsOfItsCity() throws Exception {
        seedDeal("1", "7");
        seedDeal("2", "7");
        // The deal in city 8 is the one the fragment must leave out when built for city 7.
        seedDeal("3", "8");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The second argument, "7", is the city whose deals are expected. The last argument,
        // "add_time", is the one the ordering check below runs with.
        LocalDealRVFragment fragment = LocalDealRVFragment.newInstance("local", "7", "", "add_time");
        // commitNow attaches the fragment at once, so requireView() on the next line already has a
        // view.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        RecyclerView list = fragment.requireView().findViewById(R.id.recycler_view);
        LocalDealRVAdapter adapter = (LocalDealRVAdapter) list.getAdapter();
        // The rows arrive asynchronously. The loop idles the main looper every 50 ms until the
        // adapter holds 3 items or 8 seconds pass.
        long end = System.currentTimeMillis() + 8000;
        while (adapter.getItemCount() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, adapter.getItemCount()); // city 7's two deals, then the footer
        OnScreen.waitFor(host.getWindow().getDecorView(), "Deal 2");
        TextView first = list.getChildAt(0).findViewById(R.id.item_name);
        // The deal seeded second heads the list, ahead of the one seeded first.
        assertTrue(first.getText().toString().contains("Deal 2"));
        // The first-seeded deal must be reachable by scrolling.
        OnScreen.scrollTo(host.getWindow().getDecorView(), 0, 100, "Deal 1");
    }
}
