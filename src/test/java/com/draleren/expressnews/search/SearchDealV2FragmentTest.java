/*
 * Seeds three deal records that carry only a title, then starts SearchMultiActivity with keyword
 * "Laptop" and SearchIndex 0 as intent extras. It finds the SearchDealV2Fragment among the
 * activity's fragments and polls its RecyclerView until two items load. Both matching titles must
 * then be found on screen. No search method is called, so the extras alone have to bring about the
 * query.
 */
package com.draleren.expressnews.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.draleren.expressnews.OnScreen;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import au.com.belvonor.android.R;
import stub.backend.BackendRule;

/** The deal page of SearchMultiActivity (its first tab). */
@RunWith(RobolectricTestRunner.class)
public class SearchDealV2FragmentTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void listsTheDealsOfTheKeyword() throws Exception {
        // Unlike the older deal-page test, these records have no "type" field.
        for (String title : new String[]{"Laptop sale", "Laptop bag deal", "Coffee beans"}) {
            Map<String, Object> deal = new HashMap<>();
            deal.put("title", title);
            backend.data().seed("deal", deal);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_NETWORK_STATE");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchMultiActivity.class);
        // "key" carries the keyword; without it the activity finishes, as the results-screen tests
        // check.
        intent.putExtra("key", "Laptop");
        intent.putExtra("SearchIndex", 0);
        SearchMultiActivity activity = Robolectric.buildActivity(SearchMultiActivity.class, intent).setup().get();
        // page stays null if no SearchDealV2Fragment is attached, and requireView below then
        // throws, failing the test there; if several are attached, the last one is used.
        SearchDealV2Fragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchDealV2Fragment) {
                page = (SearchDealV2Fragment) f;
            }
        }
        RecyclerView list = page.requireView().findViewById(R.id.recycler_view);
        // This page gets a longer, 15 s bound than the fragment-only tests.
        long end = System.currentTimeMillis() + 15000;
        while (count(list) < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, count(list));
        OnScreen.waitFor(activity.getWindow().getDecorView(), "Laptop bag deal");
        OnScreen.scrollTo(activity.getWindow().getDecorView(), 0, 100, "Laptop sale");
    }

    /**
     * A null adapter counts 0, so polling goes on until the page sets one.
     */
    private static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
