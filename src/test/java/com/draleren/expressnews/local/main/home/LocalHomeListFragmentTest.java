/*
 * Checks that pressing the "new" tab of a category page lists only the saved city's local deals.
 * The test seeds three deals, two of them in city 1, and saves city 1 as the category lists' city.
 * It adds a category page for "food" and taps its new tab. It then finds the child list fragment
 * sorted by "add_time" and polls its ListView until the rows (less header and footer views) reach
 * three. rows gives 0 until an adapter is set.
 */
package com.draleren.expressnews.local.main.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.CalleTo.CalleTo.ProtocalProcess.Model.local.City;
import com.draleren.expressnews.home.LocalCategoryFragment2;
import com.draleren.expressnews.more.set.SetUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class LocalHomeListFragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void theNewTabListsTheCitysNewestLocalDeals() throws Exception {
        // Each deal id is "d" plus the count already seeded, so the three become d0, d1 and d2.
        // Only the first two are in city 1.
        for (String cityId : new String[] {"1", "1", "2"}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("dealId", "d" + backend.data().records("local").size());
            Map<String, Object> item = new HashMap<>();
            item.put("cityId", cityId);
            item.put("type", "local");
            item.put("object", deal);
            backend.data().seed("local", item);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        City city = new City();
        city.setId("1");
        SetUtils.saveHomeListCategoryCity(host, city); // the city the local category lists are for
        LocalCategoryFragment2 page = LocalCategoryFragment2.newInstance("food");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        shadowOf(Looper.getMainLooper()).idle(); // the pager lays out its two lists
        page.requireView().findViewById(R.id.tab_new).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LocalHomeListFragment fragment = null;
        // Each child fragment must carry arguments, because requireArguments throws otherwise. If
        // more than one child is sorted by "add_time", the last one wins.
        for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if ("add_time".equals(f.requireArguments().getString("sortBy"))) {
                fragment = (LocalHomeListFragment) f;
            }
        }
        ListView list = fragment.mListView;
        long end = System.currentTimeMillis() + 15000;
        while (rows(list) < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, rows(list)); // the city's two deals and the adapter's footer row
        host.finish();
    }

    private static int rows(ListView list) {
        // Subtracts the header and footer views added to the ListView. A footer row the adapter
        // makes itself is still counted.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
